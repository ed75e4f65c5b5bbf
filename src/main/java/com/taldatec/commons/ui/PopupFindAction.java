package com.taldatec.commons.ui;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Position;

/**
 * Allows to search after the pressing Ctrl-I in the anywhere on
 * the component where the action is attached to.
 */
public abstract class PopupFindAction extends AbstractAction
        implements ActionListener, PopupMenuListener, DocumentListener,
        KeyListener {
    
    private SearchPopupPanel searchPopupPanel;
    protected JPopupMenu popupMenu;
    protected JComponent comp = null;
    
    protected boolean matchCase = true;
    protected boolean shiftDown;
    protected boolean controlDown;
    
    /**
     * Creates a find action that can be optionally match case
     * sensitive or case insensitive.
     *
     * @param matchCase If true, the search function must be case sensitive.
     *                  If false, the search function should not match case.
     */
    protected PopupFindAction(boolean matchCase) {
        // The action name carries the case mode, so a match-case and an ignore-case action can be
        // installed together under distinct ActionMap keys.
        super("popup-search-action-" + (matchCase?"match":"ignore") + "-case");
        this.matchCase = matchCase;
        searchPopupPanel = new SearchPopupPanel();
        int modifiers = InputEvent.CTRL_DOWN_MASK;
        // Ctrl-I opens the popup. installActions binds this accelerator to the action name.
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, modifiers));
    }

    public SearchPopupPanel getSearchPopupPanel() {
        return searchPopupPanel;
    }

    /**
     * This is the only method that needs to be overwritten.
     * @param comp The component, never <code>null</code>.
     * @param searchString The search string, may be <code>null</code>.
     * @param searchDirection The search direction, one of
     *                        {@link javax.swing.text.Position.Bias#Backward}
     *                        {@link javax.swing.text.Position.Bias#Forward}
     * @return <code>true</code> if the search was successful, <code>false</code> otherwise.
     */
    protected abstract boolean changed(JComponent comp,
                                       String searchString,
                                       Position.Bias searchDirection);

    protected void createPopup() {
        popupMenu = new JPopupMenu();
        popupMenu.setBorder(BorderFactory.createLineBorder(Color.black));
        // The same search panel instance is reused by every popup this action shows.
        popupMenu.add(searchPopupPanel.getSearchPanel());
        popupMenu.addPopupMenuListener(this);

        // Escape only hides the popup. popupMenuWillBecomeInvisible then gives focus back to the
        // target.
        searchPopupPanel.getSearchField().registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                popupMenu.setVisible(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
    }

    public static void installActions(JComponent comp, Action[] actions, int condition) {
        ActionMap actionMap = comp.getActionMap();
        InputMap inputMap = comp.getInputMap(condition);
        for (Action a : actions) {
            String name = (String) a.getValue(Action.NAME);
            actionMap.put(name, a);
            // Each action must have a String NAME and a KeyStroke ACCELERATOR_KEY, or the casts
            // fail.
            inputMap.put((KeyStroke) a.getValue(ACCELERATOR_KEY), name);
        }
    }

    public static void installActions(JComponent comp, Action[] actions) {
        installActions(comp, actions, JComponent.WHEN_FOCUSED);
    }

    /**
     * Invoked when a key has been typed.
     * This event occurs when a key press is followed by a key release.
     */
    @Override public void keyTyped(KeyEvent e) {
    }

    public void setComponent(JComponent component) {
        this.comp = component;
    }
    
    /**
     * Invoked when a key has been pressed.
     */
    
    @Override
    public void keyPressed(KeyEvent e) {
        shiftDown = e.isShiftDown();
        controlDown = e.isControlDown();
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Enter commits only when no popup was created. When a popup exists, Enter arrives
                // as an action event from the search field and closes it.
                if (popupMenu == null) {
                    commitSearch();
                }
                break;
            case KeyEvent.VK_UP:
                changed(Position.Bias.Backward);
                break;
            case KeyEvent.VK_DOWN:
                changed(Position.Bias.Forward);
                break;
        }
    }

    protected void commitSearch() {
    }
    
    /**
     * Invoked when a key has been released.
     */
    
    @Override public void keyReleased(KeyEvent e) {
    }

    protected Point getPopupLocation(Rectangle visibleRectangle) {
        return new Point(visibleRectangle.x,
        getMinY(visibleRectangle.y, popupMenu.getPreferredSize().height));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Nothing happens until createPopup has run.
        if (popupMenu != null) {
            if (e.getSource() == searchPopupPanel.getSearchField()) {
                popupMenu.setVisible(false);
                // comp is cleared on commit, so popupMenuWillBecomeInvisible, which calls
                // comp.requestFocusInWindow, must not run after this.
                comp = null;
            } else if (!popupMenu.hasFocus() && !popupMenu.isVisible()) {
                comp = (JComponent) e.getSource();
                // Listeners are removed before the field is reset so that clearing the text does
                // not start a search. Reconnecting afterwards also keeps this action from being
                // added twice.
                disconnectSearchField();

                // Reset the search field
                resetSearch(e);
                connectSearchField();

                Rectangle rect = comp.getVisibleRect();

                Point p = getPopupLocation(rect);

                popupMenu.show(comp, p.x, p.y);

                JTextField searchField = searchPopupPanel.getSearchField();

                searchField.requestFocusInWindow();
                // A new caret is set, which makes the caret appear in the freshly focused field.
                searchField.setCaret(new DefaultCaret());
            }
        }
    }

    public void connectSearchField() {
        JTextField searchField = searchPopupPanel.getSearchField();
        searchField.addActionListener(this);
        searchField.addKeyListener(this);
        searchField.getDocument().addDocumentListener(this);
    }

    public void disconnectSearchField() {
        JTextField searchField = searchPopupPanel.getSearchField();
        searchField.removeActionListener(this);
        searchField.removeKeyListener(this);
        searchField.getDocument().removeDocumentListener(this);
    }
    
    protected int getMinY(int y, int height) {
        // Negating the component's y keeps the popup from rising above the parent's top edge.
        int minY = -comp.getY();
        // The popup sits 5 pixels above the visible area. With y=100 and height=30 this gives 65.
        int preferredY = y - height - 5;
        if (preferredY < minY) {
            preferredY = minY;
        }
        return preferredY;
    }

    protected void resetSearch(ActionEvent e) {
        searchPopupPanel.getSearchField().setText("");
        searchPopupPanel.getSearchField().setBackground(Color.white);
    }

    /**
     * Gives notification that there was an insert into the document.
     */
    
    @Override
    public void insertUpdate(DocumentEvent e) {
        changed(null);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changed(null);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }
    
    /**
     * This method is called before the popup menu becomes visible
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }
    
    /**
     * This method is called before the popup menu becomes invisible
     * Note that a JPopupMenu can become invisible any time
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // comp is expected to be non-null here. It is null after a commit via the search field.
        comp.requestFocusInWindow();
    }
    
    /**
     * This method is called when the popup menu is canceled
     */
    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
    
    /**
     * A null bias means the text was edited, so the search runs in place rather than stepping up
     * or down.
     */
    private void changed(Position.Bias bias) {
        if (popupMenu != null) {
            // Hiding and reshowing the popup re-lays it out for the current content.
            popupMenu.setVisible(false);
            popupMenu.setVisible(true);
        }
        searchPopupPanel.getSearchField().requestFocusInWindow();
        searchPopupPanel.getSearchField().setBackground(
                changed(comp,
                        searchPopupPanel.getSearchField().getText(),
                        bias
                ) ? Color.white : Color.pink);
    }


}
