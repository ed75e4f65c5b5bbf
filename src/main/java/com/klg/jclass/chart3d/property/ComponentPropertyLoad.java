/*
 * Applies Swing appearance settings from a PropertyAccessModel to a component given through
 * setSource, and only a JComponent is accepted. Opaque, background, foreground, font, border and
 * visible are each applied only when their key is present, with the component's current values
 * passed as conversion defaults.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Support property file read for Swing components
 */

public class ComponentPropertyLoad
    implements PropertyLoadModel {

    /**
     * Component to configure; it stays null until setSource receives a Component.
     */
    protected Component        component = null;






    public void                     setSource(Object
                                        source)
    {
    	if (source instanceof Component) {
            this.component = (Component) source;
        }
    }




    public void                     loadProperties( PropertyAccessModel
                                                    model,
                                                    String prefix)
    throws JCIOException
    {
    	// Plain AWT components are rejected because the settings below use JComponent setters.
    	if (component==null || !(component instanceof JComponent)) {
			System.out.println("FAILURE: No JComponent set");
        	return;
        }

		JComponent jc = (JComponent) component;

		String opaque = model.getProperty(prefix + "opaque");
    	if (opaque!=null) {
	        jc.setOpaque(JCTypeConverter.toBoolean(
    												opaque,
                                                    jc.isOpaque()));
		}

		String value = model.getProperty(prefix + "background");
    	if (value!=null) {
	        jc.setBackground(JCSwingTypeConverter.toColor(
			    								value,
	                                            component.getBackground()));
		}
 		// A background without an explicit opaque key makes the component opaque so the color is
 		// painted, while an explicit opaque value always wins.
 		if (value!=null && opaque==null)
	        jc.setOpaque(true);

		value = model.getProperty(prefix + "foreground");
    	if (value!=null) {
	        jc.setForeground(JCSwingTypeConverter.toColor(
			    								value,
	                                            component.getForeground()));
		}

		value = model.getProperty(prefix + "font");
    	if (value!=null) {
	        jc.setFont(JCSwingTypeConverter.toFont(
			    							value,
	                                        component.getFont()));
		}

        Object object = model.getPropertyObject(prefix + "border");
        if (object!=null) {
        	// A string is parsed into a Border, a Border object is used as it is, and other types
        	// are ignored.
        	if (object instanceof String)
		        jc.setBorder(JCSwingTypeConverter.toBorder((String) object));
            else if (object instanceof Border)
		        jc.setBorder((Border)object);
        }

		value = model.getProperty(prefix + "visible");
    	if (value!=null) {
	        jc.setVisible(JCTypeConverter.toBoolean(
    												value,
                                                    component.isVisible()));
		}
    }




}
