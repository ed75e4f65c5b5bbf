package com.klg.jclass.chart3d;

import java.awt.Color;
import java.io.Serializable;

/**
* This class is used to keep track of a single label.
* Also contains information about how it will be drawn on the given axis.
*/

public class JCValueLabel implements Cloneable, Serializable {
	protected double value;
	protected String label;
	protected boolean tickDrawn = true;  // default show a tick
	protected boolean labelDrawn = true; // default show the label
	protected boolean minorTick = false; // default is a major tick

	protected Color background = null;
	protected Color foreground = null;

	protected int index = -1;
	protected JCAxis axis = null;

	protected boolean allowUpdates = true;

	public JCValueLabel() {
		value = 0d;
		label = null;
	}
	public JCValueLabel(double v, String l) {
		value = v;
		label = l;
	}
	public JCValueLabel(double v, String l, boolean minor) {
		value = v;
		label = l;
		minorTick = minor;
		// A minor tick defaults to tick only, with no label text.
		labelDrawn = !minor;  // 'quiet' tickOnly state
	}
	public JCValueLabel(double v, String l, boolean label, boolean tick, boolean minor) {
		this.value = v;
		this.label = l;
		this.labelDrawn = label;
		this.tickDrawn = tick;
		this.minorTick = minor;
	}

	public JCAxis getAxis() { return axis; }
	protected void setAxis(JCAxis axis) {
		this.axis = axis;
	}

	public double getValue() { return value; }
	public void setValue(double v) {
		// Compared exactly with ==; NaN never equals itself, so setting NaN always notifies.
		if (this.value == v) return;
		this.value = v;
		setChanged(true, 2);
	}

	public String getLabel() { return this.label; }
	public void setLabel(String l) {
		if (this.label != null ? this.label.equals(l) : l == null) return;
		this.label = l;
		setChanged(true, 2);
	}

	public boolean isLabelDrawn() { return labelDrawn; }
	public void setLabelDrawn(boolean draw) {
		if (this.labelDrawn == draw) return;
		this.labelDrawn = draw;
		setChanged(true, 2);
	}
	public boolean isTickDrawn() { return tickDrawn; }
	public void setTickDrawn(boolean draw) {
		if (this.tickDrawn == draw) return;
		this.tickDrawn = draw;
		setChanged(true, 1);
	}
	public boolean isMinorTick() { return minorTick; }
	public void setMinorTick(boolean minor) {
		if (this.minorTick == minor) return;
		this.minorTick = minor;
		setChanged(true, 1);
	}

	public Color getBackground() { return background; }
	public void setBackground(Color col) {
		if (background == col) return;
		background = col;
		setChanged(true, 1);
	}
	public Color getForeground() { return foreground; }
	public void setForeground(Color col) {
		if (foreground == col) return;
		foreground = col;
		setChanged(true, 1);
	}

	public int getIndex() { return index; }
	protected void setIndex(int index) {
		this.index = index;
	}

	/**
	* convenience method which sets or queries the minorTick property and the label
	* state based on whether or not a minorTick is mark only (no text to draw)
	*/
	public boolean isTickOnly() {
		return minorTick && !labelDrawn;
	}
	public void setTickOnly(boolean marker) {
		// Only minorTick is compared; if it already matches, labelDrawn is left alone even when
		// out of step.
		if (minorTick == marker) return;

		minorTick = marker;
		// Keeps isTickOnly consistent: a marker shows no label and a normal tick shows its label.
		labelDrawn = !minorTick;
		setChanged(true, 2); 
	}

	protected void setChanged(boolean updateTransform, int updateFlags) {
		// Clones have allowUpdates false, so edits to a copy never reach the axis.
		if (axis != null && allowUpdates) {
			axis.callParentSetChanged(updateTransform, updateFlags);
		}
	}

	@Override
	public String toString() {
		return "value:"+value+" label:"+label;
	}

	/**
	* make a copy of the current label; all fields including the axis are copied
	* as they are currently set, and the copy does not send updates to the axis
	*/
	@Override
	public Object clone() {
		try {
			JCValueLabel copy = (JCValueLabel) super.clone();
			copy.value = value;
			copy.label = label;
			copy.tickDrawn = tickDrawn;
			copy.labelDrawn = labelDrawn;
			copy.minorTick = minorTick;
			copy.background = background;
			copy.foreground = foreground;
			copy.index = index;
			copy.axis = axis;
			// The copy keeps the axis reference but stays silent toward it.
			copy.allowUpdates = false;
			return copy;
		} catch (CloneNotSupportedException e) {  // cannot happen
			throw new RuntimeException("JCValueLabel does not support cloneable.");
		}
	}

}
