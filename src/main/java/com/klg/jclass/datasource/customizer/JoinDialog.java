/*
 * Shows a modal dialog where the user builds a list of join strings, each "left = right", between
 * the columns of a parent SQL statement and those of a child statement. The constructor fills the
 * table combos with each statement's table aliases, parses any given join strings into the list,
 * and wires the listeners. Picking a list entry loads the combos back from its text, and Add,
 * Modify and Delete edit the list model. Column names come from Table objects opened over each
 * NodeProperties connection, and Auto Join adds pairs found in the foreign keys of those tables.
 * After OK or closing hides the dialog, the caller reads the list through getJoinStrings.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.util.ColumnMap;
import com.klg.jclass.datasource.util.SqlStatement;
import com.klg.jclass.datasource.util.SqlStatementColumn;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class JoinDialog extends JDialog implements ActionListener, ItemListener {
  JLabel lblParent, lblChild;
  JList joinList;
  JButton btnAdd, btnModify, btnDelete, btnAutoJoin, btnOk;
  JComboBox parentColumn, childColumn, parentTable, childTable;
  /**
   * Holds the join strings in display order; joinList shows it and getJoinStrings copies it.
   */
  DefaultListModel listModel = new DefaultListModel();
  /**
   * Last Table opened for each side; loadParentColumns, getParentSelectedColumns and
   * loadChildColumns overwrite them.
   */
  Table joinParent, joinChild;
  SqlStatement parentSqlStatement, childSqlStatement;
  NodeProperties parentComp, childComp;
  /**
   * When allowMoreThanTwoTables is false, the table combos lock once a join exists, so every join
   * uses one table pair. With onlyUseParentSelectedColumns, the parent side is a bare column name
   * taken from the parent statement's select list.
   */
  boolean allowMoreThanTwoTables, onlyUseParentSelectedColumns;
  Vector tables;
  /**
   * Separates the two sides of every join string; getJoinColumns, joinExists and addJoin all
   * depend on this exact text, spaces included.
   */
  private static final String equalJoin = " = ";

  /**
   * OnlyUseParentSelectedColumns allows the selected columns in the parent
   * to be available as columns.
   */
  JoinDialog(Frame parent, Vector joinStrings,
       SqlStatement parentSqlStatement,
    NodeProperties parentComp) {
    // Joins a statement to itself: parent and child share the statement and component, and only
    // one table pair is allowed.
    this(parent, joinStrings, parentSqlStatement, parentComp,
  parentSqlStatement, parentComp, /*allowMoreThanTwoTables=*/ false,
  /*onlyUseParentSelectedColumns=*/ false);
  }
  JoinDialog(Frame parent, Vector joinStrings,
       SqlStatement parentSqlStatement, NodeProperties parentComp,
       SqlStatement childSqlStatement, NodeProperties childComp,
       boolean allowMoreThanTwoTables,
       boolean onlyUseParentSelectedColumns) {
    super(parent);
    // A null list is treated as empty so loadJoin can call size() and enumerate it.
    if (joinStrings == null) {
      joinStrings = new Vector();
    }
    this.parentSqlStatement = parentSqlStatement;
    this.parentComp = parentComp;
    this.childSqlStatement = childSqlStatement;
    this.childComp = childComp;
    this.allowMoreThanTwoTables = allowMoreThanTwoTables;
    this.onlyUseParentSelectedColumns = onlyUseParentSelectedColumns;

    this.setModal(true);

    setTitle(LocaleBundle.string("Join"));

    // init has to run first because loadJoin fills the combos and list that init creates.
    init();
    this.loadJoin(joinStrings);

    // Closing only hides the dialog, so the caller can still read getJoinStrings afterwards.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setVisible(false);
      }
    });
  }

  public void init() {
    getContentPane().setLayout(new BorderLayout());

    JPanel panel = new JPanel();
    btnAdd = new JButton(LocaleBundle.string("Add"));
    btnModify = new JButton(LocaleBundle.string("Modify"));
    btnDelete = new JButton(LocaleBundle.string("Delete"));
    btnAutoJoin = new JButton(LocaleBundle.string("Auto Join"));
    btnOk = new JButton(LocaleBundle.string("OK"));

    JPanel panel2 = new JPanel();
    JLabel empty = new JLabel("");
    JLabel table = new JLabel(LocaleBundle.string("Table"));
    JLabel columnName = new JLabel(LocaleBundle.string("Column Name"));
    lblParent = new JLabel(LocaleBundle.string("Primary"));
    lblChild = new JLabel(LocaleBundle.string("Foreign"));

    parentTable = new JComboBox();
    parentColumn = new JComboBox();
    childTable = new JComboBox();
    childColumn = new JComboBox();
    joinList = new JList(listModel);


    // separate the button panel so that whenever entry panel's size changes
    // the buttons aren't affected.
    JPanel panelB = new JPanel();

    // Every button gets weight 1 and the same constraints, so they share the row width equally;
    // only OK gets a right inset.
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(5, 5, 5, 0);
    panel.add(btnAdd, gbc);
    panel.add(btnModify, gbc);
    panel.add(btnDelete, gbc);
    panel.add(btnAutoJoin, gbc);
    gbc.insets = new Insets(5, 5, 5, 5);
    panel.add(btnOk, gbc);

    // The 3x3 grid fills row by row, so the add order sets the layout: a header row, then the
    // Primary row, then the Foreign row.
    panel2.setLayout(new GridLayout(3, 3, 5, 5));
    panel2.add(empty);
    panel2.add(table);
    panel2.add(columnName);
    panel2.add(lblParent);
    panel2.add(parentTable);
    panel2.add(parentColumn);
    panel2.add(lblChild);
    panel2.add(childTable);
    panel2.add(childColumn);
    panelB.setLayout(new BorderLayout());
    panelB.add(panel2, BorderLayout.CENTER);
    panelB.add(panel, BorderLayout.SOUTH);
    getContentPane().add(new JScrollPane(joinList), BorderLayout.CENTER);
    getContentPane().add(panelB, BorderLayout.SOUTH);

    joinList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        // Ignores intermediate events while the selection is still changing, so showSelectedJoin
        // runs once per settled selection.
        if (evt.getValueIsAdjusting()) {
          return;
        }
        showSelectedJoin();
      }
    });
    // A new table choice reloads that side's column combo through itemStateChanged.
    parentTable.addItemListener(this);
    childTable.addItemListener(this);
    btnAdd.addActionListener(this);
    btnModify.addActionListener(this);
    btnDelete.addActionListener(this);
    btnAutoJoin.addActionListener(this);
    btnOk.addActionListener(this);
  }

  void loadJoin(Vector vc) {
    Enumeration e;
    // In selected-columns mode the parent combo holds a single placeholder entry instead of the
    // statement's aliases.
    if (!onlyUseParentSelectedColumns) {
      e = parentSqlStatement.getTables();
      while (e.hasMoreElements()) {
        SqlStatementTable sst = (SqlStatementTable)e.nextElement();
        parentTable.addItem(sst.getAlias());
      }
    } else {
      // only allow the virtual table
      parentTable.addItem(LocaleBundle.string("<PARENT QUERY>"));
    }
    e = childSqlStatement.getTables();
    while (e.hasMoreElements()) {
      SqlStatementTable sst = (SqlStatementTable)e.nextElement();
      childTable.addItem(sst.getAlias());
    }
    // Table combos are editable only when more than two tables are allowed or no join exists yet.
    // The parent combo stays locked in selected-columns mode.
    parentTable.setEnabled(!onlyUseParentSelectedColumns
        && (allowMoreThanTwoTables || vc.size() == 0));
    childTable.setEnabled(allowMoreThanTwoTables || vc.size() == 0);

    // fill in the join list
    for (e = vc.elements(); e.hasMoreElements();) {
      // Each incoming string is split and passed to addJoin, which drops entries with an empty
      // side and duplicates, including reversed ones.
      ColumnMap fk = getJoinColumns((String)e.nextElement());
      this.addJoin(fk.getParentColumn(), fk.getChildColumn());
    }

    if (joinList.getModel().getSize() > 0) {
      // Selecting the first entry loads the combos from it. With no entries, columns are loaded
      // for whichever aliases the table combos currently show.
      joinList.setSelectedIndex(0);
      showSelectedJoin();
    } else {
      this.loadParentColumns();
      this.loadChildColumns();
    }
  }

  /**
   * Splits at the first " = ": "O.ID = L.OID" gives parent "O.ID" and child "L.OID". Without the
   * separator, indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
   */
  ColumnMap getJoinColumns(String s) {
    String parent = new String(s.substring(0, s.indexOf(equalJoin)));
    String child = new String(s.substring(
        s.indexOf(equalJoin) + equalJoin.length()));

    return new ColumnMap(parent, child);
  }

  void loadParentColumns() {
    // Clears old entries so the combo only lists columns of the current choice.
    if (parentColumn.getItemCount() > 0) {
      parentColumn.removeAllItems();
    }
    // if the parent's column selection is being used for the join
    if (onlyUseParentSelectedColumns) {
      // These names come from the parent's select list and carry no table prefix.
      for (Enumeration e = getParentSelectedColumns().elements();
               e.hasMoreElements();) {
        String s = (String)e.nextElement();
        parentColumn.addItem(s);
      }
    } else {
      // If getTable returns null for the selected alias, the combo stays empty.
      String tname = (String)parentTable.getSelectedItem();
      joinParent = getTable(tname, parentSqlStatement, parentComp);

      if (joinParent != null) {
        String[] cn = joinParent.getColumnNames();
        for (int i = 0; i < cn.length; i++) {
          parentColumn.addItem(cn[i]);
        }
      }
    }
  }
  /**
   * Gathers column names from every table of the statement in enumeration order, keeping
   * duplicates and skipping tables that cannot be opened.
   */
  Vector getAllTableColumns(SqlStatement sql, NodeProperties node) {
    Vector vc = new Vector();
    for (Enumeration en = sql.getTables(); en.hasMoreElements();) {
      SqlStatementTable sqlTable = (SqlStatementTable)en.nextElement();
      Table t = getTable(sqlTable.getAlias(), sql, node);
      if (t == null) {
        continue;
      }
      String[] cn = t.getColumnNames();
      for (int i = 0; i < cn.length; i++) {
        vc.addElement(cn[i]);
      }
    }
    return vc;
  }
  Vector getParentSelectedColumns() {
    Vector vc = new Vector();
    for (Enumeration en = parentSqlStatement.getColumns();
        en.hasMoreElements();) {
      SqlStatementColumn cm = (SqlStatementColumn)en.nextElement();
      // if the column is a "*" then extract all of the columns in the table
      if (cm.getAlias().indexOf("*") > -1) {
        if (cm.getTableName() == null) {
          vc = getAllTableColumns(parentSqlStatement, parentComp);
        } else {
          // Also overwrites joinParent as a side effect.
          joinParent = getTable(cm.getTableName(), parentSqlStatement, parentComp);
          if (joinParent != null) {
            String[] cn = joinParent.getColumnNames();
            for (int i = 0; i < cn.length; i++) {
              vc.addElement(cn[i]);
            }
          }
        }
      } else {
        // An ordinary select item adds its alias.
        vc.addElement(cm.getAlias());
      }
    }
    return vc;
  }

  void loadChildColumns() {
    if (childColumn.getItemCount() > 0) {
      childColumn.removeAllItems();
    }
    String tname = (String)childTable.getSelectedItem();
    joinChild = getTable(tname, childSqlStatement, childComp);

    if (joinChild != null) {
      String[] cn = joinChild.getColumnNames();
      for (int i = 0; i < cn.length; i++) {
        childColumn.addItem(cn[i]);
      }
    }
  }

  /**
   * Finds the first table whose alias matches and opens a Table on its qualified name. It returns
   * null when compNode has no connection or when opening the Table throws.
   */
  public Table getTable(String alias, SqlStatement sql,
       NodeProperties compNode) {
    String s = null;
    for (Enumeration en = sql.getTables(); en.hasMoreElements();) {
      SqlStatementTable sst = (SqlStatementTable)en.nextElement();
      if (sst.getAlias().equals(alias)) {
        s = sst.getQualifiedName();
        break;
      }
    }
    Table t = null;
    try {
      t = compNode.getConnection() == null ? null :
        new Table(compNode.getConnection().getConnection(), s);
    } catch (Exception e) {
      t = null;
    }

    return t;
  }

  Vector getJoinStrings() {
    Vector vc = new Vector();
    // Copies the list entries in display order; this is the dialog's result.
    for (int i = 0; i < joinList.getModel().getSize(); i++) {
      vc.addElement(joinList.getModel().getElementAt(i));
    }
    return vc;
  }

  void showSelectedJoin() {
    if (joinList.getSelectedIndex() == -1) {
      return;
    }

    // Reverses addJoin: the last "." separates alias from column. For "O.ID = L.OID" it selects
    // table "O", reloads columns, then selects "ID", and does the same with "L" and "OID" for the
    // child. The table must be set and columns reloaded before the column is selected, because the
    // column combo's contents depend on the table.
    ColumnMap cm = getJoinColumns((String)joinList.getSelectedValue());
    if (onlyUseParentSelectedColumns) {
      // In this mode the parent side has no alias prefix, so the whole text is selected as the
      // column.
      loadParentColumns();
      parentColumn.setSelectedItem(cm.getParentColumn());
    } else {
      parentTable.setSelectedItem(cm.getParentColumn().substring(0,
        cm.getParentColumn().lastIndexOf(".")));
      loadParentColumns();
      parentColumn.setSelectedItem(cm.getParentColumn().substring(cm
        .getParentColumn().lastIndexOf(".") + 1));
    }
    childTable.setSelectedItem(cm.getChildColumn().substring(0, cm
      .getChildColumn().lastIndexOf(".")));
    loadChildColumns();
    childColumn.setSelectedItem(cm.getChildColumn().substring(cm
      .getChildColumn().lastIndexOf(".") + 1));
  }

  public void actionPerformed(ActionEvent evt) {
    // Buttons are matched by identity; OK only hides the dialog, and the list stays as edited.
    if (evt.getSource() instanceof JButton) {
      JButton b = (JButton)evt.getSource();
      if (b.equals(btnAdd)) {
        addJoin();
      } else if (b.equals(btnModify)) {
        modifyJoin();
      } else if (b.equals(btnDelete)) {
        deleteJoin();
      } else if (b.equals(btnAutoJoin)) {
        autoJoin();
      } else if (b.equals(btnOk)) {
        this.setVisible(false);
      }
    }
  }

  public void itemStateChanged(ItemEvent evt) {
    // A combo change also fires DESELECTED for the old item; acting only on SELECTED reloads the
    // columns once per change.
    if (evt.getStateChange() == ItemEvent.SELECTED) {
      if (evt.getSource().equals(joinList)) {
        showSelectedJoin();
      } else if (evt.getSource().equals(parentTable)) {
        loadParentColumns();
      } else if (evt.getSource().equals(childTable)) {
        loadChildColumns();
      }
    }
  }

  public void setVisible(boolean flag) {
    if (flag) {
      // Centers the dialog on its parent. For a parent at x=100, width 400 and a dialog width 600,
      // x = 100 + (400-600)/2 = 0. If either coordinate comes out negative, the dialog keeps its
      // current location.
      int x = this.getParent().getBounds().x +
                (this.getParent().getBounds().width-this.getBounds().width)/2;
      int y = this.getParent().getBounds().y +
                (this.getParent().getBounds().height-this.getBounds().height)/2;
      if (x >= 0 && y >= 0) {
        setLocation(x, y);
      }
    }
    super.setVisible(flag);
  }

  /**
   * Treats "a = b" and "b = a" as the same join; the comparison is exact and case-sensitive.
   */
  private boolean joinExists(String s1, String s2) {
    boolean exists = false;
    for (int i = 0; i < joinList.getModel().getSize(); i++) {
      if (joinList.getModel().getElementAt(i).equals(s1 + equalJoin + s2) ||
          joinList.getModel().getElementAt(i).equals(s2 + equalJoin + s1)) {
        exists = true;
        break;
      }
    }
    return exists;
  }

  private void addJoin(String s1, String s2) {
    // Entries with an empty side are dropped silently.
    if (s1.length() == 0 || s2.length() == 0) {
      return;
    }
    if (!joinExists(s1, s2)) {
      String join = s1 + equalJoin + s2;
      listModel.addElement(join);
      // The list now has at least one entry, so the table combos lock unless more than two tables
      // are allowed.
      int i = listModel.getSize();
      parentTable.setEnabled(!onlyUseParentSelectedColumns
          && (allowMoreThanTwoTables || i == 0));
      childTable.setEnabled(allowMoreThanTwoTables || i == 0);
    }
  }

  private void addJoin() {
    // Builds "alias.column" for each side from the current combo choices; in selected-columns mode
    // the parent side is the bare column.
    String s1 = (onlyUseParentSelectedColumns ? ""
        : parentTable.getSelectedItem() + ".")
        + parentColumn.getSelectedItem();
    String s2 = new String(childTable.getSelectedItem() + "." +
      childColumn.getSelectedItem());
    addJoin(s1, s2);
  }
  private void modifyJoin() {
    String s1 = (onlyUseParentSelectedColumns ? ""
        : parentTable.getSelectedItem() + ".")
        + parentColumn.getSelectedItem();
    String s2 = new String(childTable.getSelectedItem() + "." +
      childColumn.getSelectedItem());
    if (s1.length() == 0 || s2.length() == 0) {
      return;
    }
    // Removes the selected entry, then adds the new pair. With nothing selected this acts like
    // Add. If the new pair duplicates another entry, the selected entry is removed and nothing is
    // added.
    deleteJoin();
    addJoin(s1, s2);
  }
  private void deleteJoin() {
    int i = joinList.getSelectedIndex();
    if (i > -1) {
      listModel.remove(i);
      // Once the list is empty again, the table combos unlock so another table pair can be chosen.
      i = listModel.getSize();
      parentTable.setEnabled(!onlyUseParentSelectedColumns
        && (allowMoreThanTwoTables || i == 0));
      childTable.setEnabled(allowMoreThanTwoTables || i == 0);
    }
  }

  private void autoJoin() {
    Connection parentCon = null;
    try {
      // A connection error shows a message and stops; a missing connection stops without a
      // message.
      parentCon = parentComp.getConnection() == null ? null :
        parentComp.getConnection().getConnection();
    } catch (Exception e) {
      ErrorDialog.showError((Frame)getParent(), e + " " +
        LocaleBundle.string("Cannot auto join") + " " +
        LocaleBundle.string("Cannot establish connection for parent"));
      return;
    }
    if (parentCon == null) {
      return;
    }
    Connection conn = null;
    try {
      conn = childComp.getConnection() == null ? null :
        childComp.getConnection().getConnection();
    } catch (Exception e) {
      ErrorDialog.showError((Frame)getParent(), e + " " +
        LocaleBundle.string("Cannot auto join") + " " +
        LocaleBundle.string("Cannot establish connection"));
      return;
    }
    if (conn == null) {
      return;
    }
    // Both statements need at least one table before keys can be compared.
    if (!childSqlStatement.getTables().hasMoreElements() ||
        !parentSqlStatement.getTables().hasMoreElements()) {
      ErrorDialog.showError((Frame)getParent(),
          LocaleBundle.string("Cannot auto join") + " " +
        LocaleBundle.string("No table exists"));
      return;
    }
    ColumnMap fk;
    Enumeration e, e2;
    // In two-table mode only the parent alias chosen in the combo is examined; otherwise every
    // parent table is.
    if (!allowMoreThanTwoTables && !onlyUseParentSelectedColumns) {
      Vector vc = new Vector();
      for (e = parentSqlStatement.getTables(); e.hasMoreElements();) {
        SqlStatementTable sst = (SqlStatementTable)e.nextElement();
        // Matches the alias selected in the parent table combo.
        if (sst.getAlias().equals(parentTable.getSelectedItem())) {
          vc.addElement(sst);
          break;
        }
      }
      e = vc.elements();
    } else {
      e = parentSqlStatement.getTables();
    }
    boolean foundKeys = false;
    for (;e.hasMoreElements();) {
      SqlStatementTable sst = (SqlStatementTable)e.nextElement();
      Table tableParent=null, tableChild=null;
      try {
        // Parent tables that cannot be opened are skipped.
        tableParent = new Table(parentCon, sst.getQualifiedName());
      } catch (Exception exc) {
        continue;
      }

      // The select-list names are lower-cased once per parent table, so the membership tests below
      // ignore case.
      Vector parSelCols = getParentSelectedColumns();
      Vector selCols = new Vector();
      if (parSelCols != null) {
        for (int i=0; i<parSelCols.size(); i++) {
          selCols.addElement
                (((String)parSelCols.elementAt(i)).toLowerCase());
        }
      }

      // The parent's full name is matched against the table part of each child foreign key,
      // everything before its last ".".
      String cat = tableParent.getFullName();
      // Without allowMoreThanTwoTables, only the child alias chosen in the combo is examined.
      if (!allowMoreThanTwoTables) {
        Vector vc = new Vector();
        for (e2 = childSqlStatement.getTables(); e2.hasMoreElements();) {
          SqlStatementTable sst2 = (SqlStatementTable)e2.nextElement();
          if (sst2.getAlias().equals(childTable.getSelectedItem())) {
            vc.addElement(sst2);
            break;
          }
        }
        e2 = vc.elements();
      } else {
        e2 = childSqlStatement.getTables();
      }
      for (;e2.hasMoreElements();) {
        SqlStatementTable sst2 = (SqlStatementTable)e2.nextElement();
        try {
          tableChild = new Table(conn, sst2.getQualifiedName());
        } catch (Exception exc) {
          continue;
        }

        String cat2 = tableChild.getFullName();
        for (Enumeration en = tableChild.getForeignKeys().elements();
            en.hasMoreElements();) {
          // Handles child foreign keys that reference the parent table: the parent side is
          // parentAlias.referencedColumn and the child side is childAlias.keyColumn.
          fk = (ColumnMap)en.nextElement();
          String catName = fk.getParentColumn().substring(0,
                  fk.getParentColumn().lastIndexOf("."));
          String prim = fk.getParentColumn().substring(fk.getParentColumn()
                  .lastIndexOf(".") + 1);
          String child = fk.getChildColumn().substring(fk.getChildColumn()
                  .lastIndexOf(".") + 1);
          String tempChild = new StringBuffer(sst.getAlias()).
                  append(".").append(prim).toString();

          if (catName.equalsIgnoreCase(cat)) {
            if (!onlyUseParentSelectedColumns) {
              addJoin(tempChild,
                new StringBuffer(sst2.getAlias()).append(".").append(child)
                .toString());
            } else {
              // In selected-columns mode a pair is added only if the parent column is in the
              // select list, either as alias.column or as the bare name; the bare name is then
              // used on the parent side.
              if (selCols.contains(tempChild.toLowerCase())) {
                addJoin(tempChild,
                    new StringBuffer(sst2.getAlias()).append(".")
                    .append(child).toString());
              } else if(selCols.contains(prim.toLowerCase())) {
                addJoin(prim, new StringBuffer(sst2.getAlias()).append(".")
                  .append(child).toString());
              }
            }
          }
        }
        // Handles the other direction, parent foreign keys referencing the child table, so the
        // roles swap: the key column belongs to the parent alias and the referenced column to the
        // child alias.
        Enumeration parentKeys = tableParent.getForeignKeys().elements();
        // Set when either table of any pair has foreign keys at all, even if none of them matched
        // the other table.
        foundKeys |= parentKeys.hasMoreElements()
            || tableChild.getForeignKeys().elements().hasMoreElements();
        for (; parentKeys.hasMoreElements();) {
          fk = (ColumnMap)parentKeys.nextElement();
          String catName = fk.getParentColumn().substring(0, fk
            .getParentColumn().lastIndexOf("."));
          String prim = fk.getParentColumn().substring(fk.getParentColumn()
            .lastIndexOf(".") + 1);
          String child = fk.getChildColumn().substring(fk.getChildColumn()
            .lastIndexOf(".") + 1);
          String tempChild = new StringBuffer(sst.getAlias()).append(".")
            .append(child).toString();

          if (catName.equalsIgnoreCase(cat2)) {
            if (!onlyUseParentSelectedColumns) {
              addJoin(tempChild, new StringBuffer(sst2.getAlias())
                .append(".").append(prim).toString());
            } else {
              if (selCols.contains(tempChild.toLowerCase())) {
                addJoin(tempChild, new StringBuffer(sst2.getAlias())
                    .append(".").append(prim).toString());
              } else if (selCols.contains(child.toLowerCase())) {
                addJoin(child, new StringBuffer(sst2.getAlias())
                    .append(".").append(prim).toString());
              }
            }
          }
        }
      }
    }
    // Warns once, after all pairs, when no table of any pair has foreign keys.
    if (!foundKeys) {
      ErrorDialog.showWarning(this,
        LocaleBundle.string("No foreign keys"));
    }
  }
}
