package com.klg.jclass.chart;

import java.awt.event.InputEvent;
import java.io.Serializable;

/**
 * Event triggers define the mouse click + modifiers combination, and the action
 * to associate with the defined combination.
 */
public class EventTrigger implements Serializable {
  /**
   * Modes for adding InputEvent.BUTTON1_MASK to stored modifiers: always, unless META_MASK is set,
   * or never.
   */
  protected static final int USE_BUTTON1_ALWAYS = 0;
  protected static final int USE_BUTTON1_EXCEPT_META = 1;
  protected static final int USE_BUTTON1_NEVER = 2;
  protected int useButton1;

  protected int modifiers;
  protected int action;

  public static final int ROTATE = 0;
  public static final int ZOOM = 1;
  public static final int TRANSLATE = 2;
  public static final int EDIT = 3;
  public static final int PICK = 4;
  public static final int DEPTH = 5;
  public static final int CUSTOMIZE = 6;
  public static final int PICK_SERIES = 7;
  public static final int PICK_ITEM = 8;
  public static final int NONE = -1;

  /**
   * Leaves useButton1, modifiers and action at 0, i.e. USE_BUTTON1_ALWAYS, no modifiers and
   * ROTATE.
   */
  EventTrigger() {
  }

  /**
   * Creates an event listener object with the specified modifiers, mouse
   * click and action.
   * 
   * @param modifiers
   *          Specifies the modifier keys to check for
   * 
   * @param action
   *          Specifies the action to activate for this EventTrigger
   */
  public EventTrigger(int modifiers, int action) {
    // The mode must be set before setModifiers, which stores modifiers already adjusted for it.
    useButton1 = USE_BUTTON1_EXCEPT_META;
    setModifiers(modifiers);
    setAction(action);
  }

  /**
   * Creates an event listener object with the specified modifiers, mouse click,
   * and action.
   * 
   * @param modifiers
   *          Specifies the modifier keys to check for
   * 
   * @param action
   *          Specifies the action to activate for this EventTrigger
   * @param button1
   *          Specifies, if true, that the left mouse button is always added to
   *          the modifiers. Otherwise, it is never added.
   */
  public EventTrigger(int modifiers, int action, boolean button1) {
    if (button1) {
      useButton1 = USE_BUTTON1_ALWAYS;
    } else {
      useButton1 = USE_BUTTON1_NEVER;
    }
    setModifiers(modifiers);
    setAction(action);
  }

  /**
   * @return int value representing the defined integer. To check this value,
   *         the InputEvent values can be used to see that modifiers are set.
   */
  public int getModifiers() {
    return deAdjustModifier(modifiers, useButton1);
  }

  /**
   * Sets the modifiers, adjusted according to the useButton1 value.
   * 
   * @param modifiers
   *          the modifier keys to check for
   */
  public void setModifiers(int modifiers) {
    // The stored value includes the added button 1 bit, and getModifiers removes it again. Only
    // the constructors set useButton1, so it matches the mode used here.
    this.modifiers = adjustModifier(modifiers, useButton1);
  }

  /**
   * @return integer value corresponding to the set action
   */
  public int getAction() {
    return action;
  }

  /**
   * Utility function to adjust an EventTrigger modifier to the current default
   * (two-button mouse). By default, this sets the button 1 bit unless the meta
   * modifier is set. The deAdjustModifier() call sets this back automatically
   * for the end-user. setModifiers() will call adjustModifier() based on the
   * set useButton1 value.
   * 
   * @see #setModifiers
   * 
   * @return the adjusted modifier
   */
  public static int adjustModifier(int modifiers) {
    return adjustModifier(modifiers, USE_BUTTON1_EXCEPT_META);
  }

  /**
   * Performs the adjust modifier functionality based on the value of the
   * useButton1 integer value.
   * 
   * @see #setModifiers
   * @see #adjustModifier(int)
   */
  public static int adjustModifier(int modifiers, int useButton1) {
    if (useButton1 == USE_BUTTON1_NEVER) {
      return modifiers;
    }

    if (useButton1 == USE_BUTTON1_ALWAYS) {
      return modifiers | InputEvent.BUTTON1_MASK;
    }

    // Example with SHIFT_MASK (1): stored as 1 | 16 = 17. With META_MASK (4) also set, 5 is stored
    // unchanged.
    if (useButton1 == USE_BUTTON1_EXCEPT_META) {
      if ((modifiers & InputEvent.META_MASK) != 0) {
        return modifiers;
      } else {
        return modifiers | InputEvent.BUTTON1_MASK;
      }
    }

    // An unknown mode leaves the modifiers unchanged, as deAdjustModifier does.
    return modifiers;
  }

  /**
   * Utility function to return the object modifier to the two-button mouse
   * setup. See adjustModifier for details. The deAdjustModifer() call sets this
   * back for the end-user automatically.
   * 
   * @see #getModifiers()
   * 
   * @return the adjusted modifier
   */
  public static int deAdjustModifier(int modifiers) {
    return deAdjustModifier(modifiers, USE_BUTTON1_EXCEPT_META);
  }

  /**
   * Performs the deAdjust modifier functionality based on the value of the
   * useButton1 integer value.
   * 
   * @see #getModifiers()
   * @see #deAdjustModifier(int)
   */
  public static int deAdjustModifier(int modifiers, int useButton1) {
    if (useButton1 == USE_BUTTON1_NEVER) {
      return modifiers;
    }

    if (useButton1 == USE_BUTTON1_ALWAYS) {
      // XOR toggles the bit, so this undoes adjustModifier only for a value it produced. Example:
      // 17 ^ 16 = 1. A button 1 bit the caller passed in is therefore removed as well.
      return modifiers ^ InputEvent.BUTTON1_MASK;
    }

    if (useButton1 == USE_BUTTON1_EXCEPT_META) {
      if ((modifiers & InputEvent.META_MASK) != 0) {
        return modifiers;
      } else {
        return modifiers ^ InputEvent.BUTTON1_MASK;
      }
    }

    return modifiers;
  }

  /**
   * Sets the action associated with this trigger.
   * @param action Corresponds to an action.
   * @throws IllegalArgumentException if the action is not a known action
   */
  public void setAction(int action) {
    // Passing the current action skips validation. In the constructors the field starts at 0
    // (ROTATE).
    if (action == this.action) {
      return;
    }

    switch (action) {
    case EventTrigger.NONE:
    case EventTrigger.ROTATE:
    case EventTrigger.ZOOM:
    case EventTrigger.TRANSLATE:
    case EventTrigger.EDIT:
    case EventTrigger.PICK:
    case EventTrigger.DEPTH:
    case EventTrigger.CUSTOMIZE:
    case EventTrigger.PICK_SERIES:
    case EventTrigger.PICK_ITEM:
      this.action = action;
      break;
    default:
      throw new IllegalArgumentException("Invalid action specified for EventTrigger");
    }
  }

}
