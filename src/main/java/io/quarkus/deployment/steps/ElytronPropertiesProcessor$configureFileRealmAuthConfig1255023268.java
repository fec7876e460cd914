/*
 * Configures a plain-text properties realm named "pim_file" that reads users.properties and
 * roles.properties. The recorder creates the realm and publishes it under "proxykey39", where the
 * build task picks it up. The recorder also prepares the load step, stored under "proxykey42",
 * which the loadRealm task runs later.
 */
package io.quarkus.deployment.steps;

import io.quarkus.elytron.security.runtime.ElytronPropertiesFileRecorder;
import io.quarkus.elytron.security.runtime.PropertiesRealmConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ElytronPropertiesProcessor$configureFileRealmAuthConfig1255023268 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ElytronPropertiesProcessor.configureFileRealmAuthConfig");
        try {
            // There are three slots: index 0 holds the recorder, and index 1 and index 2 both
            // refer to the same config object.
            deploy_0(context, new Object[3]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void deploy_0(StartupContext context, Object[] locals) throws Exception {
        locals[1] = new PropertiesRealmConfig();
        Object config = locals[1];
        ((PropertiesRealmConfig) config).realmName = "pim_file";
        ((PropertiesRealmConfig) config).enabled = true;
        ((PropertiesRealmConfig) config).plainText = true;
        ((PropertiesRealmConfig) config).users = "users.properties";
        ((PropertiesRealmConfig) config).roles = "roles.properties";
        locals[2] = config;
        locals[0] = new ElytronPropertiesFileRecorder();
        Object realmConfig = locals[2];
        Object recorder = locals[0];
        context.putValue("proxykey39", ((ElytronPropertiesFileRecorder) recorder).createRealm((PropertiesRealmConfig) realmConfig));
        // loadRealm receives the realm read back from "proxykey39", so createRealm's result must
        // already be stored there.
        Object value = context.getValue("proxykey39");
        context.putValue("proxykey42", ((ElytronPropertiesFileRecorder) recorder).loadRealm((RuntimeValue) value, (PropertiesRealmConfig) realmConfig));
    }
}
