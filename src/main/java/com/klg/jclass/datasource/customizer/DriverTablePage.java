/*
 * Lets the user pick a node's driver table from the tables in its SQL statement, and that table's
 * primary-key columns. setNodeProperties parses the statement and fills the table combo with
 * aliases, then loadColumns opens the node's connection and reads columns and keys through Table.
 * Keys reported by the database lock the key controls and are written back to the node. Otherwise
 * the node's stored keys are shown, and the Add and Delete buttons edit them. Each edit writes the
 * whole list to the node and fires a JCDataEvent, and listeners do nothing while isInitializing()
 * is true.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.util.SqlStatement;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DriverTablePage extends DataModelPage  implements ActionListener, ItemListener {

   JComboBox driverTable, column;
   JList primaryKeys;
   JButton btnAdd, btnDelete;
   DefaultListModel listModel;

   public DriverTablePage() {
      super(LocaleBundle.string("Driver Table"));
      init();
   }

   public void init() {
      setLayout(new BorderLayout());

      //Select Driver Table
      JPanel panel = new JPanel();
      driverTable = new JComboBox();
      JLabel label = new JLabel(LocaleBundle.string("Table"));
      panel.setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(5,5,5,5);
      c.anchor = GridBagConstraints.WEST;
      c.weightx = 0;
      panel.add(label, c);
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 5;
      panel.add(driverTable, c);

      //Select Primary Keys
      JPanel primaryKeysPanel = new JPanel();
      JLabel label2 = new JLabel(LocaleBundle.string("Primary Key"));
      listModel = new DefaultListModel();
      primaryKeys = new JList(listModel);
      JPanel columnsPanel = new JPanel();
      column = new JComboBox();
      JLabel columnLabel = new JLabel(LocaleBundle.string("Column Name"));
      primaryKeysPanel.setLayout(new BorderLayout());

      primaryKeysPanel.add(label2, BorderLayout.NORTH);
      primaryKeysPanel.add(new JScrollPane(primaryKeys), BorderLayout.CENTER);
      columnsPanel.setLayout(new GridBagLayout());
      c = new GridBagConstraints();
      c.insets = new Insets(5,5,5,5);
      c.anchor = GridBagConstraints.WEST;
      c.weightx = 0;
      columnsPanel.add(columnLabel, c);
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 5;
      columnsPanel.add(column, c);
      primaryKeysPanel.add(columnsPanel, BorderLayout.SOUTH);

      //Select buttons
      JPanel buttonPanel = new JPanel();
      btnAdd = new JButton(LocaleBundle.string("Add"));
      btnDelete = new JButton(LocaleBundle.string("Delete"));
      buttonPanel.setLayout(new GridBagLayout());
      c = new GridBagConstraints();
      c.anchor = GridBagConstraints.WEST;
      c.insets = new Insets(5, 5, 5, 0);
      buttonPanel.add(btnAdd, c);
      c.weightx = 5;
      c.fill = GridBagConstraints.NONE;
      buttonPanel.add(btnDelete, c);


      add(panel, BorderLayout.NORTH);
      add(primaryKeysPanel, BorderLayout.CENTER);
      add(buttonPanel, BorderLayout.SOUTH);

      primaryKeys.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               // Ignores selections made while the page is being set up.
               if(isInitializing()) return;
		    
               // Skips intermediate events during a drag so that only the settled selection is
               // copied.
               if(e.getValueIsAdjusting()) {
                  return;
               }

               // Shows the selected key in the column combo; with nothing selected the value is
               // null.
               String val = (String)primaryKeys.getSelectedValue();
               column.setSelectedItem(val);
            }
         });

      driverTable.addItemListener(this);
      column.addItemListener(this);
		
      btnAdd.addActionListener(this);
      btnDelete.addActionListener(this);
   }

   public void setNodeProperties(NodeProperties comp) {
      // The table list is rebuilt from the node's SQL text on each call, so aliases dropped from
      // the statement disappear.
      SqlStatement sql = new SqlStatement(comp.getStatement());
      //Driver table combobox
      if(driverTable.getItemCount() > 0) {
         driverTable.removeAllItems();
      }
      String tblStr = null;
      Enumeration tables = sql.getTables();
      while(tables.hasMoreElements()) {
         SqlStatementTable sqt = (SqlStatementTable)tables.nextElement();
         driverTable.addItem(sqt.getAlias());
         //check if it is driver table
         if(sqt.getAlias().equals(comp.getDriverTable())) {
            tblStr = sqt.getQualifiedName();
         }
      }
      //load columns
      loadColumns(tblStr);
		
      //set driver table
      if(comp.getDriverTable() != null) {
         // For a non-editable combo, a name that is not among the aliases leaves the selection
         // unchanged.
         driverTable.setSelectedItem(comp.getDriverTable());
      }
   }

   void setAllowPrimaryKeysEntered(boolean val) {
      primaryKeys.setEnabled(val);
      column.setEnabled(val);
      btnAdd.setEnabled(val);
      btnDelete.setEnabled(val);
   }

   /**
    * Both lists are cleared first, so a null table or a missing connection leaves the page empty
    * rather than showing the previous table's columns.
    */
   void loadColumns(String tblStr) {
      if(column.getItemCount() > 0) {
         column.removeAllItems();
      }
		
      listModel.removeAllElements();
		
      if(tblStr == null) {
         return;
      }
      Connection con = null;
      try {
         // A node without a connection gives null, and the method then returns quietly; an
         // exception while connecting shows an error dialog instead.
         con = (getNodeProperties().getConnection() == null) ? 
            null : getNodeProperties().getConnection().getConnection();
      }
      catch(Exception e) {
         ErrorDialog.showError(this, e.toString());
         return;
      }

      if(con == null) return; //connection error
      Table tbl = new Table(con, tblStr);
      //primary keys may only be entered by hand
      //if the table itself reports none
      boolean val = (tbl == null || tbl.getPrimaryKeys() == null ||
                     tbl.getPrimaryKeys().size() <= 0);
      // Example: a table whose metadata lists key column ID gives val false, so the list, combo
      // and buttons are disabled and ID is listed.
      setAllowPrimaryKeysEntered(val); 
		
      //read column names
      String[] cols = tbl.getColumnNames();
      for(int i=0; i < cols.length; i++) {
         this.column.addItem(cols[i]);
      }
      Vector keys = null;
      // Keys reported by the database take precedence; the node's stored keys are used only when
      // the table reports none.
      if(tbl.getPrimaryKeys() != null && tbl.getPrimaryKeys().size() > 0) {
         keys = tbl.getPrimaryKeys();
      }
      else  {
         keys = getNodeProperties().getDriverTablePrimaryKeys();
      }
      if(keys != null) {
         Enumeration keyEnum = keys.elements();
         while(keyEnum.hasMoreElements()) {
            String pkey = (String)keyEnum.nextElement();
            this.listModel.addElement(pkey);
         }
      }
      // Selecting the first key also syncs the column combo. An empty list, such as a keyless
      // table with no stored keys, shows the message that a key must be entered.
      if(listModel.getSize() > 0) {
         primaryKeys.setSelectedIndex(0);
         this.column.setSelectedItem(primaryKeys.getSelectedValue());
      }
      else {
         ErrorDialog.showError(this, LocaleBundle.string("Primary key of driver table must be entered."));
      }
      if(!val) {
         //if there is some primary keys set the driver table primary keys
         this.setDriverTablePrimaryKeys();
      }
   }

   /**
    * Uses exact, case-sensitive String.equals, so ID and id count as different keys.
    */
   private boolean columnExists(String col_str) {
      boolean found_col = false;
      for(int i=0; i < listModel.getSize(); i++) {
         String existing = (String)listModel.getElementAt(i);
         if(existing.equals(col_str)) {
            found_col = true;
            break;
         }
      }
      return found_col;
   }

   /**
    * The combo's column is added only if it is not already listed, so duplicates are dropped. Each
    * successful add rewrites the node's full key list.
    */
   private void addColumn() {
      String col_str = (String)column.getSelectedItem();
      if(col_str == null || col_str.length() == 0) {
         return;
      }
      boolean found_col = columnExists(col_str);
      if(!found_col) {
         //valid/good to add, add now
         listModel.addElement(col_str);
         setDriverTablePrimaryKeys();
      }
   }

   private void deleteColumn() {
      int idx = primaryKeys.getSelectedIndex();
      // getSelectedIndex is -1 when nothing is selected, which makes Delete a no-op.
      if(idx > -1) {
         listModel.remove(idx);
         setDriverTablePrimaryKeys();
      }
   }

   /**
    * Copies the list in display order into a new Vector and replaces the node's keys with it
    * wholesale. The JCDataEvent then tells the node's listeners about the change.
    */
   private void setDriverTablePrimaryKeys() {
      Vector newColumns = new Vector();
      for(int i=0; i < listModel.getSize(); i++) {
         String col_str = (String)listModel.getElementAt(i);
         newColumns.addElement(col_str);
      }
      try {
	 getNodeProperties().setDriverTablePrimaryKeys(newColumns);
	 //fire JCDataEvent here
	 getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
      }
      catch(Exception e) {
      }
   }

   public void actionPerformed(ActionEvent ae) {
      // Returning early here keeps setup from triggering adds or deletes against the node.
      if(isInitializing()) return;
      if(ae.getSource() instanceof JButton) {
         JButton btn = (JButton)ae.getSource();
         if(btn.equals(this.btnAdd)) {
            addColumn();
         }
         else if(btn.equals(this.btnDelete)) {
            deleteColumn();
         }
      }
   }

   public void itemStateChanged(ItemEvent ie) {
      if(isInitializing()) return;
      // Only SELECTED events act, because a combo change also fires DESELECTED for the old item.
      // Selections in the column combo arrive here too but update nothing.
      if(ie.getStateChange() == ItemEvent.SELECTED) {
         if(!ie.getSource().equals(this.primaryKeys)) {
            //check for driver table change
            if(ie.getSource().equals(this.driverTable)) {
               // Stores the alias, not the qualified name, as the node's driver table; the column
               // and key lists are not reloaded here.
               String tabledriver = (String)driverTable.getSelectedItem();
               try {
		  getNodeProperties().setDriverTable(tabledriver);
		  //fire JCDataEvent here
		  getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
               }
               catch(Exception e) {
               }
            }
         }
      }
   }
}
