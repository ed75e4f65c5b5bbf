package com.taldatec.pib;

import com.taldatec.smi.IEnum;
import com.taldatec.smi.IModule;

import java.util.List;

/**
 * Read-only view of a PIB module (PIB-DEFINITIONS).
 */
public interface IPibModule extends IModule
{
    /** @return the SUBJECT-CATEGORIES or <code>null</code>. */
    public List<? extends IEnum> getCategories();
}
