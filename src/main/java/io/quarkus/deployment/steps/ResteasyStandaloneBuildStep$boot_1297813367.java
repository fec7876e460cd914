/*
 * Starts the standalone RESTEasy recorder and builds its Vert.x request handler from three values
 * that earlier steps stored in the startup context. One of them is the bean container from the
 * container initialization step.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

/**
 * Stores the RESTEasy handler under "proxykey128" for the /rest routes.
 */
public class ResteasyStandaloneBuildStep$boot_1297813367 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new ResteasyStandaloneRecorder();
        ResteasyStandaloneRecorder recorder = (ResteasyStandaloneRecorder) locals[0];
        // start runs before the handler is built, is bound to the shutdown context and takes a
        // false flag.
        recorder.start((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), false);
        // Each getValue result is cast to its expected type, so a mismatched entry fails here with
        // ClassCastException and a missing one is passed on as null.
        context.putValue("proxykey128", recorder.vertxRequestHandler((Supplier) context.getValue("proxykey70"),
                (BeanContainer) context.getValue("proxykey111"), (Executor) context.getValue("proxykey64"),
                Config.HttpConfiguration_2, Config.ResteasyVertxConfig));
    }
}
