/*
 * Holds a shared ResourceBundle of localized chart strings and a set of fixed English string
 * constants. The shared bundle is loaded for the default locale when the class initializes.
 * setBundleLocale replaces it, and string(key) reads from it. The three-argument string looks up a
 * bundle for the given language and country on each call and leaves the shared one alone. All
 * three methods synchronize on the class, so a locale switch and a lookup never interleave.
 */
package com.klg.jclass.chart3d.resources;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocaleBundle {
    /**
     * Base name passed to ResourceBundle.getBundle; locale variants are found by the standard
     * suffix search, such as LocaleInfo_fr_CA, then LocaleInfo_fr, then LocaleInfo.
     */
    private static final String BUNDLE_PATH = "com.klg.jclass.chart3d.resources.LocaleInfo";

    /**
     * Created during class initialization; if no bundle for this base name exists, getBundle
     * throws MissingResourceException and the class fails to initialize with
     * ExceptionInInitializerError.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());

    /**
     * Package-private. It fetches a bundle for the given language and country on every call using
     * ResourceBundle's usual fallback, so ("fr", "CA", key) tries fr_CA, then fr, then the
     * default-locale bundles, then the base. getString throws MissingResourceException when the
     * key is absent.
     */
    static synchronized String string(String language, String country, String key) {
	return ResourceBundle.getBundle(BUNDLE_PATH, new Locale(language, country)).getString(key);
    }

    /**
     * Reads from whichever bundle was last installed; an absent key throws
     * MissingResourceException rather than returning null.
     */
    public static synchronized String string(String key) {
	return bundle.getString(key);
    }

    /**
     * The shared bundle is replaced only if getBundle succeeds, so on failure the previous bundle
     * stays in use. On success, every later string(key) call from any caller sees the new locale.
     */
    public static synchronized void setBundleLocale(Locale l) throws MissingResourceException {
	bundle = ResourceBundle.getBundle(BUNDLE_PATH, l);
    }

    // exceptions

    public static final String INVALID_VALUE_ERROR = "Invalid value. ";
    /**
     * These messages are fixed literals that setBundleLocale does not change; INVALID_VALUE_ERROR
     * just above ends in a space, so text appended after it stays separated.
     */
    public static final String UNNAMED_DATA_OBJECT_ERROR = "Unnamed Data Object";
    public static final String UNRECOGNIZED_DATA_MODEL_ERROR = "Invalid value for elevationDataSource in Chart3dDataView. Unrecognized data model.";
    /**
     * The text names the three chart types by their JCChart3d constant names.
     */
    public static final String INVALID_CHART_TYPE_ERROR = "Invalid value.  It must be one of JCChart3d.SURFACE, JCChart3d.BAR, or JCChart3d.SCATTER.";
    public static final String INVALID_X_OR_Y_INDEX_ERROR = "Invalid x or y index";
    public static final String INVALID_VALUE_NULL_ERROR = "Invalid value. Cannot be null.";
    public static final String BAD_DATA_OR_INDEX_ERROR  = "Bad data or index";
    public static final String DATA_AND_INDEX_DONT_MATCH_ERROR = "Data and index do not match";
    public static final String BAD_SERIES_OR_POINT_ERROR = "Bad series or point value.";
    public static final String ELEVATION_AND_ZONE_DATA_MISMATCH_ERROR = "Elevation data and Zone data do not match!";
    /**
     * Ends with a colon and a space, ready for the unrecognized type to be appended.
     */
    public static final String UNKNOWN_EVENT_ERROR = "Unknown event type: ";
    public static final String SERIES_OUT_OF_RANGE_ERROR = "Series number out of range.";
    public static final String INVALID_EVENT_TRIGGER_ACTION_ERROR = "Invalid action specified for EventTrigger";
    /**
     * The range 0 to 1000 appears only in this text; nothing here checks it.
     */
    public static final String INVALID_OUT_OF_THOUSAND_ERROR = "Invalid value. Must be between 0 and 1000.";
    public static final String INVALID_FIXED_OR_HISTOGRAM_ERROR = "Invalid value. Should be one of FIXED or HISTOGRAM.";
    public static final String AXIS_AND_ID_MISMATCH_ERROR = "AxisId does not match ID of Axis!";
    public static final String ARRAY_LENGTH_INCORRECT_ERROR = "Invalid value. Array has incorrect length!";
    public static final String CUSTOMIZER_PAGE_LAUNCH_ERROR = "JCChart3dCustomizerPage Launch";
    public static final String INVALID_CONTINUOUS_OR_STEPPED_ERROR = "Invalid value. Should be one of CONTINUOUS or STEPPED.";
    public static final String INVALID_DATA_OR_ALL_ERROR = "Invalid value. Should be one of RANGE_DATA or RANGE_ALL.";
    public static final String INVALID_CONTOURS_OR_CELLS_ERROR = "Invalid value. Should be one of ZONE_CONTOURS or ZONE_CELLS.";
    /**
     * Lists the same fill-style names as the fill constants declared further down.
     */
    public static final String INVALID_FILLSTYLE_ERROR = "Invalid value. Must be one of NONE, SOLID, PER_25, PER_50, PER_75, HORIZ_STRIPE, VERT_STRIPE, STRIPE_45, STRIPE_135, DIAG_HATCHED, CROSS_HATCHED, CUSTOM_FILL, or CUSTOM_STACK.";
    public static final String INVALID_LINESTYLE_ERROR = "Invalid value. Must be one of NONE, SOLID, LONG_DASH, SHORT_DASH, LSL_DASH or DASH_DOT";
    public static final String INVALID_VALUE_NEGATIVE_ERROR = "Invalid value. Must be positive.";
    public static final String INVALID_CUBE_OR_FULL_ERROR = "Invalid value. Should be one of PREVIEW_CUBE or PREVIEW_FULL.";
    /**
     * Non-negative allows zero, unlike the "Must be positive" message above, and strictly
     * increasing means no two levels may be equal.
     */
    public static final String INVALID_NUM_LEVELS = "Invalid value. NumLevels must be non-negative.";
    public static final String INVALID_LEVELS_ARRAY = "Invalid value. Levels array must be strictly increasing!";
    /**
     * The four CHART3D_WITHIN_SERVERCHART3D parts make up one message: a headline, then one
     * sentence split across parts 2 to 4 that reads correctly only in that order.
     */
    public static final String CHART3D_WITHIN_SERVERCHART3D1 = "Invalid use of JCChart3d within JCServerChart3d!";
    public static final String CHART3D_WITHIN_SERVERCHART3D2 = "It is not recommended that JCServerChart3d and";
    public static final String CHART3D_WITHIN_SERVERCHART3D3 = "JCChart3d jars be on the same classpath, but if";
    public static final String CHART3D_WITHIN_SERVERCHART3D4 = "they must, the JCServerChart3d jar must be first.";

    // other

    public static final String OKAY_LABEL = "OK";
    /**
     * The remaining constants are English display names grouped by the option they describe; their
     * values are readable words, not the constant names.
     */
    public static final String CHART3D_PROPERTIES_LABEL = "JClass Chart3d Properties";
    public static final String X_AXIS_LABEL = "X axis";
    public static final String Y_AXIS_LABEL = "Y axis";
    public static final String Z_AXIS_LABEL = "Z axis";
    public static final String AXIS_EYE = "Axis eye";
    public static final String NUM_AXES = "Number of axes";
    public static final String MIN_LABEL = "minimum";
    public static final String MAX_LABEL = "maximum";
    public static final String LEVEL_LABEL = "level";
    public static final String PARENT_STYLE_LABEL = "parent style";
    public static final String DRAW_STYLE_LABEL = "draw style";
    public static final String SERIES_LABEL = "series";
    public static final String POINT_LABEL = "point";
    public static final String TYPE_SURFACE = "surface";
    public static final String TYPE_BAR = "bar";
    public static final String TYPE_SCATTER = "scatter";
    public static final String TYPE_LAST_PREDEFINED = "last predefined chart type";

    /**
     * Interaction action names, followed by the modifier-key names used to describe them.
     */
    public static final String NONE = "None";
    public static final String ROTATE = "Rotate";
    public static final String ZOOM = "Zoom";
    public static final String TRANSLATE = "Translate";
    public static final String EDIT = "Edit";
    public static final String PICK = "Pick";
    public static final String SCALE = "Scale";
    public static final String CUSTOMIZE = "Customize";
    public static final String VALUES_STRING = "Values";
    public static final String DATA_LABELS_STRING = "Data Labels";
    public static final String VALUE_LABELS_STRING = "Value Labels";
    /**
     * Three annotation rotation choices: default, horizontal and vertical.
     */
    public static final String ANNO_ROTATION_DEFAULT = "anno rotation default";
    public static final String ANNO_ROTATION_HORIZONTAL = "anno rotation horizontal";
    public static final String ANNO_ROTATION_VERTICAL = "anno rotation vertical";
    public static final String SHIFT = "Shift";
    public static final String CTRL = "Ctrl";
    public static final String ALT = "Alt";
    public static final String META = "Meta";
    public static final String MODIFIER = "Modifier";

    /**
     * Alignment words cover left and right as well as leading and trailing, along with top and
     * bottom.
     */
    public static final String LEFT = "left";
    public static final String CENTER = "center";
    public static final String RIGHT = "right";
    public static final String LEADING = "leading";
    public static final String TRAILING = "trailing";
    public static final String TOP = "top";
    public static final String BOTTOM = "bottom";
    /**
     * Option names for the same pairs as the error messages above: continuous or stepped, range
     * all or range data, cube or full preview, and fixed or histogram bars.
     */
    public static final String CONTINUOUS = "continuous";
    public static final String STEPPED = "stepped";
    public static final String RANGE_ALL = "range all";
    public static final String RANGE_DATA = "range data";
    public static final String PREVIEW_METHOD_CUBE = "preview method cube";
    public static final String PREVIEW_METHOD_FULL = "preview method full";
    public static final String BAR_FORMAT_FIXED = "bar format fixed";
    public static final String BAR_FORMAT_HISTOGRAM = "bar format histogram";
    /**
     * Three zone method names: contours, and cells taken by average or by corner.
     */
    public static final String ZONE_METHOD_CONTOURS = "zone method contours";
    public static final String ZONE_METHOD_CELLS_AVERAGE = "zone method cells average";
    public static final String ZONE_METHOD_CELLS_CORNER = "zone method cells corner";
    /**
     * Anti-aliasing has three settings: default, on or off.
     */
    public static final String ANTI_ALIASING_DEFAULT = "anti-aliasing default";
    public static final String ANTI_ALIASING_ON = "anti-aliasing on";
    public static final String ANTI_ALIASING_OFF = "anti-aliasing off";


    //FillStyle, LineStyle, Textureable, User, Pattern
    public static final String SOLID = "solid";
    /**
     * Fill-style names, e.g. PER_25 holds "25 percent"; NONE and SOLID are shared with the line
     * styles below.
     */
    public static final String PER_25 = "25 percent";
    public static final String PER_50 = "50 percent";
    public static final String PER_75 = "75 percent";
    public static final String HORIZ_STRIPE = "horizontal stripe";
    public static final String VERT_STRIPE = "vertical stripe";
    public static final String STRIPE_45 = "45 degree stripe";
    public static final String STRIPE_135 = "135 degree stripe";
    public static final String DIAG_HATCHED = "diagonal hatched";
    public static final String CROSS_HATCHED = "cross hatched";
    public static final String CUSTOM_FILL = "custom fill";
    public static final String CUSTOM_STACK = "custom stack";
    /**
     * Image, stacked image and gradient paint are in addition to the fill styles listed in
     * INVALID_FILLSTYLE_ERROR.
     */
    public static final String IMAGE = "image";
    public static final String STACKED_IMAGE = "stacked image";
    public static final String GRADIENT_PAINT = "gradient paint";


    /**
     * Line-style names; DOTTED and the _FINE forms are in addition to the styles listed in
     * INVALID_LINESTYLE_ERROR.
     */
    public static final String LONG_DASH = "long dash";
    public static final String SHORT_DASH = "short dash";
    public static final String LSL_DASH = "long-short-long dash";
    public static final String DASH_DOT = "dash dot";
    public static final String DOTTED = "dotted";
    public static final String LONG_DASH_FINE = "long dash fine";
    public static final String SHORT_DASH_FINE = "short dash fine";
    public static final String LSL_DASH_FINE = "long-short-long dash fine";
    public static final String DASH_DOT_FINE = "dash dot fine";

    /**
     * Stroke join names (miter, bevel, round) followed by cap names (butt, square), with ROUND
     * serving both groups.
     */
    public static final String MITER = "miter";
    public static final String BEVEL = "bevel";
    public static final String ROUND = "round";
    public static final String BUTT = "butt";
    public static final String SQUARE = "square";

    /**
     * Marker shape names; POINT holds the same text as POINT_LABEL.
     */
    public static final String DOT = "dot";
    public static final String BOX = "box";
    public static final String TRIANGLE = "triangle";
    public static final String DIAMOND = "diamond";
    public static final String STAR = "star";
    public static final String VERT_LINE = "vertical line";
    public static final String HORIZ_LINE = "horizontal line";
    public static final String CROSS = "cross";
    public static final String CIRCLE = "circle";
    public static final String RECTANGLE = "rectangle";
    /**
     * The last group names solid 3D shapes: sphere, cone, cube, cylinder, point and tetrahedron.
     */
    public static final String SPHERE = "sphere";
    public static final String CONE = "cone";
    public static final String CUBE = "cube";
    public static final String CYLINDER = "cylinder";
    public static final String POINT = "point";
    public static final String TETRAHEDRON = "tetrahedron";

}
