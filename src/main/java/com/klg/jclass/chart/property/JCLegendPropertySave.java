/*
 * Writes a JCLegend to a property persistor, recording only what differs from a default legend.
 * checkProperties decides whether anything needs saving at all. It checks layout hints, component
 * properties, the fill style, the scalar legend settings, image map info, and each legend column
 * against a fresh LegendColumn. saveProperties then opens a "legend" element and writes a type
 * marker and the differing scalar settings. After that it writes component properties, fill style,
 * layout hints, non-default columns, image map info and subclass data, then closes the element.
 * setSource and setDefault must both receive JCLegend instances, and the inherited component is
 * read to find a parent JCChart.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.legend.JCGridLegend;
import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendEnumMappings;
import com.klg.jclass.util.legend.JCMultiColLegend;
import com.klg.jclass.util.legend.LegendColumn;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;

import java.awt.Color;
import java.awt.Container;
import java.util.Iterator;

import javax.swing.JComponent;

/*
 * This class is used to save the members of JCLegend that differ from the
 * default legend. Subclasses can save additional members by overriding
 * saveSubclassProperties.
 */

public class JCLegendPropertySave extends ComponentPropertySave {
	protected JCLegend legend = null;
	protected JCLegend defaultLegend = null;
	
	public void setSource(Object source)
	{
		super.setSource(source);
		if(source instanceof JCLegend) 
			legend = (JCLegend)source;
	}
	
	public void setDefault(Object source)
	{
		super.setDefault(source);
		if(source instanceof JCLegend) 
			defaultLegend = (JCLegend)source;
	}
	
	/**
	 * A column counts as default when its max text width, alignment and truncate mode all equal
	 * those of a newly built LegendColumn. A null entry is treated as default, so it never
	 * triggers a save.
	 */
	protected boolean isLegendColumnAtDefault(LegendColumn legendColumn)
	{
		if(legendColumn == null) return true;		
		LegendColumn defaultLegendColumn = new LegendColumn();
		return (legendColumn.getMaxItemTextWidth() == defaultLegendColumn.getMaxItemTextWidth() &&
			legendColumn.getItemTextAlignment() == defaultLegendColumn.getItemTextAlignment() && 
			legendColumn.getTruncateMode() == defaultLegendColumn.getTruncateMode());
	}
	
	public boolean checkProperties(PropertyPersistorModel model)
	{
		if(legend == null || defaultLegend == null)
			return false;
		boolean propertiesToSave = false;
		// Layout hints are checked only when the legend sits directly inside a JCChart.
		Container parent = component.getParent();
		if (parent != null && parent instanceof JCChart)
		{
			if (checkLayoutHints((JCChart)parent, (JComponent)component))
				propertiesToSave = true;
		}
		boolean useEllipsisWhenTruncating = legend.useEllipsisWhenTruncating();
		boolean defaultUseEllipsisWhenTruncating = defaultLegend.useEllipsisWhenTruncating();
		boolean itemTextToolTipEnabled = legend.isItemTextToolTipEnabled();
		boolean defaultItemTextToolTipEnabled = defaultLegend.isItemTextToolTipEnabled();
		// A non-null fill style counts as a change by itself, because it is not compared with the
		// default legend's fill.
		if (!propertiesToSave && (super.checkProperties(model) ||
			legend.getFillStyle() != null ||
			legend.getAnchor() != defaultLegend.getAnchor() ||
			legend.getOrientation() != defaultLegend.getOrientation() ||
			itemTextToolTipEnabled != defaultItemTextToolTipEnabled ||
			useEllipsisWhenTruncating != defaultUseEllipsisWhenTruncating ||
			legend.getItemRenderMode() != defaultLegend.getItemRenderMode()))
		{
			propertiesToSave = true;
		}
		
		//Check for ImageMapInfo
		ImageMapInfo imageMapInfo = legend.getImageMapInfo();
		// Each later check runs only while nothing has been found yet, so the first hit skips the
		// remaining work.
		if(!propertiesToSave && imageMapInfo != null && !imageMapInfo.isEmpty())
			propertiesToSave = true;
						
		//Check for customization of legend column attributes
		if(!propertiesToSave)
		{
			Iterator i = legend.getLegendColumns().iterator();
			while(i.hasNext())
			{
				// One customized column is enough, so the loop breaks at the first non-default
				// column.
				if(!isLegendColumnAtDefault((LegendColumn)i.next()))
				{
					propertiesToSave = true;
					break;
				}
			}
		}
		return propertiesToSave;
	}
	
	public void saveProperties(PropertyPersistorModel model, String prefix, int indent)
	throws JCIOException
	{
		if (legend == null || defaultLegend == null) {
			System.out.println("FAILURE: No legend set");
			return;
		}
		// When checkProperties finds nothing, no legend element is written at all.
		if (!checkProperties(model)) return;
		
		int index = model.writeBegin("legend", indent);
		
		// Only the two subclasses tested here get a type marker; a plain JCLegend writes no type
		// property.
		if (legend instanceof JCMultiColLegend)
			model.writeProperty(prefix, "type", index, "MultiCol");
		else if (legend instanceof JCGridLegend)
			model.writeProperty(prefix, "type", index, "Grid");
		
		String[] anchor_strings = JCLegendEnumMappings.anchor_strings;
        int[] anchor_values = JCLegendEnumMappings.anchor_values;
		if (legend.getAnchor() != defaultLegend.getAnchor())
		{
		   	String anchorString = JCTypeConverter.fromEnum(legend.getAnchor(),
		   	anchor_strings, anchor_values);
			model.writeProperty(prefix, "anchor", index, anchorString);
		}

        String[] orientation_strings = JCLegendEnumMappings.orientation_strings;
        int[] orientation_values = JCLegendEnumMappings.orientation_values;
		if (legend.getOrientation() != defaultLegend.getOrientation())
		{
		   	String orientationString = JCTypeConverter.fromEnum(legend.getOrientation(),
		   	orientation_strings, orientation_values);
			model.writeProperty(prefix, "orientation", index, orientationString);
		}

		boolean itemTextToolTipEnabled = legend.isItemTextToolTipEnabled();		
		if (itemTextToolTipEnabled != defaultLegend.isItemTextToolTipEnabled())
		{
			model.writeProperty(prefix, "itemTextToolTipEnabled", index, itemTextToolTipEnabled);
		}

		boolean useEllipsisWhenTruncating = legend.useEllipsisWhenTruncating();
		if (useEllipsisWhenTruncating != defaultLegend.useEllipsisWhenTruncating())
		{
			model.writeProperty(prefix, "useEllipsisWhenTruncating", index, useEllipsisWhenTruncating);
		}
		
        String[] item_render_mode_strings = JCLegendEnumMappings.item_render_mode_strings;
        int[] item_render_mode_values = JCLegendEnumMappings.item_render_mode_values;
		if (legend.getItemRenderMode() != defaultLegend.getItemRenderMode())
		{
		   	String itemRenderModeString = JCTypeConverter.fromEnum(legend.getItemRenderMode(),
		   	item_render_mode_strings, item_render_mode_values);
			model.writeProperty(prefix, "itemRenderMode", index, itemRenderModeString);
		}
		
		// All the output that follows is written between this call and the final writeEnd, which
		// carries the "legend" tag.
		model.writeEnd(null, indent, true, true);		
		// Component-level properties go one tab level deeper, and only when they differ from the
		// default component.
		if (super.checkProperties(model))
			super.saveProperties(model, prefix, indent + PropertySaveFactory.tabIncrement);

        JCFillStyle legendFillStyle = legend.getFillStyle();
        if (legendFillStyle != null)
        {
            // The fill is saved against a black JCFillStyle baseline. For HTML output the
            // hasFillStyle marker is added, because the loader reads the fill only when that key
            // exists.
            PropertySaveFactory.save(model, legendFillStyle, new JCFillStyle(Color.black, 1), prefix + "fill.", indent);
            if (model.getType().equals("HTML"))
                model.writeProperty(prefix, "hasFillStyle", indent, Boolean.TRUE);
        }
		
		Container parent = component.getParent();
		if (parent != null && parent instanceof JCChart)
		{
			saveLayoutHints(model, (JCChart)parent, (JComponent)component, prefix,
				indent+PropertySaveFactory.tabIncrement);
		}
		
		//Append legend column data to prefix
		Iterator i = legend.getLegendColumns().iterator();
		LegendColumn legendColumn;
		Object helperObject;
		int numLegendColumns = 0;
		// Two counters are kept: colIndex is a column's real position, and numLegendColumns
		// numbers only the saved columns. Example: if columns 0 and 2 are customized and column 1
		// is default, they are written as legendColumn0 with helper 0 and legendColumn1 with
		// helper 2, and numLegendColumns ends at 2.
		int colIndex = 0;
		while(i.hasNext()) 
		{
			legendColumn = (LegendColumn)i.next();
			if(!isLegendColumnAtDefault(legendColumn))
			{
				// The real column position reaches the column saver through the model's helper
				// object. The previous helper is restored afterward so that outer savers still see
				// their own value.
				helperObject = model.getHelperObject();
				model.setHelperObject(new Integer(colIndex));
				PropertySaveFactory.save(model, legendColumn, new LegendColumn(), 
					prefix + "legendColumn" + numLegendColumns + ".", indent);
				model.setHelperObject(helperObject);
				numLegendColumns++;
			}
			colIndex++;
		}
		// The column count is written only for HTML output; the loader reads "numLegendColumns" to
		// know how many numbered groups to look for.
		if (numLegendColumns > 0 && model.getType().equals("HTML"))
		{
			String numLegendColumnsString = ""+numLegendColumns;
			model.writeProperty(prefix, "numLegendColumns", index, numLegendColumnsString);
		}
		
		//Save Image Map Info
		PropertySaveFactory.save(model, legend.getImageMapInfo(), new 
			ImageMapInfo(), prefix + "imageMapInfo.", indent);
		
		//Save any subclass legend data
		saveSubclassProperties(model, prefix, indent);
		
		// Subclass data is saved just before this closing call, so it falls inside the legend
		// element.
		model.writeEnd("legend", indent, true, false);
	}
	
    /*
     * Override to save subclass properties 
     */
    public void saveSubclassProperties(PropertyPersistorModel model, String prefix, int indent)
	{				
	}

}
