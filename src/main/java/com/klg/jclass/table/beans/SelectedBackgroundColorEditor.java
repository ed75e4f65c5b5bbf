/*
 * Offers a fixed list of color tags for the selected background, of which only Black and White can
 * be set by name. Picking a tag marked Disabled shows a notice dialog and keeps the current color.
 * Picking the custom tag shows a notice and then sets a fixed color. getAsText maps the current
 * color back to a tag, falling back to the custom tag for any unlisted color.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

import javax.swing.JFrame;

/** 
 * Property editor for the selected background color.
 */
public class SelectedBackgroundColorEditor extends ColorEditor {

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
				    "Custom - Default" };
    
    @Override
    public String[] getTags() {
	return color_names;
    }
    
    @Override
    public void setAsText(String text) throws IllegalArgumentException {
	Color color = null;
	// The custom tag is matched exactly, and it contains no Disabled marker. After its dialog, the
	// value becomes the color with red 0, green 0 and blue 128.
	if (text.equals("Custom - Default"))
	    {
		JFrame frame = new JFrame();
		DisabledDialog dialog = new DisabledDialog(frame, "Custom colors are only available in the full version.");
		dialog.setVisible(true);
		setValue(new Color(0, 0, 128));
	    }
	else if (text.indexOf("Disabled") > 0)
	    {
		// A tag with Disabled anywhere after its first character shows the notice and returns
		// without changing the value.
		JFrame frame = new JFrame();
		DisabledDialog dialog = new DisabledDialog(frame, "That color is only available in the full version.");
		dialog.setVisible(true);
		return;
	    }
	else
	    {
		// Only names without that marker, such as Black and White, reach the converter. A name it
		// cannot turn into a color throws IllegalArgumentException.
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
	// A null color is shown as Black.
	if (color == null) {
	    return "Black";
	}
	// The first listed color that eqColor matches decides the tag, and any other color falls
	// through to the custom tag.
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
	    return "Custom - Default";
	}
    }
}
