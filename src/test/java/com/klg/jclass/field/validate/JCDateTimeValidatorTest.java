/*
 * Exercises the date, date-time and time validators in the US locale. It covers parsing edit text
 * into calendars or dates, formatting, spinning, and refusing bad text. It also checks that a
 * chooser's value reaches a popup field.
 */
package com.klg.jclass.field.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.klg.jclass.field.JCPopupField;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JCDateTimeValidatorTest {
    @BeforeAll
    static void headless() {
        System.setProperty("java.awt.headless", "true");
    }

    @Test
    void dateTypedInAnyEditFormatShownInTheMediumOne() {
        // "3/5/24" is read month first, as March 5, 2024, and is shown in the medium form. A spin
        // up moves it one day, to March 6.
        JCDateValidator v = new JCDateValidator(Locale.US, null, null, null, false, 2, false, null);
        Calendar c = (Calendar) v.parse(Calendar.class, "3/5/24");
        assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), c.getTime());
        assertEquals("Mar 5, 2024", v.format(c));
        assertEquals("Mar 6, 2024", v.format(v.spinUp(c)));
        assertEquals(new GregorianCalendar(2024, 2, 5).getTime(), v.parse(Date.class, "Tuesday, March 5, 2024"));

        // February 30 does not exist and trailing text is not ignored, so both parses give null.
        // This validator's validate refuses null and also a plain String.
        assertNull(v.parse("2/30/24"));
        assertNull(v.parse("3/5/24 and more"));
        assertFalse(v.validate(null));
        assertFalse(v.validate("3/5/24"));
    }

    @Test
    void twoDigitYearsFollowTheMillenniumThreshold() {
        // With a threshold of 50, year 49 becomes 2049 and year 50 becomes 1950. Blank text parses
        // to null, and this validator accepts null, unlike the date validator above.
        JCDateTimeValidator v = new JCDateTimeValidator(Locale.US, "yyyy-MM-dd HH:mm", null,
            new String[] { "dd.MM.yy HH:mm" }, false, 2, true, null, 50);
        assertEquals("2049-03-05 07:30", v.format(v.parse(Calendar.class, "05.03.49 07:30")));
        assertEquals("1950-03-05 07:30", v.format(v.parse(Calendar.class, "05.03.50 07:30")));
        assertEquals("1950-03-05 07:30", v.format(v.parse(Calendar.class, "1950-03-05 07:30")));
        assertNull(v.parse(Calendar.class, " "));
        assertTrue(v.validate(null));
    }

    @Test
    void timeSpinsByTheMinute() {
        JCTimeValidator v = new JCTimeValidator(Locale.US, null, null, null, false, 3, false, null);
        Calendar t = (Calendar) v.parse(Calendar.class, "9:15 PM");
        assertEquals("9:16 PM", v.format(v.spinUp(t)));
        assertEquals("9:14 PM", v.format(v.spinDown(t)));
    }

    @Test
    void popupChooserCommitsItsDateToThePopupField() {
        JCDateValidator v = new JCDateValidator(Locale.US, null, null, null, false, 2, false, null);
        JCPopupField field = new JCPopupField(Calendar.class, v);
        // The chooser comes from the validator itself. Once it is the field's popup editor, commit
        // writes its date into the field.
        DateTimeChooser chooser = (DateTimeChooser) v.createPopupComponent();
        field.setPopupEditor(chooser);

        chooser.setValue(new GregorianCalendar(2030, 0, 2));
        chooser.commit();
        assertEquals(new GregorianCalendar(2030, 0, 2).getTime(), ((Calendar) field.getValue()).getTime());
    }
}
