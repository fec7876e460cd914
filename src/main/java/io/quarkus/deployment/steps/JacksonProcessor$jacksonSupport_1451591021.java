/*
 * Stores the Jackson configuration support, built from the build-time Jackson configuration, in
 * the startup context under a single key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.jackson.runtime.JacksonRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

/**
 * Stores the Jackson config support supplier under "proxykey81".
 */
public class JacksonProcessor$jacksonSupport_1451591021 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("JacksonProcessor.jacksonSupport");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new JacksonRecorder();
        // This is the only value the task records, and later steps read it through its key.
        context.putValue("proxykey81", ((JacksonRecorder) locals[0]).jacksonConfigSupport(Config.JacksonBuildTimeConfig));
    }
}
