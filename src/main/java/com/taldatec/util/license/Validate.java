package com.taldatec.util.license;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decodes and decrypts license data. A license is stored as a hex string; its
 * bytes are a salt, a nonce and the license content encrypted and
 * authenticated with a key derived from the license key. Decrypting with
 * another key fails the authentication and gives no content.
 *
 */
public final class Validate {

    /**
     * License layout: 16 bytes of salt, a 12-byte nonce, then the ciphertext with the 16-byte GCM
     * tag at its end.
     */
    private static final int SALT_LENGTH = 16;
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final int ITERATIONS = 65536;
    private static final int KEY_BITS = 128;
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Validate() {
    }

    /**
     * Converts a hex string (two digits per byte, either case) to bytes.
     * @return
     *    the bytes, or null if s is null or is no hex string.
     */
    public static byte[] fromHexString(String s) {
        if ((s == null) || (s.length() % 2 != 0)) {
            return null;
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if ((hi < 0) || (lo < 0)) {
                return null;
            }
            // The first digit gives the high four bits: "a7" becomes 0xa7.
            b[i] = (byte) ((hi << 4) | lo);
        }
        return b;
    }

    /**
     * Converts bytes to a lower case hex string, two digits per byte.
     */
    public static String asHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte v : b) {
            // Bytes are signed, so the mask is applied after the shift: 0xa7 is -89, >> 4 gives
            // -6, and & 0x0F gives 10, which is "a".
            sb.append(HEX[(v >> 4) & 0x0F]).append(HEX[v & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Decrypts a license with its key.
     * @param license
     *    the license bytes: salt, nonce, encrypted content with authentication tag.
     * @param key
     *    the license key.
     * @return
     *    the license content, or null if the license is missing or malformed or
     *    the key does not belong to it.
     */
    public static byte[] decrypt(byte[] license, char[] key) {
        // More than 16 + 12 + 16 = 44 bytes are needed, so there is at least one byte of content;
        // exactly 44 bytes is rejected.
        if ((license == null) || (key == null) ||
            (license.length <= SALT_LENGTH + NONCE_LENGTH + TAG_BITS / 8)) {
            return null;
        }
        try {
            byte[] salt = Arrays.copyOfRange(license, 0, SALT_LENGTH);
            byte[] nonce = Arrays.copyOfRange(license, SALT_LENGTH, SALT_LENGTH + NONCE_LENGTH);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            PBEKeySpec spec = new PBEKeySpec(key, salt, ITERATIONS, KEY_BITS);
            byte[] derived = factory.generateSecret(spec).getEncoded();
            // This clears the spec's own copy of the key; the caller's array is not changed here.
            spec.clearPassword();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(derived, "AES"),
                        new GCMParameterSpec(TAG_BITS, nonce));
            // The tag is checked before anything is returned; a wrong key or altered bytes throw a
            // GeneralSecurityException, which gives null.
            return cipher.doFinal(license, SALT_LENGTH + NONCE_LENGTH,
                                  license.length - SALT_LENGTH - NONCE_LENGTH);
        } catch (GeneralSecurityException ex) {
            return null;
        }
    }
}
