package com.klg.jclass.table;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * The data structure for collecting values for certain cells.
 * Used in styles, formats, and data models.
 * <P>
 * Values can be attached to specific cells, to rows, columns or all cells,
 * or to blocks of cells.
 * For example, to attach a single value to a specific cell, call
 * setValue(row, column, object).
 * To get the value for a cell, call getValue(row, column).<br>
 * setDefault(Object) sets the value used for cells that match no other
 * value in the series; getDefault() returns it.
 * <p>
 * Internally row value -998 and column value -998 match any row or column,
 * and -997 matches any non-header row or column.  Lookups search the most
 * recently set values first.
 */
public class JCSeries extends Vector implements SeriesModel, java.io.Serializable {

	/**
	 * Caches the index of the last entry found by find(), or -999 for none. Every method that
	 * adds, removes, reorders or renumbers entries resets it to -999, so a stale index is never
	 * reused.
	 */
	protected int last_index = JCTable.NOVALUE;
	
/**
 * Create a new series
 */
public JCSeries() { }

/**
 * Create a new series with a default.
 */
public JCSeries(Object dft) { setDefault(dft); }

/**
 * The default is the entry stored at (-998, -998). Returns null when no default has been set.
 */
public Object getDefault() { return getValue(JCTable.ALL, JCTable.ALL); }

public void setDefault(Object value) {
	// find() also updates last_index, so the cached index is the one written below.
	last_index = find(JCTable.ALL, JCTable.ALL);
	if (last_index == JCTable.NOVALUE) {
		// Inserted at index 0 because lookups scan from the end. This way any value set later for
		// a row, column or cell overrides the default.
		insertElementAt(new SeriesValue(JCTable.ALL, JCTable.ALL, value), 0);
	} else {
		((SeriesValue)elementAt(last_index)).value = value;
	}
}
	
/**
 * Get all of the unique values contained in this Series.
 *
 * @return A collection of unique values.
 */		    
public Collection getUniqueValues() {
	// Scans from the end, so the most recently set values come first. contains() compares with
	// equals(), so equal values appear once.
	Vector uniq_values = new Vector();
	for (int i = size()-1; i >= 0; i--) {
		Object value = ((SeriesValue)elementAt(i)).value;
		if (!uniq_values.contains(value)) {
			uniq_values.addElement(value);
		}
	}
	return uniq_values;
}
	
/**
 * Gets a ordered collection of the CellRanges in this Series given a value.
 *
 * @param val The value of the ranges to find.
 * @return A collection of CellRanges.
 */		    
public Collection getCellRanges(Object val) {
	Vector objects = new Vector();
	int start_row = JCTable.NOVALUE;
	int start_column = JCTable.NOVALUE;
	int end_row = JCTable.NOVALUE;
	int end_column = JCTable.NOVALUE;
	for (int i = 0; i < size(); i++) {
		SeriesValue sval = (SeriesValue)elementAt(i);
		// Values are compared by identity, so an equal but distinct object does not match.
		if (sval.value != val) continue;
		// Wildcards become explicit spans: -998 becomes -1..MAX_VALUE (headers included), and -997
		// becomes 0..MAX_VALUE (non-header only). For example, (-997, 3) yields rows 0..MAX_VALUE
		// and column 3..3.
		if (sval.row == JCTable.ALL) {
		    start_row = JCTable.LABEL;
		    end_row = Integer.MAX_VALUE;
		} else if (sval.row == JCTable.ALLCELLS) {
		    start_row = 0;
		    end_row = Integer.MAX_VALUE;
		} else {
		    start_row = sval.row;
		    end_row = sval.row;
		}
		if (sval.column == JCTable.ALL) {
		    start_column = JCTable.LABEL;
		    end_column = Integer.MAX_VALUE;
		} else if (sval.column == JCTable.ALLCELLS) {
		    start_column = 0;
		    end_column = Integer.MAX_VALUE;
		} else {
		    start_column = sval.column;
		    end_column = sval.column;
		}
		objects.addElement(new CellRangeValue(start_row, start_column, end_row, end_column, sval.value));
	}
	// Merges in place and returns the same Vector.
	return compressRanges(objects);
} 

/**
 * Gets a ordered list of the cell ranges and their values in this Series.
 *
 * @return A List of CellRangeValues.
 */		    
public List getSeriesValues() {
	// Entries keep insertion order, so later ranges take precedence over earlier ones they
	// overlap.
	Vector ranges = new Vector();
	int start_row = JCTable.NOVALUE;
	int start_column = JCTable.NOVALUE;
	int end_row = JCTable.NOVALUE;
	int end_column = JCTable.NOVALUE;
	for (int i = 0; i < size(); i++) {
		SeriesValue sval = (SeriesValue)elementAt(i);
		if (sval.row == JCTable.ALL) {
		    start_row = JCTable.LABEL;
		    end_row = Integer.MAX_VALUE;
		} else if (sval.row == JCTable.ALLCELLS) {
		    start_row = 0;
		    end_row = Integer.MAX_VALUE;
		} else {
		    start_row = sval.row;
		    end_row = sval.row;
		}
		if (sval.column == JCTable.ALL) {
		    start_column = JCTable.LABEL;
		    end_column = Integer.MAX_VALUE;
		} else if (sval.column == JCTable.ALLCELLS) {
		    start_column = 0;
		    end_column = Integer.MAX_VALUE;
		} else {
		    start_column = sval.column;
		    end_column = sval.column;
		}
		ranges.addElement(new CellRangeValue(start_row, start_column, end_row, end_column, sval.value));
	}
	return compressRanges(ranges);
}

private Vector compressRanges(Vector ranges) {
	// One range has nothing to merge with. An empty vector passes through the loops unchanged.
	if (ranges.size() == 1) return ranges;
	// Folds a later range into the nearest earlier combinable one, removes the later one, then
	// restarts. Each merge removes an element, so recursion depth is at most the number of ranges.
	// Example: (2,3) and (2,4) with the same value become rows 2..2, columns 3..4.
	for (int i = ranges.size()-1; i > 0; i--) {
		CellRangeValue cell = (CellRangeValue)ranges.elementAt(i);
		for (int j = i; j > 0; j--) {
			CellRangeValue cell2 = (CellRangeValue)ranges.elementAt(j-1);
			if (isCombinable(cell2, cell)) {
				addRange(cell2, cell);
				ranges.removeElementAt(i);
				return compressRanges(ranges);
			}
		}
	}
	return ranges;
}

private boolean isCombinable(CellRangeValue range1, CellRangeValue range2) {
	if (range1.value != range2.value) return false;
	// Ranges combine only when they span exactly the same rows (or columns) and touch end-to-end
	// on the other axis. Overlapping ranges are never merged.
	if (range1.start_row == range2.start_row && range1.end_row == range2.end_row &&
		((range1.end_column+1 == range2.start_column) || (range2.end_column+1 == range1.start_column))) {
		return true;
	} else if (range1.start_column == range2.start_column && range1.end_column == range2.end_column &&
		((range1.end_row+1 == range2.start_row) || (range2.end_row+1 == range1.start_row))) {
		return true;
	}
	return false;
}

private void addRange(CellRangeValue range1, CellRangeValue range2) {
	// isCombinable() guarantees the bounding box is exactly the union of the two ranges.
	range1.start_row = Math.min(range1.start_row, range2.start_row);
	range1.start_column = Math.min(range1.start_column, range2.start_column);
	range1.end_row = Math.max(range1.end_row, range2.end_row);
	range1.end_column = Math.max(range1.end_column, range2.end_column);
}

public Object getValue(int row, int column) {
    int i = find(row, column);
    // null when no entry matches, wildcards included.
    return (i == JCTable.NOVALUE)? null : ((SeriesValue)elementAt(i)).value;
}

public boolean setValue(int row, int column, Object val) {
    
    // The corner cell (-1, -1) is expanded to the whole label column and the whole label row. The
    // & operator makes both calls run.
    if (row == JCTable.LABEL && column == JCTable.LABEL) {
    	return setValue(JCTable.ALL, JCTable.LABEL, val) & setValue(JCTable.LABEL, JCTable.ALL, val);
    } else if (row == JCTable.ALL && column == JCTable.ALL) {
	// Setting every cell discards all entries, the default included.
	removeAllElements();
	last_index = JCTable.NOVALUE;
    } else if (row == JCTable.ALLCELLS && column == JCTable.ALLCELLS) {
	// Drops entries that cover only non-header cells. Entries with a -1 or -998 coordinate
	// survive.
	for (int i = size()-1; i >= 0; i--) {
		SeriesValue sval = (SeriesValue)elementAt(i);
		if ((sval.column == JCTable.ALLCELLS || sval.column > -1) &&
			(sval.row == JCTable.ALLCELLS || sval.row > -1)) {
			removeElementAt(i);
		}
	}
	last_index = JCTable.NOVALUE;
    } else if (row == JCTable.ALL) {
	// Clears every entry in this column, header row included.
	for (int i = size()-1; i >=0; i--) {
		if (((SeriesValue)elementAt(i)).column == column) removeElementAt(i);
	}
	last_index = JCTable.NOVALUE;
    } else if (row == JCTable.ALLCELLS) {
	// Keeps this column's header entry at row -1.
	for (int i = size()-1; i >= 0; i--) {
		SeriesValue sval = (SeriesValue)elementAt(i);
		if (sval.row != JCTable.LABEL && sval.column == column) removeElementAt(i);
	}
	last_index = JCTable.NOVALUE;
    } else if (column == JCTable.ALL) {
	for (int i = size()-1; i >=0; i--) {
		if (((SeriesValue)elementAt(i)).row == row) removeElementAt(i);
	}
	last_index = JCTable.NOVALUE;
    } else if (column == JCTable.ALLCELLS) {
	// Keeps this row's header entry at column -1.
	for (int i = size()-1; i >= 0; i--) {
	    	SeriesValue sval = (SeriesValue)elementAt(i);
	    	if (sval.row == row && sval.column != JCTable.LABEL) removeElementAt(i);
	}
	last_index = JCTable.NOVALUE;
    }
    
    // An existing exact entry is reused, not duplicated.
    int exact_index = findExact(row, column);
    // Moving the entry to the end gives it precedence over wildcard entries set after it. Returns
    // false only when it is already last and holds an equal value (null-aware).
    if (exact_index >= 0 && exact_index < size()) { // then determined, move to the end
	SeriesValue elt = (SeriesValue)elementAt(exact_index);
        if (exact_index < size()-1) {
		Object val_saved = elementAt(exact_index);
		removeElementAt(exact_index);
		addElement(val_saved);
        } else if (elt.eqValue(val)) {
		return false;
	}
	((SeriesValue)elementAt(size()-1)).value = val;
    } else {
	addElement(new SeriesValue(row, column, val));
    }
    last_index = JCTable.NOVALUE;
    return true;
}

public boolean setValue(int srow, int scol, int erow, int ecol, Object val) {

    // Full spans are collapsed to wildcards so the loops below run once instead of up to
    // MAX_VALUE. Example: rows -1..MAX_VALUE become -998.
    int r_start = srow, r_end = erow, c_start = scol, c_end = ecol;
    if (r_start == JCTable.LABEL && r_end == Integer.MAX_VALUE) {
	r_start = r_end = JCTable.ALL;
    } else if (r_start == 0 && r_end == Integer.MAX_VALUE) {
	r_start = r_end = JCTable.ALLCELLS;
    }
    if (c_start == JCTable.LABEL && c_end == Integer.MAX_VALUE) {
	c_start = c_end = JCTable.ALL;
    } else if (c_start == 0 && c_end == Integer.MAX_VALUE) {
	c_start = c_end = JCTable.ALLCELLS;
    }
    // A span from a later row or column to the end has no wildcard, and its loop would never end.
    if (r_end == Integer.MAX_VALUE || c_end == Integer.MAX_VALUE) return false;
    
    // The corner cell is skipped unless the block lies only in the label row or label column.
    // setValue(-1, -1) would spread to both headers.
    boolean no_0x = (r_start == JCTable.LABEL && c_start == JCTable.LABEL) && !(r_end == JCTable.LABEL || c_end == JCTable.LABEL);
    for (int r = r_start; r <= r_end; r++) {
	for (int c = c_start; c <= c_end; c++) {
	    if (r == JCTable.LABEL && c == JCTable.LABEL && no_0x) continue;
	    setValue(r, c, val);
	}
    }
    // Returns true even when no cell changed.
    return true;
}

public boolean setValue(JCCellRange range, Object val) {
    return setValue(range.start_row, range.start_column, range.end_row, range.end_column, val);
}

private static boolean eqCell(Object element, int row, int column) {
    // Exact coordinates only, no wildcard matching. A null element never matches.
    return (element == null)? false : (((SeriesValue)element).row == row && ((SeriesValue)element).column == column);
}

// Matches the element at element_pos against a cell, honouring the -998 and -997 wildcards.
private boolean eqCell(int element_pos, int row, int column) {
    // -997 matches only coordinates >= 0, so header cells at -1 are excluded.
    SeriesValue _element = (SeriesValue)elementAt(element_pos);
    return (
	    (_element.row == row || _element.row == JCTable.ALL || (row >= 0 && _element.row == JCTable.ALLCELLS)) &&
	    (_element.column == column || _element.column == JCTable.ALL || (column >= 0 && _element.column == JCTable.ALLCELLS))
	);
}

private int findExact(int row, int column) {
    int index;
    // Tries the cached index first, then takes the newest exact entry. Does not update the cache.
    if ((index = last_index) != JCTable.NOVALUE && eqCell(elementAt(index), row, column)) {
	return index;
    } else {
	for (int i = size()-1; i >=0; i--) {
	    if (eqCell(elementAt(i), row, column)) {
		return i;
	    }
	}
    }
    return JCTable.NOVALUE;
}

protected void remove(int row, int column) {
	int pos = findExact(row, column);
	if (pos != JCTable.NOVALUE) removeAt(pos);
}

private void removeAt(int pos) {
	if (pos < size()) {
		removeElementAt(pos);
		last_index = JCTable.NOVALUE;
	}
}

/**
 * Finds the index of the value that applies to a cell.
 */
private int find(int row, int column) {
    int index;
    // A cache hit requires the cached entry's coordinates to equal the query. Otherwise the
    // backwards scan returns the newest matching entry, wildcards included.
    if ((index = last_index) != JCTable.NOVALUE && 
	    index < size() && (((SeriesValue)elementAt(index)).row == row &&
	    ((SeriesValue)elementAt(index)).column == column))
    {
	return index;
    } else {
        for (int i = size()-1; i >= 0; i--) {
	    if (eqCell(i, row, column)) {
		last_index = i;
	        return i;
	    }
        }
    }
    last_index = JCTable.NOVALUE;
    return JCTable.NOVALUE;
}

/*
 * Return true if any element holds the given value
 */
private boolean containsValue(Object elt) {
    for (int i = 0; i < size(); i++) {
	if (((SeriesValue)elementAt(i)).value.equals(elt)) {
	    return true;
	}
    }
    return false;
}

/*
 * Return the value in index i
 */
private Object getValue(int i) {
    // Returns null past the end.
    if (i >= size()) return null;
    return ((SeriesValue)elementAt(i)).value;
}

/**
 * Reindexing operations.
 */
public void moveColumns(int from, int count, int to) {
	// Coordinates change, so the cached lookup is dropped.
	last_index = JCTable.NOVALUE;
	for (int i = 0; i < size(); i++) {
		SeriesValue aValue = (SeriesValue)elementAt(i);
		aValue.column = adjust(aValue.column, from, count, to);
	}
}

public void moveRows(int from, int count, int to) {
	last_index = JCTable.NOVALUE;
	for (int i = 0; i < size(); i++) {
		SeriesValue aValue = (SeriesValue)elementAt(i);
		aValue.row = adjust(aValue.row, from, count, to);
	}
}

public void remapColumns(int[] map) {
	last_index = JCTable.NOVALUE;
	for (int i = 0; i < size(); i++) {
		SeriesValue aValue = (SeriesValue)elementAt(i);
		// Header (-1) and wildcard coordinates, and indices outside the map, stay unchanged.
		// map[old] gives the new index.
		if (aValue.column < 0 || aValue.column >= map.length) continue;
		aValue.column = map[aValue.column];
	}
}

public void remapRows(int[] map) {
	last_index = JCTable.NOVALUE;
	for (int i = 0; i < size(); i++) {
		SeriesValue aValue = (SeriesValue)elementAt(i);
		if (aValue.row < 0 || aValue.row >= map.length) continue;
		aValue.row = map[aValue.row];
	}
}

public void shiftColumn(int pos, int direction, int preserve) {
	last_index = JCTable.NOVALUE;
	for (int i = size()-1; i >= 0; i--) {
		SeriesValue aValue = (SeriesValue)elementAt(i);
		// preserve > 0 inserts: entries at or after pos move by direction. Otherwise, direction
		// columns starting at pos are deleted and later ones move down. Example: pos=2,
		// direction=3 removes 2..4, and 5 becomes 2. The loop runs backwards so removals skip
		// nothing.
		if (preserve > 0) {
			if (aValue.column >= pos) {
				aValue.column += direction;
			}
		} else if (aValue.column >= pos && aValue.column < pos + direction) {
			removeElementAt(i);
		} else if (aValue.column >= pos + direction) {
			aValue.column -= direction;
		}
	}
}

public void shiftRow(int pos, int direction, int preserve) {
	last_index = JCTable.NOVALUE;
	for (int i = size()-1; i >= 0; i--) {
		SeriesValue aValue = (SeriesValue)elementAt(i);
		// Same rules as shiftColumn, applied to rows.
		if (preserve > 0) {
			if (aValue.row >= pos) {
				aValue.row += direction;
			}
		} else if (aValue.row >= pos && aValue.row < pos+direction) {
			removeElementAt(i);
		} else if (aValue.row >= pos + direction) {
			aValue.row -= direction;
		}
	}
}

public void swapColumns(int col1, int col2) {
	last_index = JCTable.NOVALUE;
	for (int i = 0; i < size(); i++) {
		SeriesValue aValue = (SeriesValue)elementAt(i);
		aValue.column = swap(aValue.column, col1, col2);
	}
}

public void swapRows(int row1, int row2) {
	last_index = JCTable.NOVALUE;
	for (int i = 0; i < size(); i++) {
		SeriesValue aValue = (SeriesValue)elementAt(i);
		aValue.row = swap(aValue.row, row1, row2);
	}
}

/**
 * Moves count positions from 'from' to before 'to'. Example: from=5, count=2, to=1 makes 5,6
 * become 1,2 and shifts 1..4 up by 2. Example: from=1, count=2, to=6 makes 1,2 become 4,5 and 3..5
 * become 1..3. Negative coordinates lie outside both spans when from and to are >= 0.
 */
private int adjust(int pos, int from, int count, int to) {
	if (from > to) {
		if (pos >= to && pos < from) pos += count;
		else if (pos >= from && pos < from + count) pos -= from - to;
	} else {
		if (pos >= from + count && pos < to) pos -= count;
		else if (pos >= from && pos < from + count) pos += to - from - count;
	}
	return pos;
}

private int swap(int pos, int att1, int att2) {
	if (pos == att1) return att2;
	else if (pos == att2)	return att1;
	else			return pos;
}

/**
 * A single entry in the series.
 * Holds the row,column in the series, and the value it represents.
 */    
class SeriesValue implements java.io.Serializable {
	int row;
	int column;
	Object value;
	SeriesValue(int row, int column, Object value) {
		this.row = row;
		this.column = column;
		this.value = value;
	}
	/**
	 * Null-aware equality: two nulls are equal.
	 */
	boolean eqValue(Object val) {
		return (this.value != null)? ((val != null)? value.equals(val) : false) : (val == null);
	}
	public String toString() {
		return "R" + row + "C" + column + " value=" + value;
	}
}

} // end of class JCSeries
