package com.taldatec.mib.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * The <code>EnumerationIterator</code> implements an enumeration of iterator
 * for interoperability.
 */
public class EnumerationIterator<E> implements Enumeration<E> {

    private Iterator<E> iterator;

    /**
     * Creates an enumeration for the specified iterator.
     * @param iterator the wrapped iterator.
     */
    public EnumerationIterator(Iterator<E> iterator) {
        this.iterator = iterator;
    }

    @Override
    public boolean hasMoreElements() {
        return iterator.hasNext();
    }

    @Override
    public E nextElement() {
        return iterator.next();
    }
}
