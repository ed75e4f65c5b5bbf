/*
 * Holds the default English text for the chart beans as a ListResourceBundle, where each row pairs
 * a string key of the form com.klg.jclass.chart.beans.KeyNNN with its display text. ResourceBundle
 * lookup calls getContents and builds its key map from these rows. A locale-specific subclass,
 * named as the class comment describes, supplies its own rows, and the standard getBundle chain
 * makes this bundle the parent consulted for any key that subclass lacks. Editors read these
 * values through JCChartBeanBundle.string. For example, View3DEditor takes its depth, elevation
 * and rotation labels, check box text, hint line and painted prompt from Key158 through Key163.
 */
package com.klg.jclass.chart.beans.resources;

import java.util.ListResourceBundle;

/**
 * Default strings for the JClass Chart beans.
 *
 * A localized version is a class named LocaleInfo_xx, where "xx" is the
 * two-character ISO language code, implementing getContents().
 */
public class LocaleInfo extends ListResourceBundle {

    /**
     * Each row must be a two-element array whose first element is a String key. ListResourceBundle
     * uses the first element as the key and the second as the value, and it throws
     * NullPointerException while loading if either one is null. Keys are matched exactly, so
     * asking the standard getString or getObject for a key that is not present throws
     * MissingResourceException unless a parent bundle has it. The outer array is static and final,
     * but its rows are not, so one set of rows is shared by every instance of this class and by
     * any code that changes them. Key227 and Key251 each hold two lines, each beginning with a
     * hash sign and joined by a newline escape, so any component that displays them must cope with
     * the embedded line break. Editing a value here changes the default text everywhere the key is
     * read, while a localized subclass keeps its own wording for the keys it defines.
     */
    static final Object[][] strings = {
	{"com.klg.jclass.chart.beans.Key158", "Depth:" },
	{"com.klg.jclass.chart.beans.Key159", "Elevation:" },
	{"com.klg.jclass.chart.beans.Key160", "Rotation:" },
	{"com.klg.jclass.chart.beans.Key161", "Change Depth" },
	{"com.klg.jclass.chart.beans.Key162", "Drag mouse to set Depth or Elevation and Rotation." },
	{"com.klg.jclass.chart.beans.Key163", "Click to edit..." },
	{"com.klg.jclass.chart.beans.Key164", "Outline Style" },
	{"com.klg.jclass.chart.beans.Key171", "Load data from a file" },
	{"com.klg.jclass.chart.beans.Key172", "Edit data in the text area" },
	{"com.klg.jclass.chart.beans.Key173", "File Location" },
	{"com.klg.jclass.chart.beans.Key174", "Axis Orientation" },
	{"com.klg.jclass.chart.beans.Key175", "Origin Base" },
	{"com.klg.jclass.chart.beans.Key176", "Y Axis Angle" },
	{"com.klg.jclass.chart.beans.Key177", "Angle Unit" },
	{"com.klg.jclass.chart.beans.Key178", "Half Range" },
	{"com.klg.jclass.chart.beans.Key179", "Circular Radar Grid" },
	{"com.klg.jclass.chart.beans.Key180", "Degrees" },
	{"com.klg.jclass.chart.beans.Key181", "Radians" },
	{"com.klg.jclass.chart.beans.Key182", "Gradians" },
	{"com.klg.jclass.chart.beans.Key183", "Disabled" },
	{"com.klg.jclass.chart.beans.Key184", "Appearance Properties" },
	{"com.klg.jclass.chart.beans.Key185", "Background Color" },
	{"com.klg.jclass.chart.beans.Key186", "..." },
	{"com.klg.jclass.chart.beans.Key187", "Foreground Color" },
	{"com.klg.jclass.chart.beans.Key188", "Border" },
	{"com.klg.jclass.chart.beans.Key189", "Type" },
	{"com.klg.jclass.chart.beans.Key190", "Width" },
	{"com.klg.jclass.chart.beans.Key191", "Visible" },
	{"com.klg.jclass.chart.beans.Key192", "Axis Bounding Box" },
	{"com.klg.jclass.chart.beans.Key193", "Border types limited" },
	{"com.klg.jclass.chart.beans.Key194", "That border type is only available in the full version." },
	{"com.klg.jclass.chart.beans.Key195", "Axis Annotation Properties" },
	{"com.klg.jclass.chart.beans.Key196", "Font" },
	{"com.klg.jclass.chart.beans.Key197", "Name" },
	{"com.klg.jclass.chart.beans.Key198", "Style" },
	{"com.klg.jclass.chart.beans.Key199", "Size" },
	{"com.klg.jclass.chart.beans.Key200", "Method" },
	{"com.klg.jclass.chart.beans.Key201", "Rotation" },
	{"com.klg.jclass.chart.beans.Key202", "Gap" },
	{"com.klg.jclass.chart.beans.Key203", "Time Label annotations limited" },
	{"com.klg.jclass.chart.beans.Key204", "Time Labels are only available in the full version." },
	{"com.klg.jclass.chart.beans.Key205", "Axis Grid Properties" },
	{"com.klg.jclass.chart.beans.Key206", "Color" },
	{"com.klg.jclass.chart.beans.Key207", "Pattern" },
	{"com.klg.jclass.chart.beans.Key208", "Spacing" },
	{"com.klg.jclass.chart.beans.Key209", "Grid Color" },
	{"com.klg.jclass.chart.beans.Key210", "Miscellaneous Axis Properties" },
	{"com.klg.jclass.chart.beans.Key211", "Editable" },
	{"com.klg.jclass.chart.beans.Key212", "Logarithmic" },
	{"com.klg.jclass.chart.beans.Key213", "Axis Orientation Properties" },
	{"com.klg.jclass.chart.beans.Key214", "Other Axis" },
	{"com.klg.jclass.chart.beans.Key215", "None" },
	{"com.klg.jclass.chart.beans.Key216", "Axis Origin Properties" },
	{"com.klg.jclass.chart.beans.Key217", "Origin Location" },
	{"com.klg.jclass.chart.beans.Key218", "Origin Placement" },
	{"com.klg.jclass.chart.beans.Key219", "default" },
	{"com.klg.jclass.chart.beans.Key220", "All origin properties are limited" },
	{"com.klg.jclass.chart.beans.Key221", "Axis Placement Properties" },
	{"com.klg.jclass.chart.beans.Key222", "Placement" },
	{"com.klg.jclass.chart.beans.Key223", "Anchor Axis" },
	{"com.klg.jclass.chart.beans.Key224", "Anchor Location" },
	{"com.klg.jclass.chart.beans.Key225", "Placement values are limited" },
	{"com.klg.jclass.chart.beans.Key226", "That placement option is only available in the full version." },
	{"com.klg.jclass.chart.beans.Key227", "# Enter a list of Value,Label pairs\n# Values must be X values of data" },
	{"com.klg.jclass.chart.beans.Key228", "Axis Point Label Annotation List" },
	{"com.klg.jclass.chart.beans.Key229", "Axis Relationship Properties" },
	{"com.klg.jclass.chart.beans.Key230", "Originator" },
	{"com.klg.jclass.chart.beans.Key231", "Multiplier" },
	{"com.klg.jclass.chart.beans.Key232", "Constant" },
	{"com.klg.jclass.chart.beans.Key233", "All relationship properties are limited" },
	{"com.klg.jclass.chart.beans.Key234", "That relationship property is only available in the full version." },
	{"com.klg.jclass.chart.beans.Key235", "Axis Scale Properties" },
	{"com.klg.jclass.chart.beans.Key236", "Axis Scale" },
	{"com.klg.jclass.chart.beans.Key237", "Annotation Scale" },
	{"com.klg.jclass.chart.beans.Key238", "Min" },
	{"com.klg.jclass.chart.beans.Key239", "Max" },
	{"com.klg.jclass.chart.beans.Key240", "Num Spacing" },
	{"com.klg.jclass.chart.beans.Key241", "Tick Spacing" },
	{"com.klg.jclass.chart.beans.Key242", "Precision" },
	{"com.klg.jclass.chart.beans.Key243", "TickSpacing and Precision properties are limited" },
	{"com.klg.jclass.chart.beans.Key244", "That scale property is only available in the full version." },
	{"com.klg.jclass.chart.beans.Key245", "Axis Time Label Annotation Properties" },
	{"com.klg.jclass.chart.beans.Key246", "Time Base" },
	{"com.klg.jclass.chart.beans.Key247", "Time Format" },
	{"com.klg.jclass.chart.beans.Key248", "Time Unit" },
	{"com.klg.jclass.chart.beans.Key249", "Axis Title Properties" },
	{"com.klg.jclass.chart.beans.Key250", "Text" },
	{"com.klg.jclass.chart.beans.Key251", "# Enter a list of Value,Label pairs\n# e.g. 1.0, This Label" },
	{"com.klg.jclass.chart.beans.Key252", "Axis Value Label Annotation List" },
	{"com.klg.jclass.chart.beans.Key253", "Some properties disabled." },
	{"com.klg.jclass.chart.beans.Key254", "Legend Properties" },
	{"com.klg.jclass.chart.beans.Key255", "Orientation" },
	{"com.klg.jclass.chart.beans.Key256", "Anchor" },
	{"com.klg.jclass.chart.beans.Key257", "Data Chart Properties" },
	{"com.klg.jclass.chart.beans.Key258", "Chart Type" },
	{"com.klg.jclass.chart.beans.Key259", "X Axis" },
	{"com.klg.jclass.chart.beans.Key260", "Y Axis" },
	{"com.klg.jclass.chart.beans.Key261", "Secondary axes limited." },
	{"com.klg.jclass.chart.beans.Key262", "Secondary axes are only available in the full version." },
	{"com.klg.jclass.chart.beans.Key263", "Miscellaneous Data Properties" },
	{"com.klg.jclass.chart.beans.Key264", "Visible In Legend" },
	{"com.klg.jclass.chart.beans.Key265", "Draw On Front Plane" },
	{"com.klg.jclass.chart.beans.Key266", "Automatic Labelling" },
	{"com.klg.jclass.chart.beans.Key267", "Automatic labelling is limited." },
	{"com.klg.jclass.chart.beans.Key268", "The automatic labelling option is only available in the full version." },
	{"com.klg.jclass.chart.beans.Key269", "Data Source" },
	{"com.klg.jclass.chart.beans.Key270", "Title Properties" },
	{"com.klg.jclass.chart.beans.Key271", "Alignment" },
	{"com.klg.jclass.chart.beans.Key272", "Text Properties" },
	{"com.klg.jclass.chart.beans.Key273", "Trigger Properties" },
	{"com.klg.jclass.chart.beans.Key274", "Modifier" },
	{"com.klg.jclass.chart.beans.Key275", "Action" },
	{"com.klg.jclass.chart.beans.Key276", "Shift" },
	{"com.klg.jclass.chart.beans.Key277", "Ctrl" },
	{"com.klg.jclass.chart.beans.Key278", "Alt" },
	{"com.klg.jclass.chart.beans.Key279", "Meta" },
	{"com.klg.jclass.chart.beans.Key280", "Allow User Changes" },
	{"com.klg.jclass.chart.beans.Key281", "Ctrl, Alt, and Meta triggers are limited." },
	{"com.klg.jclass.chart.beans.Key282", "That trigger action is only available in the full version." },
	{"com.klg.jclass.chart.beans.Key283", "RGB Color" },
	{"com.klg.jclass.chart.beans.Key284", "OK" },
	{"com.klg.jclass.chart.beans.Key285", "Cancel" },
	{"com.klg.jclass.chart.beans.Key286", "Feature Disabled" },
	{"com.klg.jclass.chart.beans.Key287", "Data View #" },
	{"com.klg.jclass.chart.beans.Key288", "Axes" },
	{"com.klg.jclass.chart.beans.Key289", "Data Views" },
	{"com.klg.jclass.chart.beans.Key290", "Legend" },
	{"com.klg.jclass.chart.beans.Key291", "Footer" },
	{"com.klg.jclass.chart.beans.Key292", "Header" },
	{"com.klg.jclass.chart.beans.Key293", "ChartArea" },
	{"com.klg.jclass.chart.beans.Key294", "Chart" },
	{"com.klg.jclass.chart.beans.Key295", "PlotArea" },
	{"com.klg.jclass.chart.beans.Key296", "That origin property is only available in the full version." },
	{"com.klg.jclass.chart.beans.Key297", "Join" },
	{"com.klg.jclass.chart.beans.Key298", "Cap" },
	{"com.klg.jclass.chart.beans.Key299", "Opaque" }
    };

    /**
     * ListResourceBundle declares this method abstract and calls it the first time it needs a
     * value. It builds its lookup table from the returned rows once and caches it, so this bundle
     * instance does not see changes made to the array after that first lookup. A localized
     * subclass overrides this method to return its own rows instead.
     */
    public Object[][] getContents() {
	// Returns the shared static array itself, not a copy, so every LocaleInfo instance, and any
	// subclass that does not override getContents, reports the same rows.
	return strings;
    }
}
