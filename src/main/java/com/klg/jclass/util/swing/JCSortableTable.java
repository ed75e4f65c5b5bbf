/*
 * A JTable subclass that routes every data model through a row-sorting model and sorts on column
 * header clicks. setModel wraps plain models and keeps one header mouse listener installed; a
 * click calls sort, which sets the sorting model's column or flips its order. On every model
 * event, tableChanged redraws the header sort icons by walking each header renderer's component.
 * Columns must be JCTableColumn instances, and new ones get a SortableHeaderRenderer that lays out
 * the label and a sort button by component orientation, while cell editors and renderers are
 * looked up from the column, then a central registry, then class defaults.
 */
package com.klg.jclass.util.swing;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.swing.JCCellEditorToJTable;
import com.klg.jclass.cell.swing.JCCellRendererToJTable;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.JCVersion;
import com.klg.jclass.util.swing.resources.LocaleBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The sorting model is held twice: sortModel and the inherited dataModel, which setModel keeps
 * pointing at the same JCRowSortTableModel; some methods below read one and some the other.
 */
public class JCSortableTable extends JTable {

    // icons shown for the two sort directions
    protected Icon upIcon = new SortIcon(true);
    protected Icon downIcon = new SortIcon(false);
    /**
     * Set only in setModel, either to the model given or to a DefaultRowSortTableModel wrapping
     * it; the row-mapping and auto-sort accessors delegate to it.
     */
    protected JCRowSortTableModel sortModel;

    /**
     * One listener shared by successive headers: created on first need by
     * addTableHeaderMouseListener and kept across header replacements, so the same instance is
     * removed and re-added.
     */
    protected MouseListener tableHeaderMouseListener;
    /**
     * Shared by every header renderer's sort button so the button draws no border around its icon.
     */
    private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);

    /**
     * At design time the table is filled with a two-by-two sample model so a builder tool shows
     * visible rows; at run time the model JTable installs is kept.
     */
    public JCSortableTable() {
        if (JCEnvironment.isDesignTime()) {
            Vector<Object> row1 = new Vector<Object>();
            row1.addElement("Row 1, Column 1");
            row1.addElement("Row 1, Column 2");
            Vector<Object> row2 = new Vector<Object>();
            row2.addElement("Row 2, Column 1");
            row2.addElement("Row 2, Column 2");
            Vector<Vector<Object>> data = new Vector<Vector<Object>>();
            data.addElement(row1);
            data.addElement(row2);
            Vector<Object> names = new Vector<Object>();
            names.addElement("Column 1");
            names.addElement("Column 2");
            this.setModel(new DefaultTableModel(data, names));
        }
    }

    public JCSortableTable(TableModel model) {
        super(model);
    }

    /**
     * Each column must be a JCTableColumn; otherwise an IllegalArgumentException with a localized
     * message is thrown after super has set up the table.
     */
    public JCSortableTable(TableModel model, TableColumnModel cm) {
        super(model, cm);
        if (!checkColumnModel(cm))
            throw new IllegalArgumentException(
                    LocaleBundle
                            .string("Column model incompatible with JCSortableTable.  Use createSortableTableColumn() to create table columns."));
    }

    public JCSortableTable(TableModel model, TableColumnModel cm, ListSelectionModel sm) {
        super(model, cm, sm);
        if (!checkColumnModel(cm))
            throw new IllegalArgumentException(
                    LocaleBundle
                            .string("Column model incompatible with JCSortableTable.  Use createSortableTableColumn() to create table columns."));
    }

    public JCSortableTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    public JCSortableTable(Vector<? extends Vector> rowData, Vector<Object> columnNames) {
        super(rowData, columnNames);
    }

    public JCSortableTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    /**
     * A fixed 200 by 200 size at design time, independent of the sample data; at run time JTable's
     * own computation is used.
     */
    public Dimension getPreferredSize() {
        if (JCEnvironment.isDesignTime())
            return new Dimension(200, 200);
        else
            return super.getPreferredSize();
    }

    /**
     * Ignores its argument; getAbout always returns the library version string whatever was set.
     */
    public void setAbout(String value) {}

    public String getAbout() {
        return JCVersion.getVersionString();
    }

    /**
     * A model that already sorts is used as is; any other is wrapped, and the wrapper, not the
     * caller's model, becomes the table's model, so getModel returns the wrapper.
     */
    public void setModel(final TableModel dataModel) {
        if (dataModel instanceof JCRowSortTableModel) {
            sortModel = (JCRowSortTableModel) dataModel;
            super.setModel(dataModel);
        } else {
            sortModel = new DefaultRowSortTableModel(dataModel);
            super.setModel((TableModel) sortModel);
        }

        // Removing before adding keeps the header from holding the listener twice when setModel
        // runs more than once.
        removeTableHeaderMouseListener();
        addTableHeaderMouseListener();
    }

    /**
     * Maps a row index through the sorting model; getUnsortedRow below is the reverse mapping.
     */
    public int getSortedRow(int row) {
        return sortModel.getSortedRow(row);
    }

    public int getUnsortedRow(int row) {
        return sortModel.getUnsortedRow(row);
    }

    /**
     * Auto-sort is a setting of the sorting model, not of the table, so it follows the model when
     * setModel replaces it.
     */
    public boolean getAutoSort() {
        return sortModel.getAutoSort();
    }

    public void setAutoSort(boolean b) {
        sortModel.setAutoSort(b);
    }

    /**
     * Casts dataModel rather than using sortModel; setModel installs only JCRowSortTableModel
     * instances, so both refer to the same object.
     */
    public void setKeyColumns(int col, int[] keys) {
        ((JCRowSortTableModel) dataModel).setKeyColumns(col, keys);
    }

    public int[] getKeyColumns(int col) {
        return ((JCRowSortTableModel) dataModel).getKeyColumns(col);
    }

    public Icon getUpIcon() {
        return upIcon;
    }

    /**
     * Takes effect the next time setSortIcon(int, int) picks an icon, such as on the next model
     * event; icons already shown stay until then.
     */
    public void setUpIcon(Icon icon) {
        upIcon = icon;
    }

    public Icon getDownIcon() {
        return downIcon;
    }

    public void setDownIcon(Icon icon) {
        downIcon = icon;
    }

    /**
     * Installs a new table header and moves the sorting mouse listener onto it.
     */
    public void setTableHeader(JTableHeader tableHeader) {
        // The listener has to come off the old header before super replaces it, otherwise the old
        // header would keep sorting this table on clicks.
        if (getTableHeaderMouseListener() != null) {
            removeTableHeaderMouseListener();
        }
        super.setTableHeader(tableHeader);
        addTableHeaderMouseListener();
    }

    // return the cell editor for this table
    public TableCellEditor getCellEditor(int row, int column) {
        // Lookup order: the column's own editor, then for a JCTableColumn an editor from the
        // central registry by column class and registry type, then the table's default editor for
        // the column class.
        final ComponentOrientation co = this.getComponentOrientation();
        final TableColumn tc = getColumnModel().getColumn(column);
        TableCellEditor cellEditor = tc.getCellEditor();

        if (cellEditor == null && tc instanceof JCTableColumn) {
            final JCCellEditor ce = EditorRendererRegistry.getCentralRegistry().getCellEditorInstance(
                    getColumnClass(column), ((JCTableColumn) tc).getRegistryType());
            if (ce == null)
                cellEditor = null;
            else
                cellEditor = new JCCellEditorToJTable(ce);
        }

        // cellEditor here is a local variable that shadows JTable's field of the same name; the
        // field is not changed.
        if (cellEditor == null)
            cellEditor = getDefaultEditor(getColumnClass(column));

        // The editor component is fetched with a null value only to give it the table's
        // orientation; with force false only a component whose orientation is still UNKNOWN and
        // points the other way is changed.
        final Component c = cellEditor.getTableCellEditorComponent(this, null, false, row, column);
        setComponentOrientation(c, co, false);
        return cellEditor;
    }

    // return the cell renderer for this table
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Same lookup order as getCellEditor: column renderer, then registry renderer for a
        // JCTableColumn, then the default renderer for the column class.
        final ComponentOrientation co = this.getComponentOrientation();
        final TableColumn tc = getColumnModel().getColumn(column);
        TableCellRenderer cellRenderer = tc.getCellRenderer();

        if (cellRenderer == null && tc instanceof JCTableColumn) {
            final JCCellRenderer cr = EditorRendererRegistry.getCentralRegistry().getCellRendererInstance(
                    getColumnClass(column), ((JCTableColumn) tc).getRegistryType());
            if (cr == null)
                cellRenderer = null;
            else {
                // Registry renderers are wrapped anew on each call and aligned to the reading
                // direction: left in a left-to-right table, right otherwise.
                final JCCellRendererToJTable jccr = new JCCellRendererToJTable(cr);
                jccr.setHorizontalAlignment(co.isLeftToRight() ? SwingConstants.LEFT
                        : SwingConstants.RIGHT);
                cellRenderer = jccr;
            }
        }

        if (cellRenderer == null)
            cellRenderer = getDefaultRenderer(getColumnClass(column));

        // As in getCellEditor, the component is fetched with a null value only to pass on the
        // table's orientation.
        final Component c = cellRenderer.getTableCellRendererComponent(this, null, false, false, row,
                column);
        setComponentOrientation(c, co, false);
        return cellRenderer;
    }

    /**
     * JTable installs the header into the enclosing scroll pane here; removing and then re-adding
     * leaves exactly one registration of the listener on the header.
     */
    protected void configureEnclosingScrollPane() {
        removeTableHeaderMouseListener();
        super.configureEnclosingScrollPane();
        addTableHeaderMouseListener();
    }

    /**
     * Does nothing while the table has no header; the listener is created once and reused. When it
     * also implements MouseMotionListener, as a MouseAdapter does, it is registered for motion
     * events too.
     */
    protected void addTableHeaderMouseListener() {
        final JTableHeader tableHeader = getTableHeader();
        if (tableHeader != null) {
            if (getTableHeaderMouseListener() == null) {
                setTableHeaderMouseListener(createTableHeaderMouseListener());
            }
            final MouseListener mouseListener = getTableHeaderMouseListener();
            tableHeader.addMouseListener(mouseListener);
            if (mouseListener instanceof MouseMotionListener) {
                tableHeader.addMouseMotionListener((MouseMotionListener) mouseListener);
            }
        }
    }

    /**
     * AWT ignores removal of a listener the header does not hold, including null, so this can run
     * before any add.
     */
    protected void removeTableHeaderMouseListener() {
        final JTableHeader tableHeader = getTableHeader();
        if (tableHeader != null) {
            final MouseListener mouseListener = getTableHeaderMouseListener();
            tableHeader.removeMouseListener(mouseListener);
            if (mouseListener instanceof MouseMotionListener) {
                tableHeader
                        .removeMouseMotionListener((MouseMotionListener) mouseListener);
            }
        }
    }

    protected MouseListener getTableHeaderMouseListener() {
        return tableHeaderMouseListener;
    }

    protected void setTableHeaderMouseListener(MouseListener mouseListener) {
        tableHeaderMouseListener = mouseListener;

    }

    /**
     * Override point for other header click behaviour; addTableHeaderMouseListener calls it only
     * when no listener is stored yet.
     */
    protected MouseAdapter createTableHeaderMouseListener() {
        return new TableHeaderMouseListener();
    }

    /**
     * Some platforms report the popup trigger on press and others on release, so the flag is set
     * by the press and OR-ed with the release; a click that ends either kind of popup gesture does
     * not sort.
     */
    public class TableHeaderMouseListener extends MouseAdapter implements Serializable {
        protected boolean isPopupTrigger;

        protected TableHeaderMouseListener() {}

        public void mousePressed(MouseEvent e) {
            isPopupTrigger = e.isPopupTrigger();
        }

        public void mouseReleased(MouseEvent e) {
            isPopupTrigger = isPopupTrigger || e.isPopupTrigger();
        }

        public void mouseClicked(MouseEvent e) {
            if (!isPopupTrigger) {
                // columnAtPoint gives a view index, or -1 outside any column; sort converts it to
                // a model index.
                int column = JCSortableTable.this.columnAtPoint(e.getPoint());
                if (column >= 0)
                    JCSortableTable.this.sort(column);
            }
        }
    }

    /**
     * Sort the table data based on the specified column. If the desired sort column is already the
     * sort column, then sorting is toggled.
     * 
     * @param column the desired sort column
     */
    public void sort(int column) {
        // Both sort and unsort need the model's sort API; with a model that is not a
        // JCRowSortTableModel they throw instead of doing nothing.
        if (!(dataModel instanceof JCRowSortTableModel)) {
            String msg = LocaleBundle.string("TableModel is not an instance of JCRowSortTableModel");
            throw new IllegalArgumentException(msg);
        }

        // don't proceed if a cell is currently being edited but can't
        // be stopped cleanly
        if (isEditing() && cellEditor != null && !cellEditor.stopCellEditing()) {
            // When the editor refuses to stop, an error dialog is shown and the sort column and
            // order stay as they were.
            JCMessageHelper.showError("Error", LocaleBundle
                    .string("Sort cannot be performed while a cell is editing."));
            return;
        }

        // Converting to the model index ties the sort to the data column even after columns are
        // dragged: view column 0 showing model column 2 sorts on 2.
        column = convertColumnIndexToModel(column);

        final JCRowSortTableModel svt = (JCRowSortTableModel) dataModel;
        // Clicking the current sort column flips its order; any other column becomes the sort
        // column. Example: sorted on column 2, a click on 2 toggles the order, a click on 1
        // switches to column 1.
        if (svt.getSortColumn() == column) {
            svt.toggleSortOrder();
        } else {
            svt.setSortColumn(column);
        }

        // Turns sorting on if the table was unsorted, so the first click after unsort takes
        // effect.
        if (!svt.isDataSorted()) {
            svt.setDataSorted(true);
        }
    }

    /**
     * Unsort the table data. Restores the table to the original dataset order.
     */
    public void unsort() {
        // Only the sorted flag is changed here; this method does not reset the sort column or
        // order.
        if (!(dataModel instanceof JCRowSortTableModel)) {
            String msg = LocaleBundle.string("TableModel is not an instance of JCRowSortTableModel");
            throw new IllegalArgumentException(msg);
        }

        ((JCRowSortTableModel) dataModel).setDataSorted(false);
    }

    /**
     * Runs on every model event: all icons are cleared first, then the current sort column gets
     * the icon for the current order, and only then does JTable process the event. Example: model
     * sort column 3 shown at view position 0 gets its icon at view column 0.
     */
    public void tableChanged(TableModelEvent e) {
        // clear sort icons from table columns
        clearSortIcons();

        if (sortModel.isDataSorted()) {
            // set sort icon for the current sort column
            int sortCol = ((JCRowSortTableModel) dataModel).getSortColumn();
            // A sort column below zero means no column is sorted, and no icon is set.
            // A hidden sort column has no view index, and no icon is set.
            int viewCol = sortCol >= 0 ? convertColumnIndexToView(sortCol) : -1;
            if (viewCol >= 0) {
                setSortIcon(viewCol,
                        ((JCRowSortTableModel) dataModel).getSortOrder());
            }
        }

        super.tableChanged(e);
    }

    /**
     * Replaces JTable's version so every column built from the model is a SortableTableColumn with
     * a sort-aware header renderer.
     */
    public void createDefaultColumnsFromModel() {
        TableModel m = getModel();
        if (m != null) {
            // Remove any current columns
            TableColumnModel cm = getColumnModel();
            // The table is detached from column model events while the columns are stripped and
            // rebuilt, and attached again afterwards.
            cm.removeColumnModelListener(this);
            while (cm.getColumnCount() > 0) {
                cm.removeColumn(cm.getColumn(0));
            }
            // Create new columns from the data model info
            for (int i = 0; i < m.getColumnCount(); i++) {
                addColumn(createSortableTableColumn(i));
            }
            cm.addColumnModelListener(this);
        }
    }

    /**
     * Returns false as soon as any column is not a JCTableColumn, before touching any renderer; a
     * null or empty model passes. For accepted models, columns lacking a header renderer get a
     * SortableHeaderRenderer oriented like the table, so the check also changes the columns it
     * accepts.
     */
    protected boolean checkColumnModel(TableColumnModel cm) {
        if (cm != null) {
            for (int i = 0; i < cm.getColumnCount(); i++) {
                if (!(cm.getColumn(i) instanceof JCTableColumn))
                    return false;
            }

            for (int i = 0; i < cm.getColumnCount(); i++) {
                final TableColumn col = cm.getColumn(i);
                if (!(col instanceof SortableTableColumn)) // SortableTableColumns
                                                           // already have
                                                           // headerRenderers
                {
                    if (col.getHeaderRenderer() == null) {
                        final boolean cl2r = getComponentOrientation().isLeftToRight();
                        col.setHeaderRenderer(new SortableHeaderRenderer(cl2r));
                    }
                }
            }

        }
        return true;
    }

    /**
     * The check runs before super installs the model, so an incompatible model leaves the current
     * one in place.
     */
    public void setColumnModel(TableColumnModel cm) {
        if (!checkColumnModel(cm))
            throw new IllegalArgumentException(
                    LocaleBundle
                            .string("Column model incompatible with JCSortableTable.  Use createSortableTableColumn() to create table columns."));
        super.setColumnModel(cm);
    }

    /**
     * Factory used by createDefaultColumnsFromModel; columns it returns pass checkColumnModel and
     * carry their own header renderer.
     */
    public TableColumn createSortableTableColumn(int modelIndex) {
        return new SortableTableColumn(modelIndex);
    }

    /**
     * Implemented by header renderers that place the icon themselves; setSortIcon(Component, Icon)
     * prefers it to setting a label or button icon.
     */
    public interface SortableColumnHeader {
        void setSortIcon(Icon sortIcon);
    }

    protected class SortableTableColumn extends JCTableColumn implements Serializable {

        public SortableTableColumn(int modelIndex) {
            super(modelIndex);
            // Every SortableTableColumn gets a header renderer at construction, which is why
            // checkColumnModel skips them.
            setHeaderRenderer(createDefaultHeaderRenderer());
        }

        protected TableCellRenderer createDefaultHeaderRenderer() {
            // UNKNOWN counts as left-to-right, so that is the fallback before the table's
            // orientation is read.
            boolean leftToRight = ComponentOrientation.UNKNOWN.isLeftToRight();
            if (JCSortableTable.this != null) {
                leftToRight = JCSortableTable.this.getComponentOrientation().isLeftToRight();
            }
            return new SortableHeaderRenderer(leftToRight);
        }
    }

    public class SortableHeaderRenderer extends JPanel implements TableCellRenderer,
            SortableColumnHeader, Serializable {
        /**
         * The label text is replaced on each render; the button carries the icon, and the brace is
         * added after it whenever an icon is shown.
         */
        protected JLabel label = new JLabel("label");
        protected JButton sortButton = new JButton();
        protected JCBrace brace = JCBrace.createHorizontalBrace(3);
        protected Icon sortIcon = null;
        /**
         * Direction of the current child order; reLayout compares it with the requested direction
         * to decide whether the label's orientation must be forced.
         */
        protected boolean currentLayoutLeft;

        public SortableHeaderRenderer() {
            this(true);
        }

        public SortableHeaderRenderer(boolean leftToRight) {
            JCElasticLayout layout = new JCElasticLayout(JCElasticLayout.HORIZONTAL);
            layout.setAlignment(SwingConstants.CENTER);
            setLayout(layout);
            sortButton.setBorder(emptyBorder);
            sortButton.setVerticalAlignment(SwingConstants.CENTER);
            // Seeded from the label's orientation so the first reLayout forces a change only when
            // the requested direction differs.
            currentLayoutLeft = label.getComponentOrientation().isLeftToRight();
            reLayout(leftToRight);
        }

        public boolean isCurrentLayoutLeft() {
            return currentLayoutLeft;
        }

        /**
         * Copies the table header's colours and font onto the panel, label and button so the
         * renderer matches the header; skipped when there is no table or header.
         */
        protected void setProperties(JTable table) {
            if (table == null) {
                return;
            }
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                label.setForeground(header.getForeground());
                label.setBackground(header.getBackground());
                label.setFont(header.getFont());
                sortButton.setBackground(header.getBackground());
                sortButton.setForeground(header.getForeground());
                setBackground(header.getBackground());
                setForeground(header.getForeground());
            }
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // A column's header alignment is applied only when non-negative; a negative value
            // keeps the label's current alignment.
            if (table != null) {
                TableColumn tc = table.getColumnModel().getColumn(column);
                if (tc != null && tc instanceof JCTableColumn) {
                    int headerAlignment = ((JCTableColumn) tc).getHeaderLabelHorizontalAlignment();
                    if (headerAlignment >= 0) {
                        label.setHorizontalAlignment(headerAlignment);
                    }
                }
                setProperties(table);
            }

            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            label.setText(value == null ? "" : value.toString());

            boolean leftToRight;
            final ComponentOrientation co = getComponentOrientation();
            // The renderer's own orientation wins once set; the table's is used only while the
            // renderer's is UNKNOWN and a table is supplied.
            if (table == null || co != ComponentOrientation.UNKNOWN) {
                leftToRight = co.isLeftToRight();
            } else {
                leftToRight = table.getComponentOrientation().isLeftToRight();
            }

            // Children are rebuilt only when the direction changed, since this runs for every
            // header paint.
            if (leftToRight != currentLayoutLeft) {
                reLayout(leftToRight);
            }

            return this;
        }

        /**
         * A null icon does not clear the button's icon, but reLayout then leaves the button out,
         * so it is hidden.
         */
        public void setSortIcon(Icon sortIcon) {
            this.sortIcon = sortIcon;
            if (sortIcon != null) {
                sortButton.setIcon(sortIcon);
            }
            reLayout(currentLayoutLeft);
        }

        /**
         * Child order: left-to-right gives label, button, brace; right-to-left gives button,
         * brace, label, small brace. The button and its brace appear only with an icon, and the
         * label's orientation is forced only when the direction changes.
         */
        public void reLayout(boolean leftToRight) {
            removeAll();
            if (leftToRight != currentLayoutLeft) {
                ComponentOrientation co = leftToRight ? ComponentOrientation.LEFT_TO_RIGHT
                        : ComponentOrientation.RIGHT_TO_LEFT;
                JCSortableTable.setComponentOrientation(label, co, true);
            }
            if (leftToRight) {
                add(label, JCElasticLayout.HORIZONTALLY_ELASTIC_CONSTRAINT);
            }
            if (sortIcon != null) {
                add(sortButton);
                add(brace);
            }
            if (!leftToRight) {
                add(label, JCElasticLayout.HORIZONTALLY_ELASTIC_CONSTRAINT);
                add(JCBrace.createHorizontalBrace(1));
            }
            currentLayoutLeft = leftToRight;
        }

    };

    /**
     * Remove all sort icons from the table
     */
    protected void clearSortIcons() {
        // Order 0 maps to a null icon in setSortIcon(int, int), so every column's icon is cleared.
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            setSortIcon(i, 0);
        }
    }

    protected void setSortIcon(int col) {
        setSortIcon(col, ((JCRowSortTableModel) dataModel).getSortOrder());
    }

    /**
     * Walks the component tree depth-first and stops descending at the first SortableColumnHeader,
     * JLabel or JButton; other containers pass the icon to each child, so a header with two labels
     * gets it on both.
     */
    protected void setSortIcon(Component comp, Icon sortIcon) {
        if (comp instanceof SortableColumnHeader) {
            ((SortableColumnHeader) comp).setSortIcon(sortIcon);
            tableHeader.repaint();
        } else if (comp instanceof JLabel) {
            ((JLabel) comp).setHorizontalTextPosition(SwingConstants.LEADING);
            ((JLabel) comp).setIcon(sortIcon);
            tableHeader.repaint();
        } else if (comp instanceof JButton) {
            ((JButton) comp).setHorizontalTextPosition(SwingConstants.LEADING);
            ((JButton) comp).setIcon(sortIcon);
            tableHeader.repaint();
        } else if (comp instanceof Container) {
            if (((Container) comp).getComponentCount() != 0) {
                Component[] children = ((Container) comp).getComponents();
                for (int i = 0; i < children.length; i++) {
                    setSortIcon(children[i], sortIcon);
                }
            }
        }

    }

    /**
     * Adds a sort icon to the selected column
     */
    protected void setSortIcon(int col, int order) {
        // set sort icon
        Icon sortIcon = null;
        // Order 1 shows the down icon, -1 the up icon, any other value none. Example: order -1 on
        // column 0 fetches column 0's header component and gives it upIcon.
        if (order == 1) {
            sortIcon = getDownIcon();
        } else if (order == -1) {
            sortIcon = getUpIcon();
        }

        // get the header renderer for the column
        TableColumn hc = columnModel.getColumn(col);
        // Columns without their own header renderer get no icon. The component is changed in
        // place, which relies on the renderer returning the same component on each call, as
        // SortableHeaderRenderer does.
        TableCellRenderer hcr = hc.getHeaderRenderer();
        if (hcr != null) {
            // get the renderer's component
            Component component = hcr.getTableCellRendererComponent(this, hc.getHeaderValue(), false,
                    false, -1, col);
            setSortIcon(component, sortIcon);
        }
    }

    // triangle icon shown in the header of the sorted column
    public class SortIcon implements Icon, Serializable {
        /**
         * A fixed 6 by 6 triangle; the point arrays are reused and overwritten on each paint.
         */
        protected boolean isUp;
        protected Color color = Color.black;
        protected Color outlineColor = Color.gray;
        protected int width = 6, height = 6;
        protected int[] xpoints = new int[3];
        protected int[] ypoints = new int[3];

        public SortIcon(boolean isUp) {
            this.isUp = isUp;
        }

        public SortIcon(boolean isUp, Color color, Color outlineColor) {
            this.isUp = isUp;
            this.color = color;
            this.outlineColor = outlineColor;
        }

        public Color getColor() {
            return color;
        }

        /**
         * A null argument leaves the current colour unchanged; the same holds for setOutlineColor.
         */
        public void setColor(final Color color) {
            if (null != color) {
                this.color = color;
            }
        }

        public Color getOutlineColor() {
            return outlineColor;
        }

        public void setOutlineColor(final Color outlineColor) {
            if (null != outlineColor) {
                this.outlineColor = outlineColor;
            }
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // set the vertex points
            if (isUp) {
                // Up: apex at the top centre. Painted at (10, 20) with width and height 6, the
                // points are (10, 26), (13, 20) and (16, 26).
                xpoints[0] = x;
                ypoints[0] = y + height;
                xpoints[1] = x + width / 2;
                ypoints[1] = y;
                xpoints[2] = x + width;
                ypoints[2] = y + height;
            } else {
                // Down: apex at the bottom centre; at (10, 20) the points are (10, 20), (13, 26)
                // and (16, 20).
                xpoints[0] = x;
                ypoints[0] = y;
                xpoints[1] = x + width / 2;
                ypoints[1] = y + height;
                xpoints[2] = x + width;
                ypoints[2] = y;
            }
            // draw the triangle
            g.setColor(color);
            // Filled first and outlined second, so the outline colour draws over the edge of the
            // fill.
            g.fillPolygon(xpoints, ypoints, 3);
            g.setColor(outlineColor);
            g.drawPolygon(xpoints, ypoints, 3);
        }

        public int getIconWidth() {
            return width;
        }

        public int getIconHeight() {
            return height;
        }
    }

    /**
     * Besides the table itself, realigns column renderers and the live editor component, then
     * repaints the header so its renderers pick the new direction on the next paint.
     */
    public void setComponentOrientation(final ComponentOrientation co) {
        super.setComponentOrientation(co);
        reLayoutColumnRenderers();
        if (isEditing()) {
            final Component c = getEditorComponent();
            setComponentOrientation(c, co, false);
        }
        revalidate();
        getTableHeader().repaint();
        repaint();
    }

    /**
     * Only renderers set on the column are realigned here; registry renderers are created per call
     * in getCellRenderer and aligned there.
     */
    protected void reLayoutColumnRenderers() {
        Enumeration en = getColumnModel().getColumns();
        while (en.hasMoreElements()) {
            TableCellRenderer tcr = ((TableColumn) en.nextElement()).getCellRenderer();
            if (tcr instanceof JCCellRendererToJTable) {
                final int aln = getComponentOrientation().isLeftToRight() ? SwingConstants.LEFT
                        : SwingConstants.RIGHT;
                ((JCCellRendererToJTable) tcr).setHorizontalAlignment(aln);
            }
        }
    }

    /**
     * Changes c only when its direction differs from co, and then only if force is true or c's
     * orientation is still UNKNOWN. Example: an UNKNOWN component, counted as left-to-right, in a
     * RIGHT_TO_LEFT table becomes right-to-left; one set to LEFT_TO_RIGHT stays unless force is
     * true.
     */
    protected static void setComponentOrientation(final Component c,
            final ComponentOrientation co, final boolean force) {
        // A null component or orientation is ignored.
        if (c == null || co == null)
            return;
        final ComponentOrientation cco = c.getComponentOrientation();
        if (co.isLeftToRight() != cco.isLeftToRight()
                && (force || cco == ComponentOrientation.UNKNOWN)) {
            c.setComponentOrientation(co);
            c.repaint();
        }
    }
}
