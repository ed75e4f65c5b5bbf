/*
 * Declares the settings of an icon-style indicator as getter and setter pairs. It covers a current
 * value and a base value, and per-range arrays of values, displays, text and tool tips. It also
 * covers whether the value is shown as text, a blink interval, and the icon's shape code, font,
 * foreground color and image scaling. Values and ranges are typed as Object, so the accepted kinds
 * are set by implementations.
 */
package com.klg.jclass.gauge.indicator;

import java.awt.Color;
import java.awt.Font;

public interface IconController {

    public void setValue(Object o);
    public Object getValue();

    public void setRangeToolTips(String[] value);
    public String[] getRangeToolTips();

    public void setRangeText(String[] value);
    public String[] getRangeText();

    public void setTextValueDisplayed(boolean value);
    public boolean isTextValueDisplayed();
    
    public void setRangeDisplays(Object[] value);
    public Object[] getRangeDisplays();

    public void setRangeValues (Object[] value);
    public Object[] getRangeValues();
    
    public void setBaseValue(Object value);
    public Object getBaseValue();

    public void setBlinkInterval(int value);
    public int getBlinkInterval();


    public void setIconShape(int value);
    public int getIconShape();
    
    public void setIconFont(Font value);
    public Font getIconFont();
    
    public void setIconForeground(Color value);
    public Color getIconForeground();
    
    public void setIconImageScaled(boolean value);
    public boolean isIconImageScaled();
    
    
    }
