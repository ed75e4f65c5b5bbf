package com.klg.jclass.field.validate;

import javax.swing.ListModel;

/** Parses, checks, formats and spins the values of a field. */
public interface JCValidator {
    /** The value of a text, or null if the text is no value of this validator. */
    Object parse(String text);
    /** Whether the value is allowed. */
    boolean validate(Object value);
    /** The text shown for a value. */
    String format(Object value);
    Object getDefaultValue();
    /** The next larger value (or the value itself if none). */
    Object spinUp(Object value);
    /**
     * The next smaller value, or the value itself if there is none; the counterpart of spinUp.
     */
    Object spinDown(Object value);
    /** Bit 1: can spin up, bit 2: can spin down. */
    int calculateSpinability(Object value);
    /** Picks the part of the text to spin from the selection (for values with parts). */
    void inferSubField(int selectionStart, int selectionEnd);
    ListModel getPickList();
    void setPickList(ListModel pickList);
}
