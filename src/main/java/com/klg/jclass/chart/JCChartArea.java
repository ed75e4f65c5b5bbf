package com.klg.jclass.chart;

import com.klg.jclass.chart.resources.LocaleBundle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.RenderProperties;
import com.klg.jclass.util.graphics.GraphicsUtil;
import com.klg.jclass.util.graphics.JCFont;
import com.klg.jclass.util.graphics.JCFontMetrics;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.border.Border;

/**
 * The chart area that draws the chart.
 * This class contains axes,
 * and drawables which know how to draw
 * data views. <p>
 *
 * For a discussion of the dynamic layout mechanism used by
 * JCChart, refer to the {@link ChartRegion ChartRegion} javadoc.
 *
 * @see ChartRegion
 */
public class JCChartArea extends ChartRegion 
{
    /**
     * Maximum elevation, in degrees.
     */
    public static final int MAX_ELEVATION = 45;


    /**
     * Maximum rotation, in degrees.
     */
    public static final int MAX_ROTATION = 45;

    /**
     * Most depth allowed, is in percent.
     */
    public static final int MAX_DEPTH   = 500;

    public static final String ERRMSG_INVALID_XAXIS_INDEX  = "Invalid X axis index";
    public static final String ERRMSG_INVALID_YAXIS_INDEX  = "Invalid Y axis index";

    protected static final int INVALID_INDEX = -1;


    //drawn area
    protected Vector<JCAxis>  xaxes         = new Vector<JCAxis>();
    protected Vector<JCAxis>  yaxes         = new Vector<JCAxis>();

    /**
     * The default angle unit is 2, which is the same unit the polar and radar code converts into.
     */
    protected int           angleUnit       = 2;

    protected JCAxis        horizActionAxis;
    protected JCAxis        vertActionAxis;

    /** should a bounding box be drawn around the axes? */
    protected boolean       axisBoundingBox         = false;

    /** should the data be drawn over the bounding box of the axes? */
    protected boolean       fillOverAxisBoundingBox = false;

    protected boolean       fastAction              = false;
    protected boolean       inAction                = false;

    protected int           depth                   = 0;
    protected int           elevation               = 0;
    protected int           rotation                = 0;
    protected ImageMapInfo  imageMapInfo            = null;

    // map of data views to drawables
    private transient Hashtable<ChartDataView, ChartDraw> drawables = new Hashtable<ChartDataView, ChartDraw>();

    private PlotArea         plotArea = new PlotArea(this);

    protected Rectangle     chartAreaRect     = new Rectangle(0, 0, 0, 0);
    //plot area
    public    Rectangle     plotRect          = new Rectangle(0, 0, 0, 0);

    //polar chart variables
    protected PolarAxisParams polarChartParams = new PolarAxisParams();
    public    int           deltaX          = 0;
    public    int           deltaY          = 0;
    public    boolean       draw3D          = false;
    public    boolean       hasBar          = false;
    protected boolean       axisDrawOkay    = false;
    public    boolean       pieFirst        = false;
    public    boolean       polarFirst      = false;
    public    boolean       radarFirst      = false;
    protected boolean       drawError         = false;

    // the rectangle that the backplane is drawn on
    protected Rectangle backplane;

    //the fill style of the backplane
    protected JCFillStyle fillStyle;

    /**
     * symbolPad is half the biggest symbol size, rounded up. For example, sizes 7 and 8 both give
     * 4.
     */
    protected int symbolPad = 0;


    // handler of the action in progress, if any
    protected transient ActionHandler handler      = null;

    protected transient boolean  saveDBState = false;


    /** 
     * Graphics set through setGraphics, used instead of the component's own
     * graphics when not null.
     */
    private transient Graphics prevSetGraphics = null; 
    /**
     * This flag is static, so it is shared by every chart area.
     */
    private static boolean errorMessagesPrinted = false;

    /**
     * rbGC is non-null only while the handler redraws during paintComponent.
     */
    protected Graphics rbGC = null;
    /**
     * This holds the last point passed to the handler, which reanimate replays after a repaint.
     */
    protected Point last    = new Point(0, 0);
    /**
     * While set, repaint requests are dropped.
     */
    protected boolean inSuperReshape = false;


    //--------------------------------------------------------------------------
    /**
     * Constructs a JCChartArea with a default {@link JCAxis}
     * on both the X and Y axes.
     */    
    public JCChartArea() 
    {
            this(Locale.getDefault());
    }

    //--------------------------------------------------------------------------
    /**
     * Constructs a JCChartArea with a default {@link JCAxis}
     * on both the X and Y axes.
     * @param l the locale, used for setting language specific strings.
     */    
    public JCChartArea(Locale l) 
    {
            // Set default opacity
            setOpaque(false);

            setLocale(l);


            // getParent() is normally still null inside the constructor, so the axes receive no
            // chart here. setParentOnAxes connects them later.
            JCChart chart = (JCChart) getParent();

            // the two axes for the layer
            JCAxis xaxis = new JCAxis(this, false, 0);
            xaxis.setParentChart(chart);
            xaxis.setName(JCChartBundle.string("com.klg.jclass.chart.Key28", l));
            JCAxis yaxis = new JCAxis(this, true, 0);
            yaxis.setParentChart(chart);
            yaxis.setName(JCChartBundle.string("com.klg.jclass.chart.Key29", l));

            xaxes.add(xaxis);
            yaxes.add(yaxis);

            // The action axes are set after the axes are in the lists, because the setters reject
            // an axis held in neither list.
            setHorizActionAxis(xaxis);
            setVertActionAxis(yaxis);

    }
    //--------------------------------------------------------------------------	
    /**
     * Used by JCChart.  This maintains proper pointers from axes to parent
     * chart.
     * @param chart JCChart
     */
    protected void setParentOnAxes(JCChart chart)
    {
            Iterator i;
            i = xaxes.iterator();

            while (i.hasNext())
            {
                JCAxis a = (JCAxis)i.next();

                a.setParentChart(chart);
                // With a null chart the axes lose their parent but keep their current chartArea.
                if (chart!=null)
                {
                    a.chartArea = chart.getChartArea();
                }
            }

            i = yaxes.iterator();
            while (i.hasNext())
            {
                JCAxis a = (JCAxis)i.next();
               
                a.setParentChart(chart);
                if (chart!=null)
                {
                    a.chartArea = chart.getChartArea();
                }
            }
    }
    //--------------------------------------------------------------------------
    /**
     * Sets the foreground color, used by axes in drawing all text and lines.
     * @param color Color
     */
    public void setForeground(Color color)
    {
            super.setForeground(color);
            setChanged(true, 34);
    
    }
    //--------------------------------------------------------------------------
    /**
     * Sets the background color.
     * Note: This method will not show a color unless you also call
     * setOpaque(true).
     * @param color The new background color.
     */
    public void setBackground(Color color)
    {
            super.setBackground(color);
            /* repaint parent, otherwise we're left with this component
            * painted the old background color
            */
            invalidate();
            Container parent = getParent();
            if (parent != null) {
            parent.validate();
            }
    }

    //--------------------------------------------------------------------------
    /**
     * Sets whether the chart area is opaque.
     * @param opaque true to make the chart opaque, false to make it
     * transparent.
     * @see #setBackground
     */
    public void       setOpaque(boolean opaque)
    {
            super.setOpaque(opaque);
            /* repaint parent, otherwise we're left with this component
            * painted the old background color
            */
            invalidate();
            Container parent = getParent();
            if (parent != null) {
            parent.validate();
            }
    }
    //--------------------------------------------------------------------------	
    /**
     * Get the angle unit used by the chart.
     * See {@link #setAngleUnit} for details of usage.
     * @return a value in the range [DEGREES, GRADS, RADIANS].
     */
    public int getAngleUnit()
    {
            return angleUnit;
    }
    //--------------------------------------------------------------------------	
    /**
     * Sets the angle unit to use in describing the origin base value for 
     * polar and radar charts.
     * <p>Angle units must be one of the following:
     * <dl><dt>DEGREES</dt><dd>angle is in degrees</dd>
     * <dt>RADIANS</dt><dd>angle is radians</dd>
     * <dt>GRADS</dt><dd>angle is in grads</dd>
     * </dl>
     * @param unit one of DEGREES, RADIANS, or GRADS.
     * @exception IllegalArgumentException thrown if not one of the 
     * acceptable values.
     */
    public void setAngleUnit(int unit)
    {
            // The unit is validated before assignment, so an invalid value leaves the previous
            // unit in place.
            if (!JCChartUtil.validUnit(unit)) {
            throw new IllegalArgumentException("Invalid value for AngleUnit.  Must be one of DEGREES, RADIANS or GRADS");
            }
            angleUnit = unit;

            // polar charts get their default annotation precision updated
            for (Iterator views = getDataViews(); views.hasNext(); ) {
            ChartDataView data = (ChartDataView)views.next();
            if (data != null) {
                // Only polar views, type 2, need their X axis annotation precision refreshed for
                // the new unit.
                if ((data.getChartType() == 2) &&
                (data.getXAxis() != null)) {
                    data.getXAxis().updateAnnoDefaultPrecision(2);
                }
            }
            }

            setChanged(true, 2);
    }

    //--------------------------------------------------------------------------
    /**
     * Get the JCAxis at a particular index on the horizontal (categories)
     * scale.
     * @param ndx the index position.
     * @return the Axis at that location horizontally.
     */
    public JCAxis getXAxis(int ndx)
    {	
            if (xaxes==null)
                    return null;
            
            return xaxes.get(ndx);
    }

    /**
     * Sets the JCAxis at a particular index on the horizontal (categories)
     * scale. A null axis removes the axis at that index.
     * @param ndx the index position.
     * @param axis the axis to place at the indicated location horizontally.
     * @exception IllegalArgumentException thrown if ndx is outside range [0-size].
     */
    public void setXAxis(int ndx, JCAxis axis)
    {
            // Removal needs an existing index. Insertion also accepts ndx equal to size, which
            // appends.
            if (axis==null) {
            if (ndx < 0 || ndx >= xaxes.size()) {
                throw new IllegalArgumentException(ERRMSG_INVALID_XAXIS_INDEX);
            }
            removeAxis(ndx, xaxes);
            }
            else {
            if (ndx < 0 || ndx > xaxes.size()) {
                throw new IllegalArgumentException(ERRMSG_INVALID_XAXIS_INDEX);
            }
            // A replacement removes the old axis and inserts the new one at the same index, so the
            // other axes keep their positions.
            if (ndx < xaxes.size()) {
                // remove old axis
                removeAxis(ndx, xaxes);
            }
            // now add new axis
            axis.setParentChart((JCChart)getParent());
            addAxis(ndx, xaxes, axis);
            }
            setChanged(true, 2);
    }

    /**
     * Set the X axes.
     * @param axes a list of X axes, or null.
     */
    public void setXAxes(List<JCAxis> axes)
    {
        // The list is replaced outright. With null it is left empty and no change is signalled.
        // Null entries are skipped, and every added axis is forced to be horizontal.
        xaxes = new Vector<JCAxis>();
        if (axes == null)
            return;
            
        Iterator i = axes.iterator();
        while (i.hasNext())
        {
            JCAxis a = (JCAxis)i.next();
            if (a==null)
                continue;
            a.setParentChart((JCChart)getParent());
            a.i_vertical = false;
            xaxes.add(a);
        }

        setChanged(true, 2);
    }
	
    /**
     * Get the X axes.
     * @return a vector of X axes.
     */
    public List<JCAxis> getXAxes()
    {
        // This is the live vector. Axes added through it skip the parent chart assignment and the
        // setChanged call that setXAxis performs.
        return xaxes;
    }
    //--------------------------------------------------------------------------	
    /**
     * Get the JCAxis at a particular index on the vertical (values) scale.
     * @param ndx any valid index in the vector.
     * @return Axis
     */
    public JCAxis getYAxis(int ndx)
    {
        if (yaxes==null)
            return null;
            
        return yaxes.get(ndx);
    }

    /**
     * Sets the JCAxis at a particular index on the vertical (values) scale.
     * A null axis removes the axis at that index.
     * @param ndx the index to place the axis.
     * @param axis the axis to place.
     * @exception IllegalArgumentException thrown if ndx is outside range [0-size].
     */
    public void setYAxis(int ndx, JCAxis axis)
    {
            if (axis==null) {
            if (ndx < 0 || ndx >= yaxes.size()) {
                throw new IllegalArgumentException(ERRMSG_INVALID_YAXIS_INDEX);
            }
            removeAxis(ndx, yaxes);
            }
            else {
            if (ndx < 0 || ndx > yaxes.size()) {
                throw new IllegalArgumentException(ERRMSG_INVALID_YAXIS_INDEX);
            }
            if (ndx < yaxes.size()) {
                // remove old axis
                removeAxis(ndx, yaxes);
            }
            // now add new axis
            axis.setParentChart((JCChart)getParent());
            addAxis(ndx, yaxes, axis);
            }

            setChanged(true, 2);
    }
    //--------------------------------------------------------------------------	
    /**
     * Set the Y axes.
     * @param axes a list of axes.
     */
    public void setYAxes(List<JCAxis> axes)
    {
        // Every added axis is forced to be vertical. A null list leaves the Y axes empty without a
        // setChanged.
        yaxes = new Vector<JCAxis>();
        if (axes == null)
            return;
            
        Iterator i = axes.iterator();
        while(i.hasNext())
        {
            JCAxis a = (JCAxis)i.next();
            if (a==null)
                continue;
            a.setParentChart((JCChart)getParent());
            a.i_vertical = true;
            yaxes.add(a);
        }
        setChanged(true, 2);
    }
    //--------------------------------------------------------------------------	
    /**
     * Get the Y axes.
     * @return a vector of axes.
     */
    public List<JCAxis> getYAxes()
    {
            return yaxes;
    }
    //--------------------------------------------------------------------------	
    /**
     * Used to remove an axis from a particular vector.
     * @param ndx the index to remove the axis.
     * @param axes the vector to remove an axis from.
     */
    private void removeAxis(int ndx, List<JCAxis> axes)
    {
            // An index past the end is ignored silently.
            if (ndx < axes.size()) {
                    axes.remove(ndx);
            }
    }
    //--------------------------------------------------------------------------	
    /**
     * Add a JCAxis into a specific location of a vector.
     * @param ndx target index.
     * @param axes the vector to add the axis to.
     * @param axis axis to add
     */
    private void addAxis(int ndx, List<JCAxis> axes, JCAxis axis)
    {
            axis.setParentChart((JCChart)getParent());
            axes.add(ndx, axis);
    }

    //--------------------------------------------------------------------------
    /**
     * Set the horizontal action axis.
     * @param a the horizontal axis to use for action.
     * @exception IllegalArgumentException if a is not actually set as a
     * horizontal axis for display.
     */
    public void setHorizActionAxis(JCAxis a)
    {
    // Null clears the action axis. Otherwise the axis must be horizontal and held in one of the
    // two lists.
    if (a != null) {
        if (a.i_vertical ||
            !(xaxes.contains(a) || yaxes.contains(a))) {
        throw new IllegalArgumentException("Invalid horizontal action axis");
        }
    }
    horizActionAxis = a;
    }

    //--------------------------------------------------------------------------
    /**
     * Get the horizontal action axis
     */
    public JCAxis getHorizActionAxis()
    {
            return horizActionAxis;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Set the vertical action axis.
     * @param a the vertical axis for use in action.
     * @exception IllegalArgumentException if a is not set as a vertical
     * axis for display.
     */
    public void setVertActionAxis(JCAxis a)
    {
    if (a != null) {
        // Null clears the action axis. Otherwise the axis must be vertical and held in one of the
        // two lists.
        if (!a.i_vertical ||
            !(xaxes.contains(a) || yaxes.contains(a))) {
        throw new IllegalArgumentException("Invalid vertical action axis");
        }
    }
    vertActionAxis = a;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Get the vertical action axis
     */
    public JCAxis getVertActionAxis()
    {
        return vertActionAxis;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Sets whether the chart draws a box around all of its axes.
     * @param axisBoundingBox true to draw bounding of the axes.
     */
    public void setAxisBoundingBox(boolean axisBoundingBox)
    {
	    if (axisBoundingBox == this.axisBoundingBox) {
           return;
        }
	    this.axisBoundingBox = axisBoundingBox;
	    // Flag 1 only repaints, because the box changes no layout.
	    setChanged(true, 1);
    }

    //--------------------------------------------------------------------------
    /**
     * Gets whether the chart outlines the area around all axes.
     * @return true if the bounding box is drawn around the axes;
     * false otherwise.
     */
    public boolean getAxisBoundingBox()
    {
        return axisBoundingBox;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns whether the data is drawn over the
     * bounding box of the axes.
     */
    public boolean isFillOverAxisBoundingBox()
    {
        return fillOverAxisBoundingBox;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets whether the data is drawn over the bounding box of the
     * axes.
     * This only applies to 2D charts with the axis bounding box turned on.
     */
    public void setFillOverAxisBoundingBox(boolean fillOverAxisBoundingBox)
    {
        if (fillOverAxisBoundingBox == this.fillOverAxisBoundingBox) {
            return;
        }
        this.fillOverAxisBoundingBox = fillOverAxisBoundingBox;
        setChanged(true, 1);
    }

    //--------------------------------------------------------------------------
    /**
     * Gets whether the chart skips annotations and titles while an action
     * is in progress.
     * @return true if fast action is on; false otherwise.
     */
    public boolean getFastAction()
    {
        return fastAction;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Sets whether the chart skips annotations and titles while an action
     * is in progress.
     * @param fastAction true to turn on fast action, false otherwise.
     */
    public void setFastAction(boolean fastAction)
    {
        if (fastAction == this.fastAction) {
            return;
	    }
 	    // Nothing is signalled, so the new setting applies at the next recalc or paint.
 	    this.fastAction = fastAction;
    }
    //--------------------------------------------------------------------------
    /**
     * Depth, in percent.
     */    
    public int getDepth()
    {
	    return depth;
    }
    
    //--------------------------------------------------------------------------
    public void setDepth(int newDepth)
    {
        // For example, 750 is clamped to 500 and -5 to 0. An unchanged value signals nothing.
        newDepth = (int) JCChartUtil.clamp(newDepth, 0, MAX_DEPTH);
        if (depth==newDepth)
	        return;
	    // assign
    	depth = newDepth;
    	setChanged(true, 2);
    }
    //--------------------------------------------------------------------------
    /**
     * Elevation, in degrees.
     */
    public int getElevation()
    {
	    return elevation;
    }
    //--------------------------------------------------------------------------
    public void setElevation(int newElevation)
    {
        // Elevation is clamped to -45..45. For example, 60 becomes 45.
        newElevation = (int) JCChartUtil.clamp(newElevation, -MAX_ELEVATION, MAX_ELEVATION);
        if (newElevation == elevation)
        return;
	    
    	elevation = newElevation;
    	setChanged(true, 2);
    }
    //--------------------------------------------------------------------------
    /**
     * Rotation, in degrees.
     */
    public int getRotation()
    {
    return rotation;
    }
    //--------------------------------------------------------------------------
    public void setRotation(int newRotation)
    {
        // Rotation is clamped to -45..45. An unchanged value signals nothing.
        newRotation = (int) JCChartUtil.clamp(newRotation, -MAX_ROTATION, MAX_ROTATION);
        if (newRotation==rotation)
        return;
	    
        rotation = newRotation;
        setChanged(true, 2);
    }
    //--------------------------------------------------------------------------
    /**
     * get the ImageMapInfo
     * @return the ImageMapInfo for ImageMap handling
     */
    public ImageMapInfo getImageMapInfo(){
	    return imageMapInfo;
    }
    //--------------------------------------------------------------------------
    /**
     * Set the ImageMapInfo
     * @param info the ImageMapInfo for handling ImageMapping
     */
    public void setImageMapInfo(ImageMapInfo info){
	    imageMapInfo = info;
    }
    //--------------------------------------------------------------------------
    /**
     * Returns true if the area has changed and needs to be redrawn/recalculated.
     * Besides the area's own flag, the data of each drawable and each axis
     * is checked.
     * @return true if some value has been changed; false otherwise.
     */
    public boolean getChanged()
    {
        // isDirty also synchronizes the drawables, so this getter can add or remove drawables.
        return super.getChanged() || isDirty();
    }

    //--------------------------------------------------------------------------
    /**
     * Sets this ChartArea's changed status to the value given.
     * <br>The ChartArea also changes the status of its drawables, and
     * clears the status of its axes when set to false.
     * <br>If being set to true and the parent Chart is not batched,
     * the legend and the chart are updated according to changedFlag.
     *
     * @param change should be set to true if there is a change in the
     * ChartArea, false otherwise.
     * @param changedFlag The type of change which has been made in
     * the chart.
     */
    public void setChanged(boolean change, int changedFlag) 
    {
        // Without a parent chart nothing is recorded, so changes made before the area is added to
        // a chart are not remembered.
        JCChart chart = (JCChart) getParent();
        if (chart == null)
            return;

        // Drawables are synchronized first, so views that became visible since the last call are
        // flagged as well.
        ensureDrawables();

        Enumeration dkeys = drawables.keys();
        Iterator i;


        while (dkeys.hasMoreElements()) {
            ChartDataView dk = (ChartDataView)dkeys.nextElement();
            ChartDraw eachDraw = (ChartDraw)drawables.get(dk);
            // Every drawable is flagged as changed even when change is false. Clearing resets only
            // the data object's flag.
            eachDraw.setChanged(true, changedFlag, false);
            if( !change )
                eachDraw.dataObject.setChanged(false, 0, false);
        }

        // don't override an already set change
        this.changed = change;
        // While changed, the flags accumulate. For example, a flag of 1 followed by 2 leaves 3.
        // Clearing replaces them with the given value.
        if( this.changed )
            this.changedFlag |= changedFlag;
        else
            this.changedFlag = changedFlag;
        // Clearing also clears every axis and returns before any recalc or repaint.
        if (!this.changed) {
            for (i = xaxes.iterator(); i.hasNext(); ) {
                JCAxis a = (JCAxis)i.next();
                if (a==null)
                    continue;
                a.setChanged(false, 0, false);
            }
            for (i = yaxes.iterator(); i.hasNext(); ) {
            JCAxis a = (JCAxis)i.next();
            if (a==null)
                continue;
            a.setChanged(false, 0, false);
            }
            return;
        }


        // A batched chart keeps the accumulated flags, and no recalc or repaint happens from here.
        if (!chart.isBatched()) {
            JCLegend legend = chart.getLegend();
            // automatically update the legend and the chart
            if (legend != null && (changedFlag & 0x20) > 0) {
                legend.setChanged(true, 2, false);
                legend.recalc();
            }
            if (legend != null && (changedFlag & 0x10) > 0) {
                legend.setChanged(true, 1, false);
            }
            if ((changedFlag & 2) > 0) {
                recalc();
                chart.repaint();
            } 
            else if ((changedFlag & 1) > 0) {
                chart.repaint();
            }
        }
    }
    //--------------------------------------------------------------------------
    /**
     * Get the PlotArea layout specification.
     * @return the PlotArea for this chart area.
     */
    public PlotArea getPlotArea()
    {
        if (plotArea == null)
        plotArea = new PlotArea(this);
        return plotArea;
    }

    
    /** Prints the given error messages once. */
    protected void printErrorMessages(String err1, String err2, String[] list)
    {
        if (errorMessagesPrinted == false) {
            if (err1 != null) {
            System.err.println(err1);
            }
            if (err2 != null) {
            System.err.println(err2);
            }
            if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i] != null) {
                System.err.println(list[i]);
                }
            }
            }
            errorMessagesPrinted = true;
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the fill style of the backplane, where the charts will be drawn.
     */
    public JCFillStyle getFillStyle() 
    {
        return fillStyle;
    }
    //--------------------------------------------------------------------------
    /**
     * Sets the fill style of the backplane, where the charts will be drawn.
     *
     * @param fillStyle The fillStyle for the backplane.
     */
    public void setFillStyle(JCFillStyle fillStyle) 
    {
        // The old fill style is detached before the new one is attached, so a style never points
        // to two parents.
        if (this.fillStyle != null)
        this.fillStyle.parent = null;
        
        this.fillStyle = fillStyle;
        if (this.fillStyle != null)
        this.fillStyle.parent = this;

        /* repaint parent, otherwise we're left with this component
          painted the old background color
        */
        invalidate();
        Container parent = getParent();
        if (parent != null)
            parent.validate();
    }

    //--------------------------------------------------------------------------
    /**
     * Paints this component.
     * 
     * @param gc The graphics context to draw on.
     */ 
    public void paintComponent(Graphics gc) {

        int i;

        // Painting needs a parent chart, a graphics context and visibility. Without them nothing
        // is drawn, and the changed flags stay set for the next paint.
        if (getParent() != null && gc != null && isVisible()) {
            super.paintComponent(gc);

            JCChart chart = (JCChart)getParent();

            // check whether the parent is a JCChart rather than a JCServerChart
            boolean appletCheck = false;
            // The walk goes from the parent's own class up through its superclasses. Whichever of
            // the two names is met first decides the outcome. If the server chart name comes
            // first, or neither name is found, the error text is painted instead of the chart.
            Class c = chart.getClass();
            for (; c != null; c = c.getSuperclass()) {
            String cName = c.getName();
            if (cName != null) {
                if (cName.equals("com.klg.jclass.schart.JCServerChart")) {
                break;
                }
                else if (cName.equals("com.klg.jclass.chart.JCChart")) {
                appletCheck = true;
                break;
                }
            }
            }

            if (!appletCheck) {
            // Instead of drawing the chart, show an error message
            Rectangle rect = gc.getClipBounds();
            // draw the error message in yellow
            Font font      = new Font("Dialog", Font.BOLD, 12);
            gc.setColor(Color.blue);
            gc.fillRect(rect.x, rect.y, rect.width, rect.height);
            gc.setColor(Color.yellow);
            Graphics2D g = (Graphics2D)gc;
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics();
            String [] errors = new String [] {
                LocaleBundle.string("Invalid use of JCChart within JCServerChart!"),
                LocaleBundle.string("It is not recommended that JCServerChart and"),
                LocaleBundle.string("JCChart jars be on the same classpath, but if"),
                LocaleBundle.string("they must, the JCServerChart jar must be first.")
            };
            // printErrorMessages uses a static flag, so the lines reach System.err only once per
            // class load, however many chart areas paint this.
            JCChartArea.this.printErrorMessages(null, null, errors);

            // line height
            float fontHeight = (float) (2.0D * fm.getStringBounds(errors[0],g).getBounds().getHeight());
            float y = 0.0F;
            float x = 0;
            Rectangle bounds;

            // This centers the block of lines vertically. For example, with a clip height of 300,
            // a pitch of 30 and four lines, y starts at 150-30*2.5=75, so the baselines fall at
            // 105, 135, 165 and 195.
            y = (float) (rect.height / 2.0D) - fontHeight * (float) ((errors.length + 1) / 2D);
            // Now starting print each string centered horizontally
            // and below the previous one vertically
            for (i = 0; i < errors.length; i++) {
                if (errors[i] != null) {
                bounds = fm.getStringBounds(errors[i],g).getBounds();
                x = (float) ((rect.width - bounds.getWidth())/2.0D);
                y += fontHeight;
                g.drawString(errors[i], x, y);
                }
            }
            return;
            }

            // All drawing goes to a copy, so the translate and clip changes below never reach the
            // caller's context. The copy is disposed after the try block, even when drawing fails.
            Graphics newGc = gc.create();

            Rectangle drawableRect = getDrawingArea();

    	    // translate the origin to the upper left of the JCChartArea
    		newGc.translate(drawableRect.x, drawableRect.y);

            // Restrict our viewing area
            Rectangle rect = newGc.getClipBounds();
            // rect is the clip in translated coordinates. Every step below restores it with
            // setClip rather than stacking clipRect calls, because clipRect only ever narrows the
            // clip.
            Graphics2D g2d = (Graphics2D)newGc;

            // Turn on anti-aliasing if requested
            RenderProperties props = GraphicsUtil.getRenderPropertiesParent(this);
            if (props != null) {
                GraphicsUtil.setAntiAliasing(g2d, props.getAntiAliasing());
            }

            // This local rectangle sits at the origin, because newGc is already translated to the
            // drawing area.
            Rectangle chartAreaRect = new Rectangle(0, 0, this.chartAreaRect.width, this.chartAreaRect.height);
            boolean radar = isRadar();
            boolean radarWebbed = radar && isWebbedRadarChart();

            try {

            // clipDraw is the plot rectangle widened by the symbol pad, so symbols at the edges
            // are not cut. clipInside is the plot rectangle itself.
            Rectangle clipDraw = clipForDrawing(symbolPad);
            //a. backplane
            newGc.clipRect(clipDraw.x, clipDraw.y, clipDraw.width, clipDraw.height); 
            // The backplane goes under everything else. Drawing it also sets the backplane
            // rectangle that the 3D branch outlines and clips against.
            drawBackplane(newGc);

            // Reset to before drawBackplane
            newGc.setClip(rect.x, rect.y, rect.width, rect.height); 

            // clip for drawing
            Rectangle clipInside = clipToEntirePlotRect();

            // Exactly one branch runs, chosen by the flags that ensureDrawables derives from the
            // first visible data view. A pie draws no axes, grids or markers at all.
            if (pieFirst) {
                ensureDrawables();

                /*d. draw data */
                for( Iterator nxtDv = new DataViewIterator(chart, false,false,false,false);
                 nxtDv.hasNext();) {
                // paint it!
                ChartDraw eachDraw = (ChartDraw)getDrawable((ChartDataView)nxtDv.next());

                newGc.clipRect(clipInside.x, clipInside.y, clipInside.width, clipInside.height);
                eachDraw.draw(newGc);
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
                }
            }
            else if (radarFirst) {
                // Radar charts are drawn one data view at a time: grid, markers behind, data,
                // markers in front, then axes, all inside clipInside.
                ensureDrawables();
                //c. paint the grid lines behind the bars and plots
                newGc.clipRect(clipInside.x, clipInside.y, clipInside.width, clipInside.height);

                for( Iterator nxtDv = new DataViewIterator(chart, false,false,false,false);
                 nxtDv.hasNext();) {
                ChartDataView dv = (ChartDataView) nxtDv.next();
                ChartDraw eachDraw = (ChartDraw)getDrawable(dv);

                preDrawGrids(newGc, dv);
                // markers behind data
                dv.drawMarkers(newGc, false, true, radarWebbed, true);
                /*d. draw data */
                eachDraw.draw(newGc);
                // markers in front of data
                dv.drawMarkers(newGc, false, true, radarWebbed, false);
                /* e. draw axes rectangle */
                drawAxes(newGc, dv);

                // During a fast action the annotations and titles are skipped, but the axes are
                // still drawn.
                if (fastAction && inAction) {
                    continue;
                }
                //f. draw axes labels
                drawAxisAnnotationsAndTitle(newGc,dv); 
                }
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
            }
            else if (polarFirst) {
                // Polar grids of all views are drawn before any data, so one view's grid never
                // covers another view's data.
                ensureDrawables();
                //c. paint the grid lines behind the bars and plots
                newGc.clipRect(clipInside.x, clipInside.y, clipInside.width, clipInside.height);

                for( Iterator nxtDv = new DataViewIterator(chart, false,false,false,false);
                 nxtDv.hasNext();) {
                ChartDataView dv = (ChartDataView) nxtDv.next();

                preDrawGrids(newGc, dv);
                }

                // markers behind data
                drawMarkers(newGc, chart, false, false, true);

                /*d. draw data */
                for( Iterator nxtDv = new DataViewIterator(chart, false,false,false,false);
                 nxtDv.hasNext();) {
                ChartDraw eachDraw = (ChartDraw)getDrawable((ChartDataView)nxtDv.next());

                eachDraw.draw(newGc);
                }

                // markers in front of data
                drawMarkers(newGc, chart, false, false, false);

                /* e. draw axes rectangle, annotations, and title */
                for( Iterator nxtDv = new DataViewIterator(chart, false,false,false,false);
                 nxtDv.hasNext();) {
                ChartDataView dv = (ChartDataView)nxtDv.next();
                /* e. draw axes rectangle */
                drawAxes(newGc, dv);

                if (fastAction && inAction) {
                    continue;
                }
                //f. draw axes labels
                drawAxisAnnotationsAndTitle(newGc,dv); 
                }
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
            }
            else if (draw3D) {

                ensureDrawables();
                //axes to use
                JCAxis xa = null;
                JCAxis ya = null;
                Iterator views;

                // After this loop xa and ya hold the axes of the last view yielded. The same
                // iterator flags drive the bar data pass below.
                for(views = new DataViewIterator(chart, false,true,false,false);
                views.hasNext();) {
                ChartDataView dv = (ChartDataView)views.next();

                xa = dv.getXAxis();
                ya = dv.getYAxis();
                }
                //c. paint the grid lines behind the bars and plots
                // 3D axis prep
                if (axisDrawOkay) {
                newGc.clipRect(clipInside.x, clipInside.y, clipInside.width, clipInside.height); 
                preDraw3DAxes(newGc, xa, ya);
                // Reset to before preDraw3DAxes
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
                if (axisBoundingBox) {
                    // Draw a line around the plot area.
                    newGc.clipRect(clipDraw.x, clipDraw.y, clipDraw.width, clipDraw.height);
                    newGc.setColor(plotArea.getForeground());
                    newGc.drawRect(backplane.x, backplane.y, backplane.width, backplane.height);
                    // Reset the graphics clip
                    newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
                }
                // This clip is one pixel inside the backplane on every side, so the grids cannot
                // paint over the outline drawn just before.
                newGc.clipRect(backplane.x+1, backplane.y+1, backplane.width-1, backplane.height-1);
                if (!(fastAction && inAction)) {
                        // Draw Background
                    preDrawGrids(newGc, xaxes);
                    preDrawGrids(newGc, yaxes);
                }
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 

                newGc.clipRect(clipInside.x, clipInside.y, clipInside.width, clipInside.height); 


                if (xa != null && xa.visible==true) {
                    xa.preDrawOutlineTrough(newGc);
                }
                if (ya != null && ya.visible==true) {
                    ya.preDrawOutlineTrough(newGc);
                }
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
                }

                // Non-bar axes go behind the data. Bar axes are drawn again after the bars so that
                // they stay in front of them.
                if (axisDrawOkay) {
                newGc.clipRect(chartAreaRect.x, chartAreaRect.y, chartAreaRect.width, chartAreaRect.height); 

                drawBpAxes(newGc, xaxes);
                drawBpAxes(newGc, yaxes);
                if (!(fastAction && inAction)) {
                    drawBpAxisAnnotationsAndTitle(newGc,xaxes);
                    drawBpAxisAnnotationsAndTitle(newGc,yaxes);
                }
                // Reset to before drawBpAxes
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
                }

                drawMarkers(newGc, chart, true, false, true);

                // Thresholds come after the back markers and before all data.
                drawThresholds(newGc, chart, true, radar, radarWebbed, true); 
                /*d. draw "non-bar" data */
                for( views = new DataViewIterator(chart, false,false,false,false);
                 views.hasNext();) {
                ChartDataView dv = (ChartDataView)views.next();

                // Non-bar data is drawn before bar data, so bars are painted over lines and
                // points.
                drawClipped(dv.getChartType(), newGc, clipDraw, clipInside, getDrawable(dv), rect);
                }
                /* d. draw bar data */
                for( views = new DataViewIterator(chart, false,true,false,false);
                 views.hasNext();) {
                ChartDataView dv = (ChartDataView)views.next();

                drawClipped( dv.getChartType(), newGc, clipDraw, clipInside, getDrawable(dv), rect);
                }
                if (axisDrawOkay) {
                    // Draw these again so they are in front of the bars
                newGc.clipRect(chartAreaRect.x, chartAreaRect.y, chartAreaRect.width, chartAreaRect.height); 
                drawFpAxes(newGc, xaxes);
                drawFpAxes(newGc, yaxes);

                if (!(fastAction && inAction)) {
                    drawFpAxisAnnotationsAndTitle(newGc,xaxes);
                    drawFpAxisAnnotationsAndTitle(newGc,yaxes);
                }
                // Reset to before drawFpAxes
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
                }

                /* d. draw "envelopes" (filling areas between data views)*/
                for( views = new DataViewIterator(chart, false,false, true, false);
                views.hasNext();) {
                ChartDataView dv = (ChartDataView)views.next();

                // Each envelope is drawn in front, and then its view's data is painted again so
                // the data stays above the envelope fill.
                dv.drawEnvelopes(newGc, true); // in front of
                drawClipped(dv.getChartType(), newGc, clipDraw, clipInside, getDrawable(dv), rect);
                }

                drawMarkers(newGc, chart, true, false, false);
            }
            else {
                //2D drawing
                if (axisDrawOkay && !(fastAction && inAction)) {
                    newGc.clipRect(clipInside.x, clipInside.y, clipInside.width, clipInside.height); 
                // Draw Background
                preDrawGrids(newGc, xaxes);
                preDrawGrids(newGc, yaxes);
                // Reset to before drawBackplane
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
                }

                ensureDrawables();

                drawMarkers(newGc, chart, true, false, true);

                drawThresholds(newGc, chart, true, radar, radarWebbed, true); 


                /*d. draw data */
                newGc.clipRect(clipInside.x, clipInside.y, clipInside.width, clipInside.height); 
                for( Iterator nxtDv = new DataViewIterator(chart, false,false,false,false);
                 nxtDv.hasNext();) {
                ChartDraw eachDraw = (ChartDraw)getDrawable((ChartDataView)nxtDv.next());

                eachDraw.draw(newGc);
                }
                // Reset to before Data Draw
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 

                if (axisDrawOkay) {
                //e. draw axes rectangle
                newGc.clipRect(chartAreaRect.x, chartAreaRect.y, chartAreaRect.width, chartAreaRect.height); 
                drawAxes(newGc, xaxes);
                drawAxes(newGc, yaxes);
                //f. draw axes labels
                if (!(fastAction && inAction)) {
                    drawAxisAnnotationsAndTitle(newGc,xaxes);
                    drawAxisAnnotationsAndTitle(newGc,yaxes);
                }
                // Reset to before drawAxes
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
                }

                /* h. draw "envelopes" (fill under and above data views)*/
                for( Iterator nxtDv = new DataViewIterator(chart, false,false, false, true);
                 nxtDv.hasNext();) {
                ChartDataView dv = (ChartDataView)nxtDv.next();
                // Envelope fills are drawn after the axes. The view's data is then redrawn inside
                // clipDraw, so symbols at the plot edge remain whole above the fill.
                dv.drawEnvelopes(newGc, true);

                newGc.clipRect(clipDraw.x, clipDraw.y, clipDraw.width, clipDraw.height);
                getDrawable(dv).draw(newGc);
                newGc.setClip(rect.x, rect.y, rect.width, rect.height); 
                }

                drawMarkers(newGc, chart, true, false, false);
            }
            // drawError reflects only the most recent paint.
            drawError = false;
            }
            catch (Exception ex) {
            // Any exception is logged through the chart's error log. Painting continues, so the
            // copy is still disposed and the action handler still redraws.
            if (chart != null) {
                chart.getErrorLog().logErrorMessage("drawError", ex);
            }
            drawError = true;
            }

            //Kill the new context
            if (newGc != null)
            newGc.dispose();

            // let the action handler redraw on the original context
            this.rbGC = gc;
            // rbGC points the handler's rubber band at the paint context so that it is drawn over
            // the fresh chart content. It is cleared right after, so later calls use getGraphics.
            if (handler!=null) {
            handler.reanimate(last.x, last.y);
            }

            this.rbGC = null;
            // update the labels
            chart = (JCChart)getParent();
            if (chart.hasChartLabelManager()) {
                chart.getChartLabelManager().recalcChangedChartLabels();
            }
            // A paint counts as consuming all pending changes, whether or not drawing succeeded.
            setChanged(false, 0);
        }
        else {
            return;
        }
    }

    //--------------------------------------------------------------------------
    public boolean getDrawError()
    {
        return drawError;
    }

    
    //--------------------------------------------------------------------------
    // Chart types 0 and 1 are clipped to dbRect, all others to rect.
    private void drawClipped(int chartType, Graphics gc, Rectangle dbRect, Rectangle rect, ChartDraw eachDraw, Rectangle rectBoundary)
    {
        if (!(chartType == 0 || chartType == 1)) {
            gc.clipRect(rect.x, rect.y, rect.width, rect.height);
        }
        else {
            gc.clipRect(dbRect.x, dbRect.y, dbRect.width, dbRect.height);
        }

        eachDraw.draw(gc);
    
        // The clip is reset after drawing so later steps are not confined to this view's clip.
        gc.setClip(rectBoundary.x, rectBoundary.y, rectBoundary.width, rectBoundary.height); 
    }

	private void drawRotatedWatermark(Graphics2D g, double angle, String watermark) {

	}
    //--------------------------------------------------------------------------
    private void drawDevelopmentWatermark(Graphics2D g, String watermark) {
       
    }
	//--------------------------------------------------------------------------
    /**
     * Called when the handler is active and the mouse box should be updated.
     * The mouse box should be updated to represent the handler's new to point.
     *
     * @param x_pix the new x location in screen space for the handler.
     * @param y_pix the new y location in screen space for the handler.
     */
    void showAction(int x_pix, int y_pix)
    {
        // Repeated moves to the same point are ignored. handler is used without a check, so this
        // must only run while an action is active.
        if (last.x == x_pix && last.y == y_pix)
                    return;

            last.x = x_pix;
            last.y = y_pix;
            handler.animate(x_pix, y_pix);
    }
    //--------------------------------------------------------------------------
    /**
     * Called when the mouse is released while active; ends the action
     * of the current handler.
     *
     * @param x_pix the x location where the user clicked in screen space.
     * @param y_pix the y location where the user clicked in screen space.
     */
    void endAction(int x_pix, int y_pix)
    {
        // in case we've already finished
        if (this.handler==null)
            return;

        // save the handler area
        ActionHandler thisHandler = handler;
        // null out first to avoid re-entrancy
        this.handler = null;

        // now end the chart
        thisHandler.end(x_pix, y_pix);
    }

    //--------------------------------------------------------------------------
    /**
     * Called on mouse down to begin the action
     *
     * @param trig The trigger that converted the mouse event into
     * the start of this action.
     * @param x_pix the x location where the user clicked in screen space.
     * @param y_pix the y location where the user clicked in screen space.
     */
    void startAction(EventTrigger trig, int x_pix, int y_pix)
    {
        // When makeHandler returns null, no action starts, and handler stays null.
        handler = ActionHandler.makeHandler(trig.getAction(), this);			
        if (handler != null) {
            handler.start(x_pix, y_pix);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Ensures the drawables are ready before the preferred size is computed.
     * @return Dimension
     */
    public Dimension getPreferredSize()
    {                
        ensureDrawables();

        Dimension dim = super.getPreferredSize();
        if( dim == null )
            dim = new Dimension(0,0);
        
        // If either dimension is 0 or less, both become 100. For example, 0x250 becomes 100x100.
        if (dim.width <= 0 || dim.height <= 0) {
             dim.width  = 100;
             dim.height = 100;
        }

        return dim;
    }

    // don't differentiate between preferred and minimum size
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

	
    //--------------------------------------------------------------------------
    /**
     * Sets the internal verticality of the axes of the first data view.
     * Polar and radar charts (types 2, 3 and 4) always use a horizontal
     * X axis and a vertical Y axis.
     */ 
    protected void checkAxisVertical()
    {
        ChartDataView dv = ((JCChart)getParent()).getDataView(0);
        JCAxis axisX = dv.getXAxis();
        JCAxis axisY = dv.getYAxis();
        int cType = dv.getChartType();


        // Polar and radar charts always use a horizontal X axis and a vertical Y axis. Other
        // charts get back each axis's own vertical setting.
        if (cType == 2 || cType == 3 || cType == 4) {
            axisX.setVerticalInternal(false);
            axisY.setVerticalInternal(true);
        }
	else
	{
	    axisX.setVerticalInternal(axisX.vertical);
	    axisY.setVerticalInternal(axisY.vertical);
	}
    }
    //--------------------------------------------------------------------------
    /**
     * Makes timeline abscissa axes horizontal and timeline ordinate axes
     * vertical.
     */ 
    protected void checkTimelineAxisVertical()
    {
        Iterator<JCAxis> i;

        i = xaxes.iterator();
        while (i.hasNext())
        {
            JCAxis a = i.next();

            if (a.isTimelineAbscissa())
                a.setVerticalInternal(false);
        }
        i = yaxes.iterator();
        while (i.hasNext())
        {
            JCAxis a = i.next();

            if (a.isTimelineOrdinateAxis())
                a.setVerticalInternal(true);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Recalculates the limits, axes, annotations and layout of the chart area.
     */
    public void recalc()
    {
        recalc(true);
    }

    //--------------------------------------------------------------------------
    /**
     * Internal method called to adjust the layout.
     * @param beginAgain true if this call to recalc is the first one; if the
     * user provided labels don't fit, the layout is recalculated once more
     * with false.
     */
    protected void recalc(boolean beginAgain) 
    {
        JCChart chart = (JCChart)getParent();
        if (chart == null)
            return;

        // can't do anything if we're not changed or not on screen yet
        if (!isChanged() && isValid() && !isPolarRadar())
            return;

        // check our drawn data
        ensureDrawables();

        // ensure there are labels on radar charts for the dataviews
        // that are displayed
        ensureRadarChartLabels();

        // nothing to lay out in a 0 size state
        if (getSize().width <= 0 || getSize().height <= 0)
            return;

       // reset default for the layout of the plot area
        resetPlotArea();

        // check verticality
        checkAxisVertical();
        // This runs after checkAxisVertical, so timeline axes override the orientation chosen
        // there.
        checkTimelineAxisVertical();

        // do 3D calcs
        calc3D();

        // calc limits for all chartdata
        calcLimits();

        // first generate annotation labels if user
        // provided some and they are rotated
       if (userProvidedAnnotations(xaxes))
           if (rotatedAxisAnnotations(xaxes))
               makeAnnotations(xaxes);
       if (userProvidedAnnotations(yaxes))
           if (rotatedAxisAnnotations(yaxes))
	       makeAnnotations(yaxes);

       // Only rotated user value labels exist at this point. All other annotations are made
       // further down, once anchors are known.
       calcAxisParams(xaxes);
       calcAxisParams(yaxes);

       updateAnnotationsAndGrids(xaxes);
       updateAnnotationsAndGrids(yaxes);

        // During a fast action the anchors, annotations and extents are not rebuilt, and the
        // previous ones are reused.
        if (!inAction || !fastAction) {
           
            /* calculates where the anchors should live on the axis line.
             * These anchor points dictate where the annotations actual anchor
             * points hook up to the axis line.
             */
            calcAnchors(xaxes);
            calcAnchors(yaxes);
        
            /* makes the annotations set on the axes after knowing the 
             * anchor points.
             */
            makeAnnotations(xaxes);
            makeAnnotations(yaxes);

            /* lay out these annotations. */ 
            layoutAnnotations(xaxes);
            layoutAnnotations(yaxes);

            /*annotation for each axes are now ready; calculate the maximum extents */
            calcAnnotationExtents(xaxes, beginAgain);
            // Only the X axes may move labels, and only on the first pass. The Y axes are always
            // given false.
            calcAnnotationExtents(yaxes, false);

            updateAnnotationsAndGrids(xaxes);
            updateAnnotationsAndGrids(yaxes);
        }

        // calc3D clamped the deltas against the previous plotRect. The new layout can shrink
        // plotRect, so the deltas are checked again, and the layout is redone if they changed.
        layoutChartArea();

        if (checkDeltaValues()) {
            // (3D) the deltas were out of bounds and have been adjusted,
            // so the layout is calculated again
            layoutChartArea();                 
        }

        JCChartLabelManager clm = chart.getChartLabelManager();

        // Unfitting user labels cause exactly one more pass, because that pass runs with
        // beginAgain false and skips the fit test.
        if (!beginAgain || doUserProvidedLabelsFit(xaxes)) {
            // calculate anchors, etc
            calcGraphExtents();

            if ((!inAction || !fastAction) && chart.hasChartLabelManager()) {
                clm.markAllChartLabelsForRecalc();

            }
            // The flags are cleared only after the drawables are recalculated, so an early return
            // above leaves the area marked as changed.
            setChanged(false, 0);

        } else {
            // labels did not fit, recalc
            recalc(false);
        }

        if (!chart.hasChartLabelManager()) {
            return;
        }
        // Regenerate all auto-labeled labels
        List dv = chart.getDataView();
        if (dv == null) {
            return;
        }
        for ( Iterator<ChartDataView> i = dv.iterator(); i.hasNext();) {
            ChartDataView dvi = (ChartDataView)i.next();
            if (!dvi.isVisible())
                continue;
            // Auto labels are regenerated only for visible views whose generate flag is set.
            // Clearing the flag stops the inner and outer passes from both generating them.
            if (dvi.getAutoLabel() && dvi.generateAutoLabels) {
                clm.generateAutoLabels(dvi);
                dvi.generateAutoLabels = false;
            }

        }

    }
    //--------------------------------------------------------------------------
    // Adds empty point labels or value labels for each spoke of a radar chart
    // that has none.
    private void ensureRadarChartLabels()
    {
        // Only radar charts are given placeholder labels.
        if (!isRadar()) {
            return;
        }

        ChartDataView dv;
        dv = getFirstVisibleDataView();
        if (dv == null) {
            return;
        }
        if (dv.getXAxis() == null) {
            return;
        }

        int numSpokes = ChartDataView.getNumRadarSpokes(dv);

        JCAxis xaxis = dv.getXAxis();

        int annoMethod = xaxis.getAnnotationMethod();

        // With annotation method 3, every spoke gets an empty point label, so each spoke has a
        // label entry.
        if (annoMethod == 3) {
            List annoList = dv.getPointLabels();
            if (annoList == null || annoList.size() == 0) {
            List pointLabels = new Vector();
            for (int i = 0; i < numSpokes; i++) {
                pointLabels.add("");
            }
            dv.setPointLabels(pointLabels);
        }
        }
        else if (annoMethod == 1) {
            // if there are NO valuelabels, add some with empty label text
            JCValueLabel[] vls = xaxis.getValueLabels();
            // With annotation method 1 and no value labels, every spoke gets an empty value label
            // at the X value of the first series.
            if (vls == null || vls.length == 0) {
            ChartDataViewSeries ds = dv.getSeries(0);
            JCValueLabel[] newVls = new JCValueLabel[numSpokes];
            for (int i = 0; i < numSpokes; i++) {
            newVls[i] = new JCValueLabel(ds.getX(i), "", xaxis, false, true, false);            
                    }
            xaxis.setValueLabels(newVls);                              
        }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Returns true if the user provided labels fit for all the axes.
     * Called from recalc
     */
    protected boolean doUserProvidedLabelsFit(List<JCAxis> axes)
    {
        // A null list counts as not fitting, which sends recalc into its second pass.
        if (axes==null)
            return false;

        boolean okay = true;
        Iterator i = axes.iterator();
        while (i.hasNext()) {
            JCAxis a = (JCAxis)i.next();
            if (!a.doUserProvidedLabelsFit()) {
                okay = false;
                break;
            }
        }
        return okay;
    }

    //--------------------------------------------------------------------------
    /**
     * This method will calculate the draw space in screen coordinates for the
     * plot area and lay out the axes around it.
     */		
    public void layoutChartArea()
    {
        // Reset to default for layout of plot area
        resetPlotArea();

        //get biggest symbol for symbol padding
        symbolPad = (getBiggestSymbolSize() + 1) / 2;

        // leave room for the bounding box line on the right and bottom
        int shadowWidth = axisBoundingBox ? 1 : 0;
        // Sides the user has not set are 0 after resetPlotArea, and one pixel is held back for the
        // bounding box line. For example, a 400x300 area with a bounding box gives a plot
        // rectangle of 0,0,399,299.
        int width = chartAreaRect.width - plotArea.left.value - plotArea.right.value - shadowWidth;
        int height = chartAreaRect.height - plotArea.top.value - plotArea.bottom.value - shadowWidth;
        plotRect = new Rectangle(plotArea.left.value, plotArea.top.value, width, height);

        boolean polarRadar = isPolarRadar();

        // skip for pie
        if (!pieFirst) {

            List horizAxes = new Vector(); 
            List vertAxes = new Vector();
        
            // Divides the axes into horizontal and vertical axes so the methods below can work
            getHorizVertAxes(horizAxes, vertAxes); 

            // Update the drawing area with the size of the axes
            if (!polarRadar) {
                // Polar and radar charts place their geometry around a center, so the rectangular
                // axis bands are not subtracted for them.
                adjustPlotRectForAxes(xaxes); 
                adjustPlotRectForAxes(yaxes); 
            }

            // Resizes the axes to reflect the new drawing area
            layoutAxes(xaxes, false); 
            layoutAxes(yaxes, false); 

            if (!polarRadar) {
            
                // Calculates space for the various extents of the annotations,
                // making the drawing area smaller if the annotations exceed the area of the axes.
                adjustForExtents(horizAxes, vertAxes);

                /* adjust plotRect to take into account the symbol sizes */
                adjustForSymbols(horizAxes, vertAxes);                              

                // rotated labels change their extents with the new axis sizes,
                // so the extents are recalculated a few times
                if (rotatedAxisAnnotations(xaxes) || rotatedAxisAnnotations(yaxes)) {
                    // Rotated labels change their extents whenever the axis length changes, so the
                    // extents and the plot rectangle are recomputed three fixed times instead of
                    // until they converge.
                    for (int i = 0; i < 3; i++) {
                        calcAnnotationExtents(xaxes, false);
                        calcAnnotationExtents(yaxes, false);
                        adjustForExtents(horizAxes, vertAxes);
                    }
                }

                /* Allow the orthogonal length to vary
                 */
                layoutAxes(xaxes, true);
                layoutAxes(yaxes, true);

                layoutOrigins(xaxes);
                layoutOrigins(yaxes);
            }
            else {
                // Polar and radar layout is driven only by the first visible view. Other polar
                // views then rebuild their transformation from the moved geometry.
                ChartDataView dv = getFirstVisibleDataView();
                if (dv != null) {
                    //get center and radius deltas
                    Deltas deltas = new Deltas();
                    getPolarChartDeltas(dv, deltas);
                    adjustForPolarAnnoExtents(dv.getYAxis(), deltas);
                }
                if (isPolar()) {
                    //force all polar axes to recalc the transformation
                    for (Iterator views = getDataViews(); views.hasNext(); ) {
                        ChartDataView dvr  = (ChartDataView)views.next();
                        if (dvr != dv) dvr.getYAxis().getAxisHandler().calcTransformation();
                    }
                }
            }
            
            if (!polarRadar) {
                adjustForOrthoExtents(horizAxes, vertAxes);
            }

            // During a fast action the annotations keep their previous layout.
            if (!inAction || !fastAction) {
                layoutAnnotations(xaxes);
                layoutAnnotations(yaxes);
                
                checkAnnotations(xaxes);
                checkAnnotations(yaxes);

                updateAnnotationsAndGrids(xaxes);
                updateAnnotationsAndGrids(yaxes);
            }
        }

        // plot area is measured relative to the origin of the chartArea
        if (plotArea.top.isDefault) {
            // The computed margins are written back to sides the user did not set. For example,
            // plotRect 50,20,300x240 in a 400x300 area gives top 20, left 50, bottom 40 and right
            // 50.
            plotArea.top.value = plotRect.y;
        }
        if (plotArea.left.isDefault) {
            plotArea.left.value = plotRect.x;
        }
        if (plotArea.bottom.isDefault) {
            plotArea.bottom.value = (chartAreaRect.height - plotRect.y - plotRect.height);
        }
        if (plotArea.right.isDefault) {
            plotArea.right.value = (chartAreaRect.width - plotRect.x - plotRect.width);
        }
    }

    //--------------------------------------------------------------------------
    private boolean userProvidedAnnotations(List axes)
    {
        Iterator i = axes.iterator();
        JCAxis axis;

        while (i.hasNext()) {
            axis = (JCAxis) i.next();

            // Determine whether this is a user-provided set of value labels
            if (axis.getAnnotationMethod() == 1
                && axis.annoHandler.userValueLabels != null
                && axis.annoHandler.userValueLabels.size() > 0) {
                return true;
            }
      
        }
        return false;
    }

    //--------------------------------------------------------------------------
    private boolean rotatedAxisAnnotations(List axes)
    {
        Iterator i = axes.iterator();
        JCAxis axis;
    
        while (i.hasNext()) {
            axis = (JCAxis) i.next();
            if (axis.getAnnotationRotation() == 4) {
                return true;
            }
        }
        return false;
    }
    
    //--------------------------------------------------------------------------
    protected void adjustForPolarAnnoExtents(JCAxis axis, Deltas deltas)
    {
        if (axis == null) return; 

        axis.adjustCenterAndRadius(deltas.dx, deltas.dy, deltas.dWidth);
    }

    //--------------------------------------------------------------------------
    protected Iterator<ChartDataView> getDataViews()
    {
        Iterator iter = null;
    
        JCChart cLayer = (JCChart)getParent(); 
        if (cLayer != null) {
            iter = cLayer.getOriginalDataView().iterator();
        }

        return iter;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the first visible data view; if none is visible, the last
     * data view.
     */ 
    protected ChartDataView getFirstVisibleDataView()
    {
        ChartDataView dv = null;

        JCChart cLayer = (JCChart)getParent(); 
        if (cLayer != null) {
            Iterator iter = cLayer.getOriginalDataView().iterator(); 
        if (iter != null) {
            while (iter.hasNext()) {
                dv = (ChartDataView) iter.next();
            if (dv != null && dv.isVisible()) {
            // got first visible dv!
            break;
            }
            }
        }
        }

        return dv;
    }
    //--------------------------------------------------------------------------
    protected ChartDataView getDataView(int index)
    {
        ChartDataView dv = null;

        JCChart cLayer = (JCChart)getParent(); 
        if (cLayer != null) {
        List dvs = cLayer.getOriginalDataView();
        if (dvs != null && index >= 0 && index < dvs.size()) {
            dv = (ChartDataView)dvs.get(index);
        }
        }

        return dv;
    }

    //--------------------------------------------------------------------------
    protected boolean isPolar()
    {
        boolean isPolar = false;

        // Polar and radar are decided by the first visible view alone.
        ChartDataView dv = getFirstVisibleDataView();
    
        if (dv != null) {
        isPolar = dv.chartType == 2;

        }
        return isPolar;
    }

    //--------------------------------------------------------------------------
    protected boolean isRadar()
    {
    boolean isRadar = false;
    
    ChartDataView dv = getFirstVisibleDataView();
    
    if (dv != null)
        isRadar = (dv.chartType == 3 || dv.chartType == 4);
    
    return isRadar;
    }
    
    //--------------------------------------------------------------------------
    protected boolean isPolarRadar()
    {
        return isPolar() || isRadar();
    }

    //--------------------------------------------------------------------------
    /**
     * utility method to look for a value inside an array of doubles
     */
    private int getIndexOfMatchingValue(double[] values, double value, 
                    int firstPoint, int lastPoint)
    {
    int i;
    boolean found = false;

    for (i = firstPoint; i <= lastPoint; i++) {
        // Values are compared with exact equality, and the first match within
        // firstPoint..lastPoint inclusive wins.
        if (values[i] == value) {
        found = true;
        break;
        }
    }
    return (found) ? i : -1;
    }

    //--------------------------------------------------------------------------
    /**
     * Helper method which calculates the angle from the center of a web/radar chart
     * for a label using the spoke information from the series. If no match is 
     * found then return 0. 
     */
    private double getRadarLabelAngle(double[] values, JCValueLabel label, 
                      boolean isReversed, int firstPoint, int lastPoint)
    {
    int index = getIndexOfMatchingValue(values, label.value, firstPoint, lastPoint);

    if (index == -1)
        return 0.0;

    // For example, points 0..5 with a match at index 2 ask for the angle of spoke 2 of 6.
    return JCChartUtil.getRadarAngle(2, lastPoint - firstPoint + 1, index - firstPoint, isReversed);
    }

    //--------------------------------------------------------------------------
    /**
     * Calculates how far the center and the radius of a polar or radar chart
     * must move so that the annotations fit into the chart area.
     */ 
    protected void getPolarChartDeltas(ChartDataView dvDrawn, Deltas deltas)
    {
        // Computes how far the Y axis polar center (dx, dy) and radius (dWidth, dHeight) must move
        // so that the outermost annotations fit inside chartAreaRect; layoutChartArea passes dx,
        // dy and dWidth on to adjustCenterAndRadius. With no X axis the deltas are left exactly as
        // passed in.
        JCAxis xAxis = dvDrawn.getXAxis();
        if (xAxis == null) return;
    
        AnnoBoundsInfo info = xAxis.getPolarAnnotationBounds();
        //if no annotations, nothing moves
        if (info == null) {
            // Without annotation bounds nothing can overflow, so every delta is zeroed and the
            // geometry stays as it is.
            deltas.dx = 0;
            deltas.dy = 0;  
            deltas.dWidth = 0;
            deltas.dHeight = 0;
            return;
        }

        JCAxis yAxis = dvDrawn.getYAxis();
        // With a radius of at most 1 the circle gives nothing to scale, so only the center moves,
        // placing the annotation box in the middle of the chart area. For example, bounds x=30,
        // y=20, 200x150 in a 400x300 area give dWidth=-100 and dHeight=-75, so dx=70 and dy=55,
        // and the box then spans 100..300 horizontally and 75..225 vertically.
        if (yAxis.polarAxisParams.radius <= 1 && info.x > 0) {

            int dWidth  = (info.width - chartAreaRect.width) / 2;
            int dHeight = (info.height - chartAreaRect.height) / 2;
 
            deltas.dx = -info.x - dWidth;
            deltas.dy = -info.y - dHeight;
            deltas.dWidth = 0;
            deltas.dHeight = 0;
            return;
        }

        //for radar charts with annotations, find the angles of the spokes
        //carrying the extreme labels
        boolean isRadar = (dvDrawn.chartType == 3 || 
                dvDrawn.chartType == 4);
	// With any annotation method other than 0 on a radar chart, labels sit on spokes, so their
	// angles come from the spoke index. Otherwise the label value itself is an angle.
	boolean isRadarCat = (isRadar && xAxis.getAnnotationMethod() != 0);
        double maxAnnoAngleX, maxAnnoAngleY, minAnnoAngleX, minAnnoAngleY;
        if (isRadarCat) {
            // yValues holds the X values of the first series. Each extreme label is matched
            // against them by exact value within the first/last point range, and an unmatched
            // label yields angle 0.
            double[] yValues = ((ChartDataViewSeries)dvDrawn.getSeries().get(0)).getX();
            int[] indexInfo = ChartDataView.getFirstLastPoints(dvDrawn);
            int firstPoint = indexInfo[0]; // lowest point
            int lastPoint  = indexInfo[1]; // highest point
            maxAnnoAngleX = getRadarLabelAngle(yValues, info.valueLabelMaxBoundsX, 
                               xAxis.isReversed(), firstPoint, lastPoint);
            maxAnnoAngleY = getRadarLabelAngle(yValues, info.valueLabelMaxBoundsY, 
                               xAxis.isReversed(), firstPoint, lastPoint);
            minAnnoAngleX = getRadarLabelAngle(yValues, info.valueLabelMinBoundsX, 
                               xAxis.isReversed(), firstPoint, lastPoint);
            minAnnoAngleY = getRadarLabelAngle(yValues, info.valueLabelMinBoundsY, 
                               xAxis.isReversed(), firstPoint, lastPoint);
        }
        else {
            // The label value is in the chart's angle unit. It is converted to unit 2, and negated
            // for a reversed axis so that it turns the same way as the drawn chart.
            int sign = (xAxis.isReversed()) ? -1 : 1;
            maxAnnoAngleX = JCChartUtil.convertAngle(getAngleUnit(), 2, sign * info.valueLabelMaxBoundsX.value);
            maxAnnoAngleY = JCChartUtil.convertAngle(getAngleUnit(), 2, sign * info.valueLabelMaxBoundsY.value);
            minAnnoAngleX = JCChartUtil.convertAngle(getAngleUnit(), 2, sign * info.valueLabelMinBoundsX.value);
            minAnnoAngleY = JCChartUtil.convertAngle(getAngleUnit(), 2, sign * info.valueLabelMinBoundsY.value);
        }
    
        //the label angles shifted by the origin base of the Y axis
        double anchor = yAxis.polarAxisParams.originBase;
        // The anchored angles include the Y axis origin base, and they are the ones fed to cos and
        // sin below. The ratios that follow are measured against the X axis origin base instead.
        double anchoredMaxX = maxAnnoAngleX + anchor;
        double anchoredMaxY = maxAnnoAngleY + anchor;
        double anchoredMinX = minAnnoAngleX + anchor;
        double anchoredMinY = minAnnoAngleY + anchor;
    
        anchor = xAxis.polarAxisParams.originBase;
        //anno angle ratios in [0,1]
        double maxAngleRatioX = JCChartUtil.getAngleRatio(2, maxAnnoAngleX, anchor);
        double maxAngleRatioY = JCChartUtil.getAngleRatio(2, maxAnnoAngleY, anchor);
        double minAngleRatioX = JCChartUtil.getAngleRatio(2, minAnnoAngleX, anchor);
        double minAngleRatioY = JCChartUtil.getAngleRatio(2, minAnnoAngleY, anchor);
    
        //chart drawing extremities
        double cWidth = info.valueLabelMaxBoundsX.label.left.value + 
                        info.valueLabelMaxBoundsX.label.width.value;
        double cX     = info.valueLabelMinBoundsX.label.left.value;
        double cHeight = info.valueLabelMaxBoundsY.label.top.value + 
                        info.valueLabelMaxBoundsY.label.height.value;
        double cY      = info.valueLabelMinBoundsY.label.top.value;
    
        // for circular charts the extremities include the circle itself
        if (!isWebShaped(yAxis)){
            cWidth = Math.max(cWidth, yAxis.polarAxisParams.xCenter + yAxis.polarAxisParams.radius);
            cX     = Math.min(cX, yAxis.polarAxisParams.xCenter - yAxis.polarAxisParams.radius);
            cHeight = Math.max(cHeight, yAxis.polarAxisParams.yCenter + yAxis.polarAxisParams.radius);
            cY = Math.min(cY, yAxis.polarAxisParams.yCenter - yAxis.polarAxisParams.radius);
        }

        //excess of the drawing over the chart area, in pixels
        double dWidth = cWidth - cX - chartAreaRect.width;
        double dHeight = cHeight - cY - chartAreaRect.height;  

        //horizontal reach of the radius on the right side
        double rightRadius = 0.0;
        double rightBase = 0.0;
        if (!isWebShaped(yAxis) && !(cWidth > yAxis.polarAxisParams.xCenter + yAxis.polarAxisParams.radius)) {
            rightRadius = yAxis.polarAxisParams.radius;
        } else if (maxAngleRatioX < 0.25) {
            rightBase = anchoredMaxX;
            rightRadius = Math.cos(rightBase) * yAxis.polarAxisParams.radius;
        } else if (maxAngleRatioX > 0.75) {
            rightBase = 2 * Math.PI - anchoredMaxX;
            rightRadius = Math.cos(rightBase) * yAxis.polarAxisParams.radius;
        }
        //horizontal reach of the radius on the left side
        double leftRadius = 0.0;
        double leftBase = 0.0;
        if (!isWebShaped(yAxis) && !(cX < yAxis.polarAxisParams.xCenter - yAxis.polarAxisParams.radius)) {
            leftRadius = yAxis.polarAxisParams.radius;
        } else if (minAngleRatioX < 0.5 && minAngleRatioX > 0.25) {
            leftBase = Math.PI - anchoredMinX;
            leftRadius = Math.cos(leftBase) * yAxis.polarAxisParams.radius;
        } else if (minAngleRatioX >= 0.5 && minAngleRatioX < 0.75) {
            leftBase = anchoredMinX - Math.PI;
            leftRadius = Math.cos(leftBase) * yAxis.polarAxisParams.radius;
        }
        double sumRadius = leftRadius + rightRadius;
        double widthShrink;
        // The horizontal overflow is shared between the sides in proportion to their reach, then
        // divided by the cosine to turn a horizontal distance back into a radius length. For
        // example, radius 100 with cos 0.8 gives a right reach of 80; a left reach of 20 gives a
        // share of 0.8, so dWidth=50 yields a shrink of 50*0.8/0.8=50.
        if (rightRadius > leftRadius) {
            double share = rightRadius / sumRadius;
            double cos = Math.cos(rightBase);
            widthShrink = dWidth * share;
            if (cos != 0.0) widthShrink /= cos;
        } else if (leftRadius > rightRadius) {
            double share = leftRadius / sumRadius;
            double cos = Math.cos(leftBase);
            widthShrink = dWidth * share;
            if (cos != 0.0) widthShrink /= cos;
        } else if (rightBase != Math.PI / 2 && rightBase != 3 * Math.PI / 2) {
            widthShrink = dWidth * 0.5 / Math.cos(rightBase);
        } else {
            widthShrink = yAxis.polarAxisParams.radius * 0.1;
        }
        double widthRadius = yAxis.polarAxisParams.radius - widthShrink;

        //vertical reach of the radius on the bottom side
        double bottomBase;
        double bottomRadius;
        // The vertical reach mirrors the horizontal one, using sin of the base angle, because
        // vertical distance is the sine component of the radius.
        if (!isWebShaped(yAxis) && !(cHeight > yAxis.polarAxisParams.yCenter + yAxis.polarAxisParams.radius)) {
            bottomBase = Math.PI / 2;
            bottomRadius = yAxis.polarAxisParams.radius;
        } else if (maxAngleRatioY > 0.75) {
            bottomBase = 2 * Math.PI - anchoredMaxY;
            bottomRadius = Math.sin(bottomBase) * yAxis.polarAxisParams.radius;
        } else if (maxAngleRatioY < 0.75 && maxAngleRatioY >= 0.5) {
            bottomBase = anchoredMaxY - Math.PI;
            bottomRadius = Math.sin(bottomBase) * yAxis.polarAxisParams.radius;
        } else {
            bottomBase = Math.PI / 2;
            bottomRadius = yAxis.polarAxisParams.radius;
        }
        //vertical reach of the radius on the top side
        double topBase;
        double topRadius;
        if (!isWebShaped(yAxis) && !(cY < yAxis.polarAxisParams.yCenter - yAxis.polarAxisParams.radius)) {
            topBase = Math.PI / 2;
            topRadius = yAxis.polarAxisParams.radius;
        } else if (minAngleRatioY < 0.25) {
            topBase = anchoredMinY;
            topRadius = Math.sin(topBase) * yAxis.polarAxisParams.radius;
        } else if (minAngleRatioY <= 0.5 && minAngleRatioY > 0.25) {
            topBase = Math.PI - anchoredMinY;
            topRadius = Math.sin(topBase) * yAxis.polarAxisParams.radius;
        } else {
            topBase = Math.PI / 2;
            topRadius = yAxis.polarAxisParams.radius;
        }
        sumRadius = topRadius + bottomRadius;
        double heightShrink;
        // Vertical overflow is split the same way as the horizontal overflow. The fallback shrink
        // is one label height when neither side dominates and the base lies on the horizontal.
        if (bottomRadius > topRadius) {
            double share = bottomRadius / sumRadius;
            double sin = Math.sin(bottomBase);
            heightShrink = dHeight * share;
            if (sin != 0.0) heightShrink /= sin;
        } else if (topRadius > bottomRadius) {
            double share = topRadius / sumRadius;
            double sin = Math.sin(topBase);
            heightShrink = dHeight * share;
            if (sin != 0.0) heightShrink /= sin;
        } else if (bottomBase != 0.0 && bottomBase != Math.PI) {
            heightShrink = dHeight * 0.5 / Math.sin(bottomBase);
        } else {
            heightShrink = info.valueLabelMaxBoundsY.label.height.value;
        }
    
        //this is the smallest radius that can contain annotations entirely
        double newRadius = Math.min(widthRadius, yAxis.polarAxisParams.radius - heightShrink);
        if (!isWebShaped(yAxis)) {
            newRadius = Math.min(newRadius, yAxis.polarAxisParams.radius * 0.95);
        }
        newRadius = Math.max(newRadius, 1.0);
        Point maxPointX, minPointX, maxPointY, minPointY;
        if (isRadarCat) {
            boolean isReversed = xAxis.isReversed();
            // In the spoke case the angles are negated again for a reversed axis before being
            // turned into pixel points.
            minAnnoAngleX = (isReversed) ? -minAnnoAngleX : minAnnoAngleX;
            minAnnoAngleY = (isReversed) ? -minAnnoAngleY : minAnnoAngleY;
            maxAnnoAngleX = (isReversed) ? -maxAnnoAngleX : maxAnnoAngleX;
            maxAnnoAngleY = (isReversed) ? -maxAnnoAngleY : maxAnnoAngleY;
            // The label anchor points are recomputed at the new radius plus the theta label
            // offset, so the fit check below sees the labels where they will actually be drawn.
            minPointX = yAxis.toPixelPolar(minAnnoAngleX, (int)newRadius + xAxis.getThetaAxisLabelOffset(), false); 
            minPointY = yAxis.toPixelPolar(minAnnoAngleY, (int)newRadius + xAxis.getThetaAxisLabelOffset(), false); 
            maxPointX = yAxis.toPixelPolar(maxAnnoAngleX, (int)newRadius + xAxis.getThetaAxisLabelOffset(), false); 
            maxPointY = yAxis.toPixelPolar(maxAnnoAngleY, (int)newRadius + xAxis.getThetaAxisLabelOffset(), false); 
        } else {
            minPointX = yAxis.toPixelPolar(minAnnoAngleX, (int)newRadius + xAxis.getThetaAxisLabelOffset(), false); 
            minPointY = yAxis.toPixelPolar(minAnnoAngleY, (int)newRadius + xAxis.getThetaAxisLabelOffset(), false); 
            maxPointX = yAxis.toPixelPolar(maxAnnoAngleX, (int)newRadius + xAxis.getThetaAxisLabelOffset(), false); 
            maxPointY = yAxis.toPixelPolar(maxAnnoAngleY, (int)newRadius + xAxis.getThetaAxisLabelOffset(), false); 
        }
        //verify again the max width and height
        double maxWidth  = Double.MIN_VALUE; 
        double minWidth  = Double.MAX_VALUE;
        double maxHeight = Double.MIN_VALUE;
        double minHeight = Double.MAX_VALUE;
        if (isWebShaped(yAxis) || cWidth > yAxis.polarAxisParams.xCenter + yAxis.polarAxisParams.radius) {
            // A label in the right quarters (ratio below 0.25 or above 0.75) extends its full
            // width beyond its anchor. Labels nearer the top or bottom are centered on the anchor,
            // so only half their width counts.
            if ((maxAngleRatioX < 0.25) || (maxAngleRatioX > 0.75))
                maxWidth = maxPointX.x + info.valueLabelMaxBoundsX.label.width.value;
            else
                maxWidth = maxPointX.x + info.valueLabelMaxBoundsX.label.width.value / 2;
        }
        double maxSiblingWidth;
        if (isWebShaped(yAxis)) {
            maxSiblingWidth = 0;
        }
        else {
            maxSiblingWidth = yAxis.polarAxisParams.xCenter + newRadius;
            maxWidth = Math.max(maxWidth, maxSiblingWidth);
        }
    
        if (isWebShaped(yAxis) || cX < yAxis.polarAxisParams.xCenter - yAxis.polarAxisParams.radius) {
            if (minAngleRatioX > 0.25 && minAngleRatioX < 0.75)
                minWidth = minPointX.x - info.valueLabelMinBoundsX.label.width.value;
            else
                minWidth = minPointX.x - info.valueLabelMinBoundsX.label.width.value / 2;
        }
        double minSiblingWidth;
        if (isWebShaped(yAxis)) {
            minSiblingWidth = Double.MAX_VALUE;
        }
        else {
            minSiblingWidth = yAxis.polarAxisParams.xCenter - newRadius;
            minWidth = Math.min(minWidth, minSiblingWidth);
        }
        // maxDx is half the horizontal space left once the label extremes fit. For example, a 400
        // wide area with a span of 340 gives maxDx=30.
        double maxDx = (chartAreaRect.width - (maxWidth - minWidth)) / 2.0;
    
        // At ratio 0 or 0.5 a label is vertically centered on its anchor, so half its height
        // counts. At other angles the full height counts, but only when the labels rather than the
        // circle form the top edge.
        if (minAngleRatioY != 0.0 && minAngleRatioY != 0.5) {
            if (isWebShaped(yAxis) || cY < yAxis.polarAxisParams.yCenter - yAxis.polarAxisParams.radius) { 
            minHeight = minPointY.y - info.valueLabelMinBoundsY.label.height.value;
            }
        } else {
            minHeight = minPointY.y - info.valueLabelMinBoundsY.label.height.value / 2;
        }
    
        double minSiblingHeight;
        if (isWebShaped(yAxis)) {
            minSiblingHeight = Double.MAX_VALUE;
        }
        else {
            minSiblingHeight = yAxis.polarAxisParams.yCenter - newRadius;
            minHeight = Math.min(minHeight, minSiblingHeight);
        }
        
        if (maxAngleRatioY != 0.0 && maxAngleRatioY != 0.5) {
            if (isWebShaped(yAxis) || cHeight > yAxis.polarAxisParams.yCenter + yAxis.polarAxisParams.radius) {
                maxHeight = maxPointY.y + info.valueLabelMaxBoundsY.label.height.value;
            }
        }
        else {
            maxHeight = maxPointY.y + info.valueLabelMaxBoundsY.label.height.value / 2;
        }
    
        double maxSiblingHeight;
        if (isWebShaped(yAxis)) {
            maxSiblingHeight = 0;
        }
        else {
            maxSiblingHeight = yAxis.polarAxisParams.yCenter + newRadius;
            maxHeight = Math.max(maxHeight, maxSiblingHeight);
        }
    
        double maxDy = (chartAreaRect.height - (maxHeight - minHeight)) / 2.0;
    
        double newCenterX, newCenterY;
        // The left side is tested before the right, so when both overflow, the left label decides
        // the new center. A label at ratio 0.25 or 0.75 is centered on its anchor, so only half
        // its width is used. When neither side overflows, the center goes to the middle.
        if (minWidth < minSiblingWidth) {
            dWidth = yAxis.polarAxisParams.xCenter - minPointX.x;
            if (minAngleRatioX == 0.25 || minAngleRatioX == 0.75) {
                newCenterX = info.valueLabelMinBoundsX.label.width.value / 2 + maxDx; 
            } else {
                newCenterX = dWidth + info.valueLabelMinBoundsX.label.width.value + maxDx;
            }
        }
        else if (maxWidth > maxSiblingWidth) {
            dWidth = maxPointX.x - yAxis.polarAxisParams.xCenter;
            if (maxAngleRatioX == 0.25 || maxAngleRatioX == 0.75) {
                newCenterX = maxDx + info.valueLabelMaxBoundsX.label.width.value / 2;
            } else {
                newCenterX = chartAreaRect.width - (dWidth + info.valueLabelMaxBoundsX.label.width.value + maxDx);
            }
        } else {
            newCenterX = chartAreaRect.width / 2.0;
        }
    
        // Vertical centering follows the same rule, with the top side tested before the bottom.
        if (minHeight < minSiblingHeight) {
            dHeight = yAxis.polarAxisParams.yCenter - minPointY.y;
            if (minAngleRatioY == 0.0 || minAngleRatioY == 0.5) {
                newCenterY = info.valueLabelMinBoundsY.label.height.value / 2 + maxDy; 
            } else {
                newCenterY = dHeight + info.valueLabelMinBoundsY.label.height.value + maxDy;
            }
        }
        else if (maxHeight > maxSiblingHeight) {
            dHeight = maxPointY.y - yAxis.polarAxisParams.yCenter;
            if (maxAngleRatioY == 0.0 || maxAngleRatioY == 0.5) {
                newCenterY = maxDy + info.valueLabelMaxBoundsY.label.height.value / 2; 
            } else {
                newCenterY = chartAreaRect.height - (dHeight + info.valueLabelMaxBoundsY.label.height.value + maxDy);
            }
        } else {
            newCenterY = chartAreaRect.height / 2.0;
        }
    
        // The deltas are truncated to whole pixels, and dHeight copies dWidth because the polar
        // geometry has a single radius that scales both directions.
        deltas.dx = (int)(newCenterX - yAxis.polarAxisParams.xCenter);
        deltas.dy = (int)(newCenterY - yAxis.polarAxisParams.yCenter);
        deltas.dWidth = (int)(newRadius - yAxis.polarAxisParams.radius);
        deltas.dHeight = deltas.dWidth;
    
    
    }


    //--------------------------------------------------------------------------
    protected boolean isWebShaped(JCAxis yAxis) {
        // A radar chart without a circular grid is drawn as a web of straight edges.
        return (yAxis.isRadar() && !yAxis.polarAxisParams.isCircularGrid()); 
    }
    //--------------------------------------------------------------------------
    /**
     * Determine the maximum symbol size in all data views, for
     * series and envelopes.
     */
    protected int getBiggestSymbolSize()
    {
        int maxSymbolSize = 0;

        JCChart chart = (JCChart) getParent();
        if (chart==null)
            return 0;

        Iterator dvi;
        for (dvi = chart.getDataView().iterator(); dvi.hasNext(); )
        {
            ChartDataView dv = (ChartDataView)dvi.next();
            int cType = dv.getChartType();

            // Views of these chart types never contribute to the symbol pad.
            if( cType == 8 || cType == 12 || cType == 4 || cType == 9 || cType == 10 || cType == 11 || cType == 5 )
                continue;
            Iterator i;
            for (i = dv.getSeries().iterator(); i.hasNext(); )
            {
                ChartDataViewSeries dc = (ChartDataViewSeries)i.next();
                if (!dc.isVisible())
                    continue;

                // Check if data point symbols is visible
                JCChartStyle cs = dc.getStyle();
                // Only visible series with a symbol shape other than 0 count.
                if (cs.getSymbolShape()!=0) {
                    maxSymbolSize = Math.max(maxSymbolSize, cs.getSymbolSize());
                }
            }

            // envelopes of chart types 0 and 1
            if (cType == 0 || cType == 1) {
                Iterator e;
                for (e = dv.getEnvelopes().iterator(); e.hasNext(); )
                {
                    JCEnvelope env = (JCEnvelope)e.next();
                    if (env==null)
                        continue;
                    JCChartStyle cSty = env.getChartStyle();
                    if (cSty.getSymbolShape()!=0) {
                        maxSymbolSize = Math.max(maxSymbolSize, cSty.getSymbolSize());
                    }
                }
            }
    }
    return maxSymbolSize;
    }
    //--------------------------------------------------------------------------
    /**
     * Returns true if the data of any drawable or any axis has changed.
     */
    public boolean isDirty()
    {
        // The drawables are synchronized first, so newly visible views are checked too.
        ensureDrawables();

        Enumeration dkeys = drawables.keys();
        while (dkeys.hasMoreElements()) {
            ChartDataView dk = (ChartDataView)dkeys.nextElement();
            if (((ChartDraw)drawables.get(dk)).dataObject.isChanged())
                return true;
        }

        Iterator i;
        // all the axes.
        for (i = xaxes.iterator(); i.hasNext(); ) {
            JCAxis a = (JCAxis)i.next();
            if (a.isChanged())
                return true;
        }

        for (i = yaxes.iterator(); i.hasNext(); ) {
            JCAxis a = (JCAxis)i.next();
            if (a.isChanged())
                return true;
        }

        return false;
    }
    /**
     * Unchanged bounds return before the flags are set, so no recalc happens.
     */
    public void setBounds(int x, int y, int width, int height)
    {
            if (x == getLocation().x && y == getLocation().y &&
            width == getSize().width && height == getSize().height)
            return;

            // resizing - set a flag so repaint isn't called in super
            inSuperReshape = true;

            // While super.setBounds runs, repaint is suppressed through inSuperReshape.
            super.setBounds(x,y,width,height);

            inSuperReshape = false;

            // and set ourselves as changed before recalculating, so that
            // recalc will actually do something
            changed = true;
            changedFlag |= 2;
            // now recalc!
            recalc();
    }

    //--------------------------------------------------------------------------
    /**
     * Repaints the chart area unless it has no size or is being reshaped.
     */          
    public void repaint()
    {
        // A repaint with no size is dropped, because there is nothing to lay out.
        if (getSize().width <= 0 || getSize().height <= 0) {
            return;
        }

        if (inSuperReshape) {
            return;
        }

        super.repaint();
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the current deltax when in 3D mode.
     * @return the deltax, for 3D drawing.
     */
    public int getDeltaX()
    {
        return deltaX;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the delta x used in 3D mode. This identifies how much to shift
     * horizontally. The value should be in pixels.
     * @param dx the new delta x in pixel
     */	   
    public void setDeltaX(int dx)
    {
        // calc3D overwrites the deltas on every recalc, so a value set here lasts only until the
        // next layout.
        deltaX = dx;
    }

    //--------------------------------------------------------------------------
    /**
     * Gets the current deltay when in 3D mode.
     * @return the deltay, for 3D drawing.
     */
    public int getDeltaY()
    {
        return deltaY;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the delta y used in 3D mode. This identifies how much to shift
     * vertically. The value should be in pixels.
     * @param dy the new delta y in pixel
     */
    public void setDeltaY(int dy)
    {
        deltaY = dy;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns true if the chart is currently being drawn as a 3D chart.
     */
    public boolean getDraw3D()
    {
        return draw3D;
    }

    //--------------------------------------------------------------------------
    public boolean getHasBar()
    {
        return hasBar;
    }

    //--------------------------------------------------------------------------
    // Returns the rectangle where the chart is drawn
    public Rectangle getPlotRect()	{return plotRect;}


    //--------------------------------------------------------------------------
    // Returns the drawing area of the chart area, used for laying
    // out axes and boxes. It does not take into account the plotArea.
    public Rectangle getChartAreaRect() 
    {
        // This is the live rectangle. resetPlotArea replaces it on every layout, so a held
        // reference stops tracking later layouts.
        return chartAreaRect;
    }

    // Returns the action handler
    public ActionHandler getActionHandler(){return handler;}

    /**
     * return whether the area is in action or not
     */
    public boolean getInAction(){return inAction;}
    public void setInAction(boolean ia){inAction = ia;}

    //--------------------------------------------------------------------------
    /**
     * Find an axis by name
     *
     * @param name The name of the axis to find
     * @return the axis with the matching name, or null if none found.
     */
    public JCAxis findAxisByName(String name)
    {
        JCAxis found;

        // X axes are searched first, so a name shared with a Y axis returns the X axis. name must
        // not be null.
        found = findAxisByName(name, true);
        if (found == null)
            found = findAxisByName(name, false);
        return found;
    }
    
    //--------------------------------------------------------------------------
    /**
     * Find an axis by name
     *
     * @param name The name of the axis to find
     * @param horiz true to search the X axes, false for the Y axes.
     * @return the axis with the matching name, or null if none found.
     */
    protected JCAxis findAxisByName(String name, boolean horiz)
    {
        ListIterator li;
        List theList;
    
        theList = (horiz) ? xaxes : yaxes;
        if (theList == null)
            return null;

        for (li = theList.listIterator(); li.hasNext(); ) {
            JCAxis axis = (JCAxis) li.next();
    
            if ((axis != null)
            && (name.equals(axis.getName()))) {
                return axis;
            }
        }
        return null;
    }
    
    //--------------------------------------------------------------------------
    // Lay out the annotations for each axis.
    protected void layoutAnnotations(List<JCAxis> axes)
    {
        if (axes==null)
            return;

        Iterator i;
        for (i = axes.iterator(); i.hasNext(); )
        {
            JCAxis a = (JCAxis)i.next();
            if (a != null)
                a.layoutAnnotations();
        }
    }

    //--------------------------------------------------------------------------
    // add a drawable to the drawable map
    private void addDrawable(ChartDataView dataObj)
    {
        if (dataObj==null)
            return;

        // replace a matching drawable
        if (hasMatchingDrawable(dataObj))
            removeDrawable(dataObj);

        ChartDraw dc = ChartDraw.makeDrawObject(dataObj);
        // put replaces any earlier drawable whose chart type no longer matches its view.
        drawables.put(dataObj, dc);	
    }
    
    //--------------------------------------------------------------------------
    // remove a drawable from the drawable map
    protected void removeDrawable(ChartDataView dataObj)
    {
        if( drawables != null){
            drawables.remove(dataObj);
        }
    
    }
    
    //--------------------------------------------------------------------------
    // remove all drawables from the drawable map
    protected void clearDrawables()
    {	
        drawables = new Hashtable<ChartDataView, ChartDraw>();
    }


    //--------------------------------------------------------------------------
    // Is there a drawable of the current chart type for the data view provided?
    protected boolean hasMatchingDrawable(ChartDataView dataObj)
    {
        if (drawables != null) {
            if (drawables.containsKey(dataObj)) {
            // now make sure that matches
            ChartDraw draw = (ChartDraw)drawables.get(dataObj);
            if (draw.chartType == draw.dataObject.getChartType()) {
                return true;
            }
            }

        }
        
        return false;
    }

    //--------------------------------------------------------------------------
    public ChartDraw getDrawable(ChartDataView dataObj)
    {
        ChartDraw draw = null;
        if (drawables != null) {
            if (drawables.containsKey(dataObj)) {
            // now make sure that matches
            ChartDraw maybe = 
            (ChartDraw)drawables.get(dataObj);
            // A drawable made for an earlier chart type is not returned, so call ensureDrawables
            // before drawing.
            if (maybe.chartType == maybe.dataObject.getChartType())
                draw = maybe;
            }

        }
        return draw;
    }
    
    //--------------------------------------------------------------------------
    // Calculates where the anchors should live on the axis line.
    // These anchor points dictate where the annotations actual anchor
    // points hook up to the axis line.
    protected void calcAnchors(List<JCAxis> axes)
    {
        if( axes==null )
            return;
        
        Iterator i;
        for (i = axes.iterator(); i.hasNext(); )
        {
        JCAxis a = (JCAxis)i.next();
        if (a != null)
            a.calcAnchors();
        }
    }
    //--------------------------------------------------------------------------
    // calc the limits of all visible data views
    protected void calcLimits()
    {
        // Limits are cleared for all views, including hidden ones, but are calculated only for
        // visible views.
        clearLimits();

        JCChart chart = (JCChart) getParent();
        if (chart==null)
            return;

        Iterator i;
        for (i = new DataViewIterator(chart, true, false,false,false);
            i.hasNext();) {
            ChartDataView dataView = (ChartDataView)i.next();
            if (!dataView.isVisible())
                continue;
            dataView.calcLimits();
        }
    }
    
    //--------------------------------------------------------------------------
    // clear the limits of each data view
    protected void clearLimits()
    {
        JCChart chart = (JCChart) getParent();
        if (chart==null)
            return;

        ListIterator li;
        for( li = chart.getOriginalDataView().listIterator();
            li.hasNext() ; ) {
            ChartDataView dataView = (ChartDataView)li.next();

            if( dataView == null )
                continue;
            dataView.clearLimits();
        }
    }
    //--------------------------------------------------------------------------
    /**
     * Abandon any action in progress	
     */
    protected void cancel()
    {
        handler  = null;
        inAction = false;

        // Flag 2 recalculates and repaints when the chart is not batched.
        setChanged(true, 2);
    }

    //--------------------------------------------------------------------------
    /**
     * Reset the action axes to their default limits
     */
    protected void reset()
    {
        JCChart chart = (JCChart)getParent();
        if( chart == null )
            return;

        boolean batched = chart.isBatched();
        // Batching is forced on, so the two axis resets and cancel do not each trigger a recalc.
        // The caller's batched state is then restored.
        chart.setBatched(true);

        if (horizActionAxis != null) {
            horizActionAxis.min.isDefault = true;
            horizActionAxis.max.isDefault = true;
            horizActionAxis.setChanged(true, 2, false);
            chart.sendEvent(horizActionAxis);
        }
        if (vertActionAxis != null) {
            vertActionAxis.min.isDefault = true;
            vertActionAxis.max.isDefault = true;
            vertActionAxis.setChanged(true, 2, false);
            chart.sendEvent(vertActionAxis);
        }

        cancel();

        chart.setBatched(batched);
    }
    
    //--------------------------------------------------------------------------
    /**
     * Draws a rubber band whose corner points are specified by the points <I>a</I>
     * and <I>b</I>.
     * Use this method to let the user know what area is currently selected.
     * The band exists whenever <I>a</I> and <I>b</I> have different X and Y coordinates.
     *
     * @param a starting point of the rubber band
     * @param b ending point of the rubber band
     */
    public void drawRubberBand (Point a, Point b)
    {
        // we use xor mode to make sure we only see the line against the background
        if (a==null) {
            return;
        }

        // b must not be null. A band with no width or height is not drawn.
        if (b.x==a.x ||
                b.y==a.y)
            return;

        int x1 = b.x;
        int y1 = b.y;
        int x0 = a.x;
        int y0 = a.y;

        // can't do anything if we have no parent
        if (rbGC==null && getParent()==null)
            return;

        // During a paint the band is drawn on a copy of the paint context, so the original
        // context's mode and color are left unchanged.
        Graphics g = (rbGC != null)?rbGC.create():getGraphics();

        // The corners are ordered so that the rectangle has a non-negative width and height
        // whichever way the mouse moved.
        if( x0-x1 < 0 ) {
            int temp = x0;
            x0 = x1;
            x1 = temp;
        }
        if( y0-y1 < 0 ) {
            int temp = y0;
            y0 = y1;
            y1 = temp;
        }
        // Drawing the same band twice in XOR mode restores the pixels, so drawing it again erases
        // it. The white pass and the black pass offset by one pixel keep it visible on both light
        // and dark backgrounds.
        g.setXORMode(Color.white);
        g.drawRect(x1, y1, x0-x1, y0-y1);

        g.setXORMode(Color.black);
        g.drawRect(x1+1, y1+1, x0-x1, y0-y1);
         
        g.dispose();
    }
    
    //--------------------------------------------------------------------------
    /**
     * Draws a line
     * whose endpoints are specified by the points <I>a</I> and <I>b</I>.
     * <p>
     * The line is shown using the XOR drawing mechanism.
     *
     * @param a starting point of the line
     * @param b ending point of the line
     */
    public void drawRubberLine (Point a, Point b)
    {
        // we use xor mode to make sure we only see the line against the background
        if ( a==null || b==null) {
            return;
        }

        // can't do anything if we have no parent
        if (getParent()==null)
            return;

        Graphics g = getGraphics();

        // The second XOR pass is shifted by one pixel, and drawing the same line again erases it.
        g.setXORMode(Color.white);
        g.drawLine(a.x, a.y, b.x, b.y);

        g.setXORMode(Color.black);
        g.drawLine(a.x+1, a.y+1, b.x+1, b.y+1);
         
        g.dispose();
    }
    
    //--------------------------------------------------------------------------
    /**
     * Give a screen point, find the index to the data that
     * contains the point.
     * @param pt the point to test for in screen space.
     * @param dv only pick these dataview
     * @param focus pick focus
     * @return the index where the point was found or null if none.
     */
    protected JCDataIndex pick(Point pt, ChartDataView dv, int focus)
    {
        return pickInternal(dv, focus, pt, false);
    }

    //--------------------------------------------------------------------------
    /**
     * Give a screen point, find the index to the series that
     * that intersects the point.
     * @param pt the point to test for in screen space.
     * @param dv only pick these dataview
     * @param focus pick focus
     * @return the index where the point was found or null if none.
     */
    protected JCDataIndex pickSeries(Point pt, ChartDataView dv, int focus)
    {
        return pickInternal(dv, focus, pt, true);
    }

    //--------------------------------------------------------------------------
    /**
     * Internal method for picking. A focus of -1 uses the data view's pick
     * focus; a focus of 3 picks nothing.
     */
    private JCDataIndex pickInternal(ChartDataView dv, int focus,
                    Point pt, boolean seriesOnly)
    {
        JCChart chart = (JCChart) getParent();
        if (chart==null)
            return null;
        
        JCDataIndex index = null;
        ChartDraw dw = null;

        if (dv != null) {
            // only pick one chartdataview
            dw = getDrawable(dv);
            // With a single view given, a missing or stale drawable yields null. The drawable is
            // looked up for the current chart type only.
            if (dw != null) {
            if (focus == -1)
                focus = dv.getPickFocus();
            if (focus == 3)
                return index;
            index = (seriesOnly) ? 
                dw.pickSeries(pt, focus) :
                dw.pick(pt, focus);
            }
            if (index != null) {
            index.obj = this;
            index.dataView = dv;
            }
            return index;
        }
        
        ListIterator li;
        List dvs = chart.getOriginalDataView();

        // Pick all front chartdatas from last to first
        for (li = dvs.listIterator(dvs.size()); li.hasPrevious();) {
            dv = (ChartDataView)li.previous();
    
            dw = getDrawable(dv);
            if (dw==null)
                continue;
        // Front 2D views are tested first, then 3D views, then back views, each from last to
        // first. pickOne replaces a result only when the new one is strictly closer, so on a tie
        // the earlier-tested view wins.
        if (dv.is3DChartType() || !dw.drawFront) {
        continue;
        }

        index = pickOne(dw, pt, focus, index, seriesOnly);
        }
    
    
        // Pick all 3D chartdatas from last to first
        for (li = dvs.listIterator(dvs.size()); li.hasPrevious();) {
        dv = (ChartDataView)li.previous();
        
        dw = getDrawable(dv);
        if (dw==null)
        continue;
        
        if (!dv.is3DChartType()) {
        continue;
        }
        
        index = pickOne(dw, pt, focus, index, seriesOnly);
        }
    
        // Pick all back chartdatas from last to first
        for (li = dvs.listIterator(dvs.size()); li.hasPrevious();) {
        dv = (ChartDataView)li.previous();
            dw = getDrawable(dv);
            if (dw==null)
                continue;

            if (!dw.drawFront && !( dv.is3DChartType()) ) {
            index = pickOne(dw, pt, focus, index, seriesOnly);
            }
        }

        return index;
    }

    //--------------------------------------------------------------------------
    /**
     * Test all axis labels for a ChartDataView to see if any were selected.
     * @param dv the data view to test for.
     * @param pt The point to test for, in window coordinates.
     * @return the JCPickItem label, or null if none.
     */
    protected JCPickItem pickOneDataViewAxisLabels(ChartDataView dv, Point pt)
    {
        if (dv==null)
            return null;

        JCPickItem pi = null;

        JCAxis a;

        // X Axis
        a = dv.getXAxis();
        if (a != null && a.isVisible())
            pi = a.pick(pt);
        if (pi!=null)
            return pi;

        // Y Axis
        a = dv.getYAxis();
        if (a != null && a.isVisible())
            pi = a.pick(pt);
        if (pi!=null)
            return pi;
        
        return null;
    }
    //--------------------------------------------------------------------------
    /**
     * Search for an axis at the provided location.
     * @param axes the list of axes to search on.
     * @param pt The point to test for, in window coordinates.
     * @return a JCPickItem from the list that was hit, or null 
     * if none.
     */
    protected JCPickItem pickAxisLabels(List<JCAxis> axes, Point pt)
    {
        if (axes==null)
            return null;

        Iterator i;
        JCAxis a;
        JCPickItem pi=null;

        for (i = axes.iterator(); i.hasNext();) {
            a = (JCAxis)i.next();
            if (!a.isVisible())
                continue;

            pi = a.pick(pt);
            if (pi!=null)
                return pi;
        }
        
        return null;
    }

    //--------------------------------------------------------------------------
    /**
     * Find out if any of the labels associated with this chart were
     * picked at the given point.
     * @param dv the data view to test for. If this is null, all
     * axes will be tested.
     * @param pt The point to test for in window coordinates.
     * @return a JCPickItem for the thing that was hit, or null if
     *   none.
     */
    protected JCPickItem pickAxisLabels(ChartDataView dv, Point pt)
    {
        if (dv != null)
            return pickOneDataViewAxisLabels(dv, pt);

        // X Axes
        JCPickItem pi = pickAxisLabels(getXAxes(), pt);
        if (pi != null)
            return pi;

        // Y Axes
        pi = pickAxisLabels(getYAxes(), pt);
        return pi;
    }
            
    //--------------------------------------------------------------------------
    /**
     * internal method to test for a pick at the given point. The new
     * pick index is returned if closer than the savedIndex parameter.
     * @param drawer the drawable to test
     * @param pt the point to test for in screen space
     * @param focus pick focus
     * @param savedIndex the closest index found so far (if any).
     */
    private JCDataIndex pickOne(ChartDraw drawer, Point pt, int focus, JCDataIndex savedIndex, boolean seriesOnly)
    {
        if (focus == -1) {
            focus = drawer.dataObject.getPickFocus();
        }
        if (focus == 3) {
            return savedIndex;
        }
        JCDataIndex oneIndex = (seriesOnly) ? 
                   drawer.pickSeries(pt, focus) : 
               drawer.pick(pt, focus);

        if (oneIndex != null) {
            oneIndex.obj = this;
            oneIndex.dataView = drawer.dataObject;
        }

        // The first non-null hit is kept. Later hits replace it only at a smaller distance.
        if (savedIndex==null) {
            savedIndex = oneIndex;
        } else if (oneIndex != null) {
            // must find closest
            if (savedIndex.distance > oneIndex.distance) {
                savedIndex = oneIndex;
            }
        }

        return savedIndex;
    }
    //--------------------------------------------------------------------------
    /**
     * Test if a threshold or list of JCThresholds was picked.
     * @param dv the ChartDataView to test for.
     * If null, every chart data is tested.
     * @param pt The point to test for, in window coordinates.
     * @return a JCPickItem for the thing that was hit, or null if none.
     */
    protected JCPickItem pickThreshold(ChartDataView dv, Point pt)
    {
        JCChart chart = (JCChart) getParent();
        if (chart==null || pt==null)
            return null;

        if (dv != null)
            return pickOneThreshold(dv, pt);

        List dvs = chart.getOriginalDataView();

        JCPickItem pi = null;

        for (ListIterator li = dvs.listIterator(dvs.size()); li.hasPrevious();) {
            dv = (ChartDataView)li.previous();
            pi = pickOneThreshold(dv, pt);
            if (pi!=null)
                return pi;
        }

        return null;
    }
	
    //--------------------------------------------------------------------------
    /**
     * Test if a marker or list of Markers was picked.
     * @param dv the data view to test for. If this is null, the entire data view
     * list will be tested.
     * @param pt The point to test for, in window coordinates.
     * @param tat  true if picking drawn before data
     * @return a JCPickItem for the marker that was hit, or null if none.
     */
    protected JCPickItem pickMarker(ChartDataView dv, Point pt, boolean tat)
    {
        JCChart chart = (JCChart) getParent();
        if (chart==null || pt==null)
            return null;

        if (dv != null)
            return pickOneMarker(dv, pt, tat);

        JCPickItem pi = null;
        int currDist = Integer.MAX_VALUE;

        List dvs = chart.getOriginalDataView();

        for (ListIterator li = dvs.listIterator(dvs.size()); li.hasPrevious();) {
            dv = (ChartDataView)li.previous();
            JCPickItem cpi = pickOneMarker(dv, pt, tat);
            // Markers are chosen by distance. Thresholds and envelopes return the first hit
            // instead.
            if (cpi!=null && cpi.getDistance() < currDist) {
                currDist = cpi.getDistance();
                pi = cpi;
            }
        }

        return pi;
    }
	
    //--------------------------------------------------------------------------
    /**
     * Test if an envelope or list of JCEnvelope was picked.
     * @param dv the ChartDataView to test for.
     * If null, every chart data is tested.
     * @param pt The point to test for, in window coordinates.
     * @return a JCPickItem for the thing that was hit, or null if none.
     */
    protected JCPickItem pickEnvelope(ChartDataView dv, Point pt)
    {
        JCChart chart = (JCChart) getParent();
        if (chart==null || pt==null)
            return null;

        if (dv != null)
            return pickOneEnvelope(dv, pt);

        List dvs = chart.getOriginalDataView();

        for (ListIterator li = dvs.listIterator(dvs.size()); li.hasPrevious();) {
            dv = (ChartDataView)li.previous();
            JCPickItem pi = pickOneEnvelope(dv, pt);
            if (pi!=null)
                return pi;
        }

        return null;
    }
    //--------------------------------------------------------------------------
    /**
     * internal method to test for a threshold dependent on the given point.
     * @param dv the chart data to test
     * @param pt the point to test for in screen space
     * @return pickItem for the first JCThreshold hit, or null
     */
    protected JCPickItem pickOneThreshold(ChartDataView dv, Point pt)
    {
        if (dv==null)
            return null;

        List thresh = dv.getThresholds();

        // test backwards to prefer stuff drawn over stuff under
        for (ListIterator li = thresh.listIterator(thresh.size()); li.hasPrevious();) {
            JCThreshold t = (JCThreshold)li.previous();
            if (t==null)
                continue;

            JCPickItem pi = t.pick(pt);
            if (pi!=null)
                return pi;
        }
        
        return null;
    }


    //--------------------------------------------------------------------------
    /**
     * internal method to test for a marker dependent on the given point.
     * @param dv the chart data to test
     * @param pt the point to test for in screen space
     * @param tat true if picking drawn before data
     * @return pickItem for the marker that picked,  or null
     */
    protected JCPickItem pickOneMarker(ChartDataView dv, Point pt, boolean tat)
    {
        if (dv==null)
            return null;

        JCPickItem pi = null;
        int currDist = Integer.MAX_VALUE;

        List markers = dv.getMarkers();

        // test backwards to prefer stuff drawn over stuff under
        for (ListIterator li = markers.listIterator(markers.size()); li.hasPrevious();) {
            JCMarker cmar = (JCMarker)li.previous();
            // Only markers whose before-data setting equals tat are tested, so front and back
            // markers are picked separately.
            if (cmar==null || cmar.drawnBeforeData != tat)
                continue;

            JCPickItem cpi = cmar.pick(pt);
            if (cpi!=null && 
                cpi.getDistance() < currDist) {
                currDist = cpi.getDistance();
                pi = cpi;
            }
        }
        
        return pi;
    }

    //--------------------------------------------------------------------------
    /**
     * internal method to test for an envelope dependent on the given point.
     * Only chart types 0 and 1 have envelopes.
     * @param dv the chart data to test
     * @param pt the point to test for in screen space
     * @return pickItem for the first JCEnvelope hit, or null
     */
    protected JCPickItem pickOneEnvelope(ChartDataView dv, Point pt)
    {
        if (dv==null)
            return null;

        int cType = dv.getChartType();

        if( cType != 0 && cType != 1 )
            return null; 

        List envelopes = dv.getEnvelopes();

        // test backwards to prefer stuff drawn over stuff under
        for (ListIterator li = envelopes.listIterator(envelopes.size()); li.hasPrevious();) {
            JCEnvelope cenv = (JCEnvelope)li.previous();
            if (cenv==null)
                continue;
            JCPickItem pi = cenv.pick(pt);
            if (pi!=null)
                return pi;
        }
        
        return null;
    }


    //--------------------------------------------------------------------------
    boolean isXAxis(JCAxis axis)
    {
        return xaxes.contains(axis);
    }

    //--------------------------------------------------------------------------
    /* Divides the axes into horizontal and vertical vectors */
    private void getHorizVertAxes(List horizAxes, List vertAxes)
    {
        Iterator i;
        
        i = xaxes.iterator();
        while (i.hasNext()) {
            JCAxis axis = (JCAxis) i.next();

            // Axes are sorted by their internal verticality rather than by the list they belong
            // to.
            if (axis.i_vertical)
                vertAxes.add(axis); 
            else
                horizAxes.add(axis); 
        }

        i = yaxes.iterator();
        while (i.hasNext()) {
            JCAxis axis = (JCAxis) i.next();
            
            if (axis.i_vertical)
                vertAxes.add(axis); 
            else
                horizAxes.add(axis); 
        }
    }
    //--------------------------------------------------------------------------
    //Converts a xValue into angle value
    protected double getAngleFromXValue(ChartDataView dvpc, double xValue, 
                        boolean isRadar, int unitTo)
    {
        if (dvpc == null) return xValue;

        JCAxis xAxis = dvpc.getXAxis();
        // Radar values are spoke positions and are mapped by index. Polar values are angles in the
        // chart unit, negated when the axis is reversed. The origin base is then added in the
        // target unit.
        if (isRadar) {
            xValue = JCChartUtil.getRadarAngle(unitTo, 
                        ChartDataView.getNumRadarSpokes(dvpc), 
                        xValue, xAxis.isReversed());
        }    
        else {
        double sign = (xAxis.isReversed()) ? -1.0 : 1.0; 
        xValue = JCChartUtil.convertAngle(getAngleUnit(), unitTo, sign * xValue);
        }
        xValue += xAxis.getOriginBase(unitTo);

        return xValue;
    }
    //--------------------------------------------------------------------------
    // Draws a circular line at some radius (to indicate bounding box)
    // starting from the centre of the plot
    protected void drawCircularBoundingLine(Graphics g2d, JCLineStyle jcls, double radius)
    {
        JCChart chart = (JCChart) getParent();
        if (chart==null || g2d==null || jcls==null)
            return;

        ChartDataView dvpc = getFirstVisibleDataView();
        if (dvpc == null) return;
    
        JCAxis xAxis = dvpc.getXAxis();
        if (xAxis == null) return;

        PolarAxisParams pap = xAxis.polarAxisParams;
        
        double maxRadius = Math.round(pap.radius);
        // The radius must lie between 0 and the rounded plot radius, otherwise
        // IllegalArgumentException is thrown.
        if( radius < 0 || radius > maxRadius )
            throw new IllegalArgumentException("Bounding line radius must be between 0 and the plot area radius="+maxRadius);

        jcls.drawCircle(g2d, (int)Math.round(pap.xCenter), (int)Math.round(pap.yCenter), (int)radius);
                
    }

    //--------------------------------------------------------------------------
    // Draws a web (axis) of some radius
    // starting from the centre of the plot
    protected void drawWebBoundingLine(Graphics g2d, JCLineStyle jcls, double radius)
    {
        JCChart chart = (JCChart) getParent();
        if (chart==null || g2d==null || jcls==null)
           return;
        
        ChartDataView dvpc = getFirstVisibleDataView();
        if (dvpc == null) return;
    
        JCAxis xAxis = dvpc.getXAxis();
        if (xAxis == null) return;

        double maxRadius = Math.rint(xAxis.polarAxisParams.radius);
        if( radius < 0 || radius > maxRadius)
            throw new IllegalArgumentException("Bounding line radius must be between 0 and the plot area radius="+maxRadius);

        int nSpokes = ChartDataView.getNumRadarSpokes(dvpc);
     xAxis.drawWebLine(g2d, jcls, radius, nSpokes);
                
    }
    

    //--------------------------------------------------------------------------
    // Fills a 'web' of some size starting from the centre of the plot, with
    // one corner on each spoke.
    protected void fillWebRegion(Graphics g2d, JCFillStyle jcfs, double radius)
    {
        JCChart chart = (JCChart) getParent();
        if (chart==null || g2d==null || jcfs==null)
            return;

        ChartDataView dvpc = getFirstVisibleDataView();
        if (dvpc == null) return;
    
        JCAxis xAxis = dvpc.getXAxis();
        if (xAxis == null) return;

        double maxRadius = Math.rint(xAxis.polarAxisParams.radius);
        if( radius < 0 || radius > maxRadius)
            throw new IllegalArgumentException("Web region radius must be between 0 and the plot area radius="+maxRadius);

        int nSpokes = ChartDataView.getNumRadarSpokes(dvpc);
        //angle between 2 adjacent spokes
        double angleBase = JCChartUtil.getRadarAngle(2, nSpokes, 1, false);

        Point p;
        Polygon poly = new Polygon();
        for (int i = 0; i < nSpokes; i++) {
             p = xAxis.toPixelPolar(angleBase * i, radius, false);    
             poly.addPoint(p.x, p.y); 
        }
        jcfs.fillPolygon(g2d, poly); 
    }

    //--------------------------------------------------------------------------
    private void drawThresholds(Graphics g, JCChart chart, boolean isInFront, boolean isCircular, boolean isWeb, boolean beforeMarkers)
    {
        for (Iterator i = new DataViewIterator(chart, true,false,false,false);
            i.hasNext();) {
            ChartDataView dv = (ChartDataView)i.next();
            dv.drawThresholds(g,isInFront, isCircular,isWeb,backplane, beforeMarkers);
        }
    }
    //--------------------------------------------------------------------------
    // Draws envelopes for each visible dataView.
    // @param g2d graphics context to draw on.
    // @param chart JCChart the chart.
    private void drawEnvelopes(Graphics g2d, JCChart chart)
    {
        for ( Iterator i = new DataViewIterator(chart, true,false,false,false);
            i.hasNext();) {
            ChartDataView dv = (ChartDataView) i.next();
            dv.drawEnvelopes(g2d, false); // in back of
        }
    }
    
    //--------------------------------------------------------------------------
    /**
     * Draw markers placed on each dataView
     * @param g The graphics context to draw on.
     * @param chart JCChart
     * @param front true to draw markers in front of data and axes
     * @param circular true if chart is circular
     * @param tat true if drawing markers drawn before the data
     */
    private void drawMarkers(Graphics g, JCChart chart, 
                 boolean front, boolean circular, boolean tat)
    {

    // The webbed form applies only when circular is requested.
    boolean isWebbedRadar = ((circular) && (isWebbedRadarChart()));

    for (Iterator i = new DataViewIterator(chart, true,false,false,false);
         i.hasNext();) {
        ChartDataView dv = (ChartDataView) i.next();
        dv.drawMarkers(g, front, circular, isWebbedRadar, tat); 
    }
    }

    //--------------------------------------------------------------------------
    private boolean isWebbedRadarChart()
    {
    boolean isWebbedRadar = false;
    ChartDataView dv = getFirstVisibleDataView();
    JCAxis xAxis = (dv == null) ? null : dv.getXAxis();
    if (xAxis != null) {
        isWebbedRadar = isWebShaped(xAxis);
    }
    return isWebbedRadar;
    }

    //--------------------------------------------------------------------------
    private void drawBackplane(Graphics g) 
    {
        JCChart chart = (JCChart)getParent();
        if (chart==null)
        return;

        ChartDataView dvFirst = getFirstVisibleDataView();
        // A type 11 first view gets no backplane at all, not even thresholds or envelopes.
        if (dvFirst != null && dvFirst.getChartType() == 11) {
        // no background
            return;
        } 
    JCFillStyle fs = null;
    //if the chart area and plot area are opaque and plot area opacity is default
    //use the plot area color
    if (isOpaque() && plotArea.getOpaqueIsDefault()&& plotArea.isOpaque()) 
        fs   = new JCFillStyle(plotArea.getBackground(), 1);

    int bpX  = plotRect.x;
    int bpY  = plotRect.y;
    int bpW  = plotRect.width;
    int bpH  = plotRect.height;
    int cType = (dvFirst == null) ? -1 : dvFirst.getChartType();
    boolean isPolar  = (cType == 2);
    boolean isRadar  = (cType == 3 || cType == 4);
    JCAxis xAxis = (dvFirst == null) ? null : dvFirst.getXAxis();
    boolean isPolarGrid = false; 
    if ((isPolar || isRadar) && xAxis != null) {
        isPolarGrid = xAxis.polarAxisParams.isCircularGrid();
    }
    
    if ((!isPolar && (!isRadar || !isPolarGrid))) {
        
        if (isRadar && !isPolarGrid) {
        if (xAxis != null) {
            PolarAxisParams pap = xAxis.polarAxisParams;
            if (fs != null) {
            fillWebRegion(g, fs, Math.rint(pap.radius));
            }
            // Now draw any thresholds that should go in back
            drawThresholds(g, chart, false, isRadar, true, false);

            // draw a border line around the region outlining it
            if( axisBoundingBox ) {
                Color c = plotArea.getForeground();
                JCLineStyle jcls = new JCLineStyle(1, c, 1);
                g.setColor(c);
                drawWebBoundingLine(g, jcls, Math.rint(pap.radius));
            }
        }
        }
        else if (draw3D || axisBoundingBox) {
        // the 3D chart case and axes bounding box case
        if (pieFirst) {
            if (fs != null) {
            // The pie fill grows by one pixel so it covers the right and bottom edge pixels.
            fs.fillRect(g, bpX, bpY, bpW + 1, bpH + 1);
            }
            backplane = new Rectangle(bpX, bpY, bpW, bpH);
            // Now draw any thresholds that should go in back
            drawThresholds(g, chart, true, isRadar, false, false);
            drawEnvelopes(g, chart);
        }
        else {
            // In 3D the backplane moves by a positive delta and shrinks by the absolute delta. For
            // example, plot 50,20,300x200 with deltaX 40 and deltaY -30 gives 90,20,260x170.
            if (draw3D) {
            if( deltaX > 0)
                bpX += deltaX;
            if( deltaY > 0)
                bpY += deltaY;
            }

            int absDeltaX = 0;
            int absDeltaY = 0;
            // if 3D we adjust the size to fit by subtracting the extra width
            if (draw3D) {
            absDeltaX = JCChartUtil.abs(deltaX);
            absDeltaY = JCChartUtil.abs(deltaY);
            }
            bpW = Math.max(0, bpW - absDeltaX);
            bpH = Math.max(0, bpH - absDeltaY);
            if (fs != null) {
            fs.fillRect(g, bpX, bpY, bpW, bpH);
            }
            backplane = new Rectangle(bpX, bpY, bpW, bpH);
            // Now draw any thresholds that should go in back
            drawThresholds(g, chart, true, isRadar, false, false);
            drawEnvelopes(g, chart);

            // draw a border line around the region outlining it
            if( axisBoundingBox ) {
            g.setColor(plotArea.getForeground());
            g.drawRect(bpX, bpY, bpW, bpH);
            }
        }
        }
        else {
        // All NON-3D charts, NO polar, and NO axes bounding box cases
        if (fs != null) {
            // The fill covers one extra pixel to the right and bottom, matching the clip from
            // clipToEntirePlotRect.
            fs.fillRect(g, bpX, bpY, bpW + 1, bpH + 1);
        }
        backplane = new Rectangle(bpX, bpY, bpW, bpH);
        // Now draw any thresholds that should go in back
        drawThresholds(g, chart, true, isRadar, false, false);
        drawEnvelopes(g, chart);
        }
    }
    else if (xAxis != null) {
        // Polar and circular radar case
        PolarAxisParams pap = xAxis.polarAxisParams;
    if (fs != null) {
        fs.fillCircle(g,(int)Math.round(pap.xCenter), (int)Math.round(pap.yCenter), (int)Math.round(pap.radius));
    }
            // Now draw any thresholds that should go in back
            drawThresholds(g, chart, false, isRadar, false, false);
    
        // draw a border around the region outlining it
        if( axisBoundingBox && 
    (isRadar || (isPolar && !xAxis.isVisible()))) {
        Color c = plotArea.getForeground();
        JCLineStyle jcls = new JCLineStyle(1, c, 1);
        drawCircularBoundingLine(g, jcls, Math.round(pap.radius));
        }
    }

    }

    /**
     * check if an axis should be skipped!
     * this is case when all data views using the axis are circular
     * (chart types 11, 2, 3 and 4)
     */
    private boolean isCircularChartAxisOnly(JCAxis axis)
    {
        boolean            isCircularOnly = true;
        Iterator dv             = getDataViews();
        boolean            isCircular     = false;

        // An axis that no view uses is not circular-only, so it is still drawn. Without a parent
        // the result is false.
        if (dv != null) {
            while (dv.hasNext()) {
                ChartDataView dvCurr = (ChartDataView) dv.next();

                if ((dvCurr != null) &&
                    ((dvCurr.xaxis == axis) || 
                     (dvCurr.yaxis == axis))) {
                    int chartType = dvCurr.getChartType();
                    if ((chartType == 11) ||
                        (chartType == 2) ||
                        (chartType == 3) ||
                        (chartType == 4)) {
                        isCircular = true;
                    } else {
                        isCircularOnly = false;
                        break;
            }
                }
            }
            if (isCircular == false) {
                return false;
            }
        }
        return (isCircularOnly && (dv != null));
    }


    //--------------------------------------------------------------------------
    /**
     * Draw axes rectangles for the visible axes. For polar charts only
     * polar axes are drawn.
     * @param g the graphics context to draw on.
     * @param axes List of axes
     */
    private void drawAxes(Graphics g, List axes)
    {
        if( axes == null )
            return;

        Iterator i;
        JCAxis axis;

        boolean isPolar = isPolar();
        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis)i.next();
            // In a polar chart only polar axes are drawn. Axes used only by circular views are
            // skipped in every case.
            if (!isPolar || axis.isPolar()) {
                if (isCircularChartAxisOnly(axis)) {
                    continue;
                }
                if (axis.isVisible()) {
                    axis.draw(g);
                }

            }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Draw axes rectangles for a ChartDataView
     * @param g the graphics context to draw on.
     * @param dv the data view
     */
    private void drawAxes(Graphics g, ChartDataView dv)
    {
        if (dv==null || !dv.isVisible())
            return;

        JCAxis axis = dv.xaxis; // xaxis

        if (axis != null && axis.isVisible())
            axis.draw(g);

        axis = dv.yaxis; // yaxis
        if (axis != null && axis.isVisible())
            axis.draw(g);
    }

    //--------------------------------------------------------------------------
    /**
     * Draw the visible non-bar axes, which go behind the data.
     * @param g the graphics context to draw on
     * @param axes the list of axes
     */
    private void drawBpAxes(Graphics g, List axes)
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;

        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis)i.next();

            // Non-bar axes go behind the data, and drawFpAxes draws the bar axes in front.
            if( axis.visible && !axis.isBar() ) {
            axis.draw(g);
        }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Draw the visible bar axes, which go in front of the data.
     *
     * @param g the graphics context to draw on
     * @param axes the list of axes
     */
    private void drawFpAxes(Graphics g, List axes)
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;

        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis)i.next();
            if( axis.visible && axis.isBar() ) {
            axis.draw(g);
        }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Draw axes labels, annotations, and titles.
     * @param g the graphics context to draw on.
     * @param axes the list of axes
     */
    private void drawAxisAnnotationsAndTitle(Graphics g, List axes) 
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;
        boolean isPolar = isPolar();

        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis)i.next();
            if (!isPolar || axis.isPolar()) {
                if (isCircularChartAxisOnly(axis)) {
                    continue;
                }

                if (axis.visible) {
                    axis.drawAnnotationsAndTitle(g);
                }
            }
        }       
    }

    //--------------------------------------------------------------------------
    /**
     * Draw axes labels, annotations, and titles for a ChartDataView
     * @param g the graphics context to draw on.
     * @param dv the data view
     */
    private void drawAxisAnnotationsAndTitle(Graphics g, ChartDataView dv) 
    {
        if (dv==null || !dv.isVisible())
            return;

        JCAxis axis = dv.xaxis; // xaxis

        if (axis!=null && axis.isVisible())
            axis.drawAnnotationsAndTitle(g);

        axis = dv.yaxis; // yaxis
        if (axis!=null && axis.isVisible())
           axis.drawAnnotationsAndTitle(g);
    }

    //--------------------------------------------------------------------------
    /**
     * Draw labels, annotations, and titles of the visible non-bar axes.
     *
     * @param g the graphics context to draw on
     * @param axes the vector of axes
     */
    private void drawBpAxisAnnotationsAndTitle(Graphics g, List axes) 
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;

        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis)i.next();
            if( axis.visible && !axis.isBar() ) {
                axis.drawAnnotationsAndTitle(g);
            }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Draw labels, annotations, and titles of the visible bar axes.
     *
     * @param g the graphics context to draw on
     * @param axes the vector of axes
     */
    private void drawFpAxisAnnotationsAndTitle(Graphics g, List axes) 
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;

        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis)i.next();
            if( axis.visible && axis.isBar() ) {
                axis.drawAnnotationsAndTitle(g);
            }
        }
    }
	
    //--------------------------------------------------------------------------
    // Placements: 1 is min, 2 is max, 4 is at a value, 5 is at the origin.
    private void preDraw3DAxes( Graphics g, 
                JCAxis xs, JCAxis ys)
    {
        if (xs==null || ys==null)
            return;

        boolean vs = xs.i_vertical;

        int xp, yp;

        xp = xs.getPlacement();
        yp = ys.getPlacement();

        // A placement at the origin or at a value which equals the min or
        // the max of the other axis is treated as a placement at min or max.
        if (xp==5) {
            if (ys.getOrigin()==ys.getMax()) { 
        xp = 2;
        } else if (ys.getOrigin()==ys.getMin()) {
                xp = 1;
        } 

        } else if (xp==4) {
            if (xs.getPlacementLocation()==ys.getMax()) { 
            xp = 2;
        }else if (xs.getPlacementLocation()==ys.getMin()) {
                   xp = 1;
        } 

        }

        if (yp==5) {
            if (xs.getOrigin()==xs.getMax()) { 
            yp = 2;
        }else if (xs.getOrigin()==xs.getMin()) {
                yp = 1;
        } 

        }else if (yp==4) {
            if (ys.getPlacementLocation()==xs.getMax()) { 
            yp = 2;
        }else if (ys.getPlacementLocation()==xs.getMin()) {
                yp = 1;
        } 
        }

        // a reversed axis swaps min and max placement of the other axis
        if (xs.isReversed()) {
            if (yp==1) {
        yp=2;
            }
        else if (yp==2) {
        yp=1;
            }
        }

        if (ys.isReversed()) {
            if (xp==1) {
        xp=2;
            }
        else if (xp==2) {
        xp=1;
            }
        }

        if (xs.visible==true)
            xs.preDrawCalc();

        if (ys.visible==true)
            ys.preDrawCalc();


        // The draw order of the axis walls depends on the sign of the deltas, so the nearer wall
        // is painted last. When neither placement is at an extreme, the Y axis is pre-drawn on
        // both sides of the X axis.
        if (deltaX>=0 && deltaY<0) {
        if (yp != 1 && yp != 2 && xp != 1 && xp != 2) {
            if (ys.visible==true)	
        ys.preDraw( g, false, true);

            if (xs.visible==true)
        xs.preDraw( g, true,  false);

            if (ys.visible==true)
        ys.preDraw( g, false, false);
        }
        else if (yp != 2 && (yp == 1 || (vs ? xp != 1 : xp == 2))) {
            if (ys.visible==true)
        ys.preDraw( g, true,  false);
            if (xs.visible==true)
        xs.preDraw( g, true,  false);
        }
        else {
            if (xs.visible==true)
        xs.preDraw( g, true,  false);
            if (ys.visible==true)
        ys.preDraw( g, true,  false);
        }
        }
        else if (deltaX<0 && deltaY>=0) {
        if (yp != 1 && yp != 2 && xp != 1 && xp != 2) {
            if (xs.visible==true)	
        xs.preDraw( g, false, false);
            if (ys.visible==true)
        ys.preDraw( g, true,   false);
            if (xs.visible==true)
        xs.preDraw( g, false, true);
        }
        else if (yp != 1 && (yp == 2 || (vs ? xp == 1 : xp != 2))) {
            if (ys.visible==true)
        ys.preDraw( g, true, false);
            if (xs.visible==true)
        xs.preDraw( g, true,  false);
        }
        else {
            if (xs.visible==true)	
        xs.preDraw( g, true, false);
            if (ys.visible==true)
        ys.preDraw( g, true, false);
        }
        }
        else {
        if (xs.visible==true)	
        xs.preDraw( g, true, false);
                    if (ys.visible==true)
        ys.preDraw( g, true, false);
        }

}
	
    //--------------------------------------------------------------------------
    /**
     * Draw grids for the axes that are in the right range.
     *
     * @param g the graphics context to draw on.
     * @param axes the list of axes.
     */

    private void preDrawGrids(Graphics g, List axes)
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis a;
        boolean isPolar = isPolar();

        for (i = axes.iterator(); i.hasNext();) {
            a = (JCAxis)i.next();
            if (!isPolar || a.isPolar()) {
                if (isCircularChartAxisOnly(a)) {
                    continue;
                }
                // invisible axes show the grid only if requested
                if (a.visible || a.showGridLinesOnInvisibleAxis) {
                    a.drawGrid(g);
                }
            }
        }
    }
	
    //--------------------------------------------------------------------------
    /**
     * Draw grids for a ChartDataView
     *
     * @param g the graphics context to draw on.
     * @param dv the ChartDataView
     */

    private void preDrawGrids(Graphics g, ChartDataView dv)
    {
        if (dv==null || !dv.isVisible())
            return;

        JCAxis a = dv.xaxis; // xaxis
        // Here grid visibility decides, not axis visibility.
        if (a!=null && a.isGridVisible()) 
            a.drawGrid(g);

        a = dv.yaxis; // yaxis
        if (a!=null && a.isGridVisible()) 
            a.drawGrid(g);
    }
	
    //--------------------------------------------------------------------------
    /* Adjusts plotRect relative to axes.  If any axes are visible, axes which are
     * not visible are ignored; otherwise only the first axis is used.
     */

    private void adjustPlotRectForAxes(List<JCAxis> axes)
    {
        // Only visible axes take space. When none is visible, the first axis alone reserves its
        // band, so the plot does not jump when axes are hidden.
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;
        boolean foundVisible = false;
        int i1 = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;

        i = axes.iterator();
        while (i.hasNext()) {
            axis = (JCAxis) i.next();

            if (axis.visible) {
            foundVisible = true;
            break;
                }
        }

        for (int ndx = 0; ndx < axes.size(); ndx++) {

            axis = axes.get(ndx);
            if (foundVisible && !axis.visible) {
            continue;
                }
            if (!foundVisible && ndx > 0)
                continue;

            if ((pieFirst) 
                || (radarFirst) 
                || isCircularChartAxisOnly(axis)
                ) 
            {
                continue;
            }
            // add up the sizes for the annotations

            if (axis.i_vertical) {
        // An axis is widened to its annotation ortho extent but is never narrowed here.
        if (axis.annoHandler.extents.ortho > axis.getWidth()) {
                    axis.setSize(axis.annoHandler.extents.ortho, axis.getHeight());
                }

            if( axis.isLeftSide() ) {
                // Axes on the same side overlap in 3D and stack in 2D. For example, two left axes
                // 40 and 30 wide reserve 40 in 3D and 70 in 2D.
                if( draw3D ) {
            // in 3D the left axes share the space
                i1 = Math.max(i1, axis.getWidth());
            }
            else {
            // side by side
                i1 += axis.getWidth();
            }
            }
            else if( axis.isRightSide() ) {	
            if( draw3D ) {
            // in 3D the right axes share the space
                i2 = Math.max(i2, axis.getWidth());
            }
            else {
            // side by side
            i2 += axis.getWidth();
            }
            }
            }
            else {
            if (axis.annoHandler.extents.ortho > axis.getHeight()) {
                    axis.setSize(axis.getWidth(), axis.annoHandler.extents.ortho);
        }


                if( axis.isTopSide() ) {
            if( draw3D ) {
                i3 = Math.max(i3, axis.getHeight());
            }
            else {
                    i3 += axis.getHeight();
        }
                }
                else if (axis.isBottomSide() ) {
            if( draw3D ) {
                i4 = Math.max(i4, axis.getHeight());
            }
            else {
                    i4 += axis.getHeight();
                    }
        }
            }
          }
    
          /*
           * a user-set plot area overrides the plot rectangle origin
           */
          PlotArea pa = getPlotArea();

          // A user-set left or top side fixes the plot origin, and the axes are then placed
          // outside it.
          if( !pa.getLeftIsDefault() )
              plotRect.x = pa.getLeft();

          if( !pa.getTopIsDefault() )
              plotRect.y = pa.getTop();

          int x = plotRect.x;
          int x_min = (pa.getRightIsDefault()) ? (plotRect.x + plotRect.width) :
                          (chartAreaRect.width - pa.getRight());

          int y = plotRect.y;
          int y_min = (pa.getBottomIsDefault()) ? (plotRect.y + plotRect.height) :
                          (chartAreaRect.height - pa.getBottom());

        /*
         * position axes according to the adjusted axes regions
         */

        for (int ndx = 0; ndx < axes.size(); ndx++) {
            axis = axes.get(ndx);

            if (foundVisible && !(axis.visible)) {
            continue;
        }
            if (!foundVisible && ndx > 0) {
                continue;
                }

            if ((pieFirst) 
                || (radarFirst) 
                || isCircularChartAxisOnly(axis) 
                ) {
                continue;
            }
            if (axis.i_vertical) {
                if (axis.isLeftSide()) { // placement of the left scales
                    if (pa.getLeftIsDefault()) {
                        // In 3D the default left axes are right-aligned to the shared band. For
                        // example, with a 40 wide band a 30 wide axis sits at x+10. In 2D they are
                        // placed left to right.
                        if (draw3D)
                            axis.setLocation(x + i1 - axis.getWidth(), axis.getTop());
                        else {
                            axis.setLocation( x , axis.getTop());
                            x += axis.getWidth();
                        }
                    }
                    else {
                        if (draw3D)
                            axis.setLocation( x - axis.getWidth(), axis.getTop());
                        else {
                            axis.setLocation( x - i1, axis.getTop());
                            x += axis.getWidth();
                        }
                    }
                }
                else if (axis.isRightSide()){ // placement of the right scales
                    if (pa.getRightIsDefault()) {
                        // Right axes start at the plot's right edge minus the reserved band, and
                        // the plot width is reduced by that same band further down.
                        if (draw3D)
                            axis.setLocation( x_min - i2, axis.getTop());
                        else {
                            axis.setLocation( x_min - i2, axis.getTop());
                            x_min += axis.getWidth(); // Put the next scale at the right of this one
                        }
                    }
                    else {
                        if (draw3D)
                            axis.setLocation( x_min , axis.getTop());
                        else {
                            axis.setLocation( x_min , axis.getTop());
                            x_min += axis.getWidth(); // Put the next scale at the right of this one
                        }
                    }
                }
            }
            else if (axis.isTopSide()) { // Scales at the top
                    if (pa.getTopIsDefault()) {
                        if (draw3D)
                            axis.setLocation( axis.getLeft(), y + i3 - axis.getHeight());
                        else {
                            axis.setLocation( axis.getLeft(), y);
                            y += axis.getHeight();
                        }
                    }
                    else {
                        if (draw3D)
                            axis.setLocation( axis.getLeft(), y - axis.getHeight());
                        else {
                            axis.setLocation( axis.getLeft(), y - i3);
                            y += axis.getHeight();
                        }
                    }
                }
                else if (axis.isBottomSide()){ // scales at the bottom
                    if (pa.getBottomIsDefault()) {
                        if (draw3D)
                            axis.setLocation( axis.getLeft(), y_min - i4);
                        else {
                            axis.setLocation( axis.getLeft(), y_min - i4);
                            y_min += axis.getHeight();
                        }
                    }
                    else {
                        if (draw3D)
                            axis.setLocation( axis.getLeft(), y_min);
                        else {
                            axis.setLocation( axis.getLeft(), y_min);
                            y_min += axis.getHeight();
                        }
                    }
                }

        } // for axes

        /*
         * finally adjust the drawing region to reflect the use of space for the axes
         */
        
        if (pa.getLeftIsDefault()) { // Adjust the drawing area
            // The plot rectangle shrinks only on sides the user left at default. A user-set side
            // keeps its position, and the axes sit beyond it.
            plotRect.x += i1;
            plotRect.width -= i1;
        }

        if (pa.getRightIsDefault()) { // Adjust the drawing area
            plotRect.width -= i2;
        }

        if (pa.getTopIsDefault()) { // Adjust the drawing area
            plotRect.y += i3;
            plotRect.height -= i3;
        }

        if (pa.getBottomIsDefault()) { // Adjust the drawing area
            plotRect.height -= i4;
        }

    }

    //--------------------------------------------------------------------------
    /**
     * This method makes sure the drawing area around the plot is big
     * enough to hold the symbols.
     */
    private void adjustForSymbols(List horizVec, List vertVec)
    {
        Border border = getBorder();
        Insets margins = (border != null) ? border.getBorderInsets(this) : new Insets(0, 0, 0, 0);
        Rectangle pAreaR = plotRect;

        PlotArea pa = getPlotArea();
        if (pa.getLeftIsDefault()) {
            // A side is shrunk only when the room outside the plot, border inset included, is less
            // than the symbol pad. For example, symbolPad 5 with the plot at x=2 shifts the plot
            // right by 3 and narrows it by 3.
            int leftWidth = symbolPad - Math.max((pAreaR.x - chartAreaRect.x + margins.left), 0);
            if (leftWidth > 0) {
            // Adjust my chart drawable area
            plotRect.x += leftWidth;
            plotRect.width -= leftWidth;
            // Axes along the changed edge are moved and resized with the plot, while crossing axes
            // are moved only when they sit on that side.
            adjust(horizVec, leftWidth, 0, -leftWidth, 0);
            adjust(vertVec, leftWidth, 0, 0, 0, 1);
            }
        }

        if (pa.getRightIsDefault()) {
            int rightWidth = symbolPad - (chartAreaRect.x + chartAreaRect.width - margins.right - pAreaR.x - pAreaR.width);
            if (rightWidth > 0) {
            plotRect.width -= rightWidth;
            adjust(horizVec, 0, 0, -rightWidth, 0);
            adjust(vertVec, -rightWidth, 0, 0, 0, 2);
            }
        }

        if (pa.getTopIsDefault()) {
            int topWidth = symbolPad - Math.max((pAreaR.y - chartAreaRect.y + margins.top), 0);
            if (topWidth > 0) {
            plotRect.y += topWidth;
            plotRect.height -= topWidth;
            adjust(vertVec, 0, topWidth, 0, -topWidth);
            adjust(horizVec, 0, topWidth, 0, 0, 2);
            }
        }

        if (pa.getBottomIsDefault()) {
            int bottomWidth = symbolPad - (chartAreaRect.y + chartAreaRect.height - margins.bottom - pAreaR.y - pAreaR.height);
            if (bottomWidth > 0) {
            plotRect.height -= bottomWidth;
            adjust(vertVec, 0, -bottomWidth, 0, -bottomWidth);
            adjust(horizVec, 0, -bottomWidth, 0, 0, 1);
            }
        }
    }

    //--------------------------------------------------------------------------
    /*
     * Is the axis used by the first visible data view?
     */

    private boolean inFirstVisibleDataView(JCAxis axis)
    {
        JCChart cLayer = (JCChart)getParent(); 

        Iterator lData = cLayer.getOriginalDataView().iterator(); 
        if (lData == null) {
           return false;
        }
        ChartDataView dataView;
            
        while (lData.hasNext()) {
            dataView = (ChartDataView) lData.next();
            if (dataView != null && dataView.isVisible()) {
                // got first visible dv!
                return ((axis == dataView.getXAxis()) || (axis == dataView.getYAxis()));
            }
        }
             
        return false;

    }

    //--------------------------------------------------------------------------
    /*
     * Resize axes reflecting their new dimensions.
     */
    private void layoutAxes(List axes, boolean drawingAreaChanged)
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;
        for (i = axes.iterator(); i.hasNext();) { // Resize axes
            axis = (JCAxis) i.next();
            // Polar and radar axes of views other than the first visible one are skipped, so only
            // that view lays out the polar geometry.
            if (!inFirstVisibleDataView(axis)) {
                // skip polar and radar axes of other data views
                if (axis.isPolar() || axis.isRadar()) {
                    continue;
                }
            }
            axis.layoutAxis(drawingAreaChanged);
        }
    }

    //--------------------------------------------------------------------------
    private void layoutOrigins(List axes)
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;
        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis) i.next();
            if (!inFirstVisibleDataView(axis)) {
                // skip polar and radar axes of other data views
                if (axis.isPolar() || axis.isRadar()) {
                    continue;
                }
            }
            axis.layoutOrigin();
        }
    }

    //--------------------------------------------------------------------------	
    /**
     * Asks each axis to check whether its annotations fit.
     * @param axes the list of axes to check
     */
    private void checkAnnotations(List axes)
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;

        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis) i.next();
            axis.checkAnnotations();
        }
        return;
    }

    //--------------------------------------------------------------------------
    /**
     * Make sure that we've got a drawable for each visible
     * dataView, and none for invisible ones.
     */
    protected void ensureDrawables()
    {
        // return if we don't have a parent!
        JCChart chart = (JCChart) getParent();
        if (chart==null)
            return;

        if( drawables == null)
            drawables = new Hashtable<ChartDataView, ChartDraw>();
        
        // The flags are recomputed on every call from the first visible view: type 11 for pie, 2
        // for polar, 3 or 4 for radar.
        axisDrawOkay = true;
        Iterator i;
        ChartDataView dataView;

        pieFirst = false;
        polarFirst = false;
        radarFirst = false;
        boolean firstFound = false;
        for (i = chart.getOriginalDataView().iterator(); i.hasNext(); ) 
        {
            dataView = (ChartDataView)i.next();
            if( dataView.isVisible() && !firstFound ) {
                // the first VISIBLE data view determines the kind of chart
                firstFound = true;

                if( dataView.getChartType()==11 ) {
                pieFirst = true;
                axisDrawOkay = false;
                }
                else if (dataView.getChartType()==2) {
            polarFirst = true; 
        }
                else if (dataView.getChartType()==3 ||
                     dataView.getChartType()==4) {
                radarFirst = true; 
                }
            }


            // Visible views without a matching drawable get one, and hidden views with a matching
            // drawable lose it.
            if (!hasMatchingDrawable(dataView) &&
                dataView.isVisible()){
                addDrawable(dataView);
            }
            else if (hasMatchingDrawable(dataView) && !dataView.isVisible()){
                removeDrawable(dataView);
            }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * This calls the calcAxisParams methods in each axis, then lets
     * formula axes calculate their related parameters.
     *
     * @param axes the list of axes used in the chart.
     */          
    private void calcAxisParams(List axes)
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis  axis;
        boolean hasFormula = false;
        
        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis)i.next();

            if (axis.formula != null)
                hasFormula = true;
    
            axis.calcAxisParams(true);
        }

        // Formula related params run in a second pass, after every axis in the list has its own
        // params.
        if( hasFormula == false )
            return;

        for (i = axes.iterator(); i.hasNext();) {
            axis = (JCAxis)i.next();
            if (axis.formula != null)
                axis.formula.calcRelatedParams();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Create annotations for all the axes.
     *
     * @param axes List
     */         
    private void makeAnnotations(List axes)
    {
        if (axes==null)
            return;

        Iterator i;
        for (i = axes.iterator(); i.hasNext();) {
            JCAxis a = (JCAxis)i.next();
            a.makeAnnotations();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Calculate the max extents on the annotations on the axes.
     * @param axes the axes to use.
     */
    private void calcAnnotationExtents(List axes, boolean beginAgain)
    {
        if (axes==null)
            return;

        Iterator i;
        for (i = axes.iterator(); i.hasNext();) {
            JCAxis a = (JCAxis)i.next();
            boolean moveLabels = beginAgain;
            if (beginAgain) {
                int annoType = a.getAnnotationMethod();
                // Labels may move only on the first pass, only for annotation method 3 or 1, and
                // never on polar or radar axes.
                moveLabels = (annoType == 3 ||
                          annoType == 1) && 
                          !a.isPolarRadar();
            }
            a.calcAnnotationExtents(moveLabels);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Updates the annotations and grids of the axes.
     * @param axes list containing JCAxis items
     */
    private void updateAnnotationsAndGrids(List axes)
    {
        if (axes==null)
            return;

        Iterator i;
        for (i = axes.iterator(); i.hasNext();) {
            JCAxis a = (JCAxis)i.next();

            if (a==null)
                continue;

            a.updateAnnotations();
            a.updateGrids();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Recalculates the drawables for the kind of chart shown.
     */
    private void calcGraphExtents()
    {
        if( drawables == null ) {
            return;
        }

        if (pieFirst) {
            // just recalc the first pie drawable
            Enumeration dkeys = drawables.keys();
            // Hashtable enumeration order does not follow the data view order, so with several
            // type 11 views the one recalculated is simply the first the enumeration yields.
            while (dkeys.hasMoreElements()) {
                ChartDataView dk = (ChartDataView)dkeys.nextElement();
                if (dk.getChartType()==11) {
                    ((ChartDraw) drawables.get(dk)).recalc();
                    return;
                }
            }
        }
	else if (radarFirst) {
	    // just recalc the first radar drawable
	    Enumeration dkeys = drawables.keys();
	    while (dkeys.hasMoreElements()) {
		ChartDataView dk = (ChartDataView)dkeys.nextElement();
		int chartType = dk.getChartType();
		if (chartType == 3 || chartType == 4) {
		    ((ChartDraw) drawables.get(dk)).recalc();
		    return;
		}
	    }
	}
	 else if (polarFirst) {
        // just recalc all polar drawables
        Enumeration dkeys = drawables.keys();
        while (dkeys.hasMoreElements()) {
        ChartDataView dk = (ChartDataView)dkeys.nextElement();
        if (dk.getChartType()==2) {
            ((ChartDraw) drawables.get(dk)).recalc();
        }
        }
    }
    else {
        // recalc all non pie, polar and radar drawables
        Enumeration dkeys = drawables.keys();
        while (dkeys.hasMoreElements()) {
        ChartDataView dk = (ChartDataView)dkeys.nextElement();
        int chartType = dk.getChartType();
        // In the plain case, pie, polar and radar drawables are skipped because they are not laid
        // out in this mode.
        if (chartType == 11 ||
            chartType == 2 ||
            chartType == 3 ||
            chartType == 4) {
            continue;
        }
        ((ChartDraw) drawables.get(dk)).recalc();

        }
    }
    }

    //--------------------------------------------------------------------------
    // Shrink the plot area if any extents of the annotations leak outside
    // of it.
    private void adjustForExtents(List horizAxes, List vertAxes)
    {	
        int shrink = 0;
        
        Extents horizEd = new Extents(), vertEd = new Extents();

        findMaxExtents(horizAxes, horizEd);
        findMaxExtents(vertAxes, vertEd);

        // left side uses the minor extents of the horizontal axes
        shrink = horizEd.minor - plotRect.x;

        // The left overhang is how far the horizontal annotations reach left of the plot start.
        // For example, a minor extent of 30 with the plot at x=20 moves the plot right by 10.
        int left = shrink;
        if( left> 0 && plotArea.left.isDefault) {

            // The shrink is capped at the plot width, so the width can reach 0 but never goes
            // negative.
            if (left > plotRect.width) {
                left = plotRect.width; // max out possible shrink
            }

            // Adjust my chart drawable area
            plotRect.width -= left;
            plotRect.x += left;
            adjust(horizAxes, left, 0, -left, 0);
            adjust(vertAxes, left, 0, 0, 0, 1);
        }

        // right side uses the major extents of the horizontal axes
        shrink = horizEd.major - (chartAreaRect.width - plotRect.x - plotRect.width);

        int right = shrink;
        if (right > 0 && plotArea.right.isDefault) {

            if (right  > plotRect.width) {
                right = plotRect.width; // max out possible shrink
            }

            plotRect.width -= right;
            adjust(horizAxes, 0, 0, -right, 0);
            adjust(vertAxes, -right, 0, 0, 0, 2);
        }

        // bottom uses the major extents of the vertical axes
        shrink = vertEd.major - (chartAreaRect.height - plotRect.y - plotRect.height);

        int bottom = shrink;
        if( bottom > 0 && plotArea.bottom.isDefault) {

            if (bottom > plotRect.height) {
                bottom = plotRect.height; // max out possible shrink
            }

            plotRect.height -= bottom;
            adjust(vertAxes, 0, 0, 0, -bottom);
            adjust(horizAxes, 0, -bottom, 0, 0, 1);
        }

        // top uses the minor extents of the vertical axes
        shrink = vertEd.minor - plotRect.y;

        int top = shrink;
        if (top > 0 && plotArea.top.isDefault) {

            if (top > plotRect.height) {

                top = plotRect.height; // max out possible shrink
            }

            plotRect.y += top;
            plotRect.height -= top;
            adjust(vertAxes, 0, top, 0, -top);
            adjust(horizAxes, 0, top, 0, 0, 2);
        }
    }
    //--------------------------------------------------------------------------
    /*
     * Adjust the drawable rectangle to reflect the thickness of the ortho axes.
     */
    private void adjustForOrthoExtents(List horizAxes, List vertAxes)
    {
        Rectangle savePlotRect = new Rectangle(plotRect.x, plotRect.y, plotRect.width, plotRect.height); 

        JCAxis axis;
        // PASS 1 - HORIZONTAL AXES
        for (Iterator i = horizAxes.iterator(); i.hasNext();) {
            axis = (JCAxis) i.next();
            axis.adjustForOrthoExtent();
        }

        // PASS 2 - VERTICAL AXES
        for (Iterator i = vertAxes.iterator(); i.hasNext();) {
            axis = (JCAxis) i.next();
            axis.adjustForOrthoExtent();
        }

        // No more changes to plotRect? All done.
        if (plotRect.equals(savePlotRect)) {
            return;
        }
        // PASS 3 - readjust orthogonal axes based on possible changes in plotRect due to ortho extents
        adjust(vertAxes, 0, plotRect.y - savePlotRect.y, 0, plotRect.height - savePlotRect.height); 
        adjust(horizAxes, plotRect.x - savePlotRect.x, 0, plotRect.width - savePlotRect.width, 0); 


        layoutOrigins(horizAxes);
        layoutOrigins(vertAxes);
        
    }
    //--------------------------------------------------------------------------
    /**
     * Scans through the list of axes and stores the maximum extents
     * in ex.
     * @param axes the list of axes.
     * @param ex the extents to work with
     */
    private void findMaxExtents(List axes, Extents ex)
    {
        if (axes==null)
            return;

        Iterator i;
        JCAxis axis;
        Extents ed;
        for(i = axes.iterator(); i.hasNext(); ) {
            axis = (JCAxis)i.next();

            ed = axis.getExtents();
            if( ed == null )
                continue;

            if( ed.major > ex.major )
                ex.major = ed.major;
            if( ed.minor > ex.minor )
                ex.minor = ed.minor;
            if( ed.ortho > ex.ortho )
                ex.ortho = ed.ortho;
        }
    }

    //--------------------------------------------------------------------------
    private void adjust(List axes, int xdelta, int ydelta, int wdelta, int hdelta)
    {
        // Side 0 applies the change to every axis in the list.
        adjust(axes, xdelta, ydelta, wdelta, hdelta, 0);
    }

    //--------------------------------------------------------------------------
    // A side of 0 adjusts all axes, otherwise only the axes whose adjusted
    // placement equals side.
    private void adjust(List axes, int xdelta, int ydelta, 
        int wdelta, int hdelta, int side)
    {
        if (axes==null)
            return;
    
        // Zero deltas leave the axes untouched, which spares setBounds calls on every layout.
        if( xdelta == 0 && ydelta == 0 && wdelta == 0 && hdelta == 0)
            return;
        
        Iterator i;
        JCAxis axis;
        for( i = axes.iterator(); i.hasNext(); ) {
            axis = (JCAxis)i.next();

            if (side != 0 && (side != axis.getAdjustedRealPlacement())) 
                continue;

            int x = axis.getLeft() + xdelta;
            int y = axis.getTop() + ydelta;
            int w = axis.getWidth() + wdelta;
            int h = axis.getHeight() + hdelta;
            axis.setBounds(x, y, w, h); 
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Recalculate the 3D deltas and whether the chart is drawn in 3D.
     **/
    private void calc3D() 
    {
        // The depth is a percentage, and rotation and elevation are in degrees. All three are
        // clamped by their setters.
        double rotRad     = JCChartUtil.degToRad(rotation);
        double elevateRad = JCChartUtil.degToRad(elevation);

        double sinRot      = Math.sin(rotRad); 
        double sinElevate  = Math.sin(elevateRad);

        double cosElevate = Math.cos(elevateRad);

        double dep = depth / 100.0;

        // For example, width 400, rotation 30, elevation 0 and depth 100 give
        // delta=400/(1+0.5)=266.7, so deltaX=133 and deltaY=0. Elevation 30 with rotation 0 gives
        // deltaX=0 and deltaY=-200, so a positive elevation yields a negative deltaY.
        double delta = JCChartUtil.max(1,getSize().width);

        delta /= (1.0 + JCChartUtil.abs(sinRot) * cosElevate * dep);

        delta *= dep;

        deltaX = (int)(delta * sinRot * cosElevate);
        // A depth of 0 makes both deltas 0, which keeps draw3D false below.
        deltaY = (int)(-delta * sinElevate);

        // Check the deltaX and deltaY values to make sure they don't exceed the size
        //   of the plot rectangle.
        checkDeltaValues();

        // see if all visible data views are of a type without bars
        boolean all3DCapable = true;
        boolean firstChartData = true;

        JCChart chart = (JCChart)getParent();
        if (chart != null) {
            List series = chart.getDataView();
            if (series!=null) {
                for (Iterator i = series.iterator(); i.hasNext(); ) {
                    ChartDataView dv = (ChartDataView)i.next();
                    if (!dv.isVisible())
                        continue;
                    int chartType = dv.getChartType();
                    // all3DCapable stays true only while every visible view has one of the listed
                    // types. A type 11 view is accepted only when it is not the first visible
                    // view.
                    if (!(chartType == 0 ||
                          chartType == 1 ||
                          chartType == 12 ||
                          chartType == 8 ||
                          chartType == 5 ||
                          chartType == 6 ||
                          chartType == 7 ||
			  chartType == 2 ||
			  chartType == 3 ||
			  chartType == 4 ||
			  (chartType == 11 && !firstChartData)
                          )) {
                        all3DCapable = false;
                        break;
                    }
                    if (firstChartData) {
                        firstChartData = false;
                    }
                }
            }
        }

	// 3D drawing needs both a view outside the listed types and a nonzero delta. hasBar ignores
	// the delta.
	boolean has3DData = (deltaX == 0 && deltaY == 0) ? false : true;
        hasBar = !all3DCapable;
        draw3D = (!all3DCapable && has3DData);
    }

    //--------------------------------------------------------------------------
    /**
     * Check the deltaX and deltaY values to make sure they don't exceed 
     * the size of the plotRect.
     * @return true if a delta was changed
     **/
    private boolean checkDeltaValues()
    {
	boolean changed = false;
	// Only do this when we can actually show something!
	if (!(plotRect.width > 0 && plotRect.height > 0)) {
	    return changed;
	}

	// Each delta is limited to the plot size with its sign kept. For example, a 100 wide plot
	// turns deltaX=-150 into -100. With an empty plotRect nothing is checked.
	int _int    = plotRect.width;

	if (Math.abs(deltaX) > _int) {
	    deltaX = (deltaX < 0) ? -_int : _int;
	    changed = true;
	}

	_int        = plotRect.height;
	if (Math.abs(deltaY) > _int) {
	    deltaY = (deltaY < 0) ? -_int : _int;
	    changed = true;
	}
	return changed;
    }

    //--------------------------------------------------------------------------
    protected Rectangle clipToEntirePlotRect() 
    {
    int clipX;
    int clipY;
    int clipW;
    int clipH;

    // with a bounding box in plain 2D, the data is clipped inside the box
    // unless it should be drawn over it
    if (axisBoundingBox && !draw3D && !fillOverAxisBoundingBox) {
        // Move the clipping rect in 1 to accommodate the bounding box
        clipX = plotRect.x + 1;
        clipY = plotRect.y + 1;
        clipW = plotRect.width -1;
        clipH = plotRect.height -1;
    }
    else {
        // Without the box line the clip grows by one pixel on the right and bottom, because
        // drawRect and the backplane fill cover x through x+width. For example, plot 20,10,200x100
        // gives 20,10,201x101.
        clipX = plotRect.x;
        clipY = plotRect.y;
        clipW = plotRect.width + 1;
        clipH = plotRect.height + 1;
    }

    // Check the boundaries
    clipX = Math.max(0, clipX);
    clipY = Math.max(0, clipY);

        clipW = Math.min(clipW, chartAreaRect.width-clipX);
        clipH = Math.min(clipH, chartAreaRect.height-clipY);

    return new Rectangle(clipX, clipY, clipW, clipH);
    }

    
    /**
     * Returns the plot rectangle expanded by the symbol pad on every side,
     * clipped to the chart area.
     **/
    protected Rectangle clipForDrawing(int symbolPad) 
    {
        // Adjust for symbol Pad
        int sp2 = symbolPad * 2;

        // For example, symbolPad 4 and plot 20,10,200x100 give 16,6,209x109, with the width and
        // height capped so the clip stays inside the chart area.
        int cx = plotRect.x;
        cx -= sp2 / 2;
        cx = Math.max(0, cx);

        int cy = plotRect.y;
        cy -= sp2 / 2;
        cy = Math.max(0, cy);

        int cw = plotRect.width + 1;
        cw += sp2;
        cw = Math.min(cw, chartAreaRect.width - cx);

        int ch = plotRect.height + 1;
        ch += sp2;
        ch = Math.min(ch, chartAreaRect.height - cy);

        return new Rectangle(cx, cy, cw, ch);
    }

    //--------------------------------------------------------------------------
    /**
     * Resets the chart area rectangle to the drawing area, and the default
     * sides of the plot area to 0.
     */
    private void resetPlotArea() 
    {
        chartAreaRect = getDrawingArea();

        // Set Default
        if (plotArea.top.isDefault) {
            plotArea.top.value = 0;
        }
        if (plotArea.left.isDefault) {
            plotArea.left.value = 0;
        }
        if (plotArea.bottom.isDefault) {
            plotArea.bottom.value = 0;
        }
        if (plotArea.right.isDefault) {
            plotArea.right.value = 0;
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Uses the encoder font metrics of a JCFont, if it has any.
     */

        public FontMetrics getFontMetrics( Font f ) {
                // A JCFont measures through its encoder metrics when it has them. Otherwise the
                // component's own metrics apply.
                if ( f instanceof JCFont ) {
                        JCFontMetrics j = ( (JCFont)f ).getJCFontMetrics();
                        if ( j != null ) {
                                return j.getEncoderFontMetrics();
                        }
                }

                return super.getFontMetrics( f );

        }



        public Graphics getGraphics() {

                if( prevSetGraphics == null ) {


                    return super.getGraphics();
                        }

                // Each call returns a new copy, so callers may dispose it without disposing the
                // stored context.
                return prevSetGraphics.create();

        }


        public void setGraphics( Graphics gc ) {

                // Passing null restores the component's own graphics.
                prevSetGraphics = gc;
        }





}
