package com.klg.jclass.page.adobe.postscript;

/** A kerning pair: the second character's name or code and the move in font units (1/1000 em). */
public class PairKern {
    public int code1;
    public int code2;
    /**
     * TTFParser fills code1 and code2 with Unicode values and never sets name2.
     */
    public String name2;
    public int xAmount;
    public int yAmount;
}
