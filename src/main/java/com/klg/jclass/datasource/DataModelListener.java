/*
 * Callback interface for data model changes. It adds twelve before-notifications to
 * ReadOnlyBindingListener: insert, reset, requery, edit, delete, commit-all, cancel-all,
 * cancel-row, conditional commit, commit-row, move and table delete. It also adds
 * originatorNavigateRow. Each method receives a DataModelEvent.
 */
package com.klg.jclass.datasource;

public interface DataModelListener extends ReadOnlyBindingListener {

    void beforeInsertRow(DataModelEvent dataModelEvent);

    void beforeReset(DataModelEvent dataModelEvent);

    void beforeRequery(DataModelEvent dataModelEvent);

    void beforeEditCell(DataModelEvent dataModelEvent);

    void beforeDeleteRow(DataModelEvent dataModelEvent);

    void beforeCommitAll(DataModelEvent dataModelEvent);

    void beforeCancelAll(DataModelEvent dataModelEvent);

    void beforeCancelRowChanges(DataModelEvent dataModelEvent);

    void beforeCommitConditional(DataModelEvent dataModelEvent);

    void beforeCommitRow(DataModelEvent dataModelEvent);

    void beforeMoveToCurrentRow(DataModelEvent dataModelEvent);

    void beforeDeleteTable(DataModelEvent dataModelEvent);

    void originatorNavigateRow(DataModelEvent dataModelEvent);

}
