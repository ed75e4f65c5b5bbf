/*
 * Event that the table's grid fires around a cell edit. BEFORE_EDIT_CELL comes before the editor
 * opens, EDIT_CELL comes once the editor opens and carries its component, and AFTER_EDIT_CELL
 * comes when editing stops or is cancelled. Row and column are view numbers. A cancelled
 * BEFORE_EDIT_CELL event keeps the editor from opening.
 */
package com.klg.jclass.table;

import java.awt.Component;
import java.util.EventObject;

/** Event sent before, during and after the editing of a cell. */
public class JCEditCellEvent extends EventObject {
    public static final int BEFORE_EDIT_CELL = 1;
    public static final int EDIT_CELL = 2;
    public static final int AFTER_EDIT_CELL = 3;

    protected int type;
    protected int row;
    protected int column;
    /**
     * This is null in the BEFORE_EDIT_CELL event, because the grid fires that event before it
     * creates the editor component.
     */
    protected Component editingComponent;
    protected boolean cancelled = false;

    public JCEditCellEvent(Object source, int type, int row, int column, Component editingComponent) {
        super(source);
        this.type = type;
        this.row = row;
        this.column = column;
        this.editingComponent = editingComponent;
    }

    public int getType() {
        return type;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** The component that edits the cell. */
    public Component getEditingComponent() {
        return editingComponent;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Only a BEFORE_EDIT_CELL event can be cancelled. */
    public void setCancelled(boolean cancelled) {
        // The check uses the type, so a listener of a later stage cannot undo an edit that has
        // already started.
        if (type != BEFORE_EDIT_CELL) {
            throw new ImmutableEventException("setCancelled is only available in beforeEditCell");
        }
        this.cancelled = cancelled;
    }

    public String toString() {
        return "EDITCELL [R" + row + "C" + column + ", type: " + type + "]";
    }
}
