/*
 * Supplies the default table of texts that LocaleBundle.string() reads through ResourceBundle.
 * Each row pairs a LocaleBundle constant, used as the key, with the text returned for it. Most
 * rows copy the key's own text, but some return different text. For example, the POINT row returns
 * " point = " and the BAD_OUTPUT_TYPE row returns "Bad output type". ResourceBundle obtains the
 * rows through getContents(), the only method this class overrides.
 */
package com.klg.jclass.gauge.resources;

import java.util.ListResourceBundle;

/**
 * Because it extends ListResourceBundle, the base class turns the rows into its lookup table the
 * first time a key is requested. handleGetObject and getKeys are inherited. getString casts the
 * stored value to String, so each value placed here must be a String, or that lookup throws
 * ClassCastException.
 */
public class LocaleInfo extends ListResourceBundle {

    /**
     * Each row uses a distinct LocaleBundle constant, and all 67 constants declared there appear
     * exactly once. A later row with an equal key would silently replace an earlier one. Each
     * value is built with new String, so string() returns text equal to the constant but not the
     * same object; compare with equals, not ==. A constant added to LocaleBundle without a row
     * here makes string() fail with MissingResourceException for that key.
     */
    protected Object[][] strings = {
    {LocaleBundle.NOT_VALID_LICENSE,                new String (LocaleBundle.NOT_VALID_LICENSE)},
    {LocaleBundle.EXPIRED_TIME_LIMITED,             new String (LocaleBundle.EXPIRED_TIME_LIMITED)},
    {LocaleBundle.COMPANY_URL,                      new String (LocaleBundle.COMPANY_URL)},
    {LocaleBundle.CONSTRAINT_ERROR,                 new String (LocaleBundle.CONSTRAINT_ERROR)},
    {LocaleBundle.VALUE,                            new String (LocaleBundle.VALUE)},
    {LocaleBundle.POINT,                            new String (" point = ")},
    {LocaleBundle.LINEAR_CONSTRAINT_EXTENT,         new String (LocaleBundle.LINEAR_CONSTRAINT_EXTENT)},
    {LocaleBundle.POSITION,                         new String (" position = ")},
    {LocaleBundle.RADIAL_CONSTRAINT_EXTENT,         new String (LocaleBundle.RADIAL_CONSTRAINT_EXTENT)},
    {LocaleBundle.ANGLE,                            new String (LocaleBundle.ANGLE)},
    {LocaleBundle.GAUGE_WITHIN_SERVERGAUGE1,        new String (LocaleBundle.GAUGE_WITHIN_SERVERGAUGE1)},
    {LocaleBundle.GAUGE_WITHIN_SERVERGAUGE2,        new String ("It is not recommended that jcsgauge and")},
    {LocaleBundle.GAUGE_WITHIN_SERVERGAUGE3,        new String ("jcgauge jars be on the same classpath, but if")},
    {LocaleBundle.GAUGE_WITHIN_SERVERGAUGE4,        new String ("they must, the jcsgauge jar must be first.")},
    {LocaleBundle.GAUGE,                            new String (LocaleBundle.GAUGE)},
    {LocaleBundle.BACKWARD,                         new String (LocaleBundle.BACKWARD)},
    {LocaleBundle.FORWARD,                          new String (LocaleBundle.FORWARD)},
    {LocaleBundle.INTERACTION_NONE,                 new String (LocaleBundle.INTERACTION_NONE)},
    {LocaleBundle.INTERACTION_DRAG,                 new String (LocaleBundle.INTERACTION_DRAG)},
    {LocaleBundle.INTERACTION_CLICK,                new String (LocaleBundle.INTERACTION_CLICK)},
    {LocaleBundle.INTERACTION_CLICK_DRAG,           new String ("Click and Drag Interaction")},
    {LocaleBundle.TICK_CIRCLE,                      new String (LocaleBundle.TICK_CIRCLE)},
    {LocaleBundle.TICK_DIAMOND,                     new String (LocaleBundle.TICK_DIAMOND)},
    {LocaleBundle.TICK_LINE,                        new String (LocaleBundle.TICK_LINE)},
    {LocaleBundle.TICK_RECTANGLE,                   new String (LocaleBundle.TICK_RECTANGLE)},
    {LocaleBundle.TICK_REVERSE_TRIANGLE,            new String (LocaleBundle.TICK_REVERSE_TRIANGLE)},
    {LocaleBundle.TICK_TRIANGLE,                    new String (LocaleBundle.TICK_TRIANGLE)},
    {LocaleBundle.NEEDLE_RECTANGLE,                 new String (LocaleBundle.NEEDLE_RECTANGLE)},
    {LocaleBundle.NEEDLE_CIRCLE,                    new String (LocaleBundle.NEEDLE_CIRCLE)},
    {LocaleBundle.NEEDLE_POINTER,                   new String (LocaleBundle.NEEDLE_POINTER)},
    {LocaleBundle.NEEDLE_TAILED_POINTER,            new String (LocaleBundle.NEEDLE_TAILED_POINTER)},
    {LocaleBundle.NEEDLE_ARROW,                     new String (LocaleBundle.NEEDLE_ARROW)},
    {LocaleBundle.NEEDLE_TAILED_ARROW,              new String (LocaleBundle.NEEDLE_TAILED_ARROW)},
    {LocaleBundle.NEEDLE_TRIANGLE,                  new String (LocaleBundle.NEEDLE_TRIANGLE)},
    {LocaleBundle.RANGE_WITH_NULL_SCALE,            new String (LocaleBundle.RANGE_WITH_NULL_SCALE)},


    {LocaleBundle.FOREGROUND_COVERAGE_ERROR,        new String (LocaleBundle.FOREGROUND_COVERAGE_ERROR)},
    {LocaleBundle.INVALID_MASK_ORIENTATION,         new String (LocaleBundle.INVALID_MASK_ORIENTATION)},
    {LocaleBundle.NULL_LEGEND,                      new String (LocaleBundle.NULL_LEGEND)},
    {LocaleBundle.NULL_LEGEND_ITEM_OBJECT_LIST,     new String (LocaleBundle.NULL_LEGEND_ITEM_OBJECT_LIST)},
    {LocaleBundle.INVALID_LEGEND_ITEM_OBJECT_LIST,  new String (LocaleBundle.INVALID_LEGEND_ITEM_OBJECT_LIST)},
    {LocaleBundle.BAD_INPUT_TYPE,                   new String ("Bad input type")},
    {LocaleBundle.BAD_OUTPUT_TYPE,                  new String ("Bad output type")},
    {LocaleBundle.UNSUPPORTED_METHOD,               new String (LocaleBundle.UNSUPPORTED_METHOD)},
    {LocaleBundle.BLINK_ERROR,                      new String (LocaleBundle.BLINK_ERROR)},
    {LocaleBundle.PADDING_ERROR,                    new String (LocaleBundle.PADDING_ERROR)},
    {LocaleBundle.INVALID_SHAPE,                    new String ("Invalid shape. Must be one of SHAPE_RECTANGLE, SHAPE_OVAL, or SHAPE_TRIANGLE.")},
    {LocaleBundle.RANGEDISPLAYS_ERROR,              new String (LocaleBundle.RANGEDISPLAYS_ERROR)},
    {LocaleBundle.VALUE_NOT_NUMBER,                 new String ("Value must be an instanceOfNumber and implement Comparable.")},
    {LocaleBundle.INVALID_NUM_GAUGES,               new String ("The number of gauges must non-negative.")},
    {LocaleBundle.INVALID_FOR_BINARY,               new String ("Only Longs or Integers can be values for valueType VALUE_BINARY.")},
    {LocaleBundle.INVALID_VALUE_TYPE,               new String ("ValueType must be one of VALUE_BINARY, VALUE_DECIMAL, VALUE_MAGNITUDE_UNICHROME, VALUE_MAGITUDE_MULTICHROME.")},
    {LocaleBundle.INVALID_DIRECTION,                new String ("Direction must be one of DIRECTION_FORWARD or DIRECTION_BACKWARD.")},
    {LocaleBundle.INVALID_ORIENTATION,              new String ("Orientation must be one of ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL.")},
    {LocaleBundle.NOT_COMPARABLE_ERROR,             new String ("Value must implement Comparable or a Comparator must be supplied.")},
    {LocaleBundle.RANGE_VALUES_EMPTY,               new String (LocaleBundle.RANGE_VALUES_EMPTY)},
    {LocaleBundle.BAD_RANGE_VALUE,                  new String (LocaleBundle.BAD_RANGE_VALUE)},
    {LocaleBundle.INDICATOR_GAUGE,                  new String (LocaleBundle.INDICATOR_GAUGE)},
    {LocaleBundle.INDICATOR_GAUGE_PANEL,            new String (LocaleBundle.INDICATOR_GAUGE_PANEL)},
    {LocaleBundle.RIGHT,                            new String (LocaleBundle.RIGHT)},
    {LocaleBundle.LEFT,                             new String (LocaleBundle.LEFT)},
    {LocaleBundle.UP,                               new String (LocaleBundle.UP)}, 
    {LocaleBundle.DOWN,                             new String (LocaleBundle.DOWN)},
    {LocaleBundle.DELAY,                            new String (LocaleBundle.DELAY)},
    {LocaleBundle.DIRECTION_ERROR,                 new String (LocaleBundle.DIRECTION_ERROR)},
    {LocaleBundle.MINMAX_ERROR,                 new String (LocaleBundle.MINMAX_ERROR)},
    {LocaleBundle.INCREMENT_ERROR,                 new String (LocaleBundle.INCREMENT_ERROR)},
    {LocaleBundle.PIXELPERVALUE_ERROR,                 new String (LocaleBundle.PIXELPERVALUE_ERROR)}

    };

    /**
     * Returns the strings field itself, not a copy. ListResourceBundle reads it once when it first
     * builds its lookup table, so later changes to the array do not reach lookups. A null key or
     * value in any row makes that build throw NullPointerException.
     */
    protected Object[][] getContents() {
        return strings;
    }
}
