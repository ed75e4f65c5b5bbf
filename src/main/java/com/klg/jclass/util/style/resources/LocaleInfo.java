/*
 * Supplies the default text table behind LocaleBundle: each row pairs one LocaleBundle key
 * constant with a display name or an error message. LocaleBundle reaches this class through
 * getBundle, using its fully qualified name as the base name. ListResourceBundle calls getContents
 * when a key is first looked up on an instance and indexes the rows by key. As the base bundle,
 * its rows are what lookups return when no locale-specific variant supplies a key.
 */
package com.klg.jclass.util.style.resources;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * getBundle creates this class by reflection through its implicit public no-argument constructor.
 * Renaming or moving the class breaks BUNDLE_PATH in LocaleBundle.
 */
public class LocaleInfo extends ListResourceBundle implements Serializable {

    /**
     * Each row is {key, value}. The keys are LocaleBundle constants rather than literals, so the
     * two files stay in step. Each value must be a String, because LocaleBundle reads it with
     * getString, which throws ClassCastException otherwise. A null key or value makes
     * ListResourceBundle throw NullPointerException while it builds its index. Line-pattern and
     * symbol values drop the key prefix, so LINE_DOTTED ("Line Dotted") yields "Dotted".
     */
    static final Object[][] strings = {
      { LocaleBundle.NOT_FILLSTYLE_ENUM,
	"Invalid enum value for fill pattern in JCFillStyle.  Must be one of "
        + "NONE, SOLID, PER_25, PER_50, PER_75, HORIZ_STRIPE, VERT_STRIPE, "
        + "STRIPE_45, STRIPE_135, DIAG_HATCHED, CROSS_HATCHED, IMAGE, "
        + "CUSTOM_STACK, or CUSTOM_PAINT." },
      { LocaleBundle.NOT_LINESTYLE_ENUM,
	"Invalid enum value for line pattern in JCLineStyle.  "
	+ "Should be one of NONE, SOLID, LONG_DASH, SHORT_DASH, LSL_DASH, "
	+ "DASH_DOT, DOTTED, LONG_DASH_FINE, SHORT_DASH_FINE, LSL_DASH_FINE, "
	+ "DASH_DOT_FINT" },
      { LocaleBundle.NOT_SYMBOLSTYLE_ENUM,
	"Invalid enum value for symbol shape in JCSymbolStyle.  "
	+ "Must be one of NONE, DOT, BOX, STAR, VERT_LINE, HORIZ_LINE, "
	+ "CROSS, CIRCLE, SQUARE, TRIANGE, DIAMOND, or OTHER." },
      { LocaleBundle.ILLEGAL_JOIN_VALUE,
	"Illegal join value.  "
	+ "Must be one of BasicStroke.JOIN_MITER, "
	+ "BasicStroke.JOIN_ROUND, or BasicStroke.JOIN_BEVEL" },
      { LocaleBundle.ILLEGAL_CAP_VALUE,
	"Illegal cap value.  "
	+ "Must be one of BasicStroke.CAP_BUTT, "
	+ "BasicStroke.CAP_ROUND, or BasicStroke.CAP_SQUARE" },
      { LocaleBundle.ILLEGAL_GRADIENT_STYLE_VALUE,
	"Illegal gradient style value. "
	+ "Must be one of JCFillStyle.GRADIENT_HORIZONTAL,"
	+ "JCFillStyle.GRADIENT_VERTICAL, "
	+ "JCFillStyle.GRADIENT_DIAGONAL_DOWN,"
	+ "JCFillStyle.GRADIENT_DIAGONAL_UP,"
	+ "JCFillStyle.GRADIENT_HORIZONTAL_CYLINDER"
	+ "JCFillStyle.GRADIENT_VERTICAL_CYLINDER,"
	+ "JCFillStyle.GRADIENT_DIAGONAL_DOWN_CYLINDER,"
	+ "JCFillStyle.GRADIENT_DIAGONAL_UP_CYLINDER, "
	+ "JCFillStyle.GRADIENT_HORIZONTAL_RIBBON,"
	+ "JCFillStyle.GRADIENT_VERTICAL_RIBBON, "
	+ "JCFillStyle.GRADIENT_DIAGONAL_DOWN_RIBBON, "
	+ "or JCFillStyle.GRADIENT_DIAGONAL_UP_RIBBON" },
      { LocaleBundle.ILLEGAL_FILL_ORIENTATION_VALUE,
	"Illegal fill orientation value. "
	+ "Must be one of JCFillStyle.NONE,"
	+ "JCFillStyle.TOP, "
	+ "JCFillStyle.BOTTOM,"
	+ "JCFillStyle.LEFT,"
	+ "JCFillStyle.RIGHT"
	+ "JCFillStyle.CENTER,"
	+ "JCFillStyle.BOTTOM_LEFT,"
	+ "JCFillStyle.TOP_LEFT, "
	+ "JCFillStyle.BOTTOM_RIGHT, "
	+ "JCFillStyle.TOP_RIGHT, "
	+ "or JCFillStyle.ABSOLUTE" },
      { LocaleBundle.ILLEGAL_IMAGE_LAYOUT_HINT_VALUE,
	"Illegal image layout hint value. "
	+ "Must be one of JCFillStyle.USE_ACTUAL_SIZE,"
	+ "JCFillStyle.TILE, "
	+ "or JCFillStyle.FIT_TO_RECT" },
      { LocaleBundle.INVALID_LINE_WIDTH,
	"Invalid value {0} for line width in JCLineStyle." },
      { LocaleBundle.INVALID_SYMBOL_SIZE,
	"Invalid value {0} for symbol size in JCSymbolStyle." },
      { LocaleBundle.NONE, "None" },
      { LocaleBundle.SOLID, "Solid" },
      { LocaleBundle.PER_25, "25 Percent" },
      { LocaleBundle.PER_50, "50 Percent" },
      { LocaleBundle.PER_75, "75 Percent" },
      { LocaleBundle.HORIZ_STRIPE, "Horizontal Stripe" },
      { LocaleBundle.VERT_STRIPE, "Vertical Stripe" },
      { LocaleBundle.STRIPE_45, "45 Degree Stripe" },
      { LocaleBundle.STRIPE_135, "135 Degree Stripe" },
      { LocaleBundle.DIAG_HATCHED, "Diagonal Hatched" },
      { LocaleBundle.CROSS_HATCHED, "Cross Hatched" },
      { LocaleBundle.IMAGE, "Image" },
      { LocaleBundle.CUSTOM_STACKED, "Custom Stacked" },
      { LocaleBundle.GRADIENT_PAINT, "Gradient Paint" },
      { LocaleBundle.HORIZONTAL, "Horizontal" },
      { LocaleBundle.VERTICAL, "Vertical" },
      { LocaleBundle.DIAGONAL_DOWN, "Diagonal Down" },
      { LocaleBundle.DIAGONAL_UP, "Diagonal Up" },
      { LocaleBundle.HORIZONTAL_CYLINDER, "Horizontal Cylinder" },
      { LocaleBundle.VERTICAL_CYLINDER, "Vertical Cylinder" },
      { LocaleBundle.DIAGONAL_DOWN_CYLINDER, "Diagonal Down Cylinder" },
      { LocaleBundle.DIAGONAL_UP_CYLINDER, "Diagonal Up Cylinder" },
      { LocaleBundle.HORIZONTAL_RIBBON, "Horizontal Ribbon" },
      { LocaleBundle.VERTICAL_RIBBON, "Vertical Ribbon" },
      { LocaleBundle.DIAGONAL_DOWN_RIBBON, "Diagonal Down Ribbon" },
      { LocaleBundle.DIAGONAL_UP_RIBBON, "Diagonal Up Ribbon" },
      { LocaleBundle.TOP, "Top" },
      { LocaleBundle.BOTTOM, "Bottom" },
      { LocaleBundle.LEFT, "Left" },
      { LocaleBundle.RIGHT, "Right" },
      { LocaleBundle.CENTER, "Center" },
      { LocaleBundle.BOTTOM_LEFT, "Bottom Left" },
      { LocaleBundle.TOP_LEFT, "Top Left" },
      { LocaleBundle.BOTTOM_RIGHT, "Bottom Right" },
      { LocaleBundle.TOP_RIGHT, "Top Right" },
      { LocaleBundle.ABSOLUTE, "Absolute" },
      { LocaleBundle.USE_ACTUAL_SIZE, "Use Actual Size" },
      { LocaleBundle.TILE, "Tile" },
      { LocaleBundle.FIT_TO_RECT, "Fit To Rect" },
      { LocaleBundle.LINE_NONE, "None"},
      { LocaleBundle.LINE_SOLID, "Solid"},
      { LocaleBundle.LINE_LONG_DASH, "Long Dash"},
      { LocaleBundle.LINE_SHORT_DASH, "Short Dash"},
      { LocaleBundle.LINE_LSL_DASH, "LSL Dash"},
      { LocaleBundle.LINE_DASH_DOT, "Dash Dot"},
      { LocaleBundle.LINE_DOTTED, "Dotted"},
      { LocaleBundle.LINE_LONG_DASH_FINE, "Long Dash Fine"},
      { LocaleBundle.LINE_SHORT_DASH_FINE, "Short Dash Fine"},
      { LocaleBundle.LINE_LSL_DASH_FINE, "LSL Dash Fine"},
      { LocaleBundle.LINE_DASH_DOT_FINE, "Dash Dot Fine"},      
      { LocaleBundle.LINE_JOIN_MITER, "Join Miter" },
      { LocaleBundle.LINE_JOIN_BEVEL, "Join Bevel" },
      { LocaleBundle.LINE_JOIN_ROUND, "Join Round" },
      { LocaleBundle.LINE_CAP_BUTT, "Cap Butt" },
      { LocaleBundle.LINE_CAP_ROUND, "Cap Round" },
      { LocaleBundle.LINE_CAP_SQUARE, "Cap Square" },
      {  LocaleBundle.SYMBOL_NONE, "None" },
      {  LocaleBundle.SYMBOL_DOT, "Dot" },
      {  LocaleBundle.SYMBOL_BOX, "Box" },
      {  LocaleBundle.SYMBOL_TRIANGLE, "Triangle" },
      {  LocaleBundle.SYMBOL_DIAMOND, "Diamond" },
      {  LocaleBundle.SYMBOL_STAR, "Star" },
      {  LocaleBundle.SYMBOL_VERT_LINE, "Vert Line" },
      {  LocaleBundle.SYMBOL_HORIZ_LINE, "Horiz Line" },
      {  LocaleBundle.SYMBOL_CROSS, "Cross" },
      {  LocaleBundle.SYMBOL_CIRCLE, "Circle" },
      {  LocaleBundle.SYMBOL_SQUARE, "Square" }

    };

    /**
     * Returns the static array itself, not a copy, so every LocaleInfo instance builds its key
     * index from the same rows.
     */
    protected Object[][] getContents() {
	return strings;
    }
}
