package com.klg.jclass.util.property;

import com.klg.jclass.util.io.LoadProperties;

import java.awt.Component;

/*
 *  String accessor base class: the properties are read from text held in a String.
 */
public abstract class JCStringAccessor extends JCBaseAccessor {

    /** Constructor */
    public JCStringAccessor() {
    }

    /**
     * Constructor.
     * @param comp Component
     */
    public JCStringAccessor(Component comp) {
        component = comp;
        // This constructor makes a fresh LoadProperties. The no-argument one leaves it null, so
        // file and URL lookups then return null.
        loadProperties = new LoadProperties();
    }

    /**
     * Constructor.
     * @param comp Component
     * @param loadProperties Load properties
     */
    public JCStringAccessor(Component comp, LoadProperties loadProperties) {
        component = comp;
        this.loadProperties = loadProperties;
    }
}
