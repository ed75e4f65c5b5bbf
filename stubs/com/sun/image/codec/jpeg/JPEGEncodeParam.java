/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam of the old Sun JDK (removed in Java 7),
 * which no Maven Central artifact serves. Only the quality setting is kept.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    private float quality = 0.75f;

    /**
     * forceBaseline is ignored here, whereas the Sun codec used it to keep quantization tables
     * baseline.
     */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = Math.max(0f, Math.min(1f, quality));
    }

    public float getQuality() {
        return quality;
    }
}
