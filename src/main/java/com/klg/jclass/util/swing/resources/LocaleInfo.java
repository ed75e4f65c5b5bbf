/*
 * Default resource bundle of user-facing messages for the Swing utility classes. Each entry pairs
 * a lookup key with its display text, and here every text is identical to its key, so a lookup
 * returns the English message itself. ListResourceBundle calls getContents to build its key table,
 * so keys must stay unique and non-null.
 */
package com.klg.jclass.util.swing.resources;

import java.util.ListResourceBundle;

public class LocaleInfo extends ListResourceBundle {
	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public Object[][] getContents() {
		return strings;
	}

	/**
	 * Keys are the literal English messages, so a translated bundle must repeat each key exactly
	 * as written, including spacing. The trailing space after the colon in the index message is
	 * part of both key and text.
	 */
	static final Object[][] strings = {
		{ "ArrowIcon's direction must be one of UP or DOWN.", "ArrowIcon's direction must be one of UP or DOWN." },
		{ "KeyColumns must by non-null and non-empty", "KeyColumns must by non-null and non-empty" },
		{ "SortOrder must be one of FORWARD or REVERSE", "SortOrder must be one of FORWARD or REVERSE" },
		{ "Sorting column number is less than 0", "Sorting column number is less than 0" },
		{ "Incorrect value; use one of: SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT", "Incorrect value; use one of: SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT" },
		{ "Incorrect value; use one of: SwingConstants.LEFT, SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM, SwingConstants.RIGHT", "Incorrect value; use one of: SwingConstants.LEFT, SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM, SwingConstants.RIGHT" },
		{ "Incorrect value; use one of: SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM", "Incorrect value; use one of: SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM" },
		{ "Progress...", "Progress..." },
		{ "Cancel", "Cancel" },
		{ "Column model incompatible with JCSortableTable.  Use createSortableTableColumn() to create table columns.", "Column model incompatible with JCSortableTable.  Use createSortableTableColumn() to create table columns." },
		{ "TableModel is not an instance of JCRowSortTableModel", "TableModel is not an instance of JCRowSortTableModel" },
		{ "Sort cannot be performed while a cell is editing.", "Sort cannot be performed while a cell is editing." },
		{ "Selected Index out of bounds: ", "Selected Index out of bounds: " },
		{ "Cannot use this method with a non-Mutable data model.", "Cannot use this method with a non-Mutable data model." },
		{ "operation must be one of INTEGER or FLOATING_POINT", "operation must be one of INTEGER or FLOATING_POINT" },
		{ "Value for JCSpinNumberBox must be of type Number", "Value for JCSpinNumberBox must be of type Number" },
		{ "Min must be less than Max", "Min must be less than Max" },
		{ "NumberFormat must be non-null", "NumberFormat must be non-null" },
		{ "Bad horizontal alignment value", "Bad horizontal alignment value" }
	};

}
