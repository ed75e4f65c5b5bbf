/*
 * Edits axis value labels as text, one entry per axis radio choice. setValue adopts an
 * AxisValueLabelWrapper and switchValues shows the selected entry in a text area, after the
 * explanation. Each edit to the area calls checkProperties, which drops lines starting with '#'
 * and writes the rest back into the wrapper at radioSel. The editor then fires a property change.
 * Text round-trips through the wrapper's toString and its String constructor.
 */
package com.klg.jclass.chart.beans;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * AxisValueLabelEditor.java
 *
 **/
public class AxisValueLabelEditor extends RadioEditor
	implements DocumentListener
{

	protected JTextArea valuelabels_ta;
	protected String editString;

   	final static public String explanation = JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key251");

	AxisValueLabelWrapper wrap = null;

	public AxisValueLabelEditor() {
		super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
	}

	protected JPanel makePropertyPanel() 
	{
		JPanel ppanel = new JPanel();
		ppanel.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key252")));
		ppanel.setLayout(new GridLayout(1,1));

		valuelabels_ta = new JTextArea(explanation);
		ppanel.add(valuelabels_ta);

		add("Center", ppanel);

   		valuelabels_ta.getDocument().addDocumentListener(this);
		return ppanel;

	}

	/**
	* Set the object that is to be edited.
	* value may be null
	* type depends on the custom editor
	*/
	public void setValue(Object value) {
		AxisValueLabelWrapper old = wrap;
		if (value != null) {
			// A non-null value of another type is ignored by the swallowed cast failure, so the
			// previous wrapper is kept.
			try {
				wrap = (AxisValueLabelWrapper)value;
			} catch (ClassCastException e) {}
		}
		if (wrap == null) {
			wrap = new AxisValueLabelWrapper(numOfRadios);
		}

		// Once the user has typed, a later setValue with the same wrap does not overwrite the
		// text area with stored values.
		if (editString == null || wrap != old) {
			switchValues(radioSel);
		}
	}

	protected void switchValues(int sel) 
	{

		if ((sel >= 0) && (wrap != null)) {
			// The explanation is shown first and the stored labels follow on the next line.
			StringBuffer buff = new StringBuffer(explanation);
			buff.append('\n');
			buff.append(wrap.valuelabels[sel]);
			editString = buff.toString();
			valuelabels_ta.setText(editString);
		}
	}

	public Object getValue() 
	{
		return wrap;
	}

	/**
	* Set the objects value as text.
	*/
	public void setAsText(String s) throws IllegalArgumentException 
	{
		Vector v = BeanTextParser.parse(s);
		// Exactly one parsed element is accepted. Any failure while building the wrapper is
		// reported as IllegalArgumentException.
		if (v.size() != 1) throw new IllegalArgumentException();
		Object o = null;
		try { 
	    	setValue(new AxisValueLabelWrapper((String)v.elementAt(0)));
			support.firePropertyChange("",null,null);
		} catch (Exception e) {
			throw new IllegalArgumentException();
		}
	}

	/**
	* get the objects value as text.
	*/
	public String getAsText() 
	{
		if (wrap != null) {
			return wrap.toString();
		}
		return null;
	}

	/**
	* get a string suitable for a Java source
	*/
	public String getJavaInitializationString() 
	{
		// Embeds the wrapper's toString as the argument of its String constructor, the same form
		// setAsText parses.
		return "new com.klg.jclass.chart.beans.AxisValueLabelWrapper("+wrap+")";
	}

	public Dimension getPreferredSize() 
	{
		Dimension d = super.getPreferredSize();
		// Width is at least 400 and height gets 250 extra pixels for the text area.
		d.width = Math.max(d.width, 400);
		d.height += 250;
		return d;
	}

	/** document change events */

	public void changedUpdate(DocumentEvent e) {
		checkProperties(e.getDocument());
	}

	public void insertUpdate(DocumentEvent e) {
		checkProperties(e.getDocument());
	}

	public void removeUpdate(DocumentEvent e) {
		checkProperties(e.getDocument());
	}

	public void checkProperties(Object d) 
	{
		try {
		if (d == valuelabels_ta.getDocument()) {
			// remove comments
			editString = valuelabels_ta.getText();
			// StringTokenizer merges adjacent delimiters and never returns empty tokens, so blank
			// lines vanish and charAt(0) always has a character. For example, "a\n#x\n\nb" is
			// stored as "a\nb".
			StringTokenizer st = new StringTokenizer(editString,"\n\r");
			StringBuffer buff = new StringBuffer();
			boolean first = true;
			while (st.hasMoreTokens()) {
				String s = st.nextToken();
				if (s.charAt(0) == '#') continue;
				if (first) {
					first = false; }
				else {
					buff.append('\n');
				}
				buff.append(s);
			}
			wrap.valuelabels[radioSel] = buff.toString();
			// Failures here, such as no wrapper yet, are silently ignored by the outer catch.
			support.firePropertyChange("",null,null);
		}
	} catch (Exception e) {}
	}


}
