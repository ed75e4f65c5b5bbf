/*
 * Turns a printable key pressed in a component into an opened search popup: keyPressed arms the
 * listener, and the following keyTyped triggers the find action and seeds its search field with
 * that character.
 */
package com.taldatec.commons.ui;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class PopupSearchKeyListener extends KeyAdapter {
    private boolean armed = false;
    private final PopupFindAction findAction;

    public PopupSearchKeyListener(PopupFindAction findAction) {
        super();
        this.findAction = findAction;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int modifiers = e.getModifiersEx();
        int keyCode = e.getKeyCode();
        // plus and minus keys never open the search popup
        if (keyCode == KeyEvent.VK_PLUS ||
                keyCode == KeyEvent.VK_MINUS ||
                keyCode == KeyEvent.VK_ADD ||
                keyCode == KeyEvent.VK_SUBTRACT) {
            return;
        }
        if (keyCode == KeyEvent.VK_ENTER) {
            enterPressed();
            return;
        }
        // Any modifier other than Shift alone, or an action key, leaves the key to the component:
        // Shift+A arms, Ctrl+F does not.
        if ((modifiers > 0 && modifiers != InputEvent.SHIFT_DOWN_MASK) || e.isActionKey()) {
            return;
        }
        char c = e.getKeyChar();
        if (!Character.isISOControl(c)) {
            if (keyCode != KeyEvent.VK_SHIFT &&
                    keyCode != KeyEvent.VK_ESCAPE) {
                armed = true;
                e.consume();
            }
        }
    }

    protected void enterPressed() {
        //ignore by default
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if (armed) {
            KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);
            // The text is set only after actionPerformed, which clears the field and connects its
            // document listener, so this first character starts a search.
            findAction.actionPerformed(
                    new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, null));
            findAction.getSearchPopupPanel().getSearchField().setText(String.valueOf(ks.getKeyChar()));
            e.consume();
            armed = false;
        }
    }
}
