/*
 * Reads a linear gauge's settings from a PropertyAccessModel and builds the linear-specific parts
 * the gauge needs. setSource keeps the gauge. loadProperties settles the key prefix, runs the
 * inherited load, then loadComponents. The protected factory methods return linear scales, needles
 * and indicators, never a center, and labels are placed through a LinearConstraint read from the
 * same source.
 */
package com.klg.jclass.gauge.property;

import com.klg.jclass.gauge.JCCenter;
import com.klg.jclass.gauge.JCIndicator;
import com.klg.jclass.gauge.JCLinearGauge;
import com.klg.jclass.gauge.JCLinearIndicator;
import com.klg.jclass.gauge.JCLinearNeedle;
import com.klg.jclass.gauge.JCLinearScale;
import com.klg.jclass.gauge.JCNeedle;
import com.klg.jclass.gauge.JCScale;
import com.klg.jclass.gauge.LinearConstraint;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

import javax.swing.JLabel;

public abstract class JCLinearGaugePropertyLoad extends JCGaugePropertyLoad{

    public void setSource(Object source)
    {
        super.setSource(source);
        // The gauge field is reassigned only for a JCLinearGauge source; any other source leaves
        // it as the superclass call set it.
        if(source instanceof JCLinearGauge)
            gauge = (JCLinearGauge)source;
    }


    /**
     * A null io loads nothing. A null or empty prefix becomes "linear-gauge." and any other prefix
     * gets a dot appended, so "g1" reads keys such as "g1.…".
     */
    public void loadProperties(PropertyAccessModel io, String prefix)
        throws JCIOException
    { 
        if(io == null)
            return;

        // fall back to the default prefix when none is given
        if(prefix == null || prefix.equals(""))
            prefix = "linear-gauge.";
        else
            prefix += ".";

        // Inherited properties are read before components, both under the same dotted prefix.
        super.loadProperties(io, prefix);
        loadComponents(io, prefix);
    }


    protected String getScaleString()
    {
        return "linear-scale.";
    }



    protected void createScale()
    {
        // A scale is created only when the gauge has none, so a scale already on the gauge is
        // kept. The new one spans -Double.MAX_VALUE to Double.MAX_VALUE, and scaleCreated records
        // that this loader made it.
        if (((JCLinearScale)(gauge.getScale())) == null) {
            ((JCLinearGauge)gauge).setScale(new JCLinearScale((JCLinearGauge)gauge,
                                                                -Double.MAX_VALUE,
                                                                Double.MAX_VALUE),
                                            false);
            scaleCreated = true;
        }
    }



    protected JCNeedle getNeedle(JCScale scale)
    {
        return new JCLinearNeedle((JCLinearScale)scale);
    }


    protected JCIndicator getIndicator(JCScale scale)
    {
        return new JCLinearIndicator((JCLinearScale)scale);
    }

    

    /**
     * Returns null, so a linear gauge never gets a center from this loader.
     */
    protected JCCenter getCenter(JCScale scale)
    {
        //don't have a center for linear gauge
        return null;
    }


    /**
     * A null label is skipped.
     */
    protected void addLabel(PropertyAccessModel io, JLabel label, String prefix) 
        throws JCIOException
    {
        if(label == null)
            return;

        //
        // the constraint is by default at 0,0
        //
        LinearConstraint lc = new LinearConstraint(gauge, 0.0, 0.0);
        // The constraint starts at 0.0, 0.0, and any values under the label prefix plus
        // "linear-constraint." override it before the label is added.
        PropertyLoadFactory.load(io, lc, prefix+"linear-constraint.");
        
        ((JCLinearGauge)gauge).
            addLabel(label, lc, -1);
    }

    
}
