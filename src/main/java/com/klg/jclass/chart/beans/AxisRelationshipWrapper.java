/*
 * Stores, for each axis slot, a related-axis index together with the constant and multiplier of
 * that axis's formula. The constant and multiplier are copied to and from a JCAxis formula, while
 * the related-axis index is never read from or written to the axis here. The three-string
 * constructor parses one series per array, and toString joins the same three series with commas in
 * the order the constructor reads them.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;

public class AxisRelationshipWrapper extends RadioAxisWrapper {
    /**
     * These defaults are handed by AxisRelationshipEditor to setDoubleProperty together with the
     * matching constant or multiplier array.
     */
    public double constant_def     = 0.;
    public double multiplier_def   = 1.;

    public AxisRelationshipWrapper ()					{	}
    public AxisRelationshipWrapper (int size)			{   setWrapperArraySize(size);  }
    public AxisRelationshipWrapper (String raxis_str, String constant_str, String multiplier_str)		{
	    // Arrays sized to the axis-name count are allocated first, because each parsed series is
	    // written into the array passed in.
	    setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
        setWrapperRadioIDValues (this.raxis, new RadioSeries(raxis_str));
        setWrapperDoubleValues (this.constant, new RadioSeries(constant_str));
        setWrapperDoubleValues (this.multiplier, new RadioSeries(multiplier_str));
	}
    public int[] raxis;
    public double[] constant;
    public double[] multiplier;

	public void setWrapperArraySize(int size) {
		this.raxis = new int[size];
		this.constant = new double[size];
		this.multiplier = new double[size];
	}
    public void setWrapperValue(int i, JCAxis ax) {
        constant[i] = ax.getFormula().getConstant();
        multiplier[i] = ax.getFormula().getMultiplier();
    }
    /**
     * The related-axis index is not applied here; only the formula's constant and multiplier
     * change.
     */
    public void setPropertyValue(int i, JCAxis ax) {
        ax.getFormula().setConstant(constant[i]);
        ax.getFormula().setMultiplier(multiplier[i]);
    }

    public String toString() {
        String get_str = "";
        get_str += radioIDValuesToString(raxis) + ","
               + doubleValuesToString(constant) + ","
               + doubleValuesToString(multiplier);
        return get_str;
    }
}
