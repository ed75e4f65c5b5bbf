package com.klg.jclass.table;

/** Empty implementation of JCCellDisplayListener. */
public class JCCellDisplayAdapter implements JCCellDisplayListener {
    /**
     * Does nothing; subclasses override it to format the cell.
     */
    public void cellDisplay(JCCellDisplayEvent e) {
    }
}
