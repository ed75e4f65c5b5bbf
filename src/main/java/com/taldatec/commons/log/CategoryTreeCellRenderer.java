/*
 * Renders tree nodes whose user objects are SNMP4J LogAdapters, coloring each label by the
 * adapter's log level and showing only the last dotted segment of its display name. displayName
 * builds that name by replacing the longest registered logger-name prefix with a configured label.
 * addNameFilter fills both the prefix map and the set of prefix lengths that displayName searches.
 * Nodes holding anything else keep the renderer's initial text color.
 */
package com.taldatec.commons.log;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.snmp4j.log.LogAdapter;
import org.snmp4j.log.LogLevel;

/**
 * The CategoryTreeCellRenderer is a colored-cell renderer that sets the color of the cell text
 * dependent on the log level.
 */
public class CategoryTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final Color COLOR_INFO = Color.GREEN.darker();
    /**
     * Maps a logger-name prefix to the label shown in its place; filterLength keeps each distinct
     * key length so displayName can test prefixes longest first.
     */
    private Map<String, String> nameFilters = new HashMap<String, String>();
    private TreeSet<Integer> filterLength = new TreeSet<Integer>();
    private final Color foreground;

    public CategoryTreeCellRenderer() {
        super();
        // Captured once so that non-adapter nodes and adapters without a level can be reset to the
        // initial text color, because the one renderer instance is reused for every cell.
        this.foreground = getForeground();
    }

    public void addNameFilter(String logAdapterName, String displayName) {
        nameFilters.put(logAdapterName, displayName);
        // Lengths are never removed; adding the same prefix again replaces its label but leaves a
        // single entry in the set.
        filterLength.add(logAdapterName.length());
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // value must be a DefaultMutableTreeNode, or the cast throws.
        Object obj = ((DefaultMutableTreeNode)value).getUserObject();
        if (obj instanceof LogAdapter) {
            LogAdapter node = (LogAdapter)obj;
            // The color is set before the superclass call because that call takes the text color
            // for unselected cells from the text non-selection color.
            setForegroundColor(node);
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            String s = displayName(node);
            // Only the part after the last dot is shown, so 'SNMP4J.transport' appears as
            // 'transport'; a name without a dot is shown whole.
            int ind = s.lastIndexOf('.');
            if (ind >= 0) {
                setText(s.substring(ind + 1));
            } else {
                setText(s);
            }
        } else {
            setTextNonSelectionColor(foreground);
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        }
        return this;
    }

    public String displayName(LogAdapter node) {
        String s = node.getName();
        if (!nameFilters.isEmpty()) {
            String matchedPrefix = s;
            // Longest prefix wins. With filters for 'org.snmp4j' (10) and 'org' (3),
            // 'org.snmp4j.mp' is first cut to 'org.snmp4j', matches, and becomes that label plus
            // '.mp'. matchedPrefix is only ever shortened, which works because lengths come in
            // descending order.
            for (Integer prefixLength : filterLength.descendingSet()) {
                // Prefixes longer than the name are skipped; if none matches, the name is returned
                // unchanged.
                if (s.length() >= prefixLength) {
                    matchedPrefix = matchedPrefix.substring(0, prefixLength);
                    String filteredPrefix = nameFilters.get(matchedPrefix);
                    if (filteredPrefix != null) {
                        s = filteredPrefix + s.substring(prefixLength);
                        break;
                    }
                }
            }
        }
        return s;
    }


    private void setForegroundColor(LogAdapter node) {
        LogLevel level = node.getLogLevel();
        if (level == null) {
            setTextNonSelectionColor(foreground);
        } else if (level.equals(LogLevel.WARN)) {
            setTextNonSelectionColor(Color.orange.darker());
        } else if (level.equals(LogLevel.DEBUG)) {
            setTextNonSelectionColor(Color.blue);
        } else if (level.equals(LogLevel.INFO)) {
            setTextNonSelectionColor(COLOR_INFO);
        } else if (level.equals(LogLevel.TRACE)) {
            setTextNonSelectionColor(Color.orange);
        } else if (level.equals(LogLevel.ERROR)) {
            setTextNonSelectionColor(Color.red);
        } else {
            setTextNonSelectionColor(Color.gray);
        }

    }
}
