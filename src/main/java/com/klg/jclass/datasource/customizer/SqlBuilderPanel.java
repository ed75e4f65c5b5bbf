/*
 * Lets a user build a SQL statement visually: each table in the statement appears as a TableView
 * frame on a desktop pane, and each join between two views is a JoinView drawn as a blue line over
 * the frames. Three collections share state: `tables` holds Table metadata by qualified name,
 * `tableViews` holds one view per table and alias, and `joinViews` holds one entry per pair of
 * views. Each edit from the popup menu, a mouse click or a dialog updates these collections and
 * the SqlStatement, then calls notifyObservers(this). setNodeProperties clears everything and
 * rebuilds the views from the statement text unless expert mode is on, and refresh lays the frames
 * out in wrapped rows.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.util.ColumnMap;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatement;
import com.klg.jclass.datasource.util.SqlStatementTable;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultDesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * User interface component for specifying the SQL Statement to be used in a
 * SqlBuilder node.
 */

public class SqlBuilderPanel extends DataModelPage 
	implements TableChooserParent, ActionListener, ListSelectionListener,
	MouseListener, MouseMotionListener
{


    /**
     * Maps a qualified table name to its Table; deleteTable drops an entry once no TableView of
     * that table is left.
     */
    Hashtable tables = new Hashtable();
    /**
     * Every TableView on the desktop pane, in the order added; lookups by alias return the first
     * match in this order.
     */
    Vector tableViews = new Vector();
    /**
     * JoinView entries; getJoinView treats a pair of views as unordered, so addJoin adds columns
     * to an existing entry instead of making a second one.
     */
    Vector joinViews = new Vector();
    JDesktopPane desktopPane;
    JPopupMenu popup;
    JMenu mnAdd, mnDelete;
    JMenuItem miAutoJoin, miRefresh;
    JMenuItem miAddTable, miAddJoin;
    JMenuItem miDeleteTable, miDeleteJoin;
    Connection connection;
    /**
     * Set by setConnection so that the next showTableChooser refreshes the existing chooser once
     * before showing it.
     */
    boolean isConnectionChanged = false;

    TableChooser tableChooser;

    SqlStatement sqlStatement;

    /**
     * True while a frame is being dragged (set by SimpleDesktopManager); paint skips the join
     * lines then, and endDraggingFrame clears it and repaints.
     */
    boolean moving = false;
    TableView selectedTableView;
    JoinView selectedJoinView;

    private static final boolean TRACE = false;

    public SqlBuilderPanel()
    {
        this(null);
    }

    /**
     * Zero insets, so refresh starts its layout at 0,0.
     */
    public Insets getInsets()
    {
    	return new Insets(0,0,0,0);
    }

    public SqlBuilderPanel(Connection connection)
    {
        super("SQL Statement");
        this.connection = connection;
        sqlStatement = new SqlStatement();
        setLayout(new BorderLayout(0,0));
        desktopPane = new JDesktopPane();
	// The custom desktop manager lets frame drags toggle `moving`, which paint checks.
	desktopPane.setDesktopManager(new SimpleDesktopManager(this));
	setBorder(new EmptyBorder(0, 0, 0, 0));
	desktopPane.setOpaque(false);
        add(desktopPane);

        createPopupMenu();
        // The panel hears its own presses so clicks on empty space and on join lines still set the
        // selection and open the popup.
        addMouseListener(this);
    }

    /**
     * Only records the change; the chooser is refreshed lazily the next time it is shown.
     */
    public void setConnection(Connection connection)
    {
        this.connection = connection;
        isConnectionChanged = true;
    }

    protected void createPopupMenu()
    {
        // The action commands set below are the strings actionPerformed matches, so a rename must
        // be made in both places.
        popup = new JPopupMenu();

        mnAdd = new JMenu(LocaleBundle.string("Add"));
        miAddTable = new JMenuItem(LocaleBundle.string("Table"));
        miAddJoin = new JMenuItem(LocaleBundle.string("Join"));

        mnDelete = new JMenu(LocaleBundle.string("Delete"));
        miDeleteTable = new JMenuItem(LocaleBundle.string("Table"));
        miDeleteJoin = new JMenuItem(LocaleBundle.string("Join"));

        miAutoJoin = new JMenuItem(LocaleBundle.string("Auto Join"));
        miRefresh = new JMenuItem(LocaleBundle.string("Refresh"));

        mnAdd.setActionCommand("Add");
        miAddTable.setActionCommand("AddTable");
        miAddTable.addActionListener(this);
        miAddJoin.setActionCommand("AddJoin");
        miAddJoin.addActionListener(this);
        mnAdd.add(miAddTable);
        mnAdd.add(miAddJoin);

        mnDelete.setActionCommand("Delete");
        miDeleteTable.setActionCommand("DeleteTable");
        miDeleteTable.addActionListener(this);
        miDeleteJoin.setActionCommand("DeleteJoin");
        miDeleteJoin.addActionListener(this);
        mnDelete.add(miDeleteTable);
        mnDelete.add(miDeleteJoin);

        miAutoJoin.setActionCommand("Auto Join");
        miAutoJoin.addActionListener(this);
        miRefresh.setActionCommand("Refresh");
        miRefresh.addActionListener(this);

        popup.add(mnAdd);
        popup.add(mnDelete);
        popup.addSeparator();
        popup.add(miAutoJoin);
        popup.addSeparator();
        popup.add(miRefresh);
    }

    public void showTableChooser()
    {
	// The chooser is built once with this panel as its parent and reused; it is refreshed only
	// when the connection changed after it was built.
	if (tableChooser == null)
	    tableChooser = new TableChooser(this);
	else if (isConnectionChanged)
	    tableChooser.refresh();

	isConnectionChanged = false;
	tableChooser.show();
    }

    public void addTable(String tableName)
    {
	addTable(tableName, null);
    }

    public void addTable(String tableName, String alias)
    {
	if (tableName == null) return;

	// SqlParser splits "name alias" into qualifier, table name and alias, so both arguments go
	// through one parse.
	SqlStatementTable table = SqlParser.parseTable(alias == null? tableName : tableName + " " + alias);

	String a = table.getAlias();
	Table t = (Table)tables.get(table.getQualifiedName());

	// A Table is built only once per qualified name; with no qualifier given, the table's schema
	// is copied in before the name is used as the key and passed to the statement.
	if (t == null) {
	    t = new Table(connection, table.getQualifier(), table.getTableName());
	    if (table.getQualifier() == null)
		table.setQualifier(t.schema);
	    tables.put(table.getQualifiedName(), t);
	}

	SqlStatementTable newTable = sqlStatement.addTable(table.getQualifiedName(), table.getAlias());

	sqlStatement.notifyObservers(this);

	// If the statement returns a table, its alias is used for the view so view and statement
	// agree; a null result keeps the parsed alias.
	if (newTable != null)
	    a = newTable.getAlias();

	// At most one view per table and alias pair is created.
	if (getTableView(t,a) == null)
	    addTableView(t,a);
    }

    //like addTable, but adds the view without adding the table to the sql statement
    public void addTableView(String tableName, String alias)
    {
	// Used by convertSqlStatement, where the statement already holds the tables parsed from its
	// text.
	if (tableName == null) return;

	SqlStatementTable table = SqlParser.parseTable(alias == null? tableName : tableName + " " + alias);

	Table t = (Table)tables.get(table.getQualifiedName());

	if (t == null) {
	    t = new Table(connection, table.getQualifier(), table.getTableName());
	    if (table.getQualifier() == null)
		table.setQualifier(t.schema);
	    tables.put(table.getQualifiedName(), t);
	}

	if (getTableView(t,alias) == null)
	    addTableView(t,alias);
    }

    public void addTableView(Table table, String alias)
    {
	// The view and its column list both report to this panel, so presses on a frame set
	// selectedTableView and double-clicks in the list add columns.
	TableView tableView = new TableView(table, alias);
	tableView.setVisible(true);
	tableView.setResizable(true);
	tableView.addMouseListener(this);
	tableView.column_list.addMouseListener(this);

	tableViews.addElement(tableView);

	tableView.pack();
	desktopPane.add(tableView);
	desktopPane.revalidate();
	// Every addition runs refresh, which lays out all frames again.
	refresh();
    }

    /**
     * The statement is updated first, then listeners and the frame are removed. Joins touching the
     * view are deleted through deleteJoin, which also updates the statement. The Table entry is
     * dropped only when this was its last view.
     */
    public void deleteTable(TableView tableView)
    {
	if (tableView == null) return;

	sqlStatement.removeTable(tableView.getAlias());
	sqlStatement.notifyObservers(this);

	tableView.column_list.removeListSelectionListener(this);

	tableView.removeMouseListener(this);
	tableView.column_list.removeMouseListener(this);

	desktopPane.remove(tableView);
	desktopPane.revalidate();

	deleteJoin(tableView);

	Table t = tableView.table;
	tableViews.removeElement(tableView);

	Vector vtv = getTableViews(t);
	if (vtv == null || vtv.size() <= 0)
	    tables.remove(t.getFullName());

	tableView = null;
	refresh();
    }

    public void setNodeProperties(NodeProperties props)
    {
	// Expert mode is set and the old views cleared before the new text goes in; in expert mode the
	// text is kept but no views or joins are built.
	sqlStatement.setExpertMode(props.isExpertMode());
	clear();
        sqlStatement.setText(props.getStatement());
	sqlStatement.notifyObservers(this);

	if (props.isExpertMode())
	    return;

	convertSqlStatement();
	refresh();
    }

    /**
     * Fresh collections replace the old ones, and the selection is dropped so popup actions cannot
     * reach removed views.
     */
    private void clear()
    {
	selectedTableView = null;
	selectedJoinView = null;

        desktopPane.removeAll();

        tables = new Hashtable();
        tableViews = new Vector();
        joinViews = new Vector();

	sqlStatement.clear();
    }
    
    /**
     * Tables are added first so the join loop can find their views. Each side of a join is split
     * at its last dot: "o.cust_id" gives alias "o" and column "cust_id". A side without a dot
     * keeps a null alias, so getTableView picks the first table holding that column. A join is
     * skipped when either view is missing.
     */
    void convertSqlStatement()
    {
        Enumeration e = sqlStatement.getTables();
        while (e.hasMoreElements())
        {
            SqlStatementTable i = (SqlStatementTable)e.nextElement();
            addTableView(i.getQualifiedName(),i.getAlias());
        }
        
        e = sqlStatement.getJoins();
        while (e.hasMoreElements())
        {
            ColumnMap i = (ColumnMap)e.nextElement();
            String parentColumn = i.getParentColumn();
            String childColumn = i.getChildColumn();
            String parent= null,child=null;
            if(parentColumn.lastIndexOf(".") > -1) {
                parent = parentColumn.substring(0,parentColumn.lastIndexOf("."));
                parentColumn = parentColumn.substring(parentColumn.lastIndexOf(".") + 1);
            }
            if(childColumn.lastIndexOf(".") > -1) {
                child = childColumn.substring(0,childColumn.lastIndexOf("."));
                childColumn = childColumn.substring(childColumn.lastIndexOf(".") + 1);
            }
            
            TableView tv1 = getTableView(parent,parentColumn);
            TableView tv2 = getTableView(child,childColumn);
            if (tv1!=null && tv2!=null) {
                addJoin(tv1,parentColumn,tv2,childColumn);
	    }
        }
                
    }
    
    public final void setLayoutManager(LayoutManager mgr)
    {
    }

    public void valueChanged(ListSelectionEvent e)
    {
	// Events that arrive while the page is initializing are ignored.
	if (isInitializing()) return;

        if (e.getSource() instanceof JList) {
	    Component parent = ((JList)e.getSource()).getParent();

	    if (parent instanceof TableView) {
		TableView tableView = (TableView)parent;
	    }
        }
    }

    void addColumn()
    {
	addColumn(selectedTableView);
    }

    /**
     * Each selected list entry's text becomes a column of this view's table and alias. Entries
     * ending in "*" get no alias; any other entry is aliased to its own text, so "name" becomes
     * column "name" with alias "name". Observers are notified once after the loop, and only when
     * at least one index was selected.
     */
    void addColumn(TableView tableView)
    {
	if (tableView == null) return;

	int[] indicies = tableView.column_list.getSelectedIndices();

	if (indicies != null) {
	    boolean changed = false;
	    for (int i = 0; i < indicies.length; i++) {
	        Object object = tableView.column_list.getModel().getElementAt(indicies[i]);
		String standardPart = object.toString();
		String alias = null;
		
		if (standardPart != null && standardPart.endsWith("*"))
		    alias = null;
		else
		    alias = standardPart;

		sqlStatement.addColumn(standardPart, alias, tableView.table.getFullName(), tableView.getAlias());
	        changed = true;

	    }

	    if (changed)
	        sqlStatement.notifyObservers(this);
	}
    }

    public void actionPerformed(ActionEvent e)
    {
	// Deletions act on the selection recorded by the last mousePressed and do nothing when it is
	// null.
	if (isInitializing()) return;

	if (e.getActionCommand().equals("AddTable"))
	    showTableChooser();
	else if (e.getActionCommand().equals("AddJoin"))
	    addJoin(); 
	else if (e.getActionCommand().equals("DeleteTable")) {
	    if (selectedTableView != null) {
		deleteTable(selectedTableView);
		repaint();
	    }
	} else if (e.getActionCommand().equals("DeleteJoin")) {
	    if (selectedJoinView != null) {
		deleteJoin(selectedJoinView);
		repaint();
	    }
	} else if (e.getActionCommand().equals("Refresh")) {
	    refresh();
	    repaint();
	} else if (e.getActionCommand().equals("Auto Join")) {
	    autoJoin();
	    repaint();
	}
    }

    void addJoin()
    {
	// Current joins are listed as "parent = child" strings so the dialog can show and edit them.
	Vector strings = new Vector();

	Enumeration e = sqlStatement.getJoins();
	while (e.hasMoreElements()) {
	    ColumnMap cm = (ColumnMap)e.nextElement();
	    strings.addElement(cm.getParentColumn() + " = " + cm.getChildColumn());
	}

        SqlStatement sql = new SqlStatement(sqlStatement.getText());
        SqlStatement sql2 = new SqlStatement(sqlStatement.getText());
        JoinDialog dlg = new JoinDialog(null,strings,sql,getNodeProperties(),sql2,getNodeProperties(),true,false);
	dlg.pack();
	dlg.show();

	// Once show returns, every join is deleted and rebuilt from the dialog's strings, so the
	// dialog's list replaces the whole current set.
	deleteAllJoins();
	addJoinFromStrings(dlg.getJoinStrings());
	repaint();
    }

    /**
     * Each string must have the form "alias1.col1 = alias2.col2". For "c.id = o.cust_id", the
     * first dot gives alias1 "c" and column1 "id", the text after " = " up to the last dot gives
     * alias2 "o", and the rest gives column2 "cust_id". A string without a dot or " = " throws
     * StringIndexOutOfBoundsException.
     */
    void addJoinFromStrings(Vector strings) {

	Enumeration e = strings.elements();
	while (e.hasMoreElements()) {
	    String cm = (String)e.nextElement();

	    String alias1 = cm.substring(0, cm.indexOf("."));
	    String column1 = cm.substring(cm.indexOf(".") + 1, cm.indexOf(" = "));
	    String alias2 = cm.substring(cm.indexOf(" = ") + 3, cm.lastIndexOf("."));
	    String column2 = cm.substring(cm.lastIndexOf(".") + 1);

	    TableView tv1 = getTableView(alias1, column1);
	    TableView tv2 = getTableView(alias2, column2);

	    if (tv1 != null && tv2 != null)
	        addJoin(tv1, column1, tv2, column2);
	    else { //no view for one of the aliases, so only the statement gets the join
		sqlStatement.addJoin(alias1+"."+column1,
					alias2+"."+column2);
		sqlStatement.notifyObservers(this);
	    }
	}
    }

    /**
     * Matches the pair in either order, so A–B and B–A find the same JoinView.
     */
    JoinView getJoinView(TableView tv1, TableView tv2) {

	Enumeration e = joinViews.elements();
	while (e.hasMoreElements()) {
	    JoinView jv = (JoinView)e.nextElement();
	    if ((jv.parent.equals(tv1) && jv.child.equals(tv2)) ||
		(jv.parent.equals(tv2) && jv.child.equals(tv1)))
		return jv;
	}

	return null;
    }

    /**
     * Endpoints are compared with equals, in either order, so a separate Join with the same
     * endpoints still finds its view.
     */
    JoinView getJoinView(Join join) {

	Enumeration e = joinViews.elements();
	while (e.hasMoreElements()) {
	    JoinView jv = (JoinView)e.nextElement();
	    if ((jv.join.parent.equals(join.parent)&&jv.join.child.equals(join.child)) ||
		(jv.join.parent.equals(join.child)&&jv.join.child.equals(join.parent)))  
		//equals not same as == when we are comparing
		//two different instances of Join
		return jv;
	}

	return null;
    }

    /**
     * Walks up the parents from a clicked child, such as the column list, to the TableView that
     * holds it; returns null when there is none.
     */
    private TableView getTableView(Component c)
    {
        while (c != null && !(c instanceof TableView))
            c = c.getParent();

        return (TableView)c;
    }

    
    /**
     * Never returns null; the vector is empty when the table has no views.
     */
    Vector getTableViews(Table table)
    {
	Vector vector = new Vector();

	Enumeration e = tableViews.elements();
	while (e.hasMoreElements()) {
	    TableView tableView = (TableView)e.nextElement();
	    if (tableView.table.equals(table))
		vector.addElement(tableView);
	}

	return vector;
    }

    TableView getTableView(Table table, String alias)
    {
	Enumeration e = getTableViews(table).elements();
	while (e.hasMoreElements()) {
	    TableView tableView = (TableView)e.nextElement();
	    if (tableView.getAlias().equals(alias))
		return tableView;
	}

	return null;
    }

    // With no alias, returns the first view of a table containing the column.
    TableView getTableView(String alias, String column)
    {
        // Hashtable enumeration order is unspecified, so when several tables hold the column,
        // which one is chosen is arbitrary.
        if (alias == null) {
            Enumeration e = tables.elements();
            while (e.hasMoreElements()) {
                Table t = (Table)e.nextElement();
                if (t.containsColumn(column)) {
                    Vector tvs = getTableViews(t);
                    if (tvs != null && tvs.size() > 0)
                        return (TableView)tvs.elementAt(0);
                }
            }
        } else {
            // With an alias given, the column is ignored and the first view with that alias is
            // returned.
            Enumeration e = tableViews.elements();
            while (e.hasMoreElements()) {
                TableView tableView = (TableView)e.nextElement();
                if (tableView.getAlias().equals(alias))
                    return tableView;
            }
        }

        return (TableView)null;
    }

    void deleteAllJoins() {
	// Iterates a clone because deleteJoin removes elements from joinViews during the loop.
	Enumeration e = ((Vector)joinViews.clone()).elements();
	while (e.hasMoreElements())
	    deleteJoin((JoinView)e.nextElement());
    }

    void deleteJoin(JoinView joinView) {
	// Statement joins are removed by the alias of each end, then the view is dropped from the
	// list.
	sqlStatement.removeJoin(joinView.parent.getAlias());
	sqlStatement.removeJoin(joinView.child.getAlias());
	sqlStatement.notifyObservers(this);
	joinViews.removeElement(joinView);
	joinView = null;
    }

    void deleteJoin(TableView tableView)
    {
	// Iterates a clone for the same reason as deleteAllJoins: deleteJoin changes joinViews.
	Enumeration e = ((Vector)joinViews.clone()).elements();
	while (e.hasMoreElements()) {
	    JoinView joinView = (JoinView)e.nextElement();
	    if (joinView.parent.equals(tableView) || joinView.child.equals(tableView))
		deleteJoin(joinView);
	}
    }

    void addJoin(TableView tv1, String column1, TableView tv2, String column2) {
	if (tv1 != null && tv2 != null) {
	    // An existing JoinView for the pair, in either order, gets the new column pair; otherwise
	    // a new Join and view are made. The statement gets the "alias.column" pair in both cases.
	    JoinView jv = getJoinView(tv1, tv2);

	    if (jv == null) {
		Join join = new Join(tv1.table, tv1.getAlias(), tv2.table, tv2.getAlias());
		join.add(column1, column2);
	        jv = new JoinView(join, tv1, tv2);
	        joinViews.addElement(jv);

	    } else
		jv.join.add(column1, column2);

	    sqlStatement.addJoin(tv1.getAlias()+"."+column1,
					tv2.getAlias()+"."+column2);
	    sqlStatement.notifyObservers(this);
	}
    }

    /**
     * Makes a cross product: two views in v1 and three in v2 lead to six addJoin calls.
     */
    void addJoin(Vector v1, String column1, Vector v2, String column2) {
	//joins every view in v1 to every view in v2

	Enumeration e = v1.elements();
	while (e.hasMoreElements()) {
	    TableView tv1 = (TableView)e.nextElement();

	    Enumeration e2 = v2.elements();
	    while (e2.hasMoreElements())
		addJoin(tv1, column1, (TableView)e2.nextElement(), column2);
	}
    }

    /**
     * Each foreign key's parent column is split at its last dot, so "sales.customer.id" gives
     * table "sales.customer" and column "id". A join is made only when that parent table is
     * loaded, and then every view of the parent is joined to every view of this table.
     */
    void autoJoin()
    {
	Enumeration e1 = tables.elements();
	while (e1.hasMoreElements()) {
	    Table table = (Table)e1.nextElement();
	    Vector children = getTableViews(table);

	    Enumeration e2 = table.getForeignKeys().elements();
	    while (e2.hasMoreElements()) {
	        ColumnMap cm = (ColumnMap)e2.nextElement();
		String parentTableName = cm.getParentColumn().substring(0, cm.getParentColumn().lastIndexOf("."));
		String parentColumnName = cm.getParentColumn().substring(cm.getParentColumn().lastIndexOf(".") + 1);
		String childColumnName = cm.getChildColumn().substring(cm.getChildColumn().lastIndexOf(".") + 1);
		Table parentTable = (Table)tables.get(parentTableName);
		if (parentTable != null)
	            addJoin(getTableViews(parentTable), parentColumnName,
	                      children, childColumnName);
	    }
	}
    } 

    /**
     * Joined views are placed first, in join order with parent before child, so joined tables sit
     * near each other; unjoined views follow. A row wraps when x + width + gap would pass the
     * panel width. Example: width 500, frames 200 wide: x = 0, then 220; the third would reach
     * 660, so x resets and y moves to lowestOnScreen, the largest bottom plus gap seen so far.
     */
    void refresh()
    {
	JComponent desktopPane = this.desktopPane;

	Enumeration e = joinViews.elements();
	Vector placed = new Vector();

        int vw = (getSize()).width;
        int x = getInsets().left;
        int y = getInsets().top;

        int lowestOnScreen = 0;
	int xGap = 20, yGap = 20;

    	while (e.hasMoreElements()) {
	    JoinView jv = (JoinView)e.nextElement();

	    if (!placed.contains(jv.parent)) {
		jv.parent.getPreferredSize();
		Rectangle r = jv.parent.getBounds();
		lowestOnScreen = Math.max(y+r.height+yGap,lowestOnScreen);
	        if (x+r.width+xGap > vw) {
	            x = getInsets().left;
	            y = lowestOnScreen;
		}

		jv.parent.setLocation(x,y);
		x = x+r.width+xGap;
		placed.addElement(jv.parent);
	    }

	    if (!placed.contains(jv.child)) {
		Rectangle r = jv.child.getBounds();
		lowestOnScreen = Math.max(y+r.height+yGap,lowestOnScreen);
	        if (x+r.width+xGap > vw) {
	            x = getInsets().left;
	            y = lowestOnScreen;
		}

		jv.child.setLocation(x,y);
		x = x+r.width+xGap;
		placed.addElement(jv.child);
	    }
	}

	// Views never placed by the join loop are laid out with the same rules, continuing from the
	// current position.
	Component[] components = desktopPane.getComponents();

	for (int i = 0; i < components.length; i++) {
	    Component c = components[i];

	    if (c instanceof TableView && !placed.contains(c)) {
		Rectangle r = c.getBounds();
		lowestOnScreen = Math.max(y+r.height+yGap,lowestOnScreen);
	        if (x+r.width+xGap > vw) {
	            x = getInsets().left;
	            y = lowestOnScreen;
		}

		c.setLocation(x,y);
		x = x+r.width+xGap;
	    }
	}

        // The panel is resized to its computed size and the parent is laid out again so an
        // enclosing scroll pane sees the new extent.
        setSize(getMinimumSize());

        if (getParent()!= null)
            (getParent()).doLayout();
    }
    
    public Dimension getMinimumSize() 
    {
		return getPreferredSize();
    }
    
    public Dimension getPreferredSize() 
    {
		// The JScrollPane class is looked up once and cached in the static field.
		JScrollPane jsp = (JScrollPane)SwingUtilities.getAncestorOfClass(jScrollPaneClass == null ? (jScrollPaneClass = classForName("javax.swing.JScrollPane")) : jScrollPaneClass,this);
		// Inside a scroll pane with children, the size covers every frame on the desktop so all of
		// them can be scrolled to; otherwise the default size is used.
		if (jsp == null || getComponentCount() == 0) {
		    return super.getPreferredSize();
		}
		else {
		    return getMaxBounds(desktopPane);
		}
    }

    // Try and find the maximum bounds required to display everything in a Container
    //
    protected Dimension getMaxBounds(JComponent parent)
    {
		// Unions each child's bounds with an empty rectangle at the origin and returns only the
		// size: frames at (0,0,200,100) and (220,0,200,150) give 420 by 150.
		Rectangle maxBounds = new Rectangle();

		for (int i = 0; i < parent.getComponentCount(); i++) {
		    Component c = parent.getComponent(i);
		    maxBounds = maxBounds.union(c.getBounds());
	    }

        return maxBounds.getSize();
    }

    public void paint(Graphics g)
    {
        // Lines are drawn after the children paint so they lie on top of the frames; they are
        // skipped while a frame is dragged.
        super.paint(g);

	if (moving) return;

        // Draw the join lines on top of the panel.
        g.setColor(Color.blue);

        Graphics2D g2 = (Graphics2D)g;
        g2.setStroke(new BasicStroke(3));
        Point p1 = new Point(), p2 = new Point();

        Enumeration e = joinViews.elements();
        while (e.hasMoreElements()) {
            JoinView jv = (JoinView)e.nextElement();
            jv.getLocations(p1, p2);
            g2.drawLine(p1.x, p1.y, p2.x, p2.y);
        }
    }

    public JoinView mouseEventToJoinView(MouseEvent e)
    {
		 // Hit-tests the point against each join's polygon and returns the first one that holds
		 // it, or null.
		 Enumeration en = joinViews.elements();
		 Point q = e.getPoint();

		 while (en.hasMoreElements()) {
		     JoinView jv = (JoinView)en.nextElement();
		     Polygon jvp = jv.getPolygon();

		     if (jvp.contains(q)) return jv;
		 }

		return null;
    }

    public Connection getConnection()
    {
	return connection;
    }

    public void tableSelected(Vector tableNames)
    {
	// Each chosen name is added without an alias, then the panel is laid out.
	if (tableNames == null) return;

	Enumeration e = tableNames.elements();
	while (e.hasMoreElements())
	    addTable((String)e.nextElement());

	doLayout();
    }

    public void mouseClicked(MouseEvent e)
    {
        // A click in a column list counts only when the list's third ancestor is a TableView; a
        // double-click there adds the selected columns. A left click elsewhere on a join line
        // opens the dialog for that join's column pairs, then that join is replaced by the
        // dialog's strings.
        if (e.getSource() instanceof JList &&
	    ((JList)e.getSource()).getParent().getParent().getParent() instanceof TableView) {
	    if (e.getClickCount() == 2) 
	        addColumn((TableView)((JList)e.getSource()).getParent().getParent().getParent());
	} else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
	    JoinView jv = mouseEventToJoinView(e);

	    if (jv != null) {
		Vector strings = new Vector();
		Enumeration e2 = jv.join.elements();
		while (e2.hasMoreElements()) {
		    ColumnMap cm = (ColumnMap)e2.nextElement();
		    strings.addElement(jv.parent.getAlias() + "." + cm.getParentColumn() + " = " +
				  jv.child.getAlias() + "." + cm.getChildColumn());
		}

		JoinDialog dlg = new JoinDialog(null,strings,sqlStatement,
							getNodeProperties());
	        dlg.pack();
	        dlg.show();

		deleteJoin(jv);
		addJoinFromStrings(dlg.getJoinStrings());
	    }
	}
    }

    public void mousePressed(MouseEvent e)
    {
	// The selection is recorded on every press so later popup actions know their target; a press
	// outside any frame or line clears it.
	if (e.getSource() instanceof Component)
	    selectedTableView = getTableView((Component)e.getSource());

	selectedJoinView = mouseEventToJoinView(e);

        // On a right-button press the delete items are enabled to match the selection, and the
        // popup appears only outside expert mode.
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
            miDeleteTable.setEnabled(selectedTableView != null);
            miDeleteJoin.setEnabled(selectedJoinView != null);
	    if (!getNodeProperties().isExpertMode())
	        popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseDragged(MouseEvent e)
    {
	
    }

    public void mouseMoved(MouseEvent e)
    {
    }

    public Frame getFrame()
    {
        // A new, unshown JFrame is created on each call.
        return new JFrame();
    }

    static Class jScrollPaneClass;

    /**
     * Sets `moving` while a frame is dragged and repaints when the drag ends, so join lines are
     * redrawn at the new positions.
     */
    static class SimpleDesktopManager extends DefaultDesktopManager {
	private final SqlBuilderPanel sqlBuilderPanel;

	SimpleDesktopManager(SqlBuilderPanel sqlBuilderPanel) {
	    this.sqlBuilderPanel = sqlBuilderPanel;
	}

	public void endDraggingFrame(JComponent f) {
	    super.endDraggingFrame(f);
	    sqlBuilderPanel.moving = false;
	    sqlBuilderPanel.repaint();
	}

	public void dragFrame(JComponent f, int x, int y) {
	    super.dragFrame(f, x, y);
	    sqlBuilderPanel.moving = true;
	}
    }

    /**
     * A missing class becomes a NoClassDefFoundError, so callers need no checked exception.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
