package com.klg.jclass.higrid;

/*
 * SortGridWalk object
 * This object is used to walk the tree to find adjacent formatNode changes.
 */
class SortGridWalk implements Walkable
{
    static final long serialVersionUID = 4829162024717664091L;
    private RowNode lastRowNode;
    private boolean stop;
    private FormatNode formatNode;
    private RowNode parentNode;
    
/**
 * Create a SortGridWalk object
 */
    public SortGridWalk(FormatNode formatNode)
    {
	this.formatNode = formatNode;
	lastRowNode = null;
        parentNode = null;
	// A null format node ends the walk at once, so no row is ever found.
	if (formatNode == null)
	    stop = true;
	else
	    stop = false;
    }

/**
 * This method returns to the Walk class whether the tree should be transversed 
 * top to bottom or visa versa.
 */
    public boolean getDownward()
    {
        return true;
     }
 
    public boolean done()
    {
        return stop;
    }

    public void next(RowNode row)
    {
	// Rows are matched by the same format-node reference. A row counts only when its parent
	// differs from the previous match, which gives one row per sibling group.
	if (row.getFormatNode() == formatNode)
	    if (parentNode == null || parentNode != (RowNode)row.getParent())
	    {
		lastRowNode = row;
                parentNode = (RowNode)row.getParent();
		stop = true;
	    }
    }
 
    public void previous(RowNode row)
    {
    }
 
    public boolean find(RowNode row)
    {
        // A find reports success only once next() has recorded a new group.
        return stop;
    }

    protected void init()
    {
	// The parent seen last is deliberately kept across init() calls, so the next walk skips the
	// group just handled.
	lastRowNode = null;
	stop = false;
    }

    public RowNode getLastRowNode()
    {
	return lastRowNode;
    }
}
