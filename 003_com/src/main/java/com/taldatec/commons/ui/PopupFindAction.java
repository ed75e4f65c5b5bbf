/*
 * Drives an incremental search popup. A component bound to this action opens a popup menu holding
 * a search field just above its visible area. Every edit or Up/Down key in that field is passed to
 * the subclass's changed method, whose boolean result colors the field. createPopup must run
 * before actionPerformed does anything, because it tests popupMenu for null, and keyPressed
 * commits on Enter only while popupMenu is still null. comp holds the searched component from the
 * moment the popup opens until Enter in the search field closes it.
 */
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

public abstract class PopupFindAction extends AbstractAction implements
        ActionListener, PopupMenuListener, DocumentListener, KeyListener {

    private SearchPopupPanel searchPopupPanel;


    protected JPopupMenu popupMenu;
    protected JComponent comp = null;
    protected boolean matchCase = true;
    protected boolean shiftDown;
    protected boolean controlDown;

    protected Color popupBackgroundColor;


    protected PopupFindAction(boolean matchCase) {
        // The name differs between the two case modes, e.g. popup-search-action-ignore-case, and
        // installActions uses it as the ActionMap key.
        super("popup-search-action-" + (matchCase ? "match" : "ignore") + "-case");
        this.matchCase = matchCase;
        searchPopupPanel = new SearchPopupPanel();
        // Read before any search runs; this is the color put back whenever the subclass reports a
        // match.
        popupBackgroundColor = searchPopupPanel.getSearchField().getBackground();
        int modifiers = InputEvent.CTRL_DOWN_MASK;
        putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_I, modifiers));
    }

    public SearchPopupPanel getSearchPopupPanel() {
        return searchPopupPanel;
    }

    /**
     * Subclass hook: the bias is Backward or Forward for Up/Down and null when the text itself
     * changed; returning false turns the field pink.
     */
    protected abstract boolean changed(JComponent comp, String searchString, Position.Bias updateType);

    protected void createPopup() {
        popupMenu = new JPopupMenu();
        popupMenu.setBorder(BorderFactory.createLineBorder(Color.black));
        popupMenu.add(searchPopupPanel.getSearchPanel());
        popupMenu.addPopupMenuListener(this);
        // Escape is bound on the field only while it has focus and just hides the popup, which in
        // turn sends focus back to comp through popupMenuWillBecomeInvisible.
        searchPopupPanel.getSearchField().registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                //hide component
                popupMenu.setVisible(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
    }

    public static void installActions(JComponent comp, Action[] actions, int condition) {
        ActionMap actionMap = comp.getActionMap();
        InputMap inputMap = comp.getInputMap(condition);
        // Each action is entered under its NAME in the action map and its ACCELERATOR_KEY is
        // mapped to that name, so the key stroke fires the action under the given focus condition.
        for (Action action : actions) {
            String name = (String) action.getValue(AbstractAction.NAME);
            actionMap.put(name, action);
            inputMap.put((KeyStroke) action.getValue(AbstractAction.ACCELERATOR_KEY), name);
        }
    }

    public static void installActions(JComponent comp, Action[] actions) {
        installActions(comp, actions, JComponent.WHEN_FOCUSED);
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
        // ignore
    }

    public void setComponent(JComponent component) {
        comp = component;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        shiftDown = e.isShiftDown();
        controlDown = e.isControlDown();
        switch (e.getKeyCode()) {
            // Enter commits only when no popup was created; with a popup, Enter in the search
            // field reaches actionPerformed through the action listener instead.
            case KeyEvent.VK_ENTER -> {
                if (popupMenu == null) {
                    e.consume();
                    commitSearch();

                }
            }
            // Up and Down are consumed so the field's caret doesn't move, and step the search
            // backward or forward.
            case KeyEvent.VK_UP -> {
                e.consume();
                changed(Position.Bias.Backward);
            }
            case KeyEvent.VK_DOWN -> {
                e.consume();
                changed(Position.Bias.Forward);
            }
        }
    }

    protected void commitSearch() {
        // default does nothing - to be overwritten
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        // ignore
    }

    protected Point getPopupLocation(Rectangle visibleRectangle) {
        return new Point(visibleRectangle.x, getMinY(visibleRectangle.y, popupMenu.getPreferredSize().height));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (popupMenu != null) {
            // An event from the search field means Enter there, so the popup closes; comp is
            // cleared only after setVisible, because popupMenuWillBecomeInvisible still needs it
            // to return focus.
            if (e.getSource() == searchPopupPanel.getSearchField()) {
                popupMenu.setVisible(false);
                comp = null;
            } else {
                if (!popupMenu.hasFocus() && !popupMenu.isVisible()) {
                    comp = (JComponent) e.getSource();
                    // Listeners are removed before resetSearch clears the text, so the clearing
                    // fires no removeUpdate and no search, and reconnecting afterwards never
                    // registers them twice.
                    disconnectSearchField();
                    resetSearch(e);
                    connectSearchField();
                    Rectangle rect = comp.getVisibleRect();
                    Point p = getPopupLocation(rect);
                    popupMenu.show(comp, p.x, p.y);
                    JTextField searchField = searchPopupPanel.getSearchField();
                    searchField.requestFocusInWindow();
                    searchField.setCaret(new DefaultCaret());
                }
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
        // Clamps to the top edge of comp's parent in comp's coordinates: with y 0, a 30 pixel
        // popup and comp at y 20, r is -35 and -20 is returned.
        int minY = -comp.getY();
        int r = y - height - 5;
        if (r < minY) {
            return minY;
        }
        return r;
    }

    protected void resetSearch(ActionEvent e) {
        searchPopupPanel.getSearchField().setText("");
        searchPopupPanel.getSearchField().setBackground(Color.white);
    }

    @Override
    public void insertUpdate(DocumentEvent documentEvent) {
        changed(null);
    }

    @Override
    public void removeUpdate(DocumentEvent documentEvent) {
        changed(null);
    }

    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
        // ignore
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        comp.requestFocusInWindow();
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {

    }

    private void changed(Position.Bias bias) {
        if (popupMenu != null) {
            popupMenu.setVisible(false);
            popupMenu.setVisible(true);
        }
        // Hiding the popup above moved focus to comp through popupMenuWillBecomeInvisible; this
        // takes it back so typing continues in the field.
        searchPopupPanel.getSearchField().requestFocusInWindow();
        // The pink is adjusted against the field's foreground so the text stays readable after a
        // failed search.
        searchPopupPanel.getSearchField().setBackground(
                changed(
                        comp,
                        searchPopupPanel.getSearchField().getText(),
                        bias
                    ) ? popupBackgroundColor : MIBColors.increaseContrast(Color.pink, searchPopupPanel.getSearchField().getForeground())
        );
    }
}
