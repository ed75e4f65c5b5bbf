/*
 * Supplies the default display texts and error messages for the 3D chart classes as a key/value
 * table read through the standard ResourceBundle mechanism. Callers pass an exact English key and
 * get back the text to show. The table reaches the library through getContents, which
 * ListResourceBundle uses to build its lookup map. As the base bundle of its family, it is also
 * the parent of the locale-specific variant, so any key that LocaleInfo_fr leaves out is answered
 * from here.
 */
package com.klg.jclass.chart3d.resources;

import java.util.ListResourceBundle;

/**
 * Base-name bundle: ResourceBundle.getBundle picks it when no locale-specific class matches, and
 * places it at the end of the parent chain when one does. A lookup for a key found nowhere in the
 * chain ends here with MissingResourceException, and a null key gives NullPointerException. So
 * every key a caller uses must appear in this table, spelled exactly as the caller passes it.
 */
public class LocaleInfo extends ListResourceBundle
{
	/**
	 * Overrides ListResourceBundle
	 */
	protected Object[][] getContents() {
		// Returns the strings array itself, not a copy. ListResourceBundle calls this once, on
		// first use, and copies the rows into its own map, so changing strings afterwards has no
		// effect on lookups. Each row must be a two-element array: a non-null String key followed
		// by a non-null value, or loading the map throws.
		return strings;
	}
	
	/**
	 * Each row pairs a lookup key with its display text, and the key is matched character for
	 * character, so it need not equal the value. For example, the key with two spaces after
	 * "Invalid value." yields single-spaced text, "None" yields "none", "anno rotation default"
	 * yields "default", and the ZONE_CONTOURS or ZONE_CELLS key yields text that names three
	 * options. The key "point" appears twice with the same text, so either row gives "point".
	 * Entries such as "Unknown event type: " end with a space so that text appended after them
	 * stays separated. The three classpath lines are separate keys and are fetched one by one.
	 */
	protected Object[][] strings =
	{
		// LOCALIZE THIS
		{ "Invalid value. ", "Invalid value. " },

		// LOCALIZE THIS
		{ "Unnamed Data Object", "Unnamed Data Object" },
		
		// LOCALIZE THIS
		{ "Invalid value for elevationDataSource in Chart3dDataView. Unrecognized data model.",
		  "Invalid value. Unrecognized data model." },
		
		// LOCALIZE THIS
		{ "Invalid value.  It must be one of JCChart3d.SURFACE, JCChart3d.BAR, or JCChart3d.SCATTER.",
	      "Invalid value. It must be one of JCChart3d.SURFACE, JCChart3d.BAR, or JCChart3d.SCATTER." },
		      
		// LOCALIZE THIS
		{ "Invalid x or y index", "Invalid x or y index" },
		
		// LOCALIZE THIS
		{ "Invalid value. Cannot be null.",
		  "Invalid value. Cannot be null." },
		 
		// LOCALIZE THIS
		{ "Bad data or index", "Bad data or index" },
		
		// LOCALIZE THIS
		{ "Data and index do not match", "Data and index do not match" },
		
		// LOCALIZE THIS
		{ "Bad series or point value.",
		  "Bad series or point value." },
				  
		// LOCALIZE THIS
		{ "Elevation data and Zone data do not match!",
		  "Elevation data and Zone data do not match!" },

		// LOCALIZE THIS
		{ "Unknown event type: ",
		  "Unknown event type: " },

		// LOCALIZE THIS
		{ "Series number out of range.",
		  "Series number out of range." },
		
		// LOCALIZE THIS
		{ "Invalid value. Must be between 0 and 1000.",
		  "Invalid value. Must be between 0 and 1000." },

		// LOCALIZE THIS
		{ "Invalid value. Should be one of FIXED or HISTOGRAM.",
		  "Invalid value. Should be one of FIXED or HISTOGRAM." },
		
		// LOCALIZE THIS
		{ "AxisId does not match ID of Axis!",
	      "AxisId does not match ID of Axis!" },

		// LOCALIZE THIS
		{ "Invalid value. Array has incorrect length!",
	      "Invalid value. Array has incorrect length!" },

		// LOCALIZE THIS
		{ "JCChart3dCustomizerPage Launch",
	      "JCChart3dCustomizerPage Launch" },

		// LOCALIZE THIS
		{ "Invalid value. Should be one of CONTINUOUS or STEPPED.",
	      "Invalid value. Should be one of CONTINUOUS or STEPPED." },

		// LOCALIZE THIS
		{ "Invalid value. Should be one of RANGE_DATA or RANGE_ALL.",
	      "Invalid value.  Should be one of RANGE_DATA or RANGE_ALL." },

		// LOCALIZE THIS
		{ "Invalid value. Should be one of ZONE_CONTOURS or ZONE_CELLS.",
	      "Invalid value. Should be one of ZONE_CONTOURS, ZONE_CELLS_AVERAGE or ZONE_CELLS_CORNER." },

		// LOCALIZE THIS
		{ "Invalid value. Must be one of NONE, SOLID, PER_25, PER_50, PER_75, HORIZ_STRIPE, VERT_STRIPE, "
		+ "STRIPE_45, STRIPE_135, DIAG_HATCHED, CROSS_HATCHED, CUSTOM_FILL, or CUSTOM_STACK.",
	      "Invalid value. Must be one of NONE, SOLID, PER_25, PER_50, PER_75, HORIZ_STRIPE, VERT_STRIPE, "
		+ "STRIPE_45, STRIPE_135, DIAG_HATCHED, CROSS_HATCHED, CUSTOM_FILL, or CUSTOM_STACK." },

		// LOCALIZE THIS
		{ "Invalid value. Must be one of NONE, SOLID, LONG_DASH, SHORT_DASH, LSL_DASH or DASH_DOT",
	      "Invalid value. Must be one of NONE, SOLID, LONG_DASH, SHORT_DASH, LSL_DASH or DASH_DOT" },
		      
		// LOCALIZE THIS
		{ "Invalid value. Must be positive.", "Invalid value. Must be positive." },
	      
		// LOCALIZE THIS
		{ "Invalid value. Should be one of PREVIEW_CUBE or PREVIEW_FULL.",
	      "Invalid value. Should be one of PREVIEW_CUBE or PREVIEW_FULL." },

		// LOCALIZE THIS
		{ "Invalid value. NumLevels must be non-negative.",
	      "Invalid value. NumLevels must be non-negative." },

		// LOCALIZE THIS
		{ "Invalid value. Levels array must be strictly increasing!",
	      "Invalid value. Levels array must be strictly increasing!" },

		// LOCALIZE THIS
		{ "Invalid use of JCChart3d within JCServerChart3d!",
		  "Invalid use of JCChart3d within JCServerChart3d!" },

		// LOCALIZE THIS
		{ "It is not recommended that JCServerChart3d and", "It is not recommended that JCServerChart3d and" },
		
		// LOCALIZE THIS
		{ "JCChart3d jars be on the same classpath, but if", "JCChart3d jars be on the same classpath, but if" },
		
		// LOCALIZE THIS
		{ "they must, the JCServerChart3d jar must be first.", "they must, the JCServerChart3d jar must be first." },

		// LOCALIZE THIS
		{ "OK", "OK" },
	    { "JClass Chart3d Properties", "JClass Chart3d Properties" },
		{ "X axis", "X axis" },
		{ "Y axis", "Y axis" },
		{ "Z axis", "Z axis" },
	
		{ "Axis eye", "axis eye" },
		{ "Number of axes", "number of axes" },
		{ "minimum", "minimum" },
		{ "maximum", "maximum" },
		{ "level", "level" },
		{ "parent style", "parent style" },
		{ "draw style", "draw style" },
		{ "series", "series" },
		{ "point", "point" },

		{ "Could not initialize Customizer.", "Could not initialize Customizer." },

		{ "surface", "surface" },
		{ "bar", "bar" },
		{ "scatter", "scatter" },
		{ "last predefined chart type", "last predefined chart type" },
		
		{ "None", "none" },
		{ "Rotate", "rotate" },
		{ "Zoom", "zoom" },
		{ "Translate", "translate" },
		{ "Edit", "edit" },
		{ "Pick", "pick" },
		{ "Scale", "scale" },
		{ "Customize", "customize" },

		{ "Values", "values" },
		{ "Data Labels", "data labels" },
		{ "Value Labels", "value labels" },
		{ "anno rotation default", "default" },
		{ "anno rotation horizontal", "horizontal" },
		{ "anno rotation vertical", "vertical" },

		{ "Shift", "shift" },
		{ "Ctrl", "ctrl" },
		{ "Alt", "alt" },
		{ "Meta", "meta" },
		{ "Modifier", "modifier" },
		{ "left", "left" },
		{ "center", "center" },
		{ "right", "right" },
		{ "leading", "leading" },
		{ "trailing", "trailing" },
		{ "top", "top" },
		{ "bottom", "bottom" },
		
		// Enums
		{ "continuous", "continuous" },
		{ "stepped", "stepped" },
		{ "range all", "all" },
		{ "range data", "data" },
		{ "preview method cube", "cube" },
		{ "preview method full", "full" },
		{ "bar format fixed", "fixed" },
		{ "bar format histogram", "histogram" },
		{ "zone method contours", "contours" },
		{ "zone method cells average", "cells average" },
		{ "zone method cells corner", "cells corner" },
		{ "anti-aliasing default", "default" },
		{ "anti-aliasing on", "on" },
		{ "anti-aliasing off", "off" },
		
		// Fill patterns
		{ "solid", "solid" },
		{ "25 percent", "25 percent" },
		{ "50 percent", "50 percent" },
		{ "75 percent", "75 percent" },
		{ "horizontal stripe", "horizontal stripe" },
		{ "vertical stripe", "vertical stripe" },
		{ "45 degree stripe", "45 degree stripe" },
		{ "135 degree stripe", "135 degree stripe" },
		{ "diagonal hatched", "diagonal hatched" },
		{ "cross hatched", "cross hatched" },
		{ "custom fill", "custom fill" },
		{ "custom stack", "custom stack" },
		{ "image", "image" },
		{ "stacked image", "stacked image" },
		{ "gradient paint", "gradient paint" },

		// Line patterns
		{ "long dash", "long dash" },
		{ "short dash", "short dash" },
		{ "long-short-long dash", "long-short-long dash" },
		{ "dash dot", "dash dot" },
		{ "dotted", "dotted" },
		{ "long dash fine", "long dash fine" },
		{ "short dash fine", "short dash fine" },
		{ "long-short-long dash fine", "long-short-long dash fine" },
		{ "dash dot fine", "dash dot fine" },

		// Line enums
		{ "miter", "miter" },
		{ "bevel", "bevel" },
		{ "round", "round" },
		{ "butt", "butt" },
		{ "square", "square" },

		//Symbols
		{ "dot", "dot" },
		{ "box", "box" },
		{ "triangle", "triangle" },
		{ "diamond", "diamond" },
		{ "star", "star" },
		{ "vertical line", "vertical line" },
		{ "horizontal line", "horizontal line" },
		{ "cross", "cross" },
		{ "circle", "circle" },
		{ "rectangle", "rectangle" },
		
		//Shapes
		{ "sphere", "sphere" },
		{ "cone", "cone" },
		{ "cube", "cube" },
		{ "cylinder", "cylinder" },
		{ "point", "point" },
		{ "tetrahedron", "tetrahedron" }
	};
}
