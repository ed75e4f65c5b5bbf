package com.klg.jclass.higrid;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.Serializable;

/**
  * The HiGridFocusAdapter provides empty implementations of the 
  * <code>focusGained()</code> and <code>focusLost()</code> methods.
  * <p>Focus events from Swing components are a way to determine when a 
  * user is interacting with the data in the grid. The data in the grid 
  * can be saved back to the data source or factored into a calculation 
  * only after a user has finished working with that data.
  * 
  * @see HiGridFocusOld, HiGridFocusNew
  */
public abstract class HiGridFocusAdapter extends FocusAdapter implements Serializable {
    /**
      * Constructs a <code>HiGridFocusAdapter</code> instance.
      * 
      */
    public HiGridFocusAdapter() {
    }

    /**
      * Constructs a <code>HiGridFocusAdapter</code> instance.
      * @param grid the HiGrid
      * 
      */
    public HiGridFocusAdapter(HiGrid grid) {
        this.grid = grid;
    }

    /** 
      * Sets the grid of this <code>HiGridFocusAdapter</code>. 
      * @param grid the HiGrid
      */
    public void setGrid(HiGrid grid) {
        this.grid = grid;
    }

    /** 
      * Returns the grid of this <code>HiGridFocusAdapter</code>. 
      * @return a <code>HiGrid</code> instance
      */
    protected HiGrid getGrid() {
        return grid;
    }

    /** 
      * Sets the <code>GridArea</code> of this HiGrid. 
      * @param gridArea a <code>GridArea</code>
      */
    public void setGridArea(GridArea gridArea) {
        // Passes straight to the grid, so the grid must be set first, either through the
        // constructor or setGrid.
        grid.setGridArea(gridArea);
    }

    /** 
      * Returns the <code>GridArea</code> instance of this HiGrid. 
      * @return a <code>GridArea</code>
      */
    protected GridArea getGridArea() {
        // Throws if no grid has been set.
        return (GridArea)grid.getGridArea();
    }

    /** 
      * Determines what to do when the grid gains the focus. 
      * @param e a <code>FocusEvent</code> instance
      */
    public void focusGained(FocusEvent e) {
    }

    /** 
      * Determines what to do when the grid loses the focus. 
      * @param e a <code>FocusEvent</code> instance
      */
    public void focusLost(FocusEvent e) {
    }

    protected HiGrid grid = null;
}
