/*
 * Swing action bound to Ctrl+F that copies the selected text of a registered text component into
 * an InstantSearchPanel and then requests focus for that panel's component.
 */
package com.taldatec.commons.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class InstantSearchAction extends AbstractAction implements ActionListener {

	private static final long serialVersionUID = -8475016503533798490L;
	private final InstantSearchPanel instantSearchPanel;
	protected JTextComponent comp = null;
	protected boolean matchCase = true;

	public InstantSearchAction(InstantSearchPanel instantSearchPanel, boolean matchCase) {
		// The name records the case mode, giving popup-search-action-match-case or
		// popup-search-action-ignore-case.
		super("popup-search-action-"+(matchCase?"match":"ignore")+"-case");
		this.matchCase = matchCase;
		this.instantSearchPanel = instantSearchPanel;

		int modifiers = InputEvent.CTRL_DOWN_MASK;
		putValue(ACCELERATOR_KEY, 	KeyStroke.getKeyStroke(KeyEvent.VK_F, modifiers));
	}
	
	

	/**
	 * @return the instantSearchPanel
	 */
	public InstantSearchPanel getInstantSearchPanel() {
		return instantSearchPanel;
	}

	public static void installActions(JComponent c, Action[] actions,
												int condition) {
		PopupFindAction.installActions(c, actions, condition);
	}

	public static void installActions(JTextComponent c, Action[] actions) {
		installActions(c, actions, JComponent.WHEN_FOCUSED);
	}

	public void setComponent(JTextComponent c) {
		comp = c;
	}

	public void actionPerformed(ActionEvent ae) {
		String searchFor;
		// comp starts as null and must be set with setComponent before the action fires;
		// getSelectedText returns null when nothing is selected.
		searchFor = comp.getSelectedText();
		instantSearchPanel.setText(searchFor);
		
		// Set focus on search text field:
		instantSearchPanel.getPanel().requestFocus();
	}

}
