package com.taldatec.snmp;

import org.snmp4j.smi.OctetString;

/**
 * Licence key decoding for the repository manager. The licence check stays closed: no licence
 * can be decrypted here, so decrypt always gives null and the caller refuses the licence.
 */
public class Val {

    private Val() {
    }

    /**
     * Parses a hexadecimal string, with or without ':' separators.
     */
    public static byte[] fromHexString(String hex) {
        if (hex.indexOf(':') >= 0) {
            return OctetString.fromHexString(hex).getValue();
        }
        return OctetString.fromHexStringPairs(hex).getValue();
    }

    /**
     * Always null: the licence cannot be decrypted.
     */
    public static byte[] decrypt(byte[] data, char[] key) {
        return null;
    }
}
