/*
 * Shows one page of a document in a Swing component. When painted, it renders the chosen page once
 * into an offscreen image through the screen printer, then reuses that image until the page or
 * document changes. Nothing is drawn until both setDocument and setPage have been called.
 */
package com.klg.jclass.page.awt;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class JCPrintPage extends JComponent {
    protected JCDocument document;
    /**
     * -1 means no page is chosen, so paintComponent draws nothing until setPage gives an index.
     */
    protected int page = -1;
    protected Dimension preferredDimension;
    protected Color bgColor = Color.white;
    protected boolean requiresRepaint = true;
    protected Image image;
    protected JCAWTScreenPrinter printer;

    /**
     * Create a new JCPrintPage with no information and a preferred size
     * of 612 x 792.
     */
    public JCPrintPage(JCAWTScreenPrinter printer) {
      this.printer = printer;
      preferredDimension = new Dimension(612, 792);
    }
  
    /**
     * Create a new JCPrintPage with no information and the given preferred size.
     */
    public JCPrintPage(JCAWTScreenPrinter printer, Dimension d) {
      this.printer = printer;
      preferredDimension = d;
    }

    /**
     * Stores the fill colour for the page image only. It shows at the next re-render, and the
     * component's own background property is left unchanged.
     */
    public void setBackground(Color c) {
        bgColor = c;
    }

    /**
     * Unlike setPage, this does not call repaint, so the new document appears only at the next
     * paint.
     */
    public void setDocument(JCDocument document) {
        requiresRepaint = true;
        this.document = document;
    }

    public void setPage(int page) {
        this.page = page;
        requiresRepaint = true;
        repaint();
    }

    public Dimension getPreferredSize() {
        return preferredDimension;
    }

    public void setPreferredSize(Dimension d) {
        preferredDimension = d;
    }

    public void paintComponent(Graphics g) {
        if (document != null && page != -1) {
            if (requiresRepaint) {
                // The image is sized to the page, truncated to whole pixels; a 612.5 x 792 page
                // gives a 612 x 792 image.
                Rectangle2D pageSize = ((JCPage)document.getPages().get(page)).getPageSize();
                int w = (int)pageSize.getWidth();
                int h = (int)pageSize.getHeight();
                image = printer.getComponent().createImage(w, h);
                Graphics iG = image.getGraphics();
                iG.setColor(bgColor);
                iG.fillRect(0, 0, w, h);
                // The printer's graphics point at the image while the page prints. They are then
                // cleared so the printer's getGraphics goes back to the component's own graphics.
                printer.setGraphics((Graphics2D)iG);
                document.print(printer, page, page);
                printer.setGraphics(null);
                // Both branches draw the image 10 pixels in from the top-left corner.
                g.drawImage(image, 10, 10, printer.getComponent());
                requiresRepaint = false;
            } else {
                if (image!=null) {
                    g.drawImage(image, 10, 10, printer.getComponent());
                }
            }
        }
    }

    public void dispose() {
        document = null;
        if (image != null) {
            image.flush();
        }
        image = null;
    }
}
