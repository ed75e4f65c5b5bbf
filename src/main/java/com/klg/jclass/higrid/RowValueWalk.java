package com.klg.jclass.higrid;

/*
 * RowValueWalk object
 * This object is used to find a row is a tree.
 */
class RowValueWalk implements Walkable
{
    static final long serialVersionUID = -3521023259496640508L;
    private RowNode searchNode;
    private boolean found;
    private int count;
    
/**
 * Create a RowValueWalk object
 * The RowValueWalk counts the rows walked until the specified node is found.
 * @param searchNode Node to find.
 */
    public RowValueWalk(RowNode searchNode)
    {
        this.searchNode = searchNode;
        count = 0;
        found = false;
    }

/**
 * Overload of Walk class.
 * This method returns to the Walk class whether the tree should be transversed 
 * top to bottom or visa versa.
 */
    public boolean getDownward()
    {
        return true;
     }
 
    public boolean done()
    {
        return found;
    }
     
    public void next(RowNode row)
    {
        // Counts every row stepped past, so the count at the end is the number of rows walked
        // before the search node was reached.
        count++;
    }
 
    public void previous(RowNode row)
    {
        count--;
    }
 
    public boolean find(RowNode row)
    {
        // The search matches by reference, not equals(); a different node with the same values is
        // never found. Once found, the flag stays set for the rest of this walk.
        if (row == searchNode)
            found = true;
        return found;
    }
    
    public int getCount()
    {
        return count;
    }
}
