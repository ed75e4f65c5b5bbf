package com.klg.jclass.higrid;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Comparator;

/**
 * The DefaultSortable class is used for comparing two objects. The types
 * it compares by value are given under the <code>compare()</code>
 * method.
 * @see com.klg.jclass.higrid.DefaultSortable#compare(Object, Object)
 */

public class DefaultSortable implements Serializable, Comparator {

	/**
	 * Fixed so that serialized instances stay compatible when the class changes.
	 */
	static final long serialVersionUID = 6191367176391554164L;

	/**
	 * <code>LESS_THAN</code> indicates that the first Object (o1)
	 *  is less than the second (o2).
	 */

	public static final int LESS_THAN = -1;
	/**
	 * <code>EQUAL</code> indicates that the first Object (o1) is
	 *  equal to the second (o2). 
	 */
	public static final int EQUAL = 0;

	/**
	 * <code>GREATER_THAN</code> indicates that the first Object 
	 * (o1) is greater than the second (o2). 
	 */

	public static final int GREATER_THAN = 1;

	/**
	 * Compares two objects according to their type. If either object is
	 * null, the returned value indicates that they are equal. If both
	 * objects are of the same supported type, they are compared by value;
	 * otherwise their string representations are compared.
	 * <p>
	 * The types compared by value are:
	 * 
	 * <ul>
	 *   <li>BigDecimal 
	 * <li>Boolean 
	 * <li>Byte 
	 * <li>Date 
	 * <li>Java.util.Date 
	 * <li>Double
	 * <li>Float 
	 * <li>Integer 
	 * <li>Long 
	 * <li>Short 
	 * <li>String 
	 * <li>Time 
	 * <li>Timestamp
	 * </ul>
	 */
	public int compare(Object o1, Object o2) {

		// A null on either side counts as equal, so nulls are never ordered ahead of or after
		// other values.
		if(o1 == null || o2 == null)
			return EQUAL;

		// Each branch compares by value only when both objects are of the same type. Mixed types
		// fall back to comparing their strings, so Integer 10 against Long 9 compares "10" with
		// "9" and sorts 10 first.
		if(o1 instanceof String) {
			if(o2 instanceof String) {
				// String.compareTo may return any negative or positive int, not only LESS_THAN or
				// GREATER_THAN.
				return (((String)o1).compareTo((String)o2));
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Double) {
			if(o2 instanceof Double) {
				double d1 = ((Double)o1).doubleValue();
				double d2 = ((Double)o2).doubleValue();
				// A NaN fails both the < and the == test, so it compares as GREATER_THAN on either
				// side.
				if(d1 < d2)
					return LESS_THAN;
				else if(d1 == d2)
					return EQUAL;
				else
					return GREATER_THAN;
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Float) {
			if(o2 instanceof Float) {
				float f1 = ((Float)o1).floatValue();
				float f2 = ((Float)o2).floatValue();
				if(f1 < f2)
					return LESS_THAN;
				else if(f1 == f2)
					return EQUAL;
				else
					return GREATER_THAN;
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof BigDecimal) {
			if(o2 instanceof BigDecimal) {
				return (((BigDecimal)o1).compareTo((BigDecimal)o2));
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Integer) {
			if(o2 instanceof Integer) {
				int i1 = ((Integer)o1).intValue();
				int i2 = ((Integer)o2).intValue();
				if(i1 < i2)
					return LESS_THAN;
				else if(i1 == i2)
					return EQUAL;
				else
					return GREATER_THAN;
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Long) {
			if(o2 instanceof Long) {
				long l1 = ((Long)o1).longValue();
				long l2 = ((Long)o2).longValue();
				if(l1 < l2)
					return LESS_THAN;
				else if(l1 == l2)
					return EQUAL;
				else
					return GREATER_THAN;
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Short) {
			if(o2 instanceof Short) {
				short s1 = ((Short)o1).shortValue();
				short s2 = ((Short)o2).shortValue();
				if(s1 < s2)
					return LESS_THAN;
				else if(s1 == s2)
					return EQUAL;
				else
					return GREATER_THAN;

			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Byte) {
			if(o2 instanceof Byte) {
				byte b1 = ((Byte)o1).byteValue();
				byte b2 = ((Byte)o2).byteValue();
				if(b1 < b2)
					return LESS_THAN;
				else if(b1 == b2)
					return EQUAL;
				else
					return GREATER_THAN;
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Boolean) {
			// false sorts before true.
			if(o2 instanceof Boolean) {
				boolean b1 = ((Boolean)o1).booleanValue();
				boolean b2 = ((Boolean)o2).booleanValue();

				if(b1 == b2) {
					return EQUAL;
				}
				else if( (b1 == false) && (b2 == true) ) {
					return LESS_THAN;
				}
				else {
					return GREATER_THAN;
				}
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Date) {
			if(o2 instanceof Date) {

				// Compares by millisecond instant only.
				long l1 = ((Date)o1).getTime();
				long l2 = ((Date)o2).getTime();

				if(l1 < l2)
					return LESS_THAN;
				else if(l1 == l2)
					return EQUAL;
				else
					return GREATER_THAN;
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof java.util.Date) {
			if(o2 instanceof java.util.Date) {

				long l1 = ((java.util.Date)o1).getTime();
				long l2 = ((java.util.Date)o2).getTime();

				if(l1 < l2)
					return LESS_THAN;
				else if(l1 == l2)
					return EQUAL;
				else
					return GREATER_THAN;
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Time) {
			if(o2 instanceof Time) {
				long l1 = ((Time)o1).getTime();
				long l2 = ((Time)o2).getTime();

				if(l1 < l2)
					return LESS_THAN;
				else if(l1 == l2)
					return EQUAL;
				else
					return GREATER_THAN;
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else if(o1 instanceof Timestamp) {
			if(o2 instanceof Timestamp) {
				long l1 = ((Timestamp)o1).getTime();
				long l2 = ((Timestamp)o2).getTime();

				if(l1 < l2)
					return LESS_THAN;
				else if(l1 == l2)
					return EQUAL;
				else
					return GREATER_THAN;
			}
			else {
				return (o1.toString()).compareTo(o2.toString());
			}
		}

		else {
			// Unsupported types fall back to comparing the strings from toString().
			return (o1.toString()).compareTo(o2.toString());
		}
	}
}
