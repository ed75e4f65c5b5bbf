package com.klg.jclass.util.calendar;

import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JLabel;

/**
 * Abstract class for display-only calendar components.
 * 
 * @see TimeLabel
 */
public abstract class AbstractLabel 
extends JLabel 
implements CalendarComponent, JCValueListener 
{
    // Data Members

    /** The model of the component */
    protected JCValueModel model;
    /** The locale of the component */
    protected Locale locale = null;

    // ACCESSORS AND MUTATORS

    public void setCalendarModel(JCValueModel value) {
        // Passing the current model again does nothing, so no property change fires and this label
        // is not registered as a listener a second time.
        if (model == value) return;

        // Detach from the old model first so it stops notifying this label once it has been
        // replaced.
        if (model != null)
            model.removeValueListener(this);
        firePropertyChange("calendarmodel", model, value);
        model = value;
        model.addValueListener(this);
    }
    
    /** 
     * Just ignoring the special dates callback.
     * 
     * @param calendar the JCCalendar to use for anniversary checks
     */
    public void setSpecialDates(JCCalendar calendar) {}

    /**
     * Set the locale.
     * @param locale the new Locale to display the labels with
     */
    public void setLocale(Locale locale) {
        if (this.locale == locale)
            return;
        // This check comes after the identity check, so passing null while no locale has been set
        // returns quietly instead of throwing.
        if (locale == null)
            throw new IllegalArgumentException("null is an invalid value for locale");
        firePropertyChange("locale", this.locale, locale);
        this.locale = locale;
    }
    
    /**
     * Returns null until setLocale has been given a non-null locale.
     */
    public Locale getLocale() {
        return this.locale;
    }
    
    // we fire no action events
    /**
     * Empty implementation (no action events fired).
     * @param listener an ActionListener to ignore
     */
    public void addActionListener(ActionListener listener) {}

    /**
     * Empty implementation (no action events fired).
     * @param listener an ActionListener to ignore
     */
    public void removeActionListener(ActionListener listener) {}

    // INTERNAL METHODS

    public void valueChanging(JCValueEvent evt) {}

    /**
     * Subclasses update the display on each committed change; valueChanging is empty, so a label
     * never vetoes a change.
     */
    public abstract void valueChanged(JCValueEvent evt);
}
