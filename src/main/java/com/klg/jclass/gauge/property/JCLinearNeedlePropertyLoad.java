/*
 * Loads properties into a linear needle, doing nothing unless setSource received a JCLinearNeedle.
 * The inherited needle loader does the reading.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCLinearNeedle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

public class JCLinearNeedlePropertyLoad extends JCAbstractNeedlePropertyLoad
{

 public JCLinearNeedlePropertyLoad(){
  }
    
    /**
     * super.setSource is not called, and a source of any other type leaves the needle field
     * unchanged.
     */
    public void setSource(Object source)
    {
        if(source instanceof JCLinearNeedle)
            needle = (JCLinearNeedle)source;
    }

    
    public void loadProperties(PropertyAccessModel io, String prefix) throws JCIOException
    {
        // Returns without reading when no linear needle has been set.
        if(needle==null || !(needle instanceof JCLinearNeedle))
        {
            return;
        }
        
        super.loadProperties(io, prefix);
    }   
}
