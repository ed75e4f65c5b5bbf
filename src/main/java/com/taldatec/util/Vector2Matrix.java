package com.taldatec.util;

import java.util.Vector;

/**
 * Splits a flat list into rows of rowSize elements; the last row holds the remainder.
 */
public class Vector2Matrix {
    public Vector2Matrix() {
    }

    /**
     * converts a vector into a matrix
     *
     * @param vector the vector which should be splitted
     * @param rowSize the size of one row
     * @return Vector the new matrix in form of a Vector of Vector objects
     */
    public static java.util.Vector getMatrix(java.util.Vector vector,
                                             int rowSize) {
        // Ceiling division: 7 elements with rowSize 3 give 2 + 1 = 3 rows of 3, 3 and 1. rowSize
        // must be positive; zero throws ArithmeticException.
        int size = ((vector.size() / rowSize) + ( (vector.size() % rowSize > 0) ?
            1 : 0));
        Vector y = new Vector(size+1);
        for (int i = 0; i < size; i++) {
            Vector x = new Vector(rowSize);
            for (int j = i * rowSize;
                 j < (i + 1) * rowSize && j < vector.size(); j++) {
                x.addElement(vector.elementAt(j));
            }
            y.addElement(x);
        }
        return y;
    }

    /**
     * converts an array into a matrix
     *
     * @param vector the array which should be splitted
     * @param rowSize the size of one row
     * @return Vector the new matrix in form of a Vector of Vector objects
     */
    public static java.util.Vector getMatrix(Object[] vector, int rowSize) {
        // Same splitting as the Vector version, over an array.
        int size = ((vector.length / rowSize) + ( (vector.length % rowSize > 0) ?
            1 : 0));
        Vector y = new Vector(size+1);
        for (int i = 0; i < size; i++) {
            Vector x = new Vector(rowSize);
            for (int j = i * rowSize;
                 j < (i + 1) * rowSize && j < vector.length; j++) {
                x.addElement(vector[j]);
            }
            y.addElement(x);
        }
        return y;
    }
}
