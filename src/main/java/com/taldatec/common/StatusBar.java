/*
 * Contract for a component that shows one settable, readable message.
 */
package com.taldatec.common;

public interface StatusBar
{
  public void setMessage(String message);
  public String getMessage();
}
