/*
 * Adds getCategories to the PIB module, with entries typed as SMI IEnum.
 */
package com.taldatec.agenapi.pib;

import com.taldatec.smi.IEnum;

import java.util.List;

public interface IPibModule extends com.taldatec.pib.IPibModule
{
    public List<? extends IEnum> getCategories();
}
