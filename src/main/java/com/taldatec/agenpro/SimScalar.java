package com.taldatec.agenpro;

import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * The <code>SimScalar</code> represents a scalar object.
 * Allows one to identify scalars and tables within an agent/simulator object tree.
 */
public class SimScalar extends MOScalar {

    /**
     * Adds no behaviour. The subtype lets scalars built by SimAgentFactory be told apart by their
     * type.
     */
    public SimScalar(OID id, MOAccess access, Variable value) {
        super(id, access, value);
    }

}
