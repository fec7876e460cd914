package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

/**
 * Stores the I/O thread count supplier under "proxykey26".
 */
public class VertxCoreProcessor$eventLoopCount_1981403727 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new VertxCoreRecorder();
        context.putValue("proxykey26", ((VertxCoreRecorder) locals[0]).calculateEventLoopThreads(Config.VertxConfiguration));
    }
}
