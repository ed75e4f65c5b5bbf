package com.klg.jclass.util.value;

import java.util.Calendar;

/** A value model holding a Calendar. */
public class CalendarValueModel extends AbstractValueModel
{
	/** Holds the current date and time. */
	public CalendarValueModel()
	{
		// Calendar.getInstance uses the default time zone and locale.
		this(Calendar.getInstance());
	}

	public CalendarValueModel(Calendar calendar)
	{
		this.setValue(calendar);
	}

	public Class<?> getValueClass()
	{
	    return Calendar.class;
	}
}
