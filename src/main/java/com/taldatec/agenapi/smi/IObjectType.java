/*
 * An object type definition: access string, optional default value and units with has-checks,
 * index part, table, columnar and scalar flags, and table entry names.
 */
package com.taldatec.agenapi.smi;

public interface IObjectType extends com.taldatec.smi.IObjectType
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
    
    /**
     * Returns this package's ISyntax, which AgenUtils' effective-syntax methods accept through
     * subtyping.
     */
    public ISyntax getSyntaxDef();
    
    public boolean isScalar();
}
