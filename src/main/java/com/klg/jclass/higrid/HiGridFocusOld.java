package com.klg.jclass.higrid;

import java.awt.event.FocusEvent;

/** 
  * Manage focus events using <code>Focus Listener</code>.
  * Provides easy way to handle focus events in the cell renderer component.
  *
  * @see HiGridFocusAdapter
  */
public class HiGridFocusOld extends HiGridFocusAdapter {

    /** 
      * Constructs a <code>HiGridFocusOld instance.
      */
    public HiGridFocusOld() {
    }

    /** 
      * Constructs a <code>HiGridFocusOld instance.
      * @param grid the HiGrid
      */
    public HiGridFocusOld(HiGrid grid) {
        super(grid);
    }

    /** 
      * Determines what to do when the grid gains the focus. 
      * @param e a <code>FocusEvent</code> instance
      */
    public void focusGained(FocusEvent e) {
    }

    /** 
      * Determines what to do when the grid loses the focus. 
      * @param e a <code>FocusEvent</code> instance
      */
    public void focusLost(FocusEvent e) {
    }
}
