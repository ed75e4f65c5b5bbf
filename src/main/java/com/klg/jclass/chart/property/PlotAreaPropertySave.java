package com.klg.jclass.chart.property;

import com.klg.jclass.chart.PlotArea;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.property.PropertySaveModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

/**
 * Write a plot area node
 * 
 */
public class PlotAreaPropertySave implements PropertySaveModel
{
    protected PlotArea plotArea = null;
    protected PlotArea defaultPlotArea = null;

    public void setSource(Object source)
    {
        if (source instanceof PlotArea)
            this.plotArea = (PlotArea)source;
    }
    
    public void setDefault(Object defaultSource)
    {
        if (defaultSource instanceof PlotArea)
            defaultPlotArea = (PlotArea)defaultSource;
    }
    
    /**
        Should we even try to write plot area values?
	*/
    public boolean checkProperties(PropertyPersistorModel persistor)
    {
        if (plotArea == null || defaultPlotArea == null)
            return false;

        // check to see if an image map is attached to this plot area
        ImageMapInfo imageMapInfo =  plotArea.getImageMapInfo();
        if (imageMapInfo != null && !imageMapInfo.isEmpty())
            return true;
            
        // Colors are compared by reference, so equal but distinct Color objects still count as a
        // change. Opacity is not checked here, so an opacity change alone does not cause a save.
        if (plotArea.getForeground() != defaultPlotArea.getForeground()
                || plotArea.getBackground() != defaultPlotArea.getBackground()
                || !plotArea.getLeftIsDefault()
                || !plotArea.getRightIsDefault()
                || !plotArea.getTopIsDefault()
                || !plotArea.getBottomIsDefault())
            return true;

        // current and default are identical
        return false;
    }
    
    /**
     * Save the plot area properties.
     *
     * @param persistor interface to a generic output source.
     * @param prefix prefix to name of the property (used in name uniquification). 
     * @param indent number of spaces to indent, see persistor.writeBegin.
     */
    public void saveProperties(PropertyPersistorModel persistor, String prefix, int indent) throws JCIOException
    {
        if (plotArea == null || defaultPlotArea == null)
        {
            System.out.println("FAILURE: No plot area set");
            return;
        }
        if (!checkProperties(persistor))
            return;
        
        int propIndent = persistor.writeBegin("plot-area", indent);
        
        // foreground; NOTE must test multiplatform color values!
        Color temp = plotArea.getForeground();
        if (temp != null)
            persistor.writeProperty(prefix, "foreground", propIndent, JCSwingTypeConverter.fromColor(temp));

        // background
        temp = plotArea.getBackground();
        if (temp != null)
        {
            persistor.writeProperty(prefix, "background", propIndent, JCSwingTypeConverter.fromColor(temp));
            // The opaque flag is written together with the background, matching the loader, which
            // reads them as a pair.
            persistor.writeProperty(prefix, "opaque", propIndent, plotArea.getOpaqueValue());
        }
        else if (!plotArea.getOpaqueIsDefault())
            persistor.writeProperty(prefix, "opaque", propIndent, plotArea.isOpaque());
        
        // left
        if (!plotArea.getLeftIsDefault())
            persistor.writeProperty(prefix, "left", propIndent, new Integer(plotArea.getLeft()));
        
        // right
        if (!plotArea.getRightIsDefault())
            persistor.writeProperty(prefix, "right", propIndent, new Integer(plotArea.getRight()));
        
        // top
        if (!plotArea.getTopIsDefault())
            persistor.writeProperty(prefix, "top", propIndent, new Integer(plotArea.getTop()));
        
        // bottom
        if (!plotArea.getBottomIsDefault())
            persistor.writeProperty(prefix, "bottom", propIndent, new Integer(plotArea.getBottom()));

        // ImageMapInfo
        ImageMapInfo temp2 =  plotArea.getImageMapInfo();
        if (temp2 != null && !temp2.isEmpty())
        {
            // When an image map follows, the node is left open so the map is written as its child
            // and the node is then closed by name. Otherwise it is closed at once.
            persistor.writeEnd(null, indent, true, true);
            // A fresh ImageMapInfo is the default, so only the map's non-default values are
            // written.
            PropertySaveFactory.save(persistor, temp2, new ImageMapInfo(), prefix + "imageMapInfo.", indent);
            persistor.writeEnd("plot-area", indent, true, false);
        }
        else
            persistor.writeEnd(null, indent, true, false);
    }
}
