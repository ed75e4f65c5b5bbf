/*
 * Saves a chart label's data view and attachment as HTML parameters, choosing the written keys by
 * attach method: a screen point, a data coordinate, or a data index that gets its own named
 * top-level entry. The inherited dataIndex counter numbers those entries across calls on the same
 * object.
 */
package com.klg.jclass.chart.property.html;

import com.klg.jclass.chart.JCDataCoord;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.property.JCChartLabelPropertySave;
import com.klg.jclass.chart.property.JCChartPropertySave;
import com.klg.jclass.chart.property.PropertySaveFactory;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

import java.awt.Point;

public class JCChartLabelHTMLPropertySave extends JCChartLabelPropertySave {
	
	protected String getDataViewName() {
		// Resolves the name through the chart saver's shared lookup, from the label's parent chart
		// and its current data view.
		return JCChartPropertySave.getDataViewName(label.getParentChart(), label.getDataView());
	}
		
    public void saveDataViewProperty(PropertyPersistorModel model, String prefix, 
			int indentLevel) {
		// Written only when a data view was explicitly set on the label, though the value is taken
		// from the label's current data view.
		if (label.getSetDataView() != null) {
        	model.writeProperty(prefix, 
        		"dataView" , indentLevel,
        		model.expandText(getDataViewName()));
        }
    }
    
    public void saveAttachProperties(PropertyPersistorModel model, String prefix, 
			int indentLevel) throws JCIOException {
        // Attach methods other than 1, 2 and 3 write nothing.
        switch (label.getAttachMethod()) {
        	case 1: // attached to a screen coordinate
    			Point pt = label.getCoord();
    			Point ptDefault = defaultLabel.getCoord();
    			// Written as "x,y", e.g. "40,25", only when either part differs from the default
    			// label.
    			if (pt.x != ptDefault.x || pt.y != ptDefault.y) {
    	        	model.writeProperty(prefix,"coord", indentLevel, pt.x + "," + pt.y);
    	        }
            break;
    		case 2: // attached to a data coordinate
    			JCDataCoord dataCoord = label.getDataCoord();
        		JCDataCoord dataCoordDefault = defaultLabel.getDataCoord();
        		// Both X and Y are written together whenever either one differs.
        		if (dataCoord.getX() != dataCoordDefault.getX() || dataCoord.getY() != dataCoordDefault.getY()) {
        	        model.writeProperty(prefix, "dataAttachX", indentLevel, new Double(dataCoord.getX()));
        	        model.writeProperty(prefix, "dataAttachY", indentLevel, new Double(dataCoord.getY()));
        		}
            break;
    		case 3: // attached to a data index
            	// With dataIndex 0: top-level "indexName0" = "attachIndex0", the label's
            	// "dataIndex" points to it, and "attachIndex0.dataView" plus the index's own
            	// properties are saved under "attachIndex0.".
            	String indexName = "attachIndex" + dataIndex;
       	        model.writeProperty("", "indexName" + dataIndex, indentLevel, indexName);
       	 		model.writeProperty(prefix, "dataIndex", 
       	 			indentLevel, indexName);
       			model.writeProperty("", indexName + ".dataView", indentLevel, getDataViewName());
      		 	PropertySaveFactory.save(model, 
     		 		label.getDataIndex(), 
    		 		new JCDataIndex(), 
    		 		indexName + ".", indentLevel);
       	 		// Incrementing after use keeps the names distinct for the next data-index label
       	 		// saved by this object.
       	 		dataIndex++;
            break;
        }
    }
	
}
