/*
 * Supplies the default English texts for the legend package as a ListResourceBundle. A fixed
 * two-column table maps each lookup key to its text, and getContents hands that table to the
 * bundle machinery, which builds its key lookup from it. The numbered keys hold labels for
 * anchors, orientation, alignment and truncation modes. The named keys hold error messages, and a
 * message ending in ": " is meant to have a value appended by the caller.
 */
package com.klg.jclass.util.legend.resources;

import java.util.ListResourceBundle;

public class LocaleInfo extends ListResourceBundle {
    /**
     * Each row is {key, value}, and neither half may be null, because ListResourceBundle rejects
     * null entries when it builds its lookup. Identical texts, such as "Left" under Key11 and
     * Key16, are separate entries, so a translated bundle can word each one differently.
     */
    static final Object[][] strings = {
        { "com.klg.jclass.util.legend.Key1", "Northeast" }, 
        { "com.klg.jclass.util.legend.Key2", "North" }, 
        { "com.klg.jclass.util.legend.Key3", "Northwest" },
        { "com.klg.jclass.util.legend.Key4", "East" }, 
        { "com.klg.jclass.util.legend.Key5", "West" }, 
        { "com.klg.jclass.util.legend.Key6", "Southeast" },
        { "com.klg.jclass.util.legend.Key7", "South" }, 
        { "com.klg.jclass.util.legend.Key8", "Southwest" },
        { "com.klg.jclass.util.legend.Key9", "Horizontal" }, 
        { "com.klg.jclass.util.legend.Key10", "Vertical" },
        { "com.klg.jclass.util.legend.Key11", "Left" }, 
        { "com.klg.jclass.util.legend.Key12", "Center" }, 
        { "com.klg.jclass.util.legend.Key13", "Right" },
        { "com.klg.jclass.util.legend.Key14", "Leading" },
        { "com.klg.jclass.util.legend.Key15", "Trailing" },
        { "com.klg.jclass.util.legend.Key16", "Left" }, 
        { "com.klg.jclass.util.legend.Key17", "Right" },
        { "com.klg.jclass.util.legend.Key18", "Middle" }, 
        { "com.klg.jclass.util.legend.Key19", "End" },
        { "com.klg.jclass.util.legend.Key20", "Leading" }, 
        { "com.klg.jclass.util.legend.Key21", "Trailing" },
        { "com.klg.jclass.util.legend.Key22", "Fixed" }, 
        { "com.klg.jclass.util.legend.Key23", "Actual" },        
        { "invalid_anchor","Invalid Anchor value in JCLegend.  Should be one of NORTH, SOUTH, EAST, WEST, NORTHEAST, SOUTHEAST, NORTHWEST or SOUTHWEST" }, 
        { "invalid_orientation","Invalid value for Orientation in JCLegend.  Should be one of VERTICAL or HORIZONTAL" }, 
        { "invalid_truncate","Invalid truncate mode.  Truncate mode must be oneof: TRUNCATE_LEFT, TRUNCATE_RIGHT, TRUNCATE_MIDDLE or TRUNCATE_END" }, 
        {"invalid_alignment", "Item Text alignment must be oneof: SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT," +"SwingConstants.LEADING, orSwingConstantcs.TRAILING" }, 
        { "invalid_column_index", "Invalid column index value: " }, 
        { "null_graphics", "Graphics object may not be null" }, 
        { "truncate_null_string", "Cannot truncate null string." }, 
        { "invalid_max_item_text_width", "Cannot have maximum item text width less than zero." }
    };
    /**
     * Returns the shared static array itself, not a copy.
     */
    public Object[][] getContents() {
        return strings;
    }
}
