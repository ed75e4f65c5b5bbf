/*
 * Declares the cell style contract: paired getters and setters for colors, borders, alignment,
 * edit sizing, margins, font, width sizing, select-all and clip hints, plus two ways to copy
 * settings from another style. It extends Cloneable but declares no clone method of its own.
 */
package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

public interface CellStyleModel extends Cloneable {
    // Colors
    public Color getBackground();
    public void setBackground(Color newColor);
    public Color getForeground();
    public void setForeground(Color newColor);
    public Color getSelectedBackground();
    public void setSelectedBackground(Color newColor);
    public Color getSelectedForeground();
    public void setSelectedForeground(Color newColor);

    // Borders
    public int getBorderStyle();
    public void setBorderStyle(int newStyle);
    public Insets getBorderInsets();
    public void setBorderInsets(Insets newInsets);

    // Alignment
    public int getVerticalAlignment();
    public void setVerticalAlignment(int newAlignment);
    public int getHorizontalAlignment();
    public void setHorizontalAlignment(int newAlignment);

    // Editing
    public int getEditWidthPolicy();
    public void setEditWidthPolicy(int newPolicy);
    public int getEditHeightPolicy();
    public void setEditHeightPolicy(int newPolicy);

    // Spacing
    public Insets getMarginInsets();
    public void setMarginInsets(Insets newInsets);

    // Fonts
    public Font getFont();
    public void setFont(Font newFont);

    public boolean getAllowWidthSizing();
    public void setAllowWidthSizing(boolean newValue);
    public void setOtherAllowWidthSizing(boolean newValue);

    public boolean getSelectAll();
    public void setSelectAll(boolean newValue);

    public int getClipHints();
    public void setClipHints(int newValue);

    /**
     * In CellStyle, this copies only the colors and font that still hold UIResource defaults,
     * whereas copyFromCellStyle overwrites every property.
     */
    public void copyPlafFromCellStyle(CellStyleModel from);
    public void copyFromCellStyle(CellStyleModel from);
}
