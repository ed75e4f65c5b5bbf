/*
 * Adapts ICU's GregorianCalendar to the ICalendar interface, adding a weekend day count and
 * time-zone conversion. Zones pass between java.util and ICU types by their ID string in both
 * directions.
 */
package com.klg.jclass.util.calendar;

import com.ibm.icu.util.GregorianCalendar;

import java.util.Locale;
import java.util.TimeZone;

/**
 * ICU version of {@link ICalendar }.
 *
 */
@SuppressWarnings("serial")
public class GregorianCalendarICU extends GregorianCalendar
  implements ICalendar {

    public GregorianCalendarICU() {
        super();
    }

    public GregorianCalendarICU(Locale aLocale) {
        super(aLocale);
    }

    public int getNumberOfDaysInWeekend() {
        int numberOfWeekendDays = 0;
        // Walks SUNDAY through SATURDAY (1 to 7) and counts WEEKEND and WEEKEND_CEASE days; if
        // Saturday and Sunday are WEEKEND, the result is 2.
        for(int dayOfWeek=ICalendar.SUNDAY; dayOfWeek<=ICalendar.SATURDAY; dayOfWeek++) {
            int dayOfWeekType = getDayOfWeekType(dayOfWeek);
            if(dayOfWeekType == ICalendar.WEEKDAY) continue;
            if(dayOfWeekType == ICalendar.WEEKEND) numberOfWeekendDays++;
            // Any WEEKEND_ONSET day aborts the count with a RuntimeException naming that day.
            if(dayOfWeekType == ICalendar.WEEKEND_ONSET)  throw new RuntimeException("Day-of-week type WEEKEND_ONSET is unsupported. Error occurred for day-of-week = " + dayOfWeek);
            if(dayOfWeekType == ICalendar.WEEKEND_CEASE)  numberOfWeekendDays++;
        }
        return numberOfWeekendDays;
    }

    public TimeZone getTZone() {
      return TimeZone.getTimeZone(getTimeZone().getID());
  }


	public void setTimeZone(TimeZone zone) {
	  // A null zone throws NullPointerException on getID().
	  super.setTimeZone(com.ibm.icu.util.TimeZone.getTimeZone(zone.getID()));
	}

}
