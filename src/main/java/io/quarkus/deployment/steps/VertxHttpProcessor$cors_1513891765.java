/*
 * Builds the CORS handler from the HTTP runtime config root and puts it into the context for steps
 * deployed after this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.cors.CORSRecorder;

/**
 * Stores the CORS handler under "proxykey33", null while CORS is off.
 */
public class VertxHttpProcessor$cors_1513891765 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.cors");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new CORSRecorder();
        context.putValue("proxykey33", ((CORSRecorder) locals[0]).corsHandler(Config.HttpConfiguration_2));
    }
}
