/*
 * Exception that carries another exception together with the row bookmark, column id, table and
 * action code of the data model operation that failed. Its message is the wrapped exception's
 * toString().
 */
package com.klg.jclass.datasource;

public class DataModelException extends Exception {
static final long serialVersionUID = 3986904687356485059L;

    protected long bookmark;

    protected String columnID;

    protected DataTableModel dataTableModel;

    protected int action;

    protected Exception wrappedException;

    public DataModelException(long bookmark, String columnID,
                              DataTableModel dataTableModel, int action,
                              Exception exception) {

        // The exception argument must not be null, because its toString() is called here before
        // any field is set.
        super(exception.toString());
        this.bookmark = bookmark;
        this.columnID = columnID;
        this.dataTableModel = dataTableModel;
        this.action = action;
        this.wrappedException = exception;
    }


    public DataModelException(int action, Exception exception) {
        // The short form records bookmark -1 (the value of DataTableModel.ROOT_BOOKMARK), an empty
        // column id and no table.
        this(-1, "", null, action, exception);
    }


    public long getBookmark() {
        return bookmark;
    }


    public String getColumnID() {
        return columnID;
    }


    public DataTableModel getDataTableModel() {
        return dataTableModel;
    }


    public int getAction() {
        return action;
    }


    public Exception getWrappedException() {
        return wrappedException;
    }

}
