package com.klg.jclass.chart3d;

import javax.vecmath.Point3d;

/**
 * An interface for a Chart3d data model that supports 3D points.
 *
 **/
public interface Chart3dPointDataModel extends Chart3dDataModel
{
   /**
    * Get the points representing the data.
    *
    * @return a 2D array of 3D points.
    **/
    public Point3d[][] getPoints();
}
