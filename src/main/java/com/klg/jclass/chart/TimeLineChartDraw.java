package com.klg.jclass.chart;

import com.klg.jclass.util.graphics.DefineShape;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
* <p>Renderer for time line charts. It draws the time line states 
* for series on separate lines or tracks.
*
* <p>This class is not intended to be called directly. 
* Use {@link TimeLineChart} and {@link JCTimeLineChartFormat} to 
* affect the rendering of time line charts.
*
* @see JCTimeLineChartFormat
* @see TimelineChartDataModel  
* @see TimeLineState
* @see JCChartStyle
* @see TimeLineChart
*
*/  
public class TimeLineChartDraw extends ChartDraw implements Serializable
{
    /**
     * Tracks are laid out in a fixed data range of 0 to 100 on the y axis, whatever the axis's own
     * data is.
     */
    protected static final double INVALID = 1.7976931348623157e+308d;
    protected static final double MIN_Y = 0.0;
    protected static final double MAX_Y = 100.0;

    protected TimeLineLayout timeLineLayout = null;

    protected int trackHeight;
    protected int nTracks;

    protected double yHeightDataCoords;
    protected double vSpaceDataCoords;

    protected JCTimeLineChartFormat format = null;

    /**
     * Recomputes the track count, the track height in pixels and data units, the track positions
     * and the y-axis labels. It returns early and keeps the previous layout when either axis is
     * missing.
     */
    public void recalc()
    {
        super.recalc();

        format = (JCTimeLineChartFormat) dataObject.getChartFormat();
        double pctHeight = format.getPercentageHeight();

        seriesList = dataObject.getSeries();

        int nSeries = seriesList.size();

        xaxis = dataObject.getXAxis();
        yaxis = dataObject.getYAxis();

        if (xaxis == null || yaxis == null) {
            return;
        }

        // Data height used by the tracks and the space left between series
        double dataHeight = MAX_Y*pctHeight/100.0;
        // The gap between series in data units, spread over nSeries + 1 slots. With pctHeight 80
        // and 3 series, dataHeight is 80 and the gap is 20 * 0.8 / 4 = 4.
        vSpaceDataCoords = (MAX_Y - dataHeight)*pctHeight/100.0/(nSeries + 1);

        Hashtable tracks;
        // In the stepped layout each series gets an equal share of pctHeight percent of the axis
        // pixel span. For example, 400 pixels at 80 percent over 4 series gives 80 pixels per
        // series, filled with as many tracks as fit.
        if (format.getLayoutType() == TimeLineLayout.LAYOUT_STEPPED) {
            // Pixel height available to each series
            int heightPerSeries = (int)Math.round((yaxis.toPixel(
                                              MIN_Y) - yaxis.toPixel(MAX_Y))*pctHeight/(nSeries*100));

            int barHeight = findMaxSymbolSize();

            // The track must be high enough for both the symbols and the labels
            int labelHeight = 0;
            if (format.intervalLabelMode != 0) {
                // Get the height of the labels
                FontMetrics fm = chartArea.getGraphics().getFontMetrics();
                labelHeight = fm.getMaxAscent() + fm.getMaxDescent();
            }

            // Both this height and the division below need a value above zero. That takes at least
            // one non-clear state with a positive symbol size, or interval labels turned on.
            trackHeight = Math.max(barHeight, labelHeight);

            // Since MIN_Y is 0, the data value trackHeight pixels above it is the track height in
            // data units.
            yHeightDataCoords = yaxis.toData(yaxis.toPixel(
                                                 MIN_Y) - trackHeight);

            // A series always gets at least one track, even when one track is taller than its
            // share. For example, 80 pixels over 12-pixel tracks gives 6 tracks per series.
            int nTracksPerSeries = Math.max(1, heightPerSeries/trackHeight);
            nTracks = nTracksPerSeries*nSeries;

            timeLineLayout = new SteppedTimeLineLayout(dataObject, 
                                                       nTracksPerSeries);
            timeLineLayout.layoutChart();

            tracks = timeLineLayout.getTracks();

        }
        else { // TimeLineLayout.LAYOUT_DEFAULT
            timeLineLayout = new DefaultTimeLineLayout(dataObject);
            timeLineLayout.layoutChart();

            // Compute the number of tracks
            // The same track list may belong to several series, but is counted once 

            ArrayList uniqueTracks = new ArrayList();

            tracks = timeLineLayout.getTracks();
            
            if (tracks != null) {
                for (Enumeration enumeration = tracks.elements();
                     enumeration.hasMoreElements();) {
                    List t = (List)enumeration.nextElement();

                    if (!uniqueTracks.contains(t)) {
                        uniqueTracks.add(t);
                    }
                }
            }

            nTracks = 0;

            for (Iterator i = uniqueTracks.iterator(); i.hasNext();) {

                List t = (List)i.next();

                nTracks += t.size();
            }

            // The fractional data height is split evenly over every track, then converted to
            // pixels.
            yHeightDataCoords = dataHeight/nTracks;
            trackHeight = Math.abs(
                    yaxis.toPixel(MIN_Y) - yaxis.toPixel(yHeightDataCoords));

            int maxTrackHeight = format.maxTrackHeight;
            // In barHeightMode 1 the cap is the largest symbol size instead of maxTrackHeight.
            if (format.barHeightMode == 1) {
                maxTrackHeight = findMaxSymbolSize();
            }

            if (trackHeight > maxTrackHeight) {
                trackHeight = maxTrackHeight;
                // The data height is recomputed from the capped pixel height so the two stay
                // consistent. abs keeps it positive whichever way the axis runs.
                yHeightDataCoords = Math.abs(yaxis.toData(0) - yaxis.toData(
                                             trackHeight));
            }
        }

        // Track pixel positions must be set before the annotations, which read yPixel from each
        // series' first track.
        computeTrackCoords();

        // Reposition the annotations after the track positions are computed
        layoutTrackAnnotations(yaxis, tracks);

    }

    /**
     * Retrieves the max symbol size of the timeline states. The height 
     * of a bar depends on this value.
     */
    protected int findMaxSymbolSize()
    {
        // This stays 0 when every state is null or clear.
        int size = 0;

        TimeLineState[] states = dataObject.getTimeLineStates();

        for (int i = 0; i < states.length; i++) {
            TimeLineState state = states[i];

            if (state == null || state.isClearState()) {
                continue;
            }

            int s = state.getChartStyle().getSymbolSize();

            if (s > size) {
                size = s;
            }
        }

        return size;
    }

    /**
     * Layout the axis value labels representing tracks. This aligns the 
     * labels/grid lines with the tracks used to render the time lines.
     */
    protected void layoutTrackAnnotations(JCAxis axis, 
                                          Hashtable<ChartDataViewSeries, List<TimeLineTrack>> tracks)
    {
        // If tracks are null or the annotation method is not VALUE labels, just return
        if (axis.getAnnotationMethod() != 3
                || tracks == null) {
            return;
        }

        // Get the value labels for this axis
        List valueLabels = axis.getAnnotationHandler().getValueLabels();

        // If there are no value labels, just return 
        if (valueLabels == null || valueLabels.size() == 0) {
            return;
        }

        // A list to hold the pixel positions and make sure labels aren't duplicated
        ArrayList yPositions = new ArrayList();
        // Value label i is matched to series i and placed at the pixel of that series' first
        // track. Series without tracks, or beyond the label count, are skipped.
        for (int i = 0; i < seriesList.size(); i++) {
            List trackList = (List) tracks.get(seriesList.get(i));
            if (trackList == null || trackList.size() <= 0) {
                continue;
            }
            TimeLineTrack track = (TimeLineTrack) trackList.get(0);
            int y = track.yPixel;
            // Set up the axis annotation for this series
            if (i < valueLabels.size()) {
                JCValueLabel vLabel = (JCValueLabel) valueLabels.get(i);
                // Draw this unless we've already drawn a label
                boolean drawLabel = 
                    !yPositions.contains(y);
                // When two series share a track pixel, only the first label and grid line are
                // drawn there. The int y is boxed, so it matches the Integer values stored below.
                vLabel.setDrawLabel(drawLabel);
                vLabel.setDrawGrid(drawLabel);
                if (drawLabel) {
                    yPositions.add(Integer.valueOf(y));
                    // The label value becomes the axis data value at the track's pixel, so the
                    // label and grid line sit on the track.
                    vLabel.setValue(
                        axis.toData(y, false));
                }
            }
        }

        // Layout the annotations 
        axis.layoutAnnotations();
    }

    /**
     * Draw the rects/shapes for all series intervals.
     */
    public void draw(Graphics g)
    {
        DefineShape shape = null;
        Graphics g2 = null;
        if (g != null) {
            // A clip of zero width or height cannot show anything, so drawing is skipped.
            Rectangle clipBounds = g.getClipBounds();
            if (clipBounds.width == 0 || clipBounds.height == 0) {
                return;
            }
            // Drawing goes through a copy of the graphics context, which is disposed afterwards so
            // changes to it stay off the caller's context.
            g2 = g.create();
            if (g2 instanceof DefineShape) {
                shape = (DefineShape) g;
            }
        }
        processData(new RenderShape(g, g2, usingDoublePixels), shape);
        if (g2 != null) {
            g2.dispose();
        }
    }

    /**
     * Hands every interval of every track to process once. A shared track list is visited only for
     * the first series holding it. Does nothing until a layout exists.
     */
    protected void processData(ProcessShape process, DefineShape shape)
    {
        if (timeLineLayout == null) {
            return;
        }

        List processed = new Vector();

        Hashtable tracks = timeLineLayout.getTracks();

        for (Iterator s = seriesList.iterator(); s.hasNext();) {

            ChartDataViewSeries series = (ChartDataViewSeries)s.next();

            List t = (List)tracks.get(series);

            if (t != null && !processed.contains(t)) {

                // Draw the time line track
                for (Iterator tIter = t.iterator(); tIter.hasNext();) {

                    TimeLineTrack track = (TimeLineTrack)tIter.next();

                    for (Iterator iter = track.iterator(); iter.hasNext();) {

                        TimeLineInterval interval = 
                            (TimeLineInterval)iter.next();

                        processInterval(process, shape, track.yPixel, interval);

                    }
                }

                processed.add(t);

            }

        }

    }

    /**
     * Assigns each track's center pixel. Tracks are placed from the top down, or from the bottom
     * up when ascending, one track height apart, with a gap of vSpaceDataCoords after each track
     * list.
     */
    protected void computeTrackCoords()
    {
        List processed = new Vector();
        double yCoord;
        JCTimeLineChartFormat fmt = 
            (JCTimeLineChartFormat) dataObject.getChartFormat();

        int direction = fmt.isAscendingTracks() ? -1 : 1;

        // The total data height of all tracks plus the gaps between series. With 4 tracks of 10, 3
        // series and a gap of 4, extent is 40 + 8 = 48.
        double extent = nTracks*yHeightDataCoords + (seriesList.size() - 1)*
                        vSpaceDataCoords;

        if ((fmt.trackPosition == 1 &&!yaxis.isReversed())
                || (fmt.trackPosition == 3 
                                          && yaxis.isReversed())) {
            // Starts one gap below MAX_Y, at the center of the first track: 100 - 4 - 5 = 91 with
            // the numbers above.
            yCoord = MAX_Y - vSpaceDataCoords - yHeightDataCoords/2.0;

            if (fmt.isAscendingTracks()) {
                yCoord -= extent - vSpaceDataCoords;
            }

        }
        else {
            // The data height left free; 52 with the numbers above.
            double alloted = MAX_Y - extent;

            if (fmt.trackPosition == 0) {
                // Splits the free height evenly above and below the block. This gives 100 - (52 +
                // 10) / 2 = 69, the center of a top track whose upper edge is at 74.
                yCoord = MAX_Y - (alloted + yHeightDataCoords)/2.0;
            }
            else {
                // Leaves one gap below the block: 100 - 52 + 4 - 5 = 47.
                yCoord = MAX_Y - alloted + vSpaceDataCoords 
                         - yHeightDataCoords/2.0;
            }

            if (fmt.isAscendingTracks()) {
                yCoord -= extent - vSpaceDataCoords - yHeightDataCoords/2.0;
            }

        }

        Hashtable tracks = timeLineLayout.getTracks();

        for (Iterator s = seriesList.iterator(); s.hasNext();) {

            ChartDataViewSeries series = (ChartDataViewSeries)s.next();

            List t = (List)tracks.get(series);

            if (t == null || processed.contains(t)) {
                continue;
            }

            for (Iterator tIter = t.iterator(); tIter.hasNext();) {

                TimeLineTrack track = (TimeLineTrack)tIter.next();

                // yPixel holds the pixel of the track's center line.
                track.yPixel = yaxis.toPixel(yCoord);

                // direction is -1 for ascending tracks, so yCoord then grows and the tracks stack
                // upward.
                yCoord -= direction*yHeightDataCoords;

            }

            // The gap falls only between track lists, so series that share a list add no extra
            // space.
            yCoord -= direction*vSpaceDataCoords;
            processed.add(t);
        }
    }

    /**
     * Draws one interval on the track centered at pixel y and tags the output with the interval's
     * data index. When shape is given, the output stays marked with that index until the end of
     * the method.
     */
    protected void processInterval(ProcessShape process, DefineShape shape, 
                                   int y, 
                                   TimeLineInterval interval)
    {
        JCDataIndex idx = null;

        if (shape != null) {
            idx = new JCDataIndex(interval.dataIndex.point, 
                                  interval.dataIndex.series, 
                                  interval.dataIndex.seriesIndex);
            shape.markShape(idx);
        }

        if (idx != null) {
            process.tagData(idx);
        }
        else {
            process.tagData(interval.dataIndex.point, interval.dataIndex.series, 
                            interval.dataIndex.seriesIndex);
        }

        JCChartStyle style = interval.timeLineState.getChartStyle();
        process.setChartStyle(style);

        // A zero-length interval is drawn as a single symbol at its start.
        boolean drawPoints = (interval.startX == interval.endX);

        // Draw the symbol or fill or plot line
        if (drawPoints) {

            // Draw a symbol for this interval 
            process.drawSymbol(interval.startX, y, 
                               style.getSymbolStyle().getColor());

            // Draw any value labels
            processLabel(process, shape, y, interval);

        }
        else {
            // Draw a fill, or a line and symbols, for this interval
            JCFillStyle fStyle = style.getFillStyle();

            // Nothing is drawn for an interval that starts and stops 
            // in the same time exclusion
            if (!interval.startsAndStopsOnSameTimeExclusion) {
 
                // With no fill, or fill pattern 0, the interval is drawn as a line with symbols
                // instead of a bar.
                if (fStyle == null 
                    || fStyle.getPattern() == 0) {

                    // Skip the line if it is transparent 
                    JCLineStyle lStyle = style.getLineStyle();
                    if (lStyle != null && lStyle.getPattern() != 0) {
                        process.drawLine(interval.startX, y, 
                                         interval.endX, y);
                    }

                    JCSymbolStyle sStyle = style.getSymbolStyle();
                    if (sStyle != null && sStyle.getShape() != 0) {
                        process.drawSymbol(interval.startX, y, 
                                           sStyle.getColor());
                        // In this branch startX never equals endX, so a second symbol always marks
                        // the end.
                        if (interval.startX != interval.endX) {
                            process.drawSymbol(interval.endX, y, 
                                               sStyle.getColor());
                        }
                    }
                }
                else {
                    int[] xPoints = new int[4];
                    xPoints[0] = (int)Math.round(interval.startX);
                    // The width is rounded on its own so the bar keeps the rounded interval
                    // length. Start 10.5 and end 20.4 give 11 to 21, where rounding the end alone
                    // would give 20.
                    xPoints[1] = xPoints[0] + (int)Math.round(interval.endX 
                                                              - interval.startX);
                    xPoints[2] = xPoints[1];
                    xPoints[3] = xPoints[0];

                    // The bar height is the track height, or in barHeightMode 1 the state's own
                    // symbol size.
                    int bHeight = trackHeight;
                    if (format.barHeightMode == 1) {
                        bHeight = style.getSymbolSize();
                    }

                    int[] yPoints = new int[4];
                    // The bar is centered on y. With y 100 and height 9 it spans pixels 95 to 104.
                    yPoints[0] = y + bHeight/2;
                    yPoints[1] = yPoints[0];
                    yPoints[2] = yPoints[0] - bHeight;
                    yPoints[3] = yPoints[2];

                    // The fill orientation is set from this bar's bounds and reset right after, so
                    // the shared style keeps no bar-specific state.
                    fStyle.updateFillOrientation(
                        new Rectangle(xPoints[3], yPoints[3], 
                                      (int)Math.round(interval.endX - 
                                                      interval.startX), 
                                      bHeight), 
                        7);
                    process.fillOutlinePolygon(new Polygon(xPoints, yPoints, 
                                                    4));
                    fStyle.resetFillOrientation();
                }

                // Draw any value labels
                processLabel(process, shape, y, interval);
            }

        }

        if (shape != null) {
            shape.unmarkShape();
        }
    }

    /**
     * Draws the interval's label inside the track band. It is clipped to the interval or the label
     * extent, whichever reaches further right.
     */
    protected void processLabel(ProcessShape process, 
                                DefineShape shape, int y, 
                                TimeLineInterval interval)
    {
        if (format.intervalLabelMode == 0) {
            return;
        }

        int inset = format.getLabelInset();
        double maxWidth = interval.endX - interval.startX;

        // When truncating, the inset never exceeds half the interval width. A 30-pixel interval
        // caps an inset of 20 at 15.
        if (format.isTruncateLabels() && maxWidth > 0 && inset > maxWidth/2) {
            inset = (int)(maxWidth/2);
        }

        // The label shows only if it starts at least inset pixels past the axis's left edge and
        // the interval starts no further right than the axis's end.
        if ((interval.label != null) && (interval.labelStartX >= 
                                         xaxis.getLeft() + inset) && 
                (interval.startX <= xaxis.getLeft() + xaxis.pixelLength())) {
            int x = (int)Math.round(interval.labelStartX);

            FontMetrics fm = process.getFontMetrics();
            int ny;
            if (fm == null) {
                ny = y;
            }
            else {
                // Lowers the baseline by half the ascent so the text sits roughly centered on the
                // track line.
                ny = (int)(y + fm.getAscent()/2.0) - 1;
            }
            process.setColor(chartArea.getForeground());

            // Clip text 
            Shape oldClip = process.getClip();
            double xMaxPixel = Math.max(interval.endX, interval.labelEndX);
            // The clip is one track high and centered on y. The previous clip is restored after
            // drawing.
            process.setClip(new Rectangle((int) Math.round(interval.startX), 
                                          y - trackHeight/2, 
                                          (int)Math.round(xMaxPixel - 
                                          interval.startX), 
                                          trackHeight));
            process.drawString(interval.label, x, ny);

            // Reset the clip
            process.setClip(oldClip);
        }

    }

    /**
     * Set the TimeLineLayout interface to use in this chart. Generally not needed 
     * unless you're providing a custom interface implementation. 
     * @see TimeLineLayout
     * @see TimeLineChart#setTimeLineLayout
     */
    public void setTimeLineLayout(TimeLineLayout timeLineLayout)
    {
        this.timeLineLayout = timeLineLayout;
    }

    /**
     * Get the TimeLineLayout interface being used for this chart. 
     * This object governs how the tracks for the chart are created.
     * @see TimeLineLayout
     * @see TimeLineChart#getTimeLineLayout
     */
    public TimeLineLayout getTimeLineLayout()
    {
        return timeLineLayout;
    }

    /**
     * Returns the interval nearest p within delta pixels, with its state and distance, or null if
     * nothing is hit. p is shifted into chart-area coordinates first.
     */
    public JCTimelineDataIndex pick(Point p, int delta)
    {
        if (seriesList == null) {
            return null;
        }
        
        // Translate p to be in the chartarea coordinates
        Rectangle chartAreaRect = chartArea.getDrawingArea();
        int px = p.x - chartAreaRect.x;
        int py = p.y - chartAreaRect.y;
        
        Picker picker = new Picker(px, py, delta);
        processData(new PickShape(picker, false, inverted), null);

        // Create a data index for the bar/line that was picked
        JCTimelineDataIndex idx = null;
        if (picker.series >= 0 && 
            picker.series < seriesList.size() &&
            picker.point >= 0) {

            ChartDataViewSeries series = (ChartDataViewSeries)seriesList.get(
                                              picker.series);
            // The state is looked up from the picked point's y value in its series.
            TimeLineState state = 
                timeLineLayout.getState(
                    series.getY(picker.point));
 
            idx = new JCTimelineDataIndex(picker.point, 
                                          series,
                                          picker.series, state);
            idx.distance = picker.distance;
        }

        return idx;
    }
    
    /**
     * Returns the pixel of a data point on its track, or null when nothing matches. A clear point
     * is moved back to the nearest earlier non-clear point and the end of that interval is used;
     * otherwise the start of the interval is used.
     */
    public JCTimelinePoint unpick(int point, int series)
    {
        // Check to see if lists are valid
        if (timeLineLayout == null 
            || timeLineLayout.getTracks() == null 
            || seriesList == null
            || series >= seriesList.size()) { 
            return null;
        }

        // Get the row coordinate
        ChartDataViewSeries aSeries = (ChartDataViewSeries)seriesList.get(series);

        // If this is a clear state, step back to the previous non-clear state 
        // and use the end of its interval
        TimeLineState state = timeLineLayout.getState(aSeries.getY(point));
        // first records whether the requested point was clear (or had no state), and selects endX
        // over startX below.
        boolean first = !(state != null && !state.isClearState());
        boolean clear = first;
        // The walk stops at point 0 even if that point is still clear.
        while (point > 0 && clear) {
            point--;
            state = timeLineLayout.getState(aSeries.getY(point));               
            clear = !(state != null && !state.isClearState());
        }
       
        if (state == null) {
            return null;
        }

        int x = 0;
        double xVal = -1.0;

        List list = (List)timeLineLayout.getTracks().get(aSeries);

        // Get the right interval
        if (list != null) {
            for (Iterator tIter = list.iterator(); tIter.hasNext();) {
                TimeLineTrack track = (TimeLineTrack)tIter.next();
                for (Iterator iter = track.iterator(); iter.hasNext();) {
                    TimeLineInterval interval = (TimeLineInterval)iter.next();
                    if (interval.dataIndex.point == point && 
                        interval.dataIndex.seriesIndex == series) {
                        xVal = first ? interval.endX : interval.startX;
                        JCTrackInfo trackInfo = new JCTrackInfo(
                          track.getId(), track.yPixel, trackHeight);
                        int y = track.yPixel;
                        x = (int)Math.round(xVal);
                        return new JCTimelinePoint(x, y, trackInfo);
                    }
                }
            }
        }
        return null;
    }

}
