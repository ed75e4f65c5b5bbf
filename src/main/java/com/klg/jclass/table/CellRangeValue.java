package com.klg.jclass.table;

import java.io.Serializable;

/**
 * A class which holds a range of cells and an object.
 * This differs from CellRangeFlavor in that CellRangeFlavor stores
 * the cell values of the table's data view, whereas this class
 * actually holds an object of any type.
 * @hidecontent
 */

public class CellRangeValue implements Serializable {
    /**
     * These are public, mutable range bounds with no ordering checks, so start may exceed end.
     */
    public int start_row,start_column;
    public int end_row,end_column;
    public Object value;

    /**
     * Create a cell range value.
     * @param           start_row - start row of range.
     * @param           start_column - start column of range.
     * @param           end_row - ending row of range.
     * @param           end_column - ending column of range.
     * @param           value - value object.
     */
    public CellRangeValue(int start_row, int start_column, int end_row, int end_column,
                          Object value) {
        this.start_row = start_row;
        this.start_column = start_column;
        this.end_row = end_row;
        this.end_column = end_column;
        this.value = value;
    }
    
    public String toString() {
    	// The result looks like "R1C2:R3C4: value" and includes the value's own toString.
    	return "R" +  start_row + "C" + start_column + ":R" + end_row + "C" + end_column + ": " + value;
    }
}
