package com.klg.jclass.higrid;

/**
 * The HiGridExpansionAdapter allows you to implement one or more of 
 * the HiGridExpansionListener interface methods.
 * Because this class implements the HiGridExpansionListener
 * interface, register the adapter with addHiGridExpansionListener.
 * @see HiGrid
 * @see HiGridEvent
 * @see HiGridExpansionListener
 * @see HiGridExpansionEvent 
 */
abstract public class HiGridExpansionAdapter implements HiGridExpansionListener {

    // DISPLAYNAME:                 Before Expand Row
    // TYPECODE:                    1
    /**
     * Indicates before the selected row is expanded
     * @param e the <code>HiGridExpansionEvent</code> instance
     */
    public void beforeExpandRow(HiGridExpansionEvent e)
    {
    }

    // DISPLAYNAME:                 Before Collapse Row
    // TYPECODE:                    2
    /**
     * Indicates before the selected row is collapsed
     * @param e the <code>HiGridExpansionEvent</code> instance
     */
    public void beforeCollapseRow(HiGridExpansionEvent e)
    {
    }

    // DISPLAYNAME:                 After Expand Row
    // TYPECODE:                    3
    /**
     * Indicates after the selected row is expanded
     * @param e the <code>HiGridExpansionEvent</code> instance
     */
    public void afterExpandRow(HiGridExpansionEvent e)
    {
    }

    // DISPLAYNAME:                 After Collapse Row
    // TYPECODE:                    4
    /**
     * Indicates after the selected row is collapsed
     * @param e the <code>HiGridExpansionEvent</code> instance
     */
    public void afterCollapseRow(HiGridExpansionEvent e)
    {
    }
}
