package com.klg.jclass.util.swing.encode;

/** Settings of an encoder: whether hidden surfaces are drawn and the name of the component. */
public interface EncoderProperties {
    /**
     * The interface only declares accessor pairs and holds no state of its own.
     */
    void setHiddenSurfaces(boolean value);
    boolean hasHiddenSurfaces();
    String getComponentName();
    void setComponentName(String name);
}
