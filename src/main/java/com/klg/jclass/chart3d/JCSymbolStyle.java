package com.klg.jclass.chart3d;

import com.klg.jclass.chart3d.resources.LocaleBundle;
import com.klg.jclass.chart3d.shape.JCSymbolShape;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Hashtable;

/**
* A JCSymbolStyle stores style information related to how points
* in a chart should be drawn.  It specifies the symbol shape, color and size.
*/
public class JCSymbolStyle extends JCStyle {
	protected String shape = DOT;
	/**
	 * Indices stored one behind the chart's counters, as makeDefault sets them.
	 */
	protected int colorIndex=0;		// the color and shape index from the end of the last selections
	protected int shapeIndex=0;
	protected Color color = null;
	protected int size = DEFAULT_SIZE;
	public static final int DEFAULT_SIZE = 6;

	/**
	 * Shared cache of shape instances keyed by class name, filled on first use by
	 * getSymbolShapeInstance.
	 */
	public static Hashtable<String, Object> symbolInstances = new Hashtable<>();

/**
* The static constant used to specify no shape drawn for each symbol.
*/
	public static final String NONE = null;
/**
* The static constant used to specify a dot drawn for each symbol.
**/
	public static final String DOT = "com.klg.jclass.chart3d.shape.Dot";
/**
* The static constant used to specify a box drawn for each symbol.
**/
	public static final String BOX = "com.klg.jclass.chart3d.shape.Box";
/**
* The static constant used to specify a triangle drawn for each symbol.
**/
	public static final String TRIANGLE = "com.klg.jclass.chart3d.shape.Triangle";
/**
* The static constant used to specify a diamond drawn for each symbol.
**/
	public static final String DIAMOND = "com.klg.jclass.chart3d.shape.Diamond";
/**
* The static constant used to specify a star drawn for each symbol.
**/
	public static final String STAR = "com.klg.jclass.chart3d.shape.Star";
/**
* The static constant used to specify a vertical line drawn for each symbol.
**/
	public static final String VERT_LINE = "com.klg.jclass.chart3d.shape.VerticalLine";
/**
* The static constant used to specify a horizontal line drawn for each symbol.
**/
	public static final String HORIZ_LINE = "com.klg.jclass.chart3d.shape.HorizontalLine";
/**
* The static constant used to specify a cross drawn for each symbol.
**/
	public static final String CROSS = "com.klg.jclass.chart3d.shape.Cross";
/**
* The static constant used to specify a circle drawn for each symbol.
**/
	public static final String CIRCLE = "com.klg.jclass.chart3d.shape.Circle";
/**
* The static constant used to specify a square drawn for each symbol.
**/
	public static final String SQUARE = "com.klg.jclass.chart3d.shape.Square";
/**
* The static constant used to specify a rectangle drawn for each symbol.
**/
	public static final String RECTANGLE = "com.klg.jclass.chart3d.shape.Rectangle";

	// 3D shapes
/**
* The static constant used to specify a sphere drawn for each symbol.
*/
	public static final String SPHERE = "com.klg.jclass.chart3d.shape3d.Sphere";
/**
* The static constant used to specify a cube drawn for each symbol.
*/
	public static final String CUBE = "com.klg.jclass.chart3d.shape3d.Cube";
/**
* The static constant used to specify a cone drawn for each symbol.  
*/
	public static final String CONE = "com.klg.jclass.chart3d.shape3d.Cone";
/**
* The static constant used to specify a point drawn for each symbol.  
*/
	public static final String POINT = "com.klg.jclass.chart3d.shape3d.Point";
/**
* The static constant used to specify a cylinder drawn for each symbol.  
*/
	public static final String CYLINDER = "com.klg.jclass.chart3d.shape3d.Cylinder";
/**
* The static constant used to specify a tetrahedron drawn for each symbol.  
*/
	public static final String TETRAHEDRON = "com.klg.jclass.chart3d.shape3d.Tetrahedron";

	// The ordered list of shapes for the various strategies
	private static String[] standard2dShapes = { DOT, BOX, TRIANGLE, DIAMOND, STAR,
					VERT_LINE, HORIZ_LINE, CROSS, CIRCLE, SQUARE, RECTANGLE};

	private static String[] standard3dShapes = { SPHERE, CUBE, CONE, CYLINDER, TETRAHEDRON};
	
	/**
	 * Points at either the 2D or the 3D list, whichever setter ran last; shapeToIndex and
	 * setShapeByIndex use this list.
	 */
	protected static String[] defaultShapes = standard2dShapes;

/**
* The master constructor to use.
*/
	public JCSymbolStyle(String shape, Color color, int size) {
		setShape(shape);
		this.color = color;
		this.size = size;
	}

	/**
	 * Consumes one step of both the chart's shape counter and its symbol color counter.
	 */
	public static JCSymbolStyle makeDefault(JCChart3d c) {
		// default strategy is one strat forward from the last used
		String shape = getDefaultShape(c);
		Color col = getDefaultColor(c, JCStyle.SYMBOL_STYLE);
		JCSymbolStyle sym = new JCSymbolStyle(shape, col, DEFAULT_SIZE);

		int colInd = 0;
		int shapeInd = 0;
		if (c != null) {
			colInd = c.getSymbolColorIndex();
			// Steps the index back by one, wrapping 0 to the last entry, so the stored index names
			// the shape or color just handed out.
			if (colInd == 0) {
				colInd = defaultColors.length-1;
			} else {
				colInd--;
			}
			shapeInd = c.getSymbolShapeIndex();
			if (shapeInd == 0) {
				shapeInd = defaultShapes.length-1;
			} else {
				shapeInd--;
			}
		}
		sym.colorIndex = colInd;
		sym.shapeIndex = shapeInd;

		return sym;
	}
/**
* Default shapes maintain an ordered list which can be used to populate the chart
* if the current model doesn't specify its own shapes.
**/
	public static String[] getDefaultShapes() {
		return defaultShapes;
	}
	/**
	 * A null or empty array restores the standard 2D list.
	 */
	public static void setDefault2dShapes(String[] shapes) {
		if (shapes==null || shapes.length < 1) {
			defaultShapes = standard2dShapes;
		} else {
			defaultShapes = shapes;
		}
	}
	/**
	 * A null or empty array restores the standard 3D list, replacing any 2D list in use.
	 */
	public static void setDefault3dShapes(String[] shapes) {
		if (shapes==null || shapes.length < 1) {
			defaultShapes = standard3dShapes;
		} else {
			defaultShapes = shapes;
		}
	}

	/**
	 * given a shape identifier, @return its index within the default shapes,
	 * or <code>-1</code> if the shape is <code>null</code> or not found
	 */
	public static int shapeToIndex(String shape) {
		if (shape==null) {
			return -1;
		}
		// Each entry must be non-null or equals throws.
		for (int i=0; i<defaultShapes.length; i++) {
			if (defaultShapes[i].equals(shape)) {
				return i;
			}
		}
		return -1;
	}

/**
* Draw the symbol on the passed graphics context at the point provided with the
* style previously set.  If the shape is set to NONE, nothing will be drawn.
*/
	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, size, null);
	}
/**
* Draw the symbol on the passed graphics context at the point provided with the
* style previously set.  Draws the symbol using the provided color instead of
* using the color previously set for the symbol.
*/
	public void draw(Graphics g, int x, int y, Color prev) {
		draw(g, x, y, size, prev);
	}
/**
* Draw the symbol on the passed graphics context at the point provided with the
* style previously set.  Draws the symbol with the pixel size passed by the given
* parameter.
*/
	public void draw(Graphics g, int x, int y, int scale) {
		draw(g, x, y, scale, null);
	}
/**
* Draw the symbol on the passed graphics context at the point provided with the
* style previously set.  If the shape is set to NONE, nothing will be drawn.
* Draws the symbol with the pixel size passed by the first parameter.  Also
* draws the symbol using the color provided instead of using the color previously 
* set for the symbol.
*/
	public void draw(Graphics g, int x, int y, int scale, Color col) {
		Color c;
		if (col != null) {
			c = col;
		} else {
			c = color;
		}
		g.setColor(c);
		// the null case handled in the creation method
		JCSymbolShape shp = getSymbolShapeInstance(shape);
		if (shp != null) {
			shp.resize(scale);
			shp.draw(g, x, y);
		}
	}

	public String getShape() { return shape; }
	public void setShape(String shape) {
		// Null-safe comparison; an unchanged shape sends no change notice.
		if (this.shape != null ? this.shape.equals(shape) : shape == null)
			return;
		this.shape = shape;
		// -1 if the shape is not in the current default list.
		shapeIndex = shapeToIndex(shape);
		setChanged(true, 17);
	}

/**
* Set the shape of the 2D symbol based on the index within the current set of
* shapes.
**/
	public void setShapeByIndex(int shape) {
		// -1 is allowed and selects NONE, so no symbol is drawn.
		if (shape < -1 || shape >= defaultShapes.length) {
			throw new IllegalArgumentException(LocaleBundle.string("Invalid value. "));
		}
		setShape(shape==-1 ? NONE : defaultShapes[shape]);
	}

	public Color getColor() { return color; }
	public void setColor(Color color) {
		// Compared by reference, so an equal but distinct Color still notifies.
		if (this.color == color) return;
		this.color = color;
		setChanged(true, 17);
	} 
	public int getSize() { return size; }
	public void setSize(int size) {
		if (this.size == size) return;
		// Zero is accepted; only negative sizes are rejected.
		if (size < 0)
			throw new IllegalArgumentException(LocaleBundle.string("Invalid value. "));
		this.size = size;
		setChanged(true, 18);
	}

	/**
	 * Advances the chart's shape counter by one, wrapping to 0, and returns that shape; with no
	 * chart the first shape is returned and nothing is stored.
	 */
	public static String getDefaultShape(JCChart3d c) {
		String ret;
		if (c == null) {
			ret = defaultShapes[0];
		} else {
			int symInd = c.getSymbolShapeIndex();
			symInd++;
			if (symInd >= defaultShapes.length) symInd = 0;

			ret = defaultShapes[symInd];
			c.setSymbolShapeIndex(symInd);
		}
		return ret;
	}

	public int getColorIndex() {
		return colorIndex;
	}

	public static JCSymbolShape getSymbolShapeInstance(String shape) {
		JCSymbolShape sym = null;
		if (shape == null) {
			return sym;
		}
		Object o = symbolInstances.get(shape);
		if (o == null) {
			// A class that is missing or cannot be built leaves o null, so null is returned and
			// nothing is cached.
			try { o = Class.forName(shape).newInstance(); 
				} catch (ClassNotFoundException e) { } catch (InstantiationException e) {
				} catch (IllegalAccessException e) { }
	          // Only real JCSymbolShape instances are cached; anything else is retried on the next
	          // call.
	          if(o instanceof JCSymbolShape) symbolInstances.put(shape, o);
		}
		sym = o instanceof JCSymbolShape ? (JCSymbolShape) o : null;
		return sym;
	}

/**
* Override of equals; symbol styles are equivalent if:
* <ul>
* <li>class members are equal
* </ul>
*/
    @Override
	public boolean equals(Object o) {
		boolean ret=false;
		// Exact class match, so a subclass never equals a JCSymbolStyle.
		if (o != null && o.getClass().equals(this.getClass())) {
			JCSymbolStyle l = (JCSymbolStyle) o;
			if (this == l) {
				ret = true;
			} else {
				boolean t1 = color != null ? color.equals(l.getColor()) : l.getColor()==null;
				if (t1 && l.colorIndex == colorIndex &&
					(l.shape != null ? l.shape.equals(shape) : shape==null)
						&&
					l.shapeIndex == shapeIndex &&
					l.size == size) {
					ret = true;
				}
			}
		}
		return ret;
	}

/**
* Override of hashCode; combines the member variables of this class.
*/
	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal styles hash alike.
		int ret = 17;
		ret = 37 * ret + (color == null ? 0 : color.hashCode());
		ret = 37 * ret + colorIndex;
		ret = 37 * ret + (shape == null ? 0 : shape.hashCode());
		ret = 37 * ret + shapeIndex;
		ret = 37 * ret + size;
		return ret;
	}
}
