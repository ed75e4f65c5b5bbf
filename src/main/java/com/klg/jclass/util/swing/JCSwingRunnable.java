package com.klg.jclass.util.swing;

import javax.swing.SwingUtilities;

/**
A Runnable that schedules itself on the Swing event thread when
it is constructed.
*/

public abstract class JCSwingRunnable implements Runnable {

    protected Object o;

    public JCSwingRunnable() {
	this( null );
    }

    public JCSwingRunnable( Object object ) {
	this.o = object;
	// run is queued from the constructor, before any subclass constructor body has run.
	SwingUtilities.invokeLater( this );
	// Give the event thread a chance to run.
	Thread.yield();
    }

    public abstract void run();

}
