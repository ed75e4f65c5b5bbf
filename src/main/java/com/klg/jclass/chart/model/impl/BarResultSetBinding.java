/*
 * Binds a ResultSet for bar charts by passing each constructor's arguments straight to
 * AbstractResultSetBinding, which checks the column names and stores them. Two constructors give
 * the column-based layout and two give the row-based one. The shorter of each pair passes null for
 * every image-map and legend argument. BarResultSetDataSet builds one of these in
 * addResultSetBinding after returning early on a null ResultSet, since construction reads the
 * result set's metadata.
 */
package com.klg.jclass.chart.model.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * This class takes a java.sql.ResultSet and a set of column names, and allows the
 * data set to be read from the passed ResultSet.
 *
 * For more information about the chart data model refer to the documentation
 * for the DataSet <a href="DataSet.html">class</a>.
 */
public class BarResultSetBinding extends AbstractResultSetBinding
{

    /**
     * Column-based form without image maps; it calls the full parent constructor with six nulls,
     * which yields the same fields as the parent's own five-argument form.
     */
    public BarResultSetBinding(ResultSet rs, String col_xColumnName,
						    String col_xLabelColumnName, List<String> col_seriesColumnNames,
						    List<String> col_seriesLabels) throws SQLException
	{
		super(rs, col_xColumnName, col_xLabelColumnName, col_seriesColumnNames, col_seriesLabels,
			  null, null, null, null, null, null);
	}

    /**
     * Column-based form with image-map and legend settings; the parent filters the column-name
     * lists among them and keeps the format strings as given.
     */
    public BarResultSetBinding(ResultSet rs, String col_xColumnName,
						    String col_xLabelColumnName, List<String> col_seriesColumnNames,
						    List<String> col_seriesLabels, List<String> col_imageMapURLFormatStrings,
						    List<List<String>> col_imageMapURLColumnNames, List<String> col_imageMapExtraFormatStrings,
						    List<List<String>> col_imageMapExtraColumnNames, List<String> col_legendImageMapURLStrings,
						    List<String> col_legendImageMapExtraStrings) throws SQLException
    {
		super(rs, col_xColumnName, col_xLabelColumnName, col_seriesColumnNames, col_seriesLabels,
			  col_imageMapURLFormatStrings, col_imageMapURLColumnNames,
			  col_imageMapExtraFormatStrings, col_imageMapExtraColumnNames,
			  col_legendImageMapURLStrings, col_legendImageMapExtraStrings);    
	}

    /**
     * Row-based form without image maps; its eight nulls leave every image-map and legend field
     * null.
     */
    public BarResultSetBinding(ResultSet rs, List<String> row_seriesColumnNames, String row_seriesLabelFormatString,
	  List<String> row_seriesLabelColumnNames, String row_xColumnName, String row_xLabelColumnName,
	  String row_yColumnName) throws SQLException
    {
		super(rs, row_seriesColumnNames, row_seriesLabelFormatString, row_seriesLabelColumnNames,
			  row_xColumnName, row_xLabelColumnName, row_yColumnName,
			  null, null, null, null, null, null, null, null);
	}

    /**
     * Row-based form with all image-map and legend settings; the parent sets the row-based flag
     * and drops the names of columns the result set lacks.
     */
    public BarResultSetBinding(ResultSet rs, List<String> row_seriesColumnNames, String row_seriesLabelFormatString,
	  List<String> row_seriesLabelColumnNames, String row_xColumnName, String row_xLabelColumnName,
	  String row_yColumnName, String row_imageMapURLFormatString, List<String> row_imageMapURLColumnNames,
	  String row_imageMapExtraFormatString, List<String> row_imageMapExtraColumnNames, String row_legendImageMapURLFormatString, List<String> row_legendImageMapURLColumnNames,
	  String row_legendImageMapExtraFormatString, List<String> row_legendImageMapExtraColumnNames) throws SQLException
    {
		super(rs, row_seriesColumnNames, row_seriesLabelFormatString, row_seriesLabelColumnNames,
			  row_xColumnName, row_xLabelColumnName, row_yColumnName, row_imageMapURLFormatString,
			  row_imageMapURLColumnNames, row_imageMapExtraFormatString, row_imageMapExtraColumnNames,
			  row_legendImageMapURLFormatString, row_legendImageMapURLColumnNames, row_legendImageMapExtraFormatString, row_legendImageMapExtraColumnNames);
	}
}
