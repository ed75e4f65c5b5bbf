package com.klg.jclass.swing;

import java.awt.Component;
import java.util.EventObject;

/**
 * Sent to JCWizardListeners when a wizard changes or leaves its page (next, previous,
 * finish, cancel, help). A listener called before a change may veto it with
 * setAllowChange(false) or send the wizard to another page with setNewPage.
 */
public class JCWizardEvent extends EventObject {

    protected Component currentPage;
    protected Component newPage;
    protected boolean lastPage;
    protected boolean allowChange;

    /**
     * allowChange is the starting value that a ...Begin listener may clear. newPage may be null
     * for finish, cancel and help.
     */
    public JCWizardEvent(Object source, Component currentPage, Component newPage, boolean lastPage, boolean allowChange) {
	super(source);
	this.currentPage = currentPage;
	this.newPage = newPage;
	this.lastPage = lastPage;
	this.allowChange = allowChange;
    }

    /** The page shown when the event was sent. */
    public Component getCurrentPage() {
	return currentPage;
    }

    /** The page the wizard goes to; null for finish, cancel and help. */
    public Component getNewPage() {
	return newPage;
    }

    /**
     * Redirects the change to another page. Per the listener interface, only a ...Begin listener
     * can do this.
     */
    public void setNewPage(Component newPage) {
	this.newPage = newPage;
    }

    /** Whether the current page is the wizard's last page. */
    public boolean isLastPage() {
	return lastPage;
    }

    public boolean getAllowChange() {
	return allowChange;
    }

    /**
     * Passing false vetoes the change that the event announces.
     */
    public void setAllowChange(boolean allowChange) {
	this.allowChange = allowChange;
    }
}
