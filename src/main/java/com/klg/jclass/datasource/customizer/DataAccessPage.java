/*
 * Builds a Swing page that edits one NodeProperties object's child caching, commit policy,
 * show-deleted-rows flag and per-table insert, update and delete permissions. The base class's
 * init(NodeProperties) runs setNodeProperties with the initializing flag raised, so the controls
 * are filled from the node while every listener here returns early and writes nothing back. After
 * that, itemStateChanged copies checkbox and commit-policy changes to the node, and the Add,
 * Modify and Delete buttons edit the node's table-access map, each firing a JCDataEvent. The list
 * shows each map entry as one string of four parts joined by the delimiter, and
 * showCurrentTableAccess splits the selected string back into the table box and the three
 * checkboxes.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.EnumEditor;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatementTable;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * DataAccessPage is a customizer page for a node's data access settings.
 */

public class DataAccessPage extends DataModelPage implements ItemListener, ActionListener {

	JCheckBox cacheChildren;
	JCheckBox showDeletedRows;
	JCheckBox insertAllowed;
	JCheckBox updateAllowed;
	JCheckBox deleteAllowed;
	/**
	 * Lists the aliases parsed from the node's SQL statement for JDBC sources; its selected item
	 * is the key used when adding or modifying an entry.
	 */
	JComboBox table;
	/**
	 * Holds one formatted string per key in the node's table-access map, built by showTableAccess.
	 */
	JList tableAccess;
	DefaultListModel listModel;
	JButton btnAdd;
	JButton btnModify;
	JButton btnDelete;
	/**
	 * Visible component that wraps commitPolicyEditor; the page reads and writes the Integer value
	 * through the editor, not through this component.
	 */
	CustomizeEnumEditor commitPolicy;
	EnumEditor commitPolicyEditor;
	/**
	 * Chooses which commit policy editor init creates, so the constructor must assign it before
	 * calling init.
	 */
	boolean useInHierarchy;

	/**
	 * Separates the alias and the three access labels inside each list entry; getSelectedTable
	 * takes the text before its first occurrence.
	 */
	static final String delimiter = ";";

	/**
	 * Creates the single-level variant of the page.
	 */
	public DataAccessPage() {
		this(false);
	}

	public DataAccessPage(boolean useInHierarchy) {
		super(LocaleBundle.string("Data Access"));
		this.useInHierarchy = useInHierarchy;
		init();
	}

	/**
	 * Builds and wires the controls only; no node is read here, since none is set until
	 * init(NodeProperties) runs.
	 */
	public void init() {

		setLayout(new BorderLayout());

		//
		// Top panel.
		//
		JPanel topPanel = new JPanel();
		cacheChildren = new JCheckBox(LocaleBundle.string("Cache Children"), false);
		topPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 5;
		topPanel.add(cacheChildren, gbc);

		//
		// South panel.
		//

		// Panel to contain commit policy selector and show deleted rows check box.
		JPanel commitPanel = new JPanel();
		commitPanel.setBorder(new EtchedBorder());
		JLabel label = new JLabel(LocaleBundle.string("Commit Policy"));
		JLabel space = new JLabel("");
		// Private enum editor used for single-level nodes.
		if (useInHierarchy) {
			commitPolicyEditor = new CommitPolicyEditor();
		} else {
			commitPolicyEditor = new SingleLevelCommitPolicyEditor();
		}
		commitPolicy = new CustomizeEnumEditor(commitPolicyEditor);
		// Starting value before any node is loaded; setNodeProperties replaces it with the node's
		// policy.
		commitPolicyEditor.setValue(new Integer(1));
		commitPanel.setLayout(new JCAlignLayout());
		commitPanel.add(label);
		commitPanel.add(commitPolicy); // use editor for text rendering.
		commitPanel.add(space);
		commitPanel.add(showDeletedRows = new JCheckBox(LocaleBundle.string("Show Deleted Rows"), true));

		// Panel to contain table selector and access check boxes.
		JPanel tableAccessPanel = new JPanel();
		JLabel tableLabel = new JLabel(LocaleBundle.string("Table"));
		JLabel insertSpace = new JLabel("");
		JLabel updateSpace = new JLabel("");
		JLabel deleteSpace = new JLabel("");
		insertAllowed = new JCheckBox(LocaleBundle.string("Insert Allowed"), true);
		updateAllowed = new JCheckBox(LocaleBundle.string("Update Allowed"), true);
		deleteAllowed = new JCheckBox(LocaleBundle.string("Delete Allowed"), true);
		table = new JComboBox();
		tableAccessPanel.setLayout(new JCAlignLayout());
		tableAccessPanel.add(tableLabel);
		tableAccessPanel.add(table);
		tableAccessPanel.add(insertSpace);
		tableAccessPanel.add(insertAllowed);
		tableAccessPanel.add(updateSpace);
		tableAccessPanel.add(updateAllowed);
		tableAccessPanel.add(deleteSpace);
		tableAccessPanel.add(deleteAllowed);

		// Panel to contain the add, modify and delete buttons.
		JPanel yetaPanel = new JPanel();
		btnAdd = new JButton(LocaleBundle.string("Add"));
		btnModify = new JButton(LocaleBundle.string("Modify"));
		btnDelete = new JButton(LocaleBundle.string("Delete"));
		yetaPanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.anchor = GridBagConstraints.WEST;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		gbc2.insets = new Insets(5, 5, 5, 0);
		yetaPanel.add(btnAdd, gbc2);
		yetaPanel.add(btnModify, gbc2);

		gbc2.fill = GridBagConstraints.NONE;
		gbc2.weightx = 5;
		yetaPanel.add(btnDelete, gbc2);

		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		southPanel.add(tableAccessPanel, BorderLayout.CENTER);
		southPanel.add(yetaPanel, BorderLayout.SOUTH);

		// Kept as a field so showTableAccess can clear and refill the list directly.
		tableAccess = new JList(listModel = new DefaultListModel());

		//
		// Center panel
		//
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());

		JPanel titledPane = new JPanel();
		titledPane.setBorder(new TitledBorder(LocaleBundle.string("Table Access")));
		titledPane.setLayout(new BorderLayout());
		titledPane.add(new JScrollPane(tableAccess), BorderLayout.CENTER);
		titledPane.add(southPanel, BorderLayout.SOUTH);

		centerPanel.add(commitPanel, BorderLayout.NORTH);
		centerPanel.add(titledPane, BorderLayout.CENTER);

		//
		// Add to universe.
		//
		add(topPanel, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);

		//
		// Event hooks.
		//
		cacheChildren.addItemListener(this);
		// Only the buttons, two checkboxes, the commit policy and the list get listeners; changing
		// the table box or the three access checkboxes writes nothing until Add or Modify is
		// pressed.
		btnAdd.addActionListener(this);
		btnModify.addActionListener(this);
		btnDelete.addActionListener(this);
		showDeletedRows.addItemListener(this);
		commitPolicy.addItemListener(this);
		tableAccess.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// showTableAccess selects the first entry while initializing and fills the
				// controls itself, so this listener must stay quiet then.
				if (isInitializing())
					return;
				// Waits until the selection settles so the entry is parsed once per user change.
				if (e.getValueIsAdjusting())
					return;
				showCurrentTableAccess();
			}
		});
	}

	/**
	 * Resets and reloads the access list and table box first, then copies the flags and commit
	 * policy from the node into the controls.
	 */
	public void setNodeProperties(NodeProperties comp) {
		showTableAccess();
		cacheChildren.setSelected(comp.getCacheChildren());
		showDeletedRows.setSelected(comp.getShowDeletedRows());

		commitPolicyEditor.setValue(new Integer(comp.getCommitPolicy()));
		// The value was set on the editor, not the component, so the component is repainted to
		// show it.
		commitPolicy.repaint();
		// The show-deleted-rows box is disabled whenever the node's policy is
		// COMMIT_LEAVING_RECORD.
		showDeletedRows.setEnabled(comp.getCommitPolicy() != MetaDataModel.COMMIT_LEAVING_RECORD);
	}

	/**
		Handle state changes for several components.

		@param event the event to handle
	*/
	public void itemStateChanged(ItemEvent event) {

		if (isInitializing())
			return;

		NodeProperties comp = getNodeProperties();
		// Recomputes the enabled state from the editor's current value on every event, so it
		// follows a policy change at once.
		showDeletedRows.setEnabled(((Integer) commitPolicyEditor.getValue()).intValue() != MetaDataModel.COMMIT_LEAVING_RECORD);

		if (event.getSource() instanceof JList) {
			showCurrentTableAccess();
		} else {
			// Common calls across components.
			comp.setCacheChildren(cacheChildren.isSelected());
			// All three values are copied from the controls together, whichever control fired,
			// followed by a single event.
			comp.setShowDeletedRows(showDeletedRows.isSelected());
			comp.setCommitPolicy(((Integer) commitPolicyEditor.getValue()).intValue());
			comp.fireJCDataEvent(new JCDataEvent(comp));
		}

		// For commit policy 1, always set a check mark by Show Deleted Rows.
		if (comp.getCommitPolicy() == MetaDataModel.COMMIT_LEAVING_RECORD) {
			// Under COMMIT_LEAVING_RECORD the node's flag is forced true and a second event is
			// fired; the checkbox itself is not changed here.
			comp.setShowDeletedRows(true);
			comp.fireJCDataEvent(new JCDataEvent(comp));
		}
	}

	public void actionPerformed(ActionEvent evt) {

		// Ignore events caused by initialization of the GUI.
		if (isInitializing())
			return;

		// Dispatches by button identity; events from any other source are ignored.
		if (evt.getSource() instanceof JButton) {
			JButton btn = (JButton) evt.getSource();
			if (btn.equals(btnAdd)) {
				addTableAccess();
			} else if (btn.equals(btnModify)) {
				modifyTableAccess();
			} else if (btn.equals(btnDelete)) {
				removeTableAccess();
			}
		}
	}

	/**
		Add a table access for the selected table.
		If the current table is already in the table access list, nothing is added.
	*/
	void addTableAccess() {
		// The selected item of the table box is the map key; if that key is already present the
		// method returns without firing an event.
		NodeProperties node = getNodeProperties();

		// Don't add duplicates.
		if (node.getTableAccess().containsKey(table.getSelectedItem()))
			return;

		// Stores the entry with the current states of the three access checkboxes.
		setTableAccess((String) table.getSelectedItem(), insertAllowed.isSelected(), updateAllowed.isSelected(), deleteAllowed.isSelected());
		node.fireJCDataEvent(new JCDataEvent(node));
	}

	/**
	 * Precondition: a list entry is selected, which each caller checks first. For "EMP;Insert
	 * Allowed;Update Allowed;Delete Allowed" it returns "EMP".
	 */
	String getSelectedTable() {

		String selectedTable = null;
		String tableData = (String) tableAccess.getSelectedValue();
		selectedTable = tableData.substring(0, tableData.indexOf(delimiter));
		return selectedTable;

	}

	/**
		Modify the selected table access.
	*/
	void modifyTableAccess() {

		// Nothing selected means nothing to modify.
		if (tableAccess.getSelectedIndex() == -1)
			return;

		// Databse access (may not be tables).
		String selectedTable = getSelectedTable();

		// Do the move.
		NodeProperties node = getNodeProperties();
		// The old key is removed before storing under the table box's current item, so Modify can
		// move an entry to another table as well as change its flags.
		node.removeTableAccess(selectedTable);
		setTableAccess((String) table.getSelectedItem(), insertAllowed.isSelected(), updateAllowed.isSelected(), deleteAllowed.isSelected());
		node.fireJCDataEvent(new JCDataEvent(node));
	}

	void removeTableAccess() {

		if (tableAccess.getSelectedIndex() == -1)
			return;

		// Databse access (may not be tables).
		String selectedTable = getSelectedTable();

		// Do the delete.
		NodeProperties node = getNodeProperties();
		node.removeTableAccess(selectedTable);
		node.fireJCDataEvent(new JCDataEvent(node));
	}

	/**
	 * Packs the three flags into a Boolean[3] at the NodeProperties index constants and stores it
	 * on the node under the given key.
	 */
	void setTableAccess(String access, boolean insert, boolean update, boolean delete) {
		Boolean[] access_modes = new Boolean[3];
		access_modes[NodeProperties.INSERT_ALLOWED_INDEX] = new Boolean(insert);
		access_modes[NodeProperties.UPDATE_ALLOWED_INDEX] = new Boolean(update);
		access_modes[NodeProperties.DELETE_ALLOWED_INDEX] = new Boolean(delete);
		getNodeProperties().setTableAccess(access, access_modes);
	}

	void showTableAccess() {

		// Resets the controls to defaults (no table, all three access boxes checked) before
		// loading the node's entries.
		table.setSelectedItem("");
		listModel.removeAllElements();
		insertAllowed.setSelected(true);
		updateAllowed.setSelected(true);
		deleteAllowed.setSelected(true);

		// Only JDBC sources reload the table box; for other types it keeps its previous model.
		if (getNodeProperties().getDataSourceType() == NodeProperties.JDBC) {
			// Update list of available tables.
			Vector temp = new Vector();
			// With no statement or an empty one, the table box gets an empty model; otherwise it
			// lists each parsed table's alias in the order the parser returns them.
			if (getNodeProperties().getStatement() != null && getNodeProperties().getStatement().length() > 0) {
				SqlParser parser = new SqlParser(getNodeProperties().getStatement());
				Vector tables = parser.getTables();
				Enumeration e = tables.elements();
				while (e.hasMoreElements()) {
					temp.addElement(new String(((SqlStatementTable) e.nextElement()).getAlias()));
				}
			}
			table.setModel(new DefaultComboBoxModel(temp));
		}

		// Table access settings.
		if (getNodeProperties().getTableAccess().keys() == null) {
			return;
		}
		Enumeration e = getNodeProperties().getTableAccess().keys();
		while (e.hasMoreElements()) {

			String access = (String) e.nextElement();
			Boolean[] access_modes = getNodeProperties().getTableAccess().get(access);

			String insert = null;
			// Each flag is turned into a localized label; showCurrentTableAccess later compares
			// these labels to restore the checkboxes.
			if (access_modes[NodeProperties.INSERT_ALLOWED_INDEX].booleanValue()) {
				insert = LocaleBundle.string("Insert Allowed");
			} else {
				insert = LocaleBundle.string("Insert Not Allowed");
			}
			String update = null;
			if (access_modes[NodeProperties.UPDATE_ALLOWED_INDEX].booleanValue()) {
				update = LocaleBundle.string("Update Allowed");
			} else {
				update = LocaleBundle.string("Update Not Allowed");
			}
			String delete = null;
			if (access_modes[NodeProperties.DELETE_ALLOWED_INDEX].booleanValue()) {
				delete = LocaleBundle.string("Delete Allowed");
			} else {
				delete = LocaleBundle.string("Delete Not Allowed");
			}
			// An entry such as "EMP;Insert Allowed;Update Not Allowed;Delete Allowed" is added for
			// each key, in the map's key enumeration order.
			listModel.addElement(new StringBuffer().append(access).append(delimiter).append(insert).append(delimiter).append(update).append(delimiter).append(delete).toString());
		}
		// Select the first entry.
		if (listModel.getSize() > 0) {
			// The list listener returns while initializing, so the first entry's values are shown
			// by calling showCurrentTableAccess directly.
			tableAccess.setSelectedIndex(0);
			showCurrentTableAccess();
		}
	}

	/**
		Parses the selected list entry and shows its table and access settings in the controls.
	*/
	void showCurrentTableAccess() {

		// With no selection the controls keep their current values.
		if (tableAccess.getSelectedIndex() == -1)
			return;

		String access = getSelectedTable();

		// Current selected table access.
		String access_list = (String) tableAccess.getSelectedValue();
		// Trace for "EMP;Insert Allowed;Update Allowed;Delete Not Allowed": this leaves "Insert
		// Allowed;Update Allowed;Delete Not Allowed", insert becomes "Insert Allowed", delete
		// becomes "Delete Not Allowed", and update is cut down to "Update Allowed".
		access_list = access_list.substring(access_list.indexOf(delimiter) + 1);
		String insert = access_list.substring(0, access_list.indexOf(delimiter));
		String update = access_list.substring(access_list.indexOf(delimiter) + 1);
		String delete = update.substring(update.indexOf(delimiter) + 1);
		update = update.substring(0, update.indexOf(delimiter));

		// Select the current access item.
		table.setSelectedItem(access);
		// Selected appropriate access controls.
		insertAllowed.setSelected(insert.equals(LocaleBundle.string("Insert Allowed")));
		updateAllowed.setSelected(update.equals(LocaleBundle.string("Update Allowed")));
		deleteAllowed.setSelected(delete.equals(LocaleBundle.string("Delete Allowed")));
	}
}
