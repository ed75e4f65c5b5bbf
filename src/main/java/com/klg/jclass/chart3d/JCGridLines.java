package com.klg.jclass.chart3d;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Point4d;

/**
 * An object that defines the grid lines for a 3D axis.
 * <br/>
 * A <code>JCGridLines</code> object can be assigned to a {@link JCAxis JCAxis} to
 * show grid lines on the 3D chart for each axis annotation.
 * <br/>
 * A <code>JCGridLines</code> object possesses the following properties:
 * <ul>
 * <li>The {@link JCAxis JCAxis} the grid lines belong to.
 * <li>A {@link #setPlaneMask(int) plane mask} to control on which planes the grid will be drawn.
 * <li>A {@link JCLineStyle JCLineStyle} that controls the grid line style.
 * </ul>
 *
 *
 */
public class JCGridLines implements Serializable {
    /** No grid. */
    public static final int NO_PLANE = 0;
    /** X-Y plane. */
    public static final int XY_PLANE = 0x1;
    /** X-Z plane. */
    public static final int XZ_PLANE = 0x2;
    /** Y-Z plane. */
    public static final int YZ_PLANE = 0x4;
    /** All planes. */
    public static final int ALL_PLANES = XY_PLANE | XZ_PLANE | YZ_PLANE;

    /**
     * The default plane mask draws no grid until planes are chosen.
     */
    protected int planeMask = NO_PLANE;
    protected JCLineStyle lineStyle = null;
    protected JCAxis axis = null;
    protected Point4d data1 = null;
    protected Point4d data2 = null;

    public JCGridLines() {
        lineStyle = new JCLineStyle(1, Color.black, 1);
    }

    public JCGridLines(JCAxis axis, int planeMask) {
        this();
        // The line style's changes are forwarded to the axis rather than to this object.
        lineStyle.parent= axis; //so that changes can be passed in
        this.axis = axis;
        this.planeMask = planeMask;
    }

    public JCGridLines(JCAxis axis,int planeMask, JCLineStyle lineStyle) {
        this.axis = axis;
        this.planeMask = planeMask;

        // A null style is replaced with the default black, width-1 line.
        if (lineStyle == null) {
            lineStyle = new JCLineStyle(1, Color.black, 1);
        }
        this.lineStyle = lineStyle;
        this.lineStyle.parent = axis;
    }

    /**
     * Returns the {@link #XY_PLANE}, {@link #XZ_PLANE}, {@link #YZ_PLANE}, or the values ORed together,
     * representing the plane on which to show the grid.
     * An <code>int</code> using {@link #NO_PLANE JCGridLines.NO_PLANE} or 0
     * indicates that no grid should be shown.
     *
     * @return The plane mask.
    */
    public int getPlaneMask() {
        return planeMask;
    }

    /**
     * Sets an {@link #XY_PLANE}, {@link #XZ_PLANE}, {@link #YZ_PLANE}, or the values ORed together,
     * representing the plane on which to show the grid.
     * An <code>int</code> using {@link #NO_PLANE JCGridLines.NO_PLANE} or 0
     * indicates that no grid should be shown.
     * <p/>
     * For example, to have the grid only in the Z-Y plane, set this to {@link #YZ_PLANE YZ_PLANE}.
     * To show it in both the X-Y and the Z-Y planes, set this to {@link #XY_PLANE XY_PLANE} | {@link #YZ_PLANE YZ_PLANE}.
     *
     * @param planemask The plane mask.
    */
    public void setPlaneMask(int planemask) {
        if (planeMask == planemask) return;
        planeMask = planemask;
        setChanged(true, 1);
    }

    /**
     * Returns the {@link JCLineStyle JCLineStyle} that will be used
     * to draw the grid lines.
     *
     * @return The line style for the grid lines.
    */
    public JCLineStyle getLineStyle() {
        return lineStyle;
    }

    /**
     * Sets the {@link JCLineStyle JCLineStyle} to use when drawing
     * the grid lines.
     *
     * @param ls The line style for the grid lines.
    */
    public void setLineStyle(JCLineStyle ls) {
        if (lineStyle == ls) return;
        lineStyle = ls;
        // A null argument fails here, because the parent is set without a null check.
        lineStyle.parent = axis;
        setChanged(true, 1);
    }

    /**
     * Returns the axis that the grids are associated with.
     * <br>
     * The grids will be shown relative to this axis.
     *
     * @return The axis that the grids are associated with.
    */
    public JCAxis getAxis() {
        return axis;
    }

    /**
     * Sets the axis that the grids are associated with.
     * The grids will be shown relative to this axis.
     *
     * @param axis The axis that the grids are associated with.
    */
    public void setAxis(JCAxis axis) {
        if (this.axis == axis) return;
        this.axis = axis;
        if (lineStyle != null)  lineStyle.parent = axis;
        setChanged(true, 2);
    }

    protected void setChanged(boolean major, int reason ) {
        // With no axis set, changes are not reported.
        if (axis != null)
            axis.callParentSetChanged(major,reason);
    }

    /**
     * pos is the grid line position in normalized -1 to 1 space along this axis; the other
     * coordinate runs across the full cube, from -1 to 1.
     */
    protected void drawSingleGridLine(Graphics g,Matrix4d mat, double pos,
                                      int axisVisible, Point3d offset) {
        int type = axis.getAxisId();
        int printGrid = 0;
        // The scratch points are reused across calls to avoid allocating per line, so drawing is
        // not reentrant.
        if (data1 == null) {
            data1 = new Point4d();
            data2 = new Point4d();
        }

        // axis ids: 1 = x, 2 = y, 3 = z; axisVisible holds the visible face bits
        if (type == 1 && (axisVisible & 0xc) > 0 && (planeMask & XY_PLANE) > 0) {
            data1.set(pos, -1.0, offset.z, 1.0);
            data2.set(pos,  1.0, offset.z, 1.0);
            printGrid = 1;
        }
        else if (type == 1 && (axisVisible & 0x30) > 0 && (planeMask & XZ_PLANE) > 0) {
            data1.set(pos, offset.y, -1.0, 1.0);
            data2.set(pos, offset.y,  1.0, 1.0);
            printGrid = 1;
        }
        else if (type == 2 && (axisVisible & 3) > 0 && (planeMask & XY_PLANE) > 0) {
            data1.set(-1.0, pos, offset.z, 1.0);
            data2.set( 1.0, pos, offset.z, 1.0);
            printGrid = 1;

        }
        else if (type == 2 && (axisVisible & 0x30) > 0 && (planeMask & YZ_PLANE) > 0) {
            data1.set(offset.x, pos, -1.0, 1.0);
            data2.set(offset.x, pos,  1.0, 1.0);
            printGrid = 1;

        } else if (type == 3 && (axisVisible & 3) > 0 && (planeMask & XZ_PLANE) > 0) {
            data1.set(-1.0, offset.y, pos, 1.0);
            data2.set( 1.0, offset.y, pos, 1.0);
            printGrid = 1;
        } else if (type == 3 && (axisVisible & 0xc) > 0 && (planeMask & YZ_PLANE) > 0) {
            data1.set(offset.x, -1.0, pos, 1.0);
            data2.set(offset.x,  1.0, pos, 1.0);
            printGrid = 1;
        }
        // At most one plane is drawn for each call, the first matching branch in the order
        // written.
        if (printGrid > 0) {
            // x1 and y1 must be read before data2 is transformed, since each point is transformed
            // in place.
            Transform.transformPoint(mat, data1);
            int x1 = (int)Math.round(data1.x);
            int y1 = (int)Math.round(data1.y);
            Transform.transformPoint(mat, data2);
            g.drawLine(x1, y1, (int)Math.round(data2.x), (int)Math.round(data2.y));
        }
    }

    protected void drawGridFace(Graphics g, Matrix4d mat, int faces, Point3d offset) {

        // A missing style, a width of 0 or less, or pattern 0 all mean there are no visible lines
        // to draw.
        if (lineStyle == null || lineStyle.getWidth() <= 0 ||
            lineStyle.getPattern() == 0) {
            //nothing to draw
            return;
        }

        double min = axis.getDataportMin();
        double max = axis.getDataportMax();
        // Adding 1 treats a span too small to change 1.0 in double precision as empty, which also
        // guards the division at line 1166.
        if ((1+(max-min)) == 1) {
             return; //empty data range
        }

        // The graphics are reset only when the loop ends; the early return for an empty list exits
        // before the reset.
        lineStyle.updateGraphics(g);

        List annoList = axis.getAnnoHandler().getValueLabels();

        if (annoList == null || annoList.size() == 0) {
            return;
        }
        for (Iterator i = annoList.iterator(); i.hasNext();) {
            JCValueLabel vl = (JCValueLabel)i.next();
            double value = vl.getValue();

			if (vl.isMinorTick()) {
				continue; //skip minor ticks
			}
            //make sure the locations are inside the range before showing labels!
            if (value <= min || value >= max )continue;
            if (value < axis.getAnnoMin() || value > axis.getAnnoMax()) continue;
            if (axis.getAnnotationMethod() == 2) {
                // only draw the grid lines for Ticks that are actually drawn
                // but grid lines for value labels that are combined don't draw!
                if (axis.isCombineLabels() && !vl.isTickDrawn()) {
                    continue;
                }
            }

            // This maps the value into -1 to 1. For example, with min 0 and max 10, the value 2.5
            // becomes 2 times 2.5, divided by 10, minus 1, which is -0.5.
            double pos = 2*(value - min)/(max - min) - 1.0;
            drawSingleGridLine(g, mat, pos, faces, offset);
        }

        lineStyle.resetGraphics(g);
    }
}
