package com.klg.jclass.chart3d.data;

import com.klg.jclass.chart3d.JCData3dGridIndex;
import com.klg.jclass.chart3d.event.Chart3dGridDataEvent;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

/**
 * Class to import grid data from a JDBC result set.
 * <p>
 * Each data column of the result set (the named z columns, or by default every
 * numeric column other than the x and y label columns) becomes one x index of
 * the grid, and each row of the result set becomes one y index. Optional named
 * columns supply the x and y labels; if no x column name is given, the first
 * column is used when it holds character data.
 */
public class JDBC3dDataSource
	extends JCDefault3dGridDataSource
{

	/**
	 * Creates an empty data source.
	 */
	public JDBC3dDataSource() {
		super();
		int id = 2;
		// Index -100 on both axes tells listeners the whole grid changed.
		JCData3dGridIndex index = new JCData3dGridIndex(-100, -100);
		fireChart3dDataEvent(new Chart3dGridDataEvent(this, id, index));
	}

	/**
	 * Constructor that automatically chooses the data columns from the input data.
	 * @param rs JDBC result set.
	 */
	public JDBC3dDataSource(ResultSet rs) {
		super();

		// set data in model and create if required
		setJDBCData(rs, null, null, null);

		// fire an event to let the chart know the data model has changed
		int id = 2;
		JCData3dGridIndex index = new JCData3dGridIndex(-100, -100);
		fireChart3dDataEvent(new Chart3dGridDataEvent(this, id, index));
	}

	public JDBC3dDataSource(ResultSet rs, String xValCol, String yValCol, String[] zValCols) {
		super();
		// set data in model and create if required
		setJDBCData(rs, xValCol, yValCol, zValCols);

		// fire an event to let the chart know the data model has changed
		int id = 2;
		JCData3dGridIndex index = new JCData3dGridIndex(-100, -100);
		fireChart3dDataEvent(new Chart3dGridDataEvent(this, id, index));
	}

	public void setData(ResultSet rs, String xValCol, String yValCol, String[] zValCols) {
		setJDBCData(rs, xValCol, yValCol, zValCols);

		// fire an event to let the chart know the data model has changed
		int id = 2;
		JCData3dGridIndex index = new JCData3dGridIndex(-100, -100);
		fireChart3dDataEvent(new Chart3dGridDataEvent(this, id, index));
	}


	/**
	 * Convert the data from the result set into series of double values.
	 */
	protected void setJDBCData(ResultSet rs, String xValColName, String yValColName, String[] zValColNames) {

		try {
			// get meta data from the result set
			ResultSetMetaData rsmd = rs.getMetaData();

			// If no meta data exist, nothing can be done
			if (rsmd == null) {
				// Empty metadata or no columns leaves the model cleared rather than holding old
				// data.
				clearData(); return;
			}

			int numColumns = rsmd.getColumnCount();
			if (numColumns <= 0) {
				clearData(); return;
			}

			int curCol, colType, xValCol = -1, yValCol = -1;
			String columnName;
			boolean gotXValCol = false, gotYValCol = false;

			// Find the columns for the x labels, the y labels and the
			// z values by the names passed

			Vector numCols = new Vector();

			for (curCol = 1; curCol <= numColumns; curCol++) {
				columnName = rsmd.getColumnName(curCol);

				// If a name matches several columns, the last one wins.
				if (xValColName != null && columnName.equals(xValColName)) {
					xValCol = curCol;
					gotXValCol = true;
				}
				if (yValColName != null && columnName.equals(yValColName)) {
					yValCol = curCol;
					gotYValCol = true;
				}
				if (zValColNames != null) {
					for (int z = 0; z < zValColNames.length; z++)
						if (zValColNames[z] != null && columnName.equals(zValColNames[z]))
							numCols.addElement(new Integer(curCol));
				}
			}
			// If no x column name is given, use the first column when it
			// holds character data
			if (xValColName == null) {
				// The automatic x column is chosen only after name matching, so it can also be a
				// named z column.
				colType = rsmd.getColumnType(1);
				if (colType == Types.CHAR || colType == Types.VARCHAR || colType == Types.LONGVARCHAR) {
					xValCol = 1;
					gotXValCol = true;
				}
			}

			// if no names are supplied for the z columns, use every
			// numeric column other than the x and y columns
			if (zValColNames == null)
				for (curCol = 1; curCol <= numColumns; curCol++) {
					// Only the standard numeric SQL types count; others are silently left out.
					if (curCol != xValCol && curCol != yValCol) {
						colType = rsmd.getColumnType(curCol);
						if (colType == Types.DOUBLE ||
							colType == Types.FLOAT ||
							colType == Types.DECIMAL ||
							colType == Types.TINYINT ||
							colType == Types.BIGINT ||
							colType == Types.SMALLINT ||
							colType == Types.REAL ||
							colType == Types.NUMERIC ||
							colType == Types.INTEGER)
							numCols.addElement(new Integer(curCol));
					}
				}

			// Convert the column list to a primitive array

			int numDataCols = numCols.size();
			int colListValue;
			int[] colList = new int[numDataCols];

			for (curCol = 0; curCol < numDataCols; curCol++) {
				Integer ii = (Integer)numCols.elementAt(curCol);
				colList[curCol] = ii.intValue();
			}

			Vector dataSeries = new Vector();
			Vector xLabelValues = new Vector();
			Vector yLabelValues = new Vector();

			xLabels = new String[numDataCols];
			yLabels = null;	// defaults set later


			// The result set can only be iterated once, so the rows are
			// collected in a Vector because their number is not known
			// ahead of time. Double.MAX_VALUE marks a value that could
			// not be converted to a double.
			try {
				Object curObject = null;
				while (rs.next()) {
					if (gotXValCol) {
						curObject = rs.getObject(xValCol);
						// A null x or y cell gives a null label.
						xLabelValues.addElement(curObject == null ? null : curObject.toString());
					}

					if (gotYValCol) {
						Object yObject = rs.getObject(yValCol);
						yLabelValues.addElement(yObject == null ? null : yObject.toString());
					}

					double[] row = new double[numDataCols];
					for (curCol = 0; curCol < numDataCols; curCol++) {
						colListValue = colList[curCol];

						Object value;
						// Reuses the x object already read, so the same column is not fetched
						// twice from the row.
						if (colListValue == xValCol)
							value = curObject;
						else
							value = rs.getObject(colListValue);

						if (value instanceof Number)
							row[curCol] = ((Number)value).doubleValue();
						else if (value instanceof String) {
							try {
								row[curCol] = Double.valueOf((String)value).doubleValue();
							} catch (NumberFormatException nfe) {
								row[curCol] = Double.MAX_VALUE;
							}
						} else
							row[curCol] = Double.MAX_VALUE;
					}
					dataSeries.addElement(row);
				}
			} catch (SQLException sqlExc) {
				sqlExc.printStackTrace();
			}
			// We need to handle a transposition between the row/column
			// representation by the result set and the x/y
			// representation by the model.

			int numRows = dataSeries.size();

			// Transposed: column k of the result set becomes x index k, row r becomes y index r.
			zValues = new double[numDataCols][numRows];
			if (gotXValCol)
				xLabels = new String[numDataCols];
			else
				xLabels = null;
			if (gotYValCol)
				yLabels = new String[numRows];
			else
				yLabels = null;


			for (int curRow = 0; curRow < numRows; curRow++) {
				double[] curRowData = (double[])dataSeries.elementAt(curRow);

				for (curCol = 0; curCol < numDataCols; curCol++)
					zValues[curCol][curRow] = curRowData[curCol];

				if (gotYValCol)
					yLabels[curRow] = (String)yLabelValues.elementAt(curRow);

			}

			// copy the x labels
			for (curCol = 0; curCol < numDataCols; curCol++)
				if (gotXValCol && curCol < xLabelValues.size())
					xLabels[curCol] = (String)xLabelValues.elementAt(curCol);

		} catch (SQLException sqlExc) {
			sqlExc.printStackTrace(System.out);
			clearData();
		}

	}

	/**
	 * Clears the grid axes and z values but not the labels.
	 */
	void clearData() {
		xGrid = null;
		yGrid = null;
		zValues = null;
	}

}
