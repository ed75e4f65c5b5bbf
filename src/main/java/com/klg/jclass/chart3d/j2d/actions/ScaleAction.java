/*
 * Lets a drag or the Page Up and Page Down keys resize the chart's 3D viewport about its centre.
 * start snapshots the viewport's scale and shifts. Each animate step turns vertical movement into
 * a new scale plus the shifts that keep the centre in place, and draws a preview. end writes the
 * result into the viewport and cancel writes the snapshot back. A status of 0 means no gesture is
 * active, and animate, end and cancel then do nothing.
 */
package com.klg.jclass.chart3d.j2d.actions;

import com.klg.jclass.chart3d.JCBox;
import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCChart3dUtil;
import com.klg.jclass.chart3d.JCView3d;
import com.klg.jclass.chart3d.JCViewport;
import com.klg.jclass.chart3d.Transform;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * This class supports the Scale functionality via user input event handling.
 * 
 */
public class ScaleAction extends BaseAction {
    
    /**
     * Pointer position at start and at the previous animate step; both are cleared by end and
     * cancel, and animate does nothing while last is null.
     */
    protected Point first = null;
    protected Point last = null;
    /**
     * Results of the latest animate step, seeded from the viewport by start, so end rewrites the
     * unchanged values if the pointer never moved; the orig values are what cancel restores.
     */
    protected double scale = 1.0;
    protected double horizontalShift = 0.0;
    protected double verticalShift = 0.0;
    protected double origScale = 1.0;
    protected double origHorizontalShift = 0.0;
    protected double origVerticalShift = 0.0;

    /**
     * Perform a scale operation 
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
        origScale = v.getScale();
        origHorizontalShift = v.getHorizontalShift();
        origVerticalShift = v.getVerticalShift();
        scale = origScale;
        horizontalShift = origHorizontalShift;
        verticalShift = origVerticalShift;
    }

    /**
     * Show the effect of the scale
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
			// Page Up and Page Down act as a one-pixel move down or up from the last point, so a
			// key press steps the scale the same way a drag does.
			switch (key.getKeyCode()) {
			case KeyEvent.VK_PAGE_UP:
				x = last.x;
				y = last.y + 1;
				break;
			case KeyEvent.VK_PAGE_DOWN:
				x = last.x;
				y = last.y - 1;
				break;
			}			
        }

        if ( (y == last.y) && (x == last.x) ) {
            // no movement
            return;
        }

        status = 2;
        // i is the upward movement in pixels since the last step, negative when moving down.
        int i = last.y - y;
        last.x = x;
        last.y = y;

        
        // get the current centre of the 3D viewport and new one with scale applied
        JCViewport v = chart3dArea.getViewport();
        Transform t = chart3dArea.getTransform();
        JCBox box = t.getCurrentViewport();
        JCBox unshiftedBox = new JCBox(box.x, box.y, box.width, box.height);
        t.adjustForUserViewport(unshiftedBox, v.getScale(), v.getHorizontalShift(), v.getVerticalShift());
        // The movement as a fraction of the chart height becomes a power of ten that multiplies
        // the viewport's scale: on a 300-pixel chart, moving down 30 pixels gives i = -30, delta =
        // 0.1 and a factor of about 1.26, while moving up by the same amount divides by it.
        double delta = -(double) i / chart3dArea.getChart3d().getBounds().getHeight();
        delta = Math.pow(10, delta);
        scale = v.getScale() * delta;
        // Keeps the scale between 1/30 and 30.
        scale = JCChart3dUtil.clamp(scale, 0.03333333333333333, 10*3);

        // now compute what it looks like after the scale
        JCBox scaledBox = new JCBox(box.x, box.y, box.width, box.height);
        t.adjustForUserViewport(scaledBox, scale, v.getHorizontalShift(), v.getVerticalShift());
        
        // compute the shift we would need to move back to the original 3D viewport position
        scaledBox.x += (unshiftedBox.width - scaledBox.width)/2.0;
        scaledBox.y += (unshiftedBox.height - scaledBox.height)/2.0;
        // Each adjustment worked on its own copy, so box is still the reference; an offset of 40
        // on a 400-wide box gives a shift of 0.1.
        horizontalShift = (scaledBox.x - box.x) / box.width;
        verticalShift = (scaledBox.y - box.y) / box.height;

        // animate
        JCView3d view = chart3dArea.getView3d();
        drawPreview(scale, horizontalShift, verticalShift,
                    view.getXRotation(), view.getYRotation(), view.getZRotation(), 0,
                    x, y, false);
    }

    /**
     * Redo the scale animation
     */
    public void reanimate(int x, int y) {
        // Only redraws once a movement has been applied (status 2), reusing the last computed
        // values with the view's current rotations.
        if ( 
            (chart3dArea == null) || 
            (enabled == false) ||
            (status != 2)
        ) {
            return;
        }

        JCView3d view = chart3dArea.getView3d();
        drawPreview(scale, horizontalShift, verticalShift,
                    view.getXRotation(), view.getYRotation(), view.getZRotation(), 0,
                    x, y, false);
    }

    /**
     * Perform the final scale operation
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
        JCViewport v = chart3dArea.getViewport();
        v.setViewport(scale, horizontalShift, verticalShift);
    }

    /**
     * Cancel the scale operation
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
        v.setViewport(origScale, origHorizontalShift, origVerticalShift);
    }
    
}
