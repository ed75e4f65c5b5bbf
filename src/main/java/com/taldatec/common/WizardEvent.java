/*
 * Event whose two flags are fixed at construction and tell listeners whether a wizard step may
 * move to the next step and whether it may finish.
 */
package com.taldatec.common;

import java.util.EventObject;

public class WizardEvent extends EventObject {
  private boolean readyForNext;
  private boolean readyForFinish;

  public WizardEvent(Object source, boolean isReadyForNext, boolean isReadyForFinish) {
    super(source);
    readyForNext = isReadyForNext;
    readyForFinish = isReadyForFinish;
  }

  public boolean isReadyForNext() {
    return readyForNext;
  }

  public boolean isReadyForFinish() {
    return readyForFinish;
  }
}
