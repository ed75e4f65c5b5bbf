/*
 * Builds a Swing panel that edits a symbol style's color, shape and size. It writes each change
 * back to whatever style the subclass returns from getSelectedSymbolStyle. getEditor creates the
 * controls once and registers this object as their listener. refreshEditor copies the style's
 * values into the controls while the refreshing flag is set. handleChange routes each event by its
 * source to the matching setter. finalizeEditor unregisters the listeners and drops the controls,
 * so the next getEditor call rebuilds them.
 */
package com.klg.jclass.chart3d.customizer;

import com.klg.jclass.chart3d.JCSymbolStyle;
import com.klg.jclass.chart3d.customizer.util.JCColorChooser;
import com.klg.jclass.chart3d.shape.JCSymbolShape;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class SymbolStyleEditor extends Chart3dPropertyEditor implements ActionListener, FocusListener {
    
    /**
     * Passed to the superclass constructor as this editor's name key.
     */
    private static String nameKey = "Symbol Style";
    /**
     * True only while refreshEditor fills the controls, so listener callbacks fired by that
     * filling return early and do not write the values back into the style.
     */
    private boolean  refreshing = false;
    private Container  content;
    private JCColorChooser  colorChooser;
    private JTextField  sizeField;
    private JComboBox  shapesComboBox;
    /**
     * Display names parallel to shapeClassNames: entry i of each list describes the same shape,
     * and combo box index i selects entry i.
     */
    private List shapeNames;
    private List shapeClassNames;
    
    public SymbolStyleEditor() {
        super(nameKey);
    }
    
    /**
     * Builds the controls on the first call and caches them in content; later calls return the
     * same container until finalizeEditor clears it.
     */
    public Component getEditor() {
        if (this.content == null) {
            String borderTitle = this.getLocalizedString("Symbol");
            this.colorChooser = this.getColorChooser();
            this.colorChooser.addActionListener((ActionListener)this);
            this.colorChooser.setAlignmentX(0.0f);
            this.colorChooser.setBorder(BorderFactory.createTitledBorder(borderTitle));
            String sizeText = this.getLocalizedString("Size");
            JLabel label = new JLabel(sizeText);
            this.sizeField = this.createTextField(8, (ActionListener)this, (FocusListener)this);
            String symbolText = this.getLocalizedString("Symbol");
            JLabel symbolsLabel = new JLabel(symbolText);
            String[] defaultShapes = JCSymbolStyle.getDefaultShapes();
            this.shapeClassNames = new ArrayList();
            this.shapeNames = new ArrayList();
            // Shapes whose instance lookup returns null are skipped in both lists, keeping them in
            // step; with three defaults where the second yields null, the combo shows two entries
            // and index 1 maps to the third class name.
            for (int i = 0; i < defaultShapes.length; ++i) {
                JCSymbolShape symbolShapeInstance = JCSymbolStyle.getSymbolShapeInstance(defaultShapes[i]);
                if (symbolShapeInstance != null) {
                    this.shapeClassNames.add(defaultShapes[i]);
                    this.shapeNames.add(symbolShapeInstance.getName());
                }
            }
            String[] shapeNameArray = (String[])this.shapeNames.toArray(new String[0]);
            this.shapesComboBox = new JComboBox(shapeNameArray);
            // The listener is attached after the combo box is populated, so building it does not
            // reach handleChange.
            this.shapesComboBox.addActionListener((ActionListener)this);
            this.shapesComboBox.setAlignmentX(0.0f);
            JPanel panel = this.createBorderPanel();
            panel.setBorder(null);
            panel.add(label, "West");
            panel.add((Component)this.sizeField);
            panel.setAlignmentX(0.0f);
            (this.content = this.createBorderPanel()).setLayout(new BoxLayout(this.content, 1));
            this.content.add((Component)this.colorChooser);
            this.content.add(Box.createVerticalStrut(10));
            this.content.add((Component)this.shapesComboBox);
            this.content.add(Box.createVerticalStrut(10));
            this.content.add((Component)panel);
        }
        return this.content;
    }
    
    /**
     * Does nothing when the editor was never built or is already finalized; the shape name lists
     * are kept.
     */
    public void finalizeEditor() {
        if (this.content != null) {
            this.colorChooser.removeActionListener((ActionListener)this);
            this.colorChooser = null;
            this.sizeField.removeActionListener((ActionListener)this);
            this.sizeField.removeFocusListener((FocusListener)this);
            this.sizeField = null;
            this.shapesComboBox.removeActionListener((ActionListener)this);
            this.shapesComboBox = null;
            this.content = null;
        }
    }
    
    public void refreshEditor() {
        if (this.content != null) {
            this.refreshing = true;
            JCSymbolStyle symbolStyle = this.getSelectedSymbolStyle();
            if (symbolStyle != null) {
                this.colorChooser.setColor(symbolStyle.getColor());
                this.sizeField.setText(String.valueOf(symbolStyle.getSize()));
                // List.indexOf compares with equals and returns -1 for a shape not among the
                // listed class names; in that case the combo keeps its previous selection.
                int indexOf = this.shapeClassNames.indexOf(symbolStyle.getShape());
                if (indexOf != -1) {
                    this.shapesComboBox.setSelectedIndex(indexOf);
                }
            }
            this.refreshing = false;
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        this.handleChange(e.getSource());
    }
    
    /**
     * Gaining focus also applies the field's current text, which after a refresh matches the
     * style.
     */
    public void focusGained(FocusEvent e) {
        this.handleChange(e.getSource());
    }
    
    public void focusLost(FocusEvent e) {
        // Temporary focus loss, such as the window losing focus, is ignored; only a permanent loss
        // commits the field.
        if (!e.isTemporary()) {
            this.handleChange(e.getSource());
        }
    }
    
    private void handleChange(final Object source) {
        if (this.refreshing) {
            return;
        }
        if (this.content != null) {
            JCSymbolStyle symbolStyle = this.getSelectedSymbolStyle();
            if (symbolStyle != null) {
                if (source == this.colorChooser) {
                    symbolStyle.setColor(this.colorChooser.getColor());
                }
                else if (source == this.sizeField) {
                    Integer parseIntegerInput = this.parseIntegerInput(this.sizeField);
                    // When parseIntegerInput returns null, or the value is negative, refreshEditor
                    // puts the style's current size back in the field. For example, "-3" is
                    // replaced by the old size, while "0" is accepted.
                    if (parseIntegerInput == null || (int)parseIntegerInput < 0) {
                        this.refreshEditor();
                        return;
                    }
                    symbolStyle.setSize((int)parseIntegerInput);
                }
                else if (source == this.shapesComboBox) {
                    // getSelectedIndex is -1 when nothing is selected, and then the shape is left
                    // unchanged.
                    int selectedIndex = this.shapesComboBox.getSelectedIndex();
                    if (selectedIndex != -1) {
                        symbolStyle.setShape((String)this.shapeClassNames.get(selectedIndex));
                    }
                }
            }
        }
    }
    
    /**
     * Supplies the style being edited; a null result makes refreshEditor and handleChange leave
     * everything untouched.
     */
    protected abstract JCSymbolStyle getSelectedSymbolStyle();
}
