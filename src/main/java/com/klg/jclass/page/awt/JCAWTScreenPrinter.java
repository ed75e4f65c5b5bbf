package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCPrinter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Printer that renders pages onto a Swing component for display on screen.
 */
public class JCAWTScreenPrinter extends JCPrinter {
    protected JComponent component = new JCPrintPage(this);

    public JComponent getComponent() {
        return component;
    }

    /**
     * A component that is not displayable returns null from getGraphics, so it is placed in an
     * unshown frame with a peer created by addNotify.
     */
    public Graphics getGraphics() {
        if (!component.isDisplayable()) {
            // add the component to a frame so that
            // getGraphics will work.  
            JFrame frame = new JFrame();
            frame.addNotify();
            frame.getContentPane().add(component);
        }
        // The graphics are cached. JCPrintPage swaps in its off-screen image graphics through
        // setGraphics and then sets them back to null, so the next call fetches fresh component
        // graphics.
        if (graphics==null) {
            graphics = (Graphics2D)component.getGraphics();
        }
        return graphics;
    }

    /**
     * Setup hook; does nothing for this printer.
     */
    public void setup() {
    }

    public boolean isImageScalable() {
        return false;
    }

    public void openDocument(Rectangle2D bounds) {
        super.openDocument(bounds);
    }

    public void closeDocument(Rectangle2D bounds) {
        super.closeDocument(bounds);
    }

    public void beginPage(Rectangle2D bounds, int pageNumber) {
        super.beginPage(bounds, pageNumber);
    }

    public void endPage(Rectangle2D bounds) {
        super.endPage(bounds);
    }

    /**
     * Exposed to JCPrintPage, which swaps in off-screen image graphics while it renders one page.
     */
    protected void setGraphics(Graphics2D graphics) {
        this.graphics = graphics;
    }

    public void dispose() {
        component = null;
    }


}
