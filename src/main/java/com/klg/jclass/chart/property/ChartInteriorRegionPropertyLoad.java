/*
 * Reads a chart interior region's settings from a property source, with every key under a
 * caller-supplied prefix, and applies each one that is present to the region given in setSource.
 * Font and colors go through the Swing converters. Boolean flags and integers fall back to the
 * region's current value. Insets may arrive as text or as an Insets object. The left, width, top
 * and height values treat zero specially, so an explicit zero is stored and its default flag
 * cleared. ChartTextPropertyLoad builds on this and calls it first.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.ChartInteriorRegion;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Insets;

public class ChartInteriorRegionPropertyLoad implements PropertyLoadModel {

    protected ChartInteriorRegion reg = null;

    public ChartInteriorRegionPropertyLoad () 
    {
    }

    /**
     * Non-region arguments leave the current region unchanged.
     */
    public void setSource(Object src)
    {
	if (src instanceof ChartInteriorRegion)
	{
	    reg = (ChartInteriorRegion)src;
	}
    }

    public void loadProperties(PropertyAccessModel pam, String prefix) throws JCIOException  {

	String tmp = null;

	// Without a region nothing can be applied, so the method returns after the message; subclasses
	// still continue after this returns.
	if (reg == null)	{
	    System.out.println("FAILURE: No region set");
	    return;
	}
	tmp = pam.getProperty(prefix+"font");

	if (tmp != null) {
	    reg.setFont(JCSwingTypeConverter.toFont(tmp));
	}
	tmp = pam.getProperty(prefix+"foreground");
	
	if (tmp != null) {
	    reg.setForeground(JCSwingTypeConverter.toColor(tmp));
	}
	tmp = pam.getProperty(prefix+"background");
	
	if (tmp != null) {
	    reg.setBackground(JCSwingTypeConverter.toColor(tmp));
	}
	tmp = pam.getProperty(prefix+"groupingUsed");
	
	if (tmp != null) {
	    // The region's current grouping setting is the fallback passed to the converter.
	    reg.setGroupingUsed(JCTypeConverter.toBoolean(tmp, reg.getGroupingUsed()));
	}
	tmp = pam.getProperty(prefix+"numberLocalization");
	
	if (tmp != null) {
	    boolean val = 
		JCTypeConverter.toBoolean(tmp, reg.getNumberLocalization());
	    reg.setNumberLocalization(val);
	}
	tmp = pam.getProperty(prefix+"visible");
	// Unlike the other keys, visible is passed to the converter even when absent, with the current
	// visibility as its fallback.
	reg.setVisible(JCTypeConverter.toBoolean(tmp, reg.isVisible()));
	
	// getPropertyObject is used because insets can be a ready Insets object as well as a string. A
	// string is parsed with the current insets as fallback. Other types are ignored.
	Object val = pam.getPropertyObject(prefix+"insets");

	if (val != null) {
	    if (val instanceof String)
	    {
		String valStr = (String)val;
		reg.setInsets(JCSwingTypeConverter.toInsets(valStr,
							    reg.getInsets()));
	    }
	    else if (val instanceof Insets)
	    	reg.setInsets((Insets)val);
	    }
        
	    // An integer string of exactly zero sets left to 0 and explicitly clears the default flag.
	    // Any other integer goes through toInt with the current left as fallback. For example, "0"
	    // gives left 0 and a non-default flag, "25" gives 25, and "abc" makes Integer.valueOf
	    // throw; that exception is caught, so left stays as it was.
	    tmp = pam.getProperty(prefix+"left");	
	    if (tmp != null) {
                try {
                    if (Integer.valueOf(tmp).intValue() == 0)   {
                        reg.setLeft(0);
                        reg.setLeftIsDefault(false);
                    }
                    else    {
                        reg.setLeft(JCTypeConverter.toInt(tmp, reg.getLeft()));
                    }
                }
                catch (NumberFormatException ne)    {
                }
	    }	
	    // The same zero rule as left applies, here for width and its default flag.
	    tmp = pam.getProperty(prefix+"width");	
	    if (tmp != null) {
                try {
                    if (Integer.valueOf(tmp).intValue() == 0)   {
                        reg.setWidth(0);
                        reg.setWidthIsDefault(false);
                    }
                    else    {
                        reg.setWidth(JCTypeConverter.toInt(tmp, reg.getWidth()));
                    }
                }
                catch (NumberFormatException ne)    {
                }	
	    }	
	    // The same zero rule applies to top.
	    tmp = pam.getProperty(prefix+"top");	
	    if (tmp != null) {
                try {
                    if (Integer.valueOf(tmp).intValue() == 0)   {
                        reg.setTop(0);
                        reg.setTopIsDefault(false);
                    }
                    else    {
                        reg.setTop(JCTypeConverter.toInt(tmp, reg.getTop()));
                    }
                }
                catch (NumberFormatException ne)    {	
                }	
	    }	
	    // The same zero rule applies to height; a non-numeric string leaves the height untouched.
	    tmp = pam.getProperty(prefix+"height");	
	    if (tmp != null) {
                try {
                    if (Integer.valueOf(tmp).intValue() == 0)   {
                        reg.setHeight(0);
                        reg.setHeightIsDefault(false);
                    }
                    else    {
                        reg.setHeight(JCTypeConverter.toInt(tmp, reg.getHeight()));
                    }
                }
                catch (NumberFormatException ne)    {	
                }	
	    }		    
    }
}
