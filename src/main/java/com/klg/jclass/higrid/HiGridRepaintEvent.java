package com.klg.jclass.higrid;

import java.awt.Rectangle;

/**
Refresh cells. This class handles the repainting of the event in reaction
to changes to rows.
*/

public class HiGridRepaintEvent extends HiGridEvent {
    
    //Object version number for serialization/cloning
    static final long serialVersionUID = -2218549781626265288L;
    
    /**
     * This is the only type code this class defines. isCancelable is not overridden here, so
     * HiGridEvent decides it.
     */
    public final static int BEFORE_REPAINT_PLACEHOLDER_REMOVED = 0;

    /** The row is about to be repainted. */
    public final static int BEFORE_REPAINT_ROW = 1;

    protected Rectangle area;

    public HiGridRepaintEvent(HiGrid grid, int eventType, RowNode rowNode, Rectangle area) {
        super(grid, eventType, rowNode, "");
        this.area = area;
    }

    /** The part of the row that is repainted, in row coordinates. */
    public Rectangle getArea() {
        return area;
    }
}
