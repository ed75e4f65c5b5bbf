package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCLightCellRenderer;

/** Draws the node (expand/collapse) indicator of a row. */
public interface HiGridNodeRenderer extends JCLightCellRenderer {
}
