/*
 * Lays out and paints a stacked bar chart, in flat form or with 3‑D depth faces. recalc reads the
 * data view, its axes and the chart area and fills the layout arrays that the other methods use:
 * stacked values in ywork, one BarPoint per point and series in pts, and, in 3‑D, the positive and
 * negative SBarVal sets for each point in drawing order. draw, pick, unpick, the edit methods and
 * calcDataIndexPosition only read that layout, so recalc has to run after any data, axis or size
 * change and before them. draw paints the 3‑D faces and the depth grid point by point, then paints
 * every front rectangle on top. DrawBarFace, setOutlineStyle and calcFillOrientation handle the
 * styling of single faces.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class SBarChartDraw extends ChartDraw {

    /**
     * Outline sensitivity. Bars that are at most this many pixels wide
     * are drawn without outlines.
     */
    public static final int OUTLINE_SENSITIVITY = 3;

    // bounds information
    protected Point firstLast = null;

    // fill orientation variables
    protected JCLineStyle outlineStyle = null;
    protected boolean x_reversed = false; // TRUE if axis is reversed
    protected boolean y_reversed = false;
    protected int delta_x = 0;
    protected int delta_y = 0;

    // bar drawing
    protected boolean is_3d = false;
    /**
     * Pixel placement of the x axis, used by the depth grid; it is refreshed only when the grid is
     * going to be drawn.
     */
    protected double xAxisPos = Double.MAX_VALUE;
    /**
     * Grid line values of the x axis; set to an empty array rather than left null so that draw can
     * read its length.
     */
    protected double[] xGridLineList = null;
    protected JCLineStyle gridLineStyle = null;
    /**
     * fastAction and inAction are both set when the chart is being redrawn during an interaction;
     * in that state the grid data is not refreshed and the depth grid is not drawn.
     */
    protected boolean fastAction = false;
    protected boolean inAction = false;

    // transformation information
    protected double yOrigin = 0.0;

    // layout information
    protected BarPoint[][] pts = null;
    /**
     * Width of one bar in data units, as a share of the point step taken from the cluster width
     * percentage.
     */
    protected double bar_base;
    /**
     * left and right bound the plotting area in pixels along the horizontal axis; right is
     * inclusive.
     */
    protected int left, right, top, bottom;
    protected int height;
    /**
     * Axis data limits after the x limits are padded for the bars; values are clamped to these
     * ranges.
     */
    protected MinMax x, y;
    /**
     * Limits reported by the data view, widened by getDataBounds before the axes are set up.
     */
    protected MinMax datax, datay;
    protected boolean is_100_percent;
    protected boolean drawOutline = true;

    /**
     * Each row holds one point's bars on the positive side of yOrigin, packed from index 0 in
     * stacking order; slots after the last bar stay null.
     */
    protected SBarVal[][] set_pos; // positive set values
    protected SBarVal[][] set_neg; // negative set values
    protected double[] ytotal; // total y value
    protected double[] ysum; // total of all + values
    protected double[] ysum_neg; // total of all - values
    /**
     * Indexed [series][point]; each entry holds the running stacked value for that series, and
     * Double.MAX_VALUE marks an entry to skip.
     */
    protected double[][] ywork; // y values after stacking applied
    /**
     * Drawing order flags: opp_x reverses the order of the points,
     * opp_y swaps the positive and negative sets.
     */
    protected boolean opp_x, opp_y;

    /**
     * Rebuilds the whole layout in three stages: axis limits and outline width, stacked values,
     * then pixel geometry. The method returns early without clearing the old arrays if the format,
     * axes, limits, series or point range are missing, or if the cluster width is zero.
     */
    public void recalc() {
        super.recalc();

        JCBarChartFormat format = (JCBarChartFormat) dataObject
                .getChartFormat();
        if (format == null) {
            return;
        }
        is_100_percent = format.is100Percent();

        // A zero cluster width would give bars with no width, so nothing is laid out.
        if (format.clusterWidth == 0) {
            return;
        }

        holeValue = dataObject.getHoleValue();

        // set some local variables, just for ease..
        if (dataObject.getXLimits() == null) {
            return; // make sure the axis has been initialized.
        }
        if (dataObject.getYLimits() == null) {
            return;
        }
        datax = new MinMax(dataObject.getXLimits().min,
                dataObject.getXLimits().max);
        datay = new MinMax(dataObject.getYLimits().min,
                dataObject.getYLimits().max);
        dataObject.getDataBounds(datax, datay);
        xaxis = dataObject.getXAxis();
        yaxis = dataObject.getYAxis();
        if (xaxis == null || yaxis == null) {
            return;
        }
        // For example, with a step of 1 and a cluster width of 80, bar_base is 0.8, so a bar at x
        // = 3 covers 2.6 to 3.4.
        bar_base = dataObject.step * format.clusterWidth / 100.0;

        inverted = xaxis.i_vertical;

        // Set up the axis parameters...
        // Note that in the bar chart, x represents categories, y the
        // values for the categories.
        x = new MinMax();
        y = new MinMax();
        // The axis range is padded by half a bar on each side so the outer bars fit; data from 1
        // to 5 with bar_base 0.8 gives limits of 0.6 to 5.4.
        x.min = datax.min - bar_base / 2 - 0;
        x.max = datax.max + bar_base / 2 + 0;
        xaxis.setLimits(x);
        xaxis.calcTransformation();
        xaxis.layoutAnnotations();
        xaxis.checkAnnotations();
        // The axis may change the limits it was given, so the values it stores are read back.
        x = xaxis.dataLimits;
        y = yaxis.dataLimits;

        // is the bar wide enough to be outlined?
        double x2 = xaxis.min.value;
        // Weekend skipping is switched off while one bar width is measured in pixels, so the width
        // comes from the plain axis scale, and the setting is restored straight away.
        boolean savedTimeAxis = xaxis.skipWeekends;
        xaxis.skipWeekends = false;
        int pix1 = xaxis.toPixel(x2, drawFront);
        int pix2 = xaxis.toPixel(x2 + bar_base, drawFront);
        xaxis.skipWeekends = savedTimeAxis;
        // For example, pixel positions of 100 and 103 give a width of 3, which is not above
        // OUTLINE_SENSITIVITY, so no outlines are drawn.
        drawOutline = Math.abs(pix2 - pix1) > OUTLINE_SENSITIVITY;

        // get the bounding rectangle coordinate for the bars.
        int width = inverted ? yaxis.getWidth() : xaxis.getHeight();
        int height = inverted ? xaxis.getWidth() : yaxis.getHeight();
        left = inverted ? yaxis.getLeft() : xaxis.getLeft();
        right = left + width - 1;
        int top = inverted ? xaxis.getTop() : yaxis.getTop();
        // A 100 percent chart stacks from 0; otherwise stacks start at the y axis origin. ht is
        // that baseline in pixels, where the first bar of each stack begins on both sides.
        yOrigin = (is_100_percent ? 0 : yaxis.origin.value);
        int ht = yaxis.toPixel(yOrigin, drawFront);

        // set up simple things like bounds
        firstLast = dataObject.getFirstLast();
        x_reversed = xaxis.isReversed();
        y_reversed = yaxis.reversed;

        delta_x = chartArea.getDeltaX();
        delta_y = chartArea.getDeltaY();
        // Any nonzero depth offset switches on the 3‑D face layout and the 3‑D drawing path.
        is_3d = delta_x != 0 || delta_y != 0;

        seriesList = dataObject.getSeries();
        int numSets = seriesList.size();
        if (numSets == 0 || firstLast == null) {
            return;
        }
        // The count is inclusive: a range of 2 to 6 gives 5 points.
        int numpts = firstLast.y - firstLast.x + 1;

        fastAction = chartArea.getFastAction();
        inAction = chartArea.getInAction();

        // The grid inputs are fetched only when the grid will be drawn, which uses the same test
        // in draw.
        if (!fastAction || !inAction) {
            xAxisPos = xaxis.getRealPlacementLocation();
            xGridLineList = xaxis.getGridLineList();
            if (xGridLineList == null) {
                xGridLineList = new double[0];
            }
            gridLineStyle = xaxis.getGridStyle().getLineStyle();
        }

        // compute y values!
        set_pos = new SBarVal[numpts][numSets];
        set_neg = new SBarVal[numpts][numSets];
        ytotal = new double[numpts];
        ysum = new double[numpts];
        ysum_neg = new double[numpts];
        ywork = new double[numSets][numpts];

        // Fills ysum, ysum_neg, ytotal and ywork for the point range; every bar position below
        // comes from ywork, not from the raw series values.
        ChartDrawUtil.calcStackingInfo(ysum, ysum_neg, ytotal, ywork,
                firstLast.x, firstLast.y, seriesList, is_100_percent,
                holeValue, yaxis);

        // Templates for the top and side faces. Entry 0 is an absolute start point, and entries 1
        // to 3 are offsets from the previous corner, as DrawBarFace reads them. Entries 1 and 3
        // step along the depth offset and back; entries 0 and 2 are set for each bar.
        Point rtop[] = new Point[4];
        rtop[0] = new Point(0, 0);
        rtop[1] = new Point(delta_x, delta_y);
        rtop[2] = new Point(0, 0);
        rtop[3] = new Point(-delta_x, -delta_y);
        Point rside[] = new Point[4];
        rside[0] = new Point(0, 0);
        rside[1] = new Point(delta_x, delta_y);
        rside[2] = new Point(0, 0);
        rside[3] = new Point(-delta_x, -delta_y);

        int x1 = 0;
        int y1 = 0;
        int w1 = 0;
        int h1 = 0;

        pts = new BarPoint[firstLast.y - firstLast.x + 1][numSets];

        // temp and tempMax are the visible x range; with time exclusions they are moved inward
        // onto values the axis actually shows.
        double temp = xaxis.min.value;
        double tempMax = xaxis.max.value;
        if (hasTimeExclusions()) {
            checkTimeBase(); // set the proper time unit

            AxisHandler ah = xaxis.getAxisHandler();
            temp = ah.adjustValueForward(temp, xaxis.max.value);
            tempMax = ah.adjustValueBackward(tempMax, xaxis.min.value);
        }

        if (is_3d) {
            // Save the directional flags
            // [opp_x TRUE: the bars are drawn from the last point to the
            // first]
            // [opp_y TRUE: the positive/negative sets are swapped in the
            // drawing order.]
            if (inverted) {
                // Relational operators bind tighter than ^, so each flag is a comparison XORed
                // with the reversal flag. In the upright case, opp_x is true when the depth offset
                // points left on a normal axis, or right on a reversed one.
                opp_x = delta_y > 0 ^ x_reversed;
                opp_y = (delta_x <= 0 ^ y_reversed);
            } else {
                opp_x = (delta_x <= 0 ^ x_reversed);
                opp_y = (delta_y > 0 ^ y_reversed);
            }

            // Execute the initialization loop for the 3D boxes. This code
            // computes the side and top faces of each box
            for (int p1 = firstLast.x; p1 <= firstLast.y; p1++) {
                int pt = p1 - firstLast.x;
                // Category positions come from the first series; every series shares the same x
                // for a point.
                double val1 = seriesList.get(0).getX(p1);
                if (xaxis.isValueExcluded(val1)) {
                    continue;
                }
                double xl = val1 - bar_base / 2;
                double x3 = xl + bar_base;
                // Bars lying wholly outside the axis limits or the visible range are skipped; a
                // bar that partly overlaps is clipped to x.min and x.max below.
                if (x3 < x.min || xl > x.max) {
                    continue;
                }
                if (x3 < temp || xl > tempMax) {
                    continue;
                }
                double pval = xl;
                if (pval < x.min) {
                    pval = x.min;
                }
                double pval1 = x3;
                if (pval1 > x.max) {
                    pval1 = x.max;
                }

                if (inverted) {
                    // Retrieve vertical position of bar on tick marks and
                    // field height
                    y1 = xaxis.toPixel(pval, drawFront);
                    int x2t = xaxis.toPixel(pval1, drawFront);

                    if (hasTimeExclusions()) {
                        // With time exclusions, toPixel returns Integer.MAX_VALUE for an edge that
                        // falls in an excluded span; that edge is then placed with a cluster
                        // adjustment based on the bar's center value.
                        if (y1 == Integer.MAX_VALUE) {
                            AxisHandler.ClusterAdjustment cluster = getClusterAdjustment(
                                    pval, val1);
                            y1 = xaxis.toPixelInternal(pval, drawFront, cluster);
                        }
                        if (x2t == Integer.MAX_VALUE) {
                            AxisHandler.ClusterAdjustment cluster = getClusterAdjustment(
                                    pval1, val1);
                            x2t = xaxis.toPixelInternal(pval1, drawFront, cluster);
                        }
                    }

                    h1 = y1 - x2t;

                    // Finish calulating the position of the top
                    rtop[0].y = opp_x ? y1 : y1 - h1;
                    // For inverted charts the top face spans the bar thickness vertically: the
                    // side face starts at the upper edge and extends h1 pixels.
                    rside[0].y = y1 - h1;
                    rside[2].y = h1;
                } else {
                    // Retrieve horizontal position of bar on tick marks and
                    // field width
                    x1 = xaxis.toPixel(pval, drawFront);
                    int x2t = xaxis.toPixel(pval1, drawFront);

                    if (hasTimeExclusions()) {
                        if (x1 == Integer.MAX_VALUE) {
                            AxisHandler.ClusterAdjustment cluster = getClusterAdjustment(
                                    pval, val1);
                            x1 = xaxis.toPixelInternal(pval, drawFront, cluster);
                        }
                        if (x2t == Integer.MAX_VALUE) {
                            AxisHandler.ClusterAdjustment cluster = getClusterAdjustment(
                                    pval1, val1);
                            x2t = xaxis.toPixelInternal(pval1, drawFront, cluster);
                        }
                    }

                    w1 = x2t - x1;

                    // Finish the calculation of the horiz position of the left
                    // plane
                    rside[0].x = opp_x ? x1 : x1 + w1;

                    // Finish the x offsets of the top
                    rtop[0].x = x1;
                    rtop[2].x = w1;
                }

                // This loop finds the bottom and height of every bar and
                // sorts the bars into positive and negative sets.
                int pos_cnt = 0;
                int neg_cnt = 0;
                int prev_pos = ht;
                int prev_neg = ht;
                for (int p2 = 0; p2 < numSets; p2++) {
                    if (ywork[p2][pt] == Double.MAX_VALUE) {
                        continue;
                    }
                    boolean neg = ywork[p2][pt] < yOrigin;
                    int v1 = 0;
                    int prev = 0;
                    if (neg) {
                        // A negative bar that lies wholly above the visible range, or a positive
                        // bar wholly below it, is dropped; a partly visible bar is clamped to the
                        // y limits.
                        if (ywork[p2][pt] > y.max) {
                            continue;
                        }
                        v1 = yaxis.toPixel(Math.max(ywork[p2][pt], y.min),
                                drawFront);
                        prev = prev_neg;
                    } else {
                        if (ywork[p2][pt] < y.min) {
                            continue;
                        }
                        v1 = yaxis.toPixel(Math.min(ywork[p2][pt], y.max),
                                drawFront);
                        prev = prev_pos;
                    }

                    if (inverted) {
                        // The bar spans from the previous bar in the same
                        // direction to this value. The +/- tag determines in
                        // which array the information is placed.
                        SBarVal sp1;
                        if (neg) {
                            sp1 = (set_neg[pt][neg_cnt++] = new SBarVal());
                        } else {
                            sp1 = (set_pos[pt][pos_cnt++] = new SBarVal());
                        }
                        sp1.nset_index = p2;
                        sp1.side_point0.x = v1;
                        sp1.side_point2.x = prev - v1;

                        // The top face goes on the outer end of a bar (v1) for the set drawn in
                        // front, and on the inner end (prev) for the set drawn behind.
                        if ((!opp_y && !neg) || (opp_y && neg)) {
                            sp1.top_point.x = v1;
                        } else {
                            sp1.top_point.x = prev;
                        }
                    } else {
                        // Calculate the depth of the points
                        SBarVal sp1;
                        if (neg) {
                            sp1 = (set_neg[pt][neg_cnt++] = new SBarVal());
                        } else {
                            sp1 = (set_pos[pt][pos_cnt++] = new SBarVal());
                        }
                        sp1.nset_index = p2;
                        // Upright case: the side face runs from prev to v1. For example, prev =
                        // 300 and v1 = 250 give a start y of 300 and a length of -50.
                        sp1.side_point0.y = prev;
                        sp1.side_point2.y = v1 - prev;
                        if ((!opp_y && !neg) || (opp_y && neg)) {
                            sp1.top_point.y = v1;
                        } else {
                            sp1.top_point.y = prev;
                        }
                    }

                    // remember where the next bar in this direction starts
                    if (neg) {
                        prev_neg = v1;
                    } else {
                        prev_pos = v1;
                    }
                }

                // The final face coordinates are now calculated, in drawing
                // order.
                int start_pos, size;
                if (opp_y) {
                    start_pos = pos_cnt - 1;
                    size = neg_cnt;
                } else {
                    start_pos = neg_cnt - 1;
                    size = pos_cnt;
                }

                BarPoint[] thisRow = pts[pt];
                // The shared rtop and rside templates are overwritten for every bar, so they pass
                // through copyPointArray before being stored in the BarPoint.
                for (int p2 = start_pos; p2 >= 0; p2--) {
                    SBarVal s = opp_y ? set_pos[pt][p2] : set_neg[pt][p2];
                    int setIdx = s.nset_index;

                    if (thisRow[setIdx] == null) {
                        thisRow[setIdx] = new BarPoint();
                    }
                    BarPoint barpt = thisRow[setIdx];
                    if (inverted) {
                        rtop[0].x = s.side_point0.x;
                        rtop[2].x = s.side_point2.x;
                        barpt.top = copyPointArray(rtop);
                        rside[0].x = s.top_point.x;
                        barpt.side = copyPointArray(rside);
                    } else {
                        rside[0].y = s.side_point0.y;
                        rside[2].y = s.side_point2.y;
                        barpt.side = copyPointArray(rside);
                        rtop[0].y = s.top_point.y;
                        barpt.top = copyPointArray(rtop);
                    }
                }

                for (int p2 = 0; p2 < size; p2++) {
                    SBarVal s = opp_y ? set_neg[pt][p2] : set_pos[pt][p2];
                    int setIdx = s.nset_index;

                    if (thisRow[setIdx] == null) {
                        thisRow[setIdx] = new BarPoint();
                    }
                    BarPoint barpt = thisRow[setIdx];
                    if (inverted) {
                        rtop[0].x = s.side_point0.x;
                        rtop[2].x = s.side_point2.x;
                        barpt.top = copyPointArray(rtop);
                        rside[0].x = s.top_point.x;
                        barpt.side = copyPointArray(rside);
                    } else {
                        rside[0].y = s.side_point0.y;
                        rside[2].y = s.side_point2.y;
                        barpt.side = copyPointArray(rside);
                        rtop[0].y = s.top_point.y;
                        barpt.top = copyPointArray(rtop);
                    }
                }
            }

            // Calculate the position of the boxes in 3-D
            if (is_3d) {
                if (inverted) {
                    y1 = delta_y > 0 ? top + height - 1 : top;
                } else {
                    x1 = delta_x <= 0 ? left : right;
                }
            }
        }

        // Second pass, used in both flat and 3‑D modes: computes the front rectangle of every
        // visible bar and records its clipped x and raw y value.
        for (int p1 = firstLast.x; p1 <= firstLast.y && seriesList.size() != 0; p1++) {
            double val1 = seriesList.get(0).getX(p1);
            if (xaxis.isValueExcluded(val1)) {
                continue;
            }

            int pt = p1 - firstLast.x;

            double xl = val1 - bar_base / 2;
            double x3 = xl + bar_base;

            if (x3 < x.min || xl > x.max) {
                continue;
            }
            if (x3 < temp || xl > tempMax) {
                continue;
            }

            double pval = xl;
            if (pval < x.min) {
                pval = x.min;
            }
            double pval1 = x3;
            if (pval1 > x.max) {
                pval1 = x.max;
            }
            // finish up loops to create the final plane data

            if (inverted) {
                // Retrieve vertical position of bar on tick marks and field
                // height
                y1 = xaxis.toPixel(pval, drawFront);
                int x2t = xaxis.toPixel(pval1, drawFront);

                if (hasTimeExclusions()) {
                    if (y1 == Integer.MAX_VALUE) {
                        AxisHandler.ClusterAdjustment cluster = getClusterAdjustment(
                                pval, val1);
                        y1 = xaxis.toPixelInternal(pval, drawFront, cluster);
                    }
                    if (x2t == Integer.MAX_VALUE) {
                        AxisHandler.ClusterAdjustment cluster = getClusterAdjustment(
                                pval1, val1);
                        x2t = xaxis.toPixelInternal(pval1, drawFront, cluster);
                    }
                }

                // On a normal vertical axis the lower data value has the larger pixel y, so y1 is
                // moved up by the bar thickness to the rectangle's top edge; on a reversed axis y1
                // is already the top.
                h1 = Math.abs(y1 - x2t);
                if (!x_reversed) {
                    y1 -= h1;
                }
            } else {
                // Retrieve horizontal position of bar on tick marks and field
                // width
                x1 = xaxis.toPixel(pval, drawFront);
                int x2t = xaxis.toPixel(pval1, drawFront);

                if (hasTimeExclusions()) {
                    if (x1 == Integer.MAX_VALUE) {
                        AxisHandler.ClusterAdjustment cluster = getClusterAdjustment(
                                pval, val1);
                        x1 = xaxis.toPixelInternal(pval, drawFront, cluster);
                    }
                    if (x2t == Integer.MAX_VALUE) {
                        AxisHandler.ClusterAdjustment cluster = getClusterAdjustment(
                                pval1, val1);
                        x2t = xaxis.toPixelInternal(pval1, drawFront, cluster);
                    }
                }

                w1 = Math.abs(x2t - x1);
                // On a reversed horizontal axis, pval maps to the right edge, so x1 is moved left
                // by the width.
                if (x_reversed) {
                    x1 -= w1;
                }
            }

            int prev_pos = ht;
            int prev_neg = ht;
            BarPoint[] thisRow = pts[pt];
            for (int p2 = 0; p2 < seriesList.size(); p2++) {
                if (ywork[p2][pt] == Double.MAX_VALUE) {
                    continue;
                }
                // A BarPoint is created before the range checks, so a bar dropped below keeps a
                // null front; the later readers check front before using it.
                if (thisRow[p2] == null) {
                    thisRow[p2] = new BarPoint();
                }
                BarPoint ptPix = thisRow[p2];
                // The raw series value is stored, not the stacked one; its sign sets the fill
                // orientation, and it is compared with holeValue when picking.
                double yv = seriesList.get(p2).getY(p1);
                ptPix.x = pval;
                ptPix.y = yv;

                boolean neg = ywork[p2][pt] < yOrigin;

                int v1 = 0;
                int prev = 0;
                if (neg) {
                    if (ywork[p2][pt] > y.max) {
                        continue;
                    }
                    v1 = yaxis
                            .toPixel(Math.max(ywork[p2][pt], y.min), drawFront);
                    prev = prev_neg;
                } else {
                    if (ywork[p2][pt] < y.min) {
                        continue;
                    }
                    v1 = yaxis
                            .toPixel(Math.min(ywork[p2][pt], y.max), drawFront);
                    prev = prev_pos;
                }
                if (inverted) {
                    // The XOR picks which end of the span has the smaller pixel coordinate. For an
                    // upright, non‑reversed positive bar with prev = 300 and v1 = 250, y1 is 250
                    // and h1 is 50.
                    if ((y_reversed ^ neg)) {
                        // reversed and non-neg, or non-reversed and neg
                        x1 = v1;
                        w1 = prev - v1;
                    } else {
                        x1 = prev;
                        w1 = v1 - prev;
                    }
                } else {
                    if ((y_reversed ^ neg)) {
                        y1 = prev;
                        h1 = v1 - prev;
                    } else {
                        y1 = v1;
                        h1 = prev - v1;
                    }
                }

                // The bar's thickness across the category axis is kept at least one pixel wide.
                if (inverted) {
                    h1 = Math.max(1, h1);
                } else {
                    w1 = Math.max(1, w1);
                }

                // define the bar rectangles
                ptPix.front = new Rectangle(x1, y1, w1, h1);

                // remember the bottom of the next box
                if (neg) {
                    prev_neg = v1;
                } else {
                    prev_pos = v1;
                }
            }
        }
    }

    // The draw method.
    public void draw(Graphics g) {
        // quick checks
        if (pts == null) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        if (clip.width == 0 || clip.height == 0) {
            return;
        }
        if (seriesList.size() == 0 || firstLast == null) {
            return;
        }

        // The depth pass runs before the front pass, so front rectangles always cover the faces
        // and grid behind them.
        if (is_3d || is_100_percent) {
            boolean keepGoing;
            int xv_i, xv_step, grid_line_idx;
            boolean yTroughDraw = false;
            boolean yFinishDraw = false;

            // make sure time exclusions are honored
            double temp = xaxis.min.value;
            double tempMax = xaxis.max.value;
            if (hasTimeExclusions()) {
                AxisHandler ah = xaxis.getAxisHandler();
                temp = ah.adjustValueForward(temp, xaxis.max.value);
                tempMax = ah.adjustValueBackward(tempMax, xaxis.min.value);
            }

            BarPoint prevPoint = null;
            int prevPointIndex = -1;

            // Points are visited in the order set by opp_x, and the grid line index starts at the
            // matching end of the list, so the grid is drawn in step with the points.
            if (opp_x) {
                xv_i = firstLast.y;
                keepGoing = xv_i >= firstLast.x;
                xv_step = -1;
                grid_line_idx = xGridLineList.length - 1;
            } else {
                xv_i = firstLast.x;
                keepGoing = xv_i <= firstLast.y;
                xv_step = 1;
                grid_line_idx = 0;
            }

            for (int p1 = xv_i; keepGoing; p1 += xv_step) {
                // stop after this point once the last one is reached
                keepGoing = opp_x ? p1 > firstLast.x : p1 < firstLast.y;

                int pt = p1 - firstLast.x;

                // Draw the background grid for the 3-D boxes.
                if (!fastAction || !inAction) {
                    BarPoint bar = null;
                    // Picks the bar for the depth grid: the last negative entry that has a front
                    // rectangle, or, if there is none, the last positive entry that has one, since
                    // the while loop keeps overwriting bar.
                    for (int p2 = set_neg[pt].length - 1; p2 >= 0; p2--) {
                        if (set_neg[pt][p2] == null) {
                        } else {
                            // Get the point to be drawn
                            int setIdx = set_neg[pt][p2].nset_index;
                            BarPoint tempPoint = null;
                            try {
                                tempPoint = pts[pt][setIdx];
                            } catch (ArrayIndexOutOfBoundsException ae) {
                            }

                            if (tempPoint == null || tempPoint.front == null) {
                                continue;
                            }
                            bar = tempPoint;
                            break;
                        }
                    }
                    if (bar == null) {
                        int p2 = 0;

                        while (p2 < set_pos[pt].length
                                && set_pos[pt][p2] != null) {
                            // Get the point to be drawn
                            int setIdx = set_pos[pt][p2].nset_index;
                            BarPoint tempPoint = null;
                            try {
                                tempPoint = pts[pt][setIdx];
                            } catch (ArrayIndexOutOfBoundsException ae) {
                            }

                            if (tempPoint == null || tempPoint.front == null) {
                                p2++;
                                continue;
                            }

                            bar = tempPoint;
                            p2++;
                        }
                    }

                    if (bar != null) {
                        int xstart, xend;
                        if (inverted) {
                            xend = bar.front.y + bar.front.height;
                            xstart = bar.front.y;
                        } else {
                            xstart = bar.front.x;
                            xend = bar.front.x + bar.front.width;
                        }

                        // store: for finalDrawTrough()
                        prevPoint = bar;
                        prevPointIndex = pt;

                        // A return of 1 means the y axis depth grid has been drawn; a return of 2
                        // means it still needs finishDrawYAxisTroughGrid after this point's bars.
                        // In both cases the try is not repeated.
                        if (!yTroughDraw) {
                            int val = tryDrawYAxisTroughGrid(g, delta_x,
                                    delta_y, yaxis, xstart, xend);
                            if (val == 1) {
                                yTroughDraw = true;
                            } else if (val == 2) {
                                yFinishDraw = true;
                                yTroughDraw = true;
                            }
                        }

                        if (xaxis.gridVisible) {
                            // drawXAxisTroughGrid returns the next grid line index, which moves in
                            // xv_step's direction as points are drawn.
                            grid_line_idx = drawXAxisTroughGrid(g, delta_x,
                                    delta_y, xaxis, y_reversed, xAxisPos,
                                    xstart, xend, ysum[pt], ysum_neg[pt],
                                    xGridLineList, grid_line_idx, xv_step,
                                    gridLineStyle);
                        }
                    }

                }

                // draw the sets that lie behind first
                SBarVal[][] sval = opp_y ? set_pos : set_neg;
                // The back set is walked from its last entry so that outer bars are painted first
                // and inner ones overlap them. Null slots are skipped.
                for (int p2 = sval[pt].length - 1; p2 >= 0; p2--) {
                    if (sval[pt][p2] == null) {
                        continue;
                    }
                    // Get the point to be drawn
                    int setIdx = sval[pt][p2].nset_index;
                    BarPoint tempPoint = null;
                    try {
                        tempPoint = pts[pt][setIdx];
                    } catch (ArrayIndexOutOfBoundsException ae) {
                    }

                    // Bars with a custom stackable fill get no 3‑D faces; the front pass draws
                    // them as image rectangles.
                    if (tempPoint == null
                            || seriesList.get(setIdx).getStyle().getFillStyle()
                                    .isCustomStackable()) {
                        continue;
                    }

                    int orient = calcFillOrientation(tempPoint.y, 0, inverted,
                            yaxis.reversed);

                    // draw the back faces, then the visible side and top
                    if (inverted) {
                        // First the back side and back top are drawn, moved by the bar's width or
                        // height opposite to the depth direction and with a plain fill; then the
                        // visible top and side are drawn with the series fill.
                        int delta = delta_x <= 0 ? tempPoint.front.width
                                : -tempPoint.front.width;
                        DrawBarFace(g, getTranslatedPoints(tempPoint.side,
                                delta, 0), setIdx, p1, false, orient,
                                drawOutline, false);
                        delta = delta_y <= 0 ? tempPoint.front.height
                                : -tempPoint.front.height;
                        DrawBarFace(g, getTranslatedPoints(tempPoint.top, 0,
                                delta), setIdx, p1, false, orient, drawOutline,
                                false);
                        DrawBarFace(g, tempPoint.top, setIdx, p1, true, orient,
                                drawOutline, true);
                        DrawBarFace(g, tempPoint.side, setIdx, p1, false,
                                orient, drawOutline, true);
                    } else {
                        int delta = delta_x <= 0 ? tempPoint.front.width
                                : -tempPoint.front.width;
                        DrawBarFace(g, getTranslatedPoints(tempPoint.side,
                                delta, 0), setIdx, p1, false, orient,
                                drawOutline, false);
                        delta = delta_y <= 0 ? tempPoint.front.height
                                : -tempPoint.front.height;
                        DrawBarFace(g, getTranslatedPoints(tempPoint.top, 0,
                                delta), setIdx, p1, true, orient, drawOutline,
                                false);
                        DrawBarFace(g, tempPoint.side, setIdx, p1, false,
                                orient, drawOutline, true);
                        DrawBarFace(g, tempPoint.top, setIdx, p1, true, orient,
                                drawOutline, true);
                    }
                }
                sval = opp_y ? set_neg : set_pos;
                // The front set is walked from the inner bar outward and stops at the first empty
                // slot, because entries are packed from index 0.
                for (int p2 = 0; p2 < sval[pt].length && sval[pt][p2] != null; p2++) {
                    // Get the point to be drawn
                    int setIdx = sval[pt][p2].nset_index;
                    BarPoint tempPoint = null;
                    try {
                        tempPoint = pts[pt][setIdx];
                    } catch (ArrayIndexOutOfBoundsException ae) {
                    }

                    if (tempPoint == null
                            || seriesList.get(setIdx).getStyle().getFillStyle()
                                    .isCustomStackable()) {
                        continue;
                    }

                    int orient = calcFillOrientation(tempPoint.y, 0, inverted,
                            yaxis.reversed);

                    // draw the back faces, then the visible side and top
                    if (inverted) {
                        int delta = delta_x <= 0 ? tempPoint.front.width
                                : -tempPoint.front.width;
                        DrawBarFace(g, getTranslatedPoints(tempPoint.side,
                                delta, 0), setIdx, p1, false, orient,
                                drawOutline, false);
                        delta = delta_y <= 0 ? tempPoint.front.height
                                : -tempPoint.front.height;
                        DrawBarFace(g, getTranslatedPoints(tempPoint.top, 0,
                                delta), setIdx, p1, false, orient, drawOutline,
                                false);
                        DrawBarFace(g, tempPoint.top, setIdx, p1, true, orient,
                                drawOutline, true);
                        DrawBarFace(g, tempPoint.side, setIdx, p1, false,
                                orient, drawOutline, true);
                    } else {
                        int delta = delta_x <= 0 ? tempPoint.front.width
                                : -tempPoint.front.width;
                        DrawBarFace(g, getTranslatedPoints(tempPoint.side,
                                delta, 0), setIdx, p1, false, orient,
                                drawOutline, false);
                        delta = delta_y <= 0 ? tempPoint.front.height
                                : -tempPoint.front.height;
                        DrawBarFace(g, getTranslatedPoints(tempPoint.top, 0,
                                delta), setIdx, p1, true, orient, drawOutline,
                                false);
                        DrawBarFace(g, tempPoint.side, setIdx, p1, false,
                                orient, drawOutline, true);
                        DrawBarFace(g, tempPoint.top, setIdx, p1, true, orient,
                                drawOutline, true);
                    }
                }
                // A y axis grid that was only partly drawn is finished after this point's bars, so
                // it is painted over them.
                if (yFinishDraw) {
                    finishDrawYAxisTroughGrid(g, delta_x, delta_y, yaxis,
                            y_reversed, ysum_neg[pt], ysum[pt]);
                    yFinishDraw = false;
                }
            }

            if (!fastAction || !inAction) {
                boolean doFinishTroughGridDraw = true;

                if (prevPoint != null) {
                    // Checks whether the last bar that got a depth grid reaches the edge of the
                    // visible x range before the closing grid and trough are drawn.
                    boolean overBar = isDrawOverBar(inverted, y_reversed,
                            delta_y, delta_x, xAxisPos, ysum[prevPointIndex],
                            ysum_neg[prevPointIndex]);

                    doFinishTroughGridDraw = isDrawFinalGridAndTrough(
                            prevPoint, overBar, inverted,
                            xaxis.toPixel(tempMax, drawFront),
                            xaxis.toPixel(temp, drawFront));
                }

                if (doFinishTroughGridDraw) {
                    finalDrawAxisTroughGrid(g, xaxis, yaxis, opp_x, yTroughDraw,
                            xGridLineList, grid_line_idx, xv_step,
                            gridLineStyle);
                }
            }
        }

        // Draw the front face of every bar
        for (int p1 = firstLast.x; p1 <= firstLast.y
                && seriesList.size() != 0; p1++) {
            int pt = p1 - firstLast.x;

            for (int p2 = 0; p2 < seriesList.size(); p2++) {
                ChartDataViewSeries ds = (ChartDataViewSeries) seriesList
                        .get(p2);
                if (!ds.isVisible() || !ds.isIncluded()) {
                    continue;
                }

                // Get the point to be drawn
                BarPoint tempPoint = null;
                try {
                    tempPoint = pts[pt][p2];
                } catch (ArrayIndexOutOfBoundsException ae) {
                }

                // The outline style is set before the null checks and is reused by later faces
                // that do not set it again.
                setOutlineStyle(ds);

                JCFillStyle style = ds.getStyle().getFillStyle();

                if (tempPoint == null || tempPoint.front == null) {
                    continue;
                }

                // Custom stackable fills get the bar's sign and orientation and paint themselves
                // into the rectangle.
                if (style.isCustomStackable()) {
                    style.fillImageRect(g, tempPoint.front.x, tempPoint.front.y,
                            tempPoint.front.width, tempPoint.front.height,
                            tempPoint.y >= 0, inverted);
                } else {

                    int orient = calcFillOrientation(tempPoint.y, 0, inverted,
                            yaxis.reversed);
                    style.updateFillOrientation(
                            new Rectangle(tempPoint.front.x, tempPoint.front.y,
                                    tempPoint.front.width,
                                    tempPoint.front.height), orient);
                    // Now draw the foreground rect and, if enabled, its
                    // outline
                    DefineShape dshape = null;
                    // When the Graphics also implements DefineShape, the fill is wrapped in a
                    // shape tagged with the point and series, which links the painted region to
                    // the data point.
                    if (g instanceof DefineShape) {
                        dshape = (DefineShape) g;
                    }
                    if (dshape != null) {
                        dshape.beginShape(new JCDataIndex(p1, ds));
                    }
                    style.fillRect(g, tempPoint.front.x, tempPoint.front.y,
                            tempPoint.front.width, tempPoint.front.height);
                    if (dshape != null) {
                        dshape.endShape(true);
                    }
                    if (drawOutline) {
                        style.drawOutlineRect(g, tempPoint.front.x,
                                tempPoint.front.y, tempPoint.front.width,
                                tempPoint.front.height, outlineStyle);
                    }
                    // The fill orientation is reset after each bar so that it does not carry into
                    // other drawing done with the same style.
                    style.resetFillOrientation();
                }
            }
        }
    }

    /**
     * Picks the outline style for a series from chart format 10: 1 uses the series line style when
     * it has one, 2 uses a new line style built from the chart area's foreground color, and any
     * other value keeps the data view's outline style.
     */
    private void setOutlineStyle(ChartDataViewSeries ds) {
        outlineStyle = dataObject.getOutlineStyle();
        OutlineConfigurable oltf = (OutlineConfigurable) dataObject
                .getChartFormat(10);
        int outlineColor = oltf.getOutlineStyle();
        if (outlineColor == 1) {
            JCChartStyle style = ds.getStyle();
            JCLineStyle lineStyle = style != null ? style.getLineStyle() : null;

            if (lineStyle != null) {
                outlineStyle = lineStyle;
            }
        } else if (outlineColor == 2) {
            outlineStyle = new JCLineStyle(1, chartArea.getForeground(), 1);
        }

    }

    /**
     * Draw a face of one of the 3D bars.
     */
    void DrawBarFace(Graphics g, Point[] face, int serno, int pointIndex,
            boolean side, int orientation, boolean drawOutline, boolean foreFace) {
        ChartDataViewSeries ds = (ChartDataViewSeries) seriesList.get(serno);
        setOutlineStyle(ds);

        JCFillStyle style = foreFace ? ds.getStyle().getFillStyle()
                : new JCFillStyle(null, 0);

        int deltax = chartArea.getDeltaX();
        int deltay = chartArea.getDeltaY();

        // The side flag lights the face when the vertical depth offset is not positive, and a face
        // drawn without it is lit when the horizontal offset is not positive.
        boolean highlight = (side && deltay <= 0)
                || (!side && deltax <= 0);

        DefineShape dshape = null;
        if (g instanceof DefineShape) {
            dshape = (DefineShape) g;
        }
        // face holds a start point followed by relative offsets
        Polygon p = new Polygon();
        for (int pi = 0; pi < face.length; pi++) {
            if (pi == 0) {
                p.addPoint((int) face[pi].x, (int) face[pi].y);
            } else {
                p.addPoint(p.xpoints[pi - 1] + (int) face[pi].x, p.ypoints[pi
                        - 1] + (int) face[pi].y);
            }
        }

        style.updateFillOrientation(p.getBounds(), orientation);
        if (dshape != null) {
            dshape.beginShape(new JCDataIndex(pointIndex, ds));
        }
        if (JCChartUtil.isTransparentColor(style.getColor())) {
            style.fillPolygon(g, p);
        } else {
            if (highlight) {
                style.fillPolygonHighlight(g, p);
            } else {
                style.fillPolygonShadow(g, p);
            }
        }

        if (dshape != null) {
            dshape.endShape(true);
        }
        if (drawOutline) {
            style.drawOutlinePolygon(g, p, outlineStyle);
        }

        style.resetFillOrientation();
    }

    /**
     * Returns an orientation code from 1 to 4. Upright charts return 2 when the value is on the
     * positive side of base, taking a reversed axis into account, and 1 otherwise; inverted charts
     * return 3 and 4 in the same way. For example, pt = -5, base 0, upright and not reversed,
     * gives 1.
     */
    protected int calcFillOrientation(double pt, double base, boolean inverted,
            boolean isReversed) {
        if (!inverted) {
            if ((!isReversed && pt >= base) || (isReversed && pt < base)) {
                return 2;
            } else {
                return 1;
            }
        }

        if ((!isReversed && pt >= base) || (isReversed && pt < base)) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Returns the part of a stacked bar that belongs to one series, or the cumulative stacked
     * value when noAdj is set. If the layout is missing or either index is out of range, holeValue
     * is returned.
     */
    public double getWorkingYValue(int seriesIndex, int ptIndex, boolean noAdj) {
        if (dataObject == null || seriesList == null || ywork == null) {
            return holeValue;
        }

        int ss = seriesList.size();
        if (seriesIndex < 0 || seriesIndex >= ss || firstLast == null) {
            return holeValue;
        }

        int pt = ptIndex - firstLast.x;
        if (pt < 0 || pt >= ywork[seriesIndex].length) {
            return holeValue;
        }

        double val = ywork[seriesIndex][pt];
        if (noAdj) {
            return val;
        }

        boolean isLog = (yaxis != null && yaxis.isLogarithmic());

        // Looks back for the nearest lower series that is included, visible, not a hole at this
        // point, and has a stacked value of the same sign. For example, ywork values of 3 for
        // series 0 and 7 for series 1 give 4 for series 1. With no match, the cumulative value is
        // returned.
        for (int i = seriesIndex - 1; i >= 0; i--) {
            ChartDataViewSeries sp = seriesList.get(i);
            if (!sp.isIncluded() || !sp.isVisible()) {
                continue;
            }
            if (sp.isYHole(ptIndex, isLog)) {
                continue; // don't consider "hole" points.
            }

            double prev = ywork[i][pt];
            // Math.signum returns 0 for zero, so a zero stacked value matches only another zero.
            if (Math.signum(val) == Math.signum(prev)) {
                return val - prev;
            }
        }
        return val;
    }

    // Finds the data point whose bar is closest to the given location.
    // Returns null if no point can be found.
    public JCDataIndex pick(Point loc, int tolerance) {
        Rectangle r1 = chartArea.getDrawingArea();
        // The location is cloned before being moved into drawing‑area coordinates, so the caller's
        // Point is left unchanged.
        loc = (Point) loc.clone();
        loc.x -= r1.x;
        loc.y -= r1.y;

        int tempset = -1;
        int temppt = -1;
        JCDataIndex found = null;
        int closest = Integer.MAX_VALUE;
        int dx = chartArea.getDeltaX();
        int dy = chartArea.getDeltaY();
        boolean is3D = !(dx == 0 && dy == 0);
        if (seriesList.size() == 0 || firstLast == null || pts == null) {
            return null;
        }

        // Check the 3D faces first, iterating over the points in drawing
        // order
        if (is3D || is_100_percent) {
            int p1;
            int pt;
            int p2;
            boolean xv_range = false;
            int xv_subset_step = 1;

            if (opp_x) {
                p1 = firstLast.y;
                xv_range = p1 >= firstLast.x;
                xv_subset_step = -1;
            } else {
                p1 = firstLast.x;
                xv_range = p1 <= firstLast.y;
                xv_subset_step = 1;
            }

            while (xv_range) {
                xv_range = opp_x ? p1 > firstLast.x : p1 < firstLast.y;

                pt = p1 - firstLast.x;

                BarPoint[] thisRow = pts[pt];
                for (p2 = 0; p2 < seriesList.size(); p2++) {
                    if (thisRow[p2] == null) {
                        continue;
                    }

                    int distTop = JCChartUtil.distanceTo3dPolygon(loc.x, loc.y, thisRow[p2].top, inverted, tolerance);
                    int distSide = JCChartUtil.distanceTo3dPolygon(loc.x, loc.y, thisRow[p2].side, inverted, tolerance);
                    // A match on either face takes the smaller of the two distances as the new
                    // closest value.
                    if (distTop <= closest || distSide <= closest) {
                        tempset = p2;
                        temppt = p1;
                        closest = Math.min(distSide, distTop);
                    }
                }
                p1 += xv_subset_step;
            }
        }

        // Then check the front faces
        for (int p1 = firstLast.x; p1 <= firstLast.y; p1++) {
            int pt = p1 - firstLast.x;

            if (pts[pt] == null) {
                continue;
            }

            for (int p2 = 0; p2 < pts[pt].length; p2++) {
                ChartDataViewSeries ds = seriesList.get(p2);
                if (!ds.isVisible()) {
                    continue;
                }

                // Get the point to be checked
                BarPoint tempPoint = null;
                try {
                    tempPoint = pts[pt][p2];
                } catch (ArrayIndexOutOfBoundsException ae) {
                }

                // Points whose stored x or y equals holeValue cannot be picked.
                if (tempPoint == null || tempPoint.x == holeValue
                        || tempPoint.y == holeValue) {
                    continue;
                }

                // make sure the point doesn't fall into a time exclusions
                if (xaxis.isValueExcluded(ds.getX(p1))) {
                    continue;
                }

                if (tempPoint.front != null) {
                    int dist = JCChartUtil.distance(loc.x, loc.y,
                            tempPoint.front);
                    if (dist <= closest) {
                        closest = dist;
                        tempset = p2;
                        temppt = p1;
                    }
                }
            }

        }

        // The result carries the best distance found so the caller can judge it, for example
        // against the tolerance.
        if (tempset >= 0 && temppt >= 0) {
            found = new JCDataIndex(temppt, seriesList.get(tempset), tempset);
            found.distance = closest;
        }
        return found;
    }

    /**
     * Returns the center of the bar's front rectangle in drawing‑area pixels; for example, a front
     * of (100, 50, 20, 80) gives (110, 90). Null is returned for an index outside the layout, a
     * hole, or a bar with no front.
     */
    public Point unpick(int ndx, int serno) {
        if (pts == null) {
            return null;
        }

        BarPoint tempPoint = null;
        try {
            tempPoint = pts[ndx - firstLast.x][serno];
        } catch (ArrayIndexOutOfBoundsException ae) {
        }
        if (tempPoint == null) {
            return null;
        }

        double v = tempPoint.y;
        double val = tempPoint.x;
        if (v == holeValue || val == holeValue || tempPoint.front == null) {
            return null;
        }

        int h = tempPoint.front.y + tempPoint.front.height / 2;
        int w = tempPoint.front.x + tempPoint.front.width / 2;
        return new Point(w, h);
    }

    /**
     * Drawing area and orientation captured when an edit starts and used until the edit ends.
     */
    private Rectangle r = null;
    private boolean editInverted = false;

    /**
     * Starts a drag edit. start and end are cleared so that the first showEdit has no earlier band
     * to redraw.
     */
    void startEdit(JCDataIndex ndx) {
        r = chartArea.getDrawingArea();
        editInverted = ndx.dataView.getXAxis().i_vertical;
        start = end = null;
    }

    /**
     * Corners of the rubber band currently shown, in component coordinates.
     */
    Point start = null;
    Point end = null;

    void showEdit(JCDataIndex ndx, int x, int y) {
        if (ndx == null || ndx.dataView != dataObject) {
            return;
        }

        BarPoint tempPoint = null;
        try {
            // The point's row is chosen by index and the column by the series' drawing order; any
            // index outside the array leaves tempPoint null, and the method returns.
            tempPoint = pts[ndx.point - firstLast.x][ndx.series
                    .getDrawingOrder()];
        } catch (ArrayIndexOutOfBoundsException ae) {
        }

        if (tempPoint == null) {
            return;
        }

        if (start == null || end == null) {
            start = new Point(0, 0);
            end = new Point(0, 0);
        } else {
            // The previous band is redrawn with its old corners before they change, so each band
            // drawn is paired with a second draw.
            chartArea.drawRubberBand(end, start);
        }

        // The band keeps the bar's span across the category axis and runs from the pointer to the
        // bar's left or top edge, shifted by the drawing area origin into component coordinates.
        if (editInverted) {
            start.x = x;
            start.y = tempPoint.front.y + r.y;
            end.x = tempPoint.front.x + r.x;
            end.y = tempPoint.front.y + r.y + tempPoint.front.height;
        } else {
            start.x = tempPoint.front.x + r.x;
            start.y = y;
            end.x = tempPoint.front.x + r.x + tempPoint.front.width;
            end.y = tempPoint.front.height + tempPoint.front.y + r.y;
        }
        chartArea.drawRubberBand(end, start);
    }

    /**
     * Ends a drag edit by redrawing the last band and returning the value‑axis pixel that matches
     * the drag, measured from the y origin. It returns -1 if the index is null or belongs to
     * another data view.
     */
    int endEdit(JCDataIndex ndx, int x, int y) {
        if (ndx == null || ndx.dataView != dataObject) {
            return -1;
        }

        chartArea.drawRubberBand(end, start);

        BarPoint tempPoint = pts[ndx.point - firstLast.x][(ndx.series
                .getDrawingOrder())];

        int axisPos = yaxis.toPixel(yaxis.origin.value, drawFront);
        int delta = 0;

        // Bars on the positive side of the axis are measured from their base edge. For example,
        // with an upright bar whose axis is at 300, front y 200 and height 100, a pointer at y 150
        // gives a delta of 150, and 150 is returned.
        if (editInverted ? (tempPoint.front.x >= axisPos)
                : (tempPoint.front.y < axisPos)) {
            delta = editInverted ? x - r.x - tempPoint.front.x : tempPoint.front.y
                    + tempPoint.front.height - (y - r.y);
        } else {
            // Bars on the other side are measured from their far edge. For example, with an
            // upright bar whose axis is at 300, front y 300 and height 50, a pointer at y 380
            // gives a delta of -80, and 380 is returned.
            delta = editInverted ? x - r.x - (tempPoint.front.x + tempPoint.front.width)
                    : tempPoint.front.y - (y - r.y);
        }
        return editInverted ? axisPos + delta : axisPos - delta;
    }

    /**
     * Places a label for a data point. Position 2 uses the bar center, and positions 1 and 3 move
     * the label to either side of the bar along the category axis. Out‑of‑range positions, missing
     * components, holes and points with no layout give null.
     */
    public Point calcDataIndexPosition(JCChartLabel cl, JCDataIndex tip,
            int position) {
        if (cl == null || cl.getComponent() == null || tip == null) {
            return null;
        }
        if (position < 1 || position > 3) {
            return null;
        }

        int ndx = tip.getPoint();
        int series = tip.getSeriesIndex();
        int ss = dataObject.getNumSeries();
        Point p = unpick(ndx, series);
        if (p == null) {
            return null;
        }
        if (position == 2) {
            return p;
        }

        int pointIndex = ndx - firstLast.x;
        if (pointIndex < 0 || pointIndex >= pts.length || series < 0
                || series >= ss) {
            return null;
        }
        BarPoint point = pts[pointIndex][series];
        if (point == null) {
            return null;
        }

        double v = point.y;
        double val = point.x;
        if (val == holeValue || v == holeValue) {
            return null;
        }

        JComponent c = cl.getComponent();
        int compW = c.getWidth();
        int compH = c.getHeight();

        // Half the label size is used, so the label is offset by half its width or height plus 5
        // pixels from the bar edge.
        compW /= 2;
        compH /= 2;
        boolean isrev = xaxis.isReversed();

        boolean top = position == 3;
        if (inverted) {
            // On a reversed x axis the top and bottom sides are swapped. For example, with an
            // upright bar whose front x is 100 and width 20, a 40‑pixel label and position 3, p.x
            // becomes 145.
            p.y = (top ^ isrev) ? point.front.y - compH - 5 : point.front.y
                    + point.front.height + compH + 5;
        } else {
            p.x = (top ^ isrev) ? point.front.x + point.front.width + compW + 5
                    : point.front.x - compW - 5;
        }
        return p;
    }

}
