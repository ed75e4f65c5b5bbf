/*
 * Holds row and column cell sizes as two public arrays and can produce Java source that rebuilds
 * an equal object. getJavaInitializationString wraps two makeArrayString results in a constructor
 * call, each inside an array initializer. toString returns fixed placeholder text rather than the
 * contents.
 */
package com.klg.jclass.table.beans;

import com.klg.jclass.table.PositionCellSize;

import java.io.Serializable;

/**
 *  Wrapper for cell size information. 
 */
public class CellSizeWrapper implements Serializable {
    public PositionCellSize[] rowPositions = null;
    public PositionCellSize[] columnPositions = null;

    public CellSizeWrapper(PositionCellSize[] rowPositions, PositionCellSize[] columnPositions) {
        this.rowPositions = rowPositions;
        this.columnPositions = columnPositions;
    }

    public String toString() {
        return "...";
    }

    public String getJavaInitializationString() {
        return "new " + this.getClass().getName() + "(\n\t\t" +
                "new com.klg.jclass.table.PositionCellSize[] {\n\t\t\t" + makeArrayString(rowPositions) + "}," +
                "\n\t\t" + "new com.klg.jclass.table.PositionCellSize[] {\n\t\t\t" + makeArrayString(columnPositions) +
                "})";
    }

    /**
     * Each entry becomes a PositionCellSize constructor call holding its position and a CellSize
     * built from the char, min, max, pixel and hidden values. Entries are joined by a comma and
     * indentation, with nothing after the last. An empty array yields an empty string, while a
     * null array fails when its length is read.
     */
    protected String makeArrayString(PositionCellSize[] positions) {
        String values = "";
        for (int i = 0; i < positions.length; i++) {
            values += "new com.klg.jclass.table.PositionCellSize(" +
                    positions[i].position +
                    ", new com.klg.jclass.table.CellSize(" +
                    positions[i].cell_size.getCharValue() + ", " +
                    positions[i].cell_size.getMinValue() + ", " +
                    positions[i].cell_size.getMaxValue() + ", " +
                    positions[i].cell_size.getPixelValue() + ", " +
                    positions[i].cell_size.isHidden() + "))" +
                    (i < positions.length - 1 ? ",\n\t\t\t" : "");
        }
        return values;
    }
}
