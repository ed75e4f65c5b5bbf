package com.taldatec.smi.event;

import com.taldatec.smi.IObject;

import java.util.EventListener;

/**
 * Resolves IMPORTS while modules are parsed from a stream: returns the objects a module defines so
 * that they can be referenced, or <code>null</code> if the module is unknown.
 */
public interface ImportModuleListener extends EventListener
{
    public IObject[] getModuleObjects(String moduleName);
}
