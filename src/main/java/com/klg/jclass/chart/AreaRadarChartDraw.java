/*
 * Builds one filled polygon per series of a radar chart and draws, clips and hit-tests them.
 * recalc reads the axes and data, keeps only the point range shared by all series, and turns each
 * value into a vertex at its spoke angle. draw clips to the radar grid outline and fills and
 * outlines each polygon, and pick maps a mouse point to a data index. When plot data is not
 * cached, draw and the pick methods rebuild one series at a time through recalc(-1, -1, index)
 * and, in draw, drop it after use.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.List;

public class AreaRadarChartDraw extends RadarChartDraw{
  /**
   * Indexed by series position; an entry stays null when its series has no X or Y values or yields
   * no vertices.
   */
  protected AreaPolygon areaPolygon[];
  protected Point firstLast = null;
  protected JCLineStyle outlineStyle = null;

  // Axis: Minmax
  protected MinMax xlim = null;
  protected MinMax ylim = null;

  public AreaRadarChartDraw() {
    super();
  }

  public void recalc() {
    recalc(-1, -1, -1);
  }
  public void recalc(int start, int end) {
    recalc(start, end, -1);
  }
  /**
   * Passing a series index other than -1 keeps the current seriesList and builds only that entry,
   * but still allocates a fresh array, so every other entry is null afterwards.
   */
  public void recalc(int start, int end, int a_series) {
    cachePlotData = dataObject.getBufferPlotData();
    if (a_series == -1) {
      seriesList = dataObject.getSeries();
    }
    if (seriesList == null) {
      return;
    }

    if (dataObject.getXLimits() == null) {
      return;
    }
    if (dataObject.getYLimits() == null) {
      return;
    }
    xlim = new MinMax(dataObject.getXLimits().min, dataObject.getXLimits().max);
    ylim = new MinMax(dataObject.getYLimits().min, dataObject.getYLimits().max);
    // Get the actual data values visible in the
    // current bounding axes values.
    dataObject.getDataBounds(xlim, ylim);

    // Get the hole value for easy access
    holeValue = dataObject.getHoleValue();

    // Get the first/last point info
    firstLast = dataObject.getFirstLast();

    // Get the axis info
    xaxis = dataObject.getXAxis();
    yaxis = dataObject.getYAxis();
    boolean logarithmic = yaxis.isLogarithmic();

    // caching off and not recalculating a single series: only allocate the array
    if (!cachePlotData && a_series == -1) {
      if (areaPolygon == null) {
        areaPolygon = new AreaPolygon[seriesList.size()];
      }
      return;
    }

    //--------------------------------------------------------
    //
    //  Create the area polygons
    //
    areaPolygon = new AreaPolygon[seriesList.size()];
    int startSeries = (a_series == -1) ? 0 : a_series;
    int endSeries = (a_series == -1) ? seriesList.size() : a_series+1;
    // The maximum of the series first points and the minimum of their last points give the shared
    // range: first points 0 and 2 with last points 9 and 7 give the range 2 to 7.
    firstPoint = getFirstPoint(seriesList, 0, seriesList.size());
    lastPoint = getLastPoint(seriesList, 0, seriesList.size());
 
    for (int ind = startSeries; ind < endSeries; ++ind) {
      ChartDataViewSeries cdvs = seriesList.get(ind);
      if (cdvs.maxXIndex() == 0 || cdvs.maxYIndex() == 0) {
        continue;
      }
      // Number of spokes in the shared range: 7 - 2 + 1 = 6 for the example above.
      int numPolarData = (lastPoint-firstPoint+1);
      areaPolygon[ind] = new AreaPolygon();
      areaPolygon[ind].series = ind;

      double yval[] = getYVals(cdvs);
      double origAngle = 0.0;
      double origValue = 0.0;
      boolean startingAngle;
      origAngle = JCChartUtil.getRadarAngle(2, numPolarData, 0, xaxis.isReversed());
      origValue = yval[firstPoint];
      if (logarithmic && origValue <= 0) {
        origValue = holeValue;
      }
      startingAngle = false;

      // Add the polygon vertices for each pair of consecutive points
      for (int i = firstPoint + 1; i <= lastPoint; i++) {
        if (i < yval.length) {
          // The spoke offset is measured from firstPoint, so the point at firstPoint always sits
          // on spoke 0.
          double nextAngle = JCChartUtil.getRadarAngle(2, numPolarData, i-firstPoint, false);
          double nextValue = yval[i];
          if (logarithmic && nextValue <= 0) {
            nextValue = holeValue;
          }

          startingAngle = areaPolygonAddPoints(origAngle, origValue, nextAngle, nextValue, i, areaPolygon[ind], startingAngle);

          origAngle = nextAngle;
          origValue = nextValue;
        }
      }
      // This happens when firstPoint equals lastPoint, since the loop then adds no vertices.
      if (areaPolygon[ind].poly.npoints == 0) {
        areaPolygon[ind] = null;
      }
    }
  }

  /**
   * Returns Integer.MIN_VALUE when the range holds no series.
   */
  protected int getFirstPoint(List<ChartDataViewSeries> a_seriesList, int startSeries, int endSeries) {
    int result = Integer.MIN_VALUE;
    for (int ind = startSeries; ind < endSeries; ++ind) {
      int firstIndex = a_seriesList.get(ind).getFirstPoint();
      if (firstIndex > result) {
        result = firstIndex;
      }
    }
    return result;
  }

  /**
   * Returns Integer.MAX_VALUE when the range holds no series.
   */
  protected int getLastPoint(List<ChartDataViewSeries> a_seriesList, int startSeries, int endSeries) {
    int result = Integer.MAX_VALUE;
    for (int ind = startSeries; ind < endSeries; ++ind) {
      int lastIndex = a_seriesList.get(ind).getLastPoint();
      if (lastIndex < result) {
        result = lastIndex;
      }
    }
    return result;
  }

  /**
   * Hole values and, on a logarithmic Y axis, values at or below zero are replaced by
   * Double.MAX_VALUE, which areaPolygonAddPoints later puts at the centre of the chart.
   */
  protected double[] getYVals(ChartDataViewSeries cdvs) {
    double[] ret = cdvs.getY();
    double[] yval = new double[ret.length];
    for (int i=0; i < yval.length; ++i) {
      if (ret[i] != holeValue && (!yaxis.isLogarithmic() || !(ret[i] <= 0.0))) {
        yval[i] = ret[i];
      } else {
        yval[i] = Double.MAX_VALUE;
      }
    }
    return yval;
  }

  public void draw(Graphics g) {
    draw(g, -1, -1, true);
  }

  public void draw(Graphics g, int a_series, int series_count, boolean ascending) {
    if (seriesList == null) {
      return;
    }
    
    Rectangle clipRect = g.getClipBounds();
    if (clipRect.width == 0 || clipRect.height == 0) {
      return;
    }

    if (areaPolygon == null) {
      return;
    }

    DefineShape ds = null;
    if (g instanceof DefineShape) {
      ds = (DefineShape)g;
    }
    JCPolarRadarChartFormat areaFormat = (JCPolarRadarChartFormat)dataObject.getChartFormat(4);
    outlineStyle = dataObject.getOutlineStyle();
    // Outline style 2 uses a one-pixel line in the chart area's foreground colour instead of the
    // data view's outline.
    if (areaFormat.getOutlineStyle() == 2) {
      outlineStyle = new JCLineStyle(1, chartArea.getForeground(), 1);
    }
    Shape origClip = g.getClip();
    double radius = yaxis.pixelLength();
    double xc = yaxis.polarAxisParams.xCenter;
    double yc = yaxis.polarAxisParams.yCenter;
    Shape newClip = null;
    // The clip follows the grid shape, a circle of the Y axis pixel length or a web with one
    // corner per spoke, so polygons never paint outside it.
    if (yaxis.polarAxisParams.isCircularGrid()) {
      newClip = new Ellipse2D.Double(xc - radius, yc - radius, 2*radius, 2*radius);
    } else {
      int nSpokes = ChartDataView.getNumRadarSpokes(dataObject);
      newClip = yaxis.createWebbedShape(radius, nSpokes);
    }
    g.setClip(newClip);
    // Ascending paints series 0 first, so higher series end up on top where areas overlap.
    for (int ind = (ascending) ? 0 : areaPolygon.length - 1; (ascending) ? ind < areaPolygon.length : ind >= 0 ; ind += (ascending) ? 1 : -1) {
      if (!cachePlotData) {
        recalc(-1, -1, ind);
      }
      if (areaPolygon[ind] == null) {
        continue;
      }

      ChartDataViewSeries cdvs = seriesList.get(ind);
      if (!cdvs.isVisible()) {
        continue;
      }

      JCChartStyle style = cdvs.getStyle();
      if (style == null) {
        continue;
      }
      JCFillStyle fillStyle = style.getFillStyle();
      Rectangle boundingRect = areaPolygon[ind].poly.getBounds();
      // Always 6 in this class.
      int orientation = calcFillOrientation(boundingRect, yaxis.origin.value, xaxis.reversed, yaxis.reversed);
      fillStyle.updateFillOrientation(boundingRect, orientation);
      // With outline style 1 each series uses its own line style, falling back to the data view's
      // outline when it has none.
      if (areaFormat.getOutlineStyle() == 1) {
        JCLineStyle seriesOutline = style.getLineStyle();
        if (seriesOutline != null) {
          outlineStyle = seriesOutline;
        } else {
          outlineStyle = dataObject.getOutlineStyle();
        }
      }
      fillStyle.fillOutlinePolygon(g, areaPolygon[ind].poly, outlineStyle);
      fillStyle.resetFillOrientation();

      if (ds != null) {
        defineAreaShapes(ds, g, fillStyle, areaPolygon[ind], cdvs);
      }

      // Without caching each polygon lives only for its own pass, keeping one series in memory at
      // a time.
      if (!cachePlotData) {
        areaPolygon[ind] = null;
      }
    }
    // Restores the caller's clip, which was replaced by the grid shape above.
    g.setClip(origClip);
  }

  private Point getPixelPolar(double angle, double y) {
    return yaxis.toPixelPolar(angle, y, true);
  }

  /**
   * Always returns true, so every call after the first on a polygon adds only the next vertex. The
   * first call adds two vertices and sets startPoint, so vertex k belongs to data point startPoint
   * + k: for the range 2 to 7 the first call adds points 2 and 3 and later calls add 4 to 7, for
   * six vertices.
   */
  private boolean areaPolygonAddPoints(double origAngle, double origY, double nextAngle, double nextY, int pointNumber, AreaPolygon poly, boolean startingAngle) {
    // A replaced value is drawn at the axis minimum, or maximum when reversed, which is the
    // chart's centre.
    if (origY == Double.MAX_VALUE) {
      origY = (yaxis.isReversed()) ? yaxis.max.value : yaxis.min.value;
    }
    if (nextY == Double.MAX_VALUE) {
      nextY = (yaxis.isReversed()) ? yaxis.max.value : yaxis.min.value;
    }
    if (startingAngle) {
      Point p = getPixelPolar(nextAngle, nextY);
      poly.poly.addPoint(p.x, p.y);
      poly.endPoint = pointNumber;
      return true;
    } else {
      Point p = getPixelPolar(origAngle, origY);
      poly.poly.addPoint(p.x, p.y);
      p = getPixelPolar(nextAngle, nextY);
      poly.poly.addPoint(p.x, p.y);
      poly.startPoint = pointNumber-1;
      poly.endPoint = pointNumber;
      return true;
    }
  }

  /**
   * Fixed at 6 here, whatever the bounding rectangle, origin or axis directions.
   */
  protected int calcFillOrientation(Rectangle boundingRect, double origin, boolean isXReversed, boolean isYReversed) {
    return 6;
  }

  //--------------------------------------------------------
  /* Defines a shape for each data point: a wedge from the center through
   * the point and the midpoints to its neighbouring vertices.
   */
  protected void defineAreaShapes(DefineShape ds, Graphics g, JCFillStyle fillStyle, AreaPolygon areaPolygon, ChartDataViewSeries cdvs){
    // The axis minimum, or maximum when reversed, at angle 0 maps to the chart's centre pixel.
    Point center;
    if (!yaxis.isReversed()) {
      center = yaxis.toPixelPolar(0, yaxis.getMin(), true);
    } else {
      center = yaxis.toPixelPolar(0, yaxis.getMax(), true);
    }
    // Neighbours wrap around, so the first point's previous vertex is the last one and the last
    // point's next vertex is the first.
    for (int i=areaPolygon.startPoint; i<=areaPolygon.endPoint; i++) {
      int iBefore, iAfter;
      if (i > areaPolygon.startPoint) {
        iBefore = i - 1;
      } else {
        iBefore = areaPolygon.endPoint;  // wrap around to end
      }
      if (i < areaPolygon.endPoint) {
        iAfter = i + 1;
      } else {
        iAfter = areaPolygon.startPoint;  // wrap around to beg
      }
      Polygon poly = null;
      // Vertex index is the point index minus startPoint, matching the order areaPolygonAddPoints
      // added them.
      int xi = areaPolygon.poly.xpoints[i - areaPolygon.startPoint];
      int yi = areaPolygon.poly.ypoints[i - areaPolygon.startPoint];
      // A vertex at the centre gets no wedge, as its shape would have no area.
      if (xi != center.x || yi != center.y) {
        poly = new Polygon();
        poly.addPoint(center.x, center.y);
        int xBefore = areaPolygon.poly.xpoints[iBefore - areaPolygon.startPoint];
        int yBefore = areaPolygon.poly.ypoints[iBefore - areaPolygon.startPoint];
        if (xBefore != center.x || yBefore != center.y) {
          // Midpoint toward the previous vertex: xBefore 100 and xi 60 give 100 - (int)(40/2.0) =
          // 80.
          poly.addPoint(xBefore - (int)((xBefore-xi)/2.0), yBefore - (int)((yBefore-yi)/2.0));
        }
        poly.addPoint(xi, yi);
        int xAfter = areaPolygon.poly.xpoints[iAfter - areaPolygon.startPoint];
        int yAfter = areaPolygon.poly.ypoints[iAfter - areaPolygon.startPoint];
        if (xAfter != center.x || yAfter != center.y) {
          // Midpoint toward the next vertex: xAfter 20 and xi 60 give 20 + (int)(40/2.0) = 40.
          poly.addPoint(xAfter + (int) ((xi - xAfter) / 2.0), yAfter + (int) ((yi - yAfter) / 2.0));
        }
      }

      if (poly != null) {
        ds.beginShape(new JCDataIndex(i, cdvs));
        fillStyle.fillPolygon(g, poly);
        ds.endShape(false);
      }
    }
  }

  public JCDataIndex pick(Point p, int hintSize) {
    return pick(p, hintSize, false);
  }
  public JCDataIndex pickSeries(Point p, int hintSize) {
    return pick(p, hintSize);
  }
  /**
   * The default of false tests the last series first, the reverse of draw's default order, so the
   * polygon painted on top is found first.
   */
  public JCDataIndex pick(Point p, int hintSize, boolean ascending) {
    JCDataIndex pick = null;
    if (seriesList == null) {
      return pick;
    }
    if (areaPolygon == null) {
      return pick;
    }
    
    Rectangle drawingArea = chartArea.getDrawingArea();
    // Polygon vertices are relative to the drawing area, so the mouse point is shifted the same
    // way before testing.
    int xp = p.x - drawingArea.x;
    int yp = p.y - drawingArea.y;
    JCDataCoord dataCoord = yaxis.toDataPolar(xp, yp);
    int i = (ascending) ? 0 : areaPolygon.length - 1 ;
    for (; (ascending)? i < areaPolygon.length : i >= 0; i += (ascending)? 1 : -1) {
      if (!cachePlotData) {
        recalc(-1, -1, i);
      }
      if (areaPolygon[i] == null) {
        continue;
      }
      if (!areaPolygon[i].poly.contains(xp, yp)) {
        continue;
      }
      // A point inside a polygon counts as an exact hit, so the distance is forced to 0.
      pick = findClosestPointInSeries(i, hintSize, xp, yp, dataCoord);
      pick.distance = 0;
      break;
    }

    // The loop index only runs past the end when no polygon contained the point, as a hit leaves
    // it through the break.
    if ((ascending) ? i >= areaPolygon.length : i < 0) {
      // If it's not in the shape then find the pixel that it's nearest to
      // px,py is not within any of the polygons
      switch (hintSize) {
        case 1:
        case 2:
          // Hint sizes 1 and 2 fall back to the radar line pick, which receives the unshifted
          // point.
          pick = super.pick(p, hintSize);
          break;
        default:
          pick = pickPolygonXY(xp, yp, dataCoord);
          break;
      }
    }
    return pick;
  }

  /**
   * Returns the series whose polygon outline is nearest, or null when no polygon exists; the
   * distance is truncated to whole pixels.
   */
  private JCDataIndex pickPolygonXY(int xp, int yp, JCDataCoord dataCoord) {
    JCDataIndex pick = null;
    double minDist = Double.MAX_VALUE;
    double polyDist;
    int minArea = -1;
    for (int i = 0; i < areaPolygon.length; i++) {
      if (!cachePlotData) {
        recalc(-1, -1, i);
      }
      if (areaPolygon[i] == null) {
        continue;
      }
      polyDist = JCChartUtil.getPolygonDistance(xp, yp, areaPolygon[i].poly);
      if (polyDist < minDist) {
        minDist = polyDist;
        minArea = i;
      }
      // A distance of zero cannot be beaten, so the search stops early.
      if (polyDist == 0) {
        break;
      }
    }
    if (minArea >= 0) {
      pick = findClosestPointInSeries(minArea, 0, xp, yp, dataCoord);
      pick.distance = (int)minDist;
    }
    return pick;

  }

}
