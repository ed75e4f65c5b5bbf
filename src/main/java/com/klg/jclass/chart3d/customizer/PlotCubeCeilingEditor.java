package com.klg.jclass.chart3d.customizer;

/**
 * This class represent the Plot Cube Ceiling tab of the Chart 3D customizer.
 */
public class PlotCubeCeilingEditor extends ProjectionEditor {
    /**
     * The false flag distinguishes this editor from PlotCubeFloorEditor, which passes true. Both
     * share the ProjectionEditor code.
     */
    public PlotCubeCeilingEditor() {
        super(nameKey, false);
    }

    private static final String nameKey = "Ceiling";
}
