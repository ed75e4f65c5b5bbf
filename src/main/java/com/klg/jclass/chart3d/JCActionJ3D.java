package com.klg.jclass.chart3d;

/**
 Interface which defines all of the "action" functions that are very similar 
 to the current Java 3D functionality, and cannot be easily emulated by
 JCAction type classes.
 @exclude
*/
/*
This interface defines all of the "action" functions which are currently
very similar to the Java 3D functionality, and are difficult to implement
with the other classes of the JCAction type.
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

@see com.klg.jclass.chart3d.JCAction
*/
/**-PACKAGE-*/
public interface JCActionJ3D extends JCAction {
    /**
	Set the three-dimensional parameters of the corresponding 
	* three-dimensional area.
	* @param chart3dArea the <code>JCChart3dArea</code> for this action 
	*/
	public void set3dParameters(JCChart3dArea chart3dArea);
}
