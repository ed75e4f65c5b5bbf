package com.klg.jclass.chart3d;

import java.awt.Point;

import javax.vecmath.Point3d;

/*
The Mapping interface maps between pixel coordinates and data values
of the chart.
 */
/**-PACKAGE-*/
public interface Mapping {

    /**
     * map() is the method that maps pixel coordinates into data values.
     */
    /**-PACKAGE-*/
    public Point3d map(int x, int y);

    /**
     * unmap() is the method that maps data values back into pixel coordinates.
     */
    /**-PACKAGE-*/
    public Point unmap(Point3d vals);
	
    /**
     * pick() is the method that picks up the data index at the given pixel.
     */
    /**-PACKAGE-*/
    public JCData3dIndex pick(int x, int y);

    /**
     * unpick() is the method that returns the pixel values back from the data index.
     */
    /**-PACKAGE-*/
    public Point unpick(JCData3dIndex index);
    
    /**
     * getData() is the method providing access to the underlying Chart3dData information.
     */
    /**-PACKAGE-*/
    public Chart3dData getData();
	
    /**
     * createMapping() is the method that creates the same Mapping object for a 
     * given Chart3dData object.
     */
    /**-PACKAGE-*/
    public Mapping createMapping(Chart3dData data);
}
