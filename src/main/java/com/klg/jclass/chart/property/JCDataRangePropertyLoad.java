package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCDataRange;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/** JCDataRangePropertyLoad is responsible for loading property settings
    for the JCDataRange class.
 */
public class JCDataRangePropertyLoad implements PropertyLoadModel {
    protected JCDataRange dataRange = null;

    /** Saves the source object.
        @param obj The source object
     */
    public void setSource(Object obj) {
	if (obj instanceof JCDataRange) {
	    this.dataRange = (JCDataRange) obj;
	}
    }

    /** Loads range properties.
       @param model Load model which does the work
       @param filePrefix This object's property prefix
    */
    public void loadProperties(PropertyAccessModel model, String filePrefix) throws JCIOException {
	if (dataRange == null) {
	    System.out.println("FAILURE: No data range set");
	    return;
	}

	// Each entry is applied only when present; a value that cannot be parsed keeps the range's
	// current setting.
	String tstr = model.getProperty(filePrefix + "min");
	if (tstr != null) {
	    double tdbl = dataRange.getMin();
	    tdbl = JCTypeConverter.toDouble(tstr, tdbl);
	    dataRange.setMin(tdbl);
	}
	tstr = model.getProperty(filePrefix + "max");
	if (tstr != null) {
	    double tdbl = dataRange.getMax();
	    tdbl = JCTypeConverter.toDouble(tstr, tdbl);
	    dataRange.setMax(tdbl);
	}
	tstr = model.getProperty(filePrefix + "minValueIncluded");
	if (tstr != null) {
	    boolean tb = dataRange.isMinValueIncluded();
	    tb = JCTypeConverter.toBoolean(tstr, tb);
	    dataRange.setMinValueIncluded(tb);
	}
	tstr = model.getProperty(filePrefix + "maxValueIncluded");
	if (tstr != null) {
	    boolean tb = dataRange.isMaxValueIncluded();
	    tb = JCTypeConverter.toBoolean(tstr, tb);
	    dataRange.setMaxValueIncluded(tb);
	}
    }
}
