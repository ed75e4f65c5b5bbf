package com.taldatec.smi.ext;

import com.taldatec.smi.IGroup;

/**
 * Writable OBJECT-GROUP / NOTIFICATION-GROUP.
 */
public interface SMIGroup extends IGroup
{
    /** @param type 6 = OBJECT-GROUP, 7 = NOTIFICATION-GROUP. */
    public void setType(int type);

    /**
     * Names of the member objects or notifications, depending on the type.
     */
    public void setObjects(String[] objects);

    public void addObject(String object);
}
