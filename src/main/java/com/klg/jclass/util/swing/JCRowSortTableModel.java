package com.klg.jclass.util.swing;

import javax.swing.table.TableModel;

/** A table model whose rows are shown sorted. */
public interface JCRowSortTableModel extends TableModel, JCRowSortModel {
    /** The row of the underlying model shown at the position. */
    int getUnsortedRow(int position);
    /** The position at which the row of the underlying model is shown. */
    int getSortedRow(int row);
}
