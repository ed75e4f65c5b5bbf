/*
 * Holds one text block of point labels per axis slot and converts between a chart data view's
 * point labels and lines of the form "x , label". setWrapperValue and setPropertyValue each look
 * up the data view whose X axis is the given axis, then render its labels to text or parse the
 * stored text back into a label list. The arrays must be sized by a sizing constructor or
 * setWrapperArraySize before any slot is read or written, since the no-argument constructor leaves
 * pointlabels null.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCAxis;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class AxisPointLabelWrapper extends RadioAxisWrapper {
    public String[] pointlabels;

	public AxisPointLabelWrapper () {	}
	public AxisPointLabelWrapper (int size) {
		setWrapperArraySize(size);
	};
	public AxisPointLabelWrapper (String pointlabels_str)	{
		// The array is allocated before parsing because the parsed series is written into the
		// array passed in.
		setWrapperArraySize(MultiChart.AXIS_RADIO_NAMES.length);
	    setWrapperStringValues(pointlabels, new RadioSeries(pointlabels_str));
	}
	public void setWrapperArraySize(int size) {
	    pointlabels = new String[size];
	}
	public void setWrapperValue(int i, JCAxis ax) {
	    ChartDataView cdv = null;

	    // Axes are matched by reference, and the first data view with this X axis wins; if none
	    // matches, the slot keeps its previous text.
	    List v = ax.getParentChart().getDataView();
	    for (int j=0; j<v.size(); j++) {
	        if (((ChartDataView)v.get(j)).getXAxis() == ax) {
	            cdv = (ChartDataView)v.get(j); break;
	        }
	    }
	    if (cdv != null)
	        pointlabels[i] = pointLabelsToString(cdv.getPointLabels(), cdv.getXArrayCopy());
	}
	public void setPropertyValue(int i, JCAxis ax) {
        ChartDataView cdv = null;

        List v = ax.getParentChart().getDataView();
        for (int j=0; j<v.size(); j++) {
            if (((ChartDataView)v.get(j)).getXAxis() == ax) {
                cdv = (ChartDataView)v.get(j); break;
            }
        }
        if (cdv != null) {
            cdv.setPointLabels(stringToPointLabels(pointlabels[i], cdv.getXArrayCopy()));
        }
	}
	public String toString() {
	    return "" + stringValuesToString(pointlabels);
	}

    public String pointLabelsToString(List labels, double[] xarray) {
        StringBuffer sb = new StringBuffer("");
        if (labels != null && xarray != null) {
            for (int i=0;i<labels.size();i++) {
                // Label i is paired with xarray[i], so xarray needs at least as many entries as
                // labels; for example labels [a, b] with x [1.0, 2.0] give "1.0 , a\n2.0 , b\n".
                sb.append(xarray[i]); sb.append(" , "); sb.append(labels.get(i));
                sb.append('\n');
            }
        }
        return sb.toString();
    }
    // Each line reads "x , label"; lines starting with '#' or without a comma are skipped.
    public List stringToPointLabels(String pointlabels_str, double[] xarray) {
        if (pointlabels_str != null && xarray != null) {
            Vector v = new Vector();
            // With only line breaks as delimiters the tokenizer returns no empty tokens, so
            // charAt(0) always has a character to read.
            StringTokenizer t = new StringTokenizer (pointlabels_str, "\n\r");
            while (t.hasMoreTokens()) {
                String s = t.nextToken();
                if (s.charAt(0) != '#') {
                    int comma = s.indexOf(',');
                    if (comma < 0) continue;
                    try {
                        Double x = Double.valueOf(s.substring(0, comma).trim());
                        // A label is appended once for each x value equal to the parsed one, and
                        // not at all if none match; for example "1 , a\n# c\n2 , null" with xarray
                        // [1, 2] gives [a, null].
                        for (int i = 0; i< xarray.length; i++) {
                            if (x.doubleValue() == xarray[i]) {
                                String label = s.substring(comma+1).trim();
                                if (label.equals("null")) v.add(null);
                                else v.add(label);
                            }
                        }
                    } catch (Exception e) { }
                }
            }
            return v;
        }
        return null;
    }
}
