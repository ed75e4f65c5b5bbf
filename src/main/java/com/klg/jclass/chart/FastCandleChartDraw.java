/*
 * Draws candlestick charts from groups of four consecutive series (high, low, open and close) and
 * lets the user pick and drag their values. recalc copies the series list, axes, candle format,
 * hole value and axis limits from the data view into fields, and draw, pick and unpick read those
 * fields, so recalc must run first. For each group of four series, draw strokes the wick as one or
 * two clipped line segments and the body as a filled, outlined rectangle. When the Graphics is a
 * DefineShape, draw also registers each drawn piece as a pickable region tied to a series and
 * point. pick finds the candle nearest a screen point and then the nearest of its four values, and
 * startEdit, showEdit and endEdit share the start, end, r and useRubberBand fields to show and
 * finish a drag along the value axis.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Relies on fields it does not declare (seriesList, dataObject, xaxis, yaxis, inverted, holeValue,
 * chartArea, drawFront) and on isHoleValue, financialClip and calcDistanceToLine, none of which
 * are defined here.
 */
public class FastCandleChartDraw extends ChartDraw
{
    
    /** Number of series required per data (i.e., per point). */
    public static final int   NUM_SERIES_PER_DATA = 4; 
    /**
     * Offsets of each role inside a group: group dataIndex starts at series dataIndex*4, so group
     * 1's close series sits at index 4+3 = 7.
     */
    public static final int   HI_SERIES_INDEX     = 0; 
    public static final int   LO_SERIES_INDEX     = 1; 
    public static final int   OPEN_SERIES_INDEX   = 2; 
    public static final int   CLOSE_SERIES_INDEX  = 3; 

    /** Candle chart format object for which we are drawing. */
    protected JCCandleChartFormat cf = null; 

    /** Flag that indicates this chart is complex format. */
    protected boolean isComplex = false;

    /** Flag that indicates the candle width is a percentage of the chart width. */
    protected boolean usePercentageWidth = false;

    /** The MinMax of the X axis. */
    protected MinMax xlim;
  
    /** The MinMax of the Y axis. */
    protected MinMax ylim;

    //
    // variables used by startEdit/showEdit/endEdit
    //
    Point      start        = null;
    /**
     * Moving end of the drag outline; showEdit changes only its value-axis coordinate.
     */
    Point      end        = null;   
    /**
     * Drawing area captured by startEdit; endEdit subtracts its origin from the mouse position, so
     * startEdit must run before endEdit.
     */
    Rectangle r          = null;
    /**
     * True when an open or close value is dragged, which shows a bar one candle wide; a high or
     * low value is shown as a line.
     */
    boolean   useRubberBand = false;

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------

    /**
     * Construct a candle chart draw object with empty X and Y limits.
     */
     public FastCandleChartDraw ()
     {
          // The limits start as empty MinMax objects so that draw and pick have non-null limits
          // before the first recalc.
          super();
          xlim = new MinMax();
          ylim = new MinMax();
     }

    // -----------------------------------------------------------------------
    // Public methods
    // -----------------------------------------------------------------------
    public void recalc()
    {
        // Passing -1 asks for a full refresh: the series list is fetched again and the limits are
        // recomputed.
        this.recalc(-1);
    }

    /**
     * Recalculate the limits.
     */
    public void recalc(int recalcType) 
    {
        // Only the -1 type fetches the series list again; any other type keeps the list fetched
        // earlier.
        super.recalc();

        if (recalcType == -1) {
            seriesList = dataObject.getSeries();
        }

        // With no series the method stops here, and the format, axes and limits keep their earlier
        // values.
        if (seriesList == null)
            return;  
                    
        // The cast requires the view's format to be a JCCandleChartFormat; any other format throws
        // here.
        cf = (JCCandleChartFormat)dataObject.getChartFormat();
                    
        holeValue = dataObject.getHoleValue();
        
        // A missing x axis stops the refresh before the y axis, inversion and limits are updated.
        xaxis = dataObject.getXAxis();
        if (xaxis == null)
            return;
        yaxis = dataObject.getYAxis();
        
        // inverted is true when the x axis runs vertically; draw, pick and unpick then swap the
        // pixel roles of x and y.
        inverted = xaxis.i_vertical;

        // Limits are rebuilt only for type -1 or 0; other types keep the previous xlim and ylim.
        if (recalcType == -1 || recalcType == 0) {
            MinMax rmp = dataObject.getXLimits();
            if (rmp == null)
                return;
            MinMax rup = dataObject.getYLimits();
            if (rup == null)
                return;
            // New MinMax objects are built from the view's limit values, and those objects are
            // what getDataBounds receives.
            xlim = new MinMax(rmp.min, rmp.max);
            ylim = new MinMax(rup.min, rup.max);
            dataObject.getDataBounds(xlim, ylim);
        }
    }

    /**
     * Draw the chart.
     */
    public void draw(Graphics g)
    {
        // The cast requires a Java2D Graphics.
        Graphics2D    g2 = (Graphics2D)g;
        Graphics2D    g2copy = null;
        
        try {      

            // Nothing is drawn until recalc has supplied a series list and both axes.
            if (seriesList == null || xaxis == null || yaxis == null)
                return;


            boolean xLog, yLog;
            // A zero-width or zero-height clip leaves nothing visible, so drawing stops early.
            Rectangle clipRect = g2.getClipBounds();
            if (clipRect.width == 0 || clipRect.height == 0)
                return;

            // Stored in the field: pick and startEdit read isComplex later, so they use the mode
            // from the most recent draw.
            isComplex = cf.isComplex();
            // Width mode 2 sizes candles from the format's percentage of the chart width; any
            // other mode uses the style's symbol size.
            usePercentageWidth = (cf.getCandleWidthMode() == 2);
            xLog = xaxis.isLogarithmic();
            yLog = yaxis.isLogarithmic();

            // Bodies are painted on this separate copy, so the fill and outline settings they
            // apply never change g2, which strokes the wicks; the finally block disposes it.
            g2copy = (Graphics2D)g2.create();

            // whole registers wick shapes through g2 and part registers body shapes through the
            // copy; each stays null when its Graphics is not a DefineShape.
            DefineShape      whole = null;
            DefineShape      part = null;
            if (g2 instanceof DefineShape)
                whole = (DefineShape)g2;
            if (g2copy instanceof DefineShape)
                part = (DefineShape)g2copy;

            Rectangle bitmapArea = chartArea.getPlotRect();  
            // Candles sit side by side along the x direction, which is the plot height when the
            // chart is inverted.
            int chartWidth  = inverted ? bitmapArea.height : bitmapArea.width;

            // first data array is high, second is low, third is open, fourth is close

            int numDataArrays = seriesList.size()/NUM_SERIES_PER_DATA;
            int highSeriesIndex;
            // The group count uses integer division, so extra series past a multiple of four are
            // ignored; 10 series give 2 groups, and series 8 and 9 are not drawn.
            for (int dataIndex = 0; dataIndex < numDataArrays; dataIndex++)
            {
                // firstPoint becomes the smallest first point of the four series, and lastPoint
                // the smallest last point, so the point loop ends where the shortest series ends.
                int firstPoint = Integer.MAX_VALUE;
                int lastPoint  = Integer.MAX_VALUE;
                boolean xydrawArray = true;
                boolean hiloDraw    = true;

                int candleWidth = 1;
                highSeriesIndex = dataIndex*NUM_SERIES_PER_DATA;

                //
                // check if the hi, low, open and close series are valid for drawing
                //
                int seriesIndex = highSeriesIndex;
                // A group is skipped when any of its four series is hidden or has a zero maxXIndex
                // or maxYIndex.
                for (int i = 0; i < NUM_SERIES_PER_DATA; i++)
                {
                    ChartDataViewSeries s = (ChartDataViewSeries)seriesList.get(seriesIndex++);
                    if (!s.isVisible()) {
                        hiloDraw    = false;
                        break;
                    }
                    if (s.maxXIndex() == 0 || s.maxYIndex() == 0) {
                        xydrawArray = false;
                        break;
                    }       
                    firstPoint  = Math.min(firstPoint, s.getFirstPoint());
                    lastPoint   = Math.min(lastPoint, s.getLastPoint());
                }

                if (!hiloDraw || !xydrawArray)
                    continue;
                

                //
                // Calculate the candle width if options is 'percentage'
                //
                if (usePercentageWidth) {
                    // Only candles whose high x value is not excluded by the axis share the width.
                    // For example, percentageWidth 50, chartWidth 400 and 20 candles give
                    // 50*400/(100*20) = 10 pixels, and integer division rounds any fraction down.
                    int numPoints = 0;
                    ChartDataViewSeries ss = (ChartDataViewSeries)seriesList.get(highSeriesIndex);
                    for (int index = firstPoint; index <= lastPoint; index++)
                    {
                        double xVal = ss.getX(index);
                        if (!xaxis.isValueExcluded(xVal))
                            numPoints++;
                    }

                    // With no visible candles the group is skipped, which also keeps the width
                    // formula from dividing by zero.
                    if (numPoints == 0)
                        continue;

                    // the percentage of the chart width is shared among the plotted candles
                    candleWidth = (cf.percentageWidth*chartWidth)/(100 * numPoints);
                }

                // A group with no hilo style is skipped entirely.
                JCChartStyle hiloStyle = cf.getHiloStyle(dataIndex);
                if (hiloStyle == null)
                    continue;
                JCLineStyle hiloLine = hiloStyle.getLineStyle();

                JCChartStyle risingStyle;
                JCChartStyle fallingStyle;
                JCChartStyle outlineStyle;
                int risingSymbolSize;
                int fallingSymbolSize;
                // In complex mode the rising, falling and outline styles must all exist; if any is
                // missing, the group is skipped.
                if (isComplex) {
                    risingStyle = cf.getRisingCandleStyle(dataIndex);
                    if (risingStyle == null)
                        continue;
                    risingSymbolSize = risingStyle.getSymbolSize();

                    fallingStyle = cf.getFallingCandleStyle(dataIndex);
                    if (fallingStyle == null)
                        continue;
                    fallingSymbolSize = fallingStyle.getSymbolSize();

                    outlineStyle = cf.getCandleOutlineStyle(dataIndex);
                    if (outlineStyle == null)
                        continue;

                }
                else {
                    // In simple mode the hilo style serves as the rising, falling and outline
                    // style and gives both symbol sizes.
                    risingStyle = fallingStyle = outlineStyle = hiloStyle;
                    risingSymbolSize = fallingSymbolSize = hiloStyle.getSymbolSize();
                }

                // The result decides whether wicks are drawn; when updateGraphics returns false
                // only the bodies are painted.
                boolean noTransparent = hiloLine.updateGraphics(g2);

                // The same two points are reused by every clip call, so each call first clears
                // their valid flags.
                PlotPoint[] segmentPoints = new PlotPoint[2];
                segmentPoints[0] = new PlotPoint();
                segmentPoints[1] = new PlotPoint();

                // Each pass draws the candle at one point index, reading the four series of the
                // group in order.
                for (int pointIndex = firstPoint; pointIndex <= lastPoint; pointIndex++)
                {
                    seriesIndex = highSeriesIndex;
                    ChartDataViewSeries highSeries = (ChartDataViewSeries)seriesList.get(seriesIndex++);
                    double       xHighVal, yHighVal, xLowVal, yLowVal, xOpenVal = 0.0, yOpenVal = 0.0, xCloseVal = 0.0, yCloseVal = 0.0;
                    boolean upward;

                    xHighVal   = highSeries.getX(pointIndex);
                    // The high series' x value alone decides exclusion, and an excluded x skips
                    // the whole candle.
                    if (xaxis.isValueExcluded(xHighVal))
                        continue;                        // entire candle excluded
                    yHighVal   = highSeries.getY(pointIndex);

                    ChartDataViewSeries lowSeries = (ChartDataViewSeries)seriesList.get(seriesIndex++);
                    xLowVal    = lowSeries.getX(pointIndex);
                    yLowVal    = lowSeries.getY(pointIndex);

                    // The swap makes the high the larger y value, moving its x with it; high 10
                    // and low 12 become high 12 and low 10.
                    if (yHighVal < yLowVal) {
                        double tmpX = xHighVal;
                        double tmpY = yHighVal;
                        xHighVal = xLowVal;
                        yHighVal = yLowVal;
                        xLowVal = tmpX;
                        yLowVal = tmpY;
                    }

                    ChartDataViewSeries openSeries = null;
                    ChartDataViewSeries closeSeries = null;

                    openSeries = (ChartDataViewSeries)seriesList.get(seriesIndex++);
                    xOpenVal  = openSeries.getX(pointIndex);
                    yOpenVal   = openSeries.getY(pointIndex);
                        
                    closeSeries = (ChartDataViewSeries)seriesList.get(seriesIndex);
                    xCloseVal  = closeSeries.getX(pointIndex);
                    yCloseVal   = closeSeries.getY(pointIndex);

                    // the candle is rising when the close is above the open
                    upward = yOpenVal < yCloseVal;
                    
                    // A candle's wick needs all four high and low coordinates to be non-holes, and
                    // its body needs all four open and close coordinates; each check uses the log
                    // flag of its axis.
                    boolean hiloValid = !isHoleValue(xHighVal, xLog) && !isHoleValue(yHighVal, yLog) &&
                                        !isHoleValue(xLowVal, xLog) && !isHoleValue(yLowVal, yLog);
                    boolean openCloseValid = !isHoleValue(xOpenVal, xLog) && !isHoleValue(yOpenVal, yLog) &&
                                        !isHoleValue(xCloseVal, xLog) && !isHoleValue(yCloseVal, yLog);

                    // Half the body width in pixels, taken from the percentage width or from the
                    // rising or falling symbol size; a symbol size of 9 gives 4, so the bars reach
                    // 4 pixels each side of the centre.
                    int symbolOffset = usePercentageWidth ? candleWidth/2 : 
                                       (upward ? risingSymbolSize/2 : fallingSymbolSize/2);

                    // now begin drawing!!
                    double hiloStartX = xHighVal;
                    double hiloStartY = yHighVal;

                    // Wicks need valid high and low values and a line style that updateGraphics
                    // reports as drawable.
                    if (hiloValid && noTransparent) {
                        double hiloEndX;
                        double hiloEndY;
                        
                        // The upper wick stops at the top of the body: the close for a rising
                        // candle, the open for a falling one. With no valid body it runs all the
                        // way from high to low.
                        if (openCloseValid) {
                            hiloEndX = upward ? xCloseVal : xOpenVal; 
                            hiloEndY = upward ? yCloseVal : yOpenVal; 
                        }
                        else {
                            hiloEndX = xLowVal; 
                            hiloEndY = yLowVal;
                        }

                        segmentPoints[0].valid = false;
                        segmentPoints[1].valid = false;

                        // The segment is clipped against xlim and ylim, and its pixel ends are
                        // read back from segmentPoints; it is drawn only when both ends come back
                        // valid.
                        financialClip(hiloStartX, hiloStartY, hiloEndX, hiloEndY, xlim, ylim, segmentPoints, inverted, false);

                        if (segmentPoints[0].valid && segmentPoints[1].valid) {
                            // Ends are floored to whole pixels before stroking.
                            g2.draw(new Line2D.Double(Math.floor(segmentPoints[0].px), Math.floor(segmentPoints[0].py),
                                                      Math.floor(segmentPoints[1].px), Math.floor(segmentPoints[1].py)));
                            if (whole != null) {
                                // For the upper wick closeToLow is true only when there is no
                                // body, so a single high-to-low line is registered as one segment
                                // split between the high and low series.
                                defineHighLowShapes(whole, g2, inverted, true, (openCloseValid ? false : true), highSeries, lowSeries, pointIndex, segmentPoints, symbolOffset);
                            }
                        }

                        // Without a valid body there is no lower wick: the single line above
                        // already reached the low.
                        if (!openCloseValid)
                            continue;

                        // The lower wick runs from the low up to the bottom of the body: the open
                        // for a rising candle, the close for a falling one.
                        hiloStartX = xLowVal;
                        hiloStartY = yLowVal;
                        hiloEndX   = upward ? xOpenVal : xCloseVal;
                        hiloEndY   = upward ? yOpenVal : yCloseVal;

                        segmentPoints[0].valid = false;
                        segmentPoints[1].valid = false;

                        financialClip(hiloStartX, hiloStartY, hiloEndX, hiloEndY, xlim, ylim, segmentPoints, inverted, false);

                        if (segmentPoints[0].valid && segmentPoints[1].valid) {
                            g2.draw(new Line2D.Double(Math.floor(segmentPoints[0].px), Math.floor(segmentPoints[0].py),
                                                      Math.floor(segmentPoints[1].px), Math.floor(segmentPoints[1].py)));
                            if (whole != null) {
                                // With highToClose false, defineHighLowShapes registers this
                                // segment to its close argument, which here is the low series.
                                defineHighLowShapes(whole, g2, inverted, false, true, null, lowSeries, pointIndex, segmentPoints, symbolOffset);
                            }
                        }

                    }

                    // The body is drawn whenever open and close are valid, even if the wick was
                    // not drawn.
                    if (!openCloseValid)
                        continue;     // didn't bother to draw vertical line


                    double barStartX, barStartY, barEndX, barEndY;
                    
                    // These collect the pixel bounding box of the open bar and the close bar,
                    // whose corners become the body rectangle.
                    int minSegmentX = Integer.MAX_VALUE;
                    int minSegmentY = Integer.MAX_VALUE;
                    int maxSegmentX = -Integer.MAX_VALUE;
                    int maxSegmentY = -Integer.MAX_VALUE;
                    boolean xOutside = false;

                    // need to check if open and close are both outside of the y range because that may indicate an incredibly
                    // large height and it doesn't matter because it will just stretch to fill the y range - open and close
                    // cancel each other out. Normally, just draw the part of the candle that's inside the y range
                    // but there is a situation when both open and close are out of the range, one is above and the other below
                    // and we need to draw the rectangle between the 2 - adjust the minSegment and maxSegment x, y to help it do the right thing
                    boolean doBothOutside = !((yOpenVal > ylim.max && yCloseVal > ylim.max) || (yOpenVal < ylim.min && yCloseVal < ylim.min));

                    barStartX = xOpenVal;
                    barStartY = yOpenVal;

                    // The open x is turned into pixels, widened by symbolOffset and turned back
                    // into data, so the body width is fixed in pixels whatever the axis scale;
                    // pixel 200 with offset 4 spans pixels 196 to 204.
                    int openPixel = xaxis.toPixel(barStartX, drawFront);
                    barStartX = xaxis.toData(openPixel-symbolOffset, drawFront);
                    barEndX = xaxis.toData(openPixel+symbolOffset, drawFront);
                    // The open bar is horizontal, at the open's y value.
                    barEndY = barStartY;
                    segmentPoints[0].valid = false;
                    segmentPoints[1].valid = false;

                    financialClip(barStartX, barStartY, barEndX, barEndY, xlim, ylim, segmentPoints, inverted, doBothOutside);

                    // may have entire or part of the candle go off the end of the front to back depth so defaults are MAX_VALUE
                    // and fix them up with real pixel location
                    if (xaxis.hasTimeExclusions()) {
                        // When inverted the x axis is vertical, so the position along it is held
                        // in py rather than px.
                        if (inverted) {
                            if (segmentPoints[0].py == Integer.MAX_VALUE || segmentPoints[0].py == Double.MAX_VALUE)
                                segmentPoints[0].py = openPixel - symbolOffset;
                            if (segmentPoints[1].py == Integer.MAX_VALUE || segmentPoints[1].py == Double.MAX_VALUE)
                                segmentPoints[1].py = openPixel + symbolOffset;
                        }
                        else {
                            if (segmentPoints[0].px == Integer.MAX_VALUE || segmentPoints[0].px == Double.MAX_VALUE)
                                segmentPoints[0].px = openPixel - symbolOffset;
                            if (segmentPoints[1].px == Integer.MAX_VALUE || segmentPoints[1].px == Double.MAX_VALUE)
                                segmentPoints[1].px = openPixel + symbolOffset;
                        }
                    }
                        
                    // If either end of the open bar is not a drawable point, the open series is
                    // dropped, so defineOpenCloseShape registers only the close half.
                    if (part != null) {
                        // don't want to tolerate holes on the front
                        if (!segmentPoints[0].drawPoint || !segmentPoints[1].drawPoint) {
                            openSeries = null;
                        }
                    }
                    // The loop stops at the first invalid end; that means the bar lies outside the
                    // x range, and the candle's body is then skipped.
                    for (int i = 0; i < segmentPoints.length && !xOutside; i++) {
                        if (segmentPoints[i].valid) {
                            int tempX = (int)segmentPoints[i].px;
                            minSegmentX = Math.min(minSegmentX, tempX);
                            maxSegmentX = Math.max(maxSegmentX, tempX);
                            int tempY = (int)segmentPoints[i].py;
                            minSegmentY = Math.min(minSegmentY, tempY);
                            maxSegmentY = Math.max(maxSegmentY, tempY);

                        }
                        else {
                            xOutside = true;     // we know it's outside because we were already clipped against the x range
                        }
                    }
       
                    // The close bar is handled only when both ends of the open bar were valid.
                    if (!xOutside) {
                        barStartX = xCloseVal;
                        barStartY = yCloseVal;
                        // The close bar is built the same way as the open bar, centred on the
                        // close's x pixel at the close's y value.
                        int closePixel = xaxis.toPixel(barStartX, drawFront);
                        barStartX = xaxis.toData(closePixel-symbolOffset, drawFront);
                        barEndX = xaxis.toData(closePixel+symbolOffset, drawFront);
                        barEndY = barStartY;
                        segmentPoints[0].valid = false;
                        segmentPoints[1].valid = false;

                        financialClip(barStartX, barStartY, barEndX, barEndY, xlim, ylim, segmentPoints, inverted, doBothOutside);

                        if (xaxis.hasTimeExclusions()) {
                            if (inverted) {
                                if (segmentPoints[0].py == Integer.MAX_VALUE || segmentPoints[0].py == Double.MAX_VALUE)
                                    segmentPoints[0].py = closePixel - symbolOffset;
                                if (segmentPoints[1].py == Integer.MAX_VALUE || segmentPoints[1].py == Double.MAX_VALUE)
                                    segmentPoints[1].py = closePixel + symbolOffset;
                            }
                            else {
                                if (segmentPoints[0].px == Integer.MAX_VALUE || segmentPoints[0].px == Double.MAX_VALUE)
                                    segmentPoints[0].px = closePixel - symbolOffset;
                                if (segmentPoints[1].px == Integer.MAX_VALUE || segmentPoints[1].px == Double.MAX_VALUE)
                                    segmentPoints[1].px = closePixel + symbolOffset;
                            }
                        }
                        
                        if (part != null) {
                            // don't want to tolerate holes on the front
                            if (!segmentPoints[0].drawPoint || !segmentPoints[1].drawPoint) {
                                // As with the open bar, a non-drawable end removes the close
                                // series from shape registration.
                                closeSeries = null;
                            }
                        }
                        for (int i = 0; i < segmentPoints.length && !xOutside; i++) {
                            if (segmentPoints[i].valid) {
                                int tempX = (int)segmentPoints[i].px;
                                minSegmentX = Math.min(minSegmentX, tempX);
                                maxSegmentX = Math.max(maxSegmentX, tempX);
                                int tempY = (int)segmentPoints[i].py;
                                minSegmentY = Math.min(minSegmentY, tempY);
                                maxSegmentY = Math.max(maxSegmentY, tempY);
                            }
                            else {
                                xOutside = true;     // we know it's outside because we were already clipped against the x range
                            }
                        }

                        // The body is the box around both bars; an open bar at y 150 and a close
                        // bar at y 80, both spanning x 196 to 204, give the rectangle from
                        // (196,80) to (204,150).
                        if (!xOutside) {
                            // The fill comes from the rising or falling style according to
                            // direction, and the outline always comes from the outline style,
                            // which in simple mode is the hilo style.
                            drawCandleRect(g2copy, upward ? risingStyle.getFillStyle() : fallingStyle.getFillStyle(), 
                                                   outlineStyle.getLineStyle(),
                                                   minSegmentX, minSegmentY, maxSegmentX, maxSegmentY, isComplex, upward);
                            if (part != null) {
                                defineOpenCloseShape(part, g2copy, inverted, upward, openSeries, closeSeries, pointIndex, minSegmentX, minSegmentY, maxSegmentX, maxSegmentY);
                            }
                        }
                    }
                }

                // The wick line settings applied by updateGraphics are reset on g2 after each
                // group.
                hiloLine.resetGraphics(g2);
            }  // array
                
        }  // try
        catch (Exception e)
        {
            // Any exception ends the drawing and is written to the chart's error log instead of
            // propagating; the cast requires the parent to be a JCChart.
            JCChart c = (JCChart)chartArea.getParent();
            if (c != null)
                c.getErrorLog().logErrorMessage("drawing", e);
        }
        finally {
            // The copy made for the bodies is released even when an exception ended the drawing.
            if (g2copy != null) {
                g2copy.dispose();
            }
        }
    }

    // Defines the pickable shapes of a drawn high-low line segment
    protected void defineHighLowShapes(DefineShape s, Graphics2D g, boolean inverted, boolean highToClose, boolean closeToLow, ChartDataViewSeries open, 
                                       ChartDataViewSeries close, int currentPoint, PlotPoint[] segmentPoints, int symbolOffset)
    {
        // two cases, either only one is drawn as one segment, and then both as two segments
        if (highToClose && closeToLow) {
            // When both ends are drawable, the segment is split at its midpoint: the first half
            // goes to the open argument and the second to the close argument. For example, py 50
            // and 150 give firstPart 100, so the halves span 50..100 and 100..150.
            if (segmentPoints[0].drawPoint && segmentPoints[1].drawPoint){
                if (!inverted) {
                    // Each shape is 2*symbolOffset+1 pixels across, centred on the line, so an
                    // offset of 4 gives a 9-pixel strip.
                    int firstPart = (int)segmentPoints[0].py + ((int)segmentPoints[1].py - (int)segmentPoints[0].py)/2;
                    defineCandleShape(s, g, open, currentPoint, (int)segmentPoints[0].px-symbolOffset, (int)segmentPoints[0].py, (symbolOffset*2)+1, firstPart - (int)segmentPoints[0].py);
                    defineCandleShape(s, g, close, currentPoint, (int)segmentPoints[0].px-symbolOffset, firstPart, (symbolOffset*2)+1, (int)segmentPoints[1].py - firstPart);
                }
                else {
                    int firstPart = (int)segmentPoints[0].px + ((int)segmentPoints[1].px - (int)segmentPoints[0].px)/2;
                    defineCandleShape(s, g, open, currentPoint, (int)segmentPoints[0].px, (int)segmentPoints[0].py-symbolOffset, firstPart - (int)segmentPoints[0].px, (symbolOffset*2)+1);
                    defineCandleShape(s, g, close, currentPoint, firstPart, (int)segmentPoints[0].py-symbolOffset, (int)segmentPoints[1].px - firstPart, (symbolOffset*2)+1);
                }
            }
            else if (segmentPoints[0].drawPoint){
                if (!inverted) {
                    defineCandleShape(s, g, close, currentPoint, (int)segmentPoints[0].px-symbolOffset, (int)segmentPoints[0].py, (symbolOffset*2)+1, (int)segmentPoints[1].py - (int)segmentPoints[0].py);
                }
                else {
                    defineCandleShape(s, g, close, currentPoint, (int)segmentPoints[0].px, (int)segmentPoints[0].py-symbolOffset, (int)segmentPoints[1].px - (int)segmentPoints[0].px, (symbolOffset*2)+1);
                }
            }
            else if (segmentPoints[1].drawPoint){
                if (!inverted) {
                    defineCandleShape(s, g, open, currentPoint, (int)segmentPoints[0].px-symbolOffset, (int)segmentPoints[0].py, (symbolOffset*2)+1, (int)segmentPoints[1].py - (int)segmentPoints[0].py);
                }
                else {
                    defineCandleShape(s, g, open, currentPoint, (int)segmentPoints[0].px, (int)segmentPoints[0].py-symbolOffset, (int)segmentPoints[1].px - (int)segmentPoints[0].px, (symbolOffset*2)+1);
                }
            }
        }
        else {
            // A single segment is registered only when its first end is drawable, to the open
            // argument for the upper wick and to the close argument otherwise.
            if (segmentPoints[0].drawPoint){
                if (!inverted) {
                    defineCandleShape(s, g, (highToClose ? open : close), currentPoint, (int)segmentPoints[0].px-symbolOffset, (int)segmentPoints[0].py, (symbolOffset*2)+1, (int)segmentPoints[1].py - (int)segmentPoints[0].py);
                }
                else {
                    defineCandleShape(s, g, (highToClose ? open : close), currentPoint, (int)segmentPoints[0].px, (int)segmentPoints[0].py-symbolOffset, (int)segmentPoints[1].px - (int)segmentPoints[0].px, (symbolOffset*2)+1);
                }
            }
        }
    }

    /**
     * Splits the body at the midpoint of its value-axis extent and registers one half to each
     * series. Upright, the upper half goes to close when rising and to open when falling;
     * inverted, the left half goes to open when rising. If only one series is non-null, it
     * receives the whole rectangle; if both are null, nothing is registered.
     */
    protected void defineOpenCloseShape(DefineShape s, Graphics2D g, boolean inverted, boolean upward, ChartDataViewSeries openSeries, 
                                        ChartDataViewSeries closeSeries, int currentPoint, int minSegX, int minSegY, int maxSegX, int maxSegY) 
    {
        if (closeSeries != null && openSeries != null) {
            if (!inverted) {
                // Example: minSegY 80 and maxSegY 150 give a split at 80 + 35 = 115, so the halves
                // span 80..115 and 115..150.
                int openPixel = minSegY + (maxSegY - minSegY)/2;
                defineCandleShape(s, g, (upward ? closeSeries : openSeries), currentPoint, minSegX, minSegY, (maxSegX-minSegX), openPixel - minSegY);
                defineCandleShape(s, g, (upward ? openSeries : closeSeries), currentPoint, minSegX, openPixel, (maxSegX-minSegX), maxSegY - openPixel);
            }
            else {
                int openPixel = minSegX + (maxSegX - minSegX)/2;
                defineCandleShape(s, g, (upward ? openSeries : closeSeries), currentPoint, minSegX, minSegY, openPixel - minSegX, maxSegY - minSegY);
                defineCandleShape(s, g, (upward ? closeSeries : openSeries), currentPoint, openPixel, minSegY, maxSegX - openPixel, maxSegY - minSegY);
            }
        }
        else if (closeSeries != null) {
            // Both branches make the same call because the rectangle is already in screen pixels.
            if (!inverted) {
                defineCandleShape(s, g, closeSeries, currentPoint, minSegX, minSegY, maxSegX-minSegX, maxSegY - minSegY);
            }
            else {
                defineCandleShape(s, g, closeSeries, currentPoint, minSegX, minSegY, maxSegX-minSegX, maxSegY - minSegY);
            }
        }
        else if (openSeries != null) {
            if (!inverted) {
                defineCandleShape(s, g, openSeries, currentPoint, minSegX, minSegY, maxSegX-minSegX, maxSegY - minSegY);
            }
            else {
                defineCandleShape(s, g, openSeries, currentPoint, minSegX, minSegY, maxSegX-minSegX, maxSegY - minSegY);
            }
        }
    }

    /**
     * The rectangle is filled on g between beginShape and endShape, which tie that area to the
     * series and point index held in the JCDataIndex. A null series registers nothing.
     */
    protected void defineCandleShape(DefineShape s, Graphics2D g, ChartDataViewSeries series, int index, int x, int y, int w, int h)
    {
        if (series != null) {
            JCDataIndex ixx = new JCDataIndex(index, series);
            s.beginShape(ixx);
            g.fillRect(x, y, w, h);
            s.endShape(false);
        }
    }

    private void drawCandleRect(Graphics2D g,  JCFillStyle fs, JCLineStyle lineStyle, int minSegmentX, int minSegmentY, int maxSegmentX, int maxSegmentY, boolean isComplex, boolean isUp)
    {
        // Width and height are at least 1, so a flat body whose open equals its close still gets a
        // one-pixel rectangle.
        int w = Math.max((int)(maxSegmentX - minSegmentX), 1); 
        int h = Math.max((int)(maxSegmentY - minSegmentY), 1);
            
        // first part, fill the whole rectangle, use whole candle size, the inside up to half line width on each side overlaps
        //     the edge of the candle but it will be covered again by the outline but don't want to use inside size for filling - can have gaps that are not filled
        Rectangle rect = new Rectangle(minSegmentX, minSegmentY, (w == 1 ? w : w+1), (h == 1 ? h : h+1));  

        // Complex mode fills with the candle's fill style anchored to the body, clears the anchor,
        // then outlines if the outline style is drawable.
        if (isComplex) {
            fs.updateAnchorRect(rect);
            fs.fillRect(g, rect.x, rect.y, rect.width, rect.height);

            fs.updateAnchorRect(null);
            if (lineStyle.updateGraphics(g))
                g.draw(new Rectangle2D.Double(minSegmentX, minSegmentY, w,h));
        }
        else {
            // Simple mode paints nothing when the line style is not drawable; otherwise falling
            // bodies are filled with the line settings, rising bodies stay hollow, and both get an
            // outline.
            if (lineStyle.updateGraphics(g)) {
                if (!isUp)
                    g.fillRect(rect.x, rect.y, rect.width, rect.height);
                g.draw(new Rectangle2D.Double(minSegmentX, minSegmentY, w,h));
            }
        }


    }

    /**
     * Finds the candle nearest to p across every group, then the nearest of that candle's high,
     * low, open and close values. It returns an index of that point and series, carrying the
     * candle's distance, or null if nothing qualifies. With alignment 1, equal distances are
     * settled by a second tie distance.
     */
    public JCDataIndex pick(Point p, int alignment)
    {            
        double       xHighVal, yHighVal; 
        double       xLowVal, yLowVal;
        double       xOpenVal, yOpenVal;
        double       xCloseVal, yCloseVal;
        int           x, y;
        int           pickx, picky;
        int           closestSeries = -1;
        int           closestPoint = -1;
        double        distance = Double.MAX_VALUE;
        double        bestDistance = Double.MAX_VALUE;
        double        bestTieDistance = Double.MAX_VALUE;
        JCDataIndex   dx = null;

        // The pick point is shifted into drawing-area coordinates so it can be compared with axis
        // pixel values.
        Rectangle r = chartArea.getDrawingArea();
        pickx = p.x - r.x;
        picky = p.y - r.y;

        if (seriesList == null || xaxis == null || yaxis == null)
            return dx;  
        
        // The width mode is read again here, but isComplex is the value left by the last draw.
        usePercentageWidth = (cf.getCandleWidthMode() == 2);
        boolean tie = alignment == 1;

        boolean xLog, yLog;
        xLog = xaxis.isLogarithmic();
        yLog = yaxis.isLogarithmic();

        Rectangle bitmapArea = chartArea.getPlotRect();  
        int chartWidth  = inverted ? bitmapArea.height : bitmapArea.width;

        try
        {
            // first data array is high, second is low, third is open, fourth is close

            int numDataArrays = seriesList.size()/NUM_SERIES_PER_DATA;
            // Groups are scanned from last to first, and distance carries over between them, so a
            // later-scanned group replaces the result only when one of its candles is strictly
            // closer or wins a tie.
            for (int dataIndex = numDataArrays - 1; dataIndex >= 0; dataIndex--) {

                int firstPoint    = Integer.MAX_VALUE;
                int lastPoint     = Integer.MAX_VALUE;
                boolean xyPickArray = true;
                boolean hiloArray  = true;

                int candleWidth = 1;

                int highSeriesIndex = dataIndex*NUM_SERIES_PER_DATA;

                //
                // check if the high, low, open and close series are valid for picking
                //
                int seriesIndex = highSeriesIndex;
                for (int i = 0; i < NUM_SERIES_PER_DATA; i++)
                {
                    ChartDataViewSeries s = (ChartDataViewSeries)seriesList.get(seriesIndex++);
                    if (!s.isVisible()) {
                        hiloArray = false;
                        break;
                    }
                    if (s.maxXIndex() == 0 || s.maxYIndex() == 0) {
                        xyPickArray = false;
                        break;
                    }       
                    firstPoint  = Math.min(firstPoint, s.getFirstPoint());
                    // As in draw, the scan range ends at the smallest last point of the four
                    // series.
                    lastPoint   = Math.min(lastPoint, s.getLastPoint());
                }

                if (!hiloArray || !xyPickArray) 
                    continue;

                if (usePercentageWidth) {
                    int numPoints = 0;
                    ChartDataViewSeries ss = (ChartDataViewSeries)seriesList.get(highSeriesIndex);
                    for (int index = firstPoint; index <= lastPoint; index++)
                    {
                        double xVal = ss.getX(index);
                        if (!xaxis.isValueExcluded(xVal))
                            numPoints++;
                    }

                    if (numPoints == 0)
                        continue;

                    // The percentage width is computed as in draw; 50% of 400 pixels over 20
                    // candles gives 10.
                    candleWidth = (cf.percentageWidth*chartWidth)/(100 * numPoints);
                }

                // A missing style leaves its width at 0, which still allows picking on the wick
                // lines.
                int upWidth = 0;
                int downWidth = 0;
                if (isComplex) {
                    JCChartStyle risingStyle = cf.getRisingCandleStyle(dataIndex);
                    if (risingStyle != null)
                        upWidth = risingStyle.getSymbolSize();
                    JCChartStyle fallingStyle = cf.getFallingCandleStyle(dataIndex);
                    if (fallingStyle != null)
                        downWidth = fallingStyle.getSymbolSize();
                }       
                else {
                    JCChartStyle hiloStyle = cf.getHiloStyle(dataIndex);
                    if (hiloStyle != null)
                        upWidth = downWidth = hiloStyle.getSymbolSize();
                }

                ChartDataViewSeries highSeries = (ChartDataViewSeries)seriesList.get(highSeriesIndex+HI_SERIES_INDEX);
                // The value arrays are indexed directly with the point index in the loop below.
                double[] xHiVals = highSeries.getX();
                double[] yHiVals = highSeries.getY();
                ChartDataViewSeries openSeries = (ChartDataViewSeries)seriesList.get(highSeriesIndex+OPEN_SERIES_INDEX);
                double[] xOpenVals = openSeries.getX();
                double[] yOpenVals = openSeries.getY();

                ChartDataViewSeries closeSeries = (ChartDataViewSeries)seriesList.get(highSeriesIndex+CLOSE_SERIES_INDEX);
                double[] xCloseVals = closeSeries.getX();
                double[] yCloseVals = closeSeries.getY();

                ChartDataViewSeries lowSeries = (ChartDataViewSeries)seriesList.get(highSeriesIndex+LO_SERIES_INDEX);
                double[] xLoVals = lowSeries.getX();
                double[] yLoVals = lowSeries.getY();

                //
                // Current point values
                //
                double currentXHiVal = Double.MAX_VALUE, currentYHiVal = Double.MAX_VALUE;      // high value for current point with shortest distance
                double currentXloVal = Double.MAX_VALUE, currentYloVal = Double.MAX_VALUE;      // low value for current point with shortest distance

                int startSwitch = Integer.MAX_VALUE;
                int endSwitch   = Integer.MAX_VALUE;
                boolean foundPoint = false;
                double partXVal = 0.0;
                double partYVal = 0.0;
                int      p1px = Integer.MAX_VALUE, p1py = Integer.MAX_VALUE, p2py = Integer.MAX_VALUE;

                // Points are scanned backwards, and because the test is strict, the higher index
                // keeps the pick when two candles are at equal distance.
                for (int index = lastPoint; index >= firstPoint; index--) {

                    xHighVal = xHiVals[index];
                    yHighVal = yHiVals[index];
                    xLowVal = xLoVals[index];
                    yLowVal = yLoVals[index];

                    boolean swappedHiLow = false;
                    // The swap is recorded so that the chosen candle's values can be put back into
                    // their original series roles.
                    if (yHighVal < yLowVal) {
                        double tmpX = xHighVal;
                        double tmpY = yHighVal;
                        xHighVal = xLowVal;
                        yHighVal = yLowVal;
                        xLowVal = tmpX;
                        yLowVal = tmpY;
                        swappedHiLow = true;
                    }

                    xOpenVal = xOpenVals[index];
                    yOpenVal = yOpenVals[index];
                    xCloseVal = xCloseVals[index];
                    yCloseVal = yCloseVals[index];

                    boolean hiloValid = !isHoleValue(xLowVal, xLog) && !isHoleValue(yLowVal, yLog) &&
                                        !isHoleValue(xHighVal, xLog) && !isHoleValue(yHighVal, yLog);
                    boolean openCloseValid = !isHoleValue(xOpenVal, xLog) && !isHoleValue(yOpenVal, yLog) &&
                                        !isHoleValue(xCloseVal, xLog) && !isHoleValue(yCloseVal, yLog);

                    boolean upward = yOpenVal < yCloseVal;

                    // Unlike draw, the full width is used here, because it serves as the width of
                    // the body rectangle, centred by halving below.
                    int symbolOffset = usePercentageWidth ? candleWidth : (upward ? upWidth : downWidth);

                    int xPixel = xaxis.toPixel(xHighVal, drawFront);
                    // if the point is excluded (xPixel will be MAX_VALUE), then just go to the next point.
                    if (xPixel == Integer.MAX_VALUE)
                        continue;

                    // parts of the candle that can be picked: (depends if point is holey)
                    // 0) High point
                    // 1) Low point
                    // 2) open point 
                    // 3) close point

                    int startPart = 0, endPart = 0;

                    // With a valid wick all four parts can be picked (0 to 3), with only a valid
                    // body just open and close (2 and 3), and with neither the range is empty.
                    if (hiloValid)
                        endPart = 4;
                    else if (openCloseValid) {
                        startPart = 2;
                        endPart = 4;
                    }

                    int openY = Integer.MAX_VALUE;
                    int closeY = Integer.MAX_VALUE;

                    double calcDistance = Double.MAX_VALUE;
                    double tieDistance  = Double.MAX_VALUE;
                    Point2D.Double pickPoint = new Point2D.Double(pickx, picky);

                    // The body rectangle is centred on the open's x pixel and spans between the
                    // open and close pixels; when inverted, the two axes change places.
                    if (openCloseValid) {
                        int open = xaxis.toPixel(xOpenVal, drawFront);          // need open pixel to calculate rectangle
                        int rectStart = open - symbolOffset/2;

                        openY = yaxis.toPixel(yOpenVal, drawFront);
                        closeY = yaxis.toPixel(yCloseVal, drawFront);

                        int sy = Math.min(openY, closeY);
                        int sh = Math.abs(closeY - openY);

                        Rectangle shape;
                        if (inverted)
                            shape = new Rectangle(sy, rectStart, sh, symbolOffset);
                        else
                            shape = new Rectangle(rectStart, sy, symbolOffset, sh);

                        // Growing by half the outline width makes the stroked edge count as part
                        // of the body, and the intersection keeps only the part inside the plot
                        // area.
                        int outlineLineWidth = cf.getCandleOutlineStyle(dataIndex).getLineWidth()/2;
                        shape.grow(outlineLineWidth, outlineLineWidth);
                        Rectangle outsideShape = shape.intersection(bitmapArea); // clipped to the plot area

                        double shapeDistance = JCChartUtil.getShapeDistance(pickPoint, outsideShape, 1.0);

                        tieDistance = Double.MAX_VALUE;
                        // For ties, the distance is measured from the pick point moved onto the
                        // rectangle's top edge, or its left edge when inverted.
                        if (tie) {
                            // measure from the pick point moved onto the candle edge
                            Point2D.Double pp = inverted ? new Point2D.Double(outsideShape.getX(), picky) : new Point2D.Double(pickx, outsideShape.getY());
                            shapeDistance = JCChartUtil.getShapeDistance(pp, outsideShape, 1.0);
                        }

                        if (calcDistance > shapeDistance)
                            calcDistance = shapeDistance;
                    }                
                    p1px = xPixel;      // x pixel of the high-low line
                    p1py = yaxis.toPixel(yHighVal, drawFront);
                    p2py = yaxis.toPixel(yLowVal, drawFront);

                    // now try distance against calculated lines - use 'upward' to get just the high point to the open/close below
                    // then, it's the top of the close/open to the low of the candle

                    if (openCloseValid) {
                        // For a rising candle the first line runs from the high to the open pixel
                        // and the second from the close pixel to the low; a falling candle uses
                        // close then open.
                        int temp1py = upward ? openY : closeY;
                        double lineDistance = calcDistanceToLine(pickPoint, p1px, p1py, p1px, temp1py, alignment);

                        double lineTieDistance = Double.MAX_VALUE;
                        if (tie) {
                            // Tie distances to the lines are measured with alignment 0.
                            lineTieDistance = calcDistanceToLine(pickPoint, p1px, p1py, p1px, temp1py, 0);
                        }

                        int temp2py = upward ? closeY : openY;
                        double nextDistance = calcDistanceToLine(pickPoint, p1px, temp2py, p1px, p2py, alignment);

                        double nextTieDistance = Double.MAX_VALUE;
                        if (tie) {
                            nextTieDistance = calcDistanceToLine(pickPoint, p1px, temp2py, p1px, p2py, 0);
                        }

                        double minDistance = Math.min(lineDistance, nextDistance);
                        if (calcDistance > minDistance)
                            calcDistance = minDistance;

                        if (tie) {
                            double minTieDistance = Math.min(lineTieDistance, nextTieDistance);
                            if (tieDistance > minTieDistance)
                                tieDistance = minTieDistance;
                        }
                    }
                    else {
                        // Without a valid body, the distance is taken to the single line from high
                        // to low.
                        double lineDistance = calcDistanceToLine(pickPoint, p1px, p1py, p1px, p2py, alignment);
                        double lineTieDistance = Double.MAX_VALUE;
                        if (tie) {
                            lineTieDistance = calcDistanceToLine(pickPoint, p1px, p1py, p1px, p2py, 0);
                        }
                        if (calcDistance > lineDistance)
                            calcDistance = lineDistance;

                        if (tie && (tieDistance > lineTieDistance)) {
                            tieDistance = lineTieDistance;
                        }
                    }
                    
                    //
                    // Update current point and distance if the distance for this point is less or the
                    // tie break distance is smaller.
                    //
                    if ((distance > calcDistance) || (tie && (calcDistance == distance && bestTieDistance > tieDistance))) {
                        // The original high and low values are kept, so part 0 always refers to
                        // the high series and part 1 to the low series.
                        currentXHiVal = swappedHiLow ? xLowVal : xHighVal;       // values of the original high and low series
                        currentYHiVal = swappedHiLow ? yLowVal : yHighVal;
                        currentXloVal = swappedHiLow ? xHighVal : xLowVal;
                        currentYloVal = swappedHiLow ? yHighVal : yLowVal;

                        // The part range of the winning candle is remembered, and it limits which
                        // series can be returned.
                        startSwitch = startPart;
                        endSwitch   = endPart;

                        closestPoint = index; 
                        distance = calcDistance;

                        foundPoint = true;

                        if (tie && (bestTieDistance > tieDistance)) {
                            bestTieDistance = tieDistance;
                        }
                    }
                }

                // Among the allowed parts, the one whose pixel is nearest the pick point wins,
                // giving series group*4 + part; group 1 with part 3 gives series 7.
                if (foundPoint) {
                    closestSeries = -1;
                    bestDistance = Double.MAX_VALUE;
                    for (int i = startSwitch; i < endSwitch; i++) {
                        switch (i)
                        {
                            case 0:
                                partXVal = currentXHiVal;
                                partYVal = currentYHiVal;
                                break;
                            case 1:
                                partXVal = currentXloVal;
                                partYVal = currentYloVal;
                                break;
                            case 2:
                                // An open or close that is a hole cannot be chosen.
                                if (isHoleValue(xOpenVals[closestPoint], xLog) || isHoleValue(yOpenVals[closestPoint], yLog))
                                    continue;
                                partXVal = xOpenVals[closestPoint];
                                partYVal = yOpenVals[closestPoint];
                                break;
                            case 3:
                                if (isHoleValue(xCloseVals[closestPoint], xLog) || isHoleValue(yCloseVals[closestPoint], yLog))
                                    continue;
                                partXVal = xCloseVals[closestPoint];
                                partYVal = yCloseVals[closestPoint];
                                break;
                        }

                        // for each point (open, close, hi, low) - the distance to the pick point, if the point is inside the limits
                        if (partXVal > xlim.max || partXVal < xlim.min || partYVal > ylim.max || partYVal < ylim.min)
                            continue;

                        x = xaxis.toPixel(partXVal, drawFront);
                        y = yaxis.toPixel(partYVal, drawFront);
                        // When inverted, the y pixel is horizontal, so it is compared with pickx;
                        // a part at (100,50) and a pick at (103,54) are 5 pixels apart.
                        double pointDistance = inverted ? Math.sqrt((y - pickx)*(y - pickx)+(x - picky)*(x - picky))
                                                        : Math.sqrt((x - pickx)*(x - pickx)+(y - picky)*(y - picky));
                        if (bestDistance > pointDistance) {
                            closestSeries = dataIndex*NUM_SERIES_PER_DATA + i;
                            bestDistance = pointDistance;
                        }
                    }
                }
            }

            // The returned distance is the candle's distance from the pick, truncated to an int,
            // not the distance of the chosen part.
            if (closestSeries >= 0 && closestPoint >= 0) {
                dx = new JCDataIndex(closestPoint, (ChartDataViewSeries)seriesList.get(closestSeries), closestSeries);
                dx.distance = (int)distance;
            }
        } // try
        catch (Exception e)
        {
            // Any exception is logged as a picking error, and whatever dx held is returned, which
            // is null unless it was already set.
            JCChart c = (JCChart)chartArea.getParent();
            if (c != null)
                c.getErrorLog().logErrorMessage("picking", e);
        }

        return dx;
    }

    /**
     * Recalculate position of the element of the chart represented by
     * the point and series index.
     *
     * @param index the point index
     * @param side the series index
     */
    public Point unpick(int index,int side)
    {

        if (seriesList == null || xaxis == null || yaxis == null)
            return null;
        
        ChartDataViewSeries series = (ChartDataViewSeries)seriesList.get(side);

        if (series == null)
            return null;

        // The y value is mapped through the y axis and the x value through the x axis, and either
        // one equal to holeValue gives null.
        double i_px = series.getY(index);
        double i_py = series.getX(index);
        if (i_px == holeValue || i_py == holeValue)
            return null;
        int px, py;
        // When inverted, the y pixel becomes the horizontal coordinate and the x pixel the
        // vertical one.
        if (inverted)
        {
            px = yaxis.toPixel(i_px, drawFront);
            py = xaxis.toPixel(i_py, drawFront);
        }
        else      
        {
            px = xaxis.toPixel(i_py, drawFront);
            py = yaxis.toPixel(i_px, drawFront);
        }
        // The point is in axis pixel coordinates; the drawing-area origin is not added, unlike in
        // startEdit.
        return new Point(px, py);
    }


    // Dragging support
    void startEdit(JCDataIndex id)
    {  
        // Indices that belong to another data view are ignored.
        if (id == null || id.dataView != dataObject)
            return;

        boolean inverted = id.dataView.getXAxis().i_vertical;
        // The group comes from the series' drawing order divided by 4.
        int dataIndex = id.series.getDrawingOrder()/NUM_SERIES_PER_DATA;

        r =  chartArea.getDrawingArea ();
        start      = null;
        end      = null;
        useRubberBand = false;

        int firstSeries = dataIndex*NUM_SERIES_PER_DATA;
        // testIndex is the role within the group: 0 high, 1 low, 2 open, 3 close. For example,
        // series index 6 in group 1 has firstSeries 4, giving testIndex 2, the open.
        int testIndex = id.seriesIndex - firstSeries;
        
        int upWidth = 0;
        int downWidth = 0;
        // The widths come from the styles, using the isComplex mode recorded by the last draw.
        if (isComplex) {
            JCChartStyle risingStyle = cf.getRisingCandleStyle(dataIndex);
            if (risingStyle != null)
                upWidth = risingStyle.getSymbolSize();
            JCChartStyle fallingStyle = cf.getFallingCandleStyle(dataIndex);
            if (fallingStyle != null)
                downWidth = fallingStyle.getSymbolSize();
        }       
        else {
            JCChartStyle hiloStyle = cf.getHiloStyle(dataIndex);
            if (hiloStyle != null)
                upWidth = downWidth = hiloStyle.getSymbolSize();
        }

        ChartDataViewSeries openSeries = (ChartDataViewSeries)seriesList.get(firstSeries + OPEN_SERIES_INDEX);
        ChartDataViewSeries closeSeries = (ChartDataViewSeries)seriesList.get(firstSeries + CLOSE_SERIES_INDEX);
        boolean upward = openSeries.getY(id.point) < closeSeries.getY(id.point);

        // The full symbol size of the rising or falling style is used, so the bar matches a candle
        // drawn from symbol size.
        int symbolSize = (upward ? upWidth : downWidth);

        ChartDataViewSeries cs = (ChartDataViewSeries)seriesList.get(firstSeries+testIndex);
        double xVal = cs.getX(id.point);
        double yVal = cs.getY(id.point);

        // Open and close are shown as a bar one candle wide centred on the value. An x pixel of
        // 200 with r.x 10 and size 9 runs from 206 to 215.
        if (testIndex > 1) {
            useRubberBand = true;
            if (inverted) {
                start = new Point(yaxis.toPixel(yVal)+r.x, xaxis.toPixel(xVal)+r.y-symbolSize/2);
                end  = new Point(start.x, start.y+symbolSize);
            }
            else {
                start = new Point(xaxis.toPixel(xVal)+r.x-symbolSize/2, yaxis.toPixel(yVal)+r.y);
                end  = new Point(start.x+symbolSize, start.y);
            }
        }
        else {
            // High and low start as a zero-length line at the value's screen position.
            if (inverted) {
                start = new Point(yaxis.toPixel(yVal)+r.x, xaxis.toPixel(xVal)+r.y);
            }
            else {
                start = new Point(xaxis.toPixel(xVal)+r.x, yaxis.toPixel(yVal)+r.y);
            }
            end  = new Point(start.x, start.y);
        }
    }

    // called repetitively during a drag operation
    void showEdit(JCDataIndex id, int screen_x, int screen_y)
    {
        if (id == null || id.dataView != dataObject)
            return;  
        boolean inverted = id.dataView.getXAxis().i_vertical;

        // The outline is drawn once at the old end, then again after end moves to the new mouse
        // position.
        if (useRubberBand) {
            chartArea.drawRubberBand(end, start);
        }
        else {
            chartArea.drawRubberLine(start, end);
        }

        // Only the value-axis coordinate follows the mouse: x when inverted, y otherwise, so the
        // bar keeps its width and its place along the x axis.
        if (inverted) {
          end.x =  screen_x;
        }
        else {
          end.y = screen_y;
        }
        
        if (useRubberBand) {
            chartArea.drawRubberBand(end, start);
        }
        else {
            chartArea.drawRubberLine(start, end);
        }
    }
    
    // finished dragging
    int endEdit(JCDataIndex id, int screen_x, int screen_y)
    {  
        // -1 is returned for an index from another data view.
        if (id == null || id.dataView != dataObject)
            return -1;

        // The outline is drawn once more at its last position before the result is computed.
        if (useRubberBand) {
            chartArea.drawRubberBand(end, start);
        }
        else {
            chartArea.drawRubberLine(start, end);
        }
        // The result is the mouse coordinate along the value axis relative to the drawing area
        // saved by startEdit; screen_y 300 with r.y 20 gives 280.
        int offset;
        if (id.dataView.getXAxis().i_vertical)
        {
            offset = screen_x - r.x;
        }
        else
        {
            offset = screen_y - r.y;
        }
        return offset;
    }

    /**
     * Reports the group size of 4 so that callers can map series to candles.
     */
    public int getNumSeriesPerData()
    {
        return NUM_SERIES_PER_DATA;
    }
    
}
