/*
 * Writes a chart interior region as a "chart-interior-region" element, emitting only the settings
 * that differ from a default region. Font, colors, grouping, number localization and visibility
 * are compared with the default region. Left, width, top and height are written whenever the
 * region's own default flag is cleared. Insets are saved afterwards, one indent level deeper,
 * either as a single comma-separated HTML value or through ComponentPropertySave. checkProperties
 * lets subclasses such as ChartTextPropertySave skip the whole element when nothing differs.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartInteriorRegion;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.XMLTextUtil;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Insets;

public class ChartInteriorRegionPropertySave implements PropertySaveModel {

    protected ChartInteriorRegion reg = null;

    protected ChartInteriorRegion defaultReg = null;

    public ChartInteriorRegionPropertySave () 
    {
    }

    public void setSource(Object src)
    {
	if (src instanceof ChartInteriorRegion)
	{
	    reg = (ChartInteriorRegion)src;
	}
    }

    public void setDefault(Object src)
    {
	if (src instanceof ChartInteriorRegion)
	{
	    defaultReg = (ChartInteriorRegion)src;
	}
    }

    /**
     * Returns false when either region is missing or nothing would be written. Font and colors are
     * compared with ==, so an equal value held in a different object counts as changed. Null
     * insets count as unchanged.
     */
    public boolean checkProperties(PropertyPersistorModel pp)
    {
	if (reg == null || defaultReg == null)
	    return false;

	Insets insets = reg.getInsets();

	if (reg.getFont() == defaultReg.getFont() &&
	    reg.getForeground() == defaultReg.getForeground() &&
	    reg.getBackground() == defaultReg.getBackground() &&
	    reg.getGroupingUsed() == defaultReg.getGroupingUsed() &&
	    reg.getNumberLocalization() == defaultReg.getNumberLocalization() &&
	    reg.isVisible() == defaultReg.isVisible() &&
	    reg.getLeftIsDefault() && reg.getWidthIsDefault() && reg.getTopIsDefault() && reg.getHeightIsDefault() && (insets == null || insets.equals(defaultReg.getInsets())))
	{
	    return false;
	}
	else
	    return true;
    }


    /**
     * saveProperties does not call checkProperties itself. Callers that want to skip an unchanged
     * region, as ChartTextPropertySave does, must check first.
     */
    public void saveProperties(PropertyPersistorModel pp, String prefix, int depth) throws JCIOException {
	
	if (reg == null || defaultReg == null)	{
	    System.out.println("FAILURE: No region set");
	    return;
	}

        int i = 0;

	// The column returned here positions each attribute written below.
	i = pp.writeBegin("chart-interior-region", depth);

	if (reg.getFont() != defaultReg.getFont())
	{
	    pp.writeProperty(prefix, "font", i, XMLTextUtil.expandReservedCharacters(JCSwingTypeConverter.fromFont(reg.getFont())));
	}	
	if (reg.getForeground() != defaultReg.getForeground())
	{
	    pp.writeProperty(prefix, "foreground", i, JCSwingTypeConverter.fromColor(reg.getForeground()));
	}	
	if (reg.getBackground() != defaultReg.getBackground())
	{
	    pp.writeProperty(prefix, "background", i, JCSwingTypeConverter.fromColor(reg.getBackground()));
	}	
	if (reg.getGroupingUsed() != defaultReg.getGroupingUsed())
	{
	    pp.writeProperty(prefix, "groupingUsed", i, reg.getGroupingUsed());
	}	
	if (reg.getNumberLocalization() != defaultReg.getNumberLocalization())
	{
	    pp.writeProperty(prefix, "numberLocalization", i, reg.getNumberLocalization());
	}
        if (reg.isVisible() != defaultReg.isVisible())
	{
	    pp.writeProperty(prefix, "visible", i, reg.isVisible());
	}
	// These four use the region's own default flags, matching the loader, which clears a flag
	// whenever an explicit zero is read.
	if (!reg.getLeftIsDefault())
	{
	    pp.writeProperty(prefix, "left", i, new Integer(reg.getLeft()));
	}
	if (!reg.getWidthIsDefault())
	{
	    pp.writeProperty(prefix, "width", i, new Integer(reg.getWidth()));
	}
	if (!reg.getTopIsDefault())
	{
	    pp.writeProperty(prefix, "top", i, new Integer(reg.getTop()));
	}
	if (!reg.getHeightIsDefault())
	{
	    pp.writeProperty(prefix, "height", i, new Integer(reg.getHeight()));
	}
	pp.writeEnd(null, depth, true, true);
        
        // Insets are written one tab increment deeper than the element, after its attribute part
        // has been ended.
        saveInsets(pp, prefix, depth+PropertySaveFactory.tabIncrement);
        
	pp.writeEnd("chart-interior-region", depth, true, false);    
    }

    /**
     * Nothing is written for null insets or insets equal to the default. HTML gets one
     * "top,left,bottom,right" string; for example, Insets(1,2,3,4) becomes "1,2,3,4". Every other
     * format is handled by ComponentPropertySave.writeInsets.
     */
    protected void saveInsets(PropertyPersistorModel pp, String prefix, int depth) {

	Insets insets = reg.getInsets();

	if (insets != null && !insets.equals(defaultReg.getInsets()))
	{
	    if (pp.getType().equals("HTML"))
		pp.writeProperty(prefix, "insets", depth, "" + insets.top + "," + insets.left + "," + insets.bottom + "," + insets.right);
	    else
	    {
		ComponentPropertySave.writeInsets(pp, prefix, depth, insets);
	    }
	}
    }
}
