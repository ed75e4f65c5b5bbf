/*
 * A notification type: isV1Trap marks its kind, and its variables come as an array or a raw
 * Vector, with hasVariables to test for any.
 */
package com.taldatec.agenapi.smi;

import java.util.Vector;

public interface INotificationType extends com.taldatec.smi.INotificationType
{
    public boolean isV1Trap();
    
    public boolean hasVariables();
    
    public String[] getVariables();
    
    public Vector getVariablesVector();
    
    public String getEnterprise();
}
