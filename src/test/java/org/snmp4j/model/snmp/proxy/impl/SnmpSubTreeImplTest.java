/*
 * Checks that a subtree proxy, writable or read-only, loads from a local SNMP4J agent the values
 * of the instances below its root OID. A DefaultMOServer holds one read-only scalar below
 * 1.3.6.1.3.4711.1. Reload reads it through SNMP4JAgentSnmpService, and VariableBindingMapperJava
 * turns the OctetString into a String.
 */
package org.snmp4j.model.snmp.proxy.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.model.mapper.VariableBindingMapperJava;
import org.snmp4j.model.snmp.agent.SNMP4JAgentSnmpService;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

class SnmpSubTreeImplTest {

    @Test
    void reloadLoadsTheInstancesBelowTheSubtree() throws Exception {
        DefaultMOServer server = new DefaultMOServer();
        OID instance = new OID("1.3.6.1.3.4711.1.1.0");
        // The instance OID ends in .0, the scalar instance suffix, and lies below the subtree root
        // used by both proxies.
        server.register(new MOScalar<>(instance, MOAccessImpl.ACCESS_READ_ONLY, new OctetString("one")), null);
        SnmpSubTreeImpl<String> subTree = new SnmpSubTreeImpl<>(new OID("1.3.6.1.3.4711.1"), null, String.class);
        subTree.reload(new SNMP4JAgentSnmpService(new MOServer[]{server}), null, new VariableBindingMapperJava(), null);
        // getValues maps each instance OID to its converted value, so the single scalar gives a
        // one-entry map.
        assertEquals(Collections.singletonMap(instance, "one"), subTree.getValues());
        SnmpSubTreeImplRO<String> readOnly = new SnmpSubTreeImplRO<>(new OID("1.3.6.1.3.4711.1"), null, String.class);
        readOnly.reload(new SNMP4JAgentSnmpService(new MOServer[]{server}), null, new VariableBindingMapperJava(), null);
        assertEquals(Collections.singletonMap(instance, "one"), readOnly.getValues());
    }
}
