package com.taldatec.commons.ui;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.text.Position;

/**
 * Searches the elements of a list from a search field and selects the first matching
 * element.
 */
public class JListPopupFindAction extends ListModelPopupFindAction {

    /**
     * Creates a find action for a <code>JList</code>.
     *
     * @param matchCase if true, the search is case sensitive.
     * @param useExactMatch if true, the search text must match a whole element,
     *    otherwise a part of it.
     * @param popup if true, the search field is shown in a popup menu opened by the
     *    action; otherwise the caller places the search panel
     *    ({@link #getSearchPopupPanel()}) and connects the field.
     */
    public JListPopupFindAction(boolean matchCase, boolean useExactMatch, boolean popup) {
        super(matchCase);
        this.useExactMatch = useExactMatch;
        if (popup) {
            createPopup();
        }
    }

    @Override
    protected boolean changed(JComponent comp, String text, Position.Bias bias) {
        // comp must be a JList, otherwise this cast throws ClassCastException.
        JList list = (JList) comp;
        int max = list.getModel().getSize();
        if (max == 0) {
            return false;
        }
        int increment = 0;
        if (bias != null) {
            increment = (bias == Position.Bias.Forward) ? 1 : -1;
        }
        // start next to the selected element (or at it, while the search text is typed)
        int start = (Math.max(list.getSelectedIndex(), 0) + increment + max) % max;
        // With no selection the index is treated as 0. For 5 elements and a Forward bias, start is
        // (0+1+5)%5 = 1, so element 0 is tested last.
        int index = matchNext(list.getModel(), text, start, bias);
        if (index != -1) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
            return true;
        }
        return false;
    }
}
