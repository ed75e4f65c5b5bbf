package com.klg.jclass.higrid;

import java.awt.Point;
import javax.swing.JToolTip;

/** The tool tip of a grid that shows the full text of a header cell next to the pointer. */
public class HiGridTip extends JToolTip {
    protected HiGrid grid;

    public HiGridTip(HiGrid grid) {
        this.grid = grid;
    }

    /** Where the tip for a pointer at p is shown: just below and right of it. */
    public Point getTip(Point p) {
        // A pointer at (100, 50) puts the tip at (110, 70), clear of the pointer.
        return new Point(p.x + 10, p.y + 20);
    }

    public void dispose() {
        // Both links are dropped, so the tip holds neither the component nor the grid.
        setComponent(null);
        grid = null;
    }
}
