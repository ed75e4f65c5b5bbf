/*
 * Matches key events against one key code and one modifier set, so that grid actions can be bound
 * to keys; events that are not key events never match.
 */
package com.klg.jclass.higrid;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;

/** A key with modifiers (-1: any modifiers) that starts a grid action. */
public class KeyActionInitiator implements ActionInitiator, Serializable {
    public int keycode;
    public int modifiers;

    public KeyActionInitiator(int keycode, int modifiers) {
        this.keycode = keycode;
        this.modifiers = modifiers;
    }

    public boolean isMatch(AWTEvent e) {
        if (!(e instanceof KeyEvent)) {
            return false;
        }
        KeyEvent ev = (KeyEvent) e;
        // The any-modifier value matches the key whatever modifiers are held.
        if (modifiers == ANY_MODIFIER_MASK) {
            return keycode == ev.getKeyCode();
        }
        // Otherwise the modifiers must be equal exactly: Ctrl+Shift+C does not match an initiator
        // for Ctrl+C.
        return keycode == ev.getKeyCode() && modifiers == ev.getModifiers();
    }

    public String toString() {
        return "Keycode=" + keycode + " Modifier=" + modifiers;
    }
}
