package com.klg.jclass.datasource.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class SqlParser implements Serializable {

    // version for serializable
    static final long serialVersionUID = 1389861757357973153L;

    Vector columns = new Vector();
    Vector tables = new Vector();
    Vector joins = new Vector();
    Vector parameterColumns = new Vector();
    String non_join_where = null;

    String[] clauses = {"", "", "", ""};  // clause strings.

    int currentClause = 0;    // current parsing clause.
    int parenCount = 0;


    // keywords that end the current clause; everything after the where clause goes to REST.
    String[] terminators = {"from", "where", "group", "having", "union", "intersect", "except",
        "order"};

    public static final int SELECT = 0;
    public static final int FROM = 1;
    public static final int WHERE = 2;
    public static final int REST = 3;

    /**
     * Parse a SQL
     * @param sql the sql statement
     */
    public SqlParser(String sql) {
        String word;
        // Delimiters are returned as tokens so the clause text is rebuilt with its original
        // spacing and parentheses.
        StringTokenizer st = new StringTokenizer(sql, "\n\t\r )(", true);

        while (st.hasMoreTokens()) {
            word = st.nextToken();
            if (word.equals("("))           // increment paren counter
                parenCount++;
            else if (word.equals(")"))      // decrement paren counter
                parenCount--;
            else if (!betweenParentheses() && isTerminator(word))
                nextClause(word);  // we need to get to the next part of the statement
            // The terminator word itself starts the new clause, so each clause keeps its leading
            // keyword.
            clauses[currentClause] += word;
        }
        parseSelectClause();
        parseFromClause();
        parseWhereClause();   // parse the where clause last
    }


    // get next clause
    void nextClause(String word) {
        // Once in REST, every later terminator stays in REST.
        if (currentClause < 3) {
            // From FROM, any terminator other than WHERE skips straight to REST, so a statement
            // without WHERE leaves the WHERE clause empty.
            if (!word.trim().toLowerCase().equals("where") && currentClause == 1) {
                currentClause = 3;
            }
            else {
                currentClause++;
            }

        }
    }


    boolean betweenParentheses() {
        return parenCount != 0;
    }


    boolean isTerminator(String word) {
        String s;
        s = word.trim().toLowerCase();
        for (int i = 0; i < terminators.length; i++) {
            if (s.equals(terminators[i]))
                return true;
        }
        return false;
    }


    public String getClause(int i) {
      return getClause(i, true);
    }
    /**
     * Get a clause.
     * @param i the clause ID: SELECT, FROM, WHERE and REST.
     * @param wholeClause true means the entire clause including the clause name
     *        false for that of removing the clause name.
     */
    public String getClause(int i, boolean wholeClause) {
        String clause = clauses[i].trim();

        // REST, and any request for the whole clause, return the trimmed text unchanged.
        if ((i != SELECT) && (i != FROM) && (i != WHERE) || wholeClause)
            return clause;

        String clauseName = new String("");

        if (i == SELECT)
            clauseName = "select";
        else if (i == FROM)
            clauseName = "from";
        else if (i == WHERE)
            clauseName = "where";
        else {
          // assertion: should not reach here.
          System.err.println ("assertion failed.");
        }
        String retVal = new String("");

        // Only the keyword's length is cut from the front; for "select a, b" this gives " a, b".
        if (clause.toLowerCase().indexOf (clauseName) > -1) {
            retVal = clause.substring (clauseName.length());
       }
 
       return retVal;
    }


    public Vector getColumns() {
        return columns;
    }


    public Vector getTables() {
        return tables;
    }


    public Vector getJoins() {
        return joins;
    }


    public Vector getParameterColumns() {
        return parameterColumns;
    }

    
    public String getNonJoinWhereClause() {
        return non_join_where;
    }
    
    /**
     * Splits the select list on commas and parses each column.
     */
    void parseSelectClause() {
      String col_list = getClause(SELECT, false);
      StringTokenizer st = new StringTokenizer(col_list, ",");
      SqlStatementColumn col;
      String raw_col;
      
      while (st.hasMoreTokens()) {
          raw_col = st.nextToken();
          col = parseColumn (raw_col);
          if (col != null) {
              columns.addElement (col);
          }
      }
    }
    

    void parseFromClause() {
        String from_clause = getClause (FROM, false);
        StringTokenizer st = new StringTokenizer (from_clause, ",");
        SqlStatementTable table;
        String raw_table;
        
        while (st.hasMoreTokens()) {
            raw_table = st.nextToken();
            table = parseTable (raw_table);
            if (table != null) {
                tables.addElement (table);
            }
        }
    }


    void parseWhereClause() {
        String where_clause = getClause (WHERE, false);
        String search_clause = new String (where_clause.toUpperCase());
        int loc = 0;
        String and_token = new String ("");
        String line_separator = System.getProperty("line.separator");
        non_join_where = new String ("");

        while (loc < (search_clause.length())) {
            // search for AND in the where clause
            int and_loc = search_clause.indexOf ("AND", loc);
            // No further AND: the rest of the text forms the last condition.
            if (and_loc < 0) {
                and_token += where_clause.substring (loc);
                loc = search_clause.length();
            }
            else {
                // check to see if we have found an and character or part of an actual argument
                // extra check for length required if the char following the AND is a bracket then no space exists
                if (((Character.isWhitespace (search_clause.charAt (and_loc - 1)) &&
                        ((search_clause.length()) == (and_loc + 3) ||
                        Character.isWhitespace (search_clause.charAt(and_loc + 3)))))) {
                    and_token += where_clause.substring (loc, and_loc);
                    loc = and_loc + 3;
                }
                else {
                    and_token += where_clause.substring (loc, and_loc + 3);
                    loc = and_loc + 3;
                    // Keeps accumulating the same condition unless the clause text has ended.
                    if (loc < search_clause.length())
                        continue;
                }
            }
            StringTokenizer st = new StringTokenizer (and_token, "=");
            // Only a single "=" comparison is classified; anything else goes to the non-join text.
            if (st.countTokens() == 2) {
                String first_token = st.nextToken().trim();
                String second_token = st.nextToken().trim();
                // Column = column is a join, for example "a.id = b.id".
                if (isColumn (first_token) && (isColumn (second_token)) &&
                        !first_token.endsWith("<") && !first_token.endsWith(">") && !first_token.endsWith("!")) 
                    joins.addElement (new ColumnMap (first_token, second_token));
                else if (isParameter (first_token) || isParameter (second_token)) 
                    parameterColumns.addElement (isParameter (first_token) ? second_token : first_token);
                else {
                    if (non_join_where.length() > 0)
                        non_join_where += line_separator + "AND\t";
                    non_join_where += and_token.trim();
                }            
                and_token = new String ("");
            } 
            else {    
                if (non_join_where.length() > 0)
                    non_join_where += line_separator + "AND\t";
                non_join_where += and_token.trim();
                and_token = new String ("");
            }
        }
    }
    
    
    /**
     * Parse a from table string and returns a SqlStatementTable object.
     */
    public static SqlStatementTable parseTable(String table) {
        StringTokenizer st = new StringTokenizer(table);
        String table_name = null;
        String table_alias = null;
        String table_owner = null;
        String table_temp = null;        
        
        if (st.hasMoreTokens()) 
            table_name = st.nextToken();
            
        if (st.hasMoreTokens()) {
            table_temp = st.nextToken();
            
            // parse alias statement with optional "AS" keyword.
            if (table_temp.equalsIgnoreCase("AS")) {
                if (st.hasMoreTokens())
                    table_alias = st.nextToken();
            }
            else
                table_alias = table_temp;
        }
        
        // Everything before the last dot is the owner, so "db.dbo.t" gives owner "db.dbo" and name
        // "t".
        if (table_name.lastIndexOf(".") > -1) {
            table_owner = table_name.substring(0, table_name.lastIndexOf("."));
            table_name = table_name.substring(table_name.lastIndexOf(".") + 1);
        }
            
        // Without an alias the bare table name serves as the alias.
        if (table_alias == null)
            table_alias = table_name;

        return new SqlStatementTable(table_name, table_owner, table_alias);
    }

    /**
     * Parse a column token in the select clause and returns a SqlStatementColumn.
     * The column token could be something like:
     * 
     * <ul>
     *      <li>column_name</li>
     *      <li>column_name column_alias</li>
     *      <li>column_name AS column_alias</li>
     *      <li>column_name AS "column_alias"</li>
     *      <li>table.column_name AS column_alias</li>
     * </ul>
     * 
     * Anything before the last "." of the first token is taken as the table
     * name. Double quotes around an alias given after AS are removed. A
     * column without alias uses its column name as alias, unless it is "*".
     */
    public static SqlStatementColumn parseColumn(String text) {
        StringTokenizer st = new StringTokenizer(text);
        String column_name = null;
        String column_alias = null;
        String table_name = null;
        
        // get the first token. 
        if (st.hasMoreTokens()) 
            column_name = st.nextToken();
            
        // get the second token. 
        if (st.hasMoreTokens()) {
            column_alias = st.nextToken();
            
            // if AS is present, the alias is the next token; enclosing
            // double quotes are removed.
            if (column_alias.equalsIgnoreCase("AS")) {
                column_alias = null;
                if (st.hasMoreTokens()) {
                    column_alias = st.nextToken();
                    if (column_alias.startsWith("\""))
                        column_alias = column_alias.substring(1);
                    if (column_alias.endsWith("\""))
                        column_alias = column_alias.substring(0, column_alias.length() - 1);
                }
            }
        }
        
        // anything contains "." is consider a table.column_name. parse out 
        // table name. 
        //
        if (column_name.lastIndexOf(".") > -1) {
            table_name = column_name.substring(0, column_name.lastIndexOf("."));
            column_name = column_name.substring(column_name.lastIndexOf(".") + 1);
        }
            
        
        // If the column name is not "*" and the column is selected without
        // an alias, then use the column_name as alias.
        if (!column_name.equals("*") && column_alias == null)
            column_alias = column_name;

        return new SqlStatementColumn(column_name, table_name, column_alias);
    }
    
    
    /**
     * Check to see if we are a column name or a column value
     * @returns true if we are a column name.
     */
    public static boolean isColumn (String value) {
        boolean is_column_name = false;

        // first of all see if we are not a double or integer value.
        try {
            // Text that parses as a number is a literal value, not a column.
            Double.valueOf (value);
        }
        catch (Exception ex) {
            is_column_name = (value.indexOf ('"') <= -1); // not a column if contains a double quote
            if (is_column_name)
                is_column_name = (value.indexOf ("'") <= -1); // not a column name if contains a single quote
            if (is_column_name)
                is_column_name = !isParameter (value);
        }
        return is_column_name;
    }
    
    
    public static boolean isParameter (String value) {
        return (value.indexOf("?") > -1);
    }
    
    
    /**
     * return the SqlStatementTable object in this sql statement based on the
     * table name, or null if not found.
     */
    public SqlStatementTable getSqlStatementTable(String tn) {
      Enumeration tbs = tables.elements();
      
      while (tbs.hasMoreElements()) {
        SqlStatementTable table = (SqlStatementTable)tbs.nextElement();
        
        if (table.getTableName().equals(tn)) 
          return table;
      }
      
      return null;
    }
    
    /**
     * get a SqlStatementColumn for the specified table name and column name.
     * It returns null if the colunm is not found.
     */
    public SqlStatementColumn getSqlStatementColumn(String tn, String cn) {
      Enumeration cols = getColumns().elements();
      
      while (cols.hasMoreElements()) {
        SqlStatementColumn column = (SqlStatementColumn)cols.nextElement();
        // The table is looked up by name so a column qualified with the table's alias also
        // matches.
        SqlStatementTable tb = getSqlStatementTable(tn);
        
        if (column.getColumnName().equals(cn) && 
            column.getTableName() != null &&
            (column.getTableName().equals(tn) || (tb != null && column.getTableName().equals(tb.getAlias())))  
           )
          return column;
      }
      
      return null;
    }
    
    
    /**
     * Returns a Vector of SqlStatementColumn objects which belong to the
     * specified table, including columns without a table name.
     */
    public Vector getColumnsForTable(String tn) {
      Vector v = new Vector();
      Enumeration cols = getColumns().elements();
      SqlStatementTable tb = getSqlStatementTable(tn);
      
      while (cols.hasMoreElements()) {
        SqlStatementColumn column = (SqlStatementColumn)cols.nextElement();
        
        // Columns with no table prefix are included for every table.
        if (column.getTableName() == null || column.getTableName().equals(tn) ||
            (tb != null && column.getTableName().equals(tb.getAlias())))
          v.addElement(column);
      }
      
      return v;
    }


} // end of public class SqlParser
