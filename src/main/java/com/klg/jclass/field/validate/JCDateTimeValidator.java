package com.klg.jclass.field.validate;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Validator of dates with times (Calendar or Date values). Values are shown in the format
 * (by default the locale's pattern of the default detail: 0 full, 1 long, 2 medium, 3 short) and
 * typed text is read with the edit formats, then with the format. A two-digit year below the
 * millennium threshold is taken as 20yy, one at or above it as 19yy (0: the next 20 and the last
 * 80 years). Spinning changes the day, or the minute if the format shows no day.
 */
public class JCDateTimeValidator extends AbstractValidator {
    /** The patterns of the locale (field.resources.LocaleInfo). */
    protected ResourceBundle li;
    protected String format;
    protected String placeHolderChars;
    protected String[] editFormats;
    protected boolean maskInput;
    /**
     * Detail 2 picks the medium patterns of the locale.
     */
    protected int default_detail = 2;
    protected int milleniumThreshold = 0;

    public JCDateTimeValidator() {
        // setLocale also loads li, which displayPattern and getDefaultEditFormats read, so it must
        // run before any parsing or formatting.
        setLocale(null);
        // The default is the current time as a Calendar, so parse(String) returns Calendars unless
        // the default is replaced.
        defaultValue = Calendar.getInstance();
    }

    public JCDateTimeValidator(Locale locale, String format, String placeHolderChars, String[] editFormats,
                               boolean maskInput, int defaultDetail, boolean allowNull, Object defaultValue) {
        this(locale, format, placeHolderChars, editFormats, maskInput, defaultDetail, allowNull, defaultValue, 0);
    }

    public JCDateTimeValidator(Locale locale, String format, String placeHolderChars, String[] editFormats,
                               boolean maskInput, int defaultDetail, boolean allowNull, Object defaultValue,
                               int milleniumThreshold) {
        setLocale(locale);
        // An empty format is stored as null, so displayPattern falls back to the locale's pattern.
        this.format = format == null || format.length() == 0 ? null : format;
        this.placeHolderChars = placeHolderChars;
        this.editFormats = editFormats;
        this.maskInput = maskInput;
        this.default_detail = defaultDetail;
        this.allowNull = allowNull;
        this.defaultValue = defaultValue;
        this.milleniumThreshold = milleniumThreshold;
    }

    public void setLocale(Locale locale) {
        super.setLocale(locale);
        // The bundle is loaded for this.locale as the superclass leaves it, not for the argument.
        li = ResourceBundle.getBundle("com.klg.jclass.field.resources.LocaleInfo", this.locale);
    }

    /** The date-time patterns of the locale, from full to short. */
    public String[] getDefaultEditFormats(Locale locale) {
        // Layout used here: time patterns at 0-3, date patterns at 4-7, an optional joining
        // pattern at 8. The locale argument is not used; li decides.
        String[] p = li.getStringArray("DateTimePatterns");
        String[] formats = new String[4];
        for (int i = 0; i < 4; i++) {
            formats[i] = dateTime(p, i);
        }
        return formats;
    }

    /** The date-time pattern of the locale for the default detail. */
    public String getDefaultFormat(Locale locale) {
        // Outside 0..3 there is no default pattern; displayPattern then takes the medium edit
        // format.
        if (default_detail < 0 || default_detail > 3) {
            return null;
        }
        // Loaded for the argument locale, unlike getDefaultEditFormats, which uses li.
        String[] p = ResourceBundle.getBundle("com.klg.jclass.field.resources.LocaleInfo", locale)
            .getStringArray("DateTimePatterns");
        return dateTime(p, default_detail);
    }

    /**
     * The date pattern and the time pattern of a detail joined as the ninth pattern says ("{1} {0}":
     * {1} the date, {0} the time).
     */
    protected static String dateTime(String[] p, int detail) {
        // For example, with "{1} {0}", a medium date of "d MMM yyyy" and a time of "HH:mm:ss",
        // detail 2 gives "d MMM yyyy HH:mm:ss".
        String join = p.length > 8 ? p[8] : "{1} {0}";
        return join.replace("{1}", p[4 + detail]).replace("{0}", p[detail]);
    }

    public String getFormat() {
        return format;
    }

    public String[] getEditFormats() {
        return editFormats;
    }

    public String getPlaceHolderChars() {
        return placeHolderChars;
    }

    public boolean getMaskInput() {
        return maskInput;
    }

    public int getMilleniumThreshold() {
        return milleniumThreshold;
    }

    public int getDefaultDetail() {
        return default_detail;
    }

    public boolean getAllowNull() {
        return allowNull;
    }

    protected String displayPattern() {
        String p = format != null ? format : getDefaultFormat(locale);
        // Index 2 is the medium detail.
        return p != null ? p : getDefaultEditFormats(locale)[2];
    }

    protected SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, locale);
        // Non-lenient, so out-of-range fields such as month 13 fail to parse instead of rolling
        // into the next year.
        f.setLenient(false);
        if (milleniumThreshold > 0) {
            // For example, threshold 50 starts the two-digit century at 1 Jan 1950: "49" reads as
            // 2049 and "50" as 1950. Zero or less keeps the format's own default window.
            f.set2DigitYearStart(new GregorianCalendar(1900 + milleniumThreshold, 0, 1).getTime());
        }
        return f;
    }

    /**
     * Null and any other type give null, which callers treat as "not a date".
     */
    protected static Date toDate(Object value) {
        if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        }
        return value instanceof Date ? (Date) value : null;
    }

    /** The date as a value of the class (a Calendar or a kind of Date). */
    protected Object toValue(Date d, Class cl) {
        // A null class gives a Calendar in the validator's locale.
        if (cl == null || Calendar.class.isAssignableFrom(cl)) {
            Calendar c = Calendar.getInstance(locale);
            c.setTime(d);
            return c;
        }
        // The SQL types are matched by exact class; any other class, including java.util.Date,
        // gets the plain Date.
        if (cl == java.sql.Date.class) {
            return new java.sql.Date(d.getTime());
        }
        if (cl == java.sql.Time.class) {
            return new java.sql.Time(d.getTime());
        }
        if (cl == java.sql.Timestamp.class) {
            return new java.sql.Timestamp(d.getTime());
        }
        return d;
    }

    /**
     * The value of the text, read with the first of the edit formats and the format that reads it
     * whole.
     * @exception FieldParseException if none does
     */
    public Object parse(Class cl, String text) throws FieldParseException {
        // Whitespace-only text counts as empty.
        if (text == null || text.trim().length() == 0) {
            if (allowNull) {
                return null;
            }
            throw new FieldParseException("null values not allowed");
        }
        String s = text.trim();
        // Edit formats are tried in order and the display pattern last, so an edit format that
        // reads the whole text wins.
        String[] edit = editFormats != null ? editFormats : getDefaultEditFormats(locale);
        String[] patterns = new String[edit.length + 1];
        System.arraycopy(edit, 0, patterns, 0, edit.length);
        patterns[edit.length] = displayPattern();
        for (String p : patterns) {
            if (p == null) {
                continue;
            }
            ParsePosition pos = new ParsePosition(0);
            Date d = dateFormat(p).parse(s, pos);
            // parse with a ParsePosition accepts a prefix, so the index must reach the end or
            // trailing text would be silently dropped.
            if (d != null && pos.getIndex() == s.length()) {
                return toValue(d, cl);
            }
        }
        throw new FieldParseException("not a date: " + text);
    }

    public Object parse(String text) {
        // The result takes the class of the default value, or Calendar if there is none; a parse
        // failure gives null, the same as empty text.
        Object d = getDefaultValue();
        try {
            return parse(d != null ? d.getClass() : Calendar.class, text);
        } catch (FieldParseException e) {
            return null;
        }
    }

    public boolean validate(Object value) {
        if (value == null) {
            return allowNull;
        }
        if (toDate(value) == null) {
            return false;
        }
        // With a non-empty picklist, only values in it are valid.
        return !(pickList != null && pickList.getSize() > 0) || pickIndex(value) >= 0;
    }

    public String format(Object value) {
        Date d = toDate(value);
        // Values that are not a Calendar or Date format as an empty string.
        return d == null ? "" : dateFormat(displayPattern()).format(d);
    }

    /** The calendar field a spin changes: the day, or the minute if the format shows no day. */
    protected int spinField() {
        String p = displayPattern();
        // 'D' is day in year. For example, "HH:mm" has neither, so spinning moves by one minute.
        return p.indexOf('d') >= 0 || p.indexOf('D') >= 0 ? Calendar.DAY_OF_MONTH : Calendar.MINUTE;
    }

    protected Object spin(Object value, int step) {
        // A picklist result takes precedence over calendar arithmetic.
        Object p = spinPickList(value, step);
        if (p != null) {
            return p;
        }
        // A null value spins from the default; if that is not a date either, the value comes back
        // unchanged.
        Object v = value != null ? value : getDefaultValue();
        Date d = toDate(v);
        if (d == null) {
            return value;
        }
        Calendar c = Calendar.getInstance(locale);
        c.setTime(d);
        c.add(spinField(), step);
        // The result keeps the class of the value spun, so a Timestamp stays a Timestamp.
        return toValue(c.getTime(), v.getClass());
    }

    public Object spinUp(Object value) {
        return spin(value, 1);
    }

    public Object spinDown(Object value) {
        return spin(value, -1);
    }

    public int calculateSpinability(Object value) {
        if (pickList != null && pickList.getSize() > 0) {
            int i = pickIndex(value);
            // Bit 1 allows spinning up, bit 2 down. For example, the first element gives 1 and the
            // last gives 2; a value not in the list (index -1) gives 3.
            return (i < pickList.getSize() - 1 ? 1 : 0) | (i != 0 ? 2 : 0);
        }
        // Without a picklist both directions are always allowed.
        return 3;
    }

    /** The editor of the popup of a popup field: a chooser of the date and the time. */
    public PopupFieldEditor createPopupComponent() {
        return new DateTimeChooser(locale);
    }
}
