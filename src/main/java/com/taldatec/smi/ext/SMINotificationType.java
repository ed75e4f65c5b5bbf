/*
 * Extends the notification view with setters for its kind, its variable list and an SMIv1 trap's
 * ENTERPRISE.
 */
package com.taldatec.smi.ext;

import com.taldatec.smi.INotificationType;

/**
 * Writable NOTIFICATION-TYPE / TRAP-TYPE.
 */
public interface SMINotificationType extends INotificationType
{
    /** @param trapType 2 = TRAP-TYPE, 3 = NOTIFICATION-TYPE. */
    public void setTrapType(int trapType);

    public void setVariables(String[] variables);

    public void setEnterprise(String enterprise);
}
