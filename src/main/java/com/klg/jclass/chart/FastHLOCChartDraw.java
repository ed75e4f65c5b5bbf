/*
 * Draws and hit-tests high-low-open-close charts in which each plotted item is built from four
 * consecutive series of a data view: high, low, open and close. draw and pick read the fields that
 * recalc sets, so recalc has to run first. recalc caches the series list, chart format, axes, hole
 * value and orientation, and copies the data limits that drawPoints passes to financialClip as
 * clip bounds. draw walks the series in groups of four, sizes the open/close ticks and calls
 * drawPoints for each point; drawPoints strokes the high-low bar and both ticks and, when the
 * graphics also implements DefineShape, passes their pixel positions to defineHLOCShapes to
 * register clickable regions. pick finds the closest point and then the closest series endpoint,
 * unpick maps an index back to pixels, and startEdit, showEdit and endEdit share the start, end
 * and r fields to rubber-band an edit.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

/*---------------------------------------------------------------------*
 * FILE NAME    : FastHLOCChartDraw.java
 * FUNCTION     : provides drawing and pick routines for other classes
 *----------------------------------------------------------------------*/
public class FastHLOCChartDraw extends ChartDraw {
    // Series Settings
    public static final int NUM_SERIES_PER_DATA = 4;
    /**
     * Position of each series within its group of four, so series NUM_SERIES_PER_DATA*group +
     * index holds that price; for example, the close series of group 2 is series 11.
     */
    public static final int HI_SERIES_INDEX     = 0;
    public static final int LO_SERIES_INDEX     = 1;
    public static final int OPEN_SERIES_INDEX   = 2;
    public static final int CLOSE_SERIES_INDEX  = 3;

    /**
     * Format read from the data view in recalc; draw and pick dereference it without a null check,
     * so they rely on recalc having reached the cast below.
     */
    protected JCHLOCChartFormat hlocf       = null;
    /**
     * Recomputed at the start of every draw and pick from the width mode; when true, the tick
     * half-width comes from the format's percentage and the point count instead of getTickSize.
     */
    protected boolean           usePercentageWidth = false;
    /**
     * Copies of the data view's x and y limits, widened or narrowed by getDataBounds, used as the
     * clip window for every financialClip call in drawPoints.
     */
    protected MinMax            xlim;
    protected MinMax            ylim;

    /*----------------------------------------------------------------- */
    public FastHLOCChartDraw() {
        super();
        // Empty limits so the fields are never null before the first recalc replaces them.
        xlim = new MinMax();
        ylim = new MinMax();
    }

    /*----------------------------------------------------------------- */
    public void recalc() {
        // Mode -1 is the full rebuild: it refetches the series list and recomputes the clip
        // limits.
        recalc(-1);
    }

    /*----------------------------------------------------------------- */
    public void recalc(int rebuildMode) {
        super.recalc();
        // Only mode -1 refetches the series list; every other mode keeps the list from the
        // previous call.
        if (rebuildMode == -1) {
            seriesList = dataObject.getSeries();
        }
        // Returning here leaves hlocf and the axes from any earlier recalc untouched; draw and
        // pick then stop at their own null check on seriesList.
        if (seriesList == null) {
            return;
        }
        // The cast throws if the data view's format is not an HLOC format, so this drawer only
        // works with HLOC data views.
        hlocf = (JCHLOCChartFormat) dataObject.getChartFormat();

        xaxis = dataObject.getXAxis();
        if (xaxis == null) {
            return;
        }
        yaxis       = dataObject.getYAxis();
        holeValue   = dataObject.getHoleValue();
        // A vertical x axis means the chart is drawn sideways, and every x/y pixel pair below is
        // swapped accordingly.
        inverted    = xaxis.i_vertical;

        // Modes -1 and 0 rebuild the limits; any other mode keeps the xlim and ylim from the last
        // rebuild, and a missing limit aborts before either field is replaced.
        if (rebuildMode == -1 || rebuildMode == 0) {
            MinMax xLimits = dataObject.getXLimits();
            if (xLimits == null) {
                return;
            }
            MinMax yLimits = dataObject.getYLimits();
            if (yLimits == null) {
                return;
            }

            // make a copy so we don't modify original limits
            xlim = new MinMax(xLimits.min, xLimits.max);
            ylim = new MinMax(yLimits.min, yLimits.max);

            // ask data object to set min/max properly.
            dataObject.getDataBounds(xlim, ylim);
        }
    }

    /*----------------------------------------------------------------- */
    /**
    * Draw the FastHLOCChart Object
    */
    public void draw(Graphics g) {
        // The cast fails for a plain Graphics; the exception is caught below and logged as a
        // drawing error.
        Graphics2D g2 = (Graphics2D) g;
        try {
            // These are set by recalc; without them there is nothing to map data to pixels.
            if (seriesList == null || xaxis == null || yaxis == null) {
                return;
            }
            Rectangle    clipRect = g2.getClipBounds();
            // A clip of zero width or height means no pixel can change, so the whole pass is
            // skipped.
            if (clipRect.width == 0 || clipRect.height == 0) {
                return;
            }

            // passed on to drawPoints
            boolean      fullWidth = hlocf.isOpenCloseFullWidth();
            boolean      showOpen = hlocf.isShowingOpen();
            boolean      showClose = hlocf.isShowingClose();
            // Width mode 2 selects percentage sizing; any other mode uses the per-group tick size.
            usePercentageWidth = (hlocf.getOpenCloseWidthMode()==2);

            // passed on to drawPoints
            boolean      xlog = xaxis.isLogarithmic();
            boolean      ylog = yaxis.isLogarithmic();

            Rectangle    r = chartArea.getPlotRect();
            // Pixel length of the x axis, the distance the percentage width is shared across.
            int          size = inverted?r.height:r.width;

            // Integer division drops a trailing partial group; for example, 10 series give 2
            // groups and series 8 and 9 are never drawn.
            int          numGroups = seriesList.size() /
                                     NUM_SERIES_PER_DATA;
            int          start = 0;
            int          end = numGroups;
            boolean      isInvalid;
            for (int idx = start; idx < end; idx++) {
                // Half the tick length in pixels: a full-width tick spans tsize on each side of
                // the bar, a short one spans tsize on one side.
                int      tsize = hlocf.getTickSize(idx);
                boolean  canDraw = true;
                isInvalid   = false;

                // We must check all series within this group to see if they
                // are all visible.  Only then will we draw the series in
                // this group.
                int minpointstart, maxpointend;
                // Both bounds start at MAX_VALUE so the first Math.min takes each series' own
                // value.
                minpointstart = maxpointend = Integer.MAX_VALUE;

                for (int sid = NUM_SERIES_PER_DATA*idx,
                         mx = sid + NUM_SERIES_PER_DATA;
                     sid < mx; sid++) {
                    ChartDataViewSeries vs = seriesList.get(sid);
                    if (!vs.isVisible()) {
                        canDraw = false;
                        break;
                    } else if (vs.maxXIndex() == 0 ||
                               vs.maxYIndex() == 0) {
                        canDraw = false;
                        isInvalid = true;
                        break;
                    }
                    minpointstart = Math.min(minpointstart, vs.getFirstPoint());
                    // The start is the smallest first point of the four series, while the end is
                    // the smallest last point, so drawing stops where the shortest series ends;
                    // for first points 0,0,2,0 and last points 9,7,9,9 the range is 0..7.
                    maxpointend   = Math.min(maxpointend,   vs.getLastPoint());
                }

                // A hidden or empty series anywhere in the group skips the entire group rather
                // than drawing a partial bar.
                if (!canDraw || isInvalid) {
                    continue;
                }

                if (usePercentageWidth) {
                    // figure out how many x members are in the actual data
                    int ysid = NUM_SERIES_PER_DATA*idx + HI_SERIES_INDEX;
                    ChartDataViewSeries vs = seriesList.get(ysid);
                    // get x coords and count data units
                    int cnt = 0;
                    // Only the high series' x values are counted, and points whose x falls in an
                    // excluded axis range do not take up width.
                    for (int i=minpointstart; i<=maxpointend; i++) {
                        double val = vs.getX(i);
                        if (!xaxis.isValueExcluded(val)) {
                            cnt++;
                        }
                    }
                    if (cnt == 0) continue;   // nothing visible
                    // Integer arithmetic; with a percentage of 80, an axis of 600 pixels and 12
                    // counted points, tsize is 80*600/(200*12) = 20 pixels on each side, so the
                    // ticks of neighbouring bars together fill 80 percent of each slot.
                    tsize = (hlocf.percentageWidth * size) / (200*cnt);
                }

                // Index of the group's high series; its style sets the pen for all four prices.
                int      ysid = NUM_SERIES_PER_DATA*idx + HI_SERIES_INDEX;
                //
                // the style of the hi series is used for the whole group
                //
                JCChartStyle curStyle = seriesList.get(ysid).getStyle();
                JCLineStyle lineStyle;
                if (curStyle != null) {
                    lineStyle = curStyle.getLineStyle();
                    // Points are drawn only when updateGraphics returns true, and resetGraphics is
                    // called only on that path to restore the graphics afterwards.
                    if (lineStyle.updateGraphics(g2)) {
                        // One pair of plot points is reused for every segment of every point;
                        // financialClip overwrites them on each call.
                        PlotPoint[] pp = new PlotPoint[2];
                        pp[0] = new PlotPoint();
                        pp[1] = new PlotPoint();
                        for (int pi = minpointstart;
                                 pi <= maxpointend; pi++) {
                            drawPoints(g2, seriesList, idx, pi, pp,
                                       fullWidth, showOpen, showClose,
                                       tsize, xlog, ylog);
                        }
                        lineStyle.resetGraphics(g2);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole pass, so groups after the failing one are not drawn;
            // the error goes to the chart's log when the chart area has a parent.
            JCChart chart = (JCChart)chartArea.getParent();
            if (chart != null) {
                chart.getErrorLog().logErrorMessage("drawing", e);
            }
            return;
        }

    }

    /*----------------------------------------------------------------- */
    private void drawPoints(Graphics2D g2,
                            List<ChartDataViewSeries> seriesList,
                            int idx,
                            int pi,
                            PlotPoint[] pp,
                            boolean fullWidth,
                            boolean showOpen,
                            boolean showClose,
                            int tsize,
                            boolean xlog,
                            boolean ylog) {

        // shape definition points
        DefineShape shape = null;
        // Hotspot mode: when the graphics also collects shapes, pixel positions are tracked so
        // defineHLOCShapes can register regions for the point.
        if (g2 instanceof DefineShape) {
            shape = (DefineShape) g2;
        }
        // MAX_VALUE marks a position that was not drawn; defineHLOCShapes returns without
        // registering anything if any of the five positions keeps it.
        int hi_point = Integer.MAX_VALUE;
        int tick_point = Integer.MAX_VALUE;
        int low_point = Integer.MAX_VALUE;

        ChartDataViewSeries hi_vs  = null;
        ChartDataViewSeries low_vs = null;
        ChartDataViewSeries op_vs  = null;
        ChartDataViewSeries cl_vs  = null;
        int op_point = Integer.MAX_VALUE;;
        int cl_point = Integer.MAX_VALUE;;

        // k walks the group in index order: high, low, open, then close.
        int k = NUM_SERIES_PER_DATA*idx;
        double hiDataX, hiDataY;
        double loDataX, loDataY;
        {
            hi_vs = seriesList.get(k++);

            hiDataX = hi_vs.getX( pi);
            // Only the high x is checked against excluded ranges, and an excluded one skips the
            // whole point, including its ticks and hotspots.
            if (xaxis.isValueExcluded(hiDataX)) {
                return;
            }
            // Log axes cannot place zero or negative values, so they become the hole value and are
            // handled like missing data.
            if (xlog && hiDataX <= 0.0) {
                hiDataX = holeValue;
            }

            hiDataY = hi_vs.getY( pi);
            if (ylog && hiDataY <= 0.0) {
                hiDataY = holeValue;
            }
        }

        {
            low_vs = seriesList.get(k++);

            // The low x is not checked for exclusion; the high x has already decided whether the
            // point is drawn.
            loDataX = low_vs.getX(pi);
            if (xlog && loDataX <= 0.0) {
                loDataX = holeValue;
            }

            loDataY = low_vs.getY(pi);
            if (ylog && loDataY <= 0.0) {
                loDataY = holeValue;
            }
        }

        // financialClip sets valid only for ends it can place, so both flags are cleared first.
        pp[0].valid = false;
        pp[1].valid = false;
        financialClip(hiDataX, hiDataY, loDataX, loDataY,
                      xlim, ylim, pp, inverted,
                      false);
        // The bar is drawn only when both clipped ends are valid; a bar wholly outside the limits
        // leaves the hotspot positions unset.
        if (pp[0].valid && pp[1].valid) {
            // draw vertical line from hi to low
            g2.draw(new Line2D.Double(Math.floor(pp[0].px), Math.floor(pp[0].py),
                                      Math.floor(pp[1].px), Math.floor(pp[1].py)));
            if (shape!=null) {
                if (!inverted) {
                    // In the normal orientation the bar's x pixel is the tick position and the y
                    // pixels are the high and low; sideways, the roles swap.
                    tick_point = (int) pp[0].px;
                   hi_point    = (int) pp[0].py;
                    low_point  = (int) pp[1].py;
                } else {
                    tick_point  = (int) pp[0].py;
                    hi_point    = (int) pp[0].px;
                    low_point   = (int) pp[1].px;
                }
                // An end that financialClip marks as not drawn keeps its position for sorting but
                // gets no hotspot of its own.
                if (!pp[0].drawPoint) hi_vs = null;
                if (!pp[1].drawPoint) low_vs = null;
            }
        }

        // ooclip: the open tick extends toward lower pixel values; oclip is the opposite
        boolean ooclip, oclip;
        // The open tick goes toward smaller pixels on a normal horizontal axis or a reversed
        // vertical one; in the other two layouts both ticks swap sides, keeping open on the
        // earlier side of the bar.
        if( (!xaxis.i_vertical && !xaxis.isReversed()) ||
            ( xaxis.i_vertical &&  xaxis.isReversed()) ) {
            ooclip = true;
            oclip = false;
        }
        else {
            ooclip = false;
            oclip = true;
        }


        // reset variables just to be safe
        op_vs = null;
        op_point = Integer.MAX_VALUE;
        // A zero or negative tick size draws no open tick, and then op_point stays MAX_VALUE and
        // no hotspots are defined for this point.
        if ( showOpen && tsize > 0) {
            op_vs = seriesList.get(k);
            double docx = op_vs.getX(pi);
            if (xlog && docx <= 0.0) {
                docx = holeValue;
            }
            double docy = op_vs.getY(pi);
            if (ylog && docy <= 0.0) {
                docy = holeValue;
            }

            // Missing values, including log values replaced above, draw no tick.
            if (docx!=holeValue && docy!=holeValue) {
                // use plotting pixels for exclusion clipping
                int bar = xaxis.toPixel(docx, drawFront);

                // first x value of tick to be drawn (center - open/close-width)
                // For time-based charts, this value is replaced if it
                // falls in an excluded range
                double d1x1=xaxis.toData(bar + ((ooclip)?-tsize:tsize), drawFront);

                // second x value of tick to be drawn (far end for full width,
                // center otherwise)
                // For time-based charts, this value is replaced if it
                // falls in an excluded range
                double d2x1 = (fullWidth)?xaxis.toData(bar + ((ooclip)?tsize:-tsize), drawFront):docx;

                // Worked case: with bar = 100, tsize = 4 and ooclip true, the tick starts at the
                // data value of pixel 96 and ends at the open value itself, or at the data value
                // of pixel 104 when full width; both ends share the open y.
                pp[0].valid = false;
                pp[1].valid = false;
                financialClip(d1x1,  docy, d2x1,  docy,
                                xlim, ylim, pp, inverted,
                                false);
                if (pp[0].valid && pp[1].valid) {
                    // check for time-axis value near an excluded range
                    if(xaxis.hasTimeExclusions()) {
                        // When the clip returns a MAX_VALUE coordinate near an excluded time
                        // range, that end is placed directly at the pixel the tick was meant to
                        // have, using the same offsets as the data-space calculation above.
                        if(inverted) {
                            // special clip cases for full/tick-width inside excluded range
                            if(pp[0].py == Integer.MAX_VALUE || pp[0].py == Double.MAX_VALUE)
                                pp[0].py = bar + ((ooclip)?-tsize:tsize);
                            if(pp[1].py == Integer.MAX_VALUE || pp[1].py == Double.MAX_VALUE)
                                pp[1].py = (fullWidth)?(bar + ((ooclip)?tsize:-tsize)):bar;
                        }
                        else {
                            // special clip cases for full/tick-width inside excluded range
                            if(pp[0].px == Integer.MAX_VALUE || pp[0].px == Double.MAX_VALUE)
                                pp[0].px = bar + ((ooclip)?-tsize:tsize);
                            if(pp[1].px == Integer.MAX_VALUE || pp[1].px == Double.MAX_VALUE)
                                pp[1].px = (fullWidth)?(bar + ((ooclip)?tsize:-tsize)):bar;
                        }
                    }
                    // Coordinates are floored so the line lands on whole pixels.
                    g2.draw(new Line2D.Double(Math.floor(pp[0].px), Math.floor(pp[0].py),
                                              Math.floor(pp[1].px), Math.floor(pp[1].py)));
                    if (shape!=null) {
                        if (!inverted) {
                            // Both ends share one value-axis pixel, so the first end's coordinate
                            // gives the open position.
                            op_point    = (int)pp[0].py;
                        } else {
                            op_point    = (int)pp[0].px;
                        }
                        // The open hotspot is dropped only when neither end is marked for drawing.
                        if (!pp[0].drawPoint && !pp[1].drawPoint)
                            op_vs = null;
                    }
                }
            }
        }

        // Moves k from the open to the close series even when the open tick was skipped, since k
        // was not advanced after reading the open series.
        ++k;
        // reset variables just to be safe
        cl_vs = null;
        cl_point = Integer.MAX_VALUE;
        // Same rule as the open tick: no close tick and no hotspots without a positive tick size.
        if ( showClose && tsize > 0) {
            cl_vs = seriesList.get(k);
            double dccx = cl_vs.getX(pi);
            if (xlog && dccx <= 0.0) {
                dccx = holeValue;
            }
            double dccy = cl_vs.getY(pi);
            if (ylog && dccy <= 0.0) {
                dccy = holeValue;
            }

            // Hole values skip the close tick just as for open.
            if (dccx!=holeValue && dccy!=holeValue) {
                int bar = xaxis.toPixel(dccx, drawFront);
                // Mirror of the open tick: oclip is the opposite of ooclip, so with bar = 100,
                // tsize = 4 and oclip false the tick runs from the close value, or from pixel 96
                // when full width, out to pixel 104, on the side away from the open tick.
                double d1x1 = (fullWidth)?xaxis.toData(bar + ((oclip)?tsize:-tsize), drawFront):dccx;
                double d2x1 = xaxis.toData(bar + ((oclip)?-tsize:tsize), drawFront);

                pp[0].valid = false;
                pp[1].valid = false;
                financialClip(d1x1, dccy, d2x1, dccy,
                                xlim, ylim, pp, inverted,
                                false);
                if (pp[0].valid && pp[1].valid) {
                    // Same repair as for the open tick, with the ends in the close tick's order.
                    if(xaxis.hasTimeExclusions()) {  // Check for crossing excluded range
                        if(inverted) {  // Bar across excluded range cases
                            if(pp[0].py == Integer.MAX_VALUE || pp[0].py == Double.MAX_VALUE)
                                pp[0].py = (fullWidth)?(bar + ((oclip)?tsize:-tsize)):bar;
                            if(pp[1].py == Integer.MAX_VALUE || pp[1].py == Double.MAX_VALUE)
                                pp[1].py = bar + ((oclip)?-tsize:tsize);
                        }
                        else {
                            if(pp[0].px == Integer.MAX_VALUE || pp[0].px == Double.MAX_VALUE)
                                pp[0].px = (fullWidth)?(bar + ((oclip)?tsize:-tsize)):bar;
                            if(pp[1].px == Integer.MAX_VALUE || pp[1].px == Double.MAX_VALUE)
                                pp[1].px = bar + ((oclip)?-tsize:tsize);

                        }
                    }
                    // Floored to whole pixels like the other two segments.
                    g2.draw(new Line2D.Double( Math.floor(pp[0].px), Math.floor(pp[0].py),
                                               Math.floor(pp[1].px), Math.floor(pp[1].py)));
                    if (shape!=null) {
                        if (!inverted) {
                            // The close tick's value-axis pixel, taken from its first end.
                            cl_point    = (int)pp[0].py;
                        } else {
                            cl_point    = (int)pp[0].px;
                        }
                        if (!pp[0].drawPoint && !pp[1].drawPoint)
                            cl_vs = null;
                    }
                }
            }
        }
        // Plain graphics skip hotspot work entirely.
        if (shape!=null) {
            defineHLOCShapes(shape, g2,
                             inverted,
                             pi,
                             hi_vs,
                             low_vs,
                             op_vs,
                             cl_vs,
                             hi_point,
                             low_point,
                             op_point,
                             cl_point,
                             tick_point,
                             tsize);
        }
    }

    /*************************************************************************************************
    This routine defines the hotspots (shapes) for the HLOC.  The hi, low, open and close pixel
    positions are sorted in ascending order, and each series owns the region from its position up
    to the next one.  When the next position also has a shape, the region between the two is split
    in the middle.  Each region is filled across the tick width, at least 5 pixels on each side.
    *************************************************************************************************/
    protected void defineHLOCShapes(DefineShape shape,
                                    Graphics2D g2,
                                    boolean isInverted,
                                    int pi,
                                    ChartDataViewSeries hi_vs,
                                    ChartDataViewSeries low_vs,
                                    ChartDataViewSeries op_vs,
                                    ChartDataViewSeries cl_vs,
                                    int hi_point,
                                    int low_point,
                                    int op_point,
                                    int cl_point,
                                    int tick_point,
                                    int tsize) {

        // A region layout needs all five positions; a clipped bar, a hidden or zero-size tick, or
        // a skipped open or close leaves one at MAX_VALUE and no hotspots are made.
        if (hi_point==Integer.MAX_VALUE || low_point==Integer.MAX_VALUE || op_point==Integer.MAX_VALUE ||
            cl_point==Integer.MAX_VALUE || tick_point==Integer.MAX_VALUE) return;

        // Gives regions at least 11 pixels across (2*5+1) so small ticks stay clickable.
        if (tsize < 5) {
            tsize = 5;
        }

        // first, get order of the selected points, ascending
        final int COUNT = 4;        // number of points to shape
        ChartDataViewSeries[] ts;
        ts = new ChartDataViewSeries[COUNT];
        int       tp, tc, ti;
        int[]     tk = new int[COUNT];

        tc=tp=ti=0;
        // Selection sort over four passes: each pass takes the smallest remaining position, with
        // ties going to high, then low, open and close because of the strict comparison.
        for(int i = 0; i < COUNT; i++) {
            // Find the smallest point
            tp = Integer.MAX_VALUE;
            ti = 0;
            if (hi_point!=Integer.MAX_VALUE) {
                if (hi_point < tp) {
                    ti = 1;
                    tp = hi_point;
                }
            }
            if (low_point!=Integer.MAX_VALUE) {
                if (low_point < tp) {
                    ti = 2;
                    tp = low_point;
                }
            }
            if (op_point!=Integer.MAX_VALUE) {
                if (op_point < tp) {
                    ti = 3;
                    tp = op_point;
                }
            }
            if (cl_point!=Integer.MAX_VALUE) {
                if (cl_point < tp) {
                    ti = 4;
                    tp = cl_point;
                }
            }
            tk[i] = tp;                 // Stuff smallest point in the next sorted position
            // The chosen position is set to MAX_VALUE so later passes skip it.
            if (ti == 1) { ts[i] = hi_vs;  hi_point = Integer.MAX_VALUE; }
            else if (ti == 2) { ts[i] = low_vs; low_point = Integer.MAX_VALUE; }
            else if (ti == 3) { ts[i] = op_vs;  op_point = Integer.MAX_VALUE; }
            else if (ti == 4) { ts[i] = cl_vs;  cl_point = Integer.MAX_VALUE; }
        }

        tp=tc= Integer.MAX_VALUE;
        // Worked case with sorted positions 50, 80, 120 and 200, all having series: regions run
        // 50..65, 65..100, 100..160 and 160..200, each boundary being the midpoint to the next
        // position, and the last region ending at its own point.
        for(int i = 0; i < COUNT; i++) {
            if (tk[i]==Integer.MAX_VALUE) {  // bail out if all the rest are invalid (MAX_VALUE)
                break;
            }
            else {
                if (i==0) tp = tk[i];       // region starts at the first point
                else tp = tc;               // region starts where the previous one ended
            }
            int tn;                         // next point, or this one if there is none
            // With no later valid position the region's end falls back to the current point.
            if (i + 1 < COUNT && tk[i+1]!=Integer.MAX_VALUE) tn = tk[i+1];
            else tn = tk[i];
            // split the gap in the middle when the next point has its own shape
            if (i + 1 < COUNT && ts[i+1] != null) tc = tk[i] + (tn - tk[i]) / 2;
            else tc = tn;
            if (ts[i] != null) {
                // A zero or negative span draws nothing, so equal positions produce no region.
                if (tc>tp) {
                    shape.beginShape(new JCDataIndex(pi, ts[i]));
                    if (!isInverted) {
                        // The region is centred on the bar and 2*tsize+1 pixels wide, matching the
                        // tick span plus the bar's own pixel.
                        g2.fillRect( tick_point-tsize, tp, (2*tsize)+1, tc-tp);
                    } else {
                        g2.fillRect( tp, tick_point-tsize, tc-tp, (2*tsize)+1);
                    }
                    shape.endShape(false);
                }
            }
            else {
                tc = tk[i];     // the next region starts at this point
            }
        }
    }

    /*
     *  Data picking
     */
    /*----------------------------------------------------------------- */
    /**
     * Pick any points near (x,y).
     */
    public JCDataIndex pick(Point p, int mode) {
        // The click is made relative to the drawing area so it matches the axis pixel values.
        Rectangle    r = chartArea.getDrawingArea();
        int          cx = p.x - r.x;
        int          cy = p.y - r.y;
        Point2D.Double pt = new Point2D.Double(cx, cy);

        int          si = -1;
        int          pi = -1;
        JCDataIndex  pick_index = null;
        double       dist = Double.MAX_VALUE;  // distance from the closest data point to the touch position

        // Without the fields set by recalc there is nothing to hit-test and null is returned.
        if (seriesList == null || xaxis == null || yaxis == null) {
            return pick_index;
        }

        boolean      xlog = xaxis.isLogarithmic();
        boolean      ylog = yaxis.isLogarithmic();

        boolean      showOpen = hlocf.isShowingOpen();
        boolean      showClose = hlocf.isShowingClose();

        boolean      fullWidth = hlocf.isOpenCloseFullWidth();
        usePercentageWidth = (hlocf.getOpenCloseWidthMode()==2);

        // In mode 1, equal distances are broken by the mode-0 distance to the same segments, kept
        // in sline and pline.
        boolean      pp_field = (mode == 1);
        double       pdist = Double.MAX_VALUE;
        double       pline = Double.MAX_VALUE;

        // pixel direction in which the open tick extends
        int          dclip;
        // Same layout test as ooclip in drawPoints: -1 puts the open tick toward smaller pixels
        // and the close tick toward larger ones, and +1 the reverse.
        if( (!xaxis.i_vertical && !xaxis.isReversed()) ||
            ( xaxis.i_vertical &&  xaxis.isReversed()) ) {
            dclip = -1;
        }
        else {
            dclip = 1;
        }

        Rectangle    plotRect = chartArea.getPlotRect();
        int          size = inverted?plotRect.height:plotRect.width;
        // plot area grown by one pixel so points on its edge can be picked
        Rectangle    rclip = new Rectangle(plotRect);
        rclip.setSize(rclip.width + 1, rclip.height + 1);

        // Groups, point ranges and tick sizes are worked out exactly as in draw so picks match
        // what was drawn.
        int          numGroups = seriesList.size() / NUM_SERIES_PER_DATA;
        int          start = 0;
        int          end = numGroups;
        int          tpx = Integer.MAX_VALUE;
        int          tpy = Integer.MAX_VALUE;

        try {
            for (int idx = start; idx < end; idx++) {
                // Per-group half tick length, replaced below when percentage width is on.
                int tsize       = hlocf.getTickSize(idx);
                boolean canDraw = true;
                boolean isInvalid = false;

                int minpointstart, maxpointend;
                // Same bounds as in draw: smallest first point up to the smallest last point.
                minpointstart = maxpointend = Integer.MAX_VALUE;

                for (int sid = NUM_SERIES_PER_DATA*idx,
                         mx = sid + NUM_SERIES_PER_DATA;
                     sid < mx; sid++) {
                    ChartDataViewSeries vs = seriesList.get(sid);
                    if (!vs.isVisible()) {
                        canDraw = false;
                        break;
                    } else if (vs.maxXIndex() == 0 ||
                               vs.maxYIndex() == 0) {
                        canDraw = false;
                        isInvalid = true;
                        break;
                    }
                    minpointstart = Math.min(minpointstart, vs.getFirstPoint());
                    maxpointend   = Math.min(maxpointend,   vs.getLastPoint());
                }

                if (!canDraw || isInvalid) {
                    continue;
                }
                // Same percentage sizing as in draw, with the same skip when no x value is left
                // after exclusions.
                if (usePercentageWidth) {
                    // figure out how many x members are in the actual data
                    int ysid = NUM_SERIES_PER_DATA*idx + HI_SERIES_INDEX;
                    ChartDataViewSeries vs = seriesList.get(ysid);
                    // get x coords and count data units
                    int cnt = 0;
                    for (int i=minpointstart; i<=maxpointend; i++) {
                        double val = vs.getX(i);
                        if (!xaxis.isValueExcluded(val)) {
                            cnt++;
                        }
                    }
                    if (cnt == 0) continue;   // nothing visible
                    tsize = (hlocf.percentageWidth * size) / (200*cnt);
                }

                // Base index plus 0..3, the high, low, open and close series of this group.
                int ysidHi = NUM_SERIES_PER_DATA*idx + 0;
                int ysidLo = NUM_SERIES_PER_DATA*idx + 1;
                int ysidOp = NUM_SERIES_PER_DATA*idx + 2;
                int ysidClo = NUM_SERIES_PER_DATA*idx + 3;

                ChartDataViewSeries vsy1 = seriesList.get(ysidHi);
                double[] xvals1 = vsy1.getX();
                double[] yvals1 = vsy1.getY();

                ChartDataViewSeries vsy2 = seriesList.get(ysidLo);
                double[] xvals2 = vsy2.getX();
                double[] yvals2 = vsy2.getY();

                ChartDataViewSeries vsy3 = seriesList.get(ysidOp);
                double[] xvals3 = vsy3.getX();
                double[] yvals3 = vsy3.getY();

                ChartDataViewSeries vsy4 = seriesList.get(ysidClo);
                double[] xvals4 = vsy4.getX();
                double[] yvals4 = vsy4.getY();

                // hi/low values of the closest point in this group
                double hcx, hcy, lcx, lcy;
                // Data values of the best point found in this group, used in the second pass to
                // place its high and low ends.
                hcx = hcy = lcx = lcy = Double.MAX_VALUE;
                boolean found = false;

                // First pass: find the point whose bar or ticks lie closest to the click.
                for (int k=minpointstart; k <= maxpointend; k++) {

                    double dhx = xvals1[k];
                    double dhy = yvals1[k];
                    double dlx = xvals2[k];
                    double dly = yvals2[k];
                    double dox = xvals3[k];
                    double doy = yvals3[k];
                    double dcx = xvals4[k];
                    double dcy = yvals4[k];

                    // Only the open and close values decide whether the ticks are tested; hole
                    // high or low values still reach the bar distance below.
                    boolean valid =
                                !isHoleValue(dox, xlog) &&
                                !isHoleValue(doy, ylog) &&
                                !isHoleValue(dcx, xlog) &&
                                !isHoleValue(dcy, ylog);

                    // Get pixel value and check if in horizontal range
                    tpx = xaxis.toPixel(dhx, drawFront);
                    // An x pixel of MAX_VALUE leaves the point out of the search.
                    if (tpx != Integer.MAX_VALUE) {

                        double szone = Double.MAX_VALUE;
                        double sline = Double.MAX_VALUE;

                        if (valid) { // check open/close tick distances
                            int opy = yaxis.toPixel(doy, drawFront);
                            int opx = xaxis.toPixel(dox, drawFront);
                            int op1x, op2x;
                            // Full width spans tsize on both sides of the open x; otherwise the
                            // tick runs from the open x toward the dclip side.
                            if( fullWidth ) {
                                op1x = opx - tsize;
                                op2x = opx + tsize;
                            }
                            else {
                                op1x = opx + dclip*tsize;
                                op2x = opx;
                            }

                            double d = calcDistanceToLine(pt,
                                                    op1x,opy,
                                                    op2x,opy,
                                                    mode);
                            double dl = Double.MAX_VALUE;
                            // The mode-0 distance is kept only for tie-breaking in mode 1.
                            if (pp_field) {
                                dl = calcDistanceToLine(pt,
                                                    op1x,opy,
                                                    op2x,opy,
                                                    0);
                            }
                            if (d < szone) {
                                szone = d;
                            }
                            if (pp_field && dl < sline) {
                                sline = dl;
                            }

                            int cpy = yaxis.toPixel(dcy, drawFront);
                            int cpx = xaxis.toPixel(dcx, drawFront);
                            int cl1x, cl2x;
                            // The close tick uses -dclip so it lies on the side opposite the open
                            // tick.
                            if( fullWidth ) {
                                cl1x = cpx - tsize;
                                cl2x = cpx + tsize;
                            }
                            else {
                                cl1x = cpx - dclip*tsize;
                                cl2x = cpx;
                            }

                            d = calcDistanceToLine(pt,
                                                    cl1x,cpy,
                                                    cl2x,cpy,
                                                    mode);
                            dl = Double.MAX_VALUE;
                            if (pp_field) {
                                dl = calcDistanceToLine(pt,
                                                    cl1x,cpy,
                                                    cl2x,cpy,
                                                    0);
                            }
                            if (d < szone) {
                                szone = d;
                            }
                            if (pp_field && dl < sline) {
                                sline = dl;
                            }
                        }

                        // Also need to check against vertical line for l/h
                        int hpy = yaxis.toPixel(dhy, drawFront);
                        int lpy = yaxis.toPixel(dly, drawFront);
                        // The high-low bar is always tested, so a point with missing ticks can
                        // still be picked by its bar.
                        double d = calcDistanceToLine(pt,
                                                tpx,hpy,
                                                tpx,lpy,
                                                mode);
                        double dl = Double.MAX_VALUE;
                        if (pp_field) {
                            dl = calcDistanceToLine(pt,
                                                tpx,hpy,
                                                tpx,lpy,
                                                0);
                        }
                        if (d < szone) {
                            szone = d;
                        }
                        if (pp_field && dl < sline) {
                            sline = dl;
                        }

                        // A strictly closer point wins; on a tie, mode 1 keeps the new point only
                        // if its mode-0 distance is no larger, while other modes let the later
                        // point replace the earlier one.
                        if (szone < dist || szone == dist && (!pp_field || sline <= pline)) {
                            hcx = dhx;
                            hcy = dhy;
                            lcx = dlx;
                            lcy = dly;
                            pi = k;
                            dist = szone;
                            found = true;
                            if (pp_field && sline <= pline) {
                                pline = sline;
                            }
                        }
                    }
                }
                // Second pass, run only for a group that improved the best distance: choose which
                // of the four series at that point is nearest, by straight pixel distance.
                if (found) {
                    pdist = Double.MAX_VALUE;
                    si = -1;
                    // set while the first end of an open/close tick has been checked
                    int ti2 = 0;

                    // The high and low are tried only when all four of their values are present;
                    // otherwise the search starts at the open series.
                    boolean hlV  = !isHoleValue(xvals2[pi], xlog) &&
                                   !isHoleValue(yvals2[pi], ylog) &&
                                   !isHoleValue(xvals1[pi], xlog) &&
                                   !isHoleValue(yvals1[pi], ylog);
                    boolean opV = !isHoleValue(xvals3[pi], xlog) && !isHoleValue(yvals3[pi], ylog);
                    boolean clV = !isHoleValue(xvals4[pi], xlog) && !isHoleValue(yvals4[pi], ylog);

                    // find the series whose point is closest to the touch position
                    int ti = hlV?HI_SERIES_INDEX:OPEN_SERIES_INDEX;
                    // ti picks the series; for open and close, ti2 makes the loop visit both tick
                    // ends before moving on.
                    while (ti < NUM_SERIES_PER_DATA) {
                        switch (ti) {
                        case HI_SERIES_INDEX: // hi
                            tpx = xaxis.toPixel(hcx, drawFront);
                            tpy = yaxis.toPixel(hcy, drawFront);
                            break;
                        case LO_SERIES_INDEX: // lo
                            tpx = xaxis.toPixel(lcx, drawFront);
                            tpy = yaxis.toPixel(lcy, drawFront);
                            break;
                        case OPEN_SERIES_INDEX: //open
                            // First end of the open tick: its x, or the far side when full width,
                            // so the two ends visited match the drawn tick.
                            if (showOpen && opV && tsize != 0) {
                                if (ti2==0) {
                                    tpx = xaxis.toPixel(xvals3[pi], drawFront);
                                    if (fullWidth) {
                                       tpx -= dclip * tsize;
                                    }
                                    tpy = yaxis.toPixel(yvals3[pi], drawFront);
                                    ti2=1;
                                    break;
                                }
                                // Second end of the open tick, on the dclip side of the open x.
                                tpx = xaxis.toPixel(xvals3[pi], drawFront) + dclip * tsize;
                                ti2=0;
                                break;
                            }
                            // A hidden, missing or zero-size open tick moves straight to the close
                            // series.
                            ti++;
                            continue;
                        case CLOSE_SERIES_INDEX: // close
                            // Close ends mirror the open ones, on the opposite side of the bar.
                            if (showClose && clV && tsize != 0) {
                                if (ti2==0) {
                                    tpx = xaxis.toPixel(xvals4[pi], drawFront);
                                    if (fullWidth) {
                                       tpx += dclip * tsize;
                                    }
                                    tpy = yaxis.toPixel(yvals4[pi], drawFront);
                                    ti2=1;
                                    break;
                                }
                                tpx = xaxis.toPixel(xvals4[pi], drawFront) - dclip * tsize;
                                ti2=0;
                                break;
                            }
                            ti++;
                            continue;
                        default:
                            break;
                        }

                        // Ends outside the plot area, grown by one pixel, are ignored; on a first
                        // tick end ti2 is already 1, so the loop still stays to check the second
                        // end.
                        if (inverted ? !rclip.contains(tpy, tpx) : !rclip.contains(tpx, tpy)) {
                            if (ti2 == 0) ti++;
                            continue;
                        }

                        // Sideways charts swap which pixel is compared with the click's x and y.
                        double mag = inverted ?
                            Math.sqrt((tpy-cx)*(tpy-cx) + (tpx-cy)*(tpx-cy)) :
                            Math.sqrt((tpx-cx)*(tpx-cx) + (tpy-cy)*(tpy-cy));

                        // Strict comparison keeps the earlier series on a tie, so high beats low
                        // and open beats close at equal distance.
                        if (pdist > mag) {
                            si = idx*NUM_SERIES_PER_DATA + ti;
                            pdist = mag;
                        }

                        // stay on an open/close series until both tick ends are checked
                        if (ti2 == 0) ti++;
                    }
                }
            }
            // A result needs both a point from the first pass and a series within the plot area
            // from the second.
            if (si >= 0 && pi >= 0) {
                pick_index = new JCDataIndex(pi, seriesList.get(si), si);
                // The reported distance is the point's segment distance from the first pass, not
                // the endpoint distance used to choose the series.
                pick_index.distance = (int) dist;
            }
            return pick_index;
        } catch (Exception e) {
            // Errors are logged as picking errors and give no pick rather than reaching the
            // caller.
            JCChart chart = (JCChart)chartArea.getParent();
            if (chart != null) {
                chart.getErrorLog().logErrorMessage("picking", e);
            }
            return null;
        }
    }

   /*----------------------------------------------------------------- */
    /**
     * Unpick the index into pixel coordinates.
     */
    public Point unpick(int pti, int si) {

        // Null means the index cannot be placed, either before recalc or for a missing value.
        if (seriesList == null || xaxis == null || yaxis == null) {
            return null;
        }

        // si is a series index within this data view, the same numbering pick returns.
        ChartDataViewSeries vs = seriesList.get(si);
        if (vs == null) {
            return null;
        }

        double  y = vs.getY(pti);
        double  x = vs.getX(pti);
        // A hole in either coordinate has no pixel position.
        if (y == holeValue || x == holeValue) {
            return null;
        } else {
            int cx, cy;
            // Sideways charts put the value on the horizontal pixel and the x value on the
            // vertical one.
            if (inverted) {
                cx = yaxis.toPixel(y, drawFront);
                cy = xaxis.toPixel(x, drawFront);
            } else {
                cx = xaxis.toPixel(x, drawFront);
                cy = yaxis.toPixel(y, drawFront);
            }
            return new Point(cx, cy);
        }
    }

    /*
     * Data editing and snapping
     */
    /*----------------------------------------------------------------- */
    Point start = null;
    /**
     * Edit state shared across a drag: startEdit sets start and r, showEdit sets and moves end,
     * and endEdit reads r, so the three calls must come in that order.
     */
    Point end = null;

    /**
     * Drawing area captured at edit start; its origin converts axis pixels to component
     * coordinates and back.
     */
    Rectangle       r = null;

    /**
     * Start editing.
     */
    void startEdit(JCDataIndex index) {
        // Nothing is set up for a missing index or one from another data view, so start and end
        // keep their previous values.
        if( index == null ) return;
        if( index.dataView != dataObject ) return;

        // we actually want the series number within this data view
        int seriesNum = index.series.getDrawingOrder() /
                            NUM_SERIES_PER_DATA;

        // start and end are reset before the new anchor is computed, so showEdit begins a fresh
        // line.
        r = chartArea.getDrawingArea();
        start = null;
        end = null;

        // Group base index; for drawing order 6 the group is 1 and the base 4, and k is the
        // index's offset from that base.
        int startSeriesIndex = seriesNum*NUM_SERIES_PER_DATA;
        int k = index.seriesIndex-startSeriesIndex;

        // startSeriesIndex + k is the index's own series, so the anchor is the picked point's
        // pixel position.
        double dx = seriesList.get(startSeriesIndex+k).getX(index.point);
        double dy = seriesList.get(startSeriesIndex+k).getY(index.point);

        // The anchor is shifted by the drawing area origin to match mouse coordinates.
        if (inverted) {
            start = new Point(yaxis.toPixel(dy)+r.x, xaxis.toPixel(dx)+r.y);
        } else {
            start = new Point(xaxis.toPixel(dx)+r.x, yaxis.toPixel(dy)+r.y);
        }
    }

    /**
     * Show the edit line during the move.
     */
    void showEdit(JCDataIndex index, int x, int y) {
        // Edits from another data view are ignored.
        if (index == null || index.dataView != dataObject) {
            return;
        }

        JCAxis       xAxis = index.dataView.getXAxis();
        boolean      vertical = xAxis.i_vertical;
        // drawRubberLine is called with the previous end before it changes and again after,
        // pairing each old line with the new one.
        chartArea.drawRubberLine(start, end);
        // On the first move end is created on the point's x position; only the value-axis
        // coordinate follows the mouse.
        if (end == null) {
            int xpix = xAxis.toPixel(index.series.getX(index.point), drawFront);
            if (vertical) {
                end = new Point(x, xpix+r.y);
            } else {
                end = new Point(xpix+r.x, y);
            }
        } else {
            // Later moves update only the value-axis coordinate and keep the x position fixed.
            if (vertical) {
                end.x = x;
            } else {
                end.y = y;
            }
        }
        chartArea.drawRubberLine(start, end);
    }

    /**
     * End the editing.  Return the pixel delta.
     */
    int endEdit(JCDataIndex index, int x, int y) {
        // -1 signals an edit that was not for this data view.
        if (index == null || index.dataView != dataObject) {
            return -1;
        }

        // Called once more with the last line, closing the rubber-band sequence.
        chartArea.drawRubberLine(start, end);
        // Returns the mouse position along the value axis measured from the drawing area origin: x
        // on a sideways chart, y otherwise.
        return (index.dataView.getXAxis().i_vertical)?x-r.x:y-r.y;
    }

    /*-------------------------------------------------------------------------*/
    /**
     * The number of series required for a point of data is always 4. open, close, low , high.
     *
     * @return number of series required
     */
    public int getNumSeriesPerData() {
        return NUM_SERIES_PER_DATA;
    }

}
