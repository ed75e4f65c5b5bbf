package com.talvador.smi.util;

import com.taldatec.repository.InMemoryRepository;

/**
 * The <code>MemRepositoryDriver</code> keeps compiled MIB modules in memory
 * instead of the repository directory.
 */
public class MemRepositoryDriver extends InMemoryRepository {

    /**
     * Adds no state; all storage behaviour comes from InMemoryRepository.
     */
    public MemRepositoryDriver() {
    }
}
