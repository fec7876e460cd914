/*
 * Passes the I/O thread detector that an earlier step stored in the startup context to the
 * blocking-operation control, as a one-element list.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.IOThreadDetector;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.List;

/**
 * Hands the I/O thread detector of "proxykey37" to the blocking operation control.
 */
public class BlockingOperationControlBuildStep$blockingOP_558187240 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        // List.of rejects null, so startup fails here with NullPointerException if nothing is
        // stored under the key.
        locals[0] = new BlockingOperationRecorder();
        ((BlockingOperationRecorder) locals[0]).control(List.of((IOThreadDetector) context.getValue("proxykey37")));
    }
}
