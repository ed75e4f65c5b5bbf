/*
 * A panel with Up and Down buttons placed by a GridBagLayout, either side by side (HORIZONTAL) or
 * stacked (VERTICAL, the default). The panel adds no listeners of its own, so callers supply the
 * behaviour through setUpAction and setDownAction.
 */
package com.taldatec.common.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class MoveUpDownPanel
    extends JPanel {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    JButton jButtonUp = new JButton();
    JButton jButtonDown = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * This is read only in jbInit, so it takes effect only through the constructor.
     */
    private int orientation = VERTICAL;

    public MoveUpDownPanel() {
        try {
            jbInit();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Any value other than HORIZONTAL gives the stacked layout.
     */
    public MoveUpDownPanel(int orientation) {
        this.orientation = orientation;
        try {
            jbInit();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setLayout(gridBagLayout1);

        jButtonUp.setToolTipText("Move item up");
        jButtonUp.setActionCommand("moveUp");
        jButtonUp.setText("Up");
        jButtonDown.setActionCommand("moveDown");
        jButtonDown.setText("Down");
        add(jButtonUp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(10, 10, 10, 10), 0, 0));
        // Horizontal places Down at column 1 of row 0. Otherwise it goes to row 1 of column 0,
        // below Up.
        if (orientation == HORIZONTAL) {
                add(jButtonDown,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL, new Insets(10, 10,
                    10, 10), 0, 0));
        } else {
            add(jButtonDown,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10,
                10), 0, 0));
        }
    }

    public void setUpAction(Action upAction) {
        // Swing's setAction takes the button's text, tooltip and action command from the Action,
        // so the values set in jbInit can be replaced here.
        jButtonUp.setAction(upAction);
    }

    public void setDownAction(Action downAction) {
        jButtonDown.setAction(downAction);
    }


}
