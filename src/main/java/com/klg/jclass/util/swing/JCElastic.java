package com.klg.jclass.util.swing;

/** How much of the spare room a component takes in an elastic layout (0 = none). */
public interface JCElastic {
    /**
     * These are weights, not pixels; JCElasticLayout shares spare room in proportion to them.
     */
    int getHorizontalElasticity();
    int getVerticalElasticity();
}
