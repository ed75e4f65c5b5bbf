package com.klg.jclass.chart3d;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * A container for filled rectangles or filled polygons with the same fill
 * pattern.
 */
public class ColorBin implements Serializable
{
    /**
     * Maximum size of a color bin.
     */
    public static final int MAX_BIN_SIZE = 100;

    /**
     * How many objects are currently in the bin?
     */
    protected int binSize = 0;

    /**
     * Array of objects to be drawn when it is time to flush.
     */
    protected Object[] fill = new Object[MAX_BIN_SIZE];

    /**
     * Graphics context to draw on. 
     */
    protected Graphics gc = null;

    /**
     * What level are we at?
     */
    protected int level = -1;

    /**
     * What JCContour do we belong to?
     */
    protected JCContour contour = null;

    /**
     * Create a new Color Bin. 
     *
     * @param contour	What contour do we belong to?
     * @param gc	What Graphics object do we draw into?
     * @param level	What level are we currently at?
     */
    ColorBin(JCContour contour, Graphics gc, int level)
    {
        this.contour = contour;
        this.gc = gc;
        this.level = level;
    }

    /**
     * Add a filled rectangle or polygon.
     * @param drawElement   Either a Polygon or Rectangle to fill. 
     */
    public void addObjectToBin(Object drawElement)
    {
        // A full bin is drawn and emptied before adding, so it never holds more than MAX_BIN_SIZE
        // objects.
        if (binSize == MAX_BIN_SIZE)
            flushBin();

        fill[binSize] = drawElement;
        ++binSize;
    }

    /**
     * Draw all buffered objects with this bin's fill style and empty the
     * internal buffer.
     */
    protected void flushBin()
    {
        // The fill style is applied once for the whole batch, which is why every object in a bin
        // shares one level.
        contour.setFillStyle(gc, level);
        for (int i = 0; i < binSize; i++)
        {
            Object drawMeObject = fill[i];

            // Objects that are neither Rectangle nor Polygon are skipped without drawing.
            if ((drawMeObject) instanceof java.awt.Rectangle)
            {
                Rectangle fillRect = (Rectangle)drawMeObject;

                gc.fillRect(fillRect.x, fillRect.y, fillRect.width,
                            fillRect.height);
            }
            else if ((drawMeObject) instanceof java.awt.Polygon)
            {
                Polygon fillPoly = (Polygon)drawMeObject;

                gc.fillPolygon(fillPoly);
            }
        }
        // Only the count is reset; old references stay in the array until overwritten.
        binSize = 0;
    }

    /**
     * How many items do we have in our internal buffer.
     */
    public int getBinSize()
    {
        return binSize;
    }

    /**
     * Get a pointer to the array of objects to be filled.
     */
    public Object[] getFill()
    {
        // Returns the live array; only the first getBinSize() entries are current.
        return fill;
    }
}
