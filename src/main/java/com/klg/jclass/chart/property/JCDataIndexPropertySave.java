package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;

/** JCDataIndexPropertySave is responsible for saving ChartDataView
    point and series settings.
 */
public class JCDataIndexPropertySave implements PropertySaveModel {
    protected JCDataIndex index = null;
    protected JCDataIndex defaultIndex = null;

    /** Saves the source object.
        @param obj The source object to save
     */
    public void setSource(Object obj) {
	if (obj instanceof JCDataIndex) {
	    this.index = (JCDataIndex) obj;
	}
    }

    /** Saves the default object
       @param obj The default index
     */
    public void setDefault(Object obj) {
	if (obj instanceof JCDataIndex) {
	    this.defaultIndex = (JCDataIndex) obj;
	}
    }

    /** Determines whether enough information has been supplied to save
	correct property files. This should be implemented by child
	classes
       @param model Save model which does the work
       @return true if all necessary parameters have been detected
    */
    public boolean checkProperties(PropertyPersistorModel model) {
	if (index == null || defaultIndex == null) {
	    return false;
	}
	// Distance takes part in this check but is never written, so a change in distance alone
	// produces an empty element.
	if (index.getPoint() != defaultIndex.getPoint() ||
	    index.getDistance() != defaultIndex.getDistance() ||
	    index.getSeriesIndex() != defaultIndex.getSeriesIndex()) {
	    return true;
	}
	return false;
    }

    /** Saves index properties.
       @param model Save model which does the work
       @param filePrefix This object's property prefix
       @param maxLeader The number of spaces allocated for this line
    */
    public void saveProperties(PropertyPersistorModel model, String filePrefix, int maxLeader) throws JCIOException {
	if (index == null || defaultIndex == null) {
	    System.out.println("FAILURE: No index set");
	    return;
	}

	if (checkProperties(model) == false) {
	    return;
	}

	int i = model.writeBegin("data-index", maxLeader);

	// For every format except HTML, the data view name is written, and it is written even when the
	// point and series match the defaults.
	if (model.getType().equals("HTML") == false) {
	    // Save the name in preference to the index
	    ChartDataView cdv = index.getDataView();
	    if (cdv != null) {
		// This line uses maxLeader, not the leader i that the point and series lines use.
		model.writeProperty(
				    filePrefix, "dataView", maxLeader, 
				    model.expandText(cdv.getName()));
	    }
	}
	    
	if (index.getPoint() != defaultIndex.getPoint()) {
	    model.writeProperty(filePrefix, "point", i, new Integer(index.getPoint()));
	}

	
	String tmp = "seriesIndex";
	// XML names this entry "series"; the other formats name it "seriesIndex".
	if (model.getType().equals("XML")) {
	    tmp = "series";
	}
	if (index.getSeriesIndex() != defaultIndex.getSeriesIndex()) {
	    // The value -10 is written back as the second data-format string so that the loader can
	    // map it to -10 again.
	    if (index.getSeriesIndex() == -10) {
		model.writeProperty(filePrefix, tmp, i, JCChartEnumMappings.data_format_strings[1]);
	    } else {
		model.writeProperty(filePrefix, tmp, i, new Integer(index.getSeriesIndex()));
	    }
	}
	model.writeEnd(null, maxLeader, true, false);
    }
}
