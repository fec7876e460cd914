/*
 * Makes one recorder call with no arguments and stores nothing in the startup context. No later
 * step reads a value from it by key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.elytron.security.common.runtime.ElytronCommonRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Installs the provider the realms check stored passwords with.
 */
public class ElytronCommonProcessor$registerPasswordProvider_2086302587 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ElytronCommonProcessor.registerPasswordProvider");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        // A new recorder is created on every run of this task.
        locals[0] = new ElytronCommonRecorder();
        ((ElytronCommonRecorder) locals[0]).registerPasswordProvider();
    }
}
