/*
 * Writes a timeline state as a timeline-state node, emitting the label and flags only where they
 * differ from the default state, then the chart style and data ranges as nested nodes through the
 * save factory. setSource and setDefault must both have been given timeline states first. The
 * hasChartStyle and numDataRanges markers are written only for the HTML type, and the loader
 * depends on them.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataRange;
import com.klg.jclass.chart.TimeLineState;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

import java.util.Iterator;
import java.util.List;

public class TimeLineStatePropertySave implements PropertySaveModel
{
    protected TimeLineState state;
    protected TimeLineState defaultState;

    public void setSource(Object source)
    {
    	if (source instanceof TimeLineState)
    		this.state = (TimeLineState)source;
   	}

	public void setDefault(Object defaultSource)
	{
    	if (defaultSource instanceof TimeLineState)
    		this.defaultState = (TimeLineState)defaultSource;
	}

    public boolean checkProperties(com.klg.jclass.util.property.PropertyPersistorModel persistor)
    {
    	// Always true, so the factory's check never skips a timeline state.
    	return true;
    }

    public void saveProperties(PropertyPersistorModel persistor, String prefix, int indent) throws JCIOException
    {
		if (state == null || defaultState == null)
		{
    		System.out.println("FAILURE: No timeline state set");
    		return;
		}

    	int propIndent = persistor.writeBegin("timeline-state", indent);

    	String temp = state.getLabel();
    	String defTemp = defaultState.getLabel();
    	// A null-safe comparison: the label is written when exactly one label is null, or when
    	// both are set and unequal.
    	if (temp != null ? !temp.equals(defTemp) : defTemp != null)
    		persistor.writeProperty(prefix, "label", propIndent, persistor.expandText(state.getLabel()));     

        // only write this property if it differs from the default
    	boolean isClearState = state.isClearState();
    	if (isClearState != defaultState.isClearState())
        	persistor.writeProperty(prefix, "clearState", propIndent, isClearState);     

        // only write this property if it differs from the default
    	boolean isVisibleInLegend = state.isVisibleInLegend();
    	if (isVisibleInLegend != defaultState.isVisibleInLegend())
        	persistor.writeProperty(prefix, "visibleInLegend", propIndent, isVisibleInLegend);     

        // This first writeEnd passes a null name; the closing call with the node name comes after
        // the nested style and ranges.
        persistor.writeEnd(null, indent, true, true);

        // save out this state's chart style
        JCChartStyle style = state.getChartStyle();
        if (style != null)
        {
            // The style shares this state's prefix and is compared with a new default style; the
            // factory adds the indent step.
            PropertySaveFactory.save(persistor, style, new JCChartStyle(), prefix, indent);
        	if (persistor.getType().equals("HTML"))
            	persistor.writeProperty(prefix, "hasChartStyle", indent, "true");
        }

        // save out this state's data ranges
        List dataRanges = state.getDataRanges();
        if (dataRanges.size() > 0)
        {
            int i = 0;
            Iterator iter = dataRanges.iterator();
            while (iter.hasNext())
            {
                JCDataRange dataRange = (JCDataRange)iter.next();
                // The post-increment numbers ranges from 0 in list order, so after the loop i
                // equals the count: three ranges give the prefixes data-range0. to data-range2.
                // and a numDataRanges of 3.
                PropertySaveFactory.save(persistor, dataRange, new JCDataRange(), prefix + "data-range" + i++ + ".", indent);
            }
        	if (persistor.getType().equals("HTML"))
        		persistor.writeProperty(prefix, "numDataRanges", propIndent, "" + i);
        }
                
        persistor.writeEnd("timeline-state", indent, true, false);
    }
}
