package com.klg.jclass.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/** 
 *  The JCChartDateFormat class determines the nice date axis labels and ranges in an intelligent way.
 *  This class is used as a utility for JCAxis.
 */
public class JCChartDateFormat {

    // Pre-defined labels
    private static final String engYearSym="y";
    private static final String engMonthSym="M";
    private static final String engDaySym="dEDFwW";
    private static final String engHourSym="ahHkKz";
    private static final String engMinuteSym="m";
    private static final String engSecondSym="s";

    private String secondSym, minuteSym, hourSym, daySym, monthSym, yearSym;

    //Date Information
    private Calendar calendar = null;
    private java.util.Locale locale = java.util.Locale.getDefault();
    private TimeZone timeZone = TimeZone.getDefault();
    private int dateStyle = DateFormat.SHORT;
    private int timeStyle = DateFormat.SHORT;
    private SimpleDateFormat formatter = null;
    private SimpleDateFormat longFormatter = null;
    private String largestTimeLabel = null;
    private String currentPattern = "";
    private static java.util.Date minTime = null;
    private static java.util.Date maxTime = null;
    private boolean skipWeekends = false;

    // Default threshold to use to determine when to display hours/minutes/seconds
    private double secondsThreshold = 1000*60*60;

    //**********************************************************************
    /**
     * Constructs a JCChartDateFormat with all values defaulting to the current
     * date and time.
    */
    //**********************************************************************
    public JCChartDateFormat() {
	init();
    }

    /**
     *  Sets the locale to be used by this object.
     *  @param  locale       The new Locale object.
     */
    protected void setLocale(Locale locale) {
        if(locale == null)
            locale = Locale.getDefault();

        this.locale = locale;
        init();
    }

    /**
     *  Sets the time zone to be used by this label.
     *  @param  tz        The new TimeZone object.
     */
    protected void setTimeZone(java.util.TimeZone tz) {
        if(tz == null)
            tz = TimeZone.getDefault();

        this.timeZone = tz;
        init();
    }

    /**
     *  Sets the style to be used by the formatter of this label.
     *  @param  style        The new date style (DateFormat.SHORT, etc...)
     */
    public void setDateStyle(int style) {
        if(style < DateFormat.FULL || style > DateFormat.SHORT)
            throw new IllegalArgumentException("Illegal date style " +
                                                style);
        this.dateStyle = style;
        init();
    }

    /**
     *  Gets the style to be used by the formatter of this label.
     */
    public int getDateStyle() {
        return this.dateStyle;
    }

    /**
     *  Sets the style to be used by the formatter of this label.
     *  @param  style        The new time style (DateFormat.SHORT, etc...)
     */
    public void setTimeStyle(int style) {
        if(style < DateFormat.FULL || style > DateFormat.SHORT)
            throw new IllegalArgumentException("Illegal time style " +
                                                style);
        this.timeStyle = style;
        init();
    }

    /**
     *  Gets the style to be used by the formatter of this label.
     */
    public int getTimeStyle() {
        return this.timeStyle;
    }

    //**********************************************************************
    //**********************************************************************
    // Protected Methods
    //**********************************************************************
    //**********************************************************************

    //------------------------------------------------------------------
    // methods that print in the current date/time format
    //------------------------------------------------------------------
    private void init() {
	// The calendar and both formatters depend on the time zone, locale and styles, so each setter
	// calls init again to rebuild them.
	calendar = Calendar.getInstance(timeZone, locale);

	formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(
		dateStyle, timeStyle, locale);
	formatter.setCalendar(calendar);
	String defaultPattern = formatter.toPattern();

	longFormatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(
            DateFormat.FULL, DateFormat.FULL, locale);
        longFormatter.setCalendar(calendar);

        // Clearing the cached pattern makes the next call recompute the largest label with the new
        // formatter instead of returning the old one.
        currentPattern = "";
        largestTimeLabel = getLargestLocaleTimeLabel();

        // Symbol sets are converted with the pattern characters of the current locale, so the
        // checks in niceInc compare like with like.
        secondSym = getLocalizedPattern(engSecondSym);
        minuteSym = getLocalizedPattern(engMinuteSym);
        hourSym = getLocalizedPattern(engHourSym);
        daySym = getLocalizedPattern(engDaySym);
        monthSym = getLocalizedPattern(engMonthSym);
        yearSym = getLocalizedPattern(engYearSym);

        // Restore the locale default format after the pattern conversions above.
        formatter.applyPattern(defaultPattern);
    }

    /**
     * Return a String representing the date in the current local format.
     */
    protected String timeLabel(java.util.Date timeLabel) {
	return formatter.format(timeLabel);
    }

    /**
     * Return a String representing the date in the given local format.
     */
    protected static String timeLabel(int format, java.util.Date timeLabel,
        Locale locale) {
	String s;

        // Uses the default time zone, not this instance's, because this method is static.
        Calendar calendar = Calendar.getInstance(locale);

	switch (format) {
            case DateFormat.SHORT:
            case DateFormat.MEDIUM:
            case DateFormat.LONG:
            case DateFormat.FULL:
                DateFormat sdf = DateFormat.
                    getDateTimeInstance(format, format, locale);
                sdf.setCalendar(calendar);
		s = sdf.format(timeLabel);
        	return s;

	    default:
		s = timeLabel.toString();
		return s;
	}
    }

    /*
        Return a String representing the date using a date pattern rather than
        the predefined formats for the current locale
    */
    protected String timeLabel(String pattern, java.util.Date date) {
        // This leaves the shared formatter with the given pattern; later calls to timeLabel(Date)
        // use it too.
        formatter.applyLocalizedPattern(getLocalizedPattern(pattern));
        return formatter.format(date);
    }

    /**
     *  Gets the minimum time representable as time in the locale.
     */
    protected static java.util.Date getMinTime() {
        if(minTime == null) {
            Calendar cal = Calendar.getInstance();

            // The result is cached in a static field for all instances and is built in the default
            // time zone and locale, whatever this instance was given.
            cal.set(cal.getMinimum(Calendar.YEAR),
                    cal.getMinimum(Calendar.MONTH),
                    cal.getMinimum(Calendar.DATE),
                    cal.getMinimum(Calendar.HOUR_OF_DAY),
                    cal.getMinimum(Calendar.MINUTE),
                    cal.getMinimum(Calendar.SECOND));

            minTime = cal.getTime();
        }
        return minTime;
    }

    /**
     *  Gets the maximum time representable as time in the locale.
     */
    protected static java.util.Date getMaxTime() {
        if(maxTime == null) {
            Calendar cal = Calendar.getInstance();

            // One below the maximum year keeps the Date computation within range.
            cal.set(cal.getMaximum(Calendar.YEAR) - 1,
                    cal.getMaximum(Calendar.MONTH),
                    cal.getMaximum(Calendar.DATE),
                    cal.getMaximum(Calendar.HOUR_OF_DAY),
                    cal.getMaximum(Calendar.MINUTE),
                    cal.getMaximum(Calendar.SECOND));
            maxTime = cal.getTime();
        }
        return maxTime;
    }

    /*
        Calculate the largest timeLabel using a date pattern rather than
        the predefined formats for the current locale
    */
    protected String getLargestTimeLabel(String pattern) {
        calculateLargestTimeLabel(pattern);
        return largestTimeLabel;
    }

    /*
        Calculate the largest timeLabel using a date pattern rather than
        the predefined formats for the current locale
    */
    protected void calculateLargestTimeLabel(String pattern) {
        // Return old string if the pattern hasn't changed
        if(pattern.compareTo(currentPattern) == 0)
            return;
        else
            currentPattern = pattern;

        // Determine the wide month in the pattern
        int widestMonth = 0;
        int maxLength = 0;

        String[] months = longFormatter.getDateFormatSymbols().
            getMonths();
        // Picks the longest full month name and, below, the longest weekday name, so that a sample
        // date gives the widest label for sizing.
        for(int i = 0; i < 12; i++) {
            int length = months[i].length();
            if(maxLength < length) {
                maxLength = length;
                widestMonth = i;
            }
        }

        // Get widest day in the pattern
        int widestDay = 0;
        maxLength = 0;

        String[] days = longFormatter.getDateFormatSymbols().
            getWeekdays();
        for(int i = 1; i <= 7; i++) {
            int length = days[i].length();
            if(maxLength < length) {
                maxLength = length;
                widestDay = i;
            }
        }

        // Advance from the first of the month until the day corresponds
        // to the widest day of the week
        calendar.set(Calendar.MONTH,widestMonth);
        calendar.set(Calendar.DATE,1);
        // roll stays within the same month; every weekday occurs within the first seven days, so
        // the loop ends.
        while(calendar.get(Calendar.DAY_OF_WEEK) != widestDay)
            calendar.roll(Calendar.DATE,true);

        // Calculate the wide time label using the given pattern
        formatter.applyLocalizedPattern(getLocalizedPattern(pattern));
        largestTimeLabel = formatter.format(calendar.getTime());

        // Reset the date to current time
        calendar.setTime(new java.util.Date());
    }

    /*
        This version uses the predefined formats for the current locale
    */
    protected String getLargestLocaleTimeLabel() {
        return getLargestTimeLabel(longFormatter.toPattern());
    }

    /**
     *  Rounds up or down this date to a natural value.
     *  @param  d              Date value to round
     *  @param  timeIncrement  Increment between successive values
     *  @param  direction      Direction to round (NEGATIVE, ZERO or POSITIVE)
     */
    protected void roundTime(java.util.Date d, long timeIncrement,
        AdjustType direction) {

        if(d == null)
            return;

        int dir = 0;

        // A null direction would throw NullPointerException in this switch.
        switch(direction) {
            case NEGATIVE:
                dir = -1;
                break;
            case ZERO:
                dir = 0;
                break;
            case POSITIVE:
                dir = 1;
                break;
        }

        // Set time to exact value
        calendar.setTime(d);

        // Round to milliseconds.
        if(timeIncrement < 1000) {
            int t = calendar.get(Calendar.MILLISECOND);
            // Integer division by 1000 always yields 0 here because the field is 0..999, so
            // NEGATIVE sets -1000 ms (rolling back a second), ZERO sets 0 and POSITIVE sets 1000
            // (rolling forward a second); the lenient calendar carries the overflow.
            calendar.set(Calendar.MILLISECOND,(t/1000 + dir) * 1000);
        }
        else {
            // Reset milliseconds.
            calendar.set(Calendar.MILLISECOND,0);

            // Round to seconds.
            if(timeIncrement < 60000) {
                long seconds = timeIncrement / 1000;
                int t = calendar.get(Calendar.SECOND);
                // Snaps down to a multiple of the increment, then moves one step by dir; e.g. 32 s
                // with a 15 s increment gives 30 (ZERO) or 45 (POSITIVE). Values of 60 or more
                // carry into the minute on the lenient calendar.
                calendar.set(Calendar.SECOND,(int)((t/seconds + dir) * seconds));
            }
            else {
                // Reset seconds.
                calendar.set(Calendar.SECOND,0);

                // Round to minutes.
                if(timeIncrement < 3600000) {
                    long minutes = timeIncrement / 60000;
                    int t = calendar.get(Calendar.MINUTE);
                    calendar.set(Calendar.MINUTE,(int)((t/minutes + dir) * minutes));
                }
                else {
                    // Reset minutes.
                    calendar.set(Calendar.MINUTE,0);

                    // Round to hours.
                    if(timeIncrement < 24*3600000) {
                        long hours = timeIncrement / 3600000;
                        int t = calendar.get(Calendar.HOUR_OF_DAY);
                        // An increment of 5 h at 18:00 gives (18/5 + 1)*5 = 20 for POSITIVE; a
                        // result of 24 or more rolls into the next day.
                        calendar.set(Calendar.HOUR_OF_DAY,(int)((t / hours + dir) * hours));
                    }
                    else {
                        // Reset hours
                        calendar.set(Calendar.HOUR_OF_DAY,0);
                        // Get additional time to round in milliseconds
                        long t = dir * timeIncrement;

                        // Round to days.
                        if(timeIncrement < (long)31*24*3600000) {
                            if(direction != AdjustType.ZERO) {
                                int day = calendar.get(Calendar.DATE);
                                // With a 2-day increment (172800000 ms) and POSITIVE, t / one day
                                // is 2, so the date advances two days from midnight.
                                calendar.set(Calendar.DATE,(int)(day + t / ((long)24*3600000)));
                            }
                        }
                        else {
                            // Reset days.
                            calendar.set(Calendar.DATE,1);

                            // Round to months.
                            if(timeIncrement < (long)365*24*3600000) {
                                if(direction != AdjustType.ZERO) {
                                    int month = calendar.get(Calendar.MONTH);
                                    // Months are counted as 31-day spans, so a 62-day increment
                                    // moves two months per step.
                                    calendar.set(Calendar.MONTH,(int)(month + t / ((long)31*24*3600000)));
                                }
                            }
                            else {
                                // Round to years.
                                calendar.set(Calendar.MONTH,0);
                                if(direction != AdjustType.ZERO) {
                                    int year = calendar.get(Calendar.YEAR);
                                    // Years are counted as 365-day spans; a leap year in the
                                    // increment does not change the step.
                                    calendar.set(Calendar.YEAR,(int)(year + t / ((long)365*24*3600000)));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Writes the result back into the caller's Date, which is modified in place.
        d.setTime(calendar.getTime().getTime());
        // Reset to the actual time
        calendar.setTime(new java.util.Date());
    }

    /**
     *  Adjusts time increment so that it is a nice value.
     *  @param  dTimeIncrement      Time increment to adjust
     *  @param  label               Nominal time increment label value
     */
    protected long niceInc(long dTimeIncrement, String label) {
        // Determine whether a specific time increment was requested.
        long timeIncUnits = getMaxTime().getTime();
        String pattern = getLocalizedPattern(label);
        // The tests run from the finest unit to the coarsest, so a label holding both minutes and
        // hours ("HH:mm") selects minutes.
        if(matchPattern(pattern, secondSym))
            timeIncUnits = 1000;
        else if(matchPattern(pattern, minuteSym))
            timeIncUnits = Math.min(timeIncUnits,60000);
        else if(matchPattern(pattern, hourSym))
            timeIncUnits = Math.min(timeIncUnits,3600000);
        else if(matchPattern(pattern, daySym))
            timeIncUnits = Math.min(timeIncUnits,86400000);
        else if(matchPattern(pattern, monthSym))
            timeIncUnits = Math.min(timeIncUnits,2678400000L);
        else if(matchPattern(pattern, yearSym))
            timeIncUnits = Math.min(timeIncUnits,31536000000L);

        // If there was no request for units, look at the estimated range to come up with one
        if(timeIncUnits == getMaxTime().getTime())
            timeIncUnits = 1;

        // Round increment to nearest predefined multiple.
        if(timeIncUnits < 60000) {
            // Each tier returns the smallest nice multiple that is at least the requested
            // increment, or else passes the next coarser unit on to the next tier. For example,
            // 40000 ms gives 60000, and 400000 ms gives 5 minutes.
            if (dTimeIncrement <= 1000)
                return 1000;
            else if (dTimeIncrement <= 5000)
                return 5000;
            else if (dTimeIncrement <= 10000)
                return 10000;
            else if (dTimeIncrement <= 15000)
                return 15000;
            else if (dTimeIncrement <= 30000)
                return 30000;
            else
                timeIncUnits = 60000;
        }

        if(timeIncUnits < 3600000) {
            if (dTimeIncrement <= timeIncUnits)
                return timeIncUnits;
            else if (dTimeIncrement <= 5*timeIncUnits)
                return 5*timeIncUnits;
            else if (dTimeIncrement <= 10*timeIncUnits)
                return 10*timeIncUnits;
            else if (dTimeIncrement <= 15*timeIncUnits)
                return 15*timeIncUnits;
            else if (dTimeIncrement <= 30*timeIncUnits)
                return 30*timeIncUnits;
            else
                timeIncUnits = 3600000;
        }

        if(timeIncUnits < 86400000) {
            if (dTimeIncrement <= timeIncUnits)
                return timeIncUnits;
            else if (dTimeIncrement <= 3*timeIncUnits)
                return 3*timeIncUnits;
            else if (dTimeIncrement <= 6*timeIncUnits)
                return 6*timeIncUnits;
            else if (dTimeIncrement <= 12*timeIncUnits)
                return 12*timeIncUnits;
            else
                timeIncUnits = 86400000;
        }

        // The day tier uses 5 and 10 days (working weeks) when weekends are skipped and 7 and 14
        // days otherwise; when neither fits, it falls through to months.
        if(timeIncUnits < (long)31*86400000) {
            if (dTimeIncrement <= timeIncUnits)
                return timeIncUnits;
            else if (dTimeIncrement <= 2*timeIncUnits)
                return 2*timeIncUnits;
            // Skipping weekends has the effect of inserting an artificial
            // time span into the axis range
            if(skipWeekends) {
                if(dTimeIncrement <= 5*timeIncUnits)
                    return 5*timeIncUnits;
                else if (dTimeIncrement <= 10*timeIncUnits)
                    return 10*timeIncUnits;
            }
            else {
                if(dTimeIncrement <= 7*timeIncUnits)
                    return 7*timeIncUnits;
                else if (dTimeIncrement <= 14*timeIncUnits)
                    return 14*timeIncUnits;
            }
            timeIncUnits = (long)31*86400000;
        }

        // Month multiples 1, 2, 3, 4 and 6 divide a 12-month year evenly.
        if(timeIncUnits < (long)365*86400000) {
            if (dTimeIncrement <= timeIncUnits)
                return timeIncUnits;
            else if (dTimeIncrement <= 2*timeIncUnits)
                return 2*timeIncUnits;
            else if (dTimeIncrement <= 3*timeIncUnits)
                return 3*timeIncUnits;
            else if (dTimeIncrement <= 4*timeIncUnits)
                return 4*timeIncUnits;
            else if (dTimeIncrement <= 6*timeIncUnits)
                return 6*timeIncUnits;
            else
                timeIncUnits = (long)365*86400000;
        }

        // Year tier: anything above 10 years becomes 20 years, which is the largest value
        // returned.
        if (dTimeIncrement <= timeIncUnits)
            return timeIncUnits;
        else if (dTimeIncrement <= 2*timeIncUnits)
            return 2*timeIncUnits;
        else if (dTimeIncrement <= 5*timeIncUnits)
            return 5*timeIncUnits;
        else if (dTimeIncrement <= 10*timeIncUnits)
            return 10*timeIncUnits;
        else
            return 20*timeIncUnits;
    }

    /**
     *  Gets the units for the time increment.
     *  @param  dTimeIncrement      The time increment (between axis labels)
     */
    protected static long timeIncUnits(long dTimeIncrement) {
        // Maps an increment to the unit with the same bucket boundaries that roundTime and
        // addToUnit use.
        if(dTimeIncrement < 60000)
            return 1000;
        else if (dTimeIncrement < 3600000)
            return 60000;
        else if (dTimeIncrement < 86400000)
            return 3600000;
        else if (dTimeIncrement < (long)31*86400000)
            return 86400000;
        else if (dTimeIncrement < (long)365*86400000)
            return (long)31*86400000;
        else
            return (long)365*86400000;
    }

    /**
     *  Adds value to the tickmarked unit of a date.
     *  @param  d              Date value to be modified
     *  @param  tickmarkUnits  The tickmark units
     *  @param  increment      The increment to add
     */
    protected void addToUnit(java.util.Date d, long tickmarkUnits, int increment) {
        // With a null date there is nothing to change, so the method returns without touching the
        // calendar.
        if(d == null)
            return;

        // Set time to exact value
        calendar.setTime(d);

        // Add to milliseconds.
        if(tickmarkUnits < 1000) {
            calendar.add(Calendar.MILLISECOND,increment);
        }
        // Add to seconds.
        else if(tickmarkUnits < 60000) {
            calendar.add(Calendar.SECOND,increment);
        }
        // Add to minutes.
        else if(tickmarkUnits < 3600000) {
            calendar.add(Calendar.MINUTE,increment);
        }
        // Add to hours.
        else if(tickmarkUnits < 24*3600000) {
            calendar.add(Calendar.HOUR_OF_DAY,increment);
        }
        // Add to days.
        else if(tickmarkUnits < (long)31*24*3600000) {
            calendar.add(Calendar.DAY_OF_MONTH,increment);
        }
        else if(tickmarkUnits < (long)365*24*3600000) {
            calendar.add(Calendar.MONTH,increment);
        }
        else {
            calendar.add(Calendar.YEAR,increment);
        }

        // Ensure that the date stays within minTime and maxTime
        if(calendar.getTime().getTime() < getMinTime().getTime())
            calendar.setTime(getMinTime());

        if(calendar.getTime().getTime() > getMaxTime().getTime())
            calendar.setTime(getMaxTime());

        d.setTime(calendar.getTime().getTime());

        // Reset to current time
        calendar.setTime(new java.util.Date());
    }

    /**
     *  Sets the number of milliseconds in a range below which the auto-formatter
     *  of axis labels will display hours, minutes, and seconds and above
     *  which it will only display hours and minutes.
     *  @param  range    The threshold for displaying time
     */
    public void setSecondsThreshold(double range) {
        this.secondsThreshold = range;
    }

    /**
     *  Gets the number of milliseconds in a range below which the auto-formatter
     *  of axis labels will display hours, minutes, and seconds and above
     *  which it will only display hours and minutes.
     */
    public double getSecondsThreshold() {
        return secondsThreshold;
    }

    protected String getDefaultTimeFormat(double estimatedRange) {

	String format;

        // Ranges longer than two years show only the year; narrower ranges add finer fields, down
        // to seconds when the range is no greater than secondsThreshold (one hour by default).
        if(estimatedRange > (double)730*24*3600000) {
	    format = "yyyy";
        }
        else if(estimatedRange > (double)365*24*3600000) {
	    format = "MMM yy";
        }
        else if(estimatedRange > (double)93*24*3600000) {
	    format = "MMM";
        }
        else if(estimatedRange > (double)14*24*3600000) {
	    format = "MMM dd";
        }
        else if(estimatedRange > (double)2*24*3600000) {
	    format = "EE dd";
        }
        else if(estimatedRange > (double)24*3600000) {
	    format = "EE HH:mm";
        }
        else if(estimatedRange > secondsThreshold) {
	    format = "HH:mm";
        }
        else {
	    format = "HH:mm:ss";
        }
	return format;
    }

    private String getLocalizedPattern(String pattern) {
        // This uses the shared formatter and leaves its pattern changed; callers that need the
        // locale default format must apply it again.
        formatter.applyPattern(pattern);
        return formatter.toLocalizedPattern();
    }

    /**
     * Returns true when any single character of testPattern appears anywhere in pattern, with no
     * check on quoting or letter context.
     */
    private boolean matchPattern(String pattern, String testPattern) {
        boolean match = false;
        for(int i = 0; i < testPattern.length(); i++) {
            if(pattern.indexOf(testPattern.charAt(i)) >= 0) {
                match = true;
                break;
            }
        }
        return match;
    }

    public void skipWeekends(boolean skip) {
        skipWeekends = skip;
    }

    public boolean skippingWeekends() {
        return skipWeekends;
    }

    //**********************************************************************
    //**********************************************************************
    // Main Method
    //**********************************************************************
    //**********************************************************************

    public static void main (String s[])
    {
        java.util.Date rightNow = new GregorianCalendar(2004,Calendar.MARCH,29,18,22,32).getTime();
        long originalTime = rightNow.getTime();
        System.out.println("Original Date:" + rightNow.toString() + " msecs="+originalTime);

	JCChartDateFormat tmpTL = new JCChartDateFormat();

        AdjustType direction = AdjustType.POSITIVE;

        // Test seconds
        rightNow.setTime(originalTime);
        tmpTL.roundTime(rightNow,1000,direction);
        System.out.println("Date(seconds):" + rightNow.toString()+ " msecs="+rightNow.getTime());

        // Test minutes
        rightNow.setTime(originalTime);
        tmpTL.roundTime(rightNow,60*1000,direction);
        System.out.println("Date(minutes):" + rightNow.toString()+ " msecs="+rightNow.getTime());

        // Test hours
        rightNow.setTime(originalTime);
        tmpTL.roundTime(rightNow,60*60*1000,direction);
        System.out.println("Date(hours):" + rightNow.toString()+ " msecs="+rightNow.getTime());

        // Test days
        rightNow.setTime(originalTime);
        tmpTL.roundTime(rightNow,24*60*60*1000,direction);
        System.out.println("Date(days):" + rightNow.toString()+ " msecs="+rightNow.getTime());

        // Test months
        rightNow.setTime(originalTime);
        long time = (long)31*24*3600;
        tmpTL.roundTime(rightNow,time*1000,direction);
        System.out.println("Date(months):" + rightNow.toString()+ " msecs="+rightNow.getTime());

        // Test years
        rightNow.setTime(originalTime);
        time = (long)365*24*3600;
        tmpTL.roundTime(rightNow,time*1000,direction);
        System.out.println("Date(years):" + rightNow.toString()+ " msecs="+rightNow.getTime());
    }
    public enum AdjustType {NEGATIVE,ZERO,POSITIVE;}
}
