/*
 * Draws a small preview cube for a 3D view editor and lets the user drag on it to change the view.
 * The red front face is centered, with an edge one third of the smaller panel side. Two side faces
 * are offset by deltaX and deltaY, computed from the depth, elevation and rotation text fields of
 * the parent View3DEditor. Dragging writes new values back into those fields: depth when the
 * parent's depth check box was on at press time, otherwise elevation and rotation. paintComponent
 * sets scaleWidth and scaleHeight, which mouseDragged uses to turn pixels into degrees, so drag
 * scaling follows the last painted size.
 */
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChartUtil;
import com.klg.jclass.chart.JCFillStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

//extended this directly from JPanel, as it draws itself

public class View3DCube extends JPanel
    implements MouseListener, MouseMotionListener
{
    protected View3DEditor      parent;
    /**
     * Pixel offset of the back edges from the front face, recomputed on each paint.
     */
    protected int               deltaX, deltaY;

    protected boolean           inDepthChange = false;
    /**
     * first is the press point and is null between drags; last is the most recent drag point.
     */
    protected Point             first, last;
    /**
     * Field values captured at press. Drags are applied to these rather than to the current
     * values, so rounding does not build up.
     */
    protected int               firstDepth, firstElevation, firstRotation;
    protected int               scaleWidth, scaleHeight;

    View3DCube(View3DEditor _parent)
    {
        parent = _parent;
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    private int getDepth()
    {
        // The text fields must hold integer text; otherwise Integer.parseInt throws
        // NumberFormatException, including during paint.
        return Integer.parseInt(parent.textDepth.getText());
    }

    private void setDepth(int value)
    {
        // The view values live only in the parent's text fields. Nothing in this class bounds
        // them, so drags can push them negative or very large.
        parent.textDepth.setText(Integer.toString(value));
                parent.setSelectedValue(true);
    }

    private int getElevation()
    {
        return Integer.parseInt(parent.textElevation.getText());
    }

    private void setElevation(int value)
    {
        parent.textElevation.setText(Integer.toString(value));
                parent.setSelectedValue(true);
    }

    private int getRotation()
    {
        return Integer.parseInt(parent.textRotation.getText());
    }

    private void setRotation(int value)
    {
        parent.textRotation.setText(Integer.toString(value));
                parent.setSelectedValue(true);
    }

    private boolean getChangeDepth()
    {
        return parent.cbDepth.isSelected();
    }


    public void paintComponent(Graphics g )
    {
        if(g == null)
            return;

        super.paintComponent(g);
        // Drawing goes through a copy, so the dispose calls leave the caller's Graphics usable.
        g = g.create();

	Rectangle bounds = getBounds(null);
        // For a 300 by 240 panel, edgeLen is min(100, 80) = 80 and the face sits at (110, 80).
        int edgeLen = Math.min(bounds.width/3, bounds.height/3);
        Color lineColor = Color.black;

        Rectangle face = new Rectangle( (bounds.width - edgeLen)/2,
					(bounds.height - edgeLen)/2,
                                        edgeLen, edgeLen);

	// Fill face

        JCFillStyle fs = new JCFillStyle( Color.red, 1 );
        fs.fillOutlineRect( g, face.x, face.y, face.width, face.height, lineColor );

        // The extent of the third edge is derived from the drawing space.

        scaleWidth = ((bounds.width - face.width)/2) - 8;
        // Margin on each side of the face, less 8: 102 and 72 in the 300 by 240 example. These
        // also set the drag scale in mouseDragged.
        scaleHeight = ((bounds.height - face.height)/2) -8;

        calculateDeltas(scaleWidth, scaleHeight);

        // Zero offsets, as with depth 0, leave only the front face.
        if( deltaX == 0 && deltaY == 0 ) {
            g.dispose();
            return;
        }

        Point points[] = new Point[4];
        Polygon polygon;

        // Fill in top surface of top/bottom
        if(deltaY < 0)
            points[0] = new Point( face.x, face.y );
        else
            points[0] = new Point( face.x, face.y+face.height );
        // The first point anchors the top or bottom face on the face edge that deltaY points
        // toward: the top when it is negative, the bottom otherwise.
        points[1] = new Point( deltaX, deltaY );
        points[2] = new Point( face.width, 0 );
        points[3] = new Point( -deltaX, -deltaY );
        polygon = JCChartUtil.pointsToPolygon( points );

        // Faces pointing up or level are highlighted and those pointing down are shaded; the side
        // face below follows the same rule with deltaX.
        if(deltaY <= 0)
            fs.fillOutlinePolygonHighlight( g, polygon, lineColor );
        else
            fs.fillOutlinePolygonShadow( g, polygon, lineColor );

        // Fill in top surface of left/right
        if(deltaX < 0)
            points[0] = new Point( face.x, face.y );
        else
            points[0] = new Point( face.x+face.width, face.y );
        points[1] = new Point( deltaX, deltaY );
        points[2] = new Point( 0, face.height );
        points[3] = new Point( -deltaX, -deltaY );
        polygon = JCChartUtil.pointsToPolygon( points );

        if(deltaX <= 0)
            fs.fillOutlinePolygonHighlight( g, polygon, lineColor );
        else
            fs.fillOutlinePolygonShadow( g, polygon, lineColor );

        g.dispose();
    }

    /**
     * depth/80 sets the offset as a fraction of the width, and div shrinks it as the view turns
     * side-on. With w = 102 and h = 72: depth 80, elevation 0, rotation 90 gives div 2, scale 51,
     * deltaX 51 and deltaY 0. Depth 80, elevation 90, rotation 0 gives deltaY -102, which is
     * clamped to -72.
     */
    void calculateDeltas(int w, int h)
    {
        // Without a parent, the previous deltas are kept.
        if(parent == null)
            return;

        int depth = getDepth();

        int elevation = getElevation();
        int rotation = getRotation();

        double brad = JCChartUtil.degToRad(rotation);
        double arad = JCChartUtil.degToRad(elevation);
        double sinb = Math.sin(brad);
        double sina = Math.sin(arad);
        double cosa = Math.cos(arad);
        double scale = (double)depth/80.0;
        double div = 1.0 + (JCChartUtil.abs(sinb) * cosa * scale);
        scale *= JCChartUtil.max(1.0, w) / div;
        deltaX = (int)(scale * sinb * cosa);
        deltaY = (int)(-scale * sina);

        // clamp to the available space
        int m = w;
        if(Math.abs(deltaX) > m)
            deltaX = (deltaX < 0) ? -m: m;

        m = h;
        if(Math.abs(deltaY) > m)
            deltaY = (deltaY < 0) ? -m: m;
    }


    /**
     * MouseListener
     */

    public void mousePressed(MouseEvent e)
    {
        // The mode is fixed at press time, so toggling the check box mid-drag does not switch it.
        inDepthChange = getChangeDepth();
        first = new Point(e.getX(), e.getY());
        // Cleared so the first drag event only records a position.
        last = null;
        firstDepth = getDepth();
        firstElevation = getElevation();
        firstRotation = getRotation();
    }

    public void mouseClicked(MouseEvent e) { }
    /**
     * Ends drag handling until the next press.
     */
    public void mouseReleased(MouseEvent e) { first = null; }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }

    /**
     * MouseMotionListener
     */

    public void mouseDragged(MouseEvent e)
    {
        if(first == null)
            return;

        int x = e.getX();
        int y = e.getY();
        // The first drag event after a press sets last and changes nothing.
        if(last == null)
        {
            last = new Point(x, y);
            return;
        }
        else if ((x == last.x) && (y == last.y))
        {
            // Mouse hasn't moved. Don't do anything.
            return;
        }
        // Offsets are taken from the press point, so each update replaces the previous one instead
        // of adding to it.
        int dy = y - first.y;
        int dx = x - first.x;
        last.x = x;
        last.y = y;

        if(inDepthChange)
        {
            // Depth moves one unit per pixel and grows as the mouse goes down.
            setDepth(firstDepth + dy);
            return;
        }

        double dxRotate;
        double dyElevate;

        // Dragging scaleWidth pixels sideways, or scaleHeight pixels up or down, turns the view by
        // 90 degrees.
        dxRotate = (90.0/(double)scaleWidth);
        dyElevate = 90.0/(double)scaleHeight;

        int newRotate, newElevate;
        // With scaleWidth 102, dragging 50 pixels right gives (int)(50 * 0.882) = 44 and lowers
        // rotation by 44; dragging down raises elevation.
        newElevate = firstElevation + ((int)(dy*dyElevate));
        newRotate = firstRotation - ((int)(dx*dxRotate));
        setElevation(newElevate);
        setRotation(newRotate);
    }

    public void mouseMoved(MouseEvent e) { }
}
