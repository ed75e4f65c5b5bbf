/*
 * Carries two readiness flags from a wizard page to a WizardListener, which StandardWizard turns
 * into enabling its Next and Finish buttons.
 */
package com.taldatec.common;

import java.util.EventObject;

public class WizardEvent extends EventObject
{
  private boolean readyForNext;
  private boolean readyForFinish;

  public WizardEvent(Object source, boolean readyForNext,
                     boolean readyForFinish)
  {
    super(source);
    this.readyForNext = readyForNext;
    this.readyForFinish = readyForFinish;
  }

  public boolean isReadyForNext()
  {
    return readyForNext;
  }

  public boolean isReadyForFinish()
  {
    return readyForFinish;
  }
}
