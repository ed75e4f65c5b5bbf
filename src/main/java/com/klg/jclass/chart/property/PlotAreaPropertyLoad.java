package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChartArea;
import com.klg.jclass.chart.PlotArea;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * Read a plot area node
 * 
 */
public class PlotAreaPropertyLoad implements PropertyLoadModel
{ 
    protected PlotArea plotArea = null;

    public void setSource(Object source)
    {
        if (source instanceof PlotArea)
            this.plotArea = (PlotArea)source;
    }
    
    public void loadProperties(PropertyAccessModel persistor, String prefix) throws JCIOException
    {
        if (plotArea == null)
        {
            System.out.println("FAILURE: No plot area set");
            return;
        }
        
        // The cast assumes the plot area's parent is a JCChartArea or null; it is needed below to
        // decide the opaque fallback.
        JCChartArea parentChartArea = (JCChartArea)plotArea.getParent();
                    
        // foreground
        String value = persistor.getProperty(prefix + "foreground");
        if (value != null)
            plotArea.setForeground(JCSwingTypeConverter.toColor(value));
    
        // background
        Color temp = null;  // track if we are using a valid background color
        value = persistor.getProperty(prefix + "background");
        if (value != null)
        {
            temp = JCSwingTypeConverter.toColor(value);
            plotArea.setBackground(temp);
        }
        
        // opaque
        value = persistor.getProperty(prefix + "opaque");
        if (value != null)
        {
            boolean temp2 = Boolean.valueOf(value).booleanValue();
            plotArea.setOpaque(temp2);
        }
        else if (parentChartArea != null && parentChartArea.isOpaque() && temp != null)
            plotArea.setOpaque(true);
        
        // left
        value = persistor.getProperty(prefix + "left");
        if (value != null)
        {
        	try
        	{
        		// Parsed once only to detect zero; a non-numeric value throws here and leaves the
        		// margin untouched.
        		int tempLeft = Integer.valueOf(value).intValue();
	        	// 0 as a value indicates no margin (something greater than 0 would indicate
	        	// a space of some size), so set the left margin and left-is-default value
	        	// appropriately
	        	if (tempLeft == 0)
	        	{
	        		// Zero is kept as an explicit margin by clearing the is-default flag, so the
	        		// saver writes "left" back out instead of treating it as unset.
	        		plotArea.setLeft(0);
	        		plotArea.setLeftIsDefault(false);
	        	}
	        	else
	        		plotArea.setLeft(JCTypeConverter.toInt(value, plotArea.getLeft()));
        	}
        	catch (NumberFormatException nfe)
        	{
        		// ignore it, and stay with the default
        	}
        }
        
        // right
        value = persistor.getProperty(prefix + "right");
        if (value != null)
        {
        	try
        	{
        		// Same zero rule as the left margin: zero clears the is-default flag so it is
        		// saved again.
        		int tempRight = Integer.valueOf(value).intValue();
	        	// 0 as a value indicates no margin (something greater than 0 would indicate
	        	// a space of some size), so set the right margin and right-is-default value
	        	// appropriately
	        	if (tempRight == 0)
	        	{
	        		plotArea.setRight(0);
	        		plotArea.setRightIsDefault(false);
	        	}
	        	else
	        		plotArea.setRight(JCTypeConverter.toInt(value, plotArea.getRight()));
        	}
        	catch (NumberFormatException nfe)
        	{
        		// ignore it, and stay with the default
        	}
        }
        
        // top
        value = persistor.getProperty(prefix + "top");
        if (value != null)
        {
        	try
        	{
        		// Same zero rule as the left margin: zero clears the is-default flag so it is
        		// saved again.
        		int tempTop = Integer.valueOf(value).intValue();
	        	// 0 as a value indicates no margin (something greater than 0 would indicate
	        	// a space of some size), so set the top margin and top-is-default value
	        	// appropriately
	        	if (tempTop == 0)
	        	{
	        		plotArea.setTop(0);
	        		plotArea.setTopIsDefault(false);
	        	}
	        	else
	        		plotArea.setTop(JCTypeConverter.toInt(value, plotArea.getTop()));
        	}
        	catch (NumberFormatException nfe)
        	{
        		// ignore it, and stay with the default
        	}
        }
        
        // bottom
        value = persistor.getProperty(prefix + "bottom");
        if (value != null)
        {
        	try
        	{
        		// Same zero rule as the left margin: zero clears the is-default flag so it is
        		// saved again.
        		int tempBottom = Integer.valueOf(value).intValue();
	        	// 0 as a value indicates no margin (something greater than 0 would indicate
	        	// a space of some size), so set the bottom margin and bottom-is-default value
	        	// appropriately
	        	if (tempBottom == 0)
	        	{
	        		plotArea.setBottom(0);
	        		plotArea.setBottomIsDefault(false);
	        	}
	        	else
	        		plotArea.setBottom(JCTypeConverter.toInt(value, plotArea.getBottom()));
        	}
        	catch (NumberFormatException nfe)
        	{
        		// ignore it, and stay with the default
        	}
        }

        // ImageMapInfo
        ImageMapInfo imageMapInfo = new ImageMapInfo();
        PropertyLoadFactory.load(persistor, imageMapInfo, prefix + "imageMapInfo.");
        if (!imageMapInfo.isEmpty())
            plotArea.setImageMapInfo(imageMapInfo);
    }
}
