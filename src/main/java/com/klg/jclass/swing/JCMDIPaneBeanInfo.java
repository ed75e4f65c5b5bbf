/*
 * Describes the MDI pane as a bean by passing three property descriptors, only the container event
 * set and icon paths to ComponentBeanInfo.
 */
package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * Help text, icon and customizer info for JCMDIPane bean.
 */
public class JCMDIPaneBeanInfo extends ComponentBeanInfo {
    public static final String FRAME_MANIPULATION_PROP	= "frameManipulationStyle";
    public static final String MDIMENUBAR				= "mDIMenuBar";
    public static final String MDITOOLBAR				= "mDIToolBar";
	
    /**
     * Only frameManipulationStyle names a property editor class, given as a string; the menu bar
     * and tool bar properties pass null.
     */
    protected static final JCPropertyDescriptor[] properties = {
	new JCPropertyDescriptor(FRAME_MANIPULATION_PROP, "com.klg.jclass.swing.beans.MDIPaneManipulationEditor"),
	new JCPropertyDescriptor(MDIMENUBAR, null),
	new JCPropertyDescriptor(MDITOOLBAR, null),
    };
    
    protected static final JCEventSetDescriptor[] events = {  
	JCMDIPaneBeanInfo.CONTAINER_EVENTSET,
    }; 

	/**
	 * The 16 and 32 pixel images are each listed twice, filling four entries.
	 */
	protected static final String[] icons = { 
	    "icons/JCMDIPaneIcon16.gif", "icons/JCMDIPaneIcon16.gif", "icons/JCMDIPaneIcon32.gif", "icons/JCMDIPaneIcon32.gif"
    };
    
    public JCMDIPaneBeanInfo() {
	    super(properties, events, "resources.LocaleInfo", icons);
    }
}
