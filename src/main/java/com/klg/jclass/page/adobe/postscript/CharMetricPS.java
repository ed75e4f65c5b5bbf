package com.klg.jclass.page.adobe.postscript;

import java.util.Hashtable;

/** The metrics of one character of a PostScript or TrueType font, in font units (1/1000 em). */
public class CharMetricPS {
    /**
     * Stays -1 until setCode is called.
     */
    protected int code = -1;
    protected int wx;
    protected int wy;
    protected String name;
    protected FontPS.BBox charBBox = new FontPS.BBox();
    /** Kerning pairs with this character first, by the name of the second (AFM fonts). */
    protected Hashtable kernPairs = new Hashtable();
    /** Kerning pairs with this character first, by the Unicode value of the second (TrueType fonts). */
    protected Hashtable unicodeKernPairs = new Hashtable();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getWx() {
        return wx;
    }

    public void setWx(int wx) {
        this.wx = wx;
    }

    public int getWy() {
        return wy;
    }

    public void setWy(int wy) {
        this.wy = wy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FontPS.BBox getCharBBox() {
        return charBBox;
    }

    public Hashtable getKernPairs() {
        return kernPairs;
    }

    public Hashtable getUnicodeKernPairs() {
        return unicodeKernPairs;
    }

    /**
     * A null name gives null because Hashtable.get throws on a null key; a name with no pair also
     * gives null.
     */
    public PairKern getKernByName(String name2) {
        return name2 == null ? null : (PairKern) kernPairs.get(name2);
    }

    /**
     * Looks up with a boxed Integer, so only pairs stored under Integer keys are found; no pair
     * gives null.
     */
    public PairKern getKernByUnicode(int code2) {
        return (PairKern) unicodeKernPairs.get(Integer.valueOf(code2));
    }
}
