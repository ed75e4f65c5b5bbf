package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * A marker interface for Chart3d data models.
 **/
public interface Chart3dDataModel extends Serializable {
}
