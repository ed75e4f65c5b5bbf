/*
 * Read-only label showing the month name of the model's calendar, taken from a user-supplied array
 * or, when none was given, the locale's names; the text is refreshed on each value change of the
 * model.
 */
package com.klg.jclass.util.calendar;

import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueModel;

import java.util.Calendar;
import java.util.Locale;

public class MonthLabel extends AbstractLabel {
  protected boolean userSetMonths = false;
  protected String[] months = null;
  public MonthLabel(JCValueModel model, Locale l) {
    this(model, l, null);
  }
  public MonthLabel(JCValueModel model, Locale l, String[] months) {
    this.months = months;
    if (this.months != null)
      userSetMonths = true;
    setLocale(l);
    setCalendarModel(model);
  }

  public void setLocale(Locale l) {
    super.setLocale(l);
    if (!userSetMonths) {
      months = JCCalendar.getMonths(l, false);
    }
  }

  public void setCalendarModel(JCValueModel model) {
    super.setCalendarModel(model);
    Calendar c = (Calendar)model.getValue();
    // Calendar.MONTH is 0-based, so a user array needs an entry for every index, e.g. 11 for
    // December.
    setText(months[c.get(Calendar.MONTH)]);
  }

  public void valueChanged(JCValueEvent e) {
    Calendar c = (Calendar)model.getValue();
    setText(months[c.get(Calendar.MONTH)]);
  }
}
