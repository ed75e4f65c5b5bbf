/*
 * Lets a drag or the arrow keys move the chart's 3D viewport sideways and up or down without
 * changing its scale. start snapshots the viewport's shifts. animate adds each pointer movement,
 * converted to viewport units, to running shift values and draws a preview, and reanimate redraws
 * that preview. end writes the shifts into the viewport and cancel restores the snapshot. A status
 * of 0 means no gesture is active and makes animate, end and cancel do nothing; 2 means at least
 * one movement has been applied.
 */
package com.klg.jclass.chart3d.j2d.actions;

import com.klg.jclass.chart3d.JCBox;
import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCView3d;
import com.klg.jclass.chart3d.JCViewport;
import com.klg.jclass.chart3d.Transform;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.vecmath.Matrix4d;

/**
 * This class supports the Translate functionality via user input event
 * handling.
 * 
 */
public class TranslateAction extends BaseAction {
    
    /**
     * Pointer position at start and at the previous animate step; both are cleared by end and
     * cancel, and animate does nothing while last is null.
     */
    protected Point first = null;
    protected Point last = null;
    /**
     * Running shifts since start, seeded from the viewport so end leaves it unchanged if nothing
     * moved; the orig values are what cancel restores.
     */
    protected double horizontalShift = 0.0;
    protected double verticalShift = 0.0;
    protected double origHorizontalShift = 0.0;
    protected double origVerticalShift = 0.0;

    /**
     * Perform a translate operation 
     */
    public void start(InputEvent event, int x, int y) {
        if ( 
            (chart3dArea == null) || 
            (enabled == false) 
        ) {
            return;
        }        

        first = new Point(x, y);
        last = new Point(x, y);
        status = 1;
        
        // remember original
        JCViewport v = chart3dArea.getViewport();
        origHorizontalShift = v.getHorizontalShift();
        origVerticalShift = v.getVerticalShift();
        horizontalShift = origHorizontalShift;
        verticalShift = origVerticalShift;
    }

    /**
     * Show the effect of the translate
     */
    public void animate(InputEvent event, int x, int y) {
        if ( 
            (chart3dArea == null) ||
            (enabled == false) ||
            (status == 0) 
        ) {
            return;
        }
        
        if (last == null) {
            return;
        }
        
        if (event instanceof KeyEvent) {
        	KeyEvent key = (KeyEvent)event;
			// Each arrow key acts as a one-pixel move from the last point, e.g. Left gives x =
			// last.x - 1.
			switch (key.getKeyCode()) {
			case KeyEvent.VK_LEFT:
				x = last.x - 1;
				y = last.y;
				break;
			case KeyEvent.VK_RIGHT:
				x = last.x + 1;
				y = last.y;
				break;
			case KeyEvent.VK_UP:
				x = last.x;
				y = last.y - 1;
				break;
			case KeyEvent.VK_DOWN:
				x = last.x;
				y = last.y + 1;
				break;
			}			
        }

        if ( (y == last.y) && (x == last.x) ) {
            // no movement
            return;
        }

        status = 2;
        // i and j are the movement since the last step with the sign reversed, so moving right 5
        // pixels gives i = -5.
        int i = last.x - x;
        int j = last.y - y;
        last.x = x;
        last.y = y;

        JCViewport v = chart3dArea.getViewport();

        // get the current center of the 3D viewport
        Transform t = chart3dArea.getTransform();
        JCBox box = t.getCurrentViewport();
        // The entries m00 and m11 of the inverse screen matrix scale a pixel distance into
        // viewport units, and the shift steps divide that by the box size to get a fraction; with
        // m00 = 2 and a box 400 wide, i = -5 lowers the horizontal shift by 0.025.
        Matrix4d s = t.getInverseScreen();

        // now compute the new viewport
        horizontalShift = horizontalShift + (i * s.m00) / box.width;
        // Each step adds to the shift accumulated since start, so each delta
        // counts only once.
        verticalShift = verticalShift + (j * s.m11) / box.height;
        
        // now drawPreview based on scale, shift, and current rotations
        JCView3d view = chart3dArea.getView3d();
        // The scale is read from the viewport each time because this action never changes it.
        drawPreview(v.getScale(), horizontalShift, verticalShift,
                    view.getXRotation(), view.getYRotation(), view.getZRotation(), 0,
                    x, y, false);
    }

    /**
     * Redo the translate animation
     */
    public void reanimate(int x, int y) {
        // Redraws only once a movement has been applied, using the accumulated shifts.
        if ( 
            (chart3dArea == null) || 
            (enabled == false) ||
            (status != 2)
        ) {
            return;
        }

        JCViewport v = chart3dArea.getViewport();
        JCView3d view = chart3dArea.getView3d();
        drawPreview(v.getScale(), horizontalShift, verticalShift,
                    view.getXRotation(), view.getYRotation(), view.getZRotation(), 0,
                    x, y, false);
    }

    /**
     * Perform the final translate operation
     */
    public void end(InputEvent event, int x, int y) {
        if ( 
            (chart3dArea == null) || 
            (enabled == false) || 
            (status == 0) 
        ) {
            return;
        }        

        JCChart3d chart3d = chart3dArea.getChart3d();
        if (chart3d != null) {
            chart3d.sendEvent();
        }
        status = 0;
        first = null;
        last = null;

        // apply the final shift at the current scale
        JCViewport v = chart3dArea.getViewport();
        v.setViewport(v.getScale(), horizontalShift, verticalShift);
    }

    /**
     * Cancel the translate operation
     */
    public void cancel() {
        if ( 
            (chart3dArea == null) || 
            (enabled == false) || 
            (status == 0) 
        ) {
            return;
        }        
        status = 0;
        first = null;
        last = null;
        JCViewport v = chart3dArea.getViewport();
        v.setViewport(v.getScale(), origHorizontalShift, origVerticalShift);
    }

}
