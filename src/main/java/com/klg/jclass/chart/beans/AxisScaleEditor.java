/*
 * Property editor for the per-axis scale wrapper, with one titled sub-panel for min and max and
 * another for numbering spacing, tick spacing and precision. The RadioEditor base tracks the
 * selected axis slot in radioSel. setValue adopts or creates the wrapper, and switchValues fills
 * the five fields from that slot. Enter or focus loss in a field calls checkProperties, which
 * stores the text and its is-default flag through the base class and then redisplays the slot.
 * setAsText takes five parsed fields in the wrapper's constructor order.
 */
package com.klg.jclass.chart.beans;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AxisScaleEditor extends RadioEditor
    implements ActionListener, FocusListener{

    protected JTextField min_tf;
    protected JTextField max_tf;
    protected JTextField numsp_tf;
    protected JTextField ticksp_tf;
    protected JTextField prec_tf;
    
	/**
	 * Shared by every radio slot; it stays null until setValue runs.
	 */
	AxisScaleWrapper wrap = null;

    public AxisScaleEditor()	{
    	super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
    }

    protected JPanel makePropertyPanel() {
    	JPanel pnl = new JPanel();
    	// Radio Attributes
    	pnl.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key235")));
    	// One row with two columns puts the min/max panel and the spacing/precision panel side by
    	// side with equal widths.
    	pnl.setLayout(new GridLayout(1,2));
        
        JPanel pnl2 = new JPanel();
        pnl2.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key236")));
        pnl2.setLayout(new GridBagLayout());
        GridBagConstraints gbcPanel = new GridBagConstraints();
        gbcPanel.gridwidth  = 1;
        gbcPanel.gridx      = GridBagConstraints.RELATIVE;
        gbcPanel.gridy      = 0;
        gbcPanel.anchor     = GridBagConstraints.WEST;
        gbcPanel.insets     = new Insets(4, 4, 4, 4);    // spacing

        JPanel pnl1 = new JPanel();
        pnl1.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key237")));
        pnl1.setLayout(new GridBagLayout());
        GridBagConstraints gbcPanel1 = new GridBagConstraints();
        gbcPanel1.gridwidth  = 1;
        gbcPanel1.gridx      = GridBagConstraints.RELATIVE;
        gbcPanel1.gridy      = 1;
        gbcPanel1.anchor     = GridBagConstraints.WEST;
        gbcPanel1.insets     = new Insets(4, 4, 4, 4);    // spacing

        // Initialize RadioAxis related controls
        JLabel min_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key238"));
        JLabel max_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key239"));
        JLabel numsp_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key240"));
        JLabel ticksp_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key241"));
        JLabel prec_lb = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key242"));
        min_tf = new JTextField(5);
        max_tf = new JTextField(5);
        numsp_tf = new JTextField(5);
        ticksp_tf = new JTextField(5);
        prec_tf = new JTextField(5);

		pnl2.add(min_lb, gbcPanel);
		pnl2.add(min_tf, gbcPanel);
        gbcPanel.gridy++;

		pnl2.add(max_lb, gbcPanel);
		pnl2.add(max_tf, gbcPanel);
        
		pnl1.add(numsp_lb, gbcPanel1);
		pnl1.add(numsp_tf, gbcPanel1);
        gbcPanel1.gridy++;

		pnl1.add(ticksp_lb, gbcPanel1);
		pnl1.add(ticksp_tf, gbcPanel1);
        gbcPanel1.gridy++;

		pnl1.add(prec_lb, gbcPanel1);
		pnl1.add(prec_tf, gbcPanel1);

        pnl.add(pnl2);
        pnl.add(pnl1);
		add("Center", pnl);

		min_tf.addActionListener(this);
		min_tf.addFocusListener(this);
		max_tf.addActionListener(this);
        max_tf.addFocusListener(this);
		numsp_tf.addActionListener(this);
		numsp_tf.addFocusListener(this);
		ticksp_tf.addActionListener(this);
        ticksp_tf.addFocusListener(this);
		prec_tf.addActionListener(this);
        prec_tf.addFocusListener(this);

		return pnl;
    }
    /**
     * A value of the wrong type is ignored and the previous wrapper is kept; only when there is
     * none does a new one sized to numOfRadios get created.
     */
    public void setValue(Object o) {
        if (o != null) {
            try {
    	        this.wrap = (AxisScaleWrapper)o;
            } catch (ClassCastException e) {
                ;
            }
        }
        if (wrap == null) {
            wrap = new AxisScaleWrapper(numOfRadios);
        }
	    switchValues(radioSel);
    }
    protected void switchValues(int s) {
        // For min, max and both spacings, a stored Double.MAX_VALUE is shown as an empty field
        // rather than as a number; the is-default flags are not consulted when displaying.
        if (s >= 0 && wrap != null) {
            if (wrap.min[s] != Double.MAX_VALUE)
            min_tf.setText(""+wrap.min[s]);
            else min_tf.setText("");

            if (wrap.max[s] != Double.MAX_VALUE)
            max_tf.setText(""+wrap.max[s]);
            else max_tf.setText("");

            
            if (wrap.numspacing[s] != Double.MAX_VALUE)
            numsp_tf.setText(""+wrap.numspacing[s]);
            else numsp_tf.setText("");

            if (wrap.tickspacing[s] != Double.MAX_VALUE)
            ticksp_tf.setText(""+wrap.tickspacing[s]);
            else ticksp_tf.setText("");

            if (wrap.precision[s] != Double.MAX_VALUE)
            prec_tf.setText(""+wrap.precision[s]);
            else prec_tf.setText("");
            
        }
    }
    public Object getValue()    { return wrap; }

    public void setAsText(String s)	throws IllegalArgumentException {
	    Vector v = BeanTextParser.parse(s);
	    // The five fields must come in the order min, max, numbering spacing, tick spacing,
	    // precision, which matches the wrapper's five-string constructor and its toString. Any
	    // failure while building the wrapper becomes an IllegalArgumentException.
	    if (v.size() != 5) throw new IllegalArgumentException();

	    AxisScaleWrapper wrap = null;
        try	{
            wrap = new AxisScaleWrapper((String)v.elementAt(0), (String)v.elementAt(1), 
                    (String)v.elementAt(2), (String)v.elementAt(3), (String)v.elementAt(4));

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
        return "new com.klg.jclass.chart.beans.AxisScaleWrapper(" + wrap + ")";
    }
    public java.awt.Dimension getPreferredSize() {
        java.awt.Dimension dim = super.getPreferredSize();
        // Width is at least 400 pixels, and the height grows by 250 over the base size to make
        // room for the two sub-panels.
        dim.width = Math.max(dim.width, 400);
        dim.height += 250;
        return dim;
    }

    /** These methods need to be implemented for FocusListener */
    public void focusGained(FocusEvent e) { };
    /**
     * Committing on focus loss applies an edit even when Enter is never pressed; only text fields
     * are routed onward.
     */
    public void focusLost(FocusEvent e) {
        Object selected = e.getSource();
        if (selected instanceof JTextField)
        	checkProperties(selected);
	}
    /** Called from ActionListener */
    public void actionPerformed(ActionEvent ae) {
        Object selected = ae.getSource();
        if (selected instanceof JTextField)
        	checkProperties(selected);
    }
    /**
     * The four double fields go through setDoubleIsDefProperty and precision goes through
     * setIntIsDefProperty. Each call receives the value array and its matching is-default array,
     * so one edit can change both entries for radioSel.
     */
    public void checkProperties(Object selected) {
        try {
            if (selected == min_tf) {
                setDoubleIsDefProperty(min_tf.getText(),
                                wrap.min,
                                wrap.min_isdef,
                                radioSel);
            } else if (selected == max_tf) {
                setDoubleIsDefProperty(max_tf.getText(),
                                wrap.max,
                                wrap.max_isdef,
                                radioSel);
            } else if (selected == numsp_tf) {
                setDoubleIsDefProperty(numsp_tf.getText(),
                                wrap.numspacing,
                                wrap.numspacing_isdef,
                                radioSel);
            } else if (selected == ticksp_tf) {
                setDoubleIsDefProperty(ticksp_tf.getText(),
                                wrap.tickspacing,
                                wrap.tickspacing_isdef,
                                radioSel);
            } else if (selected == prec_tf) {
                setIntIsDefProperty(prec_tf.getText(),
                                wrap.precision,
                                wrap.precision_isdef,
                                radioSel);
            }
        } catch (Exception e) {
        }
            // This runs after the try whether or not the edit succeeded or threw, so every field
            // is redrawn from the values the wrapper actually holds.
            switchValues(radioSel);
    }
};
