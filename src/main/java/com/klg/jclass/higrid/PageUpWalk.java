/*
 * Does the same for a walk that runs upward: rowIndex goes down for each row that still fits in
 * the remaining height. foundNode starts as the node passed in, so it is what getFoundNode returns
 * if no row fits.
 */
package com.klg.jclass.higrid;

class PageUpWalk implements Walkable
{
    static final long serialVersionUID	= 773228427001927446L;

    private int rowIndex;
    private int height;
    private boolean found;
    private RowNode foundNode;

    public PageUpWalk(int index, int height, RowNode node)
	{
	this.rowIndex = index;
	this.height = height;
	found = false;
	this.foundNode = node;
	}

    public boolean getDownward() {return false;};

    public boolean done()
	{
	return found;
	};

    public void next(RowNode node)
	{
	// Once rowIndex reaches 0, rows are ignored and the height no longer shrinks.
	if (node == null || rowIndex <= 0)
	    return;

	height -= node.getHeight();
	if (height >= 0)
	    {
	    rowIndex--;
	    foundNode = node;
	    }
	};

    public void previous(RowNode node)
	{
	};

    public boolean find(RowNode node)
	{
	if (height < 0)
	    found = true;

	return found;
	};

    public int getRowIndex() {return rowIndex;};
    public RowNode getFoundNode() {return foundNode;};
}
