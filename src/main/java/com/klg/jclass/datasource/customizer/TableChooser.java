/*
 * A modal dialog that lists the tables from the parent's JDBC connection and passes the user's
 * choice back. getTables fills tableNames from DatabaseMetaData.getTables, and refresh copies that
 * vector into the JList. refresh runs at construction, on the Refresh button and whenever the
 * system-tables checkbox changes. Add sends the selected names to parent.tableSelected without
 * closing the dialog, while Close and the window's close button only hide it, so it can be shown
 * again.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
* TableChooser is a dialog to select a database table.
*/

public class TableChooser extends JDialog implements ActionListener, ItemListener {
        
	/**
	 * Rebuilt from scratch on every getTables call; entries are "schema.table" or a bare table
	 * name.
	 */
	Vector tableNames = new Vector();

	JCheckBox useSystemTables;
	JButton btnClose, btnAdd, btnRefresh;
        JList list;
	JScrollPane scrollPane;
	TableChooserParent parent;

	public TableChooser(TableChooserParent parent) {
		// The parent's frame becomes the owner, which setVisible centres on.
		super(parent.getFrame(), LocaleBundle.string("Table Chooser"));		
		this.parent = parent;		
		init();
	}
			
  	public void init() {
		// Being modal, setVisible(true) blocks its caller until the dialog is hidden.
		setModal(true);
		Frame frame = null;
		getContentPane().setLayout(new BorderLayout());
		JPanel chkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		useSystemTables = new JCheckBox(LocaleBundle.string("Use System Tables"), false);
		JPanel pButtons = new JPanel();
		JPanel pTop = new JPanel();
		btnAdd = new JButton(LocaleBundle.string("Add"));
		btnRefresh = new JButton(LocaleBundle.string("Refresh"));
		btnClose = new JButton(LocaleBundle.string("Close"));		
		list = new JList();
		scrollPane = new JScrollPane(list);
		
		useSystemTables.addItemListener(this);
		chkPanel.add(useSystemTables);
		pTop.setLayout(new BorderLayout());
		pTop.add(pButtons, BorderLayout.NORTH);
		btnAdd.addActionListener(this);
		btnRefresh.addActionListener(this);
		btnClose.addActionListener(this);

		pButtons.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;

		constraints.gridy = 0;
		constraints.insets = new Insets(5, 5, 5, 5);
		pButtons.add(btnAdd, constraints);

		constraints.gridy = 1;
		constraints.insets = new Insets(0, 5, 5, 5);
		pButtons.add(btnRefresh, constraints);

		constraints.gridy = 2;
		constraints.insets = new Insets(0, 5, 0, 5);
		pButtons.add(btnClose, constraints);
		
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(chkPanel, BorderLayout.SOUTH);
		getContentPane().add(pTop, BorderLayout.EAST);
		pack();
		// The first load happens here, so parent.getConnection() must already work; failures are
		// shown in an error dialog, not thrown.
		refresh();
		addWindowListener(new WindowAdapter() {
		 	public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});		
		
  	}

	/**
	 * Fixed at 300 by 240, which pack uses as the dialog size.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(300,240);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

 	public void setVisible(boolean b) {
		if (b) {
			// Example: an owner at x=100 and 800 wide with a 300-wide dialog gives 100 + (800 -
			// 300) / 2 = 350. If either coordinate is negative, the location is left unchanged.
			int xcenter = getParent().getBounds().x + ( getParent().getBounds().width - getBounds().width) / 2 ;
			int ycenter = getParent().getBounds().y + ( getParent().getBounds().height - getBounds().height) /2 ;
			if (xcenter >= 0 && ycenter >= 0) {
				setLocation(xcenter,ycenter);
			}
		}
		super.setVisible(b);
	}

	public void getTables() {
	        int i=0;
		String item;
		tableNames.removeAllElements();

	   	try {	     
                	DatabaseMetaData dbmd = parent.getConnection().getMetaData();
						
			String[] tableArr = null;

			if (useSystemTables.isSelected()) {
				tableArr = new String[] {"TABLE", "SYSTEM TABLE"};
			} else {
				tableArr = new String[] {"TABLE"};
			}

			// A null catalog and "%" patterns ask for every schema and table of the chosen types.
			ResultSet rs = dbmd.getTables(null, "%", "%", tableArr);
			
			while (rs.next()) {
				// Each entry is "schema.table", or the table alone when the database has no
				// schemas; SqlParser.parseTable splits it at the last dot.
				String schema = rs.getString(2);
				item = (schema == null ? "" : schema + ".") + rs.getString(3);
				tableNames.addElement(item);
				i++;
			}

			rs.close();
		} catch (Exception e) {
			// After a failure, tableNames keeps whatever rows were read before the error.
			ErrorDialog.showError(this,e + System.getProperty("line.separator") + LocaleBundle.string("Failed to get a list of tables"));
		}
	}

	public void refresh() {
		list.removeAll();
		getTables();
		// A copy is passed because JList wraps the given vector, and getTables clears tableNames
		// on the next refresh.
		list.setListData(new Vector(tableNames));
	}

	public void getTableSelected(){
	        // Swing returns an empty array when nothing is selected, so the parent then receives
	        // an empty Vector.
	        int[] selectedIndex = list.getSelectedIndices();
		if (selectedIndex != null) {
		        Vector tableSelected = new Vector();
		        for(int i=0;i<selectedIndex.length;i++){
			        tableSelected.addElement((String)(list.getModel().getElementAt(selectedIndex[i]))); 
			}	   
			// Clearing the selection keeps a second Add from resending the same names.
			list.getSelectionModel().clearSelection();
			parent.tableSelected(tableSelected);        
		}
	}
	
	public void actionPerformed(ActionEvent evt) {
		if(evt.getSource() instanceof JButton) {
			JButton eventButton = (JButton) evt.getSource();			
			if (eventButton.equals(btnAdd)) {
				getTableSelected();
			}
			else if (eventButton.equals(btnRefresh)) {
				refresh();
			}
			else if (eventButton.equals(btnClose)) {
				setVisible(false);
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		// Runs for both checking and unchecking, querying the database again each time.
		refresh();
	}
}
