package com.klg.jclass.util.calendar;

import com.klg.jclass.util.value.JCValueModel;

import java.awt.event.ActionListener;
import java.util.Locale;

/**
 * A part of a calendar (year, month, day, time) that shows and changes the date held in a shared
 * value model. A CalendarContainer hands its model, special dates and locale to each part and
 * listens to the action events the part fires when the user picks a date.
 */
public interface CalendarComponent {

    /**
     * Sets the model holding the Calendar the component shows.
     * @param model the model
     */
    public void setCalendarModel(JCValueModel model);

    /**
     * Sets the calendar whose special dates are marked.
     * @param specialDates the calendar, may be null
     */
    public void setSpecialDates(JCCalendar specialDates);

    /**
     * Sets the locale of the names shown.
     * @param locale the locale
     */
    public void setLocale(Locale locale);

    /**
     * Adds a listener told when the user selects a date.
     * @param listener the listener
     */
    public void addActionListener(ActionListener listener);

    /**
     * Removes an action listener.
     * @param listener the listener
     */
    public void removeActionListener(ActionListener listener);
}
