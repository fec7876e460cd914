/*
 * Passes the security domain published under "proxykey134" to setDomainForIdentityProvider,
 * together with the bean container stored under "proxykey111". It only works after the build task
 * has stored that domain.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.elytron.security.runtime.ElytronRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ElytronDeploymentProcessor$identityManager_1083663394 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ElytronDeploymentProcessor.identityManager");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new ElytronRecorder();
        Object beanContainer = context.getValue("proxykey111");
        // The value is cast to RuntimeValue, so a differently typed entry fails with a
        // ClassCastException.
        Object domain = context.getValue("proxykey134");
        ((ElytronRecorder) locals[0]).setDomainForIdentityProvider((BeanContainer) beanContainer, (RuntimeValue) domain);
    }
}
