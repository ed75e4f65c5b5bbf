package com.klg.jclass.util;

/** Rendering settings a component gives to whatever paints it off screen. */
public interface RenderProperties {
    /** 0 leaves the graphics as it is, 1 turns anti-aliasing on, 2 off. */
    int getAntiAliasing();
}
