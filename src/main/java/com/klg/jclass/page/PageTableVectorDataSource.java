/*
 * Vector-backed table data source bound to a JCPageTable. Reads try the stored cell value first
 * and then fall back to row or column labels, in the order set by the table's dominance. Writes
 * can target one cell, or whole rows or columns through JCTable sentinel indices. They create row
 * vectors on demand and fire one change event per cell written. Every read consults the table, so
 * it must be non-null before getTableDataItem runs.
 */
package com.klg.jclass.page;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.data.JCEditableVectorDataSource;

import java.util.Vector;

public class PageTableVectorDataSource
    extends JCEditableVectorDataSource
{

    protected JCPageTable table;

    public PageTableVectorDataSource(JCPageTable table)
    {
        this.table = table;
    }

    /**
     * Use this one if you know the number of columns the data source needs
     * to be set to.
     */
    public PageTableVectorDataSource(JCPageTable table, int columns)
    {
        this.table = table;
        // Sets the inherited column count up front, so the bounds check in getTableDataItem
        // accepts these columns before any data arrives.
        this.columns = columns;
    }

    public JCPageTable getTable()
    {
        return this.table;
    }

    @Override
    public Object getTableDataItem(int row, int column)
    {
        Object obj = null;

        // Out-of-range indices return null instead of throwing; with rows = 3, row 3 yields null.
        if((row < 0) || (row >= this.rows) ||
            (column < 0) || (column >= this.columns))
        {
            return null;
        }
        else
        {
        // Try data first
        if(row < cells.size() && cells.elementAt(row) != null
        && column < ((Vector)cells.elementAt(row)).size())
        {
            obj = ((Vector)cells.elementAt(row)).elementAt(column);
        }
        // Then labels; dominance 1 means row labels come first
        if(obj == null)
        {
                if(this.table.getRowColumnDominance() == JCPageTable.ROW_DOMINANCE)
                {
                    // A cell holding null reaches this label fallback just as an absent cell does.
                    obj = this.getTableRowLabel(row);
                    if(obj == null)
                    {
                        obj = this.getTableColumnLabel(column);
                    }
                }
                else
                {
                    obj = this.getTableColumnLabel(column);
                    if(obj == null)
                    {
                        obj = this.getTableRowLabel(row);
                    }
                }
            }
        }

        return obj;
    }

    protected void setCellValue(int row, int column, Object vToSet)
    {
        int lastRow;
        int firstRow;
        int lastColumn;
        int firstColumn;
        // A non-negative pair names exactly one cell; any negative index is handled below as a
        // sentinel.
        if(row >= 0 && column >= 0)
    {
            lastRow = row;
            firstRow = row;
            lastColumn = column;
            firstColumn = column;

        }
        else
        {
            //-997 is treated as -998 (all rows or columns), then do the check
            if(row == JCTable.ALLCELLS)
            {
                row = JCTable.ALL;
            }
            if(column == JCTable.ALLCELLS)
            {
                column = JCTable.ALL;
            }

            // The span starts as the whole table, and the ALL branches narrow one axis; row ALL
            // with column 2 covers rows 0..rows-1 and column 2 only.
            lastRow = rows - 1;
            firstRow = 0;
            lastColumn = columns - 1;
            firstColumn = 0;

            if(row == JCTable.ALL)
            {
                if(column != JCTable.ALL)
                {
                    lastColumn = column;
                    firstColumn = column;
                }

                lastRow = rows - 1;
                firstRow = 0;
            }

            if(column == JCTable.ALL)
            {
                if(row != JCTable.ALL)
                {
                    lastRow = row;
                    firstRow = row;
                }

                lastColumn = columns - 1;
                firstColumn = 0;
            }

            // A negative index that is neither ALL nor ALLCELLS survives to here and is then
            // rejected by the check below, which returns without writing.
            if(row != JCTable.ALL && column != JCTable.ALL)
            {
                lastRow = row;
                firstRow = row;
                lastColumn = column;
                firstColumn = column;
            }

            if(firstRow >= 0 && firstColumn >= 0)
            {
                // Position OK
            }
            else
            {
                return;
            }
        }

        // When rows or columns is 0, lastRow or lastColumn is -1, so no cell is visited.
        for(int r = firstRow; r <= lastRow; r++)
        {
            int c;
            for(c = firstColumn; c <= lastColumn; c++)
            {
                Object nOldValue = null;
                if(isValidCell(row, column))
                {
                    nOldValue = ((Vector)cells.elementAt(row)).elementAt(column);
                }

                // An old value equal to vToSet skips both the write and its change event for this
                // cell.
                if(nOldValue != null)
                {
                    if(nOldValue.equals(vToSet))
                    {
                        // Nothing to do
                        continue;
                    }
                    // Remove entry
                    if(isValidCell(r, c))
                    {
                        this.setElementAt((Vector)this.cells.elementAt(r),
                                          c, (Object)null);
                    }
                }
                // A row that is missing from cells, or stored as null, gets a new vector with room
                // for c + 1 entries before the write.
                if(cells.size() >= r + 1)
                {
                    if(cells.elementAt(r) == null)
                    {
                        // Create Vector
                        this.setElementAt(cells,r,createVector(c + 1));
                    }

                }
                else
                {
                    // Create Vector
                    this.setElementAt(cells,r,createVector(c + 1));
                }

                this.setElementAt((Vector)cells.elementAt(r), c, vToSet);
                // One CHANGE_VALUE event is sent per cell, so a whole-row write fires once for
                // each column.
                setDataChanged(r, c, 1, 0, JCTableDataEvent.CHANGE_VALUE);

            }
            // After the inner loop, c equals lastColumn + 1. When a null was written, the row and
            // then the row list are passed to strip.
            if(vToSet == null && isValidCell(r, c))
            {
                        if(lastColumn == this.cells.size()-1)
                        {
                            strip((Vector)
                                  cells.elementAt(r));
                            strip(cells);
                        }
            }

        // Writing past the last row extends the row count; with rows = 3, writing row 5 sets rows
        // to 6, while columns is left unchanged.
        if(lastRow >= rows)
        {
                rows = lastRow + 1;
        }
        }
    }
}
