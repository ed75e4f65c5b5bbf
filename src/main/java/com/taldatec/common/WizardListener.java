/*
 * Receives wizard readiness events; pack lets the implementing window resize itself.
 */
package com.taldatec.common;

import java.util.EventListener;

public interface WizardListener extends EventListener
{
  public void updateWizardState(WizardEvent e);
  public void pack();
}
