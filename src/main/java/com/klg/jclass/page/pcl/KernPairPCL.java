package com.klg.jclass.page.pcl;

/**
 * A kerning pair of a PCL typeface: the move, in design units, between the character it belongs
 * to and the glyph it is stored under.
 */
public class KernPairPCL {

    /** The TFM glyph index of the second character. */
    int secondIndex;
    /**
     * Signed: the parser stores it from 16 bits cast to short.
     */
    int kernValue;

    public KernPairPCL(int secondIndex, int kernValue) {
	this.secondIndex = secondIndex;
	this.kernValue = kernValue;
    }
}
