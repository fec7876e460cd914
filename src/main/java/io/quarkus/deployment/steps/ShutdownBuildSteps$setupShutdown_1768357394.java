/*
 * Takes the listener that an earlier step put under "proxykey136", wraps it in a one-element list
 * and hands that list, with the shutdown config root, to the shutdown recorder.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownListener;
import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.util.List;

/**
 * Runs the graceful shutdown filter of "proxykey136" when the application stops.
 */
public class ShutdownBuildSteps$setupShutdown_1768357394 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ShutdownBuildSteps.setupShutdown");
        deploy_0(context, new Object[1]);
    }

    /**
     * List.of rejects null elements, so a null value under "proxykey136" fails here with a
     * NullPointerException. The list it builds can't be modified afterwards.
     */
    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new ShutdownRecorder();
        ((ShutdownRecorder) locals[0]).setListeners(List.of((ShutdownListener) context.getValue("proxykey136")),
                Config.ShutdownConfig);
    }
}
