/*
 * Builds a customizer page for JDBC data-source nodes with three tabs (connection, SQL builder,
 * driver table) and a field for the global design-time row limit. setNodeProperties loads a node
 * into each panel, and updateTabs enables the builder and driver-table tabs only when the node
 * yields a live connection. Button actions edit the SQL statement held by the builder panel and
 * shown in the text view; modify() writes the view's text back to the node properties and fires a
 * JCDataEvent. The page also observes that statement, so switching expert mode toggles the add
 * buttons and re-commits the statement.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.jdbc.DataTableConnection;
import com.klg.jclass.datasource.jdbc.MetaData;
import com.klg.jclass.datasource.util.SqlParser;
import com.klg.jclass.datasource.util.SqlStatement;
import com.klg.jclass.datasource.util.SqlStatementTable;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Connection URL, SQL statement entry, SQL statement modify, restore, clear, etc. functionality
 */
public class JDBCPage extends DataModelPage implements Observer, ActionListener {
    /**
     * Builder panel whose sqlStatement is handed to the text view at construction and again after
     * every init or refresh.
     */
    SqlBuilderPanel sp;
    ConnectionPanel cp;
    
    JTabbedPane tab;
    /**
     * These hold the tab components, not buttons; they are kept only to look up their tab indices
     * when enabling or disabling those tabs.
     */
    Component btnSp;
    Component btnDriverTable;

    JButton btnModify, btnRestore, btnClear, btnAddTable, btnAddColumn, btnAddJoin,
            btnJoinToParent;

    JTextField designTimeMaxRows;
    SqlStatementView view = null;
    DriverTablePage driverTablePage = null;

    public JDBCPage() {
        super(LocaleBundle.string("JDBC"));

        setLayout(new GridLayout(1, 1));

        sp = new SqlBuilderPanel(null);
        view = new SqlStatementView(sp.sqlStatement);
        // Registering here makes update() run whenever the observed statement notifies, which
        // keeps button states and expert mode in step.
        view.sqlStatement.addObserver(this);

        JPanel pnlButtons   = new JPanel();
        JPanel pnlAdd       = new JPanel();
        JPanel pnlSet       = new JPanel();
        
        btnModify = new JButton(LocaleBundle.string("Set"));
        
        btnRestore = new JButton(LocaleBundle.string("Restore"));
        
        btnClear = new JButton(LocaleBundle.string("Clear"));
        
        btnJoinToParent = new JButton(LocaleBundle.string("Join To Parent"));
        
        btnAddTable = new JButton(LocaleBundle.string("Add Table..."));
        
        btnAddColumn = new JButton(LocaleBundle.string("Add Selected Columns"));
        
        btnAddJoin = new JButton(LocaleBundle.string("Add Join..."));

        // sql statement panel
        JPanel pnlSql               = new JPanel();
        JPanel pnlMaxRows           = new JPanel();

        JLabel lblDesignTimeMaxRows = new JLabel(LocaleBundle.string("Design-time Maximum Number of Rows"));
        designTimeMaxRows = new JTextField("", 5);
        
        // top half of sql panel
        JDBCPageScrollPane sp1 = new JDBCPageScrollPane(this, sp);

        // split between the builder and the statement view
        JSplitPane sp2     = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        sp2.setOneTouchExpandable(true);
        sp2.add(sp1);
        sp2.add(view);
        
        // bottom half of sql panel
        pnlButtons.setLayout(new GridLayout(2, 1));
        pnlAdd.setLayout(new GridBagLayout());
        pnlSet.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill   = GridBagConstraints.NONE;
        c.insets = new Insets(0, 5, 5, 0);
        pnlAdd.add(btnAddTable, c);
        pnlAdd.add(btnAddColumn, c);
        pnlAdd.add(btnAddJoin, c);
        // Only the last button gets horizontal weight, so spare width goes to its cell and, with
        // the WEST anchor, the buttons stay packed to the left.
        c.weightx = 5;
        pnlAdd.add(btnJoinToParent, c);
        
        c.gridy = 2;
        c.weightx = 0;
        pnlSet.add(btnModify, c);
        c.weightx = 5;
        pnlSet.add(btnClear, c);
        
        pnlButtons.add(pnlAdd);
        pnlButtons.add(pnlSet);

        // put sql statement together
        pnlSql.setLayout(new BorderLayout(5, 5));
        pnlSql.add(sp2, BorderLayout.CENTER);
        pnlSql.add(pnlButtons, BorderLayout.SOUTH);

        // add action listeners
        btnModify.addActionListener(this);
        btnRestore.addActionListener(this);
        btnClear.addActionListener(this);
        btnAddTable.addActionListener(this);
        btnAddColumn.addActionListener(this);
        btnAddJoin.addActionListener(this);
        btnJoinToParent.addActionListener(this);

        // connection panel
        cp = new ConnectionPanel(this);

        // driver table stuff
        driverTablePage = new DriverTablePage();
        
        // whole thing
        tab = new JTabbedPane();
        tab.addTab(cp.getPageName(), cp);
        tab.addTab(sp.getPageName(), pnlSql);
        // getComponentAt returns the component that was added, so btnSp ends up as pnlSql and
        // btnDriverTable as driverTablePage.
        int n = tab.indexOfComponent(pnlSql);
        btnSp = tab.getComponentAt(n);
        tab.addTab(driverTablePage.getPageName(), driverTablePage);
        n = tab.indexOfComponent(driverTablePage);
        btnDriverTable = tab.getComponentAt(n);

        // Both tabs start disabled; updateTabs enables them once a connection is found.
        tab.setEnabledAt(tab.indexOfComponent(btnSp), false);
        tab.setEnabledAt(tab.indexOfComponent(btnDriverTable), false);

// max rows panel
        pnlMaxRows.setLayout(new JCAlignLayout());
        pnlMaxRows.add(lblDesignTimeMaxRows);
        pnlMaxRows.add(designTimeMaxRows);
        designTimeMaxRows.addActionListener(this);
        // Leaving the field commits the value the same way pressing Enter does, except while the
        // page is still initializing.
        designTimeMaxRows.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (isInitializing()) {
                    return;
                }
                setDesignTimeMaxRows();
            }
        });
        
// now drop in notebook page
        setLayout(new BorderLayout());
        add(pnlMaxRows, BorderLayout.SOUTH);
        add(tab, BorderLayout.CENTER);
        
    }   // end constructor
    
    public void setUseInHierarchy(boolean b) {
        cp.setUseInHierarchy(b);
    }   // end setUseInHierarchy
    
    public void setNodeProperties(NodeProperties np) {
        // only JDBC data sources (type 1) are handled here
        if (np.getDataSourceType() != 1) {
            return;
        }
        // The option to reuse the parent's connection only makes sense for a node that has a
        // parent.
        cp.useParentConnection.setEnabled(np.getParentNodeProperties() != null);
        
        // updateTabs reads the node through getNodeProperties(), not through np, and runs before
        // the panels are initialized.
        updateTabs();

        cp.init(np);
        sp.init(np);
        driverTablePage.init(np);

        // sp.init may leave the builder with a different statement object, so the view is bound to
        // it again.
        view.setSqlStatement(sp.sqlStatement);

        // The field shows the current global value from MetaData, not a per-node setting.
        designTimeMaxRows.setText("" + MetaData.getDesignTimeMaxRows());
    }   // end setNodeProperties
    
    /**
     * Any exception from getConnection is treated as having no connection. Without a connection,
     * the builder and driver tabs and Join To Parent are disabled and the first tab (the
     * connection panel) is selected.
     */
    void updateTabs() {
        DataTableConnection dtc = null;
        NodeProperties np = getNodeProperties();
        try {
            dtc = np.getConnection();
        }
        catch (Exception e) { }

        Connection con = null;
        if (dtc != null) {
            con = dtc.getConnection();
        }
                
        sp.setConnection(con);

        tab.setEnabledAt(tab.indexOfComponent(btnSp), con != null);
        tab.setEnabledAt(tab.indexOfComponent(btnDriverTable), con != null);
        
        btnJoinToParent.setEnabled(con != null && np.getParentNodeProperties() != null);
        
        if (con == null) {
            tab.setSelectedIndex(0);
        }
    }   // end updateTabs
    
    /**
     * Text that is empty or not an integer falls back to 10; for example "abc" gives 10 and "250"
     * gives 250. Only a changed value is stored globally, and then every registered TreeData bean
     * is requeried. Each bean's failure is ignored so that the remaining beans are still
     * requeried.
     */
    final void setDesignTimeMaxRows() {
        int i = 10;
        try {
            i = Integer.valueOf(designTimeMaxRows.getText()).intValue();
        }
        catch (Exception e) { }
        
        if (MetaData.getDesignTimeMaxRows() != i) {
            MetaData.setDesignTimeMaxRows(i);
            
            Enumeration e = DataSourceBeanInstance.getInstances().elements();
            
            while (e.hasMoreElements()) {
                Object o = e.nextElement();
                if (o instanceof TreeData) {
                    TreeData bean = (TreeData) o;
                    try {
                        bean.requeryAll(null);
                    }
                    catch (Exception ex) { }
                }
            }
        }
    }   // end setDesignTimeMaxRows
    
    /**
     * Reloads the text from the node properties, which discards unsaved edits in the view, then
     * rebinds the view to the builder's statement.
     */
    void refreshView() {
        view.setText(getNodeProperties().getStatement());
        sp.setNodeProperties(getNodeProperties());
        view.setSqlStatement(sp.sqlStatement);
    }   // end refreshView
    
    /**
     * Add Column, Add Join and Join To Parent commit at once through modify(), while Add Table
     * only opens the chooser. Clear resets the node and then reloads the view from it.
     */
    public void actionPerformed(ActionEvent evt) {
        if (isInitializing()) {
            return;
        }
        if (evt.getSource() instanceof JTextField) {
            setDesignTimeMaxRows();
        }
        else if (evt.getSource() instanceof JButton) {
            JButton btn = (JButton) evt.getSource();
            if (btn.equals(btnModify)) {
                modify();
            }
            else if (btn.equals(btnRestore)) {
                refreshView();
            }
            else if (btn.equals(btnClear)) {
                clear();
                refreshView();
            }
            else if (btn.equals(btnAddTable)) {
                sp.showTableChooser();
            }
            else if (btn.equals(btnAddColumn)) {
                sp.addColumn();
                modify();
            }
            else if (btn.equals(btnAddJoin)) {
                sp.addJoin();
                modify();
            }
            else if (btn.equals(btnJoinToParent)) {
                joinToParent();
                modify();
            }
        }
    }   // end actionPerformed
    
    /**
     * Empties the statement, the driver table and the joins, then fires an event so listeners see
     * the cleared node. Any exception is only printed.
     */
    void clear() {
        try {
            getNodeProperties().setStatement("");
            getNodeProperties().setDriverTable(null);
            getNodeProperties().removeAllJoins();
            getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
            view.setText(getNodeProperties().getStatement());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }   // end clear
    
    void modify() {
        String sql = view.getText();
        
        SqlParser sr = new SqlParser(sql);
        // Each parent join must match one '?' placeholder. For example, two joins with one '?'
        // shows an error and reopens the join dialog, and nothing is saved.
        if (getNodeProperties().getJoins().length != sr.getParameterColumns().size()) {
            ErrorDialog.showError(JDBCPage.this, LocaleBundle.string("The number of join columns and the number of question mark place holders do not match: "));
            joinToParent();
            return;
        }
        
        try {
            getNodeProperties().setExpertMode(view.sqlStatement.isExpertMode());
            getNodeProperties().setStatement(view.getText());
            // A missing or blank driver table defaults to the alias of the first table in the
            // statement; if the statement has no tables, it is set to null.
            if (getNodeProperties().getDriverTable() == null || getNodeProperties().getDriverTable().trim().length() == 0) {
                String s = null;
                Enumeration en = view.sqlStatement.getTables();
                if (en.hasMoreElements()) {
                    SqlStatementTable table = (SqlStatementTable) en.nextElement();
                    s = table.getAlias();
                }
                getNodeProperties().setDriverTable(s);
            }
            getNodeProperties().fireJCDataEvent(new JCDataEvent(getNodeProperties()));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }   // end modify
    
    /**
     * Does nothing for a node without a parent. Existing joins are encoded as "first = second"
     * strings so the dialog can show them, and the dialog's result is parsed back the same way
     * once show() returns.
     */
    void joinToParent() {
        if (getNodeProperties().getParentNodeProperties() == null) {
            return;
        }
        
        // copy join pairs so they can be populated in dialog 
        String[][] joinPair = getNodeProperties().getJoins();
        Vector tmpJoins = new Vector();
        for(int i=0; i<joinPair.length; i++)
            tmpJoins.addElement(joinPair[i][0]+" = "+joinPair[i][1]);
        
        SqlStatement ssParent = new SqlStatement(getNodeProperties().getParentNodeProperties().getStatement());
        SqlStatement ssChild = new SqlStatement(view.sqlStatement.getText());
        JoinDialog jd = new JoinDialog(null,
                                       tmpJoins, 
                                       ssParent,
                                       getNodeProperties().getParentNodeProperties(),
                                       ssChild,
                                       getNodeProperties(),
                                       true,
                                       true);
        jd.setTitle(LocaleBundle.string("Join To Parent"));
        jd.lblParent.setText(LocaleBundle.string("Parent"));
        jd.lblChild.setText(LocaleBundle.string("Child"));
        jd.pack();
        jd.show();

        // Old joins and parameter columns are cleared first, so the dialog's list fully replaces
        // them instead of adding to them.
        view.sqlStatement.removeAllParameterColumns();
        getNodeProperties().removeAllJoins();
        if (getNodeProperties().isExpertMode()) {
            ErrorDialog.showWarning(JDBCPage.this, LocaleBundle.string("Enter Parameter Columns"));
        }
        
        Enumeration en = jd.getJoinStrings().elements();        
        while (en.hasMoreElements()) {
            String joinString = (String) en.nextElement();
            // Splits at the first " = "; for example "ORD.ID = ITM.OID" gives s1 "ORD.ID" and s2
            // "ITM.OID". Outside expert mode, s2 becomes a parameter column of the statement.
            String s1 = joinString.substring(0, joinString.indexOf(" = "));
            String s2 = joinString.substring(joinString.indexOf(" = ") + 3);
            getNodeProperties().addJoin(s1, s2);
            
            if (!getNodeProperties().isExpertMode()) {
                view.sqlStatement.addParameterColumn(s2);
            }
        }
        
        view.sqlStatement.notifyObservers(this);
    }   // end joinToParent
    
    /**
     * Expert mode disables the three add buttons. A mismatch between the node's expert flag and
     * the statement's triggers modify(), which copies the statement's flag onto the node.
     */
    public void update(Observable o, Object arg) {
        btnAddTable.setEnabled(!view.sqlStatement.isExpertMode());
        btnAddColumn.setEnabled(!view.sqlStatement.isExpertMode());
        btnAddJoin.setEnabled(!view.sqlStatement.isExpertMode());
        
        if (getNodeProperties().isExpertMode() != view.sqlStatement.isExpertMode()) {
            modify();
        }
    }   // end update

    /**
     * A fixed 400x150 minimum and preferred size keeps the builder half of the split pane at a
     * stable size whatever the builder contains.
     */
    static class JDBCPageScrollPane extends JScrollPane {
        private final JDBCPage jdbcPage;

        public JDBCPageScrollPane(JDBCPage page, Component view) {
            super(view);
            this.jdbcPage = page;
        }

        public Dimension getMinimumSize() {
            return new Dimension(400, 150);
        }

        public Dimension getPreferredSize() {
            return getMinimumSize();
        }
    }
}   // end JDBCPage
