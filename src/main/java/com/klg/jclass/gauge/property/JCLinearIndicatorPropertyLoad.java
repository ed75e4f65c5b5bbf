/*
 * Loads properties into a linear indicator, doing nothing unless the source given to setSource was
 * a JCLinearIndicator. The reading itself is left to the inherited indicator loader.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCLinearIndicator;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

public class JCLinearIndicatorPropertyLoad extends 
                                           JCAbstractIndicatorPropertyLoad{
 
 public JCLinearIndicatorPropertyLoad(){
  }
    
    /**
     * super.setSource is not called, and a source of any other type leaves the indicator field
     * unchanged.
     */
    public void setSource(Object source)
    {
        if(source instanceof JCLinearIndicator)
            indicator = (JCLinearIndicator)source;
    }

    
    public void loadProperties(PropertyAccessModel io, String prefix) 
    throws JCIOException
    {
        // Returns without reading when no linear indicator has been set.
        if(indicator==null || !(indicator instanceof JCLinearIndicator))
        {
            return;
        }
        
        super.loadProperties(io, prefix);
    }  
}
