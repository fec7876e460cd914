/*
 * Runs the load task that the properties realm setup stored under "proxykey42", passing it through
 * runLoadTask. That setup task must therefore have run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.elytron.security.runtime.ElytronRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ElytronDeploymentProcessor$loadRealm_1854033922 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ElytronDeploymentProcessor.loadRealm");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new ElytronRecorder();
        // This value is cast to Runnable, so any other type fails with a ClassCastException.
        Object value = context.getValue("proxykey42");
        ((ElytronRecorder) locals[0]).runLoadTask((Runnable) value);
    }
}
