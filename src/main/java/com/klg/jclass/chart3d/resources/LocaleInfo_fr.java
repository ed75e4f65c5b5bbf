/*
 * Supplies French-locale texts for the same keys as LocaleInfo, through ListResourceBundle. Each
 * value here is the English text with the marker "_fr" inserted, so the output shows which strings
 * came from this bundle. When a French locale is requested under the base name, getBundle loads
 * this class with LocaleInfo as its parent, and keys not listed here are answered from the
 * parent's table.
 */
package com.klg.jclass.chart3d.resources;

import java.util.ListResourceBundle;

/**
 * The class name must be the base name plus "_fr", in the same package, for getBundle to find it
 * for locales whose language is French, such as fr_FR. Keys absent from this table come back in
 * English from LocaleInfo. These include "Invalid value. NumLevels must be non-negative.",
 * "Invalid value. Levels array must be strictly increasing!", "Invalid use of JCChart3d within
 * JCServerChart3d!" and the three classpath message lines.
 */
public class LocaleInfo_fr extends ListResourceBundle
{
	/**
	 * Overrides ListResourceBundle
	 */
	protected Object[][] getContents() {
		// Hands ListResourceBundle the strings table as is. The first lookup copies its rows into
		// a map, and the parent LocaleInfo is consulted only when a key misses there. Rows must
		// hold a non-null String key and a non-null value.
		return strings;
	}
	
	/**
	 * When the English text ends in punctuation, the marker goes before it. For example, "Invalid
	 * value. Cannot be null." becomes "Invalid value. Cannot be null_fr.", and "Unknown event
	 * type: " becomes "Unknown event type_fr: ", keeping the trailing colon and space. Keys must
	 * stay identical to those in LocaleInfo, including the double space after "Invalid value." in
	 * the JCChart3d.SURFACE key. A key that differs even slightly is not a translation but a new
	 * key, found only in French locales, while the original key falls back to the English text.
	 * The duplicate "point" key maps to "point_fr" both times.
	 */
	protected Object[][] strings =
	{
		// LOCALIZE THIS
		{ "Invalid value. ", "Invalid value_fr." },

		// LOCALIZE THIS
		{ "Unnamed Data Object", "Unnamed Data Object_fr" },
		
		// LOCALIZE THIS
		{ "Invalid value for elevationDataSource in Chart3dDataView. Unrecognized data model.",
		  "Invalid value. Unrecognized data model_fr." },
		
		// LOCALIZE THIS
		{ "Invalid value.  It must be one of JCChart3d.SURFACE, JCChart3d.BAR, or JCChart3d.SCATTER.",
	      "Invalid value. It must be one of JCChart3d.SURFACE, JCChart3d.BAR, or JCChart3d.SCATTER_fr." },
		      
		// LOCALIZE THIS
		{ "Invalid x or y index", "Invalid x or y index_fr" },
		
		// LOCALIZE THIS
		{ "Invalid value. Cannot be null.",
		  "Invalid value. Cannot be null_fr." },
		 
		// LOCALIZE THIS
		{ "Bad data or index", "Bad data or index_fr" },
		
		// LOCALIZE THIS
		{ "Data and index do not match", "Data and index do not match_fr" },
		
		// LOCALIZE THIS
		{ "Bad series or point value.",
		  "Bad series or point value_fr." },
				  
		// LOCALIZE THIS
		{ "Elevation data and Zone data do not match!",
		  "Elevation data and Zone data do not match_fr!" },

		// LOCALIZE THIS
		{ "Unknown event type: ",
		  "Unknown event type_fr: " },

		// LOCALIZE THIS
		{ "Series number out of range.",
		  "Series number out of range_fr." },
		
		// LOCALIZE THIS
		{ "Invalid value. Must be between 0 and 1000.",
		  "Invalid value. Must be between 0 and 1000_fr." },

		// LOCALIZE THIS
		{ "Invalid value. Should be one of FIXED or HISTOGRAM.",
		  "Invalid value. Should be one of FIXED or HISTOGRAM_fr." },
		
		// LOCALIZE THIS
		{ "AxisId does not match ID of Axis!",
	      "AxisId does not match ID of Axis_fr!" },

		// LOCALIZE THIS
		{ "Invalid value. Array has incorrect length!",
	      "Invalid value. Array has incorrect length_fr!" },

		// LOCALIZE THIS
		{ "JCChart3dCustomizerPage Launch",
	      "JCChart3dCustomizerPage Launch_fr" },

		// LOCALIZE THIS
		{ "Invalid value. Should be one of CONTINUOUS or STEPPED.",
	      "Invalid value. Should be one of CONTINUOUS or STEPPED_fr." },

		// LOCALIZE THIS
		{ "Invalid value. Should be one of RANGE_DATA or RANGE_ALL.",
	      "Invalid value.  Should be one of RANGE_DATA or RANGE_ALL_fr." },

		// LOCALIZE THIS
		{ "Invalid value. Should be one of ZONE_CONTOURS or ZONE_CELLS.",
	      "Invalid value. Should be one of ZONE_CONTOURS, ZONE_CELLS_AVERAGE or ZONE_CELLS_CORNER_fr." },

		// LOCALIZE THIS
		{ "Invalid value. Must be one of NONE, SOLID, PER_25, PER_50, PER_75, HORIZ_STRIPE, VERT_STRIPE, "
		+ "STRIPE_45, STRIPE_135, DIAG_HATCHED, CROSS_HATCHED, CUSTOM_FILL, or CUSTOM_STACK.",
	      "Invalid value. Must be one of NONE, SOLID, PER_25, PER_50, PER_75, HORIZ_STRIPE, VERT_STRIPE, "
		+ "STRIPE_45, STRIPE_135, DIAG_HATCHED, CROSS_HATCHED, CUSTOM_FILL, or CUSTOM_STACK_fr." },

		// LOCALIZE THIS
		{ "Invalid value. Must be one of NONE, SOLID, LONG_DASH, SHORT_DASH, LSL_DASH or DASH_DOT",
	      "Invalid value. Must be one of NONE, SOLID, LONG_DASH, SHORT_DASH, LSL_DASH or DASH_DOT_fr" },
		      
		// LOCALIZE THIS
		{ "Invalid value. Must be positive.", "Invalid value. Must be positive_fr." },
	      
		// LOCALIZE THIS
		{ "Invalid value. Should be one of PREVIEW_CUBE or PREVIEW_FULL.",
	      "Invalid value. Should be one of PREVIEW_CUBE or PREVIEW_FULL_fr." },

		// LOCALIZE THIS
		{ "OK", "OK_fr" },
	    { "JClass Chart3d Properties", "JClass Chart3d Properties_fr" },
		{ "X axis", "X axis_fr" },
		{ "Y axis", "Y axis_fr" },
		{ "Z axis", "Z axis_fr" },
	
		{ "Axis eye", "axis eye_fr" },
		{ "Number of axes", "number of axes_fr" },
		{ "minimum", "minimum_fr" },
		{ "maximum", "maximum_fr" },
		{ "level", "level_fr" },
		{ "parent style", "parent style_fr" },
		{ "draw style", "draw style_fr" },
		{ "series", "series_fr" },
		{ "point", "point_fr" },

		{ "Could not initialize Customizer.", "Could not initialize Customizer_fr." },

		{ "surface", "surface_fr" },
		{ "bar", "bar_fr" },
		{ "scatter", "scatter_fr" },
		{ "last predefined chart type", "last predefined chart type_fr" },
		
		{ "None", "none_fr" },
		{ "Rotate", "rotate_fr" },
		{ "Zoom", "zoom_fr" },
		{ "Translate", "translate_fr" },
		{ "Edit", "edit_fr" },
		{ "Pick", "pick_fr" },
		{ "Scale", "scale_fr" },
		{ "Customize", "customize_fr" },

		{ "Values", "values_fr" },
		{ "Data Labels", "data labels_fr" },
		{ "Value Labels", "value labels_fr" },
		{ "anno rotation default", "default_fr" },
		{ "anno rotation horizontal", "horizontal_fr" },
		{ "anno rotation vertical", "vertical_fr" },

		{ "Shift", "shift_fr" },
		{ "Ctrl", "ctrl_fr" },
		{ "Alt", "alt_fr" },
		{ "Meta", "meta_fr" },
		{ "Modifier", "modifier_fr" },
		{ "left", "left_fr" },
		{ "center", "center_fr" },
		{ "right", "right_fr" },
		{ "leading", "leading_fr" },
		{ "trailing", "trailing_fr" },
		{ "top", "top_fr" },
		{ "bottom", "bottom_fr" },
		
		// Enums
		{ "continuous", "continuous_fr" },
		{ "stepped", "stepped_fr" },
		{ "range all", "all_fr" },
		{ "range data", "data_fr" },
		{ "preview method cube", "cube_fr" },
		{ "preview method full", "full_fr" },
		{ "bar format fixed", "fixed_fr" },
		{ "bar format histogram", "histogram_fr" },
		{ "zone method contours", "contours_fr" },
		{ "zone method cells average", "cells average_fr" },
		{ "zone method cells corner", "cells corner_fr" },
		{ "anti-aliasing default", "default_fr" },
		{ "anti-aliasing on", "on_fr" },
		{ "anti-aliasing off", "off_fr" },
		
		// Fill patterns
		{ "solid", "solid_fr" },
		{ "25 percent", "25 percent_fr" },
		{ "50 percent", "50 percent_fr" },
		{ "75 percent", "75 percent_fr" },
		{ "horizontal stripe", "horizontal stripe_fr" },
		{ "vertical stripe", "vertical stripe_fr" },
		{ "45 degree stripe", "45 degree stripe_fr" },
		{ "135 degree stripe", "135 degree stripe_fr" },
		{ "diagonal hatched", "diagonal hatched_fr" },
		{ "cross hatched", "cross hatched_fr" },
		{ "custom fill", "custom fill_fr" },
		{ "custom stack", "custom stack_fr" },
		{ "image", "image_fr" },
		{ "stacked image", "stacked image_fr" },
		{ "gradient paint", "gradient paint_fr" },

		// Line patterns
		{ "long dash", "long dash_fr" },
		{ "short dash", "short dash_fr" },
		{ "long-short-long dash", "long-short-long dash_fr" },
		{ "dash dot", "dash dot_fr" },
		{ "dotted", "dotted_fr" },
		{ "long dash fine", "long dash fine_fr" },
		{ "short dash fine", "short dash fine_fr" },
		{ "long-short-long dash fine", "long-short-long dash fine_fr" },
		{ "dash dot fine", "dash dot fine_fr" },

		// Line enums
		{ "miter", "miter_fr" },
		{ "bevel", "bevel_fr" },
		{ "round", "round_fr" },
		{ "butt", "butt_fr" },
		{ "square", "square_fr" },

		//Symbols
		{ "dot", "dot_fr" },
		{ "box", "box_fr" },
		{ "triangle", "triangle_fr" },
		{ "diamond", "diamond_fr" },
		{ "star", "star_fr" },
		{ "vertical line", "vertical line_fr" },
		{ "horizontal line", "horizontal line_fr" },
		{ "cross", "cross_fr" },
		{ "circle", "circle_fr" },
		{ "rectangle", "rectangle_fr" },
		
		//Shapes
		{ "sphere", "sphere_fr" },
		{ "cone", "cone_fr" },
		{ "cube", "cube_fr" },
		{ "cylinder", "cylinder_fr" },
		{ "point", "point_fr" },
		{ "tetrahedron", "tetrahedron_fr" }
	};
}
