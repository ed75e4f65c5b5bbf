/*
 * Runs incremental find over a JClass table held by a component. changed locates the table in the
 * component tree, picks a start row next to the current selection, and calls matchNext. matchNext
 * scans the first selected column for a cell matching the text as a regular expression, or as a
 * prefix if the text does not compile. A match becomes the selected row, or is added to the
 * selection when controlDown is set, and is scrolled into view.
 */
package com.taldatec.commons.ui;

import com.taldatec.common.table.TableUtils;
import com.taldatec.util.Regex;
import com.klg.jclass.table.JCTable;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.text.Position;

public class JCTablePopupFindAction extends PopupFindAction {
    protected boolean useExactMatch;

    public JCTablePopupFindAction(boolean matchCase) {
        super(matchCase);
        createPopup();
    }

    /**
     * Depth-first search of the component tree: returns the component if it is a table, else the
     * first table among its descendants, else null; every child is cast to JComponent.
     */
    private JCTable findTable(JComponent component) {
        if (component instanceof JCTable) {
            return (JCTable) component;
        }
        for (int i = 0; i < component.getComponentCount(); i++) {
            JComponent next = (JComponent) component.getComponent(i);
            JCTable table = findTable(next);
            if (table != null) return table;
        }
        return null;
    }

    /**
     * Returns true when a row matched and was selected; a Forward bias starts one row after the
     * first selected row, any other non-null bias one row before, and a null bias at that row
     * itself.
     */
    @Override
    protected boolean changed(JComponent comp, String text, Position.Bias bias) {
        JCTable table = findTable(comp);
        boolean startingFromSelection = true;
        // An empty table gives max 0, so there is nothing to search and no match is reported.
        int index, max = table.getNumRows();
        if (max == 0) {
            return false;
        }
        int increment = 0;

        // For 5 rows with row 4 selected, Forward starts at (4+1+5)%5 = 0 and backward at
        // (4-1+5)%5 = 3, wrapping past either end.
        if (bias != null) {
            increment = (bias == Position.Bias.Forward ? 1 : -1);
        }

        // start search next to the first selected row
        int startingRow = (TableUtils.getFirstSelectedRow(table) + increment + max) % max;

        // A start row outside the table falls back to row 0 and turns off the second pass.
        if (startingRow < 0 || startingRow >= table.getNumRows()) {
            startingFromSelection = false;
            startingRow = 0;
        }

        index = matchNext(table, text, startingRow, bias);
        if (index != -1) {
            changeSelection(table, index);
            return true;
        }
        // only try searching from the beginning if we started
        // the first time from other than 0
        if (startingFromSelection) {
            index = matchNext(table, text, 0, bias);
            if (index != -1) {
                changeSelection(table, index);
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the first matching row, scanning from startIndex one row at a time with wrap-around
     * until it comes back to startIndex, or -1; throws IllegalArgumentException for a null pattern
     * or a start row outside the table.
     */
    private int matchNext(JCTable table, String searchPattern, int startIndex, Position.Bias bias) {
        int column = TableUtils.getFirstSelectedColumn(table);
        if (column < 0) column = 0;

        int index;
        int max = table.getNumRows();
        int increment;
        Object elem;

        if (searchPattern == null) {
            throw new IllegalArgumentException();
        }

        Regex regex = new Regex();
        try {
            // The "(?i)" flag is put in before compiling; a pattern that fails to parse drops it
            // again in the fallback below.
            if (!matchCase) {
                searchPattern = "(?i)" + searchPattern;
            }
            if (useExactMatch) {
                regex.compileWithExactMatch(searchPattern);
            }
            else {
                regex.compile(searchPattern);
            }
        }
        catch (ParseException e) {
            // not a valid regular expression, fall back to a prefix match
            // and make it uppercase if case is to be ignored
            regex = null;
            if (!matchCase) {
                // The prefix text is compared against uppercased cell text, so neither side's case
                // matters.
                searchPattern = searchPattern.substring("(?i)".length()).toUpperCase();
            }
        }

        if (startIndex < 0 || startIndex >= max) {
            throw new IllegalArgumentException();
        }

        increment = 1;
        if ((bias != null) && (bias != Position.Bias.Forward)) {
            increment = -1;
        }

        // Each row is visited at most once; with 4 rows, a backward scan from row 1 visits rows 1,
        // 0, 3 and 2.
        index = startIndex;
        do {
            elem = table.getDataView().getTableDataItem(index, column);
            if (elem != null) {
                String text = null;
                text = elem.toString();
                if (!matchCase && (regex == null)) {
                    text = text.toUpperCase();
                }
                if (text != null) {
                    if ((regex == null) && text.startsWith(searchPattern)) {
                        return index;
                    }
                    if ((regex != null) && regex.match(text)) {
                        return index;
                    }
                }
            }
            index = (index + increment + max) % max;
        } while (index != startIndex);
        return -1;
    }

    /**
     * The one-row range index..index either extends or replaces the selection before the row is
     * scrolled into view.
     */
    protected void changeSelection(JCTable table, int index) {
        if (controlDown) {
            table.addRowSelection(index, index);
        } else {
            table.setRowSelection(index, index);
        }
        table.makeRowVisible(index);
    }

}
