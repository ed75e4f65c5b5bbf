/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * exception for a license that fails its checks.
 */
package com.obnero.licensing;

/**
 * Thrown for a license that cannot be accepted (for example a bad signature).
 */
public class InvalidLicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidLicenseException(String message) {
        super(message);
    }
}
