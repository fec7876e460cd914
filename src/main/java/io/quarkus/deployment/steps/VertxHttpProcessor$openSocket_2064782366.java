/*
 * Starts the HTTP server through the recorder. It passes the supplier under proxykey70, the
 * shutdown context, the build-time and runtime HTTP configuration, the NORMAL launch mode, the
 * supplier under proxykey26 and a new empty list.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class VertxHttpProcessor$openSocket_2064782366 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        Object[] slots = new Object[5];
        // deploy_0 declares throws Exception, but deploy declares none, so any checked exception
        // is wrapped in a RuntimeException with the original as its cause.
        try {
            this.deploy_0(context, slots);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void deploy_0(StartupContext context, Object[] slots) throws Exception {
        slots[1] = Config.HttpBuildTimeConfig;
        slots[2] = Config.HttpConfiguration_2;
        // The list starts empty, and slots[4] aliases it for the call below.
        slots[3] = new ArrayList<>();
        slots[4] = slots[3];
        slots[0] = new VertxHttpRecorder();
        ((VertxHttpRecorder) slots[0]).startServer((Supplier) context.getValue("proxykey70"), (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), (HttpBuildTimeConfig) slots[1],
                (HttpConfiguration) slots[2],
                LaunchMode.NORMAL,
                false, true, (Supplier) context.getValue("proxykey26"),
                (List) slots[4],
                false);
    }
}
