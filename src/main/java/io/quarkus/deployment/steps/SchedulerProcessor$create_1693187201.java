/*
 * Creates the scheduler context from the scheduler config root, the executor that an earlier step
 * stored under "proxykey64", and an empty list, then stores the result under "proxykey104". The
 * step has to deploy after whichever step puts "proxykey64" into the context.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.scheduler.runtime.SchedulerRecorder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Stores the scheduler context supplier under "proxykey104".
 */
public class SchedulerProcessor$create_1693187201 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SchedulerProcessor.create");
        // The single slot holds the recorder for the length of deploy_0.
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new SchedulerRecorder();
        // The empty ArrayList is new and mutable, so the recorder gets its own list rather than a
        // shared one.
        context.putValue("proxykey104", ((SchedulerRecorder) locals[0]).createContext(Config.SchedulerConfig,
                (ExecutorService) context.getValue("proxykey64"), new ArrayList<>()));
    }
}
