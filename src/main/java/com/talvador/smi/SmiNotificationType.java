package com.talvador.smi;

import java.util.List;

/**
 * The <code>SmiNotificationType</code> represents SMI NOTIFICATION-TYPE.
 */
public interface SmiNotificationType extends SmiObject {

    /**
     * Gets the objects included in this notification.
     *
     * @return a list of <code>SmiObjectType</code> instances.
     */
    List<SmiObjectType> getObjects();

    /**
     * Gets the names of the objects included in this notification.
     *
     * @return a list of object names.
     */
    List<String> getObjectNames();

}
