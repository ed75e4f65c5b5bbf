/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec of the old Sun JDK (removed in Java 7),
 * which no Maven Central artifact serves. Only encoding is offered; it writes through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
