/*
 * Loads a linear tick: it runs the inherited tick loader, then reads the minorLogTicksDrawn flag.
 * Nothing happens unless setSource received a JCLinearTick.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCLinearTick;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

public class JCLinearTickPropertyLoad  extends JCAbstractTickPropertyLoad {

 public JCLinearTickPropertyLoad(){
  }
    /**
     * super.setSource is not called, and a source of any other type leaves the tick field
     * unchanged.
     */
    public void setSource(Object source)
    {
        if(source instanceof JCLinearTick)
            tick = (JCLinearTick)source;
    }

    
    public void loadProperties(PropertyAccessModel io, String prefix) 
    throws JCIOException
    {
        // Returns without reading when no linear tick has been set.
        if(tick==null || !(tick instanceof JCLinearTick))
        {
            return;
        }
        
        super.loadProperties(io, prefix);

        JCLinearTick lTick = (JCLinearTick)tick;

        String minorTicks = io.getProperty(prefix+"minorLogTicksDrawn");
        if(minorTicks != null)
        {
            // The tick's current value is passed to the converter alongside the stored text.
            lTick.setMinorLogTicksDrawn( JCTypeConverter.toBoolean(minorTicks, lTick.isMinorLogTicksDrawn()) );
        }
    }    
    
   
}
