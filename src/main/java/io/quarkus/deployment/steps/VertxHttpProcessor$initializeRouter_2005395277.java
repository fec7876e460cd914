package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter_2005395277 implements StartupTask {
    /**
     * The main router is published under this key, and finalizeRouter reads the same literal
     * string.
     */
    public static final String MAIN_ROUTER_KEY = "proxykey130";
    public static final String REST_HANDLER_KEY = "proxykey128";

    /**
     * Key for the second, separate router, which holds the health endpoints.
     */
    public static final String FRAMEWORK_ROUTER_KEY = "proxykey133";

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // 29 entries are needed because deploy_0 writes indices 0 through 28.
        Object[] slots = new Object[29];
        this.deploy_0(context, slots);
    }

    public void deploy_0(StartupContext context, Object[] slots) {
        slots[0] = new VertxHttpRecorder();
        // Routes are added by reading each router back from the context by key, rather than
        // keeping it in a slot.
        context.putValue(MAIN_ROUTER_KEY, ((VertxHttpRecorder) slots[0]).initializeRouter((Supplier) context.getValue("proxykey70")));
        context.putValue(FRAMEWORK_ROUTER_KEY, ((VertxHttpRecorder) slots[0]).initializeRouter((Supplier) context.getValue("proxykey70")));

        // Each health route follows the same pattern: a BasicRoute with a path, an alias slot, a
        // fresh handler, then addRoute on the framework router with HandlerType.BLOCKING.
        slots[1] = new BasicRoute();
        ((BasicRoute) slots[1]).setPath("/health");
        slots[2] = slots[1];
        slots[3] = new SmallRyeHealthHandler();
        slots[4] = slots[3];
        ((VertxHttpRecorder) slots[0]).addRoute((RuntimeValue) context.getValue(FRAMEWORK_ROUTER_KEY),
                (Function) slots[2], (Handler) slots[4],
                HandlerType.BLOCKING);
        slots[5] = new BasicRoute();
        ((BasicRoute) slots[5]).setPath("/health/live");
        slots[6] = slots[5];
        slots[7] = new SmallRyeLivenessHandler();
        slots[8] = slots[7];
        ((VertxHttpRecorder) slots[0]).addRoute((RuntimeValue) context.getValue(FRAMEWORK_ROUTER_KEY),
                (Function) slots[6], (Handler) slots[8],
                HandlerType.BLOCKING);
        slots[9] = new BasicRoute();
        ((BasicRoute) slots[9]).setPath("/health/ready");
        slots[10] = slots[9];
        slots[11] = new SmallRyeReadinessHandler();
        slots[12] = slots[11];
        ((VertxHttpRecorder) slots[0]).addRoute((RuntimeValue) context.getValue(FRAMEWORK_ROUTER_KEY),
                (Function) slots[10], (Handler) slots[12],
                HandlerType.BLOCKING);
        slots[13] = new BasicRoute();
        ((BasicRoute) slots[13]).setPath("/health/group");
        slots[14] = slots[13];
        slots[15] = new SmallRyeHealthGroupHandler();
        slots[16] = slots[15];
        ((VertxHttpRecorder) slots[0]).addRoute((RuntimeValue) context.getValue(FRAMEWORK_ROUTER_KEY),
                (Function) slots[14], (Handler) slots[16],
                HandlerType.BLOCKING);
        slots[17] = new BasicRoute();
        ((BasicRoute) slots[17]).setPath("/health/well");
        slots[18] = slots[17];
        slots[19] = new SmallRyeWellnessHandler();
        slots[20] = slots[19];
        ((VertxHttpRecorder) slots[0]).addRoute((RuntimeValue) context.getValue(FRAMEWORK_ROUTER_KEY),
                (Function) slots[18], (Handler) slots[20],
                HandlerType.BLOCKING);
        slots[21] = new BasicRoute();
        ((BasicRoute) slots[21]).setPath("/health/started");
        slots[22] = slots[21];
        slots[23] = new SmallRyeStartupHandler();
        slots[24] = slots[23];
        ((VertxHttpRecorder) slots[0]).addRoute((RuntimeValue) context.getValue(FRAMEWORK_ROUTER_KEY),
                (Function) slots[22], (Handler) slots[24],
                HandlerType.BLOCKING);
        // Both REST routes set an explicit order of 10001, while the health routes set no order.
        slots[25] = new BasicRoute();
        ((BasicRoute) slots[25]).setPath("/rest");
        ((BasicRoute) slots[25]).setOrder(10001);
        // The REST handler is not created here; it is fetched from the context on each call, so it
        // must be present before this task runs.
        slots[26] = slots[25];
        ((VertxHttpRecorder) slots[0]).addRoute((RuntimeValue) context.getValue(MAIN_ROUTER_KEY), (Function) slots[26], (Handler) context.getValue(REST_HANDLER_KEY),
                HandlerType.NORMAL);
        // Registers the wildcard form alongside the bare path, with the same order, the same
        // handler object and HandlerType.NORMAL.
        slots[27] = new BasicRoute();
        ((BasicRoute) slots[27]).setPath("/rest/*");
        ((BasicRoute) slots[27]).setOrder(10001);
        slots[28] = slots[27];
        ((VertxHttpRecorder) slots[0]).addRoute((RuntimeValue) context.getValue(MAIN_ROUTER_KEY), (Function) slots[28], (Handler) context.getValue(REST_HANDLER_KEY),
                HandlerType.NORMAL);
    }

}
