package com.klg.jclass.chart;

import com.klg.jclass.util.JCUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A class to represent a state of the time line data model. 
 * A TimeLineState can be a full state (i.e. "Powered Down") or a clear state (i.e. 
 * padding between "Powered Down" states). 
 * <p>
 * The TimeLineState is drawn using JCChartStyle. A chart style
 * is necessary to represent a full state. 
 * <p>
 * By default, this state will have the following:
 * <ul compact>
 * <li>a default data range built from the number of time line states in the 
 *      data view, if no data range is specified for this state.
 * <li>a default chart style, if none is specified and this is not a clear state.
 * </ul>
 *
 * @see TimelineChartDataModel
 * @see TimeLineChartDraw
 * @see TimeLineChart
 * @see JCTimeLineChartFormat
 *
 */
public class TimeLineState implements LegendEntry, Cloneable, Serializable
{
    protected String label = null;
    protected JCChartStyle chartStyle = null;
    protected boolean visibleInLegend = false;
    protected ChartDataView dataView = null;
    protected boolean clearState = false;
    /**
     * The ranges decide when this state applies. Every range added through this class gets this
     * state as its parent.
     */
    protected List<JCDataRange> dataRanges = new Vector();

    /**
     * Create a default TimeLineState. No label and no interval styles exist for this state. 
     */
    public TimeLineState()
    {
        this(null, null, null, false, false, null);
    }

    /**
     * Create a TimeLineState with the given ChartDataView, Label and chart style and 
     * the specified visibility in the legend. Its data range defaults to the value
     * returned by calling <code>getNumTimeLineStates()</code> on the ChartDataView.
     *
     * @param dataView         Reference to the current ChartDataView. May be <code>null</code>.
     * @param label            State label. May be <code>null</code>.
     * @param chartStyle       current chart style of this state. 
     * @param visibleInLegend  Is the state in the chart's legend
     *
     * @see LegendEntry#isVisibleInLegend
     */
    public TimeLineState(ChartDataView dataView, String label, 
                         JCChartStyle chartStyle, boolean visibleInLegend)
    {
        this(dataView, label, chartStyle, visibleInLegend, false, null);
    }

    /**
     * Create a TimeLineState with the given ChartDataView, Label, Clear State, 
     * and the chartStyle for the state, its visibility in the legend and data range. 
     * Parameters are used to set the given properties of the state.
     *
     * @param dataView         Reference to the current ChartDataView. May be <code>null</code>.
     * @param label            State label. May be <code>null</code>.
     * @param chartStyle       current chart style of this state. 
     * @param visibleInLegend  Is the state in the chart's legend
     * @param clearState       Is the state a clear state
     * @param dataRange        A single data range for this chart state. If null, 
     *                         a default data range is created.
     *
     * @see LegendEntry#isVisibleInLegend
     */
    public TimeLineState(ChartDataView dataView, String label, 
                         JCChartStyle chartStyle, boolean visibleInLegend, 
                         boolean clearState, JCDataRange dataRange)
    {
        this.dataView = dataView;
        this.label = label;
        // A non-clear state always gets a chart style; a clear state may keep null.
        if (chartStyle == null && !clearState) {
            chartStyle = createDefaultChartStyle();
        }
        this.chartStyle = chartStyle;
        this.visibleInLegend = visibleInLegend;
        this.clearState = clearState;

        // Without a data view no default range exists. addDataRange ignores the null, leaving the
        // list empty.
        if (dataRange == null) {
            dataRange = createDefaultDataRange();
        }
        addDataRange(dataRange);
    }

    /**
     * Get the label of this state.
     */
    public String getLabel()
    {
        return label;
    }

    /**
     * Set the label for this state.
     */
    public void setLabel(String label)
    {
        this.label = label;
        if (dataView != null) {
            // Every change in this class notifies the owning data view, when there is one, with
            // the same change code.
            dataView.setChanged(true, 34);
        }
    }

    /**
     * Returns the JCChartStyle of this state. 
     */
    public JCChartStyle getChartStyle()
    {
        return chartStyle;
    }

    /**
     * Set the JCChartStyle of this state. 
     */
    public void setChartStyle(JCChartStyle chartStyle)
    {
        // Null is replaced by a default style, even for a clear state.
        if (chartStyle == null) {
            this.chartStyle = createDefaultChartStyle();
        }
        else {
            this.chartStyle = chartStyle;
        }
        if (dataView != null) {
            dataView.setChanged(true, 34);
        }
    }

    /**
     * Set whether this state should appear in the chart legend.
     *
     * @see LegendEntry#isVisibleInLegend
     */
    public void setVisibleInLegend(boolean visibleInLegend)
    {
        this.visibleInLegend = visibleInLegend;

        if (dataView != null) {
            dataView.setChanged(true, 34);
        }
    }

    /**
     * Is this state visible in the chart's legend.
     *
     * @see LegendEntry#isVisibleInLegend
     */
    public boolean isVisibleInLegend()
    {
        // A clear state never appears in the legend, whatever its flag says.
        return (!clearState && visibleInLegend);
    }

    /**
     * Returns true if this state is a clear state.
     */
    public boolean isClearState()
    {
        return clearState;
    }

    public void setClearState(boolean clearState)
    {
        this.clearState = clearState;

        // Turning the state non-clear makes sure it has a style; turning it clear keeps the
        // existing one.
        if (!clearState && chartStyle == null) {
            chartStyle = createDefaultChartStyle();
        }

        if (dataView != null) {
            dataView.setChanged(true, 34);
        }
    }

    /**
     * Legend interface method to get the type of LegendSymbol or
     * rendering to use for this interval.
     */
    public int getDrawType()
    {
        return 4;
    }

    /**
     * Get the data ranges for this state.
     * 
     * @see TimelineChartDataModel
     * @see JCDataRange
     *
     * @return a List of JCDataRange objects used to determine 
     * when this state should be used when layout out the tracks 
     * for the time line chart.
     */
    public List<JCDataRange> getDataRanges() 
    {
        // Returns the list itself, so changes made through it skip setParent and the change
        // notification.
        return dataRanges;
    }

    /**
     * Get the data range at the specified index.
     *
     * @return a JCDataRange object used to determine 
     * when this state should be used when layout out the tracks 
     * for the time line chart.
     */
    public JCDataRange getDataRange(int index) 
    {
        // Out-of-range indexes throw IllegalArgumentException rather than an index exception.
        if (index >= 0 && index < dataRanges.size()) {
            return dataRanges.get(index);
        }
        else {
            throw new IllegalArgumentException("Invalid data range index");
        }
    }
    
    /**
     * Get the number of data ranges for this state
     *
     * @return the number of data ranges for this state.
     */
    public int getNumDataRanges() 
    {
        return dataRanges.size();
    }

    /**
     * Add a data range at the end of the list. Adding a null range will have no effect.
     *
     * @param range a JCDataRange object used to determine 
     * when this state should be used when layout out the tracks 
     * for the time line chart.
     */
    public void addDataRange(JCDataRange range)
    {
        if (range == null) {
            return;
        }
        dataRanges.add(range); 
        range.setParent(this);
        if (dataView != null) {
            dataView.setChanged(true, 34);
        }
    }
    
    /**
     * Add a data range using the assigned index. If index is < 0 or > number of ranges, 
     * an IllegalArgumentException is thrown. Adding a null range will have no effect.
     * @param index the position to insert the range
     * @param range a JCDataRange object used to determine 
     * when this state should be used when layout out the tracks 
     * for the time line chart.
     */
    public void addDataRange(int index, JCDataRange range)
    {
        if (range == null) {
            return;
        }
        
        // An index equal to the size appends the range.
        if (index >= 0 && index <= dataRanges.size()) {
            dataRanges.add(index, range);
            range.setParent(this);
            if (dataView != null) {
                dataView.setChanged(true, 34);
            }
        }
        else {
            throw new IllegalArgumentException("Invalid data range index");
        } 
    }

    /**
     * Remove the specified range JCDataRange. Removing a null range will have no effect.
     *
     * @param range a JCDataRange object
     */
    public void removeDataRange(JCDataRange range)
    {
        if (range == null) {
            return;
        }
        // The parent is cleared on the passed range even if no equal range was in the list.
        dataRanges.remove(range);
        range.setParent(null);
        if (dataView != null) {
            dataView.setChanged(true, 34);
        }
    }

    /**
     * Remove the data range at the specified index.
     *
     * @param index Index into the data ranges list.
     * @return the removed range
     */
    public JCDataRange removeDataRange(int index)
    {
        if (index >= 0 && index < dataRanges.size()) {
            JCDataRange range = dataRanges.remove(index);
            if (range != null) {
                range.setParent(null);
            }
            if (dataView != null) {
                dataView.setChanged(true, 34);
            }
            return range;
        }
        else {
            throw new IllegalArgumentException("Invalid data range index");
        }
    }

    /**
     * Remove all data ranges.
     */
    public void removeAllDataRanges()
    {
        // Parents are cleared before the list is emptied.
        for (JCDataRange range:dataRanges) {
            if (range != null) {
                range.setParent(null);
            }
        }
        dataRanges.clear();
        if (dataView != null) {
            dataView.setChanged(true, 34);
        }
    }

    /**
     * Creates and returns a default data range for this state. If the data view is null,
     * the data range cannot be created. 
     *
     * @return the default JCDataRange for this state
     */
    protected JCDataRange createDefaultDataRange()
    {
        if (dataView != null) {
            // The default range is the single value equal to the current state count. With 3
            // states in the view it is 3 to 3.
            double numStates = (double) dataView.getNumTimeLineStates();
            return new JCDataRange(numStates, numStates);
        }
        else {
            return null;
        }
    }

    /** Returns a default chart style for this state.
     */
    protected JCChartStyle createDefaultChartStyle()
    {
        if (dataView != null) {
            return JCChartStyle.makeDefault(dataView.getParent());
        }
        else {
            return JCChartStyle.makeDefault(null);
        }
    }

    /**
     * Get the parent data view that contains this state.
     */
    public ChartDataView getParent()
    {
        return dataView;
    }

    /**
     * Set the parent data view that contains this state.
     */
    public void setParent(ChartDataView dataView)
    {
        this.dataView = dataView;
    }

    /**
     * Get the data value in the data range that this TimeLineState represents.
     * The first non null data range is searched for a valid value. If all
     * ranges are null, or all data ranges return NaN, this method will 
     * return Double.NaN.
     */
    public double getDataValue()
    {
        // Ranges are tried in order. A null range or one returning NaN is passed over, and an
        // empty list gives NaN.
        for (JCDataRange range:dataRanges) {
            if (range != null) {
                double num = range.getValueInRange();
                if (!Double.isNaN(num)) {
                    return num;
                }
            }
        }
        return Double.NaN;
    }

    /**
     * Uses the same fields as equals, so equal states hash alike. 1231 and 1237 are the values
     * Boolean.hashCode uses.
     */
    public int hashCode()
    {
        int hash = 17;
        hash = 37*hash + (chartStyle == null ? 0 : chartStyle.hashCode());
        hash = 37*hash + dataRanges.hashCode();
        hash = 37*hash + (label == null ? 0 : label.hashCode());
        hash = 37*hash + (clearState ? 1231 : 1237);
        hash = 37*hash + (visibleInLegend ? 1231 : 1237);
        return hash;
    }

    /**
     * Two states are equivalent if they have the same styles, flags, data ranges 
     * and state labels.
     */
    public boolean equals(Object obj)
    {
        boolean eq = false;
        // Only objects of exactly the same class can be equal, so a subclass instance never equals
        // a base instance.
        if (obj != null && obj.getClass().equals(getClass())) {
            TimeLineState other = (TimeLineState) obj;
            if (this == other) {
                eq = true;
            }
            else if (JCChartStyle.equalChartStyles(chartStyle, 
                                                   other.getChartStyle()) && 
                     clearState == other.isClearState() && 
                     visibleInLegend == other.isVisibleInLegend() && 
                     dataRanges.equals(other.getDataRanges()) && 
                     JCUtil.equalStrings(label, other.getLabel())) {
                eq = true;
            }
        }
        return eq;
    }

    /**
     * The copy gets its own style and copies of the ranges, each range reparented to the copy.
     */
    public Object clone() throws CloneNotSupportedException
    {
        TimeLineState clone = (TimeLineState)super.clone();
        clone.label = label;
        clone.chartStyle = (chartStyle == null) ? null : (JCChartStyle)chartStyle.clone();
        clone.visibleInLegend = visibleInLegend;

        List ranges = new Vector();
        for (JCDataRange range:dataRanges) {
            JCDataRange rangeClone = (JCDataRange) range.clone();
            rangeClone.setParent(clone);
            ranges.add(rangeClone);
        }
        clone.dataRanges = ranges;

        clone.clearState = clearState;
        // A clone starts with no data view; setParent attaches it to one.
        clone.dataView = null;

        return clone;
    }

    public String toString()
    {
        return "TimeLineState: label=" + label + 
               ", chartStyle=" + chartStyle + 
               ", visibleInLegend=" + visibleInLegend + 
               ", dataView=" + dataView + 
               ", clearState=" + clearState + 
               ", dataRanges=" + dataRanges;
    }
}
