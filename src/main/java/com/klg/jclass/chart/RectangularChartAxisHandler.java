package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * Used to handle common ChartDataView chart types.
 *
 **/
//--------------------------------------------------------------------
abstract class RectangularChartAxisHandler extends AxisHandler {

    protected abstract double toData(int pix);
    protected abstract int    toPixel(double val); // raw pixel value
    protected abstract int    toPixelInternal(double val, ClusterAdjustment cluster);
    protected abstract double toPixelDouble(double val); // anti-aliasing

    //====================================================================
    /** Draws an axis tick mark.
     * @param g         the Graphics context
     * @param cmInfo    the value label to mark
     * @param pos       the position of the axis on the screen (pixels)
     */
    //====================================================================
    protected void drawTickMark(Graphics g, JCValueLabel cmInfo, int pos)
    {
        int pix;
        double dpix; // double (anti-aliased) form of pix

        if(cmInfo == null)
            return;

        JCAnno anno = cmInfo.getAnno();
        if (anno == null || !anno.getDrawTicks())
            return;

        // Annotation method 2 spaces labels uniformly, so no rounding margin is applied and the
        // bounds test is exact.
        boolean uniformSpacedAnnotations = (parent.getAnnotationMethod() == 2);
        double maxVal = parent.max.value;
        // With time exclusions the last drawable value is the max pulled back out of any excluded
        // span, not the raw max.
        if (parent.hasTimeExclusions())
            maxVal = adjustValueBackward(parent.max.value, parent.min.value);

        /*
         * Increment ends of axis bounds by small error for a little more margin
         * for the sake of rounding errors due to normal number representation
         * discrepancies.
         */
        double error = uniformSpacedAnnotations ? 0
                : JCChartUtil.calcError(anno.getPrecision());

        double value = cmInfo.getValue();
        // Exclusion arithmetic can leave tiny floating residue, so the value is rounded to 5
        // decimal places before the bounds test.
        if (parent.hasTimeExclusions())
        	value = JCChartUtil.precCorrect(5, value);

        // Both branches map through the parent axis, not this handler, and use the same bounds
        // test; only the pixel type differs.
        if (parent.usingDoublePixels) {
            dpix = parent.toPixelDouble(value);
            // Ensure tick within bounds.
            if (value >= parent.min.value - error && value <= maxVal + error)
                drawTick(g, pos, dpix, anno);

        } else {
            pix = parent.toPixel(value);
            
            // Ensure tick within bounds.
            if (value >= parent.min.value - error && value <= maxVal + error)
                drawTick(g, pos, pix, anno);
        }
    }

    //====================================================================
    /** Draws a single tick mark at (adj, pix).
     */
    //====================================================================
    protected void drawTick(Graphics g, int adj, int pix, JCAnno anno)
    {
        // Extents are rounded to whole pixels here; the double overload keeps them fractional for
        // anti-aliased drawing.
        int tickInnerExtent = (int)Math.round(getInnerExtent(anno));
        int tickOuterExtent = (int)Math.round(getOuterExtent(anno));

        // On a reversed axis the tick flips to the other side by negating both extents.
        if(parent.isReversed()) {
            tickInnerExtent *= -1;
            tickOuterExtent *= -1;
        }

        Color oldColor = g.getColor();
        Color newColor = getTickColor(anno);
        // The colour is swapped only when a different one is given, and restored afterwards so
        // later drawing keeps the caller's colour.
        boolean changeColor = newColor != null && !newColor.equals(oldColor);
        if (changeColor)
            g.setColor(newColor);

        // The Graphics is cast to Graphics2D, so callers must pass a Graphics2D or this throws
        // ClassCastException.
        Graphics2D g2D = (Graphics2D)g;
        // Vertical axes draw a horizontal tick at row pix; horizontal axes draw a vertical tick at
        // column pix, with inner extent on the opposite side.
        if (parent.i_vertical)
            g2D.drawLine(adj + tickInnerExtent, pix, adj - tickOuterExtent, pix);
        else
            g2D.drawLine(pix, adj - tickInnerExtent, pix, adj + tickOuterExtent);

        if (changeColor)
            g.setColor(oldColor);
    }

    //====================================================================
    /** Draws a single tick mark at (adj, pix).
     */
    //====================================================================
    protected void drawTick(Graphics g, int adj, double dpix, JCAnno anno)
    {
        double tickInnerExtent = getInnerExtent(anno);
        double tickOuterExtent = getOuterExtent(anno);

        if(parent.isReversed()) {
            tickInnerExtent *= -1;
            tickOuterExtent *= -1;
        }

        Color oldColor = g.getColor();
        Color newColor = getTickColor(anno);
        boolean changeColor = newColor != null && !newColor.equals(oldColor);
        if (changeColor)
            g.setColor(newColor);

        Graphics2D g2D = (Graphics2D)g;
        if (parent.i_vertical)
            g2D.draw(new Line2D.Double(adj + tickInnerExtent, dpix, adj - tickOuterExtent, dpix));
        else
            g2D.draw(new Line2D.Double(dpix, adj - tickInnerExtent, dpix, adj + tickOuterExtent));

        if (changeColor)
            g.setColor(oldColor);
    }

    //====================================================================
    // Widens dim so that the annotation for val fits in it.
    //====================================================================
    protected void getAnnoExtent(Dimension dim, double val, int prec)
    {
        // A null dimension means there is nothing to measure, and dim is left unchanged.
        Dimension annoDim = getAnnoDimension(val, prec);
        if (annoDim == null)
            return;

        // Rotation mode 4 measures the label by its rotated projection, so the extent is the
        // summed x and y projections, rounded to pixels.
        if (parent.getAnnotationRotation() == 4) {
            // Project the anno dimensions onto the axes.
            double angle = parent.getAnnotationRotationAngle(2);
            XYProjection proj = parent.getAnnotationHandler().getXYProjection(
                                            annoDim.width, annoDim.height,
                                            angle);
            int extW = (int)Math.round(proj.x1 + proj.x2);
            if (dim.width < extW)
                dim.width = extW;
            int extH = (int)Math.round(proj.y1 + proj.y2);
            if (dim.height < extH)
                dim.height = extH;
        } else
            getAnnotationExtent(dim, val, prec);
    }

}
