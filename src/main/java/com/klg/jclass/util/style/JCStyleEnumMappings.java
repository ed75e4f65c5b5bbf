/*
 * Holds parallel lookup tables that translate style enum integers to and from names, one group per
 * style property: line pattern, join, cap, fill pattern, gradient, fill orientation, image layout
 * and symbol shape. Within a group, the entry at a given index in each array describes the same
 * option, so a conversion finds the index in one array and reads the same index from another. All
 * arrays are static and are filled when the class is initialized, including the localized labels,
 * which are read from LocaleBundle at that moment. The class has no methods.
 */
package com.klg.jclass.util.style;

import com.klg.jclass.util.style.resources.LocaleBundle;

import java.awt.BasicStroke;

     // For these lists:
    //   _values contains the enum values of the Java style equivalents
    //   _strings contains the enum names of the Java style equivalents
    //   _xml_strings contains the enum names of the Legacy style equivalents

public class JCStyleEnumMappings {


    /**
     * Value 6 is absent, so from index 6 on the index is one less than the value. For example,
     * "Dotted" sits at index 6 but stands for 7, so a conversion must search this array rather
     * than use the value as an index. All three line pattern arrays have 11 entries and must stay
     * the same length.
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


    /**
     * Names for the values above, matched by position; line patterns have no xml name array.
     */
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


    /**
     * Localized labels are resolved once, at class initialization, so a later locale change is not
     * reflected here. The keys differ from the names above, using spaces instead of underscores
     * and a "Line" prefix.
     */
    public static final String[] linePattern_i18n_strings =
    {
        LocaleBundle.string("Line None"),
        LocaleBundle.string("Line Solid"),
        LocaleBundle.string("Line Long Dash"),
        LocaleBundle.string("Line Short Dash"),
        LocaleBundle.string("Line LSL Dash"),
        LocaleBundle.string("Line Dash Dot"),
        LocaleBundle.string("Line Dotted"),
        LocaleBundle.string("Line Long Dash Fine"),
        LocaleBundle.string("Line Short Dash Fine"),
        LocaleBundle.string("Line LSL Dash Fine"),
        LocaleBundle.string("Line Dash Dot Fine")
    };


    /**
     * Uses the java.awt.BasicStroke constants directly, so the entries stay correct whatever their
     * numbers. There are three entries, in the same order as the join name arrays.
     */
    public static final int[] lineJoin_values =
    {
        BasicStroke.JOIN_MITER,
        BasicStroke.JOIN_BEVEL,
        BasicStroke.JOIN_ROUND
    };


    /**
     * Names are spelled as the BasicStroke constant names.
     */
    public static final String[] lineJoin_strings =
    {
        "JOIN_MITER",
        "JOIN_BEVEL",
        "JOIN_ROUND"
    };


    /**
     * "Round" also appears in lineCap_xml_strings, so text parsed with these tables must be
     * matched against the right property's array.
     */
    public static final String[] lineJoin_xml_strings =
    {
        "Miter",   // JOIN_MITER
        "Bevel",   // JOIN_BEVEL
        "Round"    // JOIN_ROUND
    };


    /**
     * Localized labels, matched by position to lineJoin_values.
     */
    public static final String[] lineJoin_i18n_strings =
    {
        LocaleBundle.string("Join Miter"),
        LocaleBundle.string("Join Bevel"),
        LocaleBundle.string("Join Round")
    };


    /**
     * BasicStroke cap constants, in the same order as the three cap name arrays below.
     */
    public static final int[] lineCap_values =
    {
        BasicStroke.CAP_BUTT,
        BasicStroke.CAP_ROUND,
        BasicStroke.CAP_SQUARE
    };


    public static final String[] lineCap_strings =
    {
        "CAP_BUTT",
        "CAP_ROUND",
        "CAP_SQUARE"
    };


    /**
     * Legacy names, one per cap, matched by position to lineCap_values.
     */
    public static final String[] lineCap_xml_strings =
    {
        "Butt",    // CAP_BUTT
        "Round",   // CAP_ROUND
        "Square"   // CAP_SQUARE
    };


    public static final String[] lineCap_i18n_strings =
    {
        LocaleBundle.string("Cap Butt"),
        LocaleBundle.string("Cap Round"),
        LocaleBundle.string("Cap Square")
    };


    /**
     * Thirteen values; 12 and 13 are skipped, so the last entry, Gradient_Paint at index 12,
     * stands for 14. Every other index equals its value.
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
        "Gradient_Paint"
    };


    /**
     * Same content as fillPattern_strings, so legacy and Java names for fill patterns read the
     * same; both arrays must still be edited together to keep positions aligned.
     */
    public static final String[] fillPattern_xml_strings =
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
        "Gradient_Paint"
    };


    /**
     * The keys "None" and "Solid" carry no prefix. "None" is also the key used by
     * fillOrientation_i18n_strings, so both groups show the same label for it.
     */
    public static final String[] fillPattern_i18n_strings =
    {
        LocaleBundle.string("None"),
        LocaleBundle.string("Solid"),
        LocaleBundle.string("25 Percent"),
        LocaleBundle.string("50 Percent"),
        LocaleBundle.string("75 Percent"),
        LocaleBundle.string("Horizontal Stripe"),
        LocaleBundle.string("Vertical Stripe"),
        LocaleBundle.string("45 Degree Stripe"),
        LocaleBundle.string("135 Degree Stripe"),
        LocaleBundle.string("Diagonal Hatched"),
        LocaleBundle.string("Cross Hatched"),
        LocaleBundle.string("Image"),
        LocaleBundle.string("Gradient Paint")
    };


    /**
     * Twelve values, each equal to its index; gradient styles have no xml name array.
     */
    public static final int[] gradientStyle_values =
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
        11
    };


    public static final String[] gradientStyle_strings =
    {
        "Horizontal",
        "Vertical",
        "Diagonal_Up",
        "Diagonal_Down",
        "Horizontal_Cylinder",
        "Vertical_Cylinder",
        "Diagonal_Up_Cylinder",
        "Diagonal_Down_Cylinder",
        "Horizontal_Ribbon",
        "Vertical_Ribbon",
        "Diagonal_Up_Ribbon",
        "Diagonal_Down_Ribbon"
    };


    public static final String[] gradientStyle_i18n_strings =
    {
        LocaleBundle.string("Horizontal"),
        LocaleBundle.string("Vertical"),
        LocaleBundle.string("Diagonal Up"),
        LocaleBundle.string("Diagonal Down"),
        LocaleBundle.string("Horizontal Cylinder"),
        LocaleBundle.string("Vertical Cylinder"),
        LocaleBundle.string("Diagonal Up Cylinder"),
        LocaleBundle.string("Diagonal Down Cylinder"),
        LocaleBundle.string("Horizontal Ribbon"),
        LocaleBundle.string("Vertical Ribbon"),
        LocaleBundle.string("Diagonal Up Ribbon"),
        LocaleBundle.string("Diagonal Down Ribbon")
    };


    /**
     * Eleven values, each equal to its index; 0 pairs with "None" and 10 with "Absolute" in the
     * name array below.
     */
    public static final int[] fillOrientation_values =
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
        10
    };


    public static final String[] fillOrientation_strings =
    {
        "None",
        "Top",
        "Bottom",
        "Left",
        "Right",
        "Center",
        "Bottom_Left",
        "Top_Left",
        "Bottom_Right",
        "Top_Right",
        "Absolute"
    };


    public static final String[] fillOrientation_i18n_strings =
    {
        LocaleBundle.string("None"),
        LocaleBundle.string("Top"),
        LocaleBundle.string("Bottom"),
        LocaleBundle.string("Left"),
        LocaleBundle.string("Right"),
        LocaleBundle.string("Center"),
        LocaleBundle.string("Bottom Left"),
        LocaleBundle.string("Top Left"),
        LocaleBundle.string("Bottom Right"),
        LocaleBundle.string("Top Right"),
        LocaleBundle.string("Absolute")
    };


    /**
     * Three values, each equal to its index, matched to the two name arrays below.
     */
    public static final int[] imageLayoutHint_values =
    {
        0,
        1,
        2
    };


    public static final String[] imageLayoutHint_strings =
    {
        "Use_Actual_Size",
        "Tile",
        "Fit_To_Rect"
    };


    public static final String[] imageLayoutHint_i18n_strings =
    {
        LocaleBundle.string("Use Actual Size"),
        LocaleBundle.string("Tile"),
        LocaleBundle.string("Fit To Rect")
    };


    /**
     * Built from the JCSymbolStyle constants NONE through SQUARE, which run 0 to 10, so each value
     * equals its index. OTHER (11), which is set when a custom JCShape is installed, has no entry,
     * so a style holding a custom shape cannot be named through these tables.
     */
    public static final int[] shape_values =
    {
        JCSymbolStyle.NONE,
        JCSymbolStyle.DOT,
        JCSymbolStyle.BOX,
        JCSymbolStyle.TRIANGLE,
        JCSymbolStyle.DIAMOND,
        JCSymbolStyle.STAR,
        JCSymbolStyle.VERT_LINE,
        JCSymbolStyle.HORIZ_LINE,
        JCSymbolStyle.CROSS,
        JCSymbolStyle.CIRCLE,
        JCSymbolStyle.SQUARE
    };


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
        "Square"
    };


    /**
     * Lower-case copy of shape_strings in the same order, for matching lower-case text.
     */
    public static final String[] shape_lc_strings =
    {
        "none",
        "dot",
        "box",
        "triangle",
        "diamond",
        "star",
        "vert_line",
        "horiz_line",
        "cross",
        "circle",
        "square"
    };


    /**
     * Localized labels with a "Symbol" prefix, in the same order as shape_values.
     */
    public static final String[] shape_i18n_strings =
    {
        LocaleBundle.string("Symbol None"),
        LocaleBundle.string("Symbol Dot"),
        LocaleBundle.string("Symbol Box"),
        LocaleBundle.string("Symbol Triangle"),
        LocaleBundle.string("Symbol Diamond"),
        LocaleBundle.string("Symbol Star"),
        LocaleBundle.string("Symbol Vert Line"),
        LocaleBundle.string("Symbol Horiz Line"),
        LocaleBundle.string("Symbol Cross"),
        LocaleBundle.string("Symbol Circle"),
        LocaleBundle.string("Symbol Square")
    };
}
