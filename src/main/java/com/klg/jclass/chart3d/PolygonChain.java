/*
 * A singly linked chain of nodes, each with a pixel x and y, a double z value and a double c
 * value, plus a link to the next node. Callers build the chain by filling a node with setValues or
 * the single setters and joining nodes with setNext, then walk it from any node through getNext.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;

/*
The PolygonChain class represents a chain of points, each element
linking to the next one.
*/
/**-PACKAGE-*/
public class PolygonChain implements Serializable {
        // max chain size
    /**-PACKAGE-*/public static final int        MAX_CHAIN_SIZE = 20;
	
        protected int xPixel = 0;
        protected int yPixel = 0;
        protected double zValue = 0;
        protected double cValue = 0;
		/**
		 * A null link marks the last node of a chain.
		 */
		protected PolygonChain next = null;

        PolygonChain() {}

        /**
         * Fills all four data fields in one call and leaves the next link unchanged, so a node can
         * be refilled without breaking the chain.
         */
        protected void setValues(int xPixel, int yPixel, double zValue,
                                 double cValue)  {
            this.xPixel = xPixel;
            this.yPixel = yPixel;
            this.zValue = zValue;
            this.cValue = cValue;
        }

        protected void setXPixel(int xPixel) {
            this.xPixel = xPixel;
        }
        
        /**-PACKAGE-*/
        public int getXPixel() {
            return(xPixel);
        }

        protected void setYPixel(int yPixel) {
            this.yPixel = yPixel;
        }
        
        /**-PACKAGE-*/
        public int getYPixel() {
            return(yPixel);
        }

        protected void setZValue(double zValue) {
            this.zValue = zValue;
        }
        
        /**
         * This getter is protected, unlike the public x, y and c getters, so code outside the
         * package or a subclass cannot read z.
         */
        protected double getZValue() {
            return(zValue);
        }

        protected void setCValue(double cValue) {
            this.cValue = cValue;
        }
        
        /**-PACKAGE-*/
        public double getCValue() {
            return(cValue);
        }

        /**
         * Replaces any earlier successor, which this node then no longer reaches.
         */
        protected void setNext(PolygonChain next) {
            this.next = next;
        }
        
        /**-PACKAGE-*/
        public PolygonChain getNext() {
            return(next);
        }
    }
