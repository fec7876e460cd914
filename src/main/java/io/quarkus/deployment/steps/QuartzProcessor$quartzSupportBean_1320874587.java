/*
 * Stores the Quartz support supplier, built from the runtime and build-time Quartz configurations,
 * in the startup context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.quartz.runtime.QuartzRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.Optional;

/**
 * Stores the Quartz support supplier under "proxykey59".
 */
public class QuartzProcessor$quartzSupportBean_1320874587 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("QuartzProcessor.quartzSupportBean");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new QuartzRecorder();
        // The third argument is always an empty Optional here. This recorder instance produces the
        // only value the task stores.
        context.putValue("proxykey59", ((QuartzRecorder) locals[0]).quartzSupportSupplier(Config.QuartzRuntimeConfig,
                Config.QuartzBuildTimeConfig, Optional.empty()));
    }
}
