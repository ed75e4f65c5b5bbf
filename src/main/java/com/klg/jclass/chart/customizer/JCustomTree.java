/*
 * JTree of JCustomNode objects that keeps its own DefaultTreeModel, so every insert and removal
 * goes through the model and the view is notified. Selection is limited to one path. Helpers add,
 * rename, remove and find nodes by walking the model. initSelection expands the chain of first
 * children and can select the first leaf it reaches.
 */
package com.klg.jclass.chart.customizer;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class JCustomTree extends JTree{
    /**
     * All structural changes go through this reference, which is the same model passed to
     * setModel.
     */
    private DefaultTreeModel treeModel = null;
    /**
     * This private field hides JTree's inherited selectionModel. After setSelectionModel, both
     * refer to the same single-selection object.
     */
    private DefaultTreeSelectionModel selectionModel = null;
    
    public JCustomTree(JCustomNode top){
        // super builds a default model that is replaced at once by treeModel below.
        super(top);
        treeModel = new DefaultTreeModel(top);
        selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        setModel(treeModel);
        setSelectionModel(selectionModel);
        setRootVisible(true);
        setBackground(Color.white);
    }

    public JCustomNode getRoot(){
        return (JCustomNode)treeModel.getRoot();
    }

    /**
     * Returns null when nothing is selected. Otherwise returns the last node of the selected path.
     */
    public JCustomNode getSelectedNode(){
        JCustomNode currentNode = null;
        TreePath currentSelection = getSelectionPath();
        if(currentSelection != null){
            currentNode = (JCustomNode)currentSelection.getLastPathComponent();
        }
        return currentNode;
    }

    public void removeNode(JCustomNode cnode){
        // The root and null are ignored, so the tree always keeps its top node.
        if(cnode == null || cnode == getRoot()) return;
        treeModel.removeNodeFromParent(cnode);
    }

    public void fireValueChanged(TreeSelectionEvent e){
        super.fireValueChanged(e);
    }

    /**
     * Renames the existing child at nodePosition, or creates and inserts a new node when the
     * position is at or past the child count. For example, with 3 children, position 1 renames the
     * second child and position 3 appends a fourth. A null parent returns null.
     */
    public JCustomNode addNode(JCustomNode parent, String nString, int nodePosition){
        JCustomNode nNode = null;
        if(parent != null){
            Enumeration children = parent.children();
            int numChildren = parent.getChildCount();
            if(children == null || nodePosition >= numChildren){
                nNode = new JCustomNode(nString);
                treeModel.insertNodeInto(nNode,parent,nodePosition);
            }
            else{
                nNode = (JCustomNode)parent.getChildAt(nodePosition);
                nNode.setUserObject(new String(nString));
            }
        }
        return nNode;
    }

    public void addNode(JCustomNode nNode, JCustomNode parent, int nodePosition){
        // A null node or parent, or a position outside 0 to childCount, is ignored with no error.
        // A position equal to childCount appends.
        if(parent != null && nNode != null && nodePosition >= 0 && nodePosition <= parent.getChildCount()){
            treeModel.insertNodeInto(nNode, parent, nodePosition);
        }
    }
    
    public void addNode(JCustomNode nNode, JCustomNode parent){
        if(parent != null && nNode != null){
            treeModel.insertNodeInto(nNode, parent, parent.getChildCount());
        }
    }
    
    /**
     * Walks down the first child at each level, expanding as it goes. x is the depth, which equals
     * the row while only first children are followed. For example, with root, then A, then a leaf
     * B: it expands row 0, then row 1, and selects row 2, which is B. A root with no children does
     * nothing.
     */
    public void initSelection(boolean set){
        JCustomNode parent = getRoot();
        JCustomNode firstchild;
        int x = 0;
        while(treeModel.getChildCount(parent) > 0){
            firstchild = (JCustomNode)treeModel.getChild(parent,0);
            expandRow(x);
                if(!treeModel.isLeaf(firstchild)){
                    parent = firstchild;
                    x++;
                }else{
                    if(set){
                        setSelectionRow(x+1);
                    }
                    break;
                }
        }
    }

    /**
     * Removes every descendant depth-first, with each subtree emptied before its own node is
     * removed. The parent itself stays.
     */
    public void removeAllChildren(JCustomNode parent){
        int numChildren = treeModel.getChildCount(parent);
        JCustomNode child;
        for(int n = 0; n < numChildren; n++){
            // each removal shifts the remaining children down to index 0
            child = (JCustomNode)treeModel.getChild(parent, 0);
            if(!treeModel.isLeaf(child)) removeAllChildren(child);
            removeNode(child);
        }
    }

    /**
     * Depth-first search that returns the first descendant whose user data is the same object as
     * data, compared with == and not equals. The parent is not tested, and null data never matches
     * because null user data is skipped.
     */
    public JCustomNode findNode(JCustomNode parent,Object data){
        JCustomNode match = null;
        int numChildren = treeModel.getChildCount(parent);
        JCustomNode child = null;
        Object userdata = null;
        for(int x = 0; x < numChildren; x++){
            child = (JCustomNode)treeModel.getChild(parent, x);
            userdata = child.getUserData();
            if (userdata != null){
                if(userdata == data) return child;
            }
            if(!treeModel.isLeaf(child)){
                if((match = findNode(child,data)) != null) return match;
            }
        }
        return null;
    }

    protected void printTree(JCustomNode parent){
        int numChildren = treeModel.getChildCount(parent);
        JCustomNode child = null;
        for(int n = 0; n < numChildren; n++){
            // Each child's subtree is printed before the child itself.
            child = (JCustomNode)treeModel.getChild(parent, n);
            if(!treeModel.isLeaf(child)){
                printTree(child);
            }
            System.out.println(child);
        }
    }
}
