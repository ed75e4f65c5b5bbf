package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.HiGrid;

/**
 * Property Editor for JCHiGrid print formats.
 */
public class PrintFormatEditor extends EnumEditor {

    /**
     * Create a Property Editor for JCHiGrid print formats
     */
    public PrintFormatEditor() {
	// Each name sits at the same index as its HiGrid constant, so both arrays must keep one order
	// and length.
	super(new String[] { "PRINT_AS_DISPLAYED", "PRINT_AS_EXPANDED", "PRINT_EXPAND_ALL" },
	      new int[] { HiGrid.PRINT_AS_DISPLAYED, HiGrid.PRINT_AS_EXPANDED, HiGrid.PRINT_EXPAND_ALL },
	      "com.klg.jclass.higrid.HiGrid.");
    }
}
