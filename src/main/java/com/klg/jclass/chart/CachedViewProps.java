/*
 * Plain per-view cache for a ChartDataView. It holds visibility, legend visibility, chart type,
 * series per data, inversion, outline colour and cached series properties, all in package-visible
 * fields with no logic.
 */
package com.klg.jclass.chart;

import java.awt.Color;
import java.util.List;

/**
* Class to hold view-specific cache properties for a ChartDataView.
*/
class CachedViewProps
{

	/**
	 * The view whose settings are cached here; it stays null until assigned.
	 */
	protected ChartDataView view = null;
	
	protected boolean visible = true;
	
	protected boolean visibleInLegend = true;
	
	protected int chartType = 0;
	
	protected int seriesPerData = 1;
	
	protected boolean inverted = false;
	
	protected Color outlineColor = null;
	
	protected List<ChartDataViewSeries> seriesList = null;
	
	protected CachedSeriesProps[] seriesProps = null;
    
}
