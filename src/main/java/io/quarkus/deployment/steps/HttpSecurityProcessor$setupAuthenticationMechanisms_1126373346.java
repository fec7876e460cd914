/*
 * Runs three HTTP security recorder calls in a row and stores each result in the startup context
 * under its own key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

/**
 * Stores basic auth under "proxykey35" and the authentication and permission handlers for finalizeRouter.
 */
public class HttpSecurityProcessor$setupAuthenticationMechanisms_1126373346 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new HttpSecurityRecorder();
        HttpSecurityRecorder recorder = (HttpSecurityRecorder) locals[0];
        context.putValue("proxykey35", recorder.setupBasicAuth(Config.HttpBuildTimeConfig));
        // The authentication handler is told whether authentication is proactive, read from the
        // build-time auth configuration.
        context.putValue("proxykey43", recorder.authenticationMechanismHandler(Config.HttpBuildTimeConfig.auth.proactive));
        // The permission check handler takes no arguments here.
        context.putValue("proxykey50", recorder.permissionCheckHandler());
    }
}
