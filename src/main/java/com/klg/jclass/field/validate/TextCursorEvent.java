package com.klg.jclass.field.validate;

/**
 * The caret of a field moved to a new position.
 */
public class TextCursorEvent {
    /**
     * The caret position after the move.
     */
    protected int newPosition;

    public TextCursorEvent(int newPosition) {
        this.newPosition = newPosition;
    }

    public int getNewPosition() {
        return newPosition;
    }
}
