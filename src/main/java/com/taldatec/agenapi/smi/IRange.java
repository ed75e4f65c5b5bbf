/*
 * Range bounds, given both as boxed Long and as primitive long values.
 */
package com.taldatec.agenapi.smi;

public interface IRange extends com.taldatec.smi.IRange
{
    public Long getLower();
    
    public Long getUpper();
    
    public long getLowerValue();
    
    public long getUpperValue();
}
