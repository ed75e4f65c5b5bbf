package com.klg.jclass.util.style;

import com.klg.jclass.util.style.resources.LocaleBundle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;

/**
 * The symbol styles to customize a plot symbol.
 */
public class JCSymbolStyle extends JCStyle implements Cloneable {

   /**
     * No shape specified.
     */
    public static final int NONE = 0;

    /**
     * The shape of a dot.
     */
    public static final int DOT = 1;

    /**
     * The shape of a box.
     */
    public static final int BOX = 2;

    /**
     * The shape of a triangle.
     */
    public static final int TRIANGLE = 3;

    /**
     * The shape of a diamond.
     */
    public static final int DIAMOND = 4;

    /**
     * The shape of a star.
     */
    public static final int STAR = 5;

    /**
     * The shape of a vertical line.
     */
    public static final int VERT_LINE = 6;

    /**
     * The shape of a horizontal line.
     */
    public static final int HORIZ_LINE = 7;

    /**
     * The shape of a cross.
     */
    public static final int CROSS = 8;

    /**
     * The shape of a circle.
     */
    public static final int CIRCLE = 9;

    /**
     * The shape of a square.
     */
    public static final int SQUARE = 10;

    /**
     * The shape of a custom shape
     */
    public static final int OTHER = 11;

    /**
     * Highest built-in shape constant; OTHER lies above it.
     */
    public static final int LAST = SQUARE;

    protected int shape = DOT;
    protected int colorIndex;
    /**
     * Set by setShape, but never read by the drawing or equality code shown here.
     */
    protected int shapeIndex = DOT;

    /**
     * The color.
     */
    protected Color color = null;

    /**
     * The size, in pixels. The value must not be negative.
     */
    protected int size = 6;
    /**
     * When not null, this replaces the built-in drawing. TRIANGLE and DIAMOND are drawn through
     * it.
     */
    protected JCShape customShape = null;

    /**
     * Constructs a symbol style with the specified attributes.
     * @see #setShape
     * @see #setColor
     * @see #setSize
     */
    public JCSymbolStyle(int shape, Color c, int size) {
        // The field starts as DOT, so passing DOT here returns early and leaves customShape null.
        setShape(shape);
        color = c;
        this.size = checkSize(size);
    }

    /**
     * Draw the symbol in the coordinates provided and with the symbol's color.
     *
     * @param g The <code>Graphics</code> context.
     * @param x The x dimension
     * @param y The y dimension
     */
    public void draw(java.awt.Graphics g, int x, int y) {
	draw(g, x, y, size, null);
    }

    /**
     * Draw the symbol in the coordinates provided and with the color provided.
     *
     * @param g The <code>Graphics</code> context.
     * @param x The x dimension
     * @param y The y dimension
     * @param c The color to draw with
     */
    public void draw(Graphics g, int x, int y, Color c) {
	draw(g, x, y, size, c);
    }

    /**
     * Draw the symbol in the coordinates provided and with the color provided.
     *
     * @param g The <code>Graphics</code> context.
     * @param x The x dimension
     * @param y The y dimension
     * @param c The color to draw with
     */
    public void draw(Graphics g, double x, double y, Color c) {
	draw(g, x, y, size, c);
    }

    /**
     * Draw the symbol in the coordinates provided and with the symbol's color
     * and resize the shape based on the symbol size.
     *
     * @param g The <code>Graphics</code> context.
     * @param x The x dimension
     * @param y The y dimension
     * @param size The size to draw the symbol in pixels
     */
    public void draw(Graphics g, int x, int y, int size) {
	draw(g, x, y, size, null);
    }

    /**
     * Draw the symbol in the coordinates provided and with the color provided
     * and resize the shape based on the symbol size.
     *
     * @param g The <code>Graphics</code> context.
     * @param x The x dimension
     * @param y The y dimension
     * @param size The size to draw the symbol in pixels
     * @param c The color to draw with
     */
    public void draw(Graphics g, int x, int y, int size, Color c) {
	// A size of zero or less draws nothing; the color is not changed either.
	if (shape == NONE || size <= 0)
	    return;

	Color cc = c != null ? c : color;

	if (cc != null)
	    g.setColor(cc);

	if (customShape != null) {
	    // Resizing happens on every draw, because the shape's offsets depend on the size asked
	    // for.
	    customShape.resize(size);
	    customShape.draw(g, x, y);
	    return;
	}

	// For size 6, even becomes 2: the symbol spans 3 pixels to the left and 2 to the right, 6 in
	// all. For size 5, it spans 2 on each side.
	int odd = size % 2 == 0 ? 0 : 1;
	int even = size / 2;

	// even sizes extend one pixel less to the right and bottom
	if (odd == 0) {
	    even = (size-1)/2;
	}

	// Half the size divided by the square root of 2, so the diagonals of STAR stay inside the
	// symbol. For size 6, temp is 2.
	int temp = (int)(size / (2.0 * Math.sqrt(2.0)));
	switch (shape) {
	  case DOT:
	    g.fillOval(x - size / 2, y - size / 2, size, size);
	    return;

	  case CIRCLE:
	    // The width and height are size - 1 because an outline spans one pixel more than its
	    // bounds.
	    g.drawArc(x - size / 2, y - size / 2, size - 1, size - 1, 0, 360);
	    return;

	  case BOX:
	    g.fillRect(x - size / 2, y - size / 2, size, size);
	    return;

	  case SQUARE:
	    g.drawRect(x - size / 2, y - size / 2, size - 1, size - 1);
	    return;

	  case CROSS:
	    g.drawLine(x, y - size / 2, x, y + even);
	    g.drawLine(x - size / 2, y, x + even, y);
	    return;

	  case HORIZ_LINE:
	    g.drawLine(x - size / 2, y, x + even, y);
	    return;

	  case VERT_LINE:
	    g.drawLine(x, y - size / 2, x, y + even);
	    return;

	  case STAR:
	    // Horizontal Line
	    g.drawLine(x - size / 2, y, x + even, y);

	    // Vertical Line
	    g.drawLine(x, y - size / 2, x, y + even);

	    // Diagonal Line
	    g.drawLine(x - temp, y - temp, x + temp, y + temp);

	    // Diagonal Line
	    g.drawLine(x - temp, y + temp, x + temp, y - temp);
	    break;
	}
    }


    /**
     * Draw the symbol in the coordinates provided and with the color provided
     * and resize the shape based on the symbol size.  The graphics object
     * must be a Graphics2D object.
     *
     * @param g The <code>Graphics</code> context.
     * @param x The x dimension
     * @param y The y dimension
     * @param size The size to draw the symbol in pixels
     * @param c The color to draw with
     */
    public void draw(Graphics g, double x, double y, int size, Color c) {
	// Same rules as the int overload, but g must be a Graphics2D.
	if (shape == NONE || size <= 0)
	    return;

	Color cc = c != null ? c : color;

	if (cc != null)
	    g.setColor(cc);

	if (customShape != null) {
	    customShape.resize(size);
	    customShape.draw(g, x, y);
	    return;
	}

	int odd = size % 2 == 0 ? 0 : 1;
	int even = size / 2;

	// even sizes extend one pixel less to the right and bottom
	if (odd == 0) {
	    even = (size-1)/2;
	}

	int temp = (int)(size / (2.0 * Math.sqrt(2.0)));
	// The cast throws ClassCastException if g is not a Graphics2D.
	Graphics2D g2d = (Graphics2D)g;
	// size / 2 is integer division, so the offsets match the int overload even though x and y are
	// doubles.
	Line2D.Double vertLine = new Line2D.Double(x, y - size / 2, x,
                                                   y + even);
	Line2D.Double horizLine = new Line2D.Double(x - size / 2, y,
                                                    x + even, y);
	switch(shape) {
          case DOT:
            g2d.fill(new Ellipse2D.Double(x-size/2, y-size/2, size, size));
	    return;

	  case CIRCLE:
	    g2d.draw(new Arc2D.Double(x-size/2, y-size/2, size - 1, size - 1,
                                      0, 360, Arc2D.OPEN));
	    return;

	  case BOX:
            g2d.fill(new Rectangle2D.Double(x-size/2, y-size/2, size,
                                            size));
	    return;

	  case SQUARE:
            g2d.draw(new Rectangle2D.Double(x-size/2, y-size/2, size-1, size-1));
	    return;

	  case CROSS:
	    g2d.draw(vertLine);
	    g2d.draw(horizLine);
	    return;

	  case HORIZ_LINE:
	    g2d.draw(horizLine);
	    return;

	  case VERT_LINE:
	    g2d.draw(vertLine);
	    return;

	  case STAR:
	    // Horizontal Line
	    g2d.draw(horizLine);

	    // Vertical Line
	    g2d.draw(vertLine);

	    // Diagonal Line
	    g2d.draw(new Line2D.Double(x - temp, y - temp, x + temp, y + temp));

	    // Diagonal Line
	    g2d.draw(new Line2D.Double(x - temp, y + temp, x + temp, y - temp));
	    break;
	}
    }


    /**
     * Returns the shape for the symbols.  The default value is DOT.
     * @see #setShape
     */
    public int getShape() {
	return shape;
    }

    /**
     * Sets the shape for the symbols.
     * @see #getShape
     */
    public void setShape(int shape) {
        // Setting the shape it already has is a no-op and fires no change. The custom shape is
        // kept, even when the current shape is OTHER.
        if (this.shape == shape)
	    return;

	shapeIndex = shape;
	switch (shape) {
	  case DOT:
	  case BOX:
	  case STAR:
	  case VERT_LINE:
	  case HORIZ_LINE:
	  case CROSS:
	  case CIRCLE:
	  case SQUARE:
	  case NONE:
	  // OTHER clears customShape here. Drawing then falls through the switch and draws nothing.
	  case OTHER:
	    this.shape = shape;
	    customShape = null;
	    break;

	  case TRIANGLE:
	    this.shape = shape;
	    customShape = new Triangle();
	    break;

	  case DIAMOND:
	    this.shape = shape;
	    customShape = new Diamond();
	    break;

	  default:
	    // Any value outside NONE to OTHER is rejected, and the state is left unchanged.
	    throw new IllegalArgumentException(LocaleBundle.string("Not symbolstyle enum"));

	}

        setChanged(true, 17);
    }

    /**
     * Returns the color that symbols are displayed in.
     * @see #setColor
     */
    public Color getColor() {
	return color;
    }

    /**
     * Sets the color that symbols are displayed in.
     * @see #getColor
     */
    public void setColor(Color color) {
        if (this.color == color)
	    return;
	this.color = color;
        setChanged(true, 17);
    }

    /**
     * Returns the size used when drawing the symbols.
     * @see #setSize
     */
    public int getSize() {
	// A custom shape reports its own size, which is the size it was last resized to.
	if (shape == OTHER && customShape != null)
	    return customShape.getSize();

	return size;
    }

    /**
     * Sets the size used when drawing the symbols.
     * @see #getSize
     */
    public void setSize(int size) {
        // The comparison happens before checkSize, so setting the same negative size twice does
        // not throw.
        if (this.size == size)
	    return;
	this.size = checkSize(size);
        setChanged(true, 18);
    }

    protected int checkSize(int size) {
      if (size < 0) {
          // Negative sizes throw an exception. A size of zero is accepted, and then nothing is
          // drawn.
          throw new IllegalArgumentException(MessageFormat.format( LocaleBundle.string("Invalid symbol size"), new Object[] {size} ) );
      }
      return size;
    }

    public int getColorIndex() {
	return colorIndex;
    }

    /**
     * Returns the custom symbol shape
     * @see #setCustomShape
     */
    public JCShape getCustomShape() {
	return customShape;
    }

    /**
    * Sets the custom shape for symbols.  This will override "shape" if
    * it is set.  To set the shape back to the
    * previous shape call setShape(shape).
    * @param customShape the custom shape object
    * @see #getCustomShape
    */
    public void setCustomShape(JCShape customShape) {
        if (this.customShape == customShape)
	    return;
        
	// A null custom shape sets the shape to NONE, so the symbol is hidden, not reset to its former
	// shape.
	shape = customShape == null ? NONE : OTHER;
        this.customShape = customShape;
        setChanged(true, 17);
    }

    public boolean equals(Object o) {
	boolean ret = false;
	if (o != null && o.getClass().equals(this.getClass())) {
	    JCSymbolStyle s = (JCSymbolStyle)o;
	    if (this == s) {
		ret = true;
	    } else {
		boolean colorsEqual = false;
		if ((color != null && color.equals(s.getColor())) || (color == null && s.getColor() == null)) {
		    colorsEqual = true;
		}
		boolean shapesEqual = false;
		if ((customShape != null && customShape.equals(s.getCustomShape())) || (customShape == null && s.getCustomShape() == null)) {
		    shapesEqual = true;
		}
		// Both sides compare the raw size field, as hashCode does.
		if (s.getColorIndex() == colorIndex && s.getShape() == shape && s.size == size && colorsEqual && shapesEqual) {
		    ret = true;
		}
	    }
	}
	return ret;
    }

    public int hashCode() {
	int result = 17;
	int colorCode = (color == null) ? 0 : color.hashCode();
	int customCode = (customShape == null) ? 0 : customShape.hashCode();
	result = 37 * result + colorIndex;
	result = 37 * result + shape;
	result = 37 * result + size;
	result = 37 * result + colorCode;
	result = 37 * result + customCode;
	return result;
    }

    /**
     * A shallow copy: the clone shares the same Color and JCShape objects as this style.
     */
    public Object clone() throws CloneNotSupportedException {
	JCSymbolStyle s = (JCSymbolStyle)super.clone();
	s.color = color;
	s.customShape = customShape;
	s.colorIndex = colorIndex;
	s.shape = shape;
	s.size = size;
	s.shapeIndex = shapeIndex;
	return s;
    }
}
