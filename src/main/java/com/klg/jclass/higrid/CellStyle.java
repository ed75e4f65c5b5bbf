/*
 * Holds the visual and editing properties of a grid cell: colors, font, border and margin insets,
 * alignment, edit sizing policies, width sizing, select-all and clip hints. The constructor seeds
 * the colors and font from the look-and-feel table settings, wrapped as UIResource values, so
 * copyPlafFromCellStyle can later tell defaults apart from explicitly chosen values. Color and
 * font setters reject null, while insets and integer settings are stored without checks.
 * copyFromCellStyle takes every property from another style and copies the insets objects so the
 * two styles do not share them.
 */
package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class CellStyle implements CellStyleModel, Serializable {
    static final long serialVersionUID = -6376210120084557576L;

    protected Color backgroundColor;
    protected Color foregroundColor;
    protected Color selectedBackgroundColor;
    protected Color selectedForegroundColor;
    protected int borderStyle;
    protected Insets borderInsets;
    protected int verticalAlignment;
    protected int horizontalAlignment;
    protected int editWidthPolicy;
    protected int editHeightPolicy;
    protected Insets marginInsets;
    protected Font font;
    protected boolean allowWidthSizing;
    protected boolean selectAll;
    protected int clipHints;

    /**
     * Colors and font are wrapped in ColorUIResource and FontUIResource so they stay marked as
     * look-and-feel defaults. A later setter call with a plain Color or Font removes that mark for
     * that property.
     */
    public CellStyle() {
        // Initialize defaults
        setBackground(new ColorUIResource(UIManager.getColor("Table.background")));
        setForeground(new ColorUIResource(UIManager.getColor("Table.foreground")));
        setSelectedBackground(new ColorUIResource(UIManager.getColor("Table.selectionBackground")));
        setSelectedForeground(new ColorUIResource(UIManager.getColor("Table.selectionForeground")));
        setFont(new FontUIResource(UIManager.getFont("Table.font")));
	setBorderStyle(3);
        setBorderInsets(new Insets(2, 2, 2, 2));
        setMarginInsets(new Insets(2, 2, 2, 2));
        setVerticalAlignment(SwingConstants.CENTER);
        setHorizontalAlignment(SwingConstants.LEFT);
        setEditWidthPolicy(HiGrid.EDIT_SIZE_TO_CELL);
        setEditHeightPolicy(HiGrid.EDIT_ENSURE_MINIMUM_SIZE);
        setAllowWidthSizing(true);
        setSelectAll(true);
        setClipHints(3);
    }

    /**
     * Only colors and font whose current value is still a UIResource are replaced. For example, a
     * background set earlier to a plain Color is kept, while a foreground still holding its
     * default is taken from the other style. Borders, insets, alignment and the remaining settings
     * are left untouched.
     */
    public void copyPlafFromCellStyle(CellStyleModel from) {
        // Copy only properties that still hold look-and-feel defaults
        if (getBackground() instanceof ColorUIResource)
            setBackground(from.getBackground());
        if (getForeground() instanceof ColorUIResource)
            setForeground(from.getForeground());
        if (getSelectedBackground() instanceof ColorUIResource)
            setSelectedBackground(from.getSelectedBackground());
        if (getSelectedForeground() instanceof ColorUIResource)
            setSelectedForeground(from.getSelectedForeground());
        if (getFont() instanceof FontUIResource)
            setFont(from.getFont());
    }

    /**
     * Every property is overwritten, including colors and font that were set explicitly. The
     * source must have non-null border and margin insets, because both are cloned.
     */
    public void copyFromCellStyle(CellStyleModel from) {
        setBackground(from.getBackground());
        setForeground(from.getForeground());
        setSelectedBackground(from.getSelectedBackground());
        setSelectedForeground(from.getSelectedForeground());
        setBorderStyle(from.getBorderStyle());
        // Cloning gives this style its own Insets, so later changes to one style's insets object
        // do not reach the other. Colors and font are assigned directly.
        setBorderInsets((Insets) from.getBorderInsets().clone());
        setMarginInsets((Insets) from.getMarginInsets().clone());
        setVerticalAlignment(from.getVerticalAlignment());
        setHorizontalAlignment(from.getHorizontalAlignment());
        setEditWidthPolicy(from.getEditWidthPolicy());
        setEditHeightPolicy(from.getEditHeightPolicy());
        setFont(from.getFont());
        setAllowWidthSizing(from.getAllowWidthSizing());
        setSelectAll(from.getSelectAll());
        setClipHints(from.getClipHints());
    }

    public Color getBackground() {
        return backgroundColor;
    }

    /**
     * A null color throws IllegalArgumentException and leaves the previous value in place.
     */
    public void setBackground(Color newColor) {
        if (newColor == null)
            throw new IllegalArgumentException();
        backgroundColor = newColor;
    }

    public Color getForeground() {
        return foregroundColor;
    }

    public void setForeground(Color newColor) {
        if (newColor == null)
            throw new IllegalArgumentException();
        foregroundColor = newColor;
    }

    public Color getSelectedBackground() {
        return selectedBackgroundColor;
    }

    public void setSelectedBackground(Color newColor) {
        if (newColor == null)
            throw new IllegalArgumentException();
        selectedBackgroundColor = newColor;
    }

    public Color getSelectedForeground() {
        return selectedForegroundColor;
    }

    public void setSelectedForeground(Color newColor) {
        if (newColor == null)
            throw new IllegalArgumentException();
        selectedForegroundColor = newColor;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int newStyle) {
        borderStyle = newStyle;
    }

    public Insets getBorderInsets() {
        return borderInsets;
    }

    /**
     * Stored by reference without a null check. A style whose border insets are null cannot serve
     * as the source for copyFromCellStyle, which clones them.
     */
    public void setBorderInsets(Insets newInsets) {
        borderInsets = newInsets;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int newAlignment) {
        verticalAlignment = newAlignment;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int newAlignment) {
        horizontalAlignment = newAlignment;
    }

    public int getEditWidthPolicy() {
        return editWidthPolicy;
    }

    public void setEditWidthPolicy(int newPolicy) {
        editWidthPolicy = newPolicy;
    }

    public int getEditHeightPolicy() {
        return editHeightPolicy;
    }

    public void setEditHeightPolicy(int newPolicy) {
        editHeightPolicy = newPolicy;
    }

    public Insets getMarginInsets() {
        return marginInsets;
    }

    public void setMarginInsets(Insets newInsets) {
        marginInsets = newInsets;
    }

    public Font getFont() {
        return font;
    }

    /**
     * Follows the same null rule as the color setters.
     */
    public void setFont(Font newFont) {
        if (newFont == null)
            throw new IllegalArgumentException();
        font = newFont;
    }

    public boolean getAllowWidthSizing() {
	return allowWidthSizing;
    }
    public void setAllowWidthSizing(boolean newValue) {
	allowWidthSizing = newValue;
    }
    /**
     * In this class this writes the same field as setAllowWidthSizing.
     */
    public void setOtherAllowWidthSizing(boolean newValue) {
        allowWidthSizing = newValue;
    }

    public boolean getSelectAll() {
        return selectAll;
    }
    public void setSelectAll(boolean newValue) {
	selectAll = newValue;
    }

    public int getClipHints() {
        return clipHints;
    }
    public void setClipHints(int newValue) {
	clipHints = newValue;
    }
}
