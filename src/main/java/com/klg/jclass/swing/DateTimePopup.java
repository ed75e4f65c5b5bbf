package com.klg.jclass.swing;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.calendar.JCCalendar;
import com.klg.jclass.util.calendar.JCDateChooser;
import com.klg.jclass.util.swing.JCPopupEvent;
import com.klg.jclass.util.swing.JCPopupListener;
import com.klg.jclass.util.value.CalendarValueModel;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * DateTimePopup wraps a DateTimeChooser so that it can serve as a
 * popup editor for JCPopupCalendar. It implements
 * JCPopupCalendarEditor to allow it to function as a popup
 * editor for that component. It also listens for value changes
 * on its calendar model so that the corresponding value can be
 * forwarded back to the combo box's model and editor.
 */
public class DateTimePopup implements JCPopupCalendarEditor, JCValueListener {
	
	protected Component			parent			= null;
	protected DateTimeChooser	chooser			= null;
	/**
	 * JCListenerList.add and remove return the list to keep, so this field must be reassigned on
	 * every call.
	 */
	protected JCListenerList	popupListeners	= null;
	protected JCValueModel		model			= null;
	
	/**
	 * Create a DateTimePopup with the default date (today) and time (current system time)
	 */
	public DateTimePopup() {
	    // Uses the same defaults as DateTimeChooser(): mode 2, time shown, no Apply button, all
	    // else null.
	    this(null, JCDateChooser.DUAL_SPIN, true, false, null, null, null, null, null);
	}
	
	/**
	 * Create a DateTimePopup with the default date (today) and time (current system time).
	 * 
	 * @param aParent The popup component's parent
	 */
	public DateTimePopup(Component aParent) {
		this(aParent, JCDateChooser.DUAL_SPIN, true, false, null, null, null, null, null);
	}
	
	/**
	 * Create a DateTimePopup with the specified date/time values
	 * @param aParent The popup component's parent
	 * @param aCalendar The calendar for which dates are based, may be null.
	 */
	public DateTimePopup(Component aParent, Calendar aCalendar) {
		this(aParent, JCDateChooser.DUAL_SPIN, true, false, null, aCalendar, null, null, null);
	}
	
	/**
	 * Create a DateTimePopup with the specified date/time values
	 * @param aParent The popup component's parent
	 * @param aDisplayMode The mode (single, interval or multiple) for the date
	 * component
	 * @param aShowTimeComponent True if the time component should be visible,
	 * false otherwise.
	 * @param aShowApplyButton True if the "Apply" button should be visible,
	 * false otherwise.
	 * @param aLocale The locale for the component, may be null.
	 * @param aCalendar The calendar for which dates are based, may be null.
	 */
	public DateTimePopup(Component aParent, int aDisplayMode, boolean aShowTimeComponent, boolean aShowApplyButton, Locale aLocale, Calendar aCalendar) {
		this(aParent, aDisplayMode, aShowTimeComponent, aShowApplyButton, aLocale, aCalendar, null, null, null);
	}
	
	/**
	 * Create a DateTimePopup with the specified date/time values
	 * @param aParent The popup component's parent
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
	public DateTimePopup(Component aParent, int aDisplayMode, boolean aShowTimeComponent, boolean aShowApplyButton, Locale aLocale, Calendar aCalendar, String[] aSymbols, String[] aShortSymbols, String[] aLongSymbols) {
		parent	= aParent;
		// Passing this makes the chooser's firePopupEvent call back into this object's
		// firePopupEvent.
		chooser	= new DateTimeChooser(this, aDisplayMode, aShowTimeComponent, aShowApplyButton, aLocale, aCalendar, aSymbols, aShortSymbols, aLongSymbols);
		// The model starts from the chooser's current value, which is cast to Calendar.
		model	= new CalendarValueModel((Calendar) chooser.getValue());
		
		// Registering here makes valueChanged push every model change back to the parent.
		model.addValueListener(this);
		
		chooser.setCalendarModel(model);
	}
	
	/**
	 * Get the underlying DateTimeChooser.
	 */
	public DateTimeChooser getDateTimeChooser() {
		return chooser;
	}
	
	/**
	 * Get the underlying component.
	 */
	public JComponent getEditorComponent() {
		return getDateTimeChooser();
	}
	
	/**
	 * Add a listener to detect when the user has made a selection.
	 */
	public void addPopupListener(JCPopupListener l) {
		popupListeners = JCListenerList.add(popupListeners, l);
	}
	
	/**
	 * Remove a listener.
	 */
	public void removePopupListener(JCPopupListener l) {
		popupListeners = JCListenerList.remove(popupListeners, l);
	}
	
	/**
	 * Allows the user to explicity notify listeners of a selection.
	 */
	public void firePopupEvent() {
		// Each event carries a clone of the date chooser's value rather than the live object. The
		// time chooser's fields are not read here.
		Object			value	= chooser.getDateChooser().getValue().clone();
		JCPopupEvent	evt		= new JCPopupEvent(this, value);

		// With no listeners registered the loop body never runs and no commit is made.
		for (Enumeration enum2 = JCListenerList.elements(popupListeners); enum2.hasMoreElements();) {
			((JCPopupListener) enum2.nextElement()).commit(evt);
		}
	}
	
	/**
	 * Set the value for the chooser.
	 * @param newValue The value to set.
	 */
	public void setValue(Object newValue) {
		// The value is converted using the chooser's locale; setMinimumDate and setMaximumDate do
		// the same.
		Calendar calendar = JCCalendar.convertObjectToCalendar(newValue, chooser.getLocale());

		// Detaching first stops the old model from still calling valueChanged after it has been
		// replaced.
		if (model != null) {
			model.removeValueListener(this);
		}
		
		model = new CalendarValueModel(calendar);
		
		model.addValueListener(this);
		
		// The chooser switches to the new model, so later changes arrive through the listener
		// added above.
		chooser.setCalendarModel(model);
		
	}
	
	/**
	 * Set the minimum date to select from.
	 * @param minimum The minimum date.
	 */
	public void setMinimumDate(Object minimum) {
		Calendar calendar = JCCalendar.convertObjectToCalendar(minimum, chooser.getLocale());

		chooser.setMinimumDate(calendar);
	}
	
	/**
	 * Set the maximum date to select from.
	 * @param maximum The maximum date.
	 */
	public void setMaximumDate(Object maximum) {
		Calendar calendar = JCCalendar.convertObjectToCalendar(maximum, chooser.getLocale());

		chooser.setMaximumDate(calendar);
	}
	
	/**
	 * Set the locale of the chooser.
	 * @param newLocale The locale to set.
	 * @see java.awt.Component#setLocale(Locale)
	 */
	public void setLocale(Locale newLocale) {
		if(chooser != null)
			chooser.setLocale(newLocale);
	}
	
	/**
	 * Set the font of the chooser.
	 * @param newFont The font to set.
	 * @see java.awt.Component#setFont(Font)
	 */
	public void setFont(Font newFont) {
		if(chooser != null) {
			chooser.setFont(newFont);
			// Invalidating makes the next layout pass recompute sizes with the new font.
			chooser.invalidate();
		}
	}

	/**
	 * Set the flag for whether or not to show the time component.
	 * @param flag Enable or disable the time component.
	 */
	public void setShowTimeComponent(boolean flag) {
		if(chooser != null)
			chooser.setShowTimeComponent(flag);
	}

	/**
	 * Get the flag for whether or not to show the time component.
	 * @return The boolean flag.
	 */
	public boolean getShowTimeComponent() {
		// With no chooser this reports true, matching the constructors' default, while the Apply
		// and hide-on-click getters report false.
		return (chooser == null) ? true : chooser.getShowTimeComponent();
	}

	/**
	 * Set the flag for whether or not to show the apply button.
	 * @param flag Enable or disable the apply button.
	 */
	public void setShowApplyButton(boolean flag) {
		if(chooser != null)
			chooser.setShowApplyButton(flag);
	}

	/**
	 * Get the flag for whether or not to show the apply button.
	 * @return The boolean flag.
	 */
	public boolean getShowApplyButton() {
		return (chooser != null) && chooser.getShowApplyButton();
	}

	/**
	 * Set the flag for whether or not to hide the popup when
	 * a day is pressed in the day table.
	 * @param flag Enable or disable this feature.
	 */
	public void setHidePopupOnDayTableClick(boolean flag) {
		if(chooser != null)
			chooser.setHidePopupOnDayTableClick(flag);
	}

	/**
	 * Get the flag for whether or not to hide the popup when
	 * a day is pressed in the day table.
	 * @return The boolean flag.
	 */
	public boolean getHidePopupOnDayTableClick() {
		return (chooser != null) && chooser.getHidePopupOnDayTableClick();
	}
	
	/**
	 * Overridden from <code>JCValueListener</code>. Listens for value
	 * changes on the chooser's calendar model so that the value can be
	 * forwarded back to the corresponding combo box.
	 * @param e The value event that occurred.
	 */
	public void valueChanged(JCValueEvent e) {
		// Only a JCPopupCalendar parent is updated; a null or other parent ignores the change.
		if(parent instanceof JCPopupCalendar) {
			JCPopupCalendar c = (JCPopupCalendar)parent;
			// The model's Calendar is converted to a Date, then applied to the combo box model,
			// editor and renderer in that order.
			Date d = ((Date)JCCalendar.convertCalendarToObject((Calendar)model.getValue(), Date.class));
			c.updateComboBoxModel(d);
			c.updateComboBoxEditor(d);
			c.updateComboBoxRenderer();
		}
	}
	
	/**
	 * Not used.
	 * @param e The value event that occurred.
	 */	
	public void valueChanging(JCValueEvent e) {}
	
}
