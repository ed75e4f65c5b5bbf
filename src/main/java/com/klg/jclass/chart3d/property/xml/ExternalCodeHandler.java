/*
 * Callback contract that a property loader creates by class name and then calls with the loaded
 * chart.
 */
package com.klg.jclass.chart3d.property.xml;

import com.klg.jclass.chart3d.JCChart3d;

public interface ExternalCodeHandler {
    public void handle(JCChart3d chart3d, String userData, Object object);
}
