/*
 * Holds a rectangular grid of z values over x and y coordinate arrays and works out from them how
 * many points are usable and whether the data is valid. Every setter of the grid or z arrays calls
 * processData, which sets numX and numY, sets dataOK and recomputes the minimum steps. calcLimits
 * pushes the grid extents onto axes 1 and 2, gives a matching second grid the same index window
 * and computes the z limits. It then hands off to the contour levels. precomputePoints,
 * calcAnnoLimits and computeZLimits read the index window held in gridLimits, and calcLimits
 * refreshes that window through assignGridValues. getGridIndex maps a cursor or world coordinate
 * back to an index inside that window.
 */
package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;

import java.awt.Color;
import java.util.ArrayList;

import javax.vecmath.Matrix4d;

/**
 * z is indexed as zValues[xIndex][yIndex]. Loops are bounded by numX and numY, not by the raw
 * array lengths.
 */
public class Chart3dGridData extends Chart3dData {
  protected double[]   xGrid          = null; // Independent variable (x-axis)
  protected double[]   yGrid          = null; // Independent variable (y-axis)
  protected double[][] zValues        = null; // zValues[xIndex][yIndex]
  /**
   * Usable point counts, computed by processData. They can be smaller than the grid array lengths
   * when the z rows are shorter, and both are 0 while zValues is null.
   */
  protected int        numX           = 0;
  protected int        numY           = 0;

  protected JCChart3dStyle chartStyle = null;

  protected String[]                xLabels            = null;
  protected String[]                yLabels            = null;
  protected ArrayList<? extends Object> xLabelsArrayList   = null;
  protected ArrayList<? extends Object> yLabelsArrayList   = null;

  // transient variables for drawing
  protected GridLimits         gridLimits              = new GridLimits(this, false);
  /**
   * Smallest gap between neighbouring grid values, refreshed by processData. calcAnnoLimits adds
   * half of it to the padding when that axis's bar format is 1.
   */
  protected double             minXStep                = 0;
  protected double             minYStep                = 0;

  //---------------------------------------------------------------------
  // Constructors
  //
  public Chart3dGridData() {
    dataHandler = new Chart3dGridDataHandler(this);
    chartStyle = new JCChart3dStyle(new JCLineStyle(1, Color.blue, 1),
                                    new JCSymbolStyle(JCSymbolStyle.getDefaultShape(null),
                                                      Color.orange, 6));
    // With no arrays set yet, this leaves numX and numY at 0 and dataOK false.
    processData();
  }

  public Chart3dGridData(Chart3dDataView view, Chart3dGridDataModel model) {
    super(view);
    dataHandler = new Chart3dGridDataHandler(this);
    chartStyle = new JCChart3dStyle(new JCLineStyle(1, Color.blue, 1),
                                    new JCSymbolStyle(JCSymbolStyle.getDefaultShape(null),
                                                      Color.orange, 6));
    // The style is parented to the view passed in; the no-argument constructor does no parenting.
    chartStyle.addParent(view);
    // dataHandler must be created first, because setDataSource returns without loading anything
    // while it is null.
    setDataSource(model);
  }

  //---------------------------------------------------------------------
  // Public methods
  //
  public int getNumX() {return numX;}
  public int getNumY() {return numY;}

  /**
   * Returns Double.MAX_VALUE instead of throwing when the grid is null or xidx is past its end.
   * The same value also serves as the unset hole value and as empty z limits.
   */
  public double getX(int xidx) {
    if(xGrid != null && xidx < xGrid.length) {
      return xGrid[xidx];
    } else {
      return Double.MAX_VALUE;
    }
  }

  public double getY(int yidx) {
    if(yGrid != null && yidx < yGrid.length) {
      return yGrid[yidx];
    } else {
      return Double.MAX_VALUE;
    }
  }

  public double[] getXGrid () { return xGrid; }
  /**
   * Replacing the array re-runs processData, so the counts, validity and step sizes follow the new
   * array.
   */
  protected void setXGrid(double[] xGrid) {
    this.xGrid = xGrid;
    processData();
  }

  public double[] getYGrid () { return yGrid; }
  protected void setYGrid(double[] yGrid) {
    this.yGrid = yGrid;
    processData();
  }

  /**
   * row is the x index and col the y index. Only a null array or a null row gives
   * Double.MAX_VALUE; other out-of-range indices throw ArrayIndexOutOfBoundsException.
   */
  public double getZValue (int row, int col) {
    if ((zValues != null) && (zValues[row] != null) ) {
      return zValues[row][col];
    }
    return Double.MAX_VALUE;
  }

  public double[][] getZValues () { return zValues; }
  protected void setZValues (double[][] values) {
    zValues = values;
    processData();
  }

  public String[] getXLabels() { return xLabels; }
  public void setXLabels(String[] labels) {
    this.xLabels = labels;
    setChanged(true,2); // tells Chart3d manager to repaint
  }

  public ArrayList<? extends Object> getXLabelsArrayList() {
    return xLabelsArrayList;
  }

  public void setXLabelsArrayList(ArrayList<? extends Object> labels) {
    this.xLabelsArrayList = labels;
    setChanged(true,2); // tells Chart3d manager to repaint
  }

  //---------------------------------------------------------------------
  public String[] getYLabels() { return yLabels; }
  public void setYLabels(String[] labels) {
    this.yLabels = labels;
    setChanged(true,2); // tells Chart3d manager to repaint
  }

  public ArrayList<? extends Object> getYLabelsArrayList() {
    return yLabelsArrayList;
  }

  public void setYLabelsArrayList(ArrayList<? extends Object> labels) {
    this.yLabelsArrayList = labels;
    setChanged(true,2); // tells Chart3d manager to repaint
  }

  //---------------------------------------------------------------------
  public void setChartStyle(JCChart3dStyle style) {
    // Checking for the same instance avoids parenting the style again and sending a needless
    // change notification.
    if(chartStyle == style)
      return;
    this.chartStyle = style;
    if(chartStyle != null)
      chartStyle.addParent(dataView);
    setChanged(true,33); // tells Chart3d manager to repaint
  }

  public JCChart3dStyle getChartStyle() { return chartStyle; }


  //---------------------------------------------------------------------
  // "Protected" methods
  //
  protected void setAllXYZValues(double[] x, double[] y, double[][] z) {
    // All three arrays are assigned before a single processData call, so the counts are never
    // derived from a mix of old and new arrays.
    xGrid = x;
    yGrid = y;
    zValues = z;
    processData();
  }

  protected void setDataSource(Chart3dGridDataModel ds) {
  	dataSource = ds;

    // A null source clears every array, the hole value and the name, which leaves dataOK false.
    if(dataSource == null) {
      xGrid = null;
      yGrid = null;
      zValues = null;
      holeValue = Double.MAX_VALUE;
      name = null;
      processData();
      return;
    }

    if(dataHandler == null)
      return;

    // reset copies the grids, labels, hole value and name through the handler. The label fetch
    // below repeats the label load for labelled models.
    dataHandler.reset(ds);
    if (ds instanceof LabelledChart3dGridDataModel) {
      LabelledChart3dGridDataModel lgds = (LabelledChart3dGridDataModel) ds;
      xLabels = lgds.getXLabels();
      yLabels = lgds.getYLabels();
    }
  }

  //---------------------------------------------------------------------
  public GridLimits getGridLimits()         { return gridLimits;  }
  public double     getMinXStep()           { return minXStep;              }
  public double     getMinYStep()           { return minYStep;              }
  public int        getXClosest(double x)   { return getClosestPoint(x, xGrid, numX);}
  public int        getYClosest(double y)   { return getClosestPoint(y, yGrid, numY);}

  protected void processData() {
    numY = 0;
    numX = 0;
    if(zValues != null) {
      if (xGrid != null)
        numX = xGrid.length;
      if (yGrid != null)
        numY = yGrid.length;
      // Example: xGrid of length 5, yGrid of length 4, and z rows of lengths 4, 6 and 2 give numX
      // = 3 and numY = min(4, 4, 6, 2) = 2.
      numX = Math.min(numX,zValues.length);
      for(int i=0; i<numX; ++i) {
        // Rows at index numX and beyond are not consulted, so they may be shorter or null.
        numY = Math.min(numY,zValues[i].length);
      }
    }
    dataOK = true;
    if (numX < 1 || numY < 1) {
      dataOK = false; // need at least one point in each direction
    }
    // Each axis must strictly increase; neighbours such as 1, 2, 2 mark the data invalid. Each
    // loop stops at the first failure.
    for(int i=1; dataOK && i<numX; ++i) {
      if(xGrid[i-1] >= xGrid[i])
        dataOK = false;
    }
    for(int i=1; dataOK && i<numY; ++i) {
      if(yGrid[i-1] >= yGrid[i])
        dataOK = false;
    }

    minXStep = getMinStep(xGrid, numX);
    minYStep = getMinStep(yGrid, numY);
  }

  /**
  * Tests whether external Chart3dGridData has same x- and y-grid values.
  */
  protected boolean matchData(Chart3dGridData ed) {
    // Both sides must be valid and have equal counts. The values are then compared exactly with
    // !=, with no tolerance.
    if(!dataOK || (ed == null) || !ed.isDataOK()) {
      return false;
    }
  
    // Grid sizes must match
    if ( (numX != ed.getNumX()) || (numY != ed.getNumY()) ) {
    	return false;
    }
  	
    for(int i=0; i<numX; ++i)
      if(xGrid[i] != ed.getX(i))
        return false;
    for(int i=0; i<numY; ++i)
      if(yGrid[i] != ed.getY(i))
        return false;
    return true;
  }

  protected void computeZLimits(Chart3dGridData ed, double min, double max) {
    // Invalid data here, or in a given second grid, sets both limits to Double.MAX_VALUE.
    if(!dataOK || ((ed != null) && !ed.isDataOK())) {
      dataMin = Double.MAX_VALUE;
      dataMax = Double.MAX_VALUE;
      return;
    }

    // Only the gridLimits window is scanned, inclusive at both ends.
    int first = gridLimits.xOffset;
    int last = gridLimits.xLast;
    int startY = gridLimits.yOffset;
    int endY = gridLimits.yLast;
    double zmin = Double.MAX_VALUE;
    double zmax = Double.MAX_VALUE;

    for (int xIdx=first; xIdx<=last; xIdx++) {
      for (int yIdx=startY; yIdx<=endY; yIdx++) {
         // A point counts only if it is not this grid's hole value and, when ed is given, ed's
         // value at the same index is not ed's hole value.
         boolean valid = (zValues[xIdx][yIdx] != getHoleValue());
         if ( valid && ed != null) 
            valid = (ed.zValues[xIdx][yIdx] != ed.getHoleValue());
        
         if (valid) {
           // zmin still at Double.MAX_VALUE means no point has been seen yet, so the first valid
           // value seeds both bounds. After that the else chain widens one side per point.
           if (zmin == Double.MAX_VALUE)
             zmin = zmax = zValues[xIdx][yIdx]; 
           else
           if ( (zValues[xIdx][yIdx]) > zmax ) 
              zmax = zValues[xIdx][yIdx];
           else
           if ( (zValues[xIdx][yIdx]) < zmin )
              zmin = zValues[xIdx][yIdx]; 
         }
      }
    }
  
    // With no valid point, the caller's min and max are used instead, or 0..1 when min is itself
    // Double.MAX_VALUE. Example: all holes with min 2 and max 8 give limits 2..8.
    if (zmin == Double.MAX_VALUE) {
      if (min == Double.MAX_VALUE) {
        zmin = 0;
        zmax = 1;
      } else {
        zmin = min;
        zmax = max;
      }
    }
  
    dataMin = zmin;
    dataMax = zmax;
  }

  protected void calcLimits(Chart3dGridData ed) {
    // Needs a non-null ed; otherwise no axis, window or z limit is updated.
    if(!dataOK || ed == null)
      return;
    // A valid ed whose grid differs is marked invalid before the throw, so later calls skip the
    // match and leave ed's window untouched.
    if(ed.isDataOK() && !matchData(ed)) {
      ed.setDataOK(false);
      throw new IllegalArgumentException(LocaleBundle.string("Elevation data and Zone data do not match!"));
    }

    JCChart3dArea pane = dataView.getChart3d().getChart3dArea();
    JCAxis xax = pane.getAxis(1);
    // With dataOK true, the first and last usable values are the extremes, because processData
    // required a strict increase.
    xax.min.setValue(xGrid[0]);
    xax.max.setValue(xGrid[numX-1]);

    JCAxis yax = pane.getAxis(2);
    yax.min.setValue(yGrid[0]);
    yax.max.setValue(yGrid[numY-1]);

    // Runs before the copy below and before computeZLimits, because both read gridLimits.
    gridLimits.assignGridValues(this);

    if(ed.isDataOK()) {
      GridLimits limits = ed.getGridLimits();
      limits.setXOffset(gridLimits.getXOffset());
      limits.setYOffset(gridLimits.getYOffset());
      limits.setXLast(gridLimits.getXLast());
      limits.setYLast(gridLimits.getYLast());
    }

    JCAxis zax = pane.getAxis(3);

    // Passing null ignores ed's holes here. The z axis's current min and max serve as the fallback
    // when every point is a hole.
    computeZLimits(null,zax.getMin(),zax.getMax());
    checkValidZExtents();
    zax.checkLimits(dataMin, dataMax);

    dataView.getContour().getContourLevels().calcLimits(dataView, this, ed);
  }


  /**
  Used to precompute screen coordinates once for use in several other methods.
  */
  public void precomputePoints() {
    int first, last, startY, endY;

    JCChart3dArea pane = dataView.getChart3d().getChart3dArea();

    boolean recompute = false;
    // The array is reallocated when it is missing or its shape differs from numX by numY. In that
    // case every visited cell gets a new ScreenPoint instead of reusing one.
    if(screenPoints == null || screenPoints.length != numX || screenPoints[0].length != numY) {
      screenPoints = new ScreenPoint[numX][numY];
      recompute = true;
    }

    first= gridLimits.getXOffset();
    last= gridLimits.getXLast();
    startY = gridLimits.getYOffset();
    endY = gridLimits.getYLast();

    // Only the gridLimits window is filled. Cells outside it keep what they held before, or null
    // after a reallocation.
    for (int xIdx=first; xIdx<=last; xIdx++) {
      for (int yIdx=startY; yIdx<=endY; yIdx++) {
        double x_worldPoint = xGrid[xIdx];
        double y_worldPoint = yGrid[yIdx];       
        double z_worldPoint = zValues[xIdx][yIdx];


        ScreenPoint scPt;
        if(recompute) {
          scPt = new ScreenPoint();
        } else {
          scPt = screenPoints[xIdx][yIdx];
          if(scPt == null) {
            scPt = new ScreenPoint();
          } else {
            // A reused point is reset before getScreenPoint writes into it.
            scPt.reset();
          }
        }

        // Hole status is decided by exact equality with the hole value.
        scPt.setHoleValue(z_worldPoint == getHoleValue());
        // Uses the dataMin left by the last computeZLimits call.
        JCChart3dUtil.getScreenPoint(dataView.getChart3d(), x_worldPoint, y_worldPoint,
                                     z_worldPoint, dataMin, scPt);
        screenPoints[xIdx][yIdx] = scPt;
      }
    }
    pane.getSurface().computeMeshFiltering(dataView);
  }

  /**
    Computes limits necessary for annotations (grid, tick labels, et. al.).
    For bar charts these limits include padding around the grid.
   */
  protected void calcAnnoLimits() {
    if (!dataOK)
      return;

    JCChart3dArea pane = dataView.getChart3d().getChart3dArea();
    JCAxis xax = pane.getAxis(1);
    JCAxis yax = pane.getAxis(2);
    JCAxis zax = pane.getAxis(3);

    // Starts from the grid values at the window edges and the z axis's current range.
    double tmpXMin = xGrid[gridLimits.getXOffset()];
    double tmpYMin = yGrid[gridLimits.getYOffset()];
    double tmpXMax = xGrid[gridLimits.getXLast()];
    double tmpYMax = yGrid[gridLimits.getYLast()];
    double tmpZMin = zax.getMin();
    double tmpZMax = zax.getMax();
    // Extra room is added only when the chart is not in projection mode.
    if(!pane.getChart3d().isProjection()) {
      JCBar bar = pane.getBar();
      if(dataView.getChartType() == 1) {
        // For chart type 1, each side gets 5% of the span, plus half the smallest step when that
        // axis's bar format is 1. Example: an x window of 0..10 with minXStep 2 and format 1 gives
        // pad 0.5 + 1 = 1.5, so the range becomes -1.5..11.5.
        double pad = (tmpXMax-tmpXMin)*.05;
        if(bar.getXFormat() == 1) {
          pad += minXStep/2;
        }
        tmpXMin -= pad;
        tmpXMax += pad;
        pad = (tmpYMax-tmpYMin)*.05;
        if(bar.getYFormat() == 1) {
          pad += minYStep/2;
        }
        tmpYMin -= pad;
        tmpYMax += pad;
        // The z range is stretched to include the axis origin.
        tmpZMin = Math.min(tmpZMin, zax.getOrigin());
        tmpZMax = Math.max(tmpZMax, zax.getOrigin());
      } else if(dataView.getChartType() == 2 && pane.getScatter().hasDropLines()) {
        tmpZMin = Math.min(tmpZMin, zax.getOrigin());
        tmpZMax = Math.max(tmpZMax, zax.getOrigin());
      }
    }

    // The results are widened to cover the axis min and max, never narrowed below them.
    tmpXMin = Math.min(xax.getMin(), tmpXMin);
    tmpYMin = Math.min(yax.getMin(), tmpYMin);
    tmpXMax = Math.max(xax.getMax(), tmpXMax);
    tmpYMax = Math.max(yax.getMax(), tmpYMax);

    xax.setAnnoMin(tmpXMin);
    xax.setAnnoMax(tmpXMax);
    xax.setAnnoStep(0);

    yax.setAnnoMin(tmpYMin);
    yax.setAnnoMax(tmpYMax);
    yax.setAnnoStep(0);

    zax.setAnnoMin(tmpZMin);
    zax.setAnnoMax(tmpZMax);
    zax.setAnnoStep(0);
  }


  /**
   Get grid index from cursor coordinate value

   @param coord     cursor coordinate
   @param xAxisType is x-axis
   @param cursorOk  whether coord must be transformed from screen space
   @return grid index
   */
  public int getGridIndex(double coord, boolean xAxisType, boolean cursorOk) {
    int type = dataView.getChartType();
    int max = (xAxisType ? numX : numY);
    double[] grid = (xAxisType ? xGrid : yGrid);
    JCChart3dArea chart3dArea = dataView.getChart3d().getChart3dArea();
    JCBar bar = chart3dArea.getBar();

    // coord is mapped back through the absolute transform's scale and translation. Example: with
    // m00 = 2 and m03 = 10, a cursor value of 30 becomes (30 - 10) / 2 = 10.
    if(cursorOk) {
      Matrix4d absTrans = chart3dArea.getTransform().getAbsolute();
      if(xAxisType) {
        coord = (coord-absTrans.m03)/absTrans.m00;
      } else {
        coord = (coord-absTrans.m13)/absTrans.m11;
      }
    }

    int idx = getPointIndex(coord, grid, max);

    int min = (xAxisType ? gridLimits.getXOffset() : gridLimits.getYOffset());
    int last = (xAxisType ? gridLimits.getXLast() : gridLimits.getYLast());

    int format = (xAxisType ? bar.getXFormat() : bar.getYFormat());


    // Snaps to the nearer of two neighbouring grid values: 2*coord > grid[idx] + grid[idx+1] is
    // the midpoint test. Example: grid values 0 and 4 with coord 3 give 6 > 4, so idx moves up by
    // one.
    if(type == 2 || (type == 1 && format == 1)) {
      // Sending any idx above max-2 to the last point keeps grid[idx+1] from being read out of
      // range.
      if(idx > max-2) {//point is to the right of the last grid value
        idx = max-1;
      } else {//point is between the two grid values or on the next point to the right of the value
        if(coord + coord > grid[idx] + grid[idx+1]) {
          idx++;
        }
      }
      idx = JCChart3dUtil.clamp(idx, min, last);
    } else {
      // For cursor input or chart type 1, the index is capped one below the window end.
      if(cursorOk || type == 1) {
        idx = JCChart3dUtil.clamp(idx, min, last-1);
      } else {
        idx = JCChart3dUtil.clamp(idx, min, last);
      }
    }
    // The returned index is never negative.
    return Math.max(0, idx);
  }
}
