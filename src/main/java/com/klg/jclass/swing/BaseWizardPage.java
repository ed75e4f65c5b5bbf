/*
 * Builds the horizontal button bar for a wizard page from a bit mask of requested buttons. A
 * subclass calls createButtonBox, which replaces buttonBox and fills the matching button and
 * action fields; the getters then return those buttons. Until that call, and for any bit left
 * unset, the getters return whatever the field already holds, which starts as null.
 */
package com.klg.jclass.swing;

import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCSpring;

import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * BaseWizardPage provides common base functionality for building iterative wizards.
 *
 * This class shouldn't need to be accessed directly by most users.
 */
@SuppressWarnings("serial")
public abstract class BaseWizardPage extends JPanel implements Serializable {

    /**
     * Constants to specify which buttons to include in the button box.
     * These can be combined (by OR-ing them together) to specify
     * which buttons to include in the button box.
    **/
	public static final int NO_BUTTONS	= 0;
	/**
	 * Each flag is a distinct bit, so flags combine without clashing; for example PREVIOUS |
	 * CANCEL is 1 | 8 = 9, and createButtonBox tests each bit with a mask.
	 */
	public static final int PREVIOUS	= 1;
	public static final int NEXT		= 1 << 1;
	public static final int FINISH		= 1 << 2;
	public static final int CANCEL		= 1 << 3;
	public static final int HELP		= 1 << 4;
	/**
	 * The OR of every flag is 1 + 2 + 4 + 8 + 16 = 31, which requests all five buttons.
	 */
	public static final int ALL			= PREVIOUS | NEXT | FINISH | CANCEL | HELP;
    
    /**
     * GROUP_SPACING is the fixed gap put before Finish, Cancel and Help; MARGIN is the fixed gap
     * at the ends of the bar.
     */
    protected static final int	GROUP_SPACING		= 5;
    protected static final int	MARGIN				= 11;
    /**
     * Each button and action field is assigned only when createButtonBox sees its bit set; a later
     * call with that bit clear leaves the old value in place.
     */
    protected JButton			previousButton;
    protected JButton			nextButton;
    protected JButton			finishButton;
    protected JButton			cancelButton;
    protected JButton			helpButton;
    protected NextAction		nextAction;
    protected PreviousAction	previousAction;
    protected CancelAction		cancelAction;
    protected HelpAction		helpAction;
    protected JPanel			buttonBox;
    protected JSeparator		separator;

    /**
     * Constructs a new wizard page.
     */
    public BaseWizardPage() {
    }
    
    /**
     * The order of components is fixed: an optional margin and spring, then Previous, Next, a gap
     * with Finish, a spring, a gap with Cancel, a gap with Help, and a closing margin. For
     * example, NEXT | CANCEL with gapPanel false gives Next, spring, gap, Cancel, margin.
     */
    protected void createButtonBox(int buttons, boolean gapPanel) {
    
        buttonBox = new JPanel();
        buttonBox.setLayout(new BoxLayout(buttonBox, BoxLayout.X_AXIS));
        buttonBox.setName("buttonbox");
        
        // Returns before any brace or spring is added, so NO_BUTTONS yields an empty panel that
        // still has its name and layout.
        if (buttons == NO_BUTTONS) {
            return;
        }
        
        // Without this margin and spring, the first navigation button sits at the left edge of the
        // bar with no gap.
        if (gapPanel) {
            buttonBox.add(JCBrace.createHorizontalBrace(MARGIN));
            buttonBox.add(JCSpring.createHorizontalSpring());
        }

        if ((buttons & PREVIOUS) != 0) {
            previousAction = new PreviousAction();
            previousButton = previousAction.createButton();
            buttonBox.add(previousButton);
        }

        if ((buttons & NEXT) != 0) {
            nextAction = new NextAction();
            nextButton = nextAction.createButton();
            buttonBox.add(nextButton);
        }

        if ((buttons & FINISH) != 0) {
			// Finish is a plain JButton rather than one built from an action, so no action field
			// goes with it.
			buttonBox.add(JCBrace.createHorizontalBrace(GROUP_SPACING));
            finishButton = new JButton("Finish");
            buttonBox.add(finishButton);
        }

        // This spring is added whenever any bit is set, and it separates the navigation buttons
        // from Cancel and Help.
        buttonBox.add(JCSpring.createHorizontalSpring());
        
        if ((buttons & CANCEL) != 0) {
            buttonBox.add(JCBrace.createHorizontalBrace(GROUP_SPACING));
            cancelAction = new CancelAction();
		    cancelButton = cancelAction.createButton();
			buttonBox.add(cancelButton);
		}
        if ((buttons & BaseWizardPage.HELP) != 0) {
            buttonBox.add(JCBrace.createHorizontalBrace(GROUP_SPACING));
            helpAction = new HelpAction();
            helpButton = helpAction.createButton();
            buttonBox.add(helpButton);
        }		
		
    	buttonBox.add(JCBrace.createHorizontalBrace(MARGIN));
    }

    /**
     * These getters return null if createButtonBox has not run or the button's bit was not
     * requested.
     */
    public JButton getNextButton() {
        return nextButton;
    }

    public JButton getPreviousButton() {
        return previousButton;
    }

    public JButton getFinishButton() {
        return finishButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }
    
    public JButton getHelpButton() {
        return helpButton;
    }

    protected class NextAction extends JCAction implements Serializable {
        public NextAction () {
            super("ActionNext");
        }
        
        public void actionPerformed(ActionEvent e) {
        
        }
    }

    protected class PreviousAction extends JCAction implements Serializable {
        public PreviousAction () {
            super("ActionPrevious");
        }
        
        public void actionPerformed(ActionEvent e) {
        
        }
    }

    protected class CancelAction extends JCAction implements Serializable  {
        public CancelAction () {
            super("ActionCancel");
        }
        
        public void actionPerformed(ActionEvent e) {
        
        }
    }

    protected class HelpAction extends JCAction implements Serializable  {
        public HelpAction () {
            super("ActionHelp");
        }
        
        public void actionPerformed(ActionEvent e) {
        
        }
    }

    //
    // The version is read-only; setting it has no effect
    //
    public void setAbout(String ver) {}

    //
    // Get the version of the component
    //
    public String getAbout() {
        return JCVersion.getVersionString();
    }	
	
}
