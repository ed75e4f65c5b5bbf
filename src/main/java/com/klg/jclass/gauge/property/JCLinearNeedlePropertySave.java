/*
 * Saves a linear needle by narrowing the source and default objects, while the inherited needle
 * saver does all the writing.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCLinearNeedle;

public class JCLinearNeedlePropertySave extends JCAbstractNeedlePropertySave {


    public JCLinearNeedlePropertySave()
    {
    }

    
    /**
     * The superclass handles the object first. The needle field is reassigned only for a
     * JCLinearNeedle, and setDefault does the same for defaultNeedle.
     */
    public void setSource(Object source)
    {
        super.setSource(source);
        if(source instanceof JCLinearNeedle)
        {
            needle = (JCLinearNeedle)source;
        }
    }

    public void setDefault(Object source)
    {
        super.setDefault(source);
        if(source instanceof JCLinearNeedle)
        {
            defaultNeedle = (JCLinearNeedle)source;
        }        
    }


}
