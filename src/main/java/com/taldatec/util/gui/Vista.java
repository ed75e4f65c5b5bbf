/*
 * Splits one large drawing of width by height into a grid of pages, each the size of the page
 * format's imageable area, and hands out each page as a shifted view of the same painter.
 * setPageFormat must run before setSize, because setSize divides by the format's imageable size;
 * the public constructor keeps that order, and subclasses using the protected constructor must
 * too.
 */
package com.taldatec.util.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * A <code>Pageable</code> that splits a printable area of the given size
 * into pages of the given page format.
 */
public class Vista implements Pageable {
  private int pagesAcross;
  private int pagesDown;
  private int numberOfPages;
  private Printable painter;
  private PageFormat pageFormat;

  public Vista(float width, float height, Printable painter,
               PageFormat format) {
    setPrintable(painter);
    setPageFormat(format);
    setSize(width, height);
  }

  protected Vista() {
  }

  protected void setPrintable(Printable painter) {
    this.painter = painter;
  }

  protected void setPageFormat(PageFormat pageFormat) {
    this.pageFormat = pageFormat;
  }

  protected void setSize(float width, float height) {
    // This is a rounded-up division: width 1000 with imageable width 400 gives (1000+399)/400 =
    // 3.4975, which the cast truncates to 3 pages across.
    pagesAcross = (int)((width + pageFormat.getImageableWidth() - 1) /
                        pageFormat.getImageableWidth());
    pagesDown = (int)((height + pageFormat.getImageableHeight() - 1) /
                      pageFormat.getImageableHeight());
    numberOfPages = pagesAcross * pagesDown;
  }

  public int getNumberOfPages() {
    return numberOfPages;
  }

  protected PageFormat getPageFormat() {
    return pageFormat;
  }

  public PageFormat getPageFormat(int pageIndex) throws
      IndexOutOfBoundsException {
    if (pageIndex >= numberOfPages) {
      throw new IndexOutOfBoundsException();
    }
    else {
      return getPageFormat();
    }
  }

  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
    if (pageIndex >= numberOfPages) {
      throw new IndexOutOfBoundsException();
    }

    // Pages run row by row: with 3 pages across, index 4 is column 1, row 1, so the origin is one
    // imageable width right and one height down.
    double originX = (pageIndex % pagesAcross) * pageFormat.getImageableWidth();
    double originY = (pageIndex / pagesAcross) *
        pageFormat.getImageableHeight();
    Point2D.Double origin = new Point2D.Double(originX, originY);
    return new TranslatedPrintable(painter, origin);
  }

  public static final class TranslatedPrintable implements Printable {
    private Printable painter;
    private Point2D origin;

    public TranslatedPrintable(Printable painter, Point2D origin) {
      this.painter = painter;
      this.origin = origin;
    }

    public int print(Graphics graphics, PageFormat pageFormat,
                     int pageIndex) throws
        PrinterException {
      Graphics2D g2 = (Graphics2D) graphics;
      // Shifting by the negative origin makes the painter's region at that origin fall at the
      // page's top left. The painter always receives page index 1, and the method always reports
      // PAGE_EXISTS.
      g2.translate( -origin.getX(), -origin.getY());
      painter.print(g2, pageFormat, 1);
      return PAGE_EXISTS;
    }
  }
}
