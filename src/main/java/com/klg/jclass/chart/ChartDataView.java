package com.klg.jclass.chart;

import com.klg.jclass.chart.data.ChartDataSourceUtil;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCName;
import com.klg.jclass.util.io.OutputDataProperties;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class ChartDataView
                                  implements Changeable,
                                             ChartDataListener,
                                             Serializable,
                                             JCName {

    protected Vector<ChartDataViewSeries> series;
    private double[]   xvalues = null;

    protected boolean       batched = false;
    protected boolean       fastUpdate = false;
    protected boolean       bufferPlotData = true;
    /**
     * Points equal to this value are treated as holes in range, totals and fast-update checks.
     */
    protected double        holeValue = Double.MAX_VALUE;
    protected int           chartType = 0;
    protected String        name = null;
    protected int           drawingOrder = -1;
    protected boolean       drawFrontPlane = true;

    protected ChartDataModel dataSource = null;
    protected JCAxis         xaxis = null;
    protected JCAxis         yaxis = null;

    /**
     * Both hints start flagged as default; calcLimits overwrites the value of a default hint with
     * the computed y limit.
     */
    protected DerivedDouble  yAxisDataMinHint = new DerivedDouble ( -Double.MAX_VALUE, true );
    protected DerivedDouble  yAxisDataMaxHint = new DerivedDouble ( Double.MAX_VALUE, true );

    protected ImageMapInfo[]   clusterImageMapInfo;
    protected ImageMapInfo[]   pointLabelImageMapInfo;
    protected ImageMapInfo     imageMapInfo;

    protected boolean       inverted = false;
    protected int           pickFocus = PICK_FOCUS_XY;
    protected int           pickTolerance = PICK_TOLERANCE_DEFAULT;
    protected boolean       visibleInLegend = true;
    /**
     * Once true, setVisible no longer drives visibleInLegend.
     */
    protected boolean       visibleInLegendChanged = false;
    protected boolean       legendSeriesReversed = false;

    private Vector<JCChartStyle> styles = new Vector<JCChartStyle> ();
    private Vector<JCChartStyle> holeStyles = new  Vector<JCChartStyle> ();

    protected boolean autoLabel = false;
    protected int autoLabelType = AUTO_LABEL_TYPE_DATA_VALUES;
    protected JCAutoLabelGenerator autoLabelGenerator = null;
    protected JCLineStyle outlineStyle = null;
    protected JCDrawableColorHandler colorHandler;

    protected OutputDataProperties outputDataProperties;

    public static final int PICK_FOCUS_LOCAL =    -1;
    public static final int PICK_FOCUS_XY    =     0;
    public static final int PICK_FOCUS_X     =     1;
    public static final int PICK_FOCUS_Y     =     2;
    public static final int PICK_FOCUS_NONE  =     3;

    public static final int PICK_TOLERANCE_DEFAULT = 10;
    public static final int PICK_TOLERANCE_MAXIMUM = Integer.MAX_VALUE;

    public static final int AUTO_LABEL_TYPE_DATA_VALUES = 0;
    public static final int AUTO_LABEL_TYPE_DATA_LABELS = 1;
    public static final int AUTO_LABEL_TYPE_GENERATOR = 2;

    public static final String ERRMSG_INVALID_SERIES_INDEX = "Invalid ChartDataViewSeries index: ";

    protected List<JCMarker>       markers = new Vector<JCMarker>       ();
    protected List<JCThreshold>    thresholds  = new Vector<JCThreshold>    ();
    protected List<JCEnvelope>    envelopes  = new Vector<JCEnvelope>    ();
    protected List<String>       pointLabels = new Vector<String>       ();
    protected List<String>       shortPointLabels = new Vector<String>  ();
    protected List<TimeLineState>  timeLineStates =                                                        new Vector<TimeLineState>  ();

    protected transient DataHandler dataHandler;
    private transient Object    transientData = null;

    protected boolean       visible = true;
    protected boolean       changed = true;
    protected int           changedFlag = 0;
    protected boolean       generateAutoLabels = false;
    protected double        step = 1.0;
    protected JCChart       chart = null;
    protected MinMax        xLimits;
    protected MinMax        yLimits;
    protected Locale        locale = Locale.getDefault ();

    /**
     * Indexed by chart type 0 to 13. Types 10 and 12 are redirected to 9 and 8 before lookup, and
     * the null at 1 gives type 1 no format.
     */
    public static final String[] format_class_names = {
        "com.klg.jclass.chart.JCPlotChartFormat",
        null,
        "com.klg.jclass.chart.JCPolarRadarChartFormat",
        "com.klg.jclass.chart.JCPolarRadarChartFormat",
        "com.klg.jclass.chart.JCPolarRadarChartFormat",
        "com.klg.jclass.chart.JCHiloChartFormat",
        "com.klg.jclass.chart.JCHLOCChartFormat",
        "com.klg.jclass.chart.JCCandleChartFormat",
        "com.klg.jclass.chart.JCAreaChartFormat",
        "com.klg.jclass.chart.JCBarChartFormat",
        "com.klg.jclass.chart.JCBarChartFormat",
        "com.klg.jclass.chart.JCPieChartFormat",
        "com.klg.jclass.chart.JCAreaChartFormat",
        "com.klg.jclass.chart.JCTimeLineChartFormat"
    };

    protected Hashtable<Integer, JCChartTypeFormat> formatClassHashtable = new Hashtable<Integer, JCChartTypeFormat> ();
    protected static int dataViewNum = 0;

    // package private method.
    ChartDataView(JCChart c) {
        this ( c.getLocale () );
        setParent ( c );
    }

    // package private method.
    ChartDataView(Locale locale) {
        series = new Vector<ChartDataViewSeries> ();

        this.locale = locale;
        // chartType already starts at 0, so this call returns immediately. The name suffix comes
        // from a counter shared by all views, so the third view created gets suffix 3.
        setChartType ( 0 );
        name = JCChartBundle.string ( "com.klg.jclass.chart.Key26",
                                      locale ) + (++dataViewNum);
    }

    public ChartDataView() {
        this (Locale.getDefault ());
    }


    public void setParent(JCChart c) {
        // Adopts the chart's locale. If this view has no axes, or they no longer belong to the
        // chart area, the area's first x and y axes are used. The change is recorded with flag 2
        // but not propagated, because force is false.
        int flags = 0;

        this.chart = c;
        locale = chart.getLocale();

        JCChartArea ca = chart.getChartArea ();

        if (chart != null && ca != null) {
            if (xaxis == null || ca.getXAxes().contains ( xaxis ) == false)
                xaxis = ca.getXAxis ( 0 );

            if (yaxis == null || ca.getYAxes().contains ( yaxis ) == false)
                yaxis = ca.getYAxis ( 0 );
        }
        
        flags  |= 0x2;
        
        setChanged ( true, flags, false );
    }
    
    

    public JCChart getParent() {
        return ( chart );
    }



    public void setLocale(Locale locale) {
        if (locale == null)
            locale = Locale.getDefault ();

        this.locale = locale;
        setChanged ( true, 1 );
    }

    public Locale getLocale() {
        return ( locale );
    }

    boolean editPoint(ChartDataViewSeries cs, int col, double value) {

        // Returns true without editing when there is no source, and false when the source cannot
        // be edited.
        if (dataSource == null)
            return true;

        if (dataSource instanceof EditableChartDataModel == false) {
            return false;
        }

        // The position of the series in this view is used as the row in the source. A series that
        // this view does not hold has no position and throws.
        int row = series.indexOf ( cs );

        if (row == -1)
            throw  new RuntimeException ( "Bad row in editPoint!" );

        return getDataHandler ().editPoint ( row, col, value );
    }

    /**
     * Handles data change events from the data source.
     */
    public void chartDataChange(ChartDataEvent event) {
        // Dispatches a data source event to the matching DataHandler call according to its type.
        // An index of -1 means "all". For type 0, both indices at -1 reload everything, a -1
        // series index reloads one point index, and a -1 point index reloads one series. Every
        // handled type then falls through to flag 34, except the two early returns below.
        int row, col, type;

        if (event == null)
            return;

        row = event.getSeriesIndex ();
        col = event.getPointIndex ();
        type = event.getType ();

        switch ( type ) {

            case 0:
                if (row == -1 && col == -1)
                    getDataHandler ().reloadAllSeries ();
                else if (row == -1)
                    getDataHandler ().reloadPoint ( col );
                else if (col == -1)
                    getDataHandler ().reloadSeries ( row );
                else
                    getDataHandler ().reloadPoint ( row, col );

                break;

            case 1:
                if (row == -1)
                    getDataHandler ().reloadAllSeries ();
                else
                    getDataHandler ().reloadSeries ( row );

                break;

            case 2:
                getDataHandler ().addSeries ();
                break;

            case 3:
                // An insert needs a concrete position. With -1 the event is dropped entirely,
                // including the change flag at the end.
                if (row == -1)
                    return;
                
                getDataHandler ().insertSeries ( row );
                break;

            case 5:
                if (row == -1)
                    getDataHandler ().removeAllSeries ();
                else
                    getDataHandler ().removeSeries ( row );
                break;

            case 6:
                getDataHandler ().reloadAllPointLabels ();
                break;

            case 7:
                if (col == -1)
                    getDataHandler ().reloadAllPointLabels ();
                else
                    getDataHandler ().reloadPointLabel ( col );
                break;

            case 8:
                getDataHandler ().reloadAllSeriesLabels ();
                break;

            case 9:
                if (row == -1)
                    getDataHandler ().reloadAllSeriesLabels ();
                else
                    getDataHandler ().reloadSeriesLabel ( row );
                break;

            case 10:
                getDataHandler ().reloadDataSourceName ();
                break;

            case 11:
                getDataHandler ().appendData ();

                // For type 11 the point index holds the first appended point and the series index
                // holds the number of appended points, as the assignments below show.
                if (row != -1 && col != -1) {

                    int firstPoint = col;
                    int nPoints = row;
                    int ctype = getChartType ();

                    /*
                     *  If FastUpdate is set and the axes need no rescaling,
                     *  only the appended points are drawn for certain
                     *  chart types.
                     */
                    
                    if (fastUpdate && chart.isDisplayable ()
                            && (ctype == 0 || ctype == 1
                            || ctype == 8)) {
                        // Fast drawing is tried only when every new point fits inside the current
                        // automatically computed axis ranges. If the draw succeeds, the method
                        // returns before the change flag is set, which skips the full redraw.
                        if (checkNewPoints ( nPoints ))
                            if (doFastUpdate ( firstPoint, nPoints ))
                                return;
                    }
                }
                break;

            case 12:
                getDataHandler ().reset ();
                break;

            case 13:
                getDataHandler ().reload ();
                break;

            case 14:
                {
                    int ctype = row;
                    // For type 14 the series index field carries the new chart type, which must
                    // lie in 0 to 13, the range setChartType accepts.
                    if (ctype < 0 || ctype > 13) 
                        throw new IllegalArgumentException ( "Invalid chart type" );
                    getDataHandler ().changeChartType ( ctype );
                }
                break;

            case 15:
                    getDataHandler ().reloadHoleValue ();
                break;

            case 16:
                    getDataHandler ().loadImageMapInfo ();
                break;

            case 17:
                    getDataHandler ().reloadDataThresholds ( row );
                break;

            case 18:
                    getDataHandler ().reloadAllDataThresholds ();
                break;

            case 19:
                    getDataHandler ().reloadXSeries ( row );
                break;

            case 20:
                    if (row == -1)
                        getDataHandler ().reloadAllDataLabels ();
                    else
                        getDataHandler ().reloadDataLabels ( row );

                break;

            case 21:
                 
                    getDataHandler ().reloadAllDataLabels ();
                break;

            case 22:
                    getDataHandler ().reloadTimelineStates ();
                break;
                
            case 23:
                    if(row == -1)
                        getDataHandler ().reloadAllTrackLabels ();
                    else
                        getDataHandler ().reloadTrackLabel ( row );
                break;

            case 24:
                
                    getDataHandler ().reloadAllTrackLabels ();
                break;

            default:
                throw new RuntimeException  ( "Unknown event type: " + type );
        }

        // 34 is 0x20 | 0x2, so markAsChanged marks the legend and the chart area with flag 2 and
        // leaves the axes alone.
        setChanged ( true, 34 );

    }


    /**
     * Recalculates and draws only the appended points directly on the
     * chart area, instead of redrawing the entire chart.
     * @return true if the points were drawn.
     */
    public boolean doFastUpdate(int firstPoint, int nPoints) {

        // Recalculates and draws only the points firstPoint to firstPoint + nPoints - 1; for
        // example, 95 and 5 cover indices 95 to 99. The result is false when no drawable exists or
        // when any exception occurs during recalculation or drawing. A false result sends the
        // caller back to the normal change path. The graphics context is disposed in either case.
        boolean drawn = false;

        JCChartArea ca = chart.getChartArea ();

        ChartDraw drawable = ca.getDrawable ( this );

        if (drawable != null) {

            Graphics g = null;

            try {
                drawable.recalc ( firstPoint, firstPoint + nPoints - 1 );

                g = ca.getGraphics ();

                final Rectangle daArea = ca.getDrawingArea ();
                // Drawables work in drawing-area coordinates, so the origin is moved to the
                // drawing area. Output is clipped to the rectangle clipForDrawing returns for
                // symbolPad.
                g.translate ( daArea.x, daArea.y );

                final Rectangle clipR = ca.clipForDrawing ( ca.symbolPad );
                g.clipRect ( clipR.x, clipR.y, clipR.width, clipR.height );

                drawable.draw ( g, firstPoint, firstPoint + nPoints - 1 );

                drawn = true;
            } catch (java.lang.Exception ex) {}

            if (g != null)
                g.dispose ();
        }

        // firePaint runs only after a successful draw.
        if (drawn)
            chart.firePaint ();

        return  ( drawn );
    }

    /**
     *  Returns false if any of the last nPoints points of a series lies
     *  outside an axis range whose bound is calculated automatically.
     */
    public boolean checkNewPoints(int nPoints) {

        // Only axis bounds flagged as default are checked; an explicitly set min or max never
        // causes a rejection. For example, nPoints 3 with maxIndex 9 checks indices 7, 8 and 9 of
        // every series.
        for (int i = 0; i < series.size (); i++) {
            ChartDataViewSeries cs = getSeries ( i );

            int maxI = cs.maxIndex ();

            for (int l = maxI - nPoints + 1; l <= maxI; l++) {
                double chk = cs.getX ( l );

                // Holes are skipped separately on each axis, so a point with a hole x value can
                // still be rejected because of its y value.
                if (chk != holeValue) {
                    if (xaxis.getMaxIsDefault () && chk > xaxis.getMax ()) {
                        return  ( false );
                    } else if (xaxis.getMinIsDefault () && chk < xaxis.getMin ()) {
                        return  ( false );
                    }
                }

                chk = cs.getY ( l );

                if (chk != holeValue) {
                    if (yaxis.getMaxIsDefault () && chk > yaxis.getMax ()) {
                        return  ( false );
                    } else if (yaxis.getMinIsDefault () && chk < yaxis.getMin ()) {
                        return  ( false );
                    }
                }
            }
        }

        return  ( true );
    }

    /**
     * Get the value used to represent a hole/empty point.
     */
    public double getHoleValue() {
        return  ( this.holeValue );
    }

    /**
     * Set the value used to represent a hole/empty point.
     */
    public void setHoleValue(double d) {
        
        // The comparison is an exact double comparison, and NaN never equals itself, so setting
        // NaN always records a change. 130 is 0x80 | 0x2, which marks both axes and the area with
        // flag 2.
        if (holeValue == d)
            return;
        
        holeValue = d;

        setChanged ( true, 130 );
    }

    /**
     * Get the batched status.
     */
    public boolean isBatched() {
        return  ( this.batched );
    }

    /**
     * Set the batched status.
     */
    public void setBatched(boolean b) {
        // Turning batching off flushes any change recorded meanwhile through propagateChange;
        // turning it on has no other effect.
        if (batched == b)
            return;
        
        batched = b;
        
        if (!batched)
            propagateChange ();

    }

    public boolean getFastUpdate() {
        return  ( this.fastUpdate );
    }

    public void setFastUpdate(boolean fastUpdate) {
        
        if (this.fastUpdate == fastUpdate)
            return;
        
        this.fastUpdate = fastUpdate;
    }

    public boolean getBufferPlotData() {
        return  ( this.bufferPlotData );
    }

    public void setBufferPlotData(boolean bufferPlotData) {
        
        if (this.bufferPlotData == bufferPlotData)
            return;
        
        this.bufferPlotData = bufferPlotData;
    }


    private void updateAnnotationHandlers(List<JCAxis> as) {

        if (as == null)
            return;

        for (JCAxis a : as) {
            if (a != null)
                a.updateAnnoHandler ( chartType );
        }
    }

    
    
    private void updateAnnotationHandlers() {
    
        if (chart != null) {
            
            // Every axis of the chart area is updated, not only this view's two.
            updateAnnotationHandlers ( chart.getChartArea ().getXAxes () );
            updateAnnotationHandlers ( chart.getChartArea ().getYAxes () );
            
        }
    }

    public int getChartType() {
        return  ( chartType );
    }

    /**
     * Sets the chart type and adjusts the axes for the new type.
     */
    public void setChartType(int type) {
        JCChartArea ca;
      
        
        // Setting the current type again returns here, so none of the axis adjustments below run a
        // second time.
        if (chartType == type)
            return;

        // restore the annotation method saved by the previous chart type
  
        if (xaxis != null 
              && xaxis.annotationMethod !=  xaxis.savedAxisAnnotationMethod) {
            
            // The saved method takes effect whatever the old type set. updateAnnoDefaultPrecision
            // is given the new type, not the old one.
            xaxis.annotationMethod = xaxis.savedAxisAnnotationMethod;          
            xaxis.updateAnnoDefaultPrecision ( type );

        }

        if (yaxis != null 
              && yaxis.annotationMethod !=  yaxis.savedAxisAnnotationMethod) {
            
            yaxis.annotationMethod = yaxis.savedAxisAnnotationMethod;          
            yaxis.updateAnnoDefaultPrecision ( type );

        }

        
        // Only types 0 to 13 are accepted. Any other value throws before chartType changes, but
        // after the annotation methods above have been restored.
        switch ( type ) {

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // Leaving types 2, 3, 4 or 11 makes both axes visible and marks them with flag 2.
                // Leaving 9 or 10 marks only the x axis.
                switch ( chartType ) {

                    case 2:
                    case 3:
                    case 4:
                    case 11:
                        if (yaxis != null) {
                            yaxis.setVisible ( true );
                            yaxis.setChanged ( true, 2,
                                               false );
                        }

                        if (xaxis != null) {
                            xaxis.setVisible ( true );
                            xaxis.setChanged ( true, 2,
                                               false );
                        }

                        break;


                    case 9:
                    case 10:
                        if (xaxis != null)
                            xaxis.setChanged ( true, 2,
                                               false );

                        break;

                    default:
                        break;
                }

                // chartType must be assigned before updateAnnotationHandlers, which passes it to
                // every axis of the chart area.
                chartType = type;

                updateAnnotationHandlers();

                ca = ( chart == null ? null : chart.getChartArea () );

                switch ( chartType ) {

                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        if (yaxis != null && xaxis != null) {

                            boolean yaxisChanged = false;

                            // Types 0 to 7 reset to 0 only those placement values that are still
                            // default; explicit placements stay as they are.
                            if (yaxis.getOriginPlacementIsDefault () && 
                                    yaxis.originPlacement.value != 0) {
                                
                                yaxis.originPlacement.value = 0;
                                yaxisChanged = true;
                            }

                            if (yaxis.getPlacementIsDefault () && 
                                    yaxis.placement.value != 0) {
                                
                                    yaxis.placement.value = 0;
                                    yaxisChanged = true;
                            }

                            if (yaxisChanged)
                                yaxis.setChanged ( true, 2,
                                    false );

                            if (xaxis.getPlacementIsDefault () && 
                                    xaxis.placement.value != 0) {
                            
                                xaxis.placement.value = 0;
                                xaxis.setChanged ( true, 2, false );
                            }

                        }

                        break;


                    case 8:
                    case 12:

                        if (yaxis != null && xaxis != null) {

                            boolean yaxisChanged = false;

                            // Types 8 and 12 set the y axis placement to 1 and its origin
                            // placement to 3, and the x axis placement to 5, each only when still
                            // default. The x axis is always tied to this view's y axis through
                            // placementAxis.
                            if (yaxis.getPlacementIsDefault ()) {
                                yaxis.placement.value = 1;
                                yaxisChanged = true;
                            }

                            if (yaxis.getOriginPlacementIsDefault ()) {
                                yaxis.originPlacement.value = 3;
                                yaxisChanged = true;
                            }

                            if (yaxisChanged)
                                yaxis.setChanged ( true, 2,
                                    false );

                            if (xaxis.getPlacementIsDefault ())
                                xaxis.placement.value = 5;

                            xaxis.placementAxis = yaxis;
                            xaxis.setChanged ( true, 2,
                                               false );
                        }

                        break;


                    case 9:
                    case 10:
                        if (yaxis != null && xaxis != null) {
                            
                            // The x axis annotation method is saved before it may be overridden,
                            // so a later type change can restore it.
                            xaxis.savedAxisAnnotationMethod = xaxis.getAnnotationMethod ();
                            xaxis.placementAxis = yaxis;
                            
                            // set the default annotation method for the xaxis
                            // only if no x axis has an annotation method set
                            boolean changeXAxisAnnotationMethod = true;
                            // Method 3 is forced only if every x axis in the chart area still uses
                            // method 0. With no chart area it is always forced.
                            if (ca != null) {
                                for (int i = 0; i < ca.getXAxes ().size (); i++) {
                                    if (ca.getXAxis(i).getAnnotationMethod () != 0) {
                                        changeXAxisAnnotationMethod = false;
                                        break;
                                    }
                                }
                            }

                            if ( changeXAxisAnnotationMethod )
                                xaxis.annotationMethod = 3;

                            if (xaxis.getPlacementIsDefault ())
                                xaxis.placement.value = 5;

                            xaxis.setChanged ( true, 2,
                                               false );

                            boolean yaxisChanged = false;

                            if (yaxis.getPlacementIsDefault ()) {
                                yaxis.placement.value = 1;
                                yaxisChanged = true;
                            }

                            if (yaxis.getOriginPlacementIsDefault ()) {
                                yaxis.originPlacement.value = 3;
                                yaxisChanged = true;
                            }

                            if (yaxisChanged)
                                yaxis.setChanged ( true, 2,
                                   false );
                        }

                        break;
                    case 13:
                        if (xaxis != null) {
                            // Type 13 saves the x axis method and then forces method 2
                            // unconditionally, without looking at other axes.
                            xaxis.savedAxisAnnotationMethod = xaxis.getAnnotationMethod ();
                            
                            xaxis.annotationMethod = 2;
                        }

                        break;
                    default:
                        break;
                }

                // For every type except 13, a y axis that uses annotation method 3 is saved and
                // switched to 0.
                if (yaxis != null && chartType != 13) {
                    if (yaxis.annotationMethod == 3) {
                        yaxis.savedAxisAnnotationMethod = yaxis.getAnnotationMethod ();
                        
                        yaxis.annotationMethod = 0;
                    }
                }

                /*  By removing the drawable, we force the re-creation of the
                *  drawable next time we draw.
                */
                if (ca != null)
                    ca.removeDrawable ( this );

                // Cached transient data belongs to the old type's drawable and is dropped with it.
                // Auto labels are flagged for regeneration on the next pass.
                transientData = null;
                if (autoLabel)
                    generateAutoLabels = true;
                setChanged ( true, 34 );
                break;

            default:
                throw  new IllegalArgumentException ( "Invalid chart type" );
        }

    }

    /**
     * Get the chart data/view name.
     * @return A String representing the name of this ChartData.
     */
    public String getName() {
        return  ( this.name );
    }

    /**
     * Set the name for this ChartData
     * @param name A String representing the name of this ChartData.
     */
    public void setName(String name) {

        // An equal name returns without a change. A null name leaves the name as it is but still
        // records flag 33.
        if (this.name != null && this.name.equals ( name ))
            return;

        if (name != null)
            this.name = name;
        
        setChanged ( true, 33 );
    }

    /**
     * Returns the drawing order for this ChartDataView in the list of
     * "to be drawn" ChartDataViews.
     */
    public int getDrawingOrder() {
        return drawingOrder;
    }

    /**
     * Sets the drawing order for this ChartDataView on the list of
     * "to be drawn" ChartDataViews, relative to other ChartDataViews
     * which have their drawingOrder set.
     *
     * This value must be zero or greater and, if the view belongs to a
     * chart, less than the number of data views of that chart.
     *
     */
    public void setDrawingOrder(int order) {
        if ( order < 0 ||
            (this.chart != null &&
             order >= this.chart.getOriginalDataView().size ()))
            throw new IllegalArgumentException ( "DrawingOrder property for ChartDataView is out of range");

        drawingOrder = order;
        setChanged ( true, 17 );
    }

    /**
     * Returns if this ChartDataView will be drawn on the front plane along its 
     * z-axis.
     *
     */
    public boolean getDrawFrontPlane() {
        return drawFrontPlane;
    }

    /**
     * Sets whether this ChartDataView will be drawn on the front plane along its 
     * z-axis.
     *
     */
    public void setDrawFrontPlane(boolean front) {

        this.drawFrontPlane = front;
        setChanged ( true, 2 );
    }

    /**
     * Get the data source for this ChartData.
     * @return A ChartDataModel.
     */
    public ChartDataModel getDataSource() {
        return  ( dataSource );
    }

    /**
     * Set the data source from which to get ChartData.
     * @param source A ChartDataModel.
     */
    public void setDataSource(ChartDataModel source) {
        // The view is removed as a listener from the old source's manager first, so events from
        // the old source stop arriving before the new one is loaded.
        boolean preBatch = false;
        if (dataSource instanceof ChartDataManageable)
            ((ChartDataManageable)dataSource).
                   getChartDataManager ().
                          removeChartDataListener ( this );

        dataSource = source;
        // A null source empties the series, clears auto labels and the x array, and returns
        // without any reload. 162 is 0x80 | 0x20 | 0x2, so the axes, legend and area are all
        // marked with flag 2.
        if (dataSource == null) {
            series = new Vector<ChartDataViewSeries> ();
            if (autoLabel && chart != null)
                chart.getChartLabelManager ().clearAutoLabels ( this );
            setX ( null );
            setChanged ( true, 162 );
            return;
        }

        // The reloads are batched so that they produce one update. That update comes when
        // setBatched(preBatch) restores an unbatched state at the end; if the caller was already
        // batched, it keeps waiting for the caller.
        preBatch = isBatched ();
        setBatched ( true );

        getDataHandler ().reset ();
        getDataHandler ().reloadAllPointLabels ();
        getDataHandler ().reloadAllSeriesLabels ();
        getDataHandler ().reloadDataSourceName ();

        if (source instanceof ChartDataManageable)
            ((ChartDataManageable)source).
                   getChartDataManager ().
                          addChartDataListener ( this );
        // The source is kept only if it is editable or manageable. A plain model is read once by
        // the reloads above and then dropped, so getDataSource returns null afterwards and
        // editPoint returns true without editing.
        if (dataSource instanceof EditableChartDataModel == false &&
            dataSource instanceof ChartDataManageable == false) {
            dataSource = null;
        }

        if (autoLabel)
            generateAutoLabels = true;

        // This is recorded without forcing; the setBatched(preBatch) call below does the
        // propagation when the previous state was unbatched.
        setChanged ( true, 162, false );
        
        setBatched ( preBatch );
    }

    /**
     * Get a point label.
     */
    public String getPointLabel(int col) {

        if (col < 0 || col >= pointLabels.size ())
            throw  new IllegalArgumentException ( "Invalid point label index" );

        return  ( pointLabels.get ( col ) );
    }

    /**
     * Set a point label.
     * @param pointIndex specifies the index of the label, the given value is zero based
     * @param pointLabel string use as label
     */
    public void setPointLabel(int pointIndex, String pointLabel) {

        // The index must already exist; this method never grows the list.
        if (pointIndex < 0 || pointIndex >= pointLabels.size ())
            throw  new IllegalArgumentException ( "Invalid point label index" );

        pointLabels.set ( pointIndex, pointLabel );
        setChanged ( true, 130 );
    }

    /**
     * Get List of all point labels in this data view
     * @return A list of PointLabels.
     */
    public List<String> getPointLabels() {
        return  ( this.pointLabels );
    }

    /**
     * Get number of all point labels in this data view
     * @return The number of PointLabels.
     */
    public int getNumPointLabels() {
        return  ( pointLabels.size () );
    }

    /**
     * Set List of all point labels in this data view
     * @param pl A list of point labels.
     */
    public void setPointLabels(List<String> pl) {
        // The caller's list is kept as given, not copied, unlike setSeries.
        pointLabels = pl;

        if (pointLabels == null)
            pointLabels = new Vector<String> ();

        setChanged ( true, 130 );
    }


     /**
     * Get a short point label.
     */
    public String getShortPointLabel(int s) {
        if (s < 0 || s >= shortPointLabels.size ())
            throw  new IllegalArgumentException ( "Invalid short point label index" );

        return  ( shortPointLabels.get ( s ) );
    }

    /**
     * Set a short point label.
     * @param pointIndex specifies the index of the label, the given value is zero based
     * @param shortpointLabel string use as short label
     */
    public void setShortPointLabel(int pointIndex, String shortpointLabel) {

        if (pointIndex < 0 || pointIndex >= shortPointLabels.size ())
            throw  new IllegalArgumentException ( "Invalid short point label index" );

        shortPointLabels.set ( pointIndex, shortpointLabel );
        setChanged ( true, 130 );
    }

    /**
     * Get List of all short point labels in this data view
     * @return A list of short point labels.
     */
    public List<String> getShortPointLabels() {
        return  ( this.shortPointLabels );
    }

    /**
     * Get number of all short point labels in this data view
     * @return The number of short point labels.
     */
    public int getNumShortPointLabels() {
        return  ( shortPointLabels.size () );
    }

    /**
     * Set List of all short point labels in this data view
     * @param spl A list of short point labels.
     */
    public void setShortPointLabels(List<String> spl) {
        // The caller's list is kept as given; a null becomes an empty list.
        shortPointLabels = spl;
        if (shortPointLabels == null)
            shortPointLabels = new Vector<String> ();

        setChanged ( true, 130 );
    }

    
    
        /**
	 * returns the array of PointLabelImageMapInfos associated with the data view
	 * <p>
	 * @return PointLabelImageMapInfos[]
	 */    
    public ImageMapInfo[] getPointLabelImageMapInfo () {
        return pointLabelImageMapInfo;
    }
    
    
    /**
	 * sets the array of PointLabelImageMapInfos associated with the data view
	 * <p>
	 * @param value an array of type PointLabelImageMapInfo
	 */    
    public void setPointLabelImageMapInfo (ImageMapInfo[] value) {
        pointLabelImageMapInfo = value;
    }


    /**
    * Get the List of JCMarkers for this ChartDataView
    * @return JCMarker - the list of markers
    */
    public List<JCMarker>  getMarkers () {
        return  markers;
    }

    /**
     * Returns the JCMarker at the specified index.
     *
     * @param  index  index of JCMarker to return
     * @return        a JCMarker
     * @exception IllegalArgumentException  if index is not a valid
     *            index in the JCMarker List
     */
    public JCMarker  getMarker ( int index ) {
        if (index >= 0 && index < markers.size ())
            return  markers.get ( index );

        throw  new IllegalArgumentException ( "Invalid marker index" );
    }

    /**
     * Returns the number of JCMarker in the List
     *
     * @return        the number of JCMarker
     */
    public int getNumMarkers () {
        return  (markers.size ());
    }

    /**
    * Add a JCMarker at the end of the List
    * @param marker - The marker to be added to the List
    */
    public void addMarker (JCMarker marker) {
        if (marker == null)
            return;

        marker.dataView = this;
        markers.add  (marker);
        setChanged ( true, 34 );
    }

    /**
    * Add a JCMarker at the specified position in the List
    * @param marker - The marker to be added to the List
    */
    public void addMarker ( int index, JCMarker marker ) {
        if (marker == null)
            return;

        if (index < 0 || index > markers.size ())
            throw  new IllegalArgumentException ( "Invalid marker index" );

        marker.dataView = this;
        markers.add  (index, marker);
        setChanged ( true, 34 );
    }

    /**
    * Remove the given JCMarker
    * @param marker - The marker to be removed
    */
    public void removeMarker (JCMarker marker) {
        if (marker == null)
            return;

        // The marker is detached even if it was not in the list.
        markers.remove  (marker);
        marker.dataView = null;
        setChanged ( true, 34 );
    }

    /**
    * Remove the JCMarker at the specified index
    * @param index - the list index of marker to be removed
    * @return        the removed JCMarker
    * @throws IllegalArgumentException if the given index does not exist
    * in the List of JCMarkers
    */
    public JCMarker removeMarker (int index) {
        if (index >= 0 && index < markers.size ()) {
            JCMarker marker = markers.remove  (index);

            if (marker != null)
                marker.dataView = null;

            setChanged ( true, 34 );
            return  (marker);
        }

        throw  new IllegalArgumentException ( "Invalid marker index" );
    }

    /**
    * Remove all JCMarkers
    */
    public void removeAllMarkers () {
        for (JCMarker marker : markers)
            if (marker != null)
                marker.dataView = null;

        markers.clear ();

        setChanged ( true, 34 );
    }


    /**
    * Get the List of JCThresholds for this ChartDataView
    * @return JCThreshold - the list of thresholds
    */
    public List<JCThreshold> getThresholds () {
        return  thresholds;
    }

    /**
     * Returns the JCThreshold at the specified index.
     *
     * @param  index  index of JCThreshold to return
     * @return        a JCThreshold
     * @exception IllegalArgumentException  if index is not a valid
     *            index in the JCThreshold List
     */
    public JCThreshold  getThreshold ( int index ) {
        if (index >= 0 && index < thresholds.size ())
            return  thresholds.get ( index );

        throw  new IllegalArgumentException ( "Invalid threshold index" );
    }

    /**
     * Returns the number of JCThreshold in the List
     *
     * @return        the number of JCThreshold
     */
    public int getNumThresholds () {
        return  (thresholds.size ());
    }

    /**
    * Add a JCThreshold at the end of the List
    * @param threshold - The threshold to be added to the List
    */
    public void addThreshold (JCThreshold threshold) {
        if (threshold == null)
            return;

        threshold.setParent ( this );
        thresholds.add  (threshold);

        setChanged ( true, 34 );
    }

    /**
    * Add a JCThreshold at the specified position in the List
    * @param threshold - The threshold to be added to the List
    */
    public void addThreshold ( int index, JCThreshold threshold ) {
        if (threshold == null)
            return;

        if (index < 0 || index > thresholds.size ())
            throw  new IllegalArgumentException ( "Invalid threshold index");

        threshold.setParent ( this );
        thresholds.add  (index, threshold);
        setChanged ( true, 34 );
    }

    /**
    * Remove the given JCThreshold
    * @param threshold - The threshold to be removed
    */
    public void removeThreshold (JCThreshold threshold) {
        if (threshold == null)
            return;

        thresholds.remove  (threshold);
        threshold.setParent ( null );
        setChanged ( true, 34 );
    }

    /**
    * Remove the JCThreshold at the specified index
    * @param index - the list index of threshold to be removed
    * @return        the removed JCThreshold
    * @throws IllegalArgumentException if the given index does not exist
    * in the List of JCThresholds
    */
    public JCThreshold removeThreshold (int index) {
        if (index >= 0 && index < thresholds.size ()) {
            JCThreshold threshold = thresholds.remove  (index);

            if (threshold != null)
                threshold.setParent ( null );

            setChanged ( true, 34 );
            return  (threshold);
        }

        throw  new IllegalArgumentException ( "Invalid threshold index" );
    }

    /**
    * Remove all JCThresholds
    */
    public void removeAllThresholds () {
        for (JCThreshold threshold : thresholds)
            if (threshold != null)
                threshold.setParent ( null );

        thresholds.clear ();

        setChanged ( true, 34 );
    }

    /**
    * Get the List of JCEnvelopes for this ChartDataView
    * @return JCEnvelope - the list of envelopes
    */
    public List<JCEnvelope> getEnvelopes () {
        return  envelopes;
    }

    /**
     * Returns the JCEnvelope at the specified index.
     *
     * @param  index  index of JCEnvelope to return
     * @return        a JCEnvelope
     * @exception IllegalArgumentException  if index is not a valid
     *            index in the JCEnvelope List
     */
    public JCEnvelope  getEnvelope ( int index ) {
        if (index >= 0 && index < envelopes.size ())
            return  envelopes.get ( index );

        throw  new IllegalArgumentException ( "Invalid envelope index" );
    }

    /**
     * Returns the number of JCEnvelopes in the List
     *
     * @return        the number of JCEnvelopes
     */
    public int getNumEnvelopes () {
        return  (envelopes.size ());
    }

    /**
    * Add a JCEnvelope at the end of the List
    * @param envelope - The envelope to be added to the List
    */
    public void addEnvelope (JCEnvelope envelope) {
        if (envelope == null)
            return;

        envelope.setParent ( this );
        envelopes.add (envelope);

        setChanged ( true, 34 );
    }

    /**
    * Add a JCEnvelope at the specified position in the List
    * @param envelope - The envelope to be added to the List
    */
    public void addEnvelope ( int index, JCEnvelope envelope ) {
        if (envelope == null)
            return;

        if (index < 0 || index > envelopes.size ())
            throw  new IllegalArgumentException ( "Invalid envelope index" );

        envelope.setParent ( this );
        envelopes.add (index, envelope);
        setChanged ( true, 34 );
    }

    /**
    * Remove the given JCEnvelope
    * @param envelope - The envelope to be removed
    */
    public void removeEnvelope (JCEnvelope envelope) {
        if (envelope == null)
            return;

        envelopes.remove (envelope);
        envelope.setParent ( null );
        setChanged ( true, 34 );
    }

    /**
    * Remove the JCEnvelope at the specified index
    * @param index - the list index of JCEnvelope to be removed
    * @return        the removed JCEnvelope
    * @throws IllegalArgumentException if the given index does not exist
    * in the List of JCEnvelope
    */
    public JCEnvelope removeEnvelope (int index) {
        if (index >= 0 && index < envelopes.size ()) {
            JCEnvelope envelope = envelopes.remove (index);

            if (envelope != null)
                envelope.setParent ( null );

            setChanged ( true, 34 );
            return  (envelope);
        }

        throw  new IllegalArgumentException ( "Invalid envelope index" );
    }

    /**
    * Remove all JCEnvelope
    */
    public void removeAllEnvelopes () {
        for (JCEnvelope envelope : envelopes)
            if (envelope != null)
                envelope.setParent ( null );

        envelopes.clear ();
        setChanged ( true, 34 );
    }

    /**
     *  Sets the List of TimeLineStates of this ChartDataView.
     */
    public void setTimeLineStates (List<TimeLineState> states) {

        // Detaches the old states, then adopts a copy of the given list. A null list leaves an
        // empty one.
        if (timeLineStates != null) {            
            for (TimeLineState state : timeLineStates)
                if (state != null)
                    state.dataView = null;
        }

        if (states == null)
            timeLineStates = new Vector<TimeLineState> ();
        else
            timeLineStates = new Vector<TimeLineState> (states);

        for (TimeLineState state : timeLineStates)
            if (state != null)
                state.dataView = this;

        setChanged ( true, 34 );
    }

    /**
     *  Gets the List of TimeLineStates of this ChartDataView.
     */
    public List<TimeLineState>  getTimeLineStates () {
        return  timeLineStates;
    }
    
    /**
     * Returns the TimeLineState at the specified index.
     * @param  index  index of the TimeLineState
     * @return        a TimeLineState
     * @exception IllegalArgumentException  if index is not a valid
     *            index in the TimeLineState List
     */
    public TimeLineState getTimeLineState ( int index ) {
        if (index >= 0 && index < timeLineStates.size ())
            return  timeLineStates.get ( index );

        throw  new IllegalArgumentException ( "Invalid time line state index" );
    }    

    /**
    * Returns the number of TimeLineStates in the List
    *
    * @return        the number of TimeLineStates
    */
    public int getNumTimeLineStates() {
           return  (timeLineStates.size ());
    }

    /**
    * Add a TimeLineState at the end of the List
    * @param state - The state to be added to the List
    */
    public void addTimeLineState (TimeLineState state) {
        if (state == null)
            return;

        state.dataView = this;
        timeLineStates.add  (state);
        setChanged ( true, 34 );
    }

    /**
    * Add a TimeLineState at the specified position in the List
    * @param index
    * @param state
    */
    public void addTimeLineState ( int index, TimeLineState state ) {
        if (state == null)
            return;

        if (index < 0 || index > timeLineStates.size ())
            throw  new IllegalArgumentException ( "Invalid time line state index" );

        state.setParent ( this );
        timeLineStates.add  (index, state);
        setChanged ( true, 34 );
    }

    /**
    * Remove the given TimeLineState
    * @param state - The state to be removed
    */
    public void removeTimeLineState (TimeLineState state) {
        if (state == null)
            return;

        timeLineStates.remove  (state);
        state.setParent ( null );
        setChanged ( true, 34 );
    }

    /**
    * Remove the TimeLineState at the specified index
    * @param index - the list index of TimeLineState to be removed
    */
    public TimeLineState removeTimeLineState (int index) {
        if (index >= 0 && index < timeLineStates.size ()) {
            TimeLineState state = timeLineStates.remove  (index);

            if (state != null)
                state.setParent ( null );

            setChanged ( true, 34 );
            return  (state);
        }

        throw  new IllegalArgumentException ( "Invalid time line state index" );
    }

    /**
    * Remove all TimeLineState objects
    */
    public void removeAllTimeLineStates () {
        for (TimeLineState state : timeLineStates)
            if (state != null)
                state.setParent ( null );

        timeLineStates.clear ();
        setChanged ( true, 34 );
    }

    /**
     * returns the array of ClusterImageMapInfos associated with the data view
     * <p>
     * @return ImageMapInfo[]
     */
    public ImageMapInfo[] getClusterImageMapInfo () {
        return  clusterImageMapInfo;
    }

    /**
     * sets the array of ClusterImageMapInfos associated with the data view
     * <p>
     * @param value an array of type ClusterImageMapInfo
     */
    public void setClusterImageMapInfo (ImageMapInfo[] value) {
        clusterImageMapInfo = value;
    }

    /**
     * returns the ImageMapInfo associated with the data view
     * <p>
     * @return ImageMapInfo
     */
    public ImageMapInfo getImageMapInfo () {
        return  imageMapInfo;
    }

    /**
     * sets the ImageMapInfo associated with the data view
     * <p>
     * @param value an ImageMapInfo
     */
    public void setImageMapInfo (ImageMapInfo value) {
        imageMapInfo = value;
    }

   
    
    /**
     * Get all ChartDataViewSeries.
     * @return A list of ChartDataViewSeries.
     */
    public List<ChartDataViewSeries> getSeries() {
        // Returns a copy, so adding or removing through the result does not change this view.
        return  new Vector<ChartDataViewSeries> (series);
    }

    /**
     * Get ChartDataViewSeries at specified index.
     * @param s An integer value.
     * @return A ChartDataViewSeries.
     */
    public ChartDataViewSeries getSeries(int s) {
        if (s >= 0 && s < series.size ())
            return  ( series.get ( s ) );
        throw  new IllegalArgumentException ( ERRMSG_INVALID_SERIES_INDEX + s +
                                              " numSeries: "
                                              + series.size () );
    }

    /**
     * Set ChartDataViewSeries.
     * @param list A list of ChartDataViewSeries.
     */
    public void setSeries(List<ChartDataViewSeries> list) {
        // The list is copied into a new Vector, so later changes to the caller's list are not
        // seen. With a chart, a style is created now for every series index, plus the pie format's
        // other style for type 11.
        if (autoLabel && chart != null)
            chart.getChartLabelManager ().removeAutoLabels ( this );

        if (list == null)
            series = new Vector<ChartDataViewSeries> ();
        else
            series = new Vector<ChartDataViewSeries> (list);

        if (autoLabel)
            generateAutoLabels = true;

        if (chart != null) {
            if (chartType == 11)
                ((JCPieChartFormat)getChartFormat ()).getOtherStyle ();

            for (int i = 0; i < series.size (); i++)
                getChartStyle ( i );
        }
        
        setChanged ( true, 162 );
    }

    /**
     * Set ChartDataViewSeries at specified index.
     * @param s An integer value.
     * @param series A ChartDataViewSeries.
     */
    public void setSeries(int s, ChartDataViewSeries series) {
        if (s >= 0 && s < this.series.size ()) {
            this.series.set ( s, series );

            if (autoLabel)
                generateAutoLabels = true;

            setChanged ( true, 162 );
        } else {
            throw  new IllegalArgumentException (
                                                 ERRMSG_INVALID_SERIES_INDEX
                                                 + s + " numSeries: "
                                                 + this.series.size () );
        }
    }

    /**
     * Add a new ChartDataViewSeries at given index.
     * @param index An integer value.
     * @return ChartDataViewSeries the ChartDataViewSeries that has been added.
     */
    public ChartDataViewSeries addSeries(int index) {
        ChartDataViewSeries cs = new ChartDataViewSeries ();
        addSeries ( cs, index );
        return  ( cs );
    }

    /**
     * Add a ChartDataViewSeries at end of this series list.
     * @param cs the ChartDataViewSeries to be added.
     */
    public void addSeries(ChartDataViewSeries cs) {
        addSeries ( cs, series.size () );
    }

    /**
     * Add a ChartDataViewSeries at the given index.
     * @param cs ChartDataViewSeries to be added.
     * @param index An integer value.
     */
    public void addSeries(ChartDataViewSeries cs, int index) {
        if (cs == null)
            return;

        // The index is clamped to 0 through size rather than rejected: -4 inserts first and 99
        // appends.
        if (index < 0)
            index = 0;

        if (index > series.size ())
            index = series.size ();

        // The series is bound to this view with its current data. Its drawing order is set to the
        // insert position, and the series after it keep their own drawing orders.
        cs.init ( cs.getX (), cs.getY (), this );
        cs.setDrawingOrder ( index );
        series.add  (index, cs);

        if (autoLabel)
            generateAutoLabels = true;

        setChanged ( true, 2 );
    }

    /**
     * Remove a ChartDataViewSeries at specified index.
     * @param s An integer value.
     */
    public void removeSeries(int s) {
        if (s >= 0 && s < series.size ()) {
            series.remove  (s);

            if (autoLabel)
                generateAutoLabels = true;

            setChanged ( true, 2 );
        } else {
            throw  new IllegalArgumentException (
                                                 ERRMSG_INVALID_SERIES_INDEX
                                                 + s + " numSeries: "
                                                 + series.size () );
        }
    }

    /**
     * Returns the series index for the series whose name corresponds to the name argument.
     * -1 is returned if no matching name was found.
     *
     * Note that the search is case sensitive, and returns the index of the first series
     * found having matching name.
     *
     * @param  name  The series name.
     */
    public int getSeriesIndex(String name) {
        for (int i = 0; i < series.size (); i++) {
            ChartDataViewSeries dvs = series.get ( i );

            // name is the receiver of equals, so it must not be null; a series with a null name
            // never matches.
            if (name.equals ( dvs.getName () ))
                return i;

        }

        return  (-1);
    }

    /**
     * Returns the series index for the series
     *
     * @return The series index or -1 if the series was not found.
     * @param  ser  series for which the index is desired.
     */
    public int getSeriesIndex(ChartDataViewSeries ser) {
        return  (series.indexOf ( ser ));
    }


    public JCChartTypeFormat getChartFormat() {
        return  ( getChartFormat ( chartType ) );
    }

    /**
     * Get a chart type specific format.
     * @return A ChartFormat.
     */
    public JCChartTypeFormat getChartFormat(int ctype) {

        // Formats are created lazily by reflection from format_class_names and cached per type.
        // Types 10 and 12 share the entries of 9 and 8, so a type 12 view reuses the area format
        // built for type 8. Type 1 has no class name and yields null, as does a type out of range.
        // A reflection failure is logged when a chart exists and returns null without caching
        // anything.
        JCChartTypeFormat cformat = getExistingChartFormat ( ctype );

        if (cformat != null)
            return  ( cformat );

        if (ctype == 10)
            ctype = 9;
        else if (ctype == 12)
            ctype = 8;

        if (ctype < 0 || ctype >= format_class_names.length)
            return  ( null );

        String fcn = format_class_names[ctype];

        if (fcn != null) {
            try {
                
                cformat = (JCChartTypeFormat) Class.forName ( fcn ).
                                                    newInstance ();
                cformat.setParent ( this );
                formatClassHashtable.put ( new Integer ( ctype ), 
                                           cformat );
            } catch (Exception e) {
                if (chart != null)
                    chart.getErrorLog().logErrorMessage("getChartFormat", e);
                return  ( null );
            }
        }

        return  ( cformat );
    }

    public JCChartTypeFormat  getExistingChartFormat ( int ctype ) {

        JCChartTypeFormat cformat = null;

        // Applies the same aliasing as getChartFormat, so both methods use the same cache key.
        // This method never creates a format.
        if (ctype == 10)
            ctype = 9;
        else if (ctype == 12)
            ctype = 8;

        if (ctype < 0 || ctype >= format_class_names.length)
            return  null;

        if (format_class_names[ctype] != null)
            cformat = formatClassHashtable.get ( new Integer ( ctype ) );

        return  cformat;
    }


    /**
     * Returns the X-axis for this ChartDataView.
     */
    public JCAxis getXAxis() {
        return  this.xaxis;
    }

    /**
     * Sets the X-axis for this ChartDataView.
     *
     * @param axis JCAxis
     */
    public void setXAxis(JCAxis axis) {
        if (this.xaxis == axis)
            return;

        // 130 marks the axes this view now holds with flag 2; the axis it held before is not
        // marked.
        this.xaxis = axis;
        setChanged ( true, 130 );
    }

    /**
     * Returns the Y-axis for this ChartDataView.
     */
    public JCAxis getYAxis() {
        return  this.yaxis;
    }

    /**
     * Sets the Y-axis for this ChartDataView.
     *
     * @param axis JCAxis
     */
    public void setYAxis(JCAxis axis) {
        if (this.yaxis == axis)
            return;

        this.yaxis = axis;
        setChanged ( true, 130 );
    }
    
    
    public double getYAxisDataMinHint() {
        return  yAxisDataMinHint.value;
    }

    /**
     * Sets a hint for the data minimum of the y axis.
     *
     * The default is -Double.MAX_VALUE.
     *
     * If this property is greater than yAxisDataMaxHint, then an
     * IllegalArgumentException will be thrown.
     *
     * @param d yAxisDataMinHint
     */
    public void setYAxisDataMinHint(double d) {
        // Ordering is checked only against a max hint that was set explicitly, so a min above a
        // default max is accepted.
        if (yAxisDataMaxHint.isDefault == false && d > yAxisDataMaxHint.value)
            throw  new IllegalArgumentException (
                                                 "yAxisDataMinHint cannot be greater than "
                                                 + "yAxisDataMaxHint" );

        yAxisDataMinHint.value = d;
        yAxisDataMinHint.isDefault = false;
        setChanged ( true, 130 );
    }

    public boolean getYAxisDataMinHintIsDefault() {
        return  yAxisDataMinHint.isDefault;
    }

    public void setYAxisDataMinHintIsDefault(boolean b) {
        if (yAxisDataMinHint.isDefault == b)
            return;

        yAxisDataMinHint.isDefault = b;
        setChanged ( true, 130 );
    }

    public double getYAxisDataMaxHint() {
        return  yAxisDataMaxHint.value;
    }

    /**
     * Sets a hint for the data maximum of the y axis.
     *
     * The default is Double.MAX_VALUE.
     *
     * If this property is less than yAxisDataMinHint, then an
     * IllegalArgumentException will be thrown.
     *
     * @param d yAxisDataMaxHint
     */
    public void setYAxisDataMaxHint(double d) {
        // Likewise, a max below a default min hint is accepted.
        if (yAxisDataMinHint.isDefault == false && d < yAxisDataMinHint.value)
            throw  new IllegalArgumentException (
                                                 "yAxisDataMaxHint cannot be less than "
                                                 + "yAxisDataMinHint" );

        yAxisDataMaxHint.value = d;
        yAxisDataMaxHint.isDefault = false;
        setChanged ( true, 130 );
    }

    public boolean getYAxisDataMaxHintIsDefault() {
        return  yAxisDataMaxHint.isDefault;
    }

    public void setYAxisDataMaxHintIsDefault(boolean b) {
        if (yAxisDataMaxHint.isDefault == b)
            return;

        yAxisDataMaxHint.isDefault = b;
        setChanged ( true, 130 );
    }

    
    
    
    
    /**
     * Map a coordinate to a data value.
     * @param x An int value.
     * @param y An int value.
     * @return A JCDataCoord.
     */
    public JCDataCoord map(int x, int y) {
        // The input is in chart coordinates. Subtracting the chart area location and the drawing
        // area offset gives drawing-area pixels: with the area at (10, 20) and the drawing area at
        // (30, 5), the input (100, 100) becomes (60, 75). A coordinate that no axis supplies stays
        // at holeValue.
        Rectangle daArea = chart.getChartArea ().getDrawingArea ();
        Point caLocation = chart.getChartArea ().getLocation ();
        x -= (daArea.x + caLocation.x);
        y -= (daArea.y + caLocation.y);

        JCDataCoord dc = new JCDataCoord ( holeValue, holeValue );

        // Types 2, 3 and 4 convert through the y axis polar mapping. Otherwise each axis reads the
        // y or the x pixel according to its i_vertical flag.
        if (chartType == 2 || chartType == 3 || chartType == 4) {
            if (yaxis != null) {
                JCDataCoord pdc = yaxis.toDataPolar ( x, y );
                dc.x = pdc.getX ();
                dc.y = pdc.getY ();
            }
        } else {
            if (xaxis != null)
                dc.x = ( xaxis.i_vertical ? xaxis.toData ( y ) : xaxis.toData ( x ) );

            if (yaxis != null)
                dc.y = ( yaxis.i_vertical ? yaxis.toData ( y ) : yaxis.toData ( x ) );
        }

        return  ( dc );
    }

    /**
     * Map a data point to coordinates.
     * @param x A double value.
     * @param y A double value.
     * @return A Point.
     */
    public Point unmap(double x, double y) {
        // The inverse of map: starts at the drawing area origin in chart coordinates and adds the
        // axis pixel offsets. For radar types, x becomes an angle using the current spoke count;
        // for polar, it is converted from the chart area angle unit.
        JCChartArea ca = chart.getChartArea ();
        Rectangle daArea = ca.getDrawingArea ();
        Point caLocation = ca.getLocation ();
        Point p = new Point ( daArea.x + caLocation.x, daArea.y + caLocation.y );
        boolean polar = ( chartType == 2 );
        boolean radar = (chartType == 3 || chartType == 4);

        if (polar || radar) {
            if (yaxis != null) {
                double _x;

                if (radar)
                    _x = JCChartUtil.getRadarAngle ( 2, 
                             getNumRadarSpokes(this), x, false);
                else
                    _x = JCChartUtil.convertAngle ( ca.getAngleUnit (), 2, x );

                Point p2 = yaxis.toPixelPolar (_x , y, true);
                // If the polar conversion gives null, the drawing area origin is returned
                // unchanged.
                if (p2 != null) {
                    p.x += p2.x;
                    p.y += p2.y;
                }
            }
        } else {
            if (xaxis != null) {
                if (xaxis.i_vertical)
                    p.y += xaxis.toPixel ( x );
                else
                    p.x += xaxis.toPixel ( x );
            }

            if (yaxis != null) {
                if (yaxis.i_vertical)
                    p.y += yaxis.toPixel ( y );
                else
                    p.x += yaxis.toPixel ( y );
            }
        }

        return  ( p );
    }



    /**
     * From a given pixel (x, y) value, compute the associated data value
     * of this data view. This is not related to the picking. See dataIndexToCoord
     * for picking.
     * @param x The x or leading pixel value.
     * @param y The y or trailing pixel value.
     */
    public JCDataCoord coordToDataCoord(int x, int y) {
        return map ( x, y );
    }

    /**
     * From a given data value of this data view, compute its pixel value (x, y).
     * This is not related to the picking. See dataIndexToCoord for picking.
     * @param x The x data value.
     * @param y The y data value.
     * @return The pixel coordinates (x, y).  X is the leading position and Y is the trailing position.
     */
    public Point dataCoordToCoord(double x, double y) {
        return unmap ( x, y );
    }



    /**
     * From a given DataIndex i, compute it's pixel value (x, y). Only
     * data points are the target of this request.
     * @param i A DataIndex.
     * @return The pixel coordinate (x, y).  X is the leading position and Y is the trailing position.
     */
    public Point dataIndexToCoord(JCDataIndex i) {
        if (i == null)
            return null;

        return chart.unpick ( this, i.point, i.seriesIndex );
    }

    /**
     * From a given pixel (x, y) value, locate the closest associated 
     * data point.
     * @param x The x or leading pixel value.
     * @param y The y or trailing pixel value.
     * @return A JCDataIndex.
     */
    public JCDataIndex coordToDataIndex (int x, int y, int pickMode) {
        JCDataIndex dindex;

        JCChartArea ca = chart.getChartArea ();

        Point caLocation = ca.getLocation ();

        // Only the chart area location is removed here, unlike map, so the point passed to pick is
        // relative to the chart area and not to the drawing area.
        x -= caLocation.x;
        y -= caLocation.y;
        dindex = ca.pick ( new Point ( x, y ), this, pickMode);

        return  ( dindex );
    }

    /**
     * From a given pixel (x, y) value, locate the closest associated 
     * data series.
     * @param x The x or leading pixel value.
     * @param y The y or trailing pixel value.
     * @return A JCDataIndex.
     */
    public JCDataIndex coordToDataSeries (int x, int y, int pickMode) {
        JCDataIndex dindex;

        JCChartArea ca = chart.getChartArea ();

        Point caLocation = ca.getLocation ();

        x -= caLocation.x;
        y -= caLocation.y;
        dindex = ca.pickSeries ( new Point ( x, y ), this, pickMode);

        return  ( dindex );
    }


    public boolean is3DChartType () {
        return  ( chartType == 9 ||
            chartType == 10 );
    }


    /**
     * returns the number of ChartDataViewSeries this data view contains
     */
    public int getNumSeries() {
        return  ( series == null ? 0 : series.size () );
    }

    @Override
    public String toString() {
        String name = getName();

        if (name == null)
            name = JCChartBundle.string("com.klg.jclass.chart.Key142", 
                                        locale );
                                        
        return name;
    }


    private void calcXMinMax ( MinMax m ) {

        // step starts at MAX_VALUE and each included series' calcStep is given this view. A
        // resulting step other than MAX_VALUE or 0 replaces the axis step only if it is smaller.
        // The axis therefore keeps the smallest step since clearLimits reset it.
        step = Double.MAX_VALUE;

        for (ChartDataViewSeries cs :  series)
            if (cs.isIncluded ()) {
                cs.getXMinMax ( m );
                cs.calcStep ( this );
            }

        if ((step != Double.MAX_VALUE) &&
                 (step != 0) &&
                 (step < xaxis.step)) {
            xaxis.step = step;
        }

        // An axis step still at MAX_VALUE means no usable step was found, and 1 is used instead.
        if (xaxis.step == Double.MAX_VALUE)
            xaxis.step = 1;
    }


    private void calcYMinMax ( MinMax m ) {

        // Type 13 contributes no y range.
        if (chartType == 13)
            return;

        for (ChartDataViewSeries cs :  series)
            if (cs.isIncluded ())
                cs.getYMinMax ( m );
    }



    private void calcYMinMaxOfTotals ( MinMax m ) {

        // Computes stacked ranges for types 10 and 12. At each point, values relative to the y
        // origin are summed: positive ones into max, negative ones into min. The union over all
        // points is merged into m. For example, with origin 0 and values 3, -2 and 4 at one point,
        // that point gives min -2 and max 7. Only the point range shared by all visible series is
        // scanned; null means there is nothing to stack.
        Point limits = getFirstLast ();

        if (limits == null)
            return;

        int nseries = series.size ();
        double sums[][];
        JCChartTypeFormat cformat = getChartFormat ();

        sums = (double[][]) null;

        // Type 12 stacks the area format's calculated y values rather than the raw data.
        if (chartType == 12) {

            JCAreaChartFormat af = (JCAreaChartFormat)cformat;

            sums = new double[nseries][];

            for (int k = 0; k < nseries; k++) {
                ChartDataViewSeries cs = series.get ( k );
                if (cs.isIncluded ())
                    sums[k] = af.getCalculatedYValues ( cs, xaxis, yaxis, 
                                                        holeValue );
            }

        }

        MinMax localMinMax = new MinMax (); // To not alter overall min max
        double base = yaxis.getOrigin ();

        for (int pt = limits.x; pt <= limits.y; pt++) {
            // Each point starts from 0, so the stacked range always contains the origin.
            MinMax employMinMax = new MinMax ( 0.0, 0.0 );

            for (int idx = 0; idx < nseries; idx++) {

                // Skip excluded series
                ChartDataViewSeries cs = series.get ( idx );
                if (!cs.isIncluded ())
                    continue;

                // Skip points with empty x-value
                double xvalue = cs.getX ( pt );
                if (xaxis.skipValue ( xvalue, holeValue ))
                    continue;

                // Skip points with empty y-value
                double yvalue = holeValue;
                if (chartType == 12) {
                    if (sums != null && sums[idx] != null)
                        yvalue = sums[idx][pt] - base;
                } else {
                      if (cs.isYHole ( pt, yaxis.isLogarithmic () ))
                          continue;

                      yvalue = cs.getY ( pt ) - base;
                }

                // Under type 12 this matches when a series has no calculated row, because yvalue
                // keeps its initial holeValue; such a series adds nothing.
                if (yvalue == holeValue)
                    continue;

                if (yvalue >= 0) {
                    employMinMax.max += yvalue;
                } else {
                    employMinMax.min += yvalue;
                }
            }

            localMinMax.union ( employMinMax );

        }

        boolean is100Percent;
        // The casts rely on calcLimits calling this only for types 10 and 12, whose formats are a
        // bar format and an area format.
        is100Percent = (chartType == 12) ?
            ((JCAreaChartFormat)cformat).is100Percent () : 
            ((JCBarChartFormat)cformat).is100Percent ();

        // Non-percentage totals are shifted back by the origin. For example, origin 10 and sums -2
        // to 7 become 8 to 17. Percentage totals stay relative to the origin.
        if (!is100Percent) {
            localMinMax.min += base;
            localMinMax.max += base;
        }

        m.union ( localMinMax );
    }




    /**
     * Get the min and max x and y values for this ChartDataView.
     * Values are assigned to the arguments, not returned.
     */
    protected void getDataBounds ( MinMax xMinMax, MinMax yMinMax ) {

        // A range is computed from the data only if the caller passes it in the empty state (min
        // MAX_VALUE, max -MAX_VALUE); a range that is already filled is kept. A range still empty
        // after that means there is no data, and the widest range is used instead.
        boolean  polar = ( chartType == 2 );
        
        boolean  radar = ( chartType == 3 ||
            chartType == 4 );
            
        boolean  polOrRad = ( polar || radar );

        boolean  padAxis = ( chartType == 6 ||
            chartType == 7 );

        if (xMinMax.min == Double.MAX_VALUE &&
            xMinMax.max == -Double.MAX_VALUE)
            calcXMinMax ( xMinMax );

        if (yMinMax.min == Double.MAX_VALUE &&
            yMinMax.max == -Double.MAX_VALUE)
            calcYMinMax ( yMinMax );

        // still no values: use the widest range
        if (xMinMax.min == Double.MAX_VALUE &&
            xMinMax.max == -Double.MAX_VALUE) {
            xMinMax.min = -Double.MAX_VALUE;
            xMinMax.max =  Double.MAX_VALUE;
        }

        if (yMinMax.min == Double.MAX_VALUE &&
            yMinMax.max == -Double.MAX_VALUE) {
            yMinMax.min = -Double.MAX_VALUE;
            yMinMax.max =  Double.MAX_VALUE;
        }

        // Pad the axis
        if (padAxis) {
            // Types 6 and 7 get one tick spacing of room at each end of x; for example, spacing 2
            // turns 1 to 10 into -1 to 12.
            double pad = JCChartUtil.abs ( xaxis.getTickSpacing () );
            xMinMax.min-= pad;
            xMinMax.max+= pad;
        }

        // An explicit axis bound, or a bound on an axis with a formula originator, only narrows
        // the data range and never widens it. Polar and radar types always take the axis bounds.
        if ((xaxis.min.isDefault == false &&
             xaxis.min.value > xMinMax.min) ||
            (xaxis.formula != null &&
             xaxis.formula.getOriginator () != null &&
             xaxis.min.value > xMinMax.min) ||
            polOrRad) {
            xMinMax.min = xaxis.min.value;
        }

        if ((xaxis.max.isDefault == false &&
             xaxis.max.value < xMinMax.max) ||
             (xaxis.formula != null &&
              xaxis.formula.getOriginator () != null &&
              xaxis.max.value < xMinMax.max) ||
            polOrRad) {
            xMinMax.max = xaxis.max.value;
        }

        if ((yaxis.min.isDefault == false &&
             yaxis.min.value > yMinMax.min) ||
            (yaxis.formula != null &&
             yaxis.formula.getOriginator () != null &&
             yaxis.min.value > yMinMax.min) ||             
            polOrRad) {
            yMinMax.min = yaxis.min.value;
        }

        // A polar radius is never negative here. The minimum is raised to 0 and the maximum grows
        // to the largest magnitude, so -8 to 5 becomes 0 to 8. This runs before the y max check
        // below, which can still replace the 8.
        if (polar && (yMinMax.min < 0)) {
            if (JCChartUtil.abs(yMinMax.min) > yMinMax.max)
                yMinMax.max = JCChartUtil.abs(yMinMax.min);
            
            yMinMax.min = 0;
        }

        if ((yaxis.max.isDefault == false &&
             yaxis.max.value < yMinMax.max) ||
            (yaxis.formula != null &&
             yaxis.formula.getOriginator () != null &&
             yaxis.max.value < yMinMax.max) ||
            polOrRad) {
            yMinMax.max = yaxis.max.value;
        }
    }



    /**
     * Get the DoubleCoord for the axes based on the current settings.
     * If doAll is false, xMinMax.min and yMinMax.min are returned.
     * Otherwise the origin is taken from the axis origin, or, if that is
     * default, from the axis origin placement and the chart type.
     */
     protected DoubleCoord getOrigin(MinMax xMinMax,
                                  MinMax yMinMax,
                                  boolean doAll) {

        DoubleCoord o = new DoubleCoord ( xMinMax.min, yMinMax.min );
        int angleUnit;

        if (!doAll)
            return  ( o );

        angleUnit = chart.getChartArea ().getAngleUnit ();

        if (xaxis.origin.isDefault) {
            if (chartType == 2
                 || chartType == 3
                 || chartType == 4) {
                // A polar type with a default x origin uses 90 for angle unit 1, PI / 2 for unit 2
                // and 100 for unit 3. Any other unit keeps xMinMax.min.
                switch (angleUnit) {
                    case 1:
                        o.x = 90.0;
                        break;

                    case 2:
                        o.x = Math.PI / 2;
                        break;

                    case 3:
                        o.x = 100.0;
                        break;
                }
            } else {
                switch ( xaxis.originPlacement.value ) {
                    // Origin placement 0 uses 0 when the range contains it and the minimum
                    // otherwise: 2 to 9 gives 2, while -3 to 9 gives 0.
                    case 0:
                        if (xMinMax.min <= 0 && xMinMax.max >= 0)
                            o.x = 0;
                        else
                            o.x = xMinMax.min;
                        break;

                    case 1:
                        o.x = xMinMax.min;
                        break;

                    case 2:
                        o.x = xMinMax.max;
                        break;

                    case 3:
                        o.x = 0;
                        break;
                }
            }
        } else
            o.x = JCChartUtil.boundAngle ( angleUnit, xaxis.origin.value );

        // Types 10 and 12 stack from 0, or from the range minimum when that minimum is positive on
        // a logarithmic axis; a log range of 5 to 100 gives 5.
        if (chartType == 10
             || chartType == 12) {
            if (yaxis.logarithmic)
                o.y = JCChartUtil.max ( yMinMax.min, 0.0 );
            else
                o.y = 0;
        } else if (chartType == 2
                   || chartType == 3
                   || chartType == 4) {
            // Polar types put the y origin at the far end of the range, or at the minimum when the
            // axis is reversed.
            if (yaxis.reversed)
                o.y = yMinMax.min;
            else
                o.y = yMinMax.max;
        } else if (yaxis.origin.isDefault) {
            switch ( yaxis.originPlacement.value ) {
                case 0:

                    // Types 8 and 9 on a linear axis use 0 even when the range does not contain 0.
                    if ((chartType == 8 ||
                         chartType == 9) &&
                        !yaxis.logarithmic)
                        o.y = 0;
                    else if (yMinMax.min <= 0 && yMinMax.max >= 0)
                        o.y = 0;
                    else
                        o.y = yMinMax.min;

                    break;

                case 1:
                    o.y = yMinMax.min;
                    break;

                case 2:
                    o.y = yMinMax.max;
                    break;

                case 3:
                    o.y = 0;
                    break;
            }
        } else
            o.y = yaxis.origin.value;

        return  ( o );
    }



    protected void clearLimits() {

        if (xaxis != null) {
            xaxis.clearLimits ();
            // The steps are reset to MAX_VALUE so that calcXMinMax can take the smallest step
            // afresh.
            xaxis.step = Double.MAX_VALUE;
        }

        if (yaxis != null) {
            yaxis.clearLimits ();
            yaxis.step = Double.MAX_VALUE;
        }

        xLimits = null;
        yLimits = null;
    }


    protected void calcLimits() {

        // The order matters. The raw data range is stored with setOriginalLimits before markers,
        // thresholds and envelopes adjust it, and setLimits receives the adjusted range.
        if (xaxis != null) {
            xLimits = new MinMax ();
            calcXMinMax ( xLimits );
            xaxis.setOriginalLimits ( xLimits );
            adjustLimits ( xLimits, false );
            xaxis.setLimits ( xLimits );
        }

        if (yaxis != null) {
            yLimits = new MinMax ();
            boolean is100Percent = is100Percent();
            yaxis.is100Percent = is100Percent;
            if (chartType == 10 || 
                 chartType == 12 )
                calcYMinMaxOfTotals ( yLimits );
            else 
                calcYMinMax ( yLimits );
            
            // Percentage stacks snap to fixed ranges: data from -20 to 60 becomes -100 to 100, and
            // 0 to 60 becomes 0 to 100.
            if (is100Percent) {
                if (yLimits.min < 0)
                    yLimits.min = -100;
                else
                    yLimits.min = 0;

                if (yLimits.max > 0)
                    yLimits.max = 100;
                else
                    yLimits.max = 0;              
            }
            
            yaxis.setOriginalLimits ( yLimits );
            // Adjustments and hints apply only to non-percentage ranges. A default hint is passed
            // to overRide as the widest value.
            if (!is100Percent) {
                adjustLimits ( yLimits, true );
                double dataMinY = -Double.MAX_VALUE;
                
                if (yAxisDataMinHint.isDefault == false)
                    dataMinY = yAxisDataMinHint.value;
                
                double dataMaxY = Double.MAX_VALUE;
                
                if (yAxisDataMaxHint.isDefault == false)
                    dataMaxY = yAxisDataMaxHint.value;
                
                yLimits.overRide ( dataMinY, dataMaxY );
            }
        
            // A default hint gets the computed limit as its value but stays flagged as default.
            // getYAxisDataMinHint then reports the last computed minimum while setters still treat
            // the hint as unset.
            if (yAxisDataMinHint.isDefault &&
                 yLimits.min != Double.MAX_VALUE)
                yAxisDataMinHint.value = yLimits.min;
                
            if (yAxisDataMaxHint.isDefault &&
                     yLimits.max != -Double.MAX_VALUE)
                yAxisDataMaxHint.value = yLimits.max;
                
            yaxis.setLimits ( yLimits );
        }
        
    }
    
    
    
    
    protected boolean is100Percent() {
        boolean is100Percent = false;
            switch (chartType) {
                case 10:
                    is100Percent = ((JCBarChartFormat)getChartFormat ()).
                        is100Percent ();
                    break;
                
                case 12:
                    is100Percent = ((JCAreaChartFormat)getChartFormat ()).
                        is100Percent();    
                    break;
                default:
                    break;
            }
        
        return is100Percent;
    }
    
    
    
    private void adjustLimits ( MinMax m, boolean minMaxY ) {
        // Markers and view thresholds take part on both axes, series data thresholds only on y,
        // and envelopes only for types 0 and 1. Each takes part only when it is included in the
        // data bounds.
        if (markers != null)
            for (JCMarker marker : markers)
                if (marker != null)
                    if (marker.isIncludedInDataBounds ())
                        marker.adjustMinMax ( m, minMaxY );

        if (series != null && minMaxY == true)
            for (ChartDataViewSeries s : series) {
                List dThresholds = s.getDataThresholds ();
                if (dThresholds  != null) {
                    for (JCDataThreshold threshold : 
                            (List<JCDataThreshold>) dThresholds )
                        if (threshold != null)
                            if (threshold.isIncludedInDataBounds ())
                                threshold.adjustMinMax ( m, true );
                }
            }

        if (thresholds != null)
            for (JCThreshold threshold : thresholds)
                if (threshold != null)
                    if (threshold.isIncludedInDataBounds ())
                        threshold.adjustMinMax ( m, minMaxY );
   
        if (envelopes  != null && 
                (chartType == 0 || chartType == 1))
            for (JCEnvelope envelope : envelopes)
                if (envelope != null)
                    if (envelope.isIncludedInDataBounds ())
                        envelope.adjustMinMax ( m, minMaxY );
    }


    public MinMax getXLimits() {
        return  this.xLimits;
    }


    public MinMax getYLimits() {
        return  this.yLimits;
    }

    /**
     * Copies the calculated x and y limits of this ChartDataView
     * into the arguments.
     */
    void  getDataBoundValues ( MinMax xMinMax, MinMax yMinMax ) {

        // A limit that has not been computed yet leaves the argument untouched.
        if (xLimits != null)
            xMinMax.reset ( xLimits );

        if (yLimits != null)
            yMinMax.reset ( yLimits );
    }


    /**
     * Implementing Changeable.
     * @return true if ChartDataView has been changed.
     */
    public boolean isChanged() {
        return  this.getChanged ();
    }

    /**
     * Check to see if we need to update the image.
     */
    public boolean isChanged(int flags) {
        return  this.getChanged ( flags );
    }

    /**
     * Implementing Changeable.
     * @return true if ChartDataView has been changed.
     */
    public boolean getChanged() {
        return  ( changed );
    }

    /**
     * Check to see if we need to update the image.
     */
    public boolean getChanged(int flags) {
        return  ( (changedFlag & flags) == flags );
    }

    /**
     * Implementing Changeable.
     */
    protected void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Method to set the ChartData as changed.
     * @param changed A boolean, true if changed.
     * @param changedFlag An int, indicating the reason for the change.
     */
    public void setChanged(boolean changed, int changedFlag) {
        
        // Setting changed to false replaces the accumulated bits with the given value. Setting it
        // to true ORs the new bits in, marks the dependents and tries to push an update to the
        // chart straight away.
        this.changed = changed;
        
        if (!this.changed) {
            this.changedFlag = changedFlag;
            return;
        }
        
        // Bits keep accumulating until a successful propagateChange resets them to 0 through
        // setChanged(false, 0).
        this.changedFlag |= changedFlag;
        markAsChanged ( changedFlag );
        propagateChange ();    
        
    }

   
    private void propagateChange () {
        
        // The change reaches the chart only when this view is unbatched, a parent chart exists and
        // that chart is unbatched. In every other case the changed state and bits stay set, so a
        // later setChanged or setBatched(false) can deliver them.
        if (changed == false)
            return;

        // While batched, changes collect without any update; setBatched(false) calls back here to
        // flush them.
        if (isBatched () == true) {
            return;
        }

        if (chart == null )
                return;
            
        if (chart.isBatched () == true) {
            return;
        }
            
        chart.update ();
        // Clearing the state after the update keeps the same bits from triggering a second update.
        setChanged ( false, 0 );
        
    }
    
    
    /**
     * Translates this view's change bits into flags for the axes, the chart area and the legend.
     * Bit 0x80 gives both axes flag 2; otherwise bit 0x40 gives them flag 1. Bit 0x20 gives the
     * legend flag 2; otherwise bit 0x10 gives it flag 1. The chart area, when there is one, gets
     * the low two bits. For example, 162 (0x80 | 0x20 | 0x2) gives both axes flag 2, the legend
     * flag 2 and the area flag 2. For 33 (0x20 | 0x1) the axes are untouched, the legend gets 2
     * and the area gets 1.
     */
    private void markAsChanged (int changedFlag) {
        int flags;

        flags = 0;
        // The 0x80 test comes first, so a value carrying both 0x80 and 0x40 still passes only flag
        // 2 to the axes.
        if ((changedFlag & 0x80) > 0) {
            flags |= 2;
        } else if ( (changedFlag & 0x40) > 0) {
            flags |= 1;
        }

        if (flags != 0) {
            if (xaxis != null)
                xaxis.setChanged ( true, flags, false );
            
            if (yaxis != null)
                yaxis.setChanged ( true, flags, false );
        }

        // Only the low two bits reach the chart area: 130 & 3 = 2, 17 & 3 = 1, 33 & 3 = 1.
        if (chart != null && chart.getChartArea () != null)
            chart.getChartArea ().setChanged ( true, 
                                          changedFlag & 3, 
                                          false );

        flags = 0;

        // As with the axes, 0x20 takes priority over 0x10, so the legend never gets both flags
        // from one call.
        if ((changedFlag & 0x20) > 0) {
            flags |= 2;
        } else if ( (changedFlag & 0x10) > 0) {
            flags |= 1;
        }

        if (flags != 0)
            if (chart != null && chart.getLegend () != null)
                chart.getLegend ().setChanged ( true, flags, false );

    }

    /**
     * Method to set the ChartData as changed.
     * @param changed A boolean, true if changed.
     * @param changedFlag An int, indicating the reason for the change.
     * @param force A boolean, if true the change is propagated to the chart.
     */
    public void setChanged(boolean changed, int changedFlag, boolean force) {
        // Returns early only when nothing would change: the same changed value and every requested
        // bit already set.
        if ((this.changed == changed) &&
            ((this.changedFlag & changedFlag) == changedFlag))
            return;        
        
        // With force true this behaves like the two-argument form and may update the chart. With
        // force false the bits are recorded and the dependents marked, but no update happens until
        // a later propagating call.
        if (force == true)
            setChanged ( changed, changedFlag );
        else {
            this.changed = changed;

            if (this.changed) {
                this.changedFlag|= changedFlag;
                markAsChanged ( changedFlag );
            } else
                this.changedFlag = changedFlag;
        
        }
    }


    public Point  getFirstLast () {

        // Returns the point index range common to all visible series: from the largest first point
        // to the smallest of every last point and maxIndex. For example, series covering 2 to 10
        // and 0 to 7 give (2, 7). The result is null when no series is visible or the ranges do
        // not overlap.
        int min = -1;
        int max = Integer.MAX_VALUE;
        int max2 = Integer.MAX_VALUE;

        if (series == null)
            return null;

        for (ChartDataViewSeries cs : series) {

            if (cs.isVisible () == false)
                continue;

            if (min < cs.getFirstPoint ())
                min = cs.getFirstPoint ();

            if (max > cs.getLastPoint ())
                max = cs.getLastPoint ();

            int maxi = cs.maxIndex ();

            // Track most conservative last point

            if (max2 > maxi)
                max2 = maxi;
        }

        if (max2 == Integer.MAX_VALUE)
            return null;
        else if (min > max2)
            return null;

        if (max > max2)
            max = max2;

        if (min > max)
            return null;

        return  new Point ( min, max );
    }

    /*
     *  Return the number of visible series.
     *  May return 0.
     */
   public int getVisibleDataSeries () {

        int n = 0;

        for (ChartDataViewSeries cs : series)
            if (cs.isVisible ())
                n++;

        return n;
    }

    /**
     * Lets the drawable of this view calculate its transient data;
     * only done for pie charts.
     */
    public void  calcTransientData () {

        // Only type 11, whose format entry is the pie format, computes transient data; other types
        // do nothing here.
        boolean proceed = ( getChartType () == 11 );

        if (proceed) {

             JCChartArea ca = chart.getChartArea ();

             ChartDraw drawable = ca.getDrawable ( this );

             if (drawable != null)
                 drawable.calcTransientData ();
        }
    }

    /**
     * Set the inverted status.
     */
    public void setInverted(boolean b) {
        
        if (inverted == b)
            return;
        
        inverted = b;

        // The x axis becomes vertical when inverted and the y axis the opposite, so exactly one of
        // the two is vertical.
        if (xaxis != null) {
            xaxis.vertical = inverted;
            xaxis.i_vertical = inverted;
        }

        if (yaxis != null) {
            yaxis.vertical = !inverted;
            yaxis.i_vertical = !inverted;
        }

        int flags =  130;

        // For types 5, 6 and 7 the legend is marked too: 130 | 0x20 gives 162.
        if (chartType == 5 ||
                chartType == 6 ||
                chartType == 7)
            flags |= 0x20;

        setChanged ( true, flags );
    }

    /**
     * Get the inverted status.
     */
    public boolean isInverted() {
        return  ( this.inverted );
    }

    /**
     * Sets the picking focus of this ChartDataView.
     *
     * <ol>
     * <li> XY picking selects the data point closest in both directions.
     *
     * <li> X picking only takes into account the x axis position.
     *
     * <li> Y picking only takes into account the y axis position.
     *
     * <li> NONE disables picking focus.
     * </ol>
     *
     * Default is PICK_FOCUS_XY
     */
    public void setPickFocus(int pickFocus) {
        
        // PICK_FOCUS_LOCAL (-1) is outside the accepted range and throws here.
        if (pickFocus < PICK_FOCUS_XY || pickFocus > PICK_FOCUS_NONE)
            throw  new IllegalArgumentException (
                                                 "pickFocus must be one of PICK_FOCUS_XY, PICK_FOCUS_X, PICK_FOCUS_Y, or PICK_FOCUS_NONE" );

        this.pickFocus = pickFocus;
    }


    /**
     * Returns the picking focus of this ChartDataView.
     *
     */
    public int getPickFocus() {
        return  ( this.pickFocus );
    }

    /**
     * Get the pick tolerance, in pixels.
     */
    public int getPickTolerance() {
        return this.pickTolerance;
    }

    /**
     * Set the pick tolerance, in pixels.
     */
    public void setPickTolerance(int i) {
        // 0 is accepted; any non-negative int up to PICK_TOLERANCE_MAXIMUM is allowed.
        if (i < 0)
            throw  new IllegalArgumentException (
                                                 "Pick tolerance must be non-negative" );
        this.pickTolerance = i;
    }

    /**
     * Returns true if the DataView should be seen in the Legend
     */
    public boolean isVisibleInLegend() {
        return  ( this.visibleInLegend );
    }

    /**
     * Sets if the data view should be seen in the Legend
     * If to false, it will not be displayed in the legend items.
     * If to true, then it will be displayed.
     */
    public void setVisibleInLegend(boolean visibleInLegend) {
        if (visibleInLegend == this.visibleInLegend)
            return;

        this.visibleInLegend = visibleInLegend;

        // Records that legend visibility was set explicitly, so later setVisible calls stop
        // copying visibility into it.
        this.visibleInLegendChanged = true;

        setChanged ( true, 34 );
    }

    /**
     * Has the visibleInLegend changed
     */
    public boolean hasVisibleInLegendChanged() {
        return  ( this.visibleInLegendChanged );
    }

    /**
     * Set whether the visibleInLegendChanged changed
     */
    public void setVisibleInLegendChanged(boolean b) {
        this.visibleInLegendChanged = b;
    }

    /**
     * Returns true if the series should be seen in the legend
     * in the reversed order relative to the drawn order.
     */
    public boolean isLegendSeriesReversed() {
        return  ( this.legendSeriesReversed );
    }

    /**
     * Sets the legend series order to be reversed.
     */
    public void setLegendSeriesReversed(boolean b) {
        if (legendSeriesReversed == b)
            return;
        
        legendSeriesReversed = b;
        
        setChanged ( true, 34 );
    }
    

    /**
     * Are the point labels automatically generated?
     */
    public boolean  getAutoLabel () {
        return autoLabel;
    }

    /**
     * Sets whether the point labels are automatically generated,
     * without regenerating them immediately.
     */
    public void  setAutoLabel (boolean auto) {
        setAutoLabel (auto, false);
     }

    /**
     * Sets whether the point labels are automatically generated.
     */
    public void  setAutoLabel (boolean auto, boolean regenerate) {
        
        if (autoLabel == auto)
            return;
        
        autoLabel = auto;
        
        // Without a chart only the flag changes. regenerate true builds the labels now;
        // generateAutoLabels requests another pass later in any case.
        if (chart != null) {        
            if (autoLabel) {
                if (regenerate == true)
                    chart.getChartLabelManager ().generateAutoLabels ( this );
                
                generateAutoLabels = true;
            }
            
            else
                chart.getChartLabelManager ().removeAutoLabels ( this );
        }
        
        setChanged ( true, 2 );

    }

    /**
     * Get the autoLabel type.
     */
    public int getAutoLabelType () {
        return autoLabelType;
    }

    /**
     * Set the autoLabel type.
     */
    public void setAutoLabelType ( int autoLabelType ) {
        
        if (this.autoLabelType == autoLabelType)
                return;
            
        if ( autoLabelType < AUTO_LABEL_TYPE_DATA_VALUES ||
            autoLabelType > AUTO_LABEL_TYPE_GENERATOR ) {
            throw new IllegalArgumentException ( "AutoLabelType must be one of AUTO_LABEL_TYPE_DATA_VALUES, " +
                                                 "AUTO_LABEL_TYPE_DATA_LABELS, or AUTO_LABEL_TYPE_GENERATOR" );
        }

        this.autoLabelType = autoLabelType;
        
        if (this.autoLabel)
            generateAutoLabels = true;
        
        setChanged ( true, 2 );
    }
    
    /**
     * Get an auto label generator
     */
    public JCAutoLabelGenerator getAutoLabelGenerator () {
        return autoLabelGenerator;
    }

    /**
     * Set an auto label generator
     */
    public void setAutoLabelGenerator ( JCAutoLabelGenerator autoLabelGenerator ) {
        
        if (this.autoLabelGenerator == autoLabelGenerator)
            return;
        
        this.autoLabelGenerator = autoLabelGenerator;
    
        if (this.autoLabel)
            generateAutoLabels = true;
        
        setChanged ( true, 2 );
    }
    
    /**
     * Gets the outline color for this view. If there is none set,
     * return the foreground color of the chart area, else return null.
     * If the ca is null, then null is returned.
     */
    public Color  getOutlineColor () {

        // Reading does not create an outline style; the chart area foreground is reported instead.
        if ( outlineStyle == null ) {

            JCChartArea ca = chart == null ? null : chart.getChartArea ();

            if (ca != null) {

                return ca.getForeground ();
            } else {
                return null;
            }
        } else {
            return outlineStyle.getColor ();
        }
    }
    
    /**
     * Sets the outline color for this view
     */
    public void setOutlineColor (Color outlineColor) {
        // A new style gets width 1 and pattern 1 around the given color, even when that color is
        // null.
        if (outlineStyle == null) {
            outlineStyle = new JCLineStyle ( 1, outlineColor, 1 );
        } else {            
            // Colors are compared by reference, so an equal but distinct Color object still
            // updates the style and records a change.
            if (outlineStyle.getColor () == outlineColor)
                return;
                
            outlineStyle.setColor ( outlineColor );

        }
        setChanged ( true, 34 );
    }
    
    /**
     * Gets the outline width for this view
     */
    public int  getOutlineWidth () {
        // The defaults here and in the other outline getters (width 1, pattern 1, join 0, cap 0)
        // match what the setters build when no style exists.
        return  ( outlineStyle != null ?
            outlineStyle.getWidth () : 1);
    }
    
    /**
     * Sets the outline width for this view
     */
    public void setOutlineWidth (int outlineWidth) {
        if (outlineStyle == null) {
            Color c = Color.black;
            JCChartArea ca = chart == null ? null : chart.getChartArea ();
            if (ca != null) {
                c = ca.getForeground ();
            }
            outlineStyle = new JCLineStyle ( outlineWidth, c, 1 );
        } else {
            if (outlineStyle.getWidth () == outlineWidth)
                return;
            
            outlineStyle.setWidth ( outlineWidth );

        }
        setChanged ( true, 34 );
    }
    
    /**
     * Gets the outline pattern for this view
     */
    public int  getOutlinePattern () {
        return  ( outlineStyle != null ?
            outlineStyle.getPattern () : 1);
    }
    
    /**
     * Sets the outline pattern for this view
     */
    public void setOutlinePattern (int outlinePattern) {
        if (outlineStyle == null) {
            Color c = Color.black;
            JCChartArea ca = chart == null ? null : chart.getChartArea ();
            if (ca != null) {
                c = ca.getForeground ();
            }
            outlineStyle = new JCLineStyle ( 1, c, outlinePattern );
        } else {
            if (outlineStyle.getPattern () == outlinePattern)
                return;

            outlineStyle.setPattern ( outlinePattern );

        }
        setChanged ( true, 34 );
    }
         /**
     * Gets the outline join for this view
     */
    public int  getOutlineJoin () {
        return  ( outlineStyle != null ?
            outlineStyle.getJoin () : 0);
    }
    
    /**
      * Sets the outline join for this view
      */
    public void setOutlineJoin (int outlineJoin) {
        if (outlineStyle == null) {
            Color c = Color.black;
            JCChartArea ca = chart == null ? null : chart.getChartArea ();
            if (ca != null) {
                c = ca.getForeground ();
            }
            // The five-argument form takes width, color, pattern, cap and join, in the same order
            // as in setOutlineCap.
            outlineStyle = new JCLineStyle ( 1, c, 
                    1, 0, outlineJoin );
        } else {
            if (outlineStyle.getJoin () == outlineJoin)
                return;

            outlineStyle.setJoin ( outlineJoin );

        }
        setChanged ( true, 34 );
    }
        
     /**
     * Gets the outline cap for this view
     */
    public int  getOutlineCap () {
        return  ( outlineStyle != null ?
            outlineStyle.getCap () : 0 );
    }
    
    /**
      * Sets the outline cap for this view
      */
    public void setOutlineCap (int outlineCap) {
        if (outlineStyle == null) {
            Color c = Color.black;
            JCChartArea ca = chart == null ? null : chart.getChartArea ();
            if (ca != null) {
                c = ca.getForeground ();
            }
            outlineStyle = new JCLineStyle ( 1, c, 1, 
                                             outlineCap, 0 );
            
        } else {
            if (outlineStyle.getCap () == outlineCap)
                return;

            outlineStyle.setCap ( outlineCap );

        }
        setChanged ( true, 34 );
    }
    
    /**
     * Get the outline style information
     * @return A JCLineStyle.
     */
    public JCLineStyle  getOutlineStyle () {
        // Unlike the other outline getters, this one creates and keeps a default style, using
        // black when there is no chart area.
        if ( outlineStyle == null ) {
            Color c = Color.black;
            
            JCChartArea ca = chart == null ? null : chart.getChartArea ();
            
            if (ca != null) {
                c = ca.getForeground ();
            }
            
            outlineStyle = new JCLineStyle ( 1, c, 1 );
        }
        
        return  outlineStyle;
    }

    
    /**
     * Set the outline style information
     * @param value JCLineStyle
     */
    public void setOutlineStyle (JCLineStyle value) {
        outlineStyle = value;
        
        setChanged ( true, 34 );
    }                          

    /**
     * Set the style at the provided index.  No checking is performed
     * against seriesIndex when making the association. An exception
     * will be thrown if the index is outside the bounds from zero to
     * the number of styles inclusive.
     *
     * @param seriesIndex An integer value.
     * @param cstyle A JCChartStyle.
     */
    public void setChartStyle(int seriesIndex, JCChartStyle cstyle) {
        // An index equal to the size appends and a larger one throws, so this method never leaves
        // gaps in the list.
        if (seriesIndex < 0 || seriesIndex > styles.size ())
            throw  new IllegalArgumentException  ("Invalid ChartStyle index in ChartDataView.");

        if (cstyle != null)
            cstyle.addParent ( this );

        if (seriesIndex < styles.size ()) {
            JCChartStyle  oldCstyle = styles.get ( seriesIndex );
            if (oldCstyle != null)
                oldCstyle.removeParent ( this );

            styles.set ( seriesIndex, cstyle );
        } else
            styles.add ( seriesIndex, cstyle );

        setChanged ( true, 33 );
    }

    /**
     * Get the style at the provided index. An exception is thrown if the
     * index is negative. If no style is assigned at this position, a
     * default style is created and stored there.
     *
     * @param seriesIndex An integer value.
     * @return A JCChartStyle.
     */
    public JCChartStyle getChartStyle(int seriesIndex) {

        JCChartStyle cstyle;

        // A read is also a write. The list grows with nulls up to the index and the slot is filled
        // with a default style. Reading index 5 on an empty list stores nulls at 0 to 4 and a
        // default style at 5.
        if (seriesIndex < 0)
            throw new IllegalArgumentException  (
                                                 "ChartStyle index must be positive" );

        if (seriesIndex >= styles.size ()) {
            while (seriesIndex >= styles.size ())
                        styles.add ( null );
        }

        cstyle = styles.get ( seriesIndex );

        if (cstyle == null) {
            cstyle = JCChartStyle.makeDefault ( chart, this );
            styles.set ( seriesIndex, cstyle );
        }

        return  ( cstyle );
    }

    public List<JCChartStyle > getChartStyle() {

        List<JCChartStyle > stylesClone;

        // Returns null, not an empty list, when there are no styles; otherwise it returns a copy.
        if (styles == null || styles.size () == 0)
            return  ( null );

        stylesClone = new Vector<JCChartStyle> ( styles );
        return  ( stylesClone );
    }

    public void setChartStyle(List<JCChartStyle> list) {
        styles = new Vector<JCChartStyle> ();

        // A null list clears the styles and returns without recording a change.
        if (list == null)
            return;
        
        for (JCChartStyle style : list) {
            if (style != null)
                style.addParent ( this );

            styles.add ( style );
        }

        setChanged ( true, 33 );
    }

    /**
     * Set the hole style. No checking is performed
     * against seriesIndex when making the association. An exception
     * will be thrown if the index is negative.
     *
     * @param seriesIndex An integer value.
     * @param cstyle A JCChartStyle.
     */
    public void  setHoleStyle (int seriesIndex, JCChartStyle cstyle) {

                // Unlike setChartStyle, an index past the end pads with nulls: index 3 on an empty
                // list stores null at 0 to 2.
                if (seriesIndex < 0)
                        throw new IllegalArgumentException ("Invalid HoleStyle index in ChartDataView.");

                if (cstyle != null)
                        cstyle.addParent ( this );

                if (seriesIndex < holeStyles.size ()) {
                        JCChartStyle oldCstyle = holeStyles.get ( seriesIndex );
                        if (oldCstyle != null)
                                oldCstyle.removeParent ( this );
                        holeStyles.set ( seriesIndex, cstyle );
                } else {
                for (int i = holeStyles.size (); i < seriesIndex; i++)
                        holeStyles.add (i, null);               

                        holeStyles.add ( seriesIndex, cstyle );
                }

                setChanged ( true, 33 );
        }

    /**
     * Get the hole style at the provided index, or null if none is set.
     *
     * @param seriesIndex An integer value.
     * @return A JCChartStyle.
     */
    public JCChartStyle  getHoleStyle (int seriesIndex) {

        // Returns null past the end and, unlike getChartStyle, never creates a default.
        if (seriesIndex < 0)
            throw new IllegalArgumentException ("HoleStyle index must be positive");

        if (seriesIndex >= holeStyles.size ())
            return null;

        return holeStyles.get (seriesIndex);       
    }

    /**
     * Get the list of hole styles.
     */
    public List<JCChartStyle > getHoleStyle ( ) {

        List<JCChartStyle > stylesClone;

        // Returns null, not an empty list, when there are no hole styles.
        if (holeStyles == null || holeStyles.size () == 0)
            return  ( null );

        stylesClone =  new Vector<JCChartStyle> ( holeStyles );

        return  ( stylesClone );
    }

    /**
     * Set the list of hole styles.
     */
    public void  setHoleStyle (List<JCChartStyle > list ) {

        holeStyles = new Vector<JCChartStyle> ();

        // A null list clears the hole styles and returns without recording a change.
        if (list == null)
            return;
        
        for (JCChartStyle style : list) {
            if (style != null)
                style.addParent ( this );
            
            holeStyles.add ( style );
        }

        setChanged ( true, 33 );
    }


    public void setColorHandler ( JCDrawableColorHandler    
               handler) {

        if (colorHandler == handler)
            return;
        
        colorHandler = handler;
        setChanged ( true, 33 );
    }

    public JCDrawableColorHandler getColorHandler () {

        return  ( colorHandler );

    }

    
    public OutputDataProperties getOutputDataProperties () {
        
        return  ( outputDataProperties );
        
    }
    
    
    public void setOutputDataProperties (OutputDataProperties outputDataProperties) {
        
        this.outputDataProperties = outputDataProperties;
        
    }


    public double[] getXArrayCopy ( ) {

        // Returns a copy, so callers cannot change the array; the package-private getX hands out
        // the array itself.
        if (xvalues == null)
            return null;


        double [] arrayCopy = new double[xvalues.length];

        System.arraycopy ( xvalues, 0, arrayCopy, 0, xvalues.length );

        return arrayCopy;
    }

    // package private 
    double[] getX() {
        return  ( xvalues );
    }

    // package private 
    void  setX ( double[] x ) {
        xvalues = x;
    }

    public boolean isArrayData() {
        return xvalues != null;
    }

    /**
     * Handle the deserialization over and beyond the standard.
     */
    private void readObject(ObjectInputStream ois) {

        try {
            // transientData and dataHandler come back null; getDataHandler recreates the handler
            // on first use. Registration as a listener with a manageable source is repeated here.
            // Failures are logged only when a chart is set.
            ois.defaultReadObject ();

            if (dataSource != null)
                if (dataSource instanceof ChartDataManageable)
                    ((ChartDataManageable)dataSource).
                           getChartDataManager ().
                                  addChartDataListener ( this );
        } catch (Exception ex) {
            if (chart != null)
                chart.getErrorLog().logErrorMessage("readObject", ex);
        }
    }


    Object  getTransientData () {

        return  ( this.transientData );
    }

    void  setTransientData (Object transientData) {

        this.transientData = transientData;

        // The legend is marked with flag 2 but not updated.
        if (chart != null && chart.getLegend () != null)
            chart.getLegend ().setChanged ( true,
                2, false );
                
    }



    /**
     *  The number of ChartDataViewSeries that are required per data series.
     */
    public int getNumSeriesPerData () {

        // Types 5, 6 and 7 need 2, 4 and 4 series per data item; every other type needs 1.
        int num = 1;

        switch ( chartType ) {

            case 5:
              num = 2;
              break;

            case 6:
              num = 4;
              break;

            case 7:
              num = 4;
              break;

            default:
              break;
        }

        return num;
    }

    /**
     * Sets whether the data view is displayed. Unless visibleInLegend
     * was set explicitly, the legend visibility follows this value.
     */
    public void setVisible (boolean value) {
        
        if (visible == value)
            return;
        
        visible = value;
        
        int flags = 2;
        
        // Legend visibility follows view visibility until setVisibleInLegend has been called.
        // After that only flag 2 is set and the legend is not marked.
        if (visibleInLegendChanged == false) {
            visibleInLegend = visible;
            flags |= 0x20;
        }
        
        setChanged ( true, flags );
    }

    /**
     * Returns whether the data view is visible in the chart.
     */
    public boolean isVisible() {
        return  ( this.visible );
    }

    
    
    
    
    protected void drawThresholds (Graphics graphics, 
                                 boolean outline, boolean drawColors, boolean isPrinting,  
                                 Rectangle pixelBounds, boolean underData) {
        
        if (thresholds != null)
            for (JCThreshold threshold : thresholds) {
                // A threshold is drawn in a pass only when isDrawJustBeforeData equals underData,
                // so each threshold appears in exactly one of the two passes.
                if ((underData ^ threshold.isDrawJustBeforeData ()) == false)
                    threshold.draw (graphics, outline, drawColors, isPrinting, pixelBounds);
            }
    }
    
    protected void drawEnvelopes ( Graphics graphics, 
                                   boolean underData ) {
        
        if (envelopes  != null)
            for (JCEnvelope envelope : envelopes ) {
                // An envelope is drawn only in the pass where isDrawnWithData equals underData.
                if ((underData ^ envelope.isDrawnWithData ()) == false)
                    envelope.draw ( graphics );                
            }                
    }
    
        protected void drawMarkers ( Graphics g, boolean outline, boolean fill, 
                              boolean isPrinting, boolean beforeData ) {
        
        if (markers != null) {
            
            // All markers of this pass are drawn before any of their labels, so a label is not
            // painted over by a marker drawn after it.
            for (JCMarker marker : markers) 
                if ((marker.isDrawnBeforeData () ^ beforeData) == false)
                    marker.draw ( g, outline, fill, isPrinting );                
  
            for (JCMarker marker : markers )
                if ((marker.isDrawnBeforeData () ^ beforeData) == false)
                    marker.drawChartLabel ( g );
        }
        
    }
    
 public void outputData (OutputStream outputStream) {
    
     // Nothing is written when the source string is null. writeBytes keeps only the low byte of
     // each char, and the stream is flushed but not closed.
     String dataString = ChartDataSourceUtil.buildDataSourceString (this.getDataSource ());
     
     if (dataString != null) {
         try {
                    
             DataOutputStream dataOutputStream=new DataOutputStream(outputStream);
             dataOutputStream.writeBytes(dataString);
             dataOutputStream.flush ();
         }catch (IOException ex) {
             if (chart != null)
                chart.getErrorLog().logErrorMessage("outputData", ex);
         }
     }
 }

    /**
     * Serializes this object in a changed state, restoring the
     * change state afterwards.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {

        // The stream holds the view as changed with flag 2, so a deserialized copy starts out
        // marked changed. The live object's own state is put back after writing.
        boolean oldChangedState = changed;
        changed = true;

        int oldChangedFlag = changedFlag;
        changedFlag = 2;

        oos.defaultWriteObject ();

        changed = oldChangedState;
        changedFlag = oldChangedFlag;
    }

    protected DataHandler  getDataHandler () {

        // The handler is created lazily because the field is transient.
        if (dataHandler == null)
            dataHandler = new DataHandler ( this );

        return dataHandler;
    }
     
    
    // helper methods
    
    
    protected static int[] getFirstLastPoints(ChartDataView dataView) {
        
        // Unlike getFirstLast, this ignores maxIndex. It returns an array whenever the series list
        // exists, holding MIN_VALUE and MAX_VALUE if no series is visible.
        int[] firstLastPoints = null;
        int xDataIndexMin = Integer.MIN_VALUE;
        int yDataIndexMax = Integer.MAX_VALUE;
        
        if (dataView != null) {
        
            List series = dataView.getSeries ();
            if (series != null) {
                for (Object objectSeries : series) {
                    
                    ChartDataViewSeries dvSeries = (ChartDataViewSeries) objectSeries;
                    if (dvSeries == null || !dvSeries.isVisible())
                        continue;
                    
                    int seriesFirstPoint = dvSeries.getFirstPoint ();
                    int seriesLastPoint = dvSeries.getLastPoint ();
                
                    if (seriesFirstPoint > xDataIndexMin)
                        xDataIndexMin = seriesFirstPoint;
                    
                    if (seriesLastPoint < yDataIndexMax)
                        yDataIndexMax = seriesLastPoint;
                }
                firstLastPoints = new int[2];
                firstLastPoints[0] = xDataIndexMin;
                firstLastPoints[1] = yDataIndexMax;
            }
        }
        return firstLastPoints;
    }
    
    public static int getNumRadarSpokes(ChartDataView dataView) {
        int numberOfSpokes = 0;
        
        if (dataView != null) {
            
            // spokes are common to all visible series
            int[] firstLastPoints = getFirstLastPoints(dataView);
            
            if (firstLastPoints != null) {
                int xDataIndexMin = firstLastPoints[0];
                int yDataIndexMax = firstLastPoints[1];
            
                // For example, points 0 to 7 common to all visible series give 8 spokes.
                numberOfSpokes = yDataIndexMax - xDataIndexMin + 1;
            }
        }     
        return numberOfSpokes;
    
    }
    
    public boolean isUsingDoublePixels() {
        return  
        (chart != null &&
            ((chartType == 0 ||
              chartType == 1) &&
              chart.isUsingDoublePixels()));
    }

}
