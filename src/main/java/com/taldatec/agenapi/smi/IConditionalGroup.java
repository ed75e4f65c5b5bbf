/*
 * Redeclares com.taldatec.smi.IConditionalGroup under this package with no added members.
 */
package com.taldatec.agenapi.smi;

public interface IConditionalGroup extends com.taldatec.smi.IConditionalGroup
{
}
