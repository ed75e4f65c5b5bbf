package com.klg.jclass.util.calendar;

import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueModel;

import java.util.Calendar;
import java.util.Locale;

/**
 *	YearLabel displays the year of a Calendar.
 */
public class YearLabel
    extends AbstractLabel
{
    /**
     *	Construct a YearLabel with the specified model and locale.
     */
    public YearLabel(JCValueModel model, Locale locale)
    {
        setLocale(locale);
        setCalendarModel(model);
    }

    public void setCalendarModel(JCValueModel model)
    {
	    super.setCalendarModel(model);

	    // The model must not be null and must hold a Calendar, or this throws.
	    Calendar cal = (Calendar)model.getValue();
	    setText(""+cal.get(Calendar.YEAR));
    }
    public void valueChanged(JCValueEvent e)
    {
    	// Reads from the model each time and ignores the event.
    	Calendar c = (Calendar)model.getValue();
	    setText(""+c.get(Calendar.YEAR));
    }
}
