package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCLightCellRenderer;

/** Draws the edit status (e.g. modified, inserted) of a row in its indicator cell. */
public interface HiGridEditStatusRenderer extends JCLightCellRenderer {
}
