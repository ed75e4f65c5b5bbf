package com.klg.jclass.field.validate;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base of the validators of numbers: a minimum, a maximum and an increment, a display and an edit
 * format built from the locale's number patterns (or the currency pattern), the supported value
 * classes and the characters allowed in typed text. Subclasses supply the formats, the patterns,
 * the arithmetic of spinning and the conversions between the supported classes.
 */
public abstract class JCNumberValidator extends AbstractValidator {
    protected Object min;
    protected Object max;
    protected Object increment;
    /** The number patterns of the locale (field.resources.LocaleInfo). */
    protected ResourceBundle li;
    protected DecimalFormatSymbols symbols;
    /** The exponent separator of the locale, e.g. "E". */
    protected String exponentialChar = "E";
    protected String display_pattern;
    protected String edit_pattern;
    protected DecimalFormat displayFormat;
    protected DecimalFormat editFormat;
    protected boolean isCurrency = false;
    protected boolean useIntlCurrencySymbol = false;
    protected Locale currencyLocale;
    protected boolean matchPickList = false;
    protected Class[] supportedClasses;
    /** If set, only these characters may be typed. */
    protected String validChars;
    /** If set, these characters may not be typed. */
    protected String invalidChars;

    protected JCNumberValidator() {
        // setLocale calls the abstract createDisplayFormat, createEditFormat and setPatterns while
        // a subclass's own field initializers have not yet run, so overrides must not rely on
        // subclass fields.
        setLocale(Locale.getDefault());
    }

    protected abstract Class[] getSupportedClasses();

    protected abstract DecimalFormat createDisplayFormat(Locale locale);

    protected abstract DecimalFormat createEditFormat(Locale locale);

    /** Sets display_pattern and edit_pattern from the locale's patterns. */
    protected abstract void setPatterns();

    /** The value one increment up, or null if that passes the maximum. */
    protected abstract Object addIncrement(Object value);

    /** The value one increment down, or null if that passes the minimum. */
    protected abstract Object subtractIncrement(Object value);

    public abstract Object convertToSupported(Object value);

    public abstract Object convertFromSupported(Object value, Class cl);

    /** The value of the text as an instance of the class. */
    public abstract Object parse(Class cl, String text) throws FieldParseException;

    public abstract String formatForEdit(Object value);

    public abstract boolean hasEditFormat();

    public abstract boolean inRange(Object value);

    public void setLocale(Locale locale) {
        super.setLocale(locale);
        // this.locale is read after super.setLocale has stored it, so the bundle, symbols and
        // formats all follow the locale the base class keeps.
        li = ResourceBundle.getBundle("com.klg.jclass.field.resources.LocaleInfo", this.locale);
        symbols = DecimalFormatSymbols.getInstance(this.locale);
        exponentialChar = symbols.getExponentSeparator();
        // The formats must exist before applyPatterns, which dereferences both of them.
        displayFormat = createDisplayFormat(this.locale);
        editFormat = createEditFormat(this.locale);
        setPatterns();
        applyPatterns();
    }

    /** Applies the patterns and the currency settings to the formats. */
    protected void applyPatterns() {
        // A null pattern keeps the pattern the create method gave the format.
        if (display_pattern != null) {
            displayFormat.applyPattern(display_pattern);
        }
        if (edit_pattern != null) {
            editFormat.applyPattern(edit_pattern);
        }
        if (isCurrency) {
            // DecimalFormat hands out a copy of its symbols, so the changed copy has to be set
            // back to take effect. Only the display format gets the currency.
            DecimalFormatSymbols s = displayFormat.getDecimalFormatSymbols();
            // Currency.getInstance throws IllegalArgumentException for a locale with no country,
            // such as a language-only locale.
            Currency c = Currency.getInstance(currencyLocale != null ? currencyLocale : locale);
            s.setCurrency(c);
            s.setCurrencySymbol(useIntlCurrencySymbol ? c.getCurrencyCode() : c.getSymbol(locale));
            displayFormat.setDecimalFormatSymbols(s);
        }
    }

    public Object getMax() {
        return max;
    }

    /** Sets the largest valid value; null keeps the current one. */
    public void setMax(Number max) {
        if (max != null) {
            this.max = max;
        }
    }

    public Object getMin() {
        return min;
    }

    /** Sets the smallest valid value; null keeps the current one. */
    public void setMin(Number min) {
        if (min != null) {
            this.min = min;
        }
    }

    public String getDisplayPattern() {
        return display_pattern;
    }

    public void setDisplayPattern(String pattern) {
        display_pattern = pattern;
        applyPatterns();
    }

    public boolean isCurrency() {
        return isCurrency;
    }

    /** Shows values as currency, with the currency pattern of the locale. */
    public void setCurrency(boolean currency) {
        if (currency != isCurrency) {
            isCurrency = currency;
            // Both formats are rebuilt because setPatterns picks the currency pattern or the
            // number pattern by isCurrency.
            displayFormat = createDisplayFormat(locale);
            editFormat = createEditFormat(locale);
            setPatterns();
            applyPatterns();
        }
    }

    public void setCurrencyLocale(Locale currencyLocale) {
        this.currencyLocale = currencyLocale;
        // This only changes the display while isCurrency is set.
        applyPatterns();
    }

    public void setUseIntlCurrencySymbol(boolean b) {
        useIntlCurrencySymbol = b;
        applyPatterns();
    }

    public boolean getMatchPickList() {
        return matchPickList;
    }

    /** Only values of the pick list are valid. */
    public void setMatchPickList(boolean b) {
        matchPickList = b;
    }

    public boolean getAllowNull() {
        return allowNull;
    }

    public void setValidChars(String chars) {
        validChars = chars;
    }

    public void setInvalidChars(String chars) {
        invalidChars = chars;
    }

    /** Index of the value in the pick list, -1 if it is not there. */
    public int getPickListIndex(Object value) {
        return pickIndex(value);
    }

    public boolean isClassSupported(Class cl) {
        // A null supportedClasses supports no class, so validate rejects every non-null value.
        if (supportedClasses != null) {
            for (Class c : supportedClasses) {
                if (c.equals(cl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The characters of the text that may be typed (see setValidChars and setInvalidChars). */
    protected StringBuffer checkValidInvalid(String text) {
        StringBuffer b = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // An empty validChars lets no character through, unlike JCStringValidator, which
            // treats an empty validChars as no limit.
            if ((validChars == null || validChars.indexOf(c) >= 0)
                && (invalidChars == null || invalidChars.indexOf(c) < 0)) {
                b.append(c);
            }
        }
        return b;
    }

    /** Drops the typed characters that may not be typed. */
    public void changeText(TextEvent evt) {
        if (evt.getText() != null) {
            evt.setText(checkValidInvalid(evt.getText()).toString());
        }
    }

    /**
     * False for null unless null is allowed, for values of classes not supported, and for values
     * not in the pick list when it must be matched.
     */
    public boolean validate(Object value) {
        if (value == null) {
            return allowNull;
        }
        if (!isClassSupported(value.getClass())) {
            return false;
        }
        // An empty or missing pick list is not enforced, even with matchPickList set.
        if (matchPickList && pickList != null && pickList.getSize() > 0) {
            return getPickListIndex(value) >= 0;
        }
        return true;
    }

    public String format(Object value) {
        return value == null ? "" : displayFormat.format(value);
    }

    /** The class parse(String) gives: that of the default value if supported, else the first. */
    protected Class getValueClass() {
        Object d = getDefaultValue();
        // This throws if supportedClasses is null or empty and the default value does not supply a
        // supported class.
        return d != null && isClassSupported(d.getClass()) ? d.getClass() : supportedClasses[0];
    }

    /** The value of a typed or shown text; the grouping separators of the shown form are dropped. */
    public Object parse(String text) {
        String s = text == null ? null : text.trim();
        // With grouping on, "1,234" becomes "1234" where the grouping separator is ','; the
        // separator is dropped anywhere in the text, not just between groups.
        if (s != null && displayFormat.isGroupingUsed()) {
            s = s.replace(String.valueOf(symbols.getGroupingSeparator()), "");
        }
        try {
            return parse(getValueClass(), s);
        } catch (FieldParseException e) {
            // A text that does not parse gives null, the same result as an allowed empty value.
            return null;
        }
    }

    protected Object spin(Object value, boolean up) {
        Object p = spinPickList(value, up ? 1 : -1);
        if (p != null) {
            return p;
        }
        // A null value spins from the default value.
        Object v = convertToSupported(value != null ? value : getDefaultValue());
        Object r = up ? addIncrement(v) : subtractIncrement(v);
        if (r == null) {
            // At a bound the value comes back unchanged, so a null value stays null.
            return value;
        }
        Class cl = value != null ? value.getClass() : getValueClass();
        // The result goes back to the class of the value, so a Short spun here stays a Short.
        return cl.equals(r.getClass()) ? r : convertFromSupported(r, cl);
    }

    public Object spinUp(Object value) {
        return spin(value, true);
    }

    public Object spinDown(Object value) {
        return spin(value, false);
    }

    public int calculateSpinability(Object value) {
        if (pickList != null && pickList.getSize() > 0) {
            int i = pickIndex(value);
            // Bit 1 means a spin up is possible and bit 2 a spin down. With 3 items and index 2
            // this gives 2. A value not in the list (index -1) gives 3.
            return (i < pickList.getSize() - 1 ? 1 : 0) | (i != 0 ? 2 : 0);
        }
        Object v = convertToSupported(value);
        if (v == null) {
            // A value that cannot be converted may spin both ways.
            return 3;
        }
        return (addIncrement(v) != null ? 1 : 0) | (subtractIncrement(v) != null ? 2 : 0);
    }
}
