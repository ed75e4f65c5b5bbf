package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.NodeProperties;

public class EditorTreeNode extends DataSourceTreeNode {
    public EditorTreeNode() {
        super();
    }

    public EditorTreeNode(Object userObject) {
        super(userObject);
    }

    /** Get description From EditorTreeNode.
     * @return (String) description specified by user
     */
    public String getDescription() {
        // The user object may be a nested DataSourceTreeNode, so it is unwrapped one level first.
        Object u = getUserObject();
        if(u instanceof DataSourceTreeNode) {
            u = ((DataSourceTreeNode)u).getUserObject();
        }
        // A plain String user object is returned as the text itself.
        if(u instanceof String) {
            return (String)u;
        }
        if(!(u instanceof NodeProperties)) {
            // Anything that is neither a String nor NodeProperties is assumed to be a
            // NodePropertiesWrapper; any other type throws ClassCastException.
            u = ((NodePropertiesWrapper)u).getNodeProperties();
        }
        NodeProperties cobj = (NodeProperties)u;
        return cobj.getDescription();
    }

    /** Set description From EditorTreeNode.
     * @param desc description specified by user
     */
    public void setDescription(String desc) {
        Object u = getUserObject();
        DataSourceTreeNode owner = this;
        if(u instanceof DataSourceTreeNode) {
            owner = (DataSourceTreeNode)u;
            u = owner.getUserObject();
        }
        // As in getDescription, a String user object is the text itself and is replaced.
        if(u instanceof String) {
            if(owner == this) {
                super.setUserObject(desc);
            }
            else {
                owner.setUserObject(desc);
            }
            return;
        }
        NodeProperties cobj = (u instanceof NodeProperties) ? (NodeProperties)u : ((NodePropertiesWrapper)u).getNodeProperties();
        cobj.setDescription(desc);
	//fire JCDataEvent here
	cobj.fireJCDataEvent(new JCDataEvent(cobj));
    }

    /**
     * Programmatically change the text of the tree node.
     * Actually changes description of this tree node.
     * @param userObject new text
     */
    public void setUserObject(Object userObject) {
        // Tree cell edits pass a String; it becomes the description so the node keeps its
        // NodeProperties rather than being replaced by text.
        if(userObject instanceof String) {
            setDescription((String)userObject);
        }
        else {
            super.setUserObject(userObject);
        }
    }

    /** Return a nice String version of this node.
     * Used in tree.
     * @return String
     */
    public String toString() {
        // The tree shows each node by its description.
        return getDescription();
    }
}
