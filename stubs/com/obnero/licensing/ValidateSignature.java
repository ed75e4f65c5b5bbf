/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * signature check of license files. The vendor's public key that verifies license
 * signatures is not available, so this stand-in accepts no signature: every license
 * is refused.
 */
package com.obnero.licensing;

import java.io.UnsupportedEncodingException;

/**
 * Checks the signature of a license.
 */
final class ValidateSignature {

    private ValidateSignature() {
    }

    /**
     * Checks a signature over the signed content of a license.
     *
     * @param signedContent the sorted keys, each followed by its value.
     * @param signature the signature of the license.
     * @return <code>false</code>: without the vendor's key no signature can be verified.
     */
    static boolean validateSignature(String[] signedContent, String signature)
        throws UnsupportedEncodingException {
        return false;
    }
}
