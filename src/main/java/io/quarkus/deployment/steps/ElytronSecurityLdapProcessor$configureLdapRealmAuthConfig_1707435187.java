/*
 * Creates the realm from the LDAP runtime configuration and stores it in the startup context for
 * later steps to read by key.
 */
package io.quarkus.deployment.steps;

import io.quarkus.elytron.security.ldap.LdapRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

/**
 * The realm stored under "proxykey122" is added to the domain as "pim_ldap".
 */
public class ElytronSecurityLdapProcessor$configureLdapRealmAuthConfig_1707435187 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ElytronSecurityLdapProcessor.configureLdapRealmAuthConfig");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new LdapRecorder();
        // The realm is built once here, so every step that reads this key gets the same object.
        context.putValue("proxykey122", ((LdapRecorder) locals[0]).createRealm(Config.LdapSecurityRealmRuntimeConfig));
    }
}
