package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCLightCellRenderer;

/** Draws a header cell of a grid. */
public interface HiGridHeaderRenderer extends JCLightCellRenderer {
}
