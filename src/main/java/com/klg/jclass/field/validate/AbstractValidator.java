package com.klg.jclass.field.validate;

import java.io.Serializable;
import java.util.Locale;
import javax.swing.ListModel;

/**
 * Base of the validators: a pick list, a default value, a locale and the spin policy.
 * Values in a pick list (if any) spin through the list.
 */
public abstract class AbstractValidator implements JCValidator, Serializable {
    /** Spin the whole value. */
    public static final int SPIN_FIELD = 0;
    /** Spin the part of the value the caret is in. */
    public static final int SPIN_SUBFIELD = 1;

    protected ListModel pickList;
    protected Object defaultValue;
    protected Locale locale = Locale.getDefault();
    protected int spinPolicy = SPIN_FIELD;
    protected boolean allowNull = false;

    public ListModel getPickList() {
        return pickList;
    }

    public void setPickList(ListModel pickList) {
        this.pickList = pickList;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object value) {
        defaultValue = value;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        // A null locale falls back to the default locale.
        this.locale = locale == null ? Locale.getDefault() : locale;
    }

    public int getSpinPolicy() {
        return spinPolicy;
    }

    public void setSpinPolicy(int policy) {
        spinPolicy = policy;
    }

    public boolean isAllowNull() {
        return allowNull;
    }

    public void setAllowNull(boolean b) {
        allowNull = b;
    }

    /**
     * Does nothing by default.
     */
    public void inferSubField(int selectionStart, int selectionEnd) {
    }

    /** Index of the value in the pick list, -1 if it is not there. */
    protected int pickIndex(Object value) {
        if (pickList == null) {
            return -1;
        }
        for (int i = 0; i < pickList.getSize(); i++) {
            Object o = pickList.getElementAt(i);
            // A null entry matches a null value.
            if (o == null ? value == null : o.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** Spins through the pick list; null if there is none. */
    protected Object spinPickList(Object value, int step) {
        if (pickList == null || pickList.getSize() == 0) {
            return null;
        }
        // pickIndex gives -1 for a value not in the list, so a step of 1 lands on the first entry.
        // The ends clamp instead of wrapping: in a list of 3, index 2 plus 1 stays at 2.
        int i = pickIndex(value) + step;
        i = Math.max(0, Math.min(pickList.getSize() - 1, i));
        return pickList.getElementAt(i);
    }

    public String format(Object value) {
        return value == null ? "" : value.toString();
    }
}
