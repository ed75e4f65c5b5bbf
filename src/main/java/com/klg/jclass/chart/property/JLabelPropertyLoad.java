package com.klg.jclass.chart.property;

import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.io.LoadProperties;
import com.klg.jclass.util.io.OutputProperties;
import com.klg.jclass.util.label.JCLabel;
import com.klg.jclass.util.property.PropertyAccessModel;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/** Responsible for populating an instance of JLabel.  Labels that exist
 * on the chart use this class to populate themselves.
 * see: ComponentPropertyLoad
*/

public class JLabelPropertyLoad extends ComponentPropertyLoad {

	public void loadProperties(PropertyAccessModel lm, String evt_key
		) throws JCIOException {

		super.loadProperties(lm,evt_key);
		// This assumes ComponentPropertyLoad set component to a JLabel; any other type throws
		// ClassCastException.
		JLabel label = (JLabel) component;

        String propname = evt_key + "text";
        String value  = lm.getProperty(propname);
        if (value != null) {
			label.setText(value);
		}

		String name = "horizontalAlignment";
		String[] strings = JCSwingTypeConverter.horizontalAlignmentStrings;
		int[] values = JCSwingTypeConverter.horizontalAlignmentValues;

		// Each property is applied only when present, so absent keys keep the label's current
		// settings.
		value = lm.getProperty(evt_key + name);
		if (value != null) {
			label.setHorizontalAlignment((int)JCTypeConverter.toEnum(value, 
                    name, strings, values, label.getHorizontalAlignment()));
		}

        // JLabel related
		name = "horizontalTextPosition";
		// Text position is read with the horizontal-alignment tables still in strings and values.
		value  = lm.getProperty(evt_key + name);
		if (value != null) {
			label.setHorizontalTextPosition((int)JCTypeConverter.toEnum(value, 
                    name, strings, values, label.getHorizontalTextPosition()));
		}


		name = "verticalAlignment";
		strings = JCSwingTypeConverter.verticalAlignmentStrings;
		values = JCSwingTypeConverter.verticalAlignmentValues;

		value = lm.getProperty(evt_key + name);
		if (value != null) {
			label.setVerticalAlignment((int)JCTypeConverter.toEnum(value, 
                    name, strings, values, label.getVerticalAlignment()));
		}

        // JLabel related
		name = "verticalTextPosition";
		// The vertical text position reuses the vertical-alignment tables.
		value  = lm.getProperty(evt_key + name);
		if (value != null) {
			label.setVerticalTextPosition((int)JCTypeConverter.toEnum(value, 
                    name, strings, values, label.getVerticalTextPosition()));
		}

	
        // if the component is really a JCLabel then we might need to initialize
        // the outputProperties and image
		if (!(label instanceof JCLabel)) return;
		    
        JCLabel jcLabel = (JCLabel)label;
        URL imageURL = null;

        // create the output properties and try and locate the url.  A bad
		// url is rethrown unless external resource errors are ignored.
		OutputProperties op = new OutputProperties();
		LoadProperties loadprops = lm.getLoadProperties();
		// With no load properties, URL and image errors are always rethrown.
		boolean ignoreExceptions = loadprops != null && loadprops.ignoreExternalResourceExceptions();

		try {
			// op is filled in during URL lookup and is set on the label even when the URL is bad
			// and the error is ignored.
			imageURL = lm.getPropertyURL(evt_key, op);
		} catch (MalformedURLException mue) {
			if (!ignoreExceptions) {
				throw new JCIOException(mue.getMessage(), mue);
			}
		}
		// set output properties
        jcLabel.setOutputProperties(op);
	    
        // get the icon and set on the label
	    if(imageURL != null) {
	        ImageIcon icon = null;

			// get the image
	        icon = new ImageIcon(imageURL);

	        // handle error conditions related to icon
			if (icon != null && icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
	            jcLabel.setIcon(icon);
	        } else if (!ignoreExceptions) {
	            // if there were errors or the icon could not be loaded, then
	            // we need to handle it
				throw new JCIOException("Image from URL " + imageURL + " could not be loaded!!!");
			}
		}
	}	
}
