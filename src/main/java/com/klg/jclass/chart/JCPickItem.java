package com.klg.jclass.chart;

import java.awt.Component;
import java.io.Serializable;

/**
 * This class represents the return value of pick. The returned object might
 * be an axis, text, data item etc.
 */

public class JCPickItem implements Serializable {

    /**
     * This constructor sets the following default values:
     *         item   =  null
     *         distance    =  Integer.MAX_VALUE
     *         component =  null
     */

    public JCPickItem() {}

    /**
     * This constructor sets the following values:
     *         item   =  item
     *         distance    =  Integer.MAX_VALUE
     *         component =  null
     *
     *  @param item The item
     */

    public JCPickItem(Object item) {
        // Distance stays Integer.MAX_VALUE, which ranks this item behind any measured hit.
        this.item = item;
    }

    /**
     * This constructor sets the following values:
     *         item   =  item
     *         distance    =  Integer.MAX_VALUE
     *         component =  component
     *
     *  @param item The item
     *  @param component   The component
     */

    public JCPickItem(Object item, Component component) {
        this.item = item;
        this.component = component;
    }

    /**
     * This constructor sets the following values:
     *         item   =  item
     *         distance    =  distance
     *         component =  component
     *
     *  @param item The item
     *  @param component   The component
     *  @param distance The distance between the pick point and the item
     */

    public JCPickItem(Object item, Component component, int distance) {
        this.item = item;
        this.component = component;
        // Smaller distances mean closer hits; 0 means the point lies on the item.
        this.distance = distance;
    }

    /**
     * Return the picked item.
     * @see #setItem
     */
    public Object getItem() {
        return item;
    }

    /**
     * Set the picked item.
     * @param item the new item
     * @see #getItem
     */
    public void setItem(Object item){
        this.item = item;
    }

    /**
     * Return the distance.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Set the distance.
     * @see #getDistance
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Return the component.
     * @see #setComponent
     */
    public Component getComponent() {
        return component;
    }

    /**
     * Set the component.
     * @see #getComponent
     */
    public void setComponent(Component component) {
        this.component = component;
    }

/******** Private and protected members ********/

    /**
     * The item that was picked.
     * @see #getItem
     */
    protected Object item = null;

    /**
     * The distance of the object from the pick point.
     * @see #getDistance
     */
    protected int distance = Integer.MAX_VALUE;

    /**
     * The component this JCPickItem is drawn on.
     * @see #getComponent
     */
    protected Component                component        = null;
}
