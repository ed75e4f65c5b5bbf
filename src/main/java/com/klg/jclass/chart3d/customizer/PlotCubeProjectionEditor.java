package com.klg.jclass.chart3d.customizer;

/**
 * This class represent the Plot Cube Projection tab of the Chart 3D customizer.
 */
public class PlotCubeProjectionEditor extends Chart3dPropertyEditor {
    /**
     * Groups the Floor and Ceiling projection editors under one Projection node.
     */
    public PlotCubeProjectionEditor() {
        super(nameKey, children);
    }

    public PlotCubeProjectionEditor(PropertyEditor parent) {
        super(nameKey, parent, children);
    }

    /**
     * Fully qualified class names of the child editors, passed to the superclass constructor in
     * this order. Floor is listed before Ceiling.
     */
    private static String children[] = new String[]{
            "com.klg.jclass.chart3d.customizer.PlotCubeFloorEditor",
            "com.klg.jclass.chart3d.customizer.PlotCubeCeilingEditor",
    };

    private static final String nameKey = "Projection";
}
