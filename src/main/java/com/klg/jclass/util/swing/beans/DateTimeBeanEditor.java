/*
 * Edits a java.util.Date property through a DateTimeEditor bound to a CalendarValueModel. The Date
 * is stored as a private clone. Once the panel exists, setValue converts the Date to a Calendar
 * and pushes it into the model. Model changes come back through valueChanged, which converts them
 * to a Date and fires a property change, and the updatingModel flag breaks the loop between these
 * two paths.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.beans.AbstractBeanEditor;
import com.klg.jclass.util.calendar.DateTimeEditor;
import com.klg.jclass.util.swing.JCExitFrame;
import com.klg.jclass.util.value.CalendarValueModel;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This is the <code>PropertyEditor</code> for <code>Date</code>.
 * It uses a DateTimeEditor to edit the Date.
 */
public class DateTimeBeanEditor extends AbstractBeanEditor implements JCValueListener {

    public static final String DATETIME_HELP = "DateTimeEditor";                  // NOI18N
    protected Date date;
    protected CalendarValueModel model;
    protected DateTimeEditor dateTimeEditor;
    /**
     * This is true only while setValue writes to the model, so the valueChanged that results is
     * ignored instead of firing a change the caller started.
     */
    protected boolean updatingModel = false;

    public DateTimeBeanEditor() {
        super("com.klg.jclass.util.swing.beans.resources.LocaleInfo",   // NOI18N
              DATETIME_HELP, "Date Time Editor");
    }

    public Component getEditorComponent() {
	JPanel p = new JPanel();
	p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

        dateTimeEditor = new DateTimeEditor();
	// When there is no date, the calendar stays at the current time.
	Calendar calendar = Calendar.getInstance();
	if (date != null)
	    calendar.setTime(date);
        model = new CalendarValueModel(calendar);
        model.addValueListener(this);
        dateTimeEditor.setCalendarModel(model);

	p.add(dateTimeEditor);
        return p;
    }

    public String getJavaInitializationString() {
        String init = "null";                                               // NOI18N
        if (date != null)
            init = "new java.util.Date(" + date.getTime() + "l)";           // NOI18N
        return init;
    }

    public Object getValue() {
        return (date == null? null : (Date)date.clone());
    }

    protected String getValueAsText() {
        String init = "none";                                       // NOI18N
        if (date != null) {
            DateFormat df = DateFormat.getDateTimeInstance(
		    DateFormat.MEDIUM,
		    DateFormat.MEDIUM,
		    Locale.getDefault());
            init = df.format(date);
        }
        return init;
    }

    public void setValue(Object value) {
	if (value == null)
	    date = null;
	else
	    date = (Date)((Date)value).clone();

	if (model != null) {
            updatingModel = true;
	    // A null value shows the current time in the model, while date itself stays null.
	    Calendar calendar = Calendar.getInstance();
	    if (date != null)
		calendar.setTime(date);
            model.setValue(calendar);
            updatingModel = false;
        }        
    }

    /**
     * Intermediate edits are ignored; only valueChanged updates the stored date.
     */
    public void valueChanging(JCValueEvent e) {
    }

    public void valueChanged(JCValueEvent e) {
        if (updatingModel)
            return;
        
        Calendar calendar = (Calendar)e.getNewValue();
        // Calendar.getTime returns a new Date, so the stored value does not share state with the
        // model's calendar.
        date = (calendar == null? null : calendar.getTime());
        support.firePropertyChange(null, null, null);        
    }

    /* convenience main method for testing */
    public static void main(String args[]) {
        JFrame frame = new JCExitFrame();
        frame.getContentPane().add(new DateTimeBeanEditor());
        frame.pack();
        frame.setVisible(true);
    }
}
