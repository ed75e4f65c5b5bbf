/*
 * Removes every stored attribute for the MIB object of the selected tree node from the user
 * config, then refreshes the frame. Nothing happens if there is no selected path, the node is
 * null, or its user object is missing or is not a MIBObject.
 */
package com.taldatec.agenpro;

import com.taldatec.mib.MIBObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.DefaultMutableTreeNode;

final class AgenProFrame$39 implements ActionListener
{
    private AgenProFrame frame;
    AgenProFrame$39(AgenProFrame frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if (frame.selectedPath != null) {
            DefaultMutableTreeNode  node = (DefaultMutableTreeNode)
                                           frame.selectedPath.getLastPathComponent();
            if (node != null) {
                if (node.getUserObject() != null) {
                    if (node.getUserObject() instanceof MIBObject) {
                        MIBObject obj = (MIBObject)node.getUserObject();
                        // Attributes are addressed by the string form of the object's OID, so the
                        // removal applies to whatever is stored under that exact text.
                        AttributesPanel.removeAllAttributes(obj.getOid().
                                                            toString(),
                                frame.userConfig);
                        // The refresh runs only after an attribute removal, so the other
                        // early-exit cases leave the display untouched.
                        frame.refresh();
                    }
                }
            }
        }
    }
}
