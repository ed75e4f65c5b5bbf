/*
 * Turns each visible series into clipped pixel segments and symbols and hands them to a
 * ProcessShape, so one walk over the data serves both drawing (RenderShape) and hit testing
 * (PickShape). recalc stores the series list, axes, hole value and xlim/ylim from the data view.
 * processPlotData walks each series point by point through plotClip, and processLine and
 * processSymbol emit the results. startEdit, showEdit and endEdit share prev, next, last and r to
 * draw rubber lines while a point is dragged; they must be called in that order, because showEdit
 * and endEdit read the r set by startEdit.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

public class FastPlotChartDraw extends ChartDraw {
  // Defines for Clipping Line
  public final static int  TOP_EDGE     = 0x08;
  public final static int  BOTTOM_EDGE  = 0x04;
  public final static int  RIGHT_EDGE   = 0x02;
  public final static int  LEFT_EDGE    = 0x01;

  protected MinMax         xlim;     // x limit for the plot
  protected MinMax         ylim;     // y limit for the plot

 /**
  * Rubber-line edit state: startEdit sets prev and next to the pixel positions of the nearest
  * usable neighbours and r to the drawing area, showEdit creates and moves last, and endEdit reads
  * r.
  */
 Point prev  = null; 
 Point next  = null; 
 Point last  = null; 
 Rectangle r = null;

  public FastPlotChartDraw() {
    super();
    xlim = new MinMax();
    ylim = new MinMax();
  }

  /**
   * Full recalculation that also refetches the series list.
   */
  public void recalc() {
    recalc(-1, -1, -1);
  }


  public void recalc(int firstPoint, int lastPoint) {
    recalc(firstPoint, lastPoint, -1);
  }

  /**
   * With a valid point range, the existing xlim and ylim are widened by just those points of each
   * visible series, so repeated partial calls keep growing the limits; otherwise, for action -1 or
   * 0, both limits are rebuilt from the data view's own limits, and getDataBounds receives the
   * result either way.
   */
  public void recalc(int firstPoint, int lastPoint, int actionType) {
    super.recalc();
    boolean partialData = false;

    // For example, 5 and 9 count as a range, while -1, -1 or 9, 5 fall back to the full
    // recalculation.
    if (firstPoint >= 0 && lastPoint >= 0 && lastPoint >= firstPoint) {
      partialData = true;
    }

    // Only action -1 reloads seriesList; any other action keeps the cached list.
    if (actionType == -1) {
     seriesList = dataObject.getSeries();
    }

    if (seriesList == null)
      return;
    xaxis = dataObject.getXAxis();
    yaxis = dataObject.getYAxis();
    if (xaxis == null || yaxis == null) {
      return;
    }
    // An x axis flagged vertical marks the chart as inverted, with x and y swapped on screen.
    inverted = xaxis.i_vertical;

    holeValue = dataObject.getHoleValue();
    if (partialData) {
      int si = 0;
      int samax = seriesList.size();
      for (int i = si; i < samax; i++) {
        ChartDataViewSeries sa = (ChartDataViewSeries) seriesList.get(i);
        if (sa.isVisible() && sa.maxXIndex() != 0 && sa.maxYIndex() != 0) {
          double[] x_data = sa.getX();
          double[] y_data = sa.getY();
          // No bounds check is made, so firstPoint..lastPoint must be valid indices into every
          // visible series' arrays.
          for (int j = firstPoint; j <= lastPoint; j++) {
            xlim.setMinMax(x_data[j], holeValue, xaxis.isLogarithmic());
            ylim.setMinMax(y_data[j], holeValue, yaxis.isLogarithmic());
          }
        }
      }

      dataObject.getDataBounds(xlim, ylim);
    }
    else {
      // In a full recalculation, actions other than -1 and 0 leave the limits unchanged.
      if (actionType == -1 || actionType == 0) {
        if (dataObject.getXLimits() == null)
          return;
        if (dataObject.getYLimits() == null)
          return;

        // Fresh MinMax objects replace the old ones, so limits gathered by earlier partial calls
        // are discarded.
        xlim = new MinMax(dataObject.getXLimits().min, dataObject.getXLimits().max);
        ylim = new MinMax(dataObject.getYLimits().min, dataObject.getYLimits().max);
        dataObject.getDataBounds(xlim, ylim);
      }
    }

  } // end of method


  public void draw(Graphics g) {
    // -1, -1 is the no-range marker, so every point of every series is drawn.
    draw(g, -1, -1);
  }

  public void draw(Graphics g, int firstPoint, int lastPoint) {
    if (seriesList == null)
      return;
    
    // defineG is set only when the copied context implements DefineShape; processSymbol then marks
    // each symbol with its data index.
    DefineShape defineG = null;
    Graphics lg = null;
    if (g != null) {
      // Nothing to draw into an empty clip area
      Rectangle rr = g.getClipBounds();
      if (rr != null && (rr.width == 0 || rr.height == 0))
        return;
      
      // The copy goes to the renderer along with g and is disposed after processing, so changes
      // made to it stay out of g.
      lg = g.create();
      if (lg instanceof DefineShape) 
        defineG = (DefineShape) g;
    }

    ProcessShape shaper = new RenderShape(g, lg, usingDoublePixels);
    processPlotData(shaper, defineG, firstPoint, lastPoint);
    // Need to release this object
    if (lg != null) {
      lg.dispose();
    }
  }

  /**
   * For each point, the segment from the previous point is clipped with plotClip, a line is drawn
   * from the pending point to each clipped point, and only then is the pending point's symbol
   * drawn, so symbols come one step late and land on top of the lines meeting them. Holes either
   * break the line or, when a visible hole line style applies, are bridged from the last real
   * point to the next one in that style.
   */
  protected void processPlotData(ProcessShape shaper, DefineShape shapeEnhancer, int firstPoint, int lastPoint) {
    if (shaper == null)
      return;
    if (seriesList == null || xaxis == null || yaxis == null)
      return;

    // Shape type 1 processes every line and symbol regardless of their styles
    boolean doDrawLines = (shaper.getShapeType() == 1);

    boolean doPartialData = false;
    if (firstPoint >= 0 && lastPoint >= 0 && lastPoint >= firstPoint) {
      doPartialData = true;
    }

    PlotPoint currentPoint;
    PlotPoint[] clippedPoints;

    // Clipping uses the axes' current visible range, not xlim/ylim.
    MinMax adjXLimits = new MinMax(xaxis.getMin(), xaxis.getMax());
    MinMax adjYLimits = new MinMax(yaxis.getMin(), yaxis.getMax());
    boolean xLog = xaxis.isLogarithmic();
    boolean yLog = yaxis.isLogarithmic();

    int pointTotal;
    int reqFirst = firstPoint;
    int reqLast = lastPoint;
    // reqFirst/reqLast keep the requested range because firstPoint and lastPoint are reassigned
    // for each series.
    for (int series = 0; series < seriesList.size(); series++) {
      ChartDataViewSeries sa = (ChartDataViewSeries) seriesList.get(series);
      if (sa.isVisible() && sa.maxXIndex() != 0 && sa.maxYIndex() != 0) {
        if (doPartialData == false) {
          firstPoint = sa.getFirstPoint();
          lastPoint = sa.getLastPoint();
        } else {
          // In a partial draw, the range is limited to the series' own points, and a series
          // lying wholly outside the range is skipped.
          pointTotal = sa.getLastPoint();
          firstPoint = Math.max(reqFirst, sa.getFirstPoint());
          lastPoint = Math.min(reqLast, pointTotal);
          if (firstPoint > lastPoint)
            continue;
        }
        double[] x = sa.getX();
        double[] y = sa.getY();

        // Starting from a hole-valued previous point makes plotClip treat the first point as the
        // start of a new run, so no line leads into it.
        double previousX = 0;
        double previousY = holeValue;
        boolean previousPointClipped = false;

        // A partial draw resumes from the point just before the range, so the first segment
        // connects to already drawn data.
        if (doPartialData && firstPoint > 0) {
          previousX = x[firstPoint - 1];
          previousY = y[firstPoint - 1];
        }

        JCChartStyle style = sa.getStyle();
        // Series without a style are skipped entirely, symbols included.
        if (style != null) {
          JCLineStyle usedLine = style.getLineStyle();
          shaper.setLineStyle(usedLine);

          boolean holeLineIsUsed = false;

          JCSymbolStyle symbol = style.getSymbolStyle();

          // Without a visible hole line, hole points are clipped like
          // any other point and just break the line
          boolean ignoreHoles = !doDrawLines;

          JCLineStyle usedHoleLine = null;
          JCChartStyle holeStyle = sa.getHoleStyle();
          // Hole bridges are honoured only in full draws with a visible hole line; with shape type
          // 1, holes are never ignored anyway.
          if (holeStyle != null && !doPartialData) {
            usedHoleLine = holeStyle.getLineStyle();
            if (usedHoleLine != null) {
              if (usedHoleLine.getPattern() != 0 && usedHoleLine.getWidth() > 0) {
                ignoreHoles = false;
              }
            }
          }

          // With shape type 1, lines and symbols are always processed; otherwise lines need a
          // non-zero pattern and a positive width, and symbols need a non-zero shape.
          boolean canDrawLines = !(doDrawLines == false
                                   && (usedLine.getPattern() == 0 || usedLine.getWidth() <= 0));

          boolean canDrawSymbol =  !(doDrawLines == false && symbol.getShape() == 0);

          // Two slots, because after clipping one segment can yield an entry point and an end
          // point; both are reused for every point.
          clippedPoints = new PlotPoint[2];

          for (int i = 0; i < clippedPoints.length; i++) {
            clippedPoints[i] = new PlotPoint();
          }

          currentPoint = new PlotPoint();
          currentPoint.valid = false;

          int currentPointIndex = -1;
          double currentX = 0;
          double currentY = holeValue;
          Line2D.Double drawLine = new Line2D.Double();

          boolean isHoleSection = false;
          boolean lineDrawn = false;

          for (int j = firstPoint; j <= lastPoint; j++) {
            double nextX = x[j];
            // Non-positive values cannot be placed on a log axis and are treated as holes.
            if (xLog && nextX <= 0)
              nextX = holeValue;
            double nextY = y[j];
            if (yLog && nextY <= 0)
              nextY = holeValue;

            // A hole point is skipped without updating previousX/Y, so the next real point is
            // clipped against the last point before the hole and that segment is drawn in hole
            // style; the final point never takes this path, so plotClip always sees it.
            if ((nextX == holeValue || nextY == holeValue) && !ignoreHoles && j < lastPoint) {
              isHoleSection = true;
              continue;
            }

            // Excluded x values are dropped entirely, also without moving the previous point.
            if (xaxis.isValueExcluded(nextX)) {
              continue;
            }

            clippedPoints[0].valid = false;
            clippedPoints[1].valid = false;

            // The result is true when the segment's end lies inside the window and has already
            // been emitted, so the next call adds only its new end-point instead of repeating this
            // one.
            previousPointClipped = plotClip(previousX, previousY, nextX,nextY, adjXLimits, adjYLimits, clippedPoints, previousPointClipped, inverted);

            for (int k = 0; k < clippedPoints.length; k++) {
              boolean logicLineDraw = false;
              if (isHoleSection) {
                logicLineDraw = !ignoreHoles;
              }
              else {
                logicLineDraw = canDrawLines;
              }

              // With shape type 1, the final point also enters this block when no line has been
              // drawn yet, even if its clipped slot is not valid.
              if (logicLineDraw && (clippedPoints[k].valid || (doDrawLines && !lineDrawn && j == lastPoint))) {
                if (isHoleSection) {
                  if (!holeLineIsUsed) {
                    shaper.setLineStyle(usedHoleLine);
                    holeLineIsUsed = true;
                  }
                } else if (holeLineIsUsed) {
                  shaper.setLineStyle(usedLine);
                  holeLineIsUsed = false;
                }

      /***** Plot Clipped Line *****/

                if (currentPoint.valid && chartType == 0) {
                    // A line is drawn only for chart type 0 and only from a valid pending point,
                    // so the first point of a run produces no line.
                    processLine(shaper, series, currentPointIndex, j, sa, currentPoint, clippedPoints[k], drawLine, getLineColor(currentX, currentY, nextX,
                                                                    nextY, usedLine));
                    lineDrawn = true;
                }
              }
              // An empty second slot is ignored, but an empty first slot still replaces the
              // pending point below, which invalidates it and breaks the line.
              if (k != 0 && !clippedPoints[k].valid) {
                continue;
              }

    /***** Plot Symbol *****/
     if (currentPoint.valid && currentPoint.drawPoint) {
           if (canDrawSymbol) {
               processSymbol(shaper, shapeEnhancer, series, currentPointIndex, sa, symbol,
                             getSymbolColor(currentX, currentY), currentPoint);
          }
   }

            // The clipped point becomes the pending point; its symbol is drawn when the next point
            // arrives or after the loop.
            currentPoint.px = clippedPoints[k].px;
            currentPoint.py = clippedPoints[k].py;
            currentPoint.drawPoint = clippedPoints[k].drawPoint;
            currentPoint.valid = clippedPoints[k].valid;

            currentPointIndex = j;
            currentX = nextX;
            currentY = nextY;
          }
          isHoleSection = false;
          // When the end did not finish inside the window, the run is broken, so the next visible
          // segment starts fresh from its clipped entry point.
          if (previousPointClipped == false) {
            currentPoint.valid = false;
          }

          previousX = nextX;
          previousY = nextY;

        }

  /***** Plot the last pending symbol *****/

        if (currentPoint.valid && currentPoint.drawPoint && canDrawSymbol) {
            // The colour of the last pending symbol comes from previousX/Y, the last point that
            // went through plotClip.
            processSymbol(shaper, shapeEnhancer, series, currentPointIndex, sa, symbol,
                                        getSymbolColor(previousX, previousY), currentPoint);
        }
      }
    }
  }
  }

  /**
   * With time exclusions, a line is skipped when either end has the axis' maximum-value pixel,
   * which marks it as having no position; the shared drawLine is reused, and tagging before
   * drawing ties the line to indices fromIdx..currentIndex.
   */
  protected void processLine(ProcessShape shaper, int series, int fromIdx, int currentIndex, ChartDataViewSeries sa, PlotPoint fromPoint, PlotPoint toPoint,Line2D.Double drawLine, Color lineColor) {
    if (xaxis.hasTimeExclusions()) {
      if (invalidPixelCoord(xaxis, fromPoint.px) || invalidPixelCoord(xaxis, toPoint.px))
        return;
    }
    drawLine.setLine(fromPoint.px, fromPoint.py, toPoint.px, 
                         toPoint.py);  
    // tag the data index right before drawing the line
    shaper.tagDataLine(fromIdx, currentIndex, sa, series);
    shaper.drawLine(drawLine, lineColor);
  }

  /**
   * The marker value depends on the axis' pixel mode: Double.MAX_VALUE with double pixels,
   * Integer.MAX_VALUE otherwise.
   */
  protected boolean invalidPixelCoord(JCAxis axis, double coord) {
    if (axis.usingDoublePixels) {
      return coord == Double.MAX_VALUE;
    } else {
      return coord == Integer.MAX_VALUE;
    }
  }

  /**
   * When a shape enhancer is present, the symbol is wrapped in markShape/unmarkShape with its data
   * index, and the same index object is used for tagging.
   */
  protected void processSymbol(ProcessShape shaper, DefineShape shapeEnhancer, int series, int currentIndex, 
                               ChartDataViewSeries sa, JCSymbolStyle symbol,
                               Color symbolColor, PlotPoint currentPoint) {
    JCDataIndex unmarkMe = null;
    if (shapeEnhancer != null) {
      unmarkMe = new JCDataIndex(currentIndex, sa, series);
      shapeEnhancer.markShape(unmarkMe);
    }
    // tag the data index right before drawing the symbol
    if (unmarkMe != null)
      shaper.tagData(unmarkMe);
    else
      shaper.tagData(currentIndex, sa, series);
    shaper.setSymbolStyle(symbol);        
    shaper.drawSymbol(currentPoint.px, currentPoint.py, symbolColor);
    if (shapeEnhancer != null)
      shapeEnhancer.unmarkShape();
  }

  
  /**
   * Converts p to drawing-area coordinates, runs the same walk as drawing but through a PickShape
   * over all points, and builds a hit from the best series and point the Picker recorded; null
   * when neither was recorded.
   */
  protected JCDataIndex pickInternal(Point p, int tol, boolean pickMode) {
    if (seriesList == null)
      return null;
    JCDataIndex hit = null;
    Point localPosition = null;
    ChartDataViewSeries bestMatch = null;
    Rectangle r = chartArea.getDrawingArea();
    localPosition = new Point(p.x - r.x, p.y - r.y);
    Picker boss = new Picker(localPosition.x, localPosition.y, tol);
    
    ProcessShape shaper = new PickShape(boss, pickMode, inverted);
    processPlotData(shaper, null, -1, -1);
    if (boss.series >= 0 && boss.point >= 0) {
      bestMatch = (ChartDataViewSeries) seriesList.get(boss.series);
      hit = new JCDataIndex(boss.point, bestMatch, boss.series);
      hit.distance = boss.distance;
    }
    return hit;
  }
  
  public JCDataIndex pick(Point p, int tol) {
      return pickInternal(p, tol, false);
  }

  public JCDataIndex pickSeries(Point p, int tol) {
      // 0 is PICK_FOCUS_XY
      if (tol != 0) {
          throw new UnsupportedOperationException("Only PICK_FOCUS_XY is supported for pickSeries");
      }
      // Only tolerance 0 is accepted, and pickMode is true only for chart type 0.
      return pickInternal(p, tol, (chartType == 0));
  }

  /**
   * Returns the pixel position of point idx in series ydx, not offset by the drawing area, or null
   * when the series index is out of range or either value equals the hole value.
   */
  public Point unpick(int idx, int ydx) {
    if (seriesList == null)
      return null;
    Point p = null;
    int px = 0, py = 0;
    double datay;
    double datax;
    
    if (ydx < 0 || ydx >= seriesList.size())
      return null;
    ChartDataViewSeries sa = (ChartDataViewSeries) seriesList.get(ydx);

    datay = sa.getY(idx);
    datax = sa.getX(idx);
    if ((datay != holeValue) && (datax != holeValue)) {
      if (inverted) {
        py = yaxis.toPixel(datay, drawFront);
        px = xaxis.toPixel(datax, drawFront);
      } else {
        px = xaxis.toPixel(datax, drawFront);
        py = yaxis.toPixel(datay, drawFront);
      }
      p = new Point(px, py);
    }
    return p;
  }

  /**
   * Stores in prev and next the pixel positions, offset by the drawing area, of the nearest
   * neighbours that are not Double.MAX_VALUE, not holes and not outside the axis range; either
   * stays null when none is found.
   */
  void startEdit(JCDataIndex idx) {
    if (idx == null || idx.dataView != dataObject) {
      return;
    }
    if (idx.series == null)
      return;
    
       r = chartArea.getDrawingArea();
       int x = 0;
       int y = 0;
    
       last = null;
       next = null;
       prev = null;
    
       double holeValue = dataObject.getHoleValue();
       ChartDataViewSeries  aSeries = idx.series;
       JCChartStyle hole = aSeries.getHoleStyle();
       // Without a hole style, the update jumps ix past the bound, so only the directly adjacent
       // point is tried; with one, the search continues past skipped points.
       for (int ix = idx.point-1; prev == null && ix >= aSeries.getFirstPoint();
            ix = (hole != null) ? ix-1 : -1) {
           double yData = aSeries.getY(ix);
           double xData = aSeries.getX(ix);
           if ((xData == Double.MAX_VALUE) || (yData == Double.MAX_VALUE))
               continue;
           if ((xData == holeValue) || (yData == holeValue))
               continue;
           // only points inside the axis limits
           if (JCChartUtil.locateXY(xData,yData,
                         xaxis.getMin(),xaxis.getMax(),
                         yaxis.getMin(),yaxis.getMax()) != 0)
               continue;
           // In an inverted chart the y axis runs horizontally, so screen x comes from the y
           // value.
           if (inverted) {
               x = yaxis.toPixel(yData) + r.x;
               y = xaxis.toPixel(xData) + r.y;
               prev = new Point(x, y);
           } else {
               x = xaxis.toPixel(xData) + r.x;
               y = yaxis.toPixel(yData) + r.y;
               prev = new Point(x, y);
           }
       }
    
       // Same search forward, with Integer.MAX_VALUE ending it after one try when there is no hole
       // style.
       for (int ix = idx.point+1; next == null && ix <= aSeries.getLastPoint();
            ix = (hole != null) ? ix+1 : Integer.MAX_VALUE) {
           double yData = aSeries.getY(ix);
           double xData = aSeries.getX(ix);
           if ((xData == Double.MAX_VALUE) || (yData == Double.MAX_VALUE))
               continue;
           if ((xData == holeValue) || (yData == holeValue))
               continue;
           if (JCChartUtil.locateXY(xData,yData,
                         xaxis.getMin(),xaxis.getMax(),
                         yaxis.getMin(),yaxis.getMax()) != 0)
              continue;
           if (inverted) {
              x = yaxis.toPixel(yData) + r.x;
              y = xaxis.toPixel(xData) + r.y;
              next = new Point(x, y);
           } else {
              x = xaxis.toPixel(xData) + r.x;
              y = yaxis.toPixel(yData) + r.y;
              next = new Point(x, y);
          }
      }
  }

  /**
   * The rubber lines are drawn once with the old last before it moves and once after, pairing with
   * the drawing from the previous call; on the first call last is still null from startEdit.
   */
  void showEdit(JCDataIndex idx, int x, int y) {
     if (idx == null || idx.dataView != dataObject) {
       return;
     }

     JCAxis xaxis = idx.dataView.getXAxis();
     boolean inverted = xaxis.i_vertical;
    
     chartArea.drawRubberLine(prev, last);
     chartArea.drawRubberLine(last, next);
     // The coordinate from the point's x value stays fixed and only the value coordinate follows
     // the pointer; in a normal chart, for example, last = (xpixel + r.x, y).
     if (last == null) {
         int px = xaxis.toPixel(idx.series.getX(idx.point), drawFront);
         if (inverted)
            last = new Point(x,px+r.y);
         else
            last = new Point(px+r.x,y);
     } else if (inverted)
         last.x = x;
     else
         last.y = y;
    
     chartArea.drawRubberLine(prev, last);
     chartArea.drawRubberLine(last, next);
  }

  /**
   * Draws the rubber lines a final time and returns the pointer's value coordinate relative to the
   * drawing area: x - r.x when inverted, y - r.y otherwise, and -1 for an index from another data
   * view.
   */
  int endEdit(JCDataIndex idx, int x, int y) {
    if (idx == null || idx.dataView != dataObject) {
      return -1;
    }
    
    chartArea.drawRubberLine(prev, last);
    chartArea.drawRubberLine(last, next);
    
    JCAxis xaxis = idx.dataView.getXAxis();
    boolean inverted = xaxis.i_vertical;
    if (inverted)
        return (x - r.x);
    return (y - r.y);
  }

  /**
   * Cohen-Sutherland clipping of segment A-B against the window, writing the visible part as pixel
   * points into points. With window 0..10 by 0..10, A = (-5, 0) and B = (5, 10): A is left of the
   * window, the left chop gives y = 0 + 10 * (0 + 5) / 10 = 5, so A moves to (0, 5); both points
   * are emitted when the previous end was outside, and true is returned because B is inside.
   */
  protected boolean plotClip(double xA,double yA,double xB,double yB,MinMax xlim,MinMax ylim,PlotPoint[] points, boolean previousPointClipped,boolean inverted) {
    double  tempx0, tempy0, xLower, xUpper;
    double  yLower, yUpper;
    int     c1, c2, codeA, codeB;

    boolean candraw = true;
    boolean holeEndPoint = false;
    boolean drawnXA = true;
    boolean drawnXB = true;

    // First compute the clipping window limits
    xLower = xlim.min;
    xUpper = xlim.max;
    yLower = ylim.min;
    yUpper = ylim.max;

    // Set the clip flags for XA and XB line end-points relative to the
    // clip window, i.e. set the flag if out of the window.
    // A hole end-point counts as outside and disables clipping.
    if (!previousPointClipped && (yA == holeValue || xA == holeValue)) {
        codeA = LEFT_EDGE;
        candraw = false;
        holeEndPoint = true;
    } else {
        codeA = JCChartUtil.locateXY(xA, yA, xLower, xUpper, yLower, yUpper);
    }
    if (yB != holeValue && xB != holeValue) {
        codeB = JCChartUtil.locateXY(xB, yB, xLower, xUpper, yLower, yUpper);
    } else {
        codeB = LEFT_EDGE;
        candraw = false;
        holeEndPoint = true;
    }

    c1 = codeA;
    c2 = codeB;

    //
    // Clip the end-points until the line is either
    // fully inside or fully outside the window
    //
    int setLoop = 0; // gives up after too many steps on one end-point
    // Loops while some end is outside and the two ends share no outside side; a shared side means
    // the segment is wholly outside.
    while (candraw && (c1 | c2) != 0 && (c1 & c2) == 0) {
        int cLive;
        int cNew;

        // An outside A is moved first, then B.
        if (c1 != 0) {
          cLive = c1;
        } else {
          cLive = c2;
        }

        //
        // Process clip boundaries in a fixed order.
        //
        if ((cLive & LEFT_EDGE) != 0) {
          // Chop against the left edge
          tempx0 = xLower;
          tempy0 = yA + (yB - yA) * (xLower - xA) / (xB - xA);
          // After a chop onto a vertical edge, only y can still be outside, so only y is tested;
          // the horizontal edges below test only x.
          cNew = JCChartUtil.locateY(tempy0, yLower, yUpper);
        } else if ((cLive & RIGHT_EDGE) != 0) {
          // Chop against the right edge
          tempy0 = yA + (yB - yA) * (xUpper - xA) / (xB - xA);
          tempx0 = xUpper;
          cNew = JCChartUtil.locateY(tempy0, yLower, yUpper);
        } else if ((cLive & BOTTOM_EDGE) != 0) {
          // Chop against the bottom edge
          tempx0 = xA + (xB - xA) * (yLower - yA) / (yB - yA);
          tempy0 = yLower;
          cNew = JCChartUtil.locateX(tempx0, xLower, xUpper);
        } else {
          // Chop against the top edge
          tempx0 = xA + (xB - xA) * (yUpper - yA) / (yB - yA);
          tempy0 = yUpper;
          cNew = JCChartUtil.locateX(tempx0, xLower, xUpper);
        }

        if (c1 != 0) { // Recompute new line end-points
          c1 = cNew;
          xA = tempx0;
          yA = tempy0;
          // drawnXA false records that A was moved onto an edge; the flag goes to addClippedPoint.
          drawnXA = false;
          if (setLoop > 4) {
            c1 = 0;
          }
          setLoop = (c1 == 0) ? 0 : setLoop + 1;
        } else {
          c2 = cNew;
          xB = tempx0;
          yB = tempy0;
          drawnXB = false;
          if (setLoop > 4) {
            c2 = 0;
          }
          setLoop = (c2 == 0) ? 0 : setLoop + 1;
        }
    }

    // A visible end-point next to a hole is drawn on its own
    boolean singlePoint = !previousPointClipped && holeEndPoint && (codeA == 0 || codeB == 0);
    boolean endInside;
    // Nothing is emitted while an end is still outside, unless one side of a hole has a visible
    // point.
    if ((c1 | c2) != 0 && !singlePoint) {
      endInside = false;
    } else if (previousPointClipped) {
      // A was emitted by the previous call, so only B is added, in slot 0.
      if (!holeEndPoint) {
        addClippedPoint(points, 0, xB, yB, xaxis, yaxis, inverted, drawnXB);
        endInside = (codeB == 0);
      } else {
        endInside = false;
      }
    } else {
      // When B is the lone visible end-point, it is moved into A so it lands in slot 0.
      if (singlePoint && codeB == 0) {
        xA = xB;
        yA = yB;
        drawnXA = drawnXB;
      }
      addClippedPoint(points, 0, xA, yA, xaxis, yaxis, inverted, drawnXA);
      if (!singlePoint) {
        addClippedPoint(points, 1, xB, yB, xaxis, yaxis, inverted, drawnXB);
      }
      endInside = (codeB == 0);
    }
    return endInside;
  } // end of func plotClip
}
