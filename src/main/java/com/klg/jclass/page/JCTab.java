/*
 * Holds one tab stop: a position from the left of the column, an alignment (TAB_*) and what fills
 * the gap up to it (FILL_*). The position is copied both when stored and when returned, so
 * changing a Measure passed in or handed out never moves the tab.
 */
package com.klg.jclass.page;

/** A tab stop of a text style. */
public class JCTab implements Cloneable {
    public static final int TAB_LEFT = 1;
    public static final int TAB_RIGHT = 2;
    public static final int TAB_CENTER = 3;
    public static final int TAB_DECIMAL = 4;
    public static final int FILL_NONE = 1;
    public static final int FILL_UNDERLINE = 2;
    public static final int FILL_DOTS = 3;

    protected JCUnit.Measure position;
    protected int alignment = TAB_LEFT;
    protected int fill = FILL_NONE;

    public JCTab(JCUnit.Measure position) {
        this(position, TAB_LEFT, FILL_NONE);
    }

    public JCTab(JCUnit.Measure position, int alignment, int fill) {
        // The copy also means a null position fails here with a NullPointerException.
        this.position = (JCUnit.Measure) position.clone();
        this.alignment = alignment;
        this.fill = fill;
    }

    /** The position from the left of the column; a copy. */
    public JCUnit.Measure getPosition() {
        return (JCUnit.Measure) position.clone();
    }

    public int getTabAlignment() {
        return alignment;
    }

    public int getTabFill() {
        return fill;
    }

    public Object clone() {
        // Going through the constructor copies the position again.
        return new JCTab(position, alignment, fill);
    }
}
