package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

public class PieChartDraw extends ChartDraw {
  public static final int COORD_DEFAULT_VALUE = -2;
  public static final int COORD_ZERO_SLICE = -1;

  public static final int INDEX_HOLE = -2;
  public static final int INDEX_NOT_DRAWN = -1;

  public static final int HIT_NOWHERE = 0;
  public static final int HIT_TOP = 1;
  public static final int HIT_EDGE = 2;

  public static final String ERRMSG_BIG_ERROR = "Big Error!";

  protected PieChartInfo pieInfo = null;
  protected JCPieChartFormat pcf = null;

  protected int delta_y = 0;
  protected DefineShape defineShape = null;

  protected int num_pies = 0;
  protected int num_lines = 0;
  protected int num_pies_line = 0;
  protected int box_width = 0;
  protected int box_height = 0;
  protected int pie_offset = 0;
  protected int first_point = 0;
  protected int graph_left = 0, graph_top = 0;
  protected transient com.klg.jclass.chart.ChartText[] cLabels;
  protected int label_height = 0;
  protected int explode_offset = 0;

  protected boolean recalcTransientData = false;

  //constructor - use ChartDraw's

  public PieChartInfo getPieChartInfo() {
    return pieInfo;
  }

  /**
   * Called from ChartArea.recalc().
   */
  @Override
  public void recalc() {

    int i;

    super.recalc();
    calcTransientData();
    pieInfo = (PieChartInfo) dataObject.getTransientData();

    Rectangle r = chartArea.getPlotRect();
    graph_left = r.x;
    graph_top = r.y;
    int plot_width  = Math.max(r.width - 1, 0);
    int plot_height = Math.max(r.height - 1, 0);

    /* get the cLabels if we're using them */
    boolean labels_flag = false;
    int num_labels = dataObject.getNumPointLabels();
    if (num_labels > 0) {
      for (i = 0; i < num_labels; i++) {
        String label = dataObject.getPointLabel(i);
        if (label != null && !label.equals("")) {
          labels_flag = true;
          break;
        }
      }
      if (!labels_flag)
        num_labels = 0;
    }

    /* create the cLabels for each point */
    label_height = 0;
    // num_labels is forced to 0 when every label is null or empty, so no label space is reserved
    // for blank labels.
    cLabels = new com.klg.jclass.chart.ChartText[num_labels];
    for (i = 0; i < num_labels; i++) {
      String label = dataObject.getPointLabel(i);
      if (label != null) {
        cLabels[i] = new com.klg.jclass.chart.ChartText();
        cLabels[i].setText(label);
        cLabels[i].setParentChart((JCChart) chartArea.getParent());
        cLabels[i].setParentRegion(chartArea);
        int height = cLabels[i].getHeight();
        label_height = Math.max(label_height, height);
      } else {
        cLabels[i] = null;
      }
    }

    // recalc returns here before layout when there are no pies, so box and pie sizes keep their
    // previous values.
    if (num_pies == 0)
      return;

    int[] layoutSize = pieLayout(num_pies, r);
    num_lines = layoutSize[0];
    num_pies_line = layoutSize[1];
    // pieLayout always returns at least one line and one pie per line, so these divisions cannot
    // divide by zero once num_pies is nonzero.
    box_width  = plot_width / num_pies_line;
    box_height = plot_height / num_lines;

    explode_offset = pcf.getExplodeList() == null ? 0 : pcf.getExplodeOffset();

    // Boxes without labels or explode offset get one extra pixel of padding.
    int pad = (label_height != 0 || explode_offset != 0) ? 2 : 3; //pad box more if no labels and no explode offset

    // Room is reserved for a label and an explode offset on both sides of the pie; a negative
    // result is clamped to 0.
    int width  = Math.max(box_width  - (label_height * 2) - (explode_offset * 2) - pad, 0);
    int height = Math.max(box_height - (label_height * 2) - (explode_offset * 2) - pad, 0);
    double elevationRad = JCChartUtil.degToRad(Math.max(0, chartArea.getElevation()));
    double sine = Math.sin(elevationRad);
    double cosine = Math.cos(elevationRad);
    double depth  = (double) chartArea.getDepth() / 100.;

    //check if the width fits and depth adjusts, or if depth then overruns height
    //pw and ph are the final pieWidth and pieHeight
    int pw, ph;
    // Fit the pie's projected height to the box: a pie of width w is w*cos(elev) tall plus
    // w*depth*sin(elev) of edge, so use the full width only when that total fits, else solve for
    // width from the height.
    if ((width * (cosine + (depth * sine))) < height)
      //depth adjusts, use width
      pw = width;
    else
      //depth overruns, use height
      pw = (int) ((double) height / (cosine + (depth * sine)));
    // The top face is an ellipse squashed by cos(elevation); at elevation 0 the height equals the
    // width, and negative elevations are clamped to 0 above.
    ph    = (int) ((double) pw * cosine);
    chartArea.setDeltaX(0);
    // The edge thickness in pixels; e.g. pw=100, depth 0.5, elevation 30 degrees gives 100*0.5*0.5
    // = 25.
    delta_y  = (int) ((double) pw * depth * sine);
    chartArea.setDeltaY( delta_y );

    //Make sure that width and height are odd numbers!
    //Odd numbers give the best chance for drawing an unbroken circle.
    if (pw != (pw | 1)) {
      pw = (pw | 1) - 2;
      if (pw < 1) {
        pw = 1;
      }
    }
    if (ph != (ph | 1)) {
      ph = (ph | 1) - 2;
      if (ph < 1) {
        ph = 1;
      }
    }

    pieInfo.width = pw;
    pieInfo.height = ph;
    // Centers the pie horizontally in its box; clamped to 0 so a pie wider than the box starts at
    // the box's left edge.
    pie_offset = (int) ((double) (box_width - pw) / 2.);
    if (pie_offset < 0) {
      pie_offset = 0;
    }
  }



  /**
   * @param g java.awt.Graphics used to draw the pie.
   */
  public void draw(java.awt.Graphics g) {
    if (!okToProceed(g)) {
      return;
    }

    JCLineStyle outlineStyle = dataObject.getOutlineStyle();
    if (pcf.getOutlineStyle() == 2)
      outlineStyle = new JCLineStyle(1, chartArea.getForeground(), 1);

    ProcessShape shape = new RenderShape(g, outlineStyle, null, null);

    int pie_no = 0;

    int x = graph_left;
    int y = graph_top;
    for (int r = 0; r < num_lines; r++) {
      for (int c = 0; c < num_pies_line; c++) {
        // The grid can have more cells than pies; the surplus cells in the last line stay empty.
        if (pie_no < num_pies)
          drawPie(shape, pie_no, x, y);
        pie_no++;
        x += box_width;
      }
      x = graph_left;
      y += box_height;
    }

    defineShape = null;
  }

  /**
   * Draws a single pie.
   */
  protected void drawSinglePie(ProcessShape shape, Graphics g, int pointNum, int x, int y) {
    if (!okToProceed(g)) {
      return;
    }

    drawPie(shape, pointNum, x, y);
    defineShape = null;
  }

  /*
   * Checks for valid parameters and recalcs if necessary.
   */
  private boolean okToProceed(Graphics g) {

    if (g != null) {
      Rectangle clip = g.getClipBounds();
      // A zero-sized clip means nothing can be painted, so drawing is skipped.
      if (clip != null && (clip.width == 0 || clip.height == 0)) {
        return false;
      }

      // When the graphics context also records shapes, each slice is wrapped in
      // beginShape/endShape below; draw and drawSinglePie clear it afterwards so a later plain
      // context is not treated as one.
      if (g instanceof DefineShape) {
        defineShape = (DefineShape) g;
      }
    }

    // A missing pieInfo forces recalc, which also computes num_pies used just below.
    if (pieInfo == null) {
      recalc();
    }

    // Nothing to draw when the data has no pies.
    if (num_pies == 0) {
      return false;
    }

    return true;
  }

  protected Point getPointLabelLocation(ChartText textLbl, int x, int y) {
    Point p = new Point();
    // Vertical placement matches drawPie: the pie, its edge and the label are centered together in
    // the box, and the label sits below the edge plus the explode offset.
    int pie_y = y + (box_height - pieInfo.height - delta_y - label_height) / 2;
    if (textLbl != null) {
      int lbl_width = textLbl.getWidth();
      int lbl_y = pie_y + pieInfo.height + delta_y + explode_offset;
      int lbl_x = x + (box_width - lbl_width) / 2;
      p.setLocation(lbl_x, lbl_y);
    }

    return p;
  }

  /* draw the pie body (3D and shadow if necessary) and labels */
  private void drawPie(ProcessShape shape, int point_no, int start_x, int start_y) {
    PieChartInfo pie = pieInfo;
    /* compute the upper left of the pie */
    int x = start_x + pie_offset;
    // Centers pie, 3D edge and label vertically in the box.
    int y = start_y + (box_height - pie.height - delta_y - label_height) / 2;

    if (shape instanceof ProcessShapePie) {
      ((ProcessShapePie) shape).setPieData(pieInfo.data[point_no]);
    }
    if (!pieInfo.data[point_no].zero_pie) {
      Rectangle.Double r = new Rectangle.Double(x, y, pie.width, pie.height);
      // With depth, the lower plane is drawn first, then the edge, then the top plane, so the top
      // covers the other two.
      if (delta_y != 0) {
        // Pie plane
        drawPiePlane(shape, seriesList, pieInfo.data[point_no], pie, x, y + delta_y, point_no, false, r);
        drawPieEdge(shape, pieInfo.data[point_no], pie, x, y, point_no, r);
      }

      drawPiePlane(shape, seriesList, pieInfo.data[point_no], pie, x, y, point_no, true, r);
      drawPieLines(shape, pieInfo.data[point_no], pie, x, y, point_no);
    }

    // Labels are drawn only when rendering (shape type 0), never while picking; labels are indexed
    // by absolute point, hence the first_point offset.
    if ((shape.getShapeType() == 0) && ((point_no + first_point) < cLabels.length)) {
      RenderShape rs = (RenderShape) shape;
      com.klg.jclass.chart.ChartText textLbl = cLabels[point_no + first_point];
      if (textLbl != null) {
        Point lblPoint = getPointLabelLocation(textLbl, start_x, start_y);
        textLbl.setLocation(lblPoint.x, lblPoint.y);
        textLbl.draw(rs.getGC());
      }
    }

    // Outlines go last so they lie on top of the fills and the label.
    if (!pieInfo.data[point_no].zero_pie) {
      drawPieCircle(shape, pieInfo.data[point_no], pie, x, y, point_no);
    }
  }



  /*
   * Calculates the layout of the pies when they must be the same size.
   */
  private int[] pieLayout(int n_pies, Rectangle r) {
    int n_pies_line;

    // A zero-height plot puts every pie on one line.
    if (r.height == 0)
      n_pies_line = n_pies;
    else
      n_pies_line = (int) Math.min(n_pies, (Math.sqrt(n_pies) * r.width / r.height));
    if (n_pies_line < 1) {
      n_pies_line = 1;
    }
    double n_lines = Math.ceil(n_pies / (double) n_pies_line);

    // The pie size is limited by the smaller of cell width and cell height.
    int max_size = (int) Math.min(r.width / n_pies_line, r.height / n_lines);

    /* best success search.  Strategy: check out evenly sized grids,
       then larger, then smaller */
    boolean found_best = false;
    int next_n_pies_line;
    boolean greater_flag = true;
    boolean worse_larger_flag = false;
    boolean worse_smaller_flag = false;
    // Hill-climb on pies per line: first try more per line, and if the first step gives no bigger
    // pie, try fewer; stop as soon as a step stops improving or reaches 0 or n_pies.
    while (!found_best) {

      next_n_pies_line = n_pies_line;
      if (greater_flag) {
        next_n_pies_line++;
      } else {
        next_n_pies_line--;
      }

      // Going past n_pies per line is impossible; if nothing has improved yet while going up,
      // switch direction, otherwise keep the current best.
      if (next_n_pies_line > n_pies) { //Check for exceeding bounds
        if (!worse_larger_flag && !worse_smaller_flag) {
          if (greater_flag) {
            greater_flag = false;
            continue;
          } else {
            found_best = true;
            continue;
          }
        }
        found_best = true;
        continue;
      } else if (next_n_pies_line == 0) {
        found_best = true;
        continue;
      }

      n_lines = Math.ceil(n_pies / (double) next_n_pies_line);

      int i_size = (int) Math.min(r.width / next_n_pies_line, r.height / n_lines);
      // Only a strictly larger pie size is accepted, so ties keep the earlier layout.
      if (i_size > max_size) {
        worse_larger_flag = greater_flag;
        worse_smaller_flag = !greater_flag;
        n_pies_line = next_n_pies_line;
        max_size = i_size;
      } else {
        if (!worse_larger_flag && !worse_smaller_flag) {
          if (greater_flag) {
            greater_flag = false;
            continue;
          } else {
            found_best = true;
            continue;
          }
        }
        found_best = true;
        continue;
      }
    }

    // Ceiling division by integer math: 7 pies at 3 per line gives 2, and since 7/3 is not 2, 3
    // lines.
    n_lines = n_pies / n_pies_line;
    if (n_lines != (double) n_pies / (double) n_pies_line) {
      n_lines++;
    }
    int lnpl[] = new int[2];
    lnpl[0] = (int) n_lines;
    lnpl[1] = n_pies_line;
    return lnpl;
  }

  /**
   * Retrieves an ArrayList of Points representing "explode
   * all" entries from the exploded list in the chart format
   * object.
   *
   * @return null if there is no explode list, or an ArrayList of the Points in the explode list with x == -20.
   */
  private ArrayList<Point> getExplodeAllPoints() {

    ArrayList<Point> allList = null;

    Point pList[] = pcf.getExplodeList();
    if (pList != null) {
      allList = new ArrayList<Point>();

      for (int i = 0; i < pList.length; i++) {
        // -20 in x stands for every pie.
        if (pList[i].x == -20) { // explode all
          allList.add(pList[i]);
        }
      }
    }

    return (allList);
  }

  /*
   * Computes other slice location and data.  Used by all three sort types.
   */
  private int computeOtherSlice(List<ChartDataViewSeries> seriesList, int pieIndex, int num_slices_pie,
      PieData data, List<Point> explodeAll) {
    double lastMinPct = 0, otherPct = 0;
    int lastMinSlice = 0;
    int i, pos;

    /* Find the minSlices actual slices or the entire pie, whichever comes first */
    int slices = pcf.getMinSlices();
    slices = Math.min(num_slices_pie, slices);

    //Threshold pct
    double dThreshold = (double) pcf.getThresholdValue() / 100.;
    //Get the chart wide hole value.
    double hole_value = dataObject.getHoleValue();

    /* Sum up the visible values */
    double total = 0;
    for (i = 0; i < num_slices_pie; i++) {
      /* Collect the slice values */
      ChartDataViewSeries dvs = (ChartDataViewSeries) seriesList.get(i);
      double x = dvs.getX(pieIndex);
      double y = dvs.getY(pieIndex);
      data.sortPoints[i].index = i;

      // Holes and hidden series get y = -1 and index INDEX_HOLE; they are left out of the total,
      // and later steps treat a negative y as a hole.
      if (y == hole_value || x == hole_value) {
        y = -1.;
        data.sortPoints[i].index = INDEX_HOLE;
      } else if (!dvs.isVisible()) {
        y = -1.;
        data.sortPoints[i].index = INDEX_HOLE;
      } else {
        // Negative values draw as empty slices and add nothing to the total.
        if (y < 0) {
          y = 0.;
        } else {
          total += y;
        }
      }

      data.sortPoints[i].y = y;
    }

    // A pie whose visible values sum to 0 is marked zero_pie; drawPie then skips its planes, edge
    // and outline, and all its percentages are 0.
    data.zero_pie = (total == 0);

    Point[] pList = pcf.getExplodeList();
    if (pList != null) {
      boolean explodeAllPoints = false;
      for (Point point : pList) {
        // -20 means all pies or all slices
        if (point != null &&
            (point.x == pieIndex || point.x == -20) && point.y == -20) {
          explodeAllPoints = true;
          break;
        }
      }

      if (explodeAllPoints) {
        for (i = 0; i < data.exploded.length; i++) {
          data.exploded[i] = true;
        }
      } else {
        for (Point point : pList) {
          if (pieIndex == point.x) {
            // -10 in y stands for the other slice, kept in the extra last entry of exploded.
            if (point.y == -10) { // other slice
              i = data.exploded.length - 1;
              data.exploded[i] = true;
            } else if (point.y < num_slices_pie) {
              data.exploded[point.y] = true;
            }
          }
        }
        // The explode-all entries apply to every pie, with the slice number checked on both ends.
        if (explodeAll != null) {
          for (Point point : explodeAll) {
            if (point != null) {
              if (point.y == -10) { // other slice
                i = data.exploded.length - 1;
                data.exploded[i] = true;
              } else if (point.y >= 0 && point.y < num_slices_pie) {
                data.exploded[point.y] = true;
              }
            }
          }
        }
      }
    }

    /* Sort data */
    switch (pcf.sortOrder) {
      case 0: // no sorting
        break;

      case 1: // ascending
        if (data.sortPoints != null) {
          Collections.sort(Arrays.asList(data.sortPoints), new PieSortAscending(false));
        }
        break;

      case 2: // descending
        if (data.sortPoints != null) {
          Collections.sort(Arrays.asList(data.sortPoints), new PieSortDescending(false));
        }
        break;

      default:
        break;
    }

    /* Now compute percentages and store them in data structure */
    for (i = 0; i < num_slices_pie; i++) {
      if (data.sortPoints[i].y >= 0) {
        // A slice's share of the visible total; e.g. values 2, 3 and 5 give 0.2, 0.3 and 0.5.
        data.percents[i].pct = data.zero_pie ? 0 : data.sortPoints[i].y / total;
      } else {
        data.percents[i].pct = 0;
      }
      data.percents[i].index = data.sortPoints[i].index;
    }

    // With no more slices than minSlices there is no other slice, and slices keep their sorted
    // order.
    if (num_slices_pie == slices) {
      data.num_slices_pie = num_slices_pie;
      data.other_flag = 0;
      return data.other_flag;
    }

    data.other_slice = -1;
    int other_slice_flag = 0;

    /* go through the slices to find the other slice */
    int sliceCount = num_slices_pie;

    boolean okToExclude = true;
    switch (pcf.sortOrder) {
      // Unsorted pies sort a copy by value so the smallest slices are considered first, yet keep
      // the display order in percents.
      case 0: // no sorting
        //Sort, fix other and other position.
        if (data.sortPoints != null) {
          Collections.sort(Arrays.asList(data.sortPoints), new PieSortAscending(false));
        }
        // The extra last entry collects the other slice and marks it with index num_slices_pie.
        data.percents[num_slices_pie].pct = 0.;
        data.percents[num_slices_pie].index = num_slices_pie;
        i = 0;
        // Add up any slices within the threshold
        while (i < num_slices_pie && sliceCount >= slices) {
          double percent = 0;

          if (data.sortPoints[i].y >= 0.) {
            percent = data.zero_pie ? 0 : data.sortPoints[i].y / total;
            switch (pcf.thresholdMethod) {
              case 0: // each slice
                okToExclude = percent < dThreshold;
                break;

              case 1: // sum of slices
                okToExclude = (otherPct + percent) < dThreshold;
                break;

              default:
                System.out.println(ERRMSG_BIG_ERROR);
                break;
            }
          } else { // holes always go to the other slice
            okToExclude = true;
          }

          if (okToExclude) {
            data.percents[sliceCount].pct += percent;
            otherPct = data.percents[sliceCount].pct;

            /* remove the excluded slice by shifting the following ones down */
            for (pos = 0; pos < sliceCount; pos++) {
              if (data.percents[pos].pct == percent) {
                pos++;
                break;
              }
            }

            for (; pos <= sliceCount; pos++) {
              data.percents[pos - 1].pct = data.percents[pos].pct;
              data.percents[pos - 1].index = data.percents[pos].index;
            }
            if (percent > 0) {
              other_slice_flag = 1;
            }
            sliceCount--;
          }
          i++;
        }

        // The other slice goes at the end of the remaining slices only when something nonzero went
        // into it; holes alone do not create one.
        if (other_slice_flag != 0) {
          data.other_slice = sliceCount;
          sliceCount++;
        }
        break;

      case 1: // ascending
        // In ascending order the smallest slices come first, so each excluded slice folds the
        // running other total into its entry.
        for (i = 0; i < num_slices_pie && (num_slices_pie - i) >= slices; i++) {
          if (data.sortPoints[i].y >= 0.) {
            double percent = data.percents[i].pct;
            switch (pcf.thresholdMethod) {
              case 0: // each slice
                okToExclude = percent < dThreshold;
                break;

              // With summing, a slice is excluded while the accumulated other total stays below
              // the threshold.
              case 1: // sum of slices
                okToExclude = (otherPct + percent) < dThreshold;
                break;

              default:
                System.out.println(ERRMSG_BIG_ERROR);
                break;
            }
          } else { // holes always go to the other slice
            okToExclude = true;
          }

          if (okToExclude) {
            data.percents[i].pct += otherPct;
            otherPct = data.percents[i].pct;
            other_slice_flag = 1;
            lastMinSlice = i;
            lastMinPct = otherPct;
          }
        }

        if (other_slice_flag != 0) {
          if (lastMinPct > 0.) {
            // Slices 0..lastMinSlice are dropped; the later ones shift to the front and the other
            // slice ends up last.
            data.other_slice = num_slices_pie - lastMinSlice - 1;
            sliceCount = num_slices_pie - lastMinSlice;
            data.percents[num_slices_pie].pct = lastMinPct;
            data.percents[num_slices_pie].index = num_slices_pie;
          } else {
            other_slice_flag = 0;
            sliceCount = num_slices_pie - lastMinSlice - 1;
          }

          for (i = lastMinSlice + 1; i <= num_slices_pie; i++) {
            data.percents[i - lastMinSlice - 1].pct = data.percents[i].pct;
            data.percents[i - lastMinSlice - 1].index = data.percents[i].index;
          }
        }

        break;

      case 2: // descending
        lastMinSlice = num_slices_pie - 1;
        // In descending order the smallest slices are at the end, so the walk goes backwards and
        // stops at the first slice that stays.
        for (i = num_slices_pie - 1; i >= 0 && (i + 1) >= slices; i--) {
          if (data.sortPoints[i].y >= 0.) {
            double percent = data.percents[i].pct;
            switch (pcf.thresholdMethod) {
              case 0: // each slice
                okToExclude = percent < dThreshold;
                break;

              case 1: // sum of slices
                okToExclude = (otherPct + percent) < dThreshold;
                break;

              default:
                System.out.println(ERRMSG_BIG_ERROR);
                break;
            }
          } else { // holes always go to the other slice
            okToExclude = true;
          }

          if (okToExclude) {
            data.percents[i].pct += otherPct;
            otherPct = data.percents[i].pct;
            lastMinSlice = i;
            lastMinPct = otherPct;
            other_slice_flag = 1;
          } else {
            break;
          }
        }

        if (other_slice_flag != 0) {
          if (lastMinPct > 0.) {
            // The first excluded slice becomes the other slice, and the slices after it are
            // dropped by the shorter count.
            data.percents[lastMinSlice].index = num_slices_pie;
            data.other_slice = lastMinSlice;
            sliceCount = lastMinSlice + 1;
          } else {
            other_slice_flag = 0;
            sliceCount = lastMinSlice;
          }
        }
        break;

      default:
        System.out.println(ERRMSG_BIG_ERROR);
        break;
    }

    data.num_slices_pie = sliceCount;
    data.other_flag = (other_slice_flag != 0) ? 1 : 0;

    return data.other_flag;
  }

  /*
   * Returns a JCDataIndex corresponding to the pie slice 'i'.
   */
  private JCDataIndex getDataIndex(ProcessShapePie shape, int i, int pointIndex) {
    ChartDataViewSeries dvs = null;
    PieData data = shape.getPieData();
    int series;

    // The other slice reports series -10 and no series object.
    if (data.other_flag != 0 && i == data.other_slice) {
      series = -10; // other slice
    } else {
      dvs = (ChartDataViewSeries) seriesList.get(i);
      series = data.percents[i].index;
    }
    return new JCDataIndex(dataObject, dvs, series, pointIndex);
  }

  /*
   * Tags the shape with the slice's data index when it is a
   * ProcessShapePie, and sets its fill style.
   */
  private void setShapeProperties(ProcessShape shape, int i, int pointIndex, JCFillStyle fs) {
    JCDataIndex dataIndex = null;
    if (shape instanceof ProcessShapePie) {
      dataIndex = getDataIndex((ProcessShapePie) shape, i, pointIndex);
    }

    shape.tagData(dataIndex);
    shape.setFillStyle(fs);
  }

  private Shape getShape(Point2D.Double[] p, boolean isPicker) {
    Shape shape;

    if (isPicker) {
      Polygon pth = new Polygon();
      for (Point2D.Double ff : p) {
        pth.addPoint((int) Math.round(ff.x), (int) Math.round(ff.y));
      }
      shape = pth;
    } else {
      GeneralPath pth = new GeneralPath();
      pth.moveTo((float) p[0].x, (float) p[0].y);
      for (int j = 1; j < p.length; j++) {
        pth.lineTo((float) p[j].x, (float) p[j].y);
      }
      pth.closePath();
      shape = pth;
    }
    return (shape);
  }

  /*
   * Draws only the plane of a pie, without using polygons to draw the edges.
   */
  private void drawPiePlane(ProcessShape shape,
                            List<ChartDataViewSeries> seriesList, PieData pie, PieChartInfo pieinfo,
                            int x, int y, int point_no,
                            boolean includeTop,
                            Rectangle2D shadowRect) {

    // Angles run clockwise from the start angle: each slice is drawn with a negative sweep and the
    // start moves back by the same amount.
    double first_angle = pcf.getStartAngle();
    double angleCheck = 0;
    for (int i = 0; i < pie.num_slices_pie; i++) {
      setShapeProperties(shape, i, point_no, getPieSliceFillStyle(pie, i));
      double diff = pie.percents[i].pct * 360;
      // The last nonzero slice takes whatever angle is left to close the circle, so rounding in
      // the percentages leaves no gap or overlap.
      if (i == pie.lastDrawnSlice) {
        if (angleCheck >= 360) {
          diff = 0;
        } else {
          diff = first_angle - pcf.getStartAngle();
          // A leftover of 0 with nothing drawn yet means one slice covers the whole pie, so it
          // becomes 360.
          if ((diff < 0) || ((diff == 0) && (angleCheck == 0))) {
            diff = 360 + diff;
          }
        }
      }

      if (diff != 0) {
        // The explode offset depends on the slice's middle angle, so it is computed here and
        // stored for the edge, outline and line drawing.
        if (pie.exploded[pie.percents[i].index]) {
          calcExplodeOffset(first_angle, diff / 2., explode_offset, pieinfo.pos[point_no].offset[i]);
        }

        Point offset = pieinfo.pos[point_no].offset[i];

        shape.updateFillOrientation(shadowRect, 0);
        if (defineShape != null) {
          JCDataIndex dataIndex = getDataIndex(i, pie, point_no, seriesList);
          defineShape.beginShape(dataIndex);
        }
        if (includeTop) {
          shape.fillArc(x + offset.x, y + offset.y, pieinfo.width, pieinfo.height, first_angle, -diff);
        } else {
          shape.fillArcShadow(x + offset.x, y + offset.y, pieinfo.width, pieinfo.height, first_angle, -diff);
        }
        if (defineShape != null) {
          defineShape.endShape(true);
        }
        shape.resetFillOrientation();

        first_angle -= diff;
        angleCheck += diff;
        if (first_angle < 0) {
          first_angle += 360;
        }
      }
    }
  }

  private JCDataIndex getDataIndex(int i, PieData pie, int point_no, List<ChartDataViewSeries> seriesList) {
    ChartDataViewSeries dvs;
    JCDataIndex dataIndex;
    // Another getDataIndex with the same purpose; this one does not check other_flag, since
    // other_slice is -1 when there is no other slice.
    if (i == pie.other_slice) {
      dataIndex = new JCDataIndex(dataObject, null, -10, point_no);
    } else {
      dvs = (ChartDataViewSeries) seriesList.get(pie.percents[i].index);
      dataIndex = new JCDataIndex(point_no, dvs);
    }
    return (dataIndex);
  }

  private boolean isSliceVisible() {
    return true;
  }

  private Point2D.Double createPoint(double cx, double cy, double angle, double rx, double ry) {
    // Screen y grows downward, so the sine term is subtracted; rx and ry give an ellipse for an
    // elevated pie.
    return new Point2D.Double(cx + (Math.cos(angle) * rx), cy - (Math.sin(angle) * ry));
  }

  /*
   * Computes the offset for positioning of an exploded slice.
   */
  private Point computeExplodeOffset(PieChartInfo pieinfo, int point_no, int slice, double rotate, double rotate_amt) {
    // Pie rotation
    calcExplodeOffset(rotate, rotate_amt / 2., explode_offset, pieinfo.pos[point_no].offset[slice]);

    // Explode offset
    return (Point) (pieinfo.pos[point_no].offset[slice].clone());
  }

  /*
   * Drawing of sides when Depth and Elevation are different from 0.
   */
  private void drawSidePanel(ProcessShape shape,
                             JCFillStyle fs,
                             Rectangle2D shadowRect, int i,
                             PieData pie, PieChartInfo pieinfo, int x, int y, int point_no,
                             double first_angle) {

    int w = pieinfo.width;
    int h = pieinfo.height;
    double adj_a = (double) w / 2;
    double adj_b = (double) h / 2;
    double cx = (double) x + adj_a;
    double cy = (double) y + adj_b;

    setShapeProperties(shape, i, point_no, fs);

    // Compute vertices
    Point2D.Double poly_points[] = new Point2D.Double[4];
    // The panel runs from the center down by the edge depth, then to the rim point at first_angle,
    // then up to the rim.
    poly_points[0] = new Point2D.Double(cx, cy);                 // center point
    poly_points[1] = new Point2D.Double(poly_points[0].x, poly_points[0].y + delta_y);
    poly_points[3] = createPoint(cx, cy, JCChartUtil.convertAngle(1, 2, first_angle), adj_a, adj_b);
    poly_points[2] = new Point2D.Double(poly_points[3].x, poly_points[3].y + delta_y);

    Shape pth = getShape(poly_points, shape.getShapeType() == 2);

    // Draw the shape.
    shape.updateFillOrientation(shadowRect, 0);

    if (defineShape != null) {
      JCDataIndex dataIndex = getDataIndex(i, pie, point_no, seriesList);
      defineShape.beginShape(dataIndex);
    }
    shape.fillPolygonShadow(pth);
    if (defineShape != null) {
      defineShape.endShape(true);
    }
    shape.resetFillOrientation();

    // Border of side
    shape.drawLine(poly_points[0].x, poly_points[0].y,
        poly_points[1].x, poly_points[1].y);
    shape.drawLine(poly_points[2].x, poly_points[2].y,
        poly_points[3].x, poly_points[3].y);
    shape.drawLine(poly_points[1].x, poly_points[1].y,
        poly_points[2].x, poly_points[2].y);
  }

  /*
   * Drawing of Frontal slices of parallelogram shape.
   */
  private Point2D.Double[] drawFilledParallelogram(ProcessShape shape,
                                                   JCFillStyle fs,
                                                   Rectangle2D shadowRect, int i,
                                                   PieData pie, PieChartInfo pieinfo, int x, int y, int point_no,
                                                   double first_angle, double last_angle) {

    // Compute vertices
    Point2D.Double poly[] = computePanelVertices(pieinfo, x, y, first_angle, last_angle);
    // Prepare drawing
    setShapeProperties(shape, i, point_no, fs);

    drawFilledParallelogram(shape, pie, i, point_no, poly, shadowRect);

    return poly;
  }

  private Point2D.Double[] computePanelVertices(PieChartInfo pieinfo, int x, int y, double first_angle, double last_angle) {
    int w = pieinfo.width;
    int h = pieinfo.height;
    double adj_a = (double) w / 2.;
    double adj_b = (double) h / 2.;
    double cx = (double) x + adj_a;
    double cy = (double) y + adj_b;

    Point2D.Double poly[] = new Point2D.Double[4];

    poly[0] = createPoint(cx, cy, JCChartUtil.convertAngle(1, 2, first_angle), adj_a, adj_b);
    poly[1] = new Point2D.Double(poly[0].x, poly[0].y + delta_y);
    poly[3] = createPoint(cx, cy, JCChartUtil.convertAngle(1, 2, last_angle), adj_a, adj_b);
    poly[2] = new Point2D.Double(poly[3].x, poly[3].y + delta_y);
    return poly;
  }

  private void drawFilledParallelogram(ProcessShape shape, PieData pie, int i, int point_no,
                                       Point2D.Double[] poly, Rectangle2D shadowRect) {
    // Do not draw invisible shapes.
    if (com.klg.jclass.util.style.JCFillStyle.getAlpha() == 255) {
      Shape pth = getShape(poly, shape.getShapeType() == 2);

      // Draw the shape.
      shape.updateFillOrientation(shadowRect, 0);
      if (defineShape != null) {
        JCDataIndex dataIndex = getDataIndex(i, pie, point_no, seriesList);
        defineShape.beginShape(dataIndex);
      }
      shape.fillPolygonShadow(pth);
      if (defineShape != null) {
        defineShape.endShape(true);
      }
      shape.resetFillOrientation();
    }
  }

  /*
   * Draws a front panel of a slice's edge with its border and arc.
   */
  private void drawFrontPanel(ProcessShape shape, JCFillStyle fs, Rectangle2D shadowRect, int i,
                              PieData pie, PieChartInfo pieinfo, int x, int y, int point_no,
                              double first_angle, double last_angle) {
    Point2D.Double poly[] = drawFilledParallelogram(shape, fs, shadowRect, i, pie, pieinfo, x, y, point_no, first_angle, last_angle);

    // Border
    shape.drawLine(poly[0].x, poly[0].y, poly[1].x, poly[1].y);
    shape.drawLine(poly[2].x, poly[2].y, poly[3].x, poly[3].y);

    /* draw the arc part of the pie */
    double diff = JCChartUtil.precCorrect(8, last_angle - first_angle);
    shape.drawArc(x, y + delta_y, pieinfo.width, pieinfo.height,
        first_angle, diff);
  }

  /*
   * Draws a pie's circle without using polygons to draw the edges.
   */
  private void drawPieCircle(ProcessShape shape, PieData pie, PieChartInfo pieinfo, int x, int y, int point_no) {
    double first_angle = pcf.getStartAngle();
    double angleCheck = 0, stored_arcs = 0;
    for (int i = 0; i < pie.num_slices_pie; i++) {
      double diff = pie.percents[i].pct * 360;
      // On the closing slice, unexploded arcs still held back are dropped unless this slice is
      // exploded; the closing sweep then measures from first_angle back to the start.
      if (i == pie.lastDrawnSlice) {
        if (!pie.exploded[pie.percents[i].index]) {
          stored_arcs = 0;
        }
        if (angleCheck >= 360) {
          diff = 0;
        } else {
          diff = first_angle - stored_arcs - pcf.getStartAngle();
          if ((diff < 0) || ((diff == 0) && (angleCheck == 0))) {
            diff = 360 + diff;
          }
        }
      }

      if (diff != 0) {
        // Runs of unexploded slices are drawn as one arc, and an exploded slice first flushes them
        // so each keeps its position.
        if (pie.exploded[pie.percents[i].index]) {
          if (stored_arcs != 0) {
            // draw previous unexploded slices in one arc
            shape.drawArc(x, y, pieinfo.width, pieinfo.height, first_angle, -stored_arcs);
            first_angle -= stored_arcs;
            angleCheck += stored_arcs;
            if (first_angle < 0) {
              first_angle += 360;
            }
            stored_arcs = 0;
          }

          Point offset = pieinfo.pos[point_no].offset[i];
          // draw the exploded slice in its exploded position
          shape.drawArc(x + offset.x, y + offset.y, pieinfo.width, pieinfo.height, first_angle, -diff);
          first_angle -= diff;
          angleCheck += diff;
          if (first_angle < 0) {
            first_angle += 360;
          }
        } else {
          stored_arcs += diff;
        }
      }
    }

    // draw any remaining unexploded arc
    if (stored_arcs != 0) {
      shape.drawArc(x, y, pieinfo.width, pieinfo.height, first_angle, -stored_arcs);
    }
  }

  /*
   * Border and sides of pie.
   */
  private void drawPieEdge(ProcessShape shape, PieData pie, PieChartInfo pieinfo, int x, int y, int point_no,
                           Rectangle2D shadowRect) {

    int slice;

    double first_angle = Double.MAX_VALUE;
    double aux_first = Double.MAX_VALUE;
    double diff = Double.MAX_VALUE;
    int startSide = Integer.MAX_VALUE;
    // Angles here run from 90 down to -270, so a start angle above 90 is moved into that range.
    double rotated_from_origin = JCChartUtil.boundAngle(1,
        pcf.getStartAngle());

    if (rotated_from_origin > 90) {
      rotated_from_origin -= 360.;
    }

    // sortPoints is replaced by each slice's starting angle, with one extra entry for the closing
    // angle; this overwrites the value sort from computeOtherSlice.
    pie.sortPoints = new PieSortPoint[pie.num_slices_pie + 1];
    for (slice = 0; slice < pie.num_slices_pie; slice++) {
      // Build array of sort points
      diff = pie.percents[slice].pct * 360;
      first_angle = rotated_from_origin - diff;
      if (first_angle <= -270) {
        first_angle += 360;
      }
      pie.sortPoints[slice] = new PieSortPoint(rotated_from_origin, slice);

      // Search for a startSide
      if (((rotated_from_origin > 90) && (rotated_from_origin < 270))
          || ((rotated_from_origin > -270) && (rotated_from_origin < -90))) {
        if (((first_angle < 90) && (first_angle > -90))
            || (first_angle > 270)) {
          startSide = slice;
        }
      }
      rotated_from_origin = first_angle;
    }
    pie.sortPoints[slice] = new PieSortPoint(rotated_from_origin, slice);

    // This code draws the edges of the slice with angle equal to zero
    if (startSide != Integer.MAX_VALUE) {
      first_angle = pie.sortPoints[startSide].y;
      diff = pie.percents[startSide].pct * 360;
      if (isSliceVisible() && (diff != 0)) {
        JCFillStyle fs = getPieSliceFillStyle(pie, startSide);
        boolean exploded = pie.exploded[pie.percents[startSide].index];

        int xx, yy;
        Point offset;
        if (exploded) {
          offset = computeExplodeOffset(pieinfo, point_no, startSide, first_angle - diff, -diff);
          xx = x + offset.x;
          yy = y + offset.y;
        } else {
          xx = x;
          yy = y;
        }

        drawSidePanel(shape, fs, shadowRect, startSide, pie, pieinfo, xx, yy, point_no, first_angle - diff);

        if (exploded) {
          offset = computeExplodeOffset(pieinfo, point_no, startSide, first_angle, diff);
          xx = x + offset.x;
          yy = y + offset.y;
        } else {
          xx = x;
          yy = y;
        }

        drawSidePanel(shape, fs, shadowRect, startSide, pie, pieinfo, xx, yy, point_no, first_angle);
      }
    }

    // Sort the slices by sort order from pi/2 to -pi/2 radians excluding degenerate slices (<= 2pi).
    PieSortPoint temp = pie.sortPoints[0];
    // A MAX_VALUE placeholder keeps entry 0 first through the descending sort, and the original is
    // put back afterwards.
    pie.sortPoints[0] = new PieSortPoint(Double.MAX_VALUE, 0); // Keep the first entry at the front while sorting.
    Collections.sort(Arrays.asList(pie.sortPoints), new PieSortDescending(true));
    pie.sortPoints[0] = temp;

    int pos = 0;
    // Walk each slice edge from pi/2 to 0 radians.
    while (pos < pie.num_slices_pie) {
      // Entry 0 is skipped; each entry's index minus one is the slice that ends at that angle.
      pos++; // start at 1
      slice = pie.sortPoints[pos].index - 1;
      first_angle = pie.sortPoints[pos].y; // Do not subtract degenerate slices
      // Front slices are those whose end angle lies between 90 and -90, walked from the top down.
      if (first_angle < -90) { // All valid slices are found
        break;
      }

      diff = pie.percents[slice].pct * 360;
      if (diff == 0) { // Skip all degenerate slices left
        continue;
      }
      if (diff < 0) {
        diff += 360;
      }

      if (isSliceVisible()) {

        JCFillStyle fs = getPieSliceFillStyle(pie, slice);

        int xx, yy;
        Point offset;

        if (pie.exploded[pie.percents[slice].index]) {
          offset = computeExplodeOffset(pieinfo, point_no, slice, first_angle + diff, diff);
          xx = x + offset.x;
          yy = y + offset.y;
        } else {
          xx = x;
          yy = y;
        }

        // Only the part below 0 degrees lies on the visible front and gets a front panel.
        if (first_angle < 0) {
          aux_first = first_angle + diff;
          if (aux_first > 0) {
            aux_first = 0;
          }
          drawFrontPanel(shape, fs, shadowRect, slice, pie, pieinfo, xx, yy, point_no, aux_first, first_angle);
        }

        if (slice != startSide) {
          drawSidePanel(shape, fs, shadowRect, slice, pie, pieinfo, xx, yy, point_no, first_angle);
        }
      }
    }

    // Resort.
    Collections.sort(Arrays.asList(pie.sortPoints), new PieSortAscending(true));
    for (pos = 0; pos < pie.num_slices_pie + 1; pos++) {
      slice = pie.sortPoints[pos].index;
      // The extra closing entry is not a slice.
      if (slice == pie.num_slices_pie) {
        continue;
      }
      first_angle = pie.sortPoints[pos].y;
      if (first_angle > -90) {
        break;
      } // no more back slices
      diff = pie.percents[slice].pct * 360;
      if (diff == 0) {
        continue;
      } // discard zero degree slices
      if (diff < 0) {
        diff += 360;
      } // no zero or negative slices

      if (isSliceVisible()) {
        JCFillStyle fs = getPieSliceFillStyle(pie, slice);

        int xx, yy;
        Point offset;
        if (pie.exploded[pie.percents[slice].index]) {
          offset = computeExplodeOffset(pieinfo, point_no, slice, first_angle, diff);
          xx = x + offset.x;
          yy = y + offset.y;
        } else {
          xx = x;
          yy = y;
        }

        // Front panels are clipped at -180 degrees, the left end of the visible front.
        if (first_angle > -180) {
          aux_first = first_angle - diff;
          if (aux_first < -180) {
            aux_first = -180;
          }
          drawFrontPanel(shape, fs, shadowRect, slice, pie, pieinfo, xx, yy, point_no, first_angle, aux_first);
        }

        if (slice != startSide) {
          drawSidePanel(shape, fs, shadowRect, slice, pie, pieinfo, xx, yy, point_no, first_angle);
        }
      }
    }

    // Now in negative sort values starting at zero.

    // If there ARE slices to draw
    if (pie.num_slices_pie > 0) {
      double front_angle;
      // If all slices are over 180 degrees, there is no point where angle is <= -pi.
      if (pos >= pie.num_slices_pie + 1) {
        for (pos = 0; pos < pie.num_slices_pie + 1; pos++) {
          slice = pie.sortPoints[pos].index;
          if (slice == pie.num_slices_pie) {
            continue;
          }

          first_angle = pie.sortPoints[pos].y; // Use actual angle
          diff = pie.percents[slice].pct * 360;
          if (diff == 0) {
            continue;
          }
          aux_first = first_angle - diff;
          if (aux_first <= -270) {
            aux_first += 360;
          }
          // If this slice is less than 180 degrees, then go around pie again.
          if (diff <= 180) {
            continue;
          } else {
            break;
          } // Otherwise, these two positions are starting points for next step.
        }
        front_angle = 0;
      } else {
        diff = pie.percents[slice].pct * 360;
        aux_first = first_angle - diff;
        front_angle = first_angle > 0 ? 0 : first_angle;
      }

      // Draw visible slices.
      if (pos < pie.num_slices_pie + 1 && isSliceVisible()) {
        JCFillStyle fs = getPieSliceFillStyle(pie, slice);

        if (aux_first < -180) {
          aux_first = -180;
        }

        int xx, yy;
        Point offset;
        if (pie.exploded[pie.percents[slice].index]) {
          offset = computeExplodeOffset(pieinfo, point_no, slice, first_angle, diff);
          xx = x + offset.x;
          yy = y + offset.y;
        } else {
          xx = x;
          yy = y;
        }

        /* Slices of 180 degrees or more get two extra panels split at -90 degrees. */
        if (diff >= 180) {
          if (front_angle <= 0 && front_angle > -90) {
            drawFilledParallelogram(shape, fs, shadowRect, slice, pie, pieinfo, xx, yy, point_no, front_angle, -90);
          }
          if (aux_first < -90 && aux_first >= -180) {
            drawFilledParallelogram(shape, fs, shadowRect, slice, pie, pieinfo, xx, yy, point_no, -90, aux_first);
          }
        }

        // Special slice.
        drawFrontPanel(shape, fs, shadowRect, slice, pie, pieinfo, xx, yy, point_no, front_angle, aux_first);
      }
    }
  }

  /*
   * Draws the lines between the pie center and the slice boundaries,
   * and stores the slice coordinates.
   */
  private void drawPieLines(ProcessShape shape, PieData pie, PieChartInfo pieinfo, int x, int y, int point_no) {
    int pos = -1;

    /* adjust for new box bounds */
    double adj_a = pieinfo.width / 2.;
    double adj_b = pieinfo.height / 2.;

    double x1 = 0, y1 = 0, x2 = 0, y2 = 0;
    double cx = (double) x + adj_a;
    double cy = (double) y + adj_b;
    double start_x = 0, start_y = 0;

    //store cx and cy for later use in findPoint.
    pieinfo.pos[point_no].cx = (int) Math.round(cx);
    pieinfo.pos[point_no].cy = (int) Math.round(cy);

    int last_slice = -1;
    double first_angle = pcf.getStartAngle();
    double angleCheck = 0;

    int lastDrawnSlice = pie.lastDrawnSlice;
    boolean lastArcExploded = false;

    // Radial lines are skipped when there is only one slice or one slice holds the whole pie.
    boolean drawLines = (pie.num_slices_pie > 1);
    if (drawLines) {
      for (int i = 0; i < pie.num_slices_pie; i++) {
        // An exact comparison with 1.0: a slice of the whole pie is recognized only when its
        // percentage is exactly 1.
        if (pie.percents[i].pct == 1.) {
          drawLines = false;
        }
      }
    }

    for (int i = 0; i < pie.num_slices_pie; i++) {
      start_x = -1;
      start_y = -1;

      int lastDrawnSliceActual = pie.percents[lastDrawnSlice].index;

      // A line is needed at this slice's start when the previous slice was exploded, since that
      // slice's own line was drawn offset.
      boolean lastArcExplodes = (i != 0 && pie.exploded[lastDrawnSliceActual]);
      double diff = pie.percents[i].pct * 360.;
      if (i == pie.lastDrawnSlice) {
        if (angleCheck >= 360) {
          diff = 0;
        } else {
          diff = first_angle - pcf.getStartAngle();
          if ((diff < 0) || ((diff == 0) && (angleCheck == 0))) {
            diff = 360 + diff;
          }
        }
      }

      if (diff != 0) {
        if (angleCheck == 0) {
          /* first arc point */

          double angleRad = JCChartUtil.degToRad(first_angle);

          start_x = cx + (adj_a * Math.cos(angleRad));
          start_y = cy - (adj_b * Math.sin(angleRad));
          x1 = start_x;
          y1 = start_y;
          lastArcExploded = pie.exploded[pie.percents[i].index];
        } else {
          start_x = x2;
          start_y = y2;
        }
        first_angle -= diff;
        angleCheck += diff;

        if (first_angle < 0) {
          first_angle += 360;
        }

        double angleRad = JCChartUtil.degToRad(first_angle);

        x2 = cx + (adj_a * Math.cos(angleRad));
        y2 = cy - (adj_b * Math.sin(angleRad));

        if (drawLines) {
          Point offset;
          /* draw the line connecting the center to the start of the arc */
          if (pie.exploded[pie.percents[i].index]) {
            offset = pieinfo.pos[point_no].offset[i];
            shape.drawLine(cx + offset.x, cy + offset.y,
                start_x + offset.x, start_y + offset.y);
          } else if (lastArcExplodes) {
            shape.drawLine(cx, cy, start_x, start_y);
          }

          /* draw the line connecting center to end of arc */
          if (pie.exploded[pie.percents[i].index]) {
            offset = pieinfo.pos[point_no].offset[i];
            shape.drawLine(cx + offset.x, cy + offset.y,
                x2 + offset.x, y2 + offset.y);
          } else {
            shape.drawLine(cx, cy, x2, y2);
          }
        }
        lastDrawnSlice = i;
      }

      /* fill in coordinates */
      pieinfo.pos[point_no].coord[i].x = (int) Math.round(start_x);
      pieinfo.pos[point_no].coord[i].y = (int) Math.round(start_y);
      if (start_x >= 0) {
        for (int j = i - 1; j >= 0; j--) {
          if (pieinfo.pos[point_no].coord[j].x != -1) {
            break;
          }
          pieinfo.pos[point_no].coord[j].x = (int) Math.round(start_x);
          pieinfo.pos[point_no].coord[j].y = (int) Math.round(start_y);
        }
        last_slice = i;
      }
    }

    // The closing line at the first slice's start is drawn when only the last slice is exploded.
    if (!lastArcExploded && pie.exploded[pie.percents[lastDrawnSlice].index] && drawLines) {
      shape.drawLine(cx, cy, x1, y1);
    }

    // zero size slices have pos[point_no].coord = -1, -1;
    // once we get to the end of the slices, we should fill in those
    // locations.
    for (pos = last_slice + 1; pos < pie.num_slices_pie; pos++) {
      pieinfo.pos[point_no].coord[pos].x = pieinfo.pos[point_no].coord[0].x;
      pieinfo.pos[point_no].coord[pos].y = pieinfo.pos[point_no].coord[0].y;
    }
  }

  private JCFillStyle getPieSliceFillStyle(PieData data, int slice) {
    JCFillStyle fs = null;

    /* is a slice the other one? if so, use the other format */
    if (slice == data.other_slice && data.other_flag != 0) {
      fs = pcf.getOtherStyle().getFillStyle();
    } else {
      int index = data.percents[slice].index;
      // Holes have a negative index and get no fill style.
      if (index >= 0) {
        fs = seriesList.get(index).getStyle().getFillStyle();
      }
    }
    return fs;
  }

  /**
   * Calculate Transient Data for a single Pie chart.
   */
  @Override
  protected void calcTransientData() {

    // Transient data is rebuilt only when the data changed, nothing is cached, or setRecalcFlag
    // asked for it.
    if (!dataObject.isChanged() && dataObject.getTransientData() != null && !recalcTransientData) {
      return;
    }

    recalcTransientData = false; // reset this!

    seriesList = dataObject.getSeries();
    pcf = (JCPieChartFormat) dataObject.getChartFormat();

    int num_series = dataObject.getNumSeries();
    Point p = dataObject.getFirstLast();

    if (p == null) {
      num_pies = 0;
      return;
    } else {
      // getFirstLast gives the first and last point; e.g. 3..7 is 5 pies, and a reversed range is
      // 0.
      num_pies = Math.max(p.y - p.x + 1, 0);
    }

    if (num_pies == 0) {
      return;
    }

    /* create the transient information */
    PieChartInfo pieinfo = new PieChartInfo();
    pieinfo.pos = new PiePosition[num_pies];
    pieinfo.data = new PieData[num_pies];
    pieinfo.num_pies = num_pies;

    // Fill the arrays with appropriate defaults.
    for (int i = 0; i < num_pies; i++) {
      pieinfo.pos[i] = new PiePosition();
      // One more entry than series for the other slice.
      pieinfo.pos[i].coord = new Point[num_series + 1];
      pieinfo.pos[i].offset = new Point[num_series + 1];
      for (int j = 0; j <= num_series; j++) {
        pieinfo.pos[i].coord[j] = new Point(COORD_DEFAULT_VALUE, COORD_DEFAULT_VALUE);
        pieinfo.pos[i].offset[j] = new Point(0, 0);
      }

      pieinfo.pos[i].order = new short[num_series + 1];

      pieinfo.data[i] = new PieData();
      pieinfo.data[i].sortPoints = new PieSortPoint[num_series];
      for (int j = 0; j < num_series; j++) {
        pieinfo.data[i].sortPoints[j] = new PieSortPoint();
      }
      pieinfo.data[i].percents = new PiePercent[num_series + 1];
      pieinfo.data[i].exploded = new boolean[num_series + 1];

      for (int j = 0; j < num_series + 1; j++) {
        pieinfo.data[i].percents[j] = new PiePercent();
        pieinfo.data[i].exploded[j] = false;
      }
    }

    first_point = ((ChartDataViewSeries) seriesList.get(0)).getFirstPoint();
    pieinfo.other_flag = 0;

    // could be null
    ArrayList<Point> allList = getExplodeAllPoints();

    for (int i = 0; i < num_pies; i++) {
      int other_flag = computeOtherSlice(seriesList, i + first_point, num_series, pieinfo.data[i], allList);
      int other_slice = pieinfo.data[i].other_slice;

      int num_slices_pie = pieinfo.data[i].num_slices_pie;

      int k = 0;
      for (; k < num_slices_pie; k++) {
        pieinfo.pos[i].order[k] = (short) pieinfo.data[i].percents[k].index;

        if (pieinfo.data[i].percents[k].pct > 0) {
          // The last slice with a positive share becomes lastDrawnSlice, the one that closes the
          // circle.
          pieinfo.data[i].lastDrawnSlice = k;
        }
      }

      // Order entries past the displayed slices are -1; findPoint stops its search there.
      for (; k <= num_series; k++) {
        pieinfo.pos[i].order[k] = -1;
      }

      if (other_flag > 0) {
        // -10 in order marks the other slice for findPoint and findSliceIndex.
        pieinfo.pos[i].order[other_slice] = -10; // other slice
      }

      pieinfo.other_flag |= other_flag;
    }

    dataObject.setTransientData(pieinfo);
    dataObject.setChanged(false, 0);
  }

  protected void setRecalcFlag() {
    recalcTransientData = true;
  }

  @Override
  public JCDataIndex pick(Point c_pt, int tolerance) {
    JCDataIndex dataIndex = null;

    Rectangle r = chartArea.getDrawingArea();

    // Converted c_pt in relation to top/left of drawing area.
    Point pxyz = new Point(c_pt.x - r.x, c_pt.y - r.y);

    PieData ResultData = new PieData();
    ResultData.sortPoints = null;
    ResultData.percents = null;

    List<ChartDataViewSeries> seriesList = this.seriesList;
    if (seriesList == null) {
      return dataIndex;
    }
    int size =  seriesList.size();
    // Assure that we have Sort and Percent Arrays of correct size.
    if (size == 0) {
      return dataIndex;
    }
    ResultData.sortPoints = new PieSortPoint[size];
    for (int k = 0; k < size; k++) {
      ResultData.sortPoints[k] = new PieSortPoint();
    }
    ResultData.percents = new PiePercent[size + 1];
    ResultData.exploded = new boolean[size + 1];

    for (int k = 0; k < size + 1; k++) {
      ResultData.percents[k] = new PiePercent();
      ResultData.exploded[k] = false;
    }

    if (pieInfo == null) {
      return dataIndex;
    }

    PieChartInfo tmpPieInfo = pieInfo;

    int tmpPieW = tmpPieInfo.width;
    int tmpPieH = tmpPieInfo.height;

    // pies of zero size cannot be hit
    if (tmpPieW == 0 || tmpPieH == 0) {
      return dataIndex;
    }

    /* get the x and y of the region the test point is in so
       we can locate the right position array */

    int x = pxyz.x / box_width;
    if (x >= num_pies_line) {
      x = num_pies_line - 1;
    }

    int y = pxyz.y / box_height;
    if (y >= num_lines) {
      y = num_lines - 1;
    }

    int firstPt = seriesList.get(0).getFirstPoint();
    int point_no = (num_pies_line * y) + x + firstPt;

    /* compute the upper left of pie */
    int pie_x = 0 + (x * box_width);
    int pie_y = 0 + (y * box_height);

    ArrayList<Point> allList = getExplodeAllPoints();

    /* only deal with visible pies that include the test point */
    if (point_no < num_pies + firstPt &&
        pxyz.x >= pie_x && pxyz.x <= (pie_x + box_width) &&
        pxyz.y >= pie_y && pxyz.y <= (pie_y + box_height)) {

      // Slice data is computed into a scratch PieData so picking does not change the drawing
      // state.
      int has_other =
          computeOtherSlice(seriesList, point_no, size, ResultData, allList);

      Picker pick = new Picker(pxyz.x, pxyz.y, tolerance);
      // The pie is redrawn into a pick shape instead of a screen, so hit-testing uses the same
      // geometry as painting.
      drawSinglePie(new PickShapePie(pick), null, point_no - firstPt, pie_x, pie_y);

      if (has_other > 0 && pick.series == -10) {
        if (pick.point >= 0) {
          dataIndex = new JCDataIndex(pick.point + firstPt, null, -10);
          dataIndex.distance = pick.distance;
        }
      } else {
        if (pick.series >= 0 && pick.point >= 0) {
          ChartDataViewSeries series = (ChartDataViewSeries) seriesList.get(pick.series);
          dataIndex = new JCDataIndex(pick.point + firstPt, series, pick.series);
          dataIndex.distance = pick.distance;
        }
      }
    }

    return dataIndex;
  }

  @Override
  public java.awt.Point unpick(int point_no, int series) {
    Point result = new Point();

    double angle = unpickInternal(point_no, series, result);

    double mh = dataObject == null ? Double.MAX_VALUE : dataObject.getHoleValue();
    // unpickInternal returns the hole value when the slice cannot be found.
    if (angle == mh) {
      return null;
    }

    return result;
  }

  protected double unpickInternal(int point_no, int series, Point result) {
    double mh = dataObject == null ? Double.MAX_VALUE : dataObject.getHoleValue();

    /* check for right values */
    if ((pieInfo == null) || (pieInfo.data == null) || (point_no < first_point)
        || (pieInfo.data.length <= point_no - first_point) || (result == null)) {
      return mh;
    }

    PieData data = pieInfo.data[point_no - first_point];

    double angle = findPoint(series, point_no, result);

    // findPoint leaves -1 coordinates for an unfound slice; no explode shift is added then.
    if (result.x < 0 || result.y < 0) { //invalid section, no explode adjustment
      return angle;
    }

    /* get the actual slice number */
    int index = findSliceIndex(series, point_no);

    /* if this slice is exploded, adjust accordingly  x = cos */
    if (index >= 0 && data.exploded[data.percents[index].index]) {
      int ecx, ecy;
      // Shifts the point outward along the slice angle by the explode offset, with screen y
      // inverted.
      ecx = (int) Math.round(Math.cos(angle) * explode_offset);

      ecy = (int) Math.round(-Math.sin(angle) * explode_offset);

      result.x += ecx;
      result.y += ecy;
    }

    return angle;
  }

  /*
   * Obtain the index of a slice from the pie's slice order.
   *
   * @param series series number.
   * @param point_no the data point to which the pie corresponds
   * @return the index of the aforementioned slice, or -1 if it is not a valid pie slice / point / series combination.
   */
  private int findSliceIndex(int series, int point_no) {
    int j;
    int index = -1;
    int pos;
    int num_series = seriesList.size();

    // loop through all symbolic potential indices in the pie.
    for (j = 0; j < num_series + 1; j++) {
      pos = point_no - seriesList.get(0).getFirstPoint();
      if (pos < 0 || pos >= pieInfo.pos.length) {
        return -1;
      }

      if (pieInfo.pos[pos].order[j] == series) {
        index = j;
        break;
      }
    }

    return index;
  }

  /**
   * Returns the angle that is in the middle of the data
   * point slice, used for label positioning for example.
   * Returns the hole value if the slice cannot be found.
   *
   * @param series series number.
   * @param point_no the data point to which the pie corresponds
   * @return the angle of the slice or the hole value
   */
  public double getSliceAngle(int series, int point_no) {
    Point dummy = new Point();
    return findPoint(series, point_no, dummy);
  }

  /**
   * @param series Series number.
   * @param point_no The data point to which the pie corresponds.
   * @param result Point to store the resulting pixel location.
   * @return angle the angle of the slice.
   */
  protected double findPoint(int series, int point_no, Point result) {
    double angle = dataObject == null ? Double.MAX_VALUE : dataObject.getHoleValue();

    result.x = result.y = -1;

    List<ChartDataViewSeries> seriesList = this.seriesList;
    int size = seriesList.size();
    if ((series < 0 && series != -10) || series >= size) {
      return angle;
    }

    if (series != -10 && !seriesList.get(series).isVisible()) {
      return angle;
    }

    /* adjust elevation */
    double elevationRad = JCChartUtil.degToRad(Math.max(0, chartArea.getElevation()));
    double elevationAdjustment = Math.cos(elevationRad); /* Adjust for elevation */

    PiePosition pos;

    int pos_no = 0;
    for (int k = 0; k < size + 1; k++) {
      // Locate current data index and associated pies array.
      pos_no = point_no - this.seriesList.get(0).getFirstPoint();
      if ((pos_no < 0) || (pos_no >= pieInfo.pos.length)) {
        return angle;
      }
      pos = pieInfo.pos[pos_no];

      // Not found
      if (pos.order[k] == -1) {
        return angle;
      }

      // Presence of a hole is detected
      if (pos.order[k] == -2) {
        continue;
      } // hole INDEX_HOLE

      // Once located, stop search.
      if (pos.order[k] == series) {
        double start_x = pos.coord[k].x;
        double start_y = pos.coord[k].y;

        // If there is no area
        if (start_x == COORD_DEFAULT_VALUE) {
          return angle;
        }

        double end_x, end_y;

        // Give the end of this slice (start of next, or from 0)
        if (k == size || pos.order[k + 1] == COORD_ZERO_SLICE) {
          end_x = pos.coord[0].x;
          end_y = pos.coord[0].y;
        } else {
          end_x = pos.coord[k + 1].x;
          end_y = pos.coord[k + 1].y;
        }

        // Compensate for view elevation if any.
        start_y = ((start_y - pos.cy) / elevationAdjustment) + pos.cy;
        end_y = ((end_y - pos.cy) / elevationAdjustment) + pos.cy;

        double first = Math.atan2(pos.cy - start_y, start_x - pos.cx);
        double diff = first - Math.atan2(pos.cy - end_y, end_x - pos.cx);
        if (diff < 0) {
          diff += 2 * Math.PI;
        } else if (diff == 0) {
          // if value == 1., compensate for precision issue.
          if (pieInfo.data[pos_no].percents[k].pct > .5) {
            diff += 2 * Math.PI;
          }
        }

        // Locate position at middle.
        angle = first - (diff / 2.);
        if (angle <= -Math.PI) {
          angle += 2 * Math.PI;
        }

        // The actual line
        if (angle == Math.PI / 2) { //record the center
          result.x = pos.cx;
          result.y = pos.cy - (pieInfo.height / 2);
        } else if (angle == -Math.PI / 2) {
          result.x = pos.cx;
          result.y = pos.cy + (pieInfo.height / 2);
        } else {
          double ay = (double) pieInfo.width / 2.;
          double tanval = Math.tan(angle);
          // Distance along x to the rim of the unsquashed circle at this angle: r/sqrt(1+tan^2) =
          // r*|cos|; the sign is fixed for the left half below.
          double ax = Math.sqrt((ay * ay) / (1. + (tanval * tanval)));

          if (angle > Math.PI / 2 || angle < -Math.PI / 2) {
            ax = -ax;
          }

          double ey = ax * tanval * elevationAdjustment;

          result.x = (int) (pos.cx + ax);
          result.y = (int) (pos.cy - ey);
        }
        break;
      } // if this series is the right one
    } // for
    return angle;
  }

  private void calcExplodeOffset(double first_angle, double rot, double offset, Point point) {
    // angle of the slice's middle, checked per quadrant
    double str = first_angle - rot;
    if (str < 0) {
      str += 360;
    }

    if (str >= 0 && str <= 90) {
      double angleRad = JCChartUtil.degToRad(str);
      point.x = (int) Math.round(Math.cos(angleRad) * offset);
      point.y = -(int) Math.round(Math.sin(angleRad) * offset);

    } else if (str > 90 && str <= 180) {
      double angleRad = JCChartUtil.degToRad(str - 90);
      point.x = -(int) Math.round(Math.sin(angleRad) * offset);
      point.y = -(int) Math.round(Math.cos(angleRad) * offset);

    } else if (str > 180 && str <= 270) {
      double angleRad = JCChartUtil.degToRad(str - 180);
      point.x = -(int) Math.round(Math.cos(angleRad) * offset);
      point.y = (int) Math.round(Math.sin(angleRad) * offset);

    } else if (str > 270 && str <= 360) {
      double angleRad = JCChartUtil.degToRad(str - 270);
      point.x = (int) Math.round(Math.sin(angleRad) * offset);
      point.y = (int) Math.round(Math.cos(angleRad) * offset);
    }
  }

  @Override
  public Point calcDataIndexPosition(JCChartLabel childLabel, JCDataIndex ci, int outside_of) {

    if (childLabel == null || childLabel.getComponent() == null || ci == null) {
      return null;
    }

    // Check outside_of parameter (1 = middle, 2 = center, 3 = outside of slice).
    if (outside_of < 1 || outside_of > 3) {
      return null;
    }

    int point_no = ci.getPoint();
    int series   = ci.getSeriesIndex();

    // Fetch the default position.
    Point result = new Point();
    double aa = unpickInternal(point_no, series, result);
    if (aa == (dataObject == null ? Double.MAX_VALUE : dataObject.getHoleValue())) {
      return null;
    }

    // We now have the center of the slice in result. For the center
    // position there is no offset, and we can return this point.
    if (outside_of == 2) {
      return result;
    }

    JComponent comp = childLabel.getComponent();

    double a = (double) (comp.getWidth() / 2.0);
    double b = (double) (comp.getHeight() / 2.0);
    double s = Math.sqrt((double) 2.0);
    double ANGLE_75 = 1.3089969389957472;  // 75 degrees in radians
    double ANGLE_105 = 1.832595714594046;  // 105 degrees in radians

    // Add the label's size to the radius.
    double radius = 0.0;
    if (outside_of == 3) {
      // Outside placement pushes the label out by its half-height times sqrt 2.
      radius = s * (b);
    } else if (outside_of == 1) {
      double arg0 = aa;
      double ex = Math.cos(arg0) * a;
      double ey = Math.sin(arg0) * b;

      // Middle placement pulls inward by the label's half-size along the angle, times sqrt 2.
      radius = -(Math.sqrt((ex * ex) + (ey * ey)) * s);
    }
    int ex = (int) Math.round(Math.cos(aa) * radius);
    // the pie elevation taken into account in original aa
    int ey = (int) Math.round(-(Math.sin(aa) * radius));

    result.x += ex;
    result.y += ey;

    // Apply differing offsets, depending on slice angle.
    if (outside_of == 3) {
      // Right of the pie the label shifts right by half its width, at the top up, at the left left
      // and at the bottom down, so it clears the slice.
      if (aa >= -ANGLE_75 && aa <= ANGLE_75) {
        result.x = (int) (result.x + a);
      } else if (aa >= ANGLE_75 && aa <= ANGLE_105) {
        result.y = (int) (result.y - b);
      } else if (aa >= ANGLE_105 || aa <= -ANGLE_105) {
        result.x = (int) (result.x - a);
      } else if (aa >= -ANGLE_105 && aa <= -ANGLE_75) {
        result.y = (int) (result.y + b);
      }
    }

    return result;
  }
}
