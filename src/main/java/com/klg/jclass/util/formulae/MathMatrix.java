/*
 * Stores a rectangular grid of Number values and formats it as bordered text. Each constructor
 * sizes the grid from the widest input row, pads short rows with zero, and stores fresh Integer or
 * Double objects. getValueAt and setValueAt check both indices before touching the grid.
 * matrixValue returns the internal array itself, so writes through that array change the matrix.
 */
package com.klg.jclass.util.formulae;

/**
 * A simple matrix of <code>Number</code>s
 *
 */
public class MathMatrix extends MathValue {

    protected Number[][] realValues;
    protected int rows;
    protected int columns;

    /**
     * With no input, builds a 3 by 3 matrix of Double zeros.
     */
    public MathMatrix() {
	realValues = null;
	rows = 0;
	columns = 0;
	int size = 3;

	rows = size;
	columns = size;
	realValues = new Number[size][size];
	for (int i = 0; i < size; i++) {
	    for (int j = 0; j < size; j++) {
		this.realValues[i][j] = new Double(0);
	    }
	}
    }

    /**
     * Constructor for a new matrix with the given values.
     * Shorter rows are padded with zeros.
     * @param values a double array of the matrix values
     */
    public MathMatrix(double[][] values) {
	realValues = null;
	rows = 0;
	columns = 0;

	// The widest row sets the column count: {{1.5, 2}, {3}} gives a 2 by 2 matrix whose missing
	// [1][1] becomes 0.0.
	rows = values.length;
	for (int i = 0; i < rows; i++) {
	    if (values[i].length > columns) {
		columns = values[i].length;
	    }
	}

	this.realValues = new Number[rows][columns];
	for (int i = 0; i < rows; i++) {
	    for (int j = 0; j < values[i].length; j++) {
		this.realValues[i][j] = new Double(values[i][j]);
	    }
	    if (values[i].length < this.columns) {
		for (int j = values[i].length; j < this.columns; j++) {
		    this.realValues[i][j] = new Double(0);
		}
	    }
	}
    }

    /**
     * Constructor for a new matrix with the given values.
     * @param values an integer array of the matrix values
     */
    public MathMatrix(int[][] values) {
	realValues = null;
	rows = 0;
	columns = 0;

	rows = values.length;
	for (int i = 0; i < rows; i++) {
	    if (values[i].length > columns) {
		columns = values[i].length;
	    }
	}

	this.realValues = new Number[rows][columns];
	for (int i = 0; i < rows; i++) {
	    for (int j = 0; j < values[i].length; j++) {
		this.realValues[i][j] = new Integer(values[i][j]);
	    }
	    if (values[i].length < this.columns) {
		for (int j = values[i].length; j < this.columns; j++) {
		    this.realValues[i][j] = new Integer(0);
		}
	    }
	}
    }

    /**
     * Constructor for a new matrix with the given values.
     * @param values a <code>Number</code> array of the matrix values
     */
    public MathMatrix(Number[][] values) {
	realValues = null;
	rows = 0;
	columns = 0;

	rows = values.length;
	for (int i = 0; i < rows; i++) {
	    if (values[i].length > columns) {
		columns = values[i].length;
	    }
	}

	this.realValues = new Number[rows][columns];
	for (int i = 0; i < rows; i++) {
	    for (int j = 0; j < values[i].length; j++) {
		// cloneNumber keeps an Integer as an Integer and turns any other Number, such as a Long 5,
		// into the Double 5.0. Padding here uses Integer zero.
		this.realValues[i][j] = cloneNumber(values[i][j]);
	    }
	    if (values[i].length < this.columns) {
		for (int j = values[i].length; j < this.columns; j++) {
		    this.realValues[i][j] = new Integer(0);
		}
	    }
	}
    }

    public Number numberValue() {
	throw new UnsupportedOperationException("Can't return a matrix as a scalar");
    }

    public Number[] vectorValue() {
	throw new UnsupportedOperationException("Can't return a matrix as a vector");
    }

    public Number[][] matrixValue() {
	return this.realValues;
    }

    public Expression getValueAt(int i, int j) {
	if (i < 0 || i >= rows) {
	    throw new ArrayIndexOutOfBoundsException("MathMatrix index " + i + " is out of range [0.." + (rows-1) + "]");
	}
	if (j < 0 || j >= columns) {
	    throw new ArrayIndexOutOfBoundsException("MathMatrix index " + j + " is out of range [0.." + (columns-1) + "]");
	}

	// Wraps the element in a new MathScalar, which copies the number, so changing the returned
	// value does not affect the matrix.
	return new MathScalar(this.realValues[i][j]);
    }

    public void setValueAt(int i, int j, Number val) {
	if (i < 0 || i >= rows) {
	    throw new ArrayIndexOutOfBoundsException("MathMatrix index " + i + " is out of range [0.." + (rows-1) + "]");
	}
	if (j < 0 || j >= columns) {
	    throw new ArrayIndexOutOfBoundsException("MathMatrix index " + j + " is out of range [0.." + (columns-1) + "]");
	}

	// Stores a copy of val. As in the constructors, any value that is not an Integer is kept as a
	// Double.
	realValues[i][j] = cloneNumber(val);
    }

    private Number cloneNumber(Number n) {
	if (n instanceof Integer) {
	    return new Integer(n.intValue());
	} else {
	    return new Double(n.doubleValue());
	}
    }

    public String toString() {
	// Rows are built from the last column to the first. After each column's values are prepended,
	// every row is left-padded to one more than the widest row so far. All rows therefore stay the
	// same length, and each column lines up on its right edge.
	int[] lengths =  new int[rows];
	int totalMaxLen = 0;

	String spaces = "                         ";

	StringBuffer[] results = new StringBuffer[rows];

	for (int i = 0; i < rows; i++) {
	    results[i] = new StringBuffer();
	}

	for (int j = columns - 1; j >= 0; j--) {
	    for (int i = 0; i < rows; i++) {
		results[i].insert(0, realValues[i][j].toString());
		lengths[i] = results[i].length();
		if (lengths[i] > totalMaxLen) {
		    totalMaxLen = lengths[i];
		}
	    }
	    for (int i = 0; i < rows; i++) {
		// For a column holding 1 and 10 the widths are 1 and 2, so totalMaxLen is 2 and the rows
		// become "  1" and " 10".
		int numSpaces = totalMaxLen - lengths[i] + 1;
		results[i].insert(0, spaces.substring(0, numSpaces));
	    }
	}

	for (int i = 0; i < rows; i++) {
	    results[i].insert(0,"|");
	    results[i].append(" |\n");
	}
	// The border is "--", then spaces up to totalMaxLen + 2 characters, then "--". That matches
	// each row's length of "|", totalMaxLen + 1 padded characters and " |": with totalMaxLen 2,
	// the border "--  --" sits over "|  1 |".
	StringBuffer hLine = new StringBuffer("--");
	while (hLine.length() + spaces.length() < totalMaxLen + 2) {
	    hLine.append(spaces);
	}
	hLine.append(spaces.substring(0, totalMaxLen + 2 - hLine.length()));
	hLine.append("--");

	StringBuffer result = new StringBuffer();
	result.append(hLine);
	result.append("\n");
	for (int i = 0; i < rows; i++) {
	    result.append(results[i]);
	}
	result.append(hLine);
	return result.toString();
    }
}
