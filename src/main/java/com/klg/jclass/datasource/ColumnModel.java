package com.klg.jclass.datasource;

/** 
 * Describes a column of the meta data.
 **/
public interface ColumnModel {

    /**
     * Returns the catalog name for the containing table/view.
     */
    public String getCatalogName();
    
    /**
     * Returns the maximum number of chars in the column for display purposes.
     */
    public int getColumnDisplaySize();
    
    /**
     * Returns the friendly column name used for display purposes.
     */
    public String getColumnLabel();
    
    /**
     * Returns the unqualified column name of this column.
     */
    public String getColumnName();
    
    /**
     * Returns one of the MetaDataModel.TYPE_XXX values corresponding to the type of data
     * this column holds.
     */
    public int getMetaColumnType();
    
    /**
     * Returns true if the column holds time or date values. This is a separate query from
     * getMetaColumnType.
     */
    public boolean isTimeDate();
    
    /**
     * Returns the JDBC java.sql.Types type code for the column, as defined by JDBC.
     */
    public int getColumnType();
    
    /**
     * Returns the JDBC-specific type name for the column.
     */
    public String getColumnTypeName();
    
    /**
     * Returns the number of decimal digits in a numeric column.
     */
    public int getPrecision();
    
    /**
     * Returns the number of digits to right of decimal point in a numeric column.
     */
    public int getScale();
    
    /**
     * Returns the schema name of the table/view the column is part of.
     */
    public String getSchemaName();
    
    /**
     * Returns the table name this column is part of.
     */
    public String getTableName();
    
    /**
     * Returns true if the numeric column auto-increments.
     */
    public boolean isAutoIncrement();
    
    /**
     * Returns true if the column is case sensitive.
     */
    public boolean isCaseSensitive();
    
    /**
     * Returns true if column contains currency data.
     */
    public boolean isCurrency();
    
    /**
     * Returns true if a write on the column will definitely succeed.
     */
    public boolean isDefinitelyWritable();
    
    /**
     * Returns one of ResultSetMetaData.columnNoNulls,
     * ResultSetMetaData.columnNullable, or ResultSetMetaData.columnNullableUnknown
     */
    public int isNullable();
    
    /**
     * Returns true if the column contains read-only information.
     */
    public boolean isReadOnly();
    
    /**
     * Returns true if the column can be used in a where clause.
     */
    public boolean isSearchable();
    
    /**
     * Returns true if the column is signed.
     */
    public boolean isSigned();
    
    /**
     * Returns true if the column contains writable information.
     */
    public boolean isWritable();
    
    /**
     * Returns the result of java.sql.ResultSetMetaData.getColumnClassName();
     */
    public String getColumnClassName();
    
    /**
     * Returns this column's identifier in the ColumnModel.
     */
    public String getIdentifier();
    
    /**
     * Sets the meta data column type of the column.
     * @param type One of the MetaDataModel.TYPE_XXX values.
     */
    public void setMetaColumnType(int type);

    /**
     * Sets the meta data column type based on the passed JDBC SQL Type.
     */
    public void setMetaColumnTypeFromSqlType(int sqlType);

    /**
     * Sets the catalog name for the containing table/view.
     */
    public void setCatalogName(String catalogName);

    /**
     * Sets the maximum number of chars in the column for display purposes.
     */
    public void setColumnDisplaySize(int columnDisplaySize);

    /**
     * Sets the friendly column name used for display purposes.
     */
    public void setColumnLabel(String columnLabel);

    /**
     * Sets the unqualified column name of this column.
     */
    public void setColumnName(String columnName);

    /**
     * Sets the Java class name for the column.
     */
    public void setColumnClassName(String columnClassName);

    /**
     * Sets the JDBC java.sql.Types type code for the column, as defined by JDBC.
     */
    public void setColumnType(int columnType);

    /**
     * Sets the JDBC-specific type name for the column.
     */
    public void setColumnTypeName(String columnTypeName);

    /**
     * Sets the number of decimal digits in a numeric column.
     */
    public void setPrecision(int precision);

    /**
     * Sets the number of digits to right of decimal point in a numeric column.
     */
    public void setScale(int scale);

    /**
     * Sets the schema name of the table/view the column is part of.
     */
    public void setSchemaName(String schemaName);

    /**
     * Sets the table name this column is part of.
     */
    public void setTableName(String tableName);

    /**
     * Sets whether the numeric column auto-increments.
     */
    public void setAutoIncrement(boolean autoIncrement);

    /**
     * Sets whether the column is case sensitive.
     */
    public void setCaseSensitive(boolean caseSensitive);

    /**
     * Sets whether column contains currency data.
     */
    public void setCurrency(boolean currency);

    /**
     * Sets whether a write on the column will definitely succeed.
     */
    public void setDefinitelyWritable(boolean definitelyWritable);

    /**
     * Set one of ResultSetMetaData.columnNoNulls,
     * ResultSetMetaData.columnNullable, or ResultSetMetaData.columnNullableUnknown
     */
    public void setNullable(int nullable);

    /**
     * Sets whether the column contains read-only information.
     */
    public void setReadOnly(boolean readOnly);

    /**
     * Sets whether the column can be used in a where clause.
     */
    public void setSearchable(boolean searchable);

    /**
     * Sets whether the column is signed.
     */
    public void setSigned(boolean signed);

    /**
     * Sets whether the column contains writable information.
     */
    public void setWritable(boolean writable);

    /**
     * Sets this column's identifier in the ColumnModel.
     */
    public void setIdentifier(String identifier);
}
