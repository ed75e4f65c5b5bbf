package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * Strategy passed to a row walk; it is told each visited row and reports when the target row is
 * reached.
 */
public interface Walkable extends Serializable {

    public static final long serialVersionUID = 2625126985591452597l;

    // Keeps track of whether walkable will find @ max (true) or @ min (false)
    public boolean getDownward();

    // True when walkable finds the correct node
    public boolean done();

    // Called before next iteration of walk.
    public void next(RowNode node);

    // Called after previous iteration of walk.
    // Needed for to find first 'node' that returns true.
    public void previous(RowNode node);

    // True once the walk has found the node it is looking for.
    public boolean find(RowNode node);
}
