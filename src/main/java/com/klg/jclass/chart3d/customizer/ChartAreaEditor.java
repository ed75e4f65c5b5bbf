/*
 * Builds the Chart Area editor by passing Chart3dPropertyEditor its name key and the class names
 * of six child editors, with or without a parent.
 */
package com.klg.jclass.chart3d.customizer;

/**
 * This class represent the Chart Area tab of the Chart 3D customizer.
 */
public class ChartAreaEditor extends Chart3dPropertyEditor {
    public ChartAreaEditor() {
        super(nameKey, children);
    }

    public ChartAreaEditor(PropertyEditor parent) {
        super(nameKey, parent, children);
    }

    /**
     * The class names are plain strings, so the compiler will not catch a renamed child class; any
     * rename must be mirrored here.
     */
    private static String children[] = new String[]{
            "com.klg.jclass.chart3d.customizer.ChartAreaSurfaceEditor",
            "com.klg.jclass.chart3d.customizer.ChartAreaInteriorEditor",
            "com.klg.jclass.chart3d.customizer.ChartAreaBorderEditor",
            "com.klg.jclass.chart3d.customizer.ChartAreaLocationEditor",
            "com.klg.jclass.chart3d.customizer.ChartAreaScatterEditor",
            "com.klg.jclass.chart3d.customizer.ChartAreaBarEditor",
    };

    private static final String nameKey = "Chart Area";
}
