/*
 * Edits an int property with a single spin box: typed text or arrow clicks change the box, and
 * each change is reported to registered PropertyChangeListeners as an Integer. setValue and
 * setAsText push values in, getValue and getAsText read them back, and setMinimum and setMaximum
 * bound the range, clamping the current value when it falls outside.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JFrame;

public class JIntegerEditor extends JPropertyPage implements AdjustmentListener, ActionListener, PropertyEditor {
    /**
     * Holds the value; its range is 0 to Integer.MAX_VALUE until setMinimum or setMaximum narrows
     * it.
     */
    protected JSpinBox  box = null;
    protected PropertyChangeSupport listeners = null;


    public JIntegerEditor() {
        this(0);
    }


    public JIntegerEditor(int value) {
        // Base init sets the one-cell grid and registers the page before the spin box fills that
        // single cell.
        super.init();
        setToolTipText(getPageTitle());

        this.setLayout(new GridLayout(1,1));
        box = new JSpinBox(value);
        box.getScrollBar().addAdjustmentListener(this);
        box.getTextField().addActionListener(this);
        this.add(box);
    }


    // PropertyEditor implementation
    //
    public void setValue(Object value) {
        if (value instanceof Integer) {
            int val = ((Integer)value).intValue();
            // An equal value is not written again. A different one goes through the scrollbar,
            // whose adjustment event reaches adjustmentValueChanged and notifies listeners.
            if (val != box.getIntValue()) {
                box.setIntValue(val);
            }
        }
    }


    // PropertyEditor implementation
    //
    public Object getValue() {
        return new Integer(box.getIntValue());
    }


    // PropertyEditor implementation
    //
    public boolean isPaintable() {
        return false;
    }


    // PropertyEditor implementation
    //
    public void paintValue(Graphics gfx, Rectangle box) {}


    // PropertyEditor implementation
    //
    public String getJavaInitializationString() {
        // Returns the text as shown, so a value of 42 gives the literal 42.
        return getAsText();
    }


    // PropertyEditor implementation
    //
    public String getAsText() {
        // Reads the field's current text, which may be typed input not yet confirmed with Enter.
        return box.getTextValue();
    }


    // PropertyEditor implementation
    public void setAsText(String text) throws IllegalArgumentException {
        // Text that does not parse as an integer restores the last accepted value in both the
        // field and the scrollbar.
        box.setTextValue(text);
    }


    // PropertyEditor implementation
    //
    public String[] getTags() {
        return null;
    }


    // PropertyEditor implementation
    //
    public Component getCustomEditor() {
        return null;
    }


    // PropertyEditor implementation
    //
    public boolean supportsCustomEditor() {
        return false;
    }


    public void setBackground(Color c) {
        if (box != null)
            box.setBackground(c);
    }


    public void setMinimum(int value) {
        box.setMinimum(value);
    }


    public void setMaximum(int value) {
        box.setMaximum(value);
    }


    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (listeners == null) return;
        listeners.removePropertyChangeListener(l);
    }


    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (listeners == null) {
            listeners = new PropertyChangeSupport(this);
        }
        listeners.addPropertyChangeListener(l);
    }


    // Event Management Methods
    public void actionPerformed(ActionEvent ae) {
        if (ae != null && ae.getSource() == box.getTextField()) {
            // Parses the typed text, restoring the old value if it is not a number, then reports
            // the resulting value; with a null old value every Enter notifies listeners.
            box.setTextValue(ae.getActionCommand());
            if (listeners != null)
                listeners.firePropertyChange("", null, new Integer(box.getIntValue()));
        }
    }


    public void adjustmentValueChanged(AdjustmentEvent ae) {
        if (ae != null && ae.getSource() == box.getScrollBar()) {
            // set corresponding text field value with scrollbar
            box.setIntValue(ae.getValue());
            if (listeners != null)
                listeners.firePropertyChange("", null, new Integer(ae.getValue()));
        }
    }


    public static void main(String[] args) {
        //  set up frame
        JFrame frame = null;
        try {
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch (Exception e) {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(getPageTitle());

        JIntegerEditor page = new JIntegerEditor();
        page.setBackground(Color.lightGray);
        // There is no init override here, so this runs JPropertyPage.init, which sets the one-cell
        // grid again and appends the page to the shared list a second time.
        page.init();
        frame.getContentPane().add(page);

        // pack it to avoid white space
        frame.pack();
        Dimension psize = page.getPreferredSize();
        frame.setSize(psize.width + 200, psize.height + 100);
        frame.setVisible(true);
    }


    public static String getPageTitle() {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key132");
    }


    public static String getPageName() {
        return "JIntegerEditor";
    }
}
