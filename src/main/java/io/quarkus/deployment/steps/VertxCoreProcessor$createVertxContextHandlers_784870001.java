/*
 * Startup task that asks a new VertxCoreRecorder for its execution context handler and stores it
 * under proxykey57. ThreadPoolSetup$createExecutor reads that value as the ContextHandler for the
 * main executor, so this task must run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$createVertxContextHandlers_784870001 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");

        Object[] results = new Object[1];
        deploy_0(context, results);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new VertxCoreRecorder();
        context.putValue("proxykey57", ((VertxCoreRecorder) results[0]).executionContextHandler());
    }
}
