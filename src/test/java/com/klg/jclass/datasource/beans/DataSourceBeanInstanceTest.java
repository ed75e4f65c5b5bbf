/*
 * Checks the name-keyed registry of data source models: two models under one name, lookups, and
 * removal by instance and by name.
 */
package com.klg.jclass.datasource.beans;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.klg.jclass.datasource.TreeData;

import org.junit.jupiter.api.Test;

class DataSourceBeanInstanceTest {

    private static TreeData model(String name) {
        TreeData model = new TreeData();
        model.setModelName(name);
        return model;
    }

    @Test
    void firstModelUnderANameWinsAndRemovalByNameDropsAll() {
        TreeData first = model("registryTest");
        TreeData second = model("registryTest");
        // With both models registered, the lookup returns the first. Removing that instance
        // exposes the second, and removal by name clears every model still under the name.
        DataSourceBeanInstance.addInstance(first);
        DataSourceBeanInstance.addInstance(second);
        assertSame(first, DataSourceBeanInstance.getInstance("registryTest"));

        DataSourceBeanInstance.removeInstance(first);
        assertSame(second, DataSourceBeanInstance.getInstance("registryTest"));

        DataSourceBeanInstance.addInstance(first);
        DataSourceBeanInstance.removeInstance("registryTest");
        assertNull(DataSourceBeanInstance.getInstance("registryTest"));
    }
}
