/*
 * Carries the ResultSet and column-name settings for a pie chart by passing every constructor
 * argument straight to AbstractResultSetBinding, and adds no state or behaviour of its own. Two
 * constructors take a single series column name plus value and slice-label lists. The other two
 * take a list of series column names with single removed, scaling and color column names. The
 * shorter form of each pair passes null for the remaining column groups.
 */
package com.klg.jclass.chart.model.impl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * This class provides the information bindings for pie-style series with a ResultSet
 * object.
 * 
 */
public class PieResultSetBinding
    extends AbstractResultSetBinding {
  public PieResultSetBinding(
      ResultSet sourceResultSet,
      String seriesColumnName,
      String xColumnName,
      List<String> valueColumnNames,
      List<String> sliceLabelColumnNames)
      throws SQLException {
    // Passes null for the removed, scaling, color, stacked and extra-label and extra-value column
    // groups.
    super(
        sourceResultSet,
        seriesColumnName,
        xColumnName,
        valueColumnNames,
        sliceLabelColumnNames,
        null,
        null,
        null,
        null,
        null,
        null);
  }

  public PieResultSetBinding(
      ResultSet sourceResultSet,
      String seriesColumnName,
      String xColumnName,
      List<String> valueColumnNames,
      List<String> sliceLabelColumnNames,
      List<String> removedColumnNames,
      List<List<String>> scalingColumnNames,
      List<String> colorColumnNames,
      List<List<String>> stackedColumnNames,
      List<String> extraLabelColumnNames,
      List<String> extraValueColumnNames)
      throws SQLException {
    // Forwards every argument unchanged; any SQLException comes from the superclass constructor.
    super(
        sourceResultSet,
        seriesColumnName,
        xColumnName,
        valueColumnNames,
        sliceLabelColumnNames,
        removedColumnNames,
        scalingColumnNames,
        colorColumnNames,
        stackedColumnNames,
        extraLabelColumnNames,
        extraValueColumnNames);
  }

  public PieResultSetBinding(
      ResultSet sourceResultSet,
      List<String> seriesColumnNames,
      String xColumnName,
      List<String> valueColumnNames,
      String removedColumnName,
      String scalingColumnName,
      String colorColumnName)
      throws SQLException {
    // Passes null for all eight stacked and extra-column arguments.
    super(
        sourceResultSet,
        seriesColumnNames,
        xColumnName,
        valueColumnNames,
        removedColumnName,
        scalingColumnName,
        colorColumnName,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null);
  }

  public PieResultSetBinding(
      ResultSet sourceResultSet,
      List<String> seriesColumnNames,
      String xColumnName,
      List<String> valueColumnNames,
      String removedColumnName,
      String scalingColumnName,
      String colorColumnName,
      String stackedColumnName,
      List<String> stackedColorColumnNames,
      String extraLabelColumnName,
      List<String> extraLabelColumnNames,
      String extraValueColumnName,
      List<String> extraValueColumnNames,
      String extraStackedColumnName,
      List<String> extraStackedColorColumnNames)
      throws SQLException {
    // Forwards all fifteen arguments in the same order; any SQLException comes from the superclass
    // constructor.
    super(
        sourceResultSet,
        seriesColumnNames,
        xColumnName,
        valueColumnNames,
        removedColumnName,
        scalingColumnName,
        colorColumnName,
        stackedColumnName,
        stackedColorColumnNames,
        extraLabelColumnName,
        extraLabelColumnNames,
        extraValueColumnName,
        extraValueColumnNames,
        extraStackedColumnName,
        extraStackedColorColumnNames);
  }
}
