package com.klg.jclass.chart.model.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * This class defines financial bindings between ResultSet columns and the data members of
 * a FinancialResultSetDataSet.
 *
 */
public class FinancialResultSetBinding extends AbstractResultSetBinding {


    /**
     * There are two separate groups of fields. The list-based constructors fill only the col_
     * lists, and the per-row constructors fill only the row_ names. Whichever group a constructor
     * does not set stays null.
     */
    protected List<String> col_highColumnNames;
    protected List<String> col_lowColumnNames;
    protected List<String> col_openColumnNames;
    protected List<String> col_closeColumnNames;

    protected String row_highColumnName;
    protected String row_lowColumnName;
    protected String row_openColumnName;
    protected String row_closeColumnName;


    /**
     * Create a new FinancialResultSetBinding object. 
     *
     * @param rs The ResultSet to bind to.
     * @param x_colName The name of the column from which x data will be taken.
     *     Data in the x column must be of a Comparable type when using a FinancialDataSet.
     * @param y_colName The name of the column from which y data will be taken.
     * @param high_colNames The name of the columns from which high data will be taken.
     * @param low_colNames The name of the columns from which low data will be taken.
     * @param open_colNames The name of the columns from which open data will be taken.
     * @param close_colNames The name of the columns from which close data will be taken.
     * @param series_id_colNames The name of the columns used as unique identifiers for
     *     a row when binding multiple rows of a result set to a data set (series).
     */
    public FinancialResultSetBinding(ResultSet rs,
                                     String x_colName,
                                     String y_colName,
                                     List<String> high_colNames,
                                     List<String> low_colNames,
                                     List<String> open_colNames,
                                     List<String> close_colNames,
                                     List<String> series_id_colNames) throws SQLException {
        
        // This is a shorthand for the full list-based constructor. All six label and image-map
        // column arguments are passed as null.
        this(rs,
             x_colName,
             y_colName,
             high_colNames,
             low_colNames,
             open_colNames,
             close_colNames,
             series_id_colNames,
             null,
             null,
             null,
             null,
             null,
             null);
    }
    
    
    /**
     * Create a new FinancialResultSetBinding object. 
     *
     * @param rs The ResultSet to bind to.
     * @param x_colName The name of the column from which x data will be taken.
     *     Data in the x column must be of a Comparable type when using a FinancialDataSet.
     * @param y_colName The name of the column from which y data will be taken.
     * @param high_colNames The name of the columns from which high data will be taken.
     * @param low_colNames The name of the columns from which low data will be taken.
     * @param open_colNames The name of the columns from which open data will be taken.
     * @param close_colNames The name of the columns from which close data will be taken.
     * @param series_id_colNames The name of the columns used as unique identifiers for
     *     a row when binding multiple rows of a result set to a data set (series).
     * @param series_label_colNames The names of the columns containing series labels.
     * @param image_map_URL_colNames The names of the columns containing image map URLs.
     * @param image_map_extra_colNames The names of the columns containing extra image map info.
     * @param legend_image_map_url_colNames The names of the columns containing legend
     *        image map URLs.
     * @param legend_image_map_extra_colNames The name of the column that provides legend 
     *        image map info to use for a row when binding multiple rows of a result 
     *        set to a data set (series).
     * @param x_label_colNames Set of column names to inspect each row of data for string 
     *        the should be used as x labels
     */
    public FinancialResultSetBinding(ResultSet rs,
                                     String x_colName,
                                     String y_colName,
                                     List<String> high_colNames,
                                     List<String> low_colNames,
                                     List<String> open_colNames,
                                     List<String> close_colNames,
                                     List<String> series_id_colNames,
                                     List<String> series_label_colNames,
                                     List<List<String>> image_map_URL_colNames,
                                     List<String> image_map_extra_colNames,
                                     List<List<String>> legend_image_map_url_colNames,
                                     List<String> legend_image_map_extra_colNames,
                                     List<String> x_label_colNames
                                     ) throws SQLException {


        // Java requires the base binding to be built from rs first. The high, low, open and close
        // columns are not passed up; this class checks and keeps them below. The fourth superclass
        // argument is always null here.
        super(rs,
              x_colName,
              y_colName,
              null,
              series_id_colNames,
              series_label_colNames,
              image_map_URL_colNames,
              image_map_extra_colNames,
              legend_image_map_url_colNames,
              legend_image_map_extra_colNames,
              x_label_colNames
              );
        
        // The list returned by checkColumnNames is kept, not the argument itself. An SQLException
        // thrown here leaves no binding constructed, so one bad list stops the whole binding.
        this.col_highColumnNames = checkColumnNames(high_colNames);
        this.col_lowColumnNames = checkColumnNames(low_colNames);
        this.col_openColumnNames = checkColumnNames(open_colNames);
        this.col_closeColumnNames = checkColumnNames(close_colNames);
    }
    
    
    /**
     * Create a new FinancialResultSetBinding object. 
     *
     * @param rs The ResultSet to bind to.
     * @param x_col_names The names of the columns to use as x values.
     * @param x_colName The name of the column that specifies the x column name for each row.
     * @param y_col_names The names of the columns to use as y values.
     * @param y_colName The name of the column that specifies the y column name for each row.
     * @param series_id_colName The name of the column that specifies the series id of a row.
     * @param high_colName The name of the column from which high data will be taken.
     * @param low_colName The name of the column from which low data will be taken.
     * @param open_colName The name of the column from which open data will be taken.
     * @param close_colName The name of the column from which close data will be taken.
     */
    public FinancialResultSetBinding(ResultSet rs,
                                     List<String> x_col_names,
                                     String x_colName,
                                     List<String> y_col_names,
                                     String y_colName,
                                     String series_id_colName,
                                     String high_colName,
                                     String low_colName,
                                     String open_colName,
                                     String close_colName) throws SQLException {
        
        // This is a shorthand for the full per-row constructor. All eight series-label and
        // image-map arguments are passed as null.
        this(rs,
             x_col_names,
             x_colName,
             y_col_names,
             y_colName,
             series_id_colName,
             high_colName,
             low_colName,
             open_colName,
             close_colName,
             null,
             null,
             null,
             null,
             null,
             null,
             null,
             null);
    }
    
    
    /**
     * Create a new FinancialResultSetBinding object. 
     *
     * @param rs The ResultSet to bind to.
     * @param x_col_names The names of the columns to use as x values.
     * @param x_colName The name of the column that specifies the x column name for each row.
     * @param y_col_names The names of the columns to use as y values.
     * @param y_colName The name of the column that specifies the y column name for each row.
     * @param series_id_colName The name of the column that specifies the series id of a row.
     * @param high_colName The name of the column from which high data will be taken.
     * @param low_colName The name of the column from which low data will be taken.
     * @param open_colName The name of the column from which open data will be taken.
     * @param close_colName The name of the column from which close data will be taken.
     * @param series_label_colName The name of the column containing series labels.
     * @param series_label_colNames The names of the columns containing series labels.
     * @param image_map_URL_colName The name of the column containing image map URLs.
     * @param image_map_URL_colNames The names of the columns containing image map URLs.
     * @param image_map_extra_colName The name of the column containing extra image map info.
     * @param image_map_extra_colNames The names of the columns containing extra image map info.
     * @param legend_image_map_url_colName The name of the column containing legend image map URLs.
     * @param legend_image_map_url_colNames The names of the columns containing legend image map URLs.
     */
    public FinancialResultSetBinding(ResultSet rs,
                                     List<String> x_col_names,
                                     String x_colName,
                                     List<String> y_col_names,
                                     String y_colName,
                                     String series_id_colName,
                                     String high_colName,
                                     String low_colName,
                                     String open_colName,
                                     String close_colName,
                                     String series_label_colName,
                                     List<String> series_label_colNames,
                                     String image_map_URL_colName,
                                     List<String> image_map_URL_colNames,
                                     String image_map_extra_colName,
                                     List<String> image_map_extra_colNames,
                                     String legend_image_map_url_colName,
                                     List<String> legend_image_map_url_colNames
                                     ) throws SQLException {
        
        // The per-row form of the base constructor gets the first five column arguments unchanged.
        // Its seventh argument is always null here, and the four price columns are handled below.
        super(rs,
              x_col_names,
              x_colName,
              y_col_names,
              y_colName,
              series_id_colName,
              null,
              series_label_colName,
              series_label_colNames,
              image_map_URL_colName,
              image_map_URL_colNames,
              image_map_extra_colName,
              image_map_extra_colNames,
              legend_image_map_url_colName,
              legend_image_map_url_colNames
              );
        
        // A name is stored only when checkColumnName returns true. When it returns false, the name
        // is dropped without an error and row_highColumnName stays null.
        if(checkColumnName(high_colName)) {
            this.row_highColumnName = high_colName;
        }
            
        // As for the high column, a failing low name leaves row_lowColumnName null.
        if(checkColumnName(low_colName)) {
            this.row_lowColumnName = low_colName;
        }
            
        // A failing open name leaves row_openColumnName null without an error.
        if(checkColumnName(open_colName)) {
            this.row_openColumnName = open_colName;
        }
            
        // A failing close name leaves row_closeColumnName null. Each of the four price columns is
        // checked on its own, so some can be set while others are not.
        if(checkColumnName(close_colName)) {
            this.row_closeColumnName = close_colName;
        }
    }

    
}
