package com.taldatec.snmpvalue.types;

import org.snmp4j.smi.IpAddress;

/**
 * An IP address value that can be used as sort key of table cells; IpAddress compares by its
 * octets already.
 */
public class ComparableIpAddress extends IpAddress {

    private static final long serialVersionUID = 5401L;

    /**
     * Parsing the address text and the ordering both come from IpAddress; this class adds no
     * state.
     */
    public ComparableIpAddress(String address) {
        super(address);
    }
}
