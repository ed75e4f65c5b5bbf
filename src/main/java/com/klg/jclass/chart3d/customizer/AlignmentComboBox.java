/*
 * A three-entry combo box that shows localized top/center/bottom choices when built VERTICAL and
 * left/center/right otherwise. It converts between the selected index and a SwingConstants
 * alignment value through a six-entry table.
 */
package com.klg.jclass.chart3d.customizer;

import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingConstants;

public class AlignmentComboBox extends JComboBox implements SwingConstants {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Vertical constants sit at indices 0-2 and horizontal ones at 3-5, each in entry order. For
     * example, horizontal index 2 reads align[5], which is RIGHT.
     */
    private static final int[] align = {TOP, CENTER, BOTTOM, LEFT, CENTER, RIGHT};

    private int alignment;

    public AlignmentComboBox(int alignment, ActionListener listener) {
        // This must be set before createAlignmentModel, which picks the entry set from it. Any
        // value other than VERTICAL gives the horizontal set.
        this.alignment = alignment;
        setModel(createAlignmentModel());
        addActionListener(listener);
    }

    private ComboBoxModel createAlignmentModel() {
        String[] items = new String[3];
        if (alignment == VERTICAL) {
            items[0] = Chart3dPropertyEditor.getLocalizedString(LocaleBundle.STRING_TOP);
            items[1] = Chart3dPropertyEditor.getLocalizedString(LocaleBundle.STRING_CENTER);
            items[2] = Chart3dPropertyEditor.getLocalizedString(LocaleBundle.STRING_BOTTOM);
        } else {
            items[0] = Chart3dPropertyEditor.getLocalizedString(LocaleBundle.STRING_LEFT);
            items[1] = Chart3dPropertyEditor.getLocalizedString(LocaleBundle.STRING_CENTER);
            items[2] = Chart3dPropertyEditor.getLocalizedString(LocaleBundle.STRING_RIGHT);
        }
        return new DefaultComboBoxModel(items);
    }

    public int getSelectedAlignment() {
        int index = getSelectedIndex();
        if (alignment == VERTICAL) {
            return align[index];
        } else {
            return align[3 + index];
        }
    }

    /**
     * A value outside the box's own orientation, such as LEFT on a vertical box, leaves the
     * selection unchanged. The int parameter shadows the align array here.
     */
    public void setSelectedAlignment(int align) {
        getSelectedIndex();
        if (alignment == VERTICAL) {
            if (align == TOP) {
                setSelectedIndex(0);
            } else if (align == CENTER) {
                setSelectedIndex(1);
            } else if (align == BOTTOM) {
                setSelectedIndex(2);
            }
        } else {
            if (align == LEFT) {
                setSelectedIndex(0);
            } else if (align == CENTER) {
                setSelectedIndex(1);
            } else if (align == RIGHT) {
                setSelectedIndex(2);
            }
        }
    }
}
