/*
 * Lets a user pick a date and time in a popup and hands the result to the popup listeners. Both
 * spinners share one SpinnerDateModel, so they edit the same Date: the date spinner shows it with
 * the locale's medium date pattern, and the time spinner with its medium time pattern. setValue
 * loads the model, and the OK button calls commit, which sends getValue's Calendar in a
 * JCPopupEvent to the registered listeners. A change of locale rebuilds both spinner editors so
 * their patterns follow it.
 */
package com.klg.jclass.field.validate;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.swing.JCPopupEvent;
import com.klg.jclass.util.swing.JCPopupListener;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * The popup editor of the date-time validators: a date spinner, a time spinner (shown unless
 * turned off) and an OK button that commits the chosen date and time to the popup listeners.
 */
public class DateTimeChooser extends JPanel implements PopupFieldEditor {
    /**
     * Shared by both spinners, so a change made in either shows at once in the other.
     */
    protected SpinnerDateModel model = new SpinnerDateModel();
    protected JSpinner dateSpinner = new JSpinner(model);
    protected JSpinner timeSpinner = new JSpinner(model);
    protected JCListenerList popupListeners;

    public DateTimeChooser(Locale locale) {
        super(new BorderLayout());
        // A null locale skips this call and keeps the panel's own locale.
        if (locale != null) {
            super.setLocale(locale);
        }
        // Must run after the locale is set, because the editors take their patterns from
        // getLocale.
        setEditors();
        JPanel spinners = new JPanel(new FlowLayout(FlowLayout.LEFT));
        spinners.add(dateSpinner);
        spinners.add(timeSpinner);
        add(spinners, BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> commit());
        add(ok, BorderLayout.EAST);
    }

    protected void setEditors() {
        Locale l = getLocale();
        String date = ((SimpleDateFormat) java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, l)).toPattern();
        String time = ((SimpleDateFormat) java.text.DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM, l)).toPattern();
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, date));
        timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, time));
    }

    public void setShowTimeSpinner(boolean show) {
        timeSpinner.setVisible(show);
    }

    public JComponent getEditorComponent() {
        return this;
    }

    /** Shows the date of a Calendar or a Date. */
    public void setValue(Object value) {
        // Any other value, null included, is ignored, and the model keeps its previous date.
        if (value instanceof Calendar) {
            model.setValue(((Calendar) value).getTime());
        } else if (value instanceof Date) {
            model.setValue(value);
        }
    }

    /** The chosen date and time. */
    public Calendar getValue() {
        // Builds a new Calendar on each call, so a caller can change it without touching the
        // model.
        Calendar c = Calendar.getInstance(getLocale());
        c.setTime(model.getDate());
        return c;
    }

    public void setLocale(Locale locale) {
        // Rebuilding the editors keeps their display patterns in step with the new locale.
        super.setLocale(locale);
        setEditors();
    }

    public void addPopupListener(JCPopupListener l) {
        popupListeners = JCListenerList.add(popupListeners, l);
    }

    public void removePopupListener(JCPopupListener l) {
        popupListeners = JCListenerList.remove(popupListeners, l);
    }

    /** Tells the popup listeners the chosen value. */
    protected void commit() {
        // One event, holding the Calendar of this moment, goes to each listener in turn.
        JCPopupEvent e = new JCPopupEvent(this, getValue());
        for (Enumeration en = JCListenerList.elements(popupListeners); en.hasMoreElements();) {
            ((JCPopupListener) en.nextElement()).commit(e);
        }
    }
}
