package com.klg.jclass.swing.plaf;

import com.klg.jclass.swing.JCPopupCalendarEditor;

import javax.swing.ComboBoxEditor;

/**
 * The look-and-feel delegates of JCPopupCalendar: combo box UIs whose popup is a CalendarPopup
 * showing a JCPopupCalendarEditor.
 */
public interface CalendarPopupUI {

    /**
     * @return an editor for the combo box
     */
    public ComboBoxEditor getEditor();

    /**
     * @return the popup of this UI
     */
    public CalendarPopup getPopup();

    /**
     * Sets the editor shown in the popup.
     */
    public void setPopupCalendarEditor(JCPopupCalendarEditor popupEditor);
}
