/*
 * Holds, for each axis slot, the axis minimum, maximum, numbering spacing, tick spacing and
 * precision, each with a matching is-default flag. setWrapperValue reads all ten values from a
 * JCAxis. setPropertyValue writes them back, calling the is-default setter when a flag is set and
 * the explicit setter otherwise. The five-string constructor and toString both use the order min,
 * max, numbering spacing, tick spacing, precision.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;

public class AxisScaleWrapper extends RadioAxisWrapper {
    public AxisScaleWrapper ()                  {	}
    public AxisScaleWrapper (int size)          {   setWrapperArraySize(size);  }
    public AxisScaleWrapper (String min_str, String max_str, String numsp_str, String ticksp_str, String prec_str) {
	    setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
		// The arrays are allocated first because each parsed series is written into the value and
		// flag arrays passed in.
		setWrapperDoubleIsDefValues (this.min, this.min_isdef, new RadioSeries(min_str));
		setWrapperDoubleIsDefValues (this.max, this.max_isdef, new RadioSeries(max_str));
		setWrapperDoubleIsDefValues (this.numspacing, this.numspacing_isdef, new RadioSeries(numsp_str));
		setWrapperDoubleIsDefValues (this.tickspacing, this.tickspacing_isdef, new RadioSeries(ticksp_str));
		setWrapperIntIsDefValues (this.precision, this.precision_isdef, new RadioSeries(prec_str));
	}

    public double[] min;
    public double[] max;
    public double[] numspacing;
    public double[] tickspacing;
    public int[] precision;

    public boolean[] min_isdef;
    public boolean[] max_isdef;
    public boolean[] numspacing_isdef;
    public boolean[] tickspacing_isdef;
    public boolean[] precision_isdef;

	/**
	 * All ten arrays get the same length, so slot i is valid in each of them; the no-argument
	 * constructor leaves every array null.
	 */
	public void setWrapperArraySize(int size) {
	    this.min = new double[size];
	    this.max = new double[size];
	    this.numspacing = new double[size];
	    this.tickspacing = new double[size];
	    this.precision = new int[size];

	    this.min_isdef = new boolean[size];
	    this.max_isdef = new boolean[size];
	    this.numspacing_isdef = new boolean[size];
	    this.tickspacing_isdef = new boolean[size];
	    this.precision_isdef = new boolean[size];
	}
    public void setWrapperValue(int i, JCAxis ax) {
        min[i] = ax.getMin();
        max[i] = ax.getMax();
        numspacing[i] = ax.getNumSpacing();
        tickspacing[i] = ax.getTickSpacing();
        precision[i] = ax.getPrecision();

        // The flags are captured together with the values, so a value the axis derived for itself
        // keeps its default marking.
        min_isdef[i] = ax.getMinIsDefault();
        max_isdef[i] = ax.getMaxIsDefault();
        numspacing_isdef[i] = ax.getNumSpacingIsDefault();
        tickspacing_isdef[i] = ax.getTickSpacingIsDefault();
        precision_isdef[i] = ax.getPrecisionIsDefault();
    }
    public void setPropertyValue(int i, JCAxis ax) {
        // When a flag is set, the stored number is not applied; for example, min_isdef[i] true
        // with min[i] 5 leads only to setMinIsDefault(true).
        if (min_isdef[i]) ax.setMinIsDefault(min_isdef[i]);
        else ax.setMin(min[i]);

        if (max_isdef[i]) ax.setMaxIsDefault(max_isdef[i]);
		else ax.setMax(max[i]);

	    if (numspacing_isdef[i]) ax.setNumSpacingIsDefault(numspacing_isdef[i]);
	    else ax.setNumSpacing(numspacing[i]);

	    if (tickspacing_isdef[i]) ax.setTickSpacingIsDefault(tickspacing_isdef[i]);
	    else ax.setTickSpacing(tickspacing[i]);

	    if (precision_isdef[i]) ax.setPrecisionIsDefault(precision_isdef[i]);
		else ax.setPrecision(precision[i]);
    }
    public String toString() {
        String get_str = "";
        // Each of the five series is rendered separately and joined with commas, which keeps the
        // output in constructor order.
        get_str += doubleIsDefValuesToString(min, min_isdef) + ","
                + doubleIsDefValuesToString(max, max_isdef) + ","
                + doubleIsDefValuesToString(numspacing, numspacing_isdef) + ","
                + doubleIsDefValuesToString(tickspacing, tickspacing_isdef) + ","
                + intIsDefValuesToString(precision, precision_isdef);
        return get_str;
    }
}
