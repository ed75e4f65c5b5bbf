/*
 * Computes the four corners of a diamond centred on the origin (top, right, bottom, left) into the
 * x and y arrays, rebuilding them only when the size changes.
 */
package com.klg.jclass.util.style;

import java.io.Serializable;

/**
 * A base class for creating diamond shapes.
 */
public class Diamond extends JCShape implements Serializable {


    protected void resize(int size) {
        if(this.size == size) {
            return;
        }

        this.size = size;
        x = new int[4];
        y = new int[4];

        // Odd sizes round down: size 9 gives half 4, so each corner sits 4 from the centre.
        int half = size/2;

        x[0] = 0;
        y[0] = -half;

        x[1] = half;
        y[1] = 0;

        x[2] = 0;
        y[2] = half;

        x[3] = -half;
        y[3] = 0;
    }
}
