/*
 * Edits a chart's trigger settings: one action choice for each of five modifier rows plus an allow
 * flag, all held in a TriggerWrapper. makePropertyPanel builds the combo boxes from the trigger
 * enum tables in the same order as action_vals, so a selected index maps straight to an action
 * code. setValue and setAsText load a wrapper, and switchValues pushes it into the widgets. Item
 * events flow the other way through checkProperties, which writes the chosen value into the shared
 * wrapper and fires a change. makePropertyPanel must run before setValue, since switchValues reads
 * the combo boxes and arrays it creates.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChartEnumMappings;

import java.awt.BorderLayout;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TriggerEditor extends BaseEditor
    implements ItemListener, ActionListener, FocusListener {

    /**
     * One combo box per modifier row; each holds the same list, in action_names order.
     */
    protected JComboBox norm_ch, shift_ch, ctrl_ch, alt_ch, meta_ch;
    protected JCheckBox allow_cb;
    /**
     * Parallel to action_vals: action_names[i] is the label shown at combo index i, and
     * action_vals[i] is the code stored when it is picked.
     */
    protected String action_names[];
    protected int action_vals[];
    /**
     * Combo index of the action whose code is -1; it stays 0 if no code is -1.
     */
    protected int   nonePosition = 0;

    /**
     * The wrapper being edited; checkProperties changes its fields in place, so getValue returns
     * the same object the widgets update.
     */
    protected TriggerWrapper wrap = null;

    protected void setEnumArrays() {
        // The arrays are one slot shorter than trigger_values, so the copy relies on exactly one
        // entry being 3. trigger_i18n_strings must also line up index for index with
        // trigger_values. For a table of six codes, five are copied and index ends at 5.
        action_names = new String[JCChartEnumMappings.trigger_values.length -
                         1];
        action_vals = new int[JCChartEnumMappings.trigger_values.length - 1];
        int index = 0;
        for (int i = 0; i < JCChartEnumMappings.trigger_values.length; i++) {
            // trigger value 3 is left out of the selectable actions
            if (JCChartEnumMappings.trigger_values[i] != 3) {
                action_names[index] = JCChartEnumMappings.trigger_i18n_strings[i];
                action_vals[index] = JCChartEnumMappings.trigger_values[i];
                index++;
            }
        }
    }

    protected JPanel makePropertyPanel()
    {
        // trigger panel

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key273")));
        panel.setLayout(new BorderLayout());

        // actions panel

        JPanel actions_panel = new JPanel();

        actions_panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // With gridwidth 2 and a RELATIVE x, each row's label and combo sit side by side; gridy is
        // bumped before each following row.
        gbc.gridwidth = 2;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(4, 4, 4, 4);

        norm_ch = new JComboBox();
        shift_ch = new JComboBox();
        ctrl_ch = new JComboBox();
        alt_ch = new JComboBox();
        meta_ch = new JComboBox();

        // Must run before the loop below, which reads the arrays it fills.
        setEnumArrays();
        for (int i = 0; i < action_names.length; i++) {
            if (action_vals[i] == -1) {
                nonePosition = i;
            }
            norm_ch.addItem(action_names[i]);
            shift_ch.addItem(action_names[i]);
            ctrl_ch.addItem(action_names[i]);
            alt_ch.addItem(action_names[i]);
            meta_ch.addItem(action_names[i]);
        }
        String ctrl_text = JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key277");
        String alt_text = JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key278");
        String meta_text = JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key279");

        JLabel trigger_label = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key274"));
        JLabel action_label = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key275"));
        JLabel none_label = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key215"));
        JLabel shift_none_label = new JLabel(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key276"));
        JLabel ctrl_none_label = new JLabel(ctrl_text);
        JLabel alt_none_label = new JLabel(alt_text);
        JLabel meta_none_label = new JLabel(meta_text);

        JPanel allow_panel = new JPanel();
        allow_cb = new JCheckBox(JCChartBeanBundle.string("com.klg.jclass.chart.beans.Key280"));

        actions_panel.add(trigger_label, gbc);
        actions_panel.add(action_label, gbc);

        gbc.gridy++;
        actions_panel.add(none_label, gbc);
        actions_panel.add(norm_ch, gbc);
        gbc.gridy++;
        actions_panel.add(shift_none_label, gbc);
        actions_panel.add(shift_ch, gbc);
        gbc.gridy++;
        actions_panel.add(ctrl_none_label, gbc);
        actions_panel.add(ctrl_ch, gbc);
        gbc.gridy++;
        actions_panel.add(alt_none_label, gbc);
        actions_panel.add(alt_ch, gbc);
        gbc.gridy++;
        actions_panel.add(meta_none_label, gbc);
        actions_panel.add(meta_ch, gbc);

        panel.add("Center", actions_panel);

        allow_panel.setLayout(new GridBagLayout());
        GridBagConstraints _gbc = new GridBagConstraints();
        _gbc.gridwidth = 1;
        _gbc.gridx = GridBagConstraints.RELATIVE;
        _gbc.gridy = 0;
        _gbc.anchor = GridBagConstraints.CENTER;
        _gbc.insets = new Insets(4, 4, 4, 4);
        allow_panel.add(allow_cb, _gbc);
        panel.add("South", allow_panel);

        add("Center", panel);

        // Listeners are attached only after the lists are filled, so the selection made by the
        // first addItem on each box does not reach checkProperties.
        norm_ch.addItemListener(this);
        shift_ch.addItemListener(this);
        ctrl_ch.addItemListener(this);
        alt_ch.addItemListener(this);
        meta_ch.addItemListener(this);
        allow_cb.addItemListener(this);

        return panel;
    }

    /**
     * Takes o only if it is a TriggerWrapper. A null or other object keeps the previous wrapper,
     * and a default one (all codes 0, allow false) is made when there is none yet. The widgets are
     * then synced to the result.
     */
    public void setValue(Object o)
    {
        if (o != null) {
            try {
                wrap = (TriggerWrapper) o;
            } catch (ClassCastException e) {
            }
        }
        if (wrap == null) {
            wrap = new TriggerWrapper();
        }
        switchValues();
    }

    protected void switchValues() {
        if (wrap == null) {
            return;
        }
        // For each modifier, this selects the index whose code equals the wrapper's; a code not in
        // action_vals, such as 3, leaves that box as it is. Selection is changed only when it
        // differs, since each change fires an item event that goes through checkProperties and
        // fires a property change.
        for (int i = 0; i < action_vals.length; i++) {
            if (wrap.norm_action == action_vals[i] &&
                norm_ch.getSelectedIndex() != i) {
                norm_ch.setSelectedIndex(i);
            }
            if (wrap.shift_action == action_vals[i] &&
                shift_ch.getSelectedIndex() != i) {
                shift_ch.setSelectedIndex(i);
            }
            if (wrap.ctrl_action == action_vals[i] &&
                ctrl_ch.getSelectedIndex() != i) {
                ctrl_ch.setSelectedIndex(i);
            }
            if (wrap.alt_action == action_vals[i] &&
                alt_ch.getSelectedIndex() != i) {
                alt_ch.setSelectedIndex(i);
            }
            if (wrap.meta_action == action_vals[i] &&
                meta_ch.getSelectedIndex() != i) {
                meta_ch.setSelectedIndex(i);
            }
        }
        if (allow_cb.isSelected() != wrap.allow) {
            allow_cb.setSelected(wrap.allow);
        }
    }

    public Object getValue() { return wrap; }

    public void setAsText(String text)
        throws IllegalArgumentException
    {
        Vector v;

        v = BeanTextParser.parse( text );

        // Expects five action names in norm, shift, ctrl, alt, meta order, then the allow flag,
        // the same order TriggerWrapper.toString writes. Any other count, or any exception while
        // building the wrapper, becomes a bare IllegalArgumentException.
        if( v.size() != 6 )
            throw new IllegalArgumentException();

        TriggerWrapper editorWrapper = null;
        try {
            // Boolean.valueOf yields true only for "true" in any letter case; any other text,
            // including null, gives false.
            String allowString = (String) v.elementAt(5);
            editorWrapper = new TriggerWrapper((String) v.elementAt(0),
                                               (String) v.elementAt(1),
                                               (String) v.elementAt(2),
                                               (String) v.elementAt(3),
                                               (String) v.elementAt(4),
                                               Boolean.valueOf(allowString).booleanValue());
            setValue(editorWrapper);
            // Fired after setValue, so listeners see the new wrapper.
            support.firePropertyChange("", null, null );
        } catch (Exception e) {
            throw new IllegalArgumentException();
        }
    }

    public String getAsText()
    {
        if (wrap != null) {
            return wrap.toString();
        }
        // Reached only while no value has been set.
        return null;
    }

    public String getJavaInitializationString()
    {
        // Pastes the toString output in as constructor arguments. This gives, for example, new
        // com.klg.jclass.chart.beans.TriggerWrapper("a","b","c","d","e",true), which fits the
        // constructor taking five Strings and a boolean.
        return "new com.klg.jclass.chart.beans.TriggerWrapper("+wrap+")";
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        // The width is raised to at least 300 and the height grows by 350: a base of 200 by 100
        // becomes 300 by 450.
        d.width = Math.max(d.width, 300);
        d.height += 350;
        return d;
    }

    /*
     * ItemListener
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();

        // Deselection events from the combo boxes are not applied
        if (source instanceof JComboBox && e.getStateChange() == ItemEvent.
            DESELECTED) {
            return;
        }

        // Check box events of both states get here, since unchecking must also update allow; combo
        // changes arrive once, on SELECTED.
        checkProperties(source);
    }

    /*
     * FocusListener
     */
    public void focusGained(FocusEvent e) {

    }
    public void focusLost(FocusEvent e) {
        checkProperties(e.getSource());
    }

    /*
     * ActionListener
     */
    public void actionPerformed(ActionEvent e) {
        checkProperties(e.getSource());
    }

    /**
     * Matches the source by identity to one widget and copies its state into the wrapper, turning
     * a combo index into a code through action_vals, then fires a change. Other sources do
     * nothing. Any exception is swallowed, and then no change is fired: for example a null wrap
     * before setValue, or an index of -1 when nothing is selected.
     */
    public void checkProperties(Object source) {
        try {
            if (source == norm_ch) {
                wrap.norm_action = action_vals[norm_ch.getSelectedIndex()];
                support.firePropertyChange("", null, null);
            }
            else if (source == shift_ch) {
                wrap.shift_action = action_vals[shift_ch.getSelectedIndex()];
                support.firePropertyChange("", null, null);
            }
            else if (source == ctrl_ch) {
                wrap.ctrl_action = action_vals[ctrl_ch.getSelectedIndex()];
                support.firePropertyChange("", null, null);
            }
            else if (source == alt_ch) {
                wrap.alt_action = action_vals[alt_ch.getSelectedIndex()];
                support.firePropertyChange("", null, null);
            }
            else if (source == meta_ch) {
                wrap.meta_action = action_vals[meta_ch.getSelectedIndex()];
                support.firePropertyChange("", null, null);
            }
            else if (source == allow_cb) {
                wrap.allow = allow_cb.isSelected();
                support.firePropertyChange("", null, null);
            }
        } catch (Exception e) {}
    }
}
