/*
 * Holds one cell dimension as a character count, minimum and maximum bounds, a pixel value and a
 * hidden flag, each read and written through its own unchecked accessor. Every shorter constructor
 * delegates to the five-argument one and fills unset fields with 0, 0, Integer.MAX_VALUE,
 * JCTable.NOVALUE and false.
 */
package com.klg.jclass.table;

import java.io.Serializable;

/**
 * The CellSize class
 */
public class CellSize implements Serializable, Cloneable {
    protected int
            char_value = 0,
            min_value = 0,
            max_value = Integer.MAX_VALUE,
            pixel_value = JCTable.NOVALUE;

    protected boolean
            hidden = false;


    /**
     * Constructors.
     */
    public CellSize(int value) {
        // The single argument becomes the character value, not a pixel size.
        this(value, 0, Integer.MAX_VALUE, JCTable.NOVALUE, false);
    }

    /**
     * Constructors.
     */
    public CellSize(int min, int max, int pixel) {
        // Character value is left at 0.
        this(0, min, max, pixel, false);
    }

    /**
     * Constructors.
     */
    public CellSize(int character, int min, int max, int pixel) {
        this(character, min, max, pixel, false);
    }

    /**
     * Constructors.
     */
    public CellSize(int character, int min, int max, int pixel, boolean hide) {
        char_value = character;
        min_value = min;
        max_value = max;
        pixel_value = pixel;
        hidden = hide;
    }

    public int getCharValue() {
        return char_value;
    }

    public void setCharValue(int new_char) {
        char_value = new_char;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean new_hidden) {
        hidden = new_hidden;
    }

    public int getMinValue() {
        return min_value;
    }

    /**
     * No check against max_value, so min may end up larger than max.
     */
    public void setMinValue(int new_min) {
        min_value = new_min;
    }

    public int getMaxValue() {
        return max_value;
    }

    public void setMaxValue(int new_max) {
        max_value = new_max;
    }

    public int getPixelValue() {
        return pixel_value;
    }

    public void setPixelValue(int new_pixel) {
        pixel_value = new_pixel;
    }

    /**
     * Override clone
     */
    public Object clone() {
        // Builds a fresh CellSize from the five fields instead of calling Object.clone, so a
        // subclass instance clones to a plain CellSize.
        return (Object) new CellSize(char_value, min_value, max_value, pixel_value, hidden);
    }

    public String toString() {
        String ret_str = super.toString();
        // For example CellSize(5) appends " [char=5,min=0,max=2147483647,pixel=" followed by
        // NOVALUE and ",hidden=false]".
        ret_str += " [" + "char=" + char_value + ",min=" + min_value + ",max=" + max_value + ",pixel=" + pixel_value + ",hidden=" + hidden + "]";
        return ret_str;
    }

}
