package com.klg.jclass.swing.plaf;

import com.klg.jclass.swing.JCPopupCalendarEditor;

import java.io.Serializable;

import javax.swing.ComboBoxEditor;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Generic delegate for the calendar popup.
 * <p>
 *
 * @see com.klg.jclass.swing.JCPopupCalendar
 */
public class MetalCalendarPopupUI extends MetalComboBoxUI implements Serializable, CalendarPopupUI {

    /**
     * Transient, so after deserialization both fields are null until set again.
     */
    transient JCPopupCalendarEditor	popupEditor = null;
    transient CalendarPopup		popup = null;

    /**
     * Constructs a MetalCalendarPopupUI.
     */
    public MetalCalendarPopupUI(JCPopupCalendarEditor popupEditor) {
        super();
	this.popupEditor = popupEditor;
    }

    /**
     * Creates a popup object for the ComboBox.
     */
    protected ComboPopup createPopup() {
	// Keeps the popup so a later editor change can be passed on to it.
	popup = new CalendarPopup(comboBox, popupEditor);
        return popup;
    }

    /**
     * Sets the popup calendar editor to be added.
     * @param popupEditor The popup calendar editor to be added
     */
    public void setPopupCalendarEditor(JCPopupCalendarEditor popupEditor) {
	// popup is only set by createPopup, so calling this before the UI is installed throws
	// NullPointerException.
	this.popupEditor = popupEditor;

	// update our stuff
	popup.setPopupCalendarEditor(popupEditor);
    }

    /**
     * Returns the popup of this UI.
     * @return The popup of this UI
     */
    public CalendarPopup getPopup() {
	return popup;
    }

    /**
     * Returns an editor for the ComboBox.
     * @return An editor for the ComboBox
     */
    public ComboBoxEditor getEditor() {
	// Builds a new editor on each call instead of returning a shared one.
	return createEditor();
    }
}
