/*
 * Provides a JavaBeans property editor panel for polar and radar settings: origin base and Y-axis
 * angle text fields, an angle-unit combo, and half-range and circular-grid check boxes. init
 * builds the widgets and registers this panel as their listener; setValue adopts a
 * PolarRadarWrapper and switchValues shows it. Text edits commit on Enter or focus loss, combo and
 * check box changes commit at once, and each commit goes through setSelectedValue, which updates
 * the shared wrap and fires an unnamed property change. setAsText reads the same five-field text
 * that the wrapper's toString writes.
 */
package com.klg.jclass.chart.beans;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A custom editor for JCPolarRadarChartFormat and JCChartArea classes
 */
public class PolarRadarEditor extends JPanel implements PropertyEditor, 
  ItemListener, FocusListener, ActionListener {
    /**
     * Holds the listeners added through addPropertyChangeListener; every event this class fires
     * has an empty name and null old and new values.
     */
    protected PropertyChangeSupport support = new PropertyChangeSupport (this);
    
    protected JTextField textOriginBase;
    protected JTextField textYAxisAngle;
    protected JComboBox comboAngleUnit;
    protected JCheckBox cbHalfRange;
    protected JCheckBox cbCircularGrid;
    
    /**
     * Display names for the angle-unit combo; entry i corresponds to angleUnits[i], so the two
     * arrays must keep the same length and order.
     */
    protected String[] strAngleUnit = { 
        JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key180"),
        JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key181"),
        JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key182") 
    };
    
    protected int[] angleUnits = {
        1, 2, 3
    };
    
    PolarRadarWrapper wrap = null;

    public PolarRadarEditor() {
        init();
    }
    /**
     * Lays out a three-row grid of label and widget pairs at the top and the two check boxes at
     * the bottom. The combo is filled after its listener is added, so the first addItem may
     * already raise an action event; setSelectedValue ignores it while wrap is still null.
     */
    protected void init() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        JPanel propPanel = new JPanel();
        propPanel.setLayout(new GridLayout(3,2));
        
        textOriginBase = new JTextField("", 5);
        textYAxisAngle = new JTextField("", 5);
        comboAngleUnit = new JComboBox();
        
        textOriginBase.addActionListener(this);
        textOriginBase.addFocusListener(this);
        textYAxisAngle.addActionListener(this);
        textYAxisAngle.addFocusListener(this);
        comboAngleUnit.addActionListener(this);
        
        propPanel.add(new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key175")));
        propPanel.add(textOriginBase);
        propPanel.add(new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key176")));
        propPanel.add(textYAxisAngle);
        propPanel.add(new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key177")));
        
        for(int i=0; i<strAngleUnit.length; i++) {
            comboAngleUnit.addItem(strAngleUnit[i]);
        }
        propPanel.add(comboAngleUnit);
        
        add("North", propPanel);
        
        JPanel choosePanel = new JPanel();
        choosePanel.setLayout(new GridLayout(2,1));
        if((cbHalfRange = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key178"), false)) != null) {
            cbHalfRange.addItemListener(this);
            choosePanel.add(cbHalfRange);
        }
        if((cbCircularGrid = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key179"), false)) != null) {
            cbCircularGrid.addItemListener(this);
            choosePanel.add(cbCircularGrid);
        }
        add("South", choosePanel);
    }
    /**
     * A null or non-wrapper argument keeps the current wrap, and a default wrapper is created only
     * when there is none yet.
     */
    public void setValue(Object _value) {
        if(_value!=null) {
            try {
                wrap = (PolarRadarWrapper)_value;
            }
            catch(ClassCastException e) {
            }
        }
        if(wrap == null) wrap = new PolarRadarWrapper();
        switchValues();
    }
    /**
     * Pushes wrap into the widgets; setSelectedIndex and setSelected notify this panel's own
     * listeners when the selection changes, so a refresh can run setSelectedValue and fire
     * property changes.
     */
    protected void switchValues() {
        if (wrap == null) return;
        textOriginBase.setText("" + wrap.originBase);
        textYAxisAngle.setText("" + wrap.yAxisAngle);
        
        comboAngleUnit.setSelectedIndex(getAngleUnitIndex(wrap.angleUnit));
        
        cbHalfRange.setSelected(wrap.halfRange);
        cbCircularGrid.setSelected(wrap.circularGrid);
    }
    /**
     * Maps a unit code to its combo index, so 1 gives 0 and 3 gives 2; a code not in angleUnits
     * yields Integer.MIN_VALUE.
     */
    protected int getAngleUnitIndex(int unit) {
	int ret = Integer.MIN_VALUE;
	for(int i=0; i<angleUnits.length; i++)
            if(angleUnits[i] == unit) {
                ret = i;
                break;
            }
        return ret;
    }
    
    /**
     * Copies one widget's value into wrap. Text that does not parse as a double leaves the old
     * number in wrap while the field keeps the typed text, yet the change event below still fires.
     */
    protected void setSelectedValue(Object obj) {
        if(wrap == null) return;
        if(obj == textOriginBase) {
            try {
                wrap.originBase = Double.parseDouble( textOriginBase.getText() );
            }
            catch(NumberFormatException e) {
            }
        }
        else if(obj == textYAxisAngle) {
            try {
                wrap.yAxisAngle = Double.parseDouble( textYAxisAngle.getText());
            }
            catch(NumberFormatException e) {
            }
        }
        else if(obj == comboAngleUnit) {
            int sel = comboAngleUnit.getSelectedIndex();
            // The bounds check drops the -1 index that means no selection.
            if(sel >= 0 && sel < angleUnits.length) {
                wrap.angleUnit = angleUnits[sel];
            }
        }
        else if(obj == cbHalfRange) wrap.halfRange = cbHalfRange.isSelected();
        else if(obj == cbCircularGrid) wrap.circularGrid = cbCircularGrid.isSelected();
        
        // Fires on every call, whether or not a field actually changed.
        support.firePropertyChange("", null, null);
    }
    public Object getValue() {
        return wrap;
    }
    /**
     * Expects five tokens ordered origin base, Y-axis angle, angle unit, half range, circular
     * grid, the order toString writes, e.g. 0.0,90.0,1,false,true. Numeric parse failures become
     * IllegalArgumentException, but Boolean.valueOf turns only "true" in any letter case into true
     * and any other word into false without an error.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        Vector v = BeanTextParser.parse(text);
        if (v.size() != 5)
            throw new IllegalArgumentException();
        Object obj=null;
        try {
            setValue(new PolarRadarWrapper(Double.parseDouble((String)v.elementAt(0)),
                                           Double.parseDouble((String)v.elementAt(1)),
                                           Integer.parseInt( (String)v.elementAt(2)),
                                           Boolean.valueOf((String)v.elementAt(3)).booleanValue(),
                                           Boolean.valueOf((String)v.elementAt(4)).booleanValue()));
	    support.firePropertyChange ("", null, null);
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
    }
    public String getAsText() {
	if (wrap != null)
            return wrap.toString();
        return null;
    }
    public String[] getTags() {
        return null;
    }
    public String getJavaInitializationString() {
        return "new com.klg.jclass.chart.beans.PolarRadarWrapper("+wrap+")";
    }
    public boolean isPaintable() {
        return true;
    }
    /**
     * Draws a fixed label instead of the value, roughly centred vertically: a 20 pixel row with a
     * 12 pixel ascent gives sz 4, so the baseline sits at r.y + 16.
     */
    public void paintValue(Graphics g, Rectangle r) {
        String msg = JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key163");
        if(msg == null) msg = new String("");
        
        FontMetrics fm = g.getFontMetrics();
        int sz = (r.height - fm.getAscent()) / 2;
        g.drawString(msg, r.x, r.y + r.height - sz);
    }
    public Component getCustomEditor() {
        return this;
    }
    public boolean supportsCustomEditor() {
        return true;
    }
    /**
     * Always 400 by 300 regardless of content.
     */
    public Dimension getPreferredSize() {
        return new Dimension(400, 300);
    }
    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener (l);
    }
    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener (l);
    }
    public void focusGained(FocusEvent e) {
    }
    /**
     * Leaving a text field commits its text, just as Enter does through actionPerformed.
     */
    public void focusLost(FocusEvent evt) {
        Object obj = evt.getSource ();
        if(obj instanceof JTextField) setSelectedValue(obj);
    }
    public void itemStateChanged (ItemEvent evt) {
        Object obj = evt.getSource ();
        if(obj instanceof JCheckBox) setSelectedValue(obj);
    }
    public void actionPerformed(ActionEvent evt) {
        Object obj = evt.getSource ();
        if(obj instanceof JTextField || obj instanceof JComboBox) setSelectedValue(obj);
    }
}
