package com.taldatec.smi;

/**
 * A GROUP clause of a MODULE-COMPLIANCE module part; the group name is the variation name.
 */
public interface IConditionalGroup extends IVariation
{
}
