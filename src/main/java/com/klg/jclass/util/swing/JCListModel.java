package com.klg.jclass.util.swing;

import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * A JCListModel is a ListModel that keeps its contents in a Vector.
 * You can create and populate a list with a JCListModel as so:
 * <PRE>
 *   JCListModel list = new JCListModel();
 *   list.addElement(foo);
 * </PRE>
 * There are also constructors taking Objects (<CODE>Object[]</CODE> and <CODE>Vector&lt;?&gt;</CODE>)
 * that facilitate initialization of the list contents.
 */
public class JCListModel extends DefaultListModel {

    /**
     * Instantiate a new list model.
     */
    public JCListModel () {
    }

    /**
     * Create a new list containing the contents of the given array.
     *
     * @param contents a collection of data to be placed into this
     *      models List
     */
    public JCListModel(Object[] contents) {
        super();
        for (int i = 0; i < contents.length; i++) {
            // The model starts empty, so index i always equals the current size and elements keep
            // their array order.
            add(i, contents[i]);
        }
    }

    /**
     * Create a new list containing the contents of the given vector.
     *
     * @param contents a collection of data to be placed into this
     *      models List
     */
    public JCListModel(Vector<?> contents) {
        super();
        // The elements themselves are shared with the vector, in the same order. Later changes to
        // the vector do not affect this model.
        for (int i = 0; i < contents.size(); i++) {
            add(i, contents.elementAt(i));
        }
    }
}
