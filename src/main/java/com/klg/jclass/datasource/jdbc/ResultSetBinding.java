/*
 * Loads every remaining row of a given ResultSet into one DataTable and makes it the root of a new
 * TreeData model. Column metadata and identifiers are built from the ResultSetMetaData, and the
 * binding reports every column as not editable.
 */
package com.klg.jclass.datasource.jdbc;

import com.klg.jclass.datasource.Binding;
import com.klg.jclass.datasource.DataModelEvent;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.TreeData;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
A binding to retrieve data from a single JDBC result set
**/
public class ResultSetBinding extends Binding {

   static final long serialVersionUID = 6356453874717375331L;

  public ResultSetBinding (ResultSet rs) throws DataModelException {

        super (new TreeData());

        // The MetaData and this binding are linked both ways before any columns or rows are
        // created.
        metaDataModel = new MetaData(dataModel);
        metaDataModel.setBinding(this);

        try {
	    int rowIndex = 0;
            ResultSetMetaData resultSetMetaData = rs.getMetaData();

            ((MetaData)metaDataModel).createColumnInfo(resultSetMetaData);

            // Each column identifier is registered under its zero-based position, in the same
            // order createColumnInfo produced the column objects.
            for (int column = 0; column < resultSetMetaData.getColumnCount(); column++) {
                Column col = (Column) metaDataModel.getColumnObjects().elementAt(column);
                ((MetaData)metaDataModel).addColumnToIdentifiers(col.getIdentifier(), column);
            }

            DataTable dataTable = new DataTable(rowIndex, (MetaData) metaDataModel, -1);

            // Reads forward from the result set's current position to its end, so rows already
            // passed are not loaded.
            while (rs.next()) {
                dataTable.addInternalRow(((MetaData)metaDataModel).createRowFromResultSet(rs));
            }
            ((DataSourceTreeModel)dataModel.getDataTableTree()).setRoot(dataTable);
        } catch (SQLException e) {
            throw new DataModelException(DataModelEvent.INITIALIZE, e);
        }
    }

    /**
    @return false
    **/
    public boolean isColumnEditable(String identifier) {
	return false;
    }

    /**
    @return false
    **/
    public boolean isColumnEditable(int index) {
	return false;
    }
}
