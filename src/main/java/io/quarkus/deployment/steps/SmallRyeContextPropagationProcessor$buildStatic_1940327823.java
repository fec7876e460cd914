/*
 * Collects every ThreadContextProvider and every ContextManagerExtension that ServiceLoader finds,
 * then passes both lists to the recorder's static-init configuration. ApplicationImpl deploys it
 * last among its static-init steps.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.eclipse.microprofile.context.spi.ContextManagerExtension;
import org.eclipse.microprofile.context.spi.ThreadContextProvider;

/**
 * Builds the context manager from the providers on the class path.
 */
public class SmallRyeContextPropagationProcessor$buildStatic_1940327823 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        // Three slots: 0 holds the recorder, 1 the providers and 2 the extensions.
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[1] = new ArrayList<ThreadContextProvider>();
        // ServiceLoader instantiates each provider lazily while forEach iterates, so a provider
        // that can't be loaded throws a ServiceConfigurationError here.
        ServiceLoader.load(ThreadContextProvider.class).forEach(((List) locals[1])::add);
        locals[2] = new ArrayList<ContextManagerExtension>();
        ServiceLoader.load(ContextManagerExtension.class).forEach(((List) locals[2])::add);
        // The recorder is created only after both lists are filled; if no implementation is found,
        // a list stays empty and is still passed.
        locals[0] = new SmallRyeContextPropagationRecorder();
        ((SmallRyeContextPropagationRecorder) locals[0]).configureStaticInit((List) locals[1], (List) locals[2]);
    }
}
