package com.klg.jclass.higrid;

import java.util.EventListener;

/**
 * The HiGridExpansionListener interface is used for 
 * notification of HiGridExpansionEvent. 
 * @see HiGridExpansionEvent
 * @see HiGridExpansionAdapter
 */
public interface HiGridExpansionListener extends EventListener {
    /** 
      * Indicates before the selected row is expanded
      * @param e the <code>HiGridExpansionEvent</code> instance
      */
    public void beforeExpandRow(HiGridExpansionEvent e);

    /** 
      * Indicates before the selected row is collapsed
      * @param e the <code>HiGridExpansionEvent</code> instance
      */
    public void beforeCollapseRow(HiGridExpansionEvent e);

    /** 
      * Indicates after the selected row is expanded
      * @param e the <code>HiGridExpansionEvent</code> instance
      */
    public void afterExpandRow(HiGridExpansionEvent e);

    /** 
      * Indicates after the selected row is collapsed
      * @param e the <code>HiGridExpansionEvent</code> instance
      */
    public void afterCollapseRow(HiGridExpansionEvent e);
}
