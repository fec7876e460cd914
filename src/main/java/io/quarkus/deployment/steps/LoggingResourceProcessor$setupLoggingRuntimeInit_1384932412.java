/*
 * Calls the logging recorder once with the runtime log, build-time log and console configurations;
 * nothing is stored in the startup context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

import java.util.List;
import java.util.Optional;

/**
 * Sets up logging first, so that a failed start is logged.
 */
public class LoggingResourceProcessor$setupLoggingRuntimeInit_1384932412 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        // The remaining arguments are fixed: false, null, three empty lists, a RuntimeValue that
        // wraps an empty Optional, and LaunchMode.NORMAL.
        locals[0] = new LoggingSetupRecorder();
        ((LoggingSetupRecorder) locals[0]).initializeLogging(Config.LogConfig, Config.LogBuildTimeConfig,
                Config.ConsoleRuntimeConfig, false, null, List.of(), List.of(), List.of(),
                new RuntimeValue<>(Optional.empty()), LaunchMode.NORMAL);
    }
}
