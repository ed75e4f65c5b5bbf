package com.klg.jclass.higrid;

/** The formats or the data of a grid were rebuilt, or a row was created. */
public class HiGridUpdateEvent extends HiGridEvent {
    public static final int AFTER_RESET_FORMAT_DATA = 1;
    public static final int AFTER_RESET_HIGRID_DATA = 2;
    public static final int AFTER_CREATE_ROW = 3;

    public HiGridUpdateEvent(HiGrid grid, int eventType) {
        // Reset events concern the whole grid, so they carry no row.
        this(grid, eventType, null);
    }

    public HiGridUpdateEvent(HiGrid grid, int eventType, RowNode rowNode) {
        super(grid, eventType, rowNode, "");
    }
}
