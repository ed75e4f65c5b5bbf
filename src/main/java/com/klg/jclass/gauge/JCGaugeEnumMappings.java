/*
 * Holds parallel lookup tables that translate gauge settings between integer codes, constant
 * names, XML names, localized display names and typed enum constants. Within each group the arrays
 * share positions: entry i of the values, strings, xml_strings, i18n_strings and enum arrays all
 * describe the same setting. A lookup therefore finds an index in one array and reads the same
 * index in another. Localized names are fetched through LocaleBundle once, when the class is
 * initialized. The arrays are shared by every caller and their elements can be written, so they
 * should only be read.
 */
package com.klg.jclass.gauge;

import com.klg.jclass.gauge.beans.resources.LocaleBundle;
import com.klg.jclass.gauge.indicator.JCIndicatorIcon;

/**
 * This class provides a convenient way to access arrays of enum values 
 * and their mappings of value to string and internationalized string.
 */
public class JCGaugeEnumMappings {
   
	/**
	 * Seven needle styles whose codes equal their index. Index i also matches the names at i and
	 * indicatorStyles[i], e.g. index 4 is code 4, NEEDLE_ARROW and JCIndicatorStyle.ARROW.
	 */
	public static final int[] circularNeedleStyle_values = {0, 1, 2, 3, 4, 5, 6};
	public static final String[] circularNeedleStyle_strings = {"NEEDLE_RECTANGLE", "NEEDLE_CIRCLE", "NEEDLE_POINTER", "NEEDLE_TAILED_POINTER", "NEEDLE_ARROW", "NEEDLE_TAILED_ARROW", "NEEDLE_TRIANGLE"};
	/**
	 * Built in the static initializer, so these names are fixed at class initialization and later
	 * changes in what LocaleBundle returns are not picked up.
	 */
	public static final String[] circularNeedleStyle_i18n_strings = {  
		LocaleBundle.string("NEEDLE_RECTANGLE"), LocaleBundle.string("NEEDLE_CIRCLE"), LocaleBundle.string("NEEDLE_POINTER"), 
		LocaleBundle.string("NEEDLE_TAILED_POINTER"), LocaleBundle.string("NEEDLE_ARROW"), LocaleBundle.string("NEEDLE_TAILED_ARROW"),
		LocaleBundle.string("NEEDLE_TRIANGLE") };

	/**
	 * The same codes and names as the circular needle table, kept as a separate set for linear
	 * gauges.
	 */
	public static final int[] linearNeedleStyle_values = {0, 1, 2, 3, 4, 5, 6};
	public static final String[] linearNeedleStyle_strings = {"NEEDLE_RECTANGLE", "NEEDLE_CIRCLE", "NEEDLE_POINTER", "NEEDLE_TAILED_POINTER", "NEEDLE_ARROW", "NEEDLE_TAILED_ARROW", "NEEDLE_TRIANGLE"};
	public static final String[] linearNeedleStyle_i18n_strings = {  
		LocaleBundle.string("NEEDLE_RECTANGLE"), LocaleBundle.string("NEEDLE_CIRCLE"), LocaleBundle.string("NEEDLE_POINTER"), 
		LocaleBundle.string("NEEDLE_TAILED_POINTER"), LocaleBundle.string("NEEDLE_ARROW"), LocaleBundle.string("NEEDLE_TAILED_ARROW"),
		LocaleBundle.string("NEEDLE_TRIANGLE") };

	/**
	 * Mixed-case names in the same order as the needle-style tables, paired with indicatorStyles
	 * by index.
	 */
	public static final String[] indicatorStyle_strings = {"Rectangle", "Circle", "Pointer", "Tailed_Pointer", "Arrow", "Tailed_Arrow", "Triangle"};	   
	public static final JCIndicatorStyle[] indicatorStyles = {JCIndicatorStyle.RECTANGLE, JCIndicatorStyle.CIRCLE, JCIndicatorStyle.POINTER, JCIndicatorStyle.TAILED_POINTER, JCIndicatorStyle.ARROW, JCIndicatorStyle.TAILED_ARROW, JCIndicatorStyle.TRIANGLE};	   

	/**
	 * Four interaction codes, 0 to 3, in the order NONE, DRAG, CLICK, CLICK_DRAG that every
	 * interaction table below follows.
	 */
	public static final int[] circularNeedleInteraction_values = {0, 1, 2, 3};
	public static final String[] circularNeedleInteraction_strings = {"INTERACTION_NONE", "INTERACTION_DRAG", "INTERACTION_CLICK", "INTERACTION_CLICK_DRAG"};
	public static final String[] circularNeedleInteraction_i18n_strings = {  LocaleBundle.string("INTERACTION_NONE"), LocaleBundle.string("INTERACTION_DRAG"), 
		LocaleBundle.string("INTERACTION_CLICK"), LocaleBundle.string("INTERACTION_CLICK_DRAG")};

	public static final int[] linearNeedleInteraction_values = {0, 1, 2, 3};
	public static final String[] linearNeedleInteraction_strings = {"INTERACTION_NONE", "INTERACTION_DRAG", "INTERACTION_CLICK", "INTERACTION_CLICK_DRAG"};
	public static final String[] linearNeedleInteraction_i18n_strings = {  LocaleBundle.string("INTERACTION_NONE"), LocaleBundle.string("INTERACTION_DRAG"), 
		LocaleBundle.string("INTERACTION_CLICK"), LocaleBundle.string("INTERACTION_CLICK_DRAG")};

	public static final String[] needleInteraction_strings = {"INTERACTION_NONE", "INTERACTION_DRAG", "INTERACTION_CLICK", "INTERACTION_CLICK_DRAG"};
	/**
	 * XML form, e.g. reading "Click_Drag" gives index 3, so needleInteraction[3] is CLICK_DRAG and
	 * the constant name is INTERACTION_CLICK_DRAG.
	 */
	public static final String[] needleInteraction_xml_strings = {"None", "Drag", "Click", "Click_Drag"};
	public static final String[] needleInteraction_i18n_strings = {  LocaleBundle.string("INTERACTION_NONE"), LocaleBundle.string("INTERACTION_DRAG"), 
		LocaleBundle.string("INTERACTION_CLICK"), LocaleBundle.string("INTERACTION_CLICK_DRAG")};
	public static final JCAbstractNeedle.InteractionType[] needleInteraction = { JCAbstractNeedle.InteractionType.NONE, JCAbstractNeedle.InteractionType.DRAG, JCAbstractNeedle.InteractionType.CLICK, JCAbstractNeedle.InteractionType.CLICK_DRAG };


	/**
	 * Six tick styles whose codes equal their index; tickStyles and tickStyle_strings below keep
	 * the same order.
	 */
	public static final int[] circularTickStyle_values = {0, 1, 2, 3, 4, 5};
	public static final String[] circularTickStyle_strings = {"TICK_CIRCLE", "TICK_DIAMOND", "TICK_LINE", "TICK_RECTANGLE", "TICK_REVERSE_TRIANGLE", "TICK_TRIANGLE"};
	public static final String[] circularTickStyle_i18n_strings = {  
		LocaleBundle.string("TICK_CIRCLE"), LocaleBundle.string("TICK_DIAMOND"), LocaleBundle.string("TICK_LINE"), LocaleBundle.string("TICK_RECTANGLE"), 
		LocaleBundle.string("TICK_REVERSE_TRIANGLE"), LocaleBundle.string("TICK_TRIANGLE") };

	public static final int[] linearTickStyle_values = {0, 1, 2, 3, 4, 5};
	public static final String[] linearTickStyle_strings = {"TICK_CIRCLE", "TICK_DIAMOND", "TICK_LINE", "TICK_RECTANGLE", "TICK_REVERSE_TRIANGLE", "TICK_TRIANGLE"};
	public static final String[] linearTickStyle_i18n_strings = {  
		LocaleBundle.string("TICK_CIRCLE"), LocaleBundle.string("TICK_DIAMOND"), LocaleBundle.string("TICK_LINE"), LocaleBundle.string("TICK_RECTANGLE"), 
		LocaleBundle.string("TICK_REVERSE_TRIANGLE"), LocaleBundle.string("TICK_TRIANGLE") };


	public static final String[] tickStyle_strings = {"Circle", "Diamond", "Line", "Rectangle", "Reverse_Triangle", "Triangle"};	   
	public static final JCTickStyle[] tickStyles = {JCTickStyle.CIRCLE, JCTickStyle.DIAMOND, JCTickStyle.LINE, JCTickStyle.RECTANGLE, JCTickStyle.REVERSE_TRIANGLE, JCTickStyle.TRIANGLE};	   

	/**
	 * Nine gauge types; the XML, values, strings and localized arrays that follow are indexed in
	 * step with this one.
	 */
	public static final JCCircularGauge.GaugeType[] gaugeTypes = { JCCircularGauge.GaugeType.FULL_CIRCLE, JCCircularGauge.GaugeType.TOP_HALF_CIRCLE, JCCircularGauge.GaugeType.BOTTOM_HALF_CIRCLE, JCCircularGauge.GaugeType.LEFT_HALF_CIRCLE, JCCircularGauge.GaugeType.RIGHT_HALF_CIRCLE, JCCircularGauge.GaugeType.UPPER_LEFT_QUARTER_CIRCLE, JCCircularGauge.GaugeType.UPPER_RIGHT_QUARTER_CIRCLE, JCCircularGauge.GaugeType.LOWER_LEFT_QUARTER_CIRCLE, JCCircularGauge.GaugeType.LOWER_RIGHT_QUARTER_CIRCLE};
	
	public static final String[] gaugeType_xml_strings = {"Full_Circle", "Top_Half", "Bottom_Half", "Left_Half", "Right_Half", "Upper_Left_Quarter", "Upper_Right_Quarter", "Lower_Left_Quarter", "Lower_Right_Quarter"};
	/**
	 * Codes are not in index order, so an index must not be used as a code. For example,
	 * "Upper_Left_Quarter" is at index 5, where the code is 7 and the enum is
	 * UPPER_LEFT_QUARTER_CIRCLE, while code 5 sits at index 6 with the upper-right quarter.
	 */
	public static final int[] gaugeType_values = {0, 1, 2, 3, 4, 7, 5, 8, 6};
	public static final String[] gaugeType_strings = {"TYPE_FULL_CIRCLE", "TYPE_TOP_HALF_CIRCLE", "TYPE_BOTTOM_HALF_CIRCLE", "TYPE_LEFT_HALF_CIRCLE", "TYPE_RIGHT_HALF_CIRCLE", "TYPE_UPPER_LEFT_QUARTER_CIRCLE", "TYPE_UPPER_RIGHT_QUARTER_CIRCLE", "TYPE_LOWER_LEFT_QUARTER_CIRCLE", "TYPE_LOWER_RIGHT_QUARTER_CIRCLE"};
	public static final String[] gaugeType_i18n_strings = {LocaleBundle.string("TYPE_FULL_CIRCLE"), LocaleBundle.string("TYPE_TOP_HALF_CIRCLE"), LocaleBundle.string("TYPE_BOTTOM_HALF_CIRCLE"), LocaleBundle.string("TYPE_LEFT_HALF_CIRCLE"), LocaleBundle.string("TYPE_RIGHT_HALF_CIRCLE"), LocaleBundle.string("TYPE_UPPER_LEFT_QUARTER_CIRCLE"), LocaleBundle.string("TYPE_UPPER_RIGHT_QUARTER_CIRCLE"), LocaleBundle.string("TYPE_LOWER_LEFT_QUARTER_CIRCLE"), LocaleBundle.string("TYPE_LOWER_RIGHT_QUARTER_CIRCLE")};
	
	/**
	 * Codes differ from positions here as well: index 2 is BACKWARD with code 3, and index 3 is
	 * FORWARD with code 2.
	 */
	public static final int[] circularDirection_values = {0, 1, 3, 2};
	public static final String[] circularDirection_strings = {"DIRECTION_CLOCKWISE", "DIRECTION_COUNTERCLOCKWISE", "DIRECTION_BACKWARD", "DIRECTION_FORWARD"};
	public static final String[] circularDirection_i18n_strings = {  LocaleBundle.string("DIRECTION_CLOCKWISE"), LocaleBundle.string("DIRECTION_COUNTERCLOCKWISE"), 
		LocaleBundle.string("DIRECTION_BACKWARD"), LocaleBundle.string("DIRECTION_FORWARD")};
	
	/**
	 * The enum order matches the constant, XML and localized names at the same index.
	 */
	public static JCAbstractScale.Direction[] circularDirections = {JCAbstractScale.Direction.CLOCKWISE, JCAbstractScale.Direction.COUNTERCLOCKWISE, JCAbstractScale.Direction.BACKWARD, JCAbstractScale.Direction.FORWARD};
	public static final String[] circularDirection_xml_strings = {"Clockwise", "Counter_Clockwise", "Backward", "Forward"};

	/**
	 * Only backward and forward apply, with the same codes 3 and 2 as the circular table, so a
	 * code means the same direction in both tables.
	 */
	public static final int[] linearDirection_values = {3, 2};
	public static final String[] linearDirection_strings = {"DIRECTION_BACKWARD", "DIRECTION_FORWARD"};
	public static final String[] linearDirection_i18n_strings = {  LocaleBundle.string("DIRECTION_BACKWARD"), LocaleBundle.string("DIRECTION_FORWARD")};
	public static final JCAbstractScale.Direction[] linearDirection = {JCAbstractScale.Direction.BACKWARD, JCAbstractScale.Direction.FORWARD};
	public static final String[] linearDirection_xml_strings = {"Backward", "Forward"};


	/**
	 * No integer codes are kept for orientation; the enum array supplies the typed value for each
	 * index.
	 */
	public static final String[] linearOrientation_strings = {"ORIENTATION_HORIZONTAL", "ORIENTATION_VERTICAL"};
	/**
	 * The localized names use the keys Horizontal and Vertical, not the constant names in the row
	 * above.
	 */
	public static final String[] linearOrientation_i18n_strings = {  LocaleBundle.string("Horizontal"), LocaleBundle.string("Vertical")};
	public static final JCLinearScale.Orientation[] linearOrientation = {JCLinearScale.Orientation.HORIZONTAL, JCLinearScale.Orientation.VERTICAL};
	public static final String[] linearOrientation_xml_strings = {"Horizontal", "Vertical"};

	/**
	 * Ten icon shapes whose codes equal their index; index 9 is the custom shape.
	 */
	public static final int[] iconShape_values = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
	public static final String[] iconShape_strings = {"SHAPE_RECTANGLE", "SHAPE_OVAL", "SHAPE_TRIANGLE", "SHAPE_SQUARE", "SHAPE_CIRCLE", "SHAPE_STAR", "SHAPE_OCTAGON", "SHAPE_DIAMOND", "SHAPE_INVERTED_TRIANGLE", "SHAPE_CUSTOM"};
	public static final String[] iconShape_xml_strings = { "Rectangle", "Oval", "Triangle", "Square", "Circle", "Star", "Octagon", "Diamond", "Inverted_Triangle", "Custom" };
	public static final String[] iconShape_i18n_strings = {  LocaleBundle.string("Rectangle"), LocaleBundle.string("Oval"), 
		LocaleBundle.string("Triangle"), LocaleBundle.string("Square"), LocaleBundle.string("Circle"), LocaleBundle.string("Star"), 
		LocaleBundle.string("Octagon"), LocaleBundle.string("Diamond"), LocaleBundle.string("Inverted Triangle"), LocaleBundle.string("Custom")};

	/**
	 * Size policies are held only as enum constants, indexed in step with the constant, XML and
	 * localized names.
	 */
	public static final JCIndicatorIcon.ShapeSizes[] sizePolicy_values = { JCIndicatorIcon.ShapeSizes.SCALE, JCIndicatorIcon.ShapeSizes.PRESERVE_ASPECT_RATIO, JCIndicatorIcon.ShapeSizes.ACTUAL_SIZE};
	public static final String[] sizePolicy_strings = { "SCALE", "PRESERVE_ASPECT_RATIO", "ACTUAL_SIZE"};
   	public static final String[] sizePolicy_xml_strings = {"Scale", "Preserve_Aspect_Ratio", "Actual_Size" };
	public static final String[] sizePolicy_i18n_strings = {LocaleBundle.string("Scale"), LocaleBundle.string("Preserve Aspect Ratio"), LocaleBundle.string("Actual Size") };

	/**
	 * Indicator direction codes are forward 0 and backward 1, unlike the scale direction codes
	 * where forward is 2 and backward 3, so the two code sets cannot be mixed.
	 */
	public static final int[] indicatorDirection_values = {0, 1};
	public static final String[] indicatorDirection_strings = {"DIRECTION_FORWARD", "DIRECTION_BACKWARD"};
	public static final String[] indicatorDirection_xml_strings = { "Forward", "Backward" };
	public static final String[] indicatorDirection_i18n_strings = {  LocaleBundle.string("DIRECTION_FORWARD"), LocaleBundle.string("DIRECTION_BACKWARD")};

	/**
	 * Orientation codes 0 for horizontal and 1 for vertical pair with the names at the same index.
	 */
	public static final int[] indicatorOrientation_values = {0, 1};
	public static final String[] indicatorOrientation_strings = {"ORIENTATION_HORIZONTAL", "ORIENTATION_VERTICAL"};
	public static final String[] indicatorOrientation_xml_strings = { "Horizontal", "Vertical" };
	public static final String[] indicatorOrientation_i18n_strings = {  LocaleBundle.string("Horizontal"), LocaleBundle.string("Vertical")};

	/**
	 * Four value types; the XML names shorten the two magnitude types to Unichrome and
	 * Multichrome.
	 */
	public static final int[] indicatorValueType_values = {0, 1, 2, 3};
	public static final String[] indicatorValueType_strings = {"VALUE_BINARY", "VALUE_DECIMAL", "VALUE_MAGNITUDE_UNICHROME", "VALUE_MAGNITUDE_MULTICHROME"};
	public static final String[] indicatorValueType_xml_strings = { "Binary", "Decimal", "Unichrome", "Multichrome" };
	public static final String[] indicatorValueType_i18n_strings = {  LocaleBundle.string("Binary"), LocaleBundle.string("Decimal"), 
		LocaleBundle.string("Unichrome"), LocaleBundle.string("Multichrome")};

	/**
	 * Graph directions whose codes equal their index: right 0, left 1, up 2, down 3.
	 */
	public static final int[] graphDirection_values = {0, 1, 2, 3};
	public static final String[] graphDirection_strings = {"RIGHT", "LEFT", "UP", "DOWN"};
	public static final String[] graphDirection_xml_strings = {"Right", "Left", "Up", "Down"};
	public static final String[] graphDirection_i18n_strings = {LocaleBundle.string("Right"), LocaleBundle.string("Left"), LocaleBundle.string("Up"), LocaleBundle.string("Down")};

	/**
	 * Three anti-aliasing choices with codes 0 default, 1 on and 2 off. Their localized names come
	 * from keys that begin with Anti Aliasing.
	 */
	public static final int[] anti_aliasing_values = {0, 1, 2};
	public static final String[] anti_aliasing_strings = { "Default", "On", "Off" };
	public static final String[] anti_aliasing_i18n_strings = {LocaleBundle.string("Anti Aliasing Default"), LocaleBundle.string("Anti Aliasing On"), LocaleBundle.string("Anti Aliasing Off")};

}
