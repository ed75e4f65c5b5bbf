/*
 * Colour property editor offering a fixed list of tags, of which only Black and White can be
 * chosen. setAsText shows a DisabledDialog for Custom and for any tag marked Disabled, leaving the
 * value unchanged, and otherwise converts the name to a Color. getAsText maps the current colour
 * back to its tag.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;

import javax.swing.JFrame;

public class FocusRectColorEditor extends ColorEditor {
    /**
     * Tags shown in the property sheet; the "Disabled" suffix is what setAsText checks to refuse a
     * choice.
     */
    static String color_names[] = { "Black", "Blue - Disabled", "Cyan - Disabled", "DarkGray - Disabled", "Gray - Disabled", "Green - Disabled", "LightGray - Disabled", "LightBlue - Disabled", "Magenta - Disabled", "Orange - Disabled", "Pink - Disabled", "Red - Disabled", "Yellow - Disabled", "White", "Custom - Disabled" };

    public String[] getTags() {
        return color_names;
    }

    public void setAsText(String text) throws IllegalArgumentException {
	Object value = null;
	// Custom and every "- Disabled" tag only show the notice and set no value.
	if (text.equals("Custom")) {
	    (new DisabledDialog(new JFrame(), "Custom colors are only available in the full version.")).setVisible(true);
	} else if (text.indexOf("Disabled") > 0) {
	    (new DisabledDialog(new JFrame(), "That color is only available in the full version.")).setVisible(true);
	    return;
	} else {
	    // Other names, such as Black or White, go through JCSwingTypeConverter; a name it cannot
	    // convert throws IllegalArgumentException.
	    Color color = JCSwingTypeConverter.toColor(text);
	    if (color == null) {
		throw new IllegalArgumentException( "invalid color: " + text);
	    }
	    setValue(color);
	}
    }

    public String getAsText() {
	Color prop = getColor();
	// A null colour reads as Black; a colour matching none of the named ones reads as the Custom
	// tag, which setAsText refuses.
	if (prop==null ) return "Black";
	if (eqColor(prop, Color.black)) return "Black";
	if (eqColor(prop, Color.blue)) return "Blue - Disabled";
	if (eqColor(prop, Color.cyan)) return "Cyan - Disabled";
	if (eqColor(prop, Color.darkGray)) return "DarkGray - Disabled";
	if (eqColor(prop, Color.gray)) return "Gray - Disabled";
	if (eqColor(prop, Color.green)) return "Green - Disabled";
	if (eqColor(prop, JCSwingTypeConverter.lightBlue)) return "LightBlue - Disabled";
	if (eqColor(prop, Color.lightGray)) return "LightGray - Disabled";
	if (eqColor(prop, Color.magenta)) return "Magenta - Disabled";
	if (eqColor(prop, Color.orange))	return "Orange - Disabled";
	if (eqColor(prop, Color.pink))		return "Pink - Disabled";
	if (eqColor(prop, Color.red))		return "Red - Disabled";
	if (eqColor(prop, Color.white)) return "White";
	if (eqColor(prop, Color.yellow))	return "Yellow - Disabled";
	return "Custom - Disabled";
    }  
}
