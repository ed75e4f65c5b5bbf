/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * collection of licenses read from a licenses file.
 */
package com.obnero.licensing;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The licenses of a licenses file (see {@link AbstractLicenses#load(InputStream)}).
 */
public class Licenses extends AbstractLicenses {

    public Licenses() {
    }

    /**
     * Reads the licenses from a URL.
     *
     * @param from the location of the licenses file.
     * @throws IOException if the file cannot be read or holds a license that is not valid.
     */
    public Licenses(URL from) throws IOException {
        try (InputStream in = from.openStream()) {
            load(in);
        }
    }
}
