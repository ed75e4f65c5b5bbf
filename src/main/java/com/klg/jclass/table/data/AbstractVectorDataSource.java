package com.klg.jclass.table.data;

import java.util.Vector;

/**
 * TableDataModel implementation for java.util.Vectors.
 */

abstract public class AbstractVectorDataSource extends AbstractDataSource {

    /**
     * Create a new empty vector.
     */
    protected static Vector createVector() {
        // Starts with room for one element and grows by 10 each time it fills.
        return new Vector(1, 10);
    }

    protected static Vector createVector(int size) {
        return new Vector(size, 10);
    }

    protected static Vector createVector(int size, int inc) {
        return new Vector(size, inc);
    }

    /**
     * Creates a copy of the given Vector, copying nested Vectors as well;
     * returns an empty vector for null.
     */
    protected static Vector createVector(Vector v) {
        // Nested Vectors are copied recursively, so changing a copied row leaves the source alone.
        // Other elements are shared, not cloned.
        Vector vectorcopy = new Vector();
        if (v != null) {
            for (int k = 0; k < v.size(); ++k) {
                Object o = v.elementAt(k);
                if (o instanceof Vector) {
                    vectorcopy.addElement((Object)createVector((Vector)o));
                } else {
                    vectorcopy.addElement(v.elementAt(k));
                }
            }
        }
        return vectorcopy;
    }

    protected static Vector createVector(Object[] o) {
        Vector v = new Vector(o != null ? o.length : 0);
        if (o != null) {
            for (int k = 0; k < o.length; ++k) {
                v.addElement(o[k]);
            }
        }
        return v;
    }

    /**
     * Remove the elements
     */
    protected static final synchronized void removeElementsAt(Vector v, int start, int count) {
        // The end is clamped to the size, so a count past the end is allowed. Each removal at
        // start shifts the next element into that slot. Example: with size 5, start 3 and count
        // 10, end is 5 and two elements go.
        int end = Math.min(start + count, v.size());
        for (int k = start; k < end; ++k) {
            v.removeElementAt(start);
        }
    }

    /**
     * Set the object in the Vector, increases its size if needed.
     */
    protected static synchronized void setElementAt(Vector v, int col, Object o) {
        // Storing a value grows the vector with nulls as needed. Storing null never grows it, and
        // a column past the end is then a no-op.
        if (o != null) {
            if (v.size() < (col + 1)) {
                v.setSize(col + 1);
            }
            v.setElementAt(o, col);
        } else {
            if (col < v.size()) {
                v.setElementAt(null, col);
            }
        }
    }

    /**
     * Strip the end of the vector of any null values.
     */
    protected static final synchronized void strip(Vector v) {
        // Scans from the end for the last non-null element. A vector holding only nulls is left
        // unchanged.
        for (int k = v.size() - 1; k >= 0; --k) {
            if (v.elementAt(k) != null) {
                v.setSize(k + 1);
                v.trimToSize();
                return;
            }
        }
    }
}
