/*
 * Builds the full list of beans the container starts with, and describes each one through
 * GenericBean. The entries are plain classes, producer methods on those classes, configuration
 * objects held as constants, and synthetic beans whose instances come from suppliers recorded at
 * startup. Two beans get client proxies, so code that holds them reaches whichever contextual
 * instance is active at call time, not one fixed instance. The datasource health check joins the
 * list only when the build-time configuration enables it.
 */
package io.quarkus.arc.setup;

import io.quarkus.agroal.runtime.DataSources;
import io.quarkus.agroal.runtime.health.DataSourceHealthCheck;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.elytron.security.runtime.DefaultRoleDecoder;
import io.quarkus.elytron.security.runtime.ElytronPasswordIdentityProvider;
import io.quarkus.elytron.security.runtime.ElytronSecurityDomainManager;
import io.quarkus.flyway.runtime.FlywayContainerProducer;
import io.quarkus.narayana.jta.runtime.CDIDelegatingTransactionManager;
import io.quarkus.narayana.jta.runtime.NarayanaJtaProducers;
import io.quarkus.netty.BossEventLoopGroup;
import io.quarkus.netty.MainEventLoopGroup;
import io.quarkus.runtime.annotations.CommandLineArguments;
import io.quarkus.runtime.generated.Config;
import io.quarkus.security.identity.CurrentIdentityAssociation;
import io.quarkus.security.runtime.IdentityProviderManagerCreator;
import io.quarkus.security.runtime.SecurityIdentityAssociation;
import io.quarkus.security.spi.runtime.AuthorizationController;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;
import io.quarkus.vertx.http.runtime.RouterProducer;
import io.quarkus.vertx.http.runtime.security.HttpAuthenticator;
import io.quarkus.vertx.http.runtime.security.HttpAuthorizer;
import io.quarkus.vertx.http.runtime.security.PathMatchingHttpSecurityPolicy;
import io.smallrye.health.AsyncHealthCheckFactory;
import io.smallrye.health.SmallRyeHealthReporter;
import io.smallrye.health.registry.LivenessHealthRegistry;
import io.smallrye.health.registry.ReadinessHealthRegistry;
import io.smallrye.health.registry.StartupHealthRegistry;
import io.smallrye.health.registry.WellnessHealthRegistry;
import io.vertx.ext.web.RoutingContext;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.enterprise.util.AnnotationLiteral;

/**
 * The beans of the application, found by ArC through META-INF/services.
 */
public class Default_ComponentsProvider implements ComponentsProvider {
    /**
     * These suffixes end synthetic identifiers. The one-argument GenericBean.synthetic drops
     * everything after the last '_' when it resolves the type, so they never name a class. The
     * whole identifier, suffix included, is still the key read from ArcRecorder.supplierMap at
     * creation time, so it has to match the key the supplier was recorded under.
     */
    private static final String DEFAULT = "3cb728d15a0a04006cc75d03f784feb2bba9a5fb";
    private static final String PLAIN = "97d170e1550eee4afc0af065b78cda302a97674c";

    /**
     * Each call builds a new list and new GenericBean objects, and nothing is cached here.
     * Repeated calls therefore yield distinct beans, each with its own proxy slot.
     */
    @Override
    public Components getComponents() {
        // The list is copied into an ArrayList because List.of is immutable and the health check
        // may still be appended. Each producer entry has a matching of entry for its declaring
        // class, because the producer's factory fetches that instance from the container. The two
        // EventLoopGroup beans differ only by their Boss and Main qualifiers. The String[] bean
        // passes its type explicitly because its identifier would resolve to java.lang.Object. The
        // SecurityIdentityAssociation proxy is a JDK dynamic proxy that exposes only
        // CurrentIdentityAssociation and forwards each call to the instance active at that moment.
        List<InjectableBean<?>> beans = new ArrayList<>(List.of(
                GenericBean.of(RouterProducer.class),
                GenericBean.of(CurrentVertxRequest.class).proxy(CurrentVertxRequest_ClientProxy::new),
                GenericBean.of(SmallRyeHealthReporter.class),
                GenericBean.of(AsyncHealthCheckFactory.class),
                GenericBean.of(LivenessHealthRegistry.class),
                GenericBean.of(ReadinessHealthRegistry.class),
                GenericBean.of(WellnessHealthRegistry.class),
                GenericBean.of(StartupHealthRegistry.class),
                GenericBean.of(SecurityIdentityAssociation.class).proxy(current -> Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[] { CurrentIdentityAssociation.class },
                        (proxy, method, args) -> method.invoke(current.get(), args))),
                GenericBean.of(HttpAuthenticator.class),
                GenericBean.of(HttpAuthorizer.class),
                GenericBean.of(PathMatchingHttpSecurityPolicy.class),
                GenericBean.of(AuthorizationController.class),
                GenericBean.of(IdentityProviderManagerCreator.class),
                GenericBean.producer(IdentityProviderManagerCreator.class, "ipm"),
                GenericBean.of(ElytronPasswordIdentityProvider.class),
                GenericBean.of(ElytronSecurityDomainManager.class),
                GenericBean.producer(ElytronSecurityDomainManager.class, "getDomain"),
                GenericBean.of(DefaultRoleDecoder.class),
                GenericBean.of(SmallRyeContextPropagationProvider.class),
                GenericBean.producer(SmallRyeContextPropagationProvider.class, "getAllThreadContext"),
                GenericBean.of(CDIDelegatingTransactionManager.class),
                GenericBean.of(NarayanaJtaProducers.class),
                GenericBean.producer(NarayanaJtaProducers.class, "transactionSynchronizationRegistry"),
                GenericBean.of(DataSources.class),
                GenericBean.of(FlywayContainerProducer.class),
                GenericBean.constant(Config.DataSourcesBuildTimeConfig),
                GenericBean.constant(Config.DataSourcesRuntimeConfig),
                GenericBean.constant(Config.DataSourcesJdbcBuildTimeConfig),
                GenericBean.constant(Config.DataSourcesJdbcRuntimeConfig),
                GenericBean.constant(Config.FlywayBuildTimeConfig),
                GenericBean.constant(Config.FlywayRuntimeConfig),
                GenericBean.synthetic("io_quarkus_datasource_runtime_DataSourcesExcludedFromHealthChecks_" + PLAIN),
                GenericBean.synthetic("org_hibernate_SessionFactory_" + DEFAULT),
                GenericBean.synthetic("io_quarkus_hibernate_orm_runtime_JPAConfigSupport_" + PLAIN),
                GenericBean.synthetic("io_quarkus_jackson_runtime_JacksonConfigSupport_" + PLAIN),
                GenericBean.synthetic("org_hibernate_Session_" + DEFAULT),
                GenericBean.synthetic("io_quarkus_agroal_runtime_DataSourceSupport_" + PLAIN),
                GenericBean.synthetic("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d",
                        BossEventLoopGroup.Literal.INSTANCE),
                GenericBean.synthetic("io_vertx_core_Vertx_" + PLAIN),
                GenericBean.synthetic("io_smallrye_context_SmallRyeManagedExecutor_" + PLAIN),
                GenericBean.synthetic("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_" + PLAIN),
                GenericBean.synthetic("org_flywaydb_core_Flyway_" + DEFAULT),
                GenericBean.synthetic("io_quarkus_scheduler_runtime_SchedulerContext_" + PLAIN),
                GenericBean.synthetic("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", String[].class,
                        new CommandLineArgumentsLiteral()),
                GenericBean.synthetic("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0",
                        MainEventLoopGroup.Literal.INSTANCE),
                GenericBean.synthetic("io_agroal_api_AgroalDataSource_" + DEFAULT),
                GenericBean.synthetic("io_quarkus_quartz_runtime_QuartzSupport_" + PLAIN)));
        // With the build-time health flag off, no bean of this class exists at all, so nothing can
        // inject it.
        if (Config.DataSourcesBuildTimeConfig.healthEnabled) {
            beans.add(GenericBean.of(DataSourceHealthCheck.class));
        }
        // The beans list is the only collection that holds anything; the other three arguments are
        // passed empty.
        return new Components(beans, List.of(), List.of(), Map.of());
    }

    static final class CommandLineArgumentsLiteral extends AnnotationLiteral<CommandLineArguments>
            implements CommandLineArguments {
    }

    /** Hands each call to the instance of the current request. */
    static final class CurrentVertxRequest_ClientProxy extends CurrentVertxRequest {
        /**
         * Called afresh in every method, so no request instance is held between calls.
         */
        private final Supplier<Object> current;

        CurrentVertxRequest_ClientProxy(Supplier<Object> current) {
            this.current = current;
        }

        @Override
        public RoutingContext getCurrent() {
            // The supplier is untyped, so the cast is needed; any other object type fails here
            // with ClassCastException.
            return ((CurrentVertxRequest) current.get()).getCurrent();
        }

        @Override
        public CurrentVertxRequest setCurrent(RoutingContext routingContext) {
            // Returns whatever the real instance returns from setCurrent, not this proxy.
            return ((CurrentVertxRequest) current.get()).setCurrent(routingContext);
        }
    }
}
