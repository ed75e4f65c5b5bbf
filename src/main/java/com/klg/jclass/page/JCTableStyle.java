/*
 * Holds the grid-line colour and width and an optional alternating-background scheme used to draw
 * a page table.
 */
package com.klg.jclass.page;

import java.awt.Color;

/** How a page table is drawn: its grid lines and alternating backgrounds. */
public class JCTableStyle implements Cloneable {
    /** Thin black grid lines, no alternating backgrounds. */
    public static final JCTableStyle STYLE_DEFAULT = new JCTableStyle();

    protected Color lineColor = Color.black;
    /**
     * The width is half a point unless changed. No setter is shown, but the Measure is returned as
     * it is, not copied.
     */
    protected JCUnit.Measure lineWidth = new JCUnit.Measure(JCUnit.POINTS, 0.5);
    protected JCAlternate alternate;

    public JCTableStyle() {
    }

    public void setAlternate(JCAlternate alternate) {
        this.alternate = alternate;
    }

    public JCAlternate getAlternate() {
        return alternate;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color c) {
        lineColor = c;
    }

    public JCUnit.Measure getLineWidth() {
        return lineWidth;
    }

    /**
     * The line width gets its own copy. The JCAlternate object is shared between the original and
     * the clone, and the Color is shared too, since AWT colours cannot change.
     */
    public Object clone() {
        JCTableStyle s = new JCTableStyle();
        s.lineColor = lineColor;
        s.lineWidth = (JCUnit.Measure) lineWidth.clone();
        s.alternate = alternate;
        return s;
    }
}
