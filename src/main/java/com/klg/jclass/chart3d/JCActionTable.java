/*
 * Keeps two tables, one for keyboard and one for mouse bindings, that map an initiator (a key code
 * or button plus modifier bits) to the name of the handler class that should process it. addAction
 * files an initiator under the table that matches its type. getAction builds an initiator from an
 * incoming InputEvent and looks it up, falling back on the modifiers. Subclasses supply the
 * handler class names through the abstract getDefault methods, which the addAllDefault methods
 * pair with the DEFAULT_ constants, and they resolve handler objects in getActionHandlerInstance.
 */
package com.klg.jclass.chart3d;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Set;
import java.util.TreeMap;

/**
 * Maps mouse and key action initiators to the class names of the action
 * handlers that process them.
 */
public abstract class JCActionTable implements Serializable {
	/**
    	 * Maps mouse action initiators to action class names.
    	 */
    protected TreeMap<ActionInitiator, String> mouseActions = new TreeMap<ActionInitiator, String>();
	/**
    	 * Maps key action initiators to action class names.
    	 */
    protected TreeMap<ActionInitiator, String> keyActions = new TreeMap<ActionInitiator, String>();
    
    protected TreeMap<String, Object> handlerInstances = new TreeMap<String, Object>();
    
    // the following are defaults.
    public static final MouseActionInitiator DEFAULT_MOUSE_CUSTOMIZE_ACTION = new MouseActionInitiator(
            MouseEvent.BUTTON3_MASK, 0);
    /**
     * Alt+Enter reaches the same customize class as the right-button mouse default.
     */
    public static final KeyActionInitiator DEFAULT_KEY_CUSTOMIZE_ACTION = new KeyActionInitiator(KeyEvent.VK_ENTER, InputEvent.ALT_MASK);

    public static final MouseActionInitiator DEFAULT_MOUSE_EDIT_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, 0);

    /**
     * Uses the same button and modifiers as the edit default, so binding both leaves only the
     * later one in the mouse table.
     */
    public static final MouseActionInitiator DEFAULT_MOUSE_PICK_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, 0);

    // rotations
    public static final MouseActionInitiator DEFAULT_MOUSE_ROTATE_ANY_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.CTRL_MASK);
    /**
     * Uses the same button and modifiers as the rotate-any default, so these initiators would
     * share one table slot and the later add would replace the earlier.
     */
    public static final MouseActionInitiator DEFAULT_MOUSE_ROTATE_EYE_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.CTRL_MASK);
    public static final MouseActionInitiator DEFAULT_MOUSE_ROTATE_X_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.CTRL_MASK);
    public static final MouseActionInitiator DEFAULT_MOUSE_ROTATE_Y_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.CTRL_MASK);
    public static final MouseActionInitiator DEFAULT_MOUSE_ROTATE_Z_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.CTRL_MASK);
    // switches
    public static final KeyActionInitiator DEFAULT_KEY_SWITCH_ROTATE_ANY_ACTION = new KeyActionInitiator(KeyEvent.VK_N, 0);
    public static final KeyActionInitiator DEFAULT_KEY_SWITCH_ROTATE_EYE_ACTION = new KeyActionInitiator(KeyEvent.VK_E, 0);
    public static final KeyActionInitiator DEFAULT_KEY_SWITCH_ROTATE_X_ACTION = new KeyActionInitiator(KeyEvent.VK_X, 0);
    public static final KeyActionInitiator DEFAULT_KEY_SWITCH_ROTATE_Y_ACTION = new KeyActionInitiator(KeyEvent.VK_Y, 0);
    public static final KeyActionInitiator DEFAULT_KEY_SWITCH_ROTATE_Z_ACTION = new KeyActionInitiator(KeyEvent.VK_Z, 0);
    /**
     * Left and right arrows without modifiers spin, while with Shift the same keys translate, so
     * the modifier alone separates the bindings.
     */
    public static final KeyActionInitiator DEFAULT_KEY_SPIN_CCW_ACTION = new KeyActionInitiator(KeyEvent.VK_LEFT, 0);
    public static final KeyActionInitiator DEFAULT_KEY_SPIN_CW_ACTION = new KeyActionInitiator(KeyEvent.VK_RIGHT, 0);
    public static final KeyActionInitiator DEFAULT_KEY_TILT_CCW_ACTION = new KeyActionInitiator(KeyEvent.VK_UP, 0);
    public static final KeyActionInitiator DEFAULT_KEY_TILT_CW_ACTION = new KeyActionInitiator(KeyEvent.VK_DOWN, 0);

    public static final MouseActionInitiator DEFAULT_MOUSE_SCALE_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.ALT_MASK);
    public static final KeyActionInitiator DEFAULT_KEY_SCALE_UP_ACTION = new KeyActionInitiator(KeyEvent.VK_PAGE_UP, 0);
    public static final KeyActionInitiator DEFAULT_KEY_SCALE_DOWN_ACTION = new KeyActionInitiator(KeyEvent.VK_PAGE_DOWN, 0);

    public static final MouseActionInitiator DEFAULT_MOUSE_TRANSLATE_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.SHIFT_MASK);
    public static final KeyActionInitiator DEFAULT_KEY_TRANSLATE_LEFT_ACTION = new KeyActionInitiator(KeyEvent.VK_LEFT, InputEvent.SHIFT_MASK);
    public static final KeyActionInitiator DEFAULT_KEY_TRANSLATE_RIGHT_ACTION = new KeyActionInitiator(KeyEvent.VK_RIGHT, InputEvent.SHIFT_MASK);
    public static final KeyActionInitiator DEFAULT_KEY_TRANSLATE_UP_ACTION = new KeyActionInitiator(KeyEvent.VK_UP, InputEvent.SHIFT_MASK);
    public static final KeyActionInitiator DEFAULT_KEY_TRANSLATE_DOWN_ACTION = new KeyActionInitiator(KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK);

    public static final MouseActionInitiator DEFAULT_MOUSE_ZOOM_ACTION = new MouseActionInitiator(MouseEvent.BUTTON1_MASK, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);

    /**
     * getAction tries -1 as its last modifiers value. This binding therefore fires for R whatever
     * modifiers are held, as long as no exact or unmodified binding for R exists.
     */
    public static final KeyActionInitiator DEFAULT_KEY_RESET_ACTION = new KeyActionInitiator(KeyEvent.VK_R, -1);

    public static final KeyActionInitiator DEFAULT_KEY_CANCEL_ACTION = new KeyActionInitiator(KeyEvent.VK_C, -1);

    /*
     * Adds an action to the table.
     */
    public void addAction(ActionInitiator initiator, String className) {
        // Initiators of any other type are ignored. A put with an initiator equal to an existing
        // key replaces its class name, so the last add for a binding wins.
        if (initiator instanceof MouseActionInitiator) {
            mouseActions.put(initiator, className);
        }
        else if (initiator instanceof KeyActionInitiator) {
            keyActions.put(initiator, className);
        }
    }

    /*
     * Returns the action handler instance for an event and its source.
     */
    public abstract JCAction getActionHandlerInstance(InputEvent evt, Object source);

    /**
     * Picks a single button when several are held, preferring button 1, then 2, then 3. It returns
     * 0 when no button bit is set, so only bindings stored with button 0 can match.
     */
    private int getMouseButtonMask(int modifiers) {
        if ((modifiers & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
            return MouseEvent.BUTTON1_MASK;
        else if ((modifiers & MouseEvent.BUTTON2_MASK) == MouseEvent.BUTTON2_MASK)
            return MouseEvent.BUTTON2_MASK;
        else if ((modifiers & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
            return MouseEvent.BUTTON3_MASK;
        else
            return 0;
    }

    /*
     * Returns the action class name that corresponds to a specific event.
     */
    public String getAction(InputEvent e) {
        String returnAction = null;
        if (e instanceof KeyEvent) {
            // Tries the exact modifiers first, then 0, then -1, reusing one initiator by
            // overwriting its modifiers. Example: Ctrl+Left has no exact default, so the 0 lookup
            // finds spin; Alt+R misses the exact and 0 lookups and reaches the -1 reset binding.
            KeyActionInitiator initiator = new KeyActionInitiator(((KeyEvent) e).getKeyCode(), ((KeyEvent) e).getModifiers());
            returnAction = (String) keyActions.get(initiator);
            if (returnAction == null) {
                initiator.modifiers = 0;
                returnAction = (String) keyActions.get(initiator);
                if (returnAction == null) {
                    initiator.modifiers = -1;
                    returnAction = (String) keyActions.get(initiator);
                }
            }
        }
        else if (e instanceof MouseEvent) {
            // Only the modifier bits kept by 0xB take part, and the button is reduced to one mask.
            // The same exact, 0, -1 fallback follows, so button 1 with an unbound modifier
            // combination falls back to the pick binding.
            MouseActionInitiator initiator = new MouseActionInitiator(getMouseButtonMask(((MouseEvent) e).getModifiers()),
                    (((MouseEvent) e).getModifiers() & 0xB));
            returnAction = (String) mouseActions.get(initiator);
            if (returnAction == null) {
                initiator.modifiers = 0;
                returnAction = (String) mouseActions.get(initiator);
                if (returnAction == null) {
                    initiator.modifiers = -1;
                    returnAction = (String) mouseActions.get(initiator);
                }
            }
        }
        // Null when no tried initiator is bound, or when the event is neither a key event nor a
        // mouse event.
        return returnAction;
    }

    /*
     * Removes an action from the action table.
     */
    public void removeAction(ActionInitiator ai) {
        // Initiators of other types are ignored.
        if (ai instanceof KeyActionInitiator) {
            removeKeyAction((KeyActionInitiator) ai);
        }
        else if (ai instanceof MouseActionInitiator) {
            removeMouseAction((MouseActionInitiator) ai);
        }
    }

    /**
     * Remove the key event actions from the action table.
     */
    public void removeKeyAction(KeyActionInitiator kai) {
        // Removal matches by the table's key comparison, so a newly built initiator with the same
        // values removes the stored binding.
        keyActions.remove(kai);
    }

    /**
     * Remove the mouse event actions from the action table.
     */
    public void removeMouseAction(MouseActionInitiator mai) {
        mouseActions.remove(mai);
    }

    /**
     * Removes all of the keyboard events from the action table.
     */
    public void removeAllKeyActions() {
        keyActions.clear();
    }

    /**
     * Removes ALL of the mouse events from the table
     */
    public void removeAllMouseActions() {
        mouseActions.clear();
    }

    /**
     * Removes ALL actions from the action table.
     */
    public void removeAllActions() {
        removeAllKeyActions();
        removeAllMouseActions();
    }

    /**
     * Returns a list of all the keyboard events
     * 
     * @return the key set of the keyboard actions map.
     */
    public Set<ActionInitiator> getAllKeyActions() {
        // Returns the TreeMap's live key view in key order. Removing from it removes the binding,
        // and later adds show up in it.
        return keyActions.keySet();
    }

    /**
     * Returns a list of all the mouse events
     * 
     * @return the key set of the mouse actions map.
     */
    public Set<ActionInitiator> getAllMouseActions() {
        return mouseActions.keySet();
    }

    /**
     * Adds all of the default key and mouse actions to the table.
     */
    public void addAllDefaultActions() {
        addAllDefaultKeyActions();
        addAllDefaultMouseActions();
    }

    /**
     * Adds all of the default key actions to the table.
     */
    public void addAllDefaultKeyActions() {
        // Each add replaces any existing binding for the same initiator, so calling this after
        // custom bindings overwrites those that share a default key.
        addAction(DEFAULT_KEY_CANCEL_ACTION, getDefaultCancelActionClass());
        addAction(DEFAULT_KEY_CUSTOMIZE_ACTION, getDefaultCustomizeActionClass());
        addAction(DEFAULT_KEY_RESET_ACTION, getDefaultResetActionClass());
        addAction(DEFAULT_KEY_SPIN_CCW_ACTION, getDefaultRotateActionClass());
        addAction(DEFAULT_KEY_SPIN_CW_ACTION, getDefaultRotateActionClass());
        addAction(DEFAULT_KEY_TILT_CCW_ACTION, getDefaultRotateActionClass());
        addAction(DEFAULT_KEY_TILT_CW_ACTION, getDefaultRotateActionClass());
        addAction(DEFAULT_KEY_SCALE_UP_ACTION, getDefaultScaleActionClass());
        addAction(DEFAULT_KEY_SCALE_DOWN_ACTION, getDefaultScaleActionClass());
        addAction(DEFAULT_KEY_TRANSLATE_LEFT_ACTION, getDefaultTranslateActionClass());
        addAction(DEFAULT_KEY_TRANSLATE_RIGHT_ACTION, getDefaultTranslateActionClass());
        addAction(DEFAULT_KEY_TRANSLATE_UP_ACTION, getDefaultTranslateActionClass());
        addAction(DEFAULT_KEY_TRANSLATE_DOWN_ACTION, getDefaultTranslateActionClass());
        addAction(DEFAULT_KEY_SWITCH_ROTATE_ANY_ACTION, getDefaultSwitchRotateAnyActionClass());
        addAction(DEFAULT_KEY_SWITCH_ROTATE_EYE_ACTION, getDefaultSwitchRotateEyeActionClass());
        addAction(DEFAULT_KEY_SWITCH_ROTATE_X_ACTION, getDefaultSwitchRotateXActionClass());
        addAction(DEFAULT_KEY_SWITCH_ROTATE_Y_ACTION, getDefaultSwitchRotateYActionClass());
        addAction(DEFAULT_KEY_SWITCH_ROTATE_Z_ACTION, getDefaultSwitchRotateZActionClass());
    }

    /**
     * Adds all of the default mouse actions to the table.
     */
    public void addAllDefaultMouseActions() {
        // Customize sits on button 3. Pick, rotate, scale, translate and zoom all use button 1 and
        // differ only in modifiers, which getAction matches exactly before falling back to pick's
        // unmodified binding.
        addAction(DEFAULT_MOUSE_CUSTOMIZE_ACTION, getDefaultCustomizeActionClass());
        addAction(DEFAULT_MOUSE_PICK_ACTION, getDefaultPickActionClass());
        addAction(DEFAULT_MOUSE_ROTATE_ANY_ACTION, getDefaultRotateActionClass());
        addAction(DEFAULT_MOUSE_SCALE_ACTION, getDefaultScaleActionClass());
        addAction(DEFAULT_MOUSE_TRANSLATE_ACTION, getDefaultTranslateActionClass());
        addAction(DEFAULT_MOUSE_ZOOM_ACTION, getDefaultZoomActionClass());
    }

    /*
     * These methods return the default action class names and are implemented by subclasses.
     */
    public abstract String getDefaultCustomizeActionClass();

    public abstract String getDefaultEditActionClass();

    public abstract String getDefaultPickActionClass();

    /**
     * Five default bindings, the four plain arrow keys and the rotate mouse binding, map to this
     * one class name.
     */
    public abstract String getDefaultRotateActionClass();

    public abstract String getDefaultRotateEyeActionClass();

    public abstract String getDefaultRotateXActionClass();

    public abstract String getDefaultRotateYActionClass();

    public abstract String getDefaultRotateZActionClass();

    public abstract String getDefaultSwitchRotateAnyActionClass();

    public abstract String getDefaultSwitchRotateEyeActionClass();

    public abstract String getDefaultSwitchRotateXActionClass();

    public abstract String getDefaultSwitchRotateYActionClass();

    public abstract String getDefaultSwitchRotateZActionClass();

    /**
     * The Page Up and Page Down keys and the Alt mouse binding all map to this one class name.
     */
    public abstract String getDefaultScaleActionClass();

    /**
     * Shared by the four shifted arrow keys and the shifted button-1 mouse binding.
     */
    public abstract String getDefaultTranslateActionClass();

    public abstract String getDefaultZoomActionClass();

    public abstract String getDefaultResetActionClass();

    public abstract String getDefaultCancelActionClass();
}
