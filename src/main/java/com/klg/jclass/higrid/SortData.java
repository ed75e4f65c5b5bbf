package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * Sort data object.
 * <p>
 * This object is used as the attached sort data to a "record format"
 * or a "data table model".
 */

public class SortData implements Serializable
{
    static final long serialVersionUID = 8860060724529410315L;
    protected String columnName;
    protected int direction;
    protected int previousDirection;

/**
 * Constructor
 * @param columnName Name of column to sort on.
 * @param direction Can be {@link SortGrid#ASCENDING} or {@link SortGrid#DESCENDING}.
 */
    public SortData(String columnName, int direction)
    {
        this.columnName = columnName;
        this.direction = direction;
        // Only this constructor records UNKNOWN as the previous direction. The other two leave it
        // at the int default of 0, which has the same value.
        this.previousDirection = SortGrid.UNKNOWN;
    }
    
/**
 * Constructor sets the direction to {@link SortGrid#ASCENDING} automatically.
 * @param columnName Name of column to sort on.
 */
    public SortData(String columnName)
    {
        this.columnName = columnName;
        this.direction = SortGrid.ASCENDING;
    }
    
/**
 * Constructor copies the {@link SortData} data directly from another
 * {@link SortData} object.
 * @param sortData {@link SortData} object to create from.
 */
    public SortData(SortData sortData)
    {
        columnName = sortData.columnName;
        // The previous direction is not copied, so a copy starts with no history to roll back to.
        direction = sortData.direction;
    }

/**
 * Comparison method for two {@link SortData} objects.
 * Returns true if they represent the same column and same direction.
 * @param sortData {@link SortData} object to compare against.
 * @return Returns true if they represent the same column and same direction.
 */
    public boolean equals(SortData sortData)
    {
        // A null column name on this object throws here. The previous direction is not compared.
        if (columnName.equals(sortData.columnName) && direction == sortData.direction)
            return true;
        else
            return false;
    }
    
/**
 * Returns the column name we are sorting on.
 * @return Column name we are sorting on.
 */
    public String getColumnName()
    {
        return columnName;
    }
    
/**
 * Returns the sort direction.
 * @return Returns the sort direction.
 */
    public int getDirection()
    {
        return direction;
    }
    
/**
 * Returns the previous sort direction.
 * @return Returns the previous sort direction.
 */
    public int getPreviousDirection()
    {
        return previousDirection;
    }

/**
 * Sets the direction value and keeps track of the previous direction.
 * @param newDirection New required direction to sort.
 */
    protected void setDirection(int newDirection)
    {
        // Keeping the old direction lets a caller undo a rejected or failed sort by restoring
        // getPreviousDirection().
        previousDirection = direction;
        direction = newDirection;
    }

/**
 * Returns the next or alternate direction from the current direction.
 */
    protected int getNextDirection()
    {
        // Any direction other than ASCENDING, UNKNOWN included, toggles to ASCENDING.
        if (direction == SortGrid.ASCENDING)
            return SortGrid.DESCENDING;
        else
            return SortGrid.ASCENDING;
    }
    
/**
 * Sets the next direction in the sequence of directions.
 * This is essentially toggling between <B>ASCENDING</B> and <B>DESCENDING</B>.
 */
    protected void setNextDirection()
    {
        setDirection(getNextDirection());
    }
}
