package com.klg.jclass.table;

import java.awt.Rectangle;

/*
 * This cell layout is for use in printing.
 */

public class PrintCellLayout
    implements CellLayoutModel
{
    protected JCTable table;

    // width of the row label column
    protected int labelWidth 				= -999;
    // height of the column label row
    protected int labelHeight 				= -999;

    // array of heights of the cells for each row
    protected int rowHeight[];
    // the position of the sides of the rows in rowHeight
    protected int rowPosition[];
    protected int rows 					= 0;
    // array of width of the cells for each column
    protected int columnWidth[];
    // the position of the sides of the columns in columnWidth
    protected int columnPosition[];
    protected int columns 				= 0;

    /**
     * Creates a PrintCellLayout instance.
     */
    public PrintCellLayout(int rows, int columns)
    {
	// At least one row is always allocated, but columns may be zero.
	rows = Math.max(1, rows);
	this.rows = rows;
	this.columns = columns;

	// set up the rowHeight and the rowPosition arrays
	rowHeight = new int[rows];
	rowPosition = new int[rows];
	for (int i = 0; i < rows; i++) {
	    rowHeight[i] = 21;
	}
	// Positions start after the label height. At construction that height is still -999, so they
	// are provisional until setHeight(-1, ...) recomputes them.
	calcPositions(rowPosition, labelHeight, rowHeight);

	// set up the columnWidth and the columnPosition arrays
	columnWidth = new int[columns];
	columnPosition = new int[columns];
	for (int i = 0; i < columns; i++) {
	    columnWidth[i] = -999;
	}
	calcPositions(columnPosition, labelWidth, columnWidth);
    }


    /**
     * Prefix sums starting at start. For example, start 20 with sizes {21, 21, 30} gives positions
     * {20, 41, 62}.
     */
    protected void calcPositions(int positions[], int start, int sizes[])
    {
	int d;
	int l = sizes.length;
	if (l == 0) {
	    return;
	}
	positions[0] = start;
	for (int i = 1; i < l; i++) {
	    d = sizes[i-1];
	    positions[i] = positions[i-1] + d;
	}
    }



    /**
    * Gets the table associated with this layout.
    * @return The JCTable associated with this layout
    */
    public JCTable getTable()
    {
	return table;
    }

    /**
    * Sets the table associated with this layout.
    * @param table The JCTable associated with this layout
    */
    public void setTable(JCTable table)
    {
	this.table = table;
    }

    /**
    * Gets the height of the specified row of the table.
    * @param nRow the row of interest (cell number)
    * @return the height of this row
    */
    public int getHeight(int nRow)
    {
	int retVal;
	if (nRow == -1) {
	    retVal = labelHeight;
	}
	else {
	    retVal = rowHeight[nRow];
	}
	return retVal;
    }


    /**
    * Sets the height of the specified row of the table.
    * This will move the rows below that row.
    * @param row the cell number of the row of interest
    * @param height the height of this row
    */
    public void setHeight(int row, int height)
    {
	int diff;

	if (row == -1) {	// for corner
	    labelHeight = Math.max(0, height);
	    // Setting the corner height recomputes every row position. The offset is label height plus
	    // twice the frame border plus the label gap; for example, 20 + 2*2 + 3 = 27.
	    int borderHeight = (table != null) ? 2*table.getFrameBorderWidth() : 0;
	    // The offset also includes the gap between label and data.
	    int adjust = (table != null) ?
		borderHeight + table.getColumnLabelOffset(): 0;
	    calcPositions(rowPosition, labelHeight + adjust, rowHeight);
	    return;
	}

	// diff is taken from the unclamped height, so a negative height shifts later rows by more than
	// the stored height of 0 changed.
	diff = height - rowHeight[row];
	rowHeight[row] = Math.max(0, height);
	for (int i = row + 1; i < rows; i++) {
	    rowPosition[i] += diff;
	}
    }


    /**
    * Sets the height of the specified range of rows of the table.
    * This will move the rows below that row.
    * @param startRow cell number of the row to start with
    * @param endRow cell number of the row to end with
    * @param height the height of the rows
    */
    public void setHeight(int startRow, int endRow, int height)
    {
	for (int i = startRow; i <= endRow; i++) {
	    setHeight(i, height);
	}
    }


    /**
    * Gets the width of the specified column of the table.
    * @param col the cell number of the column of interest
    * @return the width of this column
    */
    public int getWidth(int col)
    {
	if (col == -1) {
	    return labelWidth;
	}
	else {
	    return columnWidth[col];
	}
    }

    /**
    * Sets the width of the specified column of the table.
    * This will move the columns to the right of that column.
    * @param col the cell number of the column of interest
    * @param width the width for this column
    */
    public void setWidth(int col, int width)
    {
	int diff;

	// Same as setHeight for the corner, but for columns, using the row label offset.
	if (col == -1) {	// for corner
	    labelWidth = Math.max(0, width);
	    int borderHeight = (table != null) ? 2*table.getFrameBorderWidth() : 0;
	    // The offset also includes the gap between label and data.
	    int adjust = (table != null) ?
		borderHeight + table.getRowLabelOffset() : 0;
	    calcPositions(columnPosition, labelWidth + adjust, columnWidth);
	    return;
	}

        diff = width - columnWidth[col];
        columnWidth[col] = Math.max(0, width);
        for (int i = col + 1; i < columns; i++) {
            columnPosition[i] += diff;
        }
    }


    /**
    * Sets the width of the specified range of column of the table.
    * This will move the columns to the right of that column.
    * @param startColumn cell number of the column to start with
    * @param endColumn cell number of the column to end with
    * @param width the width for the columns
    */
    public void setWidth(int startColumn, int endColumn, int width)
    {
	for (int i = startColumn; i <= endColumn; i++) {
	    setWidth(i, width);
	}
    }


    /**
    * Gets the position of the top edge of the specified row.
    * @param row the cell number of the row of interest
    * @return the position of this row
    */
    public int getRowPosition(int row)
    {
	// Label row and column (-1) sit at position 0. Other indices must be in range or the array
	// access throws.
	return (row == -1) ? 0 : rowPosition[row];
    }

    /**
    * Gets the position of the left edge of the specified column.
    * @param col the cell number of the column of interest
    * @return the position of this column
    */
    public int getColumnPosition(int col)
    {
	return (col == -1) ? 0 : columnPosition[col];
    }

    /**
    * Gets the bounding box of a single cell.
    * @param row the cell number of the row of interest
    * @param col the cell number of the column of interest
    * @return the bounding box of the cell of interest
    */
    public Rectangle getBounds(int row, int col)
    {
	return getBounds(row, col, new Rectangle());
    }

    /**
    * Gets the bounding box of a single cell.
    * @param row the cell number of the row of interest
    * @param col the cell number of the column of interest
    * @param rect a Rectangle to use for the return value
    * @return the bounding box of the cell of interest
    */
    public Rectangle getBounds(int row, int col, Rectangle rect)
    {
	rect.setBounds(getColumnPosition(col), getRowPosition(row),
		       getWidth(col), getHeight(row));
	return rect;
    }

    /**
    * Gets the bounding box of a range of cells.
    * @param startRow the cell number of the row to start with
    * @param startCol the cell number of the column to start with
    * @param endRow the cell number of the row to end with
    * @param endCol the cell number of the column to end with
    * @return the bounding box of the cells of interest
    */
    public Rectangle getBounds(int startRow, int startCol, int endRow, int endCol)
    {
	return getBounds(startRow, startCol, endRow, endCol, new Rectangle());
    }

    /**
    * Gets the bounding box of a range of cells.
    * @param startRow the cell number of the row to start with
    * @param startCol the cell number of the column to start with
    * @param endRow the cell number of the row to end with
    * @param endCol the cell number of the column to end with
    * @param rect a Rectangle to use for the return value
    * @return the bounding box of the cells of interest
    */
    public Rectangle getBounds(int startRow, int startCol, int endRow, int endCol,
                               Rectangle rect)
    {
	int x1 = getColumnPosition(startCol);
	int y1 = getRowPosition(startRow);
	// The range spans from the start cell's edge to the end cell's far edge and assumes end is not
	// before start.
	int x2 = getColumnPosition(endCol) + getWidth(endCol);
	int y2 = getRowPosition(endRow) + getHeight(endRow);

	rect.setBounds(x1, y1, x2 - x1, y2 - y1);
	return rect;
    }

    /**
    * Gets the column under the coordinate passed in.
    * @param x the x coordinate under which we want to find the column
    * @param y the y coordinate under which we want to find the column
    * (not used by this layout)
    * @return cell number of the column under the coordinate, -1 if none
    */
    public int getColumn(int x, int y) {
	int col;

	// Points left of the label width return -1. Otherwise the scan runs from the right, and
	// anything left of column 1 maps to column 0.
	if (x < labelWidth) {
	    return -1;
	}

	for (col = columns - 1; col > 0; col--) {
	    if (x >= columnPosition[col]) {
		break;
	    }
	}

	return col;
    }

    /**
    * Gets the row under the coordinate passed in.
    * @param x the x coordinate under which we want to find the row
    * (not used by this layout)
    * @param y the y coordinate under which we want to find the row
    * @return cell number of the row under the coordinate, -1 if none
    */
    public int getRow(int x, int y) {
	int row;

	if (y < labelHeight) {
	    return -1;
	}

	for (row = rows - 1; row > 0; row--) {
	    if (y >= rowPosition[row]) {
		break;
	    }
	}

	return row;
    }

    /**
    * Does nothing in this layout.
    *
    * @param row the cell number at which the rows would be added
    * @param count the number of rows to add
    */
    public void addRows(int row, int count) {
	return;
    }

    /**
    * Does nothing in this layout.
    *
    * @param col the cell number at which the columns would be added
    * @param count the number of columns to add
    */
    public void addColumns(int col, int count) {
	return;
    }

    /**
    * Does nothing in this layout.
    *
    * @param startRow the first row to move
    * @param endRow the last row to move
    * @param dest the cell number to which the rows would be moved
    */
    public void moveRows(int startRow, int endRow, int dest) {
	return;
    }

    /**
    * Does nothing in this layout.
    *
    * @param startColumn the first column to move
    * @param endColumn the last column to move
    * @param dest the cell number to which the columns would be moved
    */
    public void moveColumns(int startColumn, int endColumn, int dest) {
	return;
    }

    /**
    * Does nothing in this layout.
    *
    * @param startRow the cell number of the first row to delete
    * @param endRow the cell number of the last row to delete
    */
    public void deleteRows(int startRow, int endRow) {
	return;
    }

    /**
    * Does nothing in this layout.
    *
    * @param startCol the cell number of the first column to delete
    * @param endCol the cell number of the last column to delete
    */
    public void deleteColumns(int startCol, int endCol) {
	return;
    }

    /**
    * Does nothing in this layout.
    *
    * @param rowMap map of rows from old to new
    * @param rowNewMap new map of rows
    */
    public void remapRows(int rowMap[], int rowNewMap[]) {
	return;
    }

    /**
    * Does nothing in this layout.
    *
    * @param columnMap map of columns from old to new
    * @param columnNewMap new map of columns
    */
    public void remapColumns(int columnMap[], int columnNewMap[]) {
	return;
    }

    /**
    * Does nothing in this layout.
    */
    public void resetRows() {
	return;
    }

    /**
    * Does nothing in this layout.
    */
    public void resetColumns() {
	return;
    }

}
