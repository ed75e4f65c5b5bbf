package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCLineStyle;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertyRefreshModel;
import com.klg.jclass.util.property.PropertySaveModel;

import java.awt.Color;
import java.awt.Point;

/**
 * Writes a chart label as a "chart-label" block holding only properties that differ from a default
 * label. Subclasses supply the data view and attach properties.
 */
public abstract class JCChartLabelPropertySave implements PropertySaveModel, PropertyRefreshModel {

	protected JCChartLabel label = null;
	protected JCChartLabel defaultLabel = null;
	/**
	 * Static, so the counter is shared by every instance and subclass. refreshProperties resets it
	 * to 1.
	 */
	protected static int dataIndex = 1;

	/**
	 * The source of your export operation.  The source should be a 
	 * JCChartLabel.  This method is called at the beginning of the
	 * write operation and should be set before <code>write</code> is 
	 * called.  If the source is not a JCChartLabel or is null, this method 
	 * is ignored.
	 * @see #setDefault
	*/
	public void setSource(Object object) {
		if(object instanceof JCChartLabel)
			label = (JCChartLabel)object;
	}

	/**
	 * The default chart that we are going to use as comparison.  The default 
	 * chart should be a JCChartLabel.  This method is called at the 
	 * beginning of the write operation and should be set before 
	 * <code>write</code> is called.
	 * The default chart is used to determine whether to write out a
	 * property.  Properties of the same value as the default component
	 * will not be written out.  If the source is not a JCChartLabel 
	 * or is null, this method is ignored.
	 * @see #setSource
	*/
	public void setDefault(Object object) {
		if (object instanceof JCChartLabel)
			defaultLabel = (JCChartLabel)object;
	}


	public boolean checkProperties(PropertyPersistorModel persistor) {
		return true;
	}

	public void refreshProperties(PropertyPersistorModel persistor, String prefix) {
		dataIndex = 1;
	}

	public void saveProperties(PropertyPersistorModel persistor, 
			String prefix, int indentLevel) throws JCIOException {
		
		// Both source and default must be set first, since every property is compared against the
		// default.
		if (label == null || defaultLabel == null) {
			System.out.println("FAILURE: No label set");
			return;
		}

		// Labels flagged as not saved produce no output at all, not even an empty block.
		if(label.isSaveLabel() == false) {
			return;
		}
		
		int tableType = persistor.writeBegin("chart-label", indentLevel);
		saveDataViewProperty(persistor, prefix, tableType);
		
		String[] strings = JCChartEnumMappings.chartLabelAnchor_strings;
		int[] values = JCChartEnumMappings.chartLabelAnchor_values;
	
		if(label.getAnchor() != defaultLabel.getAnchor()) {
			persistor.writeProperty(prefix, "anchor", tableType, 
								JCTypeConverter.fromEnum(label.getAnchor(), 
														strings, values));
		}
	
		// XML output uses its own string table for attach methods. All other persistor types share
		// the plain one.
		strings =	(persistor.getType().equals("XML") ?
					JCChartEnumMappings.attachMethod_xml_strings :
					JCChartEnumMappings.attachMethod_strings );
																  
		values = JCChartEnumMappings.attachMethod_values;

		if(label.getAttachMethod()!= defaultLabel.getAttachMethod()) {
			persistor.writeProperty(prefix, "attachMethod", tableType, 
						JCTypeConverter.fromEnum(label.getAttachMethod(), 
														strings, values));

		}

		strings = JCChartEnumMappings.chartLabelDataIndexMode_strings;
		values = JCChartEnumMappings.chartLabelDataIndexMode_values;

		int dataIndexMode = label.getDataIndexMode();
		if(dataIndexMode != defaultLabel.getDataIndexMode()){
			persistor.writeProperty(prefix, "dataIndexMode", tableType, 
						JCTypeConverter.fromEnum(	dataIndexMode, 
														strings, values));
		}


		if(label.isConnected() != defaultLabel.isConnected()) {
			persistor.writeProperty(prefix, "connected", tableType, 
								label.isConnected());
		}
		strings = JCChartEnumMappings.chartLabelConnectedAttachMode_strings;
		values  = JCChartEnumMappings.chartLabelConnectedAttachMode_values;

		int connectedAttachMode = label.getConnectedAttachMode();

		if(connectedAttachMode != defaultLabel.getConnectedAttachMode()) {
			persistor.writeProperty(prefix, "connectedAttachMode", 
						tableType ,	JCTypeConverter.fromEnum(connectedAttachMode, 
														strings, values));

		}

		if(label.isDwellLabel() != defaultLabel.isDwellLabel()) {
			persistor.writeProperty(prefix, "dwellLabel", tableType, 
								label.isDwellLabel());
		}

		// Closes the property block before the label's component and nested objects are written,
		// so they follow it rather than sit inside it.
		persistor.writeEnd(null, indentLevel, true, true);
		
		// The helper object lets the component saver see which label owns the component. It is
		// cleared straight after so later saves do not pick it up.
		persistor.setHelperObject(label);
		PropertySaveFactory.save( persistor, label.getComponent(), 
								defaultLabel.getComponent(),
			  					prefix, indentLevel);
		persistor.setHelperObject(null);
		
		Point p = label.getOffset();
		Point dp = defaultLabel.getOffset();

		// HTML stores the offset as one "x,y" string, for example "5,-3". Other formats use a
		// nested "offset" block with separate x and y entries.
		if(p.x != dp.x || p.y != dp.y){

			if(persistor.getType().equals("HTML")) {
				persistor.writeProperty(prefix,"offset",tableType,p.x+","+p.y);

			}
		
			else {
				tableType = persistor.writeBegin("offset",
				 indentLevel+PropertySaveFactory.tabIncrement);
	
				persistor.writeProperty(prefix,"x",tableType, new Integer(p.x));
				persistor.writeProperty(prefix,"y",tableType, new Integer(p.y));
				persistor.writeEnd(null, indentLevel, true, false);			
			}
		}

		saveAttachProperties(persistor, prefix, indentLevel);

		JCLineStyle lineStyle = label.getConnectedLineStyle();
		// Line style is compared against a fixed width-1 black style, not against the default
		// label's style. HTML also records a flag saying a style exists.
		if(lineStyle != null) {
			PropertySaveFactory.save(persistor, lineStyle, 
									 new JCLineStyle(1,Color.black,1),
									 prefix + "line.",
									 indentLevel);
			if(persistor.getType().equals("HTML"))
				persistor.writeProperty(prefix, "hasLineStyle",
												tableType, Boolean.TRUE);
			
		}

		PropertySaveFactory.save(persistor, label.getImageMapInfo(), 
							 new ImageMapInfo(), prefix + "imageMapInfo.",
							 indentLevel); 

		// Closes the outer "chart-label" element opened at the top of this method.
		persistor.writeEnd("chart-label", indentLevel, true, false);
	}

	abstract public void saveDataViewProperty(PropertyPersistorModel persistor, 
			String prefix, int indentLevel);
	abstract public void saveAttachProperties(PropertyPersistorModel persistor, 
			String prefix, int indentLevel) throws JCIOException;	
}
