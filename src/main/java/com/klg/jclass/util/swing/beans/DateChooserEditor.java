/*
 * Edits a Calendar property through a JCDateChooser panel. The editor keeps its own Calendar copy
 * in date, and setValue and getValue clone the value on the way in and out. Once the panel exists,
 * setValue also pushes the value into the chooser, and chooser actions copy the chosen Calendar
 * back and fire a property change. getJavaInitializationString and getValueAsText render the
 * stored date for generated code and for display.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.beans.AbstractBeanEditor;
import com.klg.jclass.util.calendar.JCDateChooser;
import com.klg.jclass.util.swing.JCExitFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This is the <code>PropertyEditor</code> for <code>Calendar</code>.
 * It uses a JCDateChooser to edit the Calendar.
 */
public class DateChooserEditor extends AbstractBeanEditor implements ActionListener {

    public static final String DATECHOOSER_HELP = "DataChooser";                  // NOI18N
    /**
     * A null here means no value; the field holds a private clone, so later changes to the
     * caller's Calendar do not reach it.
     */
    protected Calendar date;
    protected JCDateChooser dateChooser;

    public DateChooserEditor() {
        super("com.klg.jclass.util.swing.beans.resources.LocaleInfo",   // NOI18N
              DATECHOOSER_HELP, "Date Chooser Editor");
    }

    public Component getEditorComponent() {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));

        // Each call builds a new chooser that replaces this field, and the source check in
        // actionPerformed means only the latest chooser updates the date.
        dateChooser = new JCDateChooser();
        dateChooser.addActionListener(this);

        
        p.add(dateChooser);
        return p;
    }

    public String getJavaInitializationString() {
        String init = "null";                                               // NOI18N
        // Only year, month and day of month are written, so the time of day is dropped; MONTH is
        // zero-based both in Calendar.get and in the GregorianCalendar constructor, so it passes
        // through unchanged.
        if (date != null)
            init = "new java.util.GregorianCalendar(" + date.get(Calendar.YEAR) + // NOI18N
                   ", " + date.get(Calendar.MONTH) + ", " +                 // NOI18N 
                   date.get(Calendar.DATE) + ")";                           // NOI18N
        return init;
    }

    public Object getValue() {
        return (date == null? null : (Calendar)date.clone());
    }

    protected String getValueAsText() {
        String init = "none";                                       // NOI18N
        if (date != null) {
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
                                                       Locale.getDefault());
            init = df.format(date.getTime());
        }
        return init;
    }

    public void setValue(Object value) {       
        if (value == null)
            date = null;
        else
            date = (Calendar)((Calendar)value).clone();

        if (dateChooser != null) {
            // A null value shows the current date in the chooser, while date itself stays null.
            Calendar newDate = (date == null? Calendar.getInstance() : date);
            dateChooser.setValue(newDate);
        }        
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == dateChooser) {
            date = dateChooser.getValue();
            // The null property name and values carry no details, so listeners must call getValue
            // to see the new date.
            support.firePropertyChange(null, null, null);
        }
    }

    /* convenience main method for testing */
    public static void main(String args[]) {
        JFrame frame = new JCExitFrame();
        frame.getContentPane().add(new DateChooserEditor());
        frame.pack();
        frame.setVisible(true);
    }
}
