/*
 * An import clause: the imported names, their source, and a comment that hasComment tests for.
 */
package com.taldatec.agenapi.smi;

public interface IImport extends com.taldatec.smi.IImport
{
    public String[] getImports();
    
    public String getSource();
    
    public String getComment();
    
    public boolean hasComment();
}
