/*
 * Expands the whole subtree below the last node of the frame's selected path in the MIB tree, and
 * does nothing when no path is selected. The last path component must be a DefaultMutableTreeNode,
 * or the cast throws.
 */
package com.taldatec.agenpro;

import com.taldatec.common.tree.TreeUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

final class AgenProFrame$36 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$36(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (frame.selectedPath != null) {
            DefaultMutableTreeNode  node = (DefaultMutableTreeNode)
                                           frame.selectedPath.getLastPathComponent();
            TreeUtils.expandAll(frame.mibTree, node);
        }
    }
}
