package com.klg.jclass.chart3d.customizer.util.resources;

/**
 * Each constant is a resource lookup key, not the text shown to the user. For example,
 * STRING_EMPTY holds the key for a label, not an empty string. Keys share one package prefix and
 * differ only by a numbered suffix, String1 to String28 and Error1 to Error2, so the number
 * carries no meaning beyond being unique. Changing a value changes which entry is looked up, so
 * every resource that provides texts under these keys must change in step. STRING_BEVEL and
 * STRING_BEVEL_BORDER, like the other word and border pairs, are separate keys and cannot be
 * merged.
 */
public class LocaleBundle {

   /** RGB string */
   public static final String STRING_RGB = "com.klg.jclass.chart3d.customizer.util.String1";

   /** Name string */
   public static final String STRING_NAME = "com.klg.jclass.chart3d.customizer.util.String2";

   /** Empty string */
   public static final String STRING_EMPTY = "com.klg.jclass.chart3d.customizer.util.String3";

   /** Bevel string */
   public static final String STRING_BEVEL = "com.klg.jclass.chart3d.customizer.util.String4";

   /** Etched string */
   public static final String STRING_ETCHED = "com.klg.jclass.chart3d.customizer.util.String5";
   
   /** Line string */
   public static final String STRING_LINE = "com.klg.jclass.chart3d.customizer.util.String6";
   
   /** Matte string */
   public static final String STRING_MATTE = "com.klg.jclass.chart3d.customizer.util.String7";

   /** Titled string */
   public static final String STRING_TITLED = "com.klg.jclass.chart3d.customizer.util.String8";

   /** Top margin string */
   public static final String STRING_TOP_MARGIN = "com.klg.jclass.chart3d.customizer.util.String9";

   /** Left margin string */
   public static final String STRING_LEFT_MARGIN = "com.klg.jclass.chart3d.customizer.util.String10";

   /** Bottom margin string */
   public static final String STRING_BOTTOM_MARGIN = "com.klg.jclass.chart3d.customizer.util.String11";

   /** Right margin string */
   public static final String STRING_RIGHT_MARGIN = "com.klg.jclass.chart3d.customizer.util.String12";

   /** Lowered string */
   public static final String STRING_LOWERED = "com.klg.jclass.chart3d.customizer.util.String13";

   /** Raised string */
   public static final String STRING_RAISED = "com.klg.jclass.chart3d.customizer.util.String14";

   /** Highlight color string */
   public static final String STRING_HIGHLIGHT_COLOR = "com.klg.jclass.chart3d.customizer.util.String15";

   /** Shadow color string */
   public static final String STRING_SHADOW_COLOR = "com.klg.jclass.chart3d.customizer.util.String16";

   /** Line color string */
   public static final String STRING_LINE_COLOR = "com.klg.jclass.chart3d.customizer.util.String17";

   /** Line thickness string */
   public static final String STRING_LINE_THICKNESS = "com.klg.jclass.chart3d.customizer.util.String18";

   /** Matte border color string */
   public static final String STRING_MATTE_COLOR = "com.klg.jclass.chart3d.customizer.util.String19";

   /** Title text string */
   public static final String STRING_TITLE_TEXT = "com.klg.jclass.chart3d.customizer.util.String20";

   /** Undefined string */
   public static final String STRING_UNDEFINED = "com.klg.jclass.chart3d.customizer.util.String21";
   
   /** Error string */
   public static final String STRING_ERROR = "com.klg.jclass.chart3d.customizer.util.String22";

   /** Choose a color string */
   public static final String STRING_CHOOSE_A_COLOR = "com.klg.jclass.chart3d.customizer.util.String23";
   
   /** Empty border string */
   public static final String STRING_EMPTY_BORDER = "com.klg.jclass.chart3d.customizer.util.String24";

   /** Beveled border string */
   public static final String STRING_BEVEL_BORDER = "com.klg.jclass.chart3d.customizer.util.String25";

   /** Line border string */
   public static final String STRING_LINE_BORDER = "com.klg.jclass.chart3d.customizer.util.String26";

   /** Matte border string */
   public static final String STRING_MATTE_BORDER = "com.klg.jclass.chart3d.customizer.util.String27";
   
   /** Titled border string */
   public static final String STRING_TITLED_BORDER = "com.klg.jclass.chart3d.customizer.util.String28";


   /** Illegal color error */
   public static final String ERROR_ILLEGAL_COLOR = "com.klg.jclass.chart3d.customizer.util.Error1";

   /** Illegal value error */
   public static final String ERROR_ILLEGAL_VALUE = "com.klg.jclass.chart3d.customizer.util.Error2";

}
