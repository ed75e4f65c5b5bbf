/*
 * Restores a timeline state from a property source: its label, two flags, an optional chart style
 * and a numbered list of data ranges. The style and each range are handed to loaders found through
 * the load factory. It relies on the hasChartStyle and numDataRanges markers that the matching
 * saver writes for the HTML type.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataRange;
import com.klg.jclass.chart.TimeLineState;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public class TimeLineStatePropertyLoad implements PropertyLoadModel
{
	protected TimeLineState timeLineState;

    public void loadProperties(PropertyAccessModel persistor, String prefix) throws JCIOException
    {
        if (timeLineState == null)
        {
            System.out.println("FAILURE: No timeline state set");
            return;
        }

        String temp = persistor.getProperty(prefix + "label");
        // The label is set unconditionally, so a missing label replaces the current one with
        // whatever getProperty returned.
        timeLineState.setLabel(temp);
        
	    boolean temp2 = JCTypeConverter.toBoolean(persistor.getProperty(prefix + "clearState"), timeLineState.isClearState()); 
	    timeLineState.setClearState(temp2);
	
	    temp2 = JCTypeConverter.toBoolean(persistor.getProperty(prefix + "visibleInLegend"), timeLineState.isVisibleInLegend()); 
	    timeLineState.setVisibleInLegend(temp2);
        
        // load our styles if there are any
        // set them directly on the timeLineState
        if (persistor.getProperty(prefix + "hasChartStyle") != null)
        {
            // Only the presence of the hasChartStyle marker counts. The style reads its properties
            // under the same prefix as the state, and without the marker any existing style is
            // removed.
            JCChartStyle style = new JCChartStyle();
            PropertyLoadFactory.load(persistor, style, prefix);
            timeLineState.setChartStyle(style);
        }
        else
            timeLineState.setChartStyle(null);
        
        // load our data ranges, if there were any
        String s = persistor.getProperty(prefix + "numDataRanges");
        if (s != null)
        {
            // A count that is not an integer throws NumberFormatException out of this method.
            int numDataRanges = new Integer(s).intValue();
            for (int i = 0; i < numDataRanges; i++)
            {
                JCDataRange dataRange = new JCDataRange();
                // Each range is added before its properties are read, under the prefixes
                // data-range0., data-range1. and so on.
                timeLineState.addDataRange(dataRange);
                PropertyLoadFactory.load(persistor, dataRange, prefix + "data-range" + i + ".");
            }
        }
    }
    
    public void setSource(Object source)
    {
    	if (source instanceof TimeLineState)
    		this.timeLineState = (TimeLineState)source;
   	}
}
