/*
 * Adapts a JDBC ResultSet for polar charts by passing the column names that a polar data set calls
 * angle, Y and series columns straight to AbstractResultSetBinding, in the same order. There are
 * two shapes: one names an angle column and a Y column with lists of label columns, the other
 * names series ID columns plus single angle, Y and series label columns. Each shape has a short
 * form that passes null for every optional argument, and PolarResultSetDataSet builds these only
 * after it has rejected a null ResultSet.
 */
package com.klg.jclass.chart.model.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class PolarResultSetBinding extends AbstractResultSetBinding {

    /**
     * Short column form, matching the data set's five-argument addResultSetBinding; series values,
     * image map columns and fill columns stay unset.
     */
    public PolarResultSetBinding(ResultSet resultSet,
                               String angleColumn, String yValueColumn,
                               List<String> angleLabelColumns, List<String> seriesLabelColumns
                              ) throws SQLException {
        // The null marked as drill down URL info and the three after it fill the four drill-down
        // slots of the full column form, from drillDownURLColumns through
        // legendDrillDownURLExtraColumns.
        super(resultSet,
              angleColumn, yValueColumn,
              angleLabelColumns, seriesLabelColumns,
              null,         // seriesValue column
              null,         // drill down URL info
              null,
              null,
              null,
              null          // fill hash table info
             );
    }

    /**
     * Full column form; the data set passes its image map URL and extra column lists in as the
     * drill-down arguments, and its valueColumns as fillHashTableColumns.
     */
    public PolarResultSetBinding(ResultSet resultSet,
                               String angleColumn, String yValueColumn,
                               List<String> angleLabelColumns, List<String> seriesLabelColumns,
                               List<String> seriesValueColumns,
                               List<List<String>> drillDownURLColumns,
                               List<String> drillDownURLExtraColumns,
                               List<List<String>> legendDrillDownURLColumns,
                               List<String> legendDrillDownURLExtraColumns,
                               List<String> fillHashTableColumns) throws SQLException {
        super(resultSet,
              angleColumn, yValueColumn,
              angleLabelColumns, seriesLabelColumns,
              seriesValueColumns,
              drillDownURLColumns,
              drillDownURLExtraColumns,
              legendDrillDownURLColumns,
              legendDrillDownURLExtraColumns,
              fillHashTableColumns);
    }

    /**
     * Short series-ID form; here the angle label list comes before the single angle, Y and series
     * label columns, so argument order differs from the column form.
     */
    public PolarResultSetBinding(ResultSet resultSet,
                                List<String> seriesIdColumns, String seriesIdColumn,
                                List<String> angleLabelColumns, 
                                String angleColumn, String yValueColumn, String seriesLabelColumn
                               ) throws SQLException {
        super(resultSet,
              seriesIdColumns, seriesIdColumn,
              angleLabelColumns,
              angleColumn, yValueColumn, seriesLabelColumn,
              null,  // drillDownURLColumn
              null,  // drillDownURLExtraColumns
              null,  // drillDownURLExtraColumn
              null,  // legendDrillDownURLColumns
              null,  // legendDrillDownURLExtraColumn
              null,  // legendDrillDownURLExtraColumns
              null,  // valueColumn
              null); // fillHashTableColumns
    }

    /**
     * Full series-ID form; drillDownURLColumn is one column while legendDrillDownURLColumns is a
     * list, and valueColumn and fillHashTableColumns are separate single and list arguments.
     */
    public PolarResultSetBinding(ResultSet resultSet,
                                List<String> seriesIdColumns, String seriesIdColumn,
                                List<String> angleLabelColumns, 
                                String angleColumn, String yValueColumn, String seriesLabelColumn,
                                String drillDownURLColumn,
                                List<String> drillDownURLExtraColumns,
                                String drillDownURLExtraColumn,
                                List<String> legendDrillDownURLColumns,
                                String legendDrillDownURLExtraColumn,
                                List<String> legendDrillDownURLExtraColumns,
                                String valueColumn,
                                List<String> fillHashTableColumns) throws SQLException {
        // Every argument goes on unchanged in declared order, so what a null column means is
        // settled by the AbstractResultSetBinding constructor.
        super(resultSet,
              seriesIdColumns, seriesIdColumn,
              angleLabelColumns,
              angleColumn, yValueColumn, seriesLabelColumn,
              drillDownURLColumn,
              drillDownURLExtraColumns, drillDownURLExtraColumn,
              legendDrillDownURLColumns, legendDrillDownURLExtraColumn,
              legendDrillDownURLExtraColumns,
              valueColumn, fillHashTableColumns);
    }

}
