package com.klg.jclass.util.calendar;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 *	MonthTable is a component that displays and allows selection between
 *  the months of the year.
 *  The table resizes when its font changes so as to be completely visible.
 */
public class MonthTable extends JTable
				 implements CalendarComponent, MouseListener
{
	transient JCLocaleManager	localeManager	= JCLocaleManager.getDefault();
    protected Locale		locale			= null;
    protected int			tableCellWidth	= 0;
    protected JCValueModel	calendarModel;
    protected MonthModel	monthModel;
    protected int			selectedMonth	= 0;
    protected String []		months			= null;
    protected boolean		userSetMonths	= false;
    protected JCListenerList 	actionListeners	= null;

    /**
     *	Create a MonthTable with the specified model.
     */
     public MonthTable(JCValueModel model, Locale locale)
     {
		this(model, locale, null);
     }

    /**
     *	Create a MonthTable with the specified model and month names.
     *  @param months an array of 12 names or null.
     */
    public MonthTable(JCValueModel model, Locale locale, String[] months)
    {
		super();

		this.months = months;
		if (this.months != null)
	    	userSetMonths = true;

		setIntercellSpacing(new Dimension(0, 0));
		setDefaultRenderer(String.class, new Renderer());
		setLocale(locale);
		setCalendarModel(model);
		addMouseListener(this);
    }

    /**
     *	This overrides the superclass method and rebuilds the table model
     *  with the month names of the new locale.
     */
    public void setLocale(Locale locale)
    {
		if (locale == null)
	    	locale = Locale.getDefault();
		if (this.locale == locale)
	    	return;

		// Fires before this.locale changes, so listeners see the old and the new value.
		firePropertyChange("locale", this.locale, locale);
		this.locale = locale;

		// The old table model stops listening before it is replaced, so it cannot keep sending
		// events after the switch.
		if (monthModel != null && calendarModel != null)
	    	calendarModel.removeValueListener(monthModel);
		monthModel = new MonthModel(this.locale);
		if (calendarModel != null)
	    	calendarModel.addValueListener(monthModel);

		setModel(monthModel);

		adjustSize();
			
		repaint();
    }
	
    public Locale getLocale()
    {
		return this.locale;
    }
	
	
    public void setFont(Font font)
    {
		super.setFont(font);
		// The cell size depends on the font, so the size is recalculated whenever the font
		// changes.
		adjustSize();
    }

    /**
     *	Set the value model for the table.
     */
    public void setCalendarModel(JCValueModel model)
    {
		// Only models whose value class is Calendar are accepted; null or any other class throws.
		if (model != null && model.getValueClass() == Calendar.class)
		{
	    	if (monthModel != null && calendarModel != null)
			calendarModel.removeValueListener(monthModel);
	    	calendarModel = model;
	    	calendarModel.addValueListener(monthModel);
	
	    	repaint();
		}
		else
	        throw new IllegalArgumentException("Model's value class must be " +
				"of type Calendar.");
    }

    /**
     *	Get the JCValueModel.  This will be a JCValueModel 
     *  with a value of type Calendar.
     *  @see JCValueModel
     */
    public JCValueModel getCalendarModel()
    {
    	return this.calendarModel;
    }

    /**
     *	Set the special dates.  This is used to mark Calendar
     *  Days as special.
     *  Note:  This is inherited as part of the CalendarComponent interface.
     *  Its meaning is not defined for MonthTable.
     */
    public void setSpecialDates(JCCalendar cal) {}

    /**
     *	Get the special dates.
     *  Note:  This is inherited as part of the CalendarComponent interface.
     *  Its meaning is not defined for MonthTable.
     */
    public JCCalendar getSpecialDates(JCCalendar cal)
    {
		return getSpecialDates();
    }

    /**
     *	Get the special dates.
     *  Note:  This is inherited as part of the CalendarComponent interface.
     *  Its meaning is not defined for MonthTable.
     */
    public JCCalendar getSpecialDates()
    {
		return null;
    }
	
    /**
     *	Add an ActionListener to the table.
     */
    public void addActionListener(ActionListener l)
    {
		actionListeners = JCListenerList.add(actionListeners, l);
    }

    /**
     *	Remove an ActionListener from the table.
     */
    public void removeActionListener(ActionListener l)
    {
        actionListeners = JCListenerList.remove(actionListeners, l);
    }
	
    /**
     *	Override addNotify to ensure the size is properly set.
     *  addNotify can be called more than once on a component if the
     *  parent component is moved between parents.
     */
    public void addNotify()
    {
		super.addNotify();
		// addNotify can run again when the table is moved to another parent, so the size is
		// recalculated each time.
		adjustSize();
    }
	
    /**
     *	Set the size of the table based on the maximum size of any entry
     */
    protected void adjustSize()
    {
		calculateCellSize();
	
		// set our size based on the size of the month entries
		setPreferredSize(new Dimension(tableCellWidth * 6, getRowHeight() * 2));
    }
	
    protected void calculateCellSize()
    {
		TableModel model = getModel();
		TableColumnModel colModel = getColumnModel();
		// Returns early while the constructor is still running, before the table model or the
		// calendar model exists.
		if (model == null || colModel == null)
	    	return;
		if (calendarModel == null)
	    	return;

		// find the maximimum width and height of the cell text
		tableCellWidth = 0;
		int height = 0;
		for (int col = 0; col < colModel.getColumnCount(); col++)
		{
			// get renderer for this column
			TableCellRenderer renderer = 
		    	colModel.getColumn(col).getCellRenderer();
			if (renderer == null)
		    	renderer = getDefaultRenderer(model.getColumnClass(col));
	    	// get all cells in this column to test the width
	    	for (int row = 0; row < getRowCount(); row++)
	    	{
				Object value = model.getValueAt(row, col);
				Component c = renderer.getTableCellRendererComponent(this, value, 
					false, false, row, col);
				Dimension dim = c.getPreferredSize();
				tableCellWidth = Math.max(tableCellWidth, dim.width);
				height = Math.max(height, dim.height);
	    	}
		}
	
		// Row height follows the tallest rendered name, so a font change resizes the rows.
		setRowHeight(height);

		// set the minimum column widths every time, because they may need to
		// change, eg when the UI changes.
	    Enumeration e = colModel.getColumns();
	    while (e.hasMoreElements())
	    {
			TableColumn col = (TableColumn)e.nextElement();
			col.setMinWidth(tableCellWidth);
			// Before Java 1.3 the column width is also set here, because the minimum width alone
			// did not resize the column.
			if (JCEnvironment.getJavaVersion() < 130)
				col.setWidth(tableCellWidth);
	    }
    }

    public Dimension getPreferredSize()
    {
		return new Dimension(tableCellWidth * 6, getRowHeight() * 2);
    }
	
    /**
     *	MouseListener implementation
     */
    public void mousePressed(MouseEvent e)
    {
		// Months are laid out 6 per row in 2 rows, so row 1, column 2 gives month 8 (September,
		// 0-based).
		int month = rowAtPoint(e.getPoint()) * 6 + columnAtPoint(e.getPoint());
		// A copy is changed and set so the model fires its listeners and may refuse the value.
		Calendar c = JCCalendar.copyCalendar((Calendar)calendarModel.getValue());
		c.set(Calendar.MONTH, month);
		calendarModel.setValue(c);

    }
    public void mouseReleased(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
	
    protected class MonthModel
	implements TableModel, JCValueListener, Serializable
    {
		protected JCListenerList tableListeners = null;
		protected int numRows = 2;

		public MonthModel(Locale locale)
		{
	    	// Reassigns the enclosing table's months array; names given by the caller are kept.
	    	if (!userSetMonths)
				months = JCCalendar.getMonths(locale, true);
		}

		public int getRowCount()
		{
	    	return numRows;
		}

		public int getColumnCount()
		{
			// With 12 names and 2 rows this gives 6 columns; a count that does not divide by 2
			// drops the last name.
			return months.length / numRows;
		}

		public String getColumnName(int col)
		{
			return null;
		}

		public Class getColumnClass(int col)
		{
	    	return String.class;
		}

		public boolean isCellEditable(int row, int col)
		{
	    	return false;
		}

		public Object getValueAt(int row, int col)
		{
	    	return months[col + row * getColumnCount()];
		}
		
		public void setValueAt(Object value, int row, int column)
		{
			throw new IllegalArgumentException("This TableModel is READ ONLY");
		}

		public void addTableModelListener(TableModelListener l)
		{
	    	tableListeners = JCListenerList.add(tableListeners, l);
		}
		
		public void removeTableModelListener(TableModelListener l)
		{
	    	tableListeners = JCListenerList.remove(tableListeners, l);
		}

		public void valueChanging(JCValueEvent e)
		{
		}

		public void valueChanged(JCValueEvent e)
		{
			// A null event means no real change, so table listeners are not told.
			if (e == null)
				return;

			TableModelEvent tme = new TableModelEvent(this);
			Enumeration el = JCListenerList.elements(tableListeners);
			while (el.hasMoreElements())
				((TableModelListener)el.nextElement()).tableChanged(tme);
		}
    }
	
    protected class Renderer
	extends JLabel
	implements TableCellRenderer
    {
		protected Border	bevel	= new SoftBevelBorder(SoftBevelBorder.LOWERED);
		protected Border	empty	= new EmptyBorder(0, 0, 0, 0);
	
		public Component getTableCellRendererComponent(JTable table, Object value,
				 boolean isSelected, boolean hasFocus, int row, int col)
		{
		    setHorizontalAlignment(SwingConstants.CENTER);
		    setFont(table.getFont());
	
		    // If this month is the selected one, use the selection color.
		    if (((Calendar)calendarModel.getValue()).get(Calendar.MONTH) ==
												col + row * getColumnCount())
		    {
				setForeground(UIManager.getColor("TextField.selectionForeground"));
				setBackground(UIManager.getColor("TextField.selectionBackground"));
				setBorder(bevel);	
				setOpaque(true);
		    }
			else
			{
				setBackground(UIManager.getColor("Label.background"));
				setForeground(UIManager.getColor("Label.foreground"));
				setBorder(empty);
				setOpaque(true);
		    }
	
		    setText((String)value);	
		    // we only need one component to be used over and over
		    return this;
		}
    }
}
