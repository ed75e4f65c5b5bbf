package com.klg.jclass.swing;

import com.klg.jclass.util.JCListenerList;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Common base of JCWizard and JCSplitWizard: the pages are the cards of
 * <code>cardOwner</code>, laid out by <code>cardLayout</code>; the page buttons are wired
 * to next, previous, finish, cancel and help through the listeners below.
 */
public abstract class BaseWizard extends JPanel {

    protected CardLayout cardLayout;
    protected Container cardOwner;
    protected JCListenerList listeners;

    /**
     * These listeners drop the boolean results of next, previous, finish and cancel.
     */
    protected ActionListener nextListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    next();
	}
    };
    protected ActionListener previousListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    previous();
	}
    };
    protected ActionListener finishListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    finish();
	}
    };
    protected ActionListener cancelListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    cancel();
	}
    };
    protected ActionListener helpListener = new ActionListener() {
	public void actionPerformed(ActionEvent e) {
	    help();
	}
    };

    /**
     * Shows the first page.
     */
    public void first() {
	// This only flips the card; no wizard listener is told here.
	cardLayout.first(cardOwner);
    }

    public abstract boolean next();

    public abstract boolean previous();

    public abstract boolean finish();

    public abstract boolean cancel();

    public abstract void help();

    /**
     * Returns whether the page is the last card of the wizard.
     */
    public boolean isLastPage(Component page) {
	int count = cardOwner.getComponentCount();
	// The comparison is by identity against the last direct child; an empty owner or a page nested
	// deeper never counts as last.
	return count > 0 && cardOwner.getComponent(count - 1) == page;
    }

    public void addWizardListener(JCWizardListener l) {
	// JCListenerList.add and remove return the list to keep, so the field is reassigned each time.
	listeners = JCListenerList.add(listeners, l);
    }

    public void removeWizardListener(JCWizardListener l) {
	listeners = JCListenerList.remove(listeners, l);
    }
}
