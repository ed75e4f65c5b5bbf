/*
 * Lays out a time-line chart by turning each visible series' points into pixel intervals tagged
 * with a state, placing their labels, packing them into tracks so that intervals that collide go
 * on separate tracks, and then, if the format asks for it, folding the tracks of different series
 * together. layoutChart runs these four steps in order. Each step reads the tables the earlier
 * steps filled: timeLineIntervals is built first and timeLineTracks after it. Labels must be
 * placed before packing because isOverlap reads labelStartX and labelEndX. A point's state is the
 * first TimeLineState whose data range holds its y value, and a clear state ends an interval
 * without opening a new one.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.JCUtil;
import com.klg.jclass.util.swing.TextRenderer;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * The DefaultTimeLineLayout class defines the default layout algorithm for a timeLine chart.
 */

public class DefaultTimeLineLayout implements TimeLineLayout, Serializable {

    /**
     * Source of the chart, the x axis, the series and the format this layout reads on every step.
     */
    protected ChartDataView               dataObject      = null;
    /**
     * Holds whatever list the view returned at construction; getState searches it in list order,
     * so when two states' ranges overlap, the earlier state wins.
     */
    protected List<TimeLineState>         timeLineStates  = null;
    /**
     * Maps each visible series to its track list; it is null until layoutIntervals runs, and after
     * mergeTracks several series may map to the same list object.
     */
    protected Hashtable<ChartDataViewSeries, List<TimeLineTrack>> timeLineTracks = null;
    /**
     * Maps each visible series to its intervals in x order; computeIntervalCoords builds it, and
     * the later steps return early while it is null.
     */
    protected Hashtable<ChartDataViewSeries, List<TimeLineInterval>> timeLineIntervals = null;
    protected JCTimeLineChartFormat       format         = null;

    /**
     * Sentinel pixel meaning that no start or end position is known yet.
     */
    protected final static double         INVALID = Double.MAX_VALUE;

    /**
    * Creates a DefaultTimeLineLayout.
    */
    public DefaultTimeLineLayout(ChartDataView dataObject) {
        this.dataObject = dataObject;
        // The cast throws a ClassCastException if the view's format is not a
        // JCTimeLineChartFormat.
        this.format = (JCTimeLineChartFormat) this.dataObject.getChartFormat();
        timeLineStates = this.dataObject.getTimeLineStates();
    }

    /**
     * Runs in two passes: the first gathers, for each visible series, the data indices worth
     * drawing, and the second walks them to build pixel intervals, which are then merged and have
     * their labels truncated. Without x limits it returns early and leaves timeLineIntervals as it
     * was.
     */
    protected void computeIntervalCoords() {
        MinMax xinfo = dataObject.getXLimits();
        if (xinfo == null)
            return;
        List series = dataObject.getSeries();
        int nds = series.size();
        Hashtable hts = new Hashtable();
        for (int sidx = 0; sidx < nds; sidx++) {
            ChartDataViewSeries cds = (ChartDataViewSeries) series.get(sidx);
            if (!cds.isVisible())
                continue;
            List dix = new ArrayList();
            hts.put(cds, dix);
            // Collect the point preceding the x limits (if it starts a state)
            // and all points within the x limits
            for (int i = cds.getFirstPoint(); i <= cds.getLastPoint(); i++) {
                double xv = cds.getX(i);
                // The first point at or past the lower x limit triggers the collection. For
                // example, with x values 1, 3, 5, 7, limits [4, 8] and non-clear states
                // throughout, index 2 (x=5) triggers, index 1 is added so that its interval still
                // starts, and then indices 2 and 3 are added.
                if (xv >= xinfo.min) {
                    int ii = i - 1;
                    if (ii > -1) {
                        int sx = i - 1;
                        double sy = cds.getY(sx);
                        TimeLineState sv = getState(sy);
                        if (sv != null && !sv.isClearState()) {
                            JCDataIndex jdi = new JCDataIndex(sx, cds);
                            dix.add(jdi);
                        }
                    }
                    int sv = i;
                    // Reuses i, so this inner loop consumes the rest of the series, and the break
                    // ends the outer loop after a single trigger.
                    for (i = sv; i <= cds.getLastPoint(); i++) {
                        xv = cds.getX(i);
                        if (xv >= xinfo.min && xv <= xinfo.max) {
                            JCDataIndex jdi = new JCDataIndex(i, cds);
                            dix.add(jdi);
                        }
                    }
                    break;
                }
            }
        }
        JCAxis xAxis = dataObject.getXAxis();
        timeLineIntervals = new Hashtable();
        for (int sidx = 0; sidx < nds; sidx++) {
            ChartDataViewSeries cds = (ChartDataViewSeries) series.get(sidx);
            if (!cds.isVisible())
                continue;
            List dix = (List) hts.get(cds);
            Iterator iter = dix.iterator();
            List intervals = new ArrayList();
            timeLineIntervals.put(cds, intervals);
            // cx is the start pixel of the open interval, and a null tlv means none is open. An
            // excluded x value leaves cx and nx at their previous pixel, so an end in a time
            // exclusion keeps the last non-excluded position.
            double cx = INVALID;
            double nx = INVALID;
            JCDataIndex jdi = null;
            TimeLineInterval tlv = null;
            // Skips leading points that have no state or a clear state; the first point with a
            // real state opens the first interval. If that point is excluded, startX takes cx,
            // which is still INVALID here.
            while (iter.hasNext()) {
                jdi = (JCDataIndex) iter.next();
                double xv = cds.getX(jdi.point);
                double sy = cds.getY(jdi.point);
                TimeLineState sv = getState(sy);
                if (sv == null || sv.isClearState())
                    continue;
                tlv = new TimeLineInterval(jdi, sv, createIntervalLabel(cds, jdi.point, sv));
                boolean excluded = xAxis.isValueExcluded(xv);
                if (!excluded)
                    cx = xAxis.toPixelDouble(xv);
                tlv.startX = cx;
                tlv.timeExclusionAtStart = excluded;
                break;
            }
            // Each later point that has a state closes the open interval at its own x. Points
            // whose y matches no state are skipped entirely, so they neither close nor open an
            // interval.
            while (iter.hasNext()) {
                jdi = (JCDataIndex) iter.next();
                double xv = cds.getX(jdi.point);
                double sy = cds.getY(jdi.point);
                TimeLineState sv = getState(sy);
                if (sv == null)
                    continue;
                // No interval is open because a clear state closed the last one, so only a
                // non-clear point can open a new one.
                if (tlv == null) {
                    if (sv.isClearState())
                        continue;
                    tlv = new TimeLineInterval(jdi, sv, createIntervalLabel(cds, jdi.point, sv));
                    boolean excluded = xAxis.isValueExcluded(xv);
                    if (!excluded)
                        cx = xAxis.toPixelDouble(xv);
                    tlv.startX = cx;
                    tlv.timeExclusionAtStart = excluded;
                    continue;
                }
                boolean excluded = xAxis.isValueExcluded(xv);
                if (!excluded)
                    nx = xAxis.toPixelDouble(xv);
                tlv.endX = nx;
                tlv.timeExclusionAtEnd = excluded;
                // True when both ends fell in exclusions and the end pixel lies behind the start
                // in the axis direction; placeIntervals drops such intervals.
                tlv.startsAndStopsOnSameTimeExclusion = (tlv.timeExclusionAtStart && tlv.timeExclusionAtEnd && ((!xAxis
                                .isReversed() && tlv.endX < tlv.startX) || (xAxis
                                .isReversed() && tlv.startX < tlv.endX)));
                intervals.add(tlv);
                if (sv.isClearState()) {
                    cx = INVALID;
                    tlv = null;
                    continue;
                }
                // The point that closed the previous interval opens the next one, so neighbours
                // share a pixel, which is what mergeIntervals matches on. startX is only set here
                // when the point is not excluded.
                tlv = new TimeLineInterval(jdi, sv, createIntervalLabel(cds, jdi.point, sv));
                if (!excluded) {
                    cx = nx;
                    tlv.startX = nx;
                }
                tlv.timeExclusionAtStart = excluded;
            }
            // An interval still open at the end of the data runs to the axis maximum.
            if (tlv != null && !tlv.timeLineState.isClearState()) {
                boolean excluded = xAxis.isValueExcluded(xAxis.getMax());
                if (!excluded)
                    nx = xAxis.toPixelDouble(xAxis.getMax());
                if (nx == tlv.startX) // avoid creating intervals with start & end at same pixel
                    nx += xAxis.isReversed() ? -.01 : .01;
                tlv.endX = nx;
                tlv.timeExclusionAtEnd = excluded;
                tlv.startsAndStopsOnSameTimeExclusion = (tlv.timeExclusionAtStart && tlv.timeExclusionAtEnd && ((!xAxis
                                .isReversed() && tlv.endX < tlv.startX) || (xAxis
                                .isReversed() && tlv.startX < tlv.endX)));
                intervals.add(tlv);
            }
            mergeIntervals(intervals);
            truncateLabels(intervals);
        }
    }

    /**
     * Joins each pair of neighbours where the first ends exactly at the second's start pixel and
     * their states are equal; the first keeps its own label and start. For example, A [100,150]
     * and B [150,220] in the same state become A [100,220]. After a removal it recurses, so the
     * scan restarts from the front of the shortened list.
     */
    protected void mergeIntervals(List<TimeLineInterval> intervals) {
        for (int seg1 = 0; seg1 < intervals.size()-1; seg1++) {
            TimeLineInterval tlv1 = (TimeLineInterval) intervals.get(seg1);
            TimeLineInterval tlv2 = (TimeLineInterval) intervals.get(seg1+1);
            if (tlv1.endX == tlv2.startX && 
                    tlv1.timeLineState.equals(tlv2.timeLineState)) {
                tlv1.endX = tlv2.endX; 
                intervals.remove(tlv2);
                mergeIntervals(intervals);
            }
        }
    }

    /**
     * Builds the label from the mode bits, joining the parts with ":", and returns null for a
     * clear state. For example, mode 5 with series label "Pump" and state label "On" gives
     * "Pump:On". Mode 0 gives "". A null or empty part still adds its separator, so series "A"
     * with a null data label and mode 3 gives "A:".
     */
    protected String createIntervalLabel(ChartDataViewSeries series, int point, TimeLineState state) {
        if (!state.isClearState()) {
            String intervalLabel = "";
            // series label
            if ((format.intervalLabelMode & 1) != 0) {
                intervalLabel += series.label == null ? "" : series.label;
            }
            // data label
            if ((format.intervalLabelMode & 2) != 0) {
                if (dataLabelsAvailable(series)) {
                    if (intervalLabel.length() > 0) 
                        intervalLabel += ":";
                    // The data-label array is indexed by the point number.
                    String dataLabel = series.getDataLabels()[point];
                    intervalLabel += dataLabel == null ? "" : dataLabel;
                }
            }
            // state label
            if ((format.intervalLabelMode & 4) != 0) {
                if (intervalLabel.length() > 0) 
                    intervalLabel += ":";
                intervalLabel += state.label == null ? "" : state.label;
            }
            return intervalLabel;
        }
        return null;
    }

    /**
     * True only for a non-null, non-empty array.
     */
    private boolean dataLabelsAvailable(ChartDataViewSeries cds) {
        String[] dataLabels = cds.getDataLabels();
        return dataLabels != null && dataLabels.length > 0;
    }

    /**
     * Returns the label unchanged unless truncation is on, the label is non-null and the chart
     * area supplies a Graphics; the HTML flag tells JCUtil how to measure the text.
     */
    protected String createTruncatedLabel(String label, int width) {
        String truncatedLabel = label;
        Graphics graphics = dataObject.chart.getChartArea().getGraphics();
        if (format.isTruncateLabels() && truncatedLabel != null && graphics != null) {
            truncatedLabel =
                    JCUtil.truncateString(graphics,
                            dataObject.chart,
                            truncatedLabel,  
                            width,
                            format.getTruncateMode(), 
                            format.isUseEllipsisWhenTruncating(),
                            TextRenderer.isHTML(truncatedLabel)); 
        }
        return truncatedLabel;
    }

    /**
     * Gives every interval a label-width budget and truncates to it. A zero-width interval (a
     * symbol) gets the smaller of the maximum symbol-label width and the room left to the axis's
     * right end. Any other interval gets its visible span minus the inset (capped at half the
     * span) minus 3, and never less than 0.
     */
    protected void truncateLabels(List<TimeLineInterval> intervals) {
        if (!format.isTruncateLabels())
            return;
        JCAxis xAxis = dataObject.getXAxis();
        int right = xAxis.getLeft() + xAxis.pixelLength();
        Iterator iter = intervals.iterator();
        while (iter.hasNext()) {
            int width;
            TimeLineInterval tlv = (TimeLineInterval) iter.next();
            if (tlv.endX == tlv.startX) {
                int max = format.getMaxSymbolLabelWidth();
                int x = (int) Math.ceil(tlv.startX);
                width = Math.min(max, right - x);
            } else {
                // For example, start 90, end 300, axis left 100 and length 150 give right 250,
                // left 100, span 150 and, with inset 10, a width of 137.
                int left = Math.max((int) tlv.startX, xAxis.getLeft());
                int graphicsWidth = Math.min((int) tlv.endX, right) - left;
                int t = format.getLabelInset();
                if (t > graphicsWidth/2)
                    t = graphicsWidth/2;
                width = Math.max(0, graphicsWidth - t - 3);
            }
            tlv.label = createTruncatedLabel(tlv.label, width);
        }
    }

    // return true if a symbol will be displayed for the specified interval
    
    protected boolean isSymbolDisplayed(TimeLineInterval tlv, JCSymbolStyle symbolStyle) {
        // Shows a symbol only if the style has a nonzero shape and a positive size, and the
        // interval is either zero-width or its state has no fill style or a fill pattern of 0.
        JCChartStyle cs = tlv.timeLineState.getChartStyle();
        JCFillStyle fillStyle = cs == null ? null : cs.getFillStyle();    

        boolean drawSymbol = symbolStyle != null && symbolStyle.getShape() != 0 && symbolStyle.getSize() > 0;
        boolean displaySymbol = tlv.startX == tlv.endX && drawSymbol || (fillStyle==null || fillStyle.getPattern() == 0) && drawSymbol;
        return displaySymbol;
    }
    
    /**
     * Sets labelStartX and labelEndX for every interval that has a label, measuring with the chart
     * area's font. It does nothing until a Graphics, the x axis and the intervals all exist.
     */
    protected void computeIntervalLabelCoords() {
        Graphics graphics = dataObject.chart.getChartArea().getGraphics();
        if (graphics == null)
            return;
        FontMetrics fontMetrics  = graphics.getFontMetrics();
        JCAxis xAxis = dataObject.getXAxis();
        if (xAxis == null || timeLineIntervals == null)
            return ;
        List series = dataObject.getSeries();

        boolean displaySymbol = false;
        int nds = series.size();
        for (int sidx = 0; sidx < nds; sidx++) {
            ChartDataViewSeries cds = (ChartDataViewSeries) series.get(sidx);
            if (!cds.isVisible())
                continue;
            List intervals = timeLineIntervals.get(cds);
            Iterator it = intervals.iterator();
            while (it.hasNext()) {
                TimeLineInterval tlv = (TimeLineInterval) it.next();
                String label = tlv.label;
                if (label == null)
                    continue;
                boolean computeLabelStart = (format.intervalLabelMode != 0);
                int labelWidth = Math.round( fontMetrics.stringWidth(label) );
                // No inset is applied when labels are off or the label measures zero width.
                int inset = computeLabelStart && labelWidth > 0 ? format.getLabelInset() : 0;
                double spaceNeeded = labelWidth + inset;

                // The span is measured in the axis direction and is used here only to cap the
                // inset at half the span when truncating.
                double space = xAxis.isReversed() ? tlv.startX - tlv.endX : tlv.endX - tlv.startX;
                if (format.isTruncateLabels() && space > 0 && inset > space/2)
                    inset = (int) (space / 2);
                // For example, with label width 40, inset 5, threshold 1.0 and an interval 30
                // pixels wide, 45 > 30, so the label starts at endX plus half the symbol size plus
                // 5.
                if (!format.isTruncateLabels() && spaceNeeded * format.labelThreshold > tlv.endX - tlv.startX) {
                    // Interval is too short for the label, place the label to the right of the interval
                    JCChartStyle cs = tlv.timeLineState.getChartStyle();
                    JCSymbolStyle symbolStyle = cs == null ? null : cs.getSymbolStyle();
                    displaySymbol = isSymbolDisplayed(tlv,symbolStyle);
                    int half = 0;
                    if (displaySymbol) { 
                        half = symbolStyle.getSize() / 2;
                    }
                    tlv.labelStartX = tlv.endX + half + inset;

                } else {
                    tlv.labelStartX = tlv.startX + inset;

                }
                // A label is pushed right so it never starts left of the axis start plus the
                // inset; if it then reaches the axis's right end, it falls back to starting inside
                // the interval.
                if (tlv.labelStartX < xAxis.getLeft() + inset)
                    tlv.labelStartX = xAxis.getLeft() + inset;
                tlv.labelEndX = tlv.labelStartX + labelWidth;
                if (tlv.labelEndX >= xAxis.getLeft() + xAxis.pixelLength()) {
                    tlv.labelStartX = tlv.startX + inset;
                    tlv.labelEndX = tlv.labelStartX + labelWidth;
                }
            }
        }
    }

    /**
     * Two intervals collide when their spans intersect. Each span is widened by half the symbol
     * size when both intervals show symbols, and is extended to the label end when labels are on;
     * on a reversed axis the test is mirrored and uses labelStartX. For example, on a forward axis
     * with no symbols or labels, A [100,150] and B [150,200] do not collide (150 < 150 is false),
     * so touching intervals can share a track.
     */
    protected boolean isOverlap(TimeLineInterval tlv1, TimeLineInterval tlv2) {
        int symbolWidth1 = 0;
        int symbolWidth2 = 0;

        JCChartStyle cs1 = tlv1.timeLineState.getChartStyle();
        JCChartStyle cs2 = tlv2.timeLineState.getChartStyle();

        JCSymbolStyle symbolStyle1 = cs1 == null ? null : cs1.getSymbolStyle();
        JCSymbolStyle symbolStyle2 = cs2 == null ? null : cs2.getSymbolStyle();

        boolean displaySymbol1 = isSymbolDisplayed(tlv1, symbolStyle1);
        boolean displaySymbol2 = isSymbolDisplayed(tlv2, symbolStyle2);
        if (displaySymbol1 && symbolStyle1 != null && displaySymbol2 && symbolStyle2 != null) {
            symbolWidth1 = symbolStyle1.getSize() / 2;
            symbolWidth2 = symbolStyle2.getSize() / 2;
        }
        JCAxis xAxis = dataObject.getXAxis();
        boolean inspectLabel = format.getIntervalLabelMode() != 0;
        return (!xAxis.isReversed()
                && (tlv1.startX - symbolWidth1 < tlv2.endX + symbolWidth2 || inspectLabel
                        && tlv1.startX - symbolWidth1 < tlv2.labelEndX)
                && (tlv2.startX - symbolWidth2 < tlv1.endX + symbolWidth1 || inspectLabel
                        && tlv2.startX - symbolWidth2 < tlv1.labelEndX))
                || (xAxis.isReversed()
                        && (tlv1.startX + symbolWidth1 > tlv2.endX - symbolWidth2 || inspectLabel
                                && tlv1.startX + symbolWidth1 > tlv2.labelStartX)
                        && (tlv2.startX + symbolWidth2 > tlv1.endX - symbolWidth1 || inspectLabel
                                && tlv2.startX + symbolWidth2 > tlv1.labelStartX));
    }

    /**
     * Returns the first non-empty track that holds no interval colliding with this one, or null if
     * there is none; an empty track is never returned.
     */
    protected TimeLineTrack findTrackWithAvailableSpace(TimeLineInterval interval, List<TimeLineTrack> tracks) {
        Iterator iter1 = tracks.iterator();
        while (iter1.hasNext()) {
            TimeLineTrack tlt = (TimeLineTrack) iter1.next();
            Iterator iter2 = tlt.iterator();
            boolean overlap = false;
            while (iter2.hasNext()) {
                TimeLineInterval tlv2 = (TimeLineInterval) iter2.next();
                if (isOverlap(interval, tlv2)) {
                    overlap = true;
                    break;
                }
            }
            if (tlt.size() > 0 && !overlap)
                return tlt;
        }
        return null;
    }

    /**
     * Packs intervals by first fit and opens a new track with the next id when none fits. It
     * returns the next unused id, so layoutIntervals, which threads the id through, keeps ids
     * unique across series.
     */
    protected int placeIntervals(List<TimeLineTrack> tracks, List<TimeLineInterval> intervals, int trackid) {
        Iterator iter = intervals.iterator();
        while (iter.hasNext()) {
            TimeLineInterval interval = (TimeLineInterval) iter.next();
            if (interval.startsAndStopsOnSameTimeExclusion)
                continue;
            TimeLineTrack tlt = findTrackWithAvailableSpace(interval, tracks);
            if (tlt != null) {
                tlt.add(interval);
                continue;
            }
            tlt = new TimeLineTrack(trackid);
            trackid++;
            tlt.add(interval);
            tracks.add(tlt);
        }
        return trackid;
    }

    /**
     * Gives each visible series its own track list and never an empty one, so every series keeps
     * at least one row.
     */
    protected void layoutIntervals() {
        if (timeLineIntervals == null)
            return;
        timeLineTracks = new Hashtable();
        int trackid = 0;
        List series = dataObject.getSeries();
        int nds = series.size();
        for (int sidx = 0; sidx < nds; sidx++) {
            ChartDataViewSeries cds = (ChartDataViewSeries) series.get(sidx);
            if (!cds.isVisible())
                continue;
            List tracks = new ArrayList();
            timeLineTracks.put(cds, tracks);
            List intervals = (List) timeLineIntervals.get(cds);
            trackid = placeIntervals(tracks, intervals, trackid);

            // Each series must have at least one track
            // so, in case there are no intervals, just place one track
            if (tracks.size() == 0) {
                TimeLineTrack tlt = new TimeLineTrack(trackid);
                trackid++;
                tracks.add(tlt);
            }
        }
    }

    /**
     * Compares only tracks at the same index; extra tracks in the longer list cannot collide.
     */
    protected boolean anyOverlap(List<TimeLineTrack> tracks1, List<TimeLineTrack> tracks2) {
        int numTracksToCheck = Math.min(tracks1.size(), tracks2.size());
        for (int tidx=0; tidx < numTracksToCheck; tidx++) {
            List track1 = (List) tracks1.get(tidx);
            List track2 = (List) tracks2.get(tidx);
            Iterator it1 = track1.iterator();
            while (it1.hasNext()) {
                TimeLineInterval intvl1 = (TimeLineInterval) it1.next();
                Iterator it2 = track2.iterator();
                while (it2.hasNext()) {
                    TimeLineInterval intvl2 = (TimeLineInterval) it2.next();
                    if (isOverlap(intvl1, intvl2)) {
                        return true;
                    }
                }
            }                
        }
        return false;
    }

    /**
     * Inserts each interval of track i of tracksToMerge into track i of tracks, scanning the
     * original intervals from the end for the first one with a smaller startX, so the target stays
     * ordered by startX. For example, starts [10, 50] plus [30] give [10, 30, 50]. Then it appends
     * the surplus tracks and makes cds map to the same list object.
     */
    protected void combineTracks(List<TimeLineTrack> tracks, List<TimeLineTrack> tracksToMerge, ChartDataViewSeries cds) {
        int n1 = tracks.size();
        int n2 = tracksToMerge.size();
        int numTracksToCheck = Math.min(n1, n2);
        List track1, track2;
        for (int tidx=0; tidx < numTracksToCheck; tidx++) {
            track1 = (List) tracks.get(tidx);
            track2 = (List) tracksToMerge.get(tidx);
            int n3 = track1.size();
            for (int i2=track2.size()-1; i2 >= 0; i2--) {
                TimeLineInterval intvl2 = (TimeLineInterval) track2.get(i2);
                boolean added = false;
                for (int i1=n3-1; i1 >= 0; i1--) {
                    TimeLineInterval intvl1 = (TimeLineInterval) track1.get(i1);
                    if (intvl2.startX > intvl1.startX) {
                        track1.add(i1+1,intvl2);
                        added = true;
                        break;
                    }
                }
                // starts before every interval of the track
                if (!added) {
                    track1.add(0, intvl2);
                }
            }
        }

        // When series have different number of tracks, the remaining are appended.

        for (int tidx=n1; tidx < n2; tidx++) {
            tracks.add(tracksToMerge.get(tidx));
        }
        timeLineTracks.put(cds,tracks);
    }

    /**
     * Does nothing unless format.mergeTracks is set. For each pair of visible series, the later
     * one's tracks are folded into the earlier one's list when no same-index tracks collide.
     * tracks1 grows in place, so later series are tested against the merged result, and series
     * already sharing a list are skipped by the identity check.
     */
    protected void mergeTracks() {
        if (!format.mergeTracks || timeLineTracks == null)
            return;
        List series = dataObject.getSeries();
        int nds = series.size();
        List tracks1, tracks2;
        ChartDataViewSeries cds1, cds2;
        for (int sidx1 = 0; sidx1 < nds; sidx1++) {
            cds1 = (ChartDataViewSeries) series.get(sidx1);
            if (!cds1.isVisible())
                continue;
            tracks1 = (List) timeLineTracks.get(cds1);
            for (int sidx2 = sidx1 + 1; sidx2 < nds; sidx2++) {
                cds2 = (ChartDataViewSeries) series.get(sidx2);
                if (!cds2.isVisible())
                    continue;
                tracks2 = (List) timeLineTracks.get(cds2);
                if (tracks1 == tracks2)
                    continue;
                // merge if there are no overlaps
                if (!anyOverlap(tracks1, tracks2)) {
                    combineTracks(tracks1, tracks2, cds2);
                }
            }
        }
    }

    /**
     * The order matters: intervals must exist before labels are placed, labels before packing, and
     * tracks before merging.
     */
    public void layoutChart() {
        computeIntervalCoords();
        computeIntervalLabelCoords();
        layoutIntervals();
        mergeTracks();
    }

    /**
     * Returns the first state, in list order, that has a non-null range including sy; it returns
     * null when the state list is null or nothing matches.
     */
    public TimeLineState getState(double sy) {
        if (timeLineStates == null)
            return null;
        Iterator iter = timeLineStates.iterator();
        while (iter.hasNext()) {
            TimeLineState tls = (TimeLineState) iter.next();
            if (tls == null) {
                continue;
            }
            for (JCDataRange sdr : tls.getDataRanges()) {
                if (sdr == null) {
                    continue;
                }
                boolean included = sdr.isIncluded(sy);
                if (included) {
                    return tls;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the internal table itself.
     */
    public Hashtable<ChartDataViewSeries, List<TimeLineTrack>> getTracks() {
        return timeLineTracks;
    }
}
