package com.klg.jclass.table.data;

/**
 * Produce 'Excel' style column labels by simple base 26 conversion
 */
public class JCSpreadLabel {
    static String symbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /*
     * pad if necessary, base 26 on the value passed, bottoming out when
     * we run out of digits
     */
    private static void base26(StringBuffer label, int numerals, int digits, int value) {
        // Higher digits are emitted first. Once the top digit is reached, the label is padded with
        // 'A' up to numerals digits.
        if (value > 25)
            base26(label, numerals, digits + 1, value / 26);
        else
            while (digits++ < numerals)
                label.append(symbols.charAt(0));

        label.append(symbols.charAt(value % 26));
    }

    /**
     * Labels run A to Z, then AA to ZZ, then AAA. Example: 0 gives "A", 26 gives "AA", 701 gives
     * "ZZ" and 702 gives "AAA".
     */
    private static String column_label(int column) {
        StringBuffer label = new StringBuffer();
        int numerals = 0;
        int m = 0;
        // m ends as the number of labels shorter than this one (26, then 702 = 26 + 676), and
        // numerals + 1 is the label length.
        while (column >= 26 * (m + 1)) {
            m = 26 * (m + 1);
            numerals++;
        }

        base26(label, numerals + 1, 1, column - m);
        return label.toString();
    }

    public static String create(int row, int column) {
        // A negative column asks for a row label, which is the 1-based row number. Row 0 gives
        // "1".
        return (column < 0) ? Integer.toString(row + 1) : column_label(column);
    }
}
