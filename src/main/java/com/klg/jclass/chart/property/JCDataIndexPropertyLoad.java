package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;

/** JCDataIndexPropertyLoad is responsible for loading ChartDataView
    point and series settings.
 */
public class JCDataIndexPropertyLoad implements PropertyLoadModel {
    protected JCDataIndex index = null;

    /** Saves the source object.
        @param obj The source object
     */
    public void setSource(Object obj) {
	if (obj instanceof JCDataIndex) {
	    this.index = (JCDataIndex) obj;
	}
    }

    /** Loads index properties.
       @param model Load model which does the work
       @param filePrefix This object's property prefix
    */
    public void loadProperties(PropertyAccessModel model, String filePrefix) throws JCIOException {
	if (index == null) {
	    System.out.println("FAILURE: No index set");
	    return;
	}

	// A missing or unparsable point keeps the index's current point.
	int tint = index.getPoint();
	String tstr = model.getProperty(filePrefix + "point");
	tint = JCTypeConverter.toInt(tstr, tint);
	index.setPoint(tint);

	tint = index.getSeriesIndex();
	tstr = model.getProperty(filePrefix + "seriesIndex");
	// A series entry equal to the second data-format string loads as the marker value -10; any
	// other entry is parsed as an integer. When parsing fails, the current value is kept.
	String dfx = JCChartEnumMappings.data_format_strings[1];
	if (tstr != null && tstr.equalsIgnoreCase(dfx)) {
	    tint = -10;
	} else {
	    tint = JCTypeConverter.toInt(tstr, tint);
	}
	index.setSeriesIndex(tint);
    }
}
