package com.taldatec.commons.ui;

/**
 * The specialized listener that gets notified when a UI object is being
 * updated.
 *
 */
public interface UIObjectUpdateListener<O> {

  /**
   * Gets called to notify the listener that a UI object has been updated.
   *
   * @param obj the UI object that has been updated by the user.
   */
  boolean uiObjectUpdated(Object source, O obj);

  /**
   * Gets called to verify whether the old value <code>oldValue</code> can be
   * updated to the new value <code>newValue</code>.
   *
   * @return <code>true</code> if the new value is OK for the source
   */
  boolean uiObjectVerification(Object source, O oldValue, O newValue);
}
