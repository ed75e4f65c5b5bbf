package com.klg.jclass.util.formulae;

import com.klg.jclass.util.JCTableDataModel;

import java.awt.Point;

/**
* A TableReference is an ExpressionReference that captures elements from
* a JCTableDataModel.  TableReferences must specify a row and column Expression
* which, when evaluated, point to an element.
*/
public class TableReference implements ExpressionReference, Cloneable {
    /**
    * The table from which data are retrieved.
    */
    protected JCTableDataModel tableData;
    /**
    * The row in the table of the cell to which this TableReference refers.
    */
    protected Expression row;
    /**
    * The column in the table of the cell to which this TableReference refers.
    */
    protected Expression column;
    /**
    * The location in x-y coords, for faster indexes.
    */
    protected Point location;

    /**
    * Create a TableReference to a single cell.
    * @param tableData The table containing the data.
    * @param rowValue The row of the cell.
    * @param columnValue The column of the cell.
    */
    public TableReference(JCTableDataModel tableData, int rowValue,
            int columnValue) {
        this.tableData = tableData;
        // A Point holds x, y, so the column comes first here.
        location = new Point(columnValue, rowValue);
        checkLocation(location);
        this.row = new MathScalar(rowValue);
        this.column = new MathScalar(columnValue);
    }

    /**
    * Create a TableReference to a single cell.
    * @param tableData The table containing the data.
    * @param location The location of the cell (in x-y coordinates).
    */
    public TableReference(JCTableDataModel tableData, Point location) {
        this.tableData = tableData;
        checkLocation(location);
        this.location = location;
        this.row = new MathScalar(location.y);
        this.column = new MathScalar(location.x);
    }

    /**
    * Create a TableReference to a single cell.
    * @param tableData The table containing the data.
    * @param row An Expression that evaluates to the row.
    * @param column An Expression that evaluates to the column.
    */
    public TableReference(JCTableDataModel tableData,
            Expression row, Expression column) {
        this.tableData = tableData;
        // The location is computed before the fields are set, so a bad reference throws without
        // leaving a partial state.
        this.location = computeLocation(row, column);
        this.row = row;
        this.column = column;
    }

    /**
    * Evaluate this TableReference to its single value.
    */
    public Result evaluate() {
        // When evaluated, update the x-y location in case the row or
        // column expressions have changed.
        location = computeLocation(row, column);
        Object resultObject =
                tableData.getTableDataItem(location.y, location.x);
        // The result object is of a type defined in the constructors,
        // but might also be a Result itself.
        Result mathResult = null;
        // Results are returned as they are, other Expressions are evaluated, and raw data is
        // wrapped as a MathValue.
        if (resultObject instanceof Result) {
            mathResult = (Result)resultObject;
        } else if (resultObject instanceof Expression) {
            mathResult = ((Expression)resultObject).evaluate();
        } else {
            mathResult = (Result)encapsulateValue(resultObject);
        }
        return mathResult;
    }

    /**
    * Create a copy of this TableReference.  The row and column Expressions
    * of the copy are copies of the current values of this reference's row
    * and column.
    * @return A clone of this TableReference.
    */
    public Object clone() {
        TableReference clone = null;
        try {
            clone = (TableReference)super.clone();
        } catch (CloneNotSupportedException exception) {
            return null;
        }
        if (row != null) {
            try {
                // The clone freezes the current evaluated row and column rather than sharing the
                // Expressions.
                clone.row = (Expression)row.evaluate().clone();
            } catch (CloneNotSupportedException exception) {
                clone.row = new MathScalar(0);
            }
        }
        if (column != null) {
            try {
                clone.column = (Expression)column.evaluate().clone();
            } catch (CloneNotSupportedException exception) {
                clone.column = new MathScalar(0);
            }
        }
        if (location != null) {
            clone.location = new Point(location);
        }
        return clone;
    }

    /**
    * Get the location of this TableReference, in x-y coords.
    * @return the location of the TableReference.
    */
    public Point getLocation() {
        if (location != null) {
            return new Point(location);
        } else {
            return computeLocation(row, column);
        }
    }

    /**
    * Set the location of this TableReference.
    * @param location The new location of the TableReference.
    */
    public void setLocation(Point location) {
        checkLocation(location);
        this.location = new Point(location);
        this.row = new MathScalar(location.y);
        this.column = new MathScalar(location.x);
    }

    /**
    * Get the column Expression to evaluate in order to find this
    * TableReference.
    * @return The current column Expression.
    */
    public Expression getColumn() {
        return column;
    }

    /**
    * Set the column Expression to evaluate in order to find this
    * TableReference.
    * @param column The new column Expression.
    */
    public void setColumn(Expression column) {
        // The location is computed from the new column but the existing row, before the column
        // field is replaced.
        this.location = computeLocation(row, column);
        this.column = column;
    }

    /**
    * Get the row Expression to evaluate in order to find this
    * TableReference.
    * @return The current row Expression.
    */
    public Expression getRow() {
        return row;
    }

    /**
    * Set the row Expression to evaluate in order to find this
    * TableReference.
    * @param row The new row Expression.
    */
    public void setRow(Expression row) {
        // The location is computed from the new row but the existing column, before the row field
        // is replaced.
        this.location = computeLocation(row, column);
        this.row = row;
    }

    /**
    * Check if a given location is valid.
    * @param location The location to check.
    */
    private void checkLocation(Point location) {
        // Unlike a range check, a single cell needs a strictly smaller index: column ==
        // getNumColumns() is out of range.
        if ((location.x < 0) || (location.x >= tableData.getNumColumns())) {
            throw new IllegalArgumentException(
                    "Column selection is out of range"
            );
        }
        if ((location.y < 0) || (location.y >= tableData.getNumRows())) {
            throw new IllegalArgumentException(
                    "Row selection is out of range"
            );
        }
    }

    /**
    * Compute the location represented by the two given row and column
    * Expressions.  If the Expressions can't be evaluated to a location,
    * "null" is returned.
    * @param row The row Expression.
    * @param column The column Expression.
    */
    private Point computeLocation(Expression row, Expression column) {
        Point location = null;
        try {
            int columnInt =
                    ((MathValue)column.evaluate()).numberValue().intValue();
            int rowInt = ((MathValue)row.evaluate()).numberValue().intValue();
            location = new Point(columnInt, rowInt);
            // An out-of-range location throws IllegalArgumentException, which is not caught; only
            // an ArithmeticException yields null.
            checkLocation(location);
        } catch (ArithmeticException exception) {
            // No location can be computed from these values; null is
            // returned.
            location = null;
        }
        return location;
    }

    /**
    * Compare two TableReferences for equality.  The TableReferences are
    * equal if they refer to the same table and the same location.
    */
    public boolean equals(Object o) {
        if (!(o instanceof TableReference)) {
            return false;
        }
        TableReference tableReference = (TableReference)o;
        if (tableReference.tableData != tableData) {
            return false;
        }
        if (location != null) {
            return location.equals(tableReference.location);
        } else {
            // Without a location, the reference is equal only when it uses the identical row and
            // column Expression objects.
            return (column == tableReference.column) && (row == tableReference.row);
        }
    }

    /**
    * Compute a hash code consistent with equals.
    */
    public int hashCode() {
        int hash = System.identityHashCode(tableData);
        if (location != null) {
            return 31 * hash + location.hashCode();
        }
        return 31 * (31 * hash + System.identityHashCode(column))
                + System.identityHashCode(row);
    }

    /**
    * Copy this TableReference.
    */
    protected Expression copy(boolean update) {
        if (update) {
            this.location = computeLocation(row, column);
        }
        if (update && (location != null)) {
            // The constructor takes the row before the column, so y is passed first.
            return new TableReference(tableData, location.y, location.x);
        } else {
            return new TableReference(tableData, row, column);
        }
    }

    /**
    * Encapsulate a retrieved table value.  All table entries are internally
    * represented as MathValue types.  This method ensures that the returned
    * value is a MathValue.
    * @param toEncapsulate The table value to encapsulate.
    * @return The table value as a MathValue.
    * @throws ClassCastException The table value cannot be represented by
    * a MathValue type.
    */
    private Object encapsulateValue(Object toEncapsulate) {
        Object encapsulated = null;
        if (toEncapsulate instanceof Expression) {
            // Unlike the list version, an Expression stored in a cell is evaluated rather than
            // returned as it is.
            encapsulated = ((Expression)toEncapsulate).evaluate();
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
            if (dataString.indexOf('.') >= 0) {
                encapsulated = new MathScalar(Double.valueOf(dataString));
            } else {
                encapsulated = new MathScalar(Integer.valueOf(dataString));
            }
        } else {
            throw new ClassCastException(
                    "Can't convert " + toEncapsulate + " to type MathValue"
            );
        }
        return encapsulated;
    }
}
