/*
 * Edits the title text, title font cube size and title font of the axis selected in the parent
 * AxesEditor. getEditor builds the widgets once and registers the editor on the two text fields
 * and the font chooser. refreshEditor loads all three values from the axis under the refreshing
 * flag, and handleChange and fontChanged write user changes back. finalizeEditor removes those
 * listeners and clears the references, after which the guarded methods do nothing.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCAxis;
import com.klg.jclass.util.swing.JCFontChooserPane;
import com.klg.jclass.util.swing.JCFontEvent;
import com.klg.jclass.util.swing.JCFontListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AxisTitleEditor extends Chart3dPropertyEditor implements ActionListener, FocusListener, JCFontListener
{

    private static String      nameKey    = "Titles"; //NOI18N
    /**
     * Raised while refreshEditor fills the widgets, so handleChange and fontChanged ignore the
     * events that filling causes.
     */
    private boolean            refreshing = false;

    private Container          content;
    private JCFontChooserPane  fontChooser;
    private JTextField         titleField;
    private JTextField         cubeSizeField;

    public AxisTitleEditor() {
        super(nameKey);
    }

    public Component getEditor() {

        if (content == null)
        {
            fontChooser = getFontChooser();
            fontChooser.addJCFontListener(this);
            fontChooser.setAlignmentX(0.0f);

            String titleLabel = getLocalizedString("Title");
            JLabel titleLabelLabel = new JLabel(titleLabel);
            titleField = createTextField(10, this, this);
            JPanel titlePanel = createBorderPanel();
            titlePanel.setBorder(null);
            titlePanel.add(titleLabelLabel, BorderLayout.WEST);
            titlePanel.add(titleField);
            titlePanel.setAlignmentX(0.0f);
            
            String cubeSizeLabel = getLocalizedString("Font Cube Size");
            JLabel cubeSizeLabelLabel = new JLabel(cubeSizeLabel);
            cubeSizeField = createTextField(10, this, this);
            JPanel cubeSizePanel = createBorderPanel();
            cubeSizePanel.setBorder(null);
            cubeSizePanel.add(cubeSizeLabelLabel, BorderLayout.WEST);
            cubeSizePanel.add(cubeSizeField);
            cubeSizePanel.setAlignmentX(0.0f);
            
            content = createPreferredSizePanel();
            content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
            content.add(titlePanel);
            content.add(Box.createVerticalStrut(10));
            content.add(cubeSizePanel);
            content.add(Box.createVerticalStrut(10));
            // The font chooser sits last, below the title and cube-size rows, with 10-pixel struts
            // between the rows.
            content.add(fontChooser);
        }

        return content;
    }

    public void finalizeEditor() {
        if (content != null)
        {
            fontChooser.removeJCFontListener(this);
            fontChooser = null;

            titleField.removeActionListener(this);
            titleField.removeFocusListener(this);
            titleField = null;

            cubeSizeField.removeActionListener(this);
            cubeSizeField.removeFocusListener(this);
            cubeSizeField = null;

            content = null;
        }
    }

    public void refreshEditor() {
        if (content != null)
        {
            refreshing = true;

            AxesEditor parent = (AxesEditor) getParent();
            JCAxis selectedAxis = parent.getSelectedAxis();

            fontChooser.setSelectedFont(selectedAxis.getTitleFont());
            titleField.setText(selectedAxis.getTitle());
            cubeSizeField.setText(String.valueOf(selectedAxis.getTitleFontCubeSize()));

            refreshing = false;
        }
    }

    // ActionListener
    public void actionPerformed(ActionEvent ev) {
        handleChange(ev.getSource());
    }

    // FocusListener
    public void focusLost(FocusEvent ev) {
        // Both temporary and permanent focus loss apply the field here.
        handleChange(ev.getSource());
    }

    public void focusGained(FocusEvent ev) {
        handleChange(ev.getSource());
    }

    private void handleChange(Object source) {
        if (refreshing)
            return;

        if (content != null)
        {
            JCAxis selectedAxis = ((AxesEditor) getParent()).getSelectedAxis();

            if (source == titleField)
            {
                // The title is written on every action or focus event from the field, whether or
                // not the text changed.
                selectedAxis.setTitle(titleField.getText());
            }
            else if (source == cubeSizeField) 
            {
                Integer intVal = parseIntegerInput(cubeSizeField);
                // Only whole numbers from 0 to 1000 inclusive are accepted; 1500 or unparseable
                // text reloads the field from the axis and leaves the size unchanged.
                if(intVal == null || intVal.intValue() < 0 || intVal.intValue() > 1000)
                {
                    refreshEditor();
                    return;
                }
                selectedAxis.setTitleFontCubeSize(intVal.intValue());
            }
        }
    }

    // JCFontListener
    public void fontChanged(JCFontEvent ev) {
        if (refreshing)
            return;

        if (content != null)
        {
            AxesEditor parent = (AxesEditor) getParent();
            JCAxis selectedAxis = parent.getSelectedAxis();
            // fontChanging events are ignored, so only fontChanged sets the title font on the
            // axis.
            selectedAxis.setTitleFont(ev.getFont());
        }
    }

    public void fontChanging(JCFontEvent ev) {
        // do nothing
    }

}
