package com.klg.jclass.page.ttf;

/** The metrics of one glyph of a TrueType font, in the font's own units. */
public class TTFMtxEntry {
    protected int index;
    protected int wx;
    protected int[] bBox = new int[4];
    protected String name = "";

    public TTFMtxEntry(int index, int wx, int[] bBox, String name) {
        this.index = index;
        this.wx = wx;
        // The array is stored as given, not copied, and getBBox returns it as is, so changes to it
        // show through.
        this.bBox = bBox;
        this.name = name;
    }

    /** The glyph code. */
    public int getIndex() {
        return index;
    }

    /** The advance width. */
    public int getWx() {
        return wx;
    }

    /** The glyph box: xMin, yMin, xMax, yMax. */
    public int[] getBBox() {
        return bBox;
    }

    public String getName() {
        return name;
    }
}
