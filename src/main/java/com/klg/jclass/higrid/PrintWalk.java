/*
 * Draws rows of the row tree onto one printed page, starting from that page's first row and
 * stopping before the first row that would not fit. PrintGrid12.print calls init with the clipped
 * page graphics, walks, and then reads getHeight to place the end of the report below the last row
 * drawn.
 */
package com.klg.jclass.higrid;

import java.awt.Graphics;
import java.awt.print.PageFormat;

/**
 * PrintWalk is a row walk class used to walk the row tree to print a PrintPage
 */
class PrintWalk
implements Walkable
{
    static final long serialVersionUID	= 320638883999410839L;
    private PrintGrid              printGrid;
    private HiGrid                 grid;
    private Graphics               gc;
    private int                    printableHeight;
    private int                    printableWidth;

    private int                    height;
    private int                    currentPage;
    private RowNode                lastRowNode;
    private boolean                firstRowDrawn;
    
    private boolean                stop;

    public PrintWalk(PrintGrid12 pg, HiGrid g, PageFormat pf)
    {
        super();
        printGrid     = pg;
        grid          = g;
        height        = 0;
        currentPage   = 0;
        lastRowNode   = null;
        firstRowDrawn = false;

        if ((g == null) || (pg == null))
        {
            stop=true;
            return;
        }

        printableHeight = (int)pf.getImageableHeight();
        printableWidth = (int)pf.getImageableWidth();
        stop=false;
    }

    public boolean getDownward()
    {
        return(true);
    }

    public boolean done()
    {
        return(stop);
    }


    public void next(RowNode rowNode)
    {
        int rowHeight = rowNode.getHeight();
        
        // A page's first row is always drawn, even if it is taller than the page. Example: with
        // 648 points of height and rows 20 high, 32 rows fill 640; the 33rd would need 660, so it
        // stops the walk and is kept as lastRowNode.
        if (firstRowDrawn && (height + rowHeight > printableHeight))
        {
            lastRowNode = rowNode;
            stop        = true;
            return;
        }
        
        height += rowHeight;
        rowNode.draw(gc, grid);
        firstRowDrawn = true;

        return;
    }

    public void previous(RowNode rowNode)
    {
    }

    public boolean find(RowNode rowNode)
    {
        return(stop);
    }

    /**
     * Resets the per-page state, so one instance can serve several pages; it must run before
     * walking, because gc is set only here.
     */
    protected void init(Graphics g, int pageIndex)
    {
        gc            = g;
        currentPage   = pageIndex;
        lastRowNode   = null;
        firstRowDrawn = false;
        height        = 0;
        stop          = false;
    }

    public RowNode getLastRowNode()
    {
        return lastRowNode;
    }
    
    /**
     * Total height of the rows drawn on this page; PrintGrid12 adds it to the top margin to find
     * where the end of the report starts.
     */
    public int getHeight()
    {
        return height;
    }
}
