/*
 * Counts rows stepped over, downward or upward, and finds the first record-format row reached once
 * that count has fallen to zero or below.
 */
package com.klg.jclass.higrid;

class RecordWalk
implements Walkable
{
    static final long serialVersionUID								= 3734115117592764512L;
    private boolean downward;
    private int count;
    private RowNode foundNode;


    public RecordWalk(int count, boolean downward)
    {
        super();
        this.count=count;
        foundNode=null;
        this.downward=downward;
    }

    public boolean getDownward()
    {
        return(downward);
    }

    public boolean done()
    {
        return(foundNode!=null);
    }


    public void next(RowNode rowNode)
    {
        // Example: a count of 3 and three downward steps leave 0; a non-record row offered next is
        // passed over, and the next RecordFormat row becomes foundNode, which makes done return
        // true.
        count--;
    }

    public void previous(RowNode rowNode)
    {
        count++;
    }

    public boolean find(RowNode rowNode)
    {
        // once the count is reached, the next record node is the one found
        if(count<=0)
        {
            if(rowNode!=null
                    && (rowNode.getRowFormat() instanceof RecordFormat))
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
