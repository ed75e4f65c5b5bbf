/*
 * Edits the position and size of a chart child component and, for each coordinate, whether the
 * chart's layout hint for it is left at default. getEditor lazily builds four rows of label, text
 * field and Default check box for X, Y, Width and Height. refreshEditor copies the component's
 * bounds and hints into those rows. User edits flow through the listener methods into
 * handleChange, which writes bounds and hints back and revalidates the chart. A layout hint of
 * Integer.MAX_VALUE marks a coordinate as default, and subclasses choose the component through
 * getLocationComponent.
 */
package com.klg.jclass.chart3d.customizer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shared panel for editing the bounds and layout hints of a chart component
 */
public abstract class LocationEditor extends Chart3dPropertyEditor
        implements ActionListener, FocusListener {

    /**
     * True only while refreshEditor fills the widgets, so handleChange ignores any callback that
     * filling triggers instead of writing half-updated values back.
     */
    private boolean refreshing = false;
    private Container content;
    /**
     * Indexes 0 to 3 stand for X, Y, Width and Height in both arrays, the same order used to build
     * the bounds and hint rectangles.
     */
    private JTextField[] intFields;
    private JCheckBox[] isDefaultCheckBoxes;


    public LocationEditor(String nameKey) {
        super(nameKey);
    }


    /**
     * Component whose bounds and layout hints are edited; it is looked up again on every refresh
     * and change rather than cached.
     */
    public abstract JComponent getLocationComponent();


    public Component getEditor() {
        if(content == null) {
            // create labels
            String[] labels = {"X", "Y", "Width", "Height"};
            JLabel[] fieldLabels = new JLabel[labels.length];
            intFields = new JTextField[labels.length];
            isDefaultCheckBoxes = new JCheckBox[labels.length];
            JPanel fieldLabelPanel = new JPanel(new GridLayout(0, 1, 5, 5));
            JPanel fieldPanel = new JPanel(new GridLayout(0, 1, 5, 5));
            JPanel isDefaultPanel = new JPanel(new GridLayout(0, 1, 5, 5));
            String defaultString = getLocalizedString("Default");
            for(int i = 0; i < labels.length; i++) {
                fieldLabels[i] = new JLabel(getLocalizedString(labels[i]));
                fieldLabelPanel.add(fieldLabels[i]);
                // The editor is passed twice, matching finalizeEditor's later removal of it as
                // both action and focus listener on each field.
                intFields[i] = createTextField(7, this, this);
                fieldPanel.add(intFields[i]);
                isDefaultCheckBoxes[i] = createCheckBox(defaultString, this);
                isDefaultPanel.add(isDefaultCheckBoxes[i]);
            }

            JPanel labelPanel = createBorderPanel();
            labelPanel.setBorder(null);
            labelPanel.add(fieldLabelPanel, BorderLayout.WEST);
            labelPanel.add(fieldPanel);
            labelPanel.add(isDefaultPanel, BorderLayout.EAST);

            JPanel boqPanel = createPreferredSizePanel();
            boqPanel.add(labelPanel);

            content = Box.createVerticalBox();
            content.add(boqPanel);
        }
        return content;
    }


    public void finalizeEditor() {
        if(content != null) {
            // Detaches this editor from every field and check box before dropping the arrays and
            // content, so a later getEditor call builds a fresh set.
            for (int i = 0; i< intFields.length; i++) {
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
        if(content != null) {
            refreshing = true;

            JComponent component = getLocationComponent();

            // get current values
            Rectangle rect = component.getBounds();
            int[] values = new int[] {
                    rect.x, rect.y, rect.width, rect.height
            };

            // get hints
            Rectangle layoutHints = getChart().getLayoutHints(component);
            int[] hints = new int[] {
                layoutHints.x, layoutHints.y, layoutHints.width, layoutHints.height
            };

            for (int i = 0; i < values.length; i++) {
                // refresh fields
                intFields[i].setText(String.valueOf(values[i]));

                // refresh isDefault
                boolean isDefault = (hints[i] == Integer.MAX_VALUE);
                isDefaultCheckBoxes[i].setSelected(isDefault);
                intFields[i].setEnabled(!isDefault);
            }

            refreshing = false;
        }
    }


    // ***** ActionListener interface

    public void actionPerformed(ActionEvent event) {
        handleChange(event.getSource());
    }


    // ***** FocusListener interface

    public void focusGained(FocusEvent event) {
        handleChange(event.getSource());
    }

    public void focusLost(FocusEvent event) {
        if(!event.isTemporary()) {
            // focus lost is only done when not temporary
            handleChange(event.getSource());
        }
    }


    private void handleChange(Object source) {
        if(refreshing) {
            return;
        }

        if(content != null) {
            // get the location component
            JComponent component = getLocationComponent();

            // get new value
            int[] values = new int[4];
            int[] hints = new int[4];
            for (int i = 0; i < values.length; i++) {
                // A field that fails to parse aborts the whole update, and refreshEditor restores
                // all four fields from the component.
                Integer value = parseIntegerInput(intFields[i]);
                if(value == null)  {
                    // editing is done so conversion failed, refresh and return
                    refreshEditor();
                    return;
                } else  {
                    values[i] = value.intValue();
                    // A checked Default box still lets the typed number set the bounds but stores
                    // Integer.MAX_VALUE as the hint; e.g. width 120 unchecked gives a hint width
                    // of 120, checked gives Integer.MAX_VALUE.
                    if(isDefaultCheckBoxes[i].isSelected()) {
                        intFields[i].setEnabled(false);
                        hints[i] = Integer.MAX_VALUE;
                    } else {
                        intFields[i].setEnabled(true);
                        hints[i] = value.intValue();
                    }
                }
            }
            // set component bounds
            component.setBounds(values[0], values[1], values[2], values[3]);

            // set layout hints
            getChart().setLayoutHints(component, new Rectangle(hints[0], hints[1], hints[2], hints[3]));

            getChart().revalidate();
        }
    }

}
