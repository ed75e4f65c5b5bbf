package com.klg.jclass.higrid;

import java.util.EventListener;

/**
Column moving. This interface contains listeners
that are notified before and after a column moves.
*/

public interface HiGridMoveCellListener extends EventListener {
    
	/**
	Called before a given column moves its position.
	@param e the HiGridMoveCellEvent event object.
	*/
    public void beforeMoveColumn(HiGridMoveCellEvent e);
     /**
	Called after a given column has moved its position.
	@param e the HiGridMoveCellEvent event object.
	*/
    public void afterMoveColumn(HiGridMoveCellEvent e);
}
