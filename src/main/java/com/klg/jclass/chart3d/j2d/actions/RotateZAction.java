package com.klg.jclass.chart3d.j2d.actions;

/**
 * Rotate chart using Z-axis
 */
public class RotateZAction extends RotateAction {

    /**
     * Constructs a rotate-z action.
     *
     */
    public RotateZAction() {
        // This runs after the RotateAction constructor, so it replaces any axis set there.
        axisId = 3; // z axis id
    }

}
