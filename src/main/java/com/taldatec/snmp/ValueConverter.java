package com.taldatec.snmp;

import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBSyntax;

/**
 * The value converter under the package name the simulation agent and the agent utilities use;
 * the implementation is {@link com.taldatec.snmpvalue.ValueConverter}.
 */
public class ValueConverter extends com.taldatec.snmpvalue.ValueConverter {

    /**
     * A fixed serial version keeps serialized converters readable while the serial form of this
     * subclass stays unchanged.
     */
    private static final long serialVersionUID = 5401L;

    public ValueConverter(MIBObjectType objectType, MIBSyntax effectiveSyntax, String displayHint) {
        super(objectType, effectiveSyntax, displayHint);
    }

    public ValueConverter(com.taldatec.snmpvalue.ValueConverter other) {
        super(other);
    }

    public ValueConverter(int smiSyntax) {
        super(smiSyntax);
    }

    public ValueConverter(Class variableClass) {
        super(variableClass);
    }
}
