package com.klg.jclass.datasource.util;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A class for holding data for tables in a SQL statement.
 */

public class SqlStatementTable implements Serializable
{
    static final long serialVersionUID = 445042217633496325L;

    
    private String table;
    private String alias;
    private String qualifier;
    /**
     * isSubQuery starts false and is set when subquery text is given, which marks the table as a
     * subquery.
     */
    private String subQuery= null;
    private String catalog;
    private String schema;
    private boolean isSubQuery= false;
    
    /**
     * Constructor.
     * @param table the name of the table.
     * @param qualifier the qualifier for the table.
     * @param alias an alias name for the table.
     */
    public SqlStatementTable(String table, String qualifier, String alias) {
        this.table= table;
        this.qualifier= qualifier;
        // With no alias, the alias defaults to the qualified name, which refreshText then leaves
        // out of the FROM text.
        this.alias= (alias == null ? getQualifiedName() : alias);
        parseQualifier();
    }
    /** 
     * Returns the table name.
     */
    public java.lang.String getTableName() {
        return table;
    }
    /**
     * Returns the table's qualfier.
     */
    public String getQualifier() {
        return this.qualifier;
    }
    /**
     * Sets a new qualifier for the table.
     */
    public void setQualifier(String qualifier) {
        String qualNameTemp= getQualifiedName();
        this.qualifier= qualifier;
        this.catalog= null;
        this.schema= null;
        parseQualifier();
        // The alias is updated only when it was null or still equal to the old
        // qualified name.
        if (this.alias == null || this.alias.equals(qualNameTemp)) this.alias= getQualifiedName();
    }
    /**
     * Returns the qualified name of the table.
     */
    public java.lang.String getQualifiedName() {
        if (this.qualifier == null)
            return this.table;
        else 
            return new StringBuffer().append(this.qualifier).append(".").append(this.table).toString();
    }
    /**
     * Returns the alias of the table.
     */
    public java.lang.String getAlias() {
        return this.alias;
    }
    /**
     * Sets an alias for the table.
     */
    public void setAlias(java.lang.String alias) {
        this.alias= alias;
    }
    /**
     * Returns true if the table is an inline view.
     */
    public boolean isSubQuery() {
        return isSubQuery;
    }
    /**
     * Sets the subquery text for this table.
     */
    public void setSubQuery(String subQuery) {
        this.subQuery= subQuery;
        this.isSubQuery= (subQuery != null);
    }
    /**
     * Returns the subquery for this table (if it is
     * considered an inline view) -- otherwise, returns
     * null.
     */
    public java.lang.String getSubQuery() {
        return this.subQuery;
    }
    /**
     * Returns the catalog name.
     */
    public String getCatalogName() {
        return this.catalog;
    }
    /**
     * Returns the schema name.
     */
    public String getSchemaName() {
        return this.schema;
    }

    /**
     * Parses a table qualifier in the form catalog.schema.
     */
    void parseQualifier() {

        // parse the qualifier
        String q= getQualifier();

        if (q == null) return;
        
        StringBuffer q1= new StringBuffer(); // used by StringTokenizer
        StringTokenizer st;
        
        // The qualifier is reversed by token, so for "CAT.SCH" the schema is read first, then the
        // catalog; any further parts are ignored.
        for (st= new StringTokenizer(q, ".", true); st.hasMoreTokens(); ) {
            q1.insert(0,st.nextToken());
        }
        st= new StringTokenizer(q1.toString(), ".", false);
        
        if (st.hasMoreTokens())
             this.schema= st.nextToken();
        if (st.hasMoreTokens())
             this.catalog= st.nextToken();
    }
    /**
     * For trace mode.
     */
    public String toString() {
        return new String(new StringBuffer().append("[table name: ").append(this.table).append(" qualifier: ").append(this.qualifier).append(" alias: ").append(this.alias).append(" isSubQuery: ").append(this.isSubQuery).append(" subQuery: ").append(this.subQuery).append("]\n").toString());
    }
}
