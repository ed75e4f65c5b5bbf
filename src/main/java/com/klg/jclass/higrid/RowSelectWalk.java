/*
 * Walks downward and collects the record rows from whichever of the last selected row and the
 * current row comes first through the other, leaving out rows the controller refuses. found counts
 * how many of these two rows have been met, and find ends the walk once both have been.
 */
package com.klg.jclass.higrid;

import java.util.Vector;

class RowSelectWalk    implements Walkable
{
    static final long serialVersionUID									= 820932069783880501L;

    private HiGrid grid;
    private int selectionMode;
    private boolean finished;
    private RowNode lastSelectedRowNode;
    private RowNode currentRowNode;
    private int found;
    private Vector selectedRows = null;

    public RowSelectWalk(HiGrid grid, int selectionMode,
                         RowNode lastSelectedRowNode, RowNode currentRowNode)
    {
        super();
        this.grid=grid;
        this.selectionMode = selectionMode;
        this.lastSelectedRowNode=lastSelectedRowNode;
        this.currentRowNode=currentRowNode;
        finished=false;
        found=0;
        selectedRows=new Vector();
    }

    public boolean getDownward()
    {
        return(true);
    }

    public boolean done()
    {
        return(finished);
    }


    public void next(RowNode rowNode)
    {
        if(rowNode != null)
        {
            selectRow(rowNode);
        }
    }

    public void previous(RowNode rowNode)
    {
    }

    public boolean find(RowNode rowNode)
    {
        if (found > 1)
        {
            finished = true;
        }

        return(finished);
    }

    private void selectRow(RowNode rowNode)
    {
        if (rowNode.getRowFormat() instanceof RecordFormat)
        {
            // If both references name the same row, found reaches 2 on that one row, and find then
            // ends the walk.
            if (rowNode == lastSelectedRowNode)
            {
                found++;
            }

            if (rowNode == currentRowNode)
            {
                found++;
            }

            // Rows from the first endpoint onward are added, both endpoints included; a refused
            // row is left out, but the walk continues.
            if (found > 0)
            {
                if (!grid.controller.canSelectRowNode(selectionMode, lastSelectedRowNode, rowNode))
                {
                    return;
                }

                selectedRows.addElement(rowNode);
            }
        }
        return;
    }

    public Vector getSelectedRows()
    {
        return selectedRows;
    }
}
