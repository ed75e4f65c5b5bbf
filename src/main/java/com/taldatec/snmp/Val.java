package com.taldatec.snmp;

import com.taldatec.util.license.Validate;

/**
 * License decoding for the repository manager; it decodes and decrypts exactly as
 * {@link Validate} does.
 */
public class Val {

    /**
     * Converts a hex string into the bytes it stands for.
     * @see Validate#fromHexString(String)
     */
    public static byte[] fromHexString(String hex) {
        // Adds no checks of its own. Invalid input fails exactly as it does in
        // Validate.fromHexString.
        return Validate.fromHexString(hex);
    }

    /**
     * Decrypts a license with its key.
     * @return the decrypted license, or <code>null</code> if it cannot be decrypted with
     *    the given key.
     * @see Validate#decrypt(byte[], char[])
     */
    public static byte[] decrypt(byte[] license, char[] key) {
        return Validate.decrypt(license, key);
    }
}
