package com.klg.jclass.chart;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCName;
import com.klg.jclass.util.JCUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * A series containing a single set of points, representing a continuous series.
 * Use methods in this class to specify how the series is presented.
 */
public class ChartDataViewSeries implements Serializable, JCName, LegendEntry {

    /**
     * parent - the dataView which owns this object.
     */
    protected ChartDataView parent = null;
    /**
     * x values for this series .
     */
    private double[] xvalues = null;
    /**
     * y values for this series .
     */
    private double[] yvalues = null;
    /**
     * y values modified.
     */
    private double[] yCalcValues = null;
    /**
     * Text labels corresponding to points in this series
     */
    private String[] dataLabels = null;
    /**
     * Text label corresponding to the currently tracked point
     */
    private String trackLabel = null;
    /**
     * firstPoint - currently first point to be displayed from the series .
     * Points will be displayed starting from this point.
     * The first point of the series is point 0.
     */
    protected int firstPoint = 0;
    /**
     * lastPoint - currently last point to be displayed from the series.
     * By default this is defined to be derived from the current length of the series.
     * If set to an explicit value, the derived property is set to false
     */
    protected DerivedInt lastPoint = new DerivedInt(0, true);
    /**
     * name - optional name, primarily for user identification purposes only
     */
    protected String name = null;
    /**
     * drawingOrder - used to determine drawing order of series in multi series charts .
     * The higher the number, the closer to the front the series will be drawn.
     * Default drawingOrder is -1
     */
    protected int drawingOrder = -1;
    /**
     * visible - determines whether series will be drawn.
     */
    protected boolean visible = true;
    /**
     * visibleInLegend - determines whether series will have its own
     * legend entry in a chart legend.
     */
    protected boolean visibleInLegend = true;
    /**
     * included - determines whether series is included in stacked charts
     */
    protected boolean included = true;
    /**
     * label - string that appears in legend entry.
     */
    protected String label = null;
    /**
     * An array containing image map information for each point
     * in this series.
     */
    protected ImageMapInfo[] pointImageMapInfo;
    /**
     * Single ImageMapInfo for the entire series
     */
    protected ImageMapInfo seriesImageMapInfo;
    /**
     * A single ImageMapInfo object for this series' legend entry
     */
    protected ImageMapInfo legendImageMapInfo;
    /**
     * locale used for the localized default strings of this series.
     */
    protected Locale locale = Locale.getDefault();
    /**
     * Data thresholds list
     */
    protected List<JCDataThreshold> dataThresholds = new Vector<JCDataThreshold>();
    /**
     * Boolean indicating whether the threshold applies to the entire value or
     * just the threshold values.
     */
    protected boolean dataThresholdEntireValue = false;
    /**
     * Counter used to number the default names of series.
     */
    protected static int dataViewSeriesNum = 0;

    /**
     * Initializes the series with the given data and parent and assigns a
     * generated name. x and y values are references not copies.
     */
    void init(double[] x, double[] y, ChartDataView pd) {
        // The parent is set before anything else because the thresholds and the locale below both
        // read it.
        parent = pd;
        // Thresholds added before this series had a parent were given a null parent, so they are
        // re-pointed at the new owner here.
        if (dataThresholds.size() > 0) {
            for (JCDataThreshold threshold : dataThresholds) {
                if (threshold != null) {
                    threshold.setParent(pd);
                }
            }
        }
        // The parent's locale is taken before the name is built, so the generated default name
        // below is localized to match the parent.
        setLocale(parent.getLocale());
        xvalues = x;
        yvalues = y;
        // Without y values there is nothing to plot. Integer.MAX_VALUE marks both bounds as unset,
        // and getFirstPoint resets the first point to 0 once data is present.
        if (y == null) {
            firstPoint = Integer.MAX_VALUE;
            lastPoint.value = Integer.MAX_VALUE;
            lastPoint.isDefault = true;
        } else {
            firstPoint = 0;
            // maxIndex is the last index both arrays share. With x of length 5 and y of length 3
            // it is 2.
            lastPoint.value = maxIndex();
            lastPoint.isDefault = true;
        }
        // The counter is static, so numbering is shared by every series in the process. The
        // increment comes before the concatenation, so the first name ends in 1.
        name = JCChartBundle.string("com.klg.jclass.chart.Key27", locale) + ++dataViewSeriesNum;
    }

    /**
     * Creates an empty series without a parent.
     */
    public ChartDataViewSeries() {
        parent = null;
        xvalues = null;
        yvalues = null;
    }

    /**
     * This constructor sets up the bounds the same way init does, but it leaves the thresholds,
     * the name and the counter alone. It also reads the parent's locale, so pd must not be null.
     */
    ChartDataViewSeries(double x[], double y[], ChartDataView pd) {
        parent = pd;
        setLocale(parent.getLocale());
        xvalues = x;
        yvalues = y;
        if (y == null) {
            firstPoint = Integer.MAX_VALUE;
            lastPoint.value = Integer.MAX_VALUE;
            lastPoint.isDefault = true;
        } else {
            firstPoint = 0;
            lastPoint.value = maxIndex();
            lastPoint.isDefault = true;
        }
    }

    /**
     * setLocale.
     * Sets the locale, falling back to the default locale for null.
     */
    protected void setLocale(Locale loc) {
        // A null locale is stored as the default locale, so the locale field never holds null.
        if (loc == null) {
            loc = Locale.getDefault();
        }
        locale = loc;
    }

    /**
     * getLocale.
     */
    protected Locale getLocale() {
        return locale;
    }

    /**
     * Edits a y data point. Note that this only edits the data in memory.
     *
     * @param index The index of the point to edit.
     * @param y The new value of the y data point.
     *
     * @see ChartDataViewEvent
     * @see
     * ChartDataViewEventListener#editPoint(ChartDataViewEvent e)
     */
    public void editPoint(int index, double y) {
        // The parent can turn the edit down; the array is only written when it returns true. The
        // edit goes straight into the caller's y array, because that array is held by reference.
        if (parent.editPoint(this, index, y)) {
            yvalues[index] = y;
            // Cached area-chart values depend on y, so they are dropped and rebuilt the next time
            // they are needed.
            yCalcValues = null;
            parent.setChanged(true, 2);
        }
    }

    /**
     * Returns the index of the first point in the series which is
     * currently to be displayed (plotted).
     */
    public int getFirstPoint() {
        // Integer.MAX_VALUE is the "no data yet" mark set when the series was built without y.
        // Once both x and y exist, the first point falls back to 0 and stays there.
        if ((firstPoint == Integer.MAX_VALUE) && (getX() != null) && (getY() != null)) {
            firstPoint = 0;
        }
        return firstPoint;
    }

    /**
     * Sets the index of the first point in the series which is
     * currently to be displayed (plotted).<br>
     * Any points in the series prior to this point will
     * not be displayed.
     */
    public void setFirstPoint(int point) {
        // The accepted range is 0..maxIndex(). On an empty series maxIndex() is 0, so 0 is still
        // accepted.
        if (point < 0 || point > maxIndex()) {
            throw new IllegalArgumentException("FirstPoint value does not address a point in the data series");
        }
        // Setting the same value does not mark the parent as changed, so no redraw is triggered.
        if (firstPoint == point) {
            return;
        }
        firstPoint = point;
        if (parent != null) {
            parent.setChanged(true, 130);
        }
    }

    /**
     * Gets the last point in the series to be displayed (plotted).
     */
    public int getLastPoint() {
        // -1 means there is no data to plot. The stored value is left as it is.
        if ((getX() == null) || (getY() == null)) {
            return -1;
        }
        // The value is clamped to the current length before it is returned, because the arrays may
        // have been replaced or shortened since it was set.
        checkLastPoint();
        return lastPoint.value;
    }

    /**
     * return true if the last point to be displayed (plotted) is determined from the series length
     */
    public boolean getLastPointIsDefault() {
        return lastPoint.isDefault;
    }

    /**
     * Sets the last point in the series to be displayed (plotted).<br>
     * Points in series up to and including this point will be displayed.
     * Any Points in series past this will not be.
     *
     */
    public void setLastPoint(int point) {
        // The same range rule applies as for setFirstPoint. Nothing here checks that the last
        // point is at or after the first point.
        if (point < 0 || point > maxIndex()) {
            throw new IllegalArgumentException("LastPoint value does not address a point in the data series");
        }
        if (lastPoint.value == point) {
            return;
        }
        lastPoint.value = point;
        // An explicit value stops the last point from following the series length until
        // setLastPointIsDefault(true) is called.
        lastPoint.isDefault = false;
        if (parent != null) {
            parent.setChanged(true, 130);
        }
    }

    /**
     * Sets whether the last point to be displayed (plotted) should be determined from the series length
     */
    public void setLastPointIsDefault(boolean islastpointisdefault) {
        // the value is not compared with the current one
        lastPoint.isDefault = islastpointisdefault;
        if (parent != null) {
            parent.setChanged(true, 130);
        }
    }

    /**
     * private helper function to check validity of lastPoint
     */
    private void checkLastPoint() {
        // A value past the end is always pulled back to the end. A default value is always moved
        // to the end, so it follows the data as it grows. Example: with a default last point and
        // 10 points it becomes 9; if y then shrinks to 4 points it becomes 3.
        int maxIndex = maxIndex();
        if (lastPoint.value > maxIndex) {
            lastPoint.value = maxIndex;
        } else if (lastPoint.isDefault) {
            lastPoint.value = maxIndex;
        }
    }

    /**
     * Gets the series name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the series name.
     */
    public void setName(String str) {
        name = str;
    }

    /**
     * Gets the dataview currently containing this series.
     */
    public ChartDataView getParent() {
        return parent;
    }

    /**
     * Gets the style being used to plot this series.
     */
    public JCChartStyle getStyle() {
        if (parent == null) {
            return null;
        }
        // The style is stored in the parent by series position, so a series that is not in its
        // parent's list (index < 0) has no style.
        int index = parent.getSeriesIndex(this);
        if (index < 0) {
            return null;
        }
        return parent.getChartStyle(index);
    }

    /**
     * Sets the style to be used for plotting this series.
     */
    public void setStyle(JCChartStyle style) {
        if (parent == null) {
            return;
        }
        // Unlike getStyle, the index is passed on without checking for a negative value.
        int index = parent.getSeriesIndex(this);
        parent.setChartStyle(index, style);
    }

    /**
     * Gets the hole style being used to plot this series.
     */
    public JCChartStyle getHoleStyle() {
        if (parent == null) {
            return null;
        }
        int index = parent.getSeriesIndex(this);
        if (index < 0) {
            return null;
        }
        return parent.getHoleStyle(index);
    }

    /**
     * Sets the hole style to be used for plotting this series.
     */
    public void setHoleStyle(JCChartStyle style) {
        if (parent == null) {
            return;
        }
        int index = parent.getSeriesIndex(this);
        parent.setHoleStyle(index, style);
    }

    /**
     * Gets the drawing order. Higher number => closer to front
     *
     */
    public int getDrawingOrder() {
        return drawingOrder;
    }

    /**
     * Sets the drawing order. Higher number => closer to front
     * Default drawingOrder is -1
     * @param d drawing order
     */
    public void setDrawingOrder(int d) {
        if (drawingOrder == d) {
            return;
        }
        drawingOrder = d;
        if (parent != null) {
            parent.setChanged(true, 17);
        }
    }

    /**
     * Gets the boolean state of whether this series is to be plotted.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the boolean state of whether this series is to be plotted.
     *
     * @param b Optional. Default = true.
     */
    public void setVisible(boolean b) {
        if (b == visible) {
            return;
        }
        visible = b;
        if (parent != null) {
            parent.setChanged(true, 162);
        }
    }

    /**
     * Gets the boolean state of whether this series appears in a legend.
     */
    public boolean isVisibleInLegend() {
        return visibleInLegend;
    }

    /**
     * Sets the boolean state of whether this series appears in a legend.
     *
     * @param b Optional. Default = true.
     */
    public void setVisibleInLegend(boolean b) {
        if (b == visibleInLegend) {
            return;
        }
        visibleInLegend = b;
        if (parent != null) {
            parent.setChanged(true, 32);
        }
    }

    /**
     * Depending upon the chart type of the parent dataView, determines
     * how the series should be drawn.
     *
     * @return 0 without a parent, 1 for the chart types listed below, otherwise 4
     */
    public int getDrawType() {
        if (parent == null) {
            return 0;
        }
        // The numbers are the parent's chart type codes. Types 9 and 10 count as points, 8, 12 and
        // 4 as lines, and 11 as bar. All of these give draw type 1; every other type gives 4.
        int type = parent.getChartType();
        boolean hasPoints = false;
        if (type == 9 || type == 10) {
            hasPoints = true;
        }
        boolean hasLines = false;
        if (type == 8 || type == 12 || type == 4) {
            hasLines = true;
        }
        boolean bar = false;
        if (type == 11) {
            bar = true;
        }

        int drawType;

        if (hasPoints || hasLines || bar) {
            drawType = 1;
        } else {
            drawType = 4;
        }

        return drawType;
    }

    /**
     * Gets the boolean state of whether this series is included in stack charts.
     */
    public boolean isIncluded() {
        return included;
    }

    /**
     * Sets the boolean state of whether this series is included in stack charts...
     *
     * @param b Optional. Default = true.
     */
    public void setIncluded(boolean b) {
        if (b == included) {
            return;
        }
        included = b;
        if (parent != null) {
            parent.setChanged(true, 130);
        }
    }

    /**
     * Sets the text to be displayed next to legend symbol and label.
     *
     * @see JCLegend
     */
    public void setLabel(String text) {
        // Two nulls count as equal, so no change is reported. A null label replacing a non-null
        // one is reported as a change.
        if (label == null) {
            if (text == null) {
                return;
            }
        } else if (label.equals(text)) {
            return;
        }
        label = text;
        if (parent != null) {
            parent.setChanged(true, 32);
        }
    }

     /**
     * Gets the text to be displayed next to legend symbol and label.
     * @return text of label
     * @see JCLegend
     */
     public String getLabel(){
     	// When no label is set, a localized default built from drawingOrder + 1 is created and
     	// stored. Because it is stored, later changes to drawingOrder do not change it. With the
     	// default order of -1 the number is 0.
     	if(label == null) {
		label = JCChartBundle.string("com.klg.jclass.chart.Key127", locale) + (drawingOrder + 1);	//take drawing order into consideration
     	}
        return label;
    }

    /**
     * Gets reference to the List of data thresholds for the series.
     */
    public List<JCDataThreshold> getDataThresholds() {
        // This returns the live list. Adding to it directly skips setParent, setSeries and the
        // change notice that addDataThreshold performs.
        return dataThresholds;
    }

    /**
     * Gets reference to the data threshold at the specified index
     */
    public JCDataThreshold getDataThreshold(int index) {
        if(index < 0 || index >= dataThresholds.size()) {
            throw new IllegalArgumentException("Invalid data threshold index");
        }
        return dataThresholds.get(index);
    }

    /**
     * Gets the number of data thresholds for the series.
     */
    public int getNumDataThresholds() {
        return dataThresholds.size();
    }

    /**
     * Adds the specified threshold to the series.
     */
    public void addDataThreshold(JCDataThreshold threshold) {
        // A null threshold is ignored and not stored, although the list itself would accept null.
        if(threshold == null) {
            return;
        }

        // The threshold is pointed back at this series and its parent before it is stored, so it
        // is never in the list unlinked.
        threshold.setParent(parent);
        threshold.setSeries(this);
        dataThresholds.add(threshold);

        if (parent != null) {
            parent.setChanged(true, 162);
        }
    }

    /**
     * Adds the specified threshold to the series at the specified
     * index. If necessary this shifts the current array down.
     */
    public void addDataThreshold(int index, JCDataThreshold threshold) {
        if(threshold == null) {
            return;
        }
        // Here the index may equal size(), which appends; the lookup and removal methods reject
        // size().
        if(index < 0 || index > dataThresholds.size()) {
            throw new IllegalArgumentException("Invalid data threshold index");
        }

        threshold.setParent(parent);
        threshold.setSeries(this);
        dataThresholds.add(index, threshold);

        if (parent != null) {
            parent.setChanged(true, 162);
        }
    }

    /**
     * Removes the specified data threshold
     */
    public void removeDataThreshold(JCDataThreshold threshold) {
        if(threshold == null) {
            return;
        }
        // The threshold is unlinked even if it was not in this series' list, so passing a
        // threshold owned by another series clears its links.
        dataThresholds.remove(threshold);

        threshold.setParent(null);
        threshold.setSeries(null);

        if (parent != null) {
            parent.setChanged(true, 162);
        }
    }

    /**
     * Removes the data threshold at the specified index
     * @return The removed data threshold, or NULL.
     */
    public JCDataThreshold removeDataThreshold(int index) {
        JCDataThreshold removed;

        if(index < 0 || index >= dataThresholds.size()) {
            throw new IllegalArgumentException("Invalid data threshold index");
        }

        removed = dataThresholds.remove(index);

        if(removed != null) {
            removed.setParent(null);
            removed.setSeries(null);
        }

        if (parent != null) {
            parent.setChanged(true, 162);
        }
        return removed;
    }

    /**
     * Removes all data thresholds from the series.
     */
    public void removeAllDataThresholds() {
        // Every threshold is unlinked before the list is cleared, so none of them keeps pointing
        // at this series.
        for (JCDataThreshold threshold : dataThresholds) {
            if (threshold != null) {
                threshold.setParent(null);
                threshold.setSeries(null);
            }
        }
        dataThresholds.clear();

        if (parent != null) {
            parent.setChanged(true, 162);
        }
    }

    /**
     * Determines if the data value is compared to the data thresholds
     * for the series. Default value = false.
     */
    public boolean isDataThresholdEntireValue() {
        return dataThresholdEntireValue;
    }

    /**
     * Sets whether the entire value is used (true) or just the threshold
     * value (false). Default value = false.
     */
    public void setDataThresholdEntireValue(boolean entire) {
        // No check for an unchanged value is made, so the parent is always marked as changed.
        dataThresholdEntireValue = entire;

        if (parent != null) {
            parent.setChanged(true, 130);
        }
    }

    /**
     * Gets the array of image map info objects
     * associated with the points in this series.
     */
    public ImageMapInfo[] getPointImageMapInfo() {
        return pointImageMapInfo;
    }

    /**
     * Sets the array of image map info objects
     * associated with the points in this series.
     */
    public void setPointImageMapInfo(ImageMapInfo[] imageMapInfo) {
        pointImageMapInfo = imageMapInfo;
    }

    /**
     * Get an ImageMapInfo object for the series, or null.
     *
     */
    public ImageMapInfo getSeriesImageMapInfo() {
        return seriesImageMapInfo;
    }

    /**
     * Sets an ImageMapInfo object for this series.
     */
    public void setSeriesImageMapInfo(ImageMapInfo imageMapInfo) {
        seriesImageMapInfo = imageMapInfo;
    }

    /**
     * Get an ImageMapInfo object for this series's legend entry.
     *
     */
    public ImageMapInfo getLegendImageMapInfo() {
        return legendImageMapInfo;
    }

    /**
     * Sets an ImageMapInfo object for this series's legend entry.
     */
    public void setLegendImageMapInfo(ImageMapInfo imageMapInfo) {
        this.legendImageMapInfo = imageMapInfo;
    }

    /**
     * returns the name of the series or a localized default text
     * if the series has no name.
     */
    @Override
    public String toString() {
        String result = getName();
        if (result == null) {
            result = JCChartBundle.string("com.klg.jclass.chart.Key143", locale);
        }
        return result;
    }

    /**
     * returns the number of x values, taken from the parent if the series has none.
     */
    public int maxXIndex() {
        // The parent's x array is the shared fallback. When this series has its own x values,
        // their length wins and the parent's length is ignored.
        int total = 0;
        if (parent != null) {
            double[] px = parent.getX();
            if (px != null) {
                total = px.length;
            }
        }
        return xvalues == null ? total : xvalues.length;
    }

    /**
     * returns the number of y values.
     */
    public int maxYIndex() {
        return yvalues == null ? 0 : yvalues.length;
    }

    /**
     * returns the current highest index in the arrays .
     * This is the length of the shorter array minus one, but never less than 0.
     */
    public int maxIndex() {
        // Example: 5 x values and 3 y values give min(5,3)-1 = 2. With no values min is 0, which
        // would give -1, so the result is clamped to 0. An empty series and a one-point series
        // therefore both report 0.
        return Math.max(0, (Math.min(maxXIndex(), maxYIndex()) - 1));
    }

    /**
     * getXMinMax.
     */
    protected void getXMinMax(MinMax mm) {
        if ((mm == null) || (parent == null)) {
            return;
        }

        JCAxis xAxis = parent.getXAxis();
        // Polar and radar x axes are never treated as logarithmic for the range, even when the
        // axis says it is.
        boolean isLogscale = xAxis != null && xAxis.isLogarithmic()
                && !xAxis.isPolar() && !xAxis.isRadar();
        double value;
        // Use our own values (xvalues) if we have them otherwise check the parent to see if it has them.
        double[] xValues = (xvalues == null) ? parent.getX() : xvalues;
        double hV = parent.getHoleValue();
        if (xValues != null) {
            for (int index = 0; index < xValues.length; index++) {
                value = xValues[index];
                // Values the axis skips, such as holes, are left out of the range. With no axis
                // every x value counts.
                if (xAxis == null || !xAxis.skipValue(value, hV)) {
                    mm.setMinMax(value, hV, isLogscale);
                }
            }
        }
    }

    /**
     * calcStep.
     * This function looks for the minimum step between x data points
     * and stores it in the parent dataview
     */
    protected void calcStep(ChartDataView pd) {
        if (pd == null) {
            return;
        }
        // Use our own values (xvalues) if we have them otherwise check the parent to see if it has them.
        double[] xValues = (xvalues == null) ? pd.getX() : xvalues;
        if ((xValues == null) || (xValues.length == 0)) {
	    return;
	}
        JCAxis xAxis = pd.getXAxis();
        double holeValue = pd.getHoleValue();
        boolean skippable = xAxis != null;
        double step;
        double newStep;
        double lastValue;
        // lastValue is the previous value that was kept. A skipped value at lastValue is replaced
        // by the next one, so each step measures the gap between neighbouring values that are not
        // skipped.
        lastValue = xValues[0];
        for (int index = 1; index < xValues.length; index++) {
            newStep = xValues[index];
            if (skippable) {
                if (xAxis.skipValue(lastValue, holeValue)) {
                    lastValue = newStep;
                    continue;
                }
                if (xAxis.skipValue(newStep, holeValue)) {
                    continue;
                }
            }
            // The absolute difference is used, so x data in descending order gives the same step
            // as ascending data.
            step = newStep - lastValue;
            if (step < 0)  {
                step = -step;
            }
            // pd.step only ever decreases here, so it keeps the smallest non-zero gap across every
            // call on that view. Zero gaps from repeated x values are ignored. Example: x = {0, 2,
            // 3, 3} gives gaps 2, 1 and 0, so the step becomes 1.
            if ((step < pd.step) && (step != 0.0)) {
                pd.step = step;
            }
            lastValue = newStep;
        }
        // If no non-zero gap was found (for example a single point, or all values equal),
        // Double.MAX_VALUE is replaced with 1.0 so later scaling still has a usable unit.
        if (pd.step == Double.MAX_VALUE) {
            pd.step = 1.0;
        }

    }

    /**
     * getYMinMax.
     * For area charts the calculated y values are used, otherwise the
     * y values of the series.
     */
    protected void getYMinMax(MinMax mm) {
        if ((mm == null) || (parent == null)) {
            return;
        }

        JCAxis xAxis = parent.getXAxis();
        JCAxis yAxis = parent.getYAxis();

        double hV = parent.getHoleValue();
        double[] xValues = (xvalues == null) ? parent.getX() : xvalues;
        if (xValues == null) {
            return;
        }

        boolean logscaleY = yAxis != null && yAxis.isLogarithmic();

        // For chart type 8 with both axes present, the range comes from the area format's
        // calculated y values instead of the raw ones. The result is cached in yCalcValues for
        // getCalculatedY.
        if (parent.getChartType() == 8
                && xAxis != null && yAxis != null) {
            JCAreaChartFormat area = (JCAreaChartFormat) parent.getChartFormat(8);
            yCalcValues = area.getCalculatedYValues(this, xAxis, yAxis, hV);
            if (yCalcValues == null) {
                return;
            }
            // Only indexes present in both arrays are scanned, so a longer y or x array does not
            // go out of bounds.
            int lastPoint = Math.min(yCalcValues.length, xValues.length);
            for (int i = 0; i < lastPoint; i++) {
                if (!xAxis.skipValue(xValues[i], hV)) {
                    mm.setMinMax(yCalcValues[i], hV, logscaleY);
                }
            }
        } else if (yvalues != null) {
            int lastPoint = Math.min(yvalues.length, xValues.length);
            for (int i = 0; i < lastPoint; i++) {
                // Points are included or skipped by their x value, not their y value.
                if (xAxis == null || !xAxis.skipValue(xValues[i], hV)) {
                    mm.setMinMax(yvalues[i], hV, logscaleY);
                }
            }
        }
    }

    /**
     * getXValueAtIndex.
     * Returns MAX_VALUE if parent is not found
     */
    public double getX(int index) {
        if (parent == null) {
            return Double.MAX_VALUE;
        }
        double hV = parent.getHoleValue();
        // An index outside the x array returns the hole value rather than throwing, so callers see
        // it as a hole.
        double x[] = xvalues == null ? parent.getX() : xvalues;
        // an invalid index yields the hole value
        return ((x == null || index < 0 || index >= x.length) ? hV : x[index]);
    }

    /**
     * getYValueAtIndex.
     * Returns MAX_VALUE if parent is not found
     */
    public double getY(int index) {
        if (parent == null) {
            return Double.MAX_VALUE;
        }
        double holeValue = parent.getHoleValue();
        return ((yvalues == null || index < 0 || index >= yvalues.length) ? holeValue : yvalues[index]);
    }

    /**
     * getCalculatedYValueAtIndex.
     * Returns MAX_VALUE if parent is not found
     *
     */
    public double getCalculatedY(int index) {
        if (parent == null) {
            return Double.MAX_VALUE;
        }
        int chartType = parent.getChartType();
        JCAxis yAxis = parent.getYAxis();
        boolean logscale = yAxis != null && yAxis.isLogarithmic();
        // A calculated value is only used for chart types 8 and 12, and only at a hole. Everywhere
        // else the raw y value is returned.
        if ((chartType == 8 || chartType == 12) && isYHole(index, logscale)) {
            // For a hole with a filled hole style, return the calculated y value;
            // otherwise the plain y value.
            JCChartStyle holeStyle = getHoleStyle();
            if (holeStyle == null || holeStyle.getFillStyle() == null) {
                return getY(index);
            }
            double holeValue = parent.getHoleValue();

            // The cached values are filled here on demand. editPoint and setY clear the cache so
            // it is rebuilt from the current data.
            if (yCalcValues == null) {
                JCAreaChartFormat area = (JCAreaChartFormat) parent.getChartFormat();
                yCalcValues = area.getCalculatedYValues(this, parent.getXAxis(), yAxis, holeValue);
            }
            double retval = holeValue;
            // An index outside the calculated values gives the hole value, matching getX and getY.
            if (index >= 0 && index < yCalcValues.length) {
                retval = yCalcValues[index];
            }
            return retval;
        } else {
            return getY(index);
        }
    }

    /**
     * getX. Returns the series' x values, or the parent's if the series has none.
     */
    protected double[] getX() {
        // This is the same fallback order as maxXIndex. It returns null only when neither this
        // series nor a parent has x values.
        return xvalues == null ? (parent == null ? null : parent.getX()) : xvalues;
    }

    /**
     * getY.
     */
    protected double[] getY() {
        return yvalues;
    }

    /**
     * Gets the array of x values.
     * This will be a deep copy, not a reference.
     *
     */
    public double[] getXArrayCopy() {
        if (xvalues == null) {
            return null;
        }
        double[] ret = new double[xvalues.length];
        System.arraycopy(xvalues, 0, ret, 0, xvalues.length);
        return ret;
    }

    /**
     * Gets the array of y values.
     * This will be a deep copy, not a reference.
     *
     */
    public double[] getYArrayCopy() {
        if (yvalues == null) {
            return null;
        }
        double[] ret = new double[yvalues.length];
        System.arraycopy(yvalues, 0, ret, 0, yvalues.length);
        return ret;
    }

    /**
     * Sets the array of x values.
     * This will be a reference, not a deep copy.
     *
     */
    protected void setX(double[] xval) {
        xvalues = xval;
        // Replacing x can shorten the shared length, so the last point is clamped again at once.
        checkLastPoint();
    }

    /**
     * Sets the array of y values.
     * This will be a reference, not a deep copy.
     * Calculated y values will be dropped
     *
     */
    protected void setY(double[] yval) {
        yvalues = yval;
        // The cached area values were built from the old y values and are dropped.
        yCalcValues = null;
        checkLastPoint();
    }

    /**
     * getXIndexAtValue.
     * Given an x value, returns an index into the x array of
     * the series which is closest to that value.
     *
     * @param xval xval is the value for which to find closest index.
     */
    public int getX(double xval) {
        return getPoint(xval, getX());
    }

    /**
     * getYIndexAtValue.
     * Given a y value, returns an index into the y array of the series
     * which is closest to that value.
     *
     * @param yval yval is the value for which to find closest index.
     */
    public int getY(double yval) {
        return getPoint(yval, yvalues);
    }

    /**
     * getPoint. helper function for both getX and getY
     */
    protected int getPoint(double value, double values[]) {
        // Null values give index 0, the same answer as an empty array.
        if (values == null) {
            return 0;
        }
        double distance = Double.MAX_VALUE;
        int index = 0;
        double diff;
        for (int dex = 0; dex < values.length; dex++) {
            diff = Math.abs(values[dex] - value);
            // The comparison is strict, so when two points are equally close the earlier index is
            // returned. Example: values {1, 3} with value 2 give 0.
            if (diff < distance) {
                distance = diff;
                index = dex;
            }
        }
        return index;
    }

    /**
     * hasYHoles. returns true if the series has any holes in it,
     * i.e. any y-value equals the hole value or is not positive on a logarithmic scale.
     */
    protected boolean hasYHoles(double holeValue, boolean logscale) {
        if (yvalues == null) {
            return false;
        }
        for (int i = 0; i < yvalues.length; i++) {
            // On a logarithmic scale, zero and negative values cannot be drawn, so they count as
            // holes too.
            if (yvalues[i] == holeValue || (logscale && yvalues[i] <= 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if yvalues[index] is a hole or is invalid on a logarithmic scale.
     */
    protected boolean isYHole(int index, boolean logscale) {
        if (yvalues == null || index < 0 || index >= yvalues.length) {
            return false;
        }
        // Without a parent, Double.MAX_VALUE is used as the hole value, the same mark that
        // getNormalizedYValues writes.
        double holeValue = parent == null ? Double.MAX_VALUE : parent.getHoleValue();
        double value = yvalues[index];
        return value == holeValue || (logscale && value <= 0);
    }

    /**
     * getNormalizedYValues. returns the y-values with any hole values
     * normalized to Double.MAX_VALUE.
     */
    protected double[] getNormalizedYValues(boolean logscale, boolean copy) {
        double holeValue = parent == null ? Double.MAX_VALUE : parent.getHoleValue();
        // When there are no holes the raw array is returned unless a copy is asked for. With holes
        // a new array is always returned, whatever copy says.
        if (!hasYHoles(holeValue, logscale)) {
            if (copy) {
                return getYArrayCopy();
            } else {
                return yvalues;
            }
        }
        double[] normalized = new double[yvalues.length];
        // Double.MAX_VALUE marks a hole
        for (int i = 0; i < normalized.length; i++) {
            if (yvalues[i] == holeValue || (logscale && yvalues[i] <= 0)) {
                normalized[i] = Double.MAX_VALUE;
            } else {
                normalized[i] = yvalues[i];
            }
        }
        return normalized;
    }

    /**
     * Returns any text labels associated with points in the series.
     */
    public String[] getDataLabels() {
        return dataLabels;
    }

    /**
     * Returns the text label associated with a point in the series
     * at a specific index, or null if there is none.
     *
     * @param index The index of the point for which the label is needed.
     */
    public String getDataLabel(int index) {
        String retval = null;
        if (dataLabels != null && index >= 0 && index < dataLabels.length) {
            retval = dataLabels[index];
        }
        return retval;
    }

    /**
     * This sets the array of text labels associated with points in the series
     * and flags the dataView as changed.
     *
     * @param labels the array of text labels to be associated with the points
     */
    public void setDataLabels(String[] labels) {
        dataLabels = labels;
        if (parent != null) {
            parent.setChanged(true, 130);
        }
    }

    /**
     * getTrackLabel returns the text associated with
     * the currently tracked point in this series.
     *
     */
    public String getTrackLabel() {
        return trackLabel;
    }

    /**
     * sets the text associated with the currently tracked point in this series.
     */
    public void setTrackLabel(String label) {
        trackLabel = label;
        if (parent != null) {
            parent.setChanged(true, 130);
        }
    }

    protected int booleanHashCode(boolean b) {
        // These are the same constants Boolean.hashCode uses.
        return b ? 1231 : 1237;
    }

    @Override
    public int hashCode() {
        // drawingOrder, firstPoint and lastPoint are left out of the hash. equals still compares
        // them, and equal objects still hash alike.
        final int PRIME = 37;

        int result = 17;
        result = PRIME * result + booleanHashCode(visible);
        result = PRIME * result + booleanHashCode(visibleInLegend);
        result = PRIME * result + booleanHashCode(included);
        result = PRIME * result + booleanHashCode(dataThresholdEntireValue);
        result = PRIME * result + (name == null ? 0 : name.hashCode());
        result = PRIME * result + (label == null ? 0 : label.hashCode());
        result = PRIME * result + (trackLabel == null ? 0 : trackLabel.hashCode());
        // The effective x values are hashed, which may be the parent's. This keeps the hash in
        // step with equals, which also compares getX().
        result = PRIME * result + Arrays.hashCode(getX());
        result = PRIME * result + Arrays.hashCode(getY());
        result = PRIME * result + Arrays.hashCode(yCalcValues);
        result = PRIME * result + Arrays.hashCode(dataLabels);
        result = PRIME * result + Arrays.hashCode(pointImageMapInfo);
        result = PRIME * result + (seriesImageMapInfo == null ? 0 : seriesImageMapInfo.hashCode());
        result = PRIME * result + (legendImageMapInfo == null ? 0 : legendImageMapInfo.hashCode());

        result = PRIME * result + dataThresholds.hashCode();

        return result;
    }

    /**
	 * Determine whether two series store the same values. The parent must
	 * be the same object.
	 * 
	 * @param obj the object to compare with
	 * @return boolean If the object passed in contains the same values
	 *         stored in this object.
	 */
    @Override
    public boolean equals(Object obj) {
        boolean retval = false;
        // The classes must match exactly, so a subclass instance is never equal to a base-class
        // instance.
        if ((obj != null) && obj.getClass().equals(this.getClass())) {
            ChartDataViewSeries test = (ChartDataViewSeries) obj;
            retval = true;

            if(this != test) {
                // First do all of the primitive types
                retval = visible == test.isVisible() && visibleInLegend == test.isVisibleInLegend()
                && included == test.isIncluded() &&
                dataThresholdEntireValue == test.isDataThresholdEntireValue() &&
                drawingOrder == test.getDrawingOrder() &&
                getFirstPoint() == test.getFirstPoint() && getLastPoint() == test.getLastPoint() &&
                lastPoint.isDefault == test.getLastPointIsDefault();

                // Obvious reference compares
                if(retval) {
                    // The parent is compared by identity. Series in different views are never
                    // equal, even with the same data.
                    retval = parent == test.getParent();
                }

                // String Compares
                if(retval) {
                    retval = JCUtil.equalStrings(name, test.getName()) &&
                             JCUtil.equalStrings(label, test.label) &&
                             JCUtil.equalStrings(trackLabel, test.getTrackLabel());
                }

                // Compare vals
                if(retval) {
                    retval = Arrays.equals(getX(), test.getX()) && Arrays.equals(getY(), test.getY()) &&
                             Arrays.equals(yCalcValues, test.yCalcValues);
                }

                if(retval) {
                    retval = Arrays.equals(dataLabels, test.getDataLabels()) &&
                             Arrays.equals(pointImageMapInfo, test.getPointImageMapInfo()) &&
                             ImageMapInfo.equalImageMapInfo(seriesImageMapInfo, test.getSeriesImageMapInfo()) &&
                             ImageMapInfo.equalImageMapInfo(legendImageMapInfo, test.getLegendImageMapInfo());
                }

                // Users equals method here
                if(retval) {
                    // This relies on each JCDataThreshold's own equals and compares the lists in
                    // order.
                    retval = dataThresholds.equals(test.getDataThresholds());
                }
            }
        }
        return retval;
    }

}
