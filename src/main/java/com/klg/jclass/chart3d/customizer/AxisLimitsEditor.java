/*
 * Edits the minimum and maximum of the axis selected in the parent AxesEditor, each with a numeric
 * text field and a Default check box. The arrays built in getEditor are parallel and indexed by
 * position in labelNames, matching the order in which refreshEditor reads the limits and default
 * flags from the axis. Field edits and check-box toggles go through handleChange, which writes to
 * the axis. The refreshing flag stops the widget updates made by refreshEditor from being written
 * back.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCAxis;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AxisLimitsEditor extends Chart3dPropertyEditor implements ActionListener, FocusListener
{

    private static final String   nameKey         = "Limits"; //NOI18N
    /**
     * Set only during refreshEditor, so the setSelected and setText calls made there are not
     * treated as user edits.
     */
    private boolean               refreshing      = false;

    private Container             content;
    /**
     * intFields and isDefaultCheckBoxes are both sized from labelNames, so each holds one entry
     * per limit.
     */
    private JTextField[]          intFields;
    private JCheckBox[]           isDefaultCheckBoxes;

    public AxisLimitsEditor() {
        super(nameKey);
    }

    public Component getEditor() {

        if (content == null)
        {
            // The order of these names fixes what every parallel array index means: 0 is the
            // minimum and 1 is the maximum.
            String[] labelNames = new String[] { "Min", "Max"}; //NOI18N

            JLabel[] labels = new JLabel[labelNames.length];
            intFields = new JTextField[labels.length];
            isDefaultCheckBoxes = new JCheckBox[labels.length];

            JPanel labelPanel = new JPanel(new GridLayout(0, 1, 5, 5));
            JPanel fieldPanel = new JPanel(new GridLayout(0, 1, 5, 5));
            JPanel checkBoxPanel = new JPanel(new GridLayout(0, 1, 5, 5));

            String label = getLocalizedString("Default");
            for (int i = 0; i < labels.length; i++)
            {
                labels[i] = new JLabel(getLocalizedString(labelNames[i]));
                labelPanel.add(labels[i]);

                // handleChange parses these fields as doubles, so decimal limits such as 2.5 are
                // accepted.
                intFields[i] = createTextField(7, this, this);
                fieldPanel.add(intFields[i]);

                // Every row's check box shares the same localized Default text.
                isDefaultCheckBoxes[i] = createCheckBox(label, this);
                checkBoxPanel.add(isDefaultCheckBoxes[i]);
            }

            JPanel editorPanel = createBorderPanel();
            editorPanel.setBorder(null);
            editorPanel.add(labelPanel, BorderLayout.WEST);
            editorPanel.add(fieldPanel);
            editorPanel.add(checkBoxPanel, BorderLayout.EAST);

            JPanel mainPanel = createPreferredSizePanel();
            mainPanel.add(editorPanel);

            content = Box.createVerticalBox();
            content.add(mainPanel);
        }

        return content;
    }

    public void finalizeEditor() {
        if (content != null)
        {
            for (int i = 0; i < intFields.length; i++)
            {
                intFields[i].removeActionListener(this);
                intFields[i].removeFocusListener(this);
                intFields[i] = null;

                isDefaultCheckBoxes[i].removeActionListener(this);
                isDefaultCheckBoxes[i] = null;
            }
            intFields = null;
            isDefaultCheckBoxes = null;
            content = null;
        }
    }

    public void refreshEditor() {
        if (content != null)
        {
            refreshing = true;

            JCAxis axis = ((AxesEditor) getParent()).getSelectedAxis();
            double[] limits = new double[] { axis.getMin(), axis.getMax() };
            boolean[] defaultFlags = new boolean[] { axis.getMinIsDefault(), axis.getMaxIsDefault() };

            for (int i = 0; i < isDefaultCheckBoxes.length; i++)
            {
                isDefaultCheckBoxes[i].setSelected(defaultFlags[i]);
                // A limit flagged as default shows its current value in a disabled field, so it
                // cannot be typed over until its check box is cleared.
                intFields[i].setEnabled(!defaultFlags[i]);
                // String.valueOf on a double always includes a decimal part, so a limit of 10
                // appears as 10.0.
                intFields[i].setText(String.valueOf(limits[i]));
            }

            refreshing = false;
        }
    }

    // ActionListener
    public void actionPerformed(ActionEvent ev) {
        handleChange(ev.getSource());
    }

    // FocusListener
    public void focusGained(FocusEvent ev) {
        handleChange(ev.getSource());
    }

    public void focusLost(FocusEvent ev) {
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
            JCAxis axis = ((AxesEditor) getParent()).getSelectedAxis();

            if (source instanceof JTextField)
            {
                Double val = parseDoubleInput((JTextField) source);

                // Text that does not parse as a double is discarded by reloading both fields from
                // the axis.
                if (val == null)
                {
                    // Refresh to original value
                    refreshEditor();
                    return;
                }

                double dval = val.doubleValue();

                // Any text-field source other than the first field is taken as the maximum.
                if (source == intFields[0])
                {
                    axis.setMin(dval);
                }
                else
                {
                    axis.setMax(dval);
                }

                // Reloading after the set shows both limits as the axis now reports them, not only
                // the row that was edited.
                refreshEditor();

            }
            else if(source instanceof JCheckBox) // checkbox
            {
                boolean isSelected = ((JCheckBox) source).isSelected();
                // Toggling a check box changes only the default flag and the field's enabled
                // state; the field text is left as it was.
                if (source == isDefaultCheckBoxes[0])
                {
                    axis.setMinIsDefault(isSelected);
                    intFields[0].setEnabled(!isSelected);
                }
                else if (source == isDefaultCheckBoxes[1])
                {
                    axis.setMaxIsDefault(isSelected);
                    intFields[1].setEnabled(!isSelected);
                }
            }

        }
    }
}
