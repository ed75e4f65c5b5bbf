package com.taldatec.util.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * Prints a Swing component on as many pages as it needs: the component is scaled and
 * cut into page sized parts, left to right and top to bottom.
 */
public class JComponentVista implements Pageable, Printable {

    /**
     * The component is painted live at print time, so its current size decides the page count.
     */
    private final JComponent component;
    private final PageFormat format;
    private double scaleX = 1.0;
    private double scaleY = 1.0;

    public JComponentVista(JComponent component, PageFormat format) {
        this.component = component;
        this.format = format;
    }

    /**
     * Scales the component so that its width fits the width of a page; the height is
     * scaled by the same factor.
     */
    public void scaleToFitX() {
        double width = component.getSize().getWidth();
        if (width > 0) {
            // A component 936 pixels wide on an imageable width of 468 gives a scale of 0.5 and
            // one page across.
            scaleX = format.getImageableWidth() / width;
            scaleY = scaleX;
        }
    }

    private int getPagesX() {
        // At least one page even for a zero-size component; width 1000 at scale 1 on imageable
        // width 468 gives ceil(2.14) = 3.
        return Math.max(1, (int) Math.ceil(component.getWidth() * scaleX / format.getImageableWidth()));
    }

    private int getPagesY() {
        return Math.max(1, (int) Math.ceil(component.getHeight() * scaleY / format.getImageableHeight()));
    }

    public int getNumberOfPages() {
        return getPagesX() * getPagesY();
    }

    public PageFormat getPageFormat(int pageIndex) {
        return format;
    }

    public Printable getPrintable(int pageIndex) {
        if ((pageIndex < 0) || (pageIndex >= getNumberOfPages())) {
            throw new IndexOutOfBoundsException("Page " + pageIndex + " of " + getNumberOfPages());
        }
        return this;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if (pageIndex >= getNumberOfPages()) {
            return NO_SUCH_PAGE;
        }
        // Indexes run row by row, so the column is the remainder and the row the quotient.
        int column = pageIndex % getPagesX();
        int row = pageIndex / getPagesX();
        Graphics2D g2 = (Graphics2D) graphics;
        // The offset is applied before the scale, so it is in page units and brings this page's
        // slice to the imageable origin.
        g2.translate(pageFormat.getImageableX() - column * pageFormat.getImageableWidth(),
                     pageFormat.getImageableY() - row * pageFormat.getImageableHeight());
        g2.scale(scaleX, scaleY);
        boolean doubleBuffered = component.isDoubleBuffered();
        // Double buffering is off only for this paint and is set back to its earlier value
        // afterwards.
        component.setDoubleBuffered(false);
        component.paint(g2);
        component.setDoubleBuffered(doubleBuffered);
        return PAGE_EXISTS;
    }
}
