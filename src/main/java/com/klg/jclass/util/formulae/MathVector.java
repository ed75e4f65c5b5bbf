package com.klg.jclass.util.formulae;

/**
 * A simple vector of <code>Number</code>s.
 */
public class MathVector extends MathValue {

    protected Number[] realValues;
    /**
     * size always equals realValues.length; both are fixed by the constructor.
     */
    protected int size;

    /**
     * Constructor for a new vector with the given values.
     * @param values a <code>Number</code> array of the vector values
     */
    public MathVector(Number[] values) {
	size = values.length;
	realValues = new Number[size];
	for (int i = 0; i < size; i++) {
	    // Each value is copied, so later changes to the caller's array do not reach this vector. A
	    // null element throws NullPointerException.
	    realValues[i] = cloneNumber(values[i]);
	}
    }

    public Number numberValue() {
	throw new UnsupportedOperationException("Can't return a vector as a scalar");
    }

    /**
     * Returns the internal array, so changes to it alter this vector.
     */
    public Number[] vectorValue() {
	return realValues;
    }

    public Number[][] matrixValue() {
	throw new UnsupportedOperationException("Can't return a vector as a matrix");
    }

    /**
     * Anything other than an Integer is stored as a Double.
     */
    private Number cloneNumber(Number n) {
	if (n instanceof Integer) {
	    return new Integer(n.intValue());
	} else {
	    // For example, Long 3 becomes Double 3.0. A Long above 2^53 loses precision in the
	    // conversion.
	    return new Double(n.doubleValue());
	}
    }

    public String toString() {
	StringBuffer result = new StringBuffer("[");
	for (int i = 0; i < size; i++) {
	    if (i > 0) {
		result.append(", ");
	    }
	    result.append(realValues[i]);
	}
	result.append("]");
	return result.toString();
    }
}
