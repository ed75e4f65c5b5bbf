package com.taldatec.mib.event;

import java.util.EventListener;

/**
 * Informed when a MIB object is selected or changed.
 */
public interface MIBObjectListener extends EventListener
{
    /**
     * One method serves both selection and change of an object.
     */
    public void changedMIBObject(MIBObjectEvent event);
}
