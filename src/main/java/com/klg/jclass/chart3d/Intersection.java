/*
 * Holds one contour crossing record: an int level, two int side numbers and up to two
 * ContourSegment references. The three-argument constructor fills only the first side and segment,
 * so side2 stays 0 and segment2 stays null until their setters run. Setters are protected, so only
 * this package or subclasses can change a record; the getters are public.
 */
package com.klg.jclass.chart3d;

import java.io.Serializable;

/**-PACKAGE-*/
public class Intersection implements Serializable {
        protected int level = 0;
        protected int side1 = 0;
        protected int side2 = 0;
		protected ContourSegment segment1 = null;
		protected ContourSegment segment2 = null;

        Intersection() {}

        /**
         * Gives a half-filled record; a caller completes it later through setSide2 and
         * setSegment2.
         */
        Intersection(int level, int side1, ContourSegment segment1) {
            this.level = level;
            this.side1 = side1;
            this.segment1 = segment1;
        }

        protected void setLevel(int level) {
            this.level = level;
        }
        
        /**-PACKAGE-*/
        public int getLevel() {
            return(level);
        }

        protected void setSide1(int side1) {
            this.side1 = side1;
        }
        
        /**-PACKAGE-*/
        public int getSide1() {
            return(side1);
        }

        protected void setSide2(int side2) {
            this.side2 = side2;
        }
        
        /**-PACKAGE-*/
        public int getSide2() {
            return(side2);
        }

        protected void setSegment1(ContourSegment segment1) {
            this.segment1 = segment1;
        }
        
        /**-PACKAGE-*/
        public ContourSegment getSegment1() {
            return(segment1);
        }

        protected void setSegment2(ContourSegment segment2) {
            this.segment2 = segment2;
        }
        
        /**-PACKAGE-*/
        public ContourSegment getSegment2() {
            return(segment2);
        }
    }
