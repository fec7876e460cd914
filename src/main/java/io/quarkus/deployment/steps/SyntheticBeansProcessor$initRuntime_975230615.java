/*
 * Startup task that collects runtime values stored by earlier tasks into one map keyed by
 * synthetic bean identifiers. It then passes that map to ArcRecorder.initRuntimeSupplierBeans.
 * VertxCoreProcessor$build stores proxykey70, proxykey71 and proxykey72, and
 * SmallRyeContextPropagationProcessor$build stores proxykey68, so this task has to run after both.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initRuntime_975230615 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");

        // Three slots are used: results[1] and results[2] end up referring to the same map, and
        // results[0] receives the recorder last.
        Object[] results = new Object[3];
        deploy_0(context, results);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[1] = new HashMap<>();
        Object pool = results[1];

        // Each synthetic bean key maps to the value previously recorded under its proxy key
        Object bossGroup = context.getValue("proxykey72");
        ((Map) pool).put("io_netty_channel_EventLoopGroup_6dfeb892fe74673f0da1d912091f4301b010770d", bossGroup);
        Object vertx = context.getValue("proxykey70");
        ((Map) pool).put("io_vertx_core_Vertx_97d170e1550eee4afc0af065b78cda302a97674c", vertx);
        Object managedExecutor = context.getValue("proxykey68");
        ((Map) pool).put("io_smallrye_context_SmallRyeManagedExecutor_97d170e1550eee4afc0af065b78cda302a97674c", managedExecutor);
        Object basicAuth = context.getValue("proxykey35");
        ((Map) pool).put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_97d170e1550eee4afc0af065b78cda302a97674c", basicAuth);
        Object flyway = context.getValue("proxykey77");
        ((Map) pool).put("org_flywaydb_core_Flyway_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", flyway);
        Object schedulerContext = context.getValue("proxykey104");
        ((Map) pool).put("io_quarkus_scheduler_runtime_SchedulerContext_97d170e1550eee4afc0af065b78cda302a97674c", schedulerContext);
        // The raw command-line arguments are read under a plain string key instead of a proxy key.
        // They are registered under a java_lang_Object bean key.
        Object commandLineArgs = context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args");
        ((Map) pool).put("java_lang_Object_378331e485730beeab5690cc37406fbaf5d47707", commandLineArgs);
        Object mainGroup = context.getValue("proxykey71");
        ((Map) pool).put("io_netty_channel_EventLoopGroup_680c87c5b8808c6f92499240dd1a2c28387f21e0", mainGroup);
        Object dataSource = context.getValue("proxykey45");
        ((Map) pool).put("io_agroal_api_AgroalDataSource_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", dataSource);
        Object quartzSupport = context.getValue("proxykey59");
        ((Map) pool).put("io_quarkus_quartz_runtime_QuartzSupport_97d170e1550eee4afc0af065b78cda302a97674c", quartzSupport);
        results[2] = pool;

        // The recorder is created only after all ten distinct keys are in the map, so
        // initRuntimeSupplierBeans receives the complete map.
        results[0] = new ArcRecorder();
        ((ArcRecorder) results[0]).initRuntimeSupplierBeans((Map) results[2]);
    }
}
