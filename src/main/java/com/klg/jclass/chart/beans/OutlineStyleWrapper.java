/*
 * Carries one outline style, made of width, color, pattern, join and cap, between a ChartDataView
 * and OutlineStyleEditor. setWrapperValues copies the view's five outline settings in,
 * setPropertyValues writes them back, and a null view leaves everything unchanged.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.ChartDataView;

import java.awt.Color;
import java.io.Serializable;

/**
 * A handy wrapper class for OutlineStyle editors
 */
public class OutlineStyleWrapper implements Serializable {
    protected int  width;
    protected Color color;
    protected int pattern ;
    protected int join;
    protected int cap;

    public OutlineStyleWrapper() { };

    public OutlineStyleWrapper(int w, Color c, int p, int j, int cp) {
        width = w;
        color = c;
        pattern = p;
        join = j;
        cap = cp;
    }
    public void setWrapperValues(ChartDataView cdv) {
        if(cdv!=null) {
            width = cdv.getOutlineWidth();
            color = cdv.getOutlineColor();
            pattern = cdv.getOutlinePattern();
            join = cdv.getOutlineJoin();
            cap = cdv.getOutlineCap();
        }
    }
    public void setPropertyValues(ChartDataView cdv) {
        if(cdv!=null) {
            cdv.setOutlineWidth(width);
            cdv.setOutlineColor(color);
            cdv.setOutlinePattern(pattern);
            cdv.setOutlineJoin(join);
            cdv.setOutlineCap(cap);
        }
    }
    /**
     * Joins width, color, pattern, join and cap with commas, the color written by its own
     * toString; width 2, pattern 1, join 0 and cap 0 give "2,", the color text, then ",1,0,0".
     * OutlineStyleEditor returns this text from getAsText and splices it into its initialization
     * string.
     */
    public String toString() {
        String str = "" + width;
        str = str + "," + color;
        str = str + "," + pattern;
        str = str + "," + join;
        str = str + "," + cap;
        return str;
    }
}
