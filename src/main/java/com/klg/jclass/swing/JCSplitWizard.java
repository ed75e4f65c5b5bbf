/*
 * Shows a multi-step wizard whose pages are cards in the right panel of a SplitWizardPage, with a
 * step list on the left. The constructor wires whichever navigation buttons exist to the inherited
 * listeners and puts the card layout on the right panel, which must happen before pages are added
 * or navigated. next and previous find the visible card, tell the wizard listeners before the
 * move, honour a veto or a replaced target page, switch cards, resync the buttons and step list,
 * then tell the listeners again. cancel, help and finish only notify the listeners.
 */
package com.klg.jclass.swing;

import com.klg.jclass.util.JCListenerList;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The order in which pages were added to rightPanel is the step order; the visible card is always
 * treated as the current page.
 */
public class JCSplitWizard extends BaseWizard {

    /* Main container with all controls of the Wizard */
	protected SplitWizardPage splitWizardPage;

    /**
     * Holds the pages as cards, so its component indices decide which page is first and which is
     * last.
     */
    protected JPanel rightPanel;

    /*----------------------
     *  Constructor
     *----------------------*/

    /**
     * Create a new JCSplitWizard.
     *
     * @param buttons passed to the underlying SplitWizardPage
     * @param stepsTitle passed to the underlying SplitWizardPage
     */
    public JCSplitWizard(int buttons, String stepsTitle) {

        /* Update layout and add the Wizard button panel to the container */
        this.setLayout(new GridLayout(1, 1));
        // The page must exist before any button can be looked up or any page added.
        splitWizardPage = new SplitWizardPage(buttons, stepsTitle);

        JButton nextButton = splitWizardPage.getNextButton();
        if (nextButton != null) {
			// The buttons argument may leave some buttons out, so each one is wired only when the
			// page returns it.
			nextButton.addActionListener(nextListener);
		}

        JButton previousButton = splitWizardPage.getPreviousButton();
        if (previousButton != null) {
			previousButton.addActionListener(previousListener);
			// The wizard opens on the first page, so going back and finishing start disabled;
			// updatePage enables them later.
			previousButton.setEnabled(false);
        }

        JButton finishButton = splitWizardPage.getFinishButton();
        if (finishButton != null) {
			finishButton.addActionListener(finishListener);
			finishButton.setEnabled(false);
		}

        JButton cancelButton = splitWizardPage.getCancelButton();
        if (cancelButton != null) {
			cancelButton.addActionListener(cancelListener);
		}

        JButton helpButton = splitWizardPage.getHelpButton();
        if (helpButton != null) {
			helpButton.addActionListener(helpListener);
		}

        rightPanel = splitWizardPage.getRightPanel();
        // Pages added later become cards of this panel, and cardOwner is pointed at the same
        // panel.
        rightPanel.setLayout(cardLayout);
        cardOwner = rightPanel;

        this.add(splitWizardPage);
    }
    
    /**
     * get the next button of the split wizard
     */
    public JButton getNextButton(){
    	return splitWizardPage.getNextButton();
    }
    
    /**
     * get the previous button of the split wizard
     */
    public JButton getPreviousButton(){
    	return splitWizardPage.getPreviousButton();
    }
    
    /**
     * get the finish button of the split wizard
     */
    public JButton getFinishButton(){
    	return splitWizardPage.getFinishButton();
    }
    
    /**
     * get the cancel button of the split wizard
     */
    public JButton getCancelButton(){
    	return splitWizardPage.getCancelButton();
    }
    
    /**
     * get the help button of the split wizard
     */
    public JButton getHelpButton(){
    	return splitWizardPage.getHelpButton();
    }
    
    /**
     * get the left panel of the split Wizard
     */
    public JPanel getLeftPanel(){
    	return splitWizardPage.getLeftPanel();
    }

    /*-----------------
     *  Wizard Control
     *-----------------*/

    public void first() {
        super.first();
        // The page name is the title given to addPage, which also labels the step list entry.
        splitWizardPage.setRightPanelTitle(getCurrentPage().getName());
        splitWizardPage.updateStepSelection(getCurrentPage().getName());
        if (splitWizardPage.getPreviousButton() != null) {
			splitWizardPage.getPreviousButton().setEnabled(false);
		}
        if (splitWizardPage.getFinishButton() != null) {
			splitWizardPage.getFinishButton().setEnabled(false);
		}
    }

    /**
     * The first visible card is the current page; from the last card the target wraps to card 0
     * and endReached is set, e.g. with 3 pages and card 2 visible, newPage is card 0.
     */
    public boolean next() {
        Component currentPage = null, newPage = null;
        boolean endReached = false;

        int count = rightPanel.getComponentCount();
        int i = 0;

        while (i < count) {
            Component comp = rightPanel.getComponent(i);
            if (!comp.isVisible()) {
                i++;
                continue;
            }

            currentPage = comp;
            if (i == count - 1) {
                endReached = true;
                newPage = rightPanel.getComponent(0);
            } else {
                newPage = rightPanel.getComponent(i + 1);
            }
            break;
        }

        /* Generate WizardEvent */
        JCWizardEvent we = new JCWizardEvent(this, currentPage, newPage,
                endReached, !endReached);
        if (we != null) {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements()) {
                JCWizardListener wl = (JCWizardListener) e.nextElement();
                wl.nextBegin(we);
            }
        }

        // A listener can clear allow-change in nextBegin; the wizard then stays on its page and
        // nextComplete is not sent.
        if (!we.getAllowChange()) {
			return false;
		}

        // A listener may replace the new page; it is shown by name, which matches its card key
        // because addPage names each page after its title.
        if (newPage != we.getNewPage()) {
            cardLayout.show(rightPanel, we.getNewPage().getName());
        } else {
			cardLayout.next(rightPanel);
		}

        // Buttons and step selection are updated before nextComplete, so listeners see the new
        // state.
        updatePage();

        /* Generate WizardEvent */
        if (we != null) {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements()) {
                JCWizardListener wl = (JCWizardListener) e.nextElement();
                wl.nextComplete(we);
            }
        }

        return true;
    }

    /**
     * Mirrors next: from card 0 the target wraps to the last card and startReached is set, which
     * makes the event's final argument false.
     */
    public boolean previous() {
        Component currentPage = null, newPage = null;
        boolean startReached = false;

        int count = rightPanel.getComponentCount();
        int i = 0;

        while (i < count) {
            Component comp = rightPanel.getComponent(i);
            if (!comp.isVisible()) {
                i++;
                continue;
            }

            currentPage = comp;
            if (i == 0) {
                newPage = rightPanel.getComponent(count - 1);
                startReached = true;
            } else {
                newPage = rightPanel.getComponent(i - 1);
            }
            break;
        }

        /* Generate WizardEvent */
        JCWizardEvent we = new JCWizardEvent(this, currentPage, newPage,
                isLastPage(currentPage), !startReached);
        if (we != null) {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements()) {
                JCWizardListener wl = (JCWizardListener) e.nextElement();
                wl.previousBegin(we);
            }
        }

        if (!we.getAllowChange()) {
			return false;
		}

        // A replaced target is shown by its name, otherwise CardLayout steps back one card.
        if (newPage != we.getNewPage()) {
            cardLayout.show(rightPanel, we.getNewPage().getName());
        } else {
			cardLayout.previous(rightPanel);
		}

        updatePage();

        /* Generate WizardEvent */
        if (we != null) {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements()) {
                JCWizardListener wl = (JCWizardListener) e.nextElement();
                wl.previousComplete(we);
            }
        }

        return true;
    }

    /**
     * Previous is enabled unless the first card is showing, next unless the last one is, and
     * finish only on the last; with a single page only finish is enabled.
     */
    protected void updatePage() {
        splitWizardPage.updateStepSelection(getCurrentPage().getName());
        JButton prevButton = splitWizardPage.getPreviousButton();
        Component currentPage = getCurrentPage();
        if (prevButton != null) {
			prevButton.setEnabled(currentPage != rightPanel.getComponent(0));
		}
        JButton nextButton = splitWizardPage.getNextButton();
        if (nextButton != null) {
			nextButton.setEnabled(currentPage != rightPanel.getComponent(rightPanel.getComponentCount() - 1));
		}
        JButton finishButton = splitWizardPage.getFinishButton();
        if (finishButton != null) {
			finishButton.setEnabled(currentPage == rightPanel.getComponent(rightPanel.getComponentCount() - 1));
		}
    }

    /**
     * The event has no new page; the return value is whatever allow-change holds after every
     * listener has seen canceled.
     */
    public boolean cancel() {
        Component currentPage = getCurrentPage();
        JCWizardEvent we = new JCWizardEvent(this, currentPage, null,
                isLastPage(currentPage), true);
        if (we != null) {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements()) {
                JCWizardListener wl = (JCWizardListener) e.nextElement();
                wl.canceled(we);
            }
        }
        return we.getAllowChange();
    }

    /**
     * Listeners are told of the request, but nothing in the wizard changes and no result is
     * returned.
     */
    public void help() {
        Component currentPage = getCurrentPage();
        JCWizardEvent we = new JCWizardEvent(this, currentPage, null,
                isLastPage(currentPage), true);
        if (we != null) {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements()) {
                JCWizardListener wl = (JCWizardListener) e.nextElement();
                wl.help(we);
            }
        }
    }

    /**
     * Returns allow-change after every listener has seen finished, so a listener can refuse to
     * finish.
     */
    public boolean finish() {
        Component currentPage = getCurrentPage();
        JCWizardEvent we = new JCWizardEvent(this, currentPage, null,
                isLastPage(currentPage), true);
        if (we != null) {
            Enumeration e = JCListenerList.elements(listeners);
            while (e.hasMoreElements()) {
                JCWizardListener wl = (JCWizardListener) e.nextElement();
                wl.finished(we);
            }
        }
        return we.getAllowChange();
    }

    /**
     * CardLayout shows one card at a time, so the first visible component is the current page;
     * returns null when the panel is empty or no card is visible.
     */
    public Component getCurrentPage() {
        int count = rightPanel.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component comp = rightPanel.getComponent(i);
            if (comp.isVisible()) {
                return comp;
            }
        }
        return null;
    }

    public void addPage(Component comp, String title) {
        // The title is the card key that cardLayout.show looks up.
        rightPanel.add(comp, title);
        // Renaming the page to its title keeps its name equal to its card key, which next and
        // previous rely on when a listener replaces the target page.
        if (title != null && !title.equals(comp.getName())) {
			comp.setName(title);
		}
        // Only the first page added sets the right panel title; later pages get their title when
        // first, next or previous reach them.
        if (rightPanel.getComponentCount() == 1) {
			splitWizardPage.setRightPanelTitle(title);
		}
        splitWizardPage.addToNavList(title);
        // Lays the panel out again so the new card gets its place among the others.
        cardLayout.layoutContainer(rightPanel);
    }
}
