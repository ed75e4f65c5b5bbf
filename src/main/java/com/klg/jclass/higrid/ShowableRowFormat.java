package com.klg.jclass.higrid;

/** A row format that is shown or hidden from the start, e.g. the header (shown) or a footer (hidden). */
public class ShowableRowFormat extends RowFormat {
    /**
     * The initial state goes through setShowing, the same path used for later changes.
     */
    public ShowableRowFormat(boolean showing) {
        setShowing(showing);
    }
}
