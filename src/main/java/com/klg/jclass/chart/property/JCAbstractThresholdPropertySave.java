/*
 * Writes the label, includedInDataBounds and visibleInLegend settings of a threshold to a
 * PropertyPersistorModel as properties of an element the caller has already opened. indent is
 * passed where the other writers pass the index returned by writeBegin.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCAbstractThreshold;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

public abstract class JCAbstractThresholdPropertySave implements PropertySaveModel {

    protected JCAbstractThreshold threshold = null;
    protected JCAbstractThreshold defaultThreshold = null;

    public void setSource(Object source) {
		if( source instanceof JCAbstractThreshold ) {
		    threshold = (JCAbstractThreshold)source;
		}
    }

    public void setDefault(Object source) {
		if( source instanceof JCAbstractThreshold ) {
		    defaultThreshold = (JCAbstractThreshold)source;
		}
    }

    public boolean checkProperties(PropertyPersistorModel model) {
		// Always true, so saveProperties is not gated by any comparison here.
		return true;
    }
    

    public void saveProperties(PropertyPersistorModel model,
								String tabs, int indent)
												throws JCIOException {
		
		if( threshold == null || defaultThreshold == null )
		{
			System.out.println( "FAILURE: No abstract threshold set" );
			return;
		}
		
		// comparisons and writes for:
		//  label
		//  includedInDataBounds
		//  visibleInLegend
		String value = null;
		// The label is written whenever it is non-null, even if it matches the default's label.
		// The two booleans are written only when they differ from the default threshold.
		if( threshold.getLabel() != null )
		{
			value = model.expandText( threshold.getLabel() );
			model.writeProperty(tabs, "label", indent, value);
		}
		boolean b = threshold.isIncludedInDataBounds();
		if( b != defaultThreshold.isIncludedInDataBounds() )
		    model.writeProperty(tabs, "includedInDataBounds", indent, b);
		b = threshold.isVisibleInLegend();
		if( b != defaultThreshold.isVisibleInLegend() )
		    model.writeProperty(tabs, "visibleInLegend", indent, b);
    }


}
