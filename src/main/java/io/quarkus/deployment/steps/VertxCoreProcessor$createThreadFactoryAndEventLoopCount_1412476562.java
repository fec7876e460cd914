/*
 * Has one VertxCoreRecorder compute two values for later runtime steps: a thread factory for the
 * normal launch mode, and an event-loop thread count derived from the Vert.x config root.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

/**
 * Stores the main executor's thread factory under "proxykey20" and the I/O thread count under "proxykey26".
 */
public class VertxCoreProcessor$createThreadFactoryAndEventLoopCount_1412476562 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createThreadFactoryAndEventLoopCount");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        // The same recorder instance serves both calls.
        locals[0] = new VertxCoreRecorder();
        // The launch mode is fixed to NORMAL here and is not read from the config.
        context.putValue("proxykey20", ((VertxCoreRecorder) locals[0]).createThreadFactory(LaunchMode.NORMAL));
        context.putValue("proxykey26", ((VertxCoreRecorder) locals[0]).calculateEventLoopThreads(Config.VertxConfiguration));
    }
}
