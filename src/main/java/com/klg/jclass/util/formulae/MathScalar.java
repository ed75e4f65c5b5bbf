/*
 * Holds a single Number, copied on construction so that an Integer stays an Integer and any other
 * Number type becomes a Double. numberValue returns that Number, while asking for a vector or a
 * matrix throws.
 */
package com.klg.jclass.util.formulae;

/**
 * The simplest <code>Result</code> type - a scalar result, such as is
 * returned by arithmetic operations on scalars.
 */
public class MathScalar extends MathValue {

    protected Number realValue;

    /**
     * The default is the Double 0.0, not an Integer.
     */
    public MathScalar() {
	realValue = new Double(0);
    }

    public MathScalar(double value) {
	realValue = new Double(value);
    }

    public MathScalar(int value) {
	realValue = new Integer(value);
    }

    public MathScalar(Number n) {
	realValue = cloneNumber(n);
    }

    private Number cloneNumber(Number n) {
	if (n instanceof Integer) {
	    return new Integer(n.intValue());
	} else {
	    return new Double(n.doubleValue());
	}
    }

    public Number numberValue() {
	return realValue;
    }

    public Number[] vectorValue() {
	throw new UnsupportedOperationException("Can't return a scalar as a vector");
    }

    public Number[][] matrixValue() {
	throw new UnsupportedOperationException("Can't return a scalar as a matrix");
    }

    public String toString() {
	return realValue.toString();
    }
}
