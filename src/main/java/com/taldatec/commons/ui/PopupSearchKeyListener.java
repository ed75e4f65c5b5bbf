package com.taldatec.commons.ui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * The <code>PopupSearchKeyListener</code> triggers the action to display the
 * search popup in the configured {@link PopupFindAction}. As soon as a key is
 * pressed on the component that has this listener the listener is armed to
 * transfer the key event to the search field in the find popup using the
 * given find action.
 */
public class PopupSearchKeyListener extends KeyAdapter {
  private boolean armed = false;
  private PopupFindAction findAction;

  public PopupSearchKeyListener(PopupFindAction findAction) {
    this.findAction = findAction;
  }


  /**
   * Invoked when a key has been pressed.
   */
  public void keyPressed(KeyEvent e) {
    // Reads the modifiers before they are checked for plain or Shift-only typing.
    int modifiers = e.getModifiers();
    int key = e.getKeyCode();

    // Plus and minus keys are left to the component, for example to expand or collapse nodes.
    if (key == KeyEvent.VK_PLUS ||
        key == KeyEvent.VK_SUBTRACT || key == KeyEvent.VK_MINUS ||
        key == KeyEvent.VK_ADD) {
      // these keys do not start a search
    }
    else if (key == KeyEvent.VK_ENTER) {
      enterPressed();
    }
    else if ( (modifiers > 0) && modifiers != KeyEvent.SHIFT_MASK ||
        e.isActionKey()) {
      // if at least one of the modifiers of a regular key are in, do not
      // search-as-you-type, get out of here.
      return;
    }
    else {
      char ch = e.getKeyChar();
      if (!Character.isISOControl(ch) &&
          key != KeyEvent.VK_SHIFT && key != KeyEvent.VK_ESCAPE) {
        // Only keyPressed is consumed; the character itself comes with the following keyTyped
        // event.
        armed = true;
        e.consume();
      }
    }
  }

  /**
   * The user pressed the enter key.
   * Override to implement desired behavior.
   */
  protected void enterPressed() {
  }

  /**
   * Invoked when a key has been typed. Sends the character to the search popup
   * if arming was successful.
   */
  public void keyTyped(KeyEvent e) {
    // trigger the search for action if arming was successful
    if (armed) {
      KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);
      // pop up dialog
      findAction.actionPerformed(new ActionEvent(e.getSource(),
                                                 ActionEvent.ACTION_FIRST, null));
      // set key in search field
      findAction.getSearchPopupPanel().getSearchField().
          setText(String.valueOf(ks.getKeyChar()));
      e.consume();
      // Disarmed so further typing goes to the popup's field and not here.
      armed = false;
    }
  }
}
