/*
 * Metal combo box UI for a popup field that swaps the standard list popup for a FieldPopup holding
 * a PopupFieldEditor. createPopup runs during installation, builds that FieldPopup and keeps it.
 * setPopupFieldEditor forwards later editors to it, so it works only once the UI is installed.
 * When JCEnvironment reports a Java version of at least 140, an item listener also copies each
 * newly selected item into the combo's editor.
 */
package com.klg.jclass.field.plaf;

import com.klg.jclass.field.validate.PopupFieldEditor;
import com.klg.jclass.util.JCEnvironment;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class MetalPopupFieldUI extends MetalComboBoxUI implements Serializable {

    /**
     * Transient, so after deserialization these stay null until the constructor or createPopup
     * sets them again.
     */
    transient PopupFieldEditor popupEditor = null;
    transient FieldPopup popup = null;
    protected ItemListener myItemListener = null;

    public MetalPopupFieldUI(PopupFieldEditor popup) {
        super();
        popupEditor = popup;
    }

    protected ComboPopup createPopup() {
        popup = new FieldPopup(comboBox, popupEditor);
        return popup;
    }

    public void setPopupFieldEditor(PopupFieldEditor fieldEditor) {
        popupEditor = fieldEditor;
        popup.setPopupFieldEditor(fieldEditor);
    }

    protected void installListeners() {
        super.installListeners();
        if (JCEnvironment.getJavaVersion() >= 140) {
            if ((myItemListener = new MyItemHandler(comboBox)) != null) {
                comboBox.addItemListener(myItemListener);
            }
        }
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        if (JCEnvironment.getJavaVersion() >= 140) {
            if (myItemListener != null) {
                comboBox.removeItemListener(myItemListener);
            }
        }
        // Cleared on every path, so a later install starts without a stale handler.
        myItemListener = null;
    }

    /**
     * Exposes the inherited editor component so MyItemHandler can check whether one is installed.
     */
    protected Component getEditor() {
        return editor;
    }

    public class MyItemHandler implements ItemListener {

        protected JComboBox combo = null;

        public MyItemHandler(JComboBox _jcb) {
            combo = _jcb;
        }

        /**
		 * Refreshes the editor with the model's selected item and repaints
		 * the combo box.
		 *
		 * @param ie the event notification object when the item state changed
		 */
        public void itemStateChanged(ItemEvent ie) {
            Object selectedItemObject = this.combo.getModel().getSelectedItem();
            // configureEditor is skipped when no editor component is installed.
            if (getEditor() != null) {
                this.combo.configureEditor(this.combo.getEditor(), selectedItemObject);
            }
            this.combo.repaint();
        }
    }
}
