/*
 * An enumeration item: label and comment as strings, with its value both as a String and as a
 * long.
 */
package com.taldatec.agenapi.smi;

public interface IEnum extends com.taldatec.smi.IEnum
{
    public String getLabel();
    
    public String getValue();
    
    public String getComment();
    
    public long getLongValue();
}
