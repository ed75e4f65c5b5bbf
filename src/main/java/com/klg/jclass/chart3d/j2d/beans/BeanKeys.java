/*
 * Defines public string constants that name chart bean properties and events. The class has no
 * state or methods, so any code can read these fixed keys directly.
 */
package com.klg.jclass.chart3d.j2d.beans;

/** 
 * Holds the keys of the properties and events supported by the chart beans.
 */
public class BeanKeys {

   /**
    * Property keys are written in lower camel case. The two event keys below instead start with a
    * capital letter, so a new key should follow the style of its group.
    */
   public static final String BUY_NOW        = "buyNow";
   public static final String FONT           = "font";
   public static final String VIEW_3D        = "view3D";

   public static final String HEADER_TEXT    = "headerText";
   public static final String FOOTER_TEXT    = "footerText";

   // General Event keys
   public static final String CHART_EVENT   = "Chart";
   /**
    * This event key is paired with CHART_EVENT. Unlike the property keys, it holds a single
    * capitalized word.
    */
   public static final String PICK_EVENT    = "Pick";

   public static final String FOREGROUND     = "foreground";
   public static final String BACKGROUND     = "background";

   /**
    * These six keys share the data1 prefix. They cover the chart type plus separate elevation and
    * contour flags, which matches the numbered data model and data source keys near the end.
    */
   public static final String DATA1_CHART_TYPE           = "data1ChartType";
   public static final String DATA1_ELEVATION_MESHED     = "data1ElevationMeshed";
   public static final String DATA1_ELEVATION_SHADED     = "data1ElevationShaded";
   public static final String DATA1_ELEVATION_TRANSPARENT= "data1ElevationTransparent";
   public static final String DATA1_CONTOUR_ZONED        = "data1ContourZoned";
   public static final String DATA1_CONTOUR_CONTOURED    = "data1ContourContoured";

   /**
    * AREA_OPAQUE is spelled with one more space before the equals sign than its neighbours. Its
    * value still follows the same camel-case pattern.
    */
   public static final String AREA_OPAQUE               = "areaOpaque";
   public static final String AREA_BACKGROUND            = "areaBackground";   
   public static final String AREA_FOREGROUND            = "areaForeground";   

   /**
    * Solid fill and the X and Y mesh lines each have their own key, so they can be set
    * independently.
    */
   public static final String SURFACE_SOLID     = "surfaceSolid";
   public static final String SURFACE_XMESH_SHOWING      = "surfaceXMeshShowing";
   public static final String SURFACE_YMESH_SHOWING      = "surfaceYMeshShowing";

   public static final String PLOTCUBE_BACKGROUND=        "plotCubeBackground";
   public static final String PLOTCUBE_FOREGROUND=        "plotCubeForeground";

   /**
    * The floor keys and the ceiling keys each pair a contoured flag with a zoned flag.
    */
   public static final String FLOOR_CONTOURED   = "floorContoured";
   public static final String FLOOR_ZONED       = "floorZoned";

   public static final String CEILING_CONTOURED = "ceilingContoured";
   public static final String CEILING_ZONED     = "ceilingZoned";

   // Rotations
   public static final String X_ROTATION     = "xRotation";
   /**
    * There is one rotation key per axis. All three follow the pattern axis letter plus "Rotation".
    */
   public static final String Y_ROTATION     = "yRotation";
   public static final String Z_ROTATION     = "zRotation";

   // X axis
   public static final String X_AXIS_ANNOTATION_METHOD    = "xAxisAnnotationMethod";
   /**
    * Each of the three axes gets the same four keys: annotation method, min, max and title text.
    * Only the x, y or z prefix differs.
    */
   public static final String X_AXIS_MIN          = "xAxisMin";
   public static final String X_AXIS_MAX          = "xAxisMax";
   public static final String X_AXIS_TITLE_TEXT   = "xAxisTitleText";

   // Y axis
   public static final String Y_AXIS_ANNOTATION_METHOD    = "yAxisAnnotationMethod";
   public static final String Y_AXIS_MIN          = "yAxisMin";
   public static final String Y_AXIS_MAX          = "yAxisMax";
   public static final String Y_AXIS_TITLE_TEXT   = "yAxisTitleText";

   // Z axis
   public static final String Z_AXIS_ANNOTATION_METHOD    = "zAxisAnnotationMethod";
   public static final String Z_AXIS_MIN          = "zAxisMin";
   public static final String Z_AXIS_MAX          = "zAxisMax";
   public static final String Z_AXIS_TITLE_TEXT   = "zAxisTitleText";

   // Legend
   public static final String LEGEND_VISIBLE         = "legendVisible";
   /**
    * The legend has visibility, anchor and orientation keys.
    */
   public static final String LEGEND_ANCHOR          = "legendAnchor";
   public static final String LEGEND_ORIENTATION     = "legendOrientation";

   /**
    * These font keys complement HEADER_TEXT and FOOTER_TEXT above.
    */
   public static final String HEADER_FONT            = "headerFont";
   public static final String FOOTER_FONT            = "footerFont";

   /**
    * Data1 Swing data model.
    */
   public static final String ELEVATION_SWING_DATA_MODEL_1    = "elevationSwingDataModel1";

   /**
    * Data1 zone Swing data model.
    */
   public static final String ZONE_SWING_DATA_MODEL_1      = "zoneSwingDataModel1";

   /**
    * These data source keys sit alongside the Swing data model keys for the same elevation and
    * zone data.
    */
   public static final String ELEVATION_DATASOURCE_1     = "elevationDataSource1";

   public static final String ZONE_DATASOURCE_1       = "zoneDataSource1";

   /**
    * TRIGGER_LIST names a single property holding a list, so its key is singular.
    */
   public static final String TRIGGER_LIST       = "triggerList";

}
