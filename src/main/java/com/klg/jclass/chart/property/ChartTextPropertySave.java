/*
 * Saves a chart text element: it writes its text, rotation and adjust values where they differ
 * from a default text, then nests the inherited interior region element when that has changes. No
 * opening tag is written here. The attributes are positioned as if they followed an "<axis-title "
 * tag, and writeEnd(null, ...) ends that part before the region element is added one indent level
 * deeper.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartText;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;

public class ChartTextPropertySave extends ChartInteriorRegionPropertySave {

    protected ChartText text = null;

    protected ChartText defaultText = null;

    public ChartTextPropertySave () 
    {
    }

    public void setSource(Object src)
    {
	super.setSource(src);
	if (src instanceof ChartText)
	{
	    text = (ChartText)src;
	}
    }

    public void setDefault(Object src)
    {
	super.setDefault(src);
	if (src instanceof ChartText)
	{
	    defaultText = (ChartText)src;
	}
    }

    /**
     * Returns true when the text differs (null-safe), or rotation or adjust differ, or the region
     * settings differ. Returns false when either text object is missing.
     */
    public boolean checkProperties(PropertyPersistorModel pp)
    {
	if (text == null || defaultText == null)
	    return false;

	String textStr = text.getText();
	String dTextStr = defaultText.getText();

	if (((textStr != null) ? !(textStr.equals(dTextStr)) : (dTextStr != null)) ||
	    (text.getRotation() != defaultText.getRotation()) ||
	    (text.getAdjust() != defaultText.getAdjust()) ||
	    super.checkProperties(pp))
	    return true;
	
	return false;
    }


    public void saveProperties(PropertyPersistorModel pp, String prefix, int depth) throws JCIOException {
	
	if (text == null || defaultText == null)	{
	    System.out.println("FAILURE: No text set");
	    return;
	}

        String[] valueStrings = null;
	int[] ints = null;
	// attributes are indented past the opening tag
	int ioff = "<axis-title ".length();
        
        String textStr = text.getText();
	String dTextStr = defaultText.getText();
        
	// This is a null-safe comparison. For example, a null text against a default "Title" counts as
	// changed and writes a null text, while two null texts count as equal.
	if ( (textStr != null) ? !(textStr.equals(dTextStr)) : (dTextStr != null) ) 
	    pp.writeProperty(prefix, "text", depth+ioff, pp.expandText(textStr));

        // Rotation must use the same XML or plain string table that ChartTextPropertyLoad picks
        // for the same format.
        if (pp.getType().equals("XML"))
	    valueStrings = JCChartEnumMappings.rotation_xml_strings;
	else
	    valueStrings = JCChartEnumMappings.rotation_strings;
        
	ints = (int[])JCChartEnumMappings.rotation_values;
        
        if ((text.getRotation() != defaultText.getRotation()))
        pp.writeProperty(prefix, "rotation", depth+ioff, JCTypeConverter.fromEnum(text.getRotation(), valueStrings, ints));

	valueStrings = JCChartEnumMappings.adjust_strings;
	ints = (int[])JCChartEnumMappings.adjust_values;
        
        if (text.getAdjust() != defaultText.getAdjust())
        pp.writeProperty(prefix, "adjust", depth+ioff, JCTypeConverter.fromEnum(text.getAdjust(), valueStrings, ints));
        
	pp.writeEnd(null, depth, true, true);
        
        // The region element is nested only when some region setting differs, which avoids an
        // empty "chart-interior-region" element.
        if (super.checkProperties(pp)) {
            super.saveProperties(pp, prefix, depth+PropertySaveFactory.tabIncrement);
	}
    }
}
