/*
 * Redeclares com.taldatec.smi.IException under this package with no added members.
 */
package com.taldatec.agenapi.smi;

public interface IException extends com.taldatec.smi.IException
{
}
