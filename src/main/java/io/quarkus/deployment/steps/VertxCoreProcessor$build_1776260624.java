/*
 * Startup task that configures the Vert.x instance through VertxCoreRecorder.configureVertx and
 * stores it under proxykey70. It also stores the mainSupplier and bossSupplier results under
 * proxykey71 and proxykey72. It reads the executor under proxykey64, so it must follow
 * ThreadPoolSetup$createExecutor. SyntheticBeansProcessor$initRuntime registers all three values
 * as beans, so this task must come before it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class VertxCoreProcessor$build_1776260624 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");

        Object[] results = new Object[4];
        deploy_0(context, results);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[1] = Config.VertxConfiguration;
        // The customizer list is freshly created and never filled, and results[2] and results[3]
        // point to the same list, so configureVertx receives an empty list.
        results[2] = new ArrayList<>();
        results[3] = results[2];
        results[0] = new VertxCoreRecorder();

        Object vertxConfig = results[1];
        LaunchMode mode = LaunchMode.NORMAL;
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object customizers = results[3];
        Object executor = context.getValue("proxykey64");
        Object recorder = results[0];
        context.putValue("proxykey70",
                ((VertxCoreRecorder) recorder).configureVertx((VertxConfiguration) vertxConfig, mode,
                        (ShutdownContext) shutdownContext, (List) customizers, (ExecutorService) executor));
        // Both suppliers come from the same recorder instance that ran configureVertx, and they
        // are stored only after proxykey70 has been written.
        context.putValue("proxykey71", ((VertxCoreRecorder) recorder).mainSupplier());
        context.putValue("proxykey72", ((VertxCoreRecorder) recorder).bossSupplier());
    }
}
