package com.klg.jclass.util;

import java.util.List;
import java.util.Vector;

/**
 * Collects int items into ranges of consecutive values. emptyValue marks that no range is open, so
 * an item equal to emptyValue cannot start or extend a range.
 */
public class SeqRangeCollector
{
	public static final int RANGE_INCREASING_BY_1 = 0;
	public static final int RANGE_SAME_VALUE = 1;
	
	public static final int RANGE_BREAK_NORMAL = 0;
	public static final int RANGE_BREAK_HEX_BOUNDARY = 1;

	protected int rangeType = RANGE_INCREASING_BY_1;
	protected int rangeBreak = RANGE_BREAK_NORMAL;
	protected int emptyValue = -1;

	protected int startOfCurrentRange;
	protected int lastItemInCurrentRange;
	protected int sizeOfCurrentRange;

	protected Vector<Range> ranges = null;

	public SeqRangeCollector()
	{
		reset();
	}

	public void reset()
	{
		startOfCurrentRange = emptyValue;
		lastItemInCurrentRange = emptyValue;
		sizeOfCurrentRange = 0;

		ranges = new Vector<Range>();
	}

	public void addItem(int val)
	{
		// The first item after reset() or done() opens a range of size 1.
		if (startOfCurrentRange == emptyValue)
		{
			startOfCurrentRange = val;
			lastItemInCurrentRange = val;
			sizeOfCurrentRange++;
		}
		else
		{
			// check if we're in the same range...

			if (rangeBreak == RANGE_BREAK_HEX_BOUNDARY &&
				lastItemInCurrentRange % 0x100 == 0xff &&
				val % 0x100 == 0)
			{
				// With RANGE_BREAK_HEX_BOUNDARY a run is split where the low byte wraps from 0xff
				// to 0x00. For example, 0x1fe, 0x1ff, 0x200 gives two ranges: 0x1fe-0x1ff and
				// 0x200-0x200.
				flushRange(val);
			}
			// ok so far so good. From here, we need to check if
			// we're in the right range type. If not then let's
			// just flush the range.
			else if (rangeType == RANGE_INCREASING_BY_1 && val == lastItemInCurrentRange + 1)
			{
				// The item is exactly one more than the previous item, so it extends the open
				// range.
				lastItemInCurrentRange = val;
				sizeOfCurrentRange++;
			}
			else
			{
				// Definitely not. Flush the old range
				// and start a new one starting on val.
				// Note that lastItemInCurrentRange still
				// contains the last item in the range
				// we need to flush.

				flushRange(val);
			}
		}
	}

	/**
	 * Must be called after the last addItem; otherwise the open range never reaches getRanges().
	 */
	public void done()
	{
		flushRange(emptyValue);
	}

	/**
	 * Stores the open range and opens a new one at newVal. Passing emptyValue closes the range
	 * without opening another. Does nothing when no range is open.
	 */
	protected void flushRange(int newVal)
	{
		if (startOfCurrentRange == emptyValue)
			return;

		Range r = new Range();

		if (rangeType == RANGE_INCREASING_BY_1)
		{
			r.start = startOfCurrentRange;
			r.end = lastItemInCurrentRange;
			r.size = sizeOfCurrentRange;
		}

		// dump the range to a vector
		ranges.add(r);

		startOfCurrentRange = newVal;
		lastItemInCurrentRange = newVal;

		// The new range already holds newVal, so its size starts at 1.
		if (newVal == emptyValue)
			sizeOfCurrentRange = 0;
		else
			sizeOfCurrentRange = 1;
	}

	/**
	 * Contains all the information related to a
	 * single range.
	 */
	public class Range
	{
		public int start;
		public int end;
		public int size;

		public Range()
		{
			start = emptyValue;
			end = emptyValue;
			size = 0;
		}

		public Range(int s, int e, int sz)
		{
			start = s;
			end = e;
			size = sz;
		}

		public String toString()
		{
			return "Range: from " + Integer.toHexString(start) + " to " +
				Integer.toHexString(end) + " (" + size + " items)";
		}

		public boolean equals(Object obj)
		{
			if (!(obj instanceof Range))
				return false;

			Range r = (Range) obj;

			return start == r.start && end == r.end && size == r.size;
		}

		public int hashCode()
		{
			int hash = 17;

			hash = 37 * hash + start;
			hash = 37 * hash + end;
			hash = 37 * hash + size;

			return hash;
		}
	}

	/**
	 * Return a Vector of ranges that were collected.
	 */
	public List<Range> getRanges()
	{
		// Returns the live vector, not a copy. reset() replaces it, so a list returned earlier
		// keeps the old ranges.
		return ranges;
	}

	/**
	 * Set the range type.  Defaults to RANGE_INCREASING_BY_1.
	 *
	 * @param type one of RANGE_INCREASING_BY_1 or RANGE_SAME_VALUE
	 * @see #getRangeType
	 */
	public void setRangeType(int type)
	{
		rangeType = type;
	}

	/**
	 * Get the range type.  Returns one of RANGE_INCREASING_BY_1 or RANGE_SAME_VALUE.
	 *
	 * @see #setRangeType
	 */
	public int getRangeType()
	{
		return rangeType;
	}

	public void setRangeBreak(int type)
	{
		rangeBreak = type;
	}

	public int getRangeBreak()
	{
		return rangeBreak;
	}

	public void setEmptyValue(int value)
	{
		// reset() runs in the constructor with the old value. Call reset() after changing this so
		// the open-range check compares against the new value.
		emptyValue = value;
	}

	public int getEmptyValue()
	{
		return emptyValue;
	}
}
