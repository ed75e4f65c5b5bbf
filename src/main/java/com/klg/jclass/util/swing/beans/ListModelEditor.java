/*
 * Edits a list of strings held in the DefaultListModel of the inherited list component. setValue
 * copies elements from a given DefaultListModel into that model, and getValue returns a fresh
 * copy. getJavaInitializationString writes the elements as an escaped String array passed to a
 * JCListModel constructor.
 */
package com.klg.jclass.util.swing.beans;

import com.klg.jclass.beans.AbstractListEditor;

import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

public class ListModelEditor extends AbstractListEditor {

    public final static String LISTMODEL_HELP      = "ListModelEditor";

    public ListModelEditor() {
        super("com.klg.jclass.util.swing.beans.resources.LocaleInfo",   // NOI18N
              LISTMODEL_HELP, "List Editor");

        setPreferredSize(new Dimension(300,200));
    }

    /**
     * Turns an edited entry into a list element; an empty entry becomes null rather than an empty
     * string.
     */
    protected Object parse(String str) {
        if (str.equals(""))                                             // NOI18N
            return null;
        else
            return str;                                                 // NOI18N
    }

    protected boolean hasListCellRenderer() {
        return false;
    }

    public String getJavaInitializationString() {
        String init;
        init = "new com.klg.jclass.util.swing.JCListModel(new String[] {";    // NOI18N
        Object[] values = ((DefaultListModel)list.getModel()).toArray();
        int numValues = values.length;
        // Each element becomes a quoted literal, and commas go between elements with none after
        // the last; for the elements x and a"b, the output ends with {"x","a\"b"}).
        for (int i = 0; i < numValues; i++) {
            init += "\"" + escape(String.valueOf(values[i])) + "\"";        // NOI18N
            if (i != numValues - 1)
                init += ",";                        // NOI18N
        }
        init += "})";

        return init;
    }

    /**
     * Escapes a value for a Java string literal; PrototypeObjectEditor and the chart data source
     * editors use it as well.
     */
    public static String escape(String s) {
        StringBuffer sb = new StringBuffer();
        // Each backslash, quote, newline or carriage return becomes its two-character escape, and
        // other characters pass through, so a"b\ becomes a\"b\\.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;       // NOI18N
                case '"':  sb.append("\\\""); break;       // NOI18N
                case '\n': sb.append("\\n"); break;        // NOI18N
                case '\r': sb.append("\\r"); break;        // NOI18N
                default:   sb.append(c);
            }
        }
        return sb.toString();
    }

    public Object getValue() {
        // A new model is returned on each call, so the caller's copy and the editor's list do not
        // share element storage.
        DefaultListModel newModel = new DefaultListModel();
        DefaultListModel model = (DefaultListModel)list.getModel();
        if (model != null)
            for (int i = 0; i < model.getSize(); i++)
                newModel.addElement(model.getElementAt(i));
        return newModel;
    }

    public void setValue(Object value) {
        // Anything that is not a DefaultListModel, including null, is ignored; otherwise the
        // editor's model is cleared and then refilled in the same order.
        if (value instanceof DefaultListModel) {
            DefaultListModel model = (DefaultListModel)value;
            DefaultListModel newModel = (DefaultListModel)list.getModel();
            newModel.removeAllElements();
            for (int i = 0; i < model.getSize(); i++)
                newModel.addElement(model.getElementAt(i));
        }
    }

    /* convenience main method for testing */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        frame.getContentPane().add(new ListModelEditor());
        frame.pack();
        frame.setVisible(true);
    }
}
