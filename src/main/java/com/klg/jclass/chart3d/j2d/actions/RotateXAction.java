package com.klg.jclass.chart3d.j2d.actions;

/**
 * Rotate chart using X-axis
 */
public class RotateXAction extends RotateAction {

    /**
     * Constructs a rotate-X action.
     *
     */
    public RotateXAction() {
        // This runs after the RotateAction constructor, so it replaces any axis set there.
        axisId = 1; // x axis id
    }

}
