package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.event.Chart3dDataEvent;
import com.klg.jclass.chart3d.event.Chart3dDataListener;
import com.klg.jclass.chart3d.event.Chart3dDataManager;
import com.klg.jclass.chart3d.event.Chart3dGridDataEvent;
import com.klg.jclass.chart3d.event.Chart3dPointDataEvent;
import com.klg.jclass.chart3d.resources.LocaleBundle;
import com.klg.jclass.util.JCName;
import com.klg.jclass.util.io.OutputDataProperties;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;
import javax.vecmath.Vector2d;

/**
 * JClass Chart3dDataView: a basic class to connect a 3D chart to the data,
 * and a method to draw the data.
 *
 * @see javax.vecmath.Point3d
 *
 */
public class Chart3dDataView extends TrackChange implements Chart3dDataListener, JCName
{
    static final long serialVersionUID = -5542417106751358122L;

    ///////////////////////////////////////////////////////////////////
    // Class variables and constants
    ///////////////////////////////////////////////////////////////////

    public static final int MESHED = 0x0001;    /* indicates property */
    public static final int SHADED = 0x0002;    /* indicates property */
    public static final int ZONED = 0x0004;     /* indicates property */
    public static final int CONTOURED = 0x0008; /* indicates property */

    ///////////////////////////////////////////////////////////////////
    // Instance variables
    ///////////////////////////////////////////////////////////////////

    protected JCChart3d chart3d = null;                                     // Parent chart

    protected Chart3dDataModel elevationDataSource = null;                  // Source data

    protected Chart3dData elevationData = new Chart3dGridData(this, null);  // Data array containing elevation data

    protected OutputDataProperties elevationDataOutputDataProperties = null;  // Save output properties of elevationDataSource

    protected Chart3dGridDataModel zoneDataSource = null;                   // Zone data source

    protected Chart3dGridData zoneData = new Chart3dGridData(this, null);   // Data array containing zone data

    protected OutputDataProperties zoneDataOutputDataProperties = null;       // Save output properties of zoneDataSource

    protected int chartType = 0;                                            // Type of chart being drawn
    protected JCElevation elevation = null;                                 // Elevation property
    protected JCContour contour = null;                                     // Contour property

    protected String name = null;                                           // Name of this dataset for the legend

    protected java.util.List<JCGridColor> gridColors = null;                // Colors for certain grid points.       

    protected Draw draw = null;
    protected Mapping mapping = null;
    protected Chart3dDataHandler dataHandler = null;

    protected boolean dataDrawn = false;                                    // Is this data to be drawn?
    protected int drawCode = 0;                                             // Set of properties to be drawn (i.e. meshed, shaded, etc.)
    protected boolean defaultsCalculated = false;
    protected int dataViewId = -1;

    protected boolean batched = false;

    protected double radiusOfInfluence = 1.e-6;   // Radius of influence for editing the data with the mouse
    protected double mouseEditScaleFactor = .01;   // This value is used to scale the data changes made by the mouse
                                                   // drag.


    ///////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////

    public Chart3dDataView() {
    }

    /**
     * Sets the parent Chart3d
     */
    public Chart3dDataView(JCChart3d c, int id) {
        chart3d = c;
        dataViewId = id;
    }
    
    public Chart3dDataView(JCChart3d c, int id, int chartType) {
        chart3d = c;
        dataViewId = id;

        // Only chart types 0 to 2 are accepted.
        if (chartType < 0 || chartType >= 3) {
            throw new IllegalArgumentException(LocaleBundle.string("Invalid value.  It must be one of JCChart3d.SURFACE, JCChart3d.BAR, or JCChart3d.SCATTER."));
        }
        this.chartType = chartType;
    }

    ///////////////////////////////////////////////////////////////////
    // Access methods - getters and setters
    ///////////////////////////////////////////////////////////////////

    // Chart3d
    public JCChart3d getChart3d() { return chart3d; }

    /*
     * Sets the Chart3d to be propagated to this Chart3dDataView
     */
    public void setChart3d(JCChart3d chart3d) {
        if (this.chart3d == chart3d) {
            return;
        }
        this.chart3d = chart3d;
        setChanged(true, 290);
    }


    /**
     * Gets the data being charted
     */
    public Chart3dDataModel getElevationDataSource() { return elevationDataSource; }

    /**
     * Sets the data to be used by this data view.
     *
     * For the sub-classes of Chart3dDataModel which are also descendants of 
     * Chart3dGridDataModel, they are automatically wrapped in a 
     * Chart3dGridData.
     *
     * For the sub-classes of Chart3dDataModel which are also descendants of 
     * Chart3dPointDataModel, they are automatically wrapped in a 
     * Chart3dPointData.
     *
     * @see Chart3dGridData
     * @see Chart3dPointData
     * @param elevationDataSource   The model providing the data
     */
    public void setElevationDataSource(Chart3dDataModel elevationDataSource) {
        // Detaches from the old source before replacing it, so events from a discarded model can
        // no longer reach this view.
        if (this.elevationDataSource instanceof Chart3dDataManager) {
            ((Chart3dDataManager)(this.elevationDataSource)).removeChart3dDataListener(this);
        }

        boolean isOldBatched = isBatched();
        // Batching suppresses propagation while the data wrapper is swapped. Restoring the
        // previous state afterwards flushes the pending change only if the caller was not already
        // batching.
        setBatched(true);
        this.elevationDataSource = elevationDataSource;
        if (elevationDataSource == null) {
            elevationData = new Chart3dGridData(this, null);
        } else {
            if (elevationDataSource instanceof Chart3dGridDataModel) {
                Chart3dGridDataModel model = (Chart3dGridDataModel)elevationDataSource;

                // The existing wrapper is reused only if it is already a grid wrapper. A point
                // wrapper is replaced, so a switch between grid and point models always produces a
                // wrapper of the matching kind.
                if (elevationData != null && !(elevationData instanceof Chart3dPointData)) {
                    ((Chart3dGridData)elevationData).setDataSource(model);
                } else {
                    elevationData = new Chart3dGridData(this, model);
                }
            } else if (elevationDataSource instanceof Chart3dPointDataModel) {
                Chart3dPointDataModel model = (Chart3dPointDataModel)elevationDataSource;

                if (elevationData != null && !(elevationData instanceof Chart3dGridData)) {
                    ((Chart3dPointData)elevationData).setDataSource(model);
                } else {
                    elevationData = new Chart3dPointData(this, model);
                }
            } else {
                throw new IllegalArgumentException(LocaleBundle.string("Invalid value for elevationDataSource in Chart3dDataView. Unrecognized data model."));
            }

            if (elevationDataSource instanceof Chart3dDataManager) {
                ((Chart3dDataManager)(this.elevationDataSource)).addChart3dDataListener(this);
            }
        }

        // Records the change without propagating it. The setBatched call that follows triggers the
        // propagation when batching was off.
        setChanged(true, 290, false);
        setBatched(isOldBatched);
    }

    /**
     * Gets the ChartData
     */
    public Chart3dData getElevationData() { return elevationData; }

    /**
     * Gets the elevationDataOutputDataProperties
     */
    public OutputDataProperties getElevationDataOutputDataProperties() {
        return elevationDataOutputDataProperties;
    }

    /**
     * Sets the elevationDataOutputDataProperties
     * @param elevationDataOutputDataProperties
     */
    public void setElevationDataOutputDataProperties(OutputDataProperties elevationDataOutputDataProperties) {
        this.elevationDataOutputDataProperties = elevationDataOutputDataProperties;
    }

    /**
     * Gets the data being charted
     */
    public Chart3dGridDataModel getZoneDataSource() { return zoneDataSource; }

    /**
     * Sets the zone data model
     * @param zoneDataSource  The model providing the data
     */
    public void setZoneDataSource(Chart3dGridDataModel zoneDataSource) { 
        if (this.zoneDataSource instanceof Chart3dDataManager) {
            ((Chart3dDataManager)(this.zoneDataSource)).removeChart3dDataListener(this);
        }

        boolean isOldBatched = isBatched();
        setBatched(true);
        this.zoneDataSource = zoneDataSource;
        if (zoneDataSource == null) {
            zoneData = new Chart3dGridData(this, null);
        } else {
            if (zoneData == null) {
                zoneData = new Chart3dGridData(this, zoneDataSource);
            } else {
                zoneData.setDataSource(zoneDataSource);
            }

            if (zoneDataSource instanceof Chart3dDataManager) {
                ((Chart3dDataManager)(this.zoneDataSource)).addChart3dDataListener(this);
            }
        }

        setChanged(true, 290, 
                   false);
        setBatched(isOldBatched);
    }

    /**
     * Gets the ChartData
     */
    public Chart3dGridData getZoneData() { return zoneData; }

    /**
     * Gets the zoneDataOutputDataProperties
     */
    public OutputDataProperties getZoneDataOutputDataProperties() {
        return zoneDataOutputDataProperties;
    }

    /**
     * Sets the zoneDataOutputDataProperties
     * @param zoneDataOutputDataProperties
     */
    public void setZoneDataOutputDataProperties(OutputDataProperties zoneDataOutputDataProperties) {
        this.zoneDataOutputDataProperties = zoneDataOutputDataProperties;
    }

    /**
     * @return true if this data needs to be drawn (i.e. is shaded, meshed, etc.)
     */
    public boolean isDataDrawn() { return dataDrawn; }

    /**
     * @return an int whose bits represent properties of the chart to be drawn (i.e. meshed, shaded, etc.)
     * @see #drawCode
     */
    public int getDrawCode() { return drawCode; }

    /**
     * @return the identifier for this view of data.
     */
    public int getDataViewId() { return dataViewId; }

    /**
     * Sets the data view id
     */
    public void setDataViewId(int dataViewId) { 
        if (this.dataViewId == dataViewId) {
            return;
        }
        
        this.dataViewId = dataViewId;
        
        setChanged(true, 33);
    }

    /**
     * Gets the chart type for the current view
     */
    public int getChartType() {
        return chartType;
    }

    /**
     * sets the chart type
     * Possible values are JCChart3d.SURFACE, JCChart3d.BAR, or JCChart3d.SCATTER
     * @param chartType  The chart type for this view
     */
    public void setChartType(int chartType) {
        if (this.chartType == chartType) {
            return;
        }

        if (chartType < 0 || chartType >= 3) {
            throw new IllegalArgumentException(LocaleBundle.string("Invalid value.  It must be one of JCChart3d.SURFACE, JCChart3d.BAR, or JCChart3d.SCATTER."));
        }

        this.chartType = chartType;

        // Set change
        setChanged(true, 34);
    }

    /**
     * Gets name of the data view
     */
    public String getName() { return name; }

    /**
     * Sets name of the data view
     */
    public void setName(String name) { 
        // Null-safe comparison, so that setting the same name twice, or null twice, causes no
        // change notification.
        if (this.name == null) {
            if (name == null) {
                return;
            }
        } else if (this.name.equals(name)) {
            return;
        }

        this.name = name;

        setChanged(true, 32);
    }

    /**
     * Gets the colors that override the rendered colors for certain grid points.
     */
    public java.util.List<JCGridColor> getGridColors() {
        return gridColors;
    }

    /**
     * Sets the colors that override the rendered colors for certain grid points.
     * @param gridColors  The list of colors
     */
    public void setGridColors(java.util.List<JCGridColor> gridColors) {
        this.gridColors = gridColors;
        filterGridColors();

        setChanged(true, 1);
    }

    /**
     * Finds the JCGridColor corresponding to the given point.
     */
    public JCGridColor findGridColor(int x_index, int y_index) {
        if (gridColors == null || gridColors.size() == 0) {
            return null;
        }

        JCGridColor gc = null;
        for (int i = gridColors.size() - 1; i >= 0; i--) {
            gc = gridColors.get(i);
            int mx = gc.dataIndex.getX();
            int my = gc.dataIndex.getY();

            // -100 matches any index
            if (!(mx != -100 && mx != x_index) && 
                 (my == -100 || my == y_index)) {
                break;
            }

            // Resets gc so that a scan with no match returns null rather than the last entry it
            // examined.
            gc = null;
        }

        return gc;
    }

    /**
     * Removes the given JCGridColor.
     */
    protected boolean removeGridColor(int x_index, int y_index, int limit, boolean setChanged) {
        if (gridColors == null || gridColors.size() == 0) {
            return false;
        }

        // Only the first limit entries are searched. filterGridColors relies on this to look for
        // duplicates strictly before position i.
        for (int i = Math.min(limit, gridColors.size()) - 1; i >= 0; i--) {
            JCGridColor gc = (JCGridColor) gridColors.get(i);
            JCData3dGridIndex dataIndex = gc.getDataIndex();

            if (dataIndex.getX() == x_index && dataIndex.getY() == y_index) {
                gridColors.remove(i);

                if (setChanged) {
                    setChanged(true, 1);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Removes the given JCGridColor.
     */
    public boolean removeGridColor(int x_index, int y_index) {
        return gridColors != null && removeGridColor(x_index, y_index, gridColors.size(), true);
    }

    /**
     * Adds the given JCGridColor.
     */
    public void addGridColor(int x_index, int y_index, Color color) {
        addGridColor(new JCGridColor(x_index, y_index, color));
    }

    /**
     * Adds the given JCGridColor.
     */
    public void addGridColor(JCGridColor gridColor) {
        if (gridColor == null) {
            return;
        }

        int x_index = gridColor.getX();
        int y_index = gridColor.getY();

        if ((x_index < 0 && x_index != -100) || (y_index < 0 && y_index != -100)) {
            throw new IllegalArgumentException(LocaleBundle.string("Invalid x or y index"));
        }

        if (gridColors == null) {
            gridColors = new ArrayList<JCGridColor>();
        }

        // Keeps at most one entry per exact index pair. Wildcard entries (-100) are matched
        // literally here, not as wildcards.
        removeGridColor(gridColor.getX(), gridColor.getY(), gridColors.size(), false);

        // Adding an entry with a null color therefore acts as a removal of any existing color at
        // that index.
        if (gridColor.getColor() != null) {
            gridColors.add(gridColor);
            gridColor.parent = this;
        }

        setChanged(true, 1);
    }

    /**
     * Filter out the redundant gridColors.
     */
    protected void filterGridColors() {
        if (gridColors == null) {
            return;
        }

        int i = 0;
        while (i < gridColors.size()) {
            JCGridColor gc = (JCGridColor) gridColors.get(i);
            JCData3dGridIndex dataIndex = gc.getDataIndex();
            // Entry 0 has nothing before it to duplicate, so only its color is checked.
            if (i == 0) {
                if (gc.getColor() == null) {
                    gridColors.remove(i);
                    continue;
                } else {
                    i++;
                    continue;        // finished checking the 0th element
                }
            }

            // an earlier duplicate was removed, so the current element moved to i - 1
            if (removeGridColor(dataIndex.getX(), dataIndex.getY(), i, false)) {
                if (gc.getColor() == null) {
                    gridColors.remove(--i); // all invalid values have to be removed
                }

                continue;
            }

            int x = gc.getX(); int y = gc.getY();
            if (gc.getColor() == null || (x < 0 && x != -100) || (y < 0 && y != -100)) {
                gridColors.remove(i); // all invalid values have to be removed
                continue;
            }

            i++;
        }

        // Every surviving entry is given this view as its parent, including entries supplied
        // through setGridColors.
        Iterator<JCGridColor> iter = gridColors.iterator();
        while (iter.hasNext()) {
            JCGridColor gridColor = iter.next();
            gridColor.parent = this;
        }
    }

    /**
     * Returns the drawing object.
     */
    public Draw getDraw() {
        return draw;
    }

    /**
     * Returns the elevation property.
     */
    public JCElevation getElevation() { return elevation; }

    /**
     * Sets the elevation property.
     * @param elevation  The elevation property.
     */
    public void setElevation( JCElevation elevation ) {
        if (this.elevation == elevation) {
            return;
        }

        this.elevation = elevation;
        if (this.elevation != null) {
            this.elevation.addParent(this);

            // set change
            setChanged(true, 34);
        } else {
            // A null value is stored before this check throws, so the view is left without an
            // elevation.
            throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
        }
    }

    /**
     * Returns the contour property.
     */
    public JCContour getContour() { return contour; }

    /**
     * Sets the contour property.
     * @param contour  The contour property.
     */
    public void setContour( JCContour contour ) {
        if (this.contour == contour) {
            return;
        }

        this.contour = contour;
        if (this.contour != null) {
            // propagate the dataview to the contour
            this.contour.setDataView(this);
        } else {
            // As with setElevation, the null is assigned before this check throws.
            throw new IllegalArgumentException(LocaleBundle.string("Invalid value. Cannot be null."));
        }
    }

    /**
     * Returns the object that preprocesses the data.
     */
    public Mapping getMapping() {
        return mapping;
    }

    /**
     * Sets the object that preprocesses the data.
     */
    public void setMapping(Mapping m) {
        mapping = m;
    }
    
    /**
     * Returns true if changes are batched.
     */
    @Override
    public boolean isBatched() {
        return batched;
    }

    /**
     * Sets that all changes should be batched and only updated upon the next
     * setBatched(false) call.
     * This is for efficiency when setting many properties on this class.
     * @param batched  To have updates stored up, or normal updating.
     */
    public void setBatched(boolean batched) {
        if (this.batched == batched) {
            return;
        }

        this.batched = batched;

        if (!this.batched) {
            propagateChange();
        }
    }

    ///////////////////////////////////////////////////////////////////
    // Chart3dDataListener implementation
    ///////////////////////////////////////////////////////////////////

    /**
     * Implementation of Chart3dDataListener interface.
     */
    public void chart3dDataChange(Chart3dDataEvent e) {
        if (e == null) {
            return;
        }

        Object o = e.getSource();
        if (o == null) {
            return;
        }

        Chart3dGridData gd = null;
        Chart3dPointData pd = null;
        if (o instanceof Chart3dGridDataModel) {
            Chart3dGridDataModel model = (Chart3dGridDataModel) o;
            // The same model may serve as both elevation and zone source. In that case the
            // elevation handler takes precedence.
            if (model == elevationDataSource && elevationData instanceof Chart3dGridData) {
                gd = (Chart3dGridData)elevationData;
            } else if (model == zoneDataSource) {
                gd = zoneData;
            }
        } else if (o instanceof Chart3dPointDataModel) {
            Chart3dPointDataModel model = (Chart3dPointDataModel) o;
            if (model == elevationDataSource) {
                if (elevationData instanceof Chart3dPointData) {
                    pd = (Chart3dPointData)elevationData;
                }
            }
        }

        Chart3dDataHandler dataHandler = null;
        if (gd != null) {
            // Grid wrappers ignore point events and point wrappers ignore grid events. Events of a
            // mismatched kind are dropped silently.
            if (e instanceof Chart3dPointDataEvent) {
                return;
            }

            dataHandler = gd.getDataHandler();
        }

        if (pd != null) {
            if (e instanceof Chart3dGridDataEvent) {
                return;
            }

            dataHandler = pd.getDataHandler();
        }

        if (dataHandler != null) {
            if (dataHandler.handleEvent((Chart3dDataModel)o, e)) {
                setChanged(true, 290);
                return;
            }
        }
    } // chart3dDataChange

    ///////////////////////////////////////////////////////////////////
    // TrackChange methods
    ///////////////////////////////////////////////////////////////////

    @Override
    public void setChanged(boolean changed, int changedFlag) {
        // Clearing a change replaces the flag set, while marking a change ORs in the new bits.
        // Subparts are then notified and, unless batched, the chart is updated.
        this.changed = changed;
        if (!this.changed) {
            this.changedFlag = changedFlag;
        } else {
            this.changedFlag |= changedFlag;

            // set change appropriate sub classes
            markAsChanged(changedFlag);
            propagateChange();
        }
    }

    private void propagateChange() {
        if (!changed) {
            return;
        }

        if (isBatched()) {
            return;
        }

        // set the change status of the parent's classes.
        if (chart3d != null) {
            if (!chart3d.isBatched()) {
                chart3d.update();
                // After the parent chart has redrawn, the pending flags are cleared. While the
                // parent is batched, the flags stay set until a later propagation.
                setChanged(false, 0);
            }
        }
    } // propagateChange


    private void markAsChanged(int changedFlag) {
        // set change to the 3D view.
        if (chart3d != null && chart3d.getChart3dArea() != null) {
            // Only the low two bits of the flag are forwarded to the chart area.
            chart3d.getChart3dArea().setChanged(true, changedFlag & 3, false); 
        }

        // set change to the contour
        if ((changedFlag & 0x100) > 0 && contour != null) {
            contour.destroyContours();
        }
        
        // set change to the legend.
        int mlChangedFlag = 0;
        // Bit 0x20 takes priority over 0x10, so the legend receives at most one of its two flags.
        if ((changedFlag & 0x20) > 0) {
            mlChangedFlag |= 2;
        } else if ((changedFlag & 0x10) > 0) {
            mlChangedFlag |= 1;
        }

        if (mlChangedFlag != 0 && chart3d != null && chart3d.getLegend() != null) {
            chart3d.getLegend().setChanged(true, mlChangedFlag, false);
        }
    }

    @Override
    public void setChanged(boolean changed, int changedFlag, boolean propagate) {
        // Returns early when the state is unchanged and every requested bit is already set, which
        // avoids repeated notifications.
        if ((this.changed == changed) && ((this.changedFlag & changedFlag) == changedFlag)) {
            return;
        }

        if (propagate) {
            setChanged(changed, changedFlag);
        } else {
            this.changed = changed;
            if (!this.changed) {
                this.changedFlag = changedFlag;
            } else {
                this.changedFlag |= changedFlag;
                markAsChanged(changedFlag);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////
    // Methods to ensure current data
    ///////////////////////////////////////////////////////////////////

    /**
     * Computes the limits of the elevation and zone data.
     */
    public void computeDataLimits() {
        // Limits are not recomputed while an attached source still reports data that is not OK, so
        // the previous limits remain in effect.
        if (elevationDataSource != null && !elevationData.isDataOK()) {
            return;
        }

        if (zoneDataSource != null && !zoneData.isDataOK()) {
            return;
        }

        defaultsCalculated = false;
        if (elevationData instanceof Chart3dPointData) {
            ((Chart3dPointData)elevationData).calcLimits();
        } else {
            ((Chart3dGridData)elevationData).calcLimits(zoneData);
        }
    }

    ///////////////////////////////////////////////////////////////////
    // Calculation and validation methods
    ///////////////////////////////////////////////////////////////////

    /**
     * Called by calcDefaults().
     * Determines if data needs to be drawn based on chart depth and elevation properties.
     */
    protected void computeDataDrawn() {

        // Requires elevation to be non-null, and chart3d must be set for the projection check
        // below.
        drawCode = 0;

        // If elevation is meshed, then it has to be drawn
        if (elevation.isMeshed()) {  
            drawCode |= MESHED;
        }

        // If elevation is shaded, then it has to be drawn
        if (elevation.isShaded()) {
            drawCode |= SHADED;
        }

        if (contour != null) {
            // If zoned, then it has to be drawn
            if (contour.isZoned()) {
                drawCode |= ZONED;
            }

            // if contoured
            if (contour.isContoured()) {
                drawCode |= CONTOURED;
            }
        }

        // set "dataDrawn"
        if (this.chart3d.isProjection()) {
            // In projection mode only zones and contours are visible, so meshing or shading alone
            // does not count. The check drawCode >= ZONED is true whenever either the ZONED or the
            // CONTOURED bit is set.
            dataDrawn = drawCode >= ZONED;
        } else {
            dataDrawn = drawCode != 0;
        }

        // Cannot draw chart type 0 for grids with at most one row or column
        boolean isGrid = this.elevationData instanceof Chart3dGridData;
        if (isGrid) {
            Chart3dGridData gridData = (Chart3dGridData) this.elevationData;
            if (chartType == 0) {
                if (gridData.numX <= 1 || gridData.numY <= 1) {
                    dataDrawn = false;
                }
            }
        }

        // Point data is only drawn for chart type 2.

        dataDrawn = dataDrawn && (chartType == 2 || 
                                  isGrid);
    }


    /**
     * Calculates important defaults for this class as well as those in variety of
     * internal classes.
     */
    public void calcDefaults() {
        computeDataLimits();
        computeDataDrawn();

        if (elevationData.isDataOK() && 
            isDataDrawn() && 
            elevationData instanceof Chart3dGridData) {

            // Requires a non-null contour whenever grid data is drawn.
            contour.getContourLevels().calcLevels();
        }
    }
    
    /**
     * Creates a DrawGrid or a DrawPoint object.
     */
    public void createDraw() {
        boolean isGrid = elevationData instanceof Chart3dGridData;

        if (draw == null) {
            if (isGrid) {
                draw = new DrawGrid(this);
            } else {
                draw = new DrawPoint(this);
            }
        } else {
            // Data type has changed to grid.
            if (isGrid) {
                if (draw instanceof DrawPoint) {
                    draw = new DrawGrid(this);
                }
            } else {
                // Data type has changed to point.
                if (draw instanceof DrawGrid) {
                    draw = new DrawPoint(this);
                }
            }
        }
        
        // Set the mapping object.
        if (draw.getMapping() == null || draw.getMapping().getData() != elevationData) { 
        
            // No mapping object.  User didn't set one, so forget it.
            if (mapping == null) {
                return;
            } else {
                draw.setMapping(mapping.createMapping(elevationData));           
            }
        }
    }

    ///////////////////////////////////////////////////////////////////
    // Preparing for the drawing
    ///////////////////////////////////////////////////////////////////

    protected void doPreprocessing() {
        // If the data is not to be drawn, then forget it
        if (!isDataDrawn()) {
            return;
        }

        createDraw();

        if (!chart3d.isProjection()) {
            chart3d.getChart3dArea().getTransform().calcProcessingOrder();

            if (elevationData instanceof Chart3dGridData) {

                // This calculates midpoints, etc. of each grid region
                ((DrawGrid)draw).getGridRegion().calcRegions();
            }
        }

        // For chart type 0 that is only contoured, no need to compute points
        if (chartType != 0 || drawCode != CONTOURED) {
            // This loop calculates the Z values at the points, if needed.
            elevationData.precomputePoints();
        }

        // Precompute contours if they are contoured or zoned, and chart type is not 2
        if (chartType != 2 && drawCode >= ZONED) {
            contour.precompContours();
        }
    }

    ///////////////////////////////////////////////////////////////////
    // Top level drawing methods
    ///////////////////////////////////////////////////////////////////

    /**
     * Draws this elevational data.
     */
    protected void drawGraph(Graphics g) {
        boolean floorBackfacing = false;
        boolean ceilingBackfacing = false;

        JCChart3dArea chart3dArea = getChart3d().getChart3dArea();
        Anno anno = chart3dArea.getAnno();
        Cube cube = chart3dArea.getCube();
        JCPlotCube plotCube = chart3dArea.getPlotCube();

        boolean isGrid = elevationData instanceof Chart3dGridData;

        // projection mode
        if (chart3d.isProjection()) {
            // Returns early unless at least one of the elevation or zone data sets is usable.
            if (!isDataDrawn() || (!elevationData.isDataOK() && !zoneData.isDataOK())) {
                return;
            }

            // preprocessing
            doPreprocessing();

            // draw the projection map
            plotCube.drawBoundingBox(g, true);

            // Grid data in chart types other than 2 is drawn as zones and contours, while point
            // data and type 2 data are drawn as points.
            boolean drawPoints = !(isGrid && chartType != 2);
            if (!drawPoints) {
               // draw 2d zones and contours
               JCContour cont = this.getContour();
               cont.draw2dZones(g);
               cont.drawContours(g);
            }

            // draw annotation
            anno.draw2dAnno(g);

            // draw grid lines
            plotCube.drawGridLines(g);

            plotCube.drawBoundingBox(g, false);

            if (drawPoints) {
              // draw the data points
              draw.draw2dPoints(g);
            }
             
            return;
        }

        // normal mode - We cannot draw without elevation data
        if (elevationData.isDataOK()) {
            // get floor and ceiling visibilities
            if (chartType == 0 && plotCube.hasProjections()) {
                floorBackfacing = cube.faceBackfacing(4);
                ceilingBackfacing = cube.faceBackfacing(5);
            }

            // prepare data for drawing
            doPreprocessing();

            // time to draw
            anno.draw3dAnno(g);

            plotCube.drawBoundingBox(g, true);

            // Special Grided Surface stuff
            if (chartType == 0 && isGrid) {
                // draw back plane if needed
                if (plotCube.hasFloorProjection() && floorBackfacing) {
                        plotCube.drawProjection(g, true);
                }

                if (plotCube.hasCeilingProjection() && ceilingBackfacing) {
                        plotCube.drawProjection(g, false);
                }
            }
            
            plotCube.drawGridLines(g);

            // draw the data
            if (isDataDrawn()) {
                draw.draw(g);
            }

            // draw other walls
            if (chartType == 0 && isGrid) {
                if (plotCube.hasCeilingProjection() && !ceilingBackfacing) {
                        plotCube.drawProjection(g, false);
                        plotCube.finishEdges( g );
                }

                if (plotCube.hasFloorProjection() && !floorBackfacing) {
                        plotCube.drawProjection(g, true);
                        plotCube.finishEdges( g );
                }
            }
        }
    }

    /**
     * Locates the DataXYZ value of the JCChart3d view plane corresponding to the pixel location
     * passed to link the JCChart3d. Returns a Point3d in the data's coordinates
     * if successful or null if not.
     * @param x  The x coordinate of the pixel location
     * @param y  The y coordinate of the pixel location
     */
    public Point3d map (int x, int y) {
        Rectangle dArea = chart3d.getChart3dArea().getDrawingArea();
        Point origin = chart3d.getChart3dArea().getLocation();

        // Converts component pixels into coordinates relative to the drawing area before mapping.
        x -= dArea.x + origin.x;
        y -= dArea.y + origin.y;

        createDraw();

        // Throws if no mapping has been set, because createDraw leaves the mapping null in that
        // case.
        return draw.getMapping().map(x, y);
    }

    /**
     * Finds the pixel location corrsponding to the DataXYZ value of the JCChart3d
     * view plane passed to link to JCChart3d. Takes as input a Point3d in the
     * data's coordinates value.
     * @param coord  The DataXYZ value in the data coordinates
     */
    public Point unmap (Point3d coord) {
        Rectangle dArea = chart3d.getChart3dArea().getDrawingArea();
        Point origin = chart3d.getChart3dArea().getLocation();

        createDraw();

        Point point = draw.getMapping().unmap(coord);
        if (point != null) {
            point.x += dArea.x + origin.x;
            point.y += dArea.y + origin.y;
        }

        return point;
    }

    /**
     * Mapping between chart coordinates and data coordinates.
     */
    public Point3d coordToDataCoord (int x, int y) { return map(x, y); }
    
    /**
     * Returns the chart coordinates corresponding to a data coordinate.
     */
    public Point dataCoordToCoord (Point3d p) { return unmap(p); }

    /**
     * Returns the chart coordinates corresponding to the JCData3dIndex.
     */
    public Point dataIndexToCoord (JCData3dIndex i) { return chart3d.unpick(this, i); }
    
    /**
     * Returns the JCData3dIndex corresponding to
     * the chart coordinates.
     */
    public JCData3dIndex coordToDataIndex (int x, int y) {

        Point origin = chart3d.getChart3dArea().getLocation();
        return chart3d.getChart3dArea().pick(new Point(x - origin.x, y - origin.y), this);
    }

    /**
     * Computes the new z value when performing a drag operation on the data.
     * @param data  Chart3dData being changed
     * @param index  Index of the point being changed
     * @param x Mouse location in view coordinates
     * @param y Mouse location in view coordinates
     *
     * @return double    New z value for the index
     */
    public double dragZValue (Chart3dData data, JCData3dIndex index, int x, int y) {
        if (data == null || !data.isDataOK() || index == null) {
            throw new IllegalArgumentException(LocaleBundle.string("Bad data or index"));
        }
        
        // Verify that index is of correct class for data
        boolean isGrid = data instanceof Chart3dGridData;
        if (isGrid) {
            if (!(index instanceof JCData3dGridIndex)) {
                throw new IllegalArgumentException(LocaleBundle.string("Data and index do not match"));
            }
        } else {
            if (index instanceof JCData3dGridIndex) {
                throw new IllegalArgumentException(LocaleBundle.string("Data and index do not match"));
            }
        }

        // Find the position of the Chart3dArea
        Point origin = chart3d.getChart3dArea().getLocation();

        // Normalize x and y according to origin of Chart3dArea
        x -= origin.x; y -= origin.y;

        double oldX = 0.0, oldY = 0.0, oldZ = 0.0;

        if (isGrid) {
            
            // Data is gridded
            JCData3dGridIndex di = (JCData3dGridIndex) index;
            Chart3dGridData gd = (Chart3dGridData)data;
            int xIndex = di.getX();
            int yIndex = di.getY();
            if (xIndex < 0 || xIndex >= gd.getNumX() || yIndex < 0 || yIndex >= gd.getNumY()) {
                throw new IllegalArgumentException(LocaleBundle.string("Invalid x or y index"));
            }

            oldX = gd.getX(xIndex);
            oldY = gd.getY(yIndex);
            oldZ = gd.getZValue(xIndex, yIndex);
                
        } else {
                
            // Data is point
            Chart3dPointData pd = (Chart3dPointData)data;
            JCData3dPointIndex ppi = (JCData3dPointIndex) index;
            int seriesIndex = ppi.getSeries();
            int pointIndex = ppi.getPoint();

            if (seriesIndex < 0 || seriesIndex >= pd.getNumSeries() || pointIndex < 0 || pointIndex >= pd.getSeries(seriesIndex).getNumPoints()) {
                throw new IllegalArgumentException(LocaleBundle.string("Bad series or point value."));
            }

            Point3d pp3d = pd.getSeries(seriesIndex).getPoint(pointIndex);
            oldX = pp3d.x;
            oldY = pp3d.y;
            oldZ = pp3d.z;
        }

        // If current value is a hole value, don't change it.
        if (oldZ == data.getHoleValue()) {
            // Hole values mark missing data, so dragging must not turn a hole into a real value.
            return oldZ;
        }

        JCChart3dArea chart3dArea = data.getDataView().getChart3d().getChart3dArea();
        JCAxis axis = chart3dArea.getAxis(3);
        Transform transform = chart3dArea.getTransform();

        // Calculate the minimum z location in view coordinates
        Point4d pt = new Point4d(oldX, oldY, axis.getMin(), 1.0);
        Transform.transformPoint(transform.getView(), pt);

        Point dragLow1, dragHigh1;
        dragLow1 = new Point((int)Math.round(pt.x), (int)Math.round(pt.y));

        // Calculate the maximum z location in view coordinates
        pt.set(oldX, oldY, axis.getMax(), 1.0);
        Transform.transformPoint(transform.getView(), pt);

        dragHigh1 = new Point((int)Math.round(pt.x), (int)Math.round(pt.y));
        
        Point p1 = new Point(x, y);

        //***********************************
        // Find the projection of the mouse point onto the line x,y,z.min->x,y,z.max
        //***********************************

        // Find the vector from x,y,z.min to x,y,z.max (view coordinates)
        Vector2d axisVector = new Vector2d(dragHigh1.x - dragLow1.x, dragHigh1.y - dragLow1.y);

        // Find the vector from x,y,z.min to the mouse
        Vector2d mouseVector = new Vector2d(p1.x - dragLow1.x, p1.y - dragLow1.y);

        // Find the proportion of the axisVector that is the projection of the mouseVector.
        double pu = axisVector.dot(mouseVector);
        double at2 = axisVector.x * axisVector.x + axisVector.y * axisVector.y;
        // Guards against a zero-length axis on screen, which happens when the z axis points
        // straight at the viewer. The tolerance test treats a squared length too small to change
        // 1.0 as zero, so the division on the next line can never blow up.
        if (1.0 + at2 == 1.0) return oldZ;
        pu /= at2;

        //***********************************************
        // Find the point on the z axis with an x and y that's closest
        // to the indicated mouse point.
        //***********************************************
        double zTest[] = new double[2];
        // This is the screen point on the projected z axis closest to the mouse. For example, an
        // axis from (0,0) to (0,100) with the mouse at (7,40) gives pu = 0.4 and zTest = (0,40).
        zTest[0] = axisVector.x * pu + dragLow1.x;
        zTest[1] = axisVector.y * pu + dragLow1.y;

        //***********************************************
        // Find the value of the z ordinate for the point
        // on the z axis with an x and y nearest the mouse
        // point.
        //***********************************************

        // Pick the row of the view matrix whose z coefficient has the
        // largest magnitude, for a more robust solution.
        Matrix4d view = transform.getView();
        int k = -1;
        double max = 0.0;
        for (int zi = 0; zi < 2; zi++) {
            // Scores each of the first two view-matrix rows by how strongly the row's z column
            // survives the perspective divide at the target screen coordinate. The row with the
            // largest magnitude becomes the divisor, so a near-zero coefficient is never used when
            // the other row is usable.
            double u = Math.abs(zTest[zi] * view.m32 - view.getElement(zi, 2));
            if (max < u) {
                max = u;
                k = zi;
            }
        }

        //***********************************
        // Calculate the new z
        //***********************************

        if (k >= 0 && (1.0 + max) != 1.0) {

            double u = zTest[k];
            double A = u * view.m30 - view.getElement(k, 0);
            double B = u * view.m31 - view.getElement(k, 1);
            double U = u * view.m32 - view.getElement(k, 2);
            double C = u * view.m33 - view.getElement(k, 3);

            // From (A*x + B*y + U*z + C) = 0, which is the row's screen equation multiplied out by
            // the homogeneous w. For example, A=1, B=0, C=-4, U=2 at x=0 gives z = 2.
            return -(A * oldX + B * oldY + C) / U;
        } else {
            return oldZ;
        }
    }

    /**
     * Calculates the bilinear interpolation at a dataPoint.
     * @param data  A data source
     * @param xTarget  X location in data coordinates
     * @param yTarget  Y location in data coordinates
     */
    public double gridValue(Chart3dGridData data, double xTarget, double yTarget) {
        // Only apply this to griddeddata

        if (data == null || !data.isDataOK()) {
            throw new IllegalArgumentException(LocaleBundle.string("Bad data or index"));
        }

        int xMaxIndex = data.getNumX();
        int yMaxIndex = data.getNumY();
        double fillValue = data.getHoleValue();

        // Targets outside the grid extent return the hole value rather than extrapolating.
        if (xTarget < data.getX(0) || xTarget > data.getX(xMaxIndex -1) ||
            yTarget < data.getY(0) || yTarget > data.getY(yMaxIndex - 1)) {
             
            return fillValue; 
        }

        // getPointIndex is taken to return the cell holding the target. The decrement below only
        // handles an index that lands on the last point.
        int xIndex = data.getPointIndex(xTarget, data.getXGrid(), xMaxIndex);
        int yIndex = data.getPointIndex(yTarget, data.getYGrid(), yMaxIndex);
        
        // if at the last point or two
        if (xIndex + 1 == xMaxIndex) {
            xIndex--;
        }
        if (yIndex + 1 == yMaxIndex) {
            yIndex--;
        }

        // Billinearly interpolate inside facet

        if (JCChart3dUtil.holeInFacet(data, xIndex, yIndex)) {
            return fillValue;
        }
        
        return JCChart3dUtil.biLinearInterp(data, xIndex, yIndex, xTarget, yTarget);
    }

    /**
     * Sets the radius of influence used for mouse editing.
     * @param radius  The radius of influence.
     */
    public void setRadiusOfInfluence(double radius) {
        this.radiusOfInfluence = radius;
    }

    /**
     * Gets the current radius of influence
     */
    public double getRadiusOfInfluence() {
        return radiusOfInfluence;
    }

    /**
     * Sets the mouse scale factor for the mouse drag action.
     * @param fract  The scale factor.
     */
    public void setMouseEditScaleFactor(double fract) {
        mouseEditScaleFactor = fract;
    }

    /**
     * Gets the mouseDrag scale factor for dragging the data.
     */
    public double getMouseEditScaleFactor() {
        return mouseEditScaleFactor;
    }
}
