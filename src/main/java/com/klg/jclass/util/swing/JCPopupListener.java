package com.klg.jclass.util.swing;

import java.util.EventListener;

/**
 * Is told when a popup editor commits a value (the popup then closes).
 */
public interface JCPopupListener extends EventListener {
    public void commit(JCPopupEvent e);
}
