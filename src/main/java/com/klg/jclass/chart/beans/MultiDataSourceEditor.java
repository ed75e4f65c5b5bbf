/*
 * Edits, per data view, where its data comes from: text typed in a text area, or a file name in a
 * text field, chosen by two check boxes in a ButtonGroup. The wrapper keeps two strings per view:
 * data, the source in use, and data_other, the inactive field's text, so switching modes keeps
 * both. switchValues picks the mode from the stored data and fills both fields. Document and item
 * events then flow into checkProperties, which sends each field's text to data or data_other
 * according to the isFile flag.
 */
package com.klg.jclass.chart.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A class for editing the source of the MultiChart DataView objects. 
 */
public class MultiDataSourceEditor extends RadioEditor
    implements DocumentListener, ItemListener {

    protected JTextArea data_ta;
    /**
     * Groups the two check boxes so only one source mode can be checked at a time.
     */
    protected ButtonGroup data_cbg;
    protected JCheckBox datafile_cb;
    protected JCheckBox dataarea_cb;
    protected JTextField datafile_tf;

    /**
     * True when datafile_tf holds the active source. checkProperties uses it to decide whether
     * each field's text goes to data or to data_other.
     */
    boolean isFile = false;
    MultiDataSourceWrapper wrap = null;
    /**
     * Cleared after the first setValue; later calls refresh the fields only when the wrapper changes.
     */
    boolean firstTime = true;

    public MultiDataSourceEditor() {
        super(MultiChart.DATA_RADIO_TITLE, 
            MultiChart.DATA_RADIO_NAMES);
    }

    protected JPanel makePropertyPanel() {
        JPanel g = new JPanel();
        g.setBorder(BorderFactory.createTitledBorder(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key269")));
        g.setLayout(new GridLayout(1,1));

        g.add(makeDataEditor());

        add("Center", g);
        return g;
    }

    public JPanel makeDataEditor() {
        JPanel p = new JPanel();
        JPanel box = new JPanel();
        JPanel c2 = new JPanel();

        data_ta = new JTextArea();
        data_ta.setText("");
        data_cbg = new ButtonGroup();
        datafile_cb = new JCheckBox(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key171"), false);
        // The area box starts checked, matching the enabled text area and disabled file field set
        // further down.
        dataarea_cb = new JCheckBox(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key172"), true);
        data_cbg.add(datafile_cb);
        data_cbg.add(dataarea_cb);
        datafile_tf = new JTextField("", 30);

        p.setLayout(new BorderLayout());
        box.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        c2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));

        box.add(dataarea_cb);
        box.add(datafile_cb);
        c2.add(new JLabel(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key173") + ":"));
        c2.add(datafile_tf);

        data_ta.setEnabled(true);
        datafile_tf.setEnabled(false);

        // Edits in either field reach checkProperties through the three document callbacks, with
        // the Document itself as the source.
        data_ta.getDocument().addDocumentListener(this);
        datafile_tf.getDocument().addDocumentListener(this);

        datafile_cb.addItemListener(this);
        dataarea_cb.addItemListener(this);

        p.add(box, BorderLayout.NORTH);
        p.add(data_ta, BorderLayout.CENTER);
        p.add(c2, BorderLayout.SOUTH);
        return p;
    }

	/**
 	* Restore the property value from the <I>value</I>
 	* wrapper object.
 	*/
    public void setValue(Object value) {
        // Kept so the check below can tell whether a different wrapper arrived.
        MultiDataSourceWrapper old = wrap;
        if (value != null) {
            try {
                wrap = (MultiDataSourceWrapper)value;
            }
            catch (ClassCastException ex) {}
        }
        if (wrap == null) {
            wrap =  new MultiDataSourceWrapper(numOfRadios);
        }
        // setting the text area and text field fires document events
        // that write back into the wrapper, so the fields are only
        // filled in on the first call or when a different wrapper arrives.
        if (firstTime || wrap != old) {
            switchValues(radioSel);
            firstTime = false;
        }
    }

	/**
 	* Restore the property value from the <I>wrap</I>
 	* wrapper object and the selected radio button.
 	*/
    protected void switchValues(int radio) {

        if (radio < 0 || wrap == null) {
            return;
        }

        // An empty or null entry means file mode. Otherwise any text containing "ARRAY" means
        // text-area mode: a stored file name selects file mode, while text beginning with ARRAY
        // selects the area.
        if (wrap.data[radio] == null || wrap.data[radio].equals("")) {
            isFile = true;
        } else {
            isFile = wrap.data[radio].indexOf("ARRAY") < 0;
        }
 
        // isFile is set before the setText calls because each call fires document events, and
        // checkProperties uses isFile to route the echoed text. In file mode, the file field
        // echoes into data and the area echoes into data_other.
        if (isFile) {
            datafile_tf.setText(wrap.data[radio]);
            data_ta.setText(wrap.data_other[radio]);
            // Checking the box fires an item event that stores both fields again; they already
            // hold the wrapper's values, so nothing changes.
            if (!datafile_cb.isSelected()) {
                datafile_cb.setSelected(true);
            }
        } else {
            data_ta.setText(wrap.data[radio]);
            datafile_tf.setText(wrap.data_other[radio]);
            if (!dataarea_cb.isSelected()) {
                dataarea_cb.setSelected(true);
            }
        }

        data_ta.setEnabled(!isFile);
        datafile_tf.setEnabled(isFile);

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
        // Exactly one parsed item is accepted, and it is passed to the one-string wrapper
        // constructor.
        if (v.size() != 1) {
            throw new IllegalArgumentException();
        }
        MultiChart temp_chart = null;
        try {
            setValue(new MultiDataSourceWrapper(
                (String)v.elementAt(0)));
            support.firePropertyChange("", null, null);
        } catch(Exception ex) {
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
        return "new com.klg.jclass.chart.beans.MultiDataSourceWrapper(" + wrap + ")";
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // At least 450 wide and 350 taller than the superclass size.
        d.width = Math.max(d.width, 450);
        d.height += 350;
        return d;
    }

    public void itemStateChanged(ItemEvent ev) {
        super.itemStateChanged(ev);
        Object ob = ev.getSource();
        // Radio button events go only to the superclass handler. The two JCheckBox sources are not
        // JRadioButtons, so they continue here on both select and deselect.
        if (ob instanceof JRadioButton) {
            return;
        }
        checkProperties(ob);
    }

    /**
     * All three document callbacks do the same work, so any insertion, removal or attribute change
     * brings the wrapper back in step.
     */
    public void changedUpdate(DocumentEvent e) {
        checkProperties(e.getDocument());
    }
    public void insertUpdate(DocumentEvent e) {
        checkProperties(e.getDocument());
    }
    public void removeUpdate(DocumentEvent e) {
        checkProperties(e.getDocument());
    }

    public void checkProperties(Object ob) {
        try {

            if (ob == data_ta.getDocument()) {
                if (!isFile) {
                    // The comparison skips the write and the notification when the text already
                    // matches, as happens when switchValues echoes stored data back into the area.
                    if (!data_ta.getText().equals(wrap.data[radioSel])) {
                        wrap.data[radioSel] = data_ta.getText();
                        if (support != null) {
                            support.firePropertyChange("", null, null);
                        }
                    }
                } else {
                    // Inactive text is stored without notifying listeners.
                    wrap.data_other[radioSel] = data_ta.getText();
                }
            } else if (ob == datafile_tf.getDocument()) {
                if (isFile) {
                    // Unlike the area branch, every change here is stored and announced, even when
                    // the text is unchanged.
                    wrap.data[radioSel] = datafile_tf.getText();
                    if (support != null) {
                        support.firePropertyChange("", null, null);
                    }
                } else {
                    wrap.data_other[radioSel] = datafile_tf.getText();
                }
            } else if (ob == datafile_cb) {
                // Switching to file mode makes the file field the active source and moves the
                // area's text into data_other, so that text is still there after a switch back.
                datafile_tf.setEnabled(true);
                data_ta.setEnabled(false);
                isFile = true;
                wrap.data[radioSel] = datafile_tf.getText();
                wrap.data_other[radioSel] = data_ta.getText();
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            } else if (ob == dataarea_cb) {
                // The mirror of the file branch: the area becomes the active source and the file
                // name is kept in data_other.
                data_ta.setEnabled(true);
                datafile_tf.setEnabled(false);
                isFile = false;
                wrap.data[radioSel] = data_ta.getText();
                wrap.data_other[radioSel] = datafile_tf.getText();
                if (support != null) {
                    support.firePropertyChange("", null, null);
                }
            }

        } catch (Exception e) {}
    }

}
