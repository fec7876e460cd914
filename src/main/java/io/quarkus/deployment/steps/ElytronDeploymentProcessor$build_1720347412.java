/*
 * Assembles the security domain from realms that earlier startup tasks left in the shared context.
 * The realm under "proxykey39" seeds a domain builder as "pim_file". The realms under
 * "proxykey124" and "proxykey122" are added as "pim_jdbc" and "pim_ldap". The finished domain is
 * published under "proxykey134".
 */
package io.quarkus.deployment.steps;

import io.quarkus.elytron.security.runtime.ElytronRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ElytronDeploymentProcessor$build_1720347412 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ElytronDeploymentProcessor.build");
        try {
            // deploy_0 declares checked exceptions, so any of them is rethrown wrapped in a
            // RuntimeException.
            deploy_0(context, new Object[1]);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void deploy_0(StartupContext context, Object[] locals) throws Exception {
        locals[0] = new ElytronRecorder();
        Object fileRealm = context.getValue("proxykey39");
        Object recorder = locals[0];
        context.putValue("proxykey132", ((ElytronRecorder) recorder).configureDomainBuilder("pim_file", (RuntimeValue) fileRealm));
        // The builder is read back from the key just written, so the put above must come first.
        Object domainBuilder = context.getValue("proxykey132");
        Object jdbcRealm = context.getValue("proxykey124");
        ((ElytronRecorder) recorder).addRealm((RuntimeValue) domainBuilder, "pim_jdbc", (RuntimeValue) jdbcRealm);
        Object ldapRealm = context.getValue("proxykey122");
        ((ElytronRecorder) recorder).addRealm((RuntimeValue) domainBuilder, "pim_ldap", (RuntimeValue) ldapRealm);
        // The identityManager task reads the domain from this key, so it depends on this task
        // running first.
        context.putValue("proxykey134", ((ElytronRecorder) recorder).buildDomain((RuntimeValue) domainBuilder));
    }
}
