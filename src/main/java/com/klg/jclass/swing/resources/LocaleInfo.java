/*
 * Supplies the locale data that ResourceBundle.getBundle loads by this class's name: a table of
 * bean property entries returned by getItems, which overrides the base class method, and a table
 * of message rows returned by getContents. Both getters hand back their arrays directly, so
 * editing either table changes what callers receive with no other code involved. Each message key
 * equals a LocaleBundle constant, which is how LocaleBundle.string() finds its text here.
 */
package com.klg.jclass.swing.resources;

import com.klg.jclass.beans.AbstractBeanLocaleInfo;

public class LocaleInfo extends AbstractBeanLocaleInfo {
    /**
     * Each Item is built from three strings: the same property name twice, then a short English
     * description. getItems returns the entries in this order.
     */
    protected Item[] items = {
	new Item("frameManipulationStyle", "frameManipulationStyle", "Property that controls the style in which internal frames are resized and dragged"),
	new Item("InternalFrame", "InternalFrame", "WindowListener for Internal Frames"),
	new Item("selectionForeground", "selectionForeground", "Selection foreground"),
	new Item("selectionBackground", "selectionBackground", "Selection background"),
	new Item("prototypeCellValue", "prototypeCellValue", "Prototype cell value"),
	new Item("fixedCellWidth", "fixedCellWidth", "Fixed cell width"),
	new Item("fixedCellHeight", "fixedCellHeight", "Fixed cell height"),
	new Item("model", "model", "Model"),
    };

    protected Item[] getItems() {
        return items;
    }

    /**
     * Each row is a key and the text returned for it, and the key must match a LocaleBundle
     * constant exactly. Most values repeat their key, but the calendar type and switch policy
     * values each have one space fewer than their keys. Only the second element of a row is what
     * callers receive, so the two can differ freely.
     */
    public static final Object[][] strings = {
	{ "JCWizardPages Do Not Support a Progress List", "JCWizardPages Do Not Support a Progress List" },
	{ "Trying to restore the wrong container",        "Trying to restore the wrong container"        },
	
	{ "Invalid parameter: ",      "Invalid parameter: "      },
	{ "Add selected",             "Add selected"             },
	{ "Add all",                  "Add all"                  },
	{ "Remove selected",          "Remove selected"          },
	{ "Remove all",               "Remove all"               },
	{ ", the list is: ",          ", the list is: "          },
	{ "Cannot add to layout: constraint must be a string or null",
	  "Cannot add to layout: constraint must be a string or null"},
	{ "Cannot add to layout: unknown constraint: ",
	  "Cannot add to layout: unknown constraint: "               },
	
	{ "JCPopupCalendar is incompatible with JDKs prior to 1.4.0",
	  "JCPopupCalendar is incompatible with JDKs prior to 1.4.0"},
	{ "Bad calendar type.  Must be one of JCPopupCalendar.DATE_TIME or JCPopupCalendar.DATE",
	  "Bad calendar type. Must be one of JCPopupCalendar.DATE_TIME or JCPopupCalendar.DATE"},
	{ "Switch types",             "Switch types"             },
	{ "Object must be of type Date",
	  "Object must be of type Date"                          },
	{ "Format cannot be null",    "Format cannot be null"    },

	{ "Image could not be found: ", "Image could not be found: " },
	{ "Image specified is invalid.", "Image specified is invalid."},

	{ "TreeTableModel MUST implement both javax.swing.tree.TreeModel and\n"
		+ "\tjavax.swing.table.TableModel",
	   "TreeTableModel MUST implement both javax.swing.tree.TreeModel and\n"
		+ "\tjavax.swing.table.TableModel",
	},
	{ "Invalid switch policy.  Must be one of: SWITCH_VIEW_NEVER,  SWITCH_VIEW_TO_TABLE_ON_SORT, " +
	  "SWITCH_VIEW_ON_ICON_ONLY, or SWITCH_BUTTON_DONT_SHOW", 
		  "Invalid switch policy.  Must be one of: SWITCH_VIEW_NEVER, " +
		  "SWITCH_VIEW_TO_TABLE_ON_SORT, " +
		  "SWITCH_VIEW_ON_ICON_ONLY, or " +
		  "SWITCH_BUTTON_DONT_SHOW",
	},
	{ "Icon cannot be null.", "Icon cannot be null." },
	{ "View must be one of JCTreeTable.TREE or JCTreeTable.Table",
	  "View must be one of JCTreeTable.TREE or JCTreeTable.Table",
	},

        { "Content pane must be non-null",
	  "Content pane must be non-null",
        },
    };


    /**
     * Returns the shared static array itself rather than a copy, so every instance exposes the
     * same rows.
     */
    public Object[][] getContents(){
	return strings;
    }
};
