package com.klg.jclass.util.calendar;

import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.klg.jclass.util.value.CalendarValueModel;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JButton;

/**
 * A panel with a date chooser and a spinner for editing the time value.
 */
public class DateTimeEditor
extends CalendarContainer 
{
    // Data Members

    protected JCDateChooser dateChooser = null;
    /** The component that handles all of the time values */
    protected CalendarComponent timeComponent = null;
    /** The panel containing the timeComponent */
    protected CalendarContainer timeContainer = null;
    /** The Apply button */
    protected JButton applyButton = null;
    /** True if the time component should be displayed */
    protected boolean showTimeComponent = true;
    /** True if the Apply button should be displayed */
    protected boolean showApplyButton = false;
    /** When true, the popup will close when a day cell is clicked */
    protected boolean hidePopupOnDayTableClick = false;

    // CONSTRUCTORS 

    /**
     * Creates an instance of DateTimeEditor with the default chooser type
     */
    public DateTimeEditor() {
        // Defaults are chooser type 2, time component shown, no Apply button, default locale,
        // current time and no custom label names.
        this(2, true, false, null, null, null, null, null);
    }

    /**
     * Creates an instance of DateTimeEditor.
     * 
     * @param chooserType the type of chooser (see JCDateChooser) 
     * @param showTimeComponent whether the time component is added
     * @param showApplyButton whether to add the apply button
     * @param locale locale to use, null indicates default locale
     * @param calendar the calendar instance to use or null
     */
    public DateTimeEditor(int chooserType, boolean showTimeComponent, 
                          boolean showApplyButton, Locale locale, 
                          Calendar calendar) 
    {
        this(chooserType, showTimeComponent, showApplyButton, locale, calendar, 
             null, null, null);
    }

    /**
     * Creates an instance of DateTimeEditor.
     * 
     * @param chooserType the type of chooser (see JCDateChooser) 
     * @param showTimeComponent whether the time component is added
     * @param showApplyButton whether to add the apply button
     * @param locale locale to use, null indicates default locale
     * @param calendar the calendar instance to use or null
     * @param dayLabelNames day labels passed on to the date chooser
     * @param monthLabelNames month labels passed on to the date chooser
     * @param yearLabelNames year labels passed on to the date chooser
     */
    public DateTimeEditor(int chooserType, boolean showTimeComponent, 
                          boolean showApplyButton, Locale locale, 
                          Calendar calendar, 
                          String[] dayLabelNames, 
                          String[] monthLabelNames, 
                          String[] yearLabelNames) 
    {
        // The superclass constructor installs the container listener, so children added later in
        // this constructor are wired automatically.
        super();
        if (locale==null) locale = Locale.getDefault();
        setLocale(locale);
        // The locale is resolved before the calendar, so a default calendar uses the editor's
        // locale.
        if (calendar==null) calendar = Calendar.getInstance(getLocale());

        // Model for the whole thing
        CalendarValueModel dateModel = new CalendarValueModel(calendar);

        // The column layout stacks the chooser, the time panel and the Apply button from top to
        // bottom.
        setLayout(new JCColumnLayout(0));

        // The chooser is built here but added only by updateLayout. Type 3 becomes 2 inside
        // DateChooser.
        dateChooser = 
            new DateChooser(dateModel, getLocale(), chooserType, dayLabelNames,
                            monthLabelNames, yearLabelNames);

        this.showTimeComponent = showTimeComponent;
        // This must come after the chooser exists, because createTimeContainer reads its chooser
        // type and bounds.
        if (showTimeComponent) timeContainer = createTimeContainer(calendar);
        
        this.showApplyButton = showApplyButton;
        if (showApplyButton) applyButton = createApplyButton();

        // The model is set before updateLayout adds the children. Otherwise componentAdded would
        // create a separate default model instead of sharing dateModel.
        setCalendarModel(dateModel);
        // The argument is false because the layout must wait until the bounds are known.
        updateLayout(false);
    }

    // INTERNAL METHODS

    /**
     * Creates the component used to edit the time portion of the date.
     * Chooser type 4 gets a read-only time label, every other type a spinner.
     * 
     * @return the time component to be added to the time spinner
     */
    protected CalendarComponent createTimeComponent(int chooserType, Calendar cal) {
        CalendarComponent tc;
        if (chooserType != JCDateChooser.READ_ONLY) {
            // The spinner copies the chooser's current bounds, so the time cannot be moved outside
            // the allowed date range.
            TimeSpin timeSpin = new TimeSpin(cal.getTime(), getLocale());
            timeSpin.setMinimumDate(dateChooser.getMinimumDate());
            timeSpin.setMaximumDate(dateChooser.getMaximumDate());
            tc = timeSpin;
        } else {
            // The label starts with its own model, which is replaced by the shared one when it is
            // added to a CalendarContainer.
            tc = new TimeLabel(new CalendarValueModel(cal), getLocale());
        }
        // A font set on the editor before this component existed reaches it only through this
        // call.
        if (userFont != null)
            ((Component)tc).setFont(userFont);
        return tc;
    }

    /**
     * Updates the time component once the chooser type changes.
     */
    protected void updateTimeComponent(int chooserType) {
        // There is nothing to swap if the time panel was never built.
        if (timeContainer == null || timeComponent == null) return;

        // Rebuild only when switching between the label (type 4) and the spinner
        if ((chooserType == JCDateChooser.READ_ONLY) ^ (timeComponent instanceof TimeLabel)) {
            timeContainer.remove((Component)timeComponent);
            // The new component is built from the model's current value, so it starts at the
            // displayed date and time.
            timeComponent = createTimeComponent(chooserType, (Calendar)model.getValue());
            // Adding it to the same container lets componentAdded there give it the shared model
            // and locale.
            timeContainer.add((Component)timeComponent);
            updateLayout(true);
        }
    }

    /**
     * Creates the panel containing the time component.
     * 
     * @return the panel containing the time component
     */
    protected CalendarContainer createTimeContainer(Calendar cal) {
        CalendarContainer container = new CalendarContainer();
        // This sets the timeComponent field as a side effect. The chooser must already exist.
        timeComponent = createTimeComponent(dateChooser.getChooserType(), cal);
        container.add((Component)timeComponent);
        return container;
    }

    /**
     * @return the time component
     */
    public CalendarComponent getTimeComponent() {
        return timeComponent;
    }

    /**
     * Called when the apply button is pressed or a day click should close
     * the popup. Does nothing here; subclasses running in a popup may
     * override it.
     */
    protected void firePopupEvent() {
    }

    /**
     * Creates the apply button, which calls firePopupEvent() when pressed.
     * 
     * @return the apply button
     */
    protected JButton createApplyButton() {
        JButton applyButton = new JButton("Apply");
        applyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    firePopupEvent();
                }
            });
        return applyButton;
    }

    /**
     * @return the apply button
     */
    public JButton getApplyButton() {
        return applyButton;
    }

    /**
     * Add the components to the display.
     * @param arg if true call doLayout() otherwise no action (it has to be 
     * delayed until the calendar has initialized its bounds)
     */
    protected void updateLayout(boolean arg) {
        // Each rebuild fires componentRemoved and componentAdded for every child, which re-wires
        // them to the current model and locale.
        removeAll();
        add(dateChooser);
        if (timeContainer != null && showTimeComponent) 
            add(timeContainer);
        if (applyButton != null && showApplyButton) {
            add(applyButton);
            // A vertical gap of 3 is placed after the button.
            add(JCBrace.createVerticalBrace(3));
        }
        if (arg) 
            doLayout();
    }

    /**
     * Sets the type of chooser as defined in JCDateChooser.
     * 
     * @param chooserType the new chooser type
     * @see JCDateChooser
     */
    public void setChooserType(int chooserType) {
        if (getChooserType() == chooserType)
            return;

        dateChooser.setChooserType(chooserType); 
        // updateTimeComponent gets the argument before any mapping, which matters only for type 4.
        if (timeComponent != null) updateTimeComponent(chooserType);
    }

    /**
     * @return the chooser type
     * @see JCDateChooser
     */
    public int getChooserType() {
        return dateChooser.getChooserType();
    }

    /**
     * Sets whether to display the time component.
     * @param arg true to display the time component otherwise false
     */
    public void setShowTimeComponent(boolean arg) {
        if (showTimeComponent == arg)
            return;
        // The time panel is built lazily from the current value the first time it is shown, and
        // kept when hidden.
        if (timeContainer == null)
            timeContainer = createTimeContainer((Calendar)model.getValue());
        showTimeComponent = arg;
        updateLayout(true);
    }

    /**
     * @return true if the time component is shown
     */
    public boolean getShowTimeComponent() {
        return showTimeComponent;
    }

    /**
     * @return true if the "Apply" button is displayed.
     */
    public boolean getShowApplyButton() {
        return showApplyButton;
    }

    /**
     * Sets whether the apply button is displayed.
     * @param arg true to display the "Apply" button
     */
    public void setShowApplyButton(boolean arg) {
        if (showApplyButton == arg)
            return;
        // The button is built lazily on first use and kept when hidden.
        if (applyButton == null)
            applyButton = createApplyButton();
        showApplyButton = arg;
        updateLayout(true);
    }

    /**
     * @return true if the popup will get closed when a day cell is clicked
     */
    public boolean getHidePopupOnDayTableClick() {
        return hidePopupOnDayTableClick;
    }

    /**
     * Sets whether the popup will close when a day cell is clicked
     */
    public void setHidePopupOnDayTableClick(boolean arg) {
        hidePopupOnDayTableClick = arg;
    }

    /**
     * @return the value of this component
     */
    public Object getValue() {
        return model.getValue();
    }

    /**
     * Sets the value of this component.
     * @param arg the new value
     */
    public void setValue(Object arg) {
        // The value goes through the shared model, so the chooser and time component both follow
        // it.
        model.setValue(arg);
    }

    /**
     * @return the minimum date
     */
    public Calendar getMinimumDate() {
        return dateChooser.getMinimumDate();
    }

    /**
     * Sets the minimum date
     * @param min the new minimum date
     */
    public void setMinimumDate(Calendar min) {
        // The spinner's bounds are kept in step with the chooser's. A TimeLabel has no bounds to
        // update.
        dateChooser.setMinimumDate(min);
        if (timeComponent instanceof TimeSpin)
            ((TimeSpin)timeComponent).setMinimumDate(min);
    }

    /**
     * @return the maximum date
     */
    public Calendar getMaximumDate() {
        return dateChooser.getMaximumDate();
    }

    /**
     * Sets the maximum date
     * @param max the new maximum date
     */
    public void setMaximumDate(Calendar max) {
        dateChooser.setMaximumDate(max);
        if (timeComponent instanceof TimeSpin)
            ((TimeSpin)timeComponent).setMaximumDate(max);
    }

    /**
     * @return the underlying date chooser
     */
    public JCDateChooser getDateChooser() {
        return dateChooser;
    }

    // INTERNAL CLASSES

    /**
     * Subclass of the JCDateChooser that maps chooser type 3 onto type 2 and
     * forwards day cell clicks to the editor's firePopupEvent().
     */
    protected class DateChooser extends JCDateChooser {
        public DateChooser(JCValueModel model, Locale locale, int chooserType) {
            // Type 3 is mapped to 2 in both constructors and in setChooserType, so the parent
            // class never receives 3.
            super(model, locale,
                  (chooserType == JCDateChooser.SPIN_POPDOWN ? JCDateChooser.DUAL_SPIN : chooserType));
        }

        public DateChooser(JCValueModel model, Locale locale, int chooserType, 
                           String[] dayLabelNames, String[] monthLabelNames, 
                           String[] yearLabelNames) {
            super(model, locale, 
                  (chooserType == JCDateChooser.SPIN_POPDOWN ? JCDateChooser.DUAL_SPIN : chooserType), dayLabelNames, 
                  monthLabelNames, yearLabelNames);
        }

        public void setChooserType(int chooserType) {
            if (chooserType == JCDateChooser.SPIN_POPDOWN)
                chooserType = JCDateChooser.DUAL_SPIN;
            super.setChooserType(chooserType);
        }                

        public void actionPerformed(ActionEvent evt) {
            // Only DateActionEvents from the day component are handled; events from other sources
            // are not acted on here.
            if (evt.getSource() == getDayComponent() && evt instanceof DateActionEvent) {
                DateActionEvent actionEvt = (DateActionEvent)evt;
                // A day click closes the popup if the editor's flag is set or the event itself
                // asks for it.
                if (DateTimeEditor.this.getHidePopupOnDayTableClick() || actionEvt.getHidePopup()) {
                    DateTimeEditor.this.firePopupEvent();
                }
            }
        }
    }
}
