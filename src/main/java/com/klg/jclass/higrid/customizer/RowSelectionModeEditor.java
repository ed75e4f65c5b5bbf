package com.klg.jclass.higrid.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.higrid.HiGrid;

/**
 * Property Editor for JCHiGrid row selection modes.
 */
public class RowSelectionModeEditor extends EnumEditor {

    /**
     * Create a Property Editor for JCHiGrid row selection modes
     */
    public RowSelectionModeEditor() {
	// Each name pairs with the HiGrid constant at the same index, so both arrays must keep one
	// order and length.
	super(new String[] { "ROW_SELECT_ANY", "ROW_SELECT_IN_SAME_LEVEL", "ROW_SELECT_IN_SAME_TABLE" },
	      new int[] { HiGrid.ROW_SELECT_ANY, HiGrid.ROW_SELECT_IN_SAME_LEVEL, HiGrid.ROW_SELECT_IN_SAME_TABLE },
	      "com.klg.jclass.higrid.HiGrid.");
    }
}
