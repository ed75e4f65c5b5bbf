/*
 * Decides whether an AWT event is a mouse event whose getModifiers bits fit a configured button
 * mask and modifier; -1 in either field skips that test, and the old InputEvent masks are
 * expected.
 */
package com.klg.jclass.higrid;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

public class MouseActionInitiator implements ActionInitiator, Serializable {

	static final long serialVersionUID = 2452909788192167913L;
	public int button_mask;
    public int modifier;
    public static final int ANY_BUTTON_MASK = -1;

    public MouseActionInitiator(int button_mask, int modifier) {
        this.button_mask = button_mask;
        this.modifier = modifier;
    }

    public boolean isMatch(AWTEvent e) {
        if (!(e instanceof MouseEvent)) {
            return false;
        } else {
            MouseEvent mevent = (MouseEvent)e;
            // Passes when any bit of button_mask is set in the event's modifiers.
            if (button_mask != ANY_BUTTON_MASK) {
                if ((mevent.getModifiers() & button_mask) == 0) {
                    return false;
                }
            }
            if (modifier != -1) {
                if ((mevent.getModifiers() & modifier) == 0) {
                    // A modifier of 0 can never overlap, so it instead requires the modifiers to
                    // equal button_mask exactly: with BUTTON1_MASK (16), a plain left press (16)
                    // matches, but shift plus left press (17) does not.
                    if (modifier == 0) {
                        if (mevent.getModifiers() != button_mask) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }

    }

    public String toString() {
        return "Button Mask=" + button_mask + " Modifier=" + modifier;
    }

}
