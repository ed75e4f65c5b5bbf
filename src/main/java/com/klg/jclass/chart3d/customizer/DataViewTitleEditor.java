/*
 * Edits the name of the data view currently selected in the parent DataViewEditor through a single
 * text field. refreshEditor copies the view's name into the field. Pressing Enter, gaining focus
 * or a permanent loss of focus copies the field back into the view with setName. The refreshing
 * flag stops the loaded name from being written straight back.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.Chart3dDataView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DataViewTitleEditor
    extends Chart3dPropertyEditor
    implements ActionListener, FocusListener {

    private static final String nameKey = "Titles";


    private boolean refreshing = false;
    private Container content;
    private JTextField titleField;

    public DataViewTitleEditor() {
        super(nameKey);
    }

    /**
     * Builds the labelled field once, passing this as both the action and the focus listener;
     * finalizeEditor later removes both.
     */
    public java.awt.Component getEditor() {
        if(content == null) {
            String labelStr = getLocalizedString("Titles");
            JLabel label = new JLabel(labelStr);
            titleField = createTextField(16, this, this);

            JPanel titlePanel = createPreferredSizePanel();
            titlePanel.add(label, BorderLayout.WEST);
            titlePanel.add(titleField);

            content = Box.createVerticalBox();
            content.add(titlePanel);
        }

        return content;
    }

    public void finalizeEditor() {
        if (content != null) {
            titleField.removeActionListener(this);
            titleField.removeFocusListener(this);
            titleField = null;
            content = null;
        }
    }

    /**
     * Does nothing until getEditor has built the field.
     */
    public void refreshEditor() {
        if (content != null) {
            refreshing = true;
            Chart3dDataView dataView = ((DataViewEditor)getParent()).getSelectedDataView();
            titleField.setText(dataView.getName());
            refreshing = false;
        }
    }

   // -----------------------------------------------------------------------
   // ActionListener interface method
   // -----------------------------------------------------------------------

    public void actionPerformed(ActionEvent evt) {
           handleChange(evt.getSource());
    }

   // -----------------------------------------------------------------------
   // FocusListener interface methods
   // -----------------------------------------------------------------------

    public void focusGained(FocusEvent evt) {
       handleChange(evt.getSource());
    }
    public void focusLost(FocusEvent evt) {
       // Temporary losses of focus, such as when another window is activated, are ignored; only a
       // permanent move of focus writes the name.
       if (!evt.isTemporary()) {
            handleChange(evt.getSource());
       }
    }

   // -----------------------------------------------------------------------
   // Other private methods
   // -----------------------------------------------------------------------

   private void handleChange(Object src) {
        // Skips calls made during a refresh or after finalizeEditor. The source is not checked
        // because the title field is the only control that reports here.
        if (refreshing) {
            return;
        }

        if (content == null) {
            return;
        }

        Chart3dDataView currentDv = ((DataViewEditor)getParent()).getSelectedDataView();

        currentDv.setName(titleField.getText());
    }
}
