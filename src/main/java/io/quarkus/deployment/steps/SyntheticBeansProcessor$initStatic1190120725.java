/*
 * Startup task that gathers six values from the startup context into a map keyed by synthetic bean
 * identifiers and passes the map to ArcRecorder.initStaticSupplierBeans. It follows the same steps
 * as SyntheticBeansProcessor$initRuntime but calls the static variant. Every proxy key it reads
 * has to be stored by a task that runs earlier.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");

        // Slot 1 holds the new map and slot 2 the same map once it is filled. Slot 0 is reserved
        // for the recorder.
        Object[] results = new Object[3];
        deploy_0(context, results);
    }

    public void deploy_0(StartupContext context, Object[] results) {
        results[1] = new HashMap<>();
        Object pool = results[1];

        // Each synthetic bean key maps to the value previously recorded under its proxy key
        Object excludedDataSources = context.getValue("proxykey48");
        ((Map) pool).put("io_quarkus_datasource_runtime_DataSourcesExcludedFromHealthChecks_97d170e1550eee4afc0af065b78cda302a97674c", excludedDataSources);
        Object sessionFactory = context.getValue("proxykey88");
        ((Map) pool).put("org_hibernate_SessionFactory_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", sessionFactory);
        Object jpaConfigSupport = context.getValue("proxykey86");
        ((Map) pool).put("io_quarkus_hibernate_orm_runtime_JPAConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c", jpaConfigSupport);
        Object jacksonConfigSupport = context.getValue("proxykey81");
        ((Map) pool).put("io_quarkus_jackson_runtime_JacksonConfigSupport_97d170e1550eee4afc0af065b78cda302a97674c", jacksonConfigSupport);
        Object session = context.getValue("proxykey89");
        ((Map) pool).put("org_hibernate_Session_3cb728d15a0a04006cc75d03f784feb2bba9a5fb", session);
        Object dataSourceSupport = context.getValue("proxykey54");
        ((Map) pool).put("io_quarkus_agroal_runtime_DataSourceSupport_97d170e1550eee4afc0af065b78cda302a97674c", dataSourceSupport);
        results[2] = pool;

        // The map is handed over only after all six puts, so the recorder sees every entry.
        results[0] = new ArcRecorder();
        ((ArcRecorder) results[0]).initStaticSupplierBeans((Map) results[2]);
    }
}
