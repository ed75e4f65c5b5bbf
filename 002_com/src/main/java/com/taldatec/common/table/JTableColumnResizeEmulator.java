package com.taldatec.common.table;

import com.klg.jclass.table.JCResizeCellEvent;
import com.klg.jclass.table.JCResizeCellMotionListener;
import com.klg.jclass.table.JCTable;

/**
 * Drag listener for a JCTable that keeps the total width roughly fixed. Whatever the dragged
 * column gains is taken from other columns, chosen by the auto-resize mode.
 */
public class JTableColumnResizeEmulator
    implements JCResizeCellMotionListener
{

    public static final int OFF = 0;
    public static final int NEXT_COLUMN = 1;
    public static final int SUBSEQUENT_COLUMNS = 2;
    public static final int LAST_COLUMN = 3;
    public static final int ALL_COLUMNS = 4;

    /**
     * Holds one of the five mode constants. OFF makes resizeCellDragged return at once.
     */
    private int autoResizeMode = OFF;

    /**
     * These fields are scratch state for a single resizeCellDragged call. They are overwritten on
     * every drag, so a single instance should not serve events from two threads at once.
     */
    private JCTable table;
    private int column;
    private int columnCount;
    private int currentWidth;
    private int newWidth;
    private int minWidth;
    private int widthChange;
    private int eligibleCount;
    private int share;
    private int remainder;
    private int randomStart;
    private int[] widths;

    public JTableColumnResizeEmulator(int mode)
    {
        setAutoResizeMode(mode);
    }

    public int getAutoResizeMode()
    {
        return autoResizeMode;
    }

    /**
     * Any value outside OFF..ALL_COLUMNS is ignored, and the previous mode stays in effect.
     */
    public void setAutoResizeMode(int mode)
    {
        switch (mode) {
            case OFF:
            case NEXT_COLUMN:
            case SUBSEQUENT_COLUMNS:
            case LAST_COLUMN:
            case ALL_COLUMNS:
                autoResizeMode = mode;
                break;
        }
    }

    /**
     * Positive widthChange means the dragged column grew, so the others shrink by that amount.
     * Negative means they widen. A zero entry in widths marks a column that is left untouched, and
     * setPixelWidth is called only for nonzero entries.
     */
    public void resizeCellDragged(JCResizeCellEvent ev)
    {
        if (autoResizeMode == OFF) {
            /* switched off */
            return;
        }
        column = ev.getColumn();
        if (column == -999) {
            /* row header resize ignored */
            return;
        }
        table = (JCTable) ev.getSource();
        columnCount = table.getNumColumns();
        if (table.isResizeEven()) {
            /* table resizes evenly by itself */
            return;
        }
        // Every mode except ALL_COLUMNS only changes columns right of the dragged one. The scan
        // goes from the right edge down to the dragged column and stops at the first visible
        // column. Reaching the dragged column itself means there is nothing to take width from.
        if (autoResizeMode != ALL_COLUMNS) {
            /* make sure a visible column follows the resized one */
            for (int i = columnCount - 1; i >= column; i--) {
                if (column == i) {
                    /* no visible column right of the resized column */
                    return;
                }
                if (!table.isColumnHidden(i)) {
                    break;
                }
            }
        }

        currentWidth = table.getColumnPixelWidth(column);
        newWidth = ev.getNewColumnWidth();
        widthChange = newWidth - currentWidth;
        if (widthChange == 0) {
            /* no width change */
            return;
        }

        /* find eligible columns
        || eligible columns are not the resizing column and
        || do not have the minimum pixel size if shrinking
        */
        widths = new int[columnCount];
        // Each case fills widths with the current pixel width of each eligible column and 0 for
        // the rest, and sets eligibleCount. A column already at or below its minimum is skipped
        // only when shrinking is needed.
        switch (autoResizeMode) {

            /* resize next column only */
            case NEXT_COLUMN: {
                eligibleCount = 1;
                boolean done = false;
                for (int i = 0; i < columnCount; i++) {
                    widths[i] = table.getColumnPixelWidth(i);
                    if (i > column && !done) {
                        // && binds tighter than ||. The rule is hidden, or (shrinking and already
                        // at minimum).
                        if (table.isColumnHidden(i) || (widthChange > 0) &&
                            (widths[i] <= table.getMinWidth(i))) {
                            /* keep looking */
                            widths[i] = 0;
                            continue;
                        }
                        /* right column */
                        done = true;
                    } else {
                        widths[i] = 0;
                    }
                }
                if (!done) {
                    /* nothing to do */
                    return;
                }
                break;
            }

            /* resize all subsequent columns */
            case SUBSEQUENT_COLUMNS: {
                eligibleCount = columnCount;
                for (int i = 0; i < columnCount; i++) {
                    widths[i] = table.getColumnPixelWidth(i);
                    /* calculate eligible columns */
                    if ((i <= column) || table.isColumnHidden(i) ||
                        ((widthChange > 0) && (widths[i] <= table.getMinWidth(i)))
                        ) {
                        widths[i] = 0;
                        /* not eligible */
                        eligibleCount--;
                    }
                }
                if (eligibleCount == 0) {
                    /* nothing to do */
                    return;
                }
                break;
            }

            /* resize last column only */
            case LAST_COLUMN: {
                eligibleCount = 1;
                boolean done = false;
                for (int i = columnCount - 1; i >= 0; i--) {
                    widths[i] = table.getColumnPixelWidth(i);
                    if (i > column && !done) {
                        if (table.isColumnHidden(i) || (widthChange > 0) &&
                            (widths[i] <= table.getMinWidth(i))) {
                            /* keep looking */
                            widths[i] = 0;
                            continue;
                        }
                        /* right column */
                        done = true;
                    } else {
                        widths[i] = 0;
                    }
                }
                if (!done) {
                    /* nothing to do */
                    return;
                }
                break;
            }

            /* resize all columns */
            case ALL_COLUMNS: {
                eligibleCount = columnCount;
                for (int i = 0; i < columnCount; i++) {
                    widths[i] = table.getColumnPixelWidth(i);
                    /* calculate eligible columns */
                    if ((i == column) || table.isColumnHidden(i) ||
                        ((widthChange > 0) && (widths[i] <= table.getMinWidth(i)))) {
                        widths[i] = 0;
                        /* not eligible */
                        eligibleCount--;
                    }
                }
                if (eligibleCount == 0) {
                    /* nothing to do */
                    return;
                }
                break;
            }
        }

        /* calculate dividend for equal distribution */
        share = widthChange / eligibleCount;
        /* save remainder for later distribution; columns clamped
        || to their minimum width add their deficit to it
        */
        remainder = widthChange % eligibleCount;
        for (int i = 0; i < widths.length; i++) {
            if (widths[i] == 0) {
                /* column not to be resized */
                continue;
            }
            /* take pro rata share */
            widths[i] -= share;
            minWidth = table.getMinWidth(i);
            /* adjust for minimum width shrink */
            if (widths[i] < minWidth) {
                remainder += minWidth - widths[i];
                widths[i] = minWidth;
            }
            // In the single-column modes, a clamped column hands the leftover to a neighbour. The
            // neighbour is restored to its current width and will take share = remainder when the
            // loop reaches it.
            if (remainder > 0) {
                switch (autoResizeMode) {
                    /* resize next column only */
                    case NEXT_COLUMN: {
                        // Finds the next visible column to the right of i.
                        for (int j = 1; i + j < widths.length; j++) {
                            if (!table.isColumnHidden(i + j)) {
                                widths[i + j] = table.getColumnPixelWidth(i + j);
                                share = remainder;
                                break;
                            }
                        }
                        remainder = 0;
                        break;
                    }

                    /* resize last column only */
                    case LAST_COLUMN: {
                        // Walks left towards the dragged column, stopping at a column already
                        // being resized. Moving i back makes the outer loop revisit the newly
                        // enabled column.
                        for (int j = 1; i - j > column; j++) {
                            if (widths[i - j] != 0) {
                                break;
                            }
                            if (!table.isColumnHidden(i - j)) {
                                widths[i - j] = table.getColumnPixelWidth(i - j);
                                share = remainder;
                                i -= j + 1;
                                break;
                            }
                        }
                        remainder = 0;
                        break;
                    }
                    default:
                        /* remainder is spread below */
                        break;
                }
            }
        }

        /* goal is to end up with remainder value of 0
        || since minimum column sizes have priority we
        || sometimes increase remainder above
        */
        if (remainder != 0) {
            /* randomize distribution */
            randomStart = (int) (Math.random() * columnCount) % columnCount;
            for (int i = randomStart, j = randomStart % widths.length;
                 i < widths.length + randomStart && remainder != 0;
                 i++, j = i % widths.length
                ) {
                if (widths[j] == 0) {
                    /* column not resized */
                    continue;
                }

                // A positive remainder is shrink still owed. A column already at its minimum is
                // passed over, so some remainder may stay unpaid once the pass ends.
                if (remainder > 0) {
                    /* shrink column, but not below its minimum */
                    if (widths[j] > table.getMinWidth(j)) {
                        widths[j]--;
                        remainder--;
                    }
                    continue;
                } else if (remainder < 0) {
                    /* widen column */
                    widths[j]++;
                    remainder++;
                }
            }
        }
        // Only columns marked for resizing are written back. Zero entries, including the dragged
        // column, are left to the table.
        for (int i = 0; i < widths.length; i++) {
            if (widths[i] != 0) {
                table.setPixelWidth(i, widths[i]);
            }
        }
    }

}
