/*
 * Adds in-place editing of single Y values to the default data source. Every constructor only
 * forwards its arguments to the matching JCDefaultDataSource constructor, so X values are still
 * generated from the Y rows when none are given. setDataItem then writes straight into the yvalues
 * arrays that source holds.
 */
package com.klg.jclass.chart.data;

import com.klg.jclass.chart.EditableChartDataModel;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.chart.TimeLineState;
import com.klg.jclass.util.ImageMapInfo;

import java.util.Locale;

/**
 * Extension of {@link JCDefaultDataSource}.  Currently, only
 * provides support for modifying individual points.
 *
 */
public class JCEditableDataSource extends JCDefaultDataSource implements EditableChartDataModel
{
    /**
     * Takes the Locale.getDefault() path of the parent, which fills the source with a copy of the
     * built-in sample rows and generated series and point labels.
     */
    public JCEditableDataSource()
    {
        super();
    }
    
    /**
     * Same sample data, with the name and labels read from the resource bundle for the given
     * locale.
     */
    public JCEditableDataSource( Locale locale )
    {
        super( locale );
    }

    public JCEditableDataSource( double[][] xvalues, double[][] yvalues,
        String[] pointLabels, String[]  seriesLabels, String name )
    {
        super( xvalues, yvalues, pointLabels, seriesLabels, name );
    }
    
    public JCEditableDataSource( double[][] xvalues, double[][] yvalues,
        String[] pointLabels, String[] seriesLabels, String[][] dataLabels,
        String name )
    {
        super( xvalues, yvalues, pointLabels, seriesLabels, dataLabels, name );
    }
    
    /**
     * Point labels stay null in this form; timeline states and track labels are passed through as
     * given.
     */
    public JCEditableDataSource( double[][] xvalues, double[][] yvalues,
        String[] seriesLabels, String[][] dataLabels,
        TimeLineState[] timelineStates, String[] trackLabels, String name )
    {
        super( xvalues, yvalues, seriesLabels, dataLabels,
            timelineStates, trackLabels, name );
    }

    public JCEditableDataSource(
        double[][] xvalues, double[][] yvalues, String[] pointLabels,
        String[] seriesLabels, String name, JCDataThreshold[][] dataThresholds )
    {
        super( xvalues, yvalues, pointLabels, seriesLabels, name,
            dataThresholds);
    }

    public JCEditableDataSource( double[][] xvalues, double[][] yvalues,
        String[] pointLabels, String[]  seriesLabels,
        String name, ImageMapInfo[][] pointImageMapInfo,
        ImageMapInfo[] clusterImageMapInfo, ImageMapInfo[] seriesImageMapInfo,
        ImageMapInfo[] legendImageMapInfo )
    {
        super( xvalues, yvalues, pointLabels, seriesLabels, name,
            pointImageMapInfo, clusterImageMapInfo, seriesImageMapInfo,
            legendImageMapInfo );
    }

    public JCEditableDataSource( double[][] xvalues, double[][] yvalues,
        String[] pointLabels, String[] seriesLabels, String name,
        JCDataThreshold[][] dataThresholds, ImageMapInfo[][] pointImageMapInfo,
        ImageMapInfo[] clusterImageMapInfo, ImageMapInfo[] seriesImageMapInfo,
        ImageMapInfo[] legendImageMapInfo )
    {
        super( xvalues, yvalues, pointLabels, seriesLabels, name,
            dataThresholds, pointImageMapInfo, clusterImageMapInfo, seriesImageMapInfo,
            legendImageMapInfo );
    }
    
    public JCEditableDataSource( double[][] xvalues, double[][] yvalues,
        String[] pointLabels, String[] seriesLabels, String[][] dataLabels,
        String name, JCDataThreshold[][] dataThresholds,
        TimeLineState[] timelineStates, String[] trackLabels,
        ImageMapInfo[][] pointImageMapInfo, ImageMapInfo[] clusterImageMapInfo,
        ImageMapInfo[] seriesImageMapInfo, ImageMapInfo[] legendImageMapInfo )
    {
        super( xvalues, yvalues, pointLabels, seriesLabels, dataLabels, name,
            dataThresholds, timelineStates, trackLabels, pointImageMapInfo,
            clusterImageMapInfo, seriesImageMapInfo, legendImageMapInfo );
    }

    // Implementation of EditableChartDataModel
    //-----------------------------------------
    
    public boolean setDataItem(int series, int item, double value)
    {
        // Returns false, leaving the data untouched, when the series index is at or past the
        // number of Y rows; for example, with four rows, series 4 is rejected.
        if ( yvalues.length <= series )
            return false;
        // Each row is checked against its own length, since rows may differ in size; with a
        // five-value row, item 5 is rejected.
        if ( yvalues[series].length <= item )
            return false;
        // The new value goes into the existing row in place, with no call to updateChart, so any
        // holder of the same yvalues array sees the change.
        yvalues[series][item] = value;
        return true;
    }

}
