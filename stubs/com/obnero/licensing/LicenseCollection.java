/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * interface of a collection of licenses (see AbstractLicenses).
 */
package com.obnero.licensing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * A collection of licenses keyed by serial number.
 */
public interface LicenseCollection {

    int size();

    boolean add(LicenseProperties license) throws InvalidLicenseException;

    boolean remove(String serialNumber);

    LicenseProperties get(String serialNumber);

    Iterator iterator();

    void load(InputStream in) throws IOException;

    void store(OutputStream out) throws IOException;
}
