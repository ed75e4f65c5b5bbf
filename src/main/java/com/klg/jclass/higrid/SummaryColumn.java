package com.klg.jclass.higrid;

import com.klg.jclass.datasource.MetaDataModel;

import java.io.Serializable;

/**
 * Describes one summary cell's source: a fixed label, a data source field, an aggregate over
 * records, or a user-supplied Aggregate class. The column type decides which of the fields below
 * are read.
 */
public class SummaryColumn implements Serializable {
	static final long serialVersionUID = -4348474341309558899L;

    /** Unique column identifier: name . table . columnType . aggregateType */
    private int table;                                  /* MetaModel id             */
    private String name;                                /* column name              */
    private int columnType;                             /* see COLUMN_TYPE_ below   */
    private int dataType;                               /* Java data type           */
    private int aggregateType;                          /* see AGGREGATE_TYPE_ below*/

    /** Column identifier */
    private String columnIdentifier;

    /** Unique Column types for the summaries */
    public static final int COLUMN_TYPE_UNKNOWN = 0;
    public static final int COLUMN_TYPE_LABEL = 1;       /* use name field as label  */
    public static final int COLUMN_TYPE_DATASOURCE = 2;  /* use dataSource name field*/
    public static final int COLUMN_TYPE_AGGREGATE = 3;   /* use aggregateType field  */
    public static final int COLUMN_TYPE_UNBOUND = 4;     /* use name field as Java class name*/

    /** Unique aggragate types */
    public static final int AGGREGATE_TYPE_NONE = 0;
    public static final int AGGREGATE_TYPE_COUNT = 1;
    public static final int AGGREGATE_TYPE_SUM = 2;
    public static final int AGGREGATE_TYPE_AVERAGE = 3;
    public static final int AGGREGATE_TYPE_MIN = 4;
    public static final int AGGREGATE_TYPE_MAX = 5;
    public static final int AGGREGATE_TYPE_FIRST = 6;
    public static final int AGGREGATE_TYPE_LAST = 7;

    /**
     * Create a new instance of the SummaryColumn used to store all the
     * relavent information about a Summary column. This is a label column
     * version only (clients should not construct non label columns without
     * aggregate type).
     */
    public SummaryColumn(String label) {
    	// Labels carry no table (0) and no aggregate. TYPE_STRING is the type code that
    	// SummaryData.equals compares as a String.
    	init(0, label, COLUMN_TYPE_LABEL, AGGREGATE_TYPE_NONE, MetaDataModel.TYPE_STRING);
    }

    /**
     * Create a new instance of the SummaryColumn used to store all the
     * relavent information about a Summary column. This is a dataSource column
     * version sonly (clients should not construct non label columns without
     * aggregate type).
     */
    public SummaryColumn(MetaDataModel metaData, String name, int columnType) {
        int dataType;
        // The type lookup runs first, so any failure, including a name the metadata does not know,
        // turns this into a label column that shows the name.
        try {
            dataType = metaData.getJavaColumnType(name);
        }
        catch (Exception e) {
            init(0, name, SummaryColumn.COLUMN_TYPE_LABEL, 
        	     SummaryColumn.AGGREGATE_TYPE_NONE, MetaDataModel.TYPE_STRING);
            return;
        }

        // Only DATASOURCE and AGGREGATE are honoured here. Every other column type, LABEL and
        // UNBOUND included, becomes a label.
        if (columnType == COLUMN_TYPE_DATASOURCE) {
            init(metaData.getMetaID(), name, columnType,
                 AGGREGATE_TYPE_NONE, dataType);
        }
        else if (columnType == COLUMN_TYPE_AGGREGATE) {
            // No aggregate was given, so numeric types get SUM and all others get COUNT.
            int aggregateType = getDefaultAggregateType(dataType);
            init (metaData.getMetaID(), name, columnType,
                  aggregateType, dataType);
        }
        else {
            init(0, name, SummaryColumn.COLUMN_TYPE_LABEL,
                 SummaryColumn.AGGREGATE_TYPE_NONE, MetaDataModel.TYPE_STRING);
        }
    }

    /**
     * Create a new instance of the SummaryColumn used to store all the
     * relavent information about a Summary column.
     */
    public SummaryColumn(MetaDataModel metaData, String name, int columnType,
                         int aggregateType) {
        if (columnType == COLUMN_TYPE_AGGREGATE) {
            /* a count is always an Integer */
            int dataType = MetaDataModel.TYPE_INTEGER;
            // COUNT keeps TYPE_INTEGER without asking the metadata, so it still works for a name the
            // metadata does not know.
            if (aggregateType != AGGREGATE_TYPE_COUNT) {
                try {
                    dataType = metaData.getJavaColumnType(name);
                }
                catch (Exception e) {
                    init(0, name, COLUMN_TYPE_LABEL, AGGREGATE_TYPE_NONE, 
                    	 MetaDataModel.TYPE_STRING);
                    return;
                }
            }

            init (metaData.getMetaID(), name, columnType,
                  aggregateType, dataType);
        }
        else {
            // Only AGGREGATE columns are built by this constructor. Any other column type,
            // DATASOURCE included, becomes a label.
            init(0, name, SummaryColumn.COLUMN_TYPE_LABEL,
                 SummaryColumn.AGGREGATE_TYPE_NONE, MetaDataModel.TYPE_STRING);
        }
    }

    /**
     * Create a new instance of the SummaryColumn used to store all the
     * relavent information about a Summary column.
     */
    public SummaryColumn(MetaDataModel metaData, String name,
           int columnType, int aggregateType, int dataType) {
        // There is no check or fallback here. The values are stored exactly as given.
        init (metaData.getMetaID(), name, columnType, aggregateType, dataType);
    }

    /**
     * Create a new instance of the SummaryColumn used to store all the
     * relavent information about a Summary column.
     */
    public SummaryColumn(int table, String name, int columnType,
                     int aggregateType, int dataType) {
        init(table, name, columnType, aggregateType, dataType);
    }

    /**
     * Initialize all the data associated with this SummaryColumn.
     */
    public void init(int table, String name, int columnType,
                     int aggregateType, int dataType) {
        this.name = name;
        this.table = table;
        this.columnType = columnType;
        this.aggregateType = aggregateType;
        this.dataType = dataType;
        // The identifier is rebuilt last, after all four key fields are set. Only init rebuilds
        // it, so the single-field setters leave getIdentifier returning the old key.
        setIdentifier();
    }

    /**
     * If no aggregate type is specifed, assign default one - count for string/unknown
     * and sum for all other number types (BigDecimal, Double, Float, Integer, 
     * Long, Byte, Short).
     */
    public int getDefaultAggregateType(int dataType) {
        // Type codes 1002-1004, 1006, 1007, 1011 and 1012 give SUM. Anything else, including
        // String (1005), gives COUNT.
        int aggregateType = AGGREGATE_TYPE_COUNT;
        switch (dataType) {
            case MetaDataModel.TYPE_BIG_DECIMAL :     /* BigDecimal */
            case MetaDataModel.TYPE_DOUBLE :     /* Double */
            case MetaDataModel.TYPE_FLOAT :     /* Float */
            case MetaDataModel.TYPE_INTEGER :     /* Integer */
            case MetaDataModel.TYPE_LONG :     /* Long */
            case MetaDataModel.TYPE_BYTE :     /* Byte */
            case MetaDataModel.TYPE_SHORT :     /* Short */
                            aggregateType = AGGREGATE_TYPE_SUM;
                            break;
            default : aggregateType = AGGREGATE_TYPE_COUNT;
        }

        return aggregateType;
    }

    /**
     * Returns the identifier for this SummaryColumn. The identifier is same
     * as the unique column identifier. This column identifier is used to 
     * store SummaryColumns in a Hashtable along with their integer indexes.
     */
    public String getIdentifier() { return columnIdentifier; }

    /**
     * Sets the identifier for this SummaryColumn.
     */
    public void setIdentifier() {
        // For example, name "Price", table 3, AGGREGATE (3) and SUM (2) give "Price.3.3.2".
        // dataType is not part of the key, so columns that differ only in data type share an
        // identifier.
        columnIdentifier = new String(name + "." + table + 
        	"." + columnType + "." + aggregateType);
    }

    /**
     * Returns the name for this SummaryColumn.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the name for this SummaryColumn.
     */
    public void setName(String name) {
        // A null name throws NullPointerException here. The identifier still holds the previous
        // name.
        this.name = new String(name);
    }

    /**
     * Returns the table for this SummaryColumn.
     */
    public int getTable()
    {
        return table;
    }

    /**
     * Sets the table for this SummaryColumn.
     */
    public void setTable(int meta_id) {
        this.table = meta_id;
    }

    /**
     * Returns the column type for this SummaryColumn.
     */
    public int getColumnType()
    {
        return columnType;
    }

    /**
     * Sets the column type for this SummaryColumn.
     */
    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    /**
     * Returns the data type for this SummaryColumn.
     */
    public int getDataType()
    {
        return dataType;
    }

    /**
     * Sets the data Type for this SummaryColumn.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns the aggregate type for this SummaryColumn.
     */
    public int getAggregateType()
    {
        return aggregateType;
    }

    /**
     * Sets the aggregate type for this SummaryColumn.
     */
    public void setAggregateType(int aggregateType) {
        this.aggregateType = aggregateType;
    }
}
