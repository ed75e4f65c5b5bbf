/*
 * Sets the list contract shared by expression results. evaluate returns the list itself, and every
 * mutating List method throws UnsupportedOperationException unless a subclass overrides it. The
 * query methods are either abstract or built on size, contains and toArray(Object[]). A subclass
 * therefore supplies only its storage and those primitives.
 */
package com.klg.jclass.util.formulae;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A simple list of <code>Expression</code>s that extends the 
 * {@link java.util.List} API.  All Lists in the formulae package
 * must implement the <code>ExpressionList</code> API.
 */
public abstract class ExpressionList implements Result, List, Cloneable {

    public ExpressionList() {
    }

    public Result evaluate() {
	return this;
    }

    /**
     * Object.clone makes a shallow field copy. A subclass that keeps its elements in a field would
     * share that storage with the copy unless it overrides this method.
     */
    public Object clone() throws CloneNotSupportedException {
	return super.clone();
    }

    public void add(int index, Object element) {
	throw new UnsupportedOperationException("ExpressionList object do not implement add(int, Object)");
    }
    public boolean add(Object element) {
	throw new UnsupportedOperationException("ExpressionList object do not implement add(Object)");
    }
    public boolean addAll(Collection c) {
	throw new UnsupportedOperationException("ExpressionList object do not implement addAll(Collection)");
    }
    public boolean addAll(int index, Collection c) {
	throw new UnsupportedOperationException("ExpressionList object do not implement addAll(int, Collection)");
    }
    public void clear() {
	throw new UnsupportedOperationException("ExpressionList object do not implement clear()");
    }
    public abstract boolean contains(Object o);
    /**
     * Tests each element with contains and stops at the first one missing. An empty collection
     * gives true.
     */
    public boolean containsAll(Collection c) {
	Iterator iter = c.iterator();
	boolean contained = true;
	while (iter.hasNext() && contained) {
	    contained = contains(iter.next());
	}
	return contained;
    }
    public abstract boolean equals(Object o);
    public abstract Object get(int index);
    public abstract int indexOf(Object o);
    public boolean isEmpty() {
	return (size() == 0);
    }
    public abstract Iterator iterator();
    public abstract int lastIndexOf(Object o);
    /**
     * Starts at index 0, so it walks the same order as the indexed form.
     */
    public ListIterator listIterator() {
	return listIterator(0);
    }
    public abstract ListIterator listIterator(int index);
    public Object remove(int index) {
	throw new UnsupportedOperationException("ExpressionList object do not implement remove(int)");
    }
    public boolean remove(Object o) {
	throw new UnsupportedOperationException("ExpressionList object do not implement remove(Object)");
    }
    public boolean removeAll(Collection c) {
	throw new UnsupportedOperationException("ExpressionList object do not implement removeAll(Collection)");
    }
    public boolean retainAll(Collection c) {
	throw new UnsupportedOperationException("ExpressionList object do not implement retainAll(Collection)");
    }
    public Object set(int index, Object element) {
	throw new UnsupportedOperationException("ExpressionList object do not implement set(int, Object)");
    }
    public abstract int size();
    public abstract List subList(int fromIndex, int toIndex);
    /**
     * Passes an Object array of exactly size() slots, so the subclass toArray(Object[]) can fill
     * it without allocating.
     */
    public Object[] toArray() {
	return toArray(new Object[size()]);
    }
    public abstract Object[] toArray(Object[] a);
}
