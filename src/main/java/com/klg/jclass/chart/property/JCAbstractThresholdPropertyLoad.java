/*
 * Loads the label, includedInDataBounds and visibleInLegend settings from a PropertyAccessModel
 * into the JCAbstractThreshold set as source. Properties that are absent leave the threshold
 * unchanged.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAbstractThreshold;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

public abstract class JCAbstractThresholdPropertyLoad implements PropertyLoadModel {

    protected JCAbstractThreshold threshold = null;

    public void setSource(Object source)
	{
		if( source instanceof JCAbstractThreshold )
			threshold = (JCAbstractThreshold)source;
    }

    public void loadProperties(PropertyAccessModel model, String tabs)
												throws JCIOException {		

		if( threshold == null )
		{
			System.out.println( "FAILURE: No abstract threshold set" );
			return;
		}

		String value = null;

		value = model.getProperty(tabs + "label");
		if( value != null )
			threshold.setLabel(value);
		value = model.getProperty(tabs + "includedInDataBounds");
		if( value != null )
		{
			boolean b = threshold.isIncludedInDataBounds();
			// The current value is passed as the fallback, so text that does not parse as a
			// boolean leaves the setting as it was; visibleInLegend below works the same way.
			b = JCTypeConverter.toBoolean( value, b );
			threshold.setIncludedInDataBounds( b );
		}
		value = model.getProperty(tabs+"visibleInLegend");
		if( value != null )
		{
			boolean b = threshold.isVisibleInLegend();
			b = JCTypeConverter.toBoolean( value, b );
			threshold.setVisibleInLegend( b );
		}
    }
}
