/*
 * Stand-in for the part of the com.obnero.licensing library that the project does not ship: the
 * iteration over the entries of a list valued license property.
 */
package com.obnero.licensing.util;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Iterates over the entries of a list such as <code>host1:4, host2</code>: the entries
 * are separated by commas or white space.
 */
public class StringIterator implements Iterator {

    private final StringTokenizer tokenizer;

    public StringIterator(String list) {
        tokenizer = new StringTokenizer(list, ", \t\r\n");
    }

    public boolean hasNext() {
        return tokenizer.hasMoreTokens();
    }

    public Object next() {
        if (!tokenizer.hasMoreTokens()) {
            throw new NoSuchElementException();
        }
        return tokenizer.nextToken();
    }
}
