package com.klg.jclass.table;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

/**
 * The transferrable object used to transfer cell values.
 * You can cast the transfer data to a Vector to get the data,
 * which will be a Vector of row Vectors, such that each entry in each row Vector represents a cell value.
 * The cell values are released when clipboard ownership is lost.
 * @see JCCellRange
 * @hidecontent
 */
public class CellRangeFlavor implements Transferable, ClipboardOwner {
    /**
     * Snapshot of a cell range's values for the clipboard, captured at construction rather than
     * when the data is requested.
     */
    protected JCTable table;
    protected JCCellRange cr;
    protected DataFlavor flavor;
    protected Vector cells;
    

    public CellRangeFlavor(JCTable table, JCCellRange cr) {
        this.table = table;
        this.cr = cr;
        this.flavor = new DataFlavor(JCCellRange.class,"CellRange");
        cells = new Vector();
        // iterate over this source range, getting the values for the range
        if (cr.end_row == Integer.MAX_VALUE) {
            cr.end_row = table.getNumRows()-1;
        }
        if (cr.end_column == Integer.MAX_VALUE) {
            cr.end_column = table.getNumColumns()-1;
        }

        DataViewModel dvm = table.getDataView();
        for (int row = cr.start_row; row <= cr.end_row; row++) {
            Vector c = new Vector();
            for (int col = cr.start_column; col <= cr.end_column; col++) {
                c.addElement(dvm.getObject(row, col));
            }
            cells.addElement(c);
        }

    }

    // ---------- Transferable Implementation
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] dfs = {flavor};
        return dfs;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only the single flavor created here is supported, and it is matched by
        // DataFlavor.equals.
        return flavor.equals(this.flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (flavor.equals(this.flavor)) {
            // This returns the live Vector, not a copy. After ownership is lost it returns null.
            return cells;
        }
        throw new UnsupportedFlavorException(flavor);
    }

    public void lostOwnership(Clipboard cb, Transferable contents) {
        cells = null;
    }
}
