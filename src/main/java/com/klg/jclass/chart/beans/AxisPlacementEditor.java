/*
 * Edits the placement, placement axis and placement location of each chart axis through a
 * radio-button editor backed by one AxisPlacementWrapper, which holds one slot per axis.
 * makePropertyPanel builds two combo boxes and a text field and registers this editor as their
 * listener. switchValues copies the selected slot into them, handing the placement combo to
 * switchIsDefValues and the axis combo to setPAxis. Item, action and focus events reach
 * checkProperties, which updates the selected slot, fires a property change and resynchronizes the
 * widgets. A placement axis is stored as an index into MultiChart.AXIS_RADIO_NAMES, with -1
 * meaning none.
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
 * A property sheet editor for JCAxis's placement properties,
 * offering a radio button to select one axis among
 * MultiChart.AXIS_RADIO_NAMES' items and offering a property sheet
 * for selected axis: setPlacement(), setPlacementAxis(), setPlacementLocation().
 * The associated data wrapper is AxisPlacementWrapper.java.
 * <br>
 * @see com.klg.jclass.chart.JCAxis
 * @see com.klg.jclass.chart.beans.AxisPlacementWrapper
 * @see com.klg.jclass.chart.beans.MultiChart#AXIS_RADIO_NAMES
 * @see com.klg.jclass.chart.beans.MultiChart#AXIS_RADIO_TITLE
 */
public class AxisPlacementEditor
    extends RadioEditor
    implements ItemListener, ActionListener, FocusListener
{
    /**
     * @undocumented
     */
    protected JComboBox placement_ch;
    /**
     * @undocumented
     */
    protected JTextField location_tf;
    /**
     * @undocumented
     */
    protected JLabel paxis_lb;
    /**
     * @undocumented
     */
    protected JComboBox paxis_ch;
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
    protected String[] paxis_names;
    /**
     * @undocumented
     */
    AxisPlacementWrapper wrap = null;

    public AxisPlacementEditor()
    {
        super(MultiChart.AXIS_RADIO_TITLE, MultiChart.AXIS_RADIO_NAMES);
    }

    /**
     * Set internal used enumeration arrays.
     */
    protected void setEnumArrays()
    {
        placement_names = new String[JCChartEnumMappings
            .placement_i18n_strings.length];
        System.arraycopy(JCChartEnumMappings.placement_i18n_strings, 0,
            placement_names, 0, JCChartEnumMappings.placement_i18n_strings.length);
        placement_vals = JCChartEnumMappings.placement_values;
        // paxis_names is a copy of the axis radio names, so an index into it is also an index into
        // MultiChart.AXIS_RADIO_NAMES, which setPAxis and checkProperties both depend on.
        paxis_names = new String[MultiChart.AXIS_RADIO_NAMES.length];
        System.arraycopy(MultiChart.AXIS_RADIO_NAMES, 0,
            paxis_names, 0, MultiChart.AXIS_RADIO_NAMES.length);
    }

    protected JPanel makePropertyPanel()
    {
        JPanel fieldPanel = new JPanel();
        fieldPanel.setBorder(BorderFactory.createTitledBorder(
            JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key221")));
        fieldPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 2;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(4, 4, 4, 4);

        placement_ch = new JComboBox();
        paxis_ch = new JComboBox();

        setEnumArrays();

        for(int i = 0; i< placement_names.length; i++)
        {placement_ch.addItem(placement_names[i]);}
        placement_ch.addItem(JCChartBeanBundle.string(
            "com.klg.jclass.chart.beans.Key219"));
        for(int i = 0; i< paxis_names.length; i++)
        {paxis_ch.addItem(paxis_names[i]);}
        // Each combo gets one trailing extra entry: in placement_ch it marks the default
        // placement, and in paxis_ch it sits at index paxis_names.length and means no placement
        // axis; with four axis names it is item 4.
        paxis_ch.addItem(JCChartBeanBundle.string(
            "com.klg.jclass.chart.beans.Key215"));

        JLabel lb = new JLabel(JCChartBeanBundle.
            string("com.klg.jclass.chart.beans.Key222"));
        paxis_lb = new JLabel(JCChartBeanBundle.
            string("com.klg.jclass.chart.beans.Key223"));
        JLabel lb2 = new JLabel(JCChartBeanBundle.
            string("com.klg.jclass.chart.beans.Key224"));

        location_tf = new JTextField(5);

        // Three rows of a label and a control each; with gridx RELATIVE each add lands to the
        // right of the previous one, and incrementing gridy starts the next row.
        fieldPanel.add(lb, gbc);
        fieldPanel.add(placement_ch, gbc);
        gbc.gridy++;
        fieldPanel.add(paxis_lb, gbc);
        fieldPanel.add(paxis_ch, gbc);
        gbc.gridy++;
        fieldPanel.add(lb2, gbc);
        fieldPanel.add(location_tf, gbc);

        add("Center", fieldPanel);

        // Combo selections commit at once, while the location field commits on Enter or when it
        // loses focus.
        placement_ch.addItemListener(this);
        paxis_ch.addItemListener(this);
        location_tf.addActionListener(this);
        location_tf.addFocusListener(this);

        return fieldPanel;
    }

    /**
     * A value of another type is ignored and the previous wrapper kept; a fresh wrapper with one
     * slot per radio is made only when none exists yet.
     */
    public void setValue(Object value)
    {
        if(value != null)
        {
            try
            {
                wrap = (AxisPlacementWrapper)value;
            }
            catch(ClassCastException ex)
            {
            }
        }
        if(wrap == null)
        {wrap = new AxisPlacementWrapper(numOfRadios);}
        //update GUI
        switchValues(radioSel);
    }

    protected void switchValues(int n)
    {
        if(n<0 || (wrap == null))
        {
            return;
        }

        switchIsDefValues(n);
        setPAxis(wrap.paxis, n, paxis_names, paxis_ch);
        // Both the axis combo and the location field are disabled while the placement is default.
        paxis_ch.setEnabled(wrap.placement_isdef[n] == false);
        location_tf.setText(""+wrap.location[n]);
        // location only applies to placement value 4
        location_tf.setEnabled(wrap.placement_isdef[n] == false &&
            wrap.placement[n] == 4);
        // Lays the panel out again after the enabled states and the text have changed.
        validate();
    }
    //A short method for checkProperties()
    protected void switchIsDefValues(int n)
    {
        if(n<0 || (wrap == null))
        {
            return;
        }

        int placement = -1;
        // A default placement is shown as the entry whose value is 0; if no entry matches the
        // stored placement, the combo is left as it is.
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
            if(placement_ch.getSelectedIndex() != i)
            {placement_ch.setSelectedIndex(i);}
            break;
        }
    }

    /**
     * A slot of -1 selects the trailing entry; otherwise the axis name at that index is matched
     * against paxis_names, and since that array copies AXIS_RADIO_NAMES the match lands on the
     * same index, so paxis 2 selects item 2. The loop does not stop at a match, so with repeated
     * names the last one wins.
     */
    public void setPAxis(int[] paxis, int n, String[] paxis_names, JComboBox paxis_ch)
    {
        if(wrap.paxis[n] == -1)
        { //Default, JComboBox to 'None'
            if(paxis_ch.getSelectedIndex() != paxis_ch.getItemCount()-1)
            {paxis_ch.setSelectedIndex(paxis_ch.getItemCount()-1);}
        }
        else
        {
            for(int j=0; j<paxis_names.length; j++)
            {
                //Caution: paxis_names.length may not equal to itemCount in JComboBox
                if(MultiChart.AXIS_RADIO_NAMES[paxis[n]].equals(paxis_names[j]))
                {
                    if(paxis_ch.getSelectedIndex() != j)
                    {paxis_ch.setSelectedIndex(j);}
                }
            }
        }
    }

    public Object getValue()
    {
        return wrap;
    }

    public void setAsText(String text)
        throws IllegalArgumentException
    {
        Vector v = BeanTextParser.parse(text);
        // The text must parse into exactly three parts, placement, placement axis and location,
        // the order AxisPlacementWrapper.toString writes them; any failure becomes a plain
        // IllegalArgumentException.
        if (v.size() != 3)
        {
            throw new IllegalArgumentException();
        }
        Object val = null;
        try
        {
            val = new AxisPlacementWrapper((String)v.elementAt(0),
                (String)v.elementAt(1), (String)v.elementAt(2));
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
        return "new com.klg.jclass.chart.beans.AxisPlacementWrapper(" + wrap + ")";
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        // Keeps the width at least 400 and adds 200 to the height, so 300 by 150 becomes 400 by
        // 350.
        d.width = Math.max(d.width, 400);
        d.height += 200;
        return d;
    }

    public void itemStateChanged(ItemEvent e)
    {
        super.itemStateChanged(e);
        Object source;
        // Only SELECTED events pass, so the slot is checked once per combo change rather than also
        // for the deselected old item.
        if(((source = e.getSource()) instanceof JComboBox) &&
            e.getStateChange() != ItemEvent.DESELECTED) {
            checkProperties(source);
        }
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
        try
        {
            if(source == placement_ch)
            {
                int idx = 0;
                idx = placement_ch.getSelectedIndex();
                // An index past the last placement value is the trailing default entry; an event
                // fires only when the default flag flips or the stored placement differs.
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
                // The full refresh is needed because the enabled state of the axis combo and the
                // location field depends on the placement just changed.
                switchValues(radioSel);
            }
            else if(source == paxis_ch)
            {
                int idx = paxis_ch.getSelectedIndex();
                //idx == paxis_names.length means 'default', i.e. 'None' here.
                if(idx == paxis_names.length)
                {
                    wrap.paxis[radioSel] = -1;
                }
                else
                {
                    wrap.paxis[radioSel] = idx;
                }
                support.firePropertyChange("", null, null);
            }
            else if(source == location_tf)
            {
                // The field text goes into the selected slot through setDoubleProperty, with
                // location_def passed as well; the refresh afterwards shows what the slot really
                // holds.
                setDoubleProperty(location_tf.getText(), wrap.location, radioSel,
                    wrap.location_def);
                switchValues(radioSel);
            }
        }
        catch(Exception ex)
        {
        }
        // Runs even after a swallowed exception, so the placement combo returns to the wrapper's
        // stored placement for the selected axis.
        switchIsDefValues(radioSel);
    }
}
