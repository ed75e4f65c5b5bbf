/*
 * Extends the SMI object-type view with accessors for clauses found only in PIB object types, and
 * exposes a MIB index part separately.
 */
package com.taldatec.pib;

import com.taldatec.smi.IIndexPart;
import com.taldatec.smi.IObjectType;

import java.util.List;

/**
 * Read-only view of a PIB OBJECT-TYPE.
 */
public interface IPibObjectType extends IObjectType
{
    public List<String> getUniqueObjects();

    public String getTag();

    public String getPibReferences();

    public List getInstallErrors();

    public IIndexPart getMibIndexPart();
}
