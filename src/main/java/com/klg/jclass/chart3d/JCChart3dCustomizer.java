package com.klg.jclass.chart3d;

import java.awt.Component;
import java.awt.Point;

/**
 Interface that must be implemented for customization of all chart components.
*/
public interface JCChart3dCustomizer {
    /**
     Returns the target chart.  This is the chart that
     this customizer is using and will be manipulating.
     @return The target <code>JCChart3d</code> of this customizer.
    */
    public JCChart3d getTarget();

    /**
     Sets the target chart.
     <p>
     <b>Required</b>.  A customizer must have a target chart to use.
     @param target The <code>JCChart3d</code> object to customize.
    */
    public void setTarget(JCChart3d target);

    /**
     <code>getCustomizerComponent()</code> should return the component(s) that 
     is(are) in the customizer.
     @return An <code>AWT Component</code>.  An <code>AWT Container</code> is
     common so that more than one component can be included in the 
     customizer.
    */
    public Component getCustomizerComponent();

    /**
     <code>showCustomizer()</code> is called by someone who wants to activate 
     the customizer.
     <p>
     The component that is returned by <code>getCustomizerComponent()</code> 
     should be displayed by this method.
     @param p Where to display the Customizer.
    */
    public void showCustomizer(Point p);

    /**
     <code>hideCustomizer()</code> is called by someone who wants to hide the 
     customizer.
     <p>
     The component that is returned by <code>getCustomizerComponent()</code> 
     should no longer be seen.
    */
    public void hideCustomizer();

}
