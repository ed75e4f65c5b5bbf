/*
 * An internal frame titled with the alias that lists a Table's columns in a JList: a "*" entry
 * first, then primary-key columns and then the other columns, each group sorted by name.
 * KeyCellRenderer draws every entry, adding a small key icon to primary-key columns. The icon is
 * built in the constructor from the pixel strings in pkey_image_string.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.SystemColor;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
* A TableView provides a graphic view of everything we know
* about a table.
*/

class TableView extends JInternalFrame {
  	KeyCellRenderer keyCellRenderer;
  	Table table;
  	String alias;
  	JList column_list;
  	Component header;
  	boolean expanded = true;

	/**
	 * Compares with equals, so a value that is already present is not added again.
	 */
	static void addUnique(Vector v, Object o) {
		if (!v.contains(o)) {
			v.addElement(o);
		}
    	}

    	TableView(Table t, String alias){
		table = t;
		this.alias = alias;
		// Builds a 16x16 icon in which each character of a pixel row is drawn in the colour
		// assigned to it here.
		JCIconCreator icon = new JCIconCreator(16, 16);
  		icon.setColor('X', new Color(235, 235, 128));
      		icon.setColor('.', Color.black);
      		icon.setColor('o', new Color(235, 235, 128).darker());
      		icon.setPixels(pkey_image_string);
      		pkey_icon = icon.getIcon();
      		pkey_image= icon.getIcon().getImage();
		keyCellRenderer = new KeyCellRenderer(this);
		getContentPane().setLayout(new BorderLayout());
		setTitle(alias);
		Vector v = new Vector();
		Vector pkeys = new Vector();
		Vector fields = new Vector();
		// Added first, so "*" is always row 0; it is a String and is drawn without an icon.
		addUnique(v, "*");
		Enumeration e = t.columns.elements();
		while (e.hasMoreElements()) {
	 		Column col = (Column) e.nextElement();
	 		if (col.is_pkey) {
				pkeys.addElement(col);
	 		} else {
				fields.addElement(col);
	 		}
		}
		// Orders by Column.name using String.compareTo, which is case-sensitive.
		Comparator comp = new ColumnComparator();
		Collections.sort(pkeys,comp);
		Collections.sort(fields,comp);

		for (int i = 0; i < pkeys.size(); i++) {
	  		addUnique(v, pkeys.elementAt(i));
		}
		for (int i = 0; i < fields.size(); i++) {
	  		addUnique(v, fields.elementAt(i));
		}
		column_list = new JList(v);
		column_list.setCellRenderer(keyCellRenderer);
		// Unselected cells take the list background, so they match this control colour.
		column_list.setBackground(SystemColor.control);
		getContentPane().add(column_list, BorderLayout.CENTER);
    }
     
	String getAlias() {
		return alias;
	}
   
	class ColumnComparator implements Comparator {
	
		public int compare(Object a, Object b) {	
			return ((Column) a).name.compareTo(((Column) b).name);
		}
		
		public boolean equals(Object o) {
			// Defers to Object identity.
			return super.equals(o);
		}
	};

    	transient Icon pkey_icon = null;
    	transient Image pkey_image = null;

	
    	static final String[] pkey_image_string = { 
      		"  ......        ",
      		" .XXXXXX.       ",
      		" .XX..XXX.      ",
      		".XX. o.XXX.     ",
      		".XX. o.XXX.     ",
      		" .XX..XXX.      ",
      		"  .XXXXo.       ",
      		"    .XXo.       ", 
      		"   .XXXo.       ",
      		"    .oXo.       ",
      		"     .Xo.       ",   			
      		"    .XXo.       ",
      		"     .oo.       ",
      		"       .        ",
      		"                ",
      		"                "
    	};    	


   	static class KeyCellRenderer extends JLabel implements ListCellRenderer {
		/**
		 * Kept so that each cell can read the owning view's pkey_icon.
		 */
		private final TableView tableView;
	
		public KeyCellRenderer(TableView tableView) {
			this.tableView = tableView;
			// The text sits left of the icon, so the key mark appears after the column name.
			setHorizontalTextPosition(SwingConstants.LEFT);
			setOpaque(true);
			setBorder(new EmptyBorder(0, 5, 0, 5));
   		}
	
		public Component getListCellRendererComponent(JList list, 
						      Object value, 
						      int index, 	
						      boolean isSelected, 	
						      boolean cellHasFocus) {		
			// One label is reused for every cell, so its colours are reset on every call from the
			// selection state.
			if(isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}		
			String s = "";			
			Icon i = null;
			if (value instanceof Column) {
	  			Column col = (Column) value;
	  			s = col.toString();
	  			// Non-key columns get a null icon, so the reused label does not keep an icon from
	  			// a previous cell.
	  			i = col.is_pkey ? tableView.pkey_icon : null;
			} else {
	  			s = value.toString();
			}
			setText(s);
			setIcon(i);
			return this;
   		}
  	}

}
