package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;
import com.klg.jclass.util.JCNumberUtil;

import java.awt.Rectangle;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point4d;

/**
 * Common utility methods for the default implementation for the
 * interface.
 */

public class JCChart3dUtil extends JCNumberUtil {
	public static final double roundOffEpsilon = 1e-13;

    /**
     * Returns true if the polygon is back facing. We check the
     * ordering of the line segments forming the polygon.  With
     * clockwise ordering, we have a back-facing polygon.
     */

    public static boolean backfacing(int[] xp, int[] yp) {
        long sum;
        int il;

        sum = 0;
        int len = Math.min(xp.length, yp.length);

        for (int i = 0; i < len; ++i) {
            il = (i < len - 1) ? i + 1 : 0;
            // Shoelace sum, which is twice the signed area. The long casts keep large pixel
            // products from overflowing. The square (0,0),(1,0),(1,1),(0,1) sums to 2, so it is
            // not back facing. Empty arrays give 0, which returns false.
            sum += ((long)xp[i]*(long)yp[il] - (long)yp[i]*(long)xp[il]);
        }
        return sum < 0;
    }

    /**
     * Grid intersections are backfacing if they do not appear in a
     * clockwise order.
     */

    public static boolean gridBackfacing(ScreenPoint p1, ScreenPoint p2, 
            ScreenPoint p3) {
        // Sign of the cross product of (p2 - p1) and (p3 - p1). Casting the first factor of each
        // product to long widens the multiplication. Collinear points give 0 and count as front
        // facing.
        return (long)(p2.getYPixel() - p1.getYPixel()) * 
            (p3.getXPixel() - p1.getXPixel()) - 
            (long)(p2.getXPixel() - p1.getXPixel()) * 
            (p3.getYPixel() - p1.getYPixel()) > 0L;
    }

    /**
     * Obtain the (x, y) coordinates of a point transformed by the
     * graph transform.  This is the basic transformation that is
     * required between a point in data space and its image on the
     * panel. It is specified by the view transform. <code>point</code>
     * is set to reflect the (x, y) coordinates.
     *
     * @param graph The JCChart3d object where the point will be thrown.
     * @param x The x coordinate of the point, in data space.
     * @param y The y coordinate of the point.
     * @param z The z coordinate of the point.
     * @param holeZ The z coordinate for points in a hole.
     * @param point The screen coordinate point matching (x, y, z).
     */

    public static void getScreenPoint(JCChart3d graph, double x, double y, 
            double z, double holeZ, ScreenPoint point) {
        // Hole points are placed at holeZ instead of their own z.
        if (point.isHoleValue()) {
            z = holeZ;
        }

        Point4d dataPt = new Point4d(x, y, z, 1.0);
        Transform.transformPoint(graph.getChart3dArea().
            getTransform().getView(), dataPt);
        // The result is read back from dataPt, so transformPoint must write it in place. Pixels
        // are rounded to the nearest integer, not truncated.
        point.setXPixel((int)Math.round(dataPt.x));
        point.setYPixel((int)Math.round(dataPt.y));
    }

    /**
     * Return the distance of the point from the eye.
     * @param graph The JCChart3d object where the point will be thrown.
     * @param x The X coordinate of the point.
     * @param y The Y coordinate of the point.
     * @param z The Z coordinate of the point.
     */

    public static double distanceToEye(JCChart3d graph, double x, double y, double z) {
        Transform t = graph.getChart3dArea().getTransform();
        // The eye position is copied so that mapping it through the inverse absolute transform
        // leaves t's own point untouched.
        Point4d eye = new Point4d(t.getEyePosition());
        Transform.transformPoint(t.getInverseAbsolute(), eye);

        double dx = eye.x - x, dy = eye.y - y, dz = eye.z - z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public static void printMatrix(Matrix4d m) {
        System.out.println("[" + m.m00 + ", " + m.m01 + ", " + m.m02 + 
            ", " + m.m03 + "]");
        System.out.println("[" + m.m10 + ", " + m.m11 + ", " + m.m12 + 
            ", " + m.m13 + "]");
        System.out.println("[" + m.m20 + ", " + m.m21 + ", " + m.m22 + 
            ", " + m.m23 + "]");
        System.out.println("[" + m.m30 + ", " + m.m31 + ", " + m.m32 + 
            ", " + m.m33 + "]");
    }

    protected static void printAxisExtents(JCAxis a) {
        if (a == null) {
            return;
        }
        String axis;
        switch (a.getAxisId()) {
        case 1:
            axis = LocaleBundle.string("X axis") + ":";
            break;
        case 2:
            axis = LocaleBundle.string("Y axis") + ":";
            break;
        case 3:
            axis = LocaleBundle.string("Z axis") + ":";
            break;
        default:
            return;
        }
        System.out.println(axis);

        String min = LocaleBundle.string("minimum");
        String max = LocaleBundle.string("maximum");

        System.out.println(min + ": " + a.getMin() + " " + 
                           max + ": " + a.getMax());
        System.out.println("Anno " + min + ":" + a.getAnnoMin() + 
                           " Anno " + max + ": " + a.getAnnoMax());
        System.out.println("Dataport " + min + ": " + 
                           a.getDataportMin() + " Dataport " + max + ": " + 
                           a.getDataportMax());
    }

    public static void booleanfill(boolean[] block, boolean val) {
        int len = block.length;

        if (len > 0) {
            block[0] = val;
        }
        // Each pass copies the filled prefix onto the next stretch, doubling it and clipping at
        // the end. With length 5 the filled part grows 1, 2, 4, 5.
        for (int i = 1; i < len; i += i) {
            System.arraycopy(block, 0, block, i, (len - i < i ? len - i : i));
        }
    }

    /**
     * Computes the minimum of 4 int's.
     */

    public static int min4(int a, int b, int c, int d) {
        return Math.min(Math.min(a, b), Math.min(c, d));
    }

    /**
     * Computes the maximum of 4 int's.
     */
    
    public static int max4(int a, int b, int c, int d) {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }

    /**
     * Does the same thing as Math.floor(double), but with a tolerance
     * for rounding error.
     */

    public static double floor(double d) {
        // The epsilon absorbs rounding error just below an integer. For example,
        // 2.9999999999999996 floors to 3 rather than 2.
        return Math.floor(d + roundOffEpsilon);
    }

    /**
     * Does the same thing as Math.ceil(double), but with a tolerance
     * for rounding error.
     */

    public static double ceil(double d) {
        return Math.ceil(d - roundOffEpsilon);
    }

    /**
     * Determines the number of decimals required to display a number.
     * Returns (1 << 30) - 1 if <code>d</code> is 0.
     */

    public static int nDigits(double d) {
        if (d == 0.0) {
            return (1 << 30) - 1;
        }
        // The result is the negated floor of the decimal exponent, so 0.05 gives 2 and 250 gives
        // -2. Callers test for the zero sentinel (1 << 30) - 1.
        return -(int)floor(log10(abs(d)));
    }

    /**
     * Determines a 'nice' number approximately equal to 'val'.
     * If 'round' is TRUE, 'val' is rounded; otherwise, it is rounded
     * up.
     *
     * @param val The value to convert to a 'nice' number.
     * @param round Used to decide whether to round or round up.
     */

    public static double niceNum(double val, boolean round) {
        double f, f1;
        int expt;

        if (val == 0.0) {
            return 0.0;
        }
        if (val < 0.0) {
            val = -val;
        }
        // The sign is dropped, so negative input gives a positive result. With round, 2600 has
        // mantissa 2.6 and gives 2000; without round it gives 5000. 0.034 gives 0.05 either way.
        expt = (int)floor(log10(val));
        f = val / pow10(expt); // Mantissa...
        if (round) {
            if (f < 1.5) {
                f1 = 1;
            } else if (f < 3.0) {
                f1 = 2;
            } else if (f < 7.0) {
                f1 = 5;
            } else {
                f1 = 10;
            }
        } else {
            if (f <= 1) {
                f1 = 1;
            } else if (f <= 2) {
                f1 = 2;
            } else if (f <= 5) {
                f1 = 5;
            } else {
                f1 = 10;
            }
        }
        return f1 * pow10(expt); // return nice number...
    }


    /**
     * In order for bars to appear properly as rectangular prisms,
     * their boundary needs to be precisely aligned with the grid axes
     * coordinate system.  The following method evaluates the world
     * coordinates of each of the corners of the base of this
     * rectangular prism and returns them to the caller.
     */

    public static Point4d[] constructBarPlane(Chart3dGridData data, int cx, int cy) {
        Chart3dDataView dataView = data.getDataView();
        int chartType = dataView.getChartType();

        // Get the world coordinates of the four corners of this
        // rectangular prism's base.
        Point4d[] pt = new Point4d[4];

        JCBar bar = dataView.
            getChart3d().getChart3dArea().getBar();

        double[] gridX = data.getXGrid(), gridY = data.getYGrid();

        for (int i = 0; i < 4; ++i) {
            pt[i] = new Point4d();
        }

	if (chartType == 2 || 
            (chartType == 1 && 
             bar.getXFormat() == 1)) {
            double val = gridX[cx];
            double barWidth = 
                (data.getMinXStep() * bar.getXSpacing()) / 200.0;

            pt[1].x = val - barWidth;
            pt[3].x = val + barWidth;
	} else {
            // The bar fills the whole cell, so cx must be below the last grid index.
            pt[1].x = gridX[cx];
            pt[3].x = gridX[cx + 1];
	}
       
	if (chartType == 2 ||
	    (chartType == 1 && 
             bar.getYFormat() == 1)) {
            double val = gridY[cy];
            double barWidth = 
                (data.getMinYStep() * bar.getYSpacing()) / 200.0;
            pt[1].y = val - barWidth;
            pt[2].y = val + barWidth;
	} else {
            pt[1].y = gridY[cy];
            pt[2].y = gridY[cy + 1];
	}
        // Corner order is 0 = (xmax, ymin), 1 = (xmin, ymin), 2 = (xmin, ymax), 3 = (xmax, ymax).
        // z stays 0 and w is set to 1 for homogeneous transforms.
        pt[0].x = pt[3].x;
        pt[0].y = pt[1].y;
        pt[2].x = pt[1].x;
        pt[3].y = pt[2].y;

        Point4d p = pt[0];
        p.w = 1.0;
        p = pt[1];
        p.w = 1.0;
        p = pt[2];
        p.w = 1.0;
        p = pt[3];
        p.w = 1.0;

        return pt;
    }

    /**
     * Returns 'true' if the grid point located at column, nCol
     * and row, nRow lies in one or more holes.
     */

    public static boolean holeInFacet(Chart3dGridData gridData, int nCol, int nRow) {
        if (gridData == null) {
            return true;
        }
        ScreenPoint[][] grid = gridData.getScreenPoints();

        if (grid == null) {
            return true;
        }
        boolean bHole;
        int nX = gridData.getNumX(), nY = gridData.getNumY();

        // Missing data or an out-of-range cell counts as a hole.
        if (nCol < 0 || nRow < 0 || nCol >= nX || nRow >= nY) {
            return true;
        }
        bHole = grid[nCol][nRow].isHoleValue();

        // Checks the cell's four corners, skipping those past the last column or row, and stops at
        // the first hole found.
        if (nCol + 1 < nX && !bHole) {
            bHole = grid[nCol + 1][nRow].isHoleValue();
        }
        if (nRow + 1 < nY && !bHole) {
            bHole = grid[nCol][nRow + 1].isHoleValue();
            if (nCol + 1 < nX && !bHole) {
                bHole = grid[nCol + 1][nRow + 1].isHoleValue();
            }
        }
        return bHole;
    }

    // Bilinearly interpolates z at (x, y) within the grid cell at
    // (colno, rowno).

    public static double biLinearInterp(Chart3dGridData gridData, int colno, 
        int rowno, double x, double y) {
        double x1 = gridData.getX(colno),
            y1 = gridData.getY(rowno),
            d = gridData.getX(colno + 1) - x1,
            e = gridData.getY(rowno + 1) - y1;
        double z11 = gridData.getZValue(colno, rowno), 
            z12 = gridData.getZValue(colno, rowno + 1),
            z21 = gridData.getZValue(colno + 1, rowno),
            z22 = gridData.getZValue(colno + 1, rowno + 1);

        // Interpolates along x on both rows, then along y between them. colno + 1 and rowno + 1
        // must exist, and a zero-width cell divides by zero. With corners 0, 2 (lower row) and 4,
        // 6 (upper row), the midpoint gives 3.
        double r = z11 + (z21 - z11) * (x - x1) / d;
        double s = z12 + (z22 - z12) * (x - x1) / d;

        return r + (s - r) * (y - y1) / e;
    }

    /**
     * Returns the bounding rectangle of rect and other.  If either is
     * null, the other one is returned.
     */

    public static Rectangle computeBoundingRectangle(Rectangle rect, 
            Rectangle other) {
        // The other argument itself is returned, not a copy.
        if (rect == null) {
            return other;
        }
        if (other == null) {
            return rect;
        }
        Rectangle result = new Rectangle();
        
        result.x = Math.min(rect.x, other.x);
        result.y = Math.min(rect.y, other.y);
        result.width = Math.max(rect.x + rect.width, other.x + other.width) - 
            result.x;
        result.height = Math.max(rect.y + rect.height, other.y + other.height) - 
        result.y;
        return result;
    }
}
