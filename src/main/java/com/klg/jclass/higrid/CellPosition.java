/*
 * Identifies one grid cell by its row node, column index and whether it lies in the indicator
 * area, and looks up the matching cell format from the row's format lists whenever the column is
 * set. A position built from coordinates carries only a point, with no row or format. isSameAs
 * compares row, format, column and indicator flag but not the point, and clone shares the row and
 * format while copying the point.
 */
package com.klg.jclass.higrid;

import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

public class CellPosition implements Serializable {
    static final long serialVersionUID = -3658209448685342823L;

    protected RowNode row;
    protected CellFormat format;
    protected int columnIndex;
    protected boolean isIndicator;
    protected Point point = null;

    /**
     * The row must not be null, because setColumnIndex reads its row format. isIndicator is
     * assigned first so that lookup chooses the right list.
     */
    public CellPosition(RowNode row, int columnIndex, boolean isIndicator) {
	this();
	this.row = row;
	this.columnIndex = columnIndex;
	this.isIndicator = isIndicator;
	setColumnIndex(columnIndex);
        point = new Point(0,0);
    }

    public CellPosition(RowNode row, int columnIndex) {
	this(row, columnIndex, false);
    }

    /*
     * Creates a position that holds only the given point.
     */
    public CellPosition(int x, int y) {
        this();
        point = new Point(x, y);
    }

    public CellPosition() {
	row = null;
	format = null;
        point = null;
        columnIndex = 0;
    }

    /**
     * Chooses the indicator or data format list by isIndicator. With three formats, index 2 yields
     * the third one, while index 3 or -1 sets format to null.
     */
    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
        Vector cellFormats = isIndicator ?
            row.getRowFormat().getIndicatorFormats() :
            row.getRowFormat().getDataFormats();
         if (columnIndex >= 0 && columnIndex < cellFormats.size())
             format = (CellFormat)cellFormats.elementAt(columnIndex);
         else
             format = null;
    }

    public boolean isSameAs(CellPosition position) {
	return (row == position.row
		&& format == position.format
		&& columnIndex == position.columnIndex
		&& isIndicator == position.isIndicator);
    }

    public RowNode getRowNode() {
	return row;
    }
    public CellFormat getCellFormat() {
	return format;
    }
    public int getColumnIndex() {
	return columnIndex;
    }
    public boolean isIndicator() {
	return isIndicator;
    }

    protected Object clone() {
	CellPosition cp = new CellPosition();
	cp.row = row;
	cp.columnIndex = columnIndex;
	cp.format = format;
	cp.isIndicator = isIndicator;
        cp.point = point == null ? null : new Point(point.x, point.y);
	return cp;
    }

    public String toString() {
	return "" + row
	    + " CellFormat=" +  format
	    + " Column=" + columnIndex
	    + " Indicator=" + isIndicator
	    + " Point=" + point;
    }
}
