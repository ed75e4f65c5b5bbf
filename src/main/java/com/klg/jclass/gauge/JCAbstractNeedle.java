package com.klg.jclass.gauge;

import com.klg.jclass.util.JCListenerList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A abstract class for drawing a needle in a gauge.
 * <p>
 * Changing the value changes the position of the needle:<br>
 * <CODE>
 * needle.setValue(35);
 * </CODE>
 * <p>
 * The interaction type tells how the user may manipulate the needle:<br>
 * <CODE>
 * needle.setInteractionType(JCAbstractNeedle.InteractionType.CLICK_DRAG);
 * </CODE>
 * <p>
 * While event sending is enabled, every change of the value fires a
 * ChangeEvent to the registered ChangeListeners.
 */
public
abstract class JCAbstractNeedle extends JCAbstractIndicator implements JCNeedle {
    // a list of ChangeListeners to report when the needle value changes
    protected JCListenerList changeListeners = null;
    /**
     * A single event instance, with this needle as source, is reused for every value change.
     */
    protected ChangeEvent changeEvent = new ChangeEvent(this);
    protected boolean sendEvents = true;
    protected InteractionType interactionType = InteractionType.NONE;

    /**
     * Make a new Needle with the arrow style and its value set to the
     * minimum of the scale.
     */
    public JCAbstractNeedle(JCScale scale) {
        super (scale);
        // Same starting value as the superclass; the style becomes arrow instead of rectangle.
        value = scale.getMin ();
        indicatorStyle = JCIndicatorStyle.ARROW;
    }

    /**
     * Make a new Needle giving all the parameters.
     */
    public JCAbstractNeedle (Color color,
                      double indicatorWidth,
                      JCScale scale,
                      boolean visible,
                      double inner_extent,
                      double outer_extent,
                      JCIndicatorStyle indicatorStyle,
                      double value) {
        super(color, indicatorWidth, scale,
                visible,
                inner_extent, outer_extent,
                indicatorStyle,
                value);
    }

    /**
     * Make a new Needle with the given interaction type and an inner
     * extent of 0.
     */
    public JCAbstractNeedle (Color color,
                      double indicatorWidth,
                      JCScale scale,
		      InteractionType interactionType,
                      boolean visible,
                      double outer_extent,
                      JCIndicatorStyle indicatorStyle,
                      double value) {
        super(color, indicatorWidth, scale,
                visible,
                0.0, outer_extent,
                indicatorStyle,
                value);
	// Set after the superclass constructor; the inner extent is fixed at 0.
	this.interactionType = interactionType;
    }

    @Override
    public Dimension getPreferredSize() {
	return scale.getGauge().getGaugeArea().getPreferredSize();
    }

    /**
     * paints the indicator. Pure virtual function. need to be overwritten.
     */
    @Override
    abstract public void paint(Graphics g);

    /**
	 * The method <code>addChangeListener</code> adds a <code>ChangeListener</code>
	 * to the indicator.
	 */
	public void addChangeListener(ChangeListener listener) {
	    changeListeners = JCListenerList.add(changeListeners, listener);
	}

	/**
	 * <code>removeChangeListener</code> removes a <code>ChangeListener</code>
	 * from the indicator.
	 */
	public void removeChangeListener(ChangeListener listener) {
	    changeListeners = JCListenerList.remove(changeListeners, listener);
	}

	/**
	 * Fires off the ChangeEvents. This function isn't meant to be
	 * overwritten.
	 */
	public void sendChangeEvent(ChangeEvent event) {
	    // Listeners are called in order on the calling thread; a listener that throws stops the
	    // rest.
	    for (Enumeration e = JCListenerList.elements(changeListeners); e.hasMoreElements(); )
		((ChangeListener)e.nextElement()).stateChanged(event);
	}

    /**
     * Sets the current value.
     * @param value double value of the current value to set
    */
    @Override
    public void setValue(double value) {
      // Events fire only when the clamped value actually changes, before the repaint.
      double newValue = GaugeUtil.clamp(value, scale.getMin(), scale.getMax());
      if ( this.value != newValue) {
        this.value = newValue;
        if (sendEvents) {
          sendChangeEvent(changeEvent);
        }
        redraw();
      }
    }

    public double getLength() {
	// The needle length is the outer extent.
	return outer_extent;
    }
    public void setLength(double len) {
	setOuterExtent(len);
    }

    // <-------------------------------------------------------------------->
    // <-- needle methods ------------------------------------------------->
    // <-------------------------------------------------------------------->


    public JCIndicatorStyle getNeedleStyle() {
	return indicatorStyle;
    }
    public void setNeedleStyle (JCIndicatorStyle style) {
	// Writes the field directly, unlike setNeedleWidth, which goes through the setter.
	this.indicatorStyle = style;
        redraw();
    }

    public double getNeedleWidth() {
	return getIndicatorWidth();
    }

    public void setNeedleWidth(double width) {
	setIndicatorWidth(width);
    }

    /**
     * Gets the interaction type for the needle.
     * @return interaction type for the needle
     */
    public  InteractionType getInteractionType(){
        return (interactionType);
    }

    /**
     * Sets the interaction type for the needle for  mouse events
     */
    public void setInteractionType(InteractionType newCustom){
        // Only stored; no repaint or event follows.
        interactionType = newCustom;
    }

    /**
     * Gets the event sending status for the needle.
     * @return event sending status as a boolean
     */
    public boolean getSendEvents(){
        return (sendEvents);
    }

    /**
     * Sets the event sending status for the needle. If set to true, a ChangeEvent
     * will be sent when the needle value has been changed.
     */
    public void setSendEvents(boolean newEvents){
        sendEvents = newEvents;
    }


    /**
     * InteractionType is an inner class of JCAbstractNeedle. It
     * holds the kinds of mouse interaction a user may have with the needle.
     */
    public static class InteractionType implements Serializable
    {
        /**
         * None
         */
        public static final InteractionType NONE = new InteractionType();

        /**
         * Drag
         */
        public static final InteractionType DRAG = new InteractionType();

        /**
         * Click
         */
        public static final InteractionType CLICK = new InteractionType();

        /**
         * Click-Drag
         */
        public static final InteractionType CLICK_DRAG = new InteractionType();

        private InteractionType() {
        }
    }

}
