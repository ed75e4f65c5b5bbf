/*
 * Holds parallel lookup tables for the chart's enumerated properties. In each group, index i of
 * every array describes one choice: the values array gives its int code, and the string arrays
 * give its persisted name and a localized label. The localized arrays are filled by
 * LocaleBundle.string once, when the class is initialized. Only chartType also has a separate XML
 * spelling, and shape adds a class-name table beside its codes.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.BasicStroke;
import java.awt.event.InputEvent;

public class JCChart3dEnumMappings{

    /**
     * Chart type codes run 0 to 2; for example code 1 sits at index 1, giving "BAR" as its name,
     * "Bar" in XML and the label looked up under "bar".
     */
    public static final int[] chartType_values =
    {
		0,
		1,
		2
	};

    public static final String[] chartType_strings =
    {
		"SURFACE",
		"BAR",
		"SCATTER"
	};
    /**
     * Same order as chartType_strings, differing only in letter case.
     */
    public static final String[] chartType_xml_strings =
    {
		"Surface",
		"Bar",
		"Scatter"
	};

    /**
     * Each label is looked up by a key, not by the constant name; keys such as "None" are shared
     * with other groups.
     */
    public static final String[] chartType_i18n_strings =
    {
		LocaleBundle.string("surface"),
		LocaleBundle.string("bar"),
		LocaleBundle.string("scatter")
	};

    /**
     * There are six entries, but NUM_AXES at index 5 carries code 3, the same as AXIS_Z, so code 3
     * alone does not pick one name while each name still has one code.
     */
    public static final int[] axis_id_values =
    {
		0,
		1,
		2,
		3,
		4,
		3
	};

    public static final String[] axis_id_strings =
    {
		"AXIS_NONE",
		"AXIS_X",
		"AXIS_Y",
		"AXIS_Z",
		"AXIS_EYE",
		"NUM_AXES"
	};

    public static final String[] axis_id_i18n_strings =
    {
		LocaleBundle.string("None"),
		LocaleBundle.string("X axis"),
		LocaleBundle.string("Y axis"),
		LocaleBundle.string("Z axis"),
		LocaleBundle.string("Axis eye"),
		LocaleBundle.string("Number of axes")
	};

    /**
     * Codes start at 1, so a code is not its own index: Data_Labels has code 2 at index 1.
     */
    public static final int[] annotationMethod_values =
    {
		1,
		2,
		3
	};

    public static final String[] annotationMethod_strings =
    {
		"Values",
		"Data_Labels",
		"Value_Labels"
	};

    public static final String[] annotationMethod_i18n_strings =
    {
		LocaleBundle.string("Values"),
		LocaleBundle.string("Data Labels"),
		LocaleBundle.string("Value Labels")
	};

    /**
     * Default, Horizontal and Vertical use codes 0 to 2, equal to their indexes.
     */
    public static final int[] annotationRotation_values =
    {
		0,
		1,
		2
	};

    public static final String[] annotationRotation_strings =
    {
		"Default",
		"Horizontal",
		"Vertical"
	};

    public static final String[] annotationRotation_i18n_strings =
    {
		LocaleBundle.string("anno rotation default"),
		LocaleBundle.string("anno rotation horizontal"),
		LocaleBundle.string("anno rotation vertical")
	};

    /**
     * Codes are java.awt.event.InputEvent modifier masks, with 0 for no modifier; "Shift" maps to
     * InputEvent.SHIFT_MASK.
     */
    public static final int[] eventMod_values =
    {
		0,
		InputEvent.CTRL_MASK,
		InputEvent.SHIFT_MASK,
		InputEvent.ALT_MASK,
		InputEvent.META_MASK
	};

    public static final String[] eventMod_strings =
    {
		"None",
		"Ctrl",
		"Shift",
		"Alt",
		"Meta"
	};

    public static final String[] eventMod_i18n_strings =
    {
		LocaleBundle.string("None"),
		LocaleBundle.string("Ctrl"),
		LocaleBundle.string("Shift"),
		LocaleBundle.string("Alt"),
		LocaleBundle.string("Meta")
	};

    /**
     * Codes are not in index order: Left is 2, Center 0, Right 4, Leading 10 and Trailing 11, so
     * finding a code's name means searching for its position.
     */
    public static final int[] halign_values =
    {
		2,
		0,
		4,
		10,
		11
	};

    public static final String[] halign_strings =
    {
		"Left",
		"Center",
		"Right",
		"Leading",
		"Trailing"
	};

    public static final String[] halign_i18n_strings =
    {
		LocaleBundle.string("left"),
		LocaleBundle.string("center"),
		LocaleBundle.string("right"),
		LocaleBundle.string("leading"),
		LocaleBundle.string("trailing")
	};

    /**
     * Vertical alignment follows the same pattern: Top is 1, Center 0, Bottom 3.
     */
    public static final int[] valign_values =
    {
		1,
		0,
		3
	};

    public static final String[] valign_strings =
    {
		"Top",
		"Center",
		"Bottom"
	};

    public static final String[] valign_i18n_strings =
    {
		LocaleBundle.string("top"),
		LocaleBundle.string("center"),
		LocaleBundle.string("bottom")
	};

    /**
     * Two codes, 0 and 1, match Continuous and Stepped.
     */
    public static final int[] layoutStyle_values =
    {
		0,
		1
	};

    public static final String[] layoutStyle_strings =
    {
		"Continuous",
		"Stepped"
	};

    public static final String[] layoutStyle_i18n_strings =
    {
		LocaleBundle.string("continuous"),
		LocaleBundle.string("stepped")
	};

    /**
     * Codes 0 and 1 stand for All and Data; the label keys carry a "range" prefix.
     */
    public static final int[] distributionRange_values =
    {
		0,
		1
	};

    public static final String[] distributionRange_strings =
    {
		"All",
		"Data"
	};

    public static final String[] distributionRange_i18n_strings =
    {
		LocaleBundle.string("range all"),
		LocaleBundle.string("range data")
	};

    /**
     * Preview codes start at 1: Cube is 1, Full is 2.
     */
    public static final int[] previewMethod_values =
    {
		1,
		2
	};

    public static final String[] previewMethod_strings =
    {
		"Cube",
		"Full"
	};

    public static final String[] previewMethod_i18n_strings =
    {
		LocaleBundle.string("preview method cube"),
		LocaleBundle.string("preview method full")
	};

    /**
     * Bar format codes also start at 1: Fixed is 1, Histogram 2.
     */
    public static final int[] barFormat_values =
    {
		1,
		2
	};

    public static final String[] barFormat_strings =
    {
		"Fixed",
		"Histogram"
	};

    public static final String[] barFormat_i18n_strings =
    {
		LocaleBundle.string("bar format fixed"),
		LocaleBundle.string("bar format histogram")
	};

    /**
     * Zone method codes run 1 to 3, for Contours and the two cell modes.
     */
    public static final int[] zoneMethod_values =
    {
		1,
		2,
		3
	};

    public static final String[] zoneMethod_strings =
    {
		"Contours",
		"Cells_Average",
		"Cells_Corner"
	};

    public static final String[] zoneMethod_i18n_strings =
    {
		LocaleBundle.string("zone method contours"),
		LocaleBundle.string("zone method cells average"),
		LocaleBundle.string("zone method cells corner")
	};

    /**
     * There are fourteen entries: codes 0 to 12 match their indexes, then Gradient_Paint at index
     * 13 has code 14.
     */
    public static final int[] fillPattern_values =
    {
		0,
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9,
		10,
		11,
		12,
		14
	};

    public static final String[] fillPattern_strings =
    {
		"None",
		"Solid",
		"Per_25",
		"Per_50",
		"Per_75",
		"Horiz_Stripe",
		"Vert_Stripe",
		"Stripe_45",
		"Stripe_135",
		"Diag_Hatched",
		"Cross_Hatched",
		"Image",
		"Stacked_Image",
		"Gradient_Paint"
	};

    public static final String[] fillPattern_i18n_strings =
    {
		LocaleBundle.string("None"),
		LocaleBundle.string("solid"),
		LocaleBundle.string("25 percent"),
		LocaleBundle.string("50 percent"),
		LocaleBundle.string("75 percent"),
		LocaleBundle.string("horizontal stripe"),
		LocaleBundle.string("vertical stripe"),
		LocaleBundle.string("45 degree stripe"),
		LocaleBundle.string("135 degree stripe"),
		LocaleBundle.string("diagonal hatched"),
		LocaleBundle.string("cross hatched"),
		LocaleBundle.string("image"),
		LocaleBundle.string("stacked image"),
		LocaleBundle.string("gradient paint")
	};

    /**
     * There are eleven entries and no code 6. Up to Dash_Dot at index 5 the code equals the index;
     * from Dotted on it is the index plus one, so Long_Dash_Fine at index 7 has code 8.
     */
    public static final int[] linePattern_values =
    {
		0,
		1,
		2,
		3,
		4,
		5,
		7,
		8,
		9,
		10,
		11
	};

    public static final String[] linePattern_strings =
    {
		"None",
		"Solid",
		"Long_Dash",
		"Short_Dash",
		"LSL_Dash",
		"Dash_Dot",
		"Dotted",
		"Long_Dash_Fine",
		"Short_Dash_Fine",
		"LSL_Dash_Fine",
		"Dash_Dot_Fine"
	};

    public static final String[] linePattern_i18n_strings =
    {
		LocaleBundle.string("None"),
		LocaleBundle.string("solid"),
		LocaleBundle.string("long dash"),
		LocaleBundle.string("short dash"),
		LocaleBundle.string("long-short-long dash"),
		LocaleBundle.string("dash dot"),
		LocaleBundle.string("dotted"),
		LocaleBundle.string("long dash fine"),
		LocaleBundle.string("short dash fine"),
		LocaleBundle.string("long-short-long dash fine"),
		LocaleBundle.string("dash dot fine")
	};

    /**
     * Codes are the java.awt.BasicStroke join constants themselves, so a chosen code can go
     * straight to a BasicStroke.
     */
    public static final int[] lineJoin_values =
    {
		BasicStroke.JOIN_MITER,
		BasicStroke.JOIN_BEVEL,
		BasicStroke.JOIN_ROUND
	};

    public static final String[] lineJoin_strings =
    {
		"Miter",
		"Bevel",
		"Round"
	};

    public static final String[] lineJoin_i18n_strings =
    {
		LocaleBundle.string("miter"),
		LocaleBundle.string("bevel"),
		LocaleBundle.string("round")
	};

    /**
     * Cap codes are likewise BasicStroke.CAP_BUTT, CAP_ROUND and CAP_SQUARE.
     */
    public static final int[] lineCap_values =
    {
		BasicStroke.CAP_BUTT,
		BasicStroke.CAP_ROUND,
		BasicStroke.CAP_SQUARE
	};

    public static final String[] lineCap_strings =
    {
		"Butt",
		"Round",
		"Square"
	};

    public static final String[] lineCap_i18n_strings =
    {
		LocaleBundle.string("butt"),
		LocaleBundle.string("round"),
		LocaleBundle.string("square")
	};

    /**
     * There are twelve shape codes: index 0 (None) is -1 and every other index i has code i - 1,
     * so Box at index 2 has code 1.
     */
    public static final int[] shape_indicies =
    {
		-1,
		0,
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9,
		10
	};

    /**
     * Index 0 holds JCSymbolStyle.NONE; the rest are fully qualified class names in the chart3d
     * shape package, at the same positions as shape_indicies.
     */
    public static final String[] shape_values =
    {
		com.klg.jclass.chart3d.JCSymbolStyle.NONE,
		"com.klg.jclass.chart3d.shape.Dot",
		"com.klg.jclass.chart3d.shape.Box",
		"com.klg.jclass.chart3d.shape.Triangle",
		"com.klg.jclass.chart3d.shape.Diamond",
		"com.klg.jclass.chart3d.shape.Star",
		"com.klg.jclass.chart3d.shape.VerticalLine",
		"com.klg.jclass.chart3d.shape.HorizontalLine",
		"com.klg.jclass.chart3d.shape.Cross",
		"com.klg.jclass.chart3d.shape.Circle",
		"com.klg.jclass.chart3d.shape.Square",
		"com.klg.jclass.chart3d.shape.Rectangle"
	};

    /**
     * Two short names differ from the class names: Vert_Line and Horiz_Line stand for VerticalLine
     * and HorizontalLine.
     */
    public static final String[] shape_strings =
    {
		"None",
		"Dot",
		"Box",
		"Triangle",
		"Diamond",
		"Star",
		"Vert_Line",
		"Horiz_Line",
		"Cross",
		"Circle",
		"Square",
		"Rectangle"
	};

    public static final String[] shape_i18n_strings =
    {
		LocaleBundle.string("None"),
		LocaleBundle.string("dot"),
		LocaleBundle.string("box"),
		LocaleBundle.string("triangle"),
		LocaleBundle.string("diamond"),
		LocaleBundle.string("star"),
		LocaleBundle.string("vertical line"),
		LocaleBundle.string("horizontal line"),
		LocaleBundle.string("cross"),
		LocaleBundle.string("circle"),
		LocaleBundle.string("square"),
		LocaleBundle.string("rectangle")
	};

    /**
     * Anti-aliasing codes run 0 to 2, for Default, On and Off.
     */
    public static final int[] anti_aliasing_values =
    {
		0,
		1,
		2
	};

    public static final String[] anti_aliasing_strings =
    {
		"Default",
		"On",
		"Off"
	};

    public static final String[] anti_aliasing_i18n_strings =
    {
		LocaleBundle.string("anti-aliasing default"),
		LocaleBundle.string("anti-aliasing on"),
		LocaleBundle.string("anti-aliasing off")
	};
}
