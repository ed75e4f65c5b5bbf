package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCChartEnumMappings;
import com.klg.jclass.util.legend.JCLegendEnumMappings;

import java.awt.Font;

/**
 * AxisTitleWrapper.java
 * This class is used by the custom editors to show/set values on the JCAxis
 *
 **/
 
public class AxisTitleWrapper extends RadioAxisWrapper
{

	/**
	 * Each array holds one entry per axis radio choice; all five arrays must share one length,
	 * which setWrapperArraySize sets.
	 */
	public String[] text;
	public int[] rotation;
	public int[] placement;
	public Font[] font;
	public boolean[] placement_isdef;
	protected Font default_font = new Font("helvetica", Font.PLAIN, 12);

	public AxisTitleWrapper() {
	}

	// construct given the number of repeating groups
	public AxisTitleWrapper(int n) {
		setWrapperArraySize(n);
	}

	public AxisTitleWrapper(String s, String l, String ll, String a) {
		setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
		setWrapperStringValues(text, new RadioSeries(s));
		setWrapperEnumValues(rotation, new RadioSeries(l), JCChartEnumMappings.rotation_strings,
				JCChartEnumMappings.rotation_values, "AxisTitleRotation", 0);
		// Besides the placement values, this fills placement_isdef, which setPropertyValue checks
		// before any explicit placement is applied.
		setWrapperEnumIsDefValues(placement, placement_isdef, new RadioSeries(ll), JCLegendEnumMappings.anchor_strings,
				JCLegendEnumMappings.anchor_values, "AxisTitlePlacement", 16);
		setWrapperFontValues(font, new RadioSeries(a));
	}

	/*
	 * Set the size of the repeating group arrays.
	 */
	public void setWrapperArraySize(int n)
	{
		text = new String[n];
		rotation = new int[n];
		placement = new int[n];
		font = new Font[n];
		// set defaults
		for (int i = 0; i < n; i++) {
			// Every slot starts with the shared default font, so setPropertyValue can call equals
			// on font[i] without a null check.
			font[i] = default_font;
		}
		placement_isdef = new boolean[n];
	}

	/*
	 * set the object value from the i'th JCAxis.
	 */
	public void setWrapperValue(int i, JCAxis copyAxis)
	{
		text[i] = copyAxis.getTitle().getText();
		rotation[i] = copyAxis.getTitle().getRotation();
		placement[i] = copyAxis.getTitle().getPlacement();
		font[i] = copyAxis.getTitle().getFont();
		// A title with no font of its own would leave a null slot that the later equals call in
		// setPropertyValue would fail on.
		if (font[i] == null) {
			font[i] = default_font;
		}
		placement_isdef[i] = copyAxis.getTitle().getPlacementIsDefault();
	}

	/*
	 * set the value on the i'th JCAxis.
	 */
	public void setPropertyValue(int i, JCAxis copyAxis)
	{
		if (text[i] != null) {
			copyAxis.getTitle().setText(text[i]);
		}
		// A rejected rotation is not passed on; the stored value is resynced from the axis, so
		// this wrapper and toString show what was really applied.
		try {
			copyAxis.getTitle().setRotation(rotation[i]);
		} catch (Exception e) {
			// reset to current setting
			rotation[i] = copyAxis.getTitle().getRotation();
		}
		// When the default flag is set, the stored placement number is ignored and the axis picks
		// its own placement.
		if (placement_isdef[i]) {
			copyAxis.getTitle().setPlacementIsDefault(placement_isdef[i]);
		} else {
			try {
				copyAxis.getTitle().setPlacement(placement[i]);
			} catch (Exception e) {
				// reset to current setting
				placement[i] = copyAxis.getTitle().getPlacement();
			}
		}
		// The font is set only when it differs, so an unchanged font is never reapplied.
		if (!font[i].equals(copyAxis.getTitle().getFont())) {
			copyAxis.getTitle().setFont(font[i]);
		}
	}

	/*
	 * define the toString method
	 */
	public String toString()
	{
		// Fields are joined in the order the four-string constructor reads them: text, rotation,
		// placement, font.
		String s = "";
		s += stringValuesToString(text);
		s += ",";
		s += enumValuesToString(rotation, JCChartEnumMappings.rotation_strings, JCChartEnumMappings.rotation_values);
		s += ",";
		s += enumIsDefValuesToString(placement, placement_isdef, JCLegendEnumMappings.anchor_strings, JCLegendEnumMappings.anchor_values);
		s += ",";
		s += fontValuesToString(font);
		return s;
	}
}
