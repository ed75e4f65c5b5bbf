package com.klg.jclass.higrid;

/** The default style of the cells of record rows. */
public class DefaultRecordCellStyle extends CellStyle {
    /**
     * Adds nothing to CellStyle, so record cells use its defaults.
     */
    public DefaultRecordCellStyle() {
    }
}
