package com.klg.jclass.util.calendar;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A GregorianCalendar whose ICalendar weekend queries return fixed values; it holds no weekend
 * data.
 */
public class JCGregorianCalendar extends GregorianCalendar implements ICalendar {
	
	/**
	 * Creates a new <code>JCGregorianCalendar</code> using the default <code>TimeZone</code> and default locale.
	 * 
	 * @see java.util.GregorianCalendar#GregorianCalendar()
	 */
	public JCGregorianCalendar() {
		// Uses the default locale with the default time zone.
		super(Locale.getDefault());
	}
	
	/**
	 * Creates a new <code>JCGregorianCalendar</code> using the specified <code>Locale</code> and the default <code>TimeZone</code>.
	 * 
	 * @param aLocale	the <code>Locale</code> to set.
	 * @see java.util.GregorianCalendar#GregorianCalendar(java.util.Locale)
	 */
	public JCGregorianCalendar(Locale aLocale) {
		super(aLocale);
	}
	
	/**
	 * Get the <code>DayOfWeekType</code> for the specified day of the week. Not 
	 * applicable to this type of <code>ICalendar</code>
	 * 
	 * @param dayOfWeek		must be a <code>Calendar</code> day constant.
	 * @return				always 0.
	 */
	public int getDayOfWeekType(int dayOfWeek) throws IllegalArgumentException {
		// Returns 0 for any argument; nothing is validated.
		return 0;
	 }
	
	/**
	 * Get the <code>WeekendTransition</code> for the specified day of the week. Not 
	 * applicable to this type of <code>ICalendar</code>
	 * 
	 * @param dayOfWeek		must be a <code>Calendar</code> day constant.
	 * @return				always 0.
	 */
	public int getWeekendTransition(int dayOfWeek) throws IllegalArgumentException {
		return 0;
	}
	
	/**
	 * Get the number of days that make up a weekend. Not applicable to this 
	 * type of <code>ICalendar</code>.
	 * 
	 * @return 				always 2.
	 */
	public int getNumberOfDaysInWeekend() {
		// Fixed at 2, even though isWeekend never reports a weekend day.
		return 2;
	}
	
	/**
	 * Get the <code>TimeZone</code> value.
	 * 
	 * @return 				a <code>TimeZone</code> value.
	 */
	public TimeZone getTZone() {
		// Delegates to getTimeZone.
		return getTimeZone();
	}
	
	/**
	 * Checks if today's date is a weekend date. Not applicable to this type of
	 * <code>ICalendar</code>.
	 * 
	 * @return 				a <code>boolean</code> value. Always returns false.
	 */
	public boolean isWeekend() {
		// Always false, whatever the current date.
		return false;
	}
	
	/**
	 * Checks if a specified date is a weekend date. Not applicable to this type of
	 * <code>ICalendar</code>. 
	 * 
	 * @param date			a <code>java.util.Date</code> value.
	 * @return				a <code>boolean</code> value. Always returns false.
	 */
	public boolean isWeekend(Date date) {
		return false;
	}
	
}
