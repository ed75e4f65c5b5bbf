package com.taldatec.common.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class MoveUpDownPanel
    extends JPanel {
  /** Defines horizontal orientation of buttons panel. */
  public static final int HORIZONTAL = 0;

  /** Defines vertical orientation of buttons panel. */
  public static final int VERTICAL = 1;

  JButton jButtonUp = new JButton();
  JButton jButtonDown = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  private int orientation = VERTICAL;

  public MoveUpDownPanel() {
    try {
      buildUi();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Creates new panel with buttons for moving items up and down. The up and
   * down buttons are placed according to supplied orientation
   *
   * @param orientation one of HORIZONTAL or VERTICAL.
   * @see #HORIZONTAL
   * @see #VERTICAL
   */
  public MoveUpDownPanel(int orientation) {
    // Only HORIZONTAL is checked in buildUi(); any other value gives the vertical layout.
    this.orientation = orientation;
    try {
      buildUi();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void buildUi() throws Exception {
    this.setLayout(gridBagLayout1);
    jButtonUp.setToolTipText("Move item up");
    // Action commands let one shared listener tell the two buttons apart.
    jButtonUp.setActionCommand("moveUp");
    jButtonUp.setText("Up");
    jButtonDown.setActionCommand("moveDown");
    jButtonDown.setText("Down");
    this.add(jButtonUp,
             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(10, 10, 10, 10), 0, 0));
    // Horizontal puts Down to the right of Up; any other value stacks Down below Up.
    if (orientation == HORIZONTAL) {
      this.add(jButtonDown,
               new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(10, 10, 10, 10), 0, 0));
    }
    else { // vertical
      this.add(jButtonDown,
               new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                      , GridBagConstraints.CENTER,
                                      GridBagConstraints.HORIZONTAL,
                                      new Insets(10, 10, 10, 10), 0, 0));
    }
  }

  /**
   * Sets the action for the <i>Up</i> button.
   *
   * @param upAction the action to register with the <i>Up</i> button.
   */
  public void setUpAction(Action upAction) {
    // Setting an Action replaces the button's text and tooltip with those of the action.
    jButtonUp.setAction(upAction);
  }

  /**
   * Sets the action for the <i>Down</i> button.
   *
   * @param downAction the action to register with the <i>Down</i> button.
   */
  public void setDownAction(Action downAction) {
    jButtonDown.setAction(downAction);
  }

}
