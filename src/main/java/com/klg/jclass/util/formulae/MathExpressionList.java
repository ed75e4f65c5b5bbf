/*
 * Provides the mutable ExpressionList that the operations use as their result container. It keeps
 * elements in a Vector and forwards the List calls to it. add, addAll and set accept only
 * Expression objects. Cloning copies each element through its own clone, and subList returns a
 * list whose storage is a view of this one.
 */
package com.klg.jclass.util.formulae;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * A list of <code>Expressions</code> that actually implements
 * the List interface.
 */
public class MathExpressionList extends ExpressionList {

    /**
     * Backing storage. Normally a Vector, but in a list made by subList it is a view onto another
     * list's storage.
     */
    protected List dataVector;

    public MathExpressionList() {
	super();
	dataVector = new Vector();
    }

    /**
     * Copies the references out of the array, so the array can be reused afterwards while the
     * element objects are shared.
     */
    public MathExpressionList(Expression[] list) {
	super();
	dataVector = new Vector();
	for (int index = 0; index < list.length; index++) {
	    dataVector.add(list[index]);
	}
    }

    public Object clone() {
	// Each element is copied with its own clone. An element whose clone throws
	// CloneNotSupportedException becomes a null entry.
	Object[] existing = toArray();
	Expression[] tmpList = new Expression[existing.length];
	for (int index = 0; index < existing.length; index++) {
	    try {
		tmpList[index] = (Expression) ((Expression) existing[index]).clone();
	    } catch (CloneNotSupportedException ex) {
		tmpList[index] = null;
	    }
	}
	return new MathExpressionList(tmpList);
    }

    public void add(int index, Object element) {
	if (element instanceof Expression) {
	    dataVector.add(index, element);
	} else {
	    throw new IllegalArgumentException("Must add only an Expression to ExpressionLists");
	}
    }

    public boolean add(Object element) {
	if (element instanceof Expression) {
	    return dataVector.add(element);
	} else {
	    throw new IllegalArgumentException("Must add only an Expression to ExpressionLists");
	}
    }

    public boolean addAll(Collection c) {
	// Every element is checked before any is added, so a rejected collection leaves the list
	// unchanged. The indexed addAll below follows the same rule.
	Iterator iter = c.iterator();
	while (iter.hasNext()) {
	    Object el = iter.next();
	    if (!(el instanceof Expression)) {
		throw new IllegalArgumentException("Must add only an Expression to ExpressionLists");
	    }
	}

	return dataVector.addAll(c);
    }

    public boolean addAll(int index, Collection c) {
	Iterator iter = c.iterator();
	while (iter.hasNext()) {
	    Object el = iter.next();
	    if (!(el instanceof Expression)) {
		throw new IllegalArgumentException("Must add only an Expression to ExpressionLists");
	    }
	}

	return dataVector.addAll(index, c);
    }

    public void clear() {
	dataVector.clear();
    }

    public boolean contains(Object o) {
	return dataVector.contains(o);
    }

    public boolean containsAll(Collection c) {
	return dataVector.containsAll(c);
    }

    public boolean equals(Object o) {
	// Only another MathExpressionList can be equal, and the elements are compared in order through
	// the backing lists.
	if (!(o instanceof MathExpressionList)) {
	    return false;
	}
	return dataVector.equals(((MathExpressionList) o).dataVector);
    }

    public Object get(int index) {
	return dataVector.get(index);
    }

    public int hashCode() {
	return 31 * dataVector.hashCode() + super.hashCode();
    }

    public int indexOf(Object o) {
	return dataVector.indexOf(o);
    }

    public boolean isEmpty() {
	return dataVector.isEmpty();
    }

    public Iterator iterator() {
	return dataVector.iterator();
    }

    public int lastIndexOf(Object o) {
	return dataVector.lastIndexOf(o);
    }

    public ListIterator listIterator() {
	return dataVector.listIterator();
    }

    public ListIterator listIterator(int index) {
	return dataVector.listIterator(index);
    }

    public Object remove(int index) {
	return dataVector.remove(index);
    }

    public boolean remove(Object o) {
	return dataVector.remove(o);
    }

    public boolean removeAll(Collection c) {
	return dataVector.removeAll(c);
    }

    public boolean retainAll(Collection c) {
	return dataVector.retainAll(c);
    }

    public Object set(int index, Object element) {
	if (element instanceof Expression) {
	    return dataVector.set(index, element);
	} else {
	    throw new IllegalArgumentException("Must add only an Expression to ExpressionLists");
	}
    }

    public int size() {
	return dataVector.size();
    }

    public List subList(int fromIndex, int toIndex) {
	// The new list's storage is a view of this one, so changes through either list show in the
	// other. Under the List.subList rules, structural changes made directly to this list
	// afterwards leave the view's behaviour undefined.
	MathExpressionList newList = new MathExpressionList();
	newList.dataVector = dataVector.subList(fromIndex, toIndex);
	return newList;
    }

    /**
     * A too-small array is replaced by a new array of the caller's component type;
     * a larger one is not null-terminated after the last element.
     */
    public Object[] toArray(Object[] a) {
	if (a.length < dataVector.size()) {
	    a = (Object[]) Array.newInstance(a.getClass().getComponentType(), dataVector.size());
	}

	// Elements are written from index 0. An array whose component type cannot hold them raises
	// ArrayStoreException.
	Iterator iter = dataVector.iterator();
	int index = 0;
	while (iter.hasNext()) {
	    a[index++] = iter.next();
	}
	return a;
    }
}
