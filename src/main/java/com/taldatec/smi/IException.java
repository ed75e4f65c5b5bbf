package com.taldatec.smi;

/**
 * An OBJECT refinement of a MODULE-COMPLIANCE module part.
 */
public interface IException extends IVariation
{
}
