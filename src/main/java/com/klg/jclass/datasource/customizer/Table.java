/*
 * Reads one table's JDBC metadata once, in init: primary-key column names, a Column per column
 * keyed by name, and imported foreign keys as ColumnMap entries. Primary keys are read before
 * columns, because each Column's key flag is looked up in pkey_columns. Each metadata query
 * catches its own exceptions, so a failure leaves that part, or everything later, empty.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.util.ColumnMap;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Collects together everything we know about a table.
*/

class Table {
	Hashtable columns = new Hashtable();
	/**
	 * Each ColumnMap maps "pkschema.pktable.pkcolumn" (no schema part when it is null) to the
	 * local foreign-key column name.
	 */
	Vector fkeys = new Vector();
	Vector pkey_columns = new Vector();
        String name;
        String schema;

	public Table(Connection conn, String s){
	    	String currentSchema = null;
		String tableName = s;

		// Splits at the first dot: "sales.orders" gives schema "sales" and table "orders", and
		// "a.b.c" gives schema "a" and table "b.c".
		if (s.indexOf(".") > -1) {
			currentSchema = s.substring(0,s.indexOf("."));
			tableName = s.substring(s.indexOf(".") + 1);
		}
		        
		init(conn,currentSchema,tableName);
   	}

	public Table(Connection conn, String qualifier, String s) {
		init(conn,qualifier,s);
   	}

	void init(Connection conn, String  currentSchema, String s){
		// With no connection, name and schema stay null and every collection stays empty.
		if(conn == null) { return; }		
		schema = currentSchema;
		name = s;
		try {
			DatabaseMetaData dbmd = conn.getMetaData();
			ResultSet rs = null;
			try {
				// If getPrimaryKeys throws, the best row identifier (session scope, nullable
				// columns allowed) is used instead; both results provide a COLUMN_NAME column.
				rs = dbmd.getPrimaryKeys(null,currentSchema,name);
			}catch(Exception y){
				try {
					rs = dbmd.getBestRowIdentifier(null, currentSchema, name, DatabaseMetaData.bestRowSession, true);
				} catch(Exception u) {}
			}
			
			if (rs != null) {
			   while(rs.next()) {
			        String pName = rs.getString("COLUMN_NAME").trim();
				pkey_columns.addElement(pName);
			    }
			    rs.close();
			}
			try { 
			    // JDBC getColumns indexes: 2 TABLE_SCHEM, 4 COLUMN_NAME, 5 DATA_TYPE, 7
			    // COLUMN_SIZE, 9 DECIMAL_DIGITS, 11 NULLABLE.
			    rs = dbmd.getColumns(null,currentSchema,name,"%");
			    
			    while(rs.next()) {
				boolean pkey;
				// This local shadows the field; after the loop, the field again supplies the table
				// name for getImportedKeys.
				String name = rs.getString(4).trim();
				// When no schema was given, the first row's schema is adopted, so getFullName
				// becomes qualified.
				if (schema == null) {
					schema=rs.getString(2);
				}
				short type = rs.getShort(5);		    
				short size = rs.getShort(7);
				short precision = rs.getShort(9);
				int nullable = rs.getInt(11);
				
				pkey = pkey_columns.contains(name);				
				Column col = new Column(name, type, size, precision, nullable, pkey);
				columns.put(name, col);
			    }
			    
			    rs.close();
			
			} catch(Exception e) {}
			
			try {
			    rs = dbmd.getImportedKeys(null,currentSchema,name);
			    
			    String fk_table_name;
			    String fk_column_name;
			    String pk_table_name;
			    String pk_column_name;
				String pk_schema;
			    
			    while (rs.next()) {
				// getImportedKeys indexes: 2 PKTABLE_SCHEM, 3 PKTABLE_NAME, 4 PKCOLUMN_NAME, 8
				// FKCOLUMN_NAME; for example, "hr.dept.id" is mapped to "dept_id".
				fk_column_name = rs.getString(8).trim();
				pk_schema = rs.getString(2);
                pk_table_name = (pk_schema==null ? "" : pk_schema+".")+rs.getString(3);
				pk_column_name = rs.getString(4);
				fkeys.addElement(new ColumnMap(pk_table_name + "." + pk_column_name, fk_column_name));
			    }
			    
			    rs.close();
			} catch (Exception e) {}
		} catch (Exception e) {}
	}
	
	String getFullName(){
		return (schema==null?name:(schema+"."+name));
	}
	
	boolean containsColumn(String s) {
		return columns.containsKey(s);
	}
	
	Vector getForeignKeys() {
		return fkeys;
	}

	Vector getPrimaryKeys() {
		return pkey_columns;
	}
	
	/**
	 * Gives each distinct column name once, sorted in case-sensitive String order, so "Zip" comes
	 * before "amount".
	 */
	String[] getColumnNames() {
		Vector v = new Vector();
		Enumeration e = columns.elements();
		int i=0;
		
		while (e.hasMoreElements()) {
			Column col = (Column) e.nextElement();
			if (!v.contains(col.name)) v.addElement(col.name);
			i++;
		}
		
		Collections.sort(v);
		
		String[] ti = new String[v.size()];
		v.copyInto(ti);
		return ti;
	}
}
