/*
 * Adds the OBJECT-TYPE clauses to the common object view: access, DEFVAL, UNITS, syntax, index
 * part and, for an entry, the names of its columns.
 */
package com.taldatec.smi;

/**
 * Read-only view of an OBJECT-TYPE.
 */
public interface IObjectType extends IObject
{
    public String getAccess();

    public boolean hasDefaultValue();

    public String getDefaultValue();

    public boolean hasIndexPart();

    public IIndexPart getIndex();

    public boolean isTable();

    public String[] getTableEntries();

    public boolean isColumnarObject();

    public String getUnits();

    public boolean hasUnits();

    public ISyntax getSyntaxDef();

    public boolean isScalar();
}
