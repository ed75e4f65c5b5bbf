/*
 * Serves chart data from plain arrays held in protected fields, which subclasses fill in. Each
 * getter reads one field and passes it through a cloneCheck overload. That overload returns a
 * shallow copy when cloneArrays is set and the stored reference otherwise. Series- and index-based
 * getters return null when the index is past the end of their array. The one exception is
 * getXSeries, which falls back to its first row. The series count comes from yvalues alone.
 */
package com.klg.jclass.chart.data;

import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.DataLabelChartDataModel;
import com.klg.jclass.chart.HoleValueChartDataModel;
import com.klg.jclass.chart.ImageMapChartDataModel;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.ThresholdChartDataModel;
import com.klg.jclass.chart.TimeLineState;
import com.klg.jclass.chart.TimelineChartDataModel;
import com.klg.jclass.util.ImageMapInfo;

import java.io.Serializable;

/**
 * ChartDataModel implementation backed by arrays.
 */
public class BaseDataSource extends ChartDataSupport implements ChartDataModel,
                                                                 LabelledChartDataModel, HoleValueChartDataModel,
                                                                 ChartDataManageable, Serializable, ImageMapChartDataModel,
                                                                 ThresholdChartDataModel, DataLabelChartDataModel,
                                                                 TimelineChartDataModel {
    /**
     * One row of x values per series. A single row can serve every series, because getXSeries
     * falls back to row 0.
     */
    protected double[][] xvalues = null;
    protected double[][] yvalues = null;
    protected String[][] dataLabels = null;
    protected String name = null;
    protected String[] seriesLabels = null;
    protected String[] pointLabels = null;
    /**
     * Returned as-is by getHoleValue. Double.MAX_VALUE stays in place unless a subclass assigns
     * another value.
     */
    protected double holeValue = Double.MAX_VALUE;
    protected JCDataThreshold[][] dataThresholds = null;
    protected TimeLineState[] timelineStates = null;
    protected String[] trackLabels = null;
    protected ImageMapInfo[][] pointImageMapInfo = null;
    protected ImageMapInfo[] clusterImageMapInfo = null;
    protected ImageMapInfo[] seriesImageMapInfo = null;
    protected ImageMapInfo[] legendImageMapInfo = null;
    /**
     * Read by every cloneCheck overload. Off by default, so callers get the stored arrays
     * themselves.
     */
    protected boolean cloneArrays=false;



    /**
     * Gets the x values to plot against the given series.
     * This is data model method. <STRONG>Should not be called directly
     * by users</STRONG>. 
     * @param series series index
     */
    public double[] getXSeries(int series) {
        // A null or empty xvalues yields null for any series.
        if (xvalues==null) {
            return null;
        } else if (xvalues.length<=0) {
            return null;
        } else if (series>=xvalues.length) {
            return cloneCheck(xvalues[0]);
        } else {
            return cloneCheck(xvalues[series]);
        }

    }


    /**
     * Gets the y values to plot for a series.
     * This is data model method. <STRONG>Should not be called directly
     * by users</STRONG>. 
     * @param series series index
     */
    public double[] getYSeries(int series ) {
        // Unlike x, there is no fallback. With 2 y rows, series 2 returns null.
        if ((yvalues!=null)&&(series<yvalues.length)) {
            return cloneCheck(yvalues[series]);
        }
        return null;
    }

    /**
     * Gets number of series plotted on chart.
     * This is data model method. <STRONG>Should not be called directly
     * by users</STRONG>. 
     */
    public int getNumSeries() {
        // Only yvalues decides the count. Extra x rows never add series.
        if (yvalues==null) {
            return 0;
        } else {
            return yvalues.length;
        }

    }

    public String[] getPointLabels() {
        return cloneCheck(pointLabels);
    }

    public String[] getSeriesLabels() {
        return cloneCheck(seriesLabels);
    }

    public String getDataSourceName() {
        return name;
    }

    public double getHoleValue() {
        return holeValue;
    }

    public ImageMapInfo[] getPointImageMapInfo(int pointIndex) {
        // An index past the end gives null rather than an exception.
        if ((pointImageMapInfo!=null && pointIndex < pointImageMapInfo.length)) {
            return cloneCheck(pointImageMapInfo[pointIndex]);
        }
        return null;
    }

    public ImageMapInfo[] getClusterImageMapInfo() {
        return cloneCheck(clusterImageMapInfo);
    }

    public ImageMapInfo[] getSeriesImageMapInfo() {
        return cloneCheck(seriesImageMapInfo);
    }

    public ImageMapInfo[] getLegendImageMapInfo() {
        return cloneCheck(legendImageMapInfo);
    }

    public JCDataThreshold[] getDataThreshold(int seriesIndex) {
        if ((dataThresholds!=null) && (seriesIndex<dataThresholds.length)) {
            return cloneCheck(dataThresholds[seriesIndex]);
        }
        return null;
    }

    public JCDataThreshold[][] getDataThresholds () {
        // Without cloning, or with nothing to copy, the stored two-level array is returned
        // unchanged.
        if (!cloneArrays || dataThresholds==null || dataThresholds.length<=0)
            return dataThresholds;

        // only the inner arrays are cloned, one level deep
        JCDataThreshold[][] th = new JCDataThreshold [dataThresholds.length][];
        // For example, 3 threshold rows produce a new outer array of length 3, each row copied by
        // cloneCheck. The JCDataThreshold objects themselves stay shared.
        for (int i=0; i<dataThresholds.length; i++) {
            th[i] = cloneCheck (dataThresholds[i]);
        }
        return th;

    }

    public String[] getDataLabel(int seriesIndex) {
        if ((dataLabels!=null) && (seriesIndex<dataLabels.length)) {
            return cloneCheck(dataLabels[seriesIndex]);
        }
        return null;
    }

    public String[][] getDataLabels() {
        if (!cloneArrays || dataLabels==null || dataLabels.length<=0)
            return dataLabels;

        // Same copying as getDataThresholds. A new outer array holds a copy of each label row, and
        // a null row stays null.
        String[][] dl = new String [dataLabels.length][];
        for (int i=0; i<dataLabels.length; i++) {
            dl[i] = cloneCheck (dataLabels[i]);
        }
        return dl;
    }

    public TimeLineState[] getTimelineStates () {
        return cloneCheck(timelineStates);
    }
        
    public String[] getTrackLabels () {
        return cloneCheck(trackLabels);
    }

    /**
     * Returns itself.
     */
    public ChartDataManager getChartDataManager() {
        // The return type compiles only because ChartDataSupport, the superclass, is itself a
        // ChartDataManager.
        return this;
    }

    /**
     * Sets whether arrays returned from source should be cloned.
     * The default is false, which returns the references.
     */
    public void setCloneArrays (boolean clone) {
        // Affects only later getter calls. Arrays already handed out remain the live references.
        cloneArrays=clone;
    }

    public boolean getCloneArrays () {
        return cloneArrays;
    }

    /**
     * Array clone copies the doubles, so a caller may change the copy without touching xvalues or
     * yvalues. Null passes through.
     */
    protected double[] cloneCheck (double[] v) {
        if (cloneArrays && v!=null) {
            return (double[]) v.clone();
        } else {
            return v;
        }
    }

    /**
     * The copy is shallow, but String elements cannot be changed, so sharing them has no effect.
     */
    protected String[] cloneCheck (String[] v) {
        if (cloneArrays && v!=null) {
            return (String[]) v.clone();
        } else {
            return v;
        }
    }

    /**
     * Only the array is copied. Each ImageMapInfo element is the same object as in the stored
     * array.
     */
    protected ImageMapInfo[] cloneCheck (ImageMapInfo[] v) {
        if (cloneArrays && v!=null) {
            return (ImageMapInfo[]) v.clone();
        } else {
            return v;
        }
    }

    protected JCDataThreshold[] cloneCheck (JCDataThreshold[] v) {
        if (cloneArrays && v!=null) {
            return (JCDataThreshold[]) v.clone();
        } else {
            return v;
        }
    }

    /**
     * Shallow as well. The TimeLineState objects are shared between the copy and timelineStates.
     */
    protected TimeLineState[] cloneCheck (TimeLineState[] v) {
        if (cloneArrays && v!=null) {
            return (TimeLineState[]) v.clone();
        } else {
            return v;
        }
    }


}
