/*
 * Tree cell renderer for log adapter nodes: it colors each node by its log level and shows only
 * the last dot-separated segment of its name, after optional prefix renaming. Prefix filters
 * registered through addNameFilter are tried longest first by displayName, which runs after the
 * default rendering has set up the label.
 */
package com.taldatec.common.log;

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

public class CategoryTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final Color COLOR_INFO = Color.GREEN.darker();

    /**
     * Maps a raw adapter-name prefix to the text that replaces it.
     */
    private Map<String, String> nameFilters = new HashMap<>();
    /**
     * Distinct filter lengths, kept sorted so displayName can try the longest prefix first.
     */
    private TreeSet<Integer> filterLength = new TreeSet<>();

    public void addNameFilter(String logAdapterName, String displayName) {
        nameFilters.put(logAdapterName, displayName);
        filterLength.add(logAdapterName.length());
    }

    @Override
    public Component getTreeCellRendererComponent(final JTree tree,
                                                  Object value,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        // value must be a DefaultMutableTreeNode. If its user object is not a LogAdapter, the
        // renderer is returned without being updated.
        Object obj = ((DefaultMutableTreeNode) value).getUserObject();
        if (obj instanceof LogAdapter) {
            LogAdapter node = (LogAdapter) obj;
            // The color is set before super, because super applies the non-selection color to
            // unselected rows.
            setForegroundColor(node);
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
                    hasFocus);
            String s = displayName(node);
            int ind = s.lastIndexOf('.');
            if (ind >= 0) {
                setText(s.substring(ind + 1));
            } else {
                setText(s);
            }
        }
        return this;
    }

    /**
     * Plain string prefix match with no dot boundary. For example, the filter "org.snmp4j" →
     * "SNMP4J" turns "org.snmp4j.mp" into "SNMP4J.mp", which the renderer then shows as "mp".
     */
    public String displayName(LogAdapter node) {
        String name = node.getName();
        if (nameFilters.isEmpty()) {
            return name;
        }
        String matchedPrefix = name;
        for (Integer prefixLength : filterLength.descendingSet()) {
            // matchedPrefix only shortens across iterations; it stays correct because each shorter
            // prefix is a prefix of the longer one.
            if (name.length() >= prefixLength) {
                matchedPrefix = matchedPrefix.substring(0, prefixLength);
                String filteredPrefix = nameFilters.get(matchedPrefix);
                if (filteredPrefix != null) {
                    name = filteredPrefix + name.substring(prefixLength);
                    break;
                }
            }
        }
        return name;
    }

    /**
     * A null level gives black and WARN dark orange, DEBUG blue, INFO dark green, TRACE orange and
     * ERROR red; any other level gives gray.
     */
    private void setForegroundColor(LogAdapter adapter) {
        LogLevel level = adapter.getLogLevel();
        if (level == null) {
            setTextNonSelectionColor(Color.black);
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
