/*
 * Formats the node indicator cell. It starts from the grid's header cell style, centers content,
 * and sets selected colors equal to normal ones so selection does not change its look. Width comes
 * from the grid when one is set and from a static value otherwise. Showing, border insets and
 * margin insets live in static fields shared by every instance, so setting them on one format
 * changes all. The setters clear the inherited validity flags so cached areas are worked out
 * again.
 */
package com.klg.jclass.higrid;

import java.awt.Insets;

import javax.swing.SwingConstants;

public class NodeCellFormat extends IndicatorCellFormat
{

	static final long serialVersionUID = 7663113766506785548L;
	public static final String NAME = "NodeCell";
    /**
     * Transient, so it is null after deserialization and getWidth then falls back to globalWidth.
     */
    private transient HiGrid grid = null;
    protected static boolean globalShowing = true;
    protected static Insets globalBorderInsets = new Insets(2, 2, 2, 2);
    protected static Insets globalMarginInsets = new Insets(2, 2, 2, 2);
    protected static int globalWidth = 20;

    public NodeCellFormat(HiGrid grid)
    {
        this.grid = grid;
        if(grid != null)
            copyFromCellStyle(grid.getHeaderCellStyle());
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setSelectedBackground(getBackground());
        setSelectedForeground(getForeground());
        setName(NAME);
    }

    public int getWidth()
    {
        if(grid == null)
            return globalWidth;
        else
            return grid.getNodeWidth();
    }

    public void setWidth(int i)
    {
        // The static value is updated even when a grid exists, so it becomes the width for any
        // format without a grid.
        globalWidth = i;
        if(grid != null)
        {
            grid.setNodeWidth(globalWidth);
            drawingAreaValid = false;
            totalAreaValid = false;
            preferredTotalAreaValid = false;
        }
    }

    public boolean isShowing()
    {
        return globalShowing;
    }

    public void setShowing(boolean flag)
    {
        globalShowing = flag;
    }

    public Insets getBorderInsets()
    {
        return globalBorderInsets;
    }

    public void setBorderInsets(Insets insets)
    {
        globalBorderInsets = insets;
        drawingAreaValid = false;
        totalAreaValid = false;
        preferredTotalAreaValid = false;
        translationOffsetValid = false;
    }

    public Insets getMarginInsets()
    {
        return globalMarginInsets;
    }

    public void setMarginInsets(Insets insets)
    {
        globalMarginInsets = insets;
        drawingAreaValid = false;
        totalAreaValid = false;
        preferredTotalAreaValid = false;
        translationOffsetValid = false;
    }
}
