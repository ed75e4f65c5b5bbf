/*
 * Draws, picks and edits a fast hi-lo chart in which the series list is read in consecutive pairs,
 * each pair giving one vertical (or, when the x axis is vertical, horizontal) bar per data point.
 * recalc caches the series list, axes, hole value, orientation and x/y limits that draw, pick and
 * unpick then read, so it must run before them. draw clips each bar through financialClip and, on
 * a DefineShape graphics, registers pick regions for both halves of the bar. The edit calls share
 * the start, end and r fields and expect the order startEdit, then any number of showEdit, then
 * endEdit.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class FastHiloChartDraw extends ChartDraw {

  /**
   * Pair i occupies series 2i and 2i+1, so a list of 6 series gives 3 bars; the HI and LO indexes
   * are offsets within a pair.
   */
  public static final int NUM_SERIES_PER_DATA = 2;
  public static final int HI_SERIES_INDEX = 0;
  public static final int LO_SERIES_INDEX = 1;

  /**
   * Copies of the data object's limits made in recalc; pick rejects endpoints outside them and
   * draw hands them to financialClip.
   */
  protected MinMax xlim;
  protected MinMax ylim;

  /**
   * Edit state: startEdit sets start and r and clears end, showEdit sets and moves end. draw uses
   * a local r, so this field holds only the drawing area taken in startEdit.
   */
  Point start = null;
  Point end = null;
  Rectangle r = null;

  public FastHiloChartDraw() {
    xlim = new MinMax();
    ylim = new MinMax();
  }

  public void recalc() {
    recalc(-1);
  }

  /**
   * A state of -1 reloads the series list and the limits, 0 reloads only the limits, and any other
   * value refreshes just the axes, hole value and orientation.
   */
  public void recalc(int state) {
    super.recalc();

    if (state == -1) {
      seriesList = dataObject.getSeries();
    }

    if (seriesList == null) {
      return;
    }

    xaxis = dataObject.getXAxis();
    if (xaxis == null) {
      return;
    }

    yaxis = dataObject.getYAxis();
    holeValue = dataObject.getHoleValue();
    // inverted is true when the x axis runs vertically; draw, pick, unpick and the edit calls swap
    // pixel roles on it.
    inverted = xaxis.i_vertical;

    if (state == -1 || state == 0) {
      MinMax mm;

      mm = dataObject.getXLimits();
      if (mm == null) {
        return;
      }

      MinMax mmTmp;

      mmTmp = dataObject.getYLimits();
      if (mmTmp == null) {
        return;
      }

      // Fresh MinMax objects are built here, so getDataBounds receives these copies rather than
      // the instances returned by the data object.
      xlim = new MinMax(mm.min, mm.max);
      ylim = new MinMax(mmTmp.min, mmTmp.max);

      dataObject.getDataBounds(xlim, ylim);

    }
  }

  public void draw(Graphics g0) {
    Graphics2D g = (Graphics2D) g0;

    try {
      if (seriesList == null || xaxis == null || yaxis == null) {
        return;
      }
      Rectangle r = g.getClipBounds();
      // An empty clip rectangle means nothing can be painted, so the whole pass is skipped.
      if (r.width == 0 || r.height == 0) {
        return;
      }

      DefineShape ds = null;
      if (g instanceof DefineShape) {
        ds = (DefineShape) g;
      }

      // it is assumed that the size of seriesList divides evenly by 2
      int start = 0;
      // Integer division drops a trailing unpaired series; for example 5 series give 2 bars.
      int end = seriesList.size() / NUM_SERIES_PER_DATA;

      boolean is_xlog = xaxis.isLogarithmic();
      boolean is_ylog = yaxis.isLogarithmic();

      for (int i = start; i < end; i++) {
        boolean draw = true;
        boolean show = true;

        // check for if the minimum index is there and there at least two points
        // to be plotted

        int low = Integer.MAX_VALUE;
        // low ends as the smaller first point and high as the smaller last point of the two
        // series, and k runs from low to high inclusive.
        int high = Integer.MAX_VALUE;

        for (int j = 0, series = NUM_SERIES_PER_DATA * i; j < NUM_SERIES_PER_DATA; j++, series++) {
          ChartDataViewSeries series_data = (ChartDataViewSeries) seriesList.get(series);

          // hide the series that are not visible
          if (!series_data.isVisible()) {
            show = false;
            break;
          }

          // A series reporting a zero max index on either axis disables the whole pair.
          if (series_data.maxXIndex() == 0 || series_data.maxYIndex() == 0) {
            draw = false;
            break;
          }

          low = Math.min(low, series_data.getFirstPoint());
          high = Math.min(high, series_data.getLastPoint());
        }

        if (!draw || !show) {
          continue;
        }

        // The pair's line style comes from its first series; if updateGraphics returns false, the
        // pair is skipped and resetGraphics is not needed.
        JCChartStyle style = ((ChartDataViewSeries) seriesList.get(NUM_SERIES_PER_DATA * i)).getStyle();
        if (style == null) {
          continue;
        }
        JCLineStyle line = style.getLineStyle();
        if (!line.updateGraphics(g)) {
          continue;
        }
        Line2D.Double lineDebug = new Line2D.Double();

        PlotPoint[] pp = new PlotPoint[2];
        pp[0] = new PlotPoint();
        pp[1] = new PlotPoint();

        for (int k = low; k <= high; k++) {
          int series = NUM_SERIES_PER_DATA * i;

          ChartDataViewSeries series_data = (ChartDataViewSeries) seriesList.get(series++);

          // Only the first series' x is checked against the axis exclusions; on a log axis any
          // value at or below zero is replaced by the hole value before clipping.
          double xx = series_data.getX(k);
          double xlow = xx;
          if (xaxis.isValueExcluded(xlow)) {
            continue;
          }
          if (is_xlog && xlow <= 0.0) {
            xlow = holeValue;
          }

          double yy1 = series_data.getY(k);
          double ylow = yy1;
          if (is_ylog && ylow <= 0.0) {
            ylow = holeValue;
          }

          ChartDataViewSeries series_data2 = (ChartDataViewSeries) seriesList.get(series);
          // k is both the index into the array (x and y), and the data point id

          double xx2 = series_data2.getX(k);

          double xhigh = xx2;
          if (is_xlog && xhigh <= 0.0) {
            xhigh = holeValue;
          }

          double yy = series_data2.getY(k);
          double yhigh = yy;
          if (is_ylog && yhigh <= 0.0) {
            yhigh = holeValue;
          }

          pp[0].valid = false;
          pp[1].valid = false;

          // The first series supplies the first endpoint and the second series the second; the bar
          // is drawn only when financialClip marks both clipped points valid.
          financialClip(xlow, ylow, xhigh, yhigh, xlim, ylim, pp, inverted, false);

          if (pp[0].valid && pp[1].valid) {
            // Pixel coordinates are floored so each bar lands on whole pixels.
            lineDebug.setLine(Math.floor(pp[0].px), Math.floor(pp[0].py), Math.floor(pp[1].px), Math.floor(pp[1].py));

            g.draw(lineDebug);

            if (ds != null) {
              defineHiloShapes(ds, g, inverted, k, series_data, series_data2, pp);
            }

          }
        }

        // Restores the graphics changed by updateGraphics once the pair is done; an exception
        // thrown mid-pair skips this and goes straight to the log.
        line.resetGraphics(g);
      }
    }
    catch (Exception e) {
      // Errors are passed to the chart's ErrorLog with the prologue "drawing", which shows a
      // dialog only for a message not yet logged while the warning dialog is on.
      JCChart chart = (JCChart) chartArea.getParent();
      if (chart != null) {
        ErrorLog log = chart.getErrorLog();
        log.logErrorMessage("drawing", e);
      }
    }

  }

  /**
   * When both endpoints are drawn, the 11-pixel-wide bar centred on px is split in two: with py
   * 100 and 160, half is 30, the first series owns 100 to 130 and the second owns 130 to 160.
   * Otherwise the whole bar is one shape owned by whichever series has its point drawn.
   */
  protected void defineHiloShapes(DefineShape ds, Graphics2D g, boolean inverted, int k, ChartDataViewSeries series_data, ChartDataViewSeries series_data2, PlotPoint[] pp) {
    if (pp[0].drawPoint && pp[1].drawPoint) {
      ds.beginShape(new JCDataIndex(k, series_data));
      int half;
      if (!inverted) {
        half = ((int) pp[1].py - (int) pp[0].py) / 2;
        g.fillRect((int) pp[0].px - 5, (int) pp[0].py, 11, half);

      } else {
        half = ((int) pp[1].px - (int) pp[0].px) / 2;
        g.fillRect((int) pp[0].px, (int) pp[0].py - 5, half, 11);
      }
      ds.endShape(false);

      ds.beginShape(new JCDataIndex(k, series_data2));
      if (!inverted) {
        g.fillRect((int) pp[0].px - 5, (int) pp[0].py + half, 11, (int) pp[1].py - (int) pp[0].py - half);
      } else {
        g.fillRect((int) pp[0].px + half, (int) pp[0].py - 5, (int) pp[1].px - (int) pp[0].px - half, 11);
      }
      ds.endShape(false);
    } else {
      if (pp[0].drawPoint) {
        ds.beginShape(new JCDataIndex(k, series_data));
      } else {
        ds.beginShape(new JCDataIndex(k, series_data2));
      }
      if (!inverted) {
        g.fillRect((int) pp[0].px - 5, (int) pp[0].py, 11, (int) pp[1].py - (int) pp[0].py);
      } else {
        g.fillRect((int) pp[0].px, (int) pp[0].py - 5, (int) pp[1].px - (int) pp[0].px, 11);
      }
      ds.endShape(false);
    }

  }

  /**
   * Scans every visible pair for the bar nearest the sample point, then chooses which series of
   * that bar to report by comparing pixel distances to its two endpoints.
   */
  public JCDataIndex pick(Point p, int picktype) {
    Rectangle r = chartArea.getDrawingArea();
    // The sample is made relative to the drawing area, matching the coordinates toPixel yields.
    int sample_x = p.x - r.x;
    int sample_y = p.y - r.y;

    // make a sample point that will be used for testing
    // distances (point - line segment).
    // decided to use doubles.
    Point2D.Double sample_point = new Point2D.Double(sample_x, sample_y);

    // data structures used to test the distances
    // the closest point is kept
    int ser = -1;
    int pn = -1;
    JCDataIndex pick = null;
    double min_data_dist = Double.MAX_VALUE;
    double min_pixel_dist = Double.MAX_VALUE;
    double min_alt_dist = Double.MAX_VALUE;

    // check for null state
    // since seriesList, xaxis, and yaxis should point to valid
    // objects (at least empty objects), only these are tested
    // for null

    if (seriesList == null || xaxis == null || yaxis == null) {
      return pick;
    }

    boolean is_xlog = xaxis.isLogarithmic();
    boolean is_ylog = yaxis.isLogarithmic();
    // With picktype 1, a second distance of type 0 is computed and used to break ties between
    // points at equal primary distance.
    boolean checkAlt = (picktype == 1);
    int start = 0;
    int end = seriesList.size() / NUM_SERIES_PER_DATA;

    try {
      for (int i = start; i < end; i++) {
        boolean draw = true;
        boolean show = true;

        // check for if the minimum index is there and there at least two points
        // to be plotted

        int low = Integer.MAX_VALUE;
        int high = Integer.MAX_VALUE;

        for (int j = 0, series = NUM_SERIES_PER_DATA * i; j < NUM_SERIES_PER_DATA; j++, series++) {
          ChartDataViewSeries series_data = (ChartDataViewSeries) seriesList.get(series);

          // hide the series that are not visible
          if (!series_data.isVisible()) {
            show = false;
            break;
          }

          if (series_data.maxXIndex() == 0 || series_data.maxYIndex() == 0) {
            draw = false;
            break;
          }

          low = Math.min(low, series_data.getFirstPoint());
          high = Math.min(high, series_data.getLastPoint());
        }

        if (!draw || !show) {
          continue;
        }

        // get the x and y values of the high and the low series of the pair
        double high_x[] = ((ChartDataViewSeries) seriesList.get(NUM_SERIES_PER_DATA * i + HI_SERIES_INDEX)).getX();

        double high_y[] = ((ChartDataViewSeries) seriesList.get(NUM_SERIES_PER_DATA * i + HI_SERIES_INDEX)).getY();

        double low_x[] = ((ChartDataViewSeries) seriesList.get(NUM_SERIES_PER_DATA * i + LO_SERIES_INDEX)).getX();

        double low_y[] = ((ChartDataViewSeries) seriesList.get(NUM_SERIES_PER_DATA * i + LO_SERIES_INDEX)).getY();

        // values of the closest point found so far
        double xval[] = new double[1];
        double yval[] = new double[1];
        double alt_xval[] = new double[1];
        double alt_yval[] = new double[1];
        boolean found_point = false;

        for (int k = low; k <= high; k++) {
          double hx = high_x[k];
          double hy = high_y[k];
          double lx = low_x[k];
          double ly = low_y[k];

          int x_pixel = xaxis.toPixel(hx, drawFront);

          // Integer.MAX_VALUE from toPixel marks an x that has no pixel position, so that point is
          // skipped.
          if (x_pixel == Integer.MAX_VALUE) {
            continue;
          }

          int hi_low_y1 = yaxis.toPixel(hy, drawFront);
          int hi_low_y2 = yaxis.toPixel(ly, drawFront);

          double d_data = calcDistanceToLine(sample_point, x_pixel, hi_low_y1, x_pixel, hi_low_y2, picktype);

          double d_alt = Double.MAX_VALUE;
          if (checkAlt) {
            d_alt = calcDistanceToLine(sample_point, x_pixel, hi_low_y1, x_pixel, hi_low_y2, 0);
          }

          // min_data_dist is not reset between pairs, so a pair only records a point when it
          // matches or beats the best distance over all earlier pairs; on a tie the later point
          // wins unless the alternate distance got worse.
          if (d_data < min_data_dist || (d_data == min_data_dist && (!checkAlt || d_alt <= min_alt_dist))) {

            xval[0] = hx;
            yval[0] = hy;
            alt_xval[0] = lx;
            alt_yval[0] = ly;
            pn = k;
            min_data_dist = d_data;

            found_point = true;

            // keep the minimum alt distance (based on screen coords, since that's the only
            // thing
            // that makes sense here (rather than data coordinates)
            if (checkAlt && d_alt < min_alt_dist) {
              min_alt_dist = d_alt;
            }
          }

        }

        // this is a compromise because the lines are not being
        // picked well
        //
        // checks the x and y of the two points that make up the threshold
        // line for the hi-lo plot
        if (found_point) {
          // The series choice restarts for each pair that improved the match, so ser always
          // belongs to the same pair as pn.
          min_pixel_dist = Double.MAX_VALUE;
          ser = -1;
          for (int ii = 0; ii < NUM_SERIES_PER_DATA; ii++) {

            double x = 0;
            double y = 0;

            switch (ii) {
            case HI_SERIES_INDEX:
              x = xval[0];
              y = yval[0];
              break;
            case LO_SERIES_INDEX:
              x = alt_xval[0];
              y = alt_yval[0];
              break;
            }

            // Endpoints that are hole values or fall outside the cached limits cannot be reported
            // as the picked series.
            if (isHoleValue(x, is_xlog) || isHoleValue(y, is_ylog) || x > xlim.max || x < xlim.min || y > ylim.max || y < ylim.min) {
              continue;
            }

            switch (picktype) {

            default:
              int a = xaxis.toPixel(x, drawFront);
              int b = yaxis.toPixel(y, drawFront);

              // When inverted, the x pixel is compared with the sample's y and the y pixel with
              // its x.
              double d_pixel1 = (inverted) ? (Math.sqrt((b - sample_x) * (b - sample_x) + (a - sample_y) * (a - sample_y))) : (Math.sqrt((a - sample_x) * (a - sample_x) + (b - sample_y) * (b - sample_y)));

              if (min_pixel_dist > d_pixel1) {
                ser = NUM_SERIES_PER_DATA * i + ii;
                min_pixel_dist = d_pixel1;
              }
            }

          }

        }
      }

      if (pn >= 0 && ser >= 0) {
        pick = new JCDataIndex(pn, (ChartDataViewSeries) seriesList.get(ser), ser);
        // The reported distance is the bar's data distance truncated to int, not the endpoint
        // pixel distance.
        pick.distance = (int) min_data_dist;
      }
      return pick;
    } catch (Exception e) {
      JCChart chart = (JCChart) chartArea.getParent();
      if (chart != null) {
        ErrorLog log = chart.getErrorLog();
        log.logErrorMessage("picking", e);
      }
      return null;
    }

  }

  /**
   * Returns null for an unknown row or a hole value; otherwise the axis pixels of the point,
   * swapped when inverted.
   */
  public Point unpick(int index, int series) {
    if (seriesList == null || xaxis == null || yaxis == null) {
      return null;
    }

    ChartDataViewSeries row = ((ChartDataViewSeries) seriesList.get(series));

    if (row == null) {
      return null;
    }

    double y = row.getY(index);
    double x = row.getX(index);

    if (y == holeValue || x == holeValue) {
      return null;
    }

    int x_pixel;
    int y_pixel;

    if (inverted) {
      x_pixel = yaxis.toPixel(y, drawFront);
      y_pixel = xaxis.toPixel(x, drawFront);
    } else {
      x_pixel = xaxis.toPixel(x, drawFront);
      y_pixel = yaxis.toPixel(y, drawFront);
    }

    return new Point(x_pixel, y_pixel);
  }

  void startEdit(JCDataIndex pick) {
    if (pick == null || pick.dataView != dataObject) {
      return;
    }

    // For a series with drawing order 5 the pair is 2, its first series is 4, and j is the picked
    // series' offset from 4, so series + j equals pick.seriesIndex.
    int pair = pick.series.getDrawingOrder() / NUM_SERIES_PER_DATA;

    r = chartArea.getDrawingArea();
    start = null;
    end = null;

    int series = pair * NUM_SERIES_PER_DATA;
    int j = pick.seriesIndex - series;

    double x = ((ChartDataViewSeries) seriesList.get(series + j)).getX(pick.point);

    double y = ((ChartDataViewSeries) seriesList.get(series + j)).getY(pick.point);

    // start is in component coordinates, with the drawing area's origin added to the axis pixels.
    if (inverted) {
      start = new Point(yaxis.toPixel(y) + r.x, xaxis.toPixel(x) + r.y);
    } else {
      start = new Point(xaxis.toPixel(x) + r.x, yaxis.toPixel(y) + r.y);
    }
  }

  void showEdit(JCDataIndex pick, int x, int y) {
    if (pick == null || pick.dataView != dataObject) {
      return;
    }

    JCAxis xAxis = pick.dataView.getXAxis();
    boolean i_vertical = xAxis.i_vertical;

    // The first call repeats the previous line from start to end, and the second call draws the
    // line after end has moved.
    chartArea.drawRubberLine(start, end);

    // On the first move, end is fixed on the point's x pixel and takes only the mouse coordinate
    // along the value axis; later moves change only that coordinate.
    if (end == null) {
      int pixel = xAxis.toPixel(pick.series.getX(pick.point), drawFront);
      if (i_vertical) {
        end = new Point(x, pixel + r.y);
      } else {
        end = new Point(pixel + r.x, y);
      }
    } else {
      if (i_vertical) {
        end.x = x;
      } else {
        end.y = y;
      }
    }

    chartArea.drawRubberLine(start, end);
  }

  /**
   * Needs r from startEdit. The value returned is the mouse position along the value axis relative
   * to the drawing area; with r.y 20 and y 150 it returns 130.
   */
  int endEdit(JCDataIndex pick, int x, int y) {
    if (pick == null || pick.dataView != dataObject) {
      return -1;
    }

    // Draws the last start-to-end line once more before the edit ends.
    chartArea.drawRubberLine(start, end);
    JCAxis xAxis = pick.dataView.getXAxis();
    boolean i_vertical = xAxis.i_vertical;

    return (i_vertical) ? (x - r.x) : (y - r.y);
  }

  public int getNumSeriesPerData() {
    return NUM_SERIES_PER_DATA;
  }
}
