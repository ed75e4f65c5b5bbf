package com.klg.jclass.table;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Renderer to help paint JCTable components during print operations.
 */
public class PrintCellAreaRenderer
    extends CellAreaRenderer
{
    /**
     * Construct a PrintCellAreaRenderer.
     * @param area CellAreaHandler associated with this
     */
    public PrintCellAreaRenderer(CellAreaHandler area)
    {
	super(area);
    }

    /**
    * Paint the component.  Used by printing.
    * @param component component to paint
    * @param g Graphics context
    * @param x left coordinate
    * @param y top coordinate
    * @param w width
    * @param h height
    */
    protected void forcePaintComponent(Component component, Graphics g, int x,
		    int y, int w, int h)
    {
	/*
	 * Translate so component knows about paging.
	 */
	int inset = table.getComponentBorderWidth();
	// Shifts by the cell origin plus the table's component border so the component paints at its
	// cell on the page. The translation is undone afterwards so later painting is unaffected.
	g.translate(x + inset, y + inset);
	component.paint(g);
	g.translate(-x - inset, -y - inset);
    }

}
