package com.klg.jclass.chart3d;

import java.awt.event.InputEvent;

/**
 Interface which defines all of the "action" functions.
*/
/*
This interface defines all of the "action" functions, which can be
associated with the user action.  These are the
functions to be called when the user's event (e.g. mouse) "action" response
is detected.
<p>
The simple example:
<ul>
<li><code>initialize(e)</code> - to initialize.
<li><code>start(e, x, y)</code> - to detect action start.
<li><code>animate(e, x, y)</code> - to perform an animation.
<li><code>reanimate(x, y)</code> - to reanimate.
<li><code>end(e, x, y)</code> - to detect action end.
<li><code>cancel()</code> - to cancel.
</ul>
<p>
The basic flow of action is as follows: the <code>initialize()</code> is
called to configure, followed by <code>start()</code> and subsequent
<code>animate()</code> /<code>reanimate()</code>;
then the <code>end()</code> detects the completion of the animation,
or <code>cancel()</code> is called to abort the operation.

@see JCActionAdapter
*/
public interface JCAction {

    /**
    Sets the <code>JCChart3dArea</code> 
	* to be used by this <code>JCAction</code>
	*
	* @param chart3dArea 
	*        The <code>JCChart3dArea</code> to be associated
	*/
	public void setChart3dArea(JCChart3dArea chart3dArea);


    /**
    Gets the <code>JCChart3dArea</code> 
	* being used by this <code>JCAction</code>
	*
	* @return The <code>JCChart3dArea</code> associated with this action
	*/
	public JCChart3dArea getChart3dArea();


	// The highly parametrized "initialize", "start", "animate", "end"
	// mechanism.

    /**
	 Initialize an action operation (initialization stage).
 	* @param initParam The initialization parameter.
	*/ 
    public void initialize(Object initParam);

	// "start" event to indicate initialization has been complete, and
	// the real action event has begun.
    /**
	Start an action operation (onset of real action).
 	* @param e The event causing this call.
	* @param x The x-pixel of the starting point
	* @param y The y-pixel of the starting point
	*/ 
    public void start(InputEvent e, int x, int y);

	/**
	Start an animation operation (animation move event).
 	* @param e The event that is being animated.
	* @param x The x-pixel of the ending point at the start of animation
	* @param y The y-pixel of the ending point at the start of animation
	 */
	public void animate(InputEvent e, int x, int y);

	/**
	Reanimate the animation operation (animation mode start event).
	* @param x The x-pixel of the current point
	* @param y The y-pixel of the current point
	*/
	public void reanimate(int x, int y);

	/**
	End an animation operation.
 	* @param e The event that is being animated.
	* @param x The x-pixel of the ending point at the end of animation
	* @param y The y-pixel of the ending point at the end of animation
	 */
	public void end(InputEvent e, int x, int y);

	/**
	Cancel an animation operation (animation abandon).
	 */
	public void cancel();
}
