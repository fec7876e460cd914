/*
 * Creates the JDBC realm from the runtime config held in a static field of Config. It stores the
 * realm under "proxykey124", where the build task adds it to the domain as "pim_jdbc".
 */
package io.quarkus.deployment.steps;

import io.quarkus.elytron.security.jdbc.JdbcRecorder;
import io.quarkus.elytron.security.jdbc.JdbcSecurityRealmRuntimeConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class ElytronSecurityJdbcProcessor$configureJdbcRealmAuthConfig_173765586 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ElytronSecurityJdbcProcessor.configureJdbcRealmAuthConfig");
        // No try block is needed because deploy_0 declares no checked exceptions.
        deploy_0(context, new Object[2]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[1] = Config.JdbcSecurityRealmRuntimeConfig;
        locals[0] = new JdbcRecorder();
        Object config = locals[1];
        context.putValue("proxykey124", ((JdbcRecorder) locals[0]).createRealm((JdbcSecurityRealmRuntimeConfig) config));
    }
}
