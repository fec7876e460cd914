/*
 * Stores a Flyway supplier for the datasource named '<default>'. Only the name is passed, so it
 * has to match the name the Agroal steps use.
 */
package io.quarkus.deployment.steps;

import io.quarkus.flyway.runtime.FlywayRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

/**
 * Stores the default datasource's Flyway supplier under "proxykey77".
 */
public class FlywayProcessor$build_1044851127 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("FlywayProcessor.build");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new FlywayRecorder();
        context.putValue("proxykey77", ((FlywayRecorder) locals[0]).flywaySupplier("<default>"));
    }
}
