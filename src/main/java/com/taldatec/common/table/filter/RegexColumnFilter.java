package com.taldatec.common.table.filter;

import com.taldatec.common.table.ColumnFilter;
import com.taldatec.util.Regex;

import java.text.ParseException;

/**
 * Defines a row filter for table columns that defines a regular expression for
 * matching. It uses <code>com.taldatec.util.Regex</code> for
 * processing the regular expression. For the syntax of these regular expressions
 * look at the javadoc documentation for this class.
 * 
 * @see com.taldatec.util.Regex
 */
public class RegexColumnFilter implements ColumnFilter {
	private String expression;
	private Regex regex;
	
	/**
	 * Creates a regular expression filter.
	 * @param filterExpr the filter expression to be used when filtering the
	 *	string representations of the cell values.
	 */
	public RegexColumnFilter(String filterExpr) {
		this.expression = filterExpr;
	}
	
	public boolean passesFilter(Object o) {
		// A null expression passes every value.
		if (expression == null) {
			// filter is switched off
			return true;
		} 
		// Compiles lazily on the first call and keeps the result for later calls.
		if (regex == null) {
			regex = new Regex();
			try {
				regex.compile(expression);
			}
			catch (ParseException ex) {
				// An expression that fails to parse lets every value pass; because regex is reset
				// to null, the parse is tried again on each call.
				regex = null;
				return true;
			}
		}
		// A null cell value never matches.
		if (o == null || !regex.match(o.toString())) {
			return false;
		}
		return true;
	}
	
	public String toString() {
		return expression;
	}
}
