package com.klg.jclass.swing;

import com.klg.jclass.util.calendar.DateTimeEditor;
import com.klg.jclass.util.calendar.JCDateChooser;

import java.util.Calendar;
import java.util.Locale;

/**
 * DateTimeChooser is a component with a <code>DateChooser</code>
 * and an optional <code>TimeChooser</code>. This component is similar
 * to the concept of a Calendar display where a date or date range
 * may be selected and an optional time may be entered or selected.
 *
 * <p>
 * DateTimeChooser does not wrap calls that are made on its inner date and time
 * components, so the caller is often required to make calls directly on
 * those components.  Typical calls include <code>getDateChooser()</code>,
 * <code>getDateChooserToggle()</code>, <code>getTimeChooser()</code>,
 * <code>getValue()</code>, <code>getStartDate()</code>,
 * <code>getEndDate()</code>, <code>getHours()</code>,
 * <code>getMinutes()</code>, and <code>getSeconds()</code>.
 * <p>
 * For setting MIS (minimum date, maximum date, date formats, labels,
 * cell renderer, etc), these methods can be called directly on
 * DateTimeChooser since otherwise the call would just be passed on
 * to the inner date and time components.
 */
public class DateTimeChooser extends DateTimeEditor {
	
	/**
	 * Null when the chooser is not a popup editor; firePopupEvent then does nothing. The explicit
	 * initializer runs after super() returns, so the field is reset to null before the constructor
	 * assigns it.
	 */
	protected JCPopupCalendarEditor popupEditor	= null;

	/**
	 * Create a DateTimeChooser with the default date (today) and time (current system time)
	 */
	public DateTimeChooser() {
		// Uses display mode 2, shows the time component and hides the Apply button. Locale,
		// calendar and all symbol arrays are null.
		this(null, JCDateChooser.DUAL_SPIN, true, false, null, null, null, null, null);
	}
	
	/**
	 * Create a DateTimeChooser with the default date (today) and time (current system time).
	 * 
	 * @param aPopupEditor The editor for which this DateTimeChooser is a popup
	 * editor.
	 */
	public DateTimeChooser(JCPopupCalendarEditor aPopupEditor) {
		this(aPopupEditor, JCDateChooser.DUAL_SPIN, true, false, null, null, null, null, null);
	}
	
	/**
	 * Create a DateTimeChooser with the specified date/time values
	 * @param aPopupEditor The editor for which this DateTimeChooser is a popup
	 * editor
	 * @param aDisplayMode The mode (single, interval or multiple) for the date
	 * component
	 * @param aShowTimeComponent True if the time component should be visible,
	 * false otherwise.
	 * @param aShowApplyButton True if the "Apply" button should be visible,
	 * false otherwise.
	 * @param aLocale The locale for the component, may be null.
	 * @param aCalendar The calendar for which dates are based, may be null.
	 */
	public DateTimeChooser(JCPopupCalendarEditor aPopupEditor, int aDisplayMode, boolean aShowTimeComponent, boolean aShowApplyButton, Locale aLocale, Calendar aCalendar) {
		this(aPopupEditor, aDisplayMode, aShowTimeComponent, aShowApplyButton, aLocale, aCalendar, null, null, null);
	}
	
	/**
	 * Create a DateTimeChooser with the specified date/time values
	 * @param aPopupEditor The editor for which this DateTimeChooser is a popup
	 * editor.
	 * @param aDisplayMode The mode (single, interval or multiple) for the date
	 * component.
	 * @param aShowTimeComponent True if the time component should be visible,
	 * false otherwise.
	 * @param aShowApplyButton True if the "Apply" button should be visible,
	 * false otherwise.
	 * @param aLocale The locale for the component, may be null.
	 * @param aCalendar The calendar for which dates are based, may be null.
	 * @param aSymbols The day-of-the-week format components to use in the display.
	 * @param aShortSymbols The short day-of-the-week format components to use in the display.
	 * @param aLongSymbols The long day-of-the-week format components to use in the display.
	 */
	public DateTimeChooser(JCPopupCalendarEditor aPopupEditor, int aDisplayMode, boolean aShowTimeComponent, boolean aShowApplyButton, Locale aLocale, Calendar aCalendar, String[] aSymbols, String[] aShortSymbols, String[] aLongSymbols) {
		// The superclass builds the date and time components before popupEditor is assigned, so a
		// popup event fired during super() is ignored.
		super(aDisplayMode, aShowTimeComponent, aShowApplyButton, aLocale, aCalendar, aSymbols, aShortSymbols, aLongSymbols);
		
		popupEditor	= aPopupEditor;
	}
	
	/**
	 * Invokes <code>firePopupEvent()</code> from <code>JCPopupCalendarEditor</code>.
	 * This allows listeners to detect popup changes in their editor.
	 */
	@Override
	protected void firePopupEvent() {
		// Forwards only when an editor was supplied, so a standalone chooser fires nothing.
		if (popupEditor != null) {
			popupEditor.firePopupEvent();
		}
	}
}
