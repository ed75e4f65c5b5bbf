package com.klg.jclass.chart3d;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

//
// This is a container to pair specific events to an ActionHandler.
//
public class MouseActionInitiator extends ActionInitiator implements Comparable<MouseActionInitiator>, Serializable {

    static final long serialVersionUID = 2452909788192167913L;
    /**
     * Apples to InputEvents
     * This flag can specify any modifier 
     * 
     * @see java.awt.event.InputEvent
     */
    public int modifiers;
    /**
     * Applies to InputEvents
     * Mask of which mouse button pressed, or -1 for any button
     */
    public int buttonMask;
    /**
     * This flag matches any mouse button
     */
    public static final int ANY_BUTTON_MASK = -1;

    /**
     * Pass ANY_BUTTON_MASK as buttonMask to accept any button; modifiers 0 demands the event's
     * modifiers equal buttonMask exactly.
     */
    public MouseActionInitiator( int buttonMask, int modifiers ) {
        this.buttonMask = buttonMask;
        this.modifiers = modifiers;
    }
    //
    // Check if this handler is a match for the event received
    //
    public boolean isMatch( AWTEvent event ) {
          
        // First filter out the event type
        if ( !( event instanceof MouseEvent) ) {
            return false;
        }
  
        MouseEvent e = (MouseEvent) event;

        // Check for correct mouse button
        if ( ( buttonMask != ANY_BUTTON_MASK ) &&
             ( ( e.getModifiers() & buttonMask ) == 0 ) ) {
            // A button mask that shares no bit with the event's modifiers rejects the event before
            // modifiers are looked at.
            return false;
        }
        // Then settle on modifiers
        if ( ( modifiers == ANY_BUTTON_MASK ) ||
             ( ( e.getModifiers() & modifiers ) != 0 ) ) {
            return true;
        }
        else if ( ( modifiers == 0 ) &&
                  ( e.getModifiers() == buttonMask ) ) {
            return true;
        }
        // If we get here, not our match
        return false;
    }

    /*
     * Orders initiators by button mask, then by modifiers
     * 
     **/    
    public int compareTo( MouseActionInitiator initiator ) {
        // Subtraction can overflow for masks far apart in sign, e.g. -1 against a large positive
        // mask; the order holds only for small values.
        int diff = buttonMask-initiator.buttonMask;
        if ( diff == 0 ) {
            diff = modifiers - initiator.modifiers;
        } 
        return diff;
    }
    public String toString() {
        return "Button Mask="+buttonMask+" Modifier="+modifiers;
    }
}
