package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCValueLabel;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * AxisValueLabelWrapper.java
 * This class is used by the custom editors to show/set values on the JCAxis
 *
 **/
public class AxisValueLabelWrapper extends RadioAxisWrapper
{

	public String[] valuelabels;

	public AxisValueLabelWrapper()
	{	}

	// construct given the number of repeating groups
	public AxisValueLabelWrapper(int n)
	{	
		setWrapperArraySize(n);
	}

	public AxisValueLabelWrapper(final String s)
	{	
		setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
		setWrapperStringValues(valuelabels, new RadioSeries(s));
	}

	/*
	 * Set the size of the repeating group arrays.
	 * 
	 */
	public void setWrapperArraySize(final int n)
	{
		valuelabels = new String[n];
	}

	/*
	* set the object value from the i'th JCAxis.
	* extract the object value into a string: one line per value label
	*/
	public void setWrapperValue(final int i, final JCAxis copyAxis)
	{
		valuelabels[i] = valueLabelsToString(copyAxis.getValueLabels());
	}

	/*
	 * set the value on the i'th JCAxis.
	 */
	public void setPropertyValue(final int i, final JCAxis copyAxis)
	{
		copyAxis.setValueLabels(stringToValueLabels(valuelabels[i]));
	}

	/*
	* define the toString method
	*/
	public String toString()
	{
		String s = "";
		s += stringValuesToString(valuelabels);
		return s;
	}

    public String valueLabelsToString(JCValueLabel[] vl) 
    {
		StringBuffer buff = new StringBuffer();
		if (vl != null) {
			for (int i=0; i< vl.length; i++) {
				// Each label is written as "value , text" on its own line, the form
				// stringToValueLabels reads back.
				buff.append(vl[i].getValue());
				buff.append(" , ");
				buff.append(vl[i].getText());
				buff.append('\n');
			}
		}
		return buff.toString();
    }

    public JCValueLabel[] stringToValueLabels(String s) 
    {
		Vector<JCValueLabel> v = new Vector<JCValueLabel>();
		StringTokenizer st = new StringTokenizer(s,"\n\r");
		while (st.hasMoreTokens()) {
			String s2 = st.nextToken();
			if (s2.charAt(0) == '#') continue;
			// Only the first comma splits the line, so label text may itself hold commas; "2.5 ,
			// a, b" gives value 2.5 and text "a, b".
			int index = s2.indexOf(',');
			if (index < 0) continue;
			try {
				// Lines whose value part is not a number are skipped silently.
				v.addElement(new JCValueLabel(Double.valueOf(s2.substring(0, index).trim()).doubleValue(),s2.substring(index+1).trim()));
			} catch (Exception e) {}
		}
		// With no valid lines the result is null, not an empty array, and that null is passed on
		// to setValueLabels.
		if (v.size() == 0) return null;
		JCValueLabel[] retval = new JCValueLabel[v.size()];
		for (int i=0; i< v.size(); i++) {
			retval[i] = (JCValueLabel)v.elementAt(i);
		}
		return retval;
    }
}
