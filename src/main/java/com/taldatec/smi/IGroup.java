package com.taldatec.smi;

/**
 * Read-only view of an OBJECT-GROUP or NOTIFICATION-GROUP.
 */
public interface IGroup extends IObject
{
    public boolean isObjectGroup();

    public boolean isNotificationGroup();

    public String[] getObjects();

    /**
     * Tests membership by object name, as listed by getObjects.
     */
    public boolean contains(String obj);
}
