package com.klg.jclass.higrid;

/** The format of an indicator cell at the start of a row (node or edit status): not a data column. */
public class IndicatorCellFormat extends CellFormat {
    public IndicatorCellFormat() {
        // Indicator cells hold no data, so they start out not editable.
        setEditable(false);
    }
}
