package com.klg.jclass.chart3d;

/**
 * Changed hints for a chart3d component
 */
public interface Changeable extends com.klg.jclass.util.Changeable
{
    /**
     * Redraw the color brightnesses of the legend swatches, but do not
     * recompute color values.
     */
    static final int NOTIFY_LEGEND_REDRAW   = 1 << 4;
    /**
     * Recompute color values for the legend swatches and redraw them.
     */
    static final int NOTIFY_LEGEND_RECALC   = 1 << 5;
    /**
     * Redraw the color brightnesses, but do not recompute color values.
     */
    static final int NOTIFY_CA_REDRAW   = 1 << 6;
    /**
     * Recompute color values, and redraw.
     */
    static final int NOTIFY_CA_RECALC   = 1 << 7;
    /**
     * Recompute the 3D contours.
     */
    static final int CONTOURS  = 1 << 8;
    /**
     * Combined hint; includes NOTIFY_LEGEND_RECALC.
     */
    static final int ALL    = 34;
}
