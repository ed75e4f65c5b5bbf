package com.klg.jclass.page;

import java.awt.Color;

/** Alternating backgrounds of the rows (or columns) of a table. */
public class JCAlternate {
    protected Color first;
    protected Color second;
    protected boolean byRow;

    public JCAlternate(Color first, Color second, boolean byRow) {
        this.first = first;
        this.second = second;
        this.byRow = byRow;
    }

    /** The background of the cell, null for none. */
    public Color getColor(int row, int column) {
        // Index 0 and every even index take first; odd ones, negative too (-1 % 2 is -1), take
        // second.
        return (byRow ? row : column) % 2 == 0 ? first : second;
    }
}
