/*
 * Property editor for the per-axis relationship wrapper: the RadioEditor base supplies one radio
 * choice per axis name and tracks radioSel, and this class adds a related-axis combo box plus
 * multiplier and constant fields. setValue adopts or creates the wrapper, and switchValues copies
 * the selected slot into the controls. Combo selections, Enter in a field and focus loss all lead
 * to checkProperties, which writes the edit back into the wrapper's arrays at radioSel. setAsText
 * accepts three parsed fields, and getAsText returns the wrapper's toString text.
 */
package com.klg.jclass.chart.beans;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AxisRelationshipEditor extends RadioEditor
    implements ItemListener, ActionListener, FocusListener{

    protected JLabel raxis_lb;
    protected JComboBox raxis_ch;
    protected JTextField constant_tf;
    protected JTextField multiplier_tf;
    protected String[] raxis_names;
    
	/**
	 * Shared by every radio slot; it stays null until setValue runs, and the handlers reach it
	 * through checkProperties.
	 */
	AxisRelationshipWrapper wrap = null;

    public AxisRelationshipEditor()	{
    	super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
    }
    /**
     * Called from makePropertyPanel before the combo is filled, so combo index i lines up with
     * AXIS_RADIO_NAMES[i].
     */
    protected void setEnumArrays() {
        raxis_names = new String[MultiChart.AXIS_RADIO_NAMES.length];
        System.arraycopy(MultiChart.AXIS_RADIO_NAMES, 0, raxis_names, 0, MultiChart.AXIS_RADIO_NAMES.length);
    }
    
    protected JPanel makePropertyPanel() {
    	JPanel pnl = new JPanel();
    	// Radio Attributes
    	pnl.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key229")));
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints gbcPanel = new GridBagConstraints();
        gbcPanel.gridwidth  = 2;
        gbcPanel.gridx      = GridBagConstraints.RELATIVE;
        gbcPanel.gridy      = 0;
        gbcPanel.anchor     = GridBagConstraints.WEST;
        gbcPanel.insets     = new Insets(4, 4, 4, 4);    // spacing

        // Initialize RadioAxis related controls
        raxis_ch = new JComboBox();
        setEnumArrays();
        for (int i = 0; i < raxis_names.length; i++) {
            raxis_ch.addItem(raxis_names[i]);
        }
        // Last entry stands for "no related axis"
        raxis_ch.addItem(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key215"));

        raxis_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key230"));
        JLabel const_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key231"));
        JLabel mult_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key232"));
        multiplier_tf = new JTextField(5);
        constant_tf = new JTextField(5);

		pnl.add(raxis_lb, gbcPanel);
		pnl.add(raxis_ch, gbcPanel);
        gbcPanel.gridy++;

		// const_lb shows "Multiplier" (Key231) and mult_lb shows "Constant" (Key232), so each field
		// sits beside its own label.
		pnl.add(const_lb, gbcPanel);
		pnl.add(multiplier_tf, gbcPanel);
        gbcPanel.gridy++;

		pnl.add(mult_lb, gbcPanel);
		pnl.add(constant_tf, gbcPanel);

		// The listeners are attached only after every control exists, because their handlers read
		// all of the fields.
		add("Center", pnl);

		raxis_ch.addItemListener(this);

		multiplier_tf.addActionListener(this);
		multiplier_tf.addFocusListener(this);
		constant_tf.addActionListener(this);
        constant_tf.addFocusListener(this);

		return pnl;
    }
    /**
     * A value of the wrong type is ignored and the previous wrapper is kept; only when there is
     * none does a new one sized to numOfRadios get created.
     */
    public void setValue(Object o) {
        if (o != null) {
            try {
        	    this.wrap = (AxisRelationshipWrapper)o;
            } catch (ClassCastException e) {
                ;
            }
        }
        if (wrap == null) {
            wrap = new AxisRelationshipWrapper(numOfRadios);
        }
	    switchValues(radioSel);
    }
    protected void switchValues(int s) {
        // A negative selection means no slot is chosen, so the controls are left as they are.
        if (s >= 0 && wrap != null) {
	        // update JComboBoxes
            setRAxis(wrap.raxis, s, raxis_names, raxis_ch);

        // update TextFields
        multiplier_tf.setText(""+wrap.multiplier[s]);
        constant_tf.setText(""+wrap.constant[s]);

        validate();
        }
    }
    /**
     * Maps a stored axis index to a combo index: -1 selects the final "no related axis" entry, and
     * any other index selects the entry whose name matches. Because the editor listens to the
     * combo, a selection change calls itemStateChanged, which writes that same index back into
     * wrap.raxis.
     */
    public void setRAxis(int[] pa, int s, String[] values, JComboBox cb) {
	    if (wrap.raxis[s] == -1) {
	        if (cb.getSelectedIndex()!=cb.getItemCount()-1) {
	            cb.setSelectedIndex(cb.getItemCount()-1);
	        }
	    } else {
            for (int i=0;i<values.length;i++)
                if (MultiChart.AXIS_RADIO_NAMES[pa[s]].equals(values[i])) {
	                if (cb.getSelectedIndex() != i) {
                        cb.setSelectedIndex(i);
        }   }   }
    }
    public Object getValue()    { return wrap; }

    /**
     * Requires exactly three parsed fields, in the order related axis, constant, multiplier. Any
     * failure while building the wrapper becomes an IllegalArgumentException. On success the
     * controls are refreshed and an unnamed property change is fired.
     */
    public void setAsText(String s)	throws IllegalArgumentException {
	    Vector v = BeanTextParser.parse(s);
	    if (v.size() != 3) throw new IllegalArgumentException();

	    AxisRelationshipWrapper wrap = null;
        try	{
            wrap = new AxisRelationshipWrapper((String)v.elementAt(0), (String)v.elementAt(1), (String)v.elementAt(2));

		    this.setValue(wrap);

    		support.firePropertyChange("", null, null);
	    }
        catch(Exception ex ) { throw new	IllegalArgumentException(); }
    }

    /**
    * Return a string suitable for showing in a text field.
    */
    public String getAsText() {
	    if ( wrap != null )
		    return wrap.toString();
	    else
		    return( null );
    }
    /**
    * Return a fragment of code that can be used to initialize
    * a variable with the current property value.
    */
    public String getJavaInitializationString() {
        // The wrapper's toString text becomes the constructor's argument list; with no wrapper the
        // concatenation yields the text "null".
        return "new com.klg.jclass.chart.beans.AxisRelationshipWrapper(" + wrap + ")";
    }
    public java.awt.Dimension getPreferredSize() {
        java.awt.Dimension dim = super.getPreferredSize();
        // Width is at least 400 pixels, and the height grows by 250 over the base size to make
        // room for the property panel.
        dim.width = Math.max(dim.width, 400);
        dim.height += 250;
        return dim;
    }
    public void itemStateChanged(ItemEvent e) {
        super.itemStateChanged(e);
        Object selected = e.getSource();
        if (selected instanceof JComboBox) {
            // A combo change fires a DESELECTED event and then a SELECTED event, so skipping
            // DESELECTED commits each change once.
            if (e.getStateChange() != e.DESELECTED) {
             	checkProperties(selected);
            }
        }
    }

    /** These methods need to be implemented for FocusListener */
    public void focusGained(FocusEvent e) { };
    /**
     * Committing on focus loss applies an edit even when Enter is never pressed.
     */
    public void focusLost(FocusEvent e) {
        Object selected = e.getSource();
     	checkProperties(selected);
	}
    /** Called from ActionListener */
    public void actionPerformed(ActionEvent ae) {
        Object selected = ae.getSource();
     	checkProperties(selected);
    }
    public void checkProperties(Object selected) {
        try {
            // The text branches pass the wrapper's default to the base class's setDoubleProperty,
            // and switchValues then redisplays whatever value ended up stored in the slot.
            if (selected == constant_tf) {
                setDoubleProperty(constant_tf.getText(),
                                wrap.constant,
                                radioSel,
                                wrap.constant_def);
                switchValues(radioSel);
            } else if (selected == multiplier_tf) {
            	setDoubleProperty(multiplier_tf.getText(),
                                wrap.multiplier,
                                radioSel,
                                wrap.multiplier_def);
                switchValues(radioSel);
	        } else if (selected == raxis_ch) {
	            int i = raxis_ch.getSelectedIndex();
	            // Index raxis_names.length is the extra last entry; for example, with four axis
	            // names, index 4 stores -1.
	            if (i == raxis_names.length)    wrap.raxis[radioSel] = -1;
	            else                            wrap.raxis[radioSel] = i;
				support.firePropertyChange("", null, null);
            }
        } catch (Exception e) {
            return;
        }
    }
};
