/*
 * Counts how many rows below a starting row fit in a given pixel height, for a walk that runs
 * downward. Each row that still fits adds one to rowIndex and becomes foundNode. find reports the
 * walk as done once the height runs out.
 */
package com.klg.jclass.higrid;

class PageDownWalk implements Walkable
{
    static final long serialVersionUID	= 6030984035765326972L;

    private int rowIndex;
    private int height;
    private boolean found;
    private RowNode foundNode;

    public PageDownWalk(int index, int height)
	{
	this.rowIndex = index;
	this.height = height;
	found = false;
	foundNode = null;
	}

    public boolean getDownward() {return true;};

    public boolean done()
	{
	return found;
	};

    /**
     * The row's height is subtracted before the check, so a row that only partly fits is not
     * counted. For example, height 50 with rows of 20: the first two rows count (30 and 10 left),
     * and the third leaves -10 and is not counted.
     */
    public void next(RowNode node)
	{
	if (node == null || height < 0)
	    return;

	height -= node.getHeight();
	if (height >= 0)
	    {
	    rowIndex++;
	    foundNode = node;
	    }
	};

    public void previous(RowNode node)
	{
	rowIndex--;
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
