package com.klg.jclass.swing;

import java.util.EventListener;

/**
 * Listener of the page changes of a JCWizard or JCSplitWizard. The ...Begin methods are
 * called before the change and may veto or redirect it through the event.
 */
public interface JCWizardListener extends EventListener {

    /**
     * Called before moving to the next page. The event may veto the move or choose another page.
     */
    public void nextBegin(JCWizardEvent e);

    public void nextComplete(JCWizardEvent e);

    /**
     * Like nextBegin, for moving back.
     */
    public void previousBegin(JCWizardEvent e);

    public void previousComplete(JCWizardEvent e);

    public void finished(JCWizardEvent e);

    public void canceled(JCWizardEvent e);

    public void help(JCWizardEvent e);
}
