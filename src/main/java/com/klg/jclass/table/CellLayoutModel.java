package com.klg.jclass.table;

import java.awt.Rectangle;

/**
 * The heights of the rows and the widths of the columns of a table, and the positions and bounds
 * of its cells that follow from them.
 */
public interface CellLayoutModel {
    public JCTable getTable();

    public void setTable(JCTable table);

    public int getHeight(int row);

    public void setHeight(int row, int height);

    /**
     * The range form gives every row from first to last the same height, and setWidth's range form
     * does the same for columns.
     */
    public void setHeight(int first, int last, int height);

    public int getWidth(int column);

    public void setWidth(int column, int width);

    public void setWidth(int first, int last, int width);

    /** The column at the position, or a negative value. */
    public int getColumn(int x, int y);

    /** The row at the position, or a negative value. */
    public int getRow(int x, int y);

    public int getColumnPosition(int column);

    public int getRowPosition(int row);

    public Rectangle getBounds(int row, int column);

    public Rectangle getBounds(int row, int column, Rectangle r);

    public Rectangle getBounds(int startRow, int startColumn, int endRow, int endColumn);

    public Rectangle getBounds(int startRow, int startColumn, int endRow, int endColumn, Rectangle r);

    public void moveRows(int from, int number, int to);

    public void moveColumns(int from, int number, int to);

    public void addRows(int row, int number);

    public void addColumns(int column, int number);

    public void deleteRows(int row, int number);

    public void deleteColumns(int column, int number);

    public void remapRows(int[] oldPos, int[] newPos);

    public void remapColumns(int[] oldPos, int[] newPos);

    public void resetRows();

    public void resetColumns();
}
