/*
 * Edits the time-label settings of each chart axis: a time base, a time format and a time unit.
 * They are kept per axis in an AxisTimeLabelWrapper and shown for the axis at radio index
 * radioSel. setValue adopts a wrapper and calls switchValues, which copies that axis's entries
 * into the widgets. Edits in the fields or the combo box reach checkProperties through the focus,
 * action and item listeners, and it writes them back into the same wrapper. makePropertyPanel must
 * run before switchValues or checkProperties, because both read the widgets and unit arrays it
 * creates.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  A property editor for AxisTimeLabelWrapper values
*/

public class AxisTimeLabelEditor extends RadioEditor
	implements ItemListener, ActionListener, FocusListener
{

	protected JTextField timebase_tf, timeformat_tf;
	protected JComboBox timeunit_ch;
    /**
     * Parallel arrays filled by setEnumArrays: combo row i shows timeunit_names[i] and stands for
     * timeunit_vals[i].
     */
    protected String timeunit_names[];
    protected long timeunit_vals[];

    /**
     * The value being edited; getValue hands out this same object, so every edit changes it in
     * place.
     */
    AxisTimeLabelWrapper wrap = null;


public AxisTimeLabelEditor()
	{
	super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
	}


protected void setEnumArrays()
    {
    timeunit_names = JCChartEnumMappings.timeUnit_i18n_strings;
    timeunit_vals  = JCChartEnumMappings.timeUnit_values;
    }


protected JPanel makePropertyPanel()
	{
	// sub-panel Border titled panels
	JPanel sPanel = new JPanel();
	sPanel.setBorder( BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key245")) );
	sPanel.setLayout( new GridBagLayout() );

	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridwidth  = 1;
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 0;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(4, 4, 4, 4);


    // Values for the combo boxes
	timeunit_ch = new JComboBox();

    setEnumArrays();
    for (int i=0; i<timeunit_names.length; i++)
        timeunit_ch.addItem( timeunit_names[i] );

	JLabel tbl = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key246"));
	JLabel tfl = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key247"));
	JLabel ttl = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key248"));

	timebase_tf    = new JTextField(30);
	timeformat_tf  = new JTextField(30);

    // add the components to the panel
	sPanel.add(tbl, gbc);
	sPanel.add(timebase_tf, gbc);
	gbc.gridy++;
	sPanel.add(tfl, gbc);
	sPanel.add(timeformat_tf, gbc);
	gbc.gridy++;
	sPanel.add(ttl, gbc);
	sPanel.add(timeunit_ch, gbc);



	add("Center", sPanel);

	timebase_tf.addActionListener(this);
	timebase_tf.addFocusListener(this);
	timeformat_tf.addActionListener(this);
	timeformat_tf.addFocusListener(this);
	timeunit_ch.addItemListener(this);

	return sPanel;
	}


/**
 * A value that is not an AxisTimeLabelWrapper is ignored and the previous wrapper is kept. A fresh
 * wrapper with one slot per radio is made only when none exists yet.
 */
public void setValue(Object value)
	{
	if(value != null)
	    {
		try {
			wrap = (AxisTimeLabelWrapper) value;
			}
		catch (ClassCastException jnce) {}
		}

	if (wrap == null)
		wrap = new AxisTimeLabelWrapper(numOfRadios);

	switchValues(radioSel);
	}



protected void switchValues(int newSel)
	{
	if (newSel < 0 || wrap == null) return;

    // DateFormat.getInstance() is the same formatter checkProperties parses with, so text shown
    // here can be read back; a null time base shows as an empty field.
    timebase_tf.setText(wrap.timebase[newSel] == null ? "" : DateFormat.getInstance().format(wrap.timebase[newSel]));
    
    switchIsDefValues(newSel);

    // Selecting an index fires itemStateChanged and so checkProperties, which stores the same unit
    // and calls switchValues again; the index check lets that second pass end without another
    // selection. A unit that matches no entry leaves the combo as it was.
    for (int i=0; i<timeunit_vals.length; i++)
        if (wrap.timeunit[newSel] == timeunit_vals[i])
            {
            if (timeunit_ch.getSelectedIndex() != i)
                timeunit_ch.setSelectedIndex(i);

            break;
            }

	return;
	}


protected void switchIsDefValues(int newSel)
	{
	if (newSel < 0 || wrap == null) return;

	// Concatenating with an empty string turns a null format into text instead of throwing.
	timeformat_tf.setText(""+wrap.timeformat[newSel]);
	return;
	}


public Object getValue()
	{
	return wrap;
	}


/**
 * The text must split into exactly three parts, in the order toString writes them: time bases,
 * formats, units. Any failure while building the wrapper surfaces as IllegalArgumentException.
 */
public void setAsText(String s) throws IllegalArgumentException
	{
	Vector v = BeanTextParser.parse(s);
	if(v.size() != 3)
	    throw new IllegalArgumentException();

	Object o = null;

	try
		{
		setValue(new AxisTimeLabelWrapper((String)v.elementAt(0), (String)v.elementAt(1), (String)v.elementAt(2)));
		support.firePropertyChange("", null, null);
		}
	catch(Exception e)
		{
		throw new IllegalArgumentException();
		}
	}

public String getAsText()
	{
	return (wrap != null) ? wrap.toString() : null;
	}

/**
 * The wrapper's toString text is placed between the parentheses, so it must read as the arguments
 * of the three-String constructor.
 */
public String getJavaInitializationString()
	{
	return "new com.klg.jclass.chart.beans.AxisTimeLabelWrapper(" + wrap + ")";
	}


/**
 * Width is at least 500 and height grows by 250; for example, a 300x200 base size becomes 500x450.
 */
public Dimension getPreferredSize()
    {
    Dimension d = super.getPreferredSize();
    d.width = Math.max(d.width, 500);
    d.height += 250;
    return d;
    }


public void focusGained(FocusEvent e)
	{}

public void focusLost(FocusEvent e)
	{
	checkProperties(e.getSource());
	}

public void actionPerformed(ActionEvent e)
	{
	checkProperties(e.getSource());
	}

/**
 * A combo change delivers a DESELECTED event for the old item and a SELECTED one for the new item;
 * only the latter is handled, so one change is stored once.
 */
public void itemStateChanged(ItemEvent e)
	{
	super.itemStateChanged(e);

	Object source;
	if ((source = e.getSource()) instanceof JComboBox &&
	    e.getStateChange() != ItemEvent.DESELECTED)
		checkProperties(source);
	}



/**
 * Copies the widget that raised the event into the slot for radioSel. Any exception, such as a
 * ParseException from text that is not a date, is swallowed and leaves that field of the wrapper
 * unchanged; the closing switchIsDefValues refreshes the format field in every case.
 */
public void checkProperties(Object s)
	{
	// grab user-entered values
	try
		{
		if (s == timebase_tf)
			{
			wrap.timebase[radioSel] = DateFormat.getInstance().parse(timebase_tf.getText());
			// fire property change
			support.firePropertyChange("", null, null);
			}
			
        else if (s == timeformat_tf)
            {
            // The format text goes in together with the format and default-flag arrays for this
            // axis, and switchValues then redisplays the axis's values.
            setStringIsDefProperty(timeformat_tf.getText(), wrap.timeformat, wrap.timeformat_isdef, radioSel);
            switchValues(radioSel);
            }
        else if (s == timeunit_ch)
			{
            wrap.timeunit[radioSel] = timeunit_vals[timeunit_ch.getSelectedIndex()];
			// fire property change
			support.firePropertyChange("", null, null);
            switchValues(radioSel);
			}

		}

	// bogus user entered values
	catch(Exception ex)
		{
		}

    // change values (isDef)
	switchIsDefValues(radioSel);
	}

}
