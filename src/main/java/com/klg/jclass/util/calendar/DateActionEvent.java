package com.klg.jclass.util.calendar;

import java.awt.event.ActionEvent;

/**
 * Action event of a date selection; it tells whether the selection asks to close the popup the
 * calendar is shown in (a double click on a day).
 */
public class DateActionEvent extends ActionEvent {

    /**
     * Fixed at construction. DayTable passes true for a double click on a day.
     */
    protected boolean hidePopup;

    public DateActionEvent(Object source, int id, String command, boolean hidePopup) {
        super(source, id, command);
        this.hidePopup = hidePopup;
    }

    /**
     * @return true when the popup showing the calendar should close
     */
    public boolean getHidePopup() {
        return hidePopup;
    }
}
