package com.klg.jclass.table.data;

import com.klg.jclass.table.EditableTableDataModel;

/** A vector data source whose cells the table may change. */
public class JCEditableVectorDataSource extends JCVectorDataSource implements EditableTableDataModel {
    public JCEditableVectorDataSource() {
    }

    public boolean setTableDataItem(Object o, int row, int column) {
        // Bounds are checked against the declared rows and columns counts. Out-of-range positions
        // return false and leave the data unchanged.
        if (row < 0 || column < 0 || row >= rows || column >= columns) {
            return false;
        }
        setCell(row, column, o);
        return true;
    }
}
