/*
 * Builds a fixed description of the single default datasource and stores two results of one
 * recorder in the startup context under separate keys.
 */
package io.quarkus.deployment.steps;

import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.agroal.runtime.DataSourceSupport;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.Map;

/**
 * Stores the datasource support under "proxykey54" and the health check exclusions under "proxykey48".
 */
public class AgroalProcessor$generateDataSourceSupportBean_1032851498 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("AgroalProcessor.generateDataSourceSupportBean");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new AgroalRecorder();
        // The support map holds exactly this one entry, keyed by '<default>', so no other
        // datasource is known to it. All of its values are literals set in this method.
        DataSourceSupport.Entry entry = new DataSourceSupport.Entry("<default>", "h2", "org.h2.Driver", true);
        context.putValue("proxykey54", ((AgroalRecorder) locals[0])
                .dataSourceSupportSupplier(new DataSourceSupport(false, false, Map.of("<default>", entry))));
        // This call uses the same recorder and reads only the build-time datasource configuration.
        context.putValue("proxykey48", ((AgroalRecorder) locals[0])
                .dataSourcesExcludedFromHealthChecks(Config.DataSourcesBuildTimeConfig));
    }
}
