package com.klg.jclass.page.ttf;

/** The names of one font of a TrueType file (from its naming table). */
public class TTFFontNames {
    /** The PostScript name the font is known by. */
    public String fontName = "";
    public String familyName = "";
    /** The style within the family, e.g. "Regular", "Bold", "Bold Italic". */
    public String subFamilyName = "";
    /**
     * Name ID 4; like the other names, empty when the font has no naming table.
     */
    public String fullName = "";

    public String toString() {
        return fontName;
    }
}
