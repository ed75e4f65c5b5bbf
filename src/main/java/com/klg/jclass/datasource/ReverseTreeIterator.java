package com.klg.jclass.datasource;

/**
 * This is a utility class that permits traversal of the data source in a
 * given direction. This class traverses the data source in a
 * backward mode.
 * <p>
 * Use the <code>getReverseIterator</code> method of
 * {@link DataSourceTreeNode} to obtain an instance of this class to traverse
 * the data source.
 *
 */

public class ReverseTreeIterator extends TreeIterator {

    static final long serialVersionUID = 167836412643147172L;

    /**
     * Base Constructor
    * @param root The top object
     */
    public ReverseTreeIterator(DataSourceTreeNode root) {
        super(root);
    }

    /**
     * Returns true if at end of node collection.
     * @return true if at end of node collection.
     */
    public boolean atEnd() {
        // Runs from a high index down to zero; the iteration is over once the index drops below
        // zero.
        return currentNode < 0;
    }

    /**
     * Moves current node index to next node in collection.
     */
    public void advance() {
        if (!atEnd()) {
            // Decrementing stops at -1, so extra calls once the end is reached do nothing.
            currentNode--;
        }
    }

    /**
    * Returns cloned object.
     * @return cloned object.
    */
    public Object clone() {
        // Builds a new iterator over the first child instead of copying this one, so the current
        // position is not carried over.
        DataSourceTreeNode node = (DataSourceTreeNode)children.elementAt(firstNode);
        return new ReverseTreeIterator(node);
    }


}
