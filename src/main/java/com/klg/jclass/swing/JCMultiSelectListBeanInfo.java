/*
 * Describes a multi-select list component to bean tooling through static arrays: the properties it
 * exposes with their editors, the event sets it fires, and the icons that represent it. These
 * arrays go to the ComponentBeanInfo constructor.
 */
package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

public class JCMultiSelectListBeanInfo extends ComponentBeanInfo {

	public static final String SELECTION_BACKGROUND = "selectionBackground";
	public static final String SELECTION_FOREGROUND = "selectionForeground";
	public static final String PROTOTYPE_CELL_VALUE = "prototypeCellValue";
	public static final String FIXED_CELL_WIDTH = "fixedCellWidth";
	public static final String FIXED_CELL_HEIGHT = "fixedCellHeight";
	public static final String MODEL = "model";

	/**
	 * Entries with null give no editor class name. The prototype cell value and model entries name
	 * their editor classes as strings.
	 */
	protected static final JCPropertyDescriptor[] properties = {
		new JCPropertyDescriptor(SELECTION_BACKGROUND, null),				
		new JCPropertyDescriptor(SELECTION_FOREGROUND, null),				
		new JCPropertyDescriptor(PROTOTYPE_CELL_VALUE, "com.klg.jclass.util.swing.beans.PrototypeObjectEditor"),
		new JCPropertyDescriptor(FIXED_CELL_WIDTH, null),
		new JCPropertyDescriptor(FIXED_CELL_HEIGHT, null),
	     new JCPropertyDescriptor(MODEL, "com.klg.jclass.util.swing.beans.ListModelEditor"),
	};

	/**
	 * Adds a ListSelection event set from javax.swing.event, with valueChanged as its listener
	 * method, next to the inherited container set.
	 */
	protected static final JCEventSetDescriptor[] events = {
		CONTAINER_EVENTSET,
	     new JCEventSetDescriptor
			("ListSelection", "javax.swing.event",
			 new String[] {"valueChanged"}),
	};
		
	/**
	 * Only two image files are named, the 16 and 32 sized icons, each listed twice.
	 */
	protected static final String[] icons = {
	     "icons/JCMultiSelectListIcon16.gif",
	     "icons/JCMultiSelectListIcon16.gif",
	     "icons/JCMultiSelectListIcon32.gif",
	     "icons/JCMultiSelectListIcon32.gif",
	};                    


	public JCMultiSelectListBeanInfo() {
		// Every instance receives these same shared static arrays.
		super(properties, events, "resources.LocaleInfo", icons, true);
	}


}
