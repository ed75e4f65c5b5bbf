package com.klg.jclass.table;

import java.io.Serializable;

/**
* Indicates the position of a cell as a pair of row and column index.
*/
public class JCCellPosition implements Serializable {

    /** The row index */
    public int row = JCTable.NOVALUE;
    /** The column index */
    public int column = JCTable.NOVALUE;


    /**
        Constructor.
    */
    public JCCellPosition() {
    }

    /**
        Constructor.
        @param row The row index
        @param column The column index
    */
    public JCCellPosition(int row, int column) {
        // Without this constructor, both fields stay at -999, which is neither a cell index nor
        // -1.
        this.row = row;
        this.column = column;
    }

    /**
        Returns true if two JCCellPositions represent the same cell.
    */
    public boolean equals(JCCellPosition o) {
        // This overloads rather than overrides Object.equals, so collections still compare
        // positions by identity. o must not be null.
        return ((o.row == row) && (o.column == column));
    }

    /**
        Returns true if this JCCellPosition represents the given cell.
    */
    public boolean equals(int row, int column) {
        return ((row == this.row) && (column == this.column));
    }

    /**
        Set the JCCellPosition values.
    */
    public void reshape(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /** Get the cell position string
	*/
    public String toString() {
        // Row 3, column 4 prints as R3C4.
        return ("R"+row+"C"+column);
    }

}
