package com.klg.jclass.higrid;

import java.awt.print.Printable;
import java.io.Serializable;

/** Prints a grid over pages; PrintGrid12 does it through the Java 2 printing API. */
public abstract class PrintGrid implements Printable, Serializable {
    /**
     * Only subclasses can construct it.
     */
    protected PrintGrid() {
    }
}
