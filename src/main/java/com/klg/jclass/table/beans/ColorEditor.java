/*
 * Acts as a JavaBeans property editor for Color values. It offers a fixed list of color names and
 * maps between names and colors. Picking "Custom" opens a new ColorChooser, whose OK button sends
 * the picked color back through selectColor. getAsText matches on RGB only and reports "Custom"
 * for any color not in the list.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.beans.PropertyEditorSupport;

import javax.swing.JFrame;

public class ColorEditor extends PropertyEditorSupport {
    static String color_names[] = 
                   {"Black", "Blue", "Cyan", "DarkGray", "Gray",
                    "Green", "LightGray", "LightBlue", "Magenta",
                    "Orange", "Pink", "Red", "Yellow", "White", 
                    "Custom"};

    ColorChooser chooser=null;

    public ColorEditor() {
        super();
        chooser=new ColorChooser(this);
    }

    public String[] getTags() {
        return color_names;
    }

    /**
     * "Custom" does not set a value here: a new chooser is built so its fields start from the
     * current color, and the modal setVisible call blocks until the dialog closes. Any other name
     * goes through JCSwingTypeConverter, and an unknown name throws.
     */
    public void setAsText(String s) throws IllegalArgumentException {
        Color c = null;
        if (s.equals("Custom")) {
            chooser=new ColorChooser(this);
            chooser.pack();
            chooser.setVisible(true);
            return;
        } else
            c = JCSwingTypeConverter.toColor(s);
        if (c == null)
            throw new IllegalArgumentException("invalid color: " + s);
        else
            setValue(c);        
    }

    /**
     * Alpha is ignored, so a translucent red still matches Color.red.
     */
    protected boolean eqColor( Color c1, Color c2 ) {
        if (c1.getRed() == c2.getRed() &&
            c1.getGreen() == c2.getGreen() &&
            c1.getBlue() == c2.getBlue())
            return true;
        return false;
    }

    /**
     * A null value reads as "Black". Checks run in order and the first match wins.
     */
    public String getAsText() {
        Color c = getColor();
        if ( c == null )
            return "Black";
        if ( eqColor( c, Color.black ) )
            return "Black";
        if ( eqColor( c, Color.blue ) )
            return "Blue";
        if ( eqColor( c, Color.cyan ) )
            return "Cyan";
        if ( eqColor( c, Color.darkGray ) )
            return "DarkGray";
        if ( eqColor( c, Color.gray ) )
            return "Gray";
        if ( eqColor( c, Color.green ) )
            return "Green";
        if ( eqColor( c, JCSwingTypeConverter.lightBlue ) )
            return "LightBlue";
        if ( eqColor( c, Color.lightGray ) )
            return "LightGray";
        if ( eqColor( c, Color.magenta ) )
            return "Magenta";
        if ( eqColor( c, Color.orange ) )
            return "Orange";
        if ( eqColor( c, Color.pink ) )
            return "Pink";
        if ( eqColor( c, Color.red ) )
            return "Red";
        if ( eqColor( c, Color.white ) )
            return "White";
        if ( eqColor( c, Color.yellow ) )
            return "Yellow";
        return "Custom";
    }

    /**
     * getRGB packs alpha and RGB into one int, so opaque red gives "new Color(-65536)".
     */
    public String getJavaInitializationString() {
        if (getValue() == null)
            return "Color.black";
        return "new Color(" + getColor().getRGB() + ")";
    }

    Color getColor() {
        return (Color) getValue();
    }

    /**
     * Called by ColorChooser on OK; a null color is ignored.
     */
    void selectColor(Color c) {
        if(c!=null) setColor(c);
    }

    private void setColor(Color c) {
        if (c != null) {
            setValue(c);
            firePropertyChange();
        }
    }

    public JFrame findParent() {
        return new JFrame();
    }

}
