package com.klg.jclass.chart.model.impl;

import com.klg.jclass.chart.model.DataModel;
import com.klg.jclass.chart.model.DataSet;
import com.klg.jclass.util.ImageMapInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * The default implementation of DataModel.
 *
 */
public class DefaultDataModel implements DataModel, Serializable {
    
    /**
     * The data sets are kept in the order they were added, and the same data set may appear more
     * than once.
     */
    protected Vector<DataSet> dataSets;
    protected ImageMapInfo chartImageMap;
    protected ImageMapInfo chartAreaImageMap;
    protected ImageMapInfo plotAreaImageMap;
    protected ImageMapInfo headerImageMap;
    protected ImageMapInfo footerImageMap;
    protected ImageMapInfo legendImageMap;
    
    
    /**
     * Create a new DefaultDataModel. 
     */
    public DefaultDataModel() {
        super();
        // Every image map starts out null, and each getter returns null until its setter is
        // called.
        this.dataSets = new Vector<DataSet>();
        this.chartImageMap = null;
        this.chartAreaImageMap = null;
        this.plotAreaImageMap = null;
        this.headerImageMap = null;
        this.footerImageMap = null;
        this.legendImageMap = null;
    }


    /**
     * Adds a data set to the data model.
     *
     * @param ds The data set to add.
     */
    public void addDataSet(DataSet ds) {
        // There is no null or duplicate check. Adding the same data set twice makes it appear
        // twice.
        this.dataSets.add (ds);
    }


    /**
     * Adds multiple data sets to the data model.
     *
     * @param sets The data sets to add.
     */
    public void addDataSets(List<DataSet> sets) {
        // The sets are appended in list order after the existing ones. Passing a null list throws
        // NullPointerException from Vector.addAll.
        this.dataSets.addAll(sets);
    }


    /**
     * Returns the data sets associated with the data model.
     *
     * @return The data sets associated with the data model.
     */
     public List<DataSet> getDataSets() {
         // This returns the model's own Vector, not a copy. Adding to or removing from the
         // returned list changes the model directly.
         return this.dataSets;
     }

    
    /**
     * Sets the chart image map info.
     *
     * @param info The info for the image map.
     */
    public void setChartImageMap(ImageMapInfo info) {
        this.chartImageMap = info;
    }


    /**
     * Returns the chart image map info.
     *
     * @return The chart image map info.
     */
    public ImageMapInfo getChartImageMap() {
        return this.chartImageMap;
    }


    /**
     * Sets the chart area image map info.
     *
     * @param info The info for the image map.
     */
    public void setChartAreaImageMap(ImageMapInfo info) {
        this.chartAreaImageMap = info;
    }


    /**
     * Returns the chart area image map info.
     *
     * @return The chart area image map info.
     */
    public ImageMapInfo getChartAreaImageMap() {
        return this.chartAreaImageMap;
    }


    /**
     * Sets the plot area image map info.
     *
     * @param info The info for the image map.
     */
    public void setPlotAreaImageMap(ImageMapInfo info) {
        this.plotAreaImageMap = info;
    }


    /**
     * Returns the plot area image map info.
     *
     * @return The plot area image map info.
     */
    public ImageMapInfo getPlotAreaImageMap() {
        return this.plotAreaImageMap;
    }


    /**
     * Sets the header image map info.
     *
     * @param info The info for the image map.
     */
    public void setHeaderImageMap(ImageMapInfo info) {
        this.headerImageMap = info;
    }


    /**
     * Returns the header image map info.
     *
     * @return The header image map info.
     */
    public ImageMapInfo getHeaderImageMap() {
        return this.headerImageMap;
    }


    /**
     * Sets the footer image map info.
     *
     * @param info The info for the image map.
     */
    public void setFooterImageMap(ImageMapInfo info) {
        this.footerImageMap = info;
    }


    /**
     * Returns the footer image map info.
     *
     * @return The footer image map info.
     */
    public ImageMapInfo getFooterImageMap() {
        return this.footerImageMap;
    }


    /**
     * Sets the legend image map info.
     *
     * @param info The info for the image map.
     */
    public void setLegendImageMap(ImageMapInfo info) {
        this.legendImageMap = info;
    }


    /**
     * Returns the legend image map info.
     *
     * @return The legend image map info.
     */
    public ImageMapInfo getLegendImageMap() {
        return this.legendImageMap;
    }
}
