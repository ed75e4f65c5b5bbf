package com.klg.jclass.util.formulae;

import com.klg.jclass.util.JCTableDataModel;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
* A TableExpressionList is an ExpressionList that references a range of cells
* in a table.  TableExpressionLists take constructor arguments that define the
* table with which this Expression is associated, and the bounds of the list.
* The bounds can either be specified as a java.awt.Rectangle (which specifies
* the bounds in x,y coordinates), or as four Expressions that evaluate to the
* bounds in column,row coordinates.  The row and column Expressions must
* evaluate to a range inside the table (an IllegalArgumentException is
* thrown if not).
* A TableExpressionList always represents a range of cells within a
* JCTableDataModel.  Expression types in a cell are returned as they are.
*/
public class TableExpressionList extends ExpressionList {

    /**
    * The table from which data are retrieved.
    */
    protected JCTableDataModel tableData;
    /**
    * The row of the start of this List.
    */
    protected Expression startRow;
    /**
    * The row of the end of this List.
    */
    protected Expression endRow;
    /**
    * The column of the start of this List.
    */
    protected Expression startColumn;
    /**
    * The column of the end of this List.
    */
    protected Expression endColumn;
    /**
    * The bounds of this List.
    */
    protected Rectangle range;

    /**
    * Create an Expression List that represents a range of cells in a table.
    * @param tableData The table from which values are retrieved.
    * @param range The column range of this List, in x-y coordinates.
    */
    public TableExpressionList(JCTableDataModel tableData, Rectangle range) {
        this.tableData = tableData;
        // Validation runs before any field is assigned, so a rejected rectangle leaves the fields
        // at their defaults.
        checkRange(range);
        this.range = range;
        // The end row and column are inclusive, so a height of 3 starting at y = 2 gives an end
        // row of 4.
        this.startRow = new MathScalar(range.y);
        this.endRow = new MathScalar(range.y + (range.height - 1));
        this.startColumn = new MathScalar(range.x);
        this.endColumn = new MathScalar(range.x + (range.width - 1));
    }

    /**
    * Create an Expression List that represents a range of cells in a table.
    * @param tableData The table from which values are retrieved.
    * @param startRow An Expression that evaluates to the start row.
    * @param endRow An Expression that evaluates to the end row.
    * @param startColumn An Expression that evaluates to the start column.
    * @param endColumn An Expression that evaluates to the end column.
    */
    public TableExpressionList(JCTableDataModel tableData,
            Expression startRow, Expression endRow,
            Expression startColumn, Expression endColumn) {
        this.tableData = tableData;
        // The range is computed from the arguments before they are stored, so a bad bound throws
        // before any field changes.
        this.range =
                computeRange(startRow, startColumn, endRow, endColumn);
        this.startRow = startRow;
        this.endRow = endRow;
        this.startColumn = startColumn;
        this.endColumn = endColumn;
    }

    /**
    * Get the range of this List, in x-y coords.
    * @return The current column range of this List.
    */
    public Rectangle getRange() {
        if (range != null) {
            // A copy is returned so that callers cannot alter the cached bounds.
            return new Rectangle(range);
        } else {
            return computeRange(startRow, startColumn, endRow, endColumn);
        }
    }

    /**
    * Set the range of this List, in x-y coords.
    * @param range The new range for this List.
    */
    public void setRange(Rectangle range) {
        checkRange(range);
        // The rectangle is copied, unlike the constructor, which keeps the caller's instance.
        this.range = new Rectangle(range);
        this.startRow = new MathScalar(range.y);
        this.endRow = new MathScalar(range.y + (range.height - 1));
        this.startColumn = new MathScalar(range.x);
        this.endColumn = new MathScalar(range.x + (range.width - 1));
    }

    /**
    * Get the starting column Expression of this List.
    * @return The starting column Expression.
    */
    public Expression getStartColumn() {
        return startColumn;
    }

    /**
    * Set the starting column Expression of this List.
    * @param startColumn The new starting column Expression.
    */
    public void setStartColumn(Expression startColumn) {
        // The range is computed from the current fields, which still hold the old start column
        // because the assignment comes after; the cached range therefore reflects the previous
        // bounds until it is next recomputed. The same order applies to the other three setters.
        this.range =
                computeRange(startRow, startColumn, endRow, endColumn);
        this.startColumn = startColumn;
    }

    /**
    * Get the ending column Expression of this List.
    * @return The ending column Expression.
    */
    public Expression getEndColumn() {
        return endColumn;
    }

    /**
    * Set the ending column Expression of this List.
    * @param endColumn The new ending column Expression.
    */
    public void setEndColumn(Expression endColumn) {
        this.range =
                computeRange(startRow, startColumn, endRow, endColumn);
        this.endColumn = endColumn;
    }

    /**
    * Get the starting row Expression of this List.
    * @return The starting row Expression.
    */
    public Expression getStartRow() {
        return startRow;
    }

    /**
    * Set the starting row Expression of this List.
    * @param startRow The new starting row Expression.
    */
    public void setStartRow(Expression startRow) {
        this.range =
                computeRange(startRow, startColumn, endRow, endColumn);
        this.startRow = startRow;
    }

    /**
    * Get the ending row Expression of this List.
    * @return The ending row Expression.
    */
    public Expression getEndRow() {
        return endRow;
    }

    /**
    * Set the ending row Expression of this List.
    * @param endRow The new ending row Expression.
    */
    public void setEndRow(Expression endRow) {
        this.range =
                computeRange(startRow, startColumn, endRow, endColumn);
        this.endRow = endRow;
    }

    /**
    * Check to be sure that a given List range is valid.  If not, throw an
    * IllegalArgumentException describing the problem.
    * @param range The x-y space range to check.
    */
    private void checkRange(Rectangle range) {
        // Width and height may be zero, which passes these checks and yields an empty range.
        if ((range.x < 0) || (range.width < 0)) {
            throw new IllegalArgumentException(
                    "Column selection is out of range"
            );
        }
        // x + width may equal the column count because the right edge is exclusive; for example, x
        // = 2 and width = 3 is allowed in a five-column table.
        if ((range.x + range.width) > tableData.getNumColumns()) {
            throw new IllegalArgumentException(
                    "Column selection is out of range"
            );
        }
        if ((range.y < 0) || (range.height < 0)) {
            throw new IllegalArgumentException(
                    "Row selection is out of range"
            );
        }
        if ((range.y + range.height) > tableData.getNumRows()) {
            throw new IllegalArgumentException(
                    "Row selection is out of range"
            );
        }
    }

    /**
    * Compute the x-y range of this List given four column-row Expressions.
    * @param startRow The starting row.
    * @param startColumn The starting column.
    * @param endRow The ending row.
    * @param endColumn The ending column.
    */
    private Rectangle computeRange(Expression startRow, Expression startColumn,
            Expression endRow, Expression endColumn) {
        Rectangle newRange = null;
        try {
            // Each bound Expression must evaluate to a MathValue; anything else raises a
            // ClassCastException, which is not caught here.
            int startCol =
                    ((MathValue)startColumn.evaluate()).numberValue().intValue();
            int endCol =
                    ((MathValue)endColumn.evaluate()).numberValue().intValue();
            int startRowInt =
                    ((MathValue)startRow.evaluate()).numberValue().intValue();
            int endRowInt =
                    ((MathValue)endRow.evaluate()).numberValue().intValue();
            // Inclusive ends become a width and height by adding one; columns 1 to 3 give a width
            // of 3.
            newRange =
                    new Rectangle(startCol, startRowInt, endCol - startCol + 1,
                    endRowInt - startRowInt + 1);
            // An out-of-range result throws IllegalArgumentException, which is not caught; only an
            // ArithmeticException produces a null range.
            checkRange(newRange);
        } catch (ArithmeticException exception) {
            // No range can be computed from these values, so return null.
            newRange = null;
        }
        return newRange;
    }

    /**
    * Update the x-y range of this List if it is currently null.
    */
    private void updateRange() {
        // The cached range is reused and is not recomputed even if the bound Expressions now
        // evaluate differently.
        if (range != null) {
            return;
        }
        range = computeRange(startRow, startColumn, endRow, endColumn);
        if (range == null) {
            // When no range can be computed, the bounds are evaluated once more so that any
            // failure surfaces from the bound Expression itself. If nothing throws, the range
            // stays null and callers that read range.height will fail.
            startRow.evaluate();
            startColumn.evaluate();
            endRow.evaluate();
            endColumn.evaluate();
        }
    }

    /**
    * Create a copy of this TableExpressionList.  The bound Expressions of
    * the copy are copies of the current values of this list's bounds.
    * @return A clone of this TableExpressionList.
    */
    public Object clone() {
        TableExpressionList clone = null;
        try {
            clone = (TableExpressionList)super.clone();
        } catch (CloneNotSupportedException exception) {
            return null;
        }
        if (startRow != null) {
            try {
                // The clone keeps each bound's current evaluated value rather than the Expression
                // itself, which freezes it at this moment.
                clone.startRow = (Expression)startRow.evaluate().clone();
            } catch (CloneNotSupportedException exception) {
                // A bound whose result cannot be cloned falls back to 0 in the copy.
                clone.startRow = new MathScalar(0);
            }
        }
        if (startColumn != null) {
            try {
                clone.startColumn = (Expression)startColumn.evaluate().clone();
            } catch (CloneNotSupportedException exception) {
                clone.startColumn = new MathScalar(0);
            }
        }
        if (endRow != null) {
            try {
                clone.endRow = (Expression)endRow.evaluate().clone();
            } catch (CloneNotSupportedException exception) {
                clone.endRow = new MathScalar(0);
            }
        }
        if (endColumn != null) {
            try {
                clone.endColumn = (Expression)endColumn.evaluate().clone();
            } catch (CloneNotSupportedException exception) {
                clone.endColumn = new MathScalar(0);
            }
        }
        if (range != null) {
            clone.range = new Rectangle(range);
        }
        return clone;
    }

    /**
    * contains is not enforced for a TableExpressionList.
    */
    public boolean contains(Object o) {
        return false;
    }

    /**
    * Compares two TableExpressionLists.  The lists are the same if they
    * use the same table, and if their underlying ranges are the same (for
    * the current evaluation).
    */
    public boolean equals(Object o) {
        if (!(o instanceof TableExpressionList)) {
            return false;
        }
        TableExpressionList tableList = (TableExpressionList)o;
        if (tableList.tableData != tableData) {
            return false;
        }
        // With a cached range, equality depends only on the table and the rectangle; otherwise the
        // bound Expressions must be the identical objects.
        if (range != null) {
            return range.equals(tableList.range);
        }
        return ((startColumn == tableList.startColumn)
                && (endColumn == tableList.endColumn)
                && (startRow == tableList.startRow)
                && (endRow == tableList.endRow));
    }

    /**
    * Get the i-th element from the list.  This element is either the i-th
    * row or i-th column of the lists's range, as determined by the list's
    * shape.
    * @param index The position of the element in the List, starting from 0.
    * For lists of width or height 1, the index is just the offset from the
    * origin; for other lists, the index is the row.
    * @throws ArrayIndexOutOfBoundsException The index is out of bounds.
    */
    public Object get(int index) {
        updateRange();
        // A range that is both one row high and one column wide must satisfy both limits. For
        // multi-row ranges wider than one column, a high index is not rejected here.
        if ((index < 0)
                || ((range.height == 1) && (index >= range.width))
                || ((range.width == 1) && (index >= range.height))) {
            throw new ArrayIndexOutOfBoundsException(
                    "Index is outside the table Expression's range"
            );
        }
        // A single row is indexed by column, a single column by row, and a wider grid yields one
        // row-shaped list per row.
        if (range.height == 1) {
            return encapsulateValue(
                    tableData.getTableDataItem(range.y, range.x + index)
            );
        } else if (range.width == 1) {
            return encapsulateValue(
                    tableData.getTableDataItem(range.y + index, range.x)
            );
        } else {
            // Row sublists are built from a fixed rectangle, so they do not follow later changes
            // to this list's bound Expressions.
            return new TableExpressionList(
                    tableData,
                    new Rectangle(range.x, range.y + index, range.width, 1)
            );
        }
    }

    /**
    * Retrieve the hashCode for this List.
    * @return An integer representing this List.
    */
    public int hashCode() {
        return super.hashCode();
    }

    /**
    * indexOf is not enforced for TableExpressionList.
    */
    public int indexOf(Object o) {
        return -1;
    }

    /**
    * Retrieve an iterator over the contents of this List, in list index order.
    * @return An Iterator, positioned before the first element.
    */
    public Iterator iterator() {
        return this.listIterator(0);
    }

    /**
    * lastIndexOf is not enforced for TableExpressionList.
    */
    public int lastIndexOf(Object o) {
        return -1;
    }

    /**
    * Retrieve a ListIterator over the contents of this List, in list index
    * order.
    * @return A ListIterator, positioned before the first element.
    */
    public ListIterator listIterator(int index) {
        updateRange();
        return new TableExpressionListIterator(this, index);
    }

    /**
    * Retrieve the number of elements in this List.
    * @return The number of elements in this List (the range's height if
    * it has more than one row, otherwise its width).
    */
    public int size() {
        updateRange();
        // A range that is one row high reports its width; a zero-height range reports its width as
        // well.
        return ((range.height > 1) ? (range.height) : (range.width));
    }

    /**
    * Retrieve the sublist and indices fromIndex, inclusive, to toIndex,
    * exclusive.
    * @param fromIndex The starting index (inclusive).
    * @param toIndex The ending index (exclusive).
    * @return A List containing the sublist.
    * @throws ArrayIndexOutOfBoundsException fromIndex or toIndex are not valid
    * indexes in the list.
    */
    public List subList(int fromIndex, int toIndex) {
        if ((fromIndex < 0) || (toIndex < fromIndex)) {
            throw new ArrayIndexOutOfBoundsException(
                    "start must be non-negative and range must be increasing"
            );
        }
        updateRange();
        // Multi-row ranges are sliced by row and keep the full width; single-row ranges are sliced
        // by column.
        if (range.height > 1) {
            if (toIndex > range.height) {
                throw new ArrayIndexOutOfBoundsException(
                        "end index past the end of the List"
                );
            }
            return new TableExpressionList(
                    tableData,
                    new Rectangle(range.x, range.y+fromIndex, range.width,
                    toIndex - fromIndex)
            );
        } else {
            if (toIndex > range.width) {
                throw new ArrayIndexOutOfBoundsException(
                        "end index past the end of the List"
                );
            }
            return new TableExpressionList(
                    tableData,
                    new Rectangle(range.x+fromIndex, range.y,
                    toIndex - fromIndex, range.height)
            );
        }
    }

    /**
    * Retrieve an array representing the contents of this list.
    * @param array The storage array; it must be large enough to hold the
    * List elements.
    * @return An array containing the List elements.
    */
    public Object[] toArray(Object[] array) {
        // The caller must supply a large enough array. Unlike get(), raw table items are stored
        // here without being wrapped.
        updateRange();
        if (range.width == 1) {
            for (int row = 0; row < range.height; ++row) {
                array[row] = tableData.getTableDataItem(range.y + row, range.x);
            }
        } else if (range.height == 1) {
            for (int col = 0; col < range.width; ++col) {
                array[col] = tableData.getTableDataItem(range.y, range.x + col);
            }
        } else {
            for (int row = 0; row < range.height; ++row) {
                array[row] =
                        new TableExpressionList(
                        tableData,
                        new Rectangle(range.x, range.y + row,
                        range.width, 1)
                );
            }
        }
        return array;
    }

    /**
    * Copy this TableExpressionList.
    */
    protected Expression copy(boolean update) {
        // With update set, the range is refreshed and the copy is fixed to concrete coordinates;
        // otherwise the copy shares these bound Expressions.
        if (update) {
            this.range =
                    computeRange(startRow, startColumn, endRow, endColumn);
        }
        if (update && (range != null)) {
            return new TableExpressionList(tableData, range);
        } else {
            return new TableExpressionList(
                    tableData, startRow, endRow, startColumn, endColumn
            );
        }
    }

    /**
    * Encapsulate a retrieved table value.  This method ensures that the
    * returned value is an Expression.
    * @param toEncapsulate The table value to encapsulate.
    * @return The table value as an Expression.
    * @throws ClassCastException The table value cannot be represented by
    * a MathValue type.
    */
    private Object encapsulateValue(Object toEncapsulate) {
        Object encapsulated = null;
        if (toEncapsulate instanceof Expression) {
            // Expressions are not wrapped.
            encapsulated = toEncapsulate;
        } else if (toEncapsulate instanceof Number) {
            encapsulated = new MathScalar((Number)toEncapsulate);
        } else if (toEncapsulate instanceof Number[]) {
            encapsulated = new MathVector((Number[])toEncapsulate);
        } else if (toEncapsulate instanceof Number[][]) {
            encapsulated = new MathMatrix((Number[][])toEncapsulate);
        } else if (toEncapsulate instanceof String) {
            // Turn the String into a floating point or integer value, as
            // appropriate.
            String dataString = (String)toEncapsulate;
            // Any string containing a dot is parsed as a Double and any other as an Integer; a
            // malformed string throws NumberFormatException.
            if (dataString.indexOf('.') >= 0) {
                encapsulated = new MathScalar(Double.valueOf(dataString));
            } else {
                encapsulated = new MathScalar(Integer.valueOf(dataString));
            }
        } else {
            throw new ClassCastException(
                    "Cannot return \"" + toEncapsulate + "\" "
            + "as a MathValue"
            );
        }
        return encapsulated;
    }
}
