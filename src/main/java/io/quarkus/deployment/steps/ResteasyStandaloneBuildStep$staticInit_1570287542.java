/*
 * Hands a new, empty RESTEasy deployment and the '/rest' path to the recorder's static
 * initialization.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;

/**
 * Starts the RESTEasy deployment under "/rest"; it holds no resource.
 */
public class ResteasyStandaloneBuildStep$staticInit_1570287542 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyStandaloneBuildStep.staticInit");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        // The deployment is created with its no-argument constructor and is not configured further
        // before staticInit.
        locals[0] = new ResteasyStandaloneRecorder();
        ((ResteasyStandaloneRecorder) locals[0]).staticInit(new ResteasyDeploymentImpl(), "/rest");
    }
}
