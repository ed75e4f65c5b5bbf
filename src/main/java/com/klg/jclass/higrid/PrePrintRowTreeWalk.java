package com.klg.jclass.higrid;

import java.util.Vector;

/**
 * PrePrintRowTreeWalk class collects the distinct metaID values
 * used by the rows it walks.
  */
class PrePrintRowTreeWalk implements Walkable
{
    static final long serialVersionUID	= 7311698931341104035L;

    /**
     * The distinct metaIDs are gathered from the rows walked and stored in a Vector.
     */
    private int[] metaIDArray = null;
    private Vector metaIDs = new Vector (5);
    private boolean stop = false;

    public PrePrintRowTreeWalk()
	{
	}


    public boolean getDownward()
    {
	return true;
    }

    public boolean done()
    {
	// stop is never set to true here, so the walk covers every row the caller feeds it.
	return stop;
    }

    public void next(RowNode node)
    {
	// node must have a row format with metadata, and addUnique keeps each metaID only once.
	RowTree.addUnique(metaIDs, new Integer (node.getRowFormat().getMetaData().getMetaID()));
    }

    public boolean find(RowNode node)
    {
	return stop;
    }
    public void previous(RowNode node)
    {
    }

    /**
     * Gets array of used metaID values.
     * @return Used metaID value array, or null if none were found
     */
    public int[] getMetaIDArray()
    {
	// When no rows were walked, this returns null rather than an empty array.
	if (metaIDs.isEmpty()) {
	    return null;
	} 

        int size = metaIDs.size();

	// A new array is built on every call, in first-seen order.
	metaIDArray = new int[size];
        for( int index = 0 ; index < size ; index++){
	    metaIDArray[index] =  ((Integer)metaIDs.elementAt(index)).intValue();
        }

	return metaIDArray;
    }
 
}
