/*
 * Startup task that builds the main executor with ExecutorRecorder.setupRunTime and stores it
 * under proxykey64. The inputs are the static Config.ThreadPoolConfig, the NORMAL launch mode, the
 * shutdown context, a thread factory from proxykey20 and a context handler from proxykey57.
 * VertxCoreProcessor$createVertxContextHandlers stores proxykey57, so it must run first.
 * SmallRyeContextPropagationProcessor$build and VertxCoreProcessor$build read proxykey64, so they
 * must run after this task.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.ThreadFactory;

import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor_1937095500 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");

        Object[] results = new Object[2];
        deploy_0(context, results);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[1] = Config.ThreadPoolConfig;
        results[0] = new ExecutorRecorder();

        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object threadPoolConfig = results[1];
        // The launch mode is fixed to NORMAL here rather than read from the context.
        LaunchMode mode = LaunchMode.NORMAL;
        Object threadFactory = context.getValue("proxykey20");
        Object contextHandler = context.getValue("proxykey57");
        context.putValue("proxykey64",
                ((ExecutorRecorder) results[0]).setupRunTime((ShutdownContext) shutdownContext,
                        (ThreadPoolConfig) threadPoolConfig, mode, (ThreadFactory) threadFactory,
                        (ContextHandler) contextHandler));
    }
}
