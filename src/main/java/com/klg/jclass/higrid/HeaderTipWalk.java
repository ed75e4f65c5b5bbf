package com.klg.jclass.higrid;

public class HeaderTipWalk implements Walkable
{
	// serialVersion
	static final long serialVersionUID = 3803023194486635795L;

	private RowNode startRowNode;
	private RowNode topRowNode;
	private HeaderFormat startHeaderFormat;
	private RecordFormat startRecordFormat;
	private int rowTipDisplay;

	public HeaderTipWalk(RowNode topRowNode, RowNode startRowNode, int rowTipDisplay)
	{
	    this.topRowNode = topRowNode;
		this.startRowNode = startRowNode;
		this.rowTipDisplay = rowTipDisplay;
		
		// if the formatNode is null, this could fail.
        this.startHeaderFormat = this.startRowNode.getFormatNode().getHeaderFormat();
		// The start row must have a RecordFormat, or this cast throws.
		this.startRecordFormat = (RecordFormat)this.startRowNode.getRowFormat();
		this.done = false;
		this.headerVisible = false;
		this.recordsContiguous = true;
	}

	public boolean getDownward()
	{
		return false;
	}

	private boolean done;
	public boolean done()
	{
		return this.done;
	}

	private boolean headerVisible;
	private boolean recordsContiguous;
	
	/**
	 * A header of the start row's header format marks the header visible. A record of another
	 * format met before that header marks the records as not contiguous.
	 */
	public void next(RowNode node)
	{
		// root node needs to be ignored.
		if(node == null || node.getParent() == null)
		    return;

		if (node.getRowFormat() instanceof HeaderFormat)
		{
			if ( node.getRowFormat().equals(this.startHeaderFormat) )
				this.headerVisible = true;
		}
		if (node.getRowFormat() instanceof RecordFormat)
		{
			if ( !node.getRowFormat().equals(this.startRecordFormat) )
			{
				if (!this.headerVisible)
					this.recordsContiguous = false;
			}
		}
	}

	public void previous(RowNode node)
	{
	}

	/**
	 * The walk stops once the top row is reached.
	 */
	public boolean find(RowNode node)
	{
	    // Stop the walk as soon as the top row node is reached.
		if (node == this.topRowNode)
			this.done = true;
		return this.done;
	}
		
	/**
	 * Mode 0 shows the tip only when the header was not seen. Mode 1 also shows it when records
	 * are not contiguous. Any other mode always shows it.
	 */
	public boolean shouldDisplay()
	{
		boolean status = true;
		switch (this.rowTipDisplay)
		{
			case 0:
				//True if the header row is not visible.
				status = !this.headerVisible;
				break;
			case 1:
				//True if the header row is not visible or
				// if the records are not contiguous.
				status = !this.headerVisible || !this.recordsContiguous;
				break;
			default:
				status = true;
				break;
		}
		return status;
	}
}
