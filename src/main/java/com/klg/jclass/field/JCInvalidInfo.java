package com.klg.jclass.field;

import java.awt.Color;
import java.io.Serializable;

/** What a field does with text its validator refuses. */
public class JCInvalidInfo implements Serializable, Cloneable {
    /** Keep the text and show it in the invalid colours. */
    public static final int SHOW_INVALID = 1;
    /** Put the validator's default value. */
    public static final int RESTORE_DEFAULT = 2;
    /** Put the last valid value back. */
    public static final int RESTORE_PREVIOUS = 3;
    /** Empty the field (the value becomes null). */
    public static final int CLEAR_FIELD = 4;

    /**
     * Defaults: beep, keep the invalid text, and show black text on white.
     */
    protected boolean beepOnInvalid = true;
    protected int invalidPolicy = SHOW_INVALID;
    protected Color invalidForeground = Color.black;
    protected Color invalidBackground = Color.white;

    public JCInvalidInfo() {
    }

    /**
     * Values are stored as given. The policy is not checked against the four constants, and the
     * colours may be null.
     */
    public JCInvalidInfo(boolean beepOnInvalid, int invalidPolicy, Color invalidForeground, Color invalidBackground) {
        this.beepOnInvalid = beepOnInvalid;
        this.invalidPolicy = invalidPolicy;
        this.invalidForeground = invalidForeground;
        this.invalidBackground = invalidBackground;
    }

    public boolean isBeepOnInvalid() {
        return beepOnInvalid;
    }

    /**
     * Same value as isBeepOnInvalid.
     */
    public boolean getBeepOnInvalid() {
        return beepOnInvalid;
    }

    public int getInvalidPolicy() {
        return invalidPolicy;
    }

    public Color getInvalidForeground() {
        return invalidForeground;
    }

    public Color getInvalidBackground() {
        return invalidBackground;
    }

    /**
     * Builds a new object instead of calling super.clone, so a subclass gets a plain JCInvalidInfo
     * back unless it overrides this. The colours are shared, not copied; Color objects are
     * immutable.
     */
    public Object clone() {
        return new JCInvalidInfo(beepOnInvalid, invalidPolicy, invalidForeground, invalidBackground);
    }
}
