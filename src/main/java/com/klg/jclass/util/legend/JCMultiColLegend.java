package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * JCMultiColLegend works the same way as JCGridLegend except that one set of
 * JCLegendItems can be split into different rows and columns.
 *
 * <p>For example, if a chart had 20 data series then this legend could display
 * them all over 5 rows and 4 columns.
 *
 * <p>See setNumColumns for information on how to set the number of
 * columns.
 *
 * <p>See setNumRows for information on how to set the number of rows.
 */
public class JCMultiColLegend
        extends JCGridLegend {
        
    /**
     * A value of -1, or any value at most zero, means unset; the layout then takes the count from
     * the item lists.
     */
    protected int numRows = -1;
    protected int numColumns = -1;
    protected int actualNumRows = -1;
    protected int actualNumColumns = -1;
    
    private boolean usingSuper = false;

    /**
     * Controls number of rows.
     */
    public void setNumRows(int num) {
        numRows = num;
	// Might not match super's value.
	actualNumRows = num;
        // Both values are stored, so the actual count matches the request until the next layout
        // recomputes it.
        setChanged(true, 2);
    }
    
    public int getNumRows() {
	return usingSuper ? super.getNumRows() : actualNumRows;
    }
    
    /**
     * Controls number of columns.
     */
    public void setNumColumns(int num) {
        numColumns = num;
	// Might not match super's value.
	actualNumColumns = num;
        // The column array is sized for at least zero entries, so the -1 meaning unset never
        // becomes a negative size.
        checkLegendColumnsArraySize(Math.max(num, 0));
        setChanged(true, 2);
    }
    
    public int getNumColumns() {
	return usingSuper ? super.getNumColumns() :actualNumColumns;
    }
    
    public int getActualNumRows() {
        // A negative actual count means it has not yet been computed, so it is worked out lazily
        // on first read.
        if (actualNumRows < 0) {
            calcActualNumRowsAndColumns();
        }
        return actualNumRows;
    }
    
    public int getActualNumColumns() {
        if (actualNumColumns < 0) {
            calcActualNumRowsAndColumns();
        }
        return actualNumColumns;
    }
    
    /**
     * Warning: does not fully implement using a numRows and columns.
     * To be fully implemented, must go to number of columns and make
     * sure can be any combination from numRows and columns.
     */
    public Dimension layoutLegend(List<List<JCLegendItem>> legendItems,
            boolean forCacheUse, Font font) {
            
        JCLegendItem cr;
	
	// If we are being called we are not using the rows/columns 
	// set by the user.  We will change actualNumRows and 
	// actualNumColumns, and will find the default values in super.
	usingSuper = true;
            
        // A null item list lays out to an empty size without touching the row and column state.
        if (legendItems == null) {
            return new Dimension(0, 0);
        }
        
        if (legendItems.size() == 0) {
            return super.layoutLegend(legendItems, forCacheUse, font);
        }
        
        int newRows;
        int newCols;
        // Rows and columns swap with the orientation flag: for example, numRows 5 and numColumns 4
        // give 5 rows and 4 columns in one case and 4 rows and 5 columns in the other.
        if (cachedVertical) {
            newRows = numRows;
            newCols = numColumns;
        } else {
            newRows = numColumns;
            newCols = numRows;
        }
        
        // Figure out if any of the sub-lists have title items.
        boolean hasTitles = false;
        boolean hasItems = false;
        for (List<JCLegendItem> items : legendItems) {
            if (items.size() > 0) {
                cr = items.get(0);
                hasItems = true;
            } else {
                cr = null;
            }
            // A title with a zero width or height does not count, so blank placeholder titles do
            // not force a split with titles.
            if (cr != null && isTitleItem(cr) && cr.textDim.height != 0 && cr.textDim.width != 0) {
	        // Only titles with a non-zero size count.
                hasTitles = true;
                break;
            }
        }
        if (!hasItems) {
            return super.layoutLegend(legendItems, forCacheUse, font);
        }
        
        // If we don't have titles then remove the empty title item
        // from the start of each list.
        if (!hasTitles) {
            for (List<JCLegendItem> items : legendItems) {
                if (items.size() > 0) {
                    cr = items.get(0);
                    // With no visible titles the leading placeholder or null is dropped so it
                    // takes no row.
                    if (cr == null || isTitleItem(cr)) {
                        items.remove(0);
                    }
                }
            }
        }
        
        // If we have titles then don't split the item lists if we only have
        // one row.
        if (hasTitles && newRows == 1) {
            hasTitles = false;
        }

        if (newCols > 0) {
            // the number of columns is set explicitly
            if (newCols > legendItems.size()) {
                // Number of columns assigned to each list.
                int colHeights[] = new int[legendItems.size()];
                // Count the non-title items.
	        int nitems = 0;
                int rem = 0;
                for (int i = 0; i < colHeights.length; i++) {
                    nitems += legendItems.get(i).size() - (hasTitles ? 1 : 0);
                }
                rem = nitems;
            
                // For each list we find out what proportion of items it has
                // compared to other lists and use this to figure out how
                // many columns to assign. We do this for each list and subtract
                // out the number of columns assigned to get the next list
                // within a fraction of rounding problems. We take care of 
                // this by adjusting for each list.
                for (int i = 0, used = 0; i < colHeights.length; i++) {
                    List<JCLegendItem> items = legendItems.get(i);
		    int nitem = items.size() - (hasTitles ? 1 : 0);

		    colHeights[i] = 0;
                    if (rem > 0) {
		        // The columns are shared out in proportion to each list's items; the division is
		        // integer, so round does nothing. For example, 6 of 10 remaining items with 5
		        // columns gives 30 / 10 = 3.
		        colHeights[i] = Math.round(nitem * newCols / rem);
		    }

                    // Sanity check values - make sure we get at least one column
                    // per list but we make sure we don't use too many.   
                    if (colHeights[i] == 0) {
                        colHeights[i] = 1;
                    } else if (colHeights[i] + used > newCols) {
                        colHeights[i] = newCols - used;
                    }
                    used += colHeights[i];
                    rem -= nitem;
                }
                
                // Now that we know the columns we can split up the item list.
                for (int l = 0, n = 0; l < legendItems.size(); l++) {
                    
		    List<JCLegendItem> items = legendItems.get(l);
		    int listItems = items.size() - (hasTitles ? 1 : 0);
                    
		    // Items per split column are rounded up; for example, 7 items over 3 columns gives 3
		    // per column.
		    int nextCol = (int)Math.ceil((float)listItems/
				    (float)Math.max(colHeights[n],1)) + (hasTitles ? 1 : 0);
                    
		    int i1 = nextCol; // First item at index 0 is the Title.
                    while (i1 < items.size()) {
                        List<JCLegendItem> newItems = new Vector<>();
                        
                        // Add the title just like the first vector has.
                        if (hasTitles) {
                            // Each split list gets an empty zero-size title so its rows stay
                            // aligned with the original list, which keeps the real title.
                            cr = new JCLegendItem();
                            cr.contents = "";
                            cr.textDim = new Dimension(0, 0);
                            newItems.add(cr);
                        }
                        
                        // Move items into the new list.
                        for (int k = (hasTitles ? 1 : 0); k < nextCol && i1 < items.size(); k++) {
                            cr = items.get(i1);
                            items.remove(i1);
                            newItems.add(cr);
                        }
                        
                        // Add the new list into the legendItems list.
                        legendItems.add(l + 1, newItems);
                        // The index skips the list just inserted so it is not split again, and n
                        // stays tied to the original list's colHeights entry.
                        l++; // Go to the next item.
                    }
                    n++;
                }
            } else if (newCols < legendItems.size()) {
		int nextra = legendItems.size() - newCols;
		
		// With a single column, merge every list into the first one.
                if (newCols == 1) {
                    while (legendItems.size() > 1) {
                        // Add item 1 on to item 0 and then remove item 1.
			contractItemList(legendItems.get(0),
				legendItems.get(1), legendItems, 1);
                    }
                } else {
		    List<JCLegendItem> smallestList = null;

		    // Get the largest N lists (N = newCols).
	            List<List<JCLegendItem>> startItems = new ArrayList<>(newCols);
		    // Fill every slot so that it can be set below.
		    for (int i = 0; i < newCols; i++) { 
		    	startItems.add(null);	
		    }
		
		    List<JCLegendItem> li, lmax = null;
		    int maxsize, maxitem;
		    // Loop through the available lists and find the ones
		    // with the largest count to start up the new lists.
		    for (int i = 0; i < newCols; i++) {
		    	// Each pass takes the largest list not yet chosen, so the newCols largest lists
		    	// each start a column.
		    	maxitem = -1;
			maxsize = -1;
		      	for (int j = 0; j < legendItems.size(); j++) {
			    li = legendItems.get(j);
			    if (li.size() > maxsize) {
			        // Check to see if it is already used.
				lmax = li;
				for (int k = 0;  k < i; k++) {
				    if (lmax == startItems.get(k)) {
				    	lmax = null;
					break;	
				    }
				}
				if (lmax != null) {
				    maxsize = li.size();
				    maxitem = j;
				}
			    }
		        }
		        startItems.set(i, legendItems.get(maxitem));
                    }

	    	    // Merge the remaining lists (nextra = total number of 
		    // lists - newCols).
		    for (int inms = 0; inms < nextra; inms++) {
		        // Each remaining list, largest first, is appended to whichever starting list is
		        // currently shortest, which evens out column lengths.
		        maxsize = -1;
		        maxitem = -1;
		      	for (int j = 0; j < legendItems.size(); j++) {
			    li = legendItems.get(j);
			    if (li.size() > maxsize) {
			        // Skip lists that start a column.
				lmax = li;
				for (int k = 0;  k < newCols; k++) {
				    if (lmax == startItems.get(k)) {
				    	lmax = null;
					break;	
				    }
				}
				if (lmax != null) {
				    maxsize = li.size();
				    maxitem = j;
				}
			    }
		        }

			// maxitem currently points to the largest remaining list.
			// Find the smallest starting list and append the remaining
			// list to it.
		        int irem = Integer.MAX_VALUE;
		        smallestList = null;
			for (int imap = 0; imap < newCols; imap++) {
			    List<JCLegendItem> lit = startItems.get(imap);
			    if (lit.size() < irem) {
				irem = lit.size();
				smallestList = lit;
			    }
		        }
		        // Removing the merged list shifts later indexes, which is why the search restarts
		        // from scratch on each pass.
		        contractItemList(smallestList, legendItems.get(maxitem),
		        	legendItems, maxitem);
	    	    }
		
		} // else of if newCols == 1 
	    } // newCols < legendItems.size().
        }
        
        // Now we check to see how many rows we have.
        if (newRows > 0) {
            // We only have to deal with this if we have more items in a 
            // list than we are going to allow for.
            if (newCols <= 0) {
                // With no column limit, any list longer than newRows is split into new lists of at
                // most newRows entries each.
                for (int l = 0; l < legendItems.size(); l++) {
                    List<JCLegendItem> items = legendItems.get(l);
                    int i1 = newRows;
                    while (i1 < items.size()) {
                        List<JCLegendItem> newItems = new Vector<>();
                        
                        // Add the title just like the first vector has.
                        if (hasTitles) {
                            cr = new JCLegendItem();
                            cr.contents = "";
                            cr.textDim = new Dimension(0, 0);
                            newItems.add(cr);
                        }
                        
                        // Move items into the new list.
                        for (int k = (hasTitles ? 1 : 0); k < newRows && i1 < items.size(); k++) {
                            cr = items.get(i1);
                            items.remove(i1);
                            newItems.add(cr);
                        }
                        
                        // Add the new list into the legendItems list.
                        legendItems.add(l + 1, newItems);
                        l++; // Go to the next item.
                    }
                }
            } else {
                // When a column count is also set, items past newRows are dropped rather than
                // moved into new columns.
                for (List<JCLegendItem> items : legendItems) {
                    int i1 = newRows;
                    while (i1 < items.size()) {
                        items.remove(i1);
                    }
                }
            }
        }
	
	// The actual counts are recorded from this layout before control passes to the parent layout.
	calcActualNumRowsAndColumns(cachedVertical, newCols, newRows);
	usingSuper = false;
        return super.layoutLegend(legendItems, forCacheUse, font);
    }

    protected void calcActualNumRowsAndColumns() {
        setUpLegendVariables();
        int newCols, newRows;
        if (cachedVertical) {
            newCols = numColumns;
            newRows = numRows;
        } else {
            newCols = numRows;
            newRows = numColumns;
        }
	calcActualNumRowsAndColumns(cachedVertical, newCols, newRows);
    }
	
    protected void calcActualNumRowsAndColumns(boolean vertical, int newCols, int newRows) {
    	List legendItems = getLegendItems();
        if (legendItems == null) {
            actualNumRows = 0;
            actualNumColumns = 0;
        } else {
            if (newCols <= 0) {
                newCols = legendItems.size();
            }
            if (newRows <= 0) {
                // When no row count is set, the row count is the length of the longest list.
                for (List items : (List<List>) legendItems) {
                    newRows = Math.max(newRows, items.size());
                }
            }
            if (cachedVertical) {
                actualNumColumns = newCols;
                actualNumRows = newRows;
            } else {
                actualNumRows = newCols;
                actualNumColumns = newRows;
            }
        }
    }
    
    /**
     * Returns true if the number of rows are not being overriden by the
     * user.
     */
    public boolean hasDefaultNumberOfRows() {
        boolean value = true;
        List legendItems = getLegendItems();
        if (legendItems != null) {
            int numColumns = legendItems.size();
            int numRows = -1;
            for (List items : (List<List>) legendItems) {
                numRows = Math.max(numRows, items.size());
            }
            if (cachedVertical) {
                value = (numRows == actualNumRows);
            } else {
                value = (numColumns == actualNumRows);
            }
        }
        return value;			
    }

    /**
     * Returns true if the number of columns is not being overriden by 
     * the user.
     */
    public boolean hasDefaultNumberOfColumns() {
        boolean value = true;
        List legendItems = getLegendItems();
        if (legendItems != null) {
            int numColumns = legendItems.size();
            int numRows = -1;
            for (List items : (List<List>) legendItems) {
                numRows = Math.max(numRows, items.size());
            }
            if (cachedVertical) {
                value =  (numColumns == actualNumColumns);
            } else {
                value = (numRows == actualNumColumns);
            }
        }
        return value;
    }

    /**
     * This utility method is used to shrink the number of lists in legendItems.
     * The items from the to be merged list are simply copied into 
     * the target list and the to be merged list is removed.
     *
     * @param target The list to merge into.
     * @param toBeM  The list to be moved into the first list.
     * @param legendItems The list containing all the JCLegend items.
     * @param foreBeMerged The index in legendItems of the list which is to be removed.
     */
    public void contractItemList(List<JCLegendItem> target, List<JCLegendItem> toBeM,
            List<List<JCLegendItem>> legendItems, int foreBeMerged) {
        for (JCLegendItem item : toBeM) {
            target.add(item);
        }
        // The list is removed by index, not by reference, so foreBeMerged must be toBeM's position
        // in legendItems.
        legendItems.remove(foreBeMerged);
    }
    
}
