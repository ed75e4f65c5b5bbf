/*
 * A module revision: its revision string and its description.
 */
package com.taldatec.agenapi.smi;

public interface IRevision extends com.taldatec.smi.IRevision
{
    public String getRevision();
    
    public String getDescription();
}
