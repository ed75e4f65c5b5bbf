package com.klg.jclass.util.calendar;

import java.util.Date;
import java.util.TimeZone;

/**
 * Abstraction of a calendar so that third-party calendar
 * implementations (ICU) can be used.
 *
 */
public interface ICalendar {
  /**
   * Field numbers equal the java.util.Calendar constants of the same names, so values read from
   * one type can be passed to the other. DATE and DAY_OF_MONTH share 5.
   */
  public static final int DATE         = 5;
  public static final int MONTH        = 2;
  public static final int YEAR         = 1;
  public static final int DAY_OF_MONTH = 5;
  public static final int DAY_OF_WEEK  = 7;
  public static final int HOUR_OF_DAY  = 11;
  public static final int HOUR         = 10;
  public static final int MINUTE       = 12;
  public static final int SECOND       = 13;
  public static final int MILLISECOND  = 14;
  public static final int DST_OFFSET   = 16;
  public static final int ZONE_OFFSET  = 15;
  /**
   * Days of the week are 1-based from Sunday, as in java.util.Calendar.
   */
  public static final int SUNDAY       = 1;
  public static final int MONDAY       = 2;
  public static final int TUESDAY      = 3;
  public static final int WEDNESDAY    = 4;
  public static final int THURSDAY     = 5;
  public static final int FRIDAY       = 6;
  public static final int SATURDAY     = 7;
  /**
   * These day-of-week types are returned by getDayOfWeekType.
   */
  public static final int WEEKDAY      = 0;
  public static final int WEEKEND      = 1;
  public static final int WEEKEND_ONSET = 2;
  public static final int WEEKEND_CEASE = 3;

  /**
   * Adds the specified (signed) amount of time to the given field.
   *
   * @param field - the time unit to be added to
   * @param amount - the amount of time to be added to that field
   */
  public abstract void add(int field, int amount);

  public abstract boolean after(Object when);

  public abstract boolean before(Object when);

  /**
   * Clears all calendar fields.
   *
   */
    public abstract void clear();

  /**
   * Returns the given calendar field value for the date and time of this calendar.
   *
   * @param field - the specified time unit (e.g., YEAR, MONTH, or DATE)
   */
  public abstract int get(int field);

  /**
   * Determines the day-of-week type (WEEKDAY, WEEKEND, WEEKEND_ONSET, or
   * WEEKEND_CEASE) of the specified day of the week.
   *
   * @param dayOfWeek - the day-of-week value: SUNDAY, MONDAY, etc.
   */
  public abstract int getDayOfWeekType(int dayOfWeek) throws IllegalArgumentException;

  /**
   * Returns the maximum value for the given calendar field.
   *
   * @param field - the calendar field to determine the maximum value for
   */
  public abstract int getMaximum(int field);

  /**
   * Returns the minimum value for the given calendar field.
   *
   * @param field - the calendar field to determine the minimum value for
   */
  public abstract int getMinimum(int field);

  /**
   * Returns the number of days in the weekend.
   *
   */
  public abstract int getNumberOfDaysInWeekend();

  /**
   * Get the hour or minute that the specified day starts to be weekend or stops
   * being weekend.
   *
   * @param dayOfWeek - the day-of-week value: SUNDAY, MONDAY, etc.
   */
  public abstract int getWeekendTransition(int dayOfWeek) throws IllegalArgumentException;

  /**
   * Gets the TimeZone of this Calendar.
   *
   */
  public abstract TimeZone getTZone();

  public abstract Date getTime();

  /**
   * Checks if the specified year is a leap year.
   *
   * @param year - the int number
   */
  public abstract boolean isLeapYear(int year);

  /**
   * Returns true if the current date of this calendar falls on a weekend.
   *
   */
  public abstract boolean isWeekend();

  /**
   * Returns true if the given date falls on a weekend.
   *
   * @param date - the date for which this method is checking
   */
  public abstract boolean isWeekend(Date date);

  /**
   * Gets what the first day of the week is
   *
   */
  public abstract int getFirstDayOfWeek();

  /**
   * Adds a single unit of time to the given calendar field,
   * without changing larger fields.
   *
   * @param fieldNum - the calendar field to roll
   * @param up - rolls up if true, down otherwise
   */
  public abstract void roll(int fieldNum, boolean up);

  /**
   * Sets the given calendar field to the given value.
   *
   * @param field - time unit field
   * @param value - value to set field to
   */
  public abstract void set(int field, int value);

  /**
   * Sets the values for the calendar fields YEAR, MONTH, and DAY_OF_MONTH.
   *
   * @param year - value to use to set YEAR time field
   * @param month - value to use to set MONTH time field (0-based)
   * @param date - value to use to set 'DAY_OF_MONTH' time field
   */
  public abstract void set(int year, int month, int date);

  /**
   * Sets the values for the calendar fields YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
   * MINUTE, and SECOND.
   *
   * @param year - value to use to set YEAR time field
   * @param month - value to use to set MONTH time field (0-based)
   * @param date - value to use to set 'DAY_OF_MONTH' time field
   * @param hour - value to use to set HOUR_OF_DAY time field
   * @param minute - value to use to set MINUTE time field
   * @param second - value to use to set SECOND time field
   */
  public abstract void set(int year, int month, int date, int hour, int minute, int second);

  /**
   * Sets the current date of this object with the given Date.
   *
   * @param date - the given date
   */
  public abstract void setTime(Date date);

  /**
   * Sets the given TimeZone to the Object.
   *
   * @param zone - the given TimeZone
   */
	public abstract void setTimeZone(TimeZone zone);

}
