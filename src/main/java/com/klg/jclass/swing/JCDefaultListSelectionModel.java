package com.klg.jclass.swing;

import javax.swing.DefaultListSelectionModel;

/**
 * A DefaultListSelectionModel that also shifts the anchor and
 * lead selection indices in insertIndexInterval and
 * removeIndexInterval.
 */
public class JCDefaultListSelectionModel extends DefaultListSelectionModel {

	public JCDefaultListSelectionModel() {
	}
	
	/**
	 * Insert a range into the model.
	 * @param index Beginning position.
	 * @param length Insertion length.
	 * @param before Whether to insert before or after the beginning position. 
	 */
	@Override
	public void insertIndexInterval(int index, int length, boolean before)
	{
        super.insertIndexInterval(index, length, before);
		
		// Re-reads the indices after super has shifted them. lowerIndex is the smaller and upperIndex the
		// larger of anchor and lead.
		int anchor = super.getAnchorSelectionIndex();
		int lead = super.getLeadSelectionIndex();
	    int lowerIndex = Math.min(anchor, lead);
        int upperIndex = Math.max(anchor, lead);

		// First index that moves. For example, index 3 with before false gives 4.
		int effectiveIndex = (before) ? index : index + 1;

		// Nothing changes when length is 0 or both anchor and lead lie before the insertion point.
		if( length > 0 && upperIndex >= effectiveIndex )
		{
			// Both indices are at or past the insertion point, so both shift by length.
			if( effectiveIndex <= lowerIndex  )
			{
				anchor += length;
				lead += length;
		    }
		    else if( anchor < effectiveIndex )
			{
				if( lead >= effectiveIndex )
				{
				   lead += length;
				}
			}
			else
			{
				anchor += length;
			}
			super.setAnchorSelectionIndex(anchor);
			super.setLeadSelectionIndex(lead);
		}
	}
	
	/**
	 * Remove a range from the model.
	 * @param index0 Beginning position.
	 * @param index1 Deletion end point.
	 */
	@Override
    public void removeIndexInterval(int index0, int index1)
	{
        super.removeIndexInterval(index0, index1);
		
		int anchor = super.getAnchorSelectionIndex();
		int lead = super.getLeadSelectionIndex();
	    int lowerIndex = Math.min(anchor, lead);
        int upperIndex = Math.max(anchor, lead);
		
		// Normalizes the range so either argument order works. For example, 4 and 2 give firstRemoved 2,
		// lastRemoved 4 and removeLength 3.
		int firstRemoved = Math.min(index0, index1);
		int lastRemoved = Math.max(index0, index1);
		int removeLength = lastRemoved - firstRemoved + 1;

	    if ( removeLength > 0 && upperIndex >= firstRemoved ) 
		{
			// Both indices are past the removed range and shift down by its length.
			if( lastRemoved < lowerIndex )
			{
				anchor -= removeLength;
				lead -= removeLength;
			}
			else
			{
				if( lowerIndex >= firstRemoved )
				{			
					if( upperIndex > lastRemoved )
					{
						// The smaller index was removed and the larger survives past the range.
						// The survivor shifts down and the other is set to firstRemoved.
						if( upperIndex == anchor )
				        {	
							anchor -= removeLength;
							lead = firstRemoved;
				        }
				        else
						{
				            anchor = firstRemoved;
							lead -= removeLength;
						}
					}
					else
					{
						// Both indices fell inside the removed range, so the anchor and lead are
						// cleared.
						anchor = -1;
						lead = -1;
					}
	    		}
				else
	    	    {
	                if( upperIndex <= lastRemoved )
					{
						if( upperIndex == anchor )
						{
							// The larger index was removed, so it moves to the row just before the
							// gap.
							anchor = firstRemoved - 1;
						}
						else
						{
							lead = firstRemoved - 1;
						}
					}
		        	else
					{
		                if( upperIndex == anchor )
						{
							anchor -= removeLength;
		                }
						else
						{
							lead -= removeLength;
						}
					}
	            }
			}
			super.setAnchorSelectionIndex(anchor);
			super.setLeadSelectionIndex(lead);
		}
	}
}
