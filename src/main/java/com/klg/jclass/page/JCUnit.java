package com.klg.jclass.page;

/**
 * JCUnit specifies the unit of a size or position, e.g. POINTS or INCHES.
 * Two JCUnit objects are equal if their names are equal. The composite
 * inner classes Point, Dimension, Margins, and Measure wrap a JCUnit
 * together with one or more numbers. These can be added, subtracted,
 * multiplied, converted to other units, etc.
 */
public final class JCUnit
{

	/**
	 * Inches as a JCUnit.    <pre>
	 * e.g.: JCUnit.Measure measure = new JCUnit.Measure(JCUnit.INCHES, 3.5);</pre> represents 3.5 INCHES
	 */
	public static final JCUnit INCHES = new JCUnit("inches");

	/**
	 * Centimetres as a JCUnit.    <pre>
	 * e.g.: JCUnit.Measure measure = new JCUnit.Measure(JCUnit.CM, 3.5);</pre> represents 3.5 CENTIMETERS
	 */
	public static final JCUnit CM = new JCUnit("centimetres");

	/**
	 * Points as a JCUnit.    <pre>
	 * e.g.: JCUnit.Measure measure = new JCUnit.Measure(JCUnit.POINTS, 3.5);</pre> represents 3.5 POINTS
	 */
	public static final JCUnit POINTS = new JCUnit("points");

	/**
	 * The unit used internally by the library; the same as INCHES.
	 */
	public static final JCUnit INTERNAL = JCUnit.INCHES;

	/**
	 * Returns the default unit.
	 */
	public static final JCUnit getDefaultUnits()
	{
		return defaultUnit;
	}

	/**
	 * Changes the unit taken by every unit-less constructor of Point, Dimension, Margins and
	 * Measure called afterwards; objects already built keep their units.
	 */
	public static final void setDefaultUnit(JCUnit defaultUnit)
	{
		JCUnit.defaultUnit = defaultUnit;
	}
	private static JCUnit defaultUnit = JCUnit.INCHES;
	/**
	 * The measurement of 1 inch in centimetres.
	 */
	public static final double INCHES_TO_CM_FACTOR = 2.54;
	/**
	 * The number of points in 1 centimetre.
	 */
	public static final double POINTS_TO_CM_FACTOR = 28.346456692913385;
	/**
	 * UNITS is the collection of different recognised JCUnit types.
	 * Useful when the developer wants to test for what kind of units
	 * a Measure is stored as, eg:
	 * <pre>
	 * for (int i = 0; i < JCUnit.UNITS.length; i++)
	 * if (myMeasure.units == JCUnit.UNITS[i])
	 * doSomethingForKnownUnit(myMeasure);
	 * </pre>
	 */
	public static final JCUnit[] UNITS =
	{
		JCUnit.INCHES, JCUnit.CM, JCUnit.POINTS
	};

	/**
	 * Units are matched by identity, so a separately built JCUnit("inches") reaches the exception
	 * even though equals() holds. Example: 2 inches gives 5.08 cm, and 72 points gives 72 /
	 * 28.3465 = 2.54 cm.
	 */
	public static final double getAsCentimeters(JCUnit unit, double distance)
	{
		if(unit == JCUnit.CM)
		{
			return distance;
		}
		else if(unit == JCUnit.INCHES)
		{
			return distance * JCUnit.INCHES_TO_CM_FACTOR;
		}
		else if(unit == JCUnit.POINTS)
		{
			return distance / JCUnit.POINTS_TO_CM_FACTOR;
		}
		else
		{
			throw new java.lang.IllegalArgumentException(
					"Unrecognised Unit type");
		}
	}

	/**
	 * Internal units are inches, since INTERNAL is INCHES. Example: 5.08 cm gives 2.0, and 36
	 * points gives 0.5.
	 */
	public static final double getIU(JCUnit unit, double distance)
	{
		if(unit == JCUnit.CM)
		{
			return distance / JCUnit.INCHES_TO_CM_FACTOR;
		}
		else if(unit == JCUnit.INCHES)
		{
			return distance;
		}
		else if(unit == JCUnit.POINTS)
		{
			// There are 72 points to the inch.
			return distance / 72.0;
		}
		else
		{
			throw new java.lang.IllegalArgumentException(
					"Unrecognised Unit type");
		}
	}

	/**
	 * This is the same as getIU because the internal unit is inches.
	 */
	public static final double getAsInches(JCUnit unit, double distance)
	{
		return getIU(unit, distance);
	}

	/**
	 * Example: 1 cm gives about 28.35 points, and 0.5 inches gives 36 points.
	 */
	public static final double getAsPoints(JCUnit unit, double distance)
	{
		if(unit == JCUnit.CM)
		{
			return distance * JCUnit.POINTS_TO_CM_FACTOR;
		}
		else if(unit == JCUnit.INCHES)
		{
			return distance * 72.0;
		}
		else if(unit == JCUnit.POINTS)
		{
			return distance;
		}
		else
		{
			throw new java.lang.IllegalArgumentException(
					"Unrecognised Unit type");
		}
	}

	/**
	 * Converts a value given in the source unit to the target unit.
	 */
	public static final double getAs(JCUnit target, JCUnit source, double value)
	{
		// Equal units return the value untouched, so even an unrecognised unit converts to itself
		// without throwing.
		if(target == source)
		{
			return value;
		}
        else if(target == JCUnit.CM)
		{
			return getAsCentimeters(source, value);
		}
		else if(target == JCUnit.INCHES)
		{
			return getAsInches(source, value);
		}
		else if(target == JCUnit.POINTS)
		{
			return getAsPoints(source, value);
		}
		else
		{
			// A null target also ends up here unless the source is null too.
			throw new java.lang.IllegalArgumentException(
                    "Unrecognised Unit type");
		}
	}
	/**
	 * The name is the only state and drives equals, hashCode and toString.
	 */
	protected String name;

	/**
	 * Each result element holds the same unit reference, in array order. An empty array gives an
	 * empty result.
	 */
	public static final Measure[] doublesToMeasures(JCUnit unit, double[] array)
	{
		Measure[] result = new Measure[array.length];
		for(int iIndex = 0; iIndex < array.length; iIndex++)
		{
			result[iIndex] = new Measure(unit, array[iIndex]);
		}
		return result;
	}

	/**
	 * Any name is accepted, but the conversion methods recognise only the three constants.
	 */
	public JCUnit(String name)
	{
		this.name = name;
	}

	/**
	 * Returns a human-readable display of the JCUnit, usually the name.
	 */
	@Override
    public String toString()
	{
		return name;
	}

	/** 
	 * Consistent with equals(), which compares the names.
	 */
	@Override
    public int hashCode()
	{
		// A null name hashes to 0, matching equals, which treats two null names as equal.
		return (name != null ? name.hashCode() : 0);
	}

	@Override
    public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}
		if(!(o instanceof JCUnit))
		{
			return false;
		}

		final JCUnit unit = (JCUnit)o;

		if(!(name != null ? name.equals(unit.name) : unit.name == null))
		{
			return false;
		}

		return true;
	}

	/**
	 * Adds the whole part to the first eight decimal digits of the fraction, both truncated toward
	 * zero. Example: 12.5 gives 12 + 50000000 = 50000012. The sum wraps on int overflow, and the
	 * cast caps huge values at the int limits.
	 */
	protected static int hashMeasure(double distance)
	{
		int whole = (int)distance;
		int fraction = (int)((distance - (double)whole) * 100000000.0);
		return whole + fraction;
	}

	/**
	 * The tolerance is absolute, not relative, and applies in whatever unit the caller passes. A
	 * NaN difference fails the test and returns false.
	 */
	public static boolean areProbablyEqual(double a, double b)
	{
		double diff = Math.abs(a - b);
		if(diff < 1e-8)
		{
			return true;
		}
		return false;
	}

	/**
	 * For use when you want units associated with margins.
	 */
	public static class Margins implements Cloneable
	{

		public JCUnit units;
		public double left;
		public double right;
		public double top;
		public double bottom;

		/**
		 * For use when you want units associated with margins.
		 * The units are set to the default units.
		 */
		public Margins()
		{
			this.units = JCUnit.getDefaultUnits();
		}

		/**
		 * For use when you want units associated with margins.
		 * Construct a blank set of margins associated with the specified units.
		 * Value defaults to 0.
		 *
		 * @param units Geometric units associated with this margin.
		 */
		public Margins(JCUnit units)
		{
			this.units = units;
		}

		/**
		 * For use when you want units associated with margins.
		 * This constructor sets the units to the default units.
		 *
		 * @param top    The top margin.
		 * @param bottom The bottom margin.
		 * @param left   The left margin.
		 * @param right  The right margin.
		 */
		public Margins(double top, double bottom, double left, double right)
		{
			this.units = JCUnit.getDefaultUnits();
			this.top = top;
			this.bottom = bottom;
			this.left = left;
			this.right = right;
		}

		/**
		 * For use when you want units associated with margins.
		 *
		 * @param units  Geometric units associated with this margin.
		 * @param top    The top margin.
		 * @param bottom The bottom margin.
		 * @param left   The left margin.
		 * @param right  The right margin.
		 */
		public Margins(JCUnit units, double top, double bottom, double left,
				double right)
		{
			this.units = units;
			this.top = top;
			this.bottom = bottom;
			this.left = left;
			this.right = right;
		}

		/**
		 * This is a shallow copy, so the clone shares the same JCUnit reference. The null return
		 * cannot be reached because the class implements Cloneable.
		 */
		@Override
        public Object clone()
		{
			try
			{
				return super.clone();
			}
			catch(CloneNotSupportedException e)
			{}
			return null;
		}

		/**
		 * Returns the top margin as a Measure.
		 */
		public Measure getTop()
		{
			return new Measure(units, top);
		}

		/**
		 * Sets the top margin as a Measure.
		 */
		public void setTop(Measure measure)
		{
			// The measure is converted into this object's units; its own unit is not kept.
			top = measure.getAs(units);
		}

		/**
		 * Returns the bottom margin as a Measure.
		 */
		public Measure getBottom()
		{
			return new Measure(units, bottom);
		}

		/**
		 * Sets the bottom margin as a Measure.
		 */
		public void setBottom(Measure measure)
		{
			bottom = measure.getAs(units);
		}

		/**
		 * Returns the left margin as a JCUnit measurement.
		 */
		public Measure getLeft()
		{
			return new Measure(units, left);
		}

		/**
		 * Sets the left margin as a Measure.
		 */
		public void setLeft(Measure measure)
		{
			left = measure.getAs(units);
		}

		/**
		 * Returns the right margin as a Measure.
		 */
		public Measure getRight()
		{
			return new Measure(units, right);
		}

		/**
		 * Sets the right margin as a Measure.
		 */
		public void setRight(Measure measure)
		{
			right = measure.getAs(units);
		}

		/**
		 * Set this object to be a copy of the other margin.
		 */
		public void assign(Margins margins)
		{
			// The unit is copied along with the numbers, so no conversion takes place.
			this.units = margins.units;
			this.left = margins.left;
			this.right = margins.right;
			this.top = margins.top;
			this.bottom = margins.bottom;
		}

		/** 
		 * Hashes the margins converted to points, consistent with equals().
		 */
		@Override
		public int hashCode()
		{
			// Hashing in points lets equal lengths stated in different units land on the same
			// value.
			int ihLeft = hashMeasure(getAsPoints(units, this.left));
			int ihRight = hashMeasure(getAsPoints(units, this.right));
			int ihTop = hashMeasure(getAsPoints(units, this.top));
			int ihBottom = hashMeasure(getAsPoints(units, this.bottom));
			int ihLeftBottom = ihLeft + ihBottom;
			int ihRightTop = ihRight + ihTop;
			// The four hashes are combined with triangular-number pairing; int overflow wraps
			// silently.
			int firstPart = ihLeftBottom * (ihLeftBottom + 1) / 2 + ihLeft;
			int secondPart = ihRightTop * (ihRightTop + 1) / 2 + ihTop;
			int result = firstPart + secondPart;
			return result * (result + 1) / 2 + secondPart;
		}

		/** Compares the margins converted to points.
		 */
		@Override
		public boolean equals(Object o)
		{
			if(this == o)
			{
				return true;
			}

			if(!(o instanceof Margins))
			{
				return false;
			}

			final Margins margins = (Margins)o;

			// Each side is compared in points within 1e-8, so a 1-inch margin equals a 72-point
			// one.
			if(!JCUnit.areProbablyEqual(getAsPoints(units, left),
					getAsPoints(margins.units, margins.left)))
			{
				return false;
			}
			if(!JCUnit.areProbablyEqual(getAsPoints(units, right),
					getAsPoints(margins.units, margins.right)))
			{
				return false;
			}
			if(!JCUnit.areProbablyEqual(getAsPoints(units, top),
					getAsPoints(margins.units, margins.top)))
			{
				return false;
			}
			if(!JCUnit.areProbablyEqual(getAsPoints(units, bottom),
					getAsPoints(margins.units, margins.bottom)))
			{
				return false;
			}

			return true;
		}

		@Override
		public String toString()
		{
			return new StringBuffer().
					append("(l, r, t, b) = (").append(left).append(", ").append(
					right).
					append(", ").append(top).append(", ").append(bottom).append(
					") ").
					append(units).toString();
		}
	}

	/**
	 * For use when you want units associated with width and height.
	 */
	public static class Dimension implements Cloneable
	{

		public JCUnit units;
		public double width;
		public double height;

		/**
		 * The general constructor.
		 */
		public Dimension()
		{
			this.units = JCUnit.getDefaultUnits();
		}

		/**
		 * Constructs a dimension of the specified units.  Width and Height will default to 0.
		 */
		public Dimension(JCUnit units)
		{
			this.units = units;
		}

		/**
		 * Constructs a dimension in the default units.
		 */
		public Dimension(double width, double height)
		{
			this.units = JCUnit.getDefaultUnits();
			this.width = width;
			this.height = height;
		}

		/**
		 * General constructor.  Sets the new Dimensions of the specified units.
		 */
		public Dimension(JCUnit units, double width, double height)
		{
			this.units = units;
			this.width = width;
			this.height = height;
		}

		@Override
        public Object clone()
		{
			try
			{
				return super.clone();
			}
			catch(CloneNotSupportedException e)
			{}
			return null;
		}

		/**
		 * Returns the width as a Measure.
		 */
		public Measure getWidth()
		{
			return new Measure(units, width);
		}

		/**
		 * Sets the width as a Measure.
		 */
		public void setWidth(Measure measure)
		{
			width = measure.getAs(units);
		}

		/**
		 * Returns the width expressed as an internal unit.
		 */
		public double widthInt()
		{
			// The result is in inches.
			return JCUnit.getIU(units, width);
		}

		/**
		 * Returns the Height as a Measure.
		 */
		public Measure getHeight()
		{
			return new Measure(units, height);
		}

		/**
		 * Sets the height as a Measure.
		 */
		public void setHeight(Measure measure)
		{
			height = measure.getAs(units);
		}

		/**
		 * Returns the Height expressed as an internal unit.
		 */
		public double heightInt()
		{
			return JCUnit.getIU(units, height);
		}

		/**
		 * Set this object to be a copy of the other dimension.
		 */
		public void assign(Dimension dimension)
		{
			this.units = dimension.units;
			this.width = dimension.width;
			this.height = dimension.height;
		}

		/** Hashes the dimension converted to points, consistent with equals().
		 */
		@Override
		public int hashCode()
		{
			int ihWidth = hashMeasure(getAsPoints(units, this.width));
			int ihHeight = hashMeasure(getAsPoints(units, this.height));
			int result = ihWidth + ihHeight;
			// Width and height hashes are paired the same way as in Margins.hashCode.
			result = result * (result + 1) / 2 + ihWidth;
			return result;
		}

		/** Compares the dimensions converted to points.
		 */
		@Override
		public boolean equals(Object o)
		{
			if(this == o)
			{
				return true;
			}
			if(!(o instanceof Dimension))
			{
				return false;
			}

			final Dimension dimension = (Dimension)o;

			if(!JCUnit.areProbablyEqual(getAsPoints(units, width),
					getAsPoints(dimension.units, dimension.width)))
			{
				return false;
			}

			if(!JCUnit.areProbablyEqual(getAsPoints(units, height),
					getAsPoints(dimension.units, dimension.height)))
			{
				return false;
			}

			return true;
		}

		@Override
		public String toString()
		{
			return new StringBuffer().
					append(width).append("x").append(height).append(" ").
					append(units).toString();
		}
	}

	/**
	 * For use when you want units associated with points.
	 */
	public static class Point implements Cloneable
	{

		public JCUnit units;
		public double x;
		public double y;

		/**
		 * General constructor for points in the default units.
		 */
		public Point()
		{
			this.units = JCUnit.getDefaultUnits();
		}

		/**
		 * General constructor for points in the given units.
		 */
		public Point(JCUnit units)
		{
			this.units = units;
		}

		/**
		 * Defaults to using the default units.
		 */
		public Point(double x, double y)
		{
			this.units = JCUnit.getDefaultUnits();
			this.x = x;
			this.y = y;
		}

		/**
		 * Constructs a point in the specified units.
		 */
		public Point(JCUnit units, double x, double y)
		{
			this.units = units;
			this.x = x;
			this.y = y;
		}

		@Override
        public Object clone()
		{
			try
			{
				return super.clone();
			}
			catch(CloneNotSupportedException e)
			{}
			return null;
		}

		/**
		 * Returns the X measurement in units
		 */
		public Measure getX()
		{
			return new Measure(units, x);
		}

		/**
		 * Sets the x value in units.
		 */
		public void setX(Measure measure)
		{
			this.x = measure.getAs(units);
		}

		/**
		 * Returns the X measurement in internal units
		 */
		public double xInt()
		{
			return JCUnit.getIU(units, x);
		}

		/**
		 * Returns the Y measurement in units
		 */
		public Measure getY()
		{
			return new Measure(units, y);
		}

		/**
		 * Sets the y value in units.
		 */
		public void setY(Measure measure)
		{
			this.y = measure.getAs(units);
		}

		/**
		 * Returns the Y measurement in internal units
		 */
		public double yInt()
		{
			return JCUnit.getIU(units, y);
		}

		/**
		 * Set this object to be an exact copy of the other point.
		 */
		public void assign(Point point)
		{
			this.units = point.units;
			this.x = point.x;
			this.y = point.y;
		}

		/** Hashes the point converted to points, consistent with equals().
		 */
		@Override
		public int hashCode()
		{
			int ihX = hashMeasure(getAsPoints(units, x));
			int ihY = hashMeasure(getAsPoints(units, y));
			// Each int hash is widened to double, its bit patterns are mixed, and the result is
			// folded to 32 bits by xoring the two halves.
			long bits = Double.doubleToLongBits(ihX) ^ (31L * Double.
					doubleToLongBits(ihY));
			return (((int)bits) ^ ((int)(bits >> 32)));
		}

		/** Compares the points converted to points.
		 */
		@Override
		public boolean equals(Object o)
		{
			if(this == o)
			{
				return true;
			}
			if(!(o instanceof Point))
			{
				return false;
			}

			final Point point = (Point)o;

			if(!JCUnit.areProbablyEqual(getAsPoints(units, x),
					getAsPoints(point.units, point.x)))
			{
				return false;
			}
			if(!JCUnit.areProbablyEqual(getAsPoints(units, y),
					getAsPoints(point.units, point.y)))
			{
				return false;
			}

			return true;
		}

		@Override
		public String toString()
		{
			return new StringBuffer().append("(").append(x).append(", ").append(
					y).
					append(") ").append(units).toString();
		}
	}

	/**
	 * For use when you want units associated with measures.
	 */
	public static class Measure implements Cloneable
	{

		/**
		 * The unit of measure to be converted.
		 */
		public JCUnit units;
		/**
		 * The number representing the underlying distance.
		 */
		public double distance;

		/**
		 * General constructor for a any measure.
		 */
		public Measure()
		{
			this.units = JCUnit.getDefaultUnits();
		}

		/**
		 * General constructor for a any measure.    Initializes the value to 0
		 */
		public Measure(JCUnit units)
		{
			this.units = units;
		}

		/**
		 * Constructs a measure in the default units.
		 */
		public Measure(double distance)
		{
			this.units = JCUnit.getDefaultUnits();
			this.distance = distance;
		}

		/**
		 * Base constructor requiring both units value.
		 * Example:    Measure(JCUnit.INCHES, 1.5);
		 * represents 1.5 Inches.
		 */
		public Measure(JCUnit units, double distance)
		{
			this.units = units;
			this.distance = distance;
		}

		@Override
		public String toString()
		{
			return new StringBuffer().append(distance).append(" ").append(units).
					toString();
		}

		@Override
        public Object clone()
		{
			try
			{
				return super.clone();
			}
			catch(CloneNotSupportedException e)
			{}
			return null;
		}

		/**
		 * Returns the measure expressed in the given unit.
		 */
		public double getAs(JCUnit unit)
		{
			// The same-unit shortcut also returns the distance for an unrecognised unit asked for
			// itself.
			if(unit == this.units)
			{
				return distance;
			}
			else
			{
				if(unit == JCUnit.CM)
				{
					return getAsCentimeters(units, distance);
				}
				else if(unit == JCUnit.INCHES)
				{
					return getAsInches(units, distance);
				}
				else if(unit == JCUnit.POINTS)
				{
					return getAsPoints(units, distance);
				}
				else
				{
					throw new java.lang.IllegalArgumentException(
							"Unrecognised Unit type.");
				}
			}
		}

		/**
		 * Returns the reported measure expressed in internal units.
		 */
		public double internal()
		{
			return JCUnit.getIU(units, distance);
		}

		/**
		 * Copies the other measure to this one.  Attempts to copy the distance and units exactly.
		 */
		public void assign(Measure measure)
		{
			this.units = measure.units;
			this.distance = measure.distance;
		}

		/**
		 * For use when you cant assignment in expressions, just like: x += 2.0, you
		 * can do: measure.add(new Measure(JCUnit.POINTS, 2.0)).
		 */
		public void add(Measure measure)
		{
			// The argument is converted into this measure's units; this unit never changes.
			this.distance += measure.getAs(this.units);
		}

		/**
		 * For use when you cant assignment in expressions, just like: x -= 2.0, you
		 * can do: measure.subtract(new Measure(JCUnit.POINTS, 2.0)).
		 */
		public void subtract(Measure measure)
		{
			this.distance -= measure.getAs(this.units);
		}

		/**
		 * For use when you cant assignment in expressions, just like: x *= 2.0, you
		 * can do: measure.multiply( 2.0).
		 */
		public void multiply(double multiplicand)
		{
			this.distance *= multiplicand;
		}

		/**
		 * For use when you cant assignment in expressions, just like: x /= 2.0, you
		 * can do: measure.divide( 2.0 ).
		 */
		public void divide(double divisor)
		{
			// Dividing by zero follows double rules and gives an infinity or NaN.
			this.distance /= divisor;
		}

		@Override
		public int hashCode()
		{
			// Hashes in points so that equal lengths in different units can collide as equals()
			// requires.
			return hashMeasure(getAsPoints(units, distance));
		}

		@Override
		public boolean equals(Object o)
		{
			if(this == o)
			{
				return true;
			}
			if(!(o instanceof Measure))
			{
				return false;
			}

			final Measure measure = (Measure)o;

			if(!JCUnit.areProbablyEqual(getAsPoints(units, distance),
					getAsPoints(measure.units, measure.distance)))
			{
				return false;
			}

			return true;
		}

		public boolean greaterThan(Measure measure)
		{
			// Values within 1e-8 points count as equal, so in that case neither greaterThan nor
			// lessThan returns true.
			if(JCUnit.areProbablyEqual(getAsPoints(units, distance),
					getAsPoints(measure.units, measure.distance)))
			{
				return false;
			}

			return getAsPoints(units, distance) > getAsPoints(measure.units,
					measure.distance);
		}

		public boolean lessThan(Measure measure)
		{
			if(JCUnit.areProbablyEqual(getAsPoints(units, distance),
					getAsPoints(measure.units, measure.distance)))
			{
				return false;
			}

			return getAsPoints(units, distance) < getAsPoints(measure.units,
					measure.distance);
		}

		public boolean isZero()
		{
			// The tolerance is applied in this measure's own units, not in points.
			return JCUnit.areProbablyEqual(this.distance, 0.0);
		}

		public boolean isNegative()
		{
			// A value within 1e-8 below zero is reported as not negative.
			if(JCUnit.areProbablyEqual(this.distance, 0.0))
			{
				return false;
			}

			return this.distance < 0.0;
		}
	}
}
