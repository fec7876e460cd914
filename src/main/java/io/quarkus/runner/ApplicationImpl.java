/*
 * Ties the startup steps to the application lifecycle through one shared StartupContext. The class
 * initializer deploys the static-init steps; doStart records the command-line arguments and then
 * deploys the runtime steps; doStop closes the context. Each step reads values that earlier steps
 * stored and stores its own, so each deploy list is in dependency order. Moving a step ahead of
 * the step that stores a key it reads breaks startup.
 */
package io.quarkus.runner;

import io.quarkus.deployment.steps.*;
import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.configuration.ProfileManager;

/**
 * Deploys the static-init steps when the class loads and the runtime steps at start, in the order of
 * the values they hand on; stop runs the shutdown tasks of their StartupContext.
 */
public class ApplicationImpl extends Application {
    /**
     * Static, so the values that static init stores are still present when doStart runs.
     * getStartupContext exposes it to outside code, as the test does.
     */
    static final StartupContext STARTUP_CONTEXT = new StartupContext();

    static {
        // Called first, so the timing covers every static-init step.
        Timing.staticInitStarted(false);
        // Runs once per class load, before the constructor can be called.
        deploy(new LoggingResourceProcessor$setupLoggingRuntimeInit_1384932412(),
                new ElytronCommonProcessor$registerPasswordProvider_2086302587(),
                new AgroalProcessor$generateDataSourceSupportBean_1032851498(),
                new HibernateOrmProcessor$build_1866364135(),
                new JacksonProcessor$jacksonSupport_1451591021(),
                new SyntheticBeansProcessor$initStatic1190120725(),
                new ArcProcessor$initializeContainer_1239578532(),
                new ResteasyStandaloneBuildStep$staticInit_1570287542(),
                new SmallRyeContextPropagationProcessor$buildStatic_1940327823());
    }

    public ApplicationImpl() {
        super(false);
    }

    public static StartupContext getStartupContext() {
        return STARTUP_CONTEXT;
    }

    /**
     * Deploys the steps one at a time in argument order. An exception from a step ends the loop,
     * so the later steps never deploy; inside the static block it makes class initialization fail
     * with an ExceptionInInitializerError.
     */
    private static void deploy(StartupTask... steps) {
        for (StartupTask step : steps) {
            step.deploy(STARTUP_CONTEXT);
        }
    }

    @Override
    protected void doStart(String[] args) {
        // Set before any runtime step, so every step can read the arguments from the context.
        STARTUP_CONTEXT.setCommandLineArguments(args);
        // Order matters here. The thread factory and event-loop count come before the executor,
        // and the scheduler comes after it. CORS is set up before the router is initialized and
        // finalized. The shutdown listener is registered before the socket opens, and the socket
        // opens last.
        deploy(new VertxCoreProcessor$createVertxContextHandlers_784870001(),
                new VertxCoreProcessor$ioThreadDetector_1463825589(),
                new BlockingOperationControlBuildStep$blockingOP_558187240(),
                new VertxCoreProcessor$createThreadFactoryAndEventLoopCount_1412476562(),
                new ThreadPoolSetup$createExecutor_1937095500(),
                new SmallRyeContextPropagationProcessor$build1300494616(),
                new VertxCoreProcessor$build_1776260624(),
                new VertxHttpProcessor$bodyHandler1204734842(),
                new HttpSecurityProcessor$setupAuthenticationMechanisms_1126373346(),
                new SchedulerProcessor$create_1693187201(),
                new QuartzProcessor$quartzSupportBean_1320874587(),
                new AgroalProcessor$generateDataSourceBeans_1654283271(),
                new FlywayProcessor$build_1044851127(),
                new SyntheticBeansProcessor$initRuntime_975230615(),
                new ElytronPropertiesProcessor$configureFileRealmAuthConfig1255023268(),
                new ElytronSecurityJdbcProcessor$configureJdbcRealmAuthConfig_173765586(),
                new ElytronSecurityLdapProcessor$configureLdapRealmAuthConfig_1707435187(),
                new ElytronDeploymentProcessor$build_1720347412(),
                new ElytronDeploymentProcessor$loadRealm_1854033922(),
                new ElytronDeploymentProcessor$identityManager_1083663394(),
                new ResteasyStandaloneBuildStep$boot_1297813367(),
                new VertxHttpProcessor$cors_1513891765(),
                new VertxHttpProcessor$initializeRouter_2005395277(),
                new VertxHttpProcessor$finalizeRouter_617594651(),
                new ShutdownBuildSteps$setupShutdown_1768357394(),
                new VertxHttpProcessor$openSocket_2064782366());
        // Reports startup using the name from getName and the active profile; the remaining
        // arguments are fixed literals.
        Timing.printStartupTime(getName(), "1.0.0-SNAPSHOT", "2.2.3.Final",
                "agroal, cdi, resteasy, security, smallrye-health, vertx",
                ProfileManager.getActiveProfile(), false, false);
    }

    @Override
    protected void doStop() {
        STARTUP_CONTEXT.close();
    }

    @Override
    public String getName() {
        // This is the name that printStartupTime reports.
        return "security";
    }
}
