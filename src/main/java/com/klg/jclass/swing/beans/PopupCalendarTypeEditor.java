/*
 * Edits the popup calendar's type property in a bean inspector, offering the localized "DateTime"
 * and "Date" labels as tags. It converts between those labels and the JCPopupCalendar DATE_TIME
 * and DATE integer constants. setAsText stores an Integer, and getAsText and
 * getJavaInitializationString switch on the stored Number to read it back.
 */
package com.klg.jclass.swing.beans;

import com.klg.jclass.swing.JCPopupCalendar;
import com.klg.jclass.swing.beans.resources.LocaleBundle;

import java.beans.PropertyEditorSupport;

/** This class will be used to allow edit the 
 * popup calendars type property in a PropertyInspector.
 *
 * This class extends {@link PropertyEditorSupport}.
 *
 * @see java.beans.PropertyEditorSupport
 */
public  class PopupCalendarTypeEditor extends PropertyEditorSupport {
    public String [] getTags() {
        String result[] = {
            LocaleBundle.string("DateTime"), LocaleBundle.string("Date")};
        return result;
    }

    public String getAsText() {
        // Only DATE is tested, so DATE_TIME and any unknown number both read as "DateTime".
        switch(((Number)getValue()).intValue()) {
            case JCPopupCalendar.DATE:
                return LocaleBundle.string("Date");
            default:
                return LocaleBundle.string("DateTime");
        }
    }

    public void setAsText(String s) {
        if (s.equals(LocaleBundle.string("DateTime"))){
            setValue(new Integer(JCPopupCalendar.DATE_TIME));
        } else if (s.equals(LocaleBundle.string("Date"))){
            setValue(new Integer(JCPopupCalendar.DATE));
        } else {
            throw new IllegalArgumentException(s);
        }
    }

    public String getJavaInitializationString() {
        // Returns the fully qualified constant name so generated source refers to the constant,
        // not its number; any value other than DATE yields DATE_TIME.
        switch(((Number)getValue()).intValue()) {
            case JCPopupCalendar.DATE:
                return "com.klg.jclass.swing.JCPopupCalendar.DATE"; //NOI18N
            default:
                return "com.klg.jclass.swing.JCPopupCalendar.DATE_TIME"; //NOI18N
        }
    }
}
