/*
 * Property editor whose panel is a BuyNowPanel and whose value is shown only as text. setValue
 * stores the value without conversion or change events, stringToValue turns text into null, and
 * painting draws the value's toString result.
 */
package com.klg.jclass.beans;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

@SuppressWarnings("serial")
public class BuyNowEditor extends PanelEditor
{
    protected BuyNowPanel buyNowPanel;
    protected String version = "";

    /**
     *  Constructor
     */
    public BuyNowEditor()
    {
        super();
        setLayout(new BorderLayout());
        buyNowPanel = new  BuyNowPanel();
        add(BorderLayout.CENTER,buyNowPanel);
    }

    public Object stringToValue(String text)
    {
        return null;
    }

    public String valueToString(Object value)
    {
        // A null value shows as an empty string, so paintValue never draws null.
        if (value == null) return "";
        return value.toString();
    }

    public void setValue(Object target)
    {
        this.target = target;
    }

    public String getAsText()
    {
        return valueToString(getValue());
    }

    public void paintValue(Graphics g, Rectangle r)
    {
        String s = getAsText();
        if (s == null) s = new String("");
        FontMetrics fm = g.getFontMetrics();
        int height = fm.getAscent();
        // The text is vertically centred on the ascent and drawn at the box's left edge with no
        // margin.
        int vpos = (r.height - height)/2;
        g.drawString(s,r.x,(r.y+r.height) - vpos);

    }

    public String getJavaInitializationString()
    {
        return "";
    }

}
