/*
 * Moves count rows downward through the row tree and keeps the node reached; unlike RecordWalk, it
 * accepts a row of any type.
 */
package com.klg.jclass.higrid;

class RowNodeWalk
    implements Walkable
{
    static final long serialVersionUID								= -3009641764489914022L;
    private int count;
    private RowNode foundNode;


    public RowNodeWalk(int count)
    {
        super();
        this.count=count;
        foundNode=null;
    }

    public boolean getDownward()
    {
        return(true);
    }

    public boolean done()
    {
        return(foundNode!=null);
    }


    public void next(RowNode rowNode)
    {
        count--;
    }

    public void previous(RowNode rowNode)
    {
        count++;
    }

    public boolean find(RowNode rowNode)
    {
        // once the count is reached, the next node is the one found
        if(count<=0)
        {
            // With a count of 0, the first non-null node offered is taken; each next lowers the
            // count and each previous raises it again.
            if(rowNode!=null)
            {
                foundNode=rowNode;
                return(true);
            }
        }
        return(false);
    }

    public RowNode getFoundNode()
    {
        return(foundNode);
    }
}
