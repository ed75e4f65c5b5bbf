/*
 * Restores a JCLegend from a property source, reading keys under the given prefix. loadProperties
 * first lets ComponentPropertyLoad apply the generic component properties. It then sets anchor,
 * orientation, the tooltip and ellipsis flags and the item render mode, each falling back to the
 * legend's current value when its key is absent. A fill style and image map info are built from
 * sub-prefixes and applied only when present. Per-column text settings are read from numbered
 * "legendColumnN." groups, whose count comes from "numLegendColumns".
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.legend.LegendColumn;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;

/**
 * Loads Legend data
 *
 */
public class JCLegendPropertyLoad extends ComponentPropertyLoad
{
	protected JCLegend legend = null;
	
	/**
	 * The superclass receives the source too, so the component-level load works on the same object
	 * even when it is not a JCLegend.
	 */
	public void setSource(Object source) 
	{
		super.setSource(source);
		if (source instanceof JCLegend) 
			legend = (JCLegend)source;
	}
	
	public void loadProperties(PropertyAccessModel model, String prefix)
	throws JCIOException
	{
		// Component properties are loaded before the legend check, so they are applied even when
		// the source is not a legend.
		super.loadProperties(model, prefix);
		if (legend == null) {
			System.out.println("FAILURE: No legend set");
			return;
		}

        String[] anchor_strings = JCLegendEnumMappings.anchor_strings;
        int[] anchor_values = JCLegendEnumMappings.anchor_values;
        // toEnum maps the stored name through the parallel anchor tables and returns the current
        // anchor when the key is missing, which leaves the legend unchanged in that case.
        String anchorString = model.getProperty(prefix + "anchor");
		legend.setAnchor(JCTypeConverter.toEnum(anchorString, "Anchor", 
			anchor_strings, anchor_values, legend.getAnchor()));

        String[] orientation_strings = JCLegendEnumMappings.orientation_strings;
        int[] orientation_values = JCLegendEnumMappings.orientation_values;
        String orientationString = model.getProperty(prefix + "orientation");
		legend.setOrientation(JCTypeConverter.toEnum(orientationString, "Orientation", 
			orientation_strings, orientation_values, legend.getOrientation()));

        String itemTextToolTipEnabledString = model.getProperty(prefix + "itemTextToolTipEnabled");
		boolean itemTextToolTipEnabled = legend.isItemTextToolTipEnabled();
		legend.setItemTextToolTipEnabled(JCTypeConverter.toBoolean(itemTextToolTipEnabledString,
			itemTextToolTipEnabled));

        String useEllipsisWhenTruncatingString = model.getProperty(prefix + "useEllipsisWhenTruncating");
		boolean useEllipsisWhenTruncating = legend.useEllipsisWhenTruncating();
		legend.setUseEllipsisWhenTruncating(JCTypeConverter.toBoolean(useEllipsisWhenTruncatingString,
			useEllipsisWhenTruncating));

        String[] item_render_mode_strings = JCLegendEnumMappings.item_render_mode_strings;
        int[] item_render_mode_values = JCLegendEnumMappings.item_render_mode_values;
        String itemRenderModeString = model.getProperty(prefix + "itemRenderMode");
        
        // The same setting may be stored under the key "symbolRenderMode"; "itemRenderMode" wins
        // when both are present.
        if(itemRenderModeString == null) // check if symbolRenderMode property is used
            itemRenderModeString = model.getProperty(prefix + "symbolRenderMode");
        
        int itemRenderMode = JCTypeConverter.toEnum(itemRenderModeString, "Item Render Mode",
			item_render_mode_strings, item_render_mode_values, legend.getItemRenderMode());
		legend.setItemRenderMode(itemRenderMode);

        // The fill style is loaded only when the hasFillStyle marker exists, which the saver
        // writes for HTML output; without it the legend keeps its existing fill. Starting from the
        // same black JCFillStyle that the saver uses as its default makes unwritten fill
        // properties resolve to that baseline.
        String legendHasFillStyleString = model.getProperty(prefix + "hasFillStyle");
        if (legendHasFillStyleString != null)
        {
            JCFillStyle legendFillStyle = new JCFillStyle(Color.black, 1);
            PropertyLoadFactory.load(model, legendFillStyle, prefix + "fill.");
            legend.setFillStyle(legendFillStyle);
        }

        //Load Image Map Info
        ImageMapInfo imageMapInfo = new ImageMapInfo();
        PropertyLoadFactory.load(model, imageMapInfo, prefix + "imageMapInfo.");
        // An empty ImageMapInfo means no keys were found under the prefix, so the legend's current
        // map info is left alone.
        if(!imageMapInfo.isEmpty())
        	legend.setImageMapInfo(imageMapInfo);

        String numLegendColumnsString = model.getProperty(prefix + "numLegendColumns");
        int legendColumn;
        if(numLegendColumnsString != null)
        {
        	// The Integer constructor throws NumberFormatException for a non-numeric count, and a
        	// count of zero or less loads no columns.
        	int numLegendColumns = new Integer(numLegendColumnsString).intValue();
        	for(int i = 0; i < numLegendColumns; i++)
        	{
        		// Groups are numbered consecutively from 0, and that number is not the column
        		// position; the position comes from the optional "column" key.
        		String legendColumnPrefix = prefix + "legendColumn" + i + ".";
		        LegendColumn legendColumnClass = new LegendColumn();
		        PropertyLoadFactory.load(model, legendColumnClass, legendColumnPrefix);
		        
		  		String columnString = model.getProperty(legendColumnPrefix + "column");
	        	if(columnString != null)
	        	{
	        		// Negative column values are clamped to 0 and unparsable ones become 0, so
	        		// "-2" targets column 0.
	        		legendColumn = Math.max(JCTypeConverter.toInt(columnString, 0), 0);
			        legend.setMaxItemTextWidth(legendColumnClass.getMaxItemTextWidth(), legendColumn);
			        legend.setItemTextAlignment(legendColumnClass.getItemTextAlignment(), legendColumn);
			        legend.setTruncateMode(legendColumnClass.getTruncateMode(), legendColumn);
	        	}
	        	else
	        	{
			        // Without a column key, the settings go to the legend-wide setters that take
			        // no column index.
			        legend.setMaxItemTextWidth(legendColumnClass.getMaxItemTextWidth());
			        legend.setItemTextAlignment(legendColumnClass.getItemTextAlignment());
			        legend.setTruncateMode(legendColumnClass.getTruncateMode());
        		}
	        }
        }
	}
}
