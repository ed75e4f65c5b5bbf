/*
 * Defines fixed accessibility states for a gauge: direction, needle interaction mode, tick style
 * and needle style. Each state is a shared constant built from a key string. Display text comes
 * from looking that key up in LocaleBundle, and both toDisplayString forms give the same text.
 */
package com.klg.jclass.gauge;

import com.klg.jclass.gauge.resources.LocaleBundle;

import java.util.Locale;

import javax.accessibility.AccessibleState;

/**
 * This class is used to support JClass private States to Accessibility
 */
public class AccessibleGaugeState extends AccessibleState
{

    /**
     * Protected, so new states come only from subclasses or this package; the key is both the
     * state's identity text and its lookup key.
     */
    protected AccessibleGaugeState(String key)
    {
        // AccessibleState keeps the key in its protected key field, which both toDisplayString
        // methods read.
        super(key);
    }

    /**
     * States
     */
    public static final AccessibleGaugeState BACKWARD			        = new AccessibleGaugeState("Backward");
    public static final AccessibleGaugeState FORWARD			        = new AccessibleGaugeState("Forward");
    /**
     * Four interaction states, named after the four InteractionType constants of JCAbstractNeedle.
     */
    public static final AccessibleGaugeState INTERACTION_NONE			= new AccessibleGaugeState("No Interaction");
    public static final AccessibleGaugeState INTERACTION_DRAG			= new AccessibleGaugeState("Drag Interaction");
    public static final AccessibleGaugeState INTERACTION_CLICK		    = new AccessibleGaugeState("Click Interaction");
    public static final AccessibleGaugeState INTERACTION_CLICK_DRAG	    = new AccessibleGaugeState("Click and drag Interaction");
    public static final AccessibleGaugeState TICK_CIRCLE			    = new AccessibleGaugeState("Circle Tick Style");
    public static final AccessibleGaugeState TICK_DIAMOND			    = new AccessibleGaugeState("Diamond Tick Style");
    public static final AccessibleGaugeState TICK_LINE			        = new AccessibleGaugeState("Line Tick Style");
    public static final AccessibleGaugeState TICK_RECTANGLE			    = new AccessibleGaugeState("Rectangle Tick Style");
    public static final AccessibleGaugeState TICK_REVERSE_TRIANGLE		= new AccessibleGaugeState("Reverse Triangle Tick Style");
    public static final AccessibleGaugeState TICK_TRIANGLE			    = new AccessibleGaugeState("Triangle Tick Style");
    /**
     * The needle style states are named after needle shapes such as the arrow style that
     * JCAbstractNeedle uses by default.
     */
    public static final AccessibleGaugeState NEEDLE_RECTANGLE			= new AccessibleGaugeState("Rectangle Needle Style");
    public static final AccessibleGaugeState NEEDLE_CIRCLE			    = new AccessibleGaugeState("Circle Needle Style");
    public static final AccessibleGaugeState NEEDLE_POINTER			    = new AccessibleGaugeState("Pointer Needle Style");
    public static final AccessibleGaugeState NEEDLE_TAILED_POINTER		= new AccessibleGaugeState("Tailed Pointer Needle Style");
    public static final AccessibleGaugeState NEEDLE_ARROW			    = new AccessibleGaugeState("Arrow Needle Style");
    public static final AccessibleGaugeState NEEDLE_TAILED_ARROW		= new AccessibleGaugeState("Tailed Arrow Needle Style");
    public static final AccessibleGaugeState NEEDLE_TRIANGLE			= new AccessibleGaugeState("Triangle Needle Style");


    /**
     * This method gets the AccessibleState as a localized String
     */
    public String toDisplayString(String resourceBundleName, Locale locale)
    {
	// The bundle name and locale passed in are ignored; for TICK_LINE the result is simply
	// LocaleBundle.string("Line Tick Style").
	return LocaleBundle.string(key);
    }


    /**
     * This method gets the AccessibleState as a String
     */
    public String toDisplayString()
    {
	// Overrides the no-argument form so it uses the same LocaleBundle lookup as the two-argument
	// form.
	return LocaleBundle.string(key);
    }

}
