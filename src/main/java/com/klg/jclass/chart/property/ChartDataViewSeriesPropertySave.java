/*
 * Writes one chart data view series as a "chart-data-view-series" element, comparing it against a
 * default series so that most attributes appear only when they differ. setSource and setDefault
 * must both be given a series before saveProperties runs. The element's attributes come first.
 * Then the series style and optional hole style are handed to PropertySaveFactory, measured
 * against a freshly built JCChartStyle. For XML output, each data threshold is also saved. A final
 * named writeEnd closes the element.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

import java.util.Iterator;
import java.util.List;

public class ChartDataViewSeriesPropertySave implements PropertySaveModel {

    protected ChartDataViewSeries   series = null;

    protected ChartDataViewSeries   defaultSeries = null;

    public ChartDataViewSeriesPropertySave () 
    {
    }

    /**
     * Arguments that are not a ChartDataViewSeries are ignored and the current series is kept.
     */
    public void setSource(Object src)
    {
	if (src instanceof ChartDataViewSeries)
	{
	    series = (ChartDataViewSeries)src;
	}
    }


    public void setDefault(Object src)
    {
	if (src instanceof ChartDataViewSeries)
	{
	    defaultSeries = (ChartDataViewSeries)src;
	}
    }

    /**
     * Always true, so the check in saveProperties never stops the save; only an overriding
     * subclass could skip it.
     */
    public boolean checkProperties(PropertyPersistorModel pp)
    {
	return true;
    }

    public void saveProperties(PropertyPersistorModel pp, String prefix, int depth) throws JCIOException {
	
	// Both objects are required because every attribute comparison below reads the default series.
	if (series == null || defaultSeries == null)
	{
	    System.out.println("FAILURE: no data view series set");
	    return;
	}
	if (!checkProperties(pp))
	    return;

        int i = 0;

	// The value returned by writeBegin is the column handed to every writeProperty for this
	// element's attributes.
	i = pp.writeBegin("chart-data-view-series", depth);

	if (series.getName() != null)
	{
	    pp.writeProperty(prefix, "name", i, pp.expandText(series.getName()));
	}	
	if (series.isVisible() != defaultSeries.isVisible())
	{
	    pp.writeProperty(prefix, "visible", i, series.isVisible());
	}	
	if (series.isIncluded() != defaultSeries.isIncluded())
	{
	    pp.writeProperty(prefix, "included", i, series.isIncluded());
	}	
        if (series.isVisibleInLegend() != defaultSeries.isVisibleInLegend())
	{
	    pp.writeProperty(prefix, "visibleInLegend", i, series.isVisibleInLegend());
	}	
	if (series.getFirstPoint() != defaultSeries.getFirstPoint())
	{
	    pp.writeProperty(prefix, "firstPoint", i, new Integer(series.getFirstPoint()));
	}	
	// lastPoint uses the series' own default flag rather than a comparison with defaultSeries, so
	// a value equal to the default's is still written once it has been set.
	if ((!series.getLastPointIsDefault()))
	{
	    pp.writeProperty(prefix, "lastPoint", i, new Integer(series.getLastPoint()));
	}	
	// The label is written even when it matches the default.
	pp.writeProperty(prefix, "label", i, pp.expandText(series.getLabel()));

	if (series.getTrackLabel() != null) {
	    pp.writeProperty(prefix, "trackLabel", i, pp.expandText(series.getTrackLabel()));
        }
        	
	pp.writeEnd(null, depth, true, true);

	// One new JCChartStyle is the baseline for both the main and the hole style, so only settings
	// that differ from a fresh style are emitted.
	JCChartStyle tmp = new JCChartStyle();
	JCChartStyle src = null;
	src = series.getStyle();
	PropertySaveFactory.save(pp, src, tmp, prefix, depth);
	
	src = series.getHoleStyle();
	if (src != null) {
	    if (pp.getType().equals("HTML"))
		pp.writeProperty(prefix, "hasHoleStyle", depth, Boolean.TRUE);
	    // The "hole." prefix keeps hole-style keys apart from the main style keys under the same
	    // series prefix.
	    PropertySaveFactory.save(pp, src, tmp, prefix+"hole.", depth);
	}
        
	List list;
	list = series.getDataThresholds();
	// Thresholds are saved only for XML output. Each is saved under a numbered prefix, e.g. prefix
	// "s." gives "s.data-threshold0.", "s.data-threshold1." and so on, and is compared against a
	// new JCDataThreshold.
	if ((list.size()) > 0 && pp.getType().equals("XML") ) {
	    int mCountDataThreshold = 0;
	    Iterator iterator = list.iterator();
	    while(iterator.hasNext())
	    {
		JCDataThreshold listItem = (JCDataThreshold)iterator.next();
		PropertySaveFactory.save(pp, listItem, new JCDataThreshold(), prefix+"data-threshold"+(mCountDataThreshold++)+".", depth);           
            }
	}
	
	pp.writeEnd("chart-data-view-series", depth, true, false);            
	
    }
}
