package com.klg.jclass.higrid;

/*
 * RowWalk object
 * This object is used to walk the tree to find a specific row.
 */
class RowWalk implements Walkable
{
    static final long serialVersionUID = -8071876696714948076L;
    private RowNode foundNode;
    private int count;
    private boolean downward;
    
/**
 * Create a RowWalk object
 * The RowWalk finds the position of a specified row index.
 * @param index Index to find the Node for.
 * @param downward True to walk the tree top to bottom.
 */
    public RowWalk(int index, boolean downward)
    {
        count = index;
	foundNode = null;
        this.downward = downward;
    }

/**
 * Overload of Walk class.
 * This method returns to the Walk class whether the tree should be transversed 
 * top to bottom or visa versa.
 */
    public boolean getDownward()
    {
        return downward;
     }
 
    public boolean done()
    {
        // The walk ends as soon as a node has been recorded, and not before.
        return (foundNode == null) ? false : true;
    }
     
    public void next(RowNode row)
    {
        count--;
    }
 
    public void previous(RowNode row)
    {
        count++;
    }
 
    public boolean find(RowNode row)
    {
        // The count starts at the requested index and drops by one per row walked, so an index of
        // 3 lands on the fourth row reached. An index of 0 or less matches the first non-null row.
        if (count <= 0 && row != null)
        {
            foundNode = row;
            return true;
        }
        return false;
    }
    
    public RowNode getFoundNode()
    {
        return foundNode;
    }
}
