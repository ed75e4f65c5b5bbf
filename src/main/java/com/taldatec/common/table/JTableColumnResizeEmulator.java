package com.taldatec.common.table;

import com.klg.jclass.table.JCResizeCellEvent;
import com.klg.jclass.table.JCResizeCellMotionListener;
import com.klg.jclass.table.JCTable;

/**
 * Emulates the autoResizeMode of JTable for JCTable column resizing.
 */
public class JTableColumnResizeEmulator
    implements JCResizeCellMotionListener
{

    /**
     * This is just a regular JTable with normal column resize behaviour
     */
    public static final int OFF = 0;
    /**
     * If the bounds of the JTable change, then the column to the right
     * of the column being resized is adjusted.
     */
    public static final int NEXT_COLUMN = 1;
    /**
     * If the bounds of JTable change, then all subsequent columns are
     * uniformly adjusted.
     */
    public static final int SUBSEQUENT_COLUMNS = 2;
    /**
     * If the bounds of JTable change, then the last column is adjusted.
     */
    public static final int LAST_COLUMN = 3;
    /**
     * If the bounds of JTable change, then all other columns in the table are
     * uniformly adjusted.
     */
    public static final int ALL_COLUMNS = 4;

    // states, recorded to avoid re-computing
    private int autoResizeMode = OFF;
    /**
     * These fields hold state for the current drag only; they are reset on each resizeCellDragged
     * call.
     */
    private JCTable table;
    private int resizedColumn;
    private int tableColumns;
    private int oldWidth;
    private int newWidth;
    private int minWidth;
    private int widthChange;
    private int adjustmentColumns;
    private int columnAdjustment;
    private int leftoverAdjustment;
    private int leftoverStartColumn;
    private int[] adjustedWidths;

    public JTableColumnResizeEmulator(int mode)
    {
        setAutoResizeMode(mode);
    }

    /**
     * Returns the auto resize mode of the table.
     * @return     the autoResizeMode of the table
     * @see     #setAutoResizeMode
     */
    public int getAutoResizeMode()
    {
        return autoResizeMode;
    }

    /**
     * Sets the table's auto resize mode when the table is resized.  For further
     * information on how the different resize modes work,
     * see <code>autoResizeMode</code>.
     *
     * @param mode One of OFF, NEXT_COLUMN, SUBSEQUENT_COLUMNS, LAST_COLUMN,
     *             ALL_COLUMNS.
     * @see #getAutoResizeMode
     */
    public void setAutoResizeMode(int mode)
    {
        // Unknown modes are ignored, and the previous mode is kept.
        switch (mode) {
            case OFF:
                // fall through
            case NEXT_COLUMN:
                // fall through
            case SUBSEQUENT_COLUMNS:
                // fall through
            case LAST_COLUMN:
                // fall through
            case ALL_COLUMNS:
                autoResizeMode = mode;
                break;
            default:
                break;
        }
    }

    public void resizeCellDragged(JCResizeCellEvent ev)
    {

        if (autoResizeMode == OFF) {
            return;
        }

        // cache the colmumn to be resized in case mouse
        // drag goes off header
        resizedColumn = ev.getColumn();
        // -999 stands for a drag that is not on a single column, so there is nothing to resize.
        if (resizedColumn == JCTable.NOVALUE) {
            return;
        }

        table = (JCTable)ev.getSource();
        // on first click, the resized column may not be in view yet
        // may want to force an update to the view before this

        tableColumns = table.getNumColumns();

        if (table.isResizeEven()) {
            return; // these computations assume an auto-resize
        }

        // if not adjusting all, make sure adjustable columns exist
        if (autoResizeMode != ALL_COLUMNS) {
            // Outside ALL_COLUMNS, there must be a visible column to the right of the resized one;
            // if there is none, nothing is done.
            for (int i = tableColumns - 1; i >= resizedColumn; i--) {
                if (resizedColumn == i) {
                    return;
                } // last adjustable column
                if (!table.isColumnHidden(i)) {
                    break;
                } // there is an adjustable column
            }
        }

        oldWidth = table.getColumnPixelWidth(resizedColumn);

        // system is supposed to handle minimum widths, enforcing
        // absolutely.  enforce here for automatic adjustments
        newWidth = ev.getNewColumnWidth();

        // compute by how much the table width is going to change
        widthChange = newWidth - oldWidth;
        if (widthChange == 0) {
            return;
        } // don't change anything

        // compute adjustment to columns
        adjustedWidths = new int[tableColumns];
        switch (autoResizeMode) {

            case NEXT_COLUMN:
                adjustmentColumns = 1;
                boolean done = false;
                for (int i = 0; i < tableColumns; i++) {
                    adjustedWidths[i] = table.getColumnPixelWidth(i);
                    if (i > resizedColumn
                        && !done
                        && !table.isColumnHidden(i)
                        && (widthChange <= 0
                        || adjustedWidths[i] > table.getMinWidth(i))) {
                        done = true;
                    }
                    else {
                        adjustedWidths[i] = 0;
                    }
                }
                if (!done) {
                    return;
                }
                break;

            case SUBSEQUENT_COLUMNS:
                adjustmentColumns = tableColumns;
                for (int i = 0; i < tableColumns; i++) {
                    adjustedWidths[i] = table.getColumnPixelWidth(i);
                    if (i <= resizedColumn
                        || table.isColumnHidden(i)
                        || (widthChange > 0
                        && adjustedWidths[i] <= table.getMinWidth(i))) {
                        adjustedWidths[i] = 0;
                        adjustmentColumns--;
                    }
                }
                if (adjustmentColumns == 0) {
                    return;
                }
                break;

            case LAST_COLUMN:
                adjustmentColumns = 1;
                done = false;
                for (int i = tableColumns - 1; i >= 0; i--) {
                    adjustedWidths[i] = table.getColumnPixelWidth(i);
                    if (i > resizedColumn
                        && !done
                        && !table.isColumnHidden(i)
                        && (widthChange <= 0
                        || adjustedWidths[i] > table.getMinWidth(i))) {
                        done = true;
                    }
                    else {
                        adjustedWidths[i] = 0;
                    }
                }
                if (!done) {
                    return;
                }
                break;

            case ALL_COLUMNS:
                adjustmentColumns = tableColumns;
                for (int i = 0; i < tableColumns; i++) {
                    adjustedWidths[i] = table.getColumnPixelWidth(i);
                    if (i == resizedColumn
                        || table.isColumnHidden(i)
                        || (widthChange > 0
                        && adjustedWidths[i] <= table.getMinWidth(i))) {
                        adjustedWidths[i] = 0;
                        adjustmentColumns--;
                    }
                }
                if (adjustmentColumns == 0) {
                    return;
                }
                break;
        }

        // compute base adjust for each column and adjust
        columnAdjustment = widthChange / adjustmentColumns;
        leftoverAdjustment = widthChange % adjustmentColumns;

        for (int i = 0; i < adjustedWidths.length; i++) {
            if (adjustedWidths[i] == 0) {
                continue;
            }
            adjustedWidths[i] -= columnAdjustment;

            // if resulting width is less than minimum, then subtract out
            // the extra by keeping a running "adjustment leftover"
            minWidth = table.getMinWidth(i);
            if (adjustedWidths[i] < minWidth) {
                leftoverAdjustment += minWidth - adjustedWidths[i];
                adjustedWidths[i] = minWidth;
            }

            // have leftover adjustment, so adusted next open column
            if (leftoverAdjustment > 0) {
                switch (autoResizeMode) {
                    case NEXT_COLUMN:
                        for (int j = 1; i + j < adjustedWidths.length; j++) {
                            if (table.isColumnHidden(i + j)) {
                                continue;
                            }
                            adjustedWidths[i + j] = table.
                                getColumnPixelWidth(i + j);
                            columnAdjustment = leftoverAdjustment;
                            break;
                        }
                        leftoverAdjustment = 0;
                        break;

                    case LAST_COLUMN:
                        // compute by moving right to left
                        for (int j = 1;
                             i - j > resizedColumn && adjustedWidths[i - j] == 0;
                             j++) {
                            if (table.isColumnHidden(i - j)) {
                                continue;
                            }
                            adjustedWidths[i - j] = table.getColumnPixelWidth(i -
                                j);
                            columnAdjustment = leftoverAdjustment;
                            // Moves the loop index back so the outer loop's i++ lands on the newly
                            // chosen column, which then takes the leftover as its adjustment.
                            i -= (j + 1);
                            break;
                        }
                        leftoverAdjustment = 0;
                        break;
                }
            }

        }

        // if there's still a residual adjustment left, adjust as
        // best as possible round robin.  Don't round robin if current
        // column is zero because it was a resize column, or is hidden.
        if (leftoverAdjustment != 0) {
            // The round robin starts at a random column so that residual pixels do not always land
            // on the same column.
            leftoverStartColumn = (int) (Math.random() * tableColumns) %
                tableColumns;
            for (int i = leftoverStartColumn, j = leftoverStartColumn %
                                                  adjustedWidths.length;
                 i < adjustedWidths.length + leftoverStartColumn &&
                 leftoverAdjustment != 0;
                 i++, j = i % adjustedWidths.length) {

                if (adjustedWidths[j] == 0) {
                    continue;
                }
                if (leftoverAdjustment > 0) {
                    // Shrinking stops at the minimum width, so a positive leftover may not be
                    // fully absorbed; the loop ends after one pass either way.
                    if (adjustedWidths[j] > table.getMinWidth(j)) {
                        adjustedWidths[j]--;
                        leftoverAdjustment--;
                    }
                }
                else /* leftoverAdjustment < 0*/ {
                    adjustedWidths[j]++;
                    leftoverAdjustment++;
                }
            }
        }

        // apply the adjusted widths
        for (int i = 0; i < adjustedWidths.length; i++) {
            if (adjustedWidths[i] == 0) {
                continue;
            }
            table.setPixelWidth(i, adjustedWidths[i]);
        }

    }

}
