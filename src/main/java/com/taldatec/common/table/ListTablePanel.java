/*
 * Wraps an ExtendedListTable in a panel, filling the center, with a horizontal scroll bar shown
 * only when needed. getTable exposes the table for callers to configure and fill.
 */
package com.taldatec.common.table;

import com.klg.jclass.table.JCTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class ListTablePanel
    extends JPanel {
  private BorderLayout layout = new BorderLayout();
  private ExtendedListTable table = new ExtendedListTable();

  public ListTablePanel() {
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
  }

  public JCTable getTable() {
    return table;
  }

}
