package com.taldatec.smi.event;

import com.taldatec.smi.IObject;

import java.util.EventListener;

/**
 * Resolves IMPORTS while modules are parsed from a stream: supplies the objects of an imported
 * module so that its definitions can be referenced.
 */
public interface ImportModuleListener extends EventListener
{
    /** @return the objects of the module or <code>null</code> if it is unknown. */
    public IObject[] getModuleObjects(String moduleName);
}
