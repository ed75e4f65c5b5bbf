package com.klg.jclass.page.pcl;

/**
 * The metrics of one glyph of a PCL typeface, in the typeface's design units, as the TFM file
 * gives them: ascent and left extent are signed, descent is negative below the baseline.
 */
public class CharacterPCL {

    /** The glyph's index in the TFM file. */
    short index;
    /** The glyph's MSL number (Intellifont) or Unicode value (TrueType). */
    int charCode;
    /**
     * This is the advance in design units. FontMetricsPCL scales it by size and design units into
     * decipoints.
     */
    int horizontalEscapement;
    /**
     * A negative left extent means the glyph starts left of its origin, and it is counted as
     * leading space.
     */
    int leftExtent;
    int rightExtent;
    double characterAscent;
    double characterDescent;

    public int getHorizontalEscapement() {
	return horizontalEscapement;
    }

    public int getLeftExtent() {
	return leftExtent;
    }

    public int getRightExtent() {
	return rightExtent;
    }
}
