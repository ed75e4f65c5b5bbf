package com.klg.jclass.chart.data;

import com.klg.jclass.chart.ChartDataEvent;
import com.klg.jclass.chart.JCChartBundle;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.chart.TimeLineState;
import com.klg.jclass.util.ImageMapInfo;

import java.util.Locale;

/**
 * A chart's default data source.
 * This data source object provides methods for the user to
 * dynamically change the data points and labels
 * used by the chart.
 *
 * @see EditableChartDataModel
 * @see ChartDataModel
 */
public class JCDefaultDataSource extends BaseDataSource {
	/**
	 * When true, check() builds one shared X series from the length of the first Y series and
	 * skips the check for series of unequal length.
	 */
	protected boolean suppressMultipleGeneration = false;
    
	/**
	 * Four series of five points each; the no-argument and Locale constructors chart these Y
	 * values and generate the X values.
	 */
	protected static double[][] defaultY = { { 20, 22, 19, 24, 25 }, { 8, 12, 10, 12, 15 }, { 10, 16, 17, 15, 23 }, { 16, 19, 15, 22, 18 } };

    // Constructors
	/**
	 * Creates an instance of the default data source.
	 */
    public JCDefaultDataSource()
    {	
        this( Locale.getDefault() );
    }
    
    /**
     * Creates an instance of the default data source 
     * using resource properties for a specific locale.
     */
    public JCDefaultDataSource( Locale locale )
    {
        // X values are passed as null so that check() generates them from defaultY; the labels are
        // then filled in by generateLabels.
        this( (double[][])null, copyDefaultY(), null, null, null);
        // This runs after check(), so getXSeries(0) already has the generated X values and gives
        // the point label count.
        generateLabels(locale);
    }

    private static double[][] copyDefaultY()
    {
        double[][] copy = new double[defaultY.length][];
        for (int i = 0; i < defaultY.length; i++) {
            copy[i] = (double[]) defaultY[i].clone();
        }
        return copy;
    }
    
/**
	 * Creates an instance of the default data source
	 * using the given parameters.
	 * This signature allows you to specify point and series labels, and a graph
	 * title. If xvalues is null, X values will be generated for each series.
	 *
	 * @param xvalues the x values for this data.
	 * @param yvalues the y values for this data.
	 * @param pointLabels the labels for each data point in this series.
	 * @param seriesLabels the labels for each series.
	 * @param name the name given to this series (will be displayed as the title
	 * of the graph).
	 */
	public JCDefaultDataSource( 
        double[][] xvalues,
		double[][] yvalues,
		String[] pointLabels,
		String[]  seriesLabels,
		String name )
   {
        this(   xvalues, yvalues, pointLabels,
                seriesLabels, name, (JCDataThreshold[][])null,
                (ImageMapInfo[][])null, (ImageMapInfo[])null, (ImageMapInfo[])null, (ImageMapInfo[])null );
   }

/**
	 * Creates an instance of the default data source
	 * using the given parameters.
	 * This signature allows you to specify point and series labels, data point labels, and
	 * a graph title.  If xvalues is null, X values will be generated for each series.
     * 
     * @param xvalues The x values for this data.
     * @param yvalues The y values for this data.
     * @param pointLabels The labels for each data point in this series.
     * @param seriesLabels The labels for each series.
     * @param dataLabels The data point labels for each data point in this series.
     * @param name The name given to this series (will be displayed as the title
     * of the graph).
     */
	public JCDefaultDataSource( 
        double[][] xvalues,
		double[][] yvalues,
		String[] pointLabels,
        String[] seriesLabels,
        String[][] dataLabels,
		String name )
    {
        this(   xvalues, yvalues, pointLabels,
                seriesLabels, dataLabels, name, (JCDataThreshold[][])null, 
                (TimeLineState[])null, (String[])null, (ImageMapInfo[][])null, (ImageMapInfo[])null, 
                (ImageMapInfo[])null, (ImageMapInfo[])null );
    }

/**
	 * Creates an instance of the default data source
	 * using the given parameters.
	 * This signature allows you to specify series labels, data point labels,
	 * timeline states, track labels and a graph title.  If xvalues is null,
	 * X values will be generated for each series.  Point labels are left unset.
     * 
     * @param xvalues The x values for this data.
     * @param yvalues The y values for this data.
     * @param seriesLabels The labels for each series.
     * @param dataLabels The data point labels for each data point in this series.
     * @param timelineStates The timeline state info for each data point.
     * @param trackLabels The labels for each track.
     * @param name The name given to this series (will be displayed as the title
     * of the graph).
     */
	public JCDefaultDataSource( 
        double[][] xvalues,
		double[][] yvalues,
		String[] seriesLabels,
        String[][] dataLabels, 
        TimeLineState[] timelineStates,
        String[] trackLabels,
		String name )
    {
        this(   xvalues, yvalues, null, seriesLabels, dataLabels, name, (JCDataThreshold[][])null, 
                timelineStates, trackLabels, (ImageMapInfo[][])null, (ImageMapInfo[])null, 
                (ImageMapInfo[])null, (ImageMapInfo[])null );
    }

  /**
	 * Creates an instance of the default data source
	 * using the given parameters.
	 * This signature allows you to specify point and series labels, threshold and
	 * a graph title.  If xvalues is null, X values will be generated for each series.
     * 
     * @param xvalues The x values for this data.
     * @param yvalues The y values for this data.
     * @param pointLabels The labels for each data point in this series.
     * @param seriesLabels The labels for each series.
     * @param name The name given to this series (will be displayed as the title
     * of the graph).
     * @param dataThresholds The thresholds for each series.
     */
	public JCDefaultDataSource( 
        double[][] xvalues,
		double[][] yvalues,
		String[] pointLabels,
		String[] seriesLabels,
		String name,
        JCDataThreshold[][] dataThresholds )
    {
        this(   xvalues, yvalues, pointLabels,
                seriesLabels, name, dataThresholds,
                (ImageMapInfo[][])null, (ImageMapInfo[])null, (ImageMapInfo[])null, (ImageMapInfo[])null );
    }
    
/**
     * Creates an instance of the default data source
     * using the given parameters.
     * This signature allows you to specify point and series labels, image map
     * areas and urls, and a graph title.  If xvalues is null, X values will be
     * generated for each series.
     *
     * @param xvalues the x values for this data.
     * @param yvalues the y values for this data.
     * @param pointLabels the labels for each data point in this series.
     * @param seriesLabels the labels for each series.
     * @param name the name given to this series (will be displayed as the title
     * of the graph).
     * @param pointImageMapAreas the image map areas for each data point in
     * this series.
     * @param pointImageMapUrls the image map urls for each data point in this
     * series.
     * @param clusterImageMapAreas the image map areas for each Cluster in a
     * ClusterDataPlot.
     * @param clusterImageMapUrls the image map urls for each Cluster in a
     * ClusterDataPlot.
     * @param seriesImageMapAreas the image map areas for each series.
     * @param seriesImageMapUrls the image map urls for each series.
     * @param legendImageMapAreas the image map areas for each series legend.
     * @param legendImageMapUrls the image map urls for each series legend.
     * @see ImageMapInfo
     */
    public JCDefaultDataSource(
        double[][] xvalues,
        double[][] yvalues,
        String[] pointLabels,
        String[]  seriesLabels,
        String name,
        String[][] pointImageMapAreas,
        String[][] pointImageMapUrls,
        String[] clusterImageMapAreas,
        String[] clusterImageMapUrls,
        String[] seriesImageMapAreas,
        String[] seriesImageMapUrls,
        String[] legendImageMapAreas,
        String[] legendImageMapUrls )
    {
        this(   xvalues, yvalues, pointLabels, seriesLabels, name,
                (JCDataThreshold[][])null,
                ImageMapInfo.createImageMapInfoArray( pointImageMapAreas,
                pointImageMapUrls ),
                ImageMapInfo.createImageMapInfoArray( clusterImageMapAreas,
                clusterImageMapUrls ),
                ImageMapInfo.createImageMapInfoArray( seriesImageMapAreas,
                seriesImageMapUrls ),
                ImageMapInfo.createImageMapInfoArray( legendImageMapAreas,
                legendImageMapUrls ) );
    }

    /**
     * Creates an instance of the default data source
     * using the given parameters.
     * This signature allows you to specify point and series labels, image map
     * info, and a graph title.  If xvalues is null, X values will be generated
     * for each series.
     *
     * @param xvalues the x values for this data.
     * @param yvalues the y values for this data.
     * @param pointLabels the labels for each data point in this series.
     * @param seriesLabels the labels for each series.
     * @param name the name given to this series (will be displayed as the title
     * of the graph).
     * @param pointImageMapInfo the image map info for each data point in this
     * series.
     * @param clusterImageMapInfo the image map info for each Cluster in a
     * ClusterDataPlot.
     * @param seriesImageMapInfo the image map info for each series.
     * @param legendImageMapInfo the image map info for each series legend.
     * @see ImageMapInfo
     */
    public JCDefaultDataSource(
        double[][] xvalues,
        double[][] yvalues,
        String[] pointLabels,
        String[]  seriesLabels,
        String name,
        ImageMapInfo[][] pointImageMapInfo,
        ImageMapInfo[] clusterImageMapInfo,
        ImageMapInfo[] seriesImageMapInfo,
        ImageMapInfo[] legendImageMapInfo )
    {
        this(   xvalues, yvalues, pointLabels, seriesLabels, name,
                (JCDataThreshold[][])null, pointImageMapInfo,
                clusterImageMapInfo, seriesImageMapInfo, legendImageMapInfo );
    }

	/**
	 * Creates an instance of the default data source
	 * using the given parameters.
	 * This signature allows you to specify point and series labels, thresholds,
	 * image map info and a graph title.  If xvalues is null, X values will be
	 * generated for each series.
	 *
	 * @param xvalues the x values for this data.
	 * @param yvalues the y values for this data.
	 * @param pointLabels the labels for each data point in this series.
     * @param seriesLabels the labels for each series.
	 * @param name the name given to this series (will be displayed as the title
	 * of the graph).
	 * @param dataThresholds the thresholds for each series.
	 * @param pointImageMapInfo the image map info for each data point in this
	 * series.
     * @param clusterImageMapInfo the image map info for each Cluster in a
     * ClusterDataPlot.
     * @param seriesImageMapInfo the image map info for each series.
     * @param legendImageMapInfo the image map info for each series legend.
	 * @see ImageMapInfo
	 */
	public JCDefaultDataSource( double[][] xvalues,
        double[][] yvalues,
        String[] pointLabels,
        String[]  seriesLabels,
        String name,
        JCDataThreshold[][] dataThresholds,
        ImageMapInfo[][] pointImageMapInfo,
        ImageMapInfo[] clusterImageMapInfo,
        ImageMapInfo[] seriesImageMapInfo,
        ImageMapInfo[] legendImageMapInfo )
    {
		// Arrays are stored by reference, not copied, so later changes the caller makes to them
		// show up in the chart.
		this.xvalues = xvalues;
		this.yvalues = yvalues;
		this.pointLabels = pointLabels;
		this.seriesLabels = seriesLabels;
        this.name = name;
        this.dataThresholds = dataThresholds;
		this.pointImageMapInfo = pointImageMapInfo;
		this.clusterImageMapInfo = clusterImageMapInfo;
		this.seriesImageMapInfo = seriesImageMapInfo;
		this.legendImageMapInfo = legendImageMapInfo;
		// check() must run after yvalues is assigned, because it reads yvalues to build X values
		// when xvalues is null.
		check(); 
	}


	/**
	 * Creates an instance of the default data source
	 * using the given parameters.
	 * This signature allows you to specify point labels, data point labels, and
	 * a graph title.  If xvalues is null, X values will be generated for each series.
	 *
	 * @param xvalues the x values for this data.
	 * @param yvalues the y values for this data.
	 * @param pointLabels the labels for each data point in this series.
     * @param seriesLabels the labels for each series.
	 * @param dataLabels the data point labels for each data point in this series.
	 * @param name the name given to this series (will be displayed as the title
	 * of the graph).
	 * @param dataThresholds the thresholds for each series.
	 * @param timelineStates the timeline state info for each data point.
	 * @param trackLabels the labels for each track.
	 * @param pointImageMapInfo the image map info for each data point in this
	 * series.
     * @param clusterImageMapInfo the image map info for each Cluster in a
     * ClusterDataPlot.
     * @param seriesImageMapInfo the image map info for each series.
     * @param legendImageMapInfo the image map info for each series legend.
	 * @see ImageMapInfo
	 */

  public JCDefaultDataSource(
		double[][] xvalues,
		double[][] yvalues,
		String[] pointLabels,
	  String[]  seriesLabels,
		String[][] dataLabels,
		String name,
		JCDataThreshold[][] dataThresholds,
		TimeLineState[] timelineStates,
		String[] trackLabels,
		ImageMapInfo[][] pointImageMapInfo,
		ImageMapInfo[] clusterImageMapInfo,
		ImageMapInfo[] seriesImageMapInfo,
		ImageMapInfo[] legendImageMapInfo )
	{  
		this.xvalues = xvalues;
		this.yvalues = yvalues;
		this.pointLabels = pointLabels;
		this.seriesLabels = seriesLabels;
		this.dataLabels = dataLabels;
        this.name = name;
        this.dataThresholds = dataThresholds;
		this.timelineStates = timelineStates;
		this.trackLabels = trackLabels;
		this.pointImageMapInfo = pointImageMapInfo;
		this.clusterImageMapInfo = clusterImageMapInfo;
		this.seriesImageMapInfo = seriesImageMapInfo;
		this.legendImageMapInfo = legendImageMapInfo;
		// As in the other full constructor, check() fills in X values only when xvalues is null
		// and yvalues holds at least one series.
		check(); 
	}

	/** 
	 * Sets a reference to an existing data source.
	*/
	public JCDefaultDataSource(BaseDataSource dataSrc)
	{
		// A null source leaves every field at its default and skips check(), so no X values are
		// generated.
		if (dataSrc != null) {
			this.xvalues = dataSrc.xvalues;
			this.yvalues = dataSrc.yvalues;
			this.pointLabels = dataSrc.pointLabels;
			this.seriesLabels = dataSrc.seriesLabels;
			this.dataLabels = dataSrc.dataLabels;
	        this.dataThresholds = dataSrc.dataThresholds;
			this.timelineStates = dataSrc.timelineStates;
			this.trackLabels = dataSrc.trackLabels;
			this.name = dataSrc.name;
			this.holeValue = dataSrc.holeValue;
			this.pointImageMapInfo = dataSrc.pointImageMapInfo;
			this.clusterImageMapInfo = dataSrc.clusterImageMapInfo;
			this.seriesImageMapInfo = dataSrc.seriesImageMapInfo;
			this.legendImageMapInfo = dataSrc.legendImageMapInfo;
			// The arrays are shared with dataSrc, so a change made to one source's arrays is seen
			// by the other.
			this.cloneArrays = dataSrc.cloneArrays;
			check(); 
		}
	}

	protected void check() 
    {
        // A null or empty yvalues leaves xvalues as given, which may be null.
        if( yvalues != null && yvalues.length > 0 ) {
            if ( xvalues == null ) {
                boolean b = false;
            	// The first series length is the reference; for example Y lengths {5,5,5} give one
            	// X series of 5, while {5,3} give one X series per Y series.
            	int l = yvalues[0].length;
        		if (suppressMultipleGeneration) {
        			xvalues = ChartDataSourceUtil.generateSingleXSeries(l);
        			// This returns before the length scan, so ragged Y data still gets one X
        			// series sized to series 0.
        			return; 
        		}
            	for( int i=1; i < yvalues.length; i++ ) {
                    if( yvalues[i].length != l ) {
                        b = true;
                        break;
                    }
                }
                // Unequal lengths need per-series X arrays, because one shared X series cannot
                // match every series.
                if( b ) {                    
                        xvalues = ChartDataSourceUtil.generateMultipleXSeries(yvalues);
                }
                else {
                    xvalues = ChartDataSourceUtil.generateSingleXSeries(l);
                }
            }
        }
	}

	protected void generateLabels() {
		generateLabels(Locale.getDefault());
	}
	
	protected void generateLabels(Locale locale) {
        // The name is set even when yvalues is null; the series and point labels below are not.
        name = JCChartBundle.string( "com.klg.jclass.chart.Key165", locale );
        if( yvalues == null ) {
            return;
        }
		// There is one series label per series, numbered from 1, for example label text followed
		// by 1, 2, 3, 4 for defaultY.
		seriesLabels = new String[getNumSeries()];
        for (int i = 0; i < seriesLabels.length; i++) {
            seriesLabels[i] = JCChartBundle.string("com.klg.jclass.chart.Key127", locale) + (i+1);
        }
        // Point labels are numbered from 0 and sized from X series 0, so with defaultY there are
        // five, ending in 0 through 4.
        pointLabels = new String[getXSeries(0).length];
        for (int i = 0; i < pointLabels.length; i++) {
            pointLabels[i] = JCChartBundle.string("com.klg.jclass.chart.Key166", locale) + i;
        }
    }
    
    /**
	 * Uses chart data event model to update chart data points.
	 * @param dataSet Type of update from dataset (e.g., x, y, labels, etc.).
	 * @param seriesIndex Series number to be updated.
	 * @param itemIndex Data point number to be updated.
	 */
    protected void updateChart(int dataSet, int seriesIndex, int itemIndex)
    {
        try
        {
            // Exceptions thrown by listeners are printed and then dropped, so a setter never fails
            // because of a listener.
            fireChartDataEvent( new ChartDataEvent(this, dataSet, seriesIndex, itemIndex));
        }
        catch( Exception e )
        {
            e.printStackTrace( System.out );
        }
    }

	/**
	 * Changes the array referenced by the X and Y arrays.
	 * @param xvalues the X data points for this alternative data source
	 * @param yvalues the Y data points for this alternative data source
	 */
	public void setData(double[][] xvalues, double[][] yvalues)
	{ 
		this.xvalues = xvalues;
		this.yvalues = yvalues;
		// check() runs before the event, so listeners see the generated X values when xvalues is
		// null.
		check(); 
		updateChart(12, 0, 0);
	}

	/**
	 * Set an X series array of data points.
	 * @param i Series number to be updated, starting at 0.
	 * @param Xarray The X data points for this series.
	 */
	public void setXSeries(int i, double[] Xarray)
	{
		// xvalues must be non-null here; when i is past the end the array grows to i+1 and any gap
		// series are left null.
		if( i >= xvalues.length ) {
			double newXValues[][] = new double[i+1][];
			System.arraycopy( xvalues, 0, newXValues, 0, xvalues.length );
			for( int z = xvalues.length; z <= i; z++ )
				newXValues[z] = null;
			xvalues = newXValues;
			xvalues[i] = Xarray;
			// Growing the array changes the series count, so a full data-change event is fired
			// instead of a per-series one.
			updateChart(12, 0, 0);
		}
		else {
			xvalues[i] = Xarray;
			// This event covers only series i.
			updateChart(19, i, 0);
		}
	}

	/**
	 * Set an Y series array of data points.
	 * @param i Series number to be updated, starting at 0.
	 * @param Yarray The Y data points for this series.
	 */
	public void setYSeries(int i, double[] Yarray)
	{
		// yvalues must be non-null; growth follows the same rule as setXSeries, with gaps left
		// null and a full-change event.
		if( i >= yvalues.length ) {
			double newYValues[][] = new double[i+1][];
			System.arraycopy( yvalues, 0, newYValues, 0, yvalues.length );
			for( int z = yvalues.length; z <= i; z++ )
				newYValues[z] = null;
			yvalues = newYValues;
			yvalues[i] = Yarray;
			updateChart(12, 0, 0);
		}
		else {
			yvalues[i] = Yarray;
			updateChart(1, i, 0);
		}
	}

	/**
	 * Set point labels shared by all series.
	 * @param pl The new point label array for this data source.
	 */
	public void setPointLabels(String[] pl)
	{
		pointLabels = pl;
		updateChart(6, 0, 0);
	}

	/**
	 * Set series labels for the series.
	 * @param sl The new series label array for this data source.
	 */
	public void setSeriesLabels(String[] sl)
	{
		seriesLabels = sl;
		updateChart(8, 0, 0);
	}

	/**
	 * Set the track label array values for the timeline chart.
	 * @param tl The new track label array for this data source.
	 */
	public void setTrackLabels(String[] tl)
	{
		trackLabels = tl;
		updateChart(24, 0, 0);
	}

	/**
	 * Set the timeline state info for the TimeLineChart.
	 * @param tl The new TimeLineState array for this data source.
	 */
	public void setTimelineStates(TimeLineState[] tl)
	{
		timelineStates = tl;
		updateChart(22, 0, 0);
	}

	/**
	 * Set an array of label arrays.
	 * @param dl The new data label array for this data source.
	 */
	public void setDataLabels(String[][] dl)
	{
		dataLabels = dl;
		updateChart(21, 0, 0);
	}

	/**
	 * Set a series label array within the array of data labels.
	 * @param seriesNum Series number to be updated
	 * @param dl The label array to be assigned to the specified series number.
	 */
	public void setDataLabels(int seriesNum, String[] dl)
	{
    // Negative indexes are rejected here; setXSeries and setYSeries do not check for them.
    if (seriesNum < 0) 
      throw new IllegalArgumentException ("seriesIndex must be non-negative");
    // A null label array is treated as empty, so the first call can grow it from nothing.
    if (dataLabels == null)
      dataLabels = new String [0][];
		if (seriesNum >= dataLabels.length) {
			String newDataLabels[][] = new String[seriesNum+1][];
			if (dataLabels.length > 0)
			  System.arraycopy( dataLabels, 0, newDataLabels, 0, dataLabels.length );
			for (int z = dataLabels.length; z <= seriesNum; z++)
				newDataLabels[z] = null;
			dataLabels = newDataLabels;
			dataLabels[seriesNum] = dl;
		}
		else
			dataLabels[seriesNum] = dl;
		updateChart(20, seriesNum, 0);
	}

	/**
	 * Set the title to be displayed in the chart.
	 * @param Name The name to be displayed in the chart title.
	 */
	public void setName(String Name)
	{
		// Unlike the other setters, this fires no chart event, so the title change is not
		// announced to listeners.
		name = Name;
	}

	/**
	 * Set the JCDataThreshold array for the chart.
	 * @param dt The JCDataThreshold for this data source.
	 */
	public void setDataThresholds(JCDataThreshold dt[][])
	{
		dataThresholds = dt;
		updateChart(18, 0, 0);
	}

	/**
	 * Set a JCDataThreshold array within the array of data thresholds.
	 * @param seriesNum Series number to be updated, starting at 0.
	 * @param dt The JCDataThreshold for this data source.
	 */
    public void setDataThreshold(int seriesNum, JCDataThreshold dt[]) 
    {
        // This follows the same grow-and-null-fill rule as setDataLabels(int, String[]).
        if( seriesNum < 0 ) throw new IllegalArgumentException( "seriesIndex must be non-negative" );

        if( dataThresholds == null ) dataThresholds = new JCDataThreshold[0][];
        if( seriesNum >= dataThresholds.length )
        {
            JCDataThreshold[][] newThresholds = new JCDataThreshold[seriesNum+1][];
            if( dataThresholds.length > 0 ) {
	           System.arraycopy( dataThresholds, 0, newThresholds, 0, dataThresholds.length );
            }
            for( int i = dataThresholds.length; i <= seriesNum; i++ ) {
                newThresholds[i] = null;
            }
            dataThresholds = newThresholds;
            dataThresholds[seriesNum] = dt;
        }
        else dataThresholds[seriesNum] = dt;

        updateChart( 17, seriesNum, 0 );
    }

	/**
	 * Set an image map info array array.
	 * @param imaList The new image map info array array for this data source.
	 */
	public void setPointImageMapInfo( ImageMapInfo[][] imaList) {
		this.pointImageMapInfo = imaList;
		updateChart(16, 0, 0);
	}

    /**
	 * Set an image map info array array.
	 * @param imaAreas The new image map areas array array for this data source.
	 * @param imaUrls The new image map urls array array for this data source.
	 */
	public void setPointImageMapInfo( String[][] imaAreas,
        String[][] imaUrls ) {
        setPointImageMapInfo( ImageMapInfo.createImageMapInfoArray( imaAreas,
            imaUrls ) );
	}

	/**
	 * Set an image map info array within the array of image map infos.
	 * @param seriesNum Series number to be updated
	 * @param ima The image map info array to be assigned to the specified series number.
	 */
	public void setPointImageMapInfo(int seriesNum, ImageMapInfo[] ima)
	{
		if (seriesNum < 0) 
			throw new IllegalArgumentException ("seriesIndex must be non-negative");
		// A null array is treated as empty before growing it to seriesNum+1 entries.
		if (pointImageMapInfo == null)
			pointImageMapInfo = new ImageMapInfo [0][];
		if (seriesNum >= pointImageMapInfo.length) {
			ImageMapInfo newImAreas[][] = new ImageMapInfo[seriesNum+1][];
			if (pointImageMapInfo.length > 0)
			System.arraycopy( pointImageMapInfo, 0, newImAreas, 0, pointImageMapInfo.length );
		for (int z = pointImageMapInfo.length; z <= seriesNum; z++)
				newImAreas[z] = null;
			pointImageMapInfo = newImAreas;
			pointImageMapInfo[seriesNum] = ima;
		}
		else
			pointImageMapInfo[seriesNum] = ima;
		// The event sent is the whole image-map event, not a per-series one, even though only one
		// series changed.
		updateChart(16, 0, 0);
    }

    /**
	 * Set an image map info array within the array of image map infos.
	 * @param seriesNum Series number to be updated
	 * @param imaAreas The new image map areas array array for this data source.
	 * @param imaUrls The new image map urls array array for this data source.
	 */
	public void setPointImageMapInfo( int seriesNum, String[] imaAreas,
        String[] imaUrls )
	{
        setPointImageMapInfo( seriesNum, ImageMapInfo.createImageMapInfoArray(
            imaAreas, imaUrls ) );
    }
    
    /**
	 * Set the ClusterDataPlot image map info array.
	 * @param imaList The new cluster image map info array for this data source.
	 */
    public void setClusterImageMapInfo( ImageMapInfo[] imaList) {
        this.clusterImageMapInfo = imaList;
        updateChart(16, 0, 0);
	}
    
    /**
	 * Set the ClusterDataPlot image map info array.
	 * @param imaAreas The new cluster image map areas array array for this data source.
	 * @param imaUrls The new cluster image map urls array array for this data source.
	 */
    public void setClusterImageMapInfo( String[] imaAreas, String[] imaUrls ) {
        setClusterImageMapInfo( ImageMapInfo.createImageMapInfoArray( imaAreas,
            imaUrls ) );
	}
    
    /**
	 * Set the series image map info array.
	 * @param imaList The new series image map info array for this data source.
	 */
    public void setSeriesImageMapInfo( ImageMapInfo[] imaList) {
        this.seriesImageMapInfo = imaList;
        updateChart(16, 0, 0);
	}
    
    /**
	 * Set the series image map info array.
	 * @param imaAreas The new series image map areas array array for this data source.
	 * @param imaUrls The new series image map urls array array for this data source.
	 */
    public void setSeriesImageMapInfo( String[] imaAreas, String[] imaUrls ) {
        setSeriesImageMapInfo( ImageMapInfo.createImageMapInfoArray( imaAreas,
            imaUrls ) );
	}
    
    /**
	 * Set the legend image map info array.
	 * @param imaList The new legend image map info array for this data source.
	 */
    public void setLegendImageMapInfo( ImageMapInfo[] imaList) {
        this.legendImageMapInfo = imaList;
        updateChart(16, 0, 0);
	}
    
    /**
	 * Set the legend image map info array.
	 * @param imaAreas The new legend image map areas array array for this data source.
	 * @param imaUrls The new legend image map urls array array for this data source.
	 */
    public void setLegendImageMapInfo( String[] imaAreas, String[] imaUrls ) {
        setLegendImageMapInfo( ImageMapInfo.createImageMapInfoArray( imaAreas,
            imaUrls ) );
	}

    /**
     * Builds a data source string usable with the <code>Chart.setDataSource</code> method.
     */
    public String buildDataSourceString() {
        // The string is built from this source's current state at the time of the call.
        return ChartDataSourceUtil.buildDataSourceString( this );
    }
}
