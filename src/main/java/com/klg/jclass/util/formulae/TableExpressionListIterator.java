/*
 * Walks a TableExpressionList in both directions with one cursor that sits between elements. next
 * reads the element at the cursor and then advances; previous steps back and then reads. So a next
 * followed by a previous returns the same element twice.
 */
package com.klg.jclass.util.formulae;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * ListIterator over a TableExpressionList, reading the elements through the list's get.
 * Like the list, it does not change the table: add, remove and set are not supported.
 */
public class TableExpressionListIterator implements ListIterator {

    protected TableExpressionList list;
    protected int cursor;

    public TableExpressionListIterator(TableExpressionList list, int index) {
        // index may equal size, which puts the cursor after the last element so that only previous
        // moves; size is taken from the list at this moment.
        if (index < 0 || index > list.size()) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
        this.list = list;
        this.cursor = index;
    }

    public boolean hasNext() {
        // The size is asked of the list on every call rather than kept in the iterator.
        return cursor < list.size();
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(cursor++);
    }

    public boolean hasPrevious() {
        return cursor > 0;
    }

    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return list.get(--cursor);
    }

    public int nextIndex() {
        return cursor;
    }

    public int previousIndex() {
        // At cursor 0 this gives -1, the value ListIterator expects before the first element.
        return cursor - 1;
    }

    public void remove() {
        throw new UnsupportedOperationException("TableExpressionList does not implement remove()");
    }

    public void set(Object o) {
        throw new UnsupportedOperationException("TableExpressionList does not implement set(Object)");
    }

    public void add(Object o) {
        throw new UnsupportedOperationException("TableExpressionList does not implement add(Object)");
    }
}
