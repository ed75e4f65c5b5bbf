/*
 * Adds up the heights of the rows passed to next until find sees lastNode or the total goes over
 * maxPixels. Either case ends the walk, and getPixelCount returns the total.
 */
package com.klg.jclass.higrid;

class PixelCountWalk implements Walkable
{
    static final long serialVersionUID	= -7960339023128286143L;

    private boolean downward;
    private int pixelCount;
    private int maxPixels;
    private boolean found;
    private RowNode lastNode;

    public PixelCountWalk(RowNode lastNode, int maxPixels, boolean downward)
	{
	this.lastNode = lastNode;
	pixelCount = 0;
	this.maxPixels = maxPixels;
	found = false;
	this.downward = downward;
	}

    public boolean getDownward() {return downward;};

    public boolean done()
	{
	return found;
	};

    public void next(RowNode node)
    {
	pixelCount += node.getHeight();
    }

    public void previous(RowNode node)
    {
    }

    /**
     * On lastNode in a downward walk, that node's height is taken back out of the total. The
     * over-maxPixels check runs after that, so it uses the reduced total.
     */
    public boolean find(RowNode node)
    {
	if (node == lastNode)
	{
	    found = true;
	    if (downward)
		pixelCount -= node.getHeight();
	}

	if (pixelCount > maxPixels)
	    found = true;

	return found;
    }

    public int getPixelCount() {return pixelCount;}
}
