/*
 * Loads a linear scale: first the inherited scale properties, then direction, orientation,
 * logarithmic and the two zoom flags when present, and finally ticks and ranges. The protected
 * factory methods supply the linear range and tick objects used in that last step. setSource must
 * have given a JCLinearScale, since the loaded values are applied through a cast.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCAbstractScale;
import com.klg.jclass.gauge.JCGaugeEnumMappings;
import com.klg.jclass.gauge.JCLinearRange;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.gauge.JCLinearTick;
import com.klg.jclass.gauge.JCRange;
import com.klg.jclass.gauge.JCScale;
import com.klg.jclass.gauge.JCTick;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

import java.awt.Color;

public class JCLinearScalePropertyLoad extends JCAbstractScalePropertyLoad{
 
 public JCLinearScalePropertyLoad(){
  }
   public void setSource( Object source )
   {
    super.setSource( source );
       if ( source instanceof JCLinearScale )
           scale = (JCLinearScale) source;
   }

   public void loadProperties( PropertyAccessModel io, String prefix )
           throws JCIOException
   {
    super.loadProperties( io, prefix );

       String direction = io.getProperty ( prefix + "direction" );

       // The cast requires the scale set by setSource to be a JCLinearScale.
       JCLinearScale lScale = (JCLinearScale)scale;

       if ( direction != null )
       {
        // Direction text is mapped by position between linearDirection_xml_strings and
        // linearDirection, the tables the saver uses.
        lScale.setDirection( (JCAbstractScale.Direction) JCTypeConverter.toMatchListObject(
                       direction,
                       JCGaugeEnumMappings.linearDirection_xml_strings,
                       JCGaugeEnumMappings.linearDirection) );
       }
     
       String orient = io.getProperty ( prefix + "orientation" );
       if ( orient != null )
       {
        lScale.setOrientation( (JCLinearScale.Orientation) JCTypeConverter.toMatchListObject(
                       orient,
                       JCGaugeEnumMappings.linearOrientation_xml_strings,
                       JCGaugeEnumMappings.linearOrientation) );
       }
     
       String log = io.getProperty ( prefix + "logarithmic" );
       if ( log != null )
       {
        lScale.setLogarithmic( JCTypeConverter.toBoolean(log, false) );
       }
       
       String zoomMin = io.getProperty ( prefix + "useZoomFactorForMin" );
       if ( zoomMin!= null )
       {
        // true is passed as the converter's second argument for both zoom flags, against false for
        // logarithmic.
        lScale.setUseZoomFactorForMin( JCTypeConverter.toBoolean(zoomMin, true) );
       }

       String zoomMax = io.getProperty ( prefix + "useZoomFactorForMax" );
       if ( zoomMax!= null )
       {
        lScale.setUseZoomFactorForMax( JCTypeConverter.toBoolean(zoomMax, true) );
       }

       // Ticks and ranges are read after direction, orientation and scaling are already applied to
       // the scale.
       loadTicksAndRanges(io, prefix);
 }
 
    
 protected JCRange getRange(JCScale scale) {
     // The range covers the scale's min and max as they are when this is called.
     return new JCLinearRange(Color.white,
                              (JCLinearScale) scale, 0.0, 1.0, scale.getMin(),
                              scale.getMax());

 }

 protected JCTick getTick(JCScale scale) {
    return new JCLinearTick((JCLinearScale)scale);
 }


     
}
