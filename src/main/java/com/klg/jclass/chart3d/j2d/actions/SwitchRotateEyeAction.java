package com.klg.jclass.chart3d.j2d.actions;

import com.klg.jclass.chart3d.JCActionTable;

import java.awt.event.InputEvent;

/**
 * This class switches the default mouse rotate action to eye rotation
 * via user input event handling.
 */
public class SwitchRotateEyeAction extends BaseAction {

    /**
     * Install the default eye rotate action class
     */
    public void start(InputEvent event, int x, int y) {
        // Only replaces the entry in the action table; later rotate gestures use the installed
        // class.
        JCActionTable actionTable = getChart3d().getActionTable();
        actionTable.addAction(JCActionTable.DEFAULT_MOUSE_ROTATE_EYE_ACTION, 
                actionTable.getDefaultRotateEyeActionClass());
    }
    
    /**
     * Switching is done entirely in start, so the other phases have nothing to do.
     */
    public void animate(InputEvent event, int x, int y) {}
    public void end(InputEvent event, int x, int y) {}
    public void cancel() {}
    public void reanimate(int x, int y) {}
}
