/*
 * Public, mutable pair of a position and its CellSize; toString shows both.
 */
package com.klg.jclass.table;

import java.io.Serializable;

/**
 * Storage for the positioning of a cell
 */
public class PositionCellSize
    implements Serializable
{
    public int position;
    public CellSize cell_size;

    public PositionCellSize(int position, CellSize cs)
    {
	this.position = position;
	this.cell_size = cs;
    }

    public String toString()
    {
	return "Position " + position + ": " + cell_size;
    }
}
