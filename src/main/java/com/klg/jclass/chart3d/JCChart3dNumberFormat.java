/*
 * Turns the numbers inside a text string into locale-formatted text, leaving brackets, parentheses
 * and whitespace as they are. localize sets the formatter's grouping and fraction digits from the
 * ParentFormatter, then calls parse, then restores the saved fraction-digit limits. Instances
 * built by the constructor all share one static formatter until setNumberFormatterLocale gives an
 * instance its own.
 */
package com.klg.jclass.chart3d;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Handles number formatting.
 */

public class JCChart3dNumberFormat {
    private static final NumberFormat defaultFormatter = 
        NumberFormat.getInstance(Locale.getDefault());

    /**
     * Starts as the shared default, so settings that localize changes are made on the same object
     * for every instance that still uses it.
     */
    private NumberFormat formatter = null;

    private ParentFormatter parent = null;

    /**
     * Maximum number of fraction digits used when formatting.
    */

    private static final int MAX_COUNT = 19;

    public JCChart3dNumberFormat(ParentFormatter p) {
        parent = p;
        this.formatter = defaultFormatter;
    }

    private String parse(String s) {
        String retval = "";
        StringTokenizer st;
        String delim = " \t\n\r[]()", strToken = null;

        // Delimiters are returned as tokens so they can be copied back into the result in their
        // places.
        st = new StringTokenizer(s, delim, true);

        // The loop also runs while an exponent part is still pending, even after the tokenizer is
        // empty.
        while (st.hasMoreTokens() || strToken != null) {
            if (strToken != null) {
                s = strToken;
                strToken = null;
            } else {
                s = st.nextToken();
            }
            if (delim.indexOf(s) >= 0) { // is a delimiter
                retval += s;
            } else {
                int i = -1;
                try {
                    // For "1.5E3", "1.5" is formatted now, "E" is appended, and "3" is kept in
                    // strToken to be formatted as its own token on the next pass.
                    if ((i = s.indexOf('E')) >= 0) {
                        strToken = s.substring(i + 1);
                        s = s.substring(0, i);
                    }
                    Double val = Double.valueOf(s);
                    int n;
                    boolean ok = true;
                    int oldCount = formatter.getMaximumFractionDigits();

                    if (i >= 0) {
                        formatter.setMaximumFractionDigits(MAX_COUNT);
                    }
                    String str = formatter.format(val);
                    // A nonzero value that rounds to "0" gets one more fraction digit per pass.
                    // With a limit of 1, 0.001 gives "0", "0", then "0.001". Once the limit
                    // reaches MAX_COUNT, the unformatted text is kept.
                    while ((str.compareTo("-0") == 0 ||
                            str.compareTo("0") == 0) &&
                            val.doubleValue() != 0.0) {
                        n = formatter.getMaximumFractionDigits();
                        n = n <= MAX_COUNT ? n + 1 : MAX_COUNT;
                        formatter.setMaximumFractionDigits(n);
                        if (n == MAX_COUNT) {
                            ok = false;
                            break;
                        }
                        str = formatter.format(val);
                    }
                    if (ok) {
                        retval += str;
                    } else {
                        retval += s;
                    }
                    if (i >= 0) {
                        retval += "E";
                    }
                    formatter.setMaximumFractionDigits(oldCount);
                } catch (NumberFormatException e) {
                    // Text that is not a number is copied unchanged. If it was split at 'E', the
                    // rest is put back and dropped from strToken, so it is not parsed again.
                    retval += s;
                    if (i >= 0) {
                        retval += "E" + strToken;
                        strToken = null;
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Formats the input string using NumberFormat, but taking into
     * account localization parameters.
     */

    public String localize(String s) {
        String result;
        int maxFrac = formatter.getMaximumFractionDigits(),
            minFrac = formatter.getMinimumFractionDigits();
        boolean isMicrosoft =
            System.getProperty("java.vendor").indexOf("Microsoft") >= 0;

        formatter.setGroupingUsed(parent.getGroupingUsed());

        int nFrac = parent.getNFrac();
        // A zero or negative digit count still allows one fraction digit.
        if (nFrac <= 0) {
            formatter.setMaximumFractionDigits(1);
        } else {
            formatter.setMaximumFractionDigits(nFrac);
        }

        if (parent.isDecimalPadded()) {
            formatter.setMinimumFractionDigits(nFrac);
        }

        // Numbers are only reformatted when localization is on and the JVM vendor string does not
        // contain "Microsoft". Otherwise the input is returned as given.
        if (!isMicrosoft && parent.getNumberLocalization()) {
            result = parse(s);
        } else {
            result = s;
        }
        formatter.setMaximumFractionDigits(maxFrac);
        formatter.setMinimumFractionDigits(minFrac);
        return result;
    }

    public void setNumberFormatterLocale(Locale l) {
        // This instance then gets its own formatter and no longer uses the shared default.
        this.formatter = NumberFormat.getInstance(l);
    }
}
