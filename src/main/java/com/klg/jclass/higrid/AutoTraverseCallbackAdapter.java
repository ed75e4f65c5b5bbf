package com.klg.jclass.higrid;

/**
 * This class provides the necessary hooks for the calling class
 * to update the various states based upon callbacks during the autotraverse
 * process.<p> 
 * When this object's {@link AutoTraverseCallback#getState} method is called, it always
 * returns 0.<p>
 * @see AutoTraverseCallback
 *
 */

public abstract class AutoTraverseCallbackAdapter implements AutoTraverseCallback
{
	public byte getState(HiGrid hiGrid, RowNode rowNode)
	{
		// Ignores both arguments, so every row reports state 0 unless a subclass overrides this.
		return 0;
	}
}
