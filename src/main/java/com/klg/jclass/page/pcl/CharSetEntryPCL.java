package com.klg.jclass.page.pcl;

import java.util.Hashtable;

/**
 * A character of the typeface's Latin 1 symbol set: its code in the set, the TFM glyph it prints
 * and that glyph's metrics and kerning pairs.
 */
public class CharSetEntryPCL {

    /** The character code in the symbol set. */
    short code;
    /** The TFM glyph index. */
    int index;
    CharacterPCL metrics;
    /** Kerning pairs with this character first, keyed by the Integer glyph index of the second. */
    Hashtable kerns;

    public CharSetEntryPCL(short code, int index, CharacterPCL metrics, Hashtable kerns) {
	this.code = code;
	this.index = index;
	this.metrics = metrics;
	// A null table is replaced by an empty one, so getKerns and getKernPair never meet null.
	this.kerns = kerns != null ? kerns : new Hashtable();
    }

    public int getCode() {
	return code;
    }

    public int getIndex() {
	return index;
    }

    public CharacterPCL getMetrics() {
	return metrics;
    }

    public Hashtable getKerns() {
	return kerns;
    }

    /**
     * Returns null when there is no pair. The key must be an Integer, since a Long or Short with
     * the same value finds nothing.
     */
    public KernPairPCL getKernPair(Integer secondIndex) {
	return (KernPairPCL)kerns.get(secondIndex);
    }
}
