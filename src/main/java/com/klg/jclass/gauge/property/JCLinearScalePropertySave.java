/*
 * Writes a linear scale as a "linear-scale" element. Direction, orientation and logarithmic come
 * first, each only where it differs from the default scale, then the inherited properties and the
 * zoom flags. After the begin line is ended, it writes components, font, border, image map, back
 * image and fill style, then closes the element by name. Both source and default must be
 * JCLinearScale objects, because of the casts.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCLinearRange;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.gauge.JCLinearTick;
import com.klg.jclass.gauge.JCRange;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.util.ImageMapInfo;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyPersistorModel;
import com.klg.jclass.util.style.JCFillStyle;

public class JCLinearScalePropertySave  extends JCAbstractScalePropertySave{
 
 
 public JCLinearScalePropertySave(){

 }
 
 
    public void setSource( Object source )
    {
        super.setSource( source );
        if ( source instanceof JCLinearScale )
            scale = (JCLinearScale) source;
    }

    public void setDefault( Object source )
    {
        super.setDefault( source );
        if ( source instanceof JCLinearScale )
            defaultScale = (JCLinearScale) source;
    }

    
    /**
     * Adds nothing to the inherited check.
     */
    public boolean checkProperties()
    {
        return super.checkProperties();
    }

    
    public void saveProperties(PropertyPersistorModel io,  String prefix, int indent)
         throws JCIOException
    {
        // Returns without writing when either scale is missing.
        if(scale ==null || defaultScale ==null)
            return;
        
        int scaleIndent = io.writeBegin ( "linear-scale", indent );

        JCAbstractScale.Direction direction = scale.getDirection();
        if ( direction != defaultScale.getDirection() )
            io.writeProperty(prefix, "direction", scaleIndent,
                                JCTypeConverter.fromMatchListObject(direction,
                                JCGaugeEnumMappings.linearDirection_xml_strings,
                                JCGaugeEnumMappings.linearDirection));

        // Orientation, logarithmic and zoom flags are only on the linear type, so both scales are
        // cast here.
        JCLinearScale lScale = (JCLinearScale)scale;
        JCLinearScale defLScale = (JCLinearScale)defaultScale;

        JCLinearScale.Orientation orientation  = lScale.getOrientation(  );
        if ( orientation  != defLScale.getOrientation(  ) )
            io.writeProperty(prefix, "orientation", scaleIndent,
                    JCTypeConverter.fromMatchListObject(orientation, 
                    JCGaugeEnumMappings.linearOrientation_xml_strings, 
                    JCGaugeEnumMappings.linearOrientation));
            
        if ( lScale.isLogarithmic() != defLScale.isLogarithmic() )
            io.writeProperty(prefix, "logarithmic", scaleIndent, lScale.isLogarithmic());

        // Inherited properties fall between the linear attributes and the zoom flags, inside the
        // same begin line.
        super.saveProperties(io, prefix, scaleIndent);

        boolean zoom = lScale.getUseZoomFactorForMin();
        if(zoom != defLScale.getUseZoomFactorForMin() )
            io.writeProperty(prefix, "useZoomFactorForMin", scaleIndent, zoom );

        zoom = lScale.getUseZoomFactorForMax();
        if(zoom != defLScale.getUseZoomFactorForMax() )
            io.writeProperty(prefix, "useZoomFactorForMax", scaleIndent, zoom );


        // Ends the begin line, and every later write is a child of linear-scale.
        io.writeEnd( null, indent, true, true);
 
        // save out components
        saveComponents(io, prefix, indent);
        
        
        int tabIncrement = PropertySaveFactory.tabIncrement;
        // now save out font, border, ImageMapInfo, image and fillstyle
        writeFont(io, scale.getFont(), indent+tabIncrement, true);
        
        writeBorder(io, prefix, indent+tabIncrement);

        ImageMapInfo map = scale.getImageMapInfo();
        if ( map != null && ! map.isEmpty() )
        {
             PropertySaveFactory.save(io, map, new ImageMapInfo(),
                                   prefix + "image-map-info.", indent);
        }

        
        writeImageFileProperties(scale.getPortableImage(), io, indent, prefix + "back.", true);

        JCFillStyle fillstyle = scale.getFillStyle();
        if(fillstyle != null)
        {
            // The fill is compared against one built from the scale's foreground with 1.
            PropertySaveFactory.save(io, 
                                    fillstyle,
                                    new JCFillStyle(scale.getForeground(), 
                                                    1),
                                    prefix+"fill.",
                                    indent+tabIncrement);
            // for HTML, also record that a fill style is present
            if(io.getType().equals("HTML"))
            {
                // HTML output also writes a "hasFillStyle" marker at the element's indent, the
                // same kind of marker the range loader checks before reading a fill.
                io.writeProperty(prefix, "hasFillStyle", indent, Boolean.TRUE);
            }
        }
 
        
        io.writeEnd ( "linear-scale", indent, true, false );
    }
 

    protected JCRange createRange() {
        // Ranges and ticks made here are tied to the scale being saved.
        return new JCLinearRange((JCLinearScale)scale);
    }

    protected JCTick createTick() {
        return new JCLinearTick((JCLinearScale)scale);
    }

    protected String getTypeString() {
        return "linear";
    }
     
}
