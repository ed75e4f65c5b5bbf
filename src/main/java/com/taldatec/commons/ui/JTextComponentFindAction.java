package com.taldatec.commons.ui;

import com.taldatec.util.Regex;

import java.awt.Point;
import java.awt.Rectangle;
import java.text.ParseException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

public class JTextComponentFindAction extends PopupFindAction {
    private static final long serialVersionUID = 4745258630164184032L;


    public JTextComponentFindAction(boolean matchCase) {
        super(matchCase);
        // create the popup
        createPopup();
    }

    @Override
    protected Point getPopupLocation(Rectangle visibleRect) {
        // Places the popup right-aligned inside the visible area of the component.
        return new Point(visibleRect.x + comp.getWidth() - popupMenu.getPreferredSize().width,
                getMinY(visibleRect.y, popupMenu.getPreferredSize().height));
    }


    /**
     * This method tries to compile a regular expression from
     * the string in the text field each time it is changed in the search field.
     * If the string cannot be interpreted as regular expression no match is found.
     * The JTextComponent is searched from its current selection.
     *
     * @param comp the component to search (a JTextComponent)
     * @param text the text string change (search pattern)
     * @param bias the search direction, or null for an undefined direction
     * @return true if a match was found
     */
    @Override
    protected boolean changed(JComponent comp, String text, Position.Bias bias) {
        JTextComponent textComponent = (JTextComponent) comp;
        // A null bias maps to Direction.undefined, which searches from the selection start so that
        // the current match can still be found while the user types.
        return searchAgain(textComponent, text, bias == Position.Bias.Backward ? InstantSearchListener.Direction.up : bias == Position.Bias.Forward ? InstantSearchListener.Direction.down : InstantSearchListener.Direction.undefined, matchCase);
    }

    /**
     * The fresh-search like search from the start of the JTextComponent
     *
     * @param jTextComponent - the JTextComponent to search through (has to be != null!)
     * @param pattern        - the search pattern
     * @param direction      - the search direction
     * @param matchCase      - true to match case
     * @return false if pattern not available in jTextComponent
     */
    public boolean search(JTextComponent jTextComponent, String pattern, InstantSearchListener.Direction direction, boolean matchCase) {
        // make sure search will start at the beginning
        jTextComponent.setSelectionStart(0);
        // Collapsing the selection to 0 makes searchAgain start at the beginning of the document.
        jTextComponent.setSelectionEnd(0);

        return searchAgain(jTextComponent, pattern, direction, matchCase);
    }

    /**
     * The subsequent-search like search from the jTextComponent's actual cursor position
     *
     * @param jTextComponent - the JTextComponent to search through (has to be != null!)
     * @param pattern        - the search pattern
     * @param direction      - the search direction
     * @param matchCase      - true to match case
     * @return false if pattern not available in jTextComponent
     */
    public boolean searchAgain(JTextComponent jTextComponent, String pattern, InstantSearchListener.Direction direction, boolean matchCase) {
        Regex lastSearchExpression;
        // Blank patterns are reported as not found and never compiled.
        if (pattern == null || pattern.trim().length() == 0) {
            return false;
        }
        lastSearchExpression = new Regex();

        String _language = pattern;
        if (!matchCase) {
            _language = "(?i)" + _language;
        }

        try {
            // an exact match is required
            lastSearchExpression.compileWithExactMatch(_language);
            return selectNextMatch(lastSearchExpression, jTextComponent, direction);
        } catch (ParseException pex) {
        }
        return false;
    }

    /**
     * Find the next match for the given Regex within the given JTextComponent and highlight it.
     *
     * @param expr         - the Regex to search for. If null, false is returned.
     * @param textComp     - the JTextComponent to search through. If null, false is returned.
     * @param searchOption - searching from the cursor position downards or upwards?
     * @return - true if expr could be found in the jtextComponent
     */
    public static boolean selectNextMatch(final Regex expr, final JTextComponent textComp, final InstantSearchListener.Direction searchOption) {
        try {
            if (expr == null || textComp == null || textComp.getDocument().getLength() <= 0) return false;
            try {
                // Down starts after the current selection so the same hit is not found again.
                // Undefined starts at the selection start. Up starts at 0 and searches only the
                // text before the selection.
                final int offset = InstantSearchListener.Direction.up != searchOption && textComp.getSelectionEnd() >= 0 ? InstantSearchListener.Direction.down == searchOption ? textComp.getSelectionEnd() : textComp.getSelectionStart() : 0;
                int endPos = textComp.getDocument().getLength();
                // For up, the last match before the selection start is the one closest to the
                // caret.
                if (InstantSearchListener.Direction.up == searchOption && textComp.getSelectionStart() >= 0) endPos = textComp.getSelectionStart();
                final String text = textComp.getDocument().getText(offset, endPos - offset);
                final List<int[]> matches = expr.allMatchPositions(text, searchOption == InstantSearchListener.Direction.up ? 0 : 1);
                if (matches.isEmpty()) return false;
                // The selection is applied later on the event thread, so true is returned before
                // the caret has moved.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        textComp.getCaret().setSelectionVisible(true);
                        if (InstantSearchListener.Direction.up == searchOption) {
                            // Match positions are relative to the extracted substring, so offset
                            // converts them back to document positions. Example: a match at [2,5]
                            // with offset 10 selects 12 to 15.
                            textComp.setCaretPosition(matches.get(matches.size() - 1)[0] + offset);
                            textComp.moveCaretPosition(matches.get(matches.size() - 1)[1] + offset);
                        } else {
                            textComp.setCaretPosition(matches.get(0)[0] + offset);
                            textComp.moveCaretPosition(matches.get(0)[1] + offset);
                        }
                    }
                });
                return true;
            } catch (BadLocationException e) {
                e.printStackTrace();
                return false;
            }
        } catch (NullPointerException npx) {
            npx.printStackTrace();
            return false;
        }
    }

}
