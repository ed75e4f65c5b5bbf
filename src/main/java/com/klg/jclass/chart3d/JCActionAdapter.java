package com.klg.jclass.chart3d;

import java.awt.event.InputEvent;

/**
 An adapter class for processing action events.
*/
/*
This class implements an adapter for processing view action events.
This class implements the <code>JCAction</code> interface.  Therefore 
an implementing subclass can be used as an argument in any method
requiring a generic  <code>JCAction</code> class.
<p>
This class implements all methods of <code>JCAction</code> interface
with empty bodies.

@see JCAction
*/
public class JCActionAdapter implements JCAction {
	/**
	 * The chart area is ignored, so a subclass that needs it must keep its own reference and
	 * override getChart3dArea as well.
	 */
	public void setChart3dArea(JCChart3dArea chart3dArea) {}
							
	public JCChart3dArea getChart3dArea() {
		// The adapter always returns null here, whatever was passed to setChart3dArea.
		return( null );
	}

	// The "initialize", "start", "animate", "end" mechanism.
    public void initialize(Object initParam) {}

	// "start" event to indicate initialization has been complete, and
	// the real action event has begun.
    public void start(InputEvent e, int x, int y) {}

	public void animate(InputEvent e, int x, int y) {}

	public void reanimate(int x, int y) {}

	public void end(InputEvent e, int x, int y) {}
	
	public void cancel() {}
}
