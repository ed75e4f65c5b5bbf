package com.taldatec.commons.ui;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.Position;

/**
 * Searches the items of a combo box from a popup search field (Ctrl-I) and selects
 * the first matching item.
 */
public class ComboBoxPopupFindAction extends ListModelPopupFindAction {

    public ComboBoxPopupFindAction(boolean matchCase) {
        super(matchCase);
        createPopup();
    }

    @Override
    protected boolean changed(JComponent comp, String text, Position.Bias bias) {
        JComboBox comboBox = (JComboBox) comp;
        int max = comboBox.getItemCount();
        if (max == 0) {
            return false;
        }
        int increment = 0;
        // A null bias (typing) gives increment 0, so the selected item itself can match.
        if (bias != null) {
            increment = (bias == Position.Bias.Forward) ? 1 : -1;
        }
        // start next to the selected item (or at it, while the search text is typed)
        int start = (Math.max(comboBox.getSelectedIndex(), 0) + increment + max) % max;
        int index = matchNext(comboBox.getModel(), text, start, bias);
        if (index != -1) {
            comboBox.setSelectedIndex(index);
            return true;
        }
        return false;
    }
}
