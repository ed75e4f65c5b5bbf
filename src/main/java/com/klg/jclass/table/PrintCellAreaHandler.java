package com.klg.jclass.table;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Override of CellAreaHandler, with features for printing.
 */
public class PrintCellAreaHandler
    extends CellAreaHandler
{
    protected JCCellRange page_range;


    /**
     * Construct a PrintCellAreaHandler.
     * @param table JCTable component associated with this
     */
    public PrintCellAreaHandler(JCTable table)
    {
	super(table);
    }


    public Rectangle getBounds(int row, int col)
    {
	return getBounds(row, col, new Rectangle());
    }


    /**
     * The base bounds come from the layout. The span extension sums the bounds from this handler,
     * and x and y are then replaced by the paged origin from the print table.
     */
    public Rectangle getBounds(int row, int col, Rectangle rect)
    {
	rect = table.getCellLayout().getBounds(row, col, rect);

	/*
	 * Adjust for row/column spans.  Assumes the call to getBounds on
	 * the position model does not include row/column span adjustments.
	 */
        if (table.spanHandler != null) {
            JCCellRange range =
                            table.spanHandler.getSpannedRange(row, col);
            // Only the controlling cell of a span grows, by the heights of the rows below it and
            // the widths of the columns to its right in the span.
            if (range != null &&
                                table.spanHandler.isControllingCell(range, row, col)) {
                for (int r = row + 1; r <= range.end_row; r++) {
                    rect.height += this.getBounds(r, col).height;
                }
                for (int c = col + 1; c <= range.end_column; c++) {
                    rect.width += this.getBounds(row, c).width;
                }
            }
        }

	/*
	 * Adjust for paging.
	 */
	Point base = ((JCPrintTable)table).getBounds(row, col);
	rect.x = base.x;
	rect.y = base.y;

        return rect;
    }



    /**
     * Within a page, the last row and column used for thin sides are the page edges. Frozen rows
     * or columns at placements 3 and 4 instead limit them to the frozen area.
     */
    protected int determineThinSides(int row, int col)
    {
	if (page_range != null) {
	    int last_row = page_range.end_row;
	    int last_column = page_range.end_column;

	    if (table.getFrozenColumns() > 0 &&
		    table.getFrozenColumnPlacement() == 4) {
		last_column = table.getFrozenColumns()-1;
	    }
	    if (table.getFrozenRows() > 0 &&
		    table.getFrozenRowPlacement() == 3) {
		last_row = table.getFrozenRows()-1;
	    }
	    return determineThinSides(row, col, last_row, last_column);
	} else {
	    return super.determineThinSides(row, col);
	}
    }

}
