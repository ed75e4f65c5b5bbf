/*
 * Checks column names against a JDBC ResultSet and keeps only the ones that exist, so that
 * subclasses can read chart data from it. Each constructor stores the ResultSet and its layout
 * flag. It then builds a table of the result set's column names from the metadata, and only after
 * that checks the caller's names against that table. A single name that is missing is not stored,
 * and its field stays null. Lists are copied with missing names removed, while labels and format
 * strings are stored without any check. Column-based and row-based constructors fill separate
 * groups of fields, and the group not chosen stays null.
 */
package com.klg.jclass.chart.model.impl;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class takes a java.sql.ResultSet and a set of column names,
 * and allows the
 * data set to be read from the passed ResultSet.
 *
 * For more information about the chart data model refer to the documentation
 * for the DataSet <a href="DataSet.html">class</a>.
 */
public abstract class AbstractResultSetBinding implements Serializable
{
    // column based options
    protected boolean     rowOrColumn = false;
    /**
     * Each constructor calls getMetaData on this at once, so it must be non-null when passed in.
     */
    protected ResultSet   sourceResultSet;
    protected String      col_xColumnName, col_xLabelColumnName;
    /**
     * Series column names are filtered to columns that exist, but series labels are stored as
     * given and are not matched against the result set.
     */
    protected List<String>     col_seriesColumnNames, col_seriesLabels;
    protected List<String>     col_imageMapURLFormatStrings;
    /**
     * One list of column names per series; each inner list is filtered on its own, and a null
     * inner list stays null.
     */
    protected List<List<String>> col_imageMapURLColumnNames;
    protected List<String>     col_imageMapExtraFormatStrings;
    protected List<List<String>> col_imageMapExtraColumnNames;
    protected List<String> col_legendImageMapURLStrings;
    protected List<String> col_legendImageMapExtraStrings;
	
    // row based options
    protected List<String>     row_seriesColumnNames, row_seriesLabelColumnNames;
    protected String      row_seriesLabelFormatString;
    protected String      row_xColumnName, row_xLabelColumnName;
    protected String      row_yColumnName;
    protected String      row_imageMapURLFormatString;
    protected List<String>     row_imageMapURLColumnNames;
	protected String      row_imageMapExtraFormatString;
    protected List<String>     row_imageMapExtraColumnNames;
    protected String      row_legendImageMapURLFormatString;
    protected List<String>     row_legendImageMapURLColumnNames;
	protected String      row_legendImageMapExtraFormatString;
	protected List<String>     row_legendImageMapExtraColumnNames;

    // internal data
    protected Hashtable<String,String> columnNameHash;
    
    public AbstractResultSetBinding(ResultSet rs, String col_xColumnName,
						    String col_xLabelColumnName, List<String> col_seriesColumnNames,
						    List<String> col_seriesLabels) throws SQLException
	{
		// Passes null for every image-map argument; checkColumnNames and checkColumnNameLists
		// return null for null input, so those fields end up null.
		this(rs, col_xColumnName, col_xLabelColumnName, col_seriesColumnNames, col_seriesLabels,
			 null, null, null, null, null, null);
	}

    public AbstractResultSetBinding(ResultSet rs, String col_xColumnName,
						    String col_xLabelColumnName, List<String> col_seriesColumnNames,
						    List<String> col_seriesLabels, List<String> col_imageMapURLFormatStrings,
						    List<List<String>> col_imageMapURLColumnNames, List<String> col_imageMapExtraFormatStrings,
						    List<List<String>> col_imageMapExtraColumnNames, List<String> col_legendImageMapURLStrings,
						    List<String>col_legendImageMapExtraStrings) throws SQLException
    {
	// False marks the column-based layout; the row-based constructor sets true.
	rowOrColumn = false;
	sourceResultSet = rs;
	// build a Hashtable containing the column names
	ResultSetMetaData md = sourceResultSet.getMetaData();
	// This must run before any checkColumnName call, because while columnNameHash is null every
	// check returns false and no name would be stored.
	buildColumnNameTable(md);
	// check the column names
	if(checkColumnName(col_xColumnName)) {
	    this.col_xColumnName = col_xColumnName;
	}
	if(checkColumnName(col_xLabelColumnName)) {
	    this.col_xLabelColumnName = col_xLabelColumnName;
	}
	// The returned list keeps the original order minus missing names; for example, [A, Z, B]
	// checked against columns A and B gives [A, B].
	this.col_seriesColumnNames = checkColumnNames(col_seriesColumnNames);
	this.col_seriesLabels = col_seriesLabels;
	this.col_imageMapURLFormatStrings = col_imageMapURLFormatStrings;
	this.col_imageMapURLColumnNames = checkColumnNameLists(col_imageMapURLColumnNames);
	this.col_imageMapExtraFormatStrings = col_imageMapExtraFormatStrings;
	this.col_imageMapExtraColumnNames = checkColumnNameLists(col_imageMapExtraColumnNames);
	this.col_legendImageMapURLStrings = col_legendImageMapURLStrings;
	this.col_legendImageMapExtraStrings = col_legendImageMapExtraStrings;
    }
    
    public AbstractResultSetBinding(ResultSet rs, List<String> row_seriesColumnNames, String row_seriesLabelFormatString,
	  List<String> row_seriesLabelColumnNames, String row_xColumnName, String row_xLabelColumnName,
	  String row_yColumnName) throws SQLException
    {
	// Fills the eight image-map and legend arguments with null, so those fields stay null.
	this(rs, row_seriesColumnNames, row_seriesLabelFormatString, row_seriesLabelColumnNames,
	     row_xColumnName, row_xLabelColumnName, row_yColumnName, null, null, null, null, null,
	     null, null, null);
    }

    public AbstractResultSetBinding(ResultSet rs, List<String> row_seriesColumnNames, String row_seriesLabelFormatString,
	  List<String> row_seriesLabelColumnNames, String row_xColumnName, String row_xLabelColumnName,
	  String row_yColumnName, String row_imageMapURLFormatString, List<String> row_imageMapURLColumnNames,
	  String row_imageMapExtraFormatString, List<String> row_imageMapExtraColumnNames, String row_legendImageMapURLFormatString, 
	  List<String> row_legendImageMapURLColumnNames, String row_legendImageMapExtraFormatString, List<String> row_legendImageMapExtraColumnNames) throws SQLException
    {
	sourceResultSet = rs;
	rowOrColumn = true;
	// build a Hashtable containing the column names
	ResultSetMetaData md = sourceResultSet.getMetaData();
	buildColumnNameTable(md);
	// Uses the same filtering as the column-based path; the x, x-label and y names below are each
	// kept only if that exact column exists.
	this.row_seriesColumnNames = checkColumnNames(row_seriesColumnNames);
	this.row_seriesLabelFormatString = row_seriesLabelFormatString;
	this.row_seriesLabelColumnNames = checkColumnNames(row_seriesLabelColumnNames);
	// check the column names
	if(checkColumnName(row_xColumnName)) {
	    this.row_xColumnName = row_xColumnName;
	}
	if(checkColumnName(row_xLabelColumnName)) {
	    this.row_xLabelColumnName = row_xLabelColumnName;
	}
	if(checkColumnName(row_yColumnName)) {
	    this.row_yColumnName = row_yColumnName;
	}
	this.row_imageMapURLFormatString = row_imageMapURLFormatString;
	this.row_imageMapURLColumnNames = checkColumnNames(row_imageMapURLColumnNames);
	this.row_imageMapExtraFormatString = row_imageMapExtraFormatString;
	this.row_imageMapExtraColumnNames = checkColumnNames(row_imageMapExtraColumnNames);
	this.row_legendImageMapURLFormatString = row_legendImageMapURLFormatString;
	this.row_legendImageMapURLColumnNames = checkColumnNames(row_legendImageMapURLColumnNames);
	this.row_legendImageMapExtraFormatString = row_legendImageMapExtraFormatString;
	this.row_legendImageMapExtraColumnNames = checkColumnNames(row_legendImageMapExtraColumnNames);
    }

    protected void buildColumnNameTable(ResultSetMetaData md) throws SQLException
	{
		columnNameHash = new Hashtable<String,String> ();
		// JDBC column indexes run from 1 to count inclusive, which sets the loop bounds.
		int count = md.getColumnCount();
		String key;
		for(int i=1; i<=count; i++) {
			key = md.getColumnName(i);
			// Each name maps to itself, so the table works as a set; two columns with the same
			// name leave one entry.
			columnNameHash.put(key, key);
		}
	}

    protected List<List<String>> checkColumnNameLists(List<List<String>> names)
	{
		if(names==null) {
			return null;
		}
		// Builds a new Vector rather than editing the caller's list, so the lists passed in are
		// left unchanged.
		List<List<String>> toReturn = new Vector<List<String>>();
		List<String> temp;
		Iterator<List<String>> e = names.iterator();
		while(e.hasNext()) {
			temp = e.next();
			toReturn.add(checkColumnNames(temp));
		}
		return toReturn;
	}
	
    protected List<String> checkColumnNames(List<String> names)
	{
		if(names==null) {
			return null;
		}
		// A name listed twice is kept twice if its column exists, since only missing names are
		// dropped.
		List<String> toReturn = new Vector<String>();
		Iterator<String> e = names.iterator();
		String current;
		while(e.hasNext()) {
			current = e.next();
			if(checkColumnName(current)) {
				toReturn.add(current);
			}
		}
		return toReturn;
	}
	
    /**
     * Returns false if <code>name</code> is <code>null</code>, or if the
     * parent's result set doesn't have a column that corresponds to the
     * specified <code>name</code>.  Note that this method is case-sensitive.
     */
    protected boolean checkColumnName(String name)
	{
		// The null checks come first because Hashtable.get throws NullPointerException on a null
		// key. The lookup is exact, so case must match.
		if((name==null) || (columnNameHash == null) || (columnNameHash.get(name) == null))
			return false;
		return true;
	}
}
