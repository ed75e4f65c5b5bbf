package com.taldatec.mib.event;

import java.util.EventListener;

/**
 * Informed when MIB modules are selected, added, removed or updated.
 */
public interface MIBModuleListener extends EventListener
{
    /**
     * One method serves all four kinds of module change.
     */
    public void moduleEvent(MIBModuleEvent event);
}
