package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/** JCChartStylePropertyLoad is responsible for loading chart style settings.
 */
public class JCChartStylePropertyLoad implements PropertyLoadModel {
    protected JCChartStyle style = null;
    
    /** Saves the source object.
        @param obj The chart style to load
     */
    public void setSource(Object obj) {
	if (obj instanceof JCChartStyle) {
	    this.style = (JCChartStyle) obj;
	}
    }

    /** Loads attributes for the JCChartStyle.
       @param model Save model which does the work
       @param filePrefix This object's property prefix
    */
    public void loadProperties(PropertyAccessModel model, String filePrefix) throws JCIOException {
	// With no style set, the method reports the failure to standard output and loads nothing.
	if (style == null) {
	    System.out.println("FAILURE: No style set");
	    return;
	}
	// The sub-styles are loaded under the prefixes "line.", "fill." and "symbol.", which must
	// match the names the save side writes.
	PropertyLoadFactory.load(model, style.getLineStyle(), filePrefix + "line.");
	PropertyLoadFactory.load(model, style.getFillStyle(), filePrefix + "fill.");
	PropertyLoadFactory.load(model, style.getSymbolStyle(), filePrefix + "symbol.");
    }
}
