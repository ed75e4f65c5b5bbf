package com.klg.jclass.page.pcl;

/**
 * A PCL typeface as its TFM file describes it: the general font data, the typeface metrics, the
 * symbol sets and the metrics of the characters.
 */
public class TypeFacePCL {

    /** Style flag: the characters have a stroke weight of bold or heavier. */
    public static final int BOLD = 0x02;
    /** Style flag: the characters are italic (slanted). */
    public static final int ITALIC = 0x04;
    /** Style flag: all characters have the same escapement (fixed pitch). */
    public static final int FIXED_PITCH = 0x40;

    /** General data of the font. */
    public static class General {
	/** The font name, e.g. "CG Times      Bd". */
	String fontName;
	/** The PCL typeface number, as selected in the font selection command. */
	String typefaceSelectionString;
	String copyright;
    }

    /** Typeface metrics, in design units. */
    public static class TypefaceMetrics {
	int designUnits;
	/** The escapement of all characters of a fixed pitch typeface; 0 if proportional. */
	int spacing;
	int xHeight;
	int lowercaseAscent;
	/** Negative: below the baseline. */
	int lowercaseDescent;
	int underscoreDescent;
	int underscoreThickness;

	public int getDesignUnits() {
	    return designUnits;
	}

	public int getXHeight() {
	    return xHeight;
	}

	public int getLowercaseAscent() {
	    return lowercaseAscent;
	}

	public int getLowercaseDescent() {
	    return lowercaseDescent;
	}
    }

    General general = new General();
    TypefaceMetrics typefaceMetrics = new TypefaceMetrics();
    SymbolPCL symbol = new SymbolPCL();
    CharMetricsPCL charMetrics = new CharMetricsPCL();
    /**
     * A bit set of the flags above combined with OR; for example, BOLD | ITALIC is 0x06.
     */
    int style;

    /**
     * The family: the font name less the style abbreviations that PCL font names end with, e.g.
     * "CG Times" for "CG Times      Bd".
     */
    public String getFamily() {
	// A null font name is treated as empty, and surrounding blanks are dropped before the
	// abbreviations are matched.
	String name = general.fontName == null ? "" : general.fontName.trim();
	// One or more trailing runs are removed, each a blank run followed by abbreviations. "CG Times
	// Bd It" gives "CG Times", and "Arial BdIt" gives "Arial".
	String family = name.replaceFirst("(\\s+(Bd|It|Md|Cd|Xb|Lt|Hlb|Krsv|Ob)+)+$", "");
	return family.length() > 0 ? family : name;
    }

    /** The style flags BOLD, ITALIC and FIXED_PITCH. */
    public int getStyle() {
	return style;
    }

    public TypefaceMetrics getTypefaceMetrics() {
	return typefaceMetrics;
    }
}
