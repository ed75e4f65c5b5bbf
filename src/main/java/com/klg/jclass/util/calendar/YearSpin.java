/*
 * Keeps a number spin box and the year of a Calendar held in a shared value model in step, in both
 * directions. One listener, l, is registered on both the calendar model and the spin box's own
 * value model. Each event is routed by its source: calendar changes are copied into the spin
 * value, and spin changes are written back as an updated Calendar. The ignoreChange flag is raised
 * around every programmatic update so the resulting events are not fed back. When the parent is a
 * JCDateChooser, a proposed year is vetoed, with a beep, if its bounds validator rejects the
 * resulting date.
 */
package com.klg.jclass.util.calendar;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.swing.JCSpinNumberBox;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class YearSpin 
        extends JCSpinNumberBox
        implements CalendarComponent 
{
    protected JCValueModel calendarModel;
    protected JCCalendar specialDates;

    protected Locale locale = null;

    /**
     * While true, both listener callbacks do nothing; without it, setting one model from the other
     * would bounce straight back and loop between them.
     */
    protected boolean ignoreChange = false;
    
    protected JCValueListener l = new ModelConduit();
    protected JCListenerList actionListeners = null;

    public YearSpin(JCValueModel calendarModel, Locale locale) {
        super();

        setLocale(locale);

        // Years outside 0..9999 are kept out by the spin box's range.
        setValueRange(new JCSpinNumberBox.Range(new Integer(0),
                      new Integer(9999)));
        
        setCalendarModel(calendarModel); 

        // The "#" pattern has no grouping, so a year prints as 2024 rather than 2,024.
        setNumberFormat(new DecimalFormat("#"));
    }

    public void setCalendarModel(JCValueModel model) {
        // The model must not be null, and its value must be a Calendar or null; a null calendar
        // clears the spin box.
        Calendar calendar = (Calendar)model.getValue();
        if (calendar != null) {
            int year = calendar.get(Calendar.YEAR);

            ignoreChange = true;
            setValue(new Integer(year));
            ignoreChange = false;
        }
        else {
            ignoreChange = true;
            setValue(null);
            ignoreChange = false;
        }

        // The listener is detached from the old calendar model and from the spin's own model
        // before being added again, so repeated calls never register it twice.
        if (calendarModel != null) {
            calendarModel.removeValueListener(l);
        }
        if (valueModel != null) {
            valueModel.removeValueListener(l);
        }
        calendarModel = model;
        calendarModel.addValueListener(l);
        valueModel.addValueListener(l);
    }
    
    public JCValueModel getCalendarModel() {
        return calendarModel;
    }

    public void setSpecialDates(JCCalendar theModel) {
        specialDates = theModel;
    }

    public void setLocale(Locale l) {
        if (l == null) {
            l = Locale.getDefault();
        }
        // A null argument has already become the default locale, so asking again for the current
        // locale does nothing.
        if (locale == l) {
            return;
        }
        super.setLocale(l);

        locale = l;
    }

    public Locale getLocale() {
        return locale;
    }

    public void addActionListener(ActionListener l) {
        actionListeners = JCListenerList.add(
            actionListeners, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListeners = JCListenerList.remove(
            actionListeners, l);
    }

    class ModelConduit 
            implements JCValueListener, Serializable {
        public ModelConduit()
        {
        }

        /**
         * Builds the candidate date from the model's current calendar with only YEAR replaced;
         * with a lenient calendar, Feb 29 2024 set to 2023 rolls over to Mar 1 2023.
         */
        private Calendar getUpdatedCalendar(int year) {
            Calendar cal = JCCalendar.copyCalendar((Calendar)calendarModel.getValue());

            cal.set(Calendar.YEAR, year);

            return cal;
        }

        public void valueChanging(JCValueEvent e) {
            // Only proposed spin values are checked: events from the calendar model pass, and
            // setAllowChange(false) stops the spin value from taking the rejected year.
            if (!ignoreChange && (e.getSource() != calendarModel)) {
                Container container = getParent();

                if (container instanceof JCDateChooser) {
                    JCDateChooser chooser = (JCDateChooser)container;
                    Calendar uc = getUpdatedCalendar(((Number)e.getNewValue()).intValue());
                    if (!chooser.boundsValidator.isValid(uc)) {          
                        e.setAllowChange(false);
                        Toolkit toolkit = getToolkit();
                        if (toolkit != null) {
                            toolkit.beep();
                        }
                    }
                }
            }
        }

        public void valueChanged(JCValueEvent e) {
            // Calendar to spin: the spin value is set only when the year actually differs or its
            // nullness changes, so a calendar change within the same year (say March to April
            // 2024) leaves the spin untouched.
            if (!ignoreChange && (e.getSource() == calendarModel)) {
                Calendar calendar = (Calendar)e.getNewValue();
                Integer year = (calendar != null) ? new Integer(calendar.get(Calendar.YEAR)) : null;
                if (year == null ? getValue() != null
                        : getValue() == null || getValue().intValue() != year.intValue()) {
                    ignoreChange = true;
                    setValue(year);
                    ignoreChange = false;
                }
            }
            else if (!ignoreChange && (e.getSource() == getValueModel())) {
                Calendar uc = getUpdatedCalendar(getValue().intValue());

                ignoreChange = true;
                calendarModel.setValue(uc);
                ignoreChange = false;
            }
        } 
    } 
}
