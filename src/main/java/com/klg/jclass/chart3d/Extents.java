/*
 * Holds running minimum and maximum bounds for x, y and z, widened one value at a time by the
 * check methods and printed by toString. A minimum equal to Double.MAX_VALUE marks an axis that
 * has not yet received a value. The first value checked for that axis sets both its bounds, and
 * later values only push one bound outward. The constructors and setters write bounds directly and
 * skip this rule.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * Represents the axis extents.
 */
public class Extents implements Serializable {
	/**
    	 * The minimum X extent.
    	 * The maximum X extent.
    	 * The minimum Y extent.
    	 * The maximum Y extent.
    	 * The minimum Z extent.
    	 * The maximum Z extent.
    	 */
    protected double xMin = Double.MAX_VALUE, xMax = Double.MIN_VALUE, yMin = Double.MAX_VALUE, yMax = Double.MIN_VALUE,
                   zMin = Double.MAX_VALUE, zMax = Double.MIN_VALUE;

    public Extents() {
    }

    /**
     * Leaves z at its unset marker, so toString reports z as default until a z value is checked or
     * set.
     */
    public Extents(double xMin, double xMax, double yMin, double yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public Extents(double xMin, double xMax, double yMin, double yMax, double zMin, double zMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        this.zMin = zMin;
        this.zMax = zMax;
    }

    protected double getXMin() {
        return xMin;
    }

    protected void setXMin(double min) {
        xMin = min;
    }

    protected double getXMax() {
        return xMax;
    }

    protected void setXMax(double max) {
        xMax = max;
    }

    protected double getYMin() {
        return yMin;
    }

    protected void setYMin(double min) {
        yMin = min;
    }

    protected double getYMax() {
        return yMax;
    }

    protected void setYMax(double max) {
        yMax = max;
    }

    protected double getZMin() {
        return zMin;
    }

    protected void setZMin(double min) {
        zMin = min;
    }

    protected double getZMax() {
        return zMax;
    }

    protected void setZMax(double max) {
        zMax = max;
    }

    /**
     * The else chain lets one value move only one bound, which is enough because after the first
     * value min equals max. Example: checking 5, 2, 9 gives [5,5], then [2,5], then [2,9].
     */
    protected void checkXExtents(double val) {
        if (xMin == Double.MAX_VALUE) {
            xMin = xMax = val;
        }
        else if (val < xMin) {
            xMin = val;
        }
        else if (val > xMax) {
            xMax = val;
        }
    }

    protected void checkYExtents(double val) {
        if (yMin == Double.MAX_VALUE) {
            yMin = yMax = val;
        }
        else if (val < yMin) {
            yMin = val;
        }
        else if (val > yMax) {
            yMax = val;
        }
    }

    protected void checkZExtents(double val) {
        if (zMin == Double.MAX_VALUE) {
            zMin = zMax = val;
        }
        else if (val < zMin) {
            zMin = val;
        }
        else if (val > zMax) {
            zMax = val;
        }
    }

    protected void checkXYExtents(double x, double y) {
        checkXExtents(x);
        checkYExtents(y);
    }

    /**
     * Each axis is widened on its own, so one point can move bounds on all three axes.
     */
    protected void checkXYZExtents(double x, double y, double z) {
        checkXExtents(x);
        checkYExtents(y);
        checkZExtents(z);
    }

    /**
     * Outputs the extents in a user readable format
     * 
     * @return the extents string
     */
    public String toString() {
        String string = "";

        // Only the minimum is tested for the unset marker, so an axis whose minimum holds
        // Double.MAX_VALUE prints as default whatever its maximum holds.
        if (xMin == Double.MAX_VALUE)
            string += "x[default] ";
        else
            string += "x[" + xMin + "," + xMax + "] ";
        if (yMin == Double.MAX_VALUE)
            string += "y[default] ";
        else
            string += "y[" + yMin + "," + yMax + "] ";
        if (zMin == Double.MAX_VALUE)
            string += "z[default]";
        else
            string += "z[" + zMin + "," + zMax + "]";
        return string;
    }
}
