/*
 * Edits the point labels of each chart axis in a text area, backed by an AxisPointLabelWrapper
 * that holds one label string per axis slot. switchValues fills the area with an explanation
 * header followed by the selected slot's labels. Every document change runs checkProperties, which
 * rebuilds the slot from the area's lines and fires a property change. init disables the second
 * and fourth radio buttons.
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
 * A property sheet editor for JCAxis's point labels,
 * offering a radio button to select one axis among
 * MultiChart.AXIS_RADIO_NAMES' items and offering
 * property sheet for selected axis: setPointLabels().
 * <br>
 * @see com.klg.jclass.chart.JCAxis
 * @see com.klg.jclass.chart.beans.MultiChart#AXIS_RADIO_NAMES
 */
public class AxisPointLabelEditor
    extends RadioEditor
    implements DocumentListener
{
    /**
     * @undocumented
     */
    protected JTextArea pointlabels_ta;
    /**
     * @undocumented
     */
	protected String editString;
    /**
     * @undocumented
     */
	public static final String explanation = JCChartBeanBundle.
		string("com.klg.jclass.chart.beans.Key227");
    /**
     * @undocumented
     */
	AxisPointLabelWrapper wrap = null;

    public AxisPointLabelEditor()
    {
		super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
    }

	protected void init()
	{
        super.init();
		radioB[1].setEnabled(false);
        radioB[3].setEnabled(false);
	}

	protected JPanel makePropertyPanel()
	{
		JPanel fieldPanel = new JPanel();
        fieldPanel.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.
			string("com.klg.jclass.chart.beans.Key228")));
		fieldPanel.setLayout(new GridLayout(1, 1));

		// The area starts out holding only the explanation; switchValues later adds the selected
		// slot's labels beneath it.
		pointlabels_ta = new JTextArea(explanation);
        fieldPanel.add(pointlabels_ta);

        add("Center", fieldPanel);

		pointlabels_ta.getDocument().addDocumentListener(this);

		return fieldPanel;
	}

    public void setValue(Object value)
    {
        if(value != null)
        {
            try
            {
				wrap = (AxisPointLabelWrapper)value;
            }
            catch(ClassCastException ex)
            {
            }
		}
		// editString stays null until text has first been shown or typed, so later setValue calls
		// leave the area's current text in place.
		if(wrap == null)
        {wrap = new AxisPointLabelWrapper(numOfRadios);}
		//update GUI
		if(editString == null)
	        switchValues(radioSel);
    }

    protected void switchValues(int n)
	{
		if(n < 0 || (wrap == null))
        {return;}
		
		StringBuffer sb = new StringBuffer(explanation);
		sb.append('\n');
		// A null slot yields just the explanation followed by a newline.
		if(wrap.pointlabels[n] != null)
			sb.append(wrap.pointlabels[n]);
		editString = sb.toString();
		pointlabels_ta.setText(editString);
    }

    public Object getValue()
    {
         return wrap;
    }

    public void setAsText(String text)
    	throws IllegalArgumentException
    {
        Vector v = BeanTextParser.parse(text);
        // Exactly one part, the label series, is accepted; any failure becomes a plain
        // IllegalArgumentException.
        if (v.size() != 1)
        {
            throw new IllegalArgumentException();
        }
        Object val = null;
        try
        {
            val = new AxisPointLabelWrapper((String)v.elementAt(0));
            setValue(val);
            support.firePropertyChange("", null, null);
        }
        catch (Exception e)
        {throw new IllegalArgumentException();}
    }

    public String getAsText()
    {
        if(wrap != null)
        {return wrap.toString();}
        else
        {return null;}
    }

    public String getJavaInitializationString()
    {
        return "new com.klg.jclass.chart.beans.AxisPointLabelWrapper(" + wrap + ")";
    }

    public Dimension getPreferredSize()
    {
		Dimension d = super.getPreferredSize();
        d.width = Math.max(d.width, 400);
		// The text area gets extra height, so a base size of 300 by 150 becomes 400 by 400.
		d.height += 250;
        return d;
    }

    /**
     * Every kind of document change, including each keystroke and the replacement made by setText,
     * re-parses the whole area.
     */
    public void changedUpdate(DocumentEvent e)
    {
		checkProperties(e.getDocument());
    }
    public void insertUpdate(DocumentEvent e)
    {
		checkProperties(e.getDocument());
    }
    public void removeUpdate(DocumentEvent e)
    {
		checkProperties(e.getDocument());
    }

    /**
     * @undocumented
     */
	public void checkProperties(Object source)
	{
		try
		{
			if(source == pointlabels_ta.getDocument())
			{
				editString = pointlabels_ta.getText();
				// StringTokenizer treats a run of \n and \r as one separator and returns no empty
				// tokens, so blank lines vanish and charAt(0) always has a character. For example,
				// "#note\nA\r\n\nB" becomes "A\nB".
				StringTokenizer st = new StringTokenizer(editString, "\n\r");
				StringBuffer sb = new StringBuffer();
				boolean isFirst = true;
				while(st.hasMoreTokens())
				{
					String line = st.nextToken();
					if(line.charAt(0) == '#') continue; //Comment line
					if(!isFirst) sb.append('\n');
					else isFirst = false;
					sb.append(line);
				}
				wrap.pointlabels[radioSel] = sb.toString();
				support.firePropertyChange("", null, null);
			}
		}
		catch(Exception ex)
		{}
    }
}
