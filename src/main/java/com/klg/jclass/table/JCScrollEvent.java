package com.klg.jclass.table;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.util.EventObject;

/**
 *  JCScrollEvent is the event object sent out when a adjustment event occurs
 *  on the table scrollbars.
 */
public class JCScrollEvent extends EventObject {
    /**
     *  Notification that the user has just scrolled the table.
     */
    public static final int SCROLL       = 1;

    /**
     *  Notification that the scrolling action has been complete.
     */
    public static final int AFTER_SCROLL = 2;

    /**
     *  The adjustable object that generated this event.
     */
    protected Adjustable adjustable;

    /**
     *  Type of adjustment event, ie. SCROLL or AFTER_SCROLL.
     */
    protected int type;

    /**
     *  The new value of the scrollbar's position.
     */
    protected int value;

    /**
     *  Orientation of the scrollbar, ie. HORIZONTAL or VERTICAL.
     */
    protected int direction;

    /**
     *  The AdjustmentEvent that prompted the generation of this event.
     */
    protected AdjustmentEvent event;

    /**
     *  Constructor.
     */
    public JCScrollEvent(Object source, int type, Adjustable adjustable, 
            int direction, int value, AdjustmentEvent event) {
	// The stored value is separate from the Adjustable's own value, so setValue changes only what
	// this event reports.
	super(source);
	this.type = type;
	this.adjustable = adjustable;
	// Direction is kept as given; this class does not check it against the Adjustable's
	// orientation.
	this.direction = direction;
	this.value = value;
	this.event = event;
    }

    /**
     *  Returns the Adjustable that sent the AdjustmentEvent.
     */
    public Adjustable getAdjustable() {
	return adjustable;
    }

    /**
     *  Returns whether the scroll event occured to a HORIZONTAL or VERTICAL
     *  orientation.
     */
    public int getDirection() {
	return direction;
    }

    /**
     *  Returns the AdjustmentEvent that was sent to cause the scroll event to
     *  be sent out.
     */
    public AdjustmentEvent getEvent() {
	return event;
    }

    /**
     *  @return Type of scroll event, either SCROLL or AFTER_SCROLL
     */
    public int getType() {
	return type;
    }

    /**
     *  The value of a scrollbar returns the position of the sliding bar.
     */
    public int getValue() {
	return value;
    }
    
    /**
     *  The value of the scrollbar can be set to another location.  A new
     *  value can only be set while the SCROLL type event is being sent;
     *  for an AFTER_SCROLL event this method throws an exception.
     */
    public void setValue(int value) {
	// Only AFTER_SCROLL is refused; every other type, SCROLL included, lets a listener move the
	// scrollbar position.
	if(type == AFTER_SCROLL) {
	    throw new ImmutableEventException("setValue is only " +
		    "available in scroll");
	}

	this.value = value;
    }

    /**
     *  Displays a short hand description of the event.
     */
    public String toString() {
	// Every type other than SCROLL prints as "after:", including values that match neither
	// constant.
	return "SCROLL [" + (type == SCROLL ? "scroll: " : "after:  ") + "value: " +
	    value + "]";
    }
}
