/*
 * Wraps a JCTable in a panel and can add a panel of move buttons whose up and down actions shift
 * the selected rows by one place. The constructor arguments choose the table kind and where the
 * button panel goes, and jbInit builds the layout from them, so both must be set before it runs.
 * Each action listens to the table's selection and enables itself only when a move in its
 * direction is possible. It moves the rows through TableUtils, then notifies the listeners added
 * with addMoveActionListener.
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

public class TablePanel extends JPanel {
  public static final int MOVE_PANE_NONE = 0;
  public static final int MOVE_PANE_LEFT = 1;
  public static final int MOVE_PANE_RIGHT = 2;
  public static final int MOVE_PANE_BOTTOM = 3;
  public static ImageIcon upIcon;
  public static ImageIcon downIcon;
  private BorderLayout borderLayout1 = new BorderLayout();
  private JCTable table = new ExtendedTable();
  private int movePane = MOVE_PANE_NONE;
  private MoveUpDownPanel movePanel;
  private MoveDownAction downAction;
  private MoveUpAction upAction;
  private boolean moveButtonsEnabled = true;
  private Vector moveActionListeners = new Vector(2);

  static {
    // The icons are loaded once for the class from the context class loader, and every panel's
    // actions share them.
    URL url = Thread.currentThread().getContextClassLoader().getResource("toolbarButtonGraphics/navigation/Down16.gif");
    downIcon = new ImageIcon(url);
    url = Thread.currentThread().getContextClassLoader().getResource("toolbarButtonGraphics/navigation/Up16.gif");
    upIcon = new ImageIcon(url);

  }

  public TablePanel() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public TablePanel(boolean listTable, int movePaneMode) {
    // The table field is replaced before jbInit runs, so the list table is the one placed in the
    // centre.
    if (listTable)
      table = new ExtendedListTable();
    movePane = movePaneMode;
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public TablePanel(int movePaneMode) {
    movePane = movePaneMode;
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    setLayout(borderLayout1);
    add(table, BorderLayout.CENTER);
    table.setHorizSBDisplay(0);
    // Any mode other than left, right or bottom leaves movePanel null, so no actions are created
    // and upAction and downAction stay null.
    switch (movePane) {
      case MOVE_PANE_LEFT: {
        movePanel = new MoveUpDownPanel();
        add(movePanel, BorderLayout.WEST);
        break;
      }
      case MOVE_PANE_RIGHT: {
        movePanel = new MoveUpDownPanel();
        add(movePanel, BorderLayout.EAST);
        break;
      }
      case MOVE_PANE_BOTTOM: {
        movePanel = new MoveUpDownPanel(0);
        add(movePanel, BorderLayout.SOUTH);
        break;
      }
      default: break;
    }
    if (movePanel != null) {
      upAction = new MoveUpAction();
      downAction = new MoveDownAction();
      movePanel.setUpAction(upAction);
      movePanel.setDownAction(downAction);
      // Select events are the only thing that enables these actions. Until the first one arrives,
      // they stay disabled as their constructors left them.
      table.addSelectListener(upAction);
      table.addSelectListener(downAction);
    }
  }

  public JCTable getTable() {
    return table;
  }

  public synchronized void addMoveActionListener(ActionListener l) { 
    moveActionListeners.add(l); 
  } 
  
  public synchronized void removeMoveActionListener(ActionListener l) { 
    moveActionListeners.remove(l); 
  } 
  
  /**
   * Listeners run in the order they were added, after the rows have already moved. A listener
   * added twice is called twice, because the Vector keeps duplicates.
   */
  protected synchronized void fireMoveAction(final ActionEvent e) { 
    for (int i=0; i<moveActionListeners.size(); i++) { 
      ((ActionListener) moveActionListeners.get(i)).actionPerformed(e);
    } 
  } 

  public class MoveUpAction extends AbstractAction implements JCSelectListener {
    MoveUpAction() {
      super("Up  ", upIcon);
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      // The table's data source must be a JCVectorDataSource, or the cast throws
      // ClassCastException.
      TableUtils.moveSelectedRow(table, (JCVectorDataSource) table.getDataSource(), -1);
      fireMoveAction(e);
    }

    public void beforeSelect(JCSelectEvent jCSelectEvent) {
    }

    public void select(JCSelectEvent jCSelectEvent) {
      if (jCSelectEvent.getAction() == 3)
        setEnabled(false);
      else {
        // A selection that starts at row 0 has no row above it, so the action stays disabled.
        setEnabled(jCSelectEvent.getStartRow() > 0 && moveButtonsEnabled);
      }
    }

    public void afterSelect(JCSelectEvent jCSelectEvent) {
    }
  }
  public class MoveDownAction extends AbstractAction implements JCSelectListener {
    MoveDownAction() {
      super("Down", downIcon);
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      TableUtils.moveSelectedRow(table, (JCVectorDataSource) table.getDataSource(), 1);
      fireMoveAction(e);
    }

    public void beforeSelect(JCSelectEvent jCSelectEvent) {
    }

    public void select(JCSelectEvent jCSelectEvent) {
      // With 5 rows, a selection ending at row 4 gives 4 < 4, which is false, so the action stays
      // disabled at the last row. A missing table or data source also disables it.
      if (jCSelectEvent.getAction() == 3 ||
          table == null || table.getDataSource() == null)
       setEnabled(false);
      else
        setEnabled((jCSelectEvent.getEndRow() < table.getDataSource().getNumRows()-1) && moveButtonsEnabled);
    }

    public void afterSelect(JCSelectEvent jCSelectEvent) {
    }
  }

  /**
   * Disabling applies at once; enabling only takes effect on the next selection event.
   */
  public void setMoveButtonsEnabled(final boolean enabled)
  {
    this.moveButtonsEnabled = enabled;
    // The actions exist only when a button panel was created, hence the movePanel check.
    if (!enabled && movePanel != null) {
      upAction.setEnabled(false);
      downAction.setEnabled(false);
    }
  }
}
