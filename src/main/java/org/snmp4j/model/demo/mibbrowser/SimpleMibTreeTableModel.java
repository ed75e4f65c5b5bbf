/*
 * Exposes a tree of SimpleMibDataNode objects as six table columns: object name, value, syntax
 * clause, dotted OID, max-access and description. Tree navigation reads each node's child list
 * directly. Each cell's value is pulled from the node on request and is never stored here. Column
 * names, types and editability are parallel arrays indexed by column number, so all three must
 * keep the same length and order.
 */
package org.snmp4j.model.demo.mibbrowser;

import com.talvador.smi.SmiObjectType;
import com.talvador.smi.SmiValueType;

public class SimpleMibTreeTableModel extends SimpleAbstractTreeTableModel {
// Names of the columns.

    static protected String[] columnNames = {"MIB Object","Value","Syntax", "OID", "Max-Access","Description"};

    // Types of the columns.
    static protected Class<?>[]  columnTypes = {SimpleMibTreeTableModel.class, String.class,
            String.class,String.class, String.class, String.class};

    static protected boolean[]  editableColumns = {true, false,
            false, false, false, false};

    public SimpleMibTreeTableModel(SimpleMibDataNode rootNode) {
        super(rootNode);
        root = rootNode;
    }


    public Object getChild(Object parent, int index) {
       // The caller must pass an index below getChildCount, since this cast and list access are
       // unchecked.
       return ((SimpleMibDataNode)parent).getChildren().get(index);
    }


    public int getChildCount(Object parent) {
        // Yields 0 for any non-node object or for a node whose children were never set.
        return (parent instanceof SimpleMibDataNode && ((SimpleMibDataNode)parent).getChildren() != null) ? ((SimpleMibDataNode)parent).getChildren().size() : 0;
    }

 //
    // The SimpleTreeTableModel interface.
    //

    public int getColumnCount() {
        return columnNames.length;
    }


    public String getColumnName(int column) {
        return columnNames[column];
    }

    public Class<?> getColumnClass(int column) {

        return columnTypes[column];
    }


    /**
     * A NullPointerException anywhere in a lookup yields null, e.g. a value type whose getSyntax
     * returns null in column 2. A column outside 0 to 5 also yields null.
     */
    public Object getValueAt(Object node, int column) {
        SimpleMibDataNode dataNode = (SimpleMibDataNode)node;
        try {
            switch(column) {
                case 0:
                    return ""+dataNode.getObjectName();
                case 1:
                    return (dataNode.getValue()==null? "" : dataNode.getValue());
                case 2:
                    // Objects that are not value types get an empty syntax cell rather than null.
                    return (dataNode.getSmiObject() instanceof SmiValueType)? ""+((SmiValueType)dataNode.getSmiObject()).getSyntax().getSyntaxClause() : "";
                case 3:
                    return ""+dataNode.getOID().toDottedString();
                case 4:
                    return (dataNode.getSmiObject() instanceof SmiObjectType)? (""+((SmiObjectType)dataNode.getSmiObject()).getMaxAccess()) : "";
                case 5:
                    return dataNode.getDescription();
            }
        }
        catch (NullPointerException npe) {
           return null;
        }
   return null;
    }




    /**
     * Only column 0, the tree column, reports as editable; setValueAt below ignores any value
     * written.
     */
    public boolean isCellEditable(Object node, int column) {
        return editableColumns[column];
    }

    public void setValueAt(Object aValue, Object node, int column) {
        // Do nothing, it is constant.
    }
}
