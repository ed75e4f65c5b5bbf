/*
 * Builds the Plot Cube editor from its name key and four child class names. One child,
 * PlotCubeProjectionEditor, lists floor and ceiling editors of its own, so this branch goes three
 * levels deep.
 */
package com.klg.jclass.chart3d.customizer;

/**
 * This class represent the Plot Cube tab of the Chart 3D customizer.
 */
public class PlotCubeEditor extends Chart3dPropertyEditor {
    public PlotCubeEditor() {
        super(nameKey, children);
    }

    public PlotCubeEditor(PropertyEditor parent) {
        super(nameKey, parent, children);
    }

    private static String children[] = new String[]{
            "com.klg.jclass.chart3d.customizer.PlotCubeGeneralEditor",
            "com.klg.jclass.chart3d.customizer.PlotCubeViewportEditor",
            "com.klg.jclass.chart3d.customizer.PlotCubeInteriorEditor",
            "com.klg.jclass.chart3d.customizer.PlotCubeProjectionEditor",
    };

    private static String nameKey = "Plot Cube";
}
