/*
 * Shows one wizard page at a time through a CardLayout and moves between pages on request, telling
 * JCWizardListener objects before and after each move. A container listener hooks the wizard's
 * button listeners onto the buttons of each JCWizardPage when it is added and unhooks them when it
 * is removed. next() and previous() find the visible page, pick its neighbour with wrap-around,
 * fire a begin callback, stop if the event forbids the change, switch cards, then fire a complete
 * callback. cancel(), help() and finish() fire one callback about the current page without
 * switching.
 */
package com.klg.jclass.swing;

import com.klg.jclass.util.JCListenerList;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.JButton;

/**
* A JCWizard component represents a Wizard containing one or more pages of information.
*/
public class JCWizard extends BaseWizard implements Serializable
{
    /** 
    * The null constructor for all Serializable Java Components
    */
    public JCWizard()
    {
        super();
        // The layout is kept in a field so next(), previous() and the show calls can drive it;
        // pages must go in through add(Component) so their names become the keys show() looks up.
        cardLayout = new CardLayout(); 
	setLayout(cardLayout);
	cardOwner = this;
        // Field initializers run right after super() returns, so containerListener already exists
        // here; registering it now means every page added later gets its buttons wired.
        addContainerListener(containerListener);
    }
    
    /**
    * listener when new pages are added or removed
    */
    transient protected ContainerListener containerListener = new ContainerListener()
    {
        public void componentAdded(ContainerEvent e)
        {
            if (e.getChild() instanceof JCWizardPage)
            {
                JCWizardPage page = (JCWizardPage) e.getChild();
                // Each button is null-checked so a page built without that button is skipped.
                JButton nextButton = page.getNextButton();
                if (nextButton != null)
                    nextButton.addActionListener(nextListener);
                JButton previousButton = page.getPreviousButton();
                if (previousButton != null)
                    previousButton.addActionListener(previousListener);
                JButton finishButton = page.getFinishButton();
                if (finishButton != null)
                    finishButton.addActionListener(finishListener);
                JButton cancelButton = page.getCancelButton();
                if (cancelButton != null)
                    cancelButton.addActionListener(cancelListener);
                JButton helpButton = page.getHelpButton();
                if (helpButton != null)
                    helpButton.addActionListener(helpListener);
                }
            }
        public void componentRemoved(ContainerEvent e)
        {
            // Mirrors componentAdded so a page taken out of this wizard stops driving its
            // navigation.
            if (e.getChild() instanceof JCWizardPage)
            {
                JCWizardPage page = (JCWizardPage) e.getChild();
                JButton nextButton = page.getNextButton();
                if (nextButton != null)
                    nextButton.removeActionListener(nextListener);
                JButton previousButton = page.getPreviousButton();
                if (previousButton != null)
                    previousButton.removeActionListener(previousListener);
                JButton finishButton = page.getFinishButton();
                if (finishButton != null)
                    finishButton.removeActionListener(finishListener);
                JButton cancelButton = page.getCancelButton();
                if (cancelButton != null)
                    cancelButton.removeActionListener(cancelListener);
                JButton helpButton = page.getHelpButton();
                if (helpButton != null)
                    helpButton.removeActionListener(helpListener);
                }
            }
        };

    /**
     * Returns false when a listener vetoes the move, true once the page has changed and
     * nextComplete listeners have run.
     */
    public boolean next()
    {
        boolean last_page = false;
        Component currentPage = null;
        Component newPage = null;
        int i;
        int max = getComponentCount();
        for(i = 0 ; i < max ; i++)
        {
            Component c = getComponent(i);
            // CardLayout shows only one card, so the first visible child is the current page.
            if (c.isVisible())
            {
                currentPage = c;
                // Wraps to the first page: with three pages and index 2 visible, newPage is index
                // 0 and last_page is true; with index 1 visible, newPage is index 2.
                if (i == max - 1)
                {
                    last_page = true;
                    newPage = getComponent(0);
                    }
                else
                	newPage = getComponent(i + 1);
					// Runs for the first visible child whichever branch was taken, so later
					// children are never examined.
					break;
                }
            }

        // The final flag is the negation of last_page, so it is false when the move would wrap
        // past the last page.
        JCWizardEvent evt = new JCWizardEvent(
            this,
            currentPage,
            newPage,
            last_page,
            !last_page);

        if (evt != null)
        {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements())
                ((JCWizardListener) e.nextElement()).nextBegin(evt);
        }

        // A listener may clear the allow-change flag in nextBegin; returning here leaves the
        // current card shown and fires no nextComplete.
        if (! evt.getAllowChange())
            return false;

        // If a listener replaced the target page, that page is shown by its name; otherwise
        // CardLayout.next moves to the following card, wrapping from last to first.
        if (newPage != evt.getNewPage())
            cardLayout.show(this, evt.getNewPage().getName());
        else
            cardLayout.next(this);

        if (evt != null)
        {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements())
                ((JCWizardListener) e.nextElement()).nextComplete(evt);
        }
            return true;
	}

    public boolean previous()
    {
        boolean last_page = false;
        Component currentPage = null;
        Component newPage = null;
        int i;
        int max = getComponentCount();
        for(i = 0 ; i < max ; i++)
        {
            Component c = getComponent(i);
            if (c.isVisible())
            {
                currentPage = c;
                // Wraps backwards: from index 0 the target is the last child, and last_page makes
                // the final flag false.
                if (i == 0)
                {
                    last_page = true;
                    newPage = getComponent(max - 1);
                    }
                else
                	newPage = getComponent(i - 1);
					break;
                }
            }

        JCWizardEvent evt = new JCWizardEvent(
            this,
            currentPage,
            newPage,
            isLastPage(currentPage),
            !last_page);

        if (evt != null)
        {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements())
                ((JCWizardListener) e.nextElement()).previousBegin(evt);
        }

        if (! evt.getAllowChange())
            return false;

        if (newPage != evt.getNewPage())
            cardLayout.show(this, evt.getNewPage().getName());
        else
            cardLayout.previous(this);

        if (evt != null)
        {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements())
                ((JCWizardListener) e.nextElement()).previousComplete(evt);
        }
            return true;
	}

    /**
     * Returns whatever the canceled listeners leave in the allow-change flag; no page is switched.
     */
    public boolean cancel()
    {
        Component currentPage =  getCurrentPage();
        JCWizardEvent evt = new JCWizardEvent(
            this,
            currentPage,
            null, // There is no new page for cancel.
            isLastPage(currentPage),
            true);

        if (evt != null)
        {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements())
                ((JCWizardListener) e.nextElement()).canceled(evt);
        }

        return evt.getAllowChange();
	}

    public void help()
    {
        Component currentPage =  getCurrentPage();
        JCWizardEvent evt = new JCWizardEvent(
            this,
            currentPage,
            null, // There is no new page for help.
            isLastPage(currentPage),
            true);

        if (evt != null)
        {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements())
                ((JCWizardListener) e.nextElement()).help(evt);
        }
	}

    /**
     * As with cancel(), the returned flag tells the caller whether the finished listeners let the
     * wizard finish.
     */
    public boolean finish()
    {
        Component currentPage =  getCurrentPage();
        JCWizardEvent evt = new JCWizardEvent(
            this,
            currentPage,
            null, // There is no new page for finish.
            isLastPage(currentPage),
            true);

        if (evt != null)
        {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements())
                ((JCWizardListener) e.nextElement()).finished(evt);
        }

        return evt.getAllowChange();
	}

    /**
     * Returns null when no child is visible, for example when the wizard holds no pages.
     */
    protected Component getCurrentPage()
    {
	    int i;
	    int max = getComponentCount();
	    for(i = 0 ; i < max ; i++)
	    {
	    	Component c = getComponent(i);
	    	if (c.isVisible())
				return c;
	        }
		return null;
	}

    public Component add(Component component)
        {
        // The name is passed as the constraint, which CardLayout uses as the card key; a null
        // component fails at getName().
        this.add(component, component.getName());
        return component;
        }
}
