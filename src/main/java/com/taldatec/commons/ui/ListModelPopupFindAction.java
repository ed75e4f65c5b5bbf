/*
 * Supplies list-backed find actions with a shared matcher over a ListModel. matchNext scans
 * elements from a start index, wrapping around in the bias direction. It returns the first element
 * whose string form matches the text as a regular expression, or as a prefix when the text does
 * not compile. The inherited matchCase flag controls case handling, and useExactMatch selects
 * compileWithExactMatch.
 */
package com.taldatec.commons.ui;

import com.taldatec.util.Regex;

import java.text.ParseException;

import javax.swing.ListModel;
import javax.swing.text.Position;

public abstract class ListModelPopupFindAction extends PopupFindAction {
    protected boolean useExactMatch;

    protected ListModelPopupFindAction(boolean matchCase) {
        super(matchCase);
    }

    /**
     * Returns the matching index, or -1 after one full lap; throws IllegalArgumentException for a
     * null pattern or a startIndex outside 0..size-1, so any call on an empty model throws.
     */
    public int matchNext(ListModel model, String searchPattern, int startIndex, Position.Bias bias) {

        int index;
        int max = model.getSize();
        int increment;
        Object elem;

        if (searchPattern == null) {
            throw new IllegalArgumentException();
        }
        Regex regex = new Regex();
        try {
            // When case is ignored, the "(?i)" flag is added; it is removed again from the prefix
            // text used after a parse failure.
            if (!matchCase) {
                searchPattern = "(?i)" + searchPattern;
            }
            if (useExactMatch) {
                regex.compileWithExactMatch(searchPattern);
            }
            else {
                regex.compile(searchPattern);
            }
        }
        catch (ParseException e) {
            // not a valid regular expression, fall back to a prefix match
            // and make it uppercase if case is to be ignored
            regex = null;
            if (!matchCase) {
                // substring(4) removes the four characters of the "(?i)" prefix added above.
                searchPattern = searchPattern.substring(4).toUpperCase();
            }
        }

        if (startIndex < 0 || startIndex >= max) {
            throw new IllegalArgumentException();
        }

        increment = 1;
        if ((bias != null) && (bias != Position.Bias.Forward)) {
            increment = -1;
        }

        index = startIndex;
        do {
            elem = model.getElementAt(index);
            if (elem != null) {
                String text = null;
                text = elem.toString();
                // Only the prefix fallback uppercases element text; the compiled pattern relies on
                // its (?i) flag.
                if (!matchCase && (regex == null)) {
                    text = text.toUpperCase();
                }

                if (text != null) {
                    if (regex == null && text.startsWith(searchPattern)) {
                        return index;
                    }
                    if (regex != null && regex.match(text)) {
                        return index;
                    }
                }
            }
            // Adding max before the modulo keeps a backward step from 0 non-negative: with 3
            // elements, (0-1+3)%3 = 2.
            index = (index + increment + max) % max;
        } while (index != startIndex);
        return -1;
    }
}
