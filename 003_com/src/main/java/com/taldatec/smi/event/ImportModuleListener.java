package com.taldatec.smi.event;

import com.taldatec.smi.IModule;

import java.util.EventListener;

/**
 * Resolves IMPORTS while modules are parsed from a stream: supplies an imported module (with its
 * objects) so that its definitions can be referenced.
 */
public interface ImportModuleListener extends EventListener
{
    /** @return the module or <code>null</code> if it is unknown. */
    public IModule importModule(String moduleName);
}
