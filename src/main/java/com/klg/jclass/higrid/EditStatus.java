package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * The EditStatus class returns information needed by
 *  the programmer who wishes to override
 *  <code>paintIcon()</code>. It creates a new instance
 *  of the EditStatus class which gives details about 
 * the HiGrid Model's
 * current state for use by another class to paint an 
 * Edit status.
 **/
public class EditStatus implements Serializable {

	/**
	 * Fixed so that serialized instances stay compatible when the class changes.
	 */
	static final long serialVersionUID = -5157735527208117590L;

	/**
	 * <code>EDIT_UPDATE_CURRENT</code> indicates that the 
	 * underlying model's current
	 *  row is modified but not submitted. 
	 */
	public static final int EDIT_UPDATE_CURRENT = 0;

	/**
	 * <code>EDIT_UPDATE_PENDING</code> indicates that the 
	 * underlying model's current
	 *  row is modified and has been submitted. 
	 */

	public static final int EDIT_UPDATE_PENDING = 1;

	/**
	 * <code>EDIT_DELETE_CURRENT</code> indicates that the 
	 * underlying model's current
	 *  row is marked as deleted but has not been submitted. 
	 */

	public static final int EDIT_DELETE_CURRENT = 2;
	/**
	 * <code>EDIT_DELETE_PENDING</code> indicates that the 
	 * underlying model's current
	 *  row is marked as deleted and has been submitted.
	 */

	public static final int EDIT_DELETE_PENDING = 3;
	/**
	 * <code>EDIT_CURRENT</code> indicates that the underlying 
	 * model's current row is an
	 *  insert row.Elsewhere in your code, you will have 
	 * to determine whether there is 
	 * data in yet. 
	 */

	public static final int EDIT_CURRENT = 4;
	/**
	 * <code>EDIT_COUNT</code> The number of edit states. 
	 * Used to iterate over the allowed edit states. 
	 */

	public static final int EDIT_COUNT = 5;

	/**
	 * An immutable snapshot. Every value is set once in the constructor and only read afterwards.
	 */
	private HiGrid grid;
	/**
	 * Expected to be one of the EDIT_ constants from 0 to 4. The constructor does not check it.
	 */
	private int status;
	private boolean currentRow;
	/**
	 * Identifies the row this status describes. It is passed through as given.
	 */
	private long bookmark;

	public EditStatus(HiGrid grid, int status, boolean currentRow, long bookmark)
	{
		this.grid = grid;
		this.status = status;
		this.currentRow = currentRow;
		this.bookmark = bookmark;
	}

	/**
	 * Returns the grid from which we get the editable status information.
	 *
	 * @return the grid.
	 */
	public HiGrid getGrid()
	{
		return grid;
	}

	/**
	 * Returns the edit status of the item.
	 *
	 * @return the edit status.
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * This returns whether the item is the current row.
	 *
	 * @return the current row.
	 */
	public boolean isCurrentRow()
	{
		return currentRow;
	}

	/**
	 * Returns the bookmark value of the current row.
	 *
	 * @return the current row bookmark value.
	 */
	public long getBookmark()
	{
		return bookmark;
	}
}
