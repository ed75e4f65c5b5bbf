/*
 * Lets a listener override just the update callbacks it needs; each default here ignores its
 * event.
 */
package com.klg.jclass.higrid;

/** Empty implementation of HiGridUpdateListener. */
abstract public class HiGridUpdateAdapter implements HiGridUpdateListener {
    public void afterResetFormatData(HiGridUpdateEvent e) {
    }

    public void afterResetHiGridData(HiGridUpdateEvent e) {
    }

    public void afterCreateRow(HiGridUpdateEvent e) {
    }
}
