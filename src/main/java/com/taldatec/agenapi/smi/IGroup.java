/*
 * A group of object names; isObjectGroup and isNotificationGroup tell its kind, and contains tests
 * one name.
 */
package com.taldatec.agenapi.smi;

public interface IGroup extends com.taldatec.smi.IGroup
{
    public boolean isObjectGroup();
    
    public boolean isNotificationGroup();
    
    public String[] getObjects();
    
    public boolean contains(String obj);
}
