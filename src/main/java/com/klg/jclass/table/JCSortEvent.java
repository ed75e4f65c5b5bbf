package com.klg.jclass.table;

import java.util.EventObject;

/**
 * Event object for column sorts.
 * Holds the array of sorted columns and the array of new row positions.
 */
public
class JCSortEvent extends EventObject {

    protected int[] columns;
    protected int[] new_rows;
    
public JCSortEvent(Object source, int[] columns, int[] new_rows) {
    super(source);
    // Arrays are stored as passed, not copied. The getters return the same arrays.
    this.columns = columns;
    this.new_rows = new_rows;
}
	
public int[] getColumns() { return columns; }
public int[] getNewRows() { return new_rows; }

public String toString() {
	return "SORT [" + "]";
}

}
