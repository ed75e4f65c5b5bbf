package com.klg.jclass.chart.data;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Builds chart arrays from a JDBC ResultSet. Each selected column becomes one Y series, with
 * optional X values and point labels.
 */
public class JDBCDataSource extends JCDefaultDataSource {

  public JDBCDataSource() {
    this(Locale.getDefault());
  }

  public JDBCDataSource(Locale locale) {
    super(locale);
  }

  /**
   * This variant picks the label and Y value columns from the column types. 
   **/
  public JDBCDataSource(ResultSet rs) {
    // With no column names, the label column and the Y columns are picked from their SQL types,
    // and no X values are produced.
    setJDBCData(rs, null, null, null);
  }

  /**
   * This variant allows you to map the JDBC data columns used
   * to X values, labels and Y values.
   **/
  public JDBCDataSource(ResultSet rs, String xColumn,
                        String labelColumn, String[] yColumns) {
    setJDBCData(rs, xColumn, labelColumn, yColumns);
  }

  /**
   * Resets the data in the data source.  The result set is assumed to
   * be valid for the duration of the call.
   * 
   * @param rs ResultSet containing the data to chart
   */
  public void setData(ResultSet rs, String xColumn, String labelColumn, String[] yColumns) {
    // setJDBCData() only replaces the data; the chart is notified afterwards
    setJDBCData(rs, xColumn, labelColumn, yColumns);
    // setData notifies the chart after the data is replaced. The constructors do not notify.
    updateChart(12, 0, 0);
  }

  //----------------------------
  // Protected methods
  //----------------------------

  /**
   * Sets the data in the DataSource.  The result set is assumed to
   * be valid for the duration of the call.
   */
  protected void setJDBCData(ResultSet rs, String xColumn,
                             String labelColumn, String[] yColumns) {

    try {
      // Quick bail when you release the ResultSet early
      if (rs == null) {
        // Only xvalues and yvalues are reset here; seriesLabels and pointLabels keep their
        // previous contents.
        clearData();
        return;
      }

      ResultSetMetaData rsmd = rs.getMetaData();
      
      // Calls could return a null ResultSetMetaData
      if (rsmd == null){
    	clearData();
        return;
      }

      // Prevent exception when the ResultSetMetaData says there
      // are no columns to get from the database.
      int numColumns = rsmd.getColumnCount();
      if (numColumns <= 0) {
        clearData();
        return;
      }

      // Column indexes are 1-based, as in JDBC, and -1 means the column was not found.
      int seriesCount = 0;
      int xid = -1, labelid = -1;
      boolean xSpecified = false, labelsSpecified = false, xIsDate = false;
      Vector vids = new Vector();  // values columns as a vector of Integers

      for (int i = 1; i <= numColumns; i++) {
        String name = rsmd.getColumnName(i);

        // Set the X column
        if (xColumn != null && name.equals(xColumn)) {
          // If several columns share the X name, the last match wins. Only DATE, TIME and
          // TIMESTAMP columns are flagged for date conversion.
          xid = i;
          xSpecified = true;
          //check to see if date
          int type = rsmd.getColumnType(i);
          if (type == Types.TIMESTAMP || 
              type == Types.TIME ||
              type == Types.DATE) {
            xIsDate = true;
          }
        }

        // Set the label column
        if (labelColumn != null && name.equals(labelColumn)) {
          labelid = i;
          labelsSpecified = true;
        }

        // Set the Y columns
        if (yColumns != null) {
          // Series follow result set column order, not yColumns order. A name listed twice adds
          // that column twice, giving two identical series.
          for (int j = 0; j < yColumns.length; j++) {
            if ((yColumns[j] != null) && name.equals(yColumns[j])) {
              vids.addElement(new Integer(i));
              seriesCount++;
            }
          }
        }
      }

      // Check 1st column for labels
      if (labelColumn == null) {
        // With no label column named, column 1 becomes the labels only if it is character typed.
        // This applies even when yColumns is given.
        int type = rsmd.getColumnType(1);
        if (type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR) {
          labelid = 1;
          labelsSpecified = true;
        }
      }

      // Check other columns for Y values
      if (yColumns == null) {
        // Automatic Y selection takes every numeric column except the X and label columns. Date
        // and character columns are skipped.
        for (int i = 1; i <= numColumns; i++) {
          if (i != xid && i != labelid) {
            int type = rsmd.getColumnType(i);
            if (type == Types.DECIMAL || type == Types.FLOAT || type == Types.BIGINT ||
                type == Types.INTEGER || type == Types.TINYINT || type == Types.REAL ||
                type == Types.DOUBLE  || type == Types.NUMERIC || type == Types.SMALLINT) {
              vids.addElement(new Integer(i));
              seriesCount++;
            }
          }
        }
      }

      // For example, with yids = {2, 4}, series 0 reads column 2 and series 1 reads column 4.
      int[] yids = new int[seriesCount];
      for (int i = 0; i < yids.length; i++) {
        yids[i] = ((Integer)vids.elementAt(i)).intValue();
      }

      // hold the data in memory before initialize the arrays
      Vector dvvalues = new Vector();
      Vector ivvalues = new Vector();
      Vector labels = new Vector();

      seriesLabels = new String[seriesCount];

      // Read the result set.

      int rowid = -1;
      // labOb and xOb are only read when their column was specified, and they are overwritten on
      // each row.
      Object labOb = null, xOb = null;

      try {
        while (rs.next()) {
          rowid++;

          if (labelsSpecified) {
            labOb = rs.getObject(labelid);
            // A null label becomes an empty string, so pointLabels never holds null.
            String lab = labOb == null ? "" : labOb.toString();
            labels.addElement(lab);
          }

          if (xSpecified) {
            // When X and the label share a column, the object already read for the label is reused
            // instead of reading the column twice.
            if (xid != labelid) {
              xOb = rs.getObject(xid);
              // if its a Date then convert it it its time representation
              if (xIsDate && (xOb instanceof Date)) {
                // convert to milli seconds
                long ltime = ((Date)xOb).getTime();
                // Dates become seconds; for example, 1500 ms gives 1.5.
                double dtime = (double)ltime;
                // convert to seconds and put in a new Object
                dtime = dtime * 1e-3;
                xOb = new Double(dtime);
              }
            } else {  // X and label share the same column
              xOb = labOb;
            }
            ivvalues.addElement(xOb);
          }

          double[] yobs = new double[seriesCount];
          for (int j = 0; j < seriesCount; j++) {
            int n = yids[j];
            // If Y value has already been set from the label or x.
            Object ob;
            // A Y column that is also the X or label column reuses the value already read, so a
            // date X column yields seconds here as well.
            if (n == xid) {
              ob = xOb;
            } else if (n == labelid) {
              ob = labOb;
            } else {
              ob = rs.getObject(n);
            }
            if (ob instanceof Number) {
              yobs[j] = ((Number)ob).doubleValue();
            } else if (ob instanceof String) {
              try {
                yobs[j] = Double.valueOf((String)ob).doubleValue();
              } catch (NumberFormatException e) {
                // Every cell produces a value, so each row holds exactly seriesCount entries.
                // Null, unparsable or non-numeric cells get Double.MAX_VALUE.
                yobs[j] = Double.MAX_VALUE;
              }
            } else {
              yobs[j] = Double.MAX_VALUE;
            }
            // Series labels are column names, set on the first row only. With no rows they stay
            // null.
            if (rowid == 0) {
              seriesLabels[j] = rsmd.getColumnName(n);
            }
          }
          dvvalues.addElement(yobs);
        }
      }
      catch (SQLException s) {
        // An SQLException while reading rows is printed, and the rows read so far are still
        // written below.
        s.printStackTrace();
      }

      // Write the series data

      int rowCount = dvvalues.size();
      // Arrays are sized to the rows actually read and indexed as yvalues[series][row]. X values
      // occupy a single row.
      yvalues = new double[seriesCount][rowCount];
      if(xSpecified) {
        xvalues = new double[1][rowCount];
      } else {
        xvalues = null;
      }

      if (labelsSpecified) {
        pointLabels = new String[rowCount];
      } else {
        pointLabels = null;
      }

      for (int i = 0; i < rowCount; i++) {

        double []yobs = (double [])dvvalues.elementAt(i);
        for (int j = 0; j < seriesCount; j++) {
          yvalues[j][i] = yobs[j];
        }

        if(xSpecified) {
          Object xo = ivvalues.elementAt(i);
          xvalues[0][i] = (xo instanceof Number) ? ((Number)xo).doubleValue() : Double.MAX_VALUE;
        }

        if (labelsSpecified) {
          pointLabels[i] = (String)labels.elementAt(i);
        }
      }

      // check() runs only after every array has been replaced.
      check();
    }
    catch (SQLException s) {
      // A metadata failure is printed to System.out and clears the X and Y arrays.
      s.printStackTrace(System.out);
      clearData();
    }
  }

  /**
   * Labels are left untouched; only the value arrays are dropped.
   */
  void clearData() {
    xvalues = null;
    yvalues = null;
  }

}  // end of com.klg.jclass.chart.data.JDBCDataSource
