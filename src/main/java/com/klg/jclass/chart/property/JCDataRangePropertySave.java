package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCDataRange;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/** JCDataRangePropertySave is responsible for saving property settings
    for the JCDataRange class.
 */
public class JCDataRangePropertySave implements PropertySaveModel {
    protected JCDataRange dataRange = null;
    protected JCDataRange defaultDataRange = null;

    /** Saves the source object.
        @param obj The source object to save
     */
    public void setSource(Object obj) {
	if (obj instanceof JCDataRange) {
	    this.dataRange = (JCDataRange) obj;
	}
    }

    /** Saves the default object
	@param obj The default range
     */
    public void setDefault(Object obj) {
	if (obj instanceof JCDataRange) {
	    this.defaultDataRange = (JCDataRange) obj;
	}
    }

    /** Determines whether enough information has been supplied to save
	correct property files. This should be implemented by child
	classes
       @param model Save model which does the work
       @return true if all necessary parameters have been detected
    */
    public boolean checkProperties(PropertyPersistorModel model) {
	return true;
    }

    /** Saves range properties.
       @param model Save model which does the work
       @param filePrefix This object's property prefix
       @param maxLeader The number of spaces allocated for this line
    */
    public void saveProperties(PropertyPersistorModel model, String filePrefix, int maxLeader) throws JCIOException {
	if (dataRange == null || defaultDataRange == null) {
	    System.out.println("FAILURE: No data range set");
	    return;
	}

	if (checkProperties(model) == false) {
	    return;
	}

	int i = model.writeBegin("data-range", maxLeader);
	// Min and max are compared with exact double inequality, so any difference writes the value.
	if (dataRange.getMin() != defaultDataRange.getMin()) {
	    model.writeProperty(filePrefix, "min", i, new Double(dataRange.getMin()));
	}
	if (dataRange.getMax() != defaultDataRange.getMax()) {
	    model.writeProperty(filePrefix, "max", i, new Double(dataRange.getMax()));
	}
	// The inclusion flags are written only when they differ from the default range, which matches
	// the loader applying only the entries it finds.
	boolean tmp = dataRange.isMinValueIncluded();
	if (tmp != defaultDataRange.isMinValueIncluded()) {
	    model.writeProperty(filePrefix, "minValueIncluded", i, tmp);
	}
	tmp = dataRange.isMaxValueIncluded();
	if (tmp != defaultDataRange.isMaxValueIncluded()) {
	    model.writeProperty(filePrefix, "maxValueIncluded", i, tmp);
	}
	model.writeEnd(null, maxLeader, true, false);
    }
}
