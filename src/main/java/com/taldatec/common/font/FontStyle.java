/*
 * Holds a serializable font style as a plain bean: a name, a colour and bold and italic flags,
 * each with a getter and setter. toString returns the name, so lists and combo boxes that show
 * these objects display the name.
 */
package com.taldatec.common.font;

import java.awt.Color;
import java.io.Serializable;

public class FontStyle implements Serializable
{

    public FontStyle() {}

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color newColor)
    {
        color = newColor;
    }

    public void setItalic(boolean newItalic)
    {
        italic = newItalic;
    }

    public boolean isItalic()
    {
        return italic;
    }

    public void setBold(boolean newBold)
    {
        bold = newBold;
    }

    public boolean isBold()
    {
        return bold;
    }

    public void setName(String newName)
    {
        name = newName;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }

    private boolean italic;
    private boolean bold;
    private String name;
    private Color color;
}
