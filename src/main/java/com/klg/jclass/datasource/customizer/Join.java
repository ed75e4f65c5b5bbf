/*
 * Records the column pairings that link a parent table to a child table, with one ColumnMap stored
 * per pair in a Hashtable keyed by "parentColumn = childColumn". Lookups treat a pair and its
 * reverse as the same, so add skips either order and remove deletes both. Null column names are
 * ignored by add, remove and exists.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.util.ColumnMap;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

class Join implements Serializable {
    Table parent, child;
    String parentAlias, childAlias;
    Hashtable columnMaps = new Hashtable();

    Join(Table parent, String parentAlias, Table child, String childAlias) {
        this.parent     = parent;
        this.parentAlias  = parentAlias;
        this.child      = child;
        this.childAlias = childAlias;
    }   // end constructor

    /**
     * For example ("A.ID", "B.AID") gives "A.ID = B.AID".
     */
    String createKey(String parentColumn, String childColumn) {
        return new StringBuffer().append(parentColumn).append(" = ").append(childColumn).toString();
    }   // end createKey
    
    void add(String parentColumn, String childColumn) {
        if (parentColumn == null || childColumn == null) {
            return;
        }
        
        // Because exists checks both orders, after add("A", "B") a call to add("B", "A") stores
        // nothing.
        if (!exists(parentColumn, childColumn)) {
            columnMaps.put(createKey(parentColumn, childColumn),
                           new ColumnMap(parentColumn, childColumn));
            
        }
    }   // end add
    
    boolean exists(String parentColumn, String childColumn) {
        if (parentColumn == null || childColumn == null) {
            return false;
        }
        return columnMaps.containsKey(createKey(parentColumn, childColumn)) ||
               columnMaps.containsKey(createKey(childColumn, parentColumn));
    }   // end exists
    
    void remove(String parentColumn, String childColumn) {
        if (parentColumn == null || childColumn == null) {
            return;
        }
        
        // exists is symmetric, so both checks pass for either stored order; removing the key that
        // is absent has no effect.
        if (exists(parentColumn, childColumn)) {
            columnMaps.remove(createKey(parentColumn, childColumn));
        }
        if (exists(childColumn, parentColumn)) {
            columnMaps.remove(createKey(childColumn, parentColumn));
        }
    }   // end remove
   
    Enumeration elements() {
        return columnMaps.elements();
    }   // end elements
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            ColumnMap cm = (ColumnMap) e.nextElement();
            // Pairs come out in Hashtable order, not in the order they were added.
            sb.append("[").append(cm.getParentColumn()).append("=").append(cm.getChildColumn()).append("]\n");
        }
        return new String(sb);
    }   // end toString
}   // end Join
