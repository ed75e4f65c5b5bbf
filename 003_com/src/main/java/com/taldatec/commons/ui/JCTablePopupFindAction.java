package com.taldatec.commons.ui;

import com.taldatec.common.table.TableUtils;
import com.taldatec.util.Regex;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.SortableDataViewModel;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.text.Position;

/**
 * Popup find action that searches the rows of a JCTable.
 * The matchCase parameter sets the default value for the search's case sensitivity.
 */

public class JCTablePopupFindAction extends PopupFindAction {
    protected boolean useExactMatch;

    /**
     * Creates a new JCTablePopupFindAction
     *
     * @param matchCase if true the search method is case sensitive
     */
    public JCTablePopupFindAction(boolean matchCase) {
        super(matchCase);
        // create the popup
        createPopup();

    }

    /**
     * Finds a table embedded in the supplied component
     *
     * @param component the component to scan
     * @return JCTable the first table found
     */
    private JCTable findTable(JComponent component) {
        if (component instanceof JCTable) {
            return (JCTable) component;
        }
        for (int i = 0; i < component.getComponentCount(); i++) {
            // Every child is cast to JComponent, so a non-Swing child makes this throw
            // ClassCastException instead of being skipped.
            JComponent next = (JComponent) component.getComponent(i);
            JCTable comp = findTable(next);
            if (comp != null) {
                return comp;
            }
        }
        return null;
    }

    /**
     * This method tries to compile a regular expression from
     * the string in the text field each time it is changed in the search field.
     * If the string cannot be interpreted as regular expression a prefix match
     * search is performed. This method expects to find <code>com.klg.jclass.table.JCTable</code>
     * on the target component (usually a <code>JScrollPane</code>).
     *
     * @param comp the component containing the table to search
     * @return true if a matching row was found and selected
     */
    @Override
    protected boolean changed(JComponent comp, String text, Position.Bias bias) {
        boolean startingFromSelection = true;
        // A missing table is handled as an empty table, so the method returns false.
        JCTable table = findTable(comp);
        int direction;
        int numRows;
        if (table != null) {
            numRows = table.getNumRows();
        } else {
            numRows = 0;
        }
        if (numRows == 0) {
            // nothing to search in
            return false;
        }
        if (bias == null) {
            direction = 0;
        } else {
            direction = (bias == Position.Bias.Forward ? 1 : -1);
        }
        int firstRow = TableUtils.getFirstSelectedRow(table);
        firstRow = getViewRow(table, firstRow);
        // adjust to the index of the next (or previous) row
        firstRow += direction + numRows;
        firstRow = firstRow % numRows;
        // A start outside the table falls back to row 0 and disables the second pass below, so row
        // 0 is not searched twice.
        if (firstRow < 0 || firstRow >= table.getNumRows()) {
            startingFromSelection = false;
            firstRow = 0;
        }
        int retRow;
        retRow = matchNext(table, text, firstRow, bias);
        if (retRow == -1) {
            // we did not find anything, search from the start
            if (startingFromSelection) {
                // Second pass restarting at row 0, run only when the first pass began at the
                // selection.
                retRow = matchNext(table, text, 0, bias);
            }
        }
        if (retRow != -1) {
            // matchNext returns a view row, but changeSelection receives the data row.
            changeSelection(table, getDataRow(table, retRow));
            return true;
        }
        return false;
    }

    private static int getViewRow(JCTable table, int row) {
        if (table.getDataView() instanceof SortableDataViewModel) {
            return ((SortableDataViewModel) table.getDataView()).getViewRow(row);
        } else {
            return row;
        }
    }

    private static int getDataRow(JCTable table, int row) {
        if (table.getDataView() instanceof SortableDataViewModel) {
            return ((SortableDataViewModel) table.getDataView()).getDataRow(row);
        } else {
            return row;
        }
    }

    /**
     * Returns the view row index of the next row matching the filter, starting at the given row,
     * or -1 if no row matches.
     */
    private int matchNext(JCTable eventSource, String filter, int start, Position.Bias bias) {
        // The search runs over a single column: the first selected one, or column 0 if none is
        // selected.
        int _filterColumn = TableUtils.getFirstSelectedColumn(eventSource);
        if (_filterColumn < 0) {
            // if we have no selected column
            _filterColumn = 0;
        }

        int direction;
        int numRows = eventSource.getNumRows();

        if (filter == null) {
            throw new IllegalArgumentException();
        }

        Regex filterRegex = new Regex();
        try {
            // Case-insensitive search adds an inline flag to the pattern. If compiling fails, the
            // code falls back to a prefix match on uppercased text.
            if (!matchCase) {
                filter = "(?i)" + filter;
            }

            if (useExactMatch)
                filterRegex.compileWithExactMatch(filter);
            else
                filterRegex.compile(filter);


        } catch (ParseException e) {
            filterRegex = null;
            if (!matchCase) {
                filter = filter.substring("(?i)".length()).toUpperCase();
            }
        }

        // start must be a valid view row. Checking it after the pattern setup means a bad pattern
        // still leads to this exception.
        if (start < 0 || start >= numRows) {
            throw new IllegalArgumentException();
        }

        if (bias == null || bias == Position.Bias.Forward) {
            direction = 1;
        } else {
            // backward
            direction = -1;
        }
        // search the selected column for a match
        int row = start;
        do {
            // row counts in view order; it is mapped to the data row only to read the cell.
            Object obj = eventSource.getDataView().getTableDataItem(getDataRow(eventSource, row), _filterColumn);
            if (obj != null) {
                String value = obj.toString();
                if (!matchCase && filterRegex == null) {
                    value = value.toUpperCase();
                }
                if (value != null) {
                    if (filterRegex == null && value.startsWith(filter)) {
                        // start matching if the row matches
                        return row;
                    } else {
                        if (filterRegex != null && filterRegex.match(value)) {
                            // start matching if the row matches
                            return row;
                        }
                    }
                }
            }
            // go one row up or down
            row += direction;
            // adjust to the last row if -1
            row += numRows;
            // adjust to the first row if > length-1
            row = row % numRows;
        } while (row != start);
        // The loop stops when it wraps back to start, so each row is tested at most once.
        return -1;
    }

    /**
     * Method for adjusting the selection
     *
     * @param table  the table to adjust
     * @param newRow the row index to select
     */
    protected void changeSelection(JCTable table, int newRow) {
        // While control is held, the match is added to the existing selection instead of replacing
        // it.
        if (controlDown) {
            table.addRowSelection(newRow, newRow);
        } else {
            table.setRowSelection(newRow, newRow);
        }
        table.makeRowVisible(newRow);
    }
}
