/*
 * Completes HTTP routing after the routers exist. It creates a graceful-shutdown handler, mounts
 * the router stored under proxykey133 into the one under proxykey130 with the "/q/" prefix, and
 * wraps three handlers from the context into prioritised filters. It then passes all of this, with
 * configuration objects, to finalizeRouter. It relies on earlier tasks having put proxykey130,
 * proxykey133, proxykey33, proxykey43, proxykey50, proxykey111, proxykey115, proxykey70 and
 * proxykey64 into the context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter_617594651 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        // The array needs 13 entries because deploy_0 writes indices 0 through 12; a smaller size
        // would throw ArrayIndexOutOfBoundsException.
        Object[] slots = new Object[13];
        this.deploy_0(context, slots);
    }

    public void deploy_0(StartupContext context, Object[] slots) {
        slots[0] = new VertxHttpRecorder();
        // The shutdown handler is stored first so the same instance can be read back under
        // proxykey136 and handed to finalizeRouter below.
        context.putValue("proxykey136", ((VertxHttpRecorder) slots[0]).createGracefulShutdownHandler());
        ((VertxHttpRecorder) slots[0]).mountFrameworkRouter((RuntimeValue) context.getValue("proxykey130"), (RuntimeValue) context.getValue("proxykey133"), "/q/");
        // A capacity of 3 matches the three filters added next, in the order priority 300, 200,
        // 100.
        slots[7] = new ArrayList<>(3);
        slots[1] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) slots[1]).setHandler((Handler) context.getValue("proxykey33"));
        ((Filters.SimpleFilter) slots[1]).setPriority(300);
        // slots[2], slots[4] and slots[6] alias the filters just built, so the list receives these
        // same objects.
        slots[2] = slots[1];
        slots[3] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) slots[3]).setHandler((Handler) context.getValue("proxykey43"));
        ((Filters.SimpleFilter) slots[3]).setPriority(200);
        slots[4] = slots[3];
        slots[5] = new Filters.SimpleFilter();
        ((Filters.SimpleFilter) slots[5]).setHandler((Handler) context.getValue("proxykey50"));
        ((Filters.SimpleFilter) slots[5]).setPriority(100);
        slots[6] = slots[5];
        ((Collection) slots[7]).add(slots[2]);
        ((Collection) slots[7]).add(slots[4]);
        ((Collection) slots[7]).add(slots[6]);
        slots[8] = slots[7];
        slots[9] = Config.LiveReloadConfig_2;
        // An empty Optional is passed for this parameter, and the launch mode is fixed to NORMAL
        // in the call below.
        slots[10] = Optional.empty();
        slots[11] = Config.HttpConfiguration_2;
        slots[12] = Config.ShutdownConfig;
        ((VertxHttpRecorder) slots[0]).finalizeRouter((BeanContainer) context.getValue("proxykey111"), (Consumer) context.getValue("proxykey115"), (List) slots[8],
                (Supplier) context.getValue("proxykey70"), (LiveReloadConfig) slots[9],
                (Optional) slots[10],
                (RuntimeValue) context.getValue("proxykey130"), "/",
                LaunchMode.NORMAL,
                false, null, (HttpConfiguration) slots[11],
                (GracefulShutdownFilter) context.getValue("proxykey136"), (ShutdownConfig) slots[12],
                (Executor) context.getValue("proxykey64"));
    }

}
