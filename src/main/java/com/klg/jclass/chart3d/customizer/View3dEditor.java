/*
 * Four text fields edit the perspective and the x, y and z rotations of the chart area's 3D view.
 * getEditor builds the fields once and registers this object for their action and focus events.
 * refreshEditor writes the view's current values into the fields while the refreshing flag is set.
 * handleChange parses the changed field as a double and calls the matching view setter.
 * finalizeEditor unregisters all four fields and clears them, so the next getEditor rebuilds the
 * panel.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCView3d;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class View3dEditor extends Chart3dPropertyEditor implements ActionListener, FocusListener {
    
    private static final String nameKey = "View 3D";
    /**
     * Set only during refreshEditor, so the field updates it makes are not parsed and written back
     * to the view.
     */
    private boolean  refreshing = false;
    private Container  content;
    private JTextField  perspectiveField;
    private JTextField  xRotationField;
    private JTextField  yRotationField;
    private JTextField  zRotationField;
    
    public View3dEditor() {
        super("View 3D");
    }
    
    public Component getEditor() {
        if (this.content == null) {
            String perspectiveText = this.getLocalizedString("Perspective");
            JLabel label = new JLabel(perspectiveText);
            this.perspectiveField = this.createTextField(12, (ActionListener)this, (FocusListener)this);
            String xRotationText = this.getLocalizedString("X Rotation");
            JLabel label2 = new JLabel(xRotationText);
            this.xRotationField = this.createTextField(12, (ActionListener)this, (FocusListener)this);
            String yRotationText = this.getLocalizedString("Y Rotation");
            JLabel label3 = new JLabel(yRotationText);
            this.yRotationField = this.createTextField(12, (ActionListener)this, (FocusListener)this);
            String zRotationText = this.getLocalizedString("Z Rotation");
            JLabel label4 = new JLabel(zRotationText);
            this.zRotationField = this.createTextField(12, (ActionListener)this, (FocusListener)this);
            // Labels and fields sit in matching four-row grids, so each label shares a row with
            // its field.
            JPanel panel2 = new JPanel(new GridLayout(4, 0, 5, 5));
            panel2.add(label);
            panel2.add(label2);
            panel2.add(label3);
            panel2.add(label4);
            JPanel panel3 = new JPanel(new GridLayout(4, 0, 5, 5));
            panel3.add((Component)this.perspectiveField);
            panel3.add((Component)this.xRotationField);
            panel3.add((Component)this.yRotationField);
            panel3.add((Component)this.zRotationField);
            JPanel panel4 = this.createPreferredSizePanel();
            // BoxLayout axis 0 places the label column to the left of the field column.
            panel4.setLayout(new BoxLayout(panel4, 0));
            panel4.add((Component)panel2);
            panel4.add((Component)panel3);
            (this.content = Box.createVerticalBox()).add((Component)panel4);
        }
        return this.content;
    }
    
    public void finalizeEditor() {
        if (this.content != null) {
            // Gathers the four fields so one loop removes both listeners from each.
            JTextField[] array = {this.perspectiveField, this.xRotationField, this.yRotationField, this.zRotationField };
            for (int i = 0; i < array.length; ++i) {
                array[i].removeActionListener((ActionListener)this);
                array[i].removeFocusListener((FocusListener)this);
            }
            this.zRotationField =(this.yRotationField =(this.xRotationField = (this.perspectiveField = null)));
            this.content = null;
        }
    }
    
    /**
     * The view is looked up through the chart on every refresh, not cached, so it always reflects
     * the chart's current view.
     */
    public void refreshEditor() {
        if (this.content != null) {
            this.refreshing = true;
            JCView3d view3d = this.getChart().getChart3dArea().getView3d();
            this.perspectiveField.setText(String.valueOf(view3d.getPerspective()));
            this.xRotationField.setText(String.valueOf(view3d.getXRotation()));
            this.yRotationField.setText(String.valueOf(view3d.getYRotation()));
            this.zRotationField.setText(String.valueOf(view3d.getZRotation()));
            this.refreshing = false;
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        this.handleChange(e.getSource());
    }
    
    public void focusGained(FocusEvent e) {
        this.handleChange(e.getSource());
    }
    
    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            this.handleChange(e.getSource());
        }
    }
    
    /**
     * The cast holds because only the four text fields have this object as a listener.
     */
    private void handleChange(final Object source) {
        if (this.refreshing) {
            return;
        }
        if (this.content != null) {
            // No range check is applied: any value parseDoubleInput returns goes straight to the
            // view setter.
            Double parseDoubleInput = this.parseDoubleInput((JTextField)source);
            if (parseDoubleInput == null) {
                // When parseDoubleInput returns null, all four fields are rewritten from the view,
                // not only the bad one. For example, "abc" typed into X Rotation is replaced by
                // the view's current x rotation.
                this.refreshEditor();
                return;
            }
            double doubleValue = parseDoubleInput;
            JCView3d view3d = this.getChart().getChart3dArea().getView3d();
            if (source == this.perspectiveField) {
                view3d.setPerspective(doubleValue);
            }
            else if (source == this.xRotationField) {
                view3d.setXRotation(doubleValue);
            }
            else if (source == this.yRotationField) {
                view3d.setYRotation(doubleValue);
            }
            else if (source == this.zRotationField) {
                view3d.setZRotation(doubleValue);
            }
        }
    }
}
