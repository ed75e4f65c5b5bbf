package com.klg.jclass.datasource;

import java.util.EventListener;

/**
 * MetaBinding listener interface.
 */

public interface ReadOnlyBindingListener extends EventListener {

    /**
     * The requery for a table is starting. All information is about the
     * Parent table, but is enough to update the UI with new information
     * about the current row.
     */
    public abstract void afterReset(DataModelEvent evt);

    /**
     * The move to has been completed. Current information for the
     * row is available.
     */
    public abstract void afterMoveToCurrentRow(DataModelEvent evt);

    /**
     * The requery is finished.
     */
    public abstract void afterRequeryRowAndDetails(DataModelEvent evt);

    /**
     * The requery for a table is done.
     */
    public abstract void afterRequeryTable(DataModelEvent evt);
    /**
     * The change of data is finished.
     */
    public abstract void afterChangeOfRowData(DataModelEvent evt);

    /**
     * The insert of new row at this table is done.
     */
    public abstract void afterInsertRow(DataModelEvent evt);

    /**
     * The delete of row in this table is done.
     */
    public abstract void afterDeleteRow(DataModelEvent evt);

    /** Called at the beginning of each post event. */
    public abstract void beginEvents
        (DataModelEvent event);

    /** Allow cleanup actions at the end of events. */
    public abstract void endEvents
        (DataModelEvent event);

    /**
     * Fired at MetaBinding creation, used to initialize
     * field lists or current list.
     */
    public abstract void initialize
        (DataModelEvent event);

}
