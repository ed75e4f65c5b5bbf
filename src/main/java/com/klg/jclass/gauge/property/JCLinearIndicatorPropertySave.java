/*
 * Saves a linear indicator by narrowing the source and default objects, then leaving all writing
 * to the inherited indicator saver.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCLinearIndicator;

public class JCLinearIndicatorPropertySave extends JCAbstractIndicatorPropertySave
{

    
    public JCLinearIndicatorPropertySave()
    {
    }

    
    /**
     * The superclass sees the object first. The fields are then reassigned only for
     * JCLinearIndicator instances, and setDefault does the same for the default indicator.
     */
    public void setSource(Object object)
    {
        super.setSource(object);
        if(object instanceof JCLinearIndicator)
        {
            indicator = (JCLinearIndicator)object;
        }
    }

    public void setDefault(Object object)
    {
        super.setDefault(object);
        if(object instanceof JCLinearIndicator)
        {
            defaultIndicator = (JCLinearIndicator)object;
        }        
    }

}
