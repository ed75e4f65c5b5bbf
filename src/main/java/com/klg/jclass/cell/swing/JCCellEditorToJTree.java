/*
 * Lets a JTree use a JCCellEditor. It inherits the click-count rule and the stop and cancel
 * handling of the table adapter; only the way the editor component is obtained differs.
 */
package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellEditor;
import java.awt.Component;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

/** Lets a JTree use a JCCellEditor. */
public class JCCellEditorToJTree extends JCCellEditorToJTable implements TreeCellEditor {

    public JCCellEditorToJTree(JCCellEditor editor) {
        super(editor);
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                boolean leaf, int row) {
        // JTreeCellInfo carries the node value, so the editor sees that value's class as the data
        // type.
        editor.initialize(null, new JTreeCellInfo(tree, row, value), value);
        return editor.getComponent();
    }
}
