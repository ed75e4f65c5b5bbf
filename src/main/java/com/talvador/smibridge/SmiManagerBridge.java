/*
 * Republishes the SMI manager bridge under the bridge package name and adds nothing of its own:
 * both constructors hand their arguments unchanged to the matching superclass constructors.
 */
package com.talvador.smibridge;

import com.taldatec.mib.MIBRepository;
import com.taldatec.repository.DefaultRepositoryManager;
import com.talvador.smi.util.MemRepositoryDriver;

/**
 * The <code>SmiManagerBridge</code> under the bridge package name;
 * see {@link com.talvador.smi.SmiManagerBridge}.
 */
public class SmiManagerBridge extends com.talvador.smi.SmiManagerBridge {

    public SmiManagerBridge(DefaultRepositoryManager repositoryManager,
                            MIBRepository repository) {
        super(repositoryManager, repository);
    }

    /**
     * Use this form to give the bridge an in-memory repository driver beside the repository
     * manager and the repository.
     */
    public SmiManagerBridge(DefaultRepositoryManager repositoryManager,
                            MIBRepository repository,
                            MemRepositoryDriver memRepositoryDriver) {
        super(repositoryManager, repository, memRepositoryDriver);
    }
}
