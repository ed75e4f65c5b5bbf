/*
 * Builds a panel for editing the grid-line style of the axis currently selected in the parent
 * AxesEditor: a color chooser, a width field, and combo boxes for pattern, join and cap. getEditor
 * creates the widgets once and caches them in content. refreshEditor copies the current
 * JCLineStyle into the widgets. Each user action or focus event reaches handleChange, which writes
 * the one changed property back to that same line style. finalizeEditor detaches this listener and
 * drops the widgets, after which refresh and change handling do nothing until getEditor runs
 * again.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCLineStyle;
import com.klg.jclass.chart3d.customizer.util.JCColorChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AxisGridStyleEditor extends Chart3dPropertyEditor implements ActionListener, FocusListener
{
    private static String           nameKey         = "Grid Style"; //NOI18N
    /**
     * True only while refreshEditor is pushing style values into the widgets; handleChange returns
     * at once while it is set, so the events fired by the setColor, setText and setSelectedIndex
     * calls there are not written back to the line style.
     */
    private boolean                 refreshing      = false;

    /**
     * Root panel built by getEditor; it is null before the first build and after finalizeEditor,
     * and the other methods check it before touching any widget.
     */
    private Container               content;
    private JCColorChooser          colorChooser;
    private JTextField              widthField;
    private JComboBox               styleComboBox;
    private JComboBox               joinComboBox;
    private JComboBox               capComboBox;
    /**
     * Sorted entry arrays kept beside the combo boxes so refreshEditor can find the entry for a
     * constant with Arrays.binarySearch.
     */
    private Object[]                styleModel;
    private Object[]                joinModel;
    private Object[]                capModel;

    public AxisGridStyleEditor() {
        super(nameKey);
    }

    public Component getEditor() {

        if (content == null)
        {
            // Color
            String label = getLocalizedString("Color");
            colorChooser = getColorChooser();
            colorChooser.addActionListener(this);
            colorChooser.setAlignmentX(0.0f);
            colorChooser.setBorder(BorderFactory.createTitledBorder(label));

            // Line Width
            String widthLabel = getLocalizedString("Width");
            JLabel l = new JLabel(widthLabel);
            // The editor is passed as both the action and the focus listener, and finalizeEditor
            // removes both from this field.
            widthField = createTextField(8, this, this);

            // Line Style
            String styleLabel = getLocalizedString("Style");
            JLabel styleLabelLabel = new JLabel(styleLabel);
            Object[] items = new Object[] {
                    new ComboBoxEntry(0, getLocalizedString("None")),
                    new ComboBoxEntry(1, getLocalizedString("Solid")),
                    new ComboBoxEntry(2, getLocalizedString("Long Dash")),
                    new ComboBoxEntry(3, getLocalizedString("Short Dash")),
                    new ComboBoxEntry(4, getLocalizedString("LSL Dash")),
                    new ComboBoxEntry(5, getLocalizedString("Dash Dot")) };
            styleModel = items;
            // The sort is required because refreshEditor binary-searches this array; as a result
            // the combo box lists the entries in sorted order rather than in the order written
            // above.
            Arrays.sort(styleModel);
            styleComboBox = createComboBox(styleModel, this);

            // Line Join
            String joinLabel = getLocalizedString("Join");
            JLabel joinLabelLabel = new JLabel(joinLabel);
            items = new Object[] { new ComboBoxEntry(2, getLocalizedString("Bevel")),
                    new ComboBoxEntry(0, getLocalizedString("Miter")),
                    new ComboBoxEntry(1, getLocalizedString("Round")) };
            joinModel = items;
            Arrays.sort(joinModel);
            joinComboBox = createComboBox(joinModel, this);

            // Line Cap
            String capLabel = getLocalizedString("Layout Style");
            JLabel capLabelLabel = new JLabel(capLabel);
            items = new Object[] {
                    new ComboBoxEntry(0, getLocalizedString("Butt")),
                    new ComboBoxEntry(1, getLocalizedString("Round")),
                    new ComboBoxEntry(2, getLocalizedString("Square")) };
            capModel = items;
            Arrays.sort(capModel);
            capComboBox = createComboBox(capModel, this);

            // The label grid and the field grid each have four rows, so width, style, join and cap
            // line up side by side.
            JPanel labelPanel = new JPanel(new GridLayout(4, 0, 5, 5));
            labelPanel.add(l);
            labelPanel.add(styleLabelLabel);
            labelPanel.add(joinLabelLabel);
            labelPanel.add(capLabelLabel);

            JPanel fieldPanel = new JPanel(new GridLayout(4, 0, 5, 5));
            fieldPanel.add(widthField);
            fieldPanel.add(styleComboBox);
            fieldPanel.add(joinComboBox);
            fieldPanel.add(capComboBox);

            JPanel lineEditorPanel = createBorderPanel();
            lineEditorPanel.setAlignmentX(0.0f);
            lineEditorPanel.setBorder(null);
            lineEditorPanel.add(labelPanel, BorderLayout.WEST);
            lineEditorPanel.add(fieldPanel);

            content = createBorderPanel();
            content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
            content.add(colorChooser);
            content.add(Box.createVerticalStrut(10));
            content.add(lineEditorPanel);
        }

        return content;
    }

    public void finalizeEditor() {
        if (content != null)
        {
            colorChooser.removeActionListener(this);
            colorChooser = null;
            widthField.removeActionListener(this);
            widthField.removeFocusListener(this);
            widthField = null;
            styleComboBox.removeActionListener(this);
            styleComboBox = null;
            joinComboBox.removeActionListener(this);
            joinComboBox = null;
            capComboBox.removeActionListener(this);
            capComboBox = null;

            content = null;
        }
    }

    public void refreshEditor() {
        if (content != null)
        {
            refreshing = true;

            // Reads the grid line style of whichever axis the parent has selected; the parent must
            // be an AxesEditor or this cast fails.
            JCLineStyle style = ((AxesEditor) getParent()).getSelectedAxis().getGridLines().getLineStyle();

            colorChooser.setColor(style.getColor());
            widthField.setText(String.valueOf(style.getWidth()));

            // One reusable search key: its constant is set to the pattern, join and cap in turn,
            // and binarySearch compares it against the sorted entries to get the index to select.
            MutableComboBoxEntry entry = new MutableComboBoxEntry();

            entry.setConstant(style.getPattern());
            styleComboBox.setSelectedIndex(Arrays.binarySearch(styleModel, entry));
            entry.setConstant(style.getJoin());
            joinComboBox.setSelectedIndex(Arrays.binarySearch(joinModel, entry));
            entry.setConstant(style.getCap());
            capComboBox.setSelectedIndex(Arrays.binarySearch(capModel, entry));

            refreshing = false;
        }
    }

    // ActionListener
    public void actionPerformed(ActionEvent ev) {
        handleChange(ev.getSource());
    }

    // FocusListener
    public void focusGained(FocusEvent ev) {
        // Gaining focus also runs handleChange, so the focused widget's current value is applied
        // again.
        handleChange(ev.getSource());
    }

    public void focusLost(FocusEvent ev) {
        // Temporary focus loss, such as another window becoming active, is ignored; only a
        // permanent loss applies the field's value.
        if (!ev.isTemporary())
        {
            handleChange(ev.getSource());
        }
    }

    private void handleChange(Object source) {
        if (refreshing)
            return;

        if (content != null)
        {
            JCLineStyle ls = ((AxesEditor) getParent()).getSelectedAxis().getGridLines().getLineStyle();
            // The source is compared by identity to pick the single property to update; the style
            // is fetched again on each call, so it follows any change of the selected axis.
            if (source == colorChooser)
            {
                ls.setColor(colorChooser.getColor());
            }
            else if (source == widthField)
            {
                Integer intVal = parseIntegerInput(widthField);
                // Unparseable or negative widths are rejected: refreshEditor rewrites the field
                // from the style, so typing -3 over a width of 1 puts 1 back, and nothing is set.
                if (intVal == null || intVal.intValue() < 0)
                {
                    refreshEditor();
                    return;
                }

                ls.setWidth(intVal.intValue());
            }
            else
            {
                // Any source other than the color chooser and the width field is treated as one of
                // the three combo boxes, and the chosen entry's constant goes straight to the
                // matching setter.
                ComboBoxEntry entry = (ComboBoxEntry) ((JComboBox) source).getSelectedItem();
                int constant = entry.getConstant();

                if (source == styleComboBox)
                {
                    ls.setPattern(constant);
                }
                else if (source == joinComboBox)
                {
                    ls.setJoin(constant);
                }
                else
                {
                    // Neither the style box nor the join box, so the source is taken to be the cap
                    // box.
                    ls.setCap(constant);
                }
            }
        }
    }

}
