package com.klg.jclass.chart3d.customizer;

/**
 * This class represent the Plot Cube Floor tab of the Chart 3D customizer.
 */
public class PlotCubeFloorEditor extends ProjectionEditor {
    /**
     * The true flag distinguishes this editor from PlotCubeCeilingEditor, which passes false.
     */
    public PlotCubeFloorEditor() {
        super(nameKey, true);
    }

    private static final String nameKey = "Floor";
}
