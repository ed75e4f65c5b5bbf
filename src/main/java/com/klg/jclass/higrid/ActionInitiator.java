package com.klg.jclass.higrid;

import java.awt.AWTEvent;

/** The user input (a key or mouse press with modifiers) that starts a grid action. */
public interface ActionInitiator {
    int NO_MODIFIER_MASK = 0;
    /**
     * -1 has every bit set, so it spans all modifier bits.
     */
    int ANY_MODIFIER_MASK = -1;

    boolean isMatch(AWTEvent event);
}
