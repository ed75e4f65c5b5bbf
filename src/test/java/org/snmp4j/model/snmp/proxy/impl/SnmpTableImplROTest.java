/*
 * Checks that SnmpTableImplRO.addError, given a failed change set and error index 0, marks the
 * table row that each change belongs to.
 */
package org.snmp4j.model.snmp.proxy.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.snmp4j.model.snmp.proxy.SnmpProxyColumn;
import org.snmp4j.model.snmp.proxy.SnmpProxyIndexColumn;
import org.snmp4j.model.snmp.spi.SnmpErrorStatus;
import org.snmp4j.smi.OID;

class SnmpTableImplROTest {

    @Test
    void errorOfNoBindingMarksTheRowsOfTheChanges() {
        OID entry = new OID("1.3.6.1.3.4711.1.3.1");
        SnmpTableImplRO<SnmpProxyColumn<String>, SnmpProxyIndexColumn<String>, String, String,
                SnmpProxyRowImpl<String, String>> table =
                new SnmpTableImplRO<>(entry, null, null, new ArrayList<>(), new ArrayList<>(), 10);
        SnmpValuesChangeSet changeSet = new SnmpValuesChangeSet();
        // The changed OID is the entry OID followed by column 2 and index 7, so the change belongs
        // to the row with index 7.
        changeSet.addChange(new SnmpValueChange(new OID(entry).append("2.7"), String.class, "new", "old"));
        // a timed out commit reports error index 0
        table.addError(Collections.singletonList(changeSet), SnmpErrorStatus.timeout, 0);
        // Error index 0 names no single binding, so row 7 reports the timeout for 0 and for 1 as
        // the second argument.
        assertEquals(SnmpErrorStatus.timeout, table.getError(new OID("7"), 0));
        assertEquals(SnmpErrorStatus.timeout, table.getError(new OID("7"), 1));
    }
}
