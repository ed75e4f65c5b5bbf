package com.klg.jclass.higrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.io.Serializable;
import java.text.AttributedCharacterIterator;

/**
 * NullGraphics is a Graphics that draws nothing; it carries the state
 * of a grid operation such as finding a cell or hit testing.
 */

class NullGraphics
    extends Graphics
    implements Serializable {

    /**
     * The serial id is fixed so serialized instances stay compatible while the fields keep their
     * layout.
     */
    static final long serialVersionUID	= -7021065173740034993L;

    /**
     * Only one operation code is active per instance, and it is set once in the constructor.
     */
    protected static final int OPERATION_NONE		= 0;
    protected static final int OPERATION_GET_CELL	= 1;
    protected static final int OPERATION_GET_INDICATOR	= 2;
    protected static final int OPERATION_HITTEST	= 3;
    protected static final int OPERATION_GRIDAREA_ROWS	= 4;

    /**
     * These codes share the int space of cellLocation-style fields and must stay distinct from
     * each other.
     */
    protected static final int IN_NO_FORMAT             = 0;
    protected static final int IN_INDICATOR_FORMAT      = 1;
    protected static final int IN_CELL_FORMAT           = 2;

    protected int	operation = OPERATION_NONE;
    protected CellPosition cell;
    protected Point	mouse;

    protected boolean	finishedOperation;
    protected boolean	fullyVisible;
    protected boolean	overColumnDivider;
    protected boolean	overRowDivider;
    protected boolean   overFolderIcon;

    protected int	cellLocation;
    protected int	rowYOffset;
    protected int	columnX;
    protected int	columnIndex;
    protected CellFormat resizeFormat;

    protected Rectangle	clipRect;

    protected int	numberOfGridAreaRows;
    protected int	gridAreaRowsHeight;

    protected int	gridAreaHeight;

    public NullGraphics(int op, HiGrid grid, CellPosition cell, Point mouse){
	this(op, grid);

	// When no cell is given, mouse must be non-null, since its x and y seed the CellPosition.
	if (cell == null)
	    this.cell = new CellPosition(mouse.x, mouse.y);
	else
	    this.cell = cell;

	this.mouse		= mouse;

	// A 1x1 clip at the origin is the default until setClip moves it.
	this.clipRect		= new Rectangle(0, 0, 1, 1);
	this.overColumnDivider	= false;
	this.overRowDivider	= false;
        this.overFolderIcon     = false;
	this.columnX		= 0;
	this.rowYOffset		= 0;
	// -1 means no column has been found yet; valid column indexes start at 0.
	this.columnIndex	= -1;
	this.resizeFormat	= null;
    }

    public NullGraphics(int op, HiGrid grid) {
	operation		= op;
	numberOfGridAreaRows	= 0;
	gridAreaRowsHeight	= 0;

	// grid must be non-null; the grid area height is read once and is not refreshed if the grid
	// resizes later.
	gridAreaHeight	= grid.getGridArea().getSize().height;

	// Only the per-run result flags are reset, so one instance can be reused for several passes of
	// the same operation.
	init();
    }

    /**
     * Init this graphics context for the next operation.
     */
    public void init() {
	finishedOperation= false;
	fullyVisible     = false;
    }

    /**
     * Creates no copy; returns null.
     */
    public Graphics create() {
	// Returning null means create(x, y, w, h) fails with a NullPointerException at g.translate, so
	// callers must not create sub-contexts from this object.
	return null;
    }

    /**
     * Creates a graphics context with create(), then translates and
     * clips it to the given rectangle.
     */
    public Graphics create(int x, int y, int width, int height) {
        Graphics g = create();
        g.translate(x, y);
        g.clipRect(0, 0, width, height);
	return g;
    }

    /**
     * Does nothing.
     */
    public void translate(int x, int y) {
    }

    /**
     * Returns null.
     */
    public Color getColor() {
        return null;
    }

    /**
     * Does nothing.
     */
    public void setColor(Color c) {
    }

    /**
     * Does nothing.
     */
    public void setPaintMode() {
    }

    /**
     * Does nothing.
     */
    public void setXORMode(Color c1) {
    }

    /**
     * Returns null.
     */
    public Font getFont() {
        return null;
    }

    /**
     * Does nothing.
     */
    public void setFont(Font font) {
    }

    /**
     * Gets the font metrics of the current font; returns null.
     */
    public FontMetrics getFontMetrics() {
        // getFont returns null, so this always passes null and returns null.
        return getFontMetrics(getFont());
    }

    /**
     * Returns null.
     */
    public FontMetrics getFontMetrics(Font f) {
        return null;
    }

    /**
     * Returns the bounding rectangle of the current clipping area.
     */
    public Rectangle getClipBounds() {
        // The live clipRect is returned, not a copy, so changes made by the caller alter this
        // context's clip.
        return clipRect;
    }

    /**
     * Does nothing.
     */
    public void clipRect(int x, int y, int width, int height) {
    }

    /**
     * Sets the current clip to the rectangle specified by the given
     * coordinates.
     */
    public void setClip(int x, int y, int width, int height) {
	// setClip mutates the shared clipRect in place, which any earlier getClipBounds result also
	// sees.
	clipRect.x	= x;
	clipRect.y	= y;
	clipRect.width	= width;
	clipRect.height	= height;
    }

    /**
     * Returns null.
     */
    public Shape getClip() {
        return null;
    }

    /**
     * Does nothing.
     */
    public void setClip(Shape clip) {
    }

    /**
     * Does nothing.
     */
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    }

    /**
     * Draws nothing.
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
    }

    /**
     * Draws nothing.
     */
    public void fillRect(int x, int y, int width, int height) {
    }

    /**
     * Draws nothing.
     */
    public void drawRect(int x, int y, int width, int height) {
    }

    /**
     * Draws nothing.
     */
    public void clearRect(int x, int y, int width, int height) {
    }

    /**
     * Draws nothing.
     */
    public void drawRoundRect(int x, int y, int width, int height,
			      int arcWidth, int arcHeight) {
    }

    /**
     * Draws nothing.
     */
    public void fillRoundRect(int x, int y, int width, int height,
			      int arcWidth, int arcHeight) {
    }

    /**
     * Draws nothing.
     */
    public void draw3DRect(int x, int y, int width, int height,
			   boolean raised) {
    }


    /**
     * Draws nothing.
     */
    public void fill3DRect(int x, int y, int width, int height,
			   boolean raised) {
    }


    /**
     * Draws nothing.
     */
    public void drawOval(int x, int y, int width, int height) {
    }

    /**
     * Draws nothing.
     */
    public void fillOval(int x, int y, int width, int height) {
    }

    /**
     * Draws nothing.
     */
    public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
    }

    /**
     * Draws nothing.
     */
    public void fillArc(int x, int y, int width, int height,
			int startAngle, int arcAngle) {
    }

    /**
     * Draws nothing.
     */
    public void drawPolyline(int xPoints[], int yPoints[],
			     int nPoints) {
    }

    /**
     * Draws nothing.
     */
    public void drawPolygon(int xPoints[], int yPoints[],
			    int nPoints) {
    }

    /**
     * Draws nothing.
     */
    public void drawPolygon(Polygon p) {
    }

    /**
     * Draws nothing.
     */
    public void fillPolygon(int xPoints[], int yPoints[],
			    int nPoints) {
    }

    /**
     * Draws nothing.
     */
    public void fillPolygon(Polygon p) {
    }

    /**
     * Draws nothing.
     *
     * @param   str    the string to be drawn.
     * @param   x    the <i>x</i> coordinate.
     * @param   y    the <i>y</i> coordinate.
     */
    public void drawString(String str, int x, int y) {
    }

    /**
     * Draws nothing.
     *
     * @param   iterator    the iterator whose text is to be drawn
     * @param   x    the x coordinate where the iterator's text is to
     *          be drawn
     * @param   y    the y coordinate where the iterator's text is to
     *          be drawn
     */
    public void drawString(AttributedCharacterIterator iterator,
			   int x, int y) {
    }

    /**
     * Draws nothing.
     *
     * @param   data   the array of characters to be drawn.
     * @param   offset the start offset in the data.
     * @param   length the number of characters to be drawn.
     * @param   x    the <i>x</i> coordinate.
     * @param   y    the <i>y</i> coordinate.
     */
    public void drawChars(char data[], int offset,
			  int length, int x, int y) {
    }

    /**
     * Draws nothing.
     *
     * @param       data   the data to be drawn.
     * @param       offset the start offset in the data.
     * @param       length the number of bytes that are drawn.
     * @param       x    the <i>x</i> coordinate.
     * @param       y    the <i>y</i> coordinate.
     */
    public void drawBytes(byte data[], int offset,
			  int length, int x, int y) {
    }

    /**
     * Draws nothing; returns false.
     */
    public boolean drawImage(Image img, int x, int y,
			     Color bgcolor,
			     ImageObserver observer) {
        return false;
    }

    /**
     * Draws nothing; returns false.
     */
    public boolean drawImage(Image img, int x, int y,
			     int width, int height,
			     Color bgcolor,
			     ImageObserver observer) {
        return false;
    }

    /**
     * Draws nothing; returns false.
     */
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return false;
    }

    /**
     * Draws nothing; returns false.
     */
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        return false;
    }

    /**
     * Draws nothing; returns false.
     */
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			     int sx1, int sy1, int sx2, int sy2,
			     ImageObserver observer) {
        return false;
    }

    /**
     * Draws nothing; returns false.
     */
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			     int sx1, int sy1, int sx2, int sy2,
			     Color bgcolor,
			     ImageObserver observer) {
        return false;
    }


    /**
     * Does nothing; there are no resources to release.
     */
    public void dispose() {
    }

    /**
     * Disposes of this graphics context once it is no longer referenced.
     */
    public void finalize() {
	// finalize only delegates to dispose, which does nothing, so no cleanup depends on
	// finalization.
	dispose();
    }

    /**
     * Returns a <code>String</code> object representing this
     * <code>Graphics</code> object's value.
     */
    public String toString() {
        // Font and color are always null here, so the string always shows font=null,color=null.
        return getClass().getName() + "[font=" + getFont() + ",color=" + getColor() + "]";
    }

    /**
     * Returns the bounding rectangle of the current clipping area,
     * same as <code>getClipBounds()</code>.
     */
    public Rectangle getClipRect() {
        // Same live rectangle as getClipBounds, not a copy.
        return getClipBounds();
    }
}
