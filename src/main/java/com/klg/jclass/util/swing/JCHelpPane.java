package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCVersion;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
  * A rudimentary help system.
  * This comprises a list of topics, a browser and an optional header above the topic list.
  */
public class JCHelpPane extends JSplitPane {
    /**
     * The contentsPane is the left pane which lists the help topics.
     * This is a JCHTMLPane.
     * @see #setContentsPage
     * @see #getContentsPage
     */
    protected JCHTMLPane        contentsPane;
    /**
     * The viewPane is the right pane which shows the help topic page.
     * This is a JCHTMLPane.
     * @see #setViewPage
     * @see #getViewPage
     */
    protected JCHTMLPane        viewPane;
    /**
     * The titlePane is the JCHTMLPane displayed at the top of the help window.
     * @see #setTitlePage
     * @see #getTitlePage
     */
    protected JCHTMLPane        titlePane;
    /**
     * The JSplitPane which contains the contents and view panes.
     * @see #getHorizontalPane
     */
    protected JSplitPane        horizontalPane;
    /**
     * The JSplitPane which contains the title page and the horizontalPane.
     * @see #getVerticalPane
     */
    protected JSplitPane        verticalPane        = null;
    /**
     * This is true if buttons are shown on a toolbar.
     * @see #setUseToolBar
     * @see #isUseToolBar
     */
    protected boolean           useToolBar          = true;
    /**
     * The toolbar created by this class.
     * Could be null if another toolbar was joined instead.
     */
    protected JToolBar          toolBarCreated;
    /**
     * The toolbar added to by this class.
     * This may be null.
     */
    protected JToolBar          toolBarButtonsAddedTo;
    /**
     * The toolbar with listeners added by this class.
     * This may be null.
     */
    protected JToolBar          toolBarListenersAddedTo;
    /**
     * The JButton which advances forward through the chain of pages stored by this class.
     */
    protected JButton           forwardButton;
    /**
     * The JButton which moves backwards through the chain of pages stored by this class.
     */
    protected JButton           backButton;
    /**
     * The button action associated with forwardButton.
     * It traverses the Stack urlStack.
     * @see #urlStack
     */
    protected JCAction       forwardAction       = new ActionForward();
    /**
     * The button action associated with backButton.
     * It retraces through the Stack urlStack.
     * @see #urlStack
     */
    protected JCAction       backAction          = new ActionBack();
    /**
     * The property change listener which listens for page changes in the viewPane.
     */
    protected PageListener      pageListener;
    /**
     * The stack of HTML pages displayed in the viewPane.
     */
    protected Stack<URL> urlStack            = new Stack<URL>();
    /**
     * The current position on urlStack displayed in the viewPane.
     * This value will initially be -1.
     * @see #urlStack
     */
    protected int currentStackPosition = -1;
    /**
     * A counter which indicates the number of pages being traversed in either back
     * or forward motion.
     * This value will initially be zero.
     * @see #urlStack
     */
    protected int movingThroughStack      = 0;

    /**
     * The default constructor constructs a help pane with blank contents pages for later use.
     */
    public JCHelpPane() {
        super();
        // ContentsPane sends clicked links to viewPane. Both panes must exist before setupPanes
        // runs.
        contentsPane=new ContentsPane();
        viewPane=new JCHTMLPane();
        setupPanes();
    }

    /**
     * Set up a help pane using 2 HTML page arguments.
     * @param contents the URL of an HTML resource to be used as the contents list.
     * @param view the URL of an HTML resource to be used as initial viewing area.
     */
    public JCHelpPane(URL contents,URL view) {
        super();
        contentsPane=new ContentsPane(contents);
        viewPane=new JCHTMLPane(view);
        setupPanes();
    }

    /**
     * Set up a help pane using 3 HTML page arguments.
     * @param contents the URL of an HTML resource to be used as the contents list.
     * @param view the URL of an HTML resource to be used as initial viewing area.
     * @param title the URL of an HTML resource to be used as the title.
     */
    public JCHelpPane(URL contents,URL view,URL title) {
        super();
        contentsPane=new ContentsPane(contents);
        viewPane=new JCHTMLPane(view);
        // With a null title no title pane is created, and setupPanes lays out only the
        // side-by-side split.
        if(null!=title) {
            titlePane=new JCHTMLPane(title);
        }
        setupPanes();
    }

    /**
     * Render a help pane using 2 plain HTML strings.
     * @param contents the HTML string to be used as the contents list.
     * @param view the HTML string to be used as initial viewing area.
     */
    public JCHelpPane(String contents,String view) {
        super();
        contentsPane=new ContentsPane(contents);
        viewPane=new JCHTMLPane(view);
        setupPanes();
    }

    /**
     * Render a help pane using 3 plain HTML strings.
     * @param contents the HTML string to be used as the contents list.
     * @param view the HTML string to be used as initial viewing area.
     * @param title the HTML string to be used as the title.
     */
    public JCHelpPane(String contents,String view,String title) {
        super();
        contentsPane=new ContentsPane(contents);
        viewPane=new JCHTMLPane(view);
        if(null!=title) {
            titlePane=new JCHTMLPane(title);
        }
        setupPanes();
    }

    /**
     * An accessor to the internals of the help pane so that the developer can set properties on the JSplitPane.
     * @return the horizontalPane object
     */
    public JSplitPane getHorizontalPane() {
        return horizontalPane;
    }

    /**
     * An accessor to the internals of the help pane so that the developer can set properties on the JSplitPane.
     * @return the verticalPane object, otherwise null
     */
    public JSplitPane getVerticalPane() {
        return verticalPane;
    }

    /**
     * Resets the hyperlink history of the help pane.
     * This resets the JCHelpPane back button and forward button traversal chains.
     */
    public void resetHelpStack() {
        // A fresh stack with position -1 means the next page event is stored at index 0.
        urlStack=new Stack<URL>();
        currentStackPosition=-1;
        movingThroughStack=0;
        // With an empty history neither direction is possible. enableButtons turns them back on as
        // pages arrive.
        backAction.setEnabled(false);
        forwardAction.setEnabled(false);
    }

    /**
     * Sets about information for JCHelpPane.
     * @param about the version String of JCHelpPane
     */
    public void setAbout(String about) {
    }

    /**
     * Returns the version String for JCHelpPane
     * @return the version String for JCHelpPane
     */
    public String getAbout() {
        return JCVersion.getVersionString();
    }

    /**
     * Returns the contents pane.
     * This is the pane used to traverse links.
     * @return contentsPane
     */
    public JCHTMLPane getContentsPane() {
        return contentsPane;
    }

    /**
     * Returns the topic pane.
     * This is the pane used to view topics chosen from the contentsPane.
     * @return viewPane
     */
    public JCHTMLPane getViewPane() {
        return viewPane;
    }

    /**
     * Changes the URL displayed in the contents list without resetting the contents list.
     * This is used to alter the page loaded into the contentsPane.
     * Calls contentsPane.setPage with default errorhandling.
     * @param url the url
     * @see #getContentsPage
     * @see #setViewPage
     * @see #getViewPage
     */
    public void setContentsPage(URL url) {
        try {
            contentsPane.setPage(url);
        } catch(IOException ioe) {
            System.out.println("IOException: "+ioe);
        }
    }

    /**
     * Returns the current URL of the contents page.
     *
     * @return the URL of the current HTML page
     */
    public URL getContentsPage() {
        return contentsPane.getPage();
    }

    /**
     * Changes the URL displayed in the viewPane.
     * This is used to alter the page loaded into the viewPane.
     * Calls viewPane.setPage with default errorhandling.
     * @param url the url
     * @see #getViewPage
     * @see #setContentsPage
     * @see #getContentsPage
     */
    public void setViewPage(URL url) {
        try {
            viewPane.setPage(url);
        } catch(IOException ioe) {
            System.out.println("IOException: "+ioe);
        }
    }

    /**
     * Returns the current URL of the view page.
     *
     * @return the URL of the current HTML page
     */
    public URL getViewPage() {
        return viewPane.getPage();
    }

    /**
     * This sets the title page within the help system.
     * @param title the URL to be associated with the titlePane
     */
    public void setTitlePage(URL title) {
        // A title pane that already exists just loads the new page, and the layout is left as it
        // is.
        if(null!=title&&null!=titlePane) {
            try {
                titlePane.setPage(title);
            } catch(IOException ioe) {
                System.out.println("IOException: "+ioe);
            }
            return;
        }

        // Either turn off the title page, or turn it on and load it.
        if(null==title) {
            // A null title removes the title area. A first non-null title creates one. Either way
            // the split layout is rebuilt.
            titlePane=null;
        } else {
            titlePane=new JCHTMLPane(title);
        }
        setupPanes();
    }

    /**
     * This returns the url of the title pane
     * @return title the URL associated with the titlePane
     */
    public URL getTitlePage() {
        if(null!=titlePane) {
            return titlePane.getPage();
        }
        return null;
    }

    /**
     * Causes this help pane to show its buttons on a toolbar.
     * If this value is set to false, the system will first try to remove the buttons from a toolbar to
     * which they were last added and then remove the toolbar from its viewing area if it (the toolbar)
     * was created by the help pane.
     * This will only work if the help pane is realized within a window, otherwise it will not display
     * a toolbar.
     */
    public void setUseToolBar(boolean useToolBar) {
        // Nothing to do when the flag is unchanged, so this path never connects to a toolbar
        // twice.
        if(useToolBar==this.useToolBar) {
            return;
        }
        if(!useToolBar) {
            // Only the first matching case runs. Clearing the button fields lets a later
            // connectToToolBar add new buttons.
            if(null!=toolBarButtonsAddedTo) {
                toolBarButtonsAddedTo.remove(backButton);
                toolBarButtonsAddedTo.remove(forwardButton);
                backButton=forwardButton=null;
                toolBarButtonsAddedTo=null;
            } else if(null!=toolBarListenersAddedTo) {
                backButton.removeActionListener(backAction);
                forwardButton.removeActionListener(forwardAction);
                backButton=forwardButton=null;
                toolBarListenersAddedTo=null;
            } else if(null!=toolBarCreated) {
                toolBarCreated.getParent().remove(toolBarCreated);
                backButton=forwardButton=null;
                toolBarCreated=null;
            }
        } else if(isDisplayable()) {
            connectToToolBar();
        }
        // The flag is stored last, so addNotify sees the new value only after the toolbar work is
        // done.
        this.useToolBar=useToolBar;
    }

    /**
     * Returns the value of the useToolBar flag.
     * @return useToolBar
     */
    public boolean isUseToolBar() {
        return useToolBar;
    }

    /**
     * Overridden from JComponent.addNotify, which connects to a toolbar when the
     * container is realized.
     */
    public void addNotify() {
        super.addNotify();
        // addNotify can run again when the pane is re-added. connectToToolBar's null checks keep
        // buttons from being added twice.
        if(useToolBar) {
            connectToToolBar();
        }
    }

    /**
     * Connects the help pane internally to a toolbar.
     * This code is called when the help pane is first realized.
     */
    protected void connectToToolBar() {
        // The nearest ancestor that owns a root pane, such as a JFrame or JDialog. Without one no
        // toolbar is shown.
        RootPaneContainer   container   =
            (RootPaneContainer) SwingUtilities.getAncestorOfClass(
                javax.swing.RootPaneContainer.class,this);
        // If there is no actual container (like a JFrame) to bind to, give up.
        if(container==null) {
            return;
        }
        // Don't need to worry about the glass pane or layered pane since a toolbar should be in the range
        // of the content pane.
        JComponent content  =(JComponent) container.getContentPane();
        // Find a toolbar
        JToolBar    toolBar =null;
        // Only direct children of the content pane are searched, and the first JToolBar found is
        // used.
        Component[] child   =content.getComponents();
        for(Component aChild : child) {
            if(aChild instanceof JToolBar) {
                toolBar=(JToolBar) aChild;
                break;
            }
        }
        // If no toolbar is found, building a toolbar becomes an option.
        if(null==toolBar) {
        	toolBarCreated=
        		toolBar=new JToolBar();
            // "North" is the BorderLayout constraint, so the placement holds only if the content
            // pane uses BorderLayout.
            content.add(toolBar,"North");
            content.invalidate();
            // Validate now so that the new toolbar is laid out at once rather than on the next
            // layout pass.
            content.validate();
        }
        // Add our buttons to the toolbar if they don't already appear there.
        if(null==backButton) {
	        // JToolBar.add(Action) returns the button it creates. The null checks stop repeated
	        // calls from adding duplicates.
	        backButton=toolBar.add(backAction);
	        if(toolBar!=toolBarCreated) {
	            toolBarButtonsAddedTo=toolBar;
	        }
        }
        if(null==forwardButton) {
	        forwardButton=toolBar.add(forwardAction);
        }
    }

    /**
     * Lays out the title, contents and view panes within the split panes.
     *
     */
    protected void setupPanes() {
    	// When switching between layouts, the old children must be removed first. The check skips
    	// this on the first, empty call.
    	if(getComponentCount()!=0) {
	        setTopComponent(null);
	        setBottomComponent(null);
    	}
        // Only create the pageListener if it doesn't exist as it should remain
        // attached to this object the entire time.
        if(pageListener==null) {
            pageListener=new PageListener();
            viewPane.addPropertyChangeListener(pageListener);
        }
        if(null != titlePane) {
            // With a title, this pane becomes the vertical split, with the title on top and a
            // nested horizontal split below.
            verticalPane=this;
            verticalPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
            JScrollPane titleScroll=new JScrollPane();
            titleScroll.setViewportView(titlePane);
            // The title area is sized by the divider at 60 pixels and never scrolls vertically.
            titleScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            verticalPane.setTopComponent(titleScroll);
            // If this pane itself was the horizontal split, a separate nested split is needed.
            // Otherwise the old nested split is reused and emptied.
            if(horizontalPane==this||horizontalPane==null) {
            	horizontalPane=new JSplitPane();
            } else if(horizontalPane.getComponentCount()!=0) {
                horizontalPane.setLeftComponent(null);
                horizontalPane.setRightComponent(null);
            }
            verticalPane.setBottomComponent(horizontalPane);
            verticalPane.setDividerLocation(60);
        } else {
            verticalPane=null;
            // Without a title, this pane itself is the horizontal split, and no nested split is
            // used.
            horizontalPane=this;
            horizontalPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        }
        // New scroll panes are made on every rebuild, and contentsPane and viewPane move into
        // them.
        JScrollPane contentsScroll=new JScrollPane();
        contentsScroll.setViewportView(contentsPane);
        horizontalPane.setLeftComponent(contentsScroll);
        JScrollPane viewScroll=new JScrollPane();
        viewScroll.setViewportView(viewPane);
        horizontalPane.setRightComponent(viewScroll);
        horizontalPane.setDividerLocation(200);
    }

    /**
     * This class specifies the action of the back button.
     * Very simple.  Just keep backing up.
     */
    class ActionBack extends JCAction {
        ActionBack() {
            super("back");
            // Starts disabled. enableButtons turns it on once there is somewhere to go.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent event) {
            back();
        }

    }

    /**
     * This class specifies the action of the forward button.
     * Very simple.  Just keep moving forward.
     */
    class ActionForward extends JCAction {
        ActionForward() {
            super("forward");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent event) {
            forward();
        }
    }

    /**
     * This class specifies the actions of the contents list.
     * Clicking on the listed items loads the following page in the viewer.
     */
    class ContentsPane extends JCHTMLPane {

        public ContentsPane() {
        }

        public ContentsPane(URL url) {
            super(url);
        }

        public ContentsPane(String html) {
            super(html);
        }

        protected void followLink(URL url) {
            // Contents links load into viewPane, while the wait cursor shows on this contents
            // pane.
            new PageLoader(viewPane,url);
        }
    }

    /**
     * Save the page changes within the viewer.
     */
	class PageListener implements PropertyChangeListener {
	  public void propertyChange(PropertyChangeEvent pce) {
	    // JEditorPane reports each newly shown page through the "page" property.
	    if(pce.getPropertyName().equals("page")) {
	      // A non-zero counter means the change came from back or forward, so the history is left
	      // as it is.
	      if(movingThroughStack==0) {
			    // If we're not moving through the stack, truncate
			    for(int x=urlStack.size()-1;x>currentStackPosition;x--) {
  				  urlStack.pop();
			    }
			    // Store away visited pages
	  		    urlStack.push((URL)pce.getNewValue());
		        // Move to the top of the stack
                currentStackPosition=urlStack.size()-1;
	  		  }
	  	     // Buttons are updated for every page event, whether it was recorded or not.
	  	     enableButtons();
	  	     // Each back or forward call expects one page event, and this consumes it.
	  	     if(movingThroughStack != 0) {
  	  		   movingThroughStack--;
	  		 }
	  	   }
	    }
	  }

//-------------------------------------------------------------------------------
// More Protected methods
//-------------------------------------------------------------------------------

    /**
     * Go back one page.  This will note that we're in back mode to disallow the PageListener
     * from manipulating the URL stack.
     */
	protected void back() {
		// The enabled state guarantees the position is at least 1, so the index below is never
		// negative.
		if(!backAction.isEnabled()) {
            return;
       }
       // The counter is raised before setViewPage, because a synchronous load fires the page event
       // during that call.
       movingThroughStack++;
       // The position moves before enableButtons so that the buttons reflect the target page.
       currentStackPosition--;
       enableButtons();
       setViewPage(urlStack.elementAt(currentStackPosition));
	}

    /**
     * Go forward one page
     */
	protected void forward() {
  	if(!forwardAction.isEnabled()) {
    	return;
	}
	  // Raised before loading for the same reason as in back.
	  movingThroughStack++;
	  // Work our way up the URL stack.
      currentStackPosition++;
      enableButtons();
      setViewPage(urlStack.elementAt(currentStackPosition));
	}

    /**
     * Enable the forward and back buttons
     */
	protected void enableButtons() {
	  // Back needs at least one earlier entry. Forward needs a later one. On an empty stack the
	  // position is -1, which equals size()-1, so both stay off. With three pages at position 2,
	  // only back is on.
	  if(currentStackPosition<1) {
        backAction.setEnabled(false);
      } else {
        backAction.setEnabled(true);
      }
      if(currentStackPosition==(urlStack.size()-1)) {
      	forwardAction.setEnabled(false);
      } else {
        forwardAction.setEnabled(true);
      }
	}
}
