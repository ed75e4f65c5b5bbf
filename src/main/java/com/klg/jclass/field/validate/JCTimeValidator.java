package com.klg.jclass.field.validate;

import java.util.Locale;
import java.util.ResourceBundle;

/**
  * <a name="detail_type_constants"></a>
  * setDetailType supports 4 detail types:<br>
  * <ul>
  * <li>JCDateTimeValidator.HOUR_DETAIL (HH) Hour only.
  * <li>JCDateTimeValidator.MIN_DETAIL (HH:mm) Hours and minutes.
  * <li>JCDateTimeValidator.SEC_DETAIL (HH:mm:ss) Hours, minutes, seconds.
  * <li>JCDateTimeValidator.MILI_DETAIL (HH:mm:ss.SSS) Milliseconds.
  * </ul>
  *
*/

public class JCTimeValidator extends JCDateTimeValidator
{
    public JCTimeValidator()
    {
        super();
    }
    public JCTimeValidator(Locale locale, String caption, String errMsg, String[] editFormats, boolean repair, int detailType, boolean dynamic, Object editinfo)
    {
        super(locale, caption, errMsg, editFormats, repair, detailType, dynamic, editinfo);
    }
    /**
    * Returns the array of default editformats for the time fields.
    *
    * @param locale  not used; the patterns come from the validator's locale info
    */
    public String[] getDefaultEditFormats (Locale locale)
    {
        // The locale argument is ignored, and the patterns come from li. At least four entries are
        // needed, or indexing throws ArrayIndexOutOfBoundsException.
        String[] patterns = li.getStringArray ("DateTimePatterns");
        String h    = patterns[0];
        String hm   = patterns[1];
        String hms  = patterns[2];
        String hmsl = patterns[3];

        // Index order 0 to 3 matches the detail values that getDefaultFormat switches on.
        return new String[] { h, hm, hms, hmsl };
    }
    /**
    * Returns the default format.
    *
    * @param locale  locale whose patterns are used
    */
    public String getDefaultFormat (Locale locale)
    {
        // Unlike getDefaultEditFormats, this loads the bundle for the given locale on every call.
        // A missing bundle throws MissingResourceException.
        ResourceBundle localeInfo = ResourceBundle.getBundle ("com.klg.jclass.field.resources.LocaleInfo", locale);
        String[] patterns = localeInfo.getStringArray ("DateTimePatterns");
        // This stays null, and null is returned, when default_detail is outside 0 to 3.
        String sformat = null;

        // the detail type selects the pattern by index
        switch (default_detail)
        {
            case 0:   sformat = patterns[0]; break;
            case 1:   sformat = patterns[1]; break;
            case 2:   sformat = patterns[2]; break;
            case 3:   sformat = patterns[3]; break;
        }

        return sformat;
    }
}
