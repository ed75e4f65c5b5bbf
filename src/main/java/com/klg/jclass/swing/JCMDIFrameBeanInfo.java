/*
 * Describes the MDI child frame as a bean by passing fixed property descriptors, event sets, a
 * resource name and icon paths to ComponentBeanInfo. The arrays are static and final, so every
 * instance shares the same descriptor objects.
 */
package com.klg.jclass.swing;

import com.klg.jclass.beans.ComponentBeanInfo;
import com.klg.jclass.beans.JCEventSetDescriptor;
import com.klg.jclass.beans.JCPropertyDescriptor;

/**
 * Help text, icon and customizer info for JCMDIFrame bean.
 */
public class JCMDIFrameBeanInfo extends ComponentBeanInfo {
    public static final String INTERNAL_FRAME_EVENT		= "InternalFrame";
    public static final String MDITOOLBAR				= "mDIToolBar";
    public static final String MDIMENUBAR				= "mDIMenuBar";
	public static final String RESIZABLE				= "resizable";
    public static final String CLOSABLE					= "closable";
    public static final String MAXIMIZABLE				= "maximizable";
    public static final String ICONIFIABLE				= "iconifiable";
	
    /**
     * The first two descriptors take only a name and a null editor; the other four also pass true.
     */
    protected static final JCPropertyDescriptor[] properties = {
    	new JCPropertyDescriptor(MDITOOLBAR, null),
    	new JCPropertyDescriptor(MDIMENUBAR, null),
		new JCPropertyDescriptor(RESIZABLE, null, true),
		new JCPropertyDescriptor(CLOSABLE, null, true),
		new JCPropertyDescriptor(MAXIMIZABLE, null, true),
		new JCPropertyDescriptor(ICONIFIABLE, null, true),
    };
    
    /**
     * The internal frame event set lists the seven methods of the javax.swing.event
     * InternalFrameListener interface by name. It sits beside the container event set that the
     * base class provides.
     */
    protected static final JCEventSetDescriptor[] events = {  
	JCMDIFrameBeanInfo.CONTAINER_EVENTSET,
	new JCEventSetDescriptor(INTERNAL_FRAME_EVENT, "javax.swing.event", new String[] {
  	    "internalFrameActivated",
  	    "internalFrameClosed",
	    "internalFrameClosing",
	    "internalFrameDeactivated",
	    "internalFrameDeiconified",
	    "internalFrameIconified",
	    "internalFrameOpened",
  	}),
    }; 

    /**
     * Each size appears twice, so the same 16 or 32 pixel image serves both entries of that size.
     */
    protected static final String[] icons = { 
	    "icons/JCMDIFrameIcon16.gif", "icons/JCMDIFrameIcon16.gif", "icons/JCMDIFrameIcon32.gif", "icons/JCMDIFrameIcon32.gif"
    };
    
    public JCMDIFrameBeanInfo() {
	    super(properties, events, "resources.LocaleInfo", icons);
    }

}
