/*
 * Callbacks that receive a ComponentLinkEvent to link, unlink or save a component, or to update
 * its buttons.
 */
package com.taldatec.common;

import java.util.EventListener;

public interface ComponentLinkListener extends EventListener {
    public void unlinkComponent(ComponentLinkEvent event);
    public void linkComponent(ComponentLinkEvent event);
    public void saveComponent(ComponentLinkEvent event);
    public void updateButtons(ComponentLinkEvent event);
}
