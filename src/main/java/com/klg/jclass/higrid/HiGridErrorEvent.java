package com.klg.jclass.higrid;

import com.klg.jclass.datasource.DataModelException;

/** An error of the grid or its data; the error listeners decide how to report it. */
public class HiGridErrorEvent extends HiGridEvent {
    public static final int ERROR = 1;

    protected Exception exception;

    public HiGridErrorEvent(HiGrid grid, Exception exception) {
        // An error belongs to no row and no column, so the row is null and the column name is
        // empty.
        super(grid, ERROR, null, "");
        this.exception = exception;
    }

    public HiGridErrorEvent(HiGrid grid, DataModelException exception) {
        // The cast selects the Exception constructor; without it this call would select this
        // constructor again, which Java rejects.
        this(grid, (Exception) exception);
    }

    public Exception getException() {
        return exception;
    }
}
