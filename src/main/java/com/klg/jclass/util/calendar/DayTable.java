package com.klg.jclass.util.calendar;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.value.CalendarValueModel;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;
import com.klg.jclass.util.value.JCValueModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A 6 by 7 day grid in a scroll pane with no scroll bars. It shows the month of the shared value
 * model and updates that model from mouse input.
 */
public class DayTable extends JScrollPane implements CalendarComponent, MouseListener, MouseMotionListener {
    transient JCLocaleManager li = JCLocaleManager.getDefault();

    /**
    * Table model holding the day numbers shown for the current month,
    * including the trailing days of the previous and the leading days of the next month.
    */
    protected class DayModel implements TableModel, JCValueListener,
                            java.io.Serializable {
        protected JCListenerList tableListeners = null;

        public DayModel(Locale locale) {
            // If user set days then they are not allowed to change Locale
            if (!userSetDays) {
                days = JCCalendar.getDays(locale);
            }
        }

        public int getRowCount() {
            return NUM_ROWS;
        }
        public int getColumnCount() {
            return NUM_DAYS;
        }
        public String getColumnName(int column) {
            // Rotates the header so column 0 is the locale's first day of the week. With
            // firstDayOfWeek 1, column 0 reads days[1] and column 6 wraps to days[0].
            column = (column + firstDayOfWeek) % 7;
            return days[column];
        }
        public Class<?> getColumnClass(int columnIndex) {
            return Integer.class;
        }
        public boolean isCellEditable(int row, int column) {
            return false;
        }
        public Object getValueAt(int row, int column) {
            int dayNum = dayFromRowColumn(row, column);

            // Previous month
            if (dayNum < 1) {
                int prevMonth;
                int prevYear;
                // January wraps to December (month 11) of the previous year, as months here are
                // 0-based.
                if ((month - 1) < 0) {
                    prevMonth = 11;
                    prevYear = year - 1;
                } else {
                    prevMonth = month - 1;
                    prevYear = year;
                }
                int days = JCCalendar.daysInMonth(prevMonth, prevYear);
                // Cells before the first of the month show the last days of the previous month.
                // Example: startingCell 3 in column 0 with a 30 day previous month gives 30 - (3 -
                // 0 - 1) = 28, so the row reads 28, 29, 30, 1.
                return new Integer(days - (startingCell - column - 1));
            } else if (dayNum > JCCalendar.daysInMonth(month, year)) {
                // Next month
                return new Integer(dayNum - JCCalendar.daysInMonth(month, year));
            } else {// this month
                return new Integer(dayNum);
            }
        }
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // The table is display only, and any attempt to write a cell throws.
            throw new IllegalArgumentException("This TableModel is READ ONLY");
        }

        public void addTableModelListener(TableModelListener l) {
            tableListeners = JCListenerList.add(tableListeners, l);
        }
        public void removeTableModelListener(TableModelListener l) {
            tableListeners = JCListenerList.remove(tableListeners, l);
        }

        /**
         * Returns a clone so callers can change the result without touching the argument. A null
         * argument gives null.
         */
        protected Calendar copyCalendar(Calendar cal) {
            if(cal == null) {
                return null;
            }
            return (Calendar)cal.clone();
        }

        /**
        * Valid for ValueEvents from CalendarValueModel
        *
        * @param e ValueEvent
        */
        public void valueChanging(JCValueEvent e) {
        }
        public void valueChanged(JCValueEvent e) {
            // A null event is ignored and neither recalculates nor notifies.
            if(e == null) {
                return;
            }

            // The layout fields are recalculated before listeners are told, so the repaint they
            // trigger reads the new month.
            calculateCalendar();

            TableModelEvent tableEvent = new TableModelEvent(this);
            Enumeration listeners = JCListenerList.elements(tableListeners);
            while(listeners.hasMoreElements()) {
                ((TableModelListener)listeners.nextElement()).tableChanged(tableEvent);
            }
        }
    }

    /**
    * TableCellRenderer which draws the bevel and calculates the correct color.
    */
    protected class Renderer extends JLabel implements TableCellRenderer, java.io.Serializable {
        protected Border bevel = new SoftBevelBorder(SoftBevelBorder.LOWERED);
        protected Border empty = new EmptyBorder(0, 0, 0, 0);

        public Renderer() {
        }

        public Component getTableCellRendererComponent(JTable table,
                        Object value, boolean isSelected, boolean isFocus, int row, int column) {
            setHorizontalAlignment(SwingConstants.CENTER);
            setFont(table.getFont());

            // Precedence is selected day, then a special or normal in-month day, then a day of
            // another month. The selected test compares only the day number, so the in-month check
            // comes after it.
            if (isSelectedDate(row, column)) {
                setForeground(selectionForeground);
                setBackground(selectionBackground);
                setBorder(bevel);
                setOpaque(true);
            } else if (isSelectedMonth(row, column)) {
                int day  = dayFromRowColumn(row, column);
                if (specialDates != null &&
                        specialDates.isSpecialDate(year, month, day, row + 1)) {
                    setForeground(specialForeground);
                    setBackground(specialBackground);
                } else {
                    setForeground(DayTable.this.getForeground());
                    setBackground(DayTable.this.getBackground());
                }
                setBorder(empty);
                setOpaque(true);
            } else {
                setForeground(otherForeground);
                setBackground(otherBackground);
                setBorder(empty);
                setOpaque(true);
            }

            // A null value renders as an empty cell rather than the text "null".
            if (value == null) {
                setText("");
            } else {
                ((JLabel) this).setText(value.toString());
            }
            return this;
        }
    }

    protected Color otherBackground;
    protected Color otherForeground;
    protected Color specialBackground;
    protected Color specialForeground;
    protected Color selectionBackground;
    protected Color selectionForeground;
    protected int   tableCellSize;
    protected int   cellSize = 0;
    protected static int NUM_ROWS = 6;
    protected static int NUM_DAYS = 7;
    protected int   componentSpacing = 4;
    // Minimum size of each cell
    protected static int MIN_CELL_SIZE = 25;

    protected Locale locale;
    protected String days[] = null;
    protected boolean userSetDays = false;
    // Save off the first day and calculate it ahead of time
    protected int firstDayOfWeek;

    protected int year, month, day;
    // Column on which the first day of the month starts
    protected int startingCell;

    protected boolean isDragging = false;

    protected JTable    table;
    protected boolean   editable = true;
    // This is used for day/mouse selection
    protected JCValueModel   selectedDate;
    protected JCCalendar specialDates;

    protected JCListenerList actionListeners = null;

    protected Calendar intermediateDate = null;

    protected DayModel  dayModel;


    /**
    * Create a DayTable which uses the day names of the given Locale as header information.
    *
    * @param selectedDate CalendarValueModel
    * @param specialDates JCCalendar containing special dates in this table
    * @param locale current Locale we are viewing, null if no Locale specific information is needed
    */
    public DayTable(JCValueModel selectedDate, JCCalendar specialDates, Locale locale) {
        this(selectedDate, specialDates, locale, null);
    }
    /**
    * Create a DayTable which can display header information.  The header information
    * are the names of the days of the week.
    *
    * @param selectedDate CalendarValueModel
    * @param specialDates JCCalendar containing special dates in this table
    * @param locale current Locale we are viewing, null if no Locale specific information is needed
    * @param days array of days of the week to show as header information
    */
    public DayTable(JCValueModel selectedDate, JCCalendar specialDates, Locale locale, String[] days) {
        // day names of the week
        this.days = days;
        if(this.days != null) {
            userSetDays = true;
        }

        table = new JTable();
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        setViewportView(table);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setDefaultRenderer(Integer.class, new Renderer());
        JTableHeader header = table.getTableHeader();
        header.setReorderingAllowed(false);
        header.setResizingAllowed(false);

        if (selectedDate == null) {
            // Without a model, the table starts on the current date.
            selectedDate = new CalendarValueModel(Calendar.getInstance());
        }
        this.selectedDate = selectedDate;

        this.specialDates = specialDates;

        if (locale == null) {
            locale = Locale.getDefault();
        }
        setLocale(locale);
        setCalendarModel(selectedDate);
        table.addMouseListener(this);
        table.addMouseMotionListener(this);
    }

    public void setEditable(boolean b) {
        editable = b;
    }
    public boolean isEditable() {
        return editable;
    }

    /**
    * Set the background color of cell that is selected.  Default same as a JTextField
    *
    * @param c Color to use.
    */
    public void setSelectedDateBackground(Color c) {
        if (selectionBackground == c) {
            return;
        }

        if (c == null) {
            throw new IllegalArgumentException("null is an invalid color");
        }

        firePropertyChange("selectionBackground", selectionBackground, c);
        selectionBackground = c;
        repaint();
    }

    /**
    * Set the foreground color of cell that is selected.  Default same as a JTextField
    *
    * @param c Color to use.
    */
    public void setSelectedDateForeground(Color c) {
        if (selectionForeground == c) {
            return;
        }

        if (c == null) {
            throw new IllegalArgumentException("null is an invalid color");
        }

        firePropertyChange("selectionForeground", selectionForeground, c);
        selectionForeground = c;
        repaint();
    }

    /**
    * Set the background color of cell which represent a day which overrides the
    * default calculation to show a special background color.
    *
    * @param c Color to use.
    */
    public void setSpecialDateBackground(Color c) {
        if (specialBackground == c) {
            return;
        }

        if (c == null) {
            throw new IllegalArgumentException("null is an invalid color");
        }

        firePropertyChange("specialBackground", specialBackground, c);
        specialBackground = c;
        repaint();
    }

    /**
    * Set the foreground color of cell which represent a day which overrides the
    * default calculation to show a special foreground color.
    *
    * @param c Color to use.
    */
    public void setSpecialDateForeground(Color c) {
        if (specialForeground == c) {
            return;
        }

        if (c == null) {
            throw new IllegalArgumentException("null is an invalid color");
        }

        firePropertyChange("specialForeground", specialForeground, c);
        specialForeground = c;
        repaint();
    }


    /**
    * Set the background color of cell which represent a day NOT in the current month.
    * Default same as the background for the DayTable.
    *
    * @param c Color to use.
    */
    public void setOtherDateBackground(Color c) {
        if (otherBackground == c) {
            return;
        }

        if (c == null) {
            throw new IllegalArgumentException("null is an invalid color");
        }

        firePropertyChange("otherBackground", otherBackground, c);
        otherBackground = c;
        repaint();
    }

    /**
    * Set the foreground color of cell which represent a day NOT in the current month.
    * Default same as the disabled foreground of a JLabel.
    *
    * @param c Color to use.
    */
    public void setOtherDateForeground(Color c) {
        if (otherForeground == c) {
            return;
        }

        if (c == null) {
            throw new IllegalArgumentException("null is an invalid color");
        }

        firePropertyChange("otherForeground", otherForeground, c);
        otherForeground = c;
        repaint();
    }


    /**
    * Set the Locale to a new locale and update the DayTable to reflect this new Locale.
    * If user provided day names are provided then they will remain unchanged.
    *
    * Note: requires a full recalculation of the DayTable so expensive to call
    * if you are just doing simple Calendar month-to-month transitions.
    *
    * @param locale Locale to use.
    */
    public void setLocale(Locale locale) {
        // setLocale is also reached during the JScrollPane super constructor, before table exists.
        // In that case it returns early, and the constructor later applies the locale itself.
        if (table == null) {
            return;
        }

        if (locale == null) {
            throw new IllegalArgumentException("null is an invalid value for locale");
        }
        // Compares by identity, so an equal but distinct Locale still rebuilds the model.
        if (this.locale == locale) {
            return;
        }

        firePropertyChange("locale", this.locale, locale);
        this.locale = locale;
        // Calendar numbers days 1 to 7 from Sunday, so adding 6 mod 7 turns this into a 0-based
        // index: Sunday gives 0 and Monday gives 1. This index drives both the header rotation and
        // the startingCell shift.
        firstDayOfWeek = (Calendar.getInstance(this.locale).getFirstDayOfWeek() + 6) % NUM_DAYS;
        // Must run before the model is rebuilt, because getValueAt reads startingCell, month and
        // year.
        calculateCalendar();

        // here we recreate the table model as the user may have seeded the DayTable
        // with new days of the week
        if (dayModel != null && selectedDate != null) {
            selectedDate.removeValueListener(dayModel);
        }
        dayModel = new DayModel(this.locale);
        if (selectedDate != null) {
            selectedDate.addValueListener(dayModel);
        }
        table.setLocale(this.locale);
        table.setModel(dayModel);
        adjustSize();
    }

    /**
    * Get the current Locale that is being used.
    *
    * @return Locale that is currently being support by the DayTable
    */
    public Locale getLocale() {
        return locale;
    }

    /**
    * This method sets the DayTable font.
    *
    * @param f java.awt.Font
    * @see java.awt.Font
    */
    public void setFont(Font f) {
        super.setFont(f);
        if(table != null) {
            table.setFont(f);
            table.getTableHeader().setFont(f);
            adjustSize();
        }
    }

    /**
    * This method sets the CalendarModel to be used.
    * The provided CalendarModel can be shared by other viewers.
    *
    * @param selectedDate CalendarModel to set our selectedDate object to
    * @see CalendarModel
    */
    public void setCalendarModel(JCValueModel selectedDate) {
        // remove previous
        if (dayModel != null && this.selectedDate != null) {
            this.selectedDate.removeValueListener(dayModel);
        }
        // set selected date and reset tableModel listener
        this.selectedDate = selectedDate;
        // dayModel is still null when the constructor calls this after setLocale if setLocale
        // returned early. In the normal path setLocale has already created it.
        this.selectedDate.addValueListener(dayModel);
        calculateCalendar();
        table.repaint();
    }

    /**
    * Get the CalendarModel used.
    * The provided CalendarModel is allowed to be shared by other viewers.
    *
    * @return CalendarModel being used
    * @see CalendarModel
    */
    public JCValueModel getCalendarModel() {
        return selectedDate;
    }

    /**
    * This method sets the special dates to be used by this table.
    *
    * @param specialDates JCCalendar referencing dates that specify a special background color
    * @see JCCalendar
    */
    public void setSpecialDates(JCCalendar specialDates) {
        this.specialDates = specialDates;
    }

    /**
    * Get the special dates being used by this table, or <code>null</code>
    * if there are none.
    *
    * @return specialDates JCCalendar containing special dates
    * @see JCCalendar
    */
    public JCCalendar getSpecialDates(JCCalendar c) {
        return specialDates;
    }
    /**
    * Get the special dates being used by this table, or <code>null</code>
    * if there are none.
    *
    * @return specialDates JCCalendar containing special dates
    * @see JCCalendar
    */
    public JCCalendar getSpecialDates() {
        return specialDates;
    }

    /**
    * This method adds a ActionListener to be fired when a date is selected
    * in the DayTable.
    *
    * @param l java.awt.event.ActionListener
    */
    public void addActionListener(ActionListener l) {
        actionListeners = JCListenerList.add(actionListeners, l);
    }

    /**
    * This method removes a ActionListener from the DayTable.
    *
    * @param l java.awt.event.ActionListener
    */
    public void removeActionListener(ActionListener l) {
        actionListeners = JCListenerList.remove(actionListeners, l);
    }

    /**
    * This method resizes the columns of the DayTable to fit the size of the
    * contents.
    */
    protected void adjustSize() {
        calculateCellSize();
        Dimension headerSize = table.getTableHeader().getPreferredSize();
        // The preferred size covers 7 by 6 square cells plus the header. Example: a cell of 25 and
        // a header of 20 give 175 by 170.
        table.setPreferredSize(new Dimension(NUM_DAYS * tableCellSize, NUM_ROWS * tableCellSize + headerSize.height));
    }

    public void addNotify() {
        // Adjust sizes here in case it's not set
        super.addNotify();
        // Measures again once the component is displayable, since font metrics may not have been
        // available earlier.
        adjustSize();
    }

    /**
    * Sets the size of each cell in the table.
    * If the size is <= 0 then the cell size is calculated from the contents
    * of the columns, otherwise each cell uses the given size.
    *
    * Indirectly, this sets the overall width of the table.
    *
    * @param size the size of each table cell
    */
    public void setCellSize(int size) {
        // Takes effect only on the next adjustSize, for example after a font or locale change or
        // addNotify.
        cellSize = size;
    }
    public int getCellSize() {
        return (cellSize > 0) ? cellSize : tableCellSize;
    }

    /**
    * This method calculates the Calendar attributes to display.
    */
    protected void calculateCalendar() {
        Calendar inUse = (Calendar) selectedDate.getValue();

        month = inUse.get(Calendar.MONTH);
        year = inUse.get(Calendar.YEAR);
        day = inUse.get(Calendar.DATE);
        startingCell = JCCalendar.dayOfWeek(1, month, year);
        if(firstDayOfWeek != 0) {
            // Shifts the first-of-month column by the week start, adding NUM_DAYS before the
            // modulo so the result stays in 0..6. Example: the first falls on Sunday (0) with a
            // Monday start (1), giving (0 - 1 + 7) % 7 = 6, the last column.
            startingCell = (startingCell - firstDayOfWeek + NUM_DAYS) % NUM_DAYS;
        }
    }

    /**
    * This method calculates the size of the cells in the DayTable based on
    * the headers and entries in each column.
    */
    protected void calculateCellSize() {
        if (table == null) {
            return;
        }

        // check each column -- both header and body -- for max x and y
        TableColumnModel columnModel = table.getColumnModel();
        // A positive cellSize set by the caller overrides measuring. Otherwise the size is the
        // largest header or body width plus spacing, and never below MIN_CELL_SIZE.
        if (cellSize > 0) {
            tableCellSize = cellSize;
        } else {
            tableCellSize = MIN_CELL_SIZE;
            TableModel dataModel = table.getModel();

            for (int c = 0; c < columnModel.getColumnCount(); c++) {
                TableColumn tableColumn = columnModel.getColumn(c);

                // Header
                int columnWidth = 0;
                TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
                if (headerRenderer == null) {
                    headerRenderer = table.getTableHeader().getDefaultRenderer();
                }
                Object headerValue = tableColumn.getHeaderValue();
                Component comp = headerRenderer.getTableCellRendererComponent(table, headerValue, false, false, -1, -1);
                columnWidth = comp.getPreferredSize().width + componentSpacing;

                // Body
                TableCellRenderer cellRenderer = tableColumn.getCellRenderer();
                if (cellRenderer == null) {
                    Class<?> columnClass = dataModel.getColumnClass(c);
                    cellRenderer = table.getDefaultRenderer(columnClass);
                }

                int maxWidth = 0;
                for (int r = 0; r < table.getRowCount(); r++) {
                    Object value = dataModel.getValueAt(r, c);
                    comp = cellRenderer.getTableCellRendererComponent(table, value, false, false, r, c);
                    maxWidth = Math.max(maxWidth, comp.getPreferredSize().width);
                }
                columnWidth = Math.max(maxWidth + componentSpacing, columnWidth);
                tableCellSize = Math.max(tableCellSize, columnWidth);
            }
        }
        // Rows use the same value as column width so every cell is square.
        table.setRowHeight(tableCellSize);

        TableColumn tableColumn;
        for (Enumeration<?> en = columnModel.getColumns(); en.hasMoreElements()
; ) {
            tableColumn = (TableColumn) en.nextElement();
            tableColumn.setMinWidth(tableCellSize);
            // setWidth is called only on Java versions reported below 130. Newer versions rely on
            // the minimum width alone.
            if (JCEnvironment.getJavaVersion() < 130) {
                tableColumn.setWidth(tableCellSize);
            }
        }
    }

    /**
    * Fire a date-selected action event to all registered listeners.
    */
    public void fireActionEvent() {
        fireActionEvent(false);
    }
    protected void fireActionEvent(boolean doubleClick) {
        DateActionEvent action = new DateActionEvent(this, ActionEvent.ACTION_PERFORMED, "DateSelected", doubleClick);

        Enumeration<?> list = JCListenerList.elements(actionListeners);
        while(list.hasMoreElements()) {
            ((ActionListener)list.nextElement()).actionPerformed(action);
        }
    }

    public int dayFromRowColumn(int row, int column) {
        // Day number of a cell, counted from the first of the month in column startingCell. It is
        // 1 only at row 0, column startingCell, below 1 for earlier cells and above the month
        // length for trailing cells. Example: startingCell 2 at row 1, column 0 gives 0 - 1 + 7 =
        // 6.
        return (column - (startingCell - 1)) + (row * NUM_DAYS);
    }

    protected int getDayFromPoint(Point pt) {
        int row = table.rowAtPoint(pt);
        int column = table.columnAtPoint(pt);
        return dayFromRowColumn(row, column);
    }

    protected Calendar getCalendarFromDay(int day) {
        Calendar result = JCCalendar.copyCalendar((Calendar)selectedDate.getValue());
        // The day may be 0, negative or past the month end. The result then depends on the
        // Calendar leniency setting, which a lenient Calendar rolls into a neighbouring month.
        result.set(Calendar.DAY_OF_MONTH, day);
        return result;
    }

    protected Calendar getCalendarFromPoint(Point pt) {
        return getCalendarFromDay(getDayFromPoint(pt));
    }

    protected boolean isDayInCurrentMonth(int day) {
        return (day >= 1 && day <= JCCalendar.daysInMonth(month, year));
    }

    protected boolean isValidDate(Calendar date) {
        boolean result = true;

        Container parent = getParent();
        if (parent instanceof JCDateChooser) {
            // A bound check is applied only when the parent is a JCDateChooser. Any other parent
            // accepts every date.
            result = ((JCDateChooser)parent).boundsValidator.isValid(date);
        }

        return result;
    }

    /***** MouseListener methods to implement *****/
    public void mousePressed(MouseEvent e) {
        if (!editable) {
            return;
        }

        Point pt = e.getPoint();
        // The press only sets a pending highlight, and the value model changes on release.
        Calendar inProgress = getCalendarFromPoint(pt);

        if (isValidDate(inProgress)) {
            intermediateDate = inProgress;
            table.repaint();    // should invalidate only the previous and current

        }
    }

    public void mouseClicked(MouseEvent e) {
    }
    public void mouseReleased(MouseEvent e) {
        if (!editable) {
            // We want to force Double-Click like behavior
            if (e.getClickCount() >= 2) {
                fireActionEvent(true);
            }
            return;
        }

        intermediateDate = null;
        Point pt = e.getPoint();
        int newDay = getDayFromPoint(pt);

        boolean go = true;
        // A drag that ends outside the current month is cancelled. A simple click on a
        // neighbouring month's cell still selects that date.
        if (isDragging && !isDayInCurrentMonth(newDay)) {
            go = false;
        }
        isDragging = false;
        if (!go) {
            return;
        }

        Calendar newDate = getCalendarFromDay(newDay);
        if (!isValidDate(newDate)) {
            table.repaint();
            return;
        }
        boolean doubleClick = false;
        // double click
        if (newDate.equals(selectedDate.getValue()) && e.getClickCount() >= 2) {
            doubleClick = true;
        } else {
            selectedDate.setValue(newDate);
        }

        fireActionEvent(doubleClick);
        table.repaint();
    }

    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }

    /***** MouseMotionListener methods to implement *****/
    public void mouseDragged(MouseEvent e) {
        if (!editable) {
            return;
        }
    
        Point pt = e.getPoint();
        int newDay = getDayFromPoint(pt);
        if (isDayInCurrentMonth(newDay)) {
            Calendar newDate = getCalendarFromDay(newDay);
            if (isValidDate(newDate)) {
                intermediateDate = newDate;
                isDragging = true;
                table.repaint();    // should invalidate only the previous and current
            }
        }
    }
    public void mouseMoved(MouseEvent e) {
    }

    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        // An environment check adds extra height for some look and feel quirk.
        int motifAdjustment = JCEnvironment.isWorking("MotifPreferedWidthAjustment");
        int width = NUM_DAYS * tableCellSize + insets.left + insets.right;
        int height = NUM_ROWS * tableCellSize + motifAdjustment +
                    insets.top + insets.bottom;

        Dimension headerSize = table.getTableHeader().getPreferredSize();
        return new Dimension(width, height + headerSize.height);
    }

    public boolean isSelectedDate(int row, int column) {
        int day = dayFromRowColumn(row, column);
        if (intermediateDate != null) {
            // During a press or drag the pending date decides the highlight instead of the stored
            // day. Only the day of month is compared, so a matching number in another month's cell
            // highlights too.
            if (day == intermediateDate.get(Calendar.DAY_OF_MONTH)) {
                return true;
            } else {
                return false;
            }
        } else if (day == this.day) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isSelectedMonth(int row, int column) {
        return isDayInCurrentMonth(dayFromRowColumn(row, column));
    }

    /**
    * Override setUI to intercept updateUI so that we can call inferLookAndFeel().
    */
    protected void setUI(ComponentUI newUI) {
        // The scroll pane's super constructor calls setUI before the fields are set. The colours
        // are derived from the look and feel there and again on every updateUI.
        super.setUI(newUI);
        inferLookAndFeel();
    }
    /**
    * Override updateUI so that the colors follow a change of the look and feel.
    */
    public void updateUI() {
        super.updateUI();
        inferLookAndFeel();
    }
    protected void inferLookAndFeel() {
        setBackground(UIManager.getColor("Label.background"));
        setForeground(UIManager.getColor("Label.foreground"));
        // These setters throw on null, so this expects the look and feel to define each key.
        setSpecialDateBackground(UIManager.getColor("Label.background"));
        setSpecialDateForeground(Color.blue);
        setSelectedDateBackground(UIManager.getColor("TextField.selectionBackground"));
        setSelectedDateForeground(UIManager.getColor("TextField.selectionForeground"));
        setOtherDateBackground(UIManager.getColor("Label.background"));
        setOtherDateForeground(UIManager.getColor("Label.disabledForeground"));
    }

}
