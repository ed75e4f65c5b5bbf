/*
 * Edits four on/off settings per data view (visible, visible in legend, front plane drawn and auto
 * label), stored as boolean arrays in a MultiDataMiscWrapper. makePropertyPanel creates the check
 * boxes, and setValue and switchValues then set them from the wrapper slot at radioSel. Each
 * toggle comes back through itemStateChanged into checkProperties, which writes the box's state to
 * that same slot and notifies listeners through support. setAsText takes the four comma-joined
 * sections that the wrapper's toString produces.
 */
package com.klg.jclass.chart.beans;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A class for editing miscellaneous settings of MultiChart's DataView objects.
 */
public class MultiDataMiscEditor extends RadioEditor
    implements ItemListener {

    protected JCheckBox showing_cb;
    protected JCheckBox showinglegend_cb;
    protected JCheckBox drawfront_cb;
    protected JCheckBox autolabel_cb;

    /**
     * Null until setValue runs; checkProperties writes box states straight into its arrays.
     */
    MultiDataMiscWrapper wrap = null;

    public MultiDataMiscEditor() {
        super(MultiChart.DATA_RADIO_TITLE, 
            MultiChart.DATA_RADIO_NAMES);
    }

    protected JPanel makePropertyPanel() {
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createTitledBorder(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key263")));
        // One row per check box.
        p.setLayout(new GridLayout(4,1));

        showing_cb = new JCheckBox(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key191"));
        showinglegend_cb = new JCheckBox(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key264"));
        drawfront_cb = new JCheckBox(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key265"));
        autolabel_cb = new JCheckBox(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key266"));

        p.add(showing_cb);
        p.add(showinglegend_cb);
        p.add(drawfront_cb);
        p.add(autolabel_cb);

        // All four boxes share this listener; checkProperties tells them apart by event source.
        showing_cb.addItemListener(this);
        showinglegend_cb.addItemListener(this);
        drawfront_cb.addItemListener(this);
        autolabel_cb.addItemListener(this);

        add("Center", p);
        return p;
    }

	/**
 	* Restore the property value from the <I>value</I>
 	* wrapper object.
 	*/
    public void setValue(Object value) {
        if (value != null) {
            try {
                wrap = (MultiDataMiscWrapper)value;
            }
            catch (ClassCastException ex) {
            }
        }
        // A null value, or a value of another type, keeps the prior wrapper. Only when none exists
        // is a fresh one made, with arrays sized to numOfRadios and every flag false, since Java
        // boolean arrays start false.
        if (wrap == null) {
            wrap =  new MultiDataMiscWrapper(numOfRadios);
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

        // Each box is set only when it differs from the stored flag. Only changed boxes fire item
        // events, and those events write back the value just read.
        if (showing_cb.isSelected() != wrap.showing[radio]) {
            showing_cb.setSelected(wrap.showing[radio]);
        }
        if (showinglegend_cb.isSelected() != wrap.showinglegend[radio]) {
            showinglegend_cb.setSelected(wrap.showinglegend[radio]);
        }
        if (drawfront_cb.isSelected() != wrap.drawfront[radio]) {
            drawfront_cb.setSelected(wrap.drawfront[radio]);
        }
        if (autolabel_cb.isSelected() != wrap.autolabel[radio]) {
            autolabel_cb.setSelected(wrap.autolabel[radio]);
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
        // Exactly four parsed items are required, one per wrapper section, in the order showing,
        // legend, front plane, auto label.
        if (v.size() != 4) {
            throw new IllegalArgumentException();
        }
        MultiChart temp_chart = null;
        try {
            setValue(new MultiDataMiscWrapper(
                (String)v.elementAt(0),
                (String)v.elementAt(1),
                (String)v.elementAt(2),
                (String)v.elementAt(3)));
            support.firePropertyChange("", null, null);
        } catch(Exception ex) {
            // Any failure building the wrapper, including a parsed item that is not a String,
            // becomes an IllegalArgumentException.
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
        return "new com.klg.jclass.chart.beans.MultiDataMiscWrapper(" + wrap + ")";
    }

    /**
     * At least 300 wide and 350 taller than the superclass size: 250 by 200 becomes 300 by 550.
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
        // Unlike the combo-box editor, both select and deselect events pass through, because
        // unchecking a box is a change to record. Sources other than the four boxes match no
        // branch below and change nothing.
        checkProperties(ob);
    }

    public void checkProperties(Object ob) {
        try {

            // Each branch writes to index radioSel of its array, the same index switchValues reads
            // from.
            if (ob == showing_cb) {
                wrap.showing[radioSel] = showing_cb.isSelected();
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            } else if (ob == showinglegend_cb) {
                wrap.showinglegend[radioSel] = showinglegend_cb.isSelected();
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            } else if (ob == drawfront_cb) {
                wrap.drawfront[radioSel] = drawfront_cb.isSelected();
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            } else if (ob == autolabel_cb) {
                wrap.autolabel[radioSel] = autolabel_cb.isSelected();
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            }

        } catch (Exception e) {}
    }

}
