package com.klg.jclass.util.calendar;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.swing.DefaultSpinBoxModel;
import com.klg.jclass.util.swing.JCSpinBox;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Locale;

public class MonthSpin
    extends JCSpinBox
    implements CalendarComponent, JCValueListener, ItemListener
{
    protected Locale      locale          = null;
    protected JCValueModel calendarModel;
    protected int         selectedMonth   = 0;
    protected String []   months;
    protected boolean     userSetMonths   = false;
    protected JCListenerList  actionListeners = null;

    protected boolean     ignoreChange    = false;

    /**
     *	Create a MonthSpin with the specified model.
     */
     public MonthSpin(JCValueModel model, Locale locale)
     {
	this(model, locale, null);
     }

    /**
     *	Create a MonthSpin with the specified model and month names.
     *  @param months an array of 12 names or null.
     */
    public MonthSpin(JCValueModel model, Locale locale, String[] months)
    {
	this.months = months;
	if (this.months != null)
	    userSetMonths = true;

	setLocale(locale);
	setCalendarModel(model);
	addItemListener(this);
    }

    /**
     *	This overrides the superclass method and updates the Model if
     *  it has changed.  To make the newly reformatted values take effect the
     *  currently selected index is temporarily changed and then
     *  re-selected.
     */
    public void setLocale(Locale locale)
    {
	if (locale == null)
	    locale = Locale.getDefault();
	if (this.locale == locale)
	    return;

	super.setLocale(locale);
	this.locale = locale;

	int selectedIndex = 0;
	boolean hasModel = false;
	if (getModel() != null)
	{
	    selectedIndex = getSelectedIndex();
	    hasModel = true;
	}
	// Names passed to the constructor are kept across locale changes; only built-in names follow
	// the locale.
	if (! userSetMonths)
		months = JCCalendar.getMonths(this.locale, false);
	setModel(new DefaultSpinBoxModel(months));
	if (hasModel)
	{
	    // Re-selecting a different index first and then the old one forces the spin box to show
	    // the new locale's name, because selecting the index already selected would not refresh
	    // it.
	    setSelectedIndex((selectedIndex + 1) % months.length);
	    setSelectedIndex(selectedIndex);
	}

	repaint();
    }
    public Locale getLocale()
    {
	return this.locale;
    }

    /**
     *	Set the value model for the Spin.
     */
    public void setCalendarModel(JCValueModel model)
    {
	if (calendarModel != null)
	    calendarModel.removeValueListener(this);
	calendarModel = model;
	// Called with a null event to sync the shown month with the new model before listening; a null
	// model fails here.
	valueChanged(null);
	calendarModel.addValueListener(this);
	
	repaint();
    }

    /**
     *	Get the JCValueModel.  This will be a JCValueModel 
     *  with a value of type Calendar.
     *  @see JCValueModel
     */
    public JCValueModel getCalendarModel()
    {
	return this.calendarModel;
    }

    /**
     *	Special dates are not supported; does nothing.
     */
    public void setSpecialDates(JCCalendar cal) {}

    /**
     *	Special dates are not supported; always returns null.
     */
    public JCCalendar getSpecialDates(JCCalendar cal)
    {
	return getSpecialDates();
    }

    /**
     *	Special dates are not supported; always returns null.
     */
    public JCCalendar getSpecialDates()
    {
	return null;
    }

    /**
     *	Add an ActionListener to the Spin.
     */
    public void addActionListener(ActionListener listener)
    {
	actionListeners = JCListenerList.add(actionListeners, listener);
    }

    /**
     *	Remove an ActionListener from the Spin.
     */
    public void removeActionListener(ActionListener listener)
    {
	actionListeners = JCListenerList.remove(actionListeners, listener);
    }

    public void itemStateChanged(ItemEvent e)
    {
    	// ignoreChange stops the loop in which setting the model calls valueChanged, which calls
    	// setSelectedIndex, which comes back here.
    	if (ignoreChange)
    		return;
    	ignoreChange = true;

    	// Turns the shown name back into a 0-based month index, which lines up with Calendar.MONTH
    	// only while months holds the twelve names in calendar order.
    	selectedMonth = ((DefaultSpinBoxModel)getModel()).
    						getIndexOf(getModel().getSelectedItem());
    					
    	// A copy is edited so that the model sees a new value and can veto it in valueChanging.
    	Calendar calendar = JCCalendar.copyCalendar(
    		(Calendar)calendarModel.getValue());
    	calendar.set(Calendar.MONTH, selectedMonth);
    	calendarModel.setValue(calendar);

    	// if the change was disallowed, go back to the model's value
		int month = ((Calendar)calendarModel.getValue()).
									get(Calendar.MONTH);
		// The model may refuse the change; the spin box then snaps back to the month the model
		// still holds.
		if (month != selectedMonth)
		{
			setSelectedIndex(month);
			selectedMonth = month;
		}
		ignoreChange = false;
    }

    //-------------------- JCValueListener interface ---------------

    public void valueChanging(JCValueEvent e)
    {
    }


    public void valueChanged(JCValueEvent e)
    {
		// Skips updates caused by this component's own write to the model in itemStateChanged.
		if (ignoreChange)
			return;
		ignoreChange = true;

		int month = ((Calendar)calendarModel.getValue()).get(Calendar.MONTH);
		setSelectedIndex(month);
			
		ignoreChange = false;
    }
}
