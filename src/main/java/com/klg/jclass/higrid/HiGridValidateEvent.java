/*
 * Wraps the cell editor's validation event together with the grid row and column it concerns. Its
 * three type constants are named after the three HiGridValidateListener methods.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.validate.JCValidateEvent;

/** The validation of an edited cell value, passed on from the cell editor. */
public class HiGridValidateEvent extends HiGridEvent {
    public static final int VALUE_CHANGED_BEGIN = 1;
    public static final int VALUE_CHANGED_END = 2;
    public static final int STATE_IS_INVALID = 3;

    protected JCValidateEvent validateEvent;

    public HiGridValidateEvent(HiGrid grid, int eventType, JCValidateEvent validateEvent, RowNode rowNode,
                               String column) {
        super(grid, eventType, rowNode, column);
        this.validateEvent = validateEvent;
    }

    public JCValidateEvent getValidateEvent() {
        return validateEvent;
    }
}
