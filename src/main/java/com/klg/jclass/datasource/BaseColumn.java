package com.klg.jclass.datasource;

import java.io.Serializable;
import java.sql.Types;

/**
 * Column metadata with defaults that apply until a caller sets each value. A column built with the
 * no-arg constructor reports type OTHER, display width 25 and precision and scale of 5.
 */
public class BaseColumn
        implements ColumnModel, Serializable {

    static final long serialVersionUID = 757537678176189885L;

    /**
     * Marks a meta type that has not been assigned yet. getMetaColumnType derives the value from
     * the SQL type on first use.
     */
    protected static final int NOT_SET = -999;
    protected String name = null;
    protected String table = null;
    protected String catalog = null;
    protected String schema = null;
    protected String label = null;

    protected String typeName = "OTHER";
    protected String identifier;
    protected String columnClassName;
    /**
     * Starts as OTHER, so a column whose type is never set falls into the default branch of
     * setMetaColumnTypeFromSqlType and gets meta type 1010.
     */
    protected int type = Types.OTHER;
    protected int displayWidth = 25;
    protected int precision = 5;
    protected int scale = 5;
    protected int isNullable;
    /**
     * Stays NOT_SET until either setter runs. The lazy derivation in getMetaColumnType depends on
     * this starting value.
     */
    protected int metaType = NOT_SET;

    protected boolean isCurrency = false;
    protected boolean isReadOnly;
    protected boolean isAutoIncrement = false;
    protected boolean isCaseSensitive = false;
    protected boolean isSearchable = true;
    protected boolean isDefinitelyWritable = true;
    protected boolean isSigned = false;
    protected boolean isWritable = true;

    public BaseColumn() {
    }

    /**
     * The meta type passed here is stored as given, so the SQL type does not affect it later. A
     * column made this way keeps Types.OTHER unless setColumnType is also called.
     */
    public BaseColumn(String name, int metaType) {
        setColumnName(name);
        setMetaColumnType(metaType);
    }

    /**
     * Return the meta column type of this column.
     *
     * @return an integer constant value that corresponds to a meta column
     * type from {@link MetaDataModel}
     */
    public int getMetaColumnType() {
        // The meta type is derived once from the SQL type at the time of the first call. A later
        // setColumnType does not change the cached value unless setMetaColumnTypeFromSqlType or
        // setMetaColumnType is called again.
        if (metaType == NOT_SET) {
            setMetaColumnTypeFromSqlType(getColumnType());
        }
        return metaType;
    }

    /**
     * Determine whether this column is a time value (e.g., DATE or TIME).
     *
     */
    public boolean isTimeDate() {
        // Matches the current java.sql.Types date and time codes and also the raw codes 9, 10 and
        // 11. A change to this list also changes which columns count as dates.
        return ((type == Types.DATE) ||
                (type == Types.TIME) ||
                (type == Types.TIMESTAMP) ||
                (type == 9) ||
                (type == 10) ||
                (type == 11));
    }

    /**
     * Return the designated column's table's catalog name.
     */
    public String getCatalogName() {
        return catalog;
    }

    /**
     * Return the normal maximum number of chars needed to display values
     * in the column.
     *
     * @return the column's max size
     */
    public int getColumnDisplaySize() {
        return displayWidth;
    }

    /**
     * Return a column's suggested title for use in printouts and
     * displays. If a label was set, then you'll get the label. If not,
     * the column name is returned.
     */
    public String getColumnLabel() {
        // Falls back to the column name when no label is set, so the result is null only when both
        // are null.
        return (label != null) ? label : name;
    }

    /**
     * Return the column name or <code>null</code> if unknown.
     */
    public String getColumnName() {
        return name;
    }

    /**
     * Get the column type as one of the SQL data types from {@link Types}.
     *
     * @return an integer constant value corresponding to an SQLtype value from
     * {@link Types}
     */
    public int getColumnType() {
        return type;
    }

    /**
     * Get the data source dependent type name.
     */
    public String getColumnTypeName() {
        return typeName;
    }

    /**
     * Return the column's number of decimal digits.
     */
    public int getPrecision() {
        return precision;
    }

    /**
     * Return the column's number of digits to the right of the decimal
     * point.
     */
    public int getScale() {
        return scale;
    }

    /**
     * Return the designated column's table's schema.
     */
    public String getSchemaName() {
        return schema;
    }

    /**
     * Return the column's table name or <code>null</code> if unknown.
     */
    public String getTableName() {
        return table;
    }

    /**
     * Return <code>true</code> if the column is a autoIncrementing column.
     */
    public boolean isAutoIncrement() {
        return isAutoIncrement;
    }

    /**
     * Return <code>true</code> if the case of the column's characters is
     * significant.
     */
    public boolean isCaseSensitive() {
        return isCaseSensitive;
    }

    /**
     * Return <code>true</code> if the column is a cash value.
     */
    public boolean isCurrency() {
        return isCurrency;
    }

    /**
     * Return <code>true</code> if a write on the column will definitely
     * succeed.
     */
    public boolean isDefinitelyWritable() {
        return isDefinitelyWritable;
    }

    /**
     * Return the nullability status of the given column.
     *
     * @return One of the following integer constants columnNoNulls if
     * the column does not allow NULL values; columnNullable if the column
     * allows NULL values; or ResultSetMetaData.columnNullableUnknown if
     * the nullability is unknown
     */
    public int isNullable() {
        return isNullable;
    }

    /**
     * Return <code>true</code> if the column is not writable. True
     * implies either readonly or will not allow updates.
     */
    public boolean isReadOnly() {
        return isReadOnly;
    }

    /**
     * Return <code>true</code> if the column can be used in a where clause.
     */
    public boolean isSearchable() {
        return isSearchable;
    }

    /**
     * Return <code>true</code> if a column is signed.
     */
    public boolean isSigned() {
        return isSigned;
    }

    /**
     * Return <code>true</code> if a column is writable.
     */
    public boolean isWritable() {
        return isWritable;
    }

    /**
     * Return the column's unique identifier used to reference the column
     * within the data model. Typically, this is the column name but if for
     * example aliasing is desired, or if the resultSet contains ambiguous
     * (duplicate) column values, then an identifier must be set
     * programmatically. In this case, it may be different than the
     * underlying column name returned from {@link #getColumnName}.
     */
    public String getIdentifier() {
        // With no identifier set, the column name acts as the identifier. BaseMetaData uses this
        // value as the key for duplicate checks and index lookups.
        return (identifier == null) ? getColumnName() : identifier;
    }

    /**
     * Get the Java class name of the column's values.
     */
    public String getColumnClassName() {
        return columnClassName;
    }

    /**
     * Set the column's normalized Java type.
     *
     * @param metaType an integer constant value corresponding to a Java column
     * type from {@link MetaDataModel}
     */
    public void setMetaColumnType(int metaType) {
        this.metaType = metaType;
    }

    /**
     * Translate the SqlType of the column into one of the pre-defined Java
     * column types that corresponds to a java.sql type mapping. This is a
     * convenient way to normalize the SQL types so that when a column
     * changes SQL types, the java types remain constant.
     *
     * @param sqlType an SQL type value from {@link Types}
     */
    public void setMetaColumnTypeFromSqlType(int sqlType) {
        // Several SQL types share one meta type. For example, TINYINT, SMALLINT and INTEGER all
        // give 1004, and FLOAT and DOUBLE both give 1002, while REAL gets its own 1003. Any SQL
        // type not listed, including Types.OTHER, gives 1010.
        switch (sqlType) {
            case Types.BIT:
                this.metaType = MetaDataModel.TYPE_BOOLEAN;
                break;

            case Types.TINYINT:
            case Types.INTEGER:
            case Types.SMALLINT:
                this.metaType = MetaDataModel.TYPE_INTEGER;
                break;

            case Types.BIGINT:
                this.metaType = MetaDataModel.TYPE_LONG;
                break;

            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
                this.metaType = MetaDataModel.TYPE_BYTE_ARRAY;
                break;

            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.VARCHAR:
                this.metaType = MetaDataModel.TYPE_STRING;
                break;

            case Types.NUMERIC:
            case Types.DECIMAL:
                this.metaType = MetaDataModel.TYPE_BIG_DECIMAL;
                break;

            case Types.FLOAT:
            case Types.DOUBLE:
                this.metaType = MetaDataModel.TYPE_DOUBLE;
                break;

            case Types.REAL:
                this.metaType = MetaDataModel.TYPE_FLOAT;
                break;

            case Types.DATE:
                this.metaType = MetaDataModel.TYPE_SQL_DATE;
                break;

            case Types.TIME:
                this.metaType = MetaDataModel.TYPE_SQL_TIME;
                break;
            case Types.TIMESTAMP:
                this.metaType = MetaDataModel.TYPE_SQL_TIMESTAMP;
                break;
            default:
                this.metaType = MetaDataModel.TYPE_OBJECT;
                break;
        }
    }

    /**
     * Set the catalog name
     */
    public void setCatalogName(String catalog) {
        this.catalog = catalog;
    }

    /**
     * Sets the normal maximum number of characters needed to display values
     * in the column. Default is 25 characters.
     */
    public void setColumnDisplaySize(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    /**
     * Sets a column's suggested title for use in printouts and
     * displays. This value can be different from the name returned from the
     * table.
     */
    public void setColumnLabel(String label) {
        this.label = label;
    }

    /**
     * Set the column name as maintained by the data source.
     */
    public void setColumnName(String name) {
        this.name = name;
    }

    public void setColumnType(int type) {
        this.type = type;
    }

    public void setColumnTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Set the column's number of decimal digits. defaults to 5.
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * Set the column's number of digits to the right of the decimal
     * point. defaults to 5.
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Sets the designated column's table's schema name
     */
    public void setSchemaName(String schema) {
        this.schema = schema;
    }

    /**
     * Sets the column's table name or <code>null</code> if unknown.
     */
    public void setTableName(String table) {
        this.table = table;
    }

    /**
     * Sets whether the column is an autoIncrementing column. default is false.
     */
    public void setAutoIncrement(boolean isAutoIncrement) {
        this.isAutoIncrement = isAutoIncrement;
    }

    /**
     * Sets whether the case of the column's characters is significant.
     * default is false.
     */
    public void setCaseSensitive(boolean isCaseSensitive) {
        this.isCaseSensitive = isCaseSensitive;
    }

    /**
     * Sets whether the column is a cash value. default is false.
     */
    public void setCurrency(boolean isCurrency) {
        this.isCurrency = isCurrency;
    }

    /**
     * Sets whether a write on the column will definitely
     * succeed.
     */
    public void setDefinitelyWritable(boolean isDefinitelyWritable) {
        this.isDefinitelyWritable = isDefinitelyWritable;
    }

    /**
     * Set the nullability status of the given column.
     *
     * @param nullable <code>int</code> indicating whether this column
     *                 may contain null values.  The possible values
     *                 are <CODE>columnNoNulls</CODE>,
     *                 <CODE>columnNullable</CODE> and
     *                 <CODE>columnNullableUnknown</CODE>.
     */
    public void setNullable(int nullable) {
        // The value is stored without checking that it is one of the three nullability constants.
        this.isNullable = nullable;
    }

    /**
     * Set whether the column is not writable. True
     * implies either readonly or will not allow updates.
     */
    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    /**
     * Set whether the column can be used in a where clause. The default is
     * <code>true</code>.
     */
    public void setSearchable(boolean isSearchable) {
        this.isSearchable = isSearchable;
    }

    /**
     * Set whether a column is signed. The default is <code>false</code>.
     */
    public void setSigned(boolean isSigned) {
        this.isSigned = isSigned;
    }

    /**
     * Sets whether a column is writable. The default is <code>true</code>.
     */
    public void setWritable(boolean isWritable) {
        this.isWritable = isWritable;
    }

    /**
     * Set the column's ColumnClassName.
     */
    public void setColumnClassName(String class_name) {
        this.columnClassName = class_name;
    }

    /**
     * Set the column's identifier which will be used to reference the column
     * within the data model. Typically, this is the column name but if for
     * example aliasing is desired, or if the resultSet contains ambiguous
     * (duplicate) column values, then an identifier must be set
     * programmatically. In this case, it can be different than the
     * underlying column name ({@link #setColumnName}).
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
