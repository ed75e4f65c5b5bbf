/*
 * Edits, per data view, a chart type plus an x and y axis, all held in a MultiDataChartWrapper.
 * makePropertyPanel builds three combo boxes and fills them through setEnumArrays, so it must run
 * before switchValues or checkProperties touch those boxes or arrays. setValue and switchValues
 * copy the wrapper's slot at radioSel into the combos. User choices come back through
 * itemStateChanged into checkProperties, which writes that same slot and notifies listeners
 * through support. setAsText requires three parsed items, one for each of the three comma-joined
 * sections that the wrapper's toString writes.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A class for editing the compatible data of MultiChart's DatatView objects. 
 */
public class MultiDataChartEditor extends RadioEditor
    implements ItemListener {

    protected JComboBox charttype_ch;
    protected JComboBox xaxis_ch;
    protected JComboBox yaxis_ch;

    /**
     * Parallel arrays taken straight from JCChartEnumMappings: the combo item at index i stands
     * for chart type value charttype_vals[i].
     */
    protected String[] charttype_names;
    protected int[] charttype_vals;
    /**
     * Both arrays are subsets of MultiChart.AXIS_RADIO_NAMES, but the wrapper stores positions in
     * that full list, not positions in these subsets.
     */
    protected String[] xaxis_names;
    protected String[] yaxis_names;

    /**
     * Stays null until setValue runs; checkProperties writes user choices straight into its
     * arrays.
     */
    MultiDataChartWrapper wrap = null;

    public MultiDataChartEditor() {
        super(MultiChart.DATA_RADIO_TITLE, 
            MultiChart.DATA_RADIO_NAMES);
    }

    /**
     * Splits AXIS_RADIO_NAMES by first letter and keeps list order: names starting with 'X' fill
     * xaxis_names and names starting with 'Y' fill yaxis_names. Each array gets half the list's
     * length, so the list must hold equal numbers of X and Y names and nothing else. For a list of
     * six names, each array gets three slots.
     */
    protected void setEnumArrays() {
        xaxis_names = new String[MultiChart.AXIS_RADIO_NAMES.length/2];
        yaxis_names = new String[MultiChart.AXIS_RADIO_NAMES.length/2];
        int j=0;
        int k=0;
        for (int i=0; i<MultiChart.AXIS_RADIO_NAMES.length; i++) {
            if (MultiChart.AXIS_RADIO_NAMES[i].charAt(0) == 'X') {
                xaxis_names[j] = MultiChart.AXIS_RADIO_NAMES[i];
                j++;
            } else if (MultiChart.AXIS_RADIO_NAMES[i].charAt(0) == 'Y') {
                yaxis_names[k] = MultiChart.AXIS_RADIO_NAMES[i];
                k++;
            }
        }
        charttype_names = JCChartEnumMappings.chartType_i18n_strings;
        charttype_vals = JCChartEnumMappings.chartType_values;
    }

    protected JPanel makePropertyPanel() {
        JPanel g = new JPanel();
        g.setBorder(BorderFactory.createTitledBorder(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key257")));
        g.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridwidth = 1;
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(4,4,4,4);

        charttype_ch = new JComboBox();
        xaxis_ch = new JComboBox();
        yaxis_ch = new JComboBox();
        setEnumArrays();
        for (int i=0; i<charttype_names.length; i++) {
            charttype_ch.addItem(charttype_names[i]);
        }
        for (int i=0; i<xaxis_names.length; i++) {
            xaxis_ch.addItem(xaxis_names[i]);
        }
        for (int i=0; i<yaxis_names.length; i++) {
            yaxis_ch.addItem(yaxis_names[i]);
        }

        JLabel charttype_l = new JLabel(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key258"));
        JLabel xaxis_l = new JLabel(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key259"));
        JLabel yaxis_l = new JLabel(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key260"));

        g.add(charttype_l, c);
        g.add(charttype_ch, c);
        c.gridy++;
        g.add(xaxis_l, c);
        g.add(xaxis_ch, c);
        c.gridy++;
        g.add(yaxis_l, c);
        g.add(yaxis_ch, c);

        // Listeners are attached only after the items are added, so filling the combos does not
        // reach checkProperties while wrap may still be null.
        charttype_ch.addItemListener(this);
        xaxis_ch.addItemListener(this);
        yaxis_ch.addItemListener(this);

        add("Center", g);

        return g;
    }

	/**
 	* Restore the property value from the <I>value</I>
 	* wrapper object.
 	*/
    public void setValue(Object value) {
        if (value != null) {
            try {
                wrap = (MultiDataChartWrapper)value;
            }
            catch (ClassCastException ex) {
            }
        }
        // Covers both a null argument and a value of another type. A failed cast keeps the
        // previous wrapper, and only when there is none is a fresh one made, sized to numOfRadios.
        if (wrap == null) {
            wrap = new MultiDataChartWrapper(numOfRadios);
        }
        switchValues(radioSel);
    }

	/**
 	* Restore the property value from the <I>wrap</I>
 	* wrapper object and the selected radio button.
 	*/
    protected void switchValues(int radio) {

        if (radio < 0 || wrap == null) {
            return;
        }

        // Each axis array holds, per data view, a position in AXIS_RADIO_NAMES, or -1 for none.
        // With -1, the combo keeps its current choice.
        selectAxis(wrap.xaxis, radio, xaxis_names, xaxis_ch);
        selectAxis(wrap.yaxis, radio, yaxis_names, yaxis_ch);

        // Selects the combo index whose value equals the stored chart type. Only a differing index
        // is set, so an unchanged choice does not start another round through checkProperties.
        for (int i=0; i<charttype_vals.length; i++) {
            if (wrap.charttype[radio] == charttype_vals[i] &&
                charttype_ch.getSelectedIndex() != i) {
                charttype_ch.setSelectedIndex(i);
            }
        }

    }

    /**
     * Looks up the name stored at position axis[radio] of the full list and selects the entry with
     * the same name in the subset combo. If no name matches, the selection is left as it is.
     */
    private void selectAxis(int[] axis, int radio, String[] axis_name, JComboBox ch) {
        if (axis[radio] != -1) {
            for (int i=0; i<axis_name.length; i++) {
                if (MultiChart.AXIS_RADIO_NAMES[axis[radio]].equals(axis_name[i]) &&
                    ch.getSelectedIndex() != i) {
                    ch.setSelectedIndex(i);
                }
            }
        }
    }

	/**
 	* Returns the <I>wrap</I> data wrapper object that pertains to the attached property 
 	* value (for example, <I>DatatView</I> type data wrapper of <I>view</I> property).
 	*/
    public Object getValue() {
           return wrap;
    }

	/**
 	* Restores the property value from the string <I>text</I>.
 	*/
    public void setAsText(String text) throws IllegalArgumentException {
        Vector v = BeanTextParser.parse(text);
        if (v.size() != 3) {
            throw new IllegalArgumentException();
        }
        MultiChart temp_chart = null;
        try {
            setValue(new MultiDataChartWrapper(
                (String)v.elementAt(0),
                (String)v.elementAt(1),
                (String)v.elementAt(2)));
            support.firePropertyChange("", null, null);
        } catch(Exception ex) {
            // Any failure while building the wrapper, including a parsed item that is not a
            // String, is reported as an IllegalArgumentException.
            throw new IllegalArgumentException();
        }

    }

	/**
 	* Returns the property value as a String.
 	*/
    public String getAsText() {
        if (wrap != null) {
            return wrap.toString();
        } else {
            return null;
        }
    }

	/**
 	* Returns the default string for this value.
 	*/
    public String getJavaInitializationString() {
        return "new com.klg.jclass.chart.beans.MultiDataChartWrapper(" + wrap + ")";
    }

    /**
     * Width is raised to at least 300 and height grows by 350, so a superclass size of 250 by 200
     * becomes 300 by 550.
     */
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.width = Math.max(d.width, 300);
        d.height += 350;
        return d;
    }

    public void itemStateChanged(ItemEvent ev) {
        super.itemStateChanged(ev);
        Object ob = ev.getSource();
        if (ob instanceof JComboBox) {
            // 2 is ItemEvent.DESELECTED. A combo change fires a deselect for the old item and a
            // select for the new one, and only the select is handled here.
            if (ev.getStateChange() == 2) {
                return;
            }
        }
        checkProperties(ob);
    }

    public void checkProperties(Object ob) {
        try {

            if (ob == charttype_ch) {
                // The combo index maps back to a chart type value through the parallel
                // charttype_vals array.
                wrap.charttype[radioSel] = charttype_vals[charttype_ch.getSelectedIndex()];
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            } else if (ob == xaxis_ch) {
                // The chosen subset index is turned into the position of that name in the full
                // AXIS_RADIO_NAMES list, because that position is what the wrapper stores. For
                // example, choosing the second X entry stores the index where that name sits in
                // the full list.
                int j = xaxis_ch.getSelectedIndex();
                for (int i=0; i<MultiChart.AXIS_RADIO_NAMES.length; i++) {
                    if (MultiChart.AXIS_RADIO_NAMES[i].equals(xaxis_names[j])) {
                        wrap.xaxis[radioSel] = i;
                    }
                }
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            } else if (ob == yaxis_ch) {
                int j = yaxis_ch.getSelectedIndex();
                for (int i=0; i<MultiChart.AXIS_RADIO_NAMES.length; i++) {
                    if (MultiChart.AXIS_RADIO_NAMES[i].equals(yaxis_names[j])) {
                        wrap.yaxis[radioSel] = i;
                    }
                }
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            }

        } catch (Exception e) {}
    }
}
