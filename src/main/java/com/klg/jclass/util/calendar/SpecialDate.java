package com.klg.jclass.util.calendar;

/**
 * A rule that marks dates as special in a JCCalendar (holidays, a fixed date, a day of the
 * week, ...).
 */
public interface SpecialDate {

  /**
   * Returns whether the date is special.
   * @param year the year
   * @param month the month, one of the Calendar constants (0 based)
   * @param date the day of the month
   * @param week the week of the month
   */
  public boolean isSpecialDate(int year, int month, int date, int week);
}
