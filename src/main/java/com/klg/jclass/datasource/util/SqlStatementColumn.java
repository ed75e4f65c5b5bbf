package com.klg.jclass.datasource.util;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A SqlStatementColumn represents a column in the SELECT
 * clause of a SQL statement.
 */
public class SqlStatementColumn implements Serializable
{

    static final long serialVersionUID = 7083424415349465593L;
    private String alias;
    private String column;
    private String qualifier;

    private String catalog;
    private String schema;
    private String table;

    /**
     * A column is a table column by default; expressions must be marked with
     * setIsTableColumn(false) and given their text.
     */
    private boolean isTableColumn= true;
    private String text;
    
    /**
     * Constructor.
     * @param column the column name.
     * @param qualifier the table qualifier.
     * @param alias an alias for the column.
     */
    public SqlStatementColumn(String column, String qualifier, String alias) {
        this.column= column;
        this.qualifier= qualifier;
        this.setAlias(alias);
        parseQualifier();
    }
    /** 
     * Returns the column name of the column.
     */
    public java.lang.String getColumnName() {
        return column;
    }
    /**
     * Returns the qualifier for the column.
     */
    public java.lang.String getQualifier() {
        return qualifier;
    }
    /**
     * Set a new qualfier for the column.
     */
    public void setQualifier(String qualifier) {
        String qualNameTemp= getQualifiedName();
        this.qualifier= qualifier;
        this.catalog= null;
        this.schema= null;
        this.table= null;
        parseQualifier();
        // The alias follows the qualifier only if it was still the default. An unqualified name is
        // the column string itself, so there the check compares references and an equal but
        // different string counts as a user alias; a qualified name is compared by value.
        if (this.alias == qualNameTemp || (qualNameTemp != this.column && qualNameTemp.equals(this.alias))) this.setAlias(getQualifiedName());
    }
    /** 
     * Returns the qualfied name of the column
     * (owner ID . table . column).
     */
    public java.lang.String getQualifiedName() {
        if (this.qualifier == null)
            return this.column;
        else 
            return new StringBuffer().append(this.qualifier).append(".").append(this.column).toString();
    }
    /**
     * Returns the alias of the column.
     */
    public java.lang.String getAlias() {
        return alias;
    }
    /**
     * Sets an alias for the column.
     */
    public void setAlias(String alias) {
        // This is a reference comparison; a "*" column whose string is the same object always
        // takes its qualified name as alias, and any alias passed in is ignored.
        if (this.column == "*") 
            this.alias= getQualifiedName();
        else
            this.alias= (alias == null ? getQualifiedName() : alias);

    }
    /** 
     * Returns true if this column is an actual column in
     * the table, false if it's, say, a function.
     */
    public boolean isTableColumn() {
        return this.isTableColumn;
    }
    /**
     * Sets a true/false value to indicate whether the column
     * represented is an actual table column.
     */
    public void setIsTableColumn(boolean flag) {
        this.isTableColumn= flag;
    }
    /**
     * When the column represents a non-table column (that 
     * is, a function of some sort), the text of the function
     * is set with this method.
     */
    public void setText(String t) {
        this.text= t;
    }
    /**
     * Returns the text of the expression represented by
     * this column (provided this column represents an
     * expression, and not a table column).
     */
    public java.lang.String getText() {
        return text;
    }
    /**
     * For trace mode.
     */
    public String toString() {
        return new String(new StringBuffer().append("[column name: ").append(this.column).append(" qualifier: ").append(this.qualifier).append(" alias: ").append(this.alias).append(" isTableColumn: ").append(this.isTableColumn).append(" text: ").append(this.text).append("]\n").toString());
    }

    void parseQualifier() {

        // parse the qualifier
        String q= getQualifier();

        if (q == null) return;
        
        StringBuffer q1= new StringBuffer(); // used by StringTokenizer
        StringTokenizer st;

        // Tokens, dots included, are put in reverse order, so "CAT.SCH.TAB" becomes "TAB.SCH.CAT"
        // and the parts are read from the right.
        for (st= new StringTokenizer(q, ".", true); st.hasMoreTokens();) {
            q1.insert(0,st.nextToken());
        }
        st= new StringTokenizer(q1.toString(), ".", false);
        
        // The rightmost part is the table, then schema, then catalog; any parts further to the
        // left are ignored.
        if (st.hasMoreTokens())
            this.table= st.nextToken();
        if (st.hasMoreTokens())
             this.schema= st.nextToken();
        if (st.hasMoreTokens())
             this.catalog= st.nextToken();
    }
    /**
     * Returns the catalog name
     */
    public String getCatalogName() {
        return this.catalog;
    }
    /**
     * Returns the schema (owner ID) name
     */
    public String getSchemaName() {
        return this.schema;
    }
    /**
     * Returns the name of the table to which this
     * column belongs.
     */
    public String getTableName() {
        return this.table;
    }
}
