package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.Binding;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.util.ColumnMap;

import java.util.Enumeration;

/**
 * The JDBCBinding sets up the relationship between tables, columns, tasks, 
 * and actions. When creating a set of Binding objects, it is best to use the 
 * createBinding method because it contains default MetaData objects.
 * 
 * <p>
 * The JDBCBinding allows developers to "graph" the relationship among application 
 * data fields at the MetaData level. Within the DataModel level, "graphing" has a
 * narrow focus as defined by the where clause of the query used to define the 
 * JDBCBinding.
 * <p>
 * 
 * <img src="{@docRoot}/../docs/images/JdbcBinding.gif">
 * <p>
 * 
 * @see DataModel
 * 
 * @see MetaData
 * 
 * @see DataTableModel
 * 
 * @see DataTableConnection
 * 
 */

public class JDBCBinding extends Binding {

	static final long serialVersionUID = -920646318559618093L;

	/**
	 * Constructs a binding for the given data model.
     *
	 * @param parentDataModel the data model of this binding
	 * 
	 */

	public JDBCBinding(DataModel parentDataModel) {
		super(parentDataModel);
	}

	/**
	 * Defines a JDBCBinding to ROOT. The statement must include a parameter. EG SELECT * FROM sin WHERE sinid = ?
	 * 
	 * @param conn   the database connection
	 * @param stmt   the SQL query string, including parameter marker
	 * 
	 */
	public JDBCBinding(DataTableConnection conn, String stmt)
			throws DataModelException {
		// A root binding gets a new TreeData as its own data model.
		super(new TreeData());
		metaDataModel = new MetaData(dataModel, conn, stmt);
		metaDataModel.setBinding(this);
		((MetaData) metaDataModel).open();
	}

	/**
	 * Defines a JDBCBinding to a specified Binding. This is the simplest 
	 * introduction to sophisticated binding rules that you can use. The 
	 * statement must include as many parameters as there are join columns. 
	 * Assumes that the mapping is a simple 1-1 match with the columns named 
	 * the same. EG "SELECT * FROM crew, sinlist, sin, issue WHERE 
	 * (crew.ename = sinlist.workername) AND (sinlist.sinid = sin.sinid) 
	 * AND (sin.issueid = issue.issueid) ORDER BY crew.crewid, sinlist.ord"
	 * <p>
	 * The resulting statement must have one parameter for the statement to work.
	 * Typically this is inserted into the WHERE clause of the MetaData 
	 * containing the table you are binding to. The <tt>createBinding</tt> 
	 * function in MetaData can take care of this for you.
	 * <p>
	 * 
	 * @param conn   the database connection
     * @param stmt   the SQL query string, including parameter marker
	 * @param binding the binding to be parent of this binding
	 * @param joinColumnNames   the column names to join on - must exist in child and master
	 * 
	 */
	public JDBCBinding(DataTableConnection conn, String stmt, Binding binding,
			String[] joinColumnNames) throws DataModelException {
		// Join columns must be added before open, because open builds the WHERE clause from them.
		this(conn, stmt, binding);

		for (int i = 0; i < joinColumnNames.length; i++) {
			// Each name is used as both child and parent column, so it must exist in both tables.
			addJoinColumn(joinColumnNames[i], joinColumnNames[i]);
		}
		open();
	}

	/**
	 * Defines a JDBCBinding to a specified Binding. This is the simplest 
	 * introduction to sophisticated binding rules that you can use. The 
	 * statement must include a parameter for each join column. Assumes that 
	 * the mapping to the parent table's may be different. EG "SELECT * FROM 
	 * crew, sinlist, sin, issue WHERE (crew.ename = sinlist.workername) AND 
	 * (sinlist.sinid = sin.sinid) AND (sin.issueid = issue.issueid) ORDER BY 
	 * crew.crewid, sinlist.ord"
	 * <p>
	 * 
	 * The resulting statement must have one parameter for the statement to work. 
	 * Typically this is inserted into the WHERE clause of the MetaData containing 
	 * the table you are binding to. The <tt>createBinding</tt> function in MetaData
	 * can take care of this for you.
	 * <p>
	 * 
	 * @param conn   the database connection
     * @param stmt   the SQL query string including parameter markers
	 * @param binding the binding to be parent of this binding
	 * @param joinColumnPairs   an array of child and parent column name pairs
	 * 
	 */
	public JDBCBinding(DataTableConnection conn, String stmt, Binding binding,
			String[][] joinColumnPairs) throws DataModelException {
		this(conn, stmt, binding);

		for (int i = 0; i < joinColumnPairs.length; i++) {
			// Element 0 of each pair is the child column and element 1 the parent column.
			addJoinColumn(joinColumnPairs[i][0], joinColumnPairs[i][1]);
		}
		open();
	}

	/**
	 * Protected constructor. Developers should NOT create JDBCBinding objects with <tt>new JDBCBinding()</tt>. Method <tt>createBinding</tt> in the MetaData class shall be called instead to correctly add that binding to all the necessary interfaces.
     *
	 * @param conn   the database connection
     * @param stmt   the SQL query string including parameter markers
	 * @param binding   the parent binding
     * @throws DataModelException
	 */
	protected JDBCBinding(DataTableConnection conn, String stmt,
			Binding binding) throws DataModelException {
		super(binding);
		dataModel = binding.getDataModel();
		metaDataModel = new MetaData(binding.getDataModel(), binding
				.getMetaDataModel(), conn);
		metaDataModel.setBinding(this);
		// The listener is added to the parent's data model, which this binding shares.
		dataModel.addDataModelListener(eventListener);
		((MetaData) metaDataModel).setStatement(stmt);
	}

	/**
	 * Return the SQL query statement for this binding
     *
	 */
	public String getQuery() {
		return ((MetaData) metaDataModel).getStatement();
	}

	/**
	 * Set the DataModel for this binding
	 */
	public void setDataModel(DataModel dataModel) {
		this.dataModel = dataModel;
	}

	/**
	 * Add a child column to join this table to its parent
     *
	 * @param childColumn name of column in child table
	 * 
	 * @param parentColumn name of column in parent table
	 */
	public void addJoinColumn(String childColumn, String parentColumn) {
		((MetaData) metaDataModel).joinOnParentColumn(parentColumn,
				childColumn);
	}

	/**
	 * Prepare and open the binding for querying
     * 
	 * @throws DataModelException if an error occurs preparing the binding
	 */
	public void open()
			throws DataModelException {
		// Overwrite the value in the where clause with one containing a
		// parameter marker
		StringBuffer where = new StringBuffer(" WHERE ");
		// One "child = ?" condition per join column, joined by AND, in join-column order;
		// materializeTable binds parent values in that same order.
		Enumeration enumeration = ((MetaData) metaDataModel).getJoinColumns()
				.elements();
		// With no join columns the clause is just " WHERE ".
		boolean first = true;

		while (enumeration.hasMoreElements()) {
			if (first) {
				first = false;
			} else {
				where.append(" AND ");
			}
			ColumnMap colmap = (ColumnMap) enumeration.nextElement();
			where.append(colmap.getChildColumn());
			where.append(" = ? ");
		}
		((MetaData) metaDataModel).setWhereClause(where.toString());
		((MetaData) metaDataModel).open();
	}
}
