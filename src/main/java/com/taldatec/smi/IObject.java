/*
 * Declares the read-only members every compiled definition offers: name, status, descriptions,
 * comments, object identifier and module ID. ModuleBuilder's lookupImport reads getName and
 * getObjectID from these objects to resolve imported identifiers.
 */
package com.taldatec.smi;

/**
 * Read-only view of an SMI object: the members every compiled MIB definition offers.
 */
public interface IObject
{
    public String getTypeString();

    public String getStatus();

    public boolean hasStatus();

    public String getName();

    public String getComment();

    public String getInlineComment();

    public boolean hasComment();

    public boolean hasDescription();

    public String getDescription();

    public boolean hasReference();

    public String getReference();

    public IObjectID getObjectID();

    public String getPrintableOid();

    public IObject getDeepClone();

    public Integer getModuleID();

    public int getType();

    public boolean isStructural();
}
