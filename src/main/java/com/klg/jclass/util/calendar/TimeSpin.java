package com.klg.jclass.util.calendar;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.value.CalendarValueModel;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 *  The TimeSpin is a Spinner that is appropriate for the manipulation of
 *  a Date in time.  TimeSpin can be used in conjunction with AbstractCalendar
 *  or in stand alone fashion.
 *  The default time format used by a TimeSpin is MEDIUM style.
 */
public class TimeSpin
	 extends JSpinner
	 implements CalendarComponent, JCValueListener, ChangeListener
{
    private static int defaultColumns = 10;

    protected JCValueModel		valueModel;
    protected BoundsValidator	boundsValidator	= new BoundsValidator(this);
    protected boolean			ignoreChange	= false;

    //---------------------------- Constructors --------------------------------

    /**
     *	Create a TimeSpin with default Date.
     */
    public TimeSpin()
    {
   		this(new Date());
    }

    /**
     *	Create a TimeSpin with default Date value.
     */
    public TimeSpin(Date d)
    {
		this(d, Locale.getDefault());
    }

    /**
	 *	Create a TimeSpin with the specified just Date and Locale.
     */
    public TimeSpin(Date d, Locale l)
    {
    	// Building a TimeSpin before Java 1.4 throws.
    	if (JCEnvironment.getJavaVersion() < 140)
    		throw new IllegalStateException(
    				"TimeSpin is incompatible with JDKs prior to 1.4.0");

		if (d == null)
	    	throw new IllegalArgumentException("Null date in TimeSpin constructor");

		// if no Locale specified, get default
		if (l == null)
			l = Locale.getDefault();
		// The locale is set first so the Calendar built for the model uses it, and again after the
		// model is set so the new editor gets its time format and column count.
		setLocale(l);
		valueModel = new CalendarValueModel();
		valueModel.addValueListener(this);
	
		SpinnerDateModel model  = new SpinnerDateModel();
		model.setValue(d);
		setModel(model);
		setLocale(l);
    }

	//--------------------- CalendarComponent Implementation ------------------

	/**
	 *	Set the Calendar which the TimeSpin displays.
	 *  Note that you must give the TimeSpin a CalendarValueModel.
	 *
	 *  @param model  the model holding the Calendar which the TimeSpin displays.
	 */
	public void setCalendarModel(JCValueModel model)
	{
		// Only a CalendarValueModel is accepted; null fails this instanceof test and throws too.
		if (!(model instanceof CalendarValueModel))
		{
		    throw new IllegalArgumentException(
			    "Must use a CalendarValueModel");
		}
	
		if (valueModel == model)
		    return;

		if (valueModel != null)
		    valueModel.removeValueListener(this);
		valueModel = model;
		valueModel.addValueListener(this);
	
		// The new model's Calendar is pushed into the spinner model as a Date.
		Date d = (Date)JCCalendar.convertCalendarToObject(
			(Calendar)model.getValue(), Date.class);
		getModel().setValue(d);
	}

	/**
	 *	Setting the SpinnerModel.  Unlike the superclass
	 *  implementation, this requires a SpinnerDateModel.
	 *  This will be used to create the Calendar Value
	 */
	public void setModel(SpinnerModel newModel)
	{
		if (newModel == null)
	    	throw new IllegalArgumentException("Can't set null model");
		if (!(newModel instanceof SpinnerDateModel))
	    	throw new IllegalArgumentException("Must set SpinnerDateModel");

		SpinnerModel oldModel = getModel();
		if (oldModel == newModel)
			return;
		if (oldModel != null)
			oldModel.removeChangeListener(this);

		super.setModel(newModel);
		newModel.addChangeListener(this);

		// valueModel is still null during the first setModel call from the constructor, so no
		// Calendar is written then.
		if (valueModel != null)
		{
			SpinnerDateModel dmodel = (SpinnerDateModel)newModel;
			Date date = dmodel.getDate();
			Calendar c = Calendar.getInstance(getLocale());
			c.setTime(date);
			valueModel.setValue(c);
		}
	}

	//---------------------------- Min/Max Dates -------------------------------

	/**
	 *	@return the minimum date that can be selected.
	 *  @see #setMinimumDate(Calendar)
	 */
	public Calendar getMinimumDate()
	{
		return boundsValidator.getMinimumDate();
	}

	/**
	 *	Set the minimum date that can be selected.
	 *  @param minDate the minimum date
	 */
	public void setMinimumDate(Calendar minDate)
	{
		boundsValidator.setMinimumDate(minDate);
	}

	/**
	 *	@return the maximum date that can be selected.
	 *  @see #setMaximumDate(Calendar)
	 */
	public Calendar getMaximumDate()
	{
		return boundsValidator.getMaximumDate();
	}

	/**
	 *	Set the maximum date that can be selected.
	 *  @param maxDate the maximum date
	 */
	public void setMaximumDate(Calendar maxDate)
	{
		boundsValidator.setMaximumDate(maxDate);
	}

	//---------------------------- Special Dates -------------------------------

	/**
	 *	Special dates are not supported; does nothing.
	 *
	 *  @param specialDates	ignored
	 */
	public void setSpecialDates(JCCalendar specialDates)
	{
	}

	//----------------------------------- Action Listeners ---------------------

	/**
	 *	ActionListeners are not supported; does nothing.
	 */
	public void addActionListener(ActionListener l)
	{
	}

	/**
	 *	ActionListeners are not supported; does nothing.
	 */
	public void removeActionListener(ActionListener l)
	{
	}

	//----------------------------- JCValueListener interface ------------------

	/**
	 *	JCValueListener method.
	 *  This prevents the model from changing illegally.
	 */
	public void valueChanging(JCValueEvent e)
	{
		// Vetoes any new value outside the min/max bounds and beeps; the model then keeps its old
		// value.
		if (!boundsValidator.isValid((Calendar)e.getNewValue()))
		{
		    e.setAllowChange(false);
		    Toolkit tk = getToolkit();
		    if (tk != null)
		    	tk.beep();
		}
	}

	/**
	 *	JCValueListener method.
	 *	This updates the model when the value is changed
	 *	by a JCValueModel source.
	 */
	public void valueChanged(JCValueEvent e)
	{
	
		Calendar cal = (Calendar)e.getNewValue();
		SpinnerDateModel model = (SpinnerDateModel)getModel();
		Date d1 = (Date)model.getValue();
		Date d2 = cal.getTime();
		// The spinner model is only set when the date differs, so setting the same date does not
		// fire again.
		if (d1.equals(d2) == false)
			model.setValue(d2);
	}

	//---------------------------- ChangeListener methods ----------------------

	/**
	 *	ChangeListener interface method.
	 *	This method responds to user interaction and
	 *	updates the Calendar.
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (ignoreChange)
		    return;

		Calendar c0 = (Calendar) valueModel.getValue();
		SpinnerDateModel model = (SpinnerDateModel) getModel();
		Date d1 = (Date) model.getValue();
		Date d2 = c0.getTime();
		if (d1.equals(d2) == false)
		{
		    Calendar c1 = Calendar.getInstance(getLocale());
		    c1.setTime(d1);
		    // Only the time of day comes from the spinner; year, month and day stay those of the
		    // current Calendar value.
		    c1.set(c0.get(Calendar.YEAR), c0.get(Calendar.MONTH), 
			    c0.get(Calendar.DAY_OF_MONTH));
	
		    if (boundsValidator.isValid(c1))
		    	valueModel.setValue(c1);
		    else
		    {
				// reset the value
				ignoreChange = true;
				model.setValue(d2);
				ignoreChange = false;
		    }
		}
	}

	//---------------------------- Implementation methods ----------------------

	/**
	 *   Override to format text.
	 */
	public void setLocale(Locale l)
	{
		super.setLocale(l);
		DateFormat dateFormat = DateFormat.getTimeInstance(
										DateFormat.MEDIUM, getLocale());
		setFormat(dateFormat);
		if (dateFormat instanceof SimpleDateFormat)
		    setColumns((SimpleDateFormat)dateFormat);
		else
		    setColumns(defaultColumns);
	}

	/**
	 *  This method changes the display format for the date/time field.
	 *
	 *  @param f The new display format (null means default)
	 */
	public void setFormat(DateFormat f)
	{
		// A null format means a default SimpleDateFormat.
		if (f == null)
			f = new SimpleDateFormat();
	
		DefaultEditor editor = (DefaultEditor)getEditor();
		if (editor != null)
		{
			JFormattedTextField field = editor.getTextField();
			DateFormatter formatter = new DateFormatter(f);
			DefaultFormatterFactory factory = 
									new DefaultFormatterFactory(formatter);
			field.setFormatterFactory(factory);
		}
	}

	/**
	 *	Set the number of columns in the field.  For formatters capable of
	 *  changing length to match the current value, the number of columns
	 *  should be set to the maximum length of any value that will be 
	 *  displayed.  This allows the field to be sized properly.
	 *
	 *  @param sdf A SimpleDateFormat formatter to get the format string from
	 */
	public void setColumns(SimpleDateFormat sdf)
	{
		if (sdf == null)
			return;

		String format = sdf.toPattern();
		// The pattern length is used as the column count, which gives about one column per pattern
		// character.
		int length = (format == null ? defaultColumns : format.length());
		setColumns(length);
	}

	/**
	 *	Set the number of columns in the field.
	 *
	 *  @param cols The number of columns in the field to display
	 */
	public void setColumns(int cols)
	{
		// A negative count throws; zero is passed to the text field.
		if (cols < 0)
	    	throw new IllegalArgumentException(
					"Number of columns must be non-negative");
	
		DefaultEditor editor = (DefaultEditor)getEditor();
		if (editor != null)
	    	editor.getTextField().setColumns(cols);
	}

	//-------------------------------------------------------------------------
	/**
	 * Sets the font for both the component and the editor.
	 */
	//-------------------------------------------------------------------------
	public void setFont(Font font)
	{
		super.setFont(font);
		JComponent editor = getEditor();
		if (editor instanceof DefaultEditor)
		    ((DefaultEditor)editor).getTextField().setFont(font);
	}
}
