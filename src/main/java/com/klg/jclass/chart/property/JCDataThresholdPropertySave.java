package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartStyle;
import com.klg.jclass.chart.JCDataThreshold;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

/** JCDataThresholdPropertySave is responsible for saving property settings
    for the JCDataThreshold class.
 */
public class JCDataThresholdPropertySave extends JCAbstractThresholdPropertySave {
    protected JCDataThreshold threshold = null;
    protected JCDataThreshold defaultThreshold = null;

    /** Set the source object to save. If arg is an instance of
        JCDataThreshold, keep it as the threshold to save
     */
    public void setSource(Object obj) {
	super.setSource(obj);
	if (obj instanceof JCDataThreshold) {
	    this.threshold = (JCDataThreshold) obj;
	}
    }

    /** Saves the default object
        @param obj The default threshold
     */
    public void setDefault(Object obj) {
	super.setDefault(obj);
	if (obj instanceof JCDataThreshold) {
	    this.defaultThreshold = (JCDataThreshold) obj;
	}
    }

    /** Verify that there are enough containing objects to save all
	necessary properties.
       @param model The model responsible for doing the work
       @return <B>true</B> always
    */
    public boolean checkProperties(PropertyPersistorModel model) {
	return true;
    }

    /** Saves threshold properties.
       @param model Save model which does the work
       @param filePrefix This object's property prefix
       @param maxLeader The number of spaces allocated for this line
    */
    public void saveProperties(PropertyPersistorModel model, String filePrefix, int maxLeader) throws JCIOException {
	if (threshold == null || defaultThreshold == null) {
	    System.out.println("FAILURE: No data threshold set");
	    return;
	}

	// The abstract base writes its properties at the leader that writeBegin returns.
	int i = model.writeBegin("chart-data-threshold", maxLeader);

	super.saveProperties(model, filePrefix, i);

	model.writeEnd(null, maxLeader, true, true);

	JCChartStyle chartStyle = threshold.getChartStyle();
	if (chartStyle != null) {
	    // The style is compared against a freshly built default style, not against the default
	    // threshold's style.
	    JCChartStyle dfx = JCChartStyle.makeDefault(null);
	    // The style is saved under the threshold's own prefix, which the loader reads back with
	    // that same prefix.
	    PropertySaveFactory.save(model, chartStyle, dfx, filePrefix, maxLeader);
	}

	model.writeEnd("chart-data-threshold", maxLeader, true, false);
    }
}
