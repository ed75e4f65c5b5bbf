/*
 * Holds a public index and three drawing-cache points that all start at the origin.
 */
package com.klg.jclass.chart;

import java.awt.Point;

public class SBarVal {

    public int nset_index = 0;

    // drawing cache variables

    protected Point top_point = new Point(0, 0);

    protected Point side_point0 = new Point(0, 0);

    protected Point side_point2 = new Point(0, 0);

    SBarVal() {}
}
