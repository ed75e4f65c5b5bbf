/*
 * Overrides two hooks of the data-view save so that, in HTML parameter form, data is written under
 * the data view's prefix with its last dotted segment removed. Either the model's data becomes one
 * embedded data-source string, or the settings of an external data file are written as parameters
 * named by that trimmed prefix plus a suffix.
 */
package com.klg.jclass.chart.property.html;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.data.ChartDataSourceUtil;
import com.klg.jclass.chart.property.ChartDataViewPropertySave;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.OutputDataProperties;
import com.klg.jclass.util.property.PropertyPersistorModel;

public class ChartDataViewHTMLPropertySave extends ChartDataViewPropertySave {

	protected void saveEmbededData(PropertyPersistorModel model, OutputDataProperties props, String prefix, 
			int indentLevel, ChartDataModel data) throws JCIOException {
    	String embData = ChartDataSourceUtil.buildDataSourceString(data);
    	// Cuts from the last dot onward, e.g. "chart.data." becomes "chart.data", which then
    	// serves as the whole parameter name.
    	prefix = prefix.substring(0, prefix.lastIndexOf("."));
		model.writeProperty(prefix, "" , indentLevel, embData);
    }
	
    protected void saveDataFileProperties(PropertyPersistorModel model, String prefix, int indentLevel, 
    		OutputDataProperties props) {
        // A null expanded file name means no file parameters are written at all.
        String expandedFile = model.expandText(props.getPropertyName()); // name of exteral data file
        
        if (expandedFile != null) {
        	// Same trimming as for embedded data; "File", "FileType", "FileAccess" and
        	// "FileCharset" are appended directly, so "chart.data." yields "chart.dataFile".
        	prefix = prefix.substring(0, prefix.lastIndexOf("."));

			model.writeProperty(prefix  + "File", "", indentLevel, expandedFile);
			model.writeProperty(prefix  + "FileType", "", indentLevel, props.getSaveType());
			String prop = props.getFileAccessStringFromEnum(props.getFileAccess(), false);
			model.writeProperty(prefix  + "FileAccess" , "" , indentLevel, prop);
			// The charset is written only when it differs from the stated default.
			if (!(prop = props.getFileCharset()).equals("JISAutoDetect")) { // default is JISAutoDetect
				model.writeProperty(prefix  + "FileCharset" , "" , indentLevel, prop);
			}
        }
    }

}
