package com.klg.jclass.datasource.beans;

import java.util.EventObject;

/**
 * The JClass DataSource Beans technology use this class to communicate data
 * related information between objects.
 * This event should be used by classes implemeting the {@link JCDataListener}
 * interface to indicate that the internal model of a {@link JCData JCData} bean
 * has changed.
 */
public class JCDataEvent extends EventObject {
    /**
     * Kept fixed so serialized events stay readable when the class changes.
     */
    static final long serialVersionUID = 6939966897418962308L;
    /**
     * Used to indicate that the remote component has changed.
     */
    public static final int DATASOURCE_BEAN_COMPONENT_VALUE = 1;

    /**
     * DATASOURCE_BEAN_COMPONENT_VALUE unless the caller passes its own value.
     */
    int value;
    /**
     * Stays null unless a constructor that takes a NodeProperties is used.
     */
    NodeProperties comp;

    /**
     * Create a new JCDataEvent indicating that <b>source</b> has changed.
     *
     * @param source The Object that has caused the event.
     */
    public JCDataEvent(Object source) {
	// Every constructor funnels into the three-argument one, so both fields are always assigned.
	this(source, DATASOURCE_BEAN_COMPONENT_VALUE, null);
    }

    /**
     * Create a new JCDataEvent indicating that <b>source</b> has changed.
     *
     * @param source The Object that has caused the event.
     * @param value  For JCDataEvent instances that are created by the
     *               datasource beans, this is
     *               {@link #DATASOURCE_BEAN_COMPONENT_VALUE DATASOURCE_BEAN_COMPONENT_VALUE}.
     */
    public JCDataEvent(Object source, int value) {
	this(source, value, null);
    }

    /**
     * Create a new JCDataEvent indicating that <b>source</b> has changed.
     *
     * @param source The Object that has caused the event.
     * @param v A NodeProperties object representing the cause of the event.
     */
    public JCDataEvent(Object source, NodeProperties v) {
	this(source, DATASOURCE_BEAN_COMPONENT_VALUE, v);
    }

     /**
     * Create a new JCDataEvent indicating that <b>source</b> has changed.
     *
     * @param source The Object that has caused the event.
     * @param value One of
     *               {@link #DATASOURCE_BEAN_COMPONENT_VALUE DATASOURCE_BEAN_COMPONENT_VALUE}.
     * @param v A NodeProperties object representing the cause of the event.
     */
    public JCDataEvent(Object source, int value, NodeProperties v) {
	// EventObject rejects a null source with IllegalArgumentException.
	super(source);
	this.value = value;
	this.comp = v;
    }

    /**
     * Return an identifying value for the type of change this event represents.
     * @return the value supplied to our <b>value</b> parameter.
     */
    public int getValue() {
	return value;
    }

    /**
     * Return the NodeProperties that caused this notification.
     * @return The NodeProperties object.
     */
    public NodeProperties getNodeProperties() {
	// May be null when the event was built without a NodeProperties.
	return comp;
    }
}
