/*
 * Lets the user drag out a rectangle on the chart, then sets the 3D viewport's scale and shifts so
 * that rectangle fills the view. start records the anchor corner and animate redraws a rubber-band
 * rectangle to the pointer. end converts the final rectangle into viewport terms and applies it,
 * and cancel removes the rectangle. The code erases a rectangle by drawing the same one a second
 * time, so draws and erases must stay paired.
 */
package com.klg.jclass.chart3d.j2d.actions;

import com.klg.jclass.chart3d.JCBox;
import com.klg.jclass.chart3d.JCChart3d;
import com.klg.jclass.chart3d.JCViewport;
import com.klg.jclass.chart3d.Transform;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;

import javax.vecmath.Matrix4d;

/**
 * This class supports the Zoom functionality via user input event handling.
 * 
 */
public class ZoomAction extends BaseAction {
    
    /**
     * first is the anchor corner from start; last is the moving corner, null until the first
     * animate call.
     */
    protected Point first = null;
    protected Point last = null;

    /**
     * Perform the beginning of the Zoom operation 
     */
    public void start(InputEvent event, int x, int y) {
        if ( 
            (getChart3dArea() == null) || 
            (enabled == false) 
        ) {
            return;
        }        
        first = new Point(x, y);
        last = null;
        status = 1;
    }

    /**
     * Show the effect of the zoom
     */
    public void animate(InputEvent event, int x, int y) {
        if ( 
            (getChart3dArea() == null) ||
            (enabled == false) ||
            (status == 0) 
        ) {
            return;
        }

        if (first == null) {
            return;
        }        
        
        // reanimate draws only once status is 2.
        status = 2;
        
        if (last == null) {
            // first draw
            last = new Point(x, y);
            getChart3dArea().drawZoomRectangle(last, first);
            return;
        }
        
        // erase last
        getChart3dArea().drawZoomRectangle(last, first);

        last.x = x;
        last.y = y;
        
        // draw next
        getChart3dArea().drawZoomRectangle(last, first);
    }

    /**
     * Redo the zoom animation
     */
    public void reanimate(int x, int y) {
        if ( 
            (getChart3dArea() == null) || 
            (enabled == false) ||
            (first == null) ||
            (status != 2)
        ) {
            return;
        }

        // Unlike animate, this draws without erasing a previous rectangle first.
        last = new Point(x, y);
        getChart3dArea().drawZoomRectangle(last, first);
    }

    /**
     * Perform the final zoom operation 
     */
    public void end(InputEvent event, int x, int y) {
        if ( 
            (getChart3dArea() == null) || 
            (enabled == false) || 
            (status == 0) 
        ) {
            return;
        }        

        JCChart3d chart3d = getChart3dArea().getChart3d();
        if (chart3d != null) {
            chart3d.sendEvent();
        }
        status = 0;
        JCViewport v = getChart3dArea().getViewport();
        // A rectangle with no width or height cannot yield a scale, so the viewport is left as it
        // is.
        if ( 
            (first == null) || 
            (last == null) || 
            (first.x == last.x) ||
            (first.y == last.y) 
        ) {
            // first or last not set properly or
            // zero area, just return
        } else {
            // erase last
            getChart3dArea().drawZoomRectangle(last, first);
            
            // translate coords back to JChart3d sense
            Rectangle r = new Rectangle();
            // The corners become an origin plus a size: dragging from (50, 80) to (10, 20) gives x
            // 10, y 20, width 40, height 60.
            r.x = Math.min(first.x, last.x);
            r.y = Math.min(first.y, last.y);
            r.width = Math.max(first.x, last.x);
            r.height = Math.max(first.y, last.y);
            r.width -= r.x;
            r.height -= r.y;
            Transform t = getChart3dArea().getTransform();
            JCBox box = t.getCurrentViewport();
            Matrix4d s = t.getInverseScreen();
            JCBox r2 = new JCBox();
            // The inverse screen matrix maps pixels into viewport coordinates. The y origin comes
            // from the rectangle's bottom pixel edge, and the height uses -m11, which yields a
            // positive height when m11 is negative.
            r2.x = r.getX() * s.m00 + s.m03;
            r2.y = (r.getY()+r.getHeight()) * s.m11 + s.m13;
            r2.width = r.getWidth() * s.m00;
            r2.height = r.getHeight() * -s.m11;
            
            // The smaller ratio keeps the whole selection visible: a 400 by 300 box and a 100 by
            // 50 selection give 4 and 6, so the scale is 4.
            double scale = Math.min(box.width / r2.width, box.height / r2.height);
            // Shifts are the selection's offset from the box origin as a fraction of the box size,
            // e.g. 100 into a 400-wide box gives 0.25.
            double horizontalShift = (r2.x - box.x) / box.width;
            double verticalShift = (r2.y - box.y) / box.height;
            
            v.setViewport(scale, horizontalShift, verticalShift);
        }
        first = null;
        last = null;
    }

    /**
     * Cancel the zoom operation 
     */
    public void cancel() {
        if ( 
            (getChart3dArea() == null) || 
            (enabled == false) || 
            (status == 0) 
        ) {
            return;
        }        

        // if we are animating, undraw rectangle
        if ( 
            (first != null) && 
            (last != null) && 
            (first.x != last.x) &&
            (first.y != last.y) 
        ) {
            // Erases only when a rectangle of non-zero area can be on screen, matching the case
            // that end draws over.
            getChart3dArea().drawZoomRectangle(last, first);
        }
        status = 0;
        first = null;
        last = null;
    }

}
