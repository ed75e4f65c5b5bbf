package com.taldatec.smi;

import java.util.Vector;

/**
 * Read-only view of a NOTIFICATION-TYPE or SMIv1 TRAP-TYPE.
 */
public interface INotificationType extends IObject
{
    public boolean isV1Trap();

    public boolean hasVariables();

    public String[] getVariables();

    public Vector getVariablesVector();

    /**
     * The ENTERPRISE value, which only an SMIv1 TRAP-TYPE has.
     */
    public String getEnterprise();
}
