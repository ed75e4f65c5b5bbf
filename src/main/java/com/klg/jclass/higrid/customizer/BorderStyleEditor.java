package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.HiGridBorder;

/**
 * Property Editor for JCHiGrid border styles.
 */
public class BorderStyleEditor extends EnumEditor {

    /**
     * Create a Property Editor for JCHiGrid border styles
     */
    public BorderStyleEditor() {
	// Strings and values from HiGridBorder are passed side by side, paired by position.
	super(HiGridBorder.border_strings, HiGridBorder.border_values,
	      "com.klg.jclass.higrid.HiGridBorder.");
    }
}
