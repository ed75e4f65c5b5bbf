package com.klg.jclass.higrid.beans;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.Serializable;

/**
 * The format values a JCHiGridNode keeps for a section whose row format has no cells yet, so
 * that they can be read back and set on the cells made later.
 */
class EmptyRowFormat implements Serializable {

    /** -1: no style set yet. */
    int borderStyle = -1;
    /**
     * These defaults apply until a value is stored: 2-pixel insets, black on light gray, and
     * 12-point plain serif.
     */
    Insets borderInsets = new Insets(2, 2, 2, 2);
    Color foreground = Color.black;
    Color background = Color.lightGray;
    String fontName = "serif";
    int fontStyle = Font.PLAIN;
    int fontSize = 12;
}
