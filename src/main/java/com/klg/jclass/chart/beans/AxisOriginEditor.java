/*
 * Edits the origin value and origin placement of each chart axis through a radio-button editor
 * backed by one AxisOriginWrapper, which holds one slot per axis. makePropertyPanel builds a text
 * field and a placement combo box and registers this editor as their listener. setValue or
 * setAsText installs a wrapper, and switchValues copies the slot of the selected radio into the
 * widgets. User edits arrive through itemStateChanged, actionPerformed or focusLost and all go to
 * checkProperties, which writes the selected slot, fires a property change and refreshes the
 * widgets from the wrapper.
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A property sheet editor for JCAxis's origin,
 * offering a radio button to select one axis among
 * MultiChart.AXIS_RADIO_NAMES' items and offering a property sheet
 * for selected axis: setOrigin(), setOriginPlacement().
 * <br>
 * @see com.klg.jclass.chart.JCAxis
 * @see com.klg.jclass.chart.beans.MultiChart#AXIS_RADIO_NAMES
 */
public class AxisOriginEditor
    extends RadioEditor
    implements ItemListener, ActionListener, FocusListener
{
    /**
     * @undocumented
     */
    protected JTextField origin_tf;
    /**
     * @undocumented
     */
    protected JComboBox placement_ch;
    /**
     * @undocumented
     */
    protected String[] placement_names;
    /**
     * @undocumented
     */
    protected int[] placement_vals;
    /**
     * @undocumented
     */
    AxisOriginWrapper wrap = null;

    public AxisOriginEditor()
    {
        super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
    }

    /**
     * Set internal used enumeration arrays.
     */
    protected void setEnumArrays()
    {
        // The names are copied, while placement_vals refers to the mappings array itself; both are
        // read by the same index, so name i labels value i.
        placement_names = new String[JCChartEnumMappings
            .originPlacement_i18n_strings.length];
        System.arraycopy(JCChartEnumMappings.originPlacement_i18n_strings, 0,
            placement_names, 0, JCChartEnumMappings.originPlacement_i18n_strings.length);
        placement_vals = JCChartEnumMappings.originPlacement_values;
    }

    protected JPanel makePropertyPanel()
    {
        JPanel fieldPanel = new JPanel();
        fieldPanel.setBorder(BorderFactory.createTitledBorder(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key216")));
        fieldPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // With gridx RELATIVE, each add lands to the right of the previous one on row gridy, and
        // each component spans two columns; incrementing gridy starts the next row.
        gbc.gridwidth = 2;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 4, 4, 4);

        placement_ch = new JComboBox();

        JLabel lb = new JLabel(JCChartBeanBundle.
            string("com.klg.jclass.chart.beans.Key217"));
        JLabel lb1 = new JLabel(JCChartBeanBundle.
            string("com.klg.jclass.chart.beans.Key218"));

        origin_tf = new JTextField(5);

        setEnumArrays();

        for(int i = 0; i< placement_names.length; i++)
        {placement_ch.addItem(placement_names[i]);}
        // This extra entry sits at index placement_names.length, which checkProperties reads as a
        // request to mark the placement as default; with three placement names it is item 3.
        placement_ch.addItem(JCChartBeanBundle.string(
            "com.klg.jclass.chart.beans.Key219"));

        fieldPanel.add(lb, gbc);
        fieldPanel.add(origin_tf, gbc);
        gbc.gridy++;
        fieldPanel.add(lb1, gbc);
        fieldPanel.add(placement_ch, gbc);

        add("Center", fieldPanel);

        // Pressing Enter in the origin field and leaving it both commit its text, while the combo
        // box commits on selection.
        origin_tf.addActionListener(this);
        origin_tf.addFocusListener(this);
        placement_ch.addItemListener(this);

        return fieldPanel;
    }

    /**
     * A value that is not an AxisOriginWrapper is ignored and the previous wrapper is kept; a
     * fresh wrapper with one slot per radio is created only when none exists yet.
     */
    public void setValue(Object value)
    {
        if(value != null)
        {
            try
            {
                wrap = (AxisOriginWrapper)value;
            }
            catch(ClassCastException ex)
            {
            }
        }
        if(wrap == null)
        {wrap = new AxisOriginWrapper(numOfRadios);}
        //update GUI
        switchValues(radioSel);
    }

    protected void switchValues(int n)
    {
        if(n < 0 || (wrap == null))
        {return;}
        // A slot holding Double.MAX_VALUE is shown as an empty field rather than as a number.
        if(wrap.origin[n] != Double.MAX_VALUE)
        {
            origin_tf.setText(""+wrap.origin[n]);
        }
        else
        {
            origin_tf.setText("");
        }
        int placement = -1;
        // A default placement is shown as the entry whose value is 0; if no entry of
        // placement_vals matches the placement, the combo is left unchanged.
        if(wrap.placement_isdef[n] == true)
        {
            placement = 0;
        }
        else
        {
            placement = wrap.placement[n];
        }
        for(int i = 0; i < placement_vals.length; i++)
        {
            if(placement != placement_vals[i])
            {continue;}
            // Selecting only when the index differs skips the setSelectedIndex call, and the item
            // events it would fire, when the right entry is already shown.
            if(placement_ch.getSelectedIndex() != i)
            {placement_ch.setSelectedIndex(i);}
            break;
        }
        placement_ch.setEnabled(wrap.origin_isdef[n]);
    }

    public Object getValue()
    {
         return wrap;
    }

    public void setAsText(String text)
        throws IllegalArgumentException
    {
        // The text must parse into exactly two parts, the origin series and then the placement
        // series, the order AxisOriginWrapper.toString writes them; any failure while building the
        // wrapper becomes a plain IllegalArgumentException.
        Vector v = BeanTextParser.parse(text);
        if (v.size() != 2)
        {
            throw new IllegalArgumentException();
        }
        Object val = null;
        try
        {
            val = new AxisOriginWrapper((String)v.elementAt(0),
                (String)v.elementAt(1));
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
        return "new com.klg.jclass.chart.beans.AxisOriginWrapper(" + wrap + ")";
    }

    public Dimension getPreferredSize()
    {
        // Keeps the width at least 400 and adds 200 to the height, so a base size of 300 by 150
        // becomes 400 by 350.
        Dimension d = super.getPreferredSize();
        d.width = Math.max(d.width, 400);
		d.height += 200;
        return d;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // A combo box change delivers a DESELECTED event for the old item and a SELECTED event for
        // the new one, so skipping the first means the slot is checked once per change.
        super.itemStateChanged(e);
        Object source;
        if(((source = e.getSource()) instanceof JComboBox) &&
            e.getStateChange() != ItemEvent.DESELECTED)
            checkProperties(source);
    }

    public void focusGained(FocusEvent ev)
    {}
    public void focusLost(FocusEvent ev)
    {checkProperties(ev.getSource());}
    public void actionPerformed(ActionEvent ev)
    {checkProperties(ev.getSource());}

    /**
     * @undocumented
     */
    public void checkProperties(Object source)
    {
        // Exceptions, such as those from bad text or from a wrapper not yet set, are swallowed,
        // and the final switchValues puts the widgets back in line with what the wrapper holds.
        try
        {
            if(source == origin_tf)
            {
                setDoubleIsDefProperty(origin_tf.getText(), wrap.origin,
                    wrap.origin_isdef, radioSel);
                switchValues(radioSel);
            }
            else if(source == placement_ch)
            {
                int idx = placement_ch.getSelectedIndex();
                // An index past the last placement value is the appended default entry; a change
                // event fires only when the default flag actually flips or the stored placement
                // differs, so reselecting the same entry fires nothing.
                if(idx >= placement_vals.length)
                { //set 'default'
                    if(wrap.placement_isdef[radioSel] == false)
                    {
                        wrap.placement_isdef[radioSel] = true;
                        support.firePropertyChange("", null, null);
                    }
                }
                else if(wrap.placement[radioSel] != placement_vals[idx])
                {
                    wrap.placement[radioSel] = placement_vals[idx];
                    wrap.placement_isdef[radioSel] = false;
                    support.firePropertyChange("", null, null);
                }
            }
        }
        catch(Exception ex)
        {}
        switchValues(radioSel);
    }
}
