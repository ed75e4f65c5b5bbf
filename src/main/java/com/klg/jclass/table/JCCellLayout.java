package com.klg.jclass.table;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/** This implements CellLayoutModel using a pair of Chain objects
 * to store the width, height, and position information.
 */
public class JCCellLayout implements CellLayoutModel,Serializable
{
	/**
	 * Row -1 and column -1 stand for the label row and column; their sizes are kept in these two
	 * fields, apart from the chains.
	 */
	protected JCTable table;
	protected int column_label_height;
	protected int row_label_width;
	protected Chain widths;
	protected Chain heights;

	/** Creates empty width and height chains.
	 * Row and column changes from the table model are
	 * notified via the move/add/delete/remap methods.
	 */
	public JCCellLayout() {
		resetRows();
		resetColumns();
	}
	/** Get the table */
	public JCTable getTable() {
		return table;
	}
	/** Set the table, for call-back to update.
	 */
	public void setTable(JCTable table) {
		this.table = table;
	}

	public int getHeight(int row){
		if (row == -1)
			return column_label_height;
		else
			return heights.getValue(row);
	}
	public void setHeight(int row,int height) {
		if (row == -1)
			column_label_height = height;
		else {
			heights.setValue(row,row,height);
		}

	}
	/**
	 * Row -1 is not special here, unlike setHeight(row,height); every index in the range goes into
	 * the chain.
	 */
	public void setHeight(int first,int last,int height) {
		heights.setValue(first,last,height);
	}
	public int getWidth(int column){
		if (column == -1)
			return row_label_width;
		else
			return widths.getValue(column);
	}
	public void setWidth(int column,int width){
		if (column == -1)
			row_label_width = width;
		else
			widths.setValue(column,column,width);
	}
	public void setWidth(int first,int last,int width) {
		widths.setValue(first,last,width);
	}
	/**
	 * x is measured from the table's left edge, with the row labels first, and y is not used. A
	 * point inside the label width gives -1.
	 */
	public int getColumn(int x,int y) {
		if (x < row_label_width)
			return -1;
		else return widths.getIndex(x-row_label_width);
	}
	public int getRow(int x,int y) {
		if (y < column_label_height)
			return -1;
		else
			return heights.getIndex(y-column_label_height);
	}
	/**
	 * Left edge of a column is the label width plus the widths of all columns before it. With
	 * columns 0..9 at 97, column 3 starts at row_label_width + 291.
	 */
	public int getColumnPosition(int column) {
		if (column == -1)
			return 0;
		else return row_label_width + widths.getSum(column);
	}
	public int getRowPosition(int row) {
		if (row == -1)
			return 0;
		else return column_label_height + heights.getSum(row);
	}
	public Rectangle getBounds(int row,int column) {
		return getBounds(row,column,new Rectangle());
	}
	public Rectangle getBounds(int row,int column,Rectangle r) {
		r.setBounds(getColumnPosition(column),
                    getRowPosition(row),
                    getWidth(column),
                    getHeight(row));
		return r;
	}
	public Rectangle getBounds(int start_row,int start_column,int end_row,int end_column) {
		return getBounds(start_row,start_column,
			end_row,end_column,new Rectangle());
	}
	/**
	 * The rectangle spans from the top-left of the start cell to the bottom-right of the end cell.
	 * If the end comes before the start, the width or height is negative.
	 */
	public Rectangle getBounds(int start_row,int start_column,int end_row,int end_column,Rectangle r) {
		int x = getColumnPosition(start_column);
		int y = getRowPosition(start_row);
		r.setBounds(x,y,
			getColumnPosition(end_column)+getWidth(end_column)-x,
                    getRowPosition(end_row)+getHeight(end_row)-y);
		return r;
	}
	/** Used by table model to notify of row change.
	 */
	public void moveRows(int from,int number,int to) {
		// This only asks the table to update. Stored heights stay at their old indices, so sizes
		// do not follow rows that are moved, added or deleted.
		table.requestChange(16);
	}
	/** Used by table model to notify of column change.
	 */
	public void moveColumns(int from,int number,int to) {
		table.requestChange(32);
	}
	/** Used by table model to notify of row change.
	 */
	public void addRows(int row,int number) {
		table.requestChange(16);
	}
	/** Used by table model to notify of column change.
	 */
	public void addColumns(int column,int number) {
		table.requestChange(32);
	}
	/** Used by table model to notify of row change.
	 */
	public void deleteRows(int row,int number){
		table.requestChange(16);
	}
	/** Used by table model to notify of column change.
	 */
	public void deleteColumns(int column,int number) {
		table.requestChange(32);
	}
	/** Used by table model to notify of row change.
	 */
	public void remapRows(int[] old_pos,int[] new_pos) {
		// A remap drops every stored row height, so all rows read 0 until they are set again. The
		// label height is kept.
		resetRows();
		table.requestChange(16);
		}
	/** Used by table model to notify of column change.
	 */
	public void remapColumns(int[] old_pos,int[] new_pos) {
		resetColumns();
		table.requestChange(32);
	}
	/** Re-set the information for the rows.
	 */
	public void resetRows() {
		heights = new Chain();
	}
	/** Re-set the information for the columns.
	 */
	public void resetColumns() {
		widths = new Chain();
	}
	/* internal class for storing a range of indices sharing one value
	 */
	public class Run implements Serializable
	{
		/** the value of this range */
		protected int value;
		/** the start of this range */
		protected int start;
		/** the end of this range */
		protected int end;
		/** init the state */
		public Run(int start,int end,int value) {
			this.start = start;
			this.end = end;
			this.value = value;
		}
		public String toString() {
			return "Run(start="+start+", end="+end+", value="+value+")";
		}
		public boolean equals(Object b) {
			if (!(b instanceof Run))
				return false;
			Run b_run = (Run)b;
			return start == b_run.start &&
				end == b_run.end && value == b_run.value;
		}
		/**
		 * Uses the same three fields that equals compares, so equal runs hash alike.
		 */
		public int hashCode() {
			int result = 17;
			result = 37*result + start;
			result = 37*result + end;
			result = 37*result + value;
			return result;
		}
	}

	/** implement the positions based on the Run objects
	 */
	public class Chain implements Serializable
	{
		/** the internal list of values */
		protected List list = new Vector();
		/**
		 * Indices after the last run read as this value.
		 */
		protected int defaultValue = 0;
		/** init the state */
		public Chain() {
			// Runs are kept in ascending order without overlap, so an index belongs to the first
			// run whose end is not below it.
			list = new Vector();
		}
		public int getValue(int index) {
			ListIterator iter = list.listIterator();
			int value = defaultValue;
			try
			{
				while (iter.hasNext())
				{
					value = defaultValue;
					Run run = (Run)iter.next();
					if (index <= run.end)
					{
						value = run.value;
						break;
					}
				}
			}
			catch(ConcurrentModificationException cme){value = defaultValue;}	
			return value;
		}
		
		/**
		 * Gives the sum of the values of all indices before index. With 0..9 at 97 and 10..21 at
		 * 98, getSum(12) is 10*97 + 2*98 = 1166. Indices past the last run add nothing.
		 */
		public int getSum(int index){
			int sum = 0;
			ListIterator iter = list.listIterator();
			try
			{
				while (iter.hasNext())
				{
					Run run = (Run)iter.next();
					if (index <= run.end) {
						sum += (index - run.start) * run.value;
						break;
					}
					sum += run.value * (run.end - run.start + 1);
				}
			}
			catch(ConcurrentModificationException cme){sum = 0;}	
			return sum;
		}

		/**
		 * Maps a pixel offset to the index that covers it. Runs with a value of zero or less take
		 * no space and are skipped. With 0..9 at 97, offset 200 gives 200/97 = 2. An offset past
		 * all runs gives the last run's end, and an empty chain gives -1.
		 */
		public int getIndex(int offset)
		{
			ListIterator iter = list.listIterator();
			Run run = null;
			try
			{
				while (iter.hasNext()) {
					run = (Run)iter.next();
					if (run.value <= 0)
						continue;
					else {
						int run_sum = run.value * (run.end - run.start + 1);
						if (run_sum > offset) {
							int value = (offset / run.value);
							return run.start + value;
						}
						offset -= run_sum;
					}
				}
			}
			catch(ConcurrentModificationException cme){return 0;}
			if (run != null) {
				return run.end;
			}
			else {
				return -1;
			}
		}


		/** set one index */
		public void setValue(int index,int value) {
			setValue(index,index,value);
		}

		/** set one range */
		public void setValue(int start,int end,int value) {
			// Runs that end before start are skipped. The first run reaching start decides the
			// case, and if no run does, the range is appended as a new run.
			ListIterator iter = list.listIterator();
			boolean done = false;
			while (iter.hasNext()) {
				Run run = (Run)iter.next();
				if (start > run.end)
					continue;
				if (end > run.end) {
					/* the range spills past this run: drop the runs
					 * lying completely inside it, up to the run that
					 * holds its end
					 */
					Run first_run = run;
					// split_left means the part of first_run before start keeps its old value.
					boolean split_left = start > first_run.start;
					while (iter.hasNext()) {
						run = (Run)iter.next();
						if (run.end >= end)
							break;
						iter.remove();
						run = first_run;
					}
					Run last_run = run;
					// split_right means the part of last_run after end keeps its old value.
					boolean split_right = end < last_run.end;
					if (split_left && split_right)
						splitLeftAndRight(iter,first_run,last_run,
										  start,end,value);
					else if (split_left) {
						splitLeft(iter,first_run,last_run,
								  start,end,value);
					}
					else if (split_right) {
						splitRight(iter,first_run,last_run,
								   start,end,value);
					}
					else { // just need to update both runs to value
						if (first_run != last_run)
							first_run.end = last_run.start - 1;
						if (last_run.end < end)
							last_run.end = end;
						first_run.value = value;
						last_run.value = value;
					}
					done = true;
					break;
				}
				/* the range lies inside this run; nothing to do
				 * if the value is unchanged
				 */
				if (value != run.value) {
					boolean split_left = start > run.start;
					boolean split_right = end < run.end;
					if (split_left && split_right)
						splitLeftAndRight(iter,run,run, start,end,value);
					else if (split_left)
						splitLeft(iter,run,run, start,end,value);
					else if (split_right)
						splitRight(iter,run,run, start,end,value);
					else	// just need to update to value
						run.value = value;
				}
				done = true;
				break;
			}
			if (!done) { // add new run
				int gap_start = list.isEmpty() ? 0 : ((Run)list.get(list.size()-1)).end + 1;
				if (start > gap_start)
					list.add(new Run(gap_start,start-1,defaultValue));
				list.add(new Run(start,end,value));
			}
			// Equal neighbours are joined after every change. This keeps one layout of runs for
			// the same values, which Chain.equals relies on.
			mergeRuns();
		}

		/**
		 * Inserts the run start..end with value, shortening first
		 * before it and keeping the remainder of last after it.
		 */
		protected void splitLeftAndRight(ListIterator iter,
										 Run first,Run last,
										 int start,int end,int value) {
			Run run = new Run(start,end,value);
			Run post_run = null;
			// The tail is built before first.end is cut, because here first and last are the same
			// object.
			if (first == last) {
				post_run = new Run(end+1,last.end,last.value);
			}
			else {
				last.start = end + 1;
			}
			first.end = start - 1;
			// With two runs the cursor is just past last, so stepping back places the new run
			// between first and last.
			if (post_run == null)
				iter.previous();
			iter.add(run);
			if (post_run != null)
				iter.add(post_run);
		}
		/**
		 * Shortens first to end before start and gives the range
		 * start..end the new value.
		 */
		protected void splitLeft(ListIterator iter,
								 Run first,Run last,
								 int start,int end,int value) {
			Run post_run = null;
			if (first == last) {
				// With one run, the range becomes its own run after the shortened one. With two
				// runs, last already ends at end and is stretched back to start.
				post_run = new Run(start,end,value);
			}
			else {
				last.start = start;
				last.value = value;
			};
			first.end = start - 1;
			if (post_run != null)
				iter.add(post_run);
		}
		/**
		 * Gives first the new value up to end and keeps the
		 * remainder of last after end.
		 */
		protected void splitRight(ListIterator iter,
								  Run first,Run last,
								  int start,int end,int value) {
			Run post_run = null;
			if (first == last) {
				// The tail is built before first.end changes, because first and last are the same
				// object here.
				post_run = new Run(end+1,last.end,last.value);
			}
			else {
				last.start = end+1;
			}
			first.end = end;
			first.value = value;
			if (post_run != null)
				iter.add(post_run);
		}
		/**
		 * Joins neighbouring runs that have the same value.
		 */
		protected void mergeRuns() {
			ListIterator iter = list.listIterator();
			boolean done = false;
			Run run = null;
			if (iter.hasNext())
				run = (Run)iter.next();
			else
				done = true;
			while (!done && iter.hasNext()) {
				Run next = (Run)iter.next();
				// run is kept when a neighbour is absorbed, so three equal runs in a row collapse
				// into one.
				if (run.value == next.value) {
					run.end = next.end;
					/* absorb next into run */
					iter.remove();
				}
				else {
					run = next;
				}
			}
		}
		public String toString() { return list.toString(); }
		public boolean equals(Object b) {
			if (b == this)
				return true;
			if (!(b instanceof Chain))
				return false;
			// Compares run by run, so chains match only when their runs are split the same way.
			return ((Chain)b).list.equals(list);
		}
		public int hashcode() {
			return list.hashCode();
		}
	}

	/** test current implementation.
	 */
	public static void main(String[] args) {
		String[] def = {"cellLayout"};
		JCCellLayout layout = new JCCellLayout();
		Chain chain = layout.widths;
		chain.setValue(0,9,97);
		chain.setValue(10,21,98);
		System.out.println("layout:"+chain.toString());
		chain.setValue(22,35,99);
		System.out.println("layout:"+chain.toString());
		chain.setValue(2,5,100);
		System.out.println("layout:"+chain.toString());
		chain.setValue(2,2,101);
		System.out.println("layout:"+chain.toString());
		chain.setValue(3,3,101);
		System.out.println("layout:"+chain.toString());
		chain.setValue(9,9,98);
		System.out.println("layout:"+chain.toString());
		chain.setValue(14,14,103);
		System.out.println("layout:"+chain.toString());
		chain.setValue(1,8,104);
		System.out.println("layout:"+chain.toString());
		chain.setValue(9,12,104);
		System.out.println("layout:"+chain.toString());
		chain.setValue(1,14,97);
		System.out.println("layout:"+chain.toString());
		chain.setValue(3,29,98);
		System.out.println("layout:"+chain.toString());
		layout.resetColumns();
		chain = layout.widths;
		chain.setValue(	0,9,97);
		chain.setValue(	2,5,100);
		System.out.println("layout:"+chain.toString());
		chain.setValue( 10,21,98);
		chain.setValue( 2,2,101);
		chain.setValue( 3,3,101);
		chain.setValue(9,9,98);
		chain.setValue(14,14,103);
		System.out.println("layout:"+chain.toString());
		chain.setValue(1,8,104);
		System.out.println("layout:"+chain.toString());
		chain.setValue(9,17,104);
		System.out.println("layout:"+chain.toString());
		chain.setValue(1,14,97);
		System.out.println("layout:"+chain.toString());
		chain.setValue(22,28,99);
		System.out.println("layout:"+chain.toString());
		chain.setValue(20,35,100);
		System.out.println("layout:"+chain.toString());
		chain.setValue(27,40,101);
		System.out.println("layout:"+chain.toString());
		chain.setValue( 15,26,98);
		System.out.println("layout:"+chain.toString());
		chain.setValue( 0,40,100);
		System.out.println("layout:"+chain.toString());
		return;
	}
}
