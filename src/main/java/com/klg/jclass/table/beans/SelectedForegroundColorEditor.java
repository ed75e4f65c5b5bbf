/*
 * Offers the same fixed tag list as the background editor, except that the custom tag is also
 * marked Disabled. Choosing it only shows a notice, so Black and White are the only tags that
 * change the color. getAsText maps the current color to a tag, shows null as Black and shows any
 * unlisted color as the custom tag.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

import javax.swing.JFrame;

/** 
 * Property editor for the selected foreground color.
 */
public class SelectedForegroundColorEditor extends ColorEditor {

    static String[] color_names = { "Black", 
				    "Blue - Disabled",
				    "Cyan - Disabled",
				    "DarkGray - Disabled",
				    "Gray - Disabled",
				    "Green - Disabled",
				    "LightGray - Disabled",
				    "LightBlue - Disabled",
				    "Magenta - Disabled",
				    "Orange - Disabled",
				    "Pink - Disabled",
				    "Red - Disabled",
				    "Yellow - Disabled",
				    "White",
				    "Custom - Disabled" };
    
    @Override
    public String[] getTags() {
	return color_names;
    }
    
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
	Color color = null;
	// The custom tag also contains Disabled, so it is tested first. After its dialog the method
	// ends without calling setValue, leaving the current color unchanged.
	if (text.equals("Custom - Disabled"))
	    {
		JFrame frame = new JFrame();
		DisabledDialog dialog = new DisabledDialog(frame, "Custom colors are only available in the full version.");
		dialog.setVisible(true);
	    }
	else if (text.indexOf("Disabled") > 0)
	    {
		// Any other tag with Disabled after its first character shows its own notice and returns
		// without changing the value.
		JFrame frame = new JFrame();
		DisabledDialog dialog = new DisabledDialog(frame, "That color is only available in the full version.");
		dialog.setVisible(true);
		return;
	    }
	else
	    {
		// Remaining names go to the converter. A name it cannot turn into a color throws
		// IllegalArgumentException rather than being ignored.
		color = JCSwingTypeConverter.toColor(text);
		if (color == null) {
		    throw new IllegalArgumentException("invalid color: " + text);
		}
		setValue(color);
	    }
    }
    
    @Override
    public String getAsText() {
	Color color = getColor();
	if (color == null) {
	    return "Black";
	}
	// Colors are tested with eqColor in a fixed order, and the first match decides which tag is
	// shown.
	if (eqColor(color, Color.black)) {
	    return "Black";
	} else if (eqColor(color, Color.blue)) {
	    return "Blue - Disabled";
	} else if (eqColor(color, Color.cyan)) {
	    return "Cyan - Disabled";
	} else if (eqColor(color, Color.darkGray)) {
	    return "DarkGray - Disabled";
	} else if (eqColor(color, Color.gray)) {
	    return "Gray - Disabled";
	} else if (eqColor(color, Color.green)) {
	    return "Green - Disabled";
	} else if (eqColor(color, JCSwingTypeConverter.lightBlue)) {
	    return "LightBlue - Disabled";
	} else if (eqColor(color, Color.lightGray)) {
	    return "LightGray - Disabled";
	} else if (eqColor(color, Color.magenta)) {
	    return "Magenta - Disabled";
	} else if (eqColor(color, Color.orange)) {
	    return "Orange - Disabled";
	} else if (eqColor(color, Color.pink)) {
	    return "Pink - Disabled";
	} else if (eqColor(color, Color.red)) {
	    return "Red - Disabled";
	} else if (eqColor(color, Color.white)) {
	    return "White";
	} else if (eqColor(color, Color.yellow)) {
	    return "Yellow - Disabled";
	} else {		
	    // Any color matching none of the listed ones shows as the custom tag, which setAsText will
	    // not accept back as a color.
	    return "Custom - Disabled";
	}
    }
}
