package com.klg.jclass.swing;

import com.klg.jclass.swing.resources.LocaleBundle;
import com.klg.jclass.swing.util.ShrinkWrapLayout;

import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * An MDI child window whose content is held in an inner container.
 */
@SuppressWarnings("serial")
public class JCMDIFrame extends JInternalFrame {
  
    /**
     * Menu bar and tool bar are only stored by their setters; nothing in this class places them in
     * the frame.
     */
    protected JMenuBar  mDIMenubar = null;
    protected JToolBar  mDIToolbar = null;
    protected Container container  = null;

    // 
    // Need to have a container to store MDI content pane
    //  
    
    /**
     * Create an MDI Child window with a container 
     */
    public JCMDIFrame() {	 
		super();
		// super.getContentPane() is needed here because the overridden getContentPane returns the
		// inner container.
		super.getContentPane().setLayout(new ShrinkWrapLayout());		
		// The inner container becomes the only child of the real content pane, and all content
		// added through getContentPane goes into it.
		super.getContentPane().add(container = new JPanel(new ShrinkWrapLayout()));
    }

    /**
     * Create an MDI Child window with a container 
     */
    public JCMDIFrame(String title) {	
		super(title);   
		super.getContentPane().setLayout(new ShrinkWrapLayout());    
		super.getContentPane().add(container = new JPanel(new ShrinkWrapLayout()));
    }
    
    /**
     * Create an MDI Child window with a container 
     */
    public JCMDIFrame(String title, boolean resizable) {	
		super(title, resizable);   
		super.getContentPane().setLayout(new ShrinkWrapLayout());    
		super.getContentPane().add(container = new JPanel(new ShrinkWrapLayout()));
    }
    
    /**
     * Create an MDI Child window with a container 
     */
    public JCMDIFrame(String title, boolean resizable, boolean closable) {	
		super(title, resizable, closable);   
		super.getContentPane().setLayout(new ShrinkWrapLayout());    
		super.getContentPane().add(container = new JPanel(new ShrinkWrapLayout()));
    }
    
    /**
     * Create an MDI Child window with a container 
     */
    public JCMDIFrame(String title, boolean resizable, boolean closable, boolean maximizable) {	
        super(title, resizable, closable, maximizable);   
        super.getContentPane().setLayout(new ShrinkWrapLayout());    
        super.getContentPane().add(container = new JPanel(new ShrinkWrapLayout()));
    }
    
    /**
     * Create an MDI Child window with a container 
     */
    public JCMDIFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {	
		super(title, resizable, closable, maximizable, iconifiable);   
		super.getContentPane().setLayout(new ShrinkWrapLayout());    
		super.getContentPane().add(container = new JPanel(new ShrinkWrapLayout()));
    }
    
    //
    // The version is read-only; setting it has no effect
    //
    public void setAbout(String ver) {}

    //
    // Get the version of the component
    //
	public String getAbout() {
	    return JCVersion.getVersionString();
	}


	public void setMDIMenuBar(JMenuBar menuBar) {
		mDIMenubar = menuBar;
	}

	public JMenuBar getMDIMenuBar() {
		return mDIMenubar;
	}

	public void setMDIToolBar(JToolBar toolBar) {
		mDIToolbar = toolBar;
	}

	public JToolBar getMDIToolBar() {
		return mDIToolbar;
	}

    // 
    // Returns the inner container rather than the frame's own
    // content pane.
    // 
	@Override
    public Container getContentPane() {
		// Callers adding to the content pane populate the inner container, not the frame's own
		// pane.
		return container;
    }

    /**
     * Accepts only the container created by the constructor and adds it back to the real content
     * pane. Any other container throws IllegalArgumentException.
     */
    public void restoreContainer(Container c) {
		if (c != container) {
	        throw new IllegalArgumentException(LocaleBundle.string("Trying to restore the wrong container"));
		}
		super.getContentPane().add(c);
    }    

}
