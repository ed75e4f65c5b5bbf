package com.klg.jclass.util.style;

import java.io.Serializable;

/**
 * A base class for creating triangle shapes.
 */
public class Triangle extends JCShape implements Serializable {


    protected void resize(int size) {
        // Skips rebuilding when the size is unchanged. The field starts at 0, so resize(0) on a
        // new Triangle leaves x and y null, and draw then does nothing.
        if(this.size == size) {
            return;
        }

        this.size = size;
        x = new int[3];
        y = new int[3];

        int odd = size%2==0?0:1;
        int even = size/2;

        // even sizes extend one pixel less to the right and bottom
        if(odd==0) {
            even = (size-1)/2;
        }

        // For size 6, the vertices are (-3,2), (0,-3) and (2,2): an upward triangle around the
        // draw point.
        x[0] = -(size/2);
        y[0] = even;

        x[1] = 0;
        y[1] = -(size/2);

        x[2] = even;
        y[2] = even;
    }
}
