package com.klg.jclass.cell;

/** Marker of the cell renderers: a renderer is a JCLightCellRenderer or a JCComponentCellRenderer. */
public interface JCCellRenderer {
}
