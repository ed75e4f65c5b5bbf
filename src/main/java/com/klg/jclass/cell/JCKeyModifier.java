package com.klg.jclass.cell;

import java.io.Serializable;

/** A key with modifiers that a cell editor keeps for itself instead of letting the container use it. */
public class JCKeyModifier implements Serializable {
    public int key;
    public int modifiers;

    public JCKeyModifier(int key, int modifiers) {
        this.key = key;
        this.modifiers = modifiers;
    }

    /** True for the same key code and the same modifiers. */
    public boolean match(int key, int modifiers) {
        // Both must match exactly; the same key with an extra modifier does not match.
        return this.key == key && this.modifiers == modifiers;
    }
}
