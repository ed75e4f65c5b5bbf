package com.klg.jclass.chart3d;

import java.awt.AWTEvent;

/**
 * This class is used to determine actions that can be initiated
 * by a particular mouse or key event.
 * <P>
 * A MouseEvent or KeyEvent is only an initiator of an action if each part
 * of the MouseEvent or KeyEvent matches the corresponding values in the
 * ActionInitiator.
 * For example, a MouseEvent with a getClickCount() of 2 would not be an
 * initiator of an ActionInitiator that only responds to single mouse clicks.
 */
public abstract class ActionInitiator
{
    /**
     * Used to specify that a ActionInitiator event mask does not have any
     * modifier keys in effect. i.e. The event was not generated in combination
     * with the CTRL, SHIFT, or ALT keys.
     */
    public static final int NO_MODIFIER_MASK = 0;
    /**
     * Used to specify that any modifier keys can be in effect.
     */
    public static final int ANY_MODIFIER_MASK = -1;

    /**
     * Returns <B>true</B> if <i>event</i> is a match (as defined by this
     * ActionInitiator) for this event. 
     * @param event A mouse or key event.
     */
    public abstract boolean isMatch(AWTEvent event);
}
