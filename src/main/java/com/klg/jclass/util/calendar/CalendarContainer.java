package com.klg.jclass.util.calendar;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.value.CalendarValueModel;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Container that understands JCalendar component events and propagates them
 * down to its children components.
 */
public class CalendarContainer
extends JPanel
implements CalendarComponent, ContainerListener, ActionListener
{
    // Data Members

    /** Flag indicating if this panel has been initialized */
    protected boolean initialized = false;
    /** The model */
    protected JCValueModel model;
    /** The special dates */
    protected JCCalendar specialDates;
    /** The locale */
    protected Locale locale;
    /** The list of action listeners */
    protected JCListenerList actionListeners = null;
    /** A user specified default Font */
    protected Font userFont = null;

    // CONSTRUCTORS 

    /**
     * Creates a new instance of CalendarContainer.
     * Sets the default locale and starts listening for added children.
     */
    public CalendarContainer() {
        super();
        // Any setFont call made during super() runs before the field initializers. At that point
        // initialized is still false, and the userFont recorded then is reset to null afterwards.
        initialized = true;
        // The locale must be set before children arrive, because componentAdded passes it on and
        // uses it to build a default model.
        setLocale(Locale.getDefault());
        // The panel listens to itself, so every CalendarComponent added later is wired to the
        // shared model, locale, special dates and action forwarding.
        addContainerListener(this);
    }

    // ACCESSORS AND MUTATORS

    public void setCalendarModel(JCValueModel model) {
        if (this.model == model)
            return;
        firePropertyChange("calendarmodel", this.model, model);
        this.model = model;
        // Only direct children are updated. Nested CalendarContainers are CalendarComponents and
        // pass the change on to their own children.
        for (Component c : getComponents())
            if (c instanceof CalendarComponent) {
                ((CalendarComponent)c).setCalendarModel(model);
            }
    }

    // PUBLIC ACCESSORS

    /**
     * @return the model for this component
     */
    public JCValueModel getCalendarModel() {
        return model;
    }
    
    /**
     * Null is accepted and handed to the children as is.
     */
    public void setSpecialDates(JCCalendar specialDates) {
        if (this.specialDates == specialDates)
            return;
        firePropertyChange("specialdates", this.specialDates, specialDates);   
        this.specialDates = specialDates;
        for (Component c : getComponents())
            if (c instanceof CalendarComponent) {
                ((CalendarComponent)c).setSpecialDates(specialDates);
            }
    }

    public void setLocale(Locale locale) {
        // This is an identity comparison, so an equal but distinct Locale still fires a change and
        // reaches the children.
        if (this.locale == locale)
            return;
        if (locale == null)
            throw new IllegalArgumentException("null is an invalid value for locale");
        firePropertyChange("locale", this.locale, locale);
        this.locale = locale;
        for (Component c : getComponents())
            if (c instanceof CalendarComponent) {
                // This goes through Component.setLocale, which dispatches to the child's override.
                c.setLocale(locale);
            }
    }
    
    public Locale getLocale() {
        return this.locale;
    }

    /** 
     * Sets the font for this component and all of its child components.
     * Call this method after you add all of your child components in order
     * to ensure consistency.
     * 
     * @param f the new font
     */
    public void setFont(Font f) {
        super.setFont(f);
        // Remember the font for components created later.
        userFont = f;
        // This is false while super() is running, so fonts set during construction are not pushed
        // to children.
        if (initialized) {
            for (Component c : getComponents())
                if (c instanceof CalendarComponent) {
                    c.setFont(f);
                }
        }
    }

    /** Gets the font set by the user or null if not set. */
    public Font getUserFont() {
        return userFont;
    }

    /**
     * The specified listener will be notified every time the user
     * selects a date
     * from the calendar panel.
     * @param listener a new listener
     */
    public void addActionListener(ActionListener listener) {
        // The list starts out null. The result of add and remove always replaces the field.
        actionListeners = JCListenerList.add(actionListeners, listener);
    }
    
    /**
     * Removes the specified ActionListener.
     * @param listener the listener to remove
     */
    public void removeActionListener(ActionListener listener) {
        actionListeners = JCListenerList.remove(actionListeners, listener);
    }

    // INTERNAL METHODS

    // Container Listener methods

    /**
     * This method is called when subcomponents are added to the calendar.
     * When the calendar is created initially, all of the JCalendar components 
     * are added to it, so the calendar can make sure all of its components
     * are related to the same model.
     */
    public void componentAdded(ContainerEvent evt) {
        // Only CalendarComponents are wired. Other children, such as buttons, are left alone.
        if (evt.getChild() instanceof CalendarComponent) {
            CalendarComponent cc = (CalendarComponent)evt.getChild();
            // The locale is set before a default model might be built below, so the child and the
            // model agree on it.
            cc.setLocale(locale);
            cc.addActionListener(this);
            // The first CalendarComponent added without a model creates one, and every later child
            // shares that same instance.
            if (model == null)
                model = new CalendarValueModel(Calendar.getInstance(locale));
            cc.setCalendarModel(model);
            cc.setSpecialDates(specialDates);
        }
    }

    /**
     * Callback for ContainerEvent when a component is removed from the container.
     * It stops listening to any action events fired from the component.
     */
    public void componentRemoved(ContainerEvent evt) {
        if (evt.getChild() instanceof CalendarComponent) {
            CalendarComponent cc = (CalendarComponent)evt.getChild();
            // Only the action forwarding is removed; the child keeps the model it was given.
            cc.removeActionListener(this);
        }
    }

    /**
     * Callback for ActionListener.
     * It forwards the event on to listeners.
     */
    public void actionPerformed(ActionEvent evt) {
        // The event is re-sourced to this container, so outside listeners see the container rather
        // than the inner child. The ID, command and modifiers are copied.
        ActionEvent ev = new ActionEvent(this, evt.getID(), evt.getActionCommand(), 
                                         evt.getModifiers());
        Enumeration e = JCListenerList.elements(actionListeners);
        while (e.hasMoreElements()) {
            ActionListener al = (ActionListener)e.nextElement();
            al.actionPerformed(ev);
        }
    }
}
