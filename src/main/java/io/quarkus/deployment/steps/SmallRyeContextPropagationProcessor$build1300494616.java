/*
 * Startup task that creates a SmallRyeContextPropagationRecorder, configures it with the executor
 * stored under proxykey64 and the shutdown context, and then stores a managed executor built from
 * that same executor under proxykey68. ThreadPoolSetup$createExecutor stores proxykey64, so this
 * task must run after it. SyntheticBeansProcessor$initRuntime reads proxykey68, so this task must
 * run before that one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.concurrent.ExecutorService;

public class SmallRyeContextPropagationProcessor$build1300494616 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");

        Object[] results = new Object[1];
        deploy_0(context, results);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[0] = new SmallRyeContextPropagationRecorder();
        Object executor = context.getValue("proxykey64");
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object recorder = results[0];
        ((SmallRyeContextPropagationRecorder) recorder).configureRuntime((ExecutorService) executor,
                (ShutdownContext) shutdownContext);

        // The managed executor wraps the main executor and is published for the synthetic beans
        Object managedExecutorBase = context.getValue("proxykey64");
        // configureRuntime is called before initializeManagedExecutor on the same recorder
        // instance. The second read uses the same key, proxykey64.
        context.putValue("proxykey68",
                ((SmallRyeContextPropagationRecorder) recorder).initializeManagedExecutor((ExecutorService) managedExecutorBase));
    }
}
