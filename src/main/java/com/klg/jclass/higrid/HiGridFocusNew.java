package com.klg.jclass.higrid;

import java.awt.Component;
import java.awt.event.FocusEvent;

/** 
  * Manage focus events using <code>HiGridFocusTraversalPolicy</code>.
  * Provides an easier way to handle focus events in 
  * the cell renderer component.
  *
  * @see HiGridFocusAdapter
  */

public class HiGridFocusNew extends HiGridFocusAdapter {

    /** 
      * Constructs a <code>HiGridFocusNew</code> instance
      * 
      */
    public HiGridFocusNew() {
    }

    /** 
      * Constructs a <code>HiGridFocusNew</code> instance
      * @param grid the HiGrid
      * 
      */
    public HiGridFocusNew(HiGrid grid) {
        super(grid);
    }

    public void focusGained(FocusEvent e) {
        // Focus regained after a temporary loss, do not change policy
        if (temporaryFocusLost) {
            temporaryFocusLost = false;
            return;
        }

        // And we just gained the focus
        getGridArea().setFocusTraversalPolicy(new HiGridFocusTraversalPolicy(getGridArea(), e.getComponent()));
    }

    public void focusLost(FocusEvent e) {
        // Must be recorded before the early return so the next focusGained can tell a temporary
        // loss apart.
        temporaryFocusLost = e.isTemporary();

        // remember that we won't get a focus event for changing the policy!!!
        if (gridAreaFocusRequested || temporaryFocusLost)
            return;
        // A static flag shared by every instance guards against reentry while the policy changes,
        // since changing it fires no focus event to undo the flag.
        gridAreaFocusRequested = true;
        Component nextComponent = e.getOppositeComponent();
        // Detaches only when focus leaves the grid area altogether, restoring the saved
        // traversal-key setting.
        boolean removeListener = (getGridArea() != nextComponent) && !getGridArea().isAncestorOf(nextComponent);
        getGridArea().setFocusTraversalPolicy(new HiGridFocusTraversalPolicy(getGridArea(), null));
        if (removeListener) {
            e.getComponent().removeFocusListener(this);
            e.getComponent().setFocusTraversalKeysEnabled(focusTraversalKeysEnabledSave);
        }
        gridAreaFocusRequested = false;
    }

    protected boolean temporaryFocusLost = false;
    public static boolean gridAreaFocusRequested = false;
    boolean focusTraversalKeysEnabledSave;
}
