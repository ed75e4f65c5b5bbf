/*
 * Static date arithmetic (leap years, day of week, days per month), locale month and weekday names
 * with blank entries removed, and conversions between Calendar and the java.util and java.sql date
 * types, plus a per-instance list of SpecialDate matchers. isSpecialDate asks each matcher in
 * insertion order, passing year, 0-based month, day of month and week of month, and the nested
 * matchers answer by comparing those fields; two of them work out the weekday through dayOfWeek.
 */
package com.klg.jclass.util.calendar;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class JCCalendar {
  /**
   * Inner rather than static, so creating one needs an enclosing JCCalendar instance; it matches
   * one weekday in one week of one month, in every year.
   */
  public class MonthWeekDayOfWeek implements SpecialDate {
    public int month;                   // month, one of the Calendar constants
    public int week;                    // week of month
    public int day_of_week;             // 0 based day of week, Sunday is 0
    public MonthWeekDayOfWeek(int month, int week, int day_of_week) {
      this.month      = month;
      this.week       = week;
      this.day_of_week   = day_of_week;
    }
    public boolean isSpecialDate(int y, int m, int d, int w) {
      // get day of week
      int day_of_week = JCCalendar.dayOfWeek(d, m, y);
      // w is compared exactly as given; through isSpecialDate(Calendar) it is
      // Calendar.WEEK_OF_MONTH.
      return ((month == m) && (this.day_of_week == day_of_week) && (week == w));
    }
  }
  /**
   * Matches one exact date with a 0-based month as in Calendar.MONTH, so 25 December 2024 is new
   * DateMonthYear(25, 11, 2024).
   */
  public static class DateMonthYear implements SpecialDate {
    public int year;
    public int month;
    public int date;

    public DateMonthYear(int date, int month, int year) {
      this.year  = year;
      this.month = month;
      this.date  = date;
    }

    public DateMonthYear(Calendar cal) {
      this(cal.get(Calendar.DATE), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
    }

    public DateMonthYear(Date d) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(d);
      this.year  = cal.get(Calendar.YEAR);
      this.month = cal.get(Calendar.MONTH);
      this.date  = cal.get(Calendar.DATE);
    }

    public boolean isSpecialDate(int y, int m, int d, int w) {
      return ((year == y) && (month == m) && (date == d));
    }
  }
  /**
   * Matches the same month and day in every year, e.g. month 0, day 1 for each 1 January.
   */
  public static class MonthDayOfMonth implements SpecialDate {
    public int month;
    public int day_of_month;
    public MonthDayOfMonth(int month, int day_of_month) {
      this.month = month;
      this.day_of_month = day_of_month;
    }
    public boolean isSpecialDate(int y, int m, int d, int w) {
      return ((month == m) && (day_of_month == d));
    }
  }
  public static class DayOfWeek implements SpecialDate {
    public int day_of_week;
    public DayOfWeek(int day_of_week) {
      // Only 0 to 6 is accepted, matching dayOfWeek's Sunday=0 numbering; Calendar.SATURDAY, which
      // is 7, would be rejected.
      if (day_of_week < 0 || day_of_week > 6) {
        throw new IllegalArgumentException("invalid value for dayOfWeek");
      } else {
        this.day_of_week = day_of_week;
      }
    }
    public boolean isSpecialDate(int y, int m, int d, int w) {
      // get day of week
      int day_of_week = JCCalendar.dayOfWeek(d, m, y);
      return (this.day_of_week == day_of_week);
    }
  }
  /**
   * Matchers are consulted in insertion order; duplicates are allowed and the first match wins.
   */
  protected Vector<SpecialDate> specialDates = new Vector<SpecialDate>(0);

  /**
   * Row 0 is for common years and row 1 for leap years, as chosen by daysInMonth; columns are
   * 0-based months.
   */
  protected static final byte[][] daytable = {
    // non-leap year
    { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 },
    { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 }
  };
  public static boolean isLeapYear(int year) {
    boolean leapyear = false;
    // E.g. 1900 is not a leap year, 2000 is, and 2024 is because it divides by 4 but not by 100.
    if (year % 100 == 0) { // centurial year
      leapyear = (year % 400 == 0 ? true : false);
    } else {
      leapyear = (year % 4 == 0 ? true : false);
    }
    return leapyear;
  }
  /**
   * Returns the 0 based day of week, ie. Sunday is 0.
   */
  public static int dayOfWeek(int day, int month, int year) {
    // need to roll back the months by one because Zeller's formula is used.
    if (month == 0 || month == 1) {
      year = year - 1;
    }
    int yy = year % 100;
    int c  = year / 100;
    // Java's % keeps the dividend's sign, so the extra +7 and % 7 turn a remainder such as -3 into
    // 4. Trace for 1 January 2000 (month 0): year becomes 1999, so yy is 99 and c is 19;
    // (0+10)%12+1 is 11, floor(28.6-0.2) is 28, and yy/4 and c/4 are integer divisions giving 24
    // and 4, so 1+28-38+99+24+4 = 118 and 118 % 7 = 6, which is Saturday.
    return (((int) ((day + Math.floor(2.6 * ((month + 10) % 12 + 1) - .2) -
      (2 * c) + yy + Math.floor(yy / 4) +
      Math.floor(c / 4))) % 7) + 7) % 7;  // because results must be 0-6
  }
  /**
   * Month must be 0 to 11 or the table lookup throws ArrayIndexOutOfBoundsException; e.g. month 1
   * of 2024 gives 29.
   */
  public static int daysInMonth(int month, int year) {
    int isleapyear = (isLeapYear(year) ? 1 : 0);
    return daytable[isleapyear][month];
  }
  /**
   * Returns a new array of the non-null, non-empty entries in their original order, or null for
   * null input; the two passes size the result exactly.
   */
  protected static String[] processArray(String[] a){
    if (a == null)
      return null;

    // Loop through and get the number of valid elements
    int num = 0;
    for (int i = 0; i < a.length; i++){
      if (a[i] != null && a[i].length() > 0){
        num++;
      }
    }

    String[] rval = new String[num];
    int r = 0;
    // loop through all elements and add the valid ones to the rval array
    for (int i=0; i < a.length; i ++){
      if (a[i] != null && a[i].length() > 0){
        rval[r++] = a[i];
      }
    }
    return rval;

  }
  public static String[] getDays(Locale locale) {
    if (locale == null)
      locale = Locale.getDefault();
    // getShortWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7) with an unused first
    // slot, which the filtering removes, so Sunday lands at index 0 as in dayOfWeek.
    return processArray((new DateFormatSymbols(locale)).getShortWeekdays());
  }
  public static String[] getMonths(Locale locale, boolean shortVersion) {
    if (locale == null)
      locale = Locale.getDefault();

    String[] months;
    DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(locale);
    if (shortVersion)
      months = dateFormatSymbols.getShortMonths();
    else
      months = dateFormatSymbols.getMonths();
    // Filtering removes the unused slot after the twelve months, so the result is indexed by
    // Calendar.MONTH.
    return processArray(months);
  }

  public void addSpecialDate(SpecialDate specialDate) {
    specialDates.add(specialDate);
  }
  public void removeSpecialDate(SpecialDate specialDate) {
    specialDates.remove(specialDate);
  }
  public boolean isSpecialDate(int y, int m, int d, int w) {
    return (isInSpecialDateList(y, m, d, w) >= 0);
  }
  public boolean isSpecialDate(Calendar c) {
    // Calendar.MONTH is 0-based and Calendar.DATE is the day of month, the numbering every matcher
    // compares against.
    return isSpecialDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                         c.get(Calendar.DATE), c.get(Calendar.WEEK_OF_MONTH));
  }
  protected int isInSpecialDateList(int y, int m, int d, int w) {
    for (int i = 0; i < specialDates.size(); i++) {
      SpecialDate s = specialDates.elementAt(i);
      if (s.isSpecialDate(y, m, d, w))
        return i;
    }
    return -1;
  }
  public static Calendar copyCalendar(Calendar cal) {
    // The clone can be changed without touching the original, which MonthPopdown relies on before
    // writing back to its model.
    if (cal == null) return null;
    return (Calendar)cal.clone();
  }
  public static Calendar convertObjectToCalendar(Object object, Locale locale) {
    Calendar c = null;
    // A Calendar comes back as the same instance, a Date is wrapped in a new Calendar for the
    // locale, and any other object, including null, yields null.
    if( object instanceof Calendar )
      c = (Calendar)object;
    else if( object instanceof Date ){
      if (locale == null)
        locale = Locale.getDefault();
      c = Calendar.getInstance(locale);
      c.setTime( (Date)object );
    }
    return c;
  }
  public static Object convertCalendarToObject(Calendar cal, Class<?> objClass) {
    if( cal == null || objClass == null)
      return null;
    Object r = null;
    String cname  = objClass.getName();
    long date = cal.getTime().getTime();
    // Matching is by exact class name, so a subclass of these types other than GregorianCalendar
    // yields null; each new object carries the calendar's millisecond time, while the Calendar
    // case returns the argument itself.
    if( cname.equals( "java.util.Date" ) ){
      r = new Date(date);
    }
    else if( cname.equals( "java.sql.Time" ) ){
      r = new Time(date);
    }
    else if( cname.equals( "java.sql.Timestamp" ) ){
      r = new Timestamp(date);
    }
    else if( cname.equals( "java.sql.Date" ) ){
      r = new java.sql.Date(date);
    }
    else if( cname.equals( "java.util.Calendar" ) || cname.equals( "java.util.GregorianCalendar" ) ){
      r = cal;
    }
    return r;
  }
}
