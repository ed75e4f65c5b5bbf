package com.taldatec.smi.event;

import java.util.EventListener;

/**
 * Storage driver of a repository manager. Before a module is read, written or deleted the manager
 * asks its listeners; a listener may supply the stream (or do the deletion) through the event,
 * otherwise the module file of the repository directory is used.
 */
public interface RepositoryListener extends EventListener
{
    /**
     * A listener may set the output stream on the event; otherwise the module file of the
     * repository directory is written.
     */
    public void writeModule(RepositoryEvent event);

    public void readModule(RepositoryEvent event);

    /**
     * A listener that removes the module itself reports it with setModuleDeleted.
     */
    public void deleteModule(RepositoryEvent event);

    /** @return the names of the modules this storage holds. */
    public String[] listModuleNames();
}
