/*
 * Offers completion of MIB object names inside a JTextArea. Typing Ctrl+Space in an editable area
 * builds a popup below the caret that lists every lower- and upper-case name of the MIB module,
 * deduplicated and sorted, with a search field above the list. Double-click, Enter or committing
 * the search replaces the area's selection with the chosen name, or inserts it at the caret, and
 * hides the popup; Escape hides it. Only the latest popup is kept in ccPopup, and each invocation
 * builds a fresh one.
 */
package com.taldatec.commons.mib.editor;

import com.taldatec.commons.ui.JListPopupFindAction;
import com.taldatec.commons.ui.PopupSearchKeyListener;
import com.taldatec.mib.MIBModule;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class MIBObjectNameCompletion implements KeyListener {
	/**
	 * Latest popup, or null before the first completion; kept so that Escape in the text area and
	 * the next invocation can hide it.
	 */
	private JPopupMenu ccPopup;
	private MIBModule lookupData;
	private JTextArea textArea;
	private JScrollPane scrollPane;

	public MIBObjectNameCompletion(MIBModule lookupData, JTextArea textArea, JScrollPane scrollPane) {
		this.lookupData = lookupData;
		this.textArea = textArea;
		this.scrollPane = scrollPane;
	}

	public void keyTyped(KeyEvent e) {
		// getKeyChar returns a char, and VK_ESCAPE and VK_SPACE equal the escape and space
		// character codes, so these comparisons work on typed characters.
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
			if (ccPopup != null) {
				disposeCodeCompletionPopup();
			}
		} else if (textArea.isEditable() && ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) != 0) &&
				e.getKeyChar() == KeyEvent.VK_SPACE) {
			codeCompletion();
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	private void disposeCodeCompletionPopup() {
		// Only hides the popup; it is dropped when the next completion replaces ccPopup.
		ccPopup.setVisible(false);
	}

	public void codeCompletion() {

		if (ccPopup != null) {
			ccPopup.setVisible(false);
		}

		// A name present in both lists appears only once.
		HashSet<String> completions = new HashSet<String>();
		completions.addAll(lookupData.getLowerCaseNames());
		completions.addAll(lookupData.getUpperCaseNames());

		ccPopup = new JPopupMenu("SMI Completion");
		Vector<String> completionVector = new Vector<String>(completions);
		// Natural String order is case-sensitive, so names starting with an upper-case letter sort
		// first, e.g. "Zeta" before "alpha".
		Collections.sort(completionVector);

		// prepare the popup
		ccPopup.setLayout(new BorderLayout(5, 5));
		JScrollPane spane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		JList<String> completionSelection = new JList<String>(completionVector) {

			// Scrolls to every selection made in code, so a match chosen by the search stays in
			// view.
			public void setSelectedIndex(int selectionIndex) {
				super.setSelectedIndex(selectionIndex);
				super.ensureIndexIsVisible(selectionIndex);
			}

		};

		// ESCAPE ---> closes the popup
		completionSelection.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ccPopup.setVisible(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JList.WHEN_FOCUSED);

		boolean addSpace = false;
		// addSpace is false here, so the name is inserted without a leading space.
		final CodeCompletionListener ccl = new CodeCompletionListener(ccPopup, completionSelection, addSpace);

		JListPopupFindAction findAction = new JListPopupFindAction(false, false, false) {
			@Override
			protected void commitSearch() {
				ccl.replace();
			}
		};
		ccPopup.add(findAction.getSearchPopupPanel().getSearchPanel(), BorderLayout.NORTH);
		completionSelection.addKeyListener(new PopupSearchKeyListener(findAction));
		completionSelection.setSelectedIndex(0);
		findAction.setComponent(completionSelection);
		findAction.connectSearchField();
		// connect Code Completion Listener
		completionSelection.addMouseListener(ccl);
		completionSelection.addKeyListener(ccl);

		// add and show popup
		spane.getViewport().add(completionSelection);
		ccPopup.add(spane, BorderLayout.CENTER);
		// Exceptions from modelToView, such as BadLocationException for an invalid caret position,
		// are printed, and the popup is then not shown.
		try {
			ccPopup.pack();
			Point p = textArea.modelToView(textArea.getCaretPosition()).getBounds().getLocation();
			// compute viewport relative coordinates
			Point portPos = scrollPane.getViewport().getViewPosition();
			// The popup appears 12 pixels below the top of the caret. The caret point is already
			// in text area coordinates, so it stays near the caret when the text area is scrolled.
			ccPopup.show(textArea, p.x, p.y + 12);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		completionSelection.requestFocusInWindow();
	}

	private void replaceCurrentSelection(String s, boolean addSpace) {
		String r = addSpace ? " " : "";
		r += s;
		// Replaces the selected text, or inserts at the caret when nothing is selected.
		textArea.replaceSelection(r);
	}

	private class CodeCompletionListener implements MouseListener, KeyListener {

		private JPopupMenu popup;
		private JList list;
		private boolean addSpace;

		public CodeCompletionListener(JPopupMenu popup, JList list, boolean addSpace) {
			this.popup = popup;
			this.list = list;
			this.addSpace = addSpace;
		}

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				replace();
			}
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				replace();
			} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				popup.setVisible(false);
			}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}

		private void replace() {
			String s = (String) list.getSelectedValue();
			// With no name selected, nothing is inserted and the popup stays open.
			if (s == null) {
				return;
			}
			replaceCurrentSelection(s, addSpace);
			popup.setVisible(false);
		}

	}


}
