package com.klg.jclass.chart3d;

/**
 * A callback for processing facets.
 **/
public interface Facet
{
    /**
     * Process the facet described by the three provided values.
     * @param v1 first value
     * @param v2 second value
     * @param v3 third value
     */
    public void processFacet(int v1, int v2, int v3);
}
