/*
 * Loads Swing component settings (opaque, background, foreground, font, border, visible) from
 * prefixed keys and applies those present to the component given in setSource. Only a JComponent
 * is accepted. Colors and font fall back to the component's current values, and a border may
 * arrive as text or as a Border object.
 */
package com.klg.jclass.chart.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.property.PropertyLoadModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.border.Border;

public class ComponentPropertyLoad implements PropertyLoadModel {

    protected Component component = null;

    public ComponentPropertyLoad () 
    {
    }

    public void setSource(Object src)
    {
	if (src instanceof Component)
	{
	    component = (Component)src;
	}
    }

    public void loadProperties(PropertyAccessModel pam, String prefix) throws JCIOException  {

	// A plain AWT Component is accepted by setSource but rejected here, since opaque and border
	// exist only on JComponent.
	if (component == null || !(component instanceof JComponent))	{
	    System.out.println("FAILURE: No JComponent set");
	    return;
	}
	JComponent jcomp = (JComponent)component;

	String tmp = null;

	tmp = pam.getProperty(prefix+"opaque");

	if (tmp != null) {
	    jcomp.setOpaque(JCTypeConverter.toBoolean(tmp, jcomp.isOpaque()));
	}
	// The raw opaque string is kept so that the background step can tell whether opaque was given
	// explicitly.
	String opaqueStr = tmp;
	tmp = pam.getProperty(prefix+"background");

	if (tmp != null) {
	    // An unparseable color falls back to the current background.
	    jcomp.setBackground(JCSwingTypeConverter.toColor(tmp,
							  component.getBackground()));
	}

	// a background without an explicit opaque setting makes the component opaque
	if (tmp != null && opaqueStr == null)
	    jcomp.setOpaque(true);

	tmp = pam.getProperty(prefix+"foreground");

	if (tmp != null) {
	    jcomp.setForeground(JCSwingTypeConverter.toColor(tmp,
							  component.getForeground()));
	}
	tmp = pam.getProperty(prefix+"font");

	if (tmp != null) {
	    jcomp.setFont(JCSwingTypeConverter.toFont(tmp,
						   component.getFont()));
	}
	// getPropertyObject allows a ready Border instance as well as a string, which is converted
	// with toBorder. Other types are ignored.
	Object val = pam.getPropertyObject(prefix+"border");
	if (val != null) {
	    if (val instanceof String)
	    {
		String valStr = (String)val;
		jcomp.setBorder(JCSwingTypeConverter.toBorder(valStr));
	    }
	    else if (val instanceof Border)
	    	jcomp.setBorder((Border)val);
	}

	// Visibility is read last and changed only when the key is present.
	tmp = pam.getProperty(prefix+"visible");
	if (tmp != null) {
	    jcomp.setVisible(JCTypeConverter.toBoolean(tmp, component.isVisible()));
	}
    }
}
