package com.klg.jclass.field.validate;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import javax.swing.ListModel;

/** Integer values between a minimum and a maximum, spun by an increment, shown by a number pattern. */
public class JCIntegerValidator extends AbstractValidator {
    protected Integer min = Integer.valueOf(Integer.MIN_VALUE);
    protected Integer max = Integer.valueOf(Integer.MAX_VALUE);
    protected int increment = 1;
    protected String displayPattern;
    protected String editPattern;
    protected boolean isCurrency;
    protected boolean useIntlCurrencySymbol;
    protected boolean matchPickList;
    protected Object[] validValues;

    public JCIntegerValidator() {
        defaultValue = Integer.valueOf(0);
    }

    /**
     * @param locale          the locale of the patterns (null: the default locale)
     * @param min             the smallest value (null: no limit)
     * @param max             the largest value (null: no limit)
     * @param validValues     the only values allowed (null: all in range)
     * @param allowNull       whether an empty field is a valid (null) value
     * @param pickList        values to spin through (null: spin by the increment)
     * @param increment       the spin step (null: 1)
     * @param displayPattern  a DecimalFormat pattern for showing values (null: plain)
     * @param isCurrency      show as currency
     * @param useIntlCurrencySymbol use the international currency symbol
     * @param matchPickList   only values of the pick list are allowed
     * @param editPattern     a DecimalFormat pattern for editing (null: plain digits)
     * @param defaultValue    the value used when there is none (null: 0)
     */
    public JCIntegerValidator(Locale locale, Integer min, Integer max, Object[] validValues, boolean allowNull,
                              ListModel pickList, Integer increment, String displayPattern, boolean isCurrency,
                              boolean useIntlCurrencySymbol, boolean matchPickList, String editPattern,
                              Integer defaultValue) {
        setLocale(locale);
        if (min != null) {
            this.min = min;
        }
        if (max != null) {
            this.max = max;
        }
        this.validValues = validValues;
        this.allowNull = allowNull;
        this.pickList = pickList;
        if (increment != null) {
            this.increment = increment.intValue();
        }
        this.displayPattern = displayPattern;
        this.isCurrency = isCurrency;
        this.useIntlCurrencySymbol = useIntlCurrencySymbol;
        this.matchPickList = matchPickList;
        this.editPattern = editPattern;
        this.defaultValue = defaultValue != null ? defaultValue : Integer.valueOf(0);
    }

    protected NumberFormat displayFormat() {
        if (isCurrency) {
            return NumberFormat.getCurrencyInstance(locale);
        }
        if (displayPattern == null) {
            return null;
        }
        return new DecimalFormat(displayPattern, DecimalFormatSymbols.getInstance(locale));
    }

    public Object parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String s = text.trim();
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            // fall through to the display format, e.g. "1,000"
        }
        NumberFormat f = displayFormat();
        if (f == null) {
            f = NumberFormat.getIntegerInstance(locale);
        }
        ParsePosition pos = new ParsePosition(0);
        Number n = f.parse(s, pos);
        if (n == null || pos.getIndex() != s.length() || n.doubleValue() != Math.rint(n.doubleValue())
            || n.doubleValue() > Integer.MAX_VALUE || n.doubleValue() < Integer.MIN_VALUE) {
            return null;
        }
        return Integer.valueOf(n.intValue());
    }

    public boolean validate(Object value) {
        if (value == null) {
            return allowNull;
        }
        if (!(value instanceof Number)) {
            return false;
        }
        long v = ((Number) value).longValue();
        if (v < min.longValue() || v > max.longValue()) {
            return false;
        }
        if (validValues != null) {
            for (Object o : validValues) {
                if (o instanceof Number && ((Number) o).longValue() == v) {
                    return true;
                }
            }
            return false;
        }
        return !matchPickList || pickIndex(Integer.valueOf((int) v)) >= 0;
    }

    public String format(Object value) {
        if (value == null) {
            return "";
        }
        NumberFormat f = displayFormat();
        return f == null ? value.toString() : f.format(value);
    }

    public Object spinUp(Object value) {
        Object p = spinPickList(value, 1);
        if (p != null) {
            return p;
        }
        long v = value instanceof Number ? ((Number) value).longValue() : ((Number) defaultValue).longValue();
        return Integer.valueOf((int) Math.min(max.longValue(), v + increment));
    }

    public Object spinDown(Object value) {
        Object p = spinPickList(value, -1);
        if (p != null) {
            return p;
        }
        long v = value instanceof Number ? ((Number) value).longValue() : ((Number) defaultValue).longValue();
        return Integer.valueOf((int) Math.max(min.longValue(), v - increment));
    }

    public int calculateSpinability(Object value) {
        if (pickList != null && pickList.getSize() > 0) {
            int i = pickIndex(value);
            return (i < pickList.getSize() - 1 ? 1 : 0) | (i != 0 ? 2 : 0);
        }
        if (!(value instanceof Number)) {
            return 3;
        }
        long v = ((Number) value).longValue();
        return (v < max.longValue() ? 1 : 0) | (v > min.longValue() ? 2 : 0);
    }

    public Integer getMin() {
        return min;
    }

    /** Sets the smallest value (null: no limit). */
    public void setMin(Number min) {
        this.min = Integer.valueOf(min != null ? min.intValue() : Integer.MIN_VALUE);
    }

    public Integer getMax() {
        return max;
    }

    /** Sets the largest value (null: no limit). */
    public void setMax(Number max) {
        this.max = Integer.valueOf(max != null ? max.intValue() : Integer.MAX_VALUE);
    }

    public int getIncrement() {
        return increment;
    }
}
