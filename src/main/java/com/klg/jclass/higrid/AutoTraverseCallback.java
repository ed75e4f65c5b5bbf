package com.klg.jclass.higrid;

/**
 * Decides, for a folder row whose expansion is left to the application, whether it opens
 * when the grid is traversed: 1 opens it (after asking the expansion listeners); other values
 * become the row's state.
 */
public interface AutoTraverseCallback {
    /**
     * grid is the grid being traversed and node the folder row asked about.
     */
    byte getState(HiGrid grid, RowNode node);
}
