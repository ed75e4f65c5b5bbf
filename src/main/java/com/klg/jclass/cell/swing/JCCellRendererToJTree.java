/*
 * Lets a JTree use a JCCellRenderer through the same rendererComponent path as the table adapter.
 */
package com.klg.jclass.cell.swing;

import com.klg.jclass.cell.JCCellRenderer;
import java.awt.Component;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/** Lets a JTree use a JCCellRenderer. */
public class JCCellRendererToJTree extends JCCellRendererToJTable implements TreeCellRenderer {

    public JCCellRendererToJTree(JCCellRenderer renderer) {
        super(renderer);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        // No alignment override is applied here, so tree cells keep the alignment that
        // JTreeCellInfo inherits from SwingCellInfo, whatever setHorizontalAlignment was given.
        return rendererComponent(new JTreeCellInfo(tree, row, value), value, selected);
    }
}
