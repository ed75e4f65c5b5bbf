package com.klg.jclass.util.formulae;

import java.text.NumberFormat;

/**
 * The standard format for all vector, scalar, and matrix numeric results.
 * <code>MathValue</code>s can return themselves as Scalars, Vectors, or
 * Matrices.  If you call on a <code>MathValue</code> to return itself as
 * the wrong type, it will throw an <code>UnsupportedOperationException</code>.
 * <P>
 * Each <code>MathValue</code> has a <code>NumberFormat</code> which is
 * used to format the number for display.  The
 * number format is used by the cell display classes and
 * specifies the appearance of each number, including
 * decimal places,  and commas that appear between numbers.
 * <P>
 * The <code>MathScalar</code>, <code>MathVector</code> and
 * <code>MathMatrix</code> classes are subclasses of
 * <code>MathValue</code>.
 *
 * @see MathScalar, MathMatrix, MathVector
 */

public abstract class MathValue implements Result, Cloneable {

    /**
     * May be null; nothing here sets a default format.
     */
    public NumberFormat dataFormat;

    public Result evaluate() {
	return this;
    }

    public NumberFormat getDataFormat() {
	return dataFormat;
    }

    public void setDataFormat(NumberFormat fmt) {
	dataFormat = fmt;
    }

    public abstract Number numberValue();
    public abstract Number[] vectorValue();
    public abstract Number[][] matrixValue();

    /**
     * Shallow copy: the clone shares the same stored values and format object.
     */
    public Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException ex) {
	    return null;
	}
    }
}
