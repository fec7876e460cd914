/*
 * Builds the HTTP permission setup, starts the bean container and registers the permission result
 * as a listener on it. The bean container is stored under "proxykey111", which the RESTEasy boot
 * step reads. Permissions are built first because initBeanContainer takes their result.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.arc.runtime.BeanContainerListener;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.PolicyConfig;
import io.quarkus.vertx.http.runtime.security.AuthenticatedHttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.DenySecurityPolicy;
import io.quarkus.vertx.http.runtime.security.HttpSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.quarkus.vertx.http.runtime.security.PermitSecurityPolicy;
import io.quarkus.vertx.http.runtime.security.RolesAllowedHttpSecurityPolicy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Starts the bean container, stored under "proxykey111"; its listener loads the HTTP permissions.
 */
public class ArcProcessor$initializeContainer_1239578532 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        try {
            deploy_0(context, new Object[3]);
        } catch (Exception e) {
            // Any checked exception from the recorders is rethrown unchecked, because deploy
            // cannot declare it.
            throw new RuntimeException(e);
        }
    }

    public void deploy_0(StartupContext context, Object[] locals) throws Exception {
        locals[0] = new ArcRecorder();
        locals[1] = new HttpSecurityRecorder();
        // The built-in policies go in before the configured role policies. A role policy named
        // 'deny', 'permit' or 'authenticated' therefore replaces the built-in of that name.
        Map<String, Supplier<HttpSecurityPolicy>> policies = new HashMap<>();
        policies.put("deny", () -> DenySecurityPolicy.INSTANCE);
        policies.put("permit", PermitSecurityPolicy::new);
        policies.put("authenticated", AuthenticatedHttpSecurityPolicy::new);
        for (Map.Entry<String, PolicyConfig> policy : Config.HttpBuildTimeConfig.auth.rolePolicy.entrySet()) {
            // Each supplier captures its own entry and builds a new policy with that entry's
            // allowed roles on every call.
            policies.put(policy.getKey(), () -> new RolesAllowedHttpSecurityPolicy(policy.getValue().rolesAllowed));
        }
        locals[2] = ((HttpSecurityRecorder) locals[1]).initPermissions(Config.HttpBuildTimeConfig, policies);
        // The container is tied to the ShutdownContext stored in the context under its class name.
        ArcContainer container = ((ArcRecorder) locals[0])
                .getContainer((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"));
        context.putValue("proxykey111", ((ArcRecorder) locals[0]).initBeanContainer(container,
                List.of((BeanContainerListener) locals[2])));
    }
}
