package com.taldatec.common.table.filter;

import com.taldatec.common.table.ColumnFilter;

/**
 * Defines a column value filter for table columns.
 * <P>
 * The <code>ValueColumnFilter</code> implementation will compare values
 * of table cells using the filter value's <code>equals</code> method. A cell
 * value passes the filter if the filter value (defined in the 
 * constructor) is <code>null</code> or <code>equal</code> to the cell value.
 */
public class ValueColumnFilter implements ColumnFilter {
	/**
	 * The object to check for equality.
	 */
	private Object filterValue;
	
	/**
	 * Creates a value column filter that will filter using the specified
	 * value.
	 * 
	 * @param o value to check for equality when filtering. Note: The value
	 * may be <code>null</code>.
	 */
	public ValueColumnFilter(Object o) {
		this.filterValue = o;
	}
	
	/**
	 * A null filter value passes everything; otherwise the filter value's equals decides, so a
	 * null cell fails.
	 */
	public boolean passesFilter(Object value) {
		boolean result = true;
		
		if (filterValue != null) { 
			result = filterValue.equals(value);
		}
		return result;
	}
	
	/**
	 * Returns a string representation of the filter value. The returned
	 * will be an empty string if the filter value is <code>null</code>.
	 * 
	 * @return the string representation of the filter value.
	 */
	public String toString() {
		return (filterValue == null) ? "" : filterValue.toString();
	}
}
