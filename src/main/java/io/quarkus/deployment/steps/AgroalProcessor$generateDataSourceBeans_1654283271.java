/*
 * Stores a supplier for the default datasource in the startup context so that later steps can read
 * it by key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

/**
 * Creates the default datasource and stores its supplier under "proxykey45".
 */
public class AgroalProcessor$generateDataSourceBeans_1654283271 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("AgroalProcessor.generateDataSourceBeans");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new AgroalRecorder();
        // The name is the literal '<default>', paired with the whole datasource runtime
        // configuration.
        context.putValue("proxykey45", ((AgroalRecorder) locals[0]).agroalDataSourceSupplier("<default>",
                Config.DataSourcesRuntimeConfig));
    }
}
