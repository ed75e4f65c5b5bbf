package com.klg.jclass.higrid;

/** The format of the rows that show the records of a table. */
public class RecordFormat extends RowFormat {
    /**
     * RowFormat checks instanceof RecordFormat before fetching row data or reporting visible
     * cells.
     */
    public RecordFormat() {
    }

    public String toString() {
        return "Record";
    }
}
