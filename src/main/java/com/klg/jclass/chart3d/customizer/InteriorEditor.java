/*
 * Abstract editor for the background, foreground and opacity of a component the subclass supplies
 * through getInteriorComponent. refreshEditor copies these three values into two color choosers
 * and a checkbox with the refreshing flag set. actionPerformed writes back only the value of the
 * control that fired.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.customizer.util.JCColorChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class InteriorEditor 
    extends Chart3dPropertyEditor 
    implements ActionListener {

    /**
     * Set during refreshEditor, so events raised while loading are ignored.
     */
    private boolean refreshing;
    private Container content;

    private JCColorChooser bgColorChooser;
    private JCColorChooser fgColorChooser;
    private JCheckBox opaqueCheckBox;

    public InteriorEditor(String nameKey) {
        super(nameKey);
    }

    public java.awt.Component getEditor() {
        
        if(content == null) {

            String bgLabel = getLocalizedString("Background");
            bgColorChooser = new JCColorChooser();
            bgColorChooser.setBorder(BorderFactory.createTitledBorder(bgLabel));
            bgColorChooser.addActionListener(this);

            String fgLabel = getLocalizedString("Foreground");
            fgColorChooser = new JCColorChooser();
            fgColorChooser.setBorder(BorderFactory.createTitledBorder(fgLabel));
            fgColorChooser.addActionListener(this);
            
            opaqueCheckBox = createCheckBox(getLocalizedString("Opaque"), this);
            
            JPanel otherPanel = createPreferredSizePanel();
            BoxLayout boxLayout = new BoxLayout(otherPanel, BoxLayout.Y_AXIS);
            otherPanel.setLayout(boxLayout);
            otherPanel.add(bgColorChooser);
            otherPanel.add(fgColorChooser);
            otherPanel.add(opaqueCheckBox);

            content = Box.createVerticalBox();
            content.add(otherPanel);
        }

        return content;
    }

    /**
     * Removes this editor as a listener and drops the references; the next getEditor call builds
     * new controls.
     */
    public void finalizeEditor() {
        if (content == null) {
            return;
        }

        bgColorChooser.removeActionListener(this);
        bgColorChooser = null;
        fgColorChooser.removeActionListener(this);
        fgColorChooser = null;
        opaqueCheckBox.removeActionListener(this);
        opaqueCheckBox = null;
        content = null;
    }

    /**
     * Does nothing until getEditor has built the controls.
     */
    public void refreshEditor() {
        if (content != null) {
            refreshing = true;
            bgColorChooser.setColor(getInteriorComponent().getBackground());
            fgColorChooser.setColor(getInteriorComponent().getForeground());
            opaqueCheckBox.setSelected(getInteriorComponent().isOpaque());
            refreshing = false;
        }
    }

    public void actionPerformed(ActionEvent evt) {
        if (refreshing) {
            return;
        }

        if (content == null) {
            return;
        }

        Object src = evt.getSource();
        if (src == bgColorChooser) {
            getInteriorComponent().setBackground(bgColorChooser.getColor());
            return;
        } 
        if (src == fgColorChooser) {
            getInteriorComponent().setForeground(fgColorChooser.getColor());
            return;
        }
        // When the component is made opaque, the chooser's background color is reapplied. repaint
        // is requested so the change in opacity shows on screen.
        if (src == opaqueCheckBox) {
            boolean isOpaque = opaqueCheckBox.isSelected();
            getInteriorComponent().setOpaque(isOpaque);
            if (isOpaque) {
                getInteriorComponent().setBackground(bgColorChooser.getColor());
            }
            getInteriorComponent().repaint();
            return;
        }
        
    }

    
    /**
     * Supplies the component being edited; it is called afresh on every refresh and every change.
     */
    public abstract JComponent getInteriorComponent();

}
