/*
 * Maps navigator commands (insert, delete, requery, cancel and commit of rows or all data) and
 * cell reads and writes onto the binding, with the component as the caller. Every
 * DataModelException is passed to processException and turned into a return value: false, null or
 * -1. The single-row commands act on getCurrentRowIndex and return false without calling the
 * binding when there is no current row.
 */
package com.klg.jclass.datasource.util;

import com.klg.jclass.datasource.Binding;
import com.klg.jclass.datasource.DataModelException;

import java.awt.Component;

public abstract class NavigatorDataBinding extends DataBinding {
    public NavigatorDataBinding (Component component) {
        super(component);
    }

    public NavigatorDataBinding (Component component, Binding binding) {
        super(component);
        setDataBinding(binding);
    }

    /**
     * True only when a binding is set and it has both a data model and a meta data model.
     */
    public boolean isEnabled() {
        if (binding != null) {
            return  ((binding.getDataModel() != null) &&
                         (binding.getMetaDataModel() != null));
        } else {
            return false;
        }
    }

    public boolean isAvailable() {
        return isDataAvailable();
    }

    public boolean addRow () {
        boolean retval = true;
        try {
            ((Binding) binding).addRow(this);
            // Moves to the last row, where the new row is taken to sit: with 5 rows after the
            // insert the cursor goes to index 4. A failed insert skips the move.
            moveToRowIndex(getNumRows()-1);
        }
        catch (DataModelException ex) {
            retval = false;
            processException(ex);
        }
        return retval;
    }

    public boolean deleteRow () {
        int cur = getCurrentRowIndex();
        return cur  < 0 ? false : deleteRows(cur, 1);
    }

    public boolean deleteRows (int startRow, int count) {
        // A count of zero or less returns false without calling the binding or processException.
        if (count > 0) {
            boolean retval = true;
            try {
                ((Binding) binding).deleteRows(this, startRow, count);
            }
            catch (DataModelException ex) {
                processException(ex);
                retval = false;
            }
            return retval;
        }
        return false;
    }

    public boolean requeryRow() {
        int cur = getCurrentRowIndex();
        return cur < 0 ? false : requeryRows(cur,1);
    }

    public boolean requeryRows (int startRow, int count) {
        if (count > 0) {
            boolean retval = true;
            try {
                // Rows are handled one call at a time: startRow 2 with count 3 requeries rows 2, 3
                // and 4. An exception ends the loop, so rows before the failing one stay
                // requeried.
                for(int i = startRow; i < startRow + count; i++)
                    binding.requeryRow(this, i);
            }
            catch (DataModelException ex) {
                processException(ex);
                retval = false;
            }
            return retval;
        }
        return false;
    }

    public boolean requeryRowAndDetails() {
        int cur = getCurrentRowIndex();
        return cur < 0 ? false : requeryRowsAndDetails(cur,1);
    }

    public boolean requeryRowsAndDetails (int startRow, int count) {
        if (count > 0) {
            boolean retval = true;
            try {
                // Same per-row loop as requeryRows, using requeryRowAndDetails for each row.
                for(int i = startRow; i < startRow + count; i++)
                    binding.requeryRowAndDetails(this, i);
            }
            catch (DataModelException ex) {
                processException(ex);
                retval = false;
            }
            return retval;
        }
        return false;
    }

    public boolean requeryAll() {
        boolean retval = true;
        try {
            binding.requeryAll(this);
        }
        catch (DataModelException ex) {
            processException(ex);
            retval = false;
        }
        return retval;
    }

    public boolean requeryLevel () {
        boolean retval = true;
        try {
            binding.requeryLevel(this);
        }
        catch (DataModelException ex) {
            processException(ex);
            retval = false;
        }
        return retval;
    }

    public boolean cancelRow () {
        int cur = getCurrentRowIndex();
        return cur < 0 ? false : cancelRows(cur,1);
    }

    public boolean cancelRows (int startRow, int count) {
        if (count > 0) {
            boolean retval = true;
            try {
                // An exception ends the loop, so rows before the failing one already have their
                // changes cancelled.
                for(int i = startRow; i < startRow + count; i++)
                    ((Binding) binding).cancelRowChanges(this, i);
            }
            catch (DataModelException ex) {
                processException(ex);
                retval=false;
            }
            return retval;
        }
        return false;
    }

    public boolean cancelAll () {
        boolean retval = true;
        try {
            ((Binding) binding).cancelAll(this);
        }
        catch (DataModelException ex) {
            retval = false;
            processException(ex);
        }
        return retval;
    }

    public boolean commitRow () {
        int cur = getCurrentRowIndex();
        return cur < 0 ? false : commitRows(cur,1);
    }

    public boolean commitRows (int startRow, int count) {
        if (count > 0) {
            boolean retval = true;
            try {
                // Commits row by row: if row 3 of the range 2 to 4 fails, row 2 stays committed
                // and row 4 is not tried.
                for(int i = startRow; i < startRow + count; i++)
                    ((Binding) binding).commitRow(this, i);
            }
            catch (DataModelException ex) {
                processException(ex);
                retval=false;
            }
            return retval;
        }
        return false;
    }

    public boolean commitAll() {
        boolean retval = true;
        try {
            ((Binding) binding).commitAll(this);
        }
        catch (DataModelException ex) {
            retval = false;
            processException(ex);
        }
        return retval;
    }


    /**
     * Labels a row by its number, followed by "*" if modified or two spaces if not: row 7 gives
     * "7*" or "7  ".
     */
    public Object getTableRowLabel (int row) {
        return (new StringBuffer()).append(row)
        .append(isRowModified(row) ? "*" : "  ").toString();
    }

    /**
     * Returns null when reading fails, the same value as a cell that holds null.
     */
    public Object getResultData (int row, int column) {
        Object retval = null;
        try {
            retval = binding.getCell(this, row, column);
        }
        catch (DataModelException ex) {
            processException(ex);
        }
        return retval;
    }

    public boolean updateCell (Object newValue, int row, int column) {
        boolean retval = true;
        try {
            ((Binding) binding).setCell(this, row, column, newValue);
        }
        catch (DataModelException ex) {
            retval = false;
            processException(ex);
        }
        return retval;
    }

    /**
     * Reports false when the status cannot be read.
     */
    public boolean isRowModified (int row) {
        boolean retval = false;
        try {
            retval = ((Binding) binding).isRowModified(row);
        }
        catch (DataModelException ex) {
            processException(ex);
        }
        return retval;
    }


    /**
     * Returns -1 when the binding throws, in place of a status value.
     */
    public int getRowStatus (int row) {
        try {
            return ((Binding) binding).getRowStatus(row);
        }
        catch (DataModelException ex) {
            processException(ex);
            return -1;
        }
    }

    protected void setDataAvailable(boolean flag) {
        // The enabled state comes from isEnabled(), and setEnabled is called only when it differs
        // from the component's current state.
        boolean current = component.isEnabled();
        boolean enabled = isEnabled();
        if (enabled != current)
            component.setEnabled(enabled);
    }
}
