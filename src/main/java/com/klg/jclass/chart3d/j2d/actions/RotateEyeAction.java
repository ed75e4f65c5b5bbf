package com.klg.jclass.chart3d.j2d.actions;

/**
 * Rotate chart using eye
 */
public class RotateEyeAction extends RotateAction {

    /**
     * Constructs a rotate-eye action.
     *
     */
    public RotateEyeAction() {
        // This runs after the RotateAction constructor, so it replaces any axis set there.
        axisId = 4; // eye axis id
    }

}
