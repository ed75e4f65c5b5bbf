package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCVersion;

import java.awt.Cursor;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * This class provides a simple HTML browser in a window.
 * This is used to enable users to subclass JCHTMLPane to create more
 * complex HTML browser applications.
 *
 */
public class JCHTMLPane extends JEditorPane implements Serializable {
    /**
     * inLink is used in conjunction with enterLink & exitLink to maintain
     * a system wide cursor state.
     */
    protected boolean inLink			=false;
    /**
     * The default cursor, used with enterLink, exitLink, and switchCursor[ToWait/ToHand]
     */
    protected Cursor defaultCursor		=null;
    /**
     * A hand cursor shown when a hyperlink is entered
     */
    protected Cursor handCursor			=null;
    /**
     * A wait cursor shown when the application is busy.
     */
    protected Cursor waitCursor			=null;

    /**
     * The default constructor constructs a blank HTML page for later use.
     */
    public JCHTMLPane() {
        super();
        // JEditorPane reports hyperlink events only while it is not editable, so link following
        // depends on this call.
        setEditable(false);
        setContentType("text/html");
        addHyperlinkListener(new LinkListener());
    }

    /**
     * Set up a JHTMLPane using a URL argument.
     * @param url the URL of an HTML resource
     */
    public JCHTMLPane(URL url) {
        super();
        setEditable(false);
        setContentType("text/html");
        // Keep the current document so that a failed load can put it back instead of leaving a
        // half-replaced one.
        Document doc=getDocument();
        try {
            setPage(url);
        } catch(IOException ioe) {
            setDocument(doc);
            // A beep is the only sign of failure. The exception is swallowed, so this constructor
            // always returns a usable, possibly blank, pane.
            getToolkit().beep();
        }
        addHyperlinkListener(new LinkListener());
    }

    /**
     * Render a plain HTML string.
     *
     * @param html the HTML code
     */
    public JCHTMLPane(String html) {
        super();
        setEditable(false);
        setContentType("text/html");
        setText(html);
        addHyperlinkListener(new LinkListener());
    }

    /**
     * Sets about information for JCHTMLPane.
     * @param about the version String of JCHTMLPane
     */
    public void setAbout(String about) {
    }

    /**
     * Returns the version String for JCHTMLPane.
     * @return the version String for JCHTMLPane
     */
    public String getAbout() {
        return JCVersion.getVersionString();
    }

    /**
     * Returns the current URL for this document.
     *
     * @return the URL of the current HTML page
     * @see #setPage
     */
    public URL getPage(){
        return super.getPage();
    }

    /**
     * Set the current URL for this document.
     *
     * @param url the url
     * @exception IOException for errors involving a URL
     * @see #getPage
     */
    public void setPage(URL url) throws IOException {
        super.setPage(url);
    }

    /**
     * This function is called when moving into links to enable interesting side
     * effects of link traversal such as moving the cursor onto the link.  It is
     * a good idea to call super.enterLink() in your overridden method.
     */
    protected void enterLink() {
        // The flag is set before the cursor changes so that restoreCursor, which reads it, shows
        // the hand again after a wait.
        inLink=true;
        switchCursorToHand();
    }

    /**
     * This function is called when leaving links.  Use it to remove the effects
     * of enterLink
     */
    protected void exitLink() {
        // Cleared first so that restoreCursor picks the default cursor rather than the hand.
        inLink=false;
        restoreCursor();
    }

    /**
     * This function actually follows the link by loading the URL into the current document.
     * To disable the following of links, just override this function with a function that does nothing.
     *
     * @param url the url
     */
    protected void followLink(URL url) {
      // Links load through PageLoader so that the wait cursor is shown. The loader is not kept,
      // and this method does not wait for the page.
      new PageLoader(url);
    }

    /**
     * This is used in conjunction with enterLink & exitLink to switch to a cursor
     * which looks like a hand.
     * @see #enterLink
     * @see #exitLink
     * @see #switchCursorToWait
     */
    protected void switchCursorToHand() {
        // The cursor in use is captured only once, on the first switch, and before setCursor
        // replaces it. Otherwise restoreCursor would bring back the hand or wait cursor.
        if(null==defaultCursor) {
            defaultCursor=getCursor();
        }
        if(null==handCursor) {
            handCursor=Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        }
        setCursor(handCursor);
    }

    /**
     * This is used in conjunction with enterLink & exitLink to switch to the default
     * cursor.
     * @see #enterLink
     * @see #exitLink
     * @see #switchCursorToHand
     * @see #switchCursorToWait
     */
    protected void restoreCursor() {
        // After a wait, the hand returns if the pointer is still over a link. If no switch has run
        // yet, defaultCursor is null, and setCursor(null) makes the pane inherit its parent's
        // cursor.
        if(inLink) {
            setCursor(handCursor);
        } else {
            setCursor(defaultCursor);
        }
    }

    /**
     * This function manually switches the cursor to a cursor looking like
     * an hour glass, indicating that the application is busy.
     * @see #enterLink
     * @see #exitLink
     * @see #switchCursorToHand
     */
    protected void switchCursorToWait() {
        // Same one-time capture as in switchCursorToHand, so either switch may run first.
        if(null==defaultCursor) {
            defaultCursor=getCursor();
        }
        if(null==waitCursor) {
            waitCursor=Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        }
        setCursor(waitCursor);
    }

    /**
     * An inner class to load pages for linked JCHTMLPanes.
     */
    class PageLoader extends JCSwingWorker implements Serializable {
        /**
         * The URL to be loaded by the PageLoader.
         */
        protected URL url;
        /**
         * the cursor used before the page was loaded.
         */
        protected Cursor savedCursor;
        /**
         * The JCHTMLPane that will be updated with a URL by the PageLoader.
         */
        protected JCHTMLPane pane;

        /**
         * Constructor for the PageLoader on the current JCHTMLPane
         * @param url the url to load
         */
        public PageLoader(URL url) {
            // With no target given, the page loads into the enclosing pane.
            this(JCHTMLPane.this,url);
        }

        /**
         * Constructor for PageLoader.  It loads a URL onto an arbitrary JCHTMLPane.  Using
         * this method, page loads can be redirected to non-active JCHTMLPanes to create some
         * interesting sandboxing effects.
         * @param pane the pane to load the URL onto.
         * @param url the url to load
         */
        public PageLoader(JCHTMLPane pane,URL url) {
            this.url=url;
            this.pane=pane;
        }

        /**
         * Setup.  Switch the cursor.
         */
        public void start() {
            // This changes the cursor of the enclosing pane, not of the target pane. A contents
            // pane loading into another pane therefore shows the wait cursor itself.
            switchCursorToWait();
        }

        /**
         * load the document within the PageLoader
         */
        public Object construct() {
            final JCHTMLPane pane=PageLoader.this.pane;
            Runnable setPage=new Runnable() {
                public void run() {
                    // The target's document is saved so that a failed setPage can restore it.
                    Document doc=pane.getDocument();
                    try {
                        pane.setPage(JCHTMLPane.PageLoader.this.url);
                    } catch(IOException ioe) {
                        pane.setDocument(doc);
                        JCHTMLPane.this.getToolkit().beep();
                    }
                }
            };
            // setPage is posted to the event dispatch thread, so construct returns before the page
            // has been loaded.
            SwingUtilities.invokeLater(setPage);
            return null;
        }

        /**
         * Top off the page load.  Restore the cursor.
         */
        public void finished() {
            // Restores the enclosing pane's cursor, matching the switch made in start.
            restoreCursor();
            pane.getParent().repaint();
        }
    }

    /**
     * A link listener to enable the following of hyperlinks within the JCHTMLPane.  Just subclass
     * JCHTMLPane to override followLink and the following of links disappears from the pane.
     */
    class LinkListener implements HyperlinkListener, Serializable {
        /**
         * This function filters the JCHTMLPane's HyperlinkEvents onto one of three functions;
         * <br><B>enterLink()</B><br>If a link is entered, call this function.
         * <br><B>exitLink()</B><br>If a link is exited, call this function
         * <br><B>followLink(URL)</B><br>If a link is clicked, follow it.
         * You can override any of these functions for sandboxing, display and general
         * chicanery.
         * @param evt the HyperlinkEvent
         * @see #enterLink
         * @see #exitLink
         * @see #followLink
         */
        public void hyperlinkUpdate(HyperlinkEvent evt) {
            // filter the event type
            HyperlinkEvent.EventType type=evt.getEventType();
            // Only these three event types are handled. Any other type is ignored.
            if(type==HyperlinkEvent.EventType.ACTIVATED) {
                // follow the link
                followLink(evt.getURL());
            } else if(type==HyperlinkEvent.EventType.ENTERED) {
                // enter the link
                enterLink();
            } else if(type==HyperlinkEvent.EventType.EXITED) {
                // exit the link
                exitLink();
            }
        }
    }
}
