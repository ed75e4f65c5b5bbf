/*
 * Edits a DefaultSpinBoxModel as a list of strings in the inherited list component. setValue
 * copies the spin box model's elements into that list, and getValue builds a new
 * DefaultSpinBoxModel from the list contents. getJavaInitializationString writes the elements as
 * an escaped String array passed to the model's constructor.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.beans.StringListEditor;
import com.klg.jclass.util.swing.DefaultSpinBoxModel;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

/**
 * This is the <code>PropertyEditor</code> for the <code>DefaultSpinBoxModel</code>
 */
public class SpinBoxModelEditor extends StringListEditor {

    public static final String SPINBOXMODEL_HELP = "SpinBoxModelEditor";            // NOI18N

    public SpinBoxModelEditor() {
        super("com.klg.jclass.util.swing.beans.resources.LocaleInfo",   // NOI18N
              SPINBOXMODEL_HELP, "SpinBox List Editor");

        setPreferredSize(new Dimension(300,200));
    }

    public String getJavaInitializationString() {
        String init;
        init = "new com.klg.jclass.util.swing.DefaultSpinBoxModel(new String[] {"; // NOI18N
        Object[] values = ((DefaultListModel)list.getModel()).toArray();
        int numValues = values.length;
        for (int i = 0; i < numValues; i++) {
            // Backslashes are doubled before quotes are escaped, so the backslash added for a
            // quote is not doubled again; the text say "hi" becomes "say \"hi\"".
            init += "\"" + String.valueOf(values[i]).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";        // NOI18N
            if (i != numValues - 1)
                init += ",";                        // NOI18N
        }
        init += "})";

        return init;
    }

    public Object getValue() {
        // The list contents are also stored in the inherited stringArray field before the model is
        // built from them.
        stringArray = ((DefaultListModel)list.getModel()).toArray();
        DefaultSpinBoxModel newModel;
        if (stringArray == null)
            newModel = new DefaultSpinBoxModel();
        else
            newModel = new DefaultSpinBoxModel(stringArray);
        return newModel;
    }

    public void setValue(Object value) {
        // A null value leaves the list unchanged; otherwise the list is cleared and refilled in
        // the model's order.
        DefaultSpinBoxModel model = (DefaultSpinBoxModel)value;
        if (model != null) {
            DefaultListModel newModel = (DefaultListModel)list.getModel();
            newModel.removeAllElements();
            for (int i = 0; i < model.getSize(); i++)
                newModel.addElement(model.getElementAt(i));
        }
    }

    /* convenience main method for testing */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new SpinBoxModelEditor());
        frame.pack();
        frame.setVisible(true);
    }
}
