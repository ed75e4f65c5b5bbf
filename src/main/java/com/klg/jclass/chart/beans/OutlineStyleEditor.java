/*
 * Edits an OutlineStyleWrapper's width, color, line pattern, join and cap through a spin box, a
 * color panel and three combo boxes. makePropertyPanel builds the widgets and registers this
 * editor as their listener, setValue adopts a wrapper, and switchValues pushes its fields into the
 * widgets. Widget events are routed to checkProperties, which writes the changed field into the
 * shared wrap and fires an unnamed property change only when the stored value differs. setAsText
 * builds a new wrapper from five tokens, while getAsText and getJavaInitializationString reuse the
 * wrapper's toString.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.beans.ColorEditorPanel;
import com.klg.jclass.util.style.JCStyleEnumMappings;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.klg.jclass.util.swing.JCSpinNumberBox;
import com.klg.jclass.util.swing.JCSwingTypeConverter;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OutlineStyleEditor extends BaseEditor implements ActionListener, FocusListener, PropertyChangeListener, JCValueListener {
    protected JCSpinNumberBox       sbWidth;
    protected ColorEditorPanel      colorEditor;
    protected JComboBox             comboPattern;
    protected JComboBox             comboJoin;
    protected JComboBox             comboCap;
    
    /**
     * Each values array lines up with the i18n string array that fills its combo, so combo index i
     * stands for values[i]; choosing the third pattern entry, for example, stores
     * patternValues[2].
     */
    protected int[] patternValues = JCStyleEnumMappings.linePattern_values;
    protected int[] joinValues = JCStyleEnumMappings.lineJoin_values;
    protected int[] capValues = JCStyleEnumMappings.lineCap_values;

    protected void setEnumArrays() { }

    /**
     * The wrapper being edited; getValue hands out this same object, and checkProperties mutates
     * it in place rather than creating a new one per edit.
     */
    OutlineStyleWrapper wrap = null;
    /**
     * Builds one titled column of five rows, each a JPanel holding a label and one widget, and
     * adds it to the center of this editor; until this runs the widget fields are null and
     * switchValues skips them.
     */
    protected JPanel makePropertyPanel() {
        JPanel parent = new JPanel ();
        parent.setBorder (BorderFactory.createTitledBorder (JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key164")));
        parent.setLayout (new JCColumnLayout (0));
        JPanel childPanel;
        GridBagLayout gbl = new GridBagLayout ();
        GridBagConstraints gbc = new GridBagConstraints ();
        // Each widget ends its row, takes spare width, hugs the left edge and gets this padding;
        // setConstraints copies the constraints per widget, and the same GridBagLayout is the
        // layout of all five rows.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets (10, 15, 5, 10);
        
        childPanel = new JPanel();
        childPanel.setLayout (gbl);
        childPanel.add (new JLabel ("Width: "));
        sbWidth = new JCSpinNumberBox ();
	// The spin box itself limits width to 0 through 10000.
	sbWidth.setValueRange (new Integer (0), new Integer( 10000));
        sbWidth.addValueListener(this);
        gbl.setConstraints (sbWidth,gbc);
        childPanel.add (sbWidth);
        parent.add (childPanel);

        childPanel = new JPanel();
        childPanel.setLayout (gbl);
        childPanel.add (new JLabel (JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key206")+": " ));
        colorEditor = new ColorEditorPanel();
        colorEditor.addPropertyChangeListener(this);
        gbl.setConstraints (colorEditor,gbc);
        childPanel.add (colorEditor);
        parent.add(childPanel);
        
        childPanel = new JPanel();
        childPanel.setLayout (gbl);
        comboPattern = new JComboBox (JCStyleEnumMappings.linePattern_i18n_strings);
        comboPattern.addActionListener(this);
        childPanel.add (new JLabel (JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key207")+": " ));
        gbl.setConstraints(comboPattern,gbc);
        childPanel.add(comboPattern);
        parent.add(childPanel);
        
        childPanel = new JPanel();
        childPanel.setLayout (gbl);
        comboJoin = new JComboBox (JCStyleEnumMappings.lineJoin_i18n_strings);
        comboJoin.addActionListener(this);
        childPanel.add (new JLabel (JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key297")+": " ));
        gbl.setConstraints(comboJoin,gbc);
        childPanel.add(comboJoin);
        parent.add(childPanel);
        
        childPanel = new JPanel();
        childPanel.setLayout (gbl);
        comboCap = new JComboBox (JCStyleEnumMappings.lineCap_i18n_strings);
        comboCap.addActionListener(this);
        childPanel.add (new JLabel (JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key298")+": " ));
        gbl.setConstraints(comboCap,gbc);
        childPanel.add(comboCap);
        parent.add(childPanel);
        
        add ("Center", parent);
        return parent;
    }
    /**
     * A null argument keeps the current wrapper, or creates a default one if there is none; an
     * object of another type is replaced by a default wrapper instead of being rejected.
     */
    public void setValue (Object _value) {
        if(_value!=null) {
            try {
                wrap = (OutlineStyleWrapper)_value;
            }
            catch(ClassCastException e) {
                wrap = new OutlineStyleWrapper();
            }
        }
        if(wrap == null) wrap = new OutlineStyleWrapper();
        switchValues();
    }
    /**
     * Copies wrap into the widgets; a pattern, join or cap absent from its values array leaves
     * that combo's selection unchanged. Widget events raised here reach checkProperties, whose
     * equality checks keep values that already match wrap from firing a change.
     */
    protected void switchValues () {
        if (wrap == null) return;
        
	if (sbWidth!=null) sbWidth.setValue(new Integer (wrap.width));
	if (colorEditor!=null) colorEditor.setValue(wrap.color);
	if (comboPattern!=null) {
            int idx = indexOf(patternValues, wrap.pattern);
            if(idx >= 0) comboPattern.setSelectedIndex(idx);
	}
        if (comboJoin!=null) {
            int idx = indexOf(joinValues, wrap.join);
            if(idx >= 0) comboJoin.setSelectedIndex(idx);
        }
        if (comboCap!=null) {
            int idx = indexOf(capValues, wrap.cap);
            if(idx >= 0) comboCap.setSelectedIndex(idx);
        }
    }
    /**
     * Linear search returning the first position of value, or -1 when it is absent or vals is
     * empty.
     */
    protected int indexOf(int[] vals, int value) {
        for(int i=0; i<vals.length; i++)
            if( value == vals[i] ) return i;
        return -1;
    }
    public Object getValue () {
        return wrap;
    }
    /**
     * Expects exactly five tokens ordered width, color, pattern, join, cap. A wrong count, a
     * non-integer number or a failed color conversion all surface as IllegalArgumentException, and
     * a failure before the new wrapper is built leaves the current wrap in place.
     */
    public void setAsText(String text) throws IllegalArgumentException {
        Vector v = BeanTextParser.parse(text);
        if (v.size() != 5)
            throw new IllegalArgumentException();
        try {
            int width = Integer.parseInt((String)v.elementAt(0));
            Color color = JCSwingTypeConverter.toColor((String)v.elementAt(1));
            int pattern = Integer.parseInt((String)v.elementAt(2));
            int join = Integer.parseInt((String)v.elementAt(3));
            int cap = Integer.parseInt((String)v.elementAt(4));
            // Pattern, join and cap are stored as given even when they match no combo entry.
            setValue(new OutlineStyleWrapper(width, color, pattern, join, cap));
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
    /**
     * Places wrap's comma-joined fields, the same text getAsText returns, between the constructor
     * call's parentheses.
     */
    public String getJavaInitializationString() {
        return "new com.klg.jclass.chart.beans.OutlineStyleWrapper("+wrap+")";
    }
    /**
     * Width is raised to at least 400 and 450 is always added to the height; a base size of 300 by
     * 200 becomes 400 by 650.
     */
    public Dimension getPreferredSize () {
        Dimension d = super.getPreferredSize();
        d.width = Math.max(d.width, 400);
        d.height += 450;
        return d;
    }
    public void valueChanging(JCValueEvent e) {
    }
    /**
     * Commits the spin box's new width as soon as its value settles.
     */
    public void valueChanged(JCValueEvent e) {
        Object obj = e.getSource();
        if (obj instanceof JCSpinNumberBox)
	    checkProperties(obj);
    }
    public void focusGained(FocusEvent e) {
    }
    public void focusLost(FocusEvent e) {
        Object obj = e.getSource();
        if (obj instanceof JCSpinNumberBox)
	    checkProperties(obj);
    }
    public void actionPerformed (ActionEvent evt) {
        Object obj = evt.getSource ();
        if (obj instanceof JComboBox)
	    checkProperties(obj);
    }
    public void propertyChange(PropertyChangeEvent evt) {
        Object obj = evt.getSource ();
        if (obj instanceof ColorEditorPanel)
            checkProperties(obj);
    }
    /**
     * Identifies the changed widget by identity, copies its value into wrap and fires an unnamed
     * change with null old and new values, so listeners must call getValue to see the result. Any
     * exception is printed and swallowed rather than thrown back to the widget.
     */
    public void checkProperties (Object obj) {
	try {
            if (obj == sbWidth) {
                int t = sbWidth.getValue ().intValue ();
                // A negative reading is clamped to 0 and written back to the spin box before the
                // comparison, so -3 becomes 0.
                if (t < 0)
                    sbWidth.setValue (new Integer(t = 0));
                if (wrap.width != t) {
                    wrap.width = t;
                    support.firePropertyChange ("", null, null);
                }
            }
            else if (obj == comboPattern) {
                int i = comboPattern.getSelectedIndex();
                // An index of -1 means no selection and is ignored.
                if(i>=0) {
                    int t = patternValues[i];
                    if (wrap.pattern != t) {
                        wrap.pattern = t;
                        support.firePropertyChange ("", null, null);
                    }
                }
            }
            else if (obj == comboJoin) {
                int i = comboJoin.getSelectedIndex();
                if(i>=0) {
                    int t = joinValues[i];
                    if (wrap.join != t) {
                        wrap.join = t;
                        support.firePropertyChange ("", null, null);
                    }
                }
            }
            else if (obj == comboCap) {
                int i = comboCap.getSelectedIndex();
                if(i>=0) {
                    int t = capValues[i];
                    if (wrap.cap != t) {
                        wrap.cap = t;
                        support.firePropertyChange ("", null, null);
                    }
                }
            }
	    else if(obj == colorEditor) {
                Color clr = (Color) colorEditor.getValue();
                // Colors are compared by value, so picking the same color again fires nothing.
                if(!clr.equals(wrap.color)) {
                    wrap.color = clr;
                    support.firePropertyChange("", null, null);
                }
            }
	} catch (Exception ex) { ex.printStackTrace (); }
    }
}
