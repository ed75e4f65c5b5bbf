/*
 * Looks up display names and error messages for fill, line and symbol styles by key, from a
 * ResourceBundle built on LocaleInfo. A shared bundle is loaded for the default locale when the
 * class initializes. setBundleLocale replaces that bundle and string(key) reads from it; both lock
 * the class, so a lookup never overlaps a swap. The three-argument string builds its own bundle on
 * each call and leaves the shared one alone. The public constants are the lookup keys, and each
 * needs a matching row in LocaleInfo.
 */
package com.klg.jclass.util.style.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Retrieves translated strings from the 
 * <code>LocaleBundle</code> object.
 * Provides methods to set locale, get value for strings...
 */
public class LocaleBundle {
    
    /**
     * Base name for every getBundle call; getBundle looks for locale variants by appending
     * suffixes such as _fr_CA to it, and falls back to LocaleInfo itself.
     */
    private static final String BUNDLE_PATH = "com.klg.jclass.util.style.resources.LocaleInfo";
    /**
     * Loaded during class initialization with the JVM default locale; if no bundle can be found,
     * getBundle throws MissingResourceException, class initialization fails and no method here can
     * be used.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_PATH, Locale.getDefault());

    /**
     * Builds a bundle for the given language and country on each call and never stores it, so the
     * shared bundle and later string(key) calls are unaffected. Example: ("fr", "CA", TILE) makes
     * getBundle try LocaleInfo_fr_CA, then LocaleInfo_fr, then the default-locale candidates, and
     * finally LocaleInfo, which maps the key to "Tile".
     */
    static synchronized String string(String language, String country, String key) {
        Locale l = new Locale(language, country);
        ResourceBundle b = ResourceBundle.getBundle(BUNDLE_PATH, l);
        // Throws MissingResourceException if no bundle in the fallback chain holds the key.
        return b.getString(key);
    }

    /**
     * Retrieves translated string from the 
     * <code>LocaleBundle</code> object.
     * 
     * @param key key to the LocaleBundle.
     * @return  A String that is locale-appropriate.  The locale is set using the 
     * <code>setBundleLocale</code> method.
     * @see #setBundleLocale
     */
    public static synchronized String string(String key) {
	// Reads whichever bundle setBundleLocale last installed; the shared lock makes that assignment
	// visible here. A key that is absent from the bundle and its parents throws
	// MissingResourceException; it never returns null.
	return bundle.getString(key);
    }

    /**
     * Sets the locale used for localizing the style strings.
     * 
     * @param locale The desired locale.
     */
    static synchronized void setBundleLocale(Locale locale) {
        // Affects every later string(key) call from any thread. A null locale makes getBundle
        // throw NullPointerException before the assignment, so the previous bundle stays in place.
        bundle = ResourceBundle.getBundle(BUNDLE_PATH, locale);
    }

    // All possible strings
    public final static String NOT_FILLSTYLE_ENUM = "Not fillstyle enum";
    /**
     * The text of each constant is only a lookup key; the text returned comes from LocaleInfo and
     * may differ from it, as it does for LINE_NONE below.
     */
    public final static String NOT_LINESTYLE_ENUM = "Not linestyle enum";
    public final static String NOT_SYMBOLSTYLE_ENUM = "Not symbolstyle enum";
    public final static String ILLEGAL_JOIN_VALUE = "Illegal join value";
    public final static String ILLEGAL_CAP_VALUE = "Illegal cap value";
    public final static String ILLEGAL_GRADIENT_STYLE_VALUE =
	"Illegal Gradient Style Value";
    public final static String ILLEGAL_FILL_ORIENTATION_VALUE =
	"Illegal Fill Orientation Value";
    public final static String ILLEGAL_IMAGE_LAYOUT_HINT_VALUE =
	"Illegal Image Layout Hint Value";
    /**
     * The texts looked up for these two keys contain a {0} placeholder, which string returns
     * unfilled, so the caller must substitute the rejected value.
     */
    public final static String INVALID_LINE_WIDTH = "Invalid line width";
    public final static String INVALID_SYMBOL_SIZE = "Invalid symbol size";

    /**
     * Fill pattern names. For these keys the key text and the default display text are the same.
     */
    public final static String NONE = "None";
    public final static String SOLID = "Solid";
    public final static String PER_25 = "25 Percent";
    public final static String PER_50 = "50 Percent";
    public final static String PER_75 = "75 Percent";
    public final static String HORIZ_STRIPE = "Horizontal Stripe";
    public final static String VERT_STRIPE = "Vertical Stripe";
    public final static String STRIPE_45 = "45 Degree Stripe";
    public final static String STRIPE_135 = "135 Degree Stripe";
    public final static String DIAG_HATCHED = "Diagonal Hatched";
    public final static String CROSS_HATCHED = "Cross Hatched";
    public final static String IMAGE = "Image";
    public final static String CUSTOM_STACKED = "Custom Stacked";
    public final static String GRADIENT_PAINT = "Gradient Paint";

    /**
     * These constants are declared in a different order from the rows in LocaleInfo. That is
     * harmless, because lookup goes by key text and not by position.
     */
    public final static String HORIZONTAL = "Horizontal";
    public final static String VERTICAL = "Vertical";
    public final static String DIAGONAL_UP = "Diagonal Up";
    public final static String DIAGONAL_DOWN = "Diagonal Down";
    public final static String HORIZONTAL_CYLINDER = "Horizontal Cylinder";
    public final static String VERTICAL_CYLINDER = "Vertical Cylinder";
    public final static String DIAGONAL_UP_CYLINDER = "Diagonal Up Cylinder";
    public final static String DIAGONAL_DOWN_CYLINDER = "Diagonal Down Cylinder";
    public final static String HORIZONTAL_RIBBON = "Horizontal Ribbon";
    public final static String VERTICAL_RIBBON = "Vertical Ribbon";
    public final static String DIAGONAL_UP_RIBBON = "Diagonal Up Ribbon";
    public final static String DIAGONAL_DOWN_RIBBON = "Diagonal Down Ribbon";

    /**
     * Keys must stay unique across all groups: a new constant whose text matched TOP would read
     * the same row and get "Top".
     */
    public final static String TOP = "Top";
    public final static String BOTTOM = "Bottom";
    public final static String LEFT = "Left";
    public final static String RIGHT = "Right";
    public final static String CENTER = "Center";
    public final static String BOTTOM_LEFT = "Bottom Left";
    public final static String TOP_LEFT = "Top Left";
    public final static String BOTTOM_RIGHT = "Bottom Right";
    public final static String TOP_RIGHT = "Top Right";
    public final static String ABSOLUTE = "Absolute";
    public final static String USE_ACTUAL_SIZE = "Use Actual Size";
    public final static String TILE = "Tile";
    public final static String FIT_TO_RECT = "Fit To Rect";

    /**
     * LINE_NONE ("Line None") resolves to "None". Its prefix keeps it separate from the fill NONE
     * key, which has the same display text.
     */
    public final static String LINE_NONE = "Line None";
    public final static String LINE_SOLID = "Line Solid";
    public final static String LINE_LONG_DASH = "Line Long Dash";
    public final static String LINE_SHORT_DASH = "Line Short Dash";
    public final static String LINE_LSL_DASH = "Line LSL Dash";
    public final static String LINE_DASH_DOT = "Line Dash Dot";
    public final static String LINE_DOTTED = "Line Dotted";
    public final static String LINE_LONG_DASH_FINE = "Line Long Dash Fine";
    public final static String LINE_SHORT_DASH_FINE = "Line Short Dash Fine";
    public final static String LINE_LSL_DASH_FINE = "Line LSL Dash Fine";
    public final static String LINE_DASH_DOT_FINE = "Line Dash Dot Fine";
    /**
     * Join and cap keys keep their prefix in the display text as well; for example, LINE_CAP_BUTT
     * gives "Cap Butt".
     */
    public final static String LINE_JOIN_MITER = "Join Miter";
    public final static String LINE_JOIN_BEVEL = "Join Bevel";
    public final static String LINE_JOIN_ROUND = "Join Round";
    public final static String LINE_CAP_BUTT = "Cap Butt";
    public final static String LINE_CAP_ROUND = "Cap Round";
    public final static String LINE_CAP_SQUARE = "Cap Square";
    
    /**
     * Symbol keys resolve to the bare shape name; for example, SYMBOL_STAR ("Symbol Star") gives
     * "Star".
     */
    public final static String SYMBOL_NONE = "Symbol None";
    public final static String SYMBOL_DOT = "Symbol Dot";
    public final static String SYMBOL_BOX = "Symbol Box";
    public final static String SYMBOL_TRIANGLE = "Symbol Triangle";
    public final static String SYMBOL_DIAMOND = "Symbol Diamond";
    public final static String SYMBOL_STAR = "Symbol Star";
    public final static String SYMBOL_VERT_LINE = "Symbol Vert Line";
    public final static String SYMBOL_HORIZ_LINE = "Symbol Horiz Line";
    public final static String SYMBOL_CROSS = "Symbol Cross";
    public final static String SYMBOL_CIRCLE = "Symbol Circle";
    /**
     * Adding a constant after this one also needs a matching row in LocaleInfo, or string throws
     * MissingResourceException for it.
     */
    public final static String SYMBOL_SQUARE = "Symbol Square";
    

}
