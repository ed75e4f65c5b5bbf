/*
 * Holds lookup tables that tie each chart setting's integer codes to names. For each setting there
 * is a values array, a names array, often an XML-name array, and a localized display array, and
 * entries at the same index describe the same choice. The class declares no methods; callers read
 * the public arrays directly. The localized arrays are filled once, when the class is initialized,
 * by one JCChartBundle.string call per entry. Codes are often out of ascending order, so a code
 * has to be found by scanning its values array rather than by using it as an index.
 */
package com.klg.jclass.chart;

/**
 * Each field's final fixes only the array reference. Storing into an element changes that table
 * for every reader of this class, and the parallel arrays then no longer agree.
 */
public class JCChartEnumMappings
{
	/**
	 * Holds fourteen chart kinds. Index and code part ways after index 1. BAR sits at index 4 with
	 * code 9, and code 2 belongs to POLAR at index 10. To name code 9, scan this array for 9, get
	 * index 4, then read chartType_strings[4].
	 */
	public static final int[] chartType_values = new int[] { 0, 1, 8, 12, 9, 10, 11, 5, 6, 7, 2, 3, 4, 13 };
	public static final String chartType_strings[] = new String[] { "PLOT", "SCATTER_PLOT", "AREA", "STACKING_AREA", "BAR", "STACKING_BAR", "PIE", "HILO", "HILO_OPEN_CLOSE", "CANDLE", "POLAR", "RADAR", "AREA_RADAR", "TIMELINE" };
	/**
	 * Uses mixed-case, underscore-separated forms in the same order as chartType_strings, so HILO
	 * at index 7 pairs with Hi_Lo.
	 */
	public static final String chartType_xml_strings[] = new String[] { "Plot", "Scatter_Plot", "Area", "Stacking_Area", "Bar", "Stacking_Bar", "Pie", "Hi_Lo", "Hi_Lo_Open_Close", "Candle", "Polar", "Radar", "Area_Radar", "Timeline" };
	/**
	 * Each entry is computed once during class initialization. Whatever JCChartBundle.string
	 * returns then stays fixed; the array is not rebuilt if the locale changes later.
	 */
	public static final String chartType_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key188"), JCChartBundle.string("com.klg.jclass.chart.Key189"), JCChartBundle.string("com.klg.jclass.chart.Key190"), JCChartBundle.string("com.klg.jclass.chart.Key191"), JCChartBundle.string("com.klg.jclass.chart.Key192"), JCChartBundle.string("com.klg.jclass.chart.Key193"), JCChartBundle.string("com.klg.jclass.chart.Key194"), JCChartBundle.string("com.klg.jclass.chart.Key195"), JCChartBundle.string("com.klg.jclass.chart.Key196"), JCChartBundle.string("com.klg.jclass.chart.Key197"), JCChartBundle.string("com.klg.jclass.chart.Key198"), JCChartBundle.string("com.klg.jclass.chart.Key199"), JCChartBundle.string("com.klg.jclass.chart.Key200"), JCChartBundle.string("com.klg.jclass.chart.Key297") };
	/**
	 * These codes equal their indexes, so index i here also picks the name at index i.
	 */
	public static final int[] adjust_values = new int[] { 0, 1, 2 };
	public static final String adjust_strings[] = new String[] { "Left", "Center", "Right" };
	public static final String adjust_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key201"), JCChartBundle.string("com.klg.jclass.chart.Key202"), JCChartBundle.string("com.klg.jclass.chart.Key203") };
	public static final int[] rotation_values = new int[] { 0, 1, 2, 3 };
	/**
	 * These names are degree text: code n pairs with n times 90, so code 2 gives "180".
	 */
	public static final String rotation_strings[] = new String[] { "0", "90", "180", "270" };
	/**
	 * Gives the same four rotations in their XML spelling, with "None" standing where the degree
	 * text has "0".
	 */
	public static final String rotation_xml_strings[] = new String[] { "None", "Rotate_90", "Rotate_180", "Rotate_270" };
	public static final String rotation_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key204"), JCChartBundle.string("com.klg.jclass.chart.Key205"), JCChartBundle.string("com.klg.jclass.chart.Key206"), JCChartBundle.string("com.klg.jclass.chart.Key207") };
	/**
	 * Codes run without gaps from -1 to 7, so index equals code plus one. "None" is -1 at index 0,
	 * and "Pick_Series" is 7 at index 8.
	 */
	public static final int[] trigger_values = new int[] { -1, 0, 1, 2, 3, 4, 5, 6, 7 };
	public static final String trigger_strings[] = new String[] { "None", "Rotate", "Zoom", "Translate", "Edit", "Pick", "Depth", "Customize", "Pick_Series" };
	/**
	 * The first key, Key180, is also used for the "None" entry of the annotation-rotation,
	 * event-modifier, fill, line and shape tables, so all of them show the same text for it.
	 */
	public static final String trigger_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key180"), JCChartBundle.string("com.klg.jclass.chart.Key181"), JCChartBundle.string("com.klg.jclass.chart.Key182"), JCChartBundle.string("com.klg.jclass.chart.Key183"), JCChartBundle.string("com.klg.jclass.chart.Key184"), JCChartBundle.string("com.klg.jclass.chart.Key185"), JCChartBundle.string("com.klg.jclass.chart.Key186"), JCChartBundle.string("com.klg.jclass.chart.Key187"), JCChartBundle.string("com.klg.jclass.chart.Key171") };
	/**
	 * No entry has code 3. "Origin" is 5 at index 1, and "Value_Anchored" is 4 at the last index.
	 */
	public static final int[] placement_values = new int[] { 0, 5, 1, 2, 4 };
	public static final String placement_strings[] = new String[] { "Automatic", "Origin", "Min", "Max", "Value_Anchored" };
	public static final String placement_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key208"), JCChartBundle.string("com.klg.jclass.chart.Key209"), JCChartBundle.string("com.klg.jclass.chart.Key210"), JCChartBundle.string("com.klg.jclass.chart.Key211"), JCChartBundle.string("com.klg.jclass.chart.Key212") };
	/**
	 * Extends the rotation table with "Other" as code 4. Codes 0 to 3 keep the same meaning as
	 * rotation_values.
	 */
	public static final int[] annRotation_values = new int[] { 0, 1, 2, 3, 4 };
	public static final String annRotation_strings[] = new String[] { "None", "90", "180", "270", "Other" };
	public static final String annRotation_xml_strings[] = new String[] { "None", "Rotate_90", "Rotate_180", "Rotate_270", "Rotate_Other" };
	/**
	 * Index 0 uses Key180 where the rotation table uses Key204. The next three keys are shared
	 * with rotation_i18n_strings.
	 */
	public static final String annRotation_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key180"), JCChartBundle.string("com.klg.jclass.chart.Key205"), JCChartBundle.string("com.klg.jclass.chart.Key206"), JCChartBundle.string("com.klg.jclass.chart.Key207"), JCChartBundle.string("com.klg.jclass.chart.Key3") };
	/**
	 * These codes equal their indexes, from "Value" at 0 to "Point_Labels" at 3.
	 */
	public static final int[] annotationMethod_values = new int[] { 0, 1, 2, 3 };
	public static final String annotationMethod_strings[] = new String[] { "Value", "Value_Labels", "Time_Labels", "Point_Labels" };
	public static final String annotationMethod_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key213"), JCChartBundle.string("com.klg.jclass.chart.Key214"), JCChartBundle.string("com.klg.jclass.chart.Key215"), JCChartBundle.string("com.klg.jclass.chart.Key216") };
	/**
	 * Keeps the first three annotation-method entries with the same codes and keys, leaving out
	 * Point_Labels.
	 */
	public static final int[] yAxisAnnotationMethod_values = new int[] { 0, 1, 2 };
	public static final String yAxisAnnotationMethod_strings[] = new String[] { "Value", "Value_Labels", "Time_Labels" };
	public static final String yAxisAnnotationMethod_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key213"), JCChartBundle.string("com.klg.jclass.chart.Key214"), JCChartBundle.string("com.klg.jclass.chart.Key215") };
	/**
	 * Keeps only the first two annotation-method entries, codes 0 and 1.
	 */
	public static final int[] yAxisAnnotationPolar_values = new int[] { 0, 1 };
	public static final String yAxisAnnotationPolar_strings[] = new String[] { "Value", "Value_Labels" };
	public static final String yAxisAnnotationPolar_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key213"), JCChartBundle.string("com.klg.jclass.chart.Key214") };
	/**
	 * Leaves out Time_Labels, so Point_Labels keeps its code 3 while sitting at index 2. Reading
	 * by index would give the wrong entry for code 2.
	 */
	public static final int[] annotationPolar_values = new int[] { 0, 1, 3 };
	public static final String annotationPolar_strings[] = new String[] { "Value", "Value_Labels", "Point_Labels" };
	public static final String annotationPolar_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key213"), JCChartBundle.string("com.klg.jclass.chart.Key214"), JCChartBundle.string("com.klg.jclass.chart.Key216") };
	/**
	 * Each value is the unit's length in milliseconds: 1000 per second, 60 × 1000 = 60000, 60 ×
	 * 60000 = 3600000, 24 × 3600000 = 86400000, and 7 days = 604800000. A month is a fixed 31 ×
	 * 86400000 = 2678400000 and a year a fixed 365 × 86400000 = 31536000000. Both exceed the int
	 * maximum of 2147483647, which is why this array is long and those literals carry L.
	 */
	public static final long[] timeUnit_values = new long[] { 1000, 60000, 3600000, 86400000, 604800000, 2678400000L, 31536000000L };
	public static final String timeUnit_strings[] = new String[] { "Seconds", "Minutes", "Hours", "Days", "Weeks", "Months", "Years" };
	public static final String timeUnit_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key217"), JCChartBundle.string("com.klg.jclass.chart.Key218"), JCChartBundle.string("com.klg.jclass.chart.Key219"), JCChartBundle.string("com.klg.jclass.chart.Key220"), JCChartBundle.string("com.klg.jclass.chart.Key221"), JCChartBundle.string("com.klg.jclass.chart.Key222"), JCChartBundle.string("com.klg.jclass.chart.Key223") };
	/**
	 * "Zero" is code 3 at index 1. The placement table uses 5 for "Origin", so codes from these
	 * two tables do not mean the same thing.
	 */
	public static final int[] originPlacement_values = new int[] { 0, 3, 1, 2 };
	public static final String originPlacement_strings[] = new String[] { "Automatic", "Zero", "Min", "Max" };
	public static final String originPlacement_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key208"), JCChartBundle.string("com.klg.jclass.chart.Key224"), JCChartBundle.string("com.klg.jclass.chart.Key210"), JCChartBundle.string("com.klg.jclass.chart.Key211") };
	/**
	 * Apart from 0 for "None", each code is a different single bit. "Ctrl" is 2 at index 1 and
	 * "Shift" is 1 at index 2, so index order differs from code order.
	 */
	public static final int[] eventMod_values = new int[] { 0, 2, 1, 8, 4 };
	public static final String eventMod_strings[] = new String[] { "None", "Ctrl", "Shift", "Alt", "Meta" };
	public static final String eventMod_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key180"), JCChartBundle.string("com.klg.jclass.chart.Key233"), JCChartBundle.string("com.klg.jclass.chart.Key234"), JCChartBundle.string("com.klg.jclass.chart.Key235"), JCChartBundle.string("com.klg.jclass.chart.Key236") };
	/**
	 * Codes do not follow index order. "Left" is 2 and "Center" is 0, "Right" is 4 at index 2, and
	 * "Leading" and "Trailing" use 10 and 11.
	 */
	public static final int[] halign_values = new int[] { 2, 0, 4, 10, 11 };
	public static final String halign_strings[] = new String[] { "Left", "Center", "Right", "Leading", "Trailing" };
	/**
	 * The first three keys are the same ones adjust_i18n_strings uses for Left, Center and Right.
	 */
	public static final String halign_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key201"), JCChartBundle.string("com.klg.jclass.chart.Key202"), JCChartBundle.string("com.klg.jclass.chart.Key203"), JCChartBundle.string("com.klg.jclass.chart.Key237"), JCChartBundle.string("com.klg.jclass.chart.Key238") };
	/**
	 * Has only three codes, 1, 0 and 3, so no entry matches code 2.
	 */
	public static final int[] valign_values = new int[] { 1, 0, 3 };
	public static final String valign_strings[] = new String[] { "Top", "Center", "Bottom" };
	/**
	 * Key202 for "Center" is shared with the adjust, halign and chartLabelAnchor tables.
	 */
	public static final String valign_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key239"), JCChartBundle.string("com.klg.jclass.chart.Key202"), JCChartBundle.string("com.klg.jclass.chart.Key240") };
	/**
	 * Codes start at 1, so index equals code minus one, and code 0 matches no entry.
	 */
	public static final int[] angleUnit_values = new int[] { 1, 2, 3 };
	public static final String angleUnit_strings[] = new String[] { "DEGREES", "RADIANS", "GRADS" };
	public static final String angleUnit_xml_strings[] = new String[] { "Degrees", "Radians", "Grads" };
	public static final String angleUnit_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key241"), JCChartBundle.string("com.klg.jclass.chart.Key242"), JCChartBundle.string("com.klg.jclass.chart.Key243") };
	public static final int[] attachMethod_values = new int[] { 0, 1, 2, 3 };
	public static final String attachMethod_strings[] = new String[] { "Attach_None", "Attach_Coord", "Attach_Datacoord", "Attach_Dataindex" };
	/**
	 * Gives the same four methods with the Attach_ prefix dropped, so "Attach_Datacoord" pairs
	 * with "Data_Coord".
	 */
	public static final String attachMethod_xml_strings[] = new String[] { "None", "Coord", "Data_Coord", "Data_Index" };
	public static final String attachMethod_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key244"), JCChartBundle.string("com.klg.jclass.chart.Key245"), JCChartBundle.string("com.klg.jclass.chart.Key246"), JCChartBundle.string("com.klg.jclass.chart.Key247") };
	/**
	 * "Auto" is code 10 at index 0 and "Center" is 9. The eight compass directions take codes 1 to
	 * 8 in an order unrelated to their indexes; for example, "West" is 5 at the last index.
	 */
	public static final int[] chartLabelAnchor_values = new int[] { 10, 9, 1, 6, 3, 8, 2, 7, 4, 5 };
	public static final String chartLabelAnchor_strings[] = new String[] { "Auto", "Center", "Northeast", "Southeast", "Northwest", "Southwest", "North", "South", "East", "West" };
	public static final String chartLabelAnchor_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key248"), JCChartBundle.string("com.klg.jclass.chart.Key202"), JCChartBundle.string("com.klg.jclass.chart.Key225"), JCChartBundle.string("com.klg.jclass.chart.Key230"), JCChartBundle.string("com.klg.jclass.chart.Key227"), JCChartBundle.string("com.klg.jclass.chart.Key232"), JCChartBundle.string("com.klg.jclass.chart.Key226"), JCChartBundle.string("com.klg.jclass.chart.Key231"), JCChartBundle.string("com.klg.jclass.chart.Key228"), JCChartBundle.string("com.klg.jclass.chart.Key229") };
	/**
	 * These codes equal their indexes, with 0 as "Default".
	 */
	public static final int[] chartLabelDataIndexMode_values = new int[] { 0, 1, 2, 3 };
	public static final String chartLabelDataIndexMode_strings[] = new String[] { "Default", "Minor", "Center", "Major" };
	public static final String chartLabelDataIndexMode_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key293"), JCChartBundle.string("com.klg.jclass.chart.Key294"), JCChartBundle.string("com.klg.jclass.chart.Key295"), JCChartBundle.string("com.klg.jclass.chart.Key296") };
	/**
	 * Codes start at 1, so index equals code minus one.
	 */
	public static final int[] chartLabelConnectedAttachMode_values = new int[] { 1, 2, 3 };
	public static final String chartLabelConnectedAttachMode_strings[] = new String[] { "Minimum", "Center", "Maximum" };
	/**
	 * Passes the English word itself to JCChartBundle.string rather than a Key-numbered name.
	 */
	public static final String chartLabelConnectedAttachMode_i18n_strings[] = new String[] { JCChartBundle.string("Minimum"), JCChartBundle.string("Center"), JCChartBundle.string("Maximum") };
	/**
	 * No entry has code 13. "Stacked_Image" is 12 at index 12, and "Gradient_Paint" is 14 at index
	 * 13.
	 */
	public static final int[] fillPattern_values = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14 };
	public static final String fillPattern_strings[] = new String[] { "None", "Solid", "Per_25", "Per_50", "Per_75", "Horiz_Stripe", "Vert_Stripe", "Stripe_45", "Stripe_135", "Diag_Hatched", "Cross_Hatched", "Image", "Stacked_Image", "Gradient_Paint" };
	/**
	 * Matches fillPattern_strings entry for entry, so the XML name of a fill equals its constant
	 * name.
	 */
	public static final String fillPattern_xml_strings[] = new String[] { "None", "Solid", "Per_25", "Per_50", "Per_75", "Horiz_Stripe", "Vert_Stripe", "Stripe_45", "Stripe_135", "Diag_Hatched", "Cross_Hatched", "Image", "Stacked_Image", "Gradient_Paint" };
	/**
	 * The last three entries pass display text as the lookup name instead of a Key-numbered name.
	 */
	public static final String fillPattern_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key180"), JCChartBundle.string("com.klg.jclass.chart.Key249"), JCChartBundle.string("com.klg.jclass.chart.Key250"), JCChartBundle.string("com.klg.jclass.chart.Key251"), JCChartBundle.string("com.klg.jclass.chart.Key252"), JCChartBundle.string("com.klg.jclass.chart.Key253"), JCChartBundle.string("com.klg.jclass.chart.Key254"), JCChartBundle.string("com.klg.jclass.chart.Key255"), JCChartBundle.string("com.klg.jclass.chart.Key256"), JCChartBundle.string("com.klg.jclass.chart.Key257"), JCChartBundle.string("com.klg.jclass.chart.Key258"), JCChartBundle.string("Image"), JCChartBundle.string("Stacked Image"), JCChartBundle.string("Gradient Paint") };
	/**
	 * No entry has code 6. From "Dotted" onward, each code is one more than its index, so
	 * "Dash_Dot_Fine" is 11 at index 10.
	 */
	public static final int[] linePattern_values = new int[] { 0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11 };
	public static final String linePattern_strings[] = new String[] { "None", "Solid", "Long_Dash", "Short_Dash", "LSL_Dash", "Dash_Dot", "Dotted", "Long_Dash_Fine", "Short_Dash_Fine", "LSL_Dash_Fine", "Dash_Dot_Fine" };
	/**
	 * The last five entries pass display text as the lookup name instead of a Key-numbered name.
	 */
	public static final String linePattern_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key180"), JCChartBundle.string("com.klg.jclass.chart.Key249"), JCChartBundle.string("com.klg.jclass.chart.Key261"), JCChartBundle.string("com.klg.jclass.chart.Key262"), JCChartBundle.string("com.klg.jclass.chart.Key263"), JCChartBundle.string("com.klg.jclass.chart.Key264"), JCChartBundle.string("Dotted"), JCChartBundle.string("Long Dash Fine"), JCChartBundle.string("Short Dash Fine"), JCChartBundle.string("LSL Dash Fine"), JCChartBundle.string("Dash Dot Fine") };
	/**
	 * "Bevel" is 2 at index 1 and "Round" is 1 at index 2, so index and code swap for these two
	 * entries.
	 */
	public static final int[] lineJoin_values = new int[] { 0, 2, 1 };
	public static final String lineJoin_strings[] = new String[] { "Miter", "Bevel", "Round" };
	public static final String lineJoin_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key265"), JCChartBundle.string("com.klg.jclass.chart.Key266"), JCChartBundle.string("com.klg.jclass.chart.Key267") };
	public static final int[] lineCap_values = new int[] { 0, 1, 2 };
	public static final String lineCap_strings[] = new String[] { "Butt", "Round", "Square" };
	/**
	 * Spells the last cap "Squared", unlike "Square" in lineCap_strings, so the two name arrays
	 * are not interchangeable.
	 */
	public static final String lineCap_xml_strings[] = new String[] { "Butt", "Round", "Squared" };
	/**
	 * Key267 is the same key lineJoin_i18n_strings uses for "Round".
	 */
	public static final String lineCap_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key268"), JCChartBundle.string("com.klg.jclass.chart.Key267"), JCChartBundle.string("com.klg.jclass.chart.Key269") };
	public static final int[] thresholdMethod_values = new int[] { 0, 1 };
	/**
	 * Two methods, with codes equal to their indexes.
	 */
	public static final String thresholdMethod_strings[] = new String[] { "Slice_Cutoff", "Percentile" };
	public static final String thresholdMethod_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key270"), JCChartBundle.string("com.klg.jclass.chart.Key271") };
	/**
	 * Codes equal their indexes, with 0 meaning data order.
	 */
	public static final int[] sortOrder_values = new int[] { 0, 1, 2 };
	public static final String sortOrder_strings[] = new String[] { "Data_Order", "Ascending", "Descending" };
	public static final String sortOrder_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key272"), JCChartBundle.string("com.klg.jclass.chart.Key273"), JCChartBundle.string("com.klg.jclass.chart.Key274") };
	/**
	 * Eleven shapes whose codes equal their indexes, from 0 for "None" to 10 for "Square".
	 */
	public static final int[] shape_values = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
	public static final String shape_strings[] = new String[] { "None", "Dot", "Box", "Triangle", "Diamond", "Star", "Vert_Line", "Horiz_Line", "Cross", "Circle", "Square" };
	public static final String shape_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key180"), JCChartBundle.string("com.klg.jclass.chart.Key275"), JCChartBundle.string("com.klg.jclass.chart.Key276"), JCChartBundle.string("com.klg.jclass.chart.Key277"), JCChartBundle.string("com.klg.jclass.chart.Key278"), JCChartBundle.string("com.klg.jclass.chart.Key279"), JCChartBundle.string("com.klg.jclass.chart.Key280"), JCChartBundle.string("com.klg.jclass.chart.Key281"), JCChartBundle.string("com.klg.jclass.chart.Key282"), JCChartBundle.string("com.klg.jclass.chart.Key283"), JCChartBundle.string("com.klg.jclass.chart.Key284") };
	public static final int[] anti_aliasing_values = new int[] { 0, 1, 2 };
	public static final String anti_aliasing_strings[] = new String[] { "Default", "On", "Off" };
	/**
	 * Key285 for "Default" is also used by chart_layout_i18n_strings and layoutType_i18n_strings.
	 */
	public static final String anti_aliasing_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key285"), JCChartBundle.string("com.klg.jclass.chart.Key286"), JCChartBundle.string("com.klg.jclass.chart.Key287") };
	public static final int[] chart_layout_values = new int[] { 0, 1, 2 };
	public static final String chart_layout_strings[] = new String[] { "Default", "Plot_Priority", "Legend_Component" };
	public static final String chart_layout_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key285"), JCChartBundle.string("com.klg.jclass.chart.Key11"), JCChartBundle.string("com.klg.jclass.chart.Key12") };
	/**
	 * Codes step by ten: 10, 20 and 30, so index i has code 10 × (i + 1).
	 */
	public static final int[] anno_type_values = new int[] { 10, 20, 30 };
	public static final String anno_type_strings[] = new String[] { "Default_Labels", "Default_Ticks", "User_Defined" };
	public static final String anno_type_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key288"), JCChartBundle.string("com.klg.jclass.chart.Key289"), JCChartBundle.string("com.klg.jclass.chart.Key290") };
	/**
	 * Both codes are negative, -20 for "All" and -10 for "Other_Slice".
	 */
	public static final int[] data_format_values = new int[] { -20, -10 };
	public static final String data_format_strings[] = new String[] { "All", "Other_Slice" };
	public static final String data_format_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key291"), JCChartBundle.string("com.klg.jclass.chart.Key292") };
	/**
	 * Codes equal their indexes, from 0 to 2.
	 */
	public static final int[] outlineStyle_values = new int[] { 0, 1, 2 };
	public static final String outlineStyle_strings[] = new String[] { "Outline_Style", "Series_Line_Style", "Chart_Area_Foreground" };
	public static final String outlineStyle_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key107"), JCChartBundle.string("com.klg.jclass.chart.Key108"), JCChartBundle.string("com.klg.jclass.chart.Key109") };
	/**
	 * Two limit types, with codes equal to their indexes.
	 */
	public static final int[] limitType_values = new int[] { 0, 1 };
	public static final String limitType_strings[] = new String[] { "Stepped", "Envelope" };
	public static final String limitType_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key148"), JCChartBundle.string("com.klg.jclass.chart.Key149") };
	/**
	 * Codes equal their indexes. The localized entries pass display text as the lookup name.
	 */
	public static final int[] holeInterpretation_values = new int[] { 0, 1, 2 };
	public static final String holeInterpretation_strings[] = new String[] { "Absent_Value", "Interpolate_Value", "Previous_Value" };
	public static final String holeInterpretation_i18n_strings[] = new String[] { JCChartBundle.string("Absent Value"), JCChartBundle.string("Interpolate Value"), JCChartBundle.string("Previous Value") };
	/**
	 * Codes start at 1, so index equals code minus one. The height table below holds the same
	 * codes, names and keys.
	 */
	public static final int[] widthMode_values = new int[] { 1, 2 };
	public static final String widthMode_strings[] = new String[] { "Pixel", "Percentage" };
	public static final String widthMode_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key150"), JCChartBundle.string("com.klg.jclass.chart.Key151") };
	public static final int[] heightMode_values = new int[] { 1, 2 };
	public static final String heightMode_strings[] = new String[] { "Pixel", "Percentage" };
	public static final String heightMode_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key150"), JCChartBundle.string("com.klg.jclass.chart.Key151") };
	/**
	 * Codes equal their indexes. "Stepped" here is code 1 with key Key152, unlike the limit-type
	 * "Stepped", which uses Key148.
	 */
	public static final int[] layoutType_values = new int[] { 0, 1 };
	public static final String layoutType_strings[] = new String[] { "Default", "Stepped" };
	public static final String layoutType_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key285"), JCChartBundle.string("com.klg.jclass.chart.Key152") };
	/**
	 * Codes equal their indexes. The localized entries pass display text as the lookup name.
	 */
	public static final int[] autoLabelType_values = new int[] { 0, 1, 2 };
	public static final String autoLabelType_strings[] = new String[] { "Data_Values", "Data_Labels", "Generator" };
	public static final String autoLabelType_i18n_strings[] = new String[] { JCChartBundle.string("Data Values"), JCChartBundle.string("Data Labels"), JCChartBundle.string("Generator") };
	/**
	 * Codes start at 1, so index equals code minus one: "Closest" is 2 at index 1.
	 */
	public static final int[] pickItemMode_values = new int[] { 1, 2, 3 };
	public static final String pickItemMode_strings[] = new String[] { "Selected", "Closest", "All" };
	public static final String pickItemMode_i18n_strings[] = new String[] { JCChartBundle.string("com.klg.jclass.chart.Key8"), JCChartBundle.string("com.klg.jclass.chart.Key9"), JCChartBundle.string("com.klg.jclass.chart.Key10") };
	/**
	 * Each code is the ordinal of a RecurrencePattern constant, taken when this class initializes.
	 * Reordering or inserting constants in that enum changes these numbers and any code stored
	 * earlier.
	 */
	public static final int[] timeExclusion_values = new int[] { JCTimeExclusion.RecurrencePattern.None.ordinal(), JCTimeExclusion.RecurrencePattern.Daily.ordinal(), JCTimeExclusion.RecurrencePattern.Weekly.ordinal() };
	public static final String timeExclusion_strings[] = new String[] { "None", "Daily", "Weekly" };
	/**
	 * These localized entries pass the English names as lookup text, in the same order as
	 * timeExclusion_strings.
	 */
	public static final String timeExclusion_i18n_strings[] = new String[] { JCChartBundle.string("None"), JCChartBundle.string("Daily"), JCChartBundle.string("Weekly") };
}
