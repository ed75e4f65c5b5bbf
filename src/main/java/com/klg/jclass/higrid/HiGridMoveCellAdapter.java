package com.klg.jclass.higrid;

/**
 * The HiGridMoveCellAdapter allows you to implement one or more
 * of the HiGridMoveCellListener interface methods.
 * Since this class implements the HiGridMoveCellListener
 * interface, register the adapter with addHiGridMoveCellListener.
 * @see HiGridMoveCellEvent
 * @see HiGridMoveCellListener
 */
abstract public class HiGridMoveCellAdapter implements HiGridMoveCellListener {
    /**
     * Indicates before a column is moved.
     * @param e the <code>HiGridMoveCellEvent</code> instance
     */
    public void beforeMoveColumn(HiGridMoveCellEvent e) {
    }

    /**
     * Indicates after a column has been moved.
     * @param e the <code>HiGridMoveCellEvent</code> instance
     */
    public void afterMoveColumn(HiGridMoveCellEvent e) {
    }
}
