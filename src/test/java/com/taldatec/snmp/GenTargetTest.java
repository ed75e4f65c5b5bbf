/*
 * Checks that GenTarget.getTarget bounds the timeout it builds by a maximum given in milliseconds.
 */
package com.taldatec.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.snmp4j.smi.GenericAddress;

class GenTargetTest {

    @Test
    void maximumTimeoutIsInMilliseconds() {
        GenTarget target = new GenTarget("agent", GenericAddress.parse("udp:127.0.0.1/161"));
        target.setTimeout(1000);
        target.setRetries(2);
        // A maximum of 6000 ms leaves the 1000 ms timeout as set, while 1500 ms yields 500 ms with
        // the 2 retries set above.
        assertEquals(1000, target.getTarget(6000).getTimeout());
        assertEquals(500, target.getTarget(1500).getTimeout());
    }
}
