package com.klg.jclass.page.pcl;

import com.klg.jclass.page.EPSImage;
import com.klg.jclass.page.Graphics2DBase;
import com.klg.jclass.page.JCUnit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

public class Graphics2DPCL extends Graphics2DBase implements Cloneable
{
    protected double base_x = 0.0, base_y = 0.0;
    protected Color currentTextColor = null;
    protected Color currentLineColor = null, currentFillColor = null;
    protected boolean textColorChanged = true, lineColorChanged = true, fillColorChanged = true;
    protected String symbolSet = new String("");
    protected JCPCLPrinter printer;

    static protected double DECIPOINT = 10;

    protected boolean landscapeMode = false;
    protected boolean resetFont = true;

    // maps a darkness percentage (0 -- 100) to a PCL grey level
    static protected int[] greyscale = new int[] {
	0, 1, 1, 3, 3, 3, 3, 3, 3, 3,					// 0 -- 9
	3, 11, 11, 11, 11, 11, 11, 11, 11, 11,				// 10 -- 19
	11, 21, 21, 21, 21, 21, 21, 21, 21, 21,				// 20 -- 29
	21, 21, 21, 21, 21, 21, 36, 36, 36, 36,				// 30 -- 39
	36, 36, 36, 36, 36, 36, 36, 36, 36, 36,				// 40 -- 49
	36, 36, 36, 36, 36, 36, 56, 56, 56, 56,				// 50 -- 59
	56, 56, 56, 56, 56, 56, 56, 56, 56, 56,				// 60 -- 69
	56, 56, 56, 56, 56, 56, 56, 56, 56, 56,				// 70 -- 79
	56, 81, 81, 81, 81, 81, 81, 81, 81, 81,				// 80 -- 89
	81, 81, 81, 81, 81, 81, 81, 81, 81, 81,				// 90 -- 99
	100};								// 100

    static final protected int MOVE = 0;
    static final protected int INTERSECT = 1;

    static final protected int PUSH = 0;
    static final protected int REPLACE = 1;

    public Graphics2DPCL(OutputStream os)
    {
	super(os);
	printer = null;
    }

    // Constructor used by pcl printer
    public Graphics2DPCL(OutputStream os, JCPCLPrinter printer)
    {
	super(os);
	this.printer = printer;
    }

    //--------------------------------------------------------------------------
    /*
     * Returns a copy of the Graphics2DPCL with the same contents.
     */
    public Object clone()
    {
	Rectangle2D r = (Rectangle2D)this.getClip();
	Graphics2DPCL g2;

	try {
	    g2 = (Graphics2DPCL)super.clone();
	} catch (CloneNotSupportedException cnse) {
	    return null;
	}
	g2.transform = new AffineTransform(this.transform);
	g2.clip = (Rectangle2D)r.clone();
	return g2;
    }

    //--------------------------------------------------------------------------
    /*
     * Draw the specified String, using the current font and paint color state.
     *
     * @param str The String to be drawn.
     * @param x The x coordinate of a point in userspace.
     * @param y The y coordinate of a point in userspace.
     */
    public void drawString(String str, float x, float y)
    {
	if (str == null || str.equals("")) return;
	int len = str.length();
	char ch;
	CharSetEntryPCL charEntry, lastchar = null;

	updateContext();

	// clip strings, so we don't print streams which do nothing
	Rectangle2D clip = this.getClipBounds();
	if (x < clip.getX()						// left of clip
	    || y < clip.getY()						// above top of clip
	    || x > clip.getX() + clip.getWidth()			// right of clip
	    || y > clip.getY() + clip.getHeight())			// below bottom of clip
	    return;

	if (isGL2Mode()) exitGl2Mode();
	outputTextColor();
	FontPCL newfont = (FontPCL)getFont();

	// if necessary, choose font
	if (resetFont || currentFont == null || !(currentFont.equals(newfont))) {
	    outputFontDefinition(newfont);
	    resetFont = false;
	    currentFont = newfont;
	}

	// in PCL, we must draw underline ourselves
	if (underline)
	    output("");

	initializeOutString((float)((x + base_x) * DECIPOINT),
		    (float)((y + base_y) * DECIPOINT));

	FontMetricsPCL metrics = new FontMetricsPCL(newfont);
	for (int i = 0; i < len; i++) {
	    ch = str.charAt(i);
	    charEntry = newfont.getCharMetric(ch);

	    if (lastchar != null && lastchar.getKerns().size() > 0) {
		// process kerns if necessary
		KernPairPCL kern =
		    lastchar.getKernPair(new Integer(charEntry.getIndex()));
		if (kern != null && kern.kernValue != 0) {
		    printOutString();
		    out.x += metrics.convertToDecipoints(kern.kernValue,
			newfont.getSize());
		}
	    }
	    appendToOutString(ch,
		metrics.convertToDecipoints(charEntry.metrics.getHorizontalEscapement(),
		newfont.getSize()));
	    lastchar = charEntry;
	}
	// flush the remaining characters
	printOutString();
	if (underline)
	    output("");

    }  // Graphics2DPCL.drawString()

    //--------------------------------------------------------------------------
    /**
     * Translates the origin of the Graphics2DPCL to the point (tx, ty) in the
     * current coordinate system.
     **/
    public void translate(int tx, int ty)
    {
	this.translate((double)tx, (double)ty);
    }

    //--------------------------------------------------------------------------
    /**
     * Translates the origin of the Graphics2DPCL to the point (tx, ty) in the
     * current coordinate system.
     **/
    public void translate(double tx, double ty)
    {
	Rectangle2D r = (Rectangle2D)this.getClip();
	this.transform.translate(tx, ty);
	// Change clip to new origin
	r.setRect(r.getX() - tx, r.getY() - ty, r.getWidth(), r.getHeight());

	translateInternal(tx, ty);
    }

    //--------------------------------------------------------------------------
    /*
     * Scales the current Graphics2DPCL transform by the vector <sx, sy>.
     *
     * @param sx The X scale.
     * @param sy The Y scale.
     *
     * It is legal to specify negative scale values. A negative value causes
     * the corresponding axis to be flipped; ie near is flipped with far,
     * top with bottom, left with right.
     */
    public void scale(double sx, double sy)
    {
        Rectangle2D r = (Rectangle2D)this.getClip();
	this.transform.scale(sx, sy);
	r.setRect(r.getX() / sx, r.getY() / sy, r.getWidth() / sx,
							r.getHeight() / sy);
    }

    protected void restoreTranslation()
    {
    }

    //--------------------------------------------------------------------------
    /**
     * Updates the current Graphics2DPCL state's clip (the parameters of the clip
     * are relative to the origin at the time the clip was set), then intersects
     * the new clip with the existing clip.
     **/
    public void clipRect(int x, int y, int width, int height)
    {
        this.clipRect((double)x, (double)y, (double)width, (double)height);
    }

    public void clipRect(double x, double y, double width, double height)
    {
	setClipInternal(x, y, width, height, INTERSECT);
    }

    /*
     * Restoring the clip writes nothing to the stream.
     */
    protected void restoreClip()
    {
	Rectangle2D r = (Rectangle2D)this.getClip();
    }

    //--------------------------------------------------------------------------
    /*
     * Set the current clip to r and update the stream state to match
     */
    protected void setCurrentClip(Rectangle2D r)
    {
	if (isGL2Mode()) {
	    double side_w = (r.getX() + base_x) * DECIPOINT;
	    double side_e = side_w + r.getWidth() * DECIPOINT;
	    double side_n = (r.getY() + base_y) * DECIPOINT;
	    double side_s = side_n + r.getHeight() * DECIPOINT;

	    side_w = adjustPoint(side_w, side_s, landscapeMode);
	    side_e = adjustPoint(side_e, side_n, landscapeMode);

	    output("" + truncateDecimalDigits(side_w) + " " +
			truncateDecimalDigits(side_s) + " " +
			truncateDecimalDigits(side_e) + " " +
			truncateDecimalDigits(side_n));
	}

	this.clip = r;
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the font for all subsequent text rendering operations.
     *
     * @param font The Font object that is to be used for all subsequent
     * text rendering operations, or null.
     */
    public void setFont(Font font)
    {
	updateContext();

	if (isGL2Mode()) exitGl2Mode();

	if (!(font instanceof FontPCL)) {
	    font = FontPCL.getNativeFont(font);
	}

	// system will force the set of the font due to starting a context
	if (currentFont != null && currentFont.equals(font) && !resetFont) {
	    return;
	}

	resetFont = false;
	currentFont = font;
	fontChanged = true;
	outputFontDefinition(font);
    }  // Graphics2DPCL.setFont()

    //--------------------------------------------------------------------------
    private void outputFontDefinition(Font font)
    {
	FontPCL newfont = (FontPCL)font;
	TypeFacePCL typeface = newfont.getTypeface();

	if (!(symbolSet.equals(typeface.symbol.latin1Set))) {
	    output("" + typeface.symbol.latin1Set);
	    symbolSet = new String(typeface.symbol.latin1Set);
	}

	String s;

	// set the font attributes in the following sequence

	if ((typeface.getStyle() & 0x40) == 0)
	    s = new String("");
	else
	    s = new String("" + newfont.getCharsPerInch() + "");

	s += newfont.getSize() + "";

	if ((typeface.getStyle() & 4) == 0)
	    s += "";
	else
	    s += "";

	if ((typeface.getStyle() & 2) == 0)
	    s += "";
	else
	    s += "";

	// font number
	s += typeface.general.typefaceSelectionString + "";

	output(s);
    }

    //--------------------------------------------------------------------------
    /**
     * Draws a sequence of connected lines defined by arrays of <I>x</I> and <I>y</I>
     * coordinates. Each pair of (<I>x</I>, <I>y</I>) coordinates defines a point.
     * The figure is not closed if the first point differs from the last point.
     *
     * @param xPoints Array of <I>x</I> points
     * @param yPoints Array of <I>y</I> points
     * @param nPoints The total number of points
     */
    public void drawPolyline(int xPoints[], int yPoints[], int nPoints)
    {
	setupGraphics(false);

	int x, y;
	int first_x, first_y;

	x = xPoints[0];
	y = yPoints[0];
	first_x = (int)((x + base_x) * DECIPOINT);
	first_y = (int)((y + base_y) * DECIPOINT);

	first_x = (int)adjustPoint(first_x, first_y, landscapeMode);

	output("" + first_x + "" + first_y + "");
	printPoly(xPoints, yPoints, nPoints);
	cleanupGraphics();
    }

    //--------------------------------------------------------------------------
    /**
     * Fills the interior using a sequence of points.  The first and last point
     * are automatically connected to close the polygon.  The interior is
     * filled with the current color.
     *
     * @param xPoints an array of x coordinates
     * @param yPoints an array of y coordinates
     * @param nPoints total number of points
     */
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
	printPolygon(xPoints, yPoints, nPoints, true);
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the FontMetrics information required to rasterize this font
     * into a particular graphics state.
     *
     * @param f The font whose metrics is to be returned.
     */
    public FontMetrics getFontMetrics(Font f)
    {
	FontPCL newfont;
	if (!(f instanceof FontPCL)) {
	    newfont = (FontPCL)FontPCL.getNativeFont(f);
	} else
	    newfont = (FontPCL)f;

	return (FontMetrics)new FontMetricsPCL(newfont);
    }

    //--------------------------------------------------------------------------
    /**
     * Draws a sequence of connected lines defined by an arrays of <I>x</I> and
     * <I>y</I> coordinates. Each pair of (<I>x</I>, <I>y</I>) coordinates
     * defines a point. The figure is closed if the first point differs from
     * the last point.
     *
     * @param xPoints Array of <I>x</I> points
     * @param yPoints Array of <I>y</I> points
     * @param nPoints The total number of points
     */
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
	printPolygon(xPoints, yPoints, nPoints, false);
    }

    //--------------------------------------------------------------------------
    /*
     * Draw an image on the printer.
     * Return true if this works.
     */
    public boolean drawImage(Image img, int x, int y, int width, int height,
					Color bg, ImageObserver obs)
    {
	updateContext();

	boolean ret = true;

	if (img instanceof EPSImage) {
	    // EPS images are shown as a light grey placeholder
	    Color oldColor = getColor();

	    setColor(Color.lightGray);
	    this.fillRect(x, y, width, height);
	    setColor(oldColor);

	} else {
	    ret = drawJavaImage(img, x, y, width, height, bg, obs);
	}

	return ret;
    }

    //**************************************************************************

    //--------------------------------------------------------------------------
    public void startContext()
    {
	Rectangle2D r = (Rectangle2D)this.getClip();
	resetFont = true;
	colorChanged = true;
    }

    //--------------------------------------------------------------------------
    public void endContext()
    {
    }

    //--------------------------------------------------------------------------
    /**
     * Common code to set the clip.  All clipping operations funnel through
     * this method.
     * @param x the x coordinate
     * @param y the y coordinate
     * @param width the width
     * @param height the height
     * @param mode <CODE>Graphics2DPCL.INTERSECT</CODE> or <CODE>Graphics2DPCL.MOVE</CODE>
     */
    protected void setClipInternal(double x, double y, double width, double height, int mode)
    {
	Rectangle2D r = (Rectangle2D)this.getClip();
	if (mode == INTERSECT) {
	    if (r.getX() > x) {
		width -= r.getX() - x;
		x = r.getX();
	    }
	    if (r.getY() > y) {
		height -= r.getY() - y;
		y = r.getY();
	    }
	    if (x + width > r.getX() + r.getWidth())
		width = r.getX() + r.getWidth() - x;
	    if (y + height > r.getY() + r.getHeight())
		height = r.getY() + r.getHeight() - y;
	}

	r.setRect(x, y, width, height);
	if (isContextCurrent())
	setCurrentClip(r);
    }

    //--------------------------------------------------------------------------
    /**
     * Common code to translate the clip.  All translate operations funnel
     * through this method.
     *
     * @param dx the x coordinate
     * @param dy the y coordinate
     */
    protected void translateInternal(double dx, double dy)
    {
	base_x += dx;
	base_y += dy;
    }

    //**************************************************************************

    /**
     * Common code to render an arc.
     *
     * @param x The x coordinate of the upper-left corner of the arc to be filled.
     * @param y The y coordinate of the upper-left corner of the arc to be filled.
     * @param width The width of the arc to be filled.
     * @param height The height of the arc to be filled.
     * @param start_theta The beginning angle.
     * @param arc_theta The angular extent of the arc, relative to the start angle.
     * @param type Should be Arc2D.PIE or Arc2D.OPEN.
     */
    public void drawArcPW(double x, double y, double width, double height, double start_theta,
						double arc_theta, int type)
    {
	double scale = 1.0;
	double xr = width / 2;
	double yr = height / 2;
	boolean notCircle = (width != height);

	if (width == 0.0) {
	    drawLinePW(x, y + height / 2, x, y - height / 2);
	    return;
	}
	if (height == 0.0) {
	    drawLinePW(x + width / 2, y, x - width / 2, y);
	    return;
	}

	setupGraphics(false);

	x = (x + base_x + xr) * DECIPOINT;		// ctr of arc on x
	y = (y + base_y + yr) * DECIPOINT;		// ctr of arc on y

	xr *= DECIPOINT;
	yr *= DECIPOINT;

	double warc_x = adjustPoint(x, y, landscapeMode);
	double warc_y = y;

	/*
	 * If the arc is not a perfect circle, we must scale the
	 * printing coordinate space.
	 */
	if (notCircle) {
	    scale = height / width;
	    output("" + 1.411111 * scale + "");
	    warc_y /= scale;
	}

	if (Math.abs(arc_theta) < 360) {
	    double x_start_unit = Math.cos(start_theta / 180 * Math.PI);
	    double y_start_unit = Math.sin(start_theta / 180 * Math.PI);
	    double arc_startx = warc_x + (xr) * x_start_unit;
	    double arc_starty = y + (yr) * y_start_unit;
	    if (notCircle) arc_starty /= scale;

	    output("" + truncateDecimalDigits(arc_startx) + "" +
		truncateDecimalDigits(arc_starty) + "" +
		truncateDecimalDigits(warc_x) + "" +
		truncateDecimalDigits(warc_y) + "" +
		truncateDecimalDigits(arc_theta) + "");

	} else
	    // draw a full circle
	    output("" + truncateDecimalDigits(warc_x) + "" +
			truncateDecimalDigits(warc_y) + "" +
			truncateDecimalDigits(xr) + "");

	// reset the scale
	if (notCircle)
	    output("");
	cleanupGraphics();
    }

    /**
     * Common code to render and fill an arc.
     *
     * @param x The x coordinate of the upper-left corner of the arc to be filled.
     * @param y The y coordinate of the upper-left corner of the arc to be filled.
     * @param width The width of the arc to be filled.
     * @param height The height of the arc to be filled.
     * @param start_theta The beginning angle.
     * @param arc_theta The angular extent of the arc, relative to the start angle.
     * @param type Should be Arc2D.PIE or Arc2D.OPEN.
     */
    public void fillArcPW(double x, double y, double width, double height, double start_theta,
						double arc_theta, int type)
    {
	double xr = width / 2;
	double yr = height / 2;
	boolean notCircle = (width != height);

	if (width == 0.0) {
	    drawLinePW(x, y + height / 2, x, y - height / 2);
	    return;
	}
	if (height == 0.0) {
	    drawLinePW(x + width / 2, y, x - width / 2, y);
	    return;
	}

	setupGraphics(true);

	x = (x + base_x + xr) * DECIPOINT;		// ctr of arc on x
	y = (y + base_y + yr) * DECIPOINT;		// ctr of arc on y

	xr *= DECIPOINT;
	yr *= DECIPOINT;

	x = adjustPoint(x, y, landscapeMode);

	// scale the coordinate space if the arc is not a circle
	if (notCircle) {
	    double scale = height / width;
	    output("" + 1.411111 * scale + "");
	    y /= scale;					// rescale center point
	}
	output("" + truncateDecimalDigits(x) + "" + truncateDecimalDigits(y) + "");

	if (Math.abs(arc_theta) < 360) {
	    output("" + xr + "" + -start_theta + "" + -arc_theta + "");
	} else
	    // draw a full circle
	    output("" + xr + "");

	// restore original scale
	if (notCircle)
	    output("");
	cleanupGraphics();

    }  // fillArcPW()

    //--------------------------------------------------------------------------
    public void fillRectPW(double x, double y, double w, double h)
    {
	setupGraphics(true);

	x *= DECIPOINT;
	y *= DECIPOINT;
	w *= DECIPOINT;
	h *= DECIPOINT;

	x += base_x * DECIPOINT;
	y += base_y * DECIPOINT;

	x = adjustPoint(x, y, landscapeMode);

	output("" + truncateDecimalDigits(x) + "" +
		truncateDecimalDigits(y) + "" +
		truncateDecimalDigits(w) + "" +
		truncateDecimalDigits(h) + "");

	cleanupGraphics();
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the clip rectangle, replacing the current one.
     *
     * @param x		Upper-left corner of the clipping rectangle
     * @param y		Upper-left corner of the clipping rectangle
     * @param width	Width of the clipping rectangle
     * @param height	Height of the clipping rectangle
     */
    public void setClipPW(double x, double y, double width, double height)
    {
	setClipInternal(x, y, width, height, MOVE);
    }

    //--------------------------------------------------------------------------
    /**
     * Draws the outline of a rectangle given in points, not screen coordinates.
     *
     * @param x the x coordinate of the upper-left corner of the rectangle
     * @param y the y coordinate of the upper-left corner of the rectangle
     * @param w the width of the rectangle
     * @param h the height of the rectangle
     */
    public void drawRectPW(double x, double y, double w, double h)
    {
	setupGraphics(false);

	x *= DECIPOINT;
	y *= DECIPOINT;
	w *= DECIPOINT;
	h *= DECIPOINT;

	x += base_x * DECIPOINT;
	y += base_y * DECIPOINT;

	x = adjustPoint(x, y, landscapeMode);

	output("" + truncateDecimalDigits(x) + "" +
		truncateDecimalDigits(y) + "" +
		truncateDecimalDigits(w) + "" +
		truncateDecimalDigits(h) + "");

	cleanupGraphics();
    }

    //--------------------------------------------------------------------------
    /**
     * Draws a line given in points, not screen coordinates.
     *
     * @param x1 the start x coordinate
     * @param y1 the start y coordinate
     * @param x2 the end x coordinate
     * @param y2 the end y coordinate
     */
    public void drawLinePW(double x1, double y1, double x2, double y2)
    {
	setupGraphics(false);

	// convert to decipoints at native resolution
	x1 = (x1 + base_x) * DECIPOINT;
	y1 = (y1 + base_y) * DECIPOINT;
	x2 = (x2 + base_x) * DECIPOINT;
	y2 = (y2 + base_y) * DECIPOINT;

	x1 = adjustPoint(x1, y1, landscapeMode);
	x2 = adjustPoint(x2, y2, landscapeMode);

	// draw a line
	output("" + truncateDecimalDigits(x1) + "" +
		truncateDecimalDigits(y1) + "" +
		truncateDecimalDigits(x2) + "" +
		truncateDecimalDigits(y2) + "");
	cleanupGraphics();
    }

    /**
     * Draws a rounded rectangle using the current <i>x,y</i> point as its
     * upper-left corner.
     *
     * @param x the <i>x</i> coordinate
     * @param y the <i>y</i> coordinate
     * @param w the width
     * @param h the height
     * @param arcWidth width of the arc
     * @param arcHeight height of the arc
     */
    public void drawRoundRectPW(double x, double y, double w, double h,
                              double arcWidth, double arcHeight)
    {
	drawRRect(x, y, w, h, arcWidth, arcHeight, "");
    }  // drawRoundRect()

    /**
     * Fills a rounded rectangle using the current <i>x,y</i> point as its
     * upper-left corner.
     *
     * @param x the <i>x</i> coordinate
     * @param y the <i>y</i> coordinate
     * @param w the width
     * @param h the height
     * @param arcWidth width of the arc
     * @param arcHeight height of the arc
     */
    public void fillRoundRectPW(double x, double y, double w, double h,
				double arcWidth, double arcHeight)
    {
	drawRRect(x, y, w, h, arcWidth, arcHeight,  "");
    }  // fillRoundRect()

    /**
     * Returns the bounding rectangle of the current clipping area.  The
     * coordinates in the rectangle are relative to the coordinate system
     * origin for this graphics context.
     *
     * @return the bounding rectangle of the current clipping area.
     */
    public Shape getClip()
    {
	Shape shape;
	if (super.getClip() instanceof Rectangle2D) {
	    shape = super.getClip();
	} else
	    shape = super.getClip().getBounds2D();
	return shape;
    }  // getClip()

    //**************************************************************************
    //
    // PRIVATE METHODS
    //

    //--------------------------------------------------------------------------
    protected void exitGl2Mode()
    {
	if (printer != null)
	    printer.isGL2Mode = false;	// clipping rect no longer active
	output("");				// exit GL/2 mode
    }

    //--------------------------------------------------------------------------
    /**
     * Sets the origin and the initial clip.
     * @param r a Rectangle2D object to define initial clip
     */
    protected void initialiseClip(Rectangle2D r)
    {
	Rectangle2D clip = (Rectangle2D)this.getClip();
	double	x = r.getX(),
		y = r.getY(),
		width = r.getWidth(),
		height = r.getHeight();

	base_x = x;
	base_y = y;
	clip.setRect(0, 0, width, height);
    }

    /**
     * Appends a character and its width to the pending output string.
     */
    protected void appendToOutString(char ch, double width)
    {
	out.text.append(ch);
	out.width += width;
    }  // appendToOutString()

    //--------------------------------------------------------------------------
    /**
     * Small routine isolated in the eventuality we have to clean up
     * the corrected out.x/out.y coordinates in the current PageState
     * @param out_x Decimal Point X coordinate
     * @param out_y Decimal point Y coordinate
     * @param landscapeMode Landscape or portrait
     * @return Adjusted point
     */
    protected double adjustPoint(double out_x, double out_y, boolean landscapeMode)
    {
	out_x -= 180;
	return out_x;
    }

    //--------------------------------------------------------------------------
    protected void printOutString()
    {
	double x, y;
	StringBuffer outstr;

	x = out.x;
	y = out.y;
	x = adjustPoint(x, y, landscapeMode);
	try {
	    outstr = new StringBuffer(
			"" +
			truncateDecimalDigits(x) + "" +
			truncateDecimalDigits(y) + "" +
			out.text);

	    os.write(outstr.toString().getBytes());
	    os.write((int)'\n');
	} catch(IOException e) {
	    e.printStackTrace();
	}

	out.x += out.width;
	out.width = 0;
	out.text.delete(0, out.text.length());
    }  // printOutString()

    //--------------------------------------------------------------------------
    /*
     * Outputs the proper color command depending on whether the graphics
     * mode is fill-mode or line-mode and whether the graphics color has
     * changed or not.
     */
    protected void outputGraphicsColor(boolean fillMode)
    {
	Color c;
	int newgrey;

	if (colorChanged) {
	    textColorChanged = lineColorChanged = fillColorChanged = true;
	    colorChanged = false;
	}

	c = getColor();
	if (fillMode) {
	    if (c.equals(currentFillColor) && !fillColorChanged)
		return;
	    currentFillColor = c;
	    fillColorChanged = false;
	} else {
	    if (c.equals(currentLineColor) && !lineColorChanged)
		return;
	    currentLineColor = c;
	    lineColorChanged = false;
	}

	newgrey = convertRGBToGrey(((double)c.getRed()) / 255,
			((double)c.getGreen()) / 255,
			((double)c.getBlue()) / 255);

	if (fillMode) {
	    output("" + newgrey + "");

	} else {
	    // If the newgrey is black, we can use the "shorter" bit in strings
	    if (newgrey == 100)
		output("");
	    else
		output("" + newgrey + "");
	}
    }  // outputGraphicsColor()

    //--------------------------------------------------------------------------
    /*
     * Outputs the proper color command when drawing text and the current
     * color has been changed since the last text color output.
     */
    protected void outputTextColor()
    {
	Color c;

	if (colorChanged) {
	    textColorChanged = lineColorChanged = fillColorChanged = true;
	    colorChanged = false;
	}

	c = getColor();
	if (c.equals(currentTextColor) && !textColorChanged)
	    return;

	currentTextColor = c;

	textColorChanged = false;
	int newGrey = convertRGBToGrey(((double)c.getRed()) / 255,
			((double)c.getGreen()) / 255,
			((double)c.getBlue()) / 255);
	output("" + newGrey + "");
    }

    //--------------------------------------------------------------------------
    /*
     * Converts an RGB color value to a PCL grey value for monochrome printing
     */
    protected int convertRGBToGrey(double r, double gn, double b)
    {
	int y = 100 - (Math.round((float)(
			0.30 * r + 0.59 * gn + 0.11 * b) * 100));
	return greyscale[y];
    }

    //--------------------------------------------------------------------------
    /*
     * Shove printer into GL/2 mode with the proper clipping rect
     */
    protected void enterGl2Mode(Rectangle2D r)
    {
	if (printer != null)
	    printer.isGL2Mode = true;		// clipping rect is up

	output("");			// enter GL/2 mode

	output("");
	output("");

	output("");

	setCurrentClip(r);
    }

    //--------------------------------------------------------------------------
    /*
     * Quick and dirty routine to handle line strokes.
     */
    protected void setLineStroke()
    {
	if (!strokeChanged)
	    return;

	/*
	 * Set the width of a line from the stroke width in points.
	 */
	float lwidth = ((BasicStroke)currentStroke).getLineWidth();
	double penWidth = JCUnit.getAsCentimeters(JCUnit.POINTS, lwidth) * 10;
	if (penWidth == 0)
	    output("");
	else
	    output("" + truncateDecimalDigits(penWidth) + "");

	/*
	 * If dash lengths have been specified, set dashes
	 */
	float[] dashArray = ((BasicStroke)currentStroke).getDashArray();
	((BasicStroke)currentStroke).getDashPhase();
	if (dashArray != null) {
	    double gap_len = JCUnit.getAsCentimeters(JCUnit.POINTS, dashArray[0])
							* 20;
	    output("" + truncateDecimalDigits(gap_len) + "");
	    dashMode = true;
	} else if (dashMode) {
	    output("");
	    dashMode = false;
	}

	strokeChanged = false;
    }

    //--------------------------------------------------------------------------
    /**
     * Draws a round rectangle path.
     *
     * @param x x coordinate in decipoints
     * @param y y coordinate in decipoints
     * @param w the width
     * @param h the height
     * @param r the radius
     */
    protected void traceRectanglePath(double x, double y, double w, double h, double r)
    {
	// compute assist points
	double x_l = x + r;
	double y_u = y + r;
	double y_l = y + h - r;
	double x_u = x + w - r;

	double x_lr = x + w;			// lower right corner
	double y_lr = y + h;

	// draw arcs at the four corners
	output("" + x_l + "" + y + "");
	output("" + x_l + "" + y_u + "" + "");
	output("" + x + "" + y_l + "" + "" + x_l + "" + y_l + "" + "");
	output("" + x_u + "" + y_lr + "" + "" + x_u + "" + y_l + "" + "");
	output("" + x_lr + "" + y_u + "" + "" + x_u + "" + y_u + "" + "");
    }

//----------------------------------------------------------------------
	/**
	 * Converts the coordinates to decipoints, then outputs
	 * instructions for drawing a rounded rectangle.
	 * @param ptx x Coordinate of upper left corner
	 * @param pty y Coordinate of upper left corner
	 * @param ptw width
	 * @param pth height
	 * @param ptArcWidth width of the corner arc
	 * @param ptArcHeight height of the corner arc
   * @param paintOperator pcl operator to use for painting
	 */

    public void drawRRect(double ptx, double pty, double ptw, double pth,
        double ptArcWidth, double ptArcHeight, String paintOperator)
    {
	if (ptArcWidth <= 0 || ptArcHeight <= 0) {
	    if (paintOperator.equals(""))
		drawRectPW(ptx, pty, ptw, pth);
	    else
		fillRectPW(ptx, pty, ptw, pth);
	    return;
	}

	setupGraphics(paintOperator.equals(""));

	// convert to decipoints at native resolution
	ptx = (ptx + base_x) * DECIPOINT;
	pty = (pty + base_y) * DECIPOINT;
	ptw *= DECIPOINT;
	pth *= DECIPOINT;

	// scale the coordinate space when the corner arcs are not circular
	double scale = 1.0;

	ptx = adjustPoint(ptx, pty, landscapeMode);
	if (ptArcWidth != ptArcHeight) {
	    scale = ptArcHeight / ptArcWidth;
	    output("" + scale + "");
	    pty /= scale;
	    pth /= scale;
        }

	// trace the rounded rectangle starting from upper left
	traceRectanglePath(ptx, pty, ptw, pth, (ptArcWidth * DECIPOINT));

	output(paintOperator);		// either fill or stroke the path

	// reset scale, if changed
	if (ptArcWidth != ptArcHeight)
            output("" + ptArcWidth/ptArcHeight + "");

	cleanupGraphics();
    }

		//----------------------------------------------------------------------
    protected void printPoly(int xPoints[], int yPoints[], int nPoints)
    {
	int x, y;
	int out_x, out_y;

	for (int i = 1; i < nPoints; i++) {
	    x = xPoints[i];
	    y = yPoints[i];

	    // convert to decipoints at resolution
	    out_x = (int)((x + base_x) * DECIPOINT);
	    out_y = (int)((y + base_y) * DECIPOINT);
	    out_x = (int)adjustPoint(out_x , out_y , landscapeMode);

	    output("" + out_x + "" + out_y + "");

	} // for nPoints
    }  // printPoly()

    //----------------------------------------------------------------------
    protected void printPolygon(int[] xPoints, int[] yPoints, int nPoints, boolean filled)
    {
	int x, y;
	int first_x, first_y;

	setupGraphics(filled);
	// for efficiency, we do the transformations here and call
	// printPoly, then stroke or fill
	x = xPoints[0];
	y = yPoints[0];

	// convert to decipoints at native scalable resolution
	first_x = (int)((x + base_x) * DECIPOINT);
	first_y = (int)((y + base_y) * DECIPOINT);

	first_x = (int)adjustPoint(first_x , first_y , landscapeMode);

	output("" + first_x + "" + first_y + "" + "");

	printPoly(xPoints, yPoints, nPoints);

	if (filled) {
	    // choose the fill rule from the winding rule
	    if (getWindingRule() == 0) {
		output("");
	    } else {
		output("");
	    }
	} else {
	    output("");
	}

	cleanupGraphics();
    }  // printPolygon()

    //----------------------------------------------------------------------
    protected void setupGraphics(boolean fillMode)
    {
	if (!isContextCurrent()) updateContext();

	if (!isGL2Mode()) enterGl2Mode(this.getClipBounds());

	if (!fillMode)
	    setLineStroke();
	outputGraphicsColor(fillMode);
    }

    protected void cleanupGraphics()
    {
	if (printer == null) {		/* only leave GL/2 mode when not attached to a printer */
	    exitGl2Mode();
	}
    }

    protected void terminateRun(int x, int w, int y)
    {
	output("" + (x - w) + "" +
		y + "" + w + "");
    }

    //----------------------------------------------------------------------
    protected boolean drawJavaImage
		(Image img, int x, int y, int width, int height,
		Color bg, ImageObserver obs)
    {
	PixelGrabber grabber;
	int w = img.getWidth(null), h = img.getHeight(null);
	int [] pelcache = new int[w * h];

	grabber = new PixelGrabber(img, 0, 0, w, h, pelcache, 0, w);
	try {
	    grabber.grabPixels();
	} catch (InterruptedException e) {
	    System.err.println("");
	    return false;
	}
	if ((grabber.getStatus() & ImageObserver.ABORT) != 0) {
	    System.err.println("");
	    return false;
	}

	if (isGL2Mode()) exitGl2Mode();	// exit GL2 mode (and clipping rect) temporarily

	x = (int)((x + base_x) * DECIPOINT);
	y = (int)((y + base_y) * DECIPOINT);

	width *= DECIPOINT;
	height *= DECIPOINT;

	output("" + width + "" + height + "");

	x = (int)adjustPoint(x , y , landscapeMode);

	output("" + x + "" + y + "");

	output("");
	output("");

	output("");

	output("" + grabber.getWidth() + "" + grabber.getHeight() + "");
	output("");

	w = grabber.getWidth();
	h = grabber.getHeight();

	int x1, y1, pel, last_grey = -2, runcnt = 0, new_grey;

	for (y1 = 0; y1 < h; y1++) {
	    runcnt = 0;

	    for (x1 = 0; x1 < w; x1++) {
		pel = pelcache[y1 * w + x1];
		new_grey = convertRGBToGrey(
			(double)((pel >> 16) & 0xff) / 255,
			(double)((pel >> 8) & 0xff) / 255,
			(double)(pel & 0xff) / 255);

		/* stop painting check here */
		if (new_grey == -1) {
		    /*
		     * If there is still counted data, terminate the run of
		     * data and the row
		     */
		    if (runcnt > 0) {
			terminateRun(x1, runcnt, y1);
			runcnt = 0;
		    }
		    continue;
		}

		if (new_grey != last_grey) {
		    if (runcnt > 0) {
			/*
			 * If there is still counted data, terminate the run
			 * of data and the row
			 */
			terminateRun(x1, runcnt, y1);
			runcnt = 0;
		    }
		    StringBuffer pclrun = new StringBuffer("");

		    pclrun.append(new_grey);
		    output(pclrun.toString());

		    last_grey = new_grey;
		}
		runcnt++;
	    } /* x ... end of row */
	    if (runcnt > 0) {
		/*
		* Still some unterminated data, terminate the row
		*/
		terminateRun(x1, runcnt, y1);
	    }
	}	/* y ...end of raster */
	output("");

	if (printer != null) {		/* only a printer knows the page size to reset to */
	    StringBuffer pclreset = new StringBuffer("");

	    pclreset.append("");
	    pclreset.append((int)((printer.currentPageSize.getX() + printer.currentPageSize.getWidth()) * DECIPOINT));
	    pclreset.append("");
	    pclreset.append((int)((printer.currentPageSize.getY() + printer.currentPageSize.getHeight()) * DECIPOINT));
	    pclreset.append("");
	    output(pclreset.toString());
	}
	return true;
    }

    //----------------------------------------------------------------------
    protected boolean isGL2Mode()
    {
	return (printer != null && printer.isGL2Mode == true);
    }

}
