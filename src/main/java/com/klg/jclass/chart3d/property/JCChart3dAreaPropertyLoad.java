/*
 * Loads a chart area's settings from a property source. It first loads the inherited component
 * properties, then an optional fill style object. It then hands each sub-object to
 * PropertyLoadFactory under its own extended key prefix: plot cube, viewport, 3D view, surface,
 * bar, scatter and the three axes. setSource must receive the area before loadProperties is
 * called.
 */
package com.klg.jclass.chart3d.property;

import com.klg.jclass.chart3d.JCChart3dArea;
import com.klg.jclass.chart3d.JCFillStyle;
import com.klg.jclass.util.io.JCIOException;
import com.klg.jclass.util.property.PropertyAccessModel;

public class JCChart3dAreaPropertyLoad extends ComponentPropertyLoad {

    // --------------------------------------------------
    // Local member data
    // --------------------------------------------------

    protected JCChart3dArea chart3dArea = null;

    // ---------------------------------------------------
    // PropertyLoadModel methods
    // ---------------------------------------------------

    public void setSource(Object inst) {
        // The superclass is given the instance as well, so that it can load the inherited
        // component properties.
        super.setSource(inst);

        if(inst instanceof JCChart3dArea) {
            chart3dArea = (JCChart3dArea)inst;
        }
    }


    public void loadProperties(PropertyAccessModel src, String prefix)
            throws JCIOException {
        // Inherited properties are loaded before the area check runs.
        super.loadProperties(src, prefix);

        if(chart3dArea == null) {
            System.out.println("FAILURE: No chart3darea set");
            return;
        }

        // The fill style arrives as a ready-made object rather than text; any other kind of object
        // leaves the fill unchanged.
        Object o = src.getPropertyObject(prefix + "fillStyle");
        if(o instanceof JCFillStyle) {
            chart3dArea.setFillStyle((JCFillStyle)o);
        }

        // Each child prefix extends the area's prefix; for example, prefix "chart." makes the bar
        // loader read "chart.bar.xSpacing".
        PropertyLoadFactory.load(src, chart3dArea.getPlotCube(), prefix + "plotCube.");
        PropertyLoadFactory.load(src, chart3dArea.getViewport(), prefix + "viewport.");
        PropertyLoadFactory.load(src, chart3dArea.getView3d(),   prefix + "view3d.");
        PropertyLoadFactory.load(src, chart3dArea.getSurface(),  prefix + "surface.");
        PropertyLoadFactory.load(src, chart3dArea.getBar(),      prefix + "bar.");
        PropertyLoadFactory.load(src, chart3dArea.getScatter(),  prefix + "scatter.");
        PropertyLoadFactory.load(src, chart3dArea.getXAxis(),    prefix + "xaxis.");
        PropertyLoadFactory.load(src, chart3dArea.getYAxis(),    prefix + "yaxis.");
        PropertyLoadFactory.load(src, chart3dArea.getZAxis(),    prefix + "zaxis.");
    }
}
