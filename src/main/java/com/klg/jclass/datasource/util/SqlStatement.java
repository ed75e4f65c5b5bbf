package com.klg.jclass.datasource.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

/**
 * A class for holding data used to create a SQL statement.
 */

public class SqlStatement extends Observable implements Serializable {

    static final long serialVersionUID = -4759648418780454669L;
    
    // Hashtables and Vectors
    private Vector columnPositions = new Vector();
    private Hashtable columns = new Hashtable();
    private int columnAliasCounter = 0; /* counter to number identically named columns */
    private Hashtable tables = new Hashtable();
    private Hashtable tableAliasCounter = new Hashtable();
    private Hashtable joins = new Hashtable();
    private Vector parameterColumns = new Vector(); /* column = ? conditions */

    private String statement;
    private String [] userDefinedClauses = new String [] {"","","",""}; /* 2= where clause
                                                                         * 3= text after where
                                                                         */

    private SqlParser parser = null;
    private boolean expertMode = false;
	private final static boolean TRACE = false;
    
    /**
     * Constructor.
     */
    public SqlStatement() {
    }
    /**
     * Constructor.
     */
    public SqlStatement(String sql) {
        setText(sql);
    }

    /**
     * Adds a column to the statement.
     * @param column column or expression to add.  If the column contains a
     *               period, the part of the string preceding the dot is
     *               interpreted as the table qualifier.
     */
    public void addColumn(java.lang.String column) {
        addColumn(column,null);
    }
    
    /**
     * Adds a column to the statement with an alias name.
     * @param column column or expression to add.  If the column contains a
     *               period, the part of the string preceding the dot is
     *               interpreted as the table qualifier.
     * @param alias the name to be used for the added column.
     */
    public SqlStatementColumn addColumn(java.lang.String column, java.lang.String alias) {

        String q= null;
        String c= column;
        
        if (column.lastIndexOf(".") >-1) {
            q= column.substring(0, column.lastIndexOf("."));
            c= column.substring(column.lastIndexOf(".")+1);
        }
        return addColumn(c, alias, q, null);
    }
    /**
     * Adds a column to the statement using qualifier and table alias to generate the alias.
     * @param column column or expression to add.
     */
    public SqlStatementColumn addColumn(java.lang.String column,
                                        java.lang.String qualifier,
                                        java.lang.String tableAlias) {
        return addColumn(column, null, qualifier, tableAlias);
    }
    /**
     * Adds a column to the statement with an alias name.
     * @param column column or expression to add.
     * @param qualifier table qualifier.  
     * @param alias the name to be used for the added column.
     */
    public SqlStatementColumn addColumn(java.lang.String column, 
                                        java.lang.String alias, 
                                        java.lang.String qualifier, 
                                        java.lang.String tableAlias) {
        if (column == null) return null;
        // The alias is passed through the parser as "column AS alias", so the parser decides the
        // final alias, qualifier and whether the text is a plain column or an expression.
        SqlStatementColumn columnObj = SqlParser.parseColumn(alias==null ? column : column+" AS "+alias);

        // alias -- the name which the consumer of this update
        //          will call to set the this columns new value
        // columnAliasCounter -- used to label same-named columns
        //         for the actual SQL statement
        if (tableAlias == null) tableAlias=qualifier;
        
        if (tableAlias != null && columnObj.getQualifier() == null) {
            columnObj.setQualifier(tableAlias);
        }
        
        // Columns are keyed by alias, so a second column with the same alias gets a numbered
        // suffix instead of replacing the first; for example a second "NAME" becomes "NAME1".
        if (columns.containsKey(columnObj.getAlias())) {
            // set the alias of this column to a new, unique value
            columnObj.setAlias( new StringBuffer().append(columnObj.getAlias()).append(getNextColumnAliasCounter(columnObj.getColumnName())).toString() );
        }
        columns.put(columnObj.getAlias(), columnObj);
        columnPositions.addElement(columnObj);
        // addTable refreshes the text itself, so only one refresh runs on either branch.
        if (tableAlias != null) {
            // add this column's table to the statement if this table hasn't been added before
            if (!tables.containsKey(tableAlias))
                addTable(qualifier, tableAlias);
            else refreshText();
        }
        else {
            refreshText();
        }
        return columnObj;
    }
    /**
     * Removes a column from the statement given the column's alias.
     * @param alias the name of the column to be removed.  Use getAlias()
     *              on the SqlStatementColumn to determine this value.
     */
    public void removeColumn(java.lang.String alias) {
        // remove the column from the hashtable and position vector
        if (columns.get(alias) != null) {
            columnPositions.removeElement( (SqlStatementColumn) columns.get(alias));
            columns.remove(alias);
            refreshText();
        }
    }
    /**
     * Adds a table to the statement.
     * @param table the qualified name of the table to be added.
     */
    public SqlStatementTable addTable(java.lang.String table) {
        return addTable(table,null);
    }
    
    /**
     * Adds a table with an alias to the statement.
     * @param table the qualified name of the table to be added.
     * @param alias an alias for the table.
     */
    public SqlStatementTable addTable(java.lang.String table, java.lang.String alias) {
        if (table == null)  return null;
        return addTable( SqlParser.parseTable(alias ==null ? table : table+" "+alias));
    }
    /**
     * Adds a table to the statement.
     * @param table a SqlStatementTable object 
     */
    public SqlStatementTable addTable(SqlStatementTable table) {
        // The counter for a qualified name starts at zero when the first table with that name is
        // added.
        if (! tables.containsKey(table.getAlias())) {
            if (! tableAliasCounter.containsKey(table.getQualifiedName()))
                tableAliasCounter.put(table.getQualifiedName(), new Integer(0));
        }
        else {
            // A duplicate alias is renumbered only when it is the bare table name; an explicit
            // alias that clashes is rejected and null is returned, with nothing added.
            if (table.getAlias().equals(table.getTableName())) {
                table.setAlias(new StringBuffer().append(table.getTableName()).append(getNextTableAliasCounter(table.getQualifiedName())).toString());
            }
            else table= null;
        }
        if (table != null) {
            tables.put(table.getAlias(), table);
            refreshText();
        }
        return table;
    }
    /**
     * Removes a table from the statement.
     * @param table the name of the table to be removed.
     */
    public void removeTable(java.lang.String table) {

        // The argument is looked up as a table alias, not a table name.
        SqlStatementTable tableObj= (SqlStatementTable) tables.get(table);
        
        if (tableObj == null) return;
        
        // remove columns for this table
        java.util.Hashtable columnsCopy= (Hashtable) columns.clone();
        java.util.Hashtable joinsCopy= (Hashtable) joins.clone();
        java.util.Vector parameterColumnsCopy= (Vector) parameterColumns.clone();

        // loop through each column and remove if it's this table's column
        for (Enumeration col= columnsCopy.elements(); col.hasMoreElements();) {

            SqlStatementColumn columnObj= (SqlStatementColumn) col.nextElement();
            // The match is on the last part of the qualifier, so removing "EMP" also removes
            // columns qualified "SCOTT.EMP".
            if (columnObj.getQualifier() != null && (columnObj.getQualifier().equals(table) || columnObj.getQualifier().endsWith("." + table))) {
                this.columns.remove(columnObj.getAlias());
                this.columnPositions.removeElement(columnObj);
            }
        }
        
        
        // loop through each parameter column and remove if it's this table's column
        for (Enumeration col= parameterColumnsCopy.elements(); col.hasMoreElements();) {

            String columnObj= (String) col.nextElement();
            if (columnObj.startsWith(table+".")) {
                this.parameterColumns.removeElement(columnObj);
            }
        }
        
        // loop through each join and remove if it contains this table
        for (Enumeration j= joinsCopy.keys(); j.hasMoreElements();) {
            
            String joinName= (String) j.nextElement();
            ColumnMap joinObj= (ColumnMap) joins.get(joinName);
            // Joins are matched on the "table." prefix of either side, so a join is dropped
            // whichever table it was written from.
            if (joinObj.getParentColumn().startsWith(table+".") || joinObj.getChildColumn().startsWith(table+".")) {
                this.joins.remove(joinName);
            }
        }

        // remove the table from the hashtable and refresh the text
        this.tables.remove(table);
        refreshText();
    }

    /**
     * Adds a join to the SQL statement
     * @param parentColumn a column in the parent table
     * @param childColumn a column in the child table
     */
    public void addJoin(java.lang.String parentColumn, java.lang.String childColumn) {
        String joinCondition= parentColumn + " = " + childColumn;
        String joinCondition1= childColumn + " = " + parentColumn;

        // A join is treated as undirected: "A.x = B.y" and "B.y = A.x" count as the same join and
        // only the first is kept.
        if (!joins.containsKey(joinCondition) && !joins.containsKey(joinCondition1)) {
            joins.put(joinCondition, new ColumnMap(parentColumn, childColumn));
            refreshText();
        }
    }
    
    /**
     * Removes a join from the SQL statement
     * @param parentColumn a column in the parent table
     * @param childColumn a column in the child table
     */
    public void removeJoin(java.lang.String parentColumn, java.lang.String childColumn) {
        String joinCondition= parentColumn + " = " + childColumn;
        String joinCondition1= childColumn + " = " + parentColumn;

        // Removal accepts the join in either order, matching how addJoin checks duplicates.
        if (joins.containsKey(joinCondition)) {
            joins.remove(joinCondition);
            refreshText();
        }
        else if (joins.containsKey(joinCondition1)) {
            joins.remove(joinCondition1);
            refreshText();
        }
    }
    /**
     * Removes all joins to a table.
     * @param table the name of the table whose joins are removed.
     */
    public void removeJoin(java.lang.String table) {

        boolean parentRemoved= false;
        // This removes from the hashtable while enumerating its elements; Hashtable's enumeration
        // does not fail fast, but entries may be skipped.
        for (Enumeration j= joins.elements(); j.hasMoreElements();) {

            ColumnMap joinObj= (ColumnMap) j.nextElement();
            if (joinObj.getParentColumn().startsWith(table+".") || joinObj.getChildColumn().startsWith(table+".")) {
                // The key is rebuilt as "parent = child", the form addJoin stores.
                this.joins.remove(joinObj.getParentColumn()+" = "+joinObj.getChildColumn());
                parentRemoved= true;
            }
        }
        if (parentRemoved)
            refreshText();
    }
    /**
     * Adds a parameter column to the statement.
     * @param columnName column name to be added.
     */
    public void addParameterColumn(java.lang.String columnName) {
        this.parameterColumns.addElement(columnName);
        refreshText();
    }
    /**
     * Removes a parameter column from the statement.
     * @param columnName column name to be removed.  
     */
    public void removeParameterColumn(java.lang.String columnName) {
        if (this.parameterColumns.contains(columnName)) {
            this.parameterColumns.removeElement(columnName);
            refreshText();
        }
    }
    /**
     * Removes all parameter columns from the statement.
     */    
    public void removeAllParameterColumns() {
        if (this.parameterColumns.size() > 0) {
            this.parameterColumns.removeAllElements();
            refreshText();
        }
    }
    /**
     * Refreshes the SQL statement text.
     */
    public void refreshText() {
        // In expert mode the text is left as the user set it, and observers are only marked as
        // changed.
        if (isExpertMode()) {
            this.setChanged();
            return;
        }
        int pos= 0;
        String cr= System.getProperty("line.separator");
        String tempStr1= new String("");
        String tempStr2= new String("");
        String tempStr3= new String("");
        
        // This value is always replaced below; the select list gets its "SELECT" prefix only when
        // there is at least one column.
        statement= "SELECT\t";
        // build column portion of the statement
        for (Enumeration e= columnPositions.elements(); e.hasMoreElements(); ) {
            // A separator goes before every item but the first, so items are joined by a comma, a
            // line break and a tab.
            tempStr1= new StringBuffer().append(tempStr1).append((pos++ == 0? "" : "," + cr + "\t")).toString();
            SqlStatementColumn columnObj= (SqlStatementColumn) e.nextElement();

            if (columnObj.isTableColumn()) {
                tempStr1= new StringBuffer().append(tempStr1).append(columnObj.getQualifiedName()).toString();

                // An alias is written out only when it differs from the qualified name, so default
                // aliases add no "AS" text.
                if (columnObj.getAlias() != null && !columnObj.getAlias().equals(columnObj.getQualifiedName()))
                    tempStr1= new StringBuffer().append(tempStr1).append(" AS \"").append(columnObj.getAlias()).append("\"").toString();
            }
            else
                tempStr1= new StringBuffer().append(tempStr1).append(columnObj.getText()).toString();
        }
        if (pos > 0)
            tempStr1= new StringBuffer().append("SELECT\t").append(tempStr1).toString();
        
        // build table (from) portion of the statement
        pos= 0;
        // Table order in FROM follows the hashtable, not the order of insertion.
        for (Enumeration e= tables.elements(); e.hasMoreElements(); ) {

            tempStr2= new StringBuffer().append(tempStr2).append((pos++ == 0? "" : "," + cr + "\t")).toString();
            SqlStatementTable tableObj= (SqlStatementTable) e.nextElement();
            if (!tableObj.isSubQuery()) {
                tempStr2= new StringBuffer().append(tempStr2).append(tableObj.getQualifiedName()).toString();

                if (tableObj.getAlias() != null && !tableObj.getAlias().equals(tableObj.getQualifiedName()))
                    tempStr2= new StringBuffer().append(tempStr2).append(" ").append(tableObj.getAlias()).toString();
            }
            else
                tempStr2= new StringBuffer().append(tempStr2).append(tableObj.getSubQuery()).toString();
        }
        if (pos > 0)
            tempStr2= new StringBuffer().append("FROM\t").append(tempStr2).toString();

        // build join (where) portion of the statement
        pos= 0;
        for (Enumeration e= joins.elements(); e.hasMoreElements(); ) {

            tempStr3= new StringBuffer().append(tempStr3).append(pos++ == 0? "" : cr + "AND\t").toString();
            ColumnMap joinObj= (ColumnMap) e.nextElement();

            tempStr3= new StringBuffer().append(tempStr3).append(joinObj.getParentColumn()).append(" = ").append(joinObj.getChildColumn()).toString();
        }
        
        // build parameter column portion of the statement
        for (Enumeration e= parameterColumns.elements(); e.hasMoreElements(); ) {

            // pos is not reset here, so parameter conditions continue the AND chain begun by the
            // joins.
            tempStr3= new StringBuffer().append(tempStr3).append(pos++ == 0? "" : cr + "AND\t").toString();

            String columnName= (String) e.nextElement();
            tempStr3= new StringBuffer().append(tempStr3).append(columnName).append(" = ?").toString();
        }
        
        // add any user defined clauses to the statement
        if (pos > 0) {
            tempStr3= new StringBuffer().append("WHERE\t").append(tempStr3).toString();
            if (userDefinedClauses[2].length() > 0) {
                tempStr3= new StringBuffer().append(tempStr3).append(cr).append("AND\t").append(userDefinedClauses[2]).toString();
            }
        }
        else if (userDefinedClauses[2].length() > 0) 
            tempStr3= new StringBuffer().append("WHERE\t").append(userDefinedClauses[2]).toString();



        // With no columns, tables or conditions, the pieces are only line separators; the trim
        // below turns that into an empty string.
        statement= new StringBuffer().append(tempStr1).append(cr).append(tempStr2).append(cr).append(tempStr3).append(cr).append(userDefinedClauses[3]).toString();
        // only an all-whitespace statement is trimmed
        String trimmed= statement.trim();
        if (trimmed.length() == 0) statement= trimmed;
        // setChanged only marks the object; observers are not notified unless notifyObservers is
        // called elsewhere.
        this.setChanged();
    }
    /** 
     * Gets the SQL statement text.
     */
    public java.lang.String getText() {
        return statement;
    }
    
    /** 
     * Sets the SQL statement text to be parsed.
     */
     public void setText(String sql) {
        // In expert mode the text is stored as given and nothing is parsed or rebuilt.
        if (isExpertMode()) {
            statement= sql;
            this.setChanged();
            return;
        }
        // clear runs first so nothing from the previous statement survives; a null sql leaves the
        // statement empty.
        clear();
        if (sql != null) {
            parser= new SqlParser(sql);
            parser.getClause(SqlParser.WHERE,false); // parse the where clause; its value is not used here
            // The text after the WHERE clause is kept verbatim and appended after the generated
            // clauses.
            userDefinedClauses[3]= parser.getClause(SqlParser.REST);
            
            // add the tables to the statement
            for (Enumeration t= parser.getTables().elements(); t.hasMoreElements();) {
                this.addTable((SqlStatementTable) t.nextElement());
            }
            // add all columns referenced in select list
            for (Enumeration c= parser.getColumns().elements(); c.hasMoreElements();) {
                // Select-list columns go straight into the tables, skipping addColumn's alias
                // renumbering and its refresh for each column.
                SqlStatementColumn column= (SqlStatementColumn) c.nextElement();
                columns.put(column.getAlias(), column);
                columnPositions.addElement(column);
            }
            
            // add joins
            for (Enumeration j= parser.getJoins().elements(); j.hasMoreElements();) {
                ColumnMap join= (ColumnMap) j.nextElement();
                this.addJoin(join.getParentColumn(), join.getChildColumn());
            }
	    
            // add parameter columns
            for (Enumeration pc= parser.getParameterColumns().elements(); pc.hasMoreElements();) {
                this.addParameterColumn((String) pc.nextElement());
            }

            // add remaining where clause to the statement
            userDefinedClauses[2]= parser.getNonJoinWhereClause();

            refreshText();
        }
    }
    /** 
     * Returns an Enumeration of table object of type SqlStatementTable.
     */
    public java.util.Enumeration getTables() {
        return tables.elements();
    }
    /** 
     * Returns an Enumeration of column object of type SqlStatementColumn.
     */
    public java.util.Enumeration getColumns() {
        return columns.elements();
    }
    /** 
     * Returns an Enumeration of join objects of type ColumnMap.
     */
    public java.util.Enumeration getJoins() {
        return joins.elements();
    }
    /**
     * Clears the statement of all columns, tables, 
     * joins, parameter columns, and user-defined clauses.
     */
    public void clear() {
        columns= new Hashtable();
        columnPositions= new Vector();
        tables= new Hashtable();
        joins= new Hashtable();
        parameterColumns= new Vector();
        columnAliasCounter= 0;
        tableAliasCounter= new Hashtable();
        userDefinedClauses= new String [] {"","","",""};
        refreshText();
    }
    /**
     * Returns true if the statement text has been
     * set manually.
     */
    public boolean isExpertMode() {
	return this.expertMode;
    }
    /**
     * Tells the statement to work in either
     * manual or automatic mode.  Manual mode is
     * if the statement text is set manually.  
     */
    public void setExpertMode(boolean expertMode) {
	// Setting the same mode again does nothing and does not mark the object as changed.
	if (this.expertMode == expertMode) return;
	else this.expertMode= expertMode;
	this.setChanged();
    }
    // if a column of the same name exists, the alias of the
    // new column will be <column name>[counter], where
    // counter increments for each same-named column added
    private int getNextColumnAliasCounter(String colName) {

        String colNameTemp,number;
        int n;
        
        // The counter is raised to the highest numeric suffix among aliases starting with the
        // column name; aliases whose suffix is not a number are skipped by the empty catch.
        for (Enumeration col= columns.keys(); col.hasMoreElements(); ) {
            colNameTemp= (String) col.nextElement();
            if (colNameTemp.startsWith(colName)) {
                number= colNameTemp.substring(colNameTemp.indexOf(colName)+colName.length());
                try {
                    n= number.length() == 0 ? 0 : (new Integer(number)).intValue();
                    columnAliasCounter= Math.max(n, columnAliasCounter);
                }
                catch(Exception exc) {;}
            }
        }
        // The counter is shared across all column names, so the numbers keep rising; for example,
        // after "ID1" exists, a new "NAME" duplicate becomes "NAME2".
        return ++columnAliasCounter;
    }
    // Returns the next counter for a table alias: one more
    // than the last counter for tables that share the
    // same qualified name
    private int getNextTableAliasCounter(String qualifiedTableName) {

        // A missing entry means no counter has been used yet for this qualified name.
        Integer aliasCount= (Integer) tableAliasCounter.get(qualifiedTableName);
        if (aliasCount == null) aliasCount= new Integer(0);

        // The first duplicate gets 1, the next 2, and so on for each qualified name.
        tableAliasCounter.put(qualifiedTableName, new Integer(aliasCount.intValue() + 1));
        return aliasCount.intValue() + 1;
    }
}
