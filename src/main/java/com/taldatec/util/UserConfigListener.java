package com.taldatec.util;

import java.util.EventListener;

/**
 * Listens for changes of configuration properties.
 *
 * @see UserConfigEvent
 */
public interface UserConfigListener extends EventListener {

    /**
     * Called on the thread that made the change, while BaseConfig holds its monitor.
     */
    void configChanged(UserConfigEvent e);
}
