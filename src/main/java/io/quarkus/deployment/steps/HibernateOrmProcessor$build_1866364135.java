/*
 * Stores three suppliers from one recorder in the startup context. The first is the JPA
 * configuration support; the other two are a SessionFactory supplier and a Session supplier, both
 * for the unit named '<default>'.
 */
package io.quarkus.deployment.steps;

import io.quarkus.hibernate.orm.runtime.HibernateOrmRecorder;
import io.quarkus.hibernate.orm.runtime.JPAConfigSupport;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Map;
import java.util.Set;

/**
 * Stores the JPA config support and the lazy SessionFactory and Session suppliers; no entity exists.
 */
public class HibernateOrmProcessor$build_1866364135 implements StartupTask {
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HibernateOrmProcessor.build");
        deploy_0(context, new Object[1]);
    }

    public void deploy_0(StartupContext context, Object[] locals) {
        locals[0] = new HibernateOrmRecorder();
        HibernateOrmRecorder recorder = (HibernateOrmRecorder) locals[0];
        // The support object is built from an empty set and an empty map.
        context.putValue("proxykey86", recorder.jpaConfigSupportSupplier(new JPAConfigSupport(Set.of(), Map.of())));
        context.putValue("proxykey88", recorder.sessionFactorySupplier("<default>"));
        context.putValue("proxykey89", recorder.sessionSupplier("<default>"));
    }
}
