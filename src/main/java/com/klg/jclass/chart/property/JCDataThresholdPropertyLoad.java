package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

/**  JCDataThresholdPropertyLoad is responsible for loading property
 * settings for the JCDataThreshold class.  
*/
public class JCDataThresholdPropertyLoad extends JCAbstractThresholdPropertyLoad {
    protected JCDataThreshold threshold = null;

    /** Set the source object to load. If arg is an instance of
        JCDataThreshold, keep it as the threshold to load
     */
    public void setSource(Object obj) {
	super.setSource(obj);
	if (obj instanceof JCDataThreshold) {
	    this.threshold = (JCDataThreshold) obj;
	}
    }

    /** Loads JCDataThreshold properties.
    */
    public void loadProperties(PropertyAccessModel model, String filePrefix) throws JCIOException {
	if (threshold == null) {
	    System.out.println("FAILURE: No data threshold set");
	    return;
	}

	super.loadProperties(model, filePrefix);

	// Any value of "hasChartStyle", even "false", counts as present here. The style is loaded with
	// this same prefix, and the style loader adds "line." and the other sub-prefixes to it.
	String tstr = model.getProperty(filePrefix + "hasChartStyle");
	if (tstr != null) {
	    JCChartStyle cs = threshold.getChartStyle();
	    if (cs != null) {
		PropertyLoadFactory.load(model, cs, filePrefix);
		threshold.setChartStyleDefault(false);
	    }
	} else {
	    // no chart style settings for this threshold
	    threshold.setChartStyle(null);
	}
    }
}
