/*
 * Edits a legend's orientation and anchor as one LegendWrapper value through two combo boxes.
 * makePropertyPanel fills each box from a name array and stores the matching value array, and it
 * has to run before setValue, because switchValues reads those arrays and boxes to select the
 * entries that match the wrapper. A change of selection comes back through itemStateChanged to
 * checkProperties, which writes the chosen value into the shared wrapper and fires a change with
 * an empty property name. Text goes in through setAsText as two enum names and comes out of
 * getAsText and getJavaInitializationString from the wrapper's toString.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.util.legend.JCLegendEnumMappings;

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

public class LegendEditor extends BaseEditor implements ItemListener {
    protected JComboBox orientation_ch;
    protected JComboBox anchor_ch;
    /**
     * Names and values are parallel: index i in a box, filled from the name array, is turned into
     * entry i of the value array, so each pair of arrays must share order and length.
     */
    protected String[] orientation_names;
    protected int[] orientation_vals;
    protected String[] anchor_names;
    protected int[] anchor_vals;
    /**
     * The edited value, shared by every method here; it stays null until setValue, and
     * checkProperties changes its fields in place rather than replacing it.
     */
    LegendWrapper wrap = null;

    protected void setEnumArrays() {
        orientation_names = JCLegendEnumMappings.orientation_i18n_strings;
        orientation_vals = JCLegendEnumMappings.orientation_values;
        anchor_names = JCLegendEnumMappings.anchor_i18n_strings;
        anchor_vals = JCLegendEnumMappings.anchor_values;
    }

    protected JPanel makePropertyPanel() {
        JPanel pan = new JPanel();
        pan.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key254")));
        pan.setLayout(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.gridwidth = 1;
        g.gridx = GridBagConstraints.RELATIVE;
        g.gridy = 0;
        g.anchor = GridBagConstraints.NORTH;
        g.insets = new Insets(4, 4, 4, 4);

        orientation_ch = new JComboBox();
        anchor_ch = new JComboBox();

        setEnumArrays();
        for (int i = 0; i < orientation_names.length; i++) {
            orientation_ch.addItem(orientation_names[i]);
        }

        for (int i = 0; i < anchor_names.length; i++) {
            anchor_ch.addItem(anchor_names[i]);
        }

        JLabel ol = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key255"));
        JLabel al = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key256"));
        pan.add(ol, g);
        pan.add(orientation_ch, g);
        g.gridy++;
        pan.add(al, g);
        pan.add(anchor_ch, g);

        orientation_ch.addItemListener(this);
        anchor_ch.addItemListener(this);

        add("Center", pan);
        return pan;
    }

    public void setValue(Object value) {
        // A value that is not a LegendWrapper is ignored, so an earlier wrapper stays; a default
        // wrapper is made only when none exists yet.
        if (value != null) {
            try {
                wrap = (LegendWrapper) value;
            } catch (ClassCastException e) {
                // Just catch exceptions for now.
            }
        }

        if (wrap == null) {
            wrap = new LegendWrapper();
        }

        switchValues();
    }

    protected void switchValues() {
        if (wrap == null) {
            return;
        }

        // A linear search finds the index whose value equals the wrapper's; if none matches, the
        // box keeps its current selection. Selecting only when the index differs avoids an item
        // event that would run checkProperties and fire a change.
        for (int i = 0; i < orientation_vals.length; i++) {
            if ((wrap.orientation == orientation_vals[i])) {
                if (orientation_ch.getSelectedIndex() != i) {
                    orientation_ch.setSelectedIndex(i);
                }
            }
        }

        for (int i = 0; i < anchor_vals.length; i++) {
            if ((wrap.anchor == anchor_vals[i])) {
                if (anchor_ch.getSelectedIndex() != i) {
                    anchor_ch.setSelectedIndex(i);
                }
            }
        }
    }

    public Object getValue() {
        return wrap;
    }

    public void setAsText(String s) throws IllegalArgumentException {
        Vector strings = BeanTextParser.parse(s);
        // Input must parse into exactly two strings, orientation then anchor; any other count, or
        // any exception while building the wrapper, is reported as IllegalArgumentException.
        if (strings.size() != 2) {
            throw new IllegalArgumentException(); // Bad.
        }

        Object n = null;
        try {
            setValue(new LegendWrapper((String) strings.elementAt(0), (String) strings.elementAt(1)));

            // Notify that the value of the property has changed
            support.firePropertyChange("", null, null);
        } catch (Exception e) {
            throw new IllegalArgumentException(); // Bad.
        }
    }

    public String getAsText() {
        if (wrap != null) {
            return wrap.toString();
        } else {
            return null;
        }
    }

    public String getJavaInitializationString() {
        // Splices the wrapper's toString output, two quoted enum names separated by a comma, into
        // a call to LegendWrapper's two-string constructor.
        String ret = "new com.klg.jclass.chart.beans.LegendWrapper(" + wrap + ")";
        return ret;
    }

    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // Width is raised to at least 300 and height always grows by 200, so a base size of 250 by
        // 100 becomes 300 by 300.
        dim.width = Math.max(dim.width, 300);
        dim.height = dim.height + 200;
        return dim;
    }

    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        // Both gettin selected and deselected when a change happens.
        // Ignore the deselect one to avoid double calls.
        if (source instanceof JComboBox && e.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }

        checkProperties(source);
    }

    public void checkProperties(Object source) {
        try {
            if ((source == orientation_ch)) {
                // getSelectedIndex gives -1 when nothing is selected, which throws here and is
                // caught below, leaving the wrapper unchanged; the same catch also covers a null
                // wrapper.
                wrap.orientation = orientation_vals[orientation_ch.getSelectedIndex()];

                // Notify that the value of the property has changed
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            } else if ((source == anchor_ch)) {
                wrap.anchor = anchor_vals[anchor_ch.getSelectedIndex()];

                // Notify that the value of the property has changed
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            }
        } catch (Exception exc) {
        }
    }
}
