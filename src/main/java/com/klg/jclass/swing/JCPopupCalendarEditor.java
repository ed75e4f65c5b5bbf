package com.klg.jclass.swing;

import com.klg.jclass.util.swing.JCPopupListener;

import java.util.Locale;

import javax.swing.JComponent;

/**
 * The editor a JCPopupCalendar shows in its popup. It edits a date, tells its popup listeners
 * when the user has chosen one, and takes the bounds and the locale of the calendar.
 *
 * @see DateTimePopup
 */
public interface JCPopupCalendarEditor {

    /**
     * @return the component shown in the popup
     */
    public JComponent getEditorComponent();

    /**
     * Listeners added here are the ones firePopupEvent notifies once a date is chosen.
     */
    public void addPopupListener(JCPopupListener l);

    public void removePopupListener(JCPopupListener l);

    /**
     * Tells the popup listeners that the value shown is chosen.
     */
    public void firePopupEvent();

    /**
     * Sets the date shown (a Calendar, Date or other value the calendar converts).
     */
    public void setValue(Object newValue);

    /**
     * Bounds are taken as Object, like setValue, so the same kinds of date value can be passed.
     */
    public void setMinimumDate(Object minimum);

    public void setMaximumDate(Object maximum);

    public void setLocale(Locale newLocale);

    public void setShowTimeComponent(boolean flag);

    public void setShowApplyButton(boolean flag);

    public boolean getShowApplyButton();

    public void setHidePopupOnDayTableClick(boolean flag);

    public boolean getHidePopupOnDayTableClick();
}
