package com.klg.jclass.util;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * An IPv4 address as its four numbers. An address made from text that is not four numbers
 * separated by dots has no numbers (getIPAddress gives null); the numbers are kept as given and
 * checked against MIN_VALUE and MAX_VALUE by the validator.
 */
public class JCIPAddress implements Serializable {
    /** The smallest and largest value of one of the four numbers. */
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 255;

    protected int[] address;

    /** @param text an address like "192.0.2.1" */
    public JCIPAddress(String text) {
        // Null text is treated as empty and leaves the address without numbers.
        StringTokenizer st = new StringTokenizer(text == null ? "" : text.trim(), ".");
        // StringTokenizer skips empty pieces, so "1..2.3.4" counts as four numbers and is
        // accepted.
        if (st.countTokens() != 4) {
            return;
        }
        int[] a = new int[4];
        try {
            for (int i = 0; i < 4; i++) {
                // Values are not range-checked here, so "300.1.-5.2" is kept as given.
                a[i] = Integer.parseInt(st.nextToken().trim());
            }
        } catch (NumberFormatException e) {
            // One piece that is not a number leaves the whole address without numbers.
            return;
        }
        address = a;
    }

    public JCIPAddress(int[] address) {
        // The array is copied, so later changes to the caller's array do not reach this address.
        // Any length other than 4 gives no numbers.
        this.address = address == null || address.length != 4 ? null : address.clone();
    }

    /** A copy of the four numbers, or null if the address was made from no address. */
    public int[] getIPAddress() {
        return address == null ? null : address.clone();
    }

    public boolean equals(Object o) {
        // Two addresses without numbers are equal, and both hash to 0.
        return o instanceof JCIPAddress && Arrays.equals(address, ((JCIPAddress) o).address);
    }

    public int hashCode() {
        return Arrays.hashCode(address);
    }

    /** The address as "a.b.c.d", or "" if it has no numbers. */
    public String toString() {
        if (address == null) {
            return "";
        }
        return address[0] + "." + address[1] + "." + address[2] + "." + address[3];
    }
}
