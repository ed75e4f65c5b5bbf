package com.klg.jclass.chart3d.j2d.actions;

/**
 * Rotate chart using Y-axis
 */
public class RotateYAction extends RotateAction {

    /**
     * Constructs a rotate-Y action.
     *
     */
    public RotateYAction() {
        // This runs after the RotateAction constructor, so it replaces any axis set there.
        axisId = 2; // y axis id
    }

}
