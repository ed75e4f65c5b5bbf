package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.GridScrollbar;

/**
 * Property Editor for the display of the JCHiGrid horizontal scrollbar.
 */
public class HorizontalScrollbarDisplayEditor extends EnumEditor {

    /**
     * Create a Property Editor for the display of the JCHiGrid horizontal scrollbar
     */
    public HorizontalScrollbarDisplayEditor() {
	// The names and the GridScrollbar constants pair up by position, so both arrays must keep the
	// same length and order.
	super(new String[] { "DISPLAY_AS_NEEDED", "DISPLAY_ALWAYS", "DISPLAY_NEVER" },
	      new int[] { GridScrollbar.DISPLAY_AS_NEEDED, GridScrollbar.DISPLAY_ALWAYS, GridScrollbar.DISPLAY_NEVER },
	      "com.klg.jclass.higrid.GridScrollbar.");
    }
}
