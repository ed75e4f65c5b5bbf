package com.klg.jclass.util.calendar;

import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueModel;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 *	A TimeLabel formats the time portion of a Calendar 
 *  according to the Calendar's locale.
 *
 *  The TimeLabel displays the time in a JLabel.
 */
public class TimeLabel
    extends AbstractLabel
{
    protected DateFormat dateFormat;

    /**
     *	Construct a TimeLabel with the specified model and locale.
     */
    public TimeLabel(JCValueModel model, Locale locale)
    {
        setLocale(locale);
        setCalendarModel(model);
    }

    /**
     *	Construct a TimeLabel with the specified model and format.
     */
    public TimeLabel(JCValueModel model, DateFormat dateFormat)
    {
	setDateFormat(dateFormat);
	setCalendarModel(model);
    }

    /**
     *	Get the DateFormat used by the TimeLabel.
     *
     *  @return Returns the dateFormat.
     */
    public DateFormat getDateFormat()
    {
	return this.dateFormat;
    }
    /**
     *	Set the DateFormat used by the TimeLabel.
     *  The default time format used by a TimeLabel is MEDIUM style.
     *
     *  @param dateFormat The dateFormat to set.
     */
    public void setDateFormat(DateFormat dateFormat)
    {
	this.dateFormat = dateFormat;
	updateLabel();
    }

    /**
     *	Set the Locale used by the TimeLabel.
     *  This will change the DateFormat to the one appropriate for the Locale.
     *
     *  @param locale The locale to set.
     */
    public void setLocale(Locale locale)
    {
	super.setLocale(locale);
	// Any format passed in earlier is replaced by the MEDIUM time format of the new locale.
	DateFormat dateFormat = DateFormat.getTimeInstance(
						DateFormat.MEDIUM, getLocale());
	setDateFormat(dateFormat);
    }

    /**
     *	Set the model and refresh the label text.
     */
    public void setCalendarModel(JCValueModel model)
    {
	super.setCalendarModel(model);
	updateLabel();
    }

    public void valueChanged(JCValueEvent e)
    {
	updateLabel();
    }
    protected void updateLabel()
    {
    	// The parent constructor may call setLocale before dateFormat or the model is set, so both
    	// are checked first.
    	if (model == null || dateFormat == null)
    		return;

    	Calendar c = (Calendar)model.getValue();
    	// A null Calendar leaves the old text in place.
    	if (c != null)
    		setText(dateFormat.format(c.getTime()));
    }
}
