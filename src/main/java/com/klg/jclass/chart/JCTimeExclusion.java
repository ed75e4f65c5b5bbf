/*
 * Describes a span of time to be excluded from a chart axis and answers queries about it. The span
 * is either one fixed interval or one that repeats every day or every week. The queries ask
 * whether a moment is excluded and where the next or previous available or excluded moment lies.
 * The constructor and the setters of the start or stop time, pattern, time zone or locale call
 * getInternalTime, which anchors the configured times to the current day or week in startInternal
 * and stopInternal, and every query compares against those anchors. computeExcludeSwitchList
 * caches the flip points over a range, and the four-argument lookups consult that cache first when
 * asked to. Calendars come from a small pool and must be handed back through releaseCalendar.
 */
package com.klg.jclass.chart;

import com.klg.jclass.util.calendar.ICalendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;

public class JCTimeExclusion implements Serializable {
    /**
     * Axis told about every setting change through setChanged(true, 2), and the source of the date
     * formatter that adjustDate prefers; when null, notifications are skipped and adjustDate
     * builds its own formatter.
     */
    protected JCAxis parent;
    protected Date startTime;
    /**
     * When true, the exact start instant counts as available rather than excluded, on every
     * recurrence.
     */
    protected boolean startTimeOmitted = false;
    protected Date stopTime;
    /**
     * When true, the exact stop instant counts as available rather than excluded, on every
     * recurrence.
     */
    protected boolean stopTimeOmitted = false;
    /**
     * Stored and reported only; none of the exclusion queries in this class read it.
     */
    protected boolean active = true;
    protected RecurrencePattern recurrencePattern = RecurrencePattern.None;
    protected TimeZone timeZone;
    protected Locale locale;
    /**
     * Anchored ends built by getInternalTime: the configured instants for None, or those times of
     * day (Daily) or days of week and times (Weekly) moved onto the day or week current at the
     * last recompute.
     */
    protected Date startInternal = null;
    protected Date stopInternal = null;
    /**
     * Range last passed to computeExcludeSwitchList; the cached list answers only for dates inside
     * it, both ends inclusive.
     */
    protected Date switchListBegin = null;
    protected Date switchListEnd = null;
    /**
     * Ordered flip points found by computeExcludeSwitchList, where each entry's excluded flag is
     * the state that begins at its time; null before the first build, after resetSwitchList, and
     * whenever the pattern is None.
     */
    protected List<ExcludeSwitch> switchList = null;
    /**
     * Set only by createWeekendExclusion and reported through isSkipWeekend; the queries here do
     * not read it.
     */
    protected boolean skipWeekend = false;
    /**
     * False when the anchored range is unusable: start after stop for None, or zero length or a
     * whole day or week for the repeating patterns; the next, previous and excluded lookups then
     * return null and computeExcludeSwitchList does nothing.
     */
    protected boolean useable = true;
    /**
     * Pool of reusable calendars built with timeZone and locale; emptied whenever either changes
     * so no calendar carrying the old settings is handed out.
     */
    protected Stack<ICalendar> calendars = new Stack();

    public JCTimeExclusion() {
        this(null, null, RecurrencePattern.None);
    }

    public JCTimeExclusion(Date startTime, Date stopTime) {
        this(startTime, stopTime, RecurrencePattern.None);
    }

    /**
     * Neither end omitted, default locale and time zone, and active.
     */
    public JCTimeExclusion(Date startTime, Date stopTime, RecurrencePattern recurrencePattern) {
        this(startTime, stopTime, false, false, recurrencePattern, Locale.getDefault(), TimeZone.getDefault());
    }

    public JCTimeExclusion(Date startTime, Date stopTime, boolean startTimeOmitted, boolean stopTimeOmitted, RecurrencePattern recurrencePattern) {
        this(startTime, stopTime, startTimeOmitted, stopTimeOmitted, recurrencePattern, Locale.getDefault(), TimeZone.getDefault());
    }

    public JCTimeExclusion(Date startTime, Date stopTime, boolean startTimeOmitted, boolean stopTimeOmitted, RecurrencePattern recurrencePattern, Locale locale, TimeZone timeZone) {
        this(startTime, stopTime, startTimeOmitted, stopTimeOmitted, recurrencePattern, locale, timeZone, true);
    }

    /**
     * getInternalTime runs last because it reads the pattern, time zone and locale assigned above
     * to anchor the times.
     */
    public JCTimeExclusion(Date startTime, Date stopTime, boolean startTimeOmitted, boolean stopTimeOmitted, RecurrencePattern recurrencePattern, Locale locale, TimeZone timeZone, boolean active) {
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.startTimeOmitted = startTimeOmitted;
        this.stopTimeOmitted = stopTimeOmitted;
        this.recurrencePattern = recurrencePattern;
        this.locale = locale;
        this.timeZone = timeZone;
        this.active = active;
        this.getInternalTime();
    }

    public JCAxis getParent() {
        return this.parent;
    }

    public void setParent(JCAxis parent) {
        this.parent = parent;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    /**
     * Passing the same instant is a no-op, but when no start was set the body always runs, even
     * for null; a change drops the switch cache built from the old times, re-anchors and notifies
     * the axis.
     */
    public void setStartTime(Date startTime) {
        if (this.startTime == null || !this.startTime.equals(startTime)) {
            this.startTime = startTime;
            this.resetSwitchList();
            this.getInternalTime();
            if (this.parent != null) {
                this.parent.setChanged(true, 2);
            }

        }
    }

    public boolean isStartTimeOmitted() {
        return this.startTimeOmitted;
    }

    /**
     * The omission flags do not feed getInternalTime, so only the cache is cleared and the axis
     * notified.
     */
    public void setStartTimeOmitted(boolean startTimeOmitted) {
        if (this.startTimeOmitted != startTimeOmitted) {
            this.startTimeOmitted = startTimeOmitted;
            this.resetSwitchList();
            if (this.parent != null) {
                this.parent.setChanged(true, 2);
            }

        }
    }

    /**
     * Returns the anchored start, not the configured one; for Daily and Weekly its date is the day
     * or week of the last recompute.
     */
    public Date getStartInternal() {
        return this.startInternal;
    }

    public Date getStopTime() {
        return this.stopTime;
    }

    /**
     * Same rules as setStartTime, applied to the stop end.
     */
    public void setStopTime(Date stopTime) {
        if (this.stopTime == null || !this.stopTime.equals(stopTime)) {
            this.stopTime = stopTime;
            this.resetSwitchList();
            this.getInternalTime();
            if (this.parent != null) {
                this.parent.setChanged(true, 2);
            }

        }
    }

    public boolean isStopTimeOmitted() {
        return this.stopTimeOmitted;
    }

    public void setStopTimeOmitted(boolean stopTimeOmitted) {
        if (this.stopTimeOmitted != stopTimeOmitted) {
            this.stopTimeOmitted = stopTimeOmitted;
            this.resetSwitchList();
            if (this.parent != null) {
                this.parent.setChanged(true, 2);
            }

        }
    }

    public Date getStopInternal() {
        return this.stopInternal;
    }

    /**
     * Does nothing if unusable, if either bound is null or if begin is after end, and keeps the
     * list when it was built for the same range. Example with a Daily 12:00–13:00 exclusion and
     * the range 08:00–18:00: 08:00 is available, so the next excluded time 12:00 is stored as
     * excluded. From there the next available time, the 13:00 stop passed through adjustDate, is
     * stored as available. Since entries are added before the loop test, the list may hold one
     * entry beyond end.
     */
    public void computeExcludeSwitchList(Date begin, Date end) {
        if (this.useable && begin != null && end != null && !begin.after(end)) {
            if (this.switchList == null || this.switchListBegin == null || !this.switchListBegin.equals(begin) || this.switchListEnd == null || !this.switchListEnd.equals(end)) {
                this.switchListBegin = begin;
                this.switchListEnd = end;
                this.switchList = null;
                if (this.recurrencePattern != RecurrencePattern.None) {
                    this.switchList = new ArrayList();

                    // Walk the range, recording each point where the exclusion state flips
                    while(begin != null && begin.before(end)) {
                        // Passing false keeps the lookups off the half-built list, whose range
                        // fields are already set to this range.
                        boolean excluded = this.isTimeExcluded(begin, this.startTimeOmitted, this.stopTimeOmitted, false);
                        if (excluded) {
                            begin = this.getNextAvailableTime(begin, this.startTimeOmitted, this.stopTimeOmitted, false);
                        } else {
                            begin = this.getNextExcludedTime(begin, this.startTimeOmitted, this.stopTimeOmitted, false);
                        }

                        // A null result ends the walk without adding an entry.
                        if (begin != null) {
                            this.switchList.add(new ExcludeSwitch(begin, !excluded));
                        }
                    }

                }
            }
        }
    }

    /**
     * Clearing the range fields as well as the list forces the next computeExcludeSwitchList call
     * to rebuild, even for the same range.
     */
    protected void resetSwitchList() {
        this.switchListBegin = null;
        this.switchListEnd = null;
        this.switchList = null;
    }

    /**
     * Finds the first cached switch after date and asks whether the requested state (available if
     * toAvailable, else excluded) is reached there or already holds. If that switch's excluded
     * flag is the opposite of toAvailable it is returned; otherwise date already has the requested
     * state and a new switch at date is returned. Null means no list, or date at or past the last
     * switch.
     */
    protected ExcludeSwitch findSwitch(Date date, boolean toAvailable) {
        if (this.switchList != null && this.switchList.size() != 0 && date != null) {
            int size = this.switchList.size();
            // Short lists are scanned linearly for the first switch strictly after date.
            if (size < 3) {
                for (ExcludeSwitch candidate : this.switchList) {
                    if (candidate != null && date.before(candidate.getSwitchTime())) {
                        boolean matches = toAvailable ^ candidate.excluded;
                        return matches ? candidate : new ExcludeSwitch(date, toAvailable);
                    }
                }

                return null;
            } else {
                int low = 0;

                // Binary search for the switches surrounding the date
                for(int high = size - 1; low < high - 1; ) {
                    int mid = (low + high) / 2;
                    if (date.before(this.switchList.get(mid).getSwitchTime())) {
                        high = mid;
                    } else {
                        low = mid;
                    }
                }

                // The loop's own high is out of scope here, so the upper neighbour is recomputed
                // from low, clamped to the last index.
                int high = low + 1 < size ? low + 1 : size - 1;
                ExcludeSwitch upper = this.switchList.get(high);
                ExcludeSwitch lower = this.switchList.get(low);
                // A date before even the first switch has that first switch as its next one.
                if (low == 0 && date.before(lower.getSwitchTime())) {
                    upper = lower;
                }

                // Date at or after upper can only mean it lies past the last switch, so the cache
                // has no answer and null sends the caller to the calendar check.
                if (upper == lower || date.before(upper.getSwitchTime())) {
                    boolean matches = toAvailable ^ upper.excluded;
                    return matches ? upper : new ExcludeSwitch(date, toAvailable);
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    public RecurrencePattern getRecurrencePattern() {
        return this.recurrencePattern;
    }

    /**
     * The pattern decides how the times are anchored, so the anchors are recomputed as well as the
     * cache cleared.
     */
    public void setRecurrencePattern(RecurrencePattern recurrencePattern) {
        if (this.recurrencePattern != recurrencePattern) {
            this.recurrencePattern = recurrencePattern;
            this.resetSwitchList();
            this.getInternalTime();
            if (this.parent != null) {
                this.parent.setChanged(true, 2);
            }

        }
    }

    public TimeZone getTimeZone() {
        return this.timeZone;
    }

    /**
     * No equality check: each call drops pooled calendars carrying the old zone, clears the cache
     * and re-anchors the times.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
        this.calendars.clear();
        this.resetSwitchList();
        this.getInternalTime();
        if (this.parent != null) {
            this.parent.setChanged(true, 2);
        }

    }

    public Locale getLocale() {
        return this.locale;
    }

    /**
     * No equality check: each call drops pooled calendars carrying the old locale, clears the
     * cache and re-anchors the times.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
        this.calendars.clear();
        this.resetSwitchList();
        this.getInternalTime();
        if (this.parent != null) {
            this.parent.setChanged(true, 2);
        }

    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Only the axis is notified; the cache and anchors stay, since no query here reads the flag.
     */
    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            if (this.parent != null) {
                this.parent.setChanged(true, 2);
            }

        }
    }

    public boolean isUseable() {
        return this.useable;
    }

    public boolean isSkipWeekend() {
        return this.skipWeekend;
    }

    protected void setSkipWeekend(boolean skipWeekend) {
        this.skipWeekend = skipWeekend;
    }

    public String toString() {
        return "Start Time:" + this.startTime + " Stop time:" + this.stopTime + " Start Time Omitted:" + this.startTimeOmitted + " Stop Time Omitted:" + this.stopTimeOmitted + " Recurrence Pattern:" + this.recurrencePattern;
    }

    /**
     * Uses this exclusion's own omission flags and allows the cached switch list.
     */
    public boolean isTimeExcluded(Date date) {
        return this.isTimeExcluded(date, this.startTimeOmitted, this.stopTimeOmitted, true);
    }

    /**
     * Answers from the switch list when allowed and when date lies inside its range. Otherwise it
     * maps date onto the anchored day or week and compares it with startInternal and stopInternal.
     * A null date is never excluded.
     */
    public boolean isTimeExcluded(Date date, boolean startOmitted, boolean stopOmitted, boolean useSwitchList) {
        if (date == null) {
            return false;
        } else {
            // findSwitch(date, false) returns a new switch at date exactly when date is already
            // excluded, so comparing the times gives the answer; a null result falls through to
            // the calendar check.
            if (useSwitchList && this.switchList != null && this.recurrencePattern != RecurrencePattern.None && !date.before(this.switchListBegin) && !date.after(this.switchListEnd)) {
                ExcludeSwitch found = this.findSwitch(date, false);
                if (found != null) {
                    return date.equals(found.getSwitchTime());
                }
            }

            boolean excluded = true;
            Date mapped = null;
            ICalendar calendar = null;
            switch (this.recurrencePattern) {
                // A single interval includes both ends unless they are omitted.
                case None:
                    if (date.before(this.startInternal) || date.after(this.stopInternal)) {
                        excluded = false;
                    } else if (startOmitted && date.equals(this.startInternal)) {
                        excluded = false;
                    } else if (stopOmitted && date.equals(this.stopInternal)) {
                        excluded = false;
                    }
                    break;
                // Daily keeps date's time of day but moves it onto the anchor day, so the range
                // check below compares times of day only.
                case Daily:
                    calendar = this.getCalendar();
                    calendar.setTime(date);
                    this.setCalToDate(calendar, this.startInternal);
                    mapped = calendar.getTime();
                    break;
                // Weekly moves date into the anchor week while keeping its day of week and time,
                // so only the position within the week matters.
                case Weekly:
                    calendar = this.getCalendar();
                    calendar.setTime(date);
                    int dayOfWeek = calendar.get(7);
                    this.setCalToDate(calendar, this.startInternal);
                    JCChartUtil.setToGivenDayOfWeek(calendar, dayOfWeek);
                    mapped = calendar.getTime();
            }

            // The calendar is still null for None; releaseCalendar ignores that.
            this.releaseCalendar(calendar);
            if (this.recurrencePattern != RecurrencePattern.None && mapped != null) {
                // A normal range excludes only between start and stop. A start later than stop
                // wraps around: with Daily 22:00–06:00, a mapped 23:00 or 05:00 stays excluded. A
                // mapped 12:00, being before start and after stop, becomes available.
                if (this.startInternal.before(this.stopInternal)) {
                    if (mapped.before(this.startInternal) || mapped.after(this.stopInternal)) {
                        excluded = false;
                    }
                } else if (this.startInternal.after(this.stopInternal) && mapped.before(this.startInternal) && mapped.after(this.stopInternal)) {
                    excluded = false;
                }

                // Omitted ends are tested on the mapped time, so they apply on every recurrence.
                if (excluded && startOmitted && mapped.equals(this.startInternal)) {
                    excluded = false;
                }

                if (excluded && stopOmitted && mapped.equals(this.stopInternal)) {
                    excluded = false;
                }
            }

            return excluded;
        }
    }

    /**
     * Uses this exclusion's own omission flags and allows the cached switch list.
     */
    public Date getNextAvailableTime(Date date) {
        return this.getNextAvailableTime(date, this.startTimeOmitted, this.stopTimeOmitted, true);
    }

    /**
     * Returns date if it is available, otherwise the first available moment after it. That moment
     * comes from a cached switch when possible, otherwise from the end of the current exclusion
     * worked out from stopInternal. Returns null on a null date or when unusable.
     */
    public Date getNextAvailableTime(Date date, boolean startOmitted, boolean stopOmitted, boolean useSwitchList) {
        if (date != null && this.useable) {
            if (!this.isTimeExcluded(date, startOmitted, stopOmitted, useSwitchList)) {
                return date;
            } else {
                // findSwitch(date, true) yields the next switch into available time, or date
                // itself when it already is available.
                if (useSwitchList && this.switchList != null && this.recurrencePattern != RecurrencePattern.None && !date.before(this.switchListBegin) && !date.after(this.switchListEnd)) {
                    ExcludeSwitch found = this.findSwitch(date, true);
                    if (found != null) {
                        return found.getSwitchTime();
                    }
                }

                ICalendar stopCal = null;
                ICalendar dateCal = null;
                switch (this.recurrencePattern) {
                    case None:
                        // Inside the interval the answer is the stop, passed through adjustDate
                        // when the stop itself is excluded; an omitted start counts as available
                        // at once.
                        if (!date.before(this.startInternal) && !date.after(this.stopInternal)) {
                            if (date.equals(this.startInternal) && startOmitted) {
                                return date;
                            }

                            // A copy is passed on so that adjustDate never receives stopInternal
                            // itself.
                            date = new Date(this.stopInternal.getTime());
                            if (!stopOmitted) {
                                date = this.adjustDate(date, true);
                            }

                            return date;
                        }

                        return date;
                    case Daily:
                        stopCal = this.getCalendar();
                        stopCal.setTime(this.stopInternal);
                        dateCal = this.getCalendar();
                        dateCal.setTime(date);
                        // An included stop at the end of the day means the exclusion runs to the
                        // day's end, so the answer is the start of the next day.
                        if (JCChartUtil.isEndOfDay(stopCal) && !stopOmitted) {
                            dateCal.add(5, 1);
                            JCChartUtil.setToStartOfDay(dateCal);
                            date = dateCal.getTime();
                            break;
                        }

                        // Otherwise the answer is the stop time of day on date's day, or the next
                        // day's stop for a wrapped range whose stop is already behind date.
                        // Example: 22:00–06:00 and date 23:30 gives 06:00 the next day.
                        this.setCalToDate(stopCal, date);
                        if (this.startInternal.after(this.stopInternal) && stopCal.before(dateCal)) {
                            stopCal.add(5, 1);
                        }

                        date = stopCal.getTime();
                        if (!stopOmitted) {
                            date = this.adjustDate(date, true);
                        }

                        break;
                    case Weekly:
                        stopCal = this.getCalendar();
                        stopCal.setTime(this.stopInternal);
                        dateCal = this.getCalendar();
                        dateCal.setTime(date);
                        // Unless the stop closes the week and is included, the answer is the
                        // stop's day of week and time within date's week. For a wrapped range
                        // whose stop is already behind date, it is the same point one week later.
                        if (!JCChartUtil.isEndOfWeek(stopCal) || stopOmitted) {
                            int stopDayOfWeek = stopCal.get(7);
                            this.setCalToDate(stopCal, date);
                            JCChartUtil.setToGivenDayOfWeek(stopCal, stopDayOfWeek);
                            if (this.startInternal.after(this.stopInternal) && stopCal.before(dateCal)) {
                                stopCal.add(5, 7);
                            }

                            boolean movedToNextDay = false;
                            // An included stop at the very end of a day becomes the start of the
                            // following day instead of being passed through adjustDate.
                            if (JCChartUtil.isEndOfDay(stopCal) && !stopOmitted) {
                                stopCal.add(5, 1);
                                JCChartUtil.setToStartOfDay(stopCal);
                                movedToNextDay = true;
                            }

                            date = stopCal.getTime();
                            if (!stopOmitted && !movedToNextDay) {
                                date = this.adjustDate(date, true);
                            }

                            break;
                        }

                        // The first step moves a date that is already on the first day of the week
                        // on to the next week rather than leaving it in place.
                        dateCal.add(5, 1);

                        while(dateCal.get(7) != dateCal.getFirstDayOfWeek()) {
                            dateCal.add(5, 1);
                        }

                        JCChartUtil.setToStartOfDay(dateCal);
                        date = dateCal.getTime();
                        break;
                    default:
                        break;
                }

                // The break paths hand their pooled calendars back here; None returns earlier and
                // never took any.
                this.releaseCalendar(dateCal);
                this.releaseCalendar(stopCal);
                return date;
            }
        } else {
            return null;
        }
    }

    /**
     * Walks backwards the way getNextAvailableTime walks forwards, but always with this object's
     * own omission flags and never with the switch cache. The answer is the start of the current
     * exclusion, or the end of the previous day or week when an included start falls on that
     * boundary. Returns null on a null date or when unusable.
     */
    public Date getPrevAvailableTime(Date date) {
        if (date != null && this.useable) {
            if (!this.isTimeExcluded(date)) {
                return date;
            } else {
                ICalendar startCal = null;
                ICalendar dateCal = null;
                switch (this.recurrencePattern) {
                    case None:
                        if (!date.before(this.startInternal) && !date.after(this.stopInternal)) {
                            if (date.equals(this.stopInternal) && this.stopTimeOmitted) {
                                return date;
                            }

                            date = new Date(this.startInternal.getTime());
                            if (!this.startTimeOmitted) {
                                date = this.adjustDate(date, false);
                            }

                            return date;
                        }

                        return date;
                    case Daily:
                        startCal = this.getCalendar();
                        startCal.setTime(this.startInternal);
                        dateCal = this.getCalendar();
                        dateCal.setTime(date);
                        if (JCChartUtil.isStartOfDay(startCal) && !this.startTimeOmitted) {
                            dateCal.add(5, -1);
                            JCChartUtil.setToEndOfDay(dateCal);
                            date = dateCal.getTime();
                            break;
                        }

                        this.setCalToDate(startCal, date);
                        // In a wrapped range whose start is still ahead of date on the same day,
                        // the exclusion began the day before. Example: 22:00–06:00 and date 05:00
                        // gives 22:00 of the previous day.
                        if (this.startInternal.after(this.stopInternal) && startCal.after(dateCal)) {
                            startCal.add(5, -1);
                        }

                        date = startCal.getTime();
                        if (!this.startTimeOmitted) {
                            date = this.adjustDate(date, false);
                        }

                        break;
                    case Weekly:
                        startCal = this.getCalendar();
                        startCal.setTime(this.startInternal);
                        dateCal = this.getCalendar();
                        dateCal.setTime(date);
                        if (!JCChartUtil.isStartOfWeek(startCal) || this.startTimeOmitted) {
                            int startDayOfWeek = startCal.get(7);
                            this.setCalToDate(startCal, date);
                            JCChartUtil.setToGivenDayOfWeek(startCal, startDayOfWeek);
                            if (this.startInternal.after(this.stopInternal) && startCal.after(dateCal)) {
                                startCal.add(5, -7);
                            }

                            boolean movedToPrevDay = false;
                            if (JCChartUtil.isStartOfDay(startCal) && !this.startTimeOmitted) {
                                startCal.add(5, -1);
                                JCChartUtil.setToEndOfDay(startCal);
                                movedToPrevDay = true;
                            }

                            date = startCal.getTime();
                            if (!this.startTimeOmitted && !movedToPrevDay) {
                                date = this.adjustDate(date, false);
                            }

                            break;
                        }

                        // Backs up to the first day of date's week, then one more day, and takes
                        // the end of that day, the last moment of the previous week.
                        while(dateCal.get(7) != dateCal.getFirstDayOfWeek()) {
                            dateCal.add(5, -1);
                        }

                        dateCal.add(5, -1);
                        JCChartUtil.setToEndOfDay(dateCal);
                        date = dateCal.getTime();
                        break;
                    default:
                        break;
                }

                this.releaseCalendar(dateCal);
                this.releaseCalendar(startCal);
                return date;
            }
        } else {
            return null;
        }
    }

    /**
     * Uses this exclusion's own omission flags and allows the cached switch list.
     */
    public Date getNextExcludedTime(Date date) {
        return this.getNextExcludedTime(date, this.startTimeOmitted, this.stopTimeOmitted, true);
    }

    /**
     * Returns date if it is excluded, otherwise the next start of an exclusion: a cached switch,
     * the interval start for None, or the start on date's day or week, moved one day or week on
     * when date is past the stop. Returns null for None once date is past the interval, and on a
     * null date or when unusable.
     */
    public Date getNextExcludedTime(Date date, boolean startOmitted, boolean stopOmitted, boolean useSwitchList) {
        if (date != null && this.useable) {
            if (this.isTimeExcluded(date, startOmitted, stopOmitted, useSwitchList)) {
                return date;
            } else {
                if (useSwitchList && this.switchList != null && this.recurrencePattern != RecurrencePattern.None && !date.before(this.switchListBegin) && !date.after(this.switchListEnd)) {
                    ExcludeSwitch found = this.findSwitch(date, false);
                    if (found != null) {
                        return found.getSwitchTime();
                    }
                }

                ICalendar dateCal = null;
                ICalendar startCal = null;
                ICalendar stopCal = null;
                switch (this.recurrencePattern) {
                    case None:
                        // Before the interval, or on an omitted start, the next excluded moment is
                        // the start; past the stop, or on an omitted stop, nothing further is
                        // excluded.
                        if (date.before(this.startInternal) || startOmitted && date.equals(this.startInternal)) {
                            date = new Date(this.startInternal.getTime());
                            break;
                        }

                        if (date.after(this.stopInternal)) {
                            date = null;
                        } else if (stopOmitted && date.equals(this.stopInternal)) {
                            date = null;
                        }
                        break;
                    case Daily:
                        startCal = this.getCalendar();
                        startCal.setTime(this.startInternal);
                        stopCal = this.getCalendar();
                        stopCal.setTime(this.stopInternal);
                        dateCal = this.getCalendar();
                        dateCal.setTime(date);
                        // Date's time of day is moved onto the anchor day so it can be compared
                        // with start and stop.
                        this.setCalToDate(dateCal, this.startInternal);
                        if (dateCal.before(startCal) || startOmitted && dateCal.equals(startCal)) {
                            this.setCalToDate(startCal, date);
                            date = startCal.getTime();
                            break;
                        }

                        // Past the stop, the answer is the start time on the following day.
                        if (dateCal.after(stopCal) || stopOmitted && dateCal.equals(stopCal)) {
                            dateCal.setTime(this.startInternal);
                            this.setCalToDate(dateCal, date);
                            dateCal.add(5, 1);
                            date = dateCal.getTime();
                        }
                        break;
                    case Weekly:
                        startCal = this.getCalendar();
                        startCal.setTime(this.startInternal);
                        stopCal = this.getCalendar();
                        stopCal.setTime(this.stopInternal);
                        dateCal = this.getCalendar();
                        dateCal.setTime(date);
                        int dayOfWeek = dateCal.get(7);
                        this.setCalToDate(dateCal, this.startInternal);
                        // Date's day of week and time are moved into the anchor week so they can
                        // be compared with start and stop.
                        JCChartUtil.setToGivenDayOfWeek(dateCal, dayOfWeek);
                        int startDayOfWeek = startCal.get(7);
                        if (dateCal.before(startCal) || startOmitted && dateCal.equals(startCal)) {
                            this.setCalToDate(startCal, date);
                            JCChartUtil.setToGivenDayOfWeek(startCal, startDayOfWeek);
                            date = startCal.getTime();
                            break;
                        }

                        // Past the stop, the answer is the start's day of week and time one week
                        // on from date's week.
                        if (dateCal.after(stopCal) || stopOmitted && dateCal.equals(stopCal)) {
                            this.setCalToDate(startCal, date);
                            JCChartUtil.setToGivenDayOfWeek(startCal, startDayOfWeek);
                            startCal.add(5, 7);
                            date = startCal.getTime();
                        }
                }

                this.releaseCalendar(dateCal);
                this.releaseCalendar(startCal);
                this.releaseCalendar(stopCal);
                // With an omitted start the start itself is available, so the result is passed
                // through adjustDate in the positive direction.
                if (startOmitted) {
                    date = this.adjustDate(date, true);
                }

                return date;
            }
        } else {
            return null;
        }
    }

    /**
     * Calls roundTime on the parent axis's date formatter, or on a new JCChartDateFormat when
     * there is no parent, handler or formatter, passing 1000L and the given direction. It returns
     * the same Date reference it received; a null date is returned unchanged.
     */
    private Date adjustDate(Date date, boolean positive) {
        if (date != null) {
            JCChartDateFormat format = null;
            if (this.parent != null) {
                AnnotationHandler annotationHandler = this.parent.getAnnotationHandler();
                if (annotationHandler != null) {
                    format = annotationHandler.getDateFormatter();
                }
            }

            if (format == null) {
                format = new JCChartDateFormat();
            }

            format.roundTime(date, 1000L, positive ? JCChartDateFormat.AdjustType.POSITIVE : JCChartDateFormat.AdjustType.NEGATIVE);
        }

        return date;
    }

    /**
     * Recomputes startInternal, stopInternal and useable from the configured times, pattern, time
     * zone and locale, taking the current clock as the anchor day or week. The anchors then stay
     * fixed until a setter calls this again.
     */
    private void getInternalTime() {
        Date now = new Date(System.currentTimeMillis());
        ICalendar startCal = null;
        ICalendar stopCal = null;
        this.useable = true;
        switch (this.recurrencePattern) {
            case None:
                // None: a missing end takes the other end's value, and with both missing both
                // become now, giving a one-instant interval.
                this.startInternal = this.startTime == null ? now : this.startTime;
                this.stopInternal = this.stopTime == null ? now : this.stopTime;
                if (this.startTime == null && this.stopTime != null) {
                    this.startInternal = this.stopTime;
                }

                if (this.startTime != null && this.stopTime == null) {
                    this.stopInternal = this.startTime;
                }

                if (this.startInternal.after(this.stopInternal)) {
                    this.useable = false;
                }
                break;
            case Daily:
                startCal = this.getCalendar();
                // Daily: a missing start means the start of today and a missing stop the end of
                // today; a given time keeps its time of day but moves to today. Example: start
                // 09:00 with no stop runs from today 09:00 to today's end of day.
                if (this.startTime == null) {
                    startCal.setTime(now);
                    JCChartUtil.setToStartOfDay(startCal);
                } else {
                    startCal.setTime(this.startTime);
                    this.setCalToDate(startCal, now);
                }

                this.startInternal = startCal.getTime();
                stopCal = this.getCalendar();
                if (this.stopTime == null) {
                    stopCal.setTime(now);
                    JCChartUtil.setToEndOfDay(stopCal);
                } else {
                    stopCal.setTime(this.stopTime);
                    this.setCalToDate(stopCal, now);
                }

                this.stopInternal = stopCal.getTime();
                // A zero-length range or one spanning the whole day is marked unusable.
                if (this.startInternal.equals(this.stopInternal) || JCChartUtil.isStartOfDay(startCal) && JCChartUtil.isEndOfDay(stopCal)) {
                    this.useable = false;
                }
                break;
            case Weekly:
                startCal = this.getCalendar();
                // Weekly: a given time keeps its day of week and time of day but moves into the
                // current week; missing ends default to the week's start and end.
                if (this.startTime == null) {
                    startCal.setTime(now);
                    JCChartUtil.setToStartOfWeek(startCal);
                } else {
                    startCal.setTime(this.startTime);
                    int startDayOfWeek = startCal.get(7);
                    this.setCalToDate(startCal, now);
                    JCChartUtil.setToGivenDayOfWeek(startCal, startDayOfWeek);
                }

                this.startInternal = startCal.getTime();
                stopCal = this.getCalendar();
                if (this.stopTime == null) {
                    stopCal.setTime(now);
                    JCChartUtil.setToEndOfWeek(stopCal);
                } else {
                    stopCal.setTime(this.stopTime);
                    int stopDayOfWeek = stopCal.get(7);
                    this.setCalToDate(stopCal, now);
                    JCChartUtil.setToGivenDayOfWeek(stopCal, stopDayOfWeek);
                }

                this.stopInternal = stopCal.getTime();
                // A zero-length range or one spanning the whole week is marked unusable.
                if (this.startInternal.equals(this.stopInternal) || JCChartUtil.isStartOfWeek(startCal) && JCChartUtil.isEndOfWeek(stopCal)) {
                    this.useable = false;
                }
        }

        this.releaseCalendar(startCal);
        this.releaseCalendar(stopCal);
    }

    /**
     * Reuses a pooled calendar when one is free, otherwise creates one with the current timeZone
     * and locale. A reused calendar keeps the time it last held, so every caller sets the time
     * before reading it. Synchronized, like releaseCalendar, so the pool is changed by one thread
     * at a time.
     */
    protected synchronized ICalendar getCalendar() {
        return this.calendars.isEmpty() ? JCChartUtil.getGregorianCalendar(true, this.timeZone, this.locale) : this.calendars.pop();
    }

    /**
     * Every calendar handed out must come back here after use; null is ignored so callers can
     * release slots their branch never filled.
     */
    protected synchronized void releaseCalendar(ICalendar calendar) {
        if (calendar != null) {
            this.calendars.push(calendar);
        }

    }

    // Moves the target calendar to the year, month and day of the given date, keeping its time of day
    private void setCalToDate(ICalendar target, Date date) {
        // The helper calendar also comes from the pool and is returned before the method ends.
        ICalendar source = this.getCalendar();
        source.setTime(date);
        target.set(source.get(1), source.get(2), source.get(5));
        this.releaseCalendar(source);
    }

    /**
     * Builds a Weekly exclusion over the run of days the calendar reports as weekend, either the
     * run containing today or, on a weekday, the next one. On a weekend day the calendar walks
     * back to the run's first day; on a weekday it walks forward to it. The span runs from the
     * start of the first weekend day to the end of the last, for example Saturday 00:00 through
     * Sunday's end of day when those two are the weekend.
     */
    public static JCTimeExclusion createWeekendExclusion(TimeZone timeZone, Locale locale, boolean active) {
        Date weekendStart = null;
        Date weekendStop = null;
        ICalendar calendar = JCChartUtil.getGregorianCalendar(true, timeZone, locale);
        if (calendar.isWeekend()) {
            while(calendar.isWeekend()) {
                calendar.add(5, -1);
            }

            calendar.add(5, 1);
        } else {
            while(!calendar.isWeekend()) {
                calendar.add(5, 1);
            }
        }

        JCChartUtil.setToStartOfDay(calendar);
        weekendStart = calendar.getTime();

        while(calendar.isWeekend()) {
            calendar.add(5, 1);
        }

        calendar.add(5, -1);
        JCChartUtil.setToEndOfDay(calendar);
        weekendStop = calendar.getTime();
        // skipWeekend is set after construction because no constructor takes it.
        JCTimeExclusion exclusion = new JCTimeExclusion(weekendStart, weekendStop, false, false, RecurrencePattern.Weekly, locale, timeZone, active);
        exclusion.setSkipWeekend(true);
        return exclusion;
    }

    /**
     * None is one fixed interval; Daily repeats the start and stop times of day every day; Weekly
     * repeats the start and stop days of week and times every week.
     */
    public static enum RecurrencePattern {
        None,
        Daily,
        Weekly;

        private RecurrencePattern() {
        }
    }

    /**
     * One flip point in the cached list: switchTime is where the state changes and excluded is the
     * state that holds from that moment on. It is an inner, non-static class, so each instance
     * belongs to one JCTimeExclusion.
     */
    protected class ExcludeSwitch implements Serializable {
        protected Date switchTime = null;
        protected boolean excluded = false;

        protected ExcludeSwitch(Date switchTime, boolean excluded) {
            this.switchTime = switchTime;
            this.excluded = excluded;
        }

        public Date getSwitchTime() {
            return this.switchTime;
        }

        public void setSwitchTime(Date switchTime) {
            this.switchTime = switchTime;
        }

        public boolean isExcluded() {
            return this.excluded;
        }

        public void setExcluded(boolean excluded) {
            this.excluded = excluded;
        }
    }
}
