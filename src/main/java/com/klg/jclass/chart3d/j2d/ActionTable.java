package com.klg.jclass.chart3d.j2d;

import com.klg.jclass.chart3d.JCAction;
import com.klg.jclass.chart3d.JCActionTable;

import java.awt.event.InputEvent;

/**
 * A subclass from JCActionTable used for Java2D only usage. It is used to keep track of the associations between specific user events and their corresponding
 * actions of type JCAction.
 */
public class ActionTable extends JCActionTable {
    /**
     * Gets the JCAction that should be performed based on the given event and context
     */
    @Override
    public JCAction getActionHandlerInstance(final InputEvent event, final Object context) {

        // getAction returns the class name bound to this event, or null when the event has no
        // binding.
        final String actionString = getAction(event);
        if (actionString == null) {
            return null;
        }

        // Look for action handler instance in hash table
        Object obj = handlerInstances.get(actionString);

        // Create instance
        if (obj == null) {
            try {
                // The action is created by class name, so it must have a no-argument constructor.
                // Any reflection failure is swallowed and leaves obj null.
                obj = Class.forName(actionString).newInstance();
            } catch (final ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            }
            // Only JCAction instances are initialized and cached. Anything else is not stored, so
            // it is created again on every call and then discarded.
            if (obj instanceof JCAction) {
                ((JCAction) obj).initialize(context);
                // The cache is keyed by class name, so every event bound to the same class shares
                // one instance. The context is applied only on first creation, and later calls
                // with another context get the instance as first initialized.
                handlerInstances.put(actionString, obj);
            }
        }

        // Null here means the binding could not be created or is not a JCAction.
        if (obj instanceof JCAction) {
            return (JCAction) obj;
        }
        return null;
    }

    @Override
    public String getDefaultCancelActionClass() {
        // These names are loaded through Class.forName in getActionHandlerInstance. A name that
        // does not resolve to a class gives no error, only a null handler.
        return "com.klg.jclass.chart3d.j2d.actions.CancelAction"; //NON-NLS: Default cancel action
    }

    @Override
    public String getDefaultCustomizeActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.CustomizeAction"; //NON-NLS: Default customize action
    }

    @Override
    public String getDefaultEditActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.EditAction"; //NON-NLS: Default edit action
    }

    @Override
    public String getDefaultPickActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.PickAction"; //NON-NLS: Default pick action
    }

    @Override
    public String getDefaultResetActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.ResetAction"; //NON-NLS: Default reset action
    }

    @Override
    public String getDefaultRotateActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.RotateAction"; //NON-NLS: Default rotate action
    }

    @Override
    public String getDefaultRotateEyeActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.RotateEyeAction"; //NON-NLS: Default rotate eye action
    }

    @Override
    public String getDefaultRotateXActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.RotateXAction"; //NON-NLS: Default rotate along X action
    }

    @Override
    public String getDefaultRotateYActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.RotateYAction"; //NON-NLS: Default rotate along Y action
    }

    @Override
    public String getDefaultRotateZActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.RotateZAction"; //NON-NLS: Default rotate along Z action
    }

    @Override
    public String getDefaultScaleActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.ScaleAction"; //NON-NLS: Default scale action
    }

    @Override
    public String getDefaultSwitchRotateAnyActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.SwitchRotateAnyAction"; //NON-NLS: Default switch rotate any action
    }

    @Override
    public String getDefaultSwitchRotateEyeActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.SwitchRotateEyeAction"; //NON-NLS: Default switch to rotate eye action
    }

    @Override
    public String getDefaultSwitchRotateXActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.SwitchRotateXAction"; //NON-NLS: Default switch to rotate along X action
    }

    @Override
    public String getDefaultSwitchRotateYActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.SwitchRotateYAction"; //NON-NLS: Default switch to rotate along Y action
    }

    @Override
    public String getDefaultSwitchRotateZActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.SwitchRotateZAction"; //NON-NLS: Default switch to rotate along Z action
    }

    @Override
    public String getDefaultTranslateActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.TranslateAction"; //NON-NLS: Default pan/translate action
    }

    @Override
    public String getDefaultZoomActionClass() {
        return "com.klg.jclass.chart3d.j2d.actions.ZoomAction"; //NON-NLS: Default zoom action
    }
}
