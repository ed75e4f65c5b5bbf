/*
 * A panel with a JCTable in its center, plus an optional pair of move buttons placed according to
 * movePaneMode. The table is an ExtendedTable, or an ExtendedListTable on request. When buttons
 * exist, MoveUpAction and MoveDownAction act both as the button actions and as selection listeners
 * on the table. Each enables itself only when the current selection can move in its direction and
 * moving is allowed. Pressing a button moves the selected row via TableUtils.moveSelectedRow on
 * the table's data source, then notifies every listener registered with addMoveActionListener.
 */
package com.taldatec.common.table;

import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The TablePanel is a panel with a table and optional
 * buttons to move rows up and down.
 */
public class TablePanel extends JPanel {
  public final static int MOVE_PANE_NONE = 0;
  public final static int MOVE_PANE_LEFT = 1;
  public final static int MOVE_PANE_RIGHT = 2;
  public final static int MOVE_PANE_BOTTOM = 3;
  public static ImageIcon upIcon;
  public static ImageIcon downIcon;
  private BorderLayout layout = new BorderLayout();
  private JCTable table = new ExtendedTable();
  private int movePaneMode = MOVE_PANE_NONE;
  private MoveUpDownPanel moveButtons;
  private MoveDownAction moveDownAction;
  private MoveUpAction moveUpAction;
  private boolean moveButtonsEnabled = true;
  private Vector moveActionListeners = new Vector(2);

  static {
    // The icons are static, so they are loaded once per class from the context class loader and
    // shared by every panel.
    URL url = Thread.currentThread().getContextClassLoader().getResource(
        "toolbarButtonGraphics/navigation/Down16.gif");
    downIcon = new ImageIcon(url);

    url = Thread.currentThread().getContextClassLoader().getResource(
        "toolbarButtonGraphics/navigation/Up16.gif");
    upIcon = new ImageIcon(url);

  }

  public TablePanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public TablePanel(boolean listTable, int movePaneMode) {
    if (listTable) {
      // This replaces the default ExtendedTable before jbInit runs, so the chosen table is the one
      // added to the layout.
      table = new ExtendedListTable();
    }
    this.movePaneMode = movePaneMode;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public TablePanel(int movePaneMode) {
    this.movePaneMode = movePaneMode;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(layout);
    this.add(table, BorderLayout.CENTER);
    table.setHorizSBDisplay(JCTable.SCROLLBAR_AS_NEEDED);
    // MOVE_PANE_NONE and any unlisted value add no buttons. In that case moveButtons and both
    // actions stay null.
    switch (movePaneMode) {
      case MOVE_PANE_LEFT:
        moveButtons = new MoveUpDownPanel();
        add(moveButtons, BorderLayout.WEST);
        break;
      case MOVE_PANE_RIGHT:
        moveButtons = new MoveUpDownPanel();
        add(moveButtons, BorderLayout.EAST);
        break;
      case MOVE_PANE_BOTTOM:
        moveButtons = new MoveUpDownPanel(MoveUpDownPanel.HORIZONTAL);
        add(moveButtons, BorderLayout.SOUTH);
        break;
    }
    // The same action objects drive the buttons and listen to the table's selection, so button
    // enablement follows the selection.
    if (moveButtons != null) {
      moveUpAction = new MoveUpAction();
      moveDownAction = new MoveDownAction();
      moveButtons.setUpAction(moveUpAction);
      moveButtons.setDownAction(moveDownAction);
      table.addSelectListener(moveUpAction);
      table.addSelectListener(moveDownAction);
    }
  }

  public JCTable getTable() {
    return table;
  }

  /**
   * Listener changes and fireMoveAction share the panel's lock, so the list does not change while
   * it is being iterated.
   */
  public synchronized void addMoveActionListener(ActionListener listener) {
    moveActionListeners.add(listener);
  }

  public synchronized void removeMoveActionListener(ActionListener listener) {
    moveActionListeners.remove(listener);
  }

  protected synchronized void fireMoveAction(ActionEvent e) {
    for (int i = 0; i < moveActionListeners.size(); i++) {
      ( (ActionListener) moveActionListeners.get(i)).actionPerformed(e);
    }
  }

  public class MoveUpAction
      extends AbstractAction
      implements JCSelectListener {
    MoveUpAction() {
      super("Up  ", upIcon);
      // The action stays disabled until the first selection event enables it.
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      // Direction -1 moves the row up. The table's data source must be a JCVectorDataSource, or
      // this cast throws.
      TableUtils.moveSelectedRow(table,
                                 (JCVectorDataSource) table.getDataSource(), -1);
      fireMoveAction(e);
    }

    public void beforeSelect(JCSelectEvent jCSelectEvent) {}

    public void select(JCSelectEvent jCSelectEvent) {
      if (jCSelectEvent.getAction() == JCSelectEvent.DESELECT) {
        setEnabled(false);
      }
      else {
        // Moving up needs a row above the selection. A selection starting at row 0 disables the
        // action, and row 2 enables it if moving is allowed.
        setEnabled(jCSelectEvent.getStartRow() > 0 && moveButtonsEnabled);
      }
    }

    public void afterSelect(JCSelectEvent jCSelectEvent) {}

  }

  public class MoveDownAction
      extends AbstractAction
      implements JCSelectListener {
    MoveDownAction() {
      super("Down", downIcon);
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      TableUtils.moveSelectedRow(table,
                                 (JCVectorDataSource) table.getDataSource(), 1);
      fireMoveAction(e);
    }

    public void beforeSelect(JCSelectEvent jCSelectEvent) {}

    public void select(JCSelectEvent jCSelectEvent) {
      // A missing table or data source disables the action, because no row count can be checked.
      if (jCSelectEvent.getAction() == JCSelectEvent.DESELECT || table == null ||
          table.getDataSource() == null) {
        setEnabled(false);
      }
      else {
        // Moving down needs a row below the selection. With 5 rows, an end row of 3 (below 4)
        // enables the action, and an end row of 4 disables it.
        setEnabled(jCSelectEvent.getEndRow() < table.getDataSource().getNumRows() -
                   1 && moveButtonsEnabled);
      }
    }

    public void afterSelect(JCSelectEvent jCSelectEvent) {}

  }


  /**
   * Sets state of up/down buttons explicitly as
   * opposed to being controlled by selection.
   *
   * @param enabled  state
   */
  public void setMoveButtonsEnabled(boolean enabled) {
    // Disabling applies at once; enabling only takes effect at the next selection event.
    moveButtonsEnabled = enabled;
    // The null check covers panels built without move buttons, where both actions are null.
    if (!enabled && moveButtons != null) {
      moveUpAction.setEnabled(false);
      moveDownAction.setEnabled(false);
    }
  }

}
