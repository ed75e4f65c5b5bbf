package com.klg.jclass.util.property.xml;

import java.awt.Component;

/**
 * Code named in a property file ("external-java-code") that is run on the component after its
 * properties are loaded.
 */
public interface ExternalCodeHandler {
    /**
     * Implementations get the target component plus the userData and object arguments as passed.
     */
    public void handle(Component comp, String userData, Object object);
}
