package com.klg.jclass.higrid;

import java.awt.print.PageFormat;
import java.util.Vector;

/**
 * PrePrintWalk is a walk through the rowTree which calculates the max width
 * of the rowTree and keeps a count of the number of rowTree page breaks according
 * to the printable page height.
 */
class PrePrintWalk implements Walkable
{
    static final long serialVersionUID	= 2182520562385955747L;

    private PrintGrid printGrid;
    private HiGrid grid;

    private int	rowPageCount;
    private int printableHeight;
    private int printableWidth;
    private int	height;
    private int maxWidth;
    private Vector rowNodeList;

    private boolean stop;

    /**
     * Constructs an object used to walk the RowTree and determine total print
     * width, each row height and number of page breaks.
     */
    public PrePrintWalk(PrintGrid12 pg, HiGrid grid, PageFormat pf)
	{
	printGrid = pg;
	this.grid = grid;
	height = 0;
	maxWidth = 0;
	rowPageCount = 0;
	rowNodeList = null;

	// With a null grid or printGrid, the walk is marked finished at once and the printable sizes
	// stay 0, so getColumnPages returns 0.
	if (grid == null || printGrid == null)
	    {
	    stop = true;
	    return;
	    }

	// The imageable size is truncated to whole units; for example, 648.7 becomes 648.
	printableHeight = (int)pf.getImageableHeight();
	printableWidth  = (int)pf.getImageableWidth();
	stop = false;
	}

    /**
     * The PrePrintWalk walks downward.
     * @return true
     */
    public boolean getDownward()
    {
	return true;
    }

    /**
     * check if this walk is finished and the RowTree has been examined completely.
     * @return done
     */
    public boolean done()
    {
	return stop;
    }

    /**
     * Method next - RowTree walking methods.
     * @param node	The next node in the walkable linked-list.
     */
    public void next(RowNode node)
    {
	maxWidth = Math.max(maxWidth, node.getRowFormat().getTotalPrintWidth(grid,
		      node.getFormatNode(), printableWidth));
	int nodeHeight = node.getHeight();
	// A row that would overflow starts a new page and becomes its first height; a row taller than
	// the page still counts as one page.
	if ((height + nodeHeight) > printableHeight)
	 {
	 rowPageCount++;
	 height = nodeHeight;

	 // The list is null until the first row has been handled, so the first page break is recorded
	 // only once the first node is in the list.
	 if (rowNodeList != null)
	    rowNodeList.addElement(node);
	 }
	else 
	 height += nodeHeight;

	 // The first node walked always starts the list, since it begins page one.
	 if (rowNodeList ==null)
	  {
	   rowNodeList = new Vector(10);
	   rowNodeList.addElement(node);
	  }
    }

    /**
     * Method previous - RowTree walking method.
     * @param node	The previous node in the walkable linked-list.
     */
    public void previous(RowNode node)
    {
    }

    /**
     * Method find - RowTree walking method.
     * @param node	The found node in the walkable linked-list.
     */
    public boolean find(RowNode node)
    {
	return stop;
    }

    /**
     * Gets number of column print pages.
     * @return number of column print pages. 
     */
    public int getColumnPages()
    {
	int pages = 0;

	if (printableWidth != 0) {
	    // Ceiling division: with maxWidth 1300 and width 600, this gives 2 pages plus 1 for the
	    // remainder, 3 in all.
	    pages = maxWidth / printableWidth;
	    if (maxWidth % printableWidth > 0)
		pages++;
	}
	return pages;
    }

    /**
     * Gets number of row print pages.
     * @return number of page breaks in RowTree + 1.
     */
    public int getRowPages()
    {
	int pages = rowPageCount;

	// The rows after the last break add one more page; with no rows walked this gives 0.
	if (height > 0)
	    pages++;

	return pages;
    }

    /**
     * Gets number of print pages.
     * @return number of column page * row page.
     */
    public int getPrintPages()
    {
	return getColumnPages() * getRowPages();
    }

    /**
     * Gets vector containing nodes which start a new page.
     * @return vector of nodes to start a new page.
     */

    public Vector getRowNodeList()
    {
	// The list is null if no rows were walked.
	return rowNodeList;
    }
}
