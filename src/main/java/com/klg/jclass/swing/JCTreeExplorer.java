package com.klg.jclass.swing;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.swing.JCCellEditorToJTree;
import com.klg.jclass.cell.swing.JCCellRendererToJTree;
import com.klg.jclass.swing.resources.LocaleBundle;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.swing.JCSortableTable;
import com.klg.jclass.util.treetable.BranchTree;
import com.klg.jclass.util.treetable.DefaultTreeIconRenderer;
import com.klg.jclass.util.treetable.EmptyTreeTableModel;
import com.klg.jclass.util.treetable.JCTreeIconRenderer;
import com.klg.jclass.util.treetable.JCTreeTableModel;
import com.klg.jclass.util.treetable.NodeChildrenTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TableUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Complex component which contains a JTree attached to a JTable on the
 * right, so selecting branches of the tree will display the contents on the
 * right hand side in a spreadsheet format. <p>
 *
 * This component presents the user with a tree view broken into a 2-panel view
 * containing a tree in the left hand side and a spreadsheet on the right hand
 * side.  Selecting nodes in the tree will present the node's children in a
 * spreadsheet on the right hand side. The spreadsheet is sortable.<p>
 *
 * The data rendered by the JCTreeExplorer is represented in a
 * JCTreeTableModel. The rows in the table correspond to the children of the
 * node selected in the tree.  Sorting the rows in the table <b>does not</b>
 * sort them in the tree.<p>
 *
 * At design time the preferred size is a fixed small size. <p>
 *
 * Model Requirement: JCTreeTableModel
 * <br>Inheritance: JSplitPane
 *
 * @see JCTreeTable
 */
public class JCTreeExplorer extends JSplitPane
{
    protected JCTreeTableModel treetableModel; // retain resource for user
    protected TreeModel treeModel;
    protected NodeChildrenTable tableModel;

    protected JTree tree;
    protected JCSortableTable table;

    protected TableCellRenderer  firstColumnRenderer;
    protected TableCellEditor    firstColumnEditor;

    protected JCTreeIconRenderer iconRenderer = new DefaultTreeIconRenderer();

    protected Icon openIcon;
    protected Icon closedIcon;
    protected Icon leafIcon;
    protected int iconGap; // gap between the icon and the rest of the cell
    protected int iconWidth;
    protected int cellHeight;
    protected Color tableBackground;

    /**
    * Creates an explorer with a default data set
    */
    public JCTreeExplorer()
    {
        this(new EmptyTreeTableModel( EmptyTreeTableModel.makeDefaultTree() ));
    }

    /**
    * Creates an explorer with the given initial data
    *
    * @param data initial data set
    * @param intercellSpacing amount of space between cells
    */
    public JCTreeExplorer(JCTreeTableModel data, Dimension intercellSpacing)
    {
        super();
        setModel(data);
        // The table is created inside setModel, so spacing can only be applied after it.
        table.setIntercellSpacing(intercellSpacing);
    }

    /**
    * Creates an explorer with the given initial data
    *
    * @param data initial data set
    */
    public JCTreeExplorer(JCTreeTableModel data)
    {
        this(data, new Dimension(0, 0));
    }

    /**
    * Retrieves the data for the explorer
    */
    public JCTreeTableModel getModel()
    {
        return treetableModel;
    }

    /**
    * Sets the data for the explorer
    *
    * @param values data set that captures hierarchy in a series of TreeNodes
    */
    public void setModel(JCTreeTableModel values)
    {
        // The model must implement TreeModel or TableModel to pass this check; a model that is
        // neither is rejected before any state changes.
        if ((values instanceof TreeModel) == false &&
            (values instanceof TableModel) == false)
        {
            throw new IllegalArgumentException(LocaleBundle.string("TreeTableModel MUST implement both javax.swing.tree.TreeModel and\n\tjavax.swing.table.TableModel"));
        }

        // Icon sizes are read first because the row height set at the end depends on them.
        inferLookAndFeelSetVars();

        this.treetableModel = values;

        SelectionListener listener = new SelectionListener();

        // attach both backend models to the new data
        treeModel  = new BranchTree (treetableModel);
        // The tree and table are two views built over the same model; the table lists the children
        // of whatever parent path it is given.
        tableModel = new NodeChildrenTable (treetableModel);

        // add listeners for model changes
        tableModel.addTableModelListener(listener);

        // bring up the tree on the left hand side
        JScrollPane scroll = new JScrollPane();
        // A new tree and table are built on every call, so listeners and editors attached to the
        // previous ones are not carried over.
        tree = new TreeIconRenderTree(treeModel);
        tree.addTreeSelectionListener(listener);
        scroll.setViewportView(tree);
        setLeftComponent (scroll);

        // bring up the table on the right hand side
        JScrollPane scroll2 = new JScrollPane();
        table = new TreeIconRenderTable(tableModel);
        firstColumnRenderer = new FirstColumnRenderer();
        firstColumnEditor   = new FirstColumnEditor();
        // The click listener reads table, tableModel and tree from the outer object when fired, so
        // it always acts on the current views.
        table.addMouseListener (new ClickListener());
        scroll2.setViewportView (table);
        setRightComponent (scroll2);

        TreeSelectionModel treeSelection = tree.getSelectionModel();
        if (treeSelection != null)
        {
            // Single selection keeps the table tied to exactly one parent node; valueChanged only
            // reads the one path from the event.
            treeSelection.setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
        }

        // At design time the root is expanded and selected so the table shows data straight away.
        if (JCEnvironment.isDesignTime())
        {
            setDividerLocation(50);
            tree.expandRow(0);
            tree.addSelectionRow(0);
        }

        // Must run after the table exists, since it adjusts the table's row height.
        inferLookAndFeelSetupControls();
    }

    /**
    * Retrieves the preferred size for a given container size
    */
    public Dimension getPreferredSize()
    {
        if (JCEnvironment.isDesignTime())
        {
            return new Dimension(300, 200);
        }
        else
        {
            return super.getPreferredSize();
        }
    }


    /**
    * The first selected path, or the tree's selection if no table rows are
    * selected
    */
    public TreePath getSelectionPath()
    {
        // Table rows take precedence; the tree's own selection is used only when no row is
        // selected, and null results when neither has a selection.
        TreePath[] paths = getSelectionPaths();
        if (paths == null || paths.length == 0)
        {
            TreePath treeSelectionPath = tree.getSelectionPath();

            if (treeSelectionPath != null)
            {
                return treeSelectionPath;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return paths[0];
        }
    }

    /**
    * Returns paths to all the selected data items (cells).  Provided for
    * swing-compatability
    */
    public TreePath[] getSelectionPaths()
    {
        // create the path for the tree
        TreePath treePath = tree.getSelectionPath();
        // get all the selected rows
        int []   rows  = table.getSelectedRows();

        // A path is built for each selected row only when a tree node is also selected; otherwise
        // null, never an empty array.
        if (treePath != null &&
            rows != null &&
            rows.length != 0)
        {
            TreePath paths[] = new TreePath[rows.length];

            // the paths to the children are tree path + child for that
            // row.  NB we can assume the root exists if the selection is
            // non-null and non-zero length.
            for (int i = 0; i < rows.length; i++)
            {
                // Rows from getSelectedRows are view indices, so they are mapped through
                // getUnsortedRow before being passed to getChild.
                paths[i] =
                    treePath.pathByAddingChild(
                        treetableModel.getChild(
                            treePath.getLastPathComponent(),
                            table.getUnsortedRow(rows[i])));
            }
            return paths;
        }
        else
        {
            return null;
        }
    }

    /**
    * Does nothing; the about information is read-only.
    */
    public void setAbout(String a)
    {
    }


    /**
    * Show version/about information
    */
    public String getAbout()
    {
        return JCVersion.getVersionString();
    }

    /**
    * Retrieves the tree on the left hand side  of this complex component
    */
    public JTree getTree()
    {
        return tree;
    }

    /**
    * Retrieves the table on the right hand side  of this complex component
    */
    public JTable getTable()
    {
        return table;
    }

    /**
    * Re-reads the values which come from the look and feel and applies them
    * to the controls.
    */
    public void inferLookAndFeel()
    {
        inferLookAndFeelSetVars();
        inferLookAndFeelSetupControls();
    }

    /**
    * Sets the variables which come from the look and feel.  Usually called by
    * inferLookAndFeel.
    */
    protected void inferLookAndFeelSetVars()
    {
        // TreeIcons
        openIcon   = (Icon) UIManager.get(    "Tree.openIcon");
        closedIcon = (Icon) UIManager.get(  "Tree.closedIcon");
        leafIcon   = (Icon) UIManager.get(    "Tree.leafIcon");

        iconGap  = 2;
        // The widest of the three icons sets the column reserved for icons, so text lines up
        // whichever icon is drawn. All three icons must be present in the look and feel, or this
        // throws.
        iconWidth = Math.max(openIcon.getIconWidth(),closedIcon.getIconWidth());
        iconWidth = Math.max(iconWidth,leafIcon.getIconWidth());

        // for overpainting
        tableBackground   = (Color) UIManager.get("Table.background");

        // The tallest icon sets the minimum row height; for example icons of 16, 16 and 18 pixels
        // give 18.
        cellHeight = Math.max(openIcon.getIconHeight(),
                              closedIcon.getIconHeight());
        cellHeight = Math.max(cellHeight,leafIcon.getIconHeight());
    }

    /**
    * Force changes to actual UI elements (rather than look elements).  Usually
    * called by inferLookAndFeel.
    */
    protected void inferLookAndFeelSetupControls()
    {
        // The row height is only ever raised, never lowered, so a taller height set elsewhere is
        // kept.
        if (table.getRowHeight() < cellHeight)
        {
            table.setRowHeight(cellHeight);
        }
    }

    /**
    * Sets the UI for this component after re-reading the look and feel
    */
    public void setUI(TableUI uiToSet)
    {
        // Values are re-read before the new UI is installed so painting uses the current look and
        // feel.
        inferLookAndFeel();
        super.setUI(uiToSet);
    }

    /**
    * Sets the tree icon renderer for the first column
    */
    public void setTreeIconRenderer(JCTreeIconRenderer newRenderer)
    {
        this.iconRenderer = newRenderer;
    }

    /**
    * Retrieves the tree icon renderer
    */
    public JCTreeIconRenderer getTreeIconRenderer()
    {
        return this.iconRenderer;
    }

    /**
    * The tree on the left hand side of the explorer.
    */
    protected class TreeIconRenderTree extends JTree
    {
        public TreeIconRenderTree(TreeModel model)
        {
            super(model);
        }
    } // end TreeIconRenderTree

    /**
    * A sortable table whose first column is drawn with tree icons in front
    * of the cells.  The renderers and editors of the first column wrap the
    * table's real ones.
    */
    protected class TreeIconRenderTable extends JCSortableTable
    {
        public TreeIconRenderTable(TableModel model)
        {
            super(model);
        }

        /**
        * Retrieves the cell renderer for the given cell (and insure the first
        * column shows folder information
        */
        public TableCellRenderer getCellRenderer(int row, int col)
        {
            // Column 0 always goes through the icon-drawing wrapper; the wrapper calls
            // getRealCellRenderer to reach the renderer it wraps.
            if (col == 0)
            {
                return firstColumnRenderer;
            }
            else
            {
                return super.getCellRenderer(row,col);
            }
        }

        /**
         * Retrieves the cell editor for the given cell (and insure the first
         * column shows folder information
         */
        public TableCellEditor getCellEditor (int row, int col)
        {
            if (col == 0)
            {
                return firstColumnEditor;
            }
            else
            {
                return super.getCellEditor(row,col);
            }
        }

        /**
        * Retrieves the real cell renderer for the given cell
        */
        public TableCellRenderer getRealCellRenderer(int row, int col)
        {
            // Bypasses the column 0 override; the wrappers use this to avoid calling back into
            // themselves.
            return super.getCellRenderer(row,col);
        }

        /**
         * Retrieves the real cell editor for the given cell
         */
        public TableCellEditor getRealCellEditor(int row, int col)
        {
            return super.getCellEditor(row,col);
        }

    } // end TreeIconRenderTable

    /**
    * Listens for double-clicks in the table and selects the clicked
    * non-leaf node in the tree.
    */
    protected class ClickListener extends MouseAdapter
    {
        public void mousePressed (MouseEvent e)
        {
            // Only the second click of a double-click is handled; single clicks fall through to
            // normal selection.
            if (e.getClickCount() != 2)
            {
                return;
            }

            int row = table.rowAtPoint (e.getPoint());

            // ignore clicks outside of any row
            if (row == -1)
            {
                return;
            }

            // get 'path' to parent of currently displayed table
            TreePath parentPath = tableModel.getParentPath();

            // get model row in table
            int modelRow = table.getUnsortedRow(row);

            Object node =treetableModel.getChild
                (parentPath.getLastPathComponent(),modelRow);

            // do not open leaves
            if (treetableModel.isLeaf(node))
            {
                return;
            }

            // get 'path' to what user selected -- the  parent path
            // plus the selected row
            TreePath nodePath = parentPath.pathByAddingChild (node);

            // Selecting the node in the tree fires valueChanged, which moves the table to that
            // node's children.
            tree.setSelectionPath (nodePath);
        } // end mousePressed
    } // end ClickListener

    /**
    * Circulates between tree and treetable models to notify each other of changes
    */
    protected class SelectionListener
        implements TreeSelectionListener, TableModelListener
    {
        // TreeSelection Methods
        public void valueChanged(TreeSelectionEvent tse)
        {
            TreePath newSelection = tse.getPath();

            // if the paths match, the table already shows this node, so
            // nothing needs to be done
            if ((newSelection != null) &&
                newSelection.equals(tableModel.getParentPath()))
            {
                return;
            }

            // clear active state
            table.clearSelection();

            // A null path, as when the tree selection is cleared, is passed on to the table model.
            tableModel.setParentPath(newSelection);
        }

        // TableModel Methods
        public void tableChanged(TableModelEvent event)
        {
            // Any model change cancels an edit in progress, since the edited row may no longer
            // exist or mean the same thing.
            table.editingCanceled(null);
        }
    } // end SelectinListener

    /**
    * Changes how first column of editor is rendered so that it includes
    * the rendering for all leaves in the tree, but the editor for the
    * node is drawn.
    */
    protected class FirstColumnEditor extends WhiteOutContainer
        implements TableCellEditor
    {
        protected TableCellEditor editor = null;

        protected  FirstColumnEditor()
        {
            super();
        }

        // TableCellEditor Methods
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int rowWithFilter,
                                                     int column)
        {
            // The sorted view row is changed to the model row before the child node and leaf state
            // are looked up.
            int actualRow = JCTreeExplorer.this.table.getUnsortedRow(rowWithFilter);

            // get the editor for the 'real' cell
            TableCellEditor renderer = ((TreeIconRenderTable)table).
                getRealCellEditor(actualRow,column);


            TreePath parentPath = tableModel.getParentPath();
            TreePath branchPath = parentPath.pathByAddingChild
                (treetableModel.getChild(parentPath.getLastPathComponent(),
                                         actualRow));

            // these are used in paint() to support icon rendering
            this.value      = value;
            if (value != null)
            {
                this.valueClass = value.getClass();
            }
            else
            {
                // With a null value the class of the column object is used as a fallback type for
                // icon lookup.
                this.valueClass = table.getColumnModel().getColumn(column).
                    getClass();
            }
            this.isLeaf     = tableModel.isLeaf(actualRow);

            // Only one child is kept; doLayout and the size methods look only at component 0.
            removeAll();
            add(renderer.getTableCellEditorComponent(table,value,isSelected,
                                                     actualRow,column));

            return this;
        }

        public TableCellEditor getEditor()
        {
            // The real editor is found once, from cell 0,0, and reused for all rows, so column 0
            // is assumed to use one editor for every row.
            if (editor == null)
            {
                // get the editor for the 'real' cell
                editor = ((TreeIconRenderTable)JCTreeExplorer.this.table).
                    getRealCellEditor(0,0); // 0,0 just for getting back
                                            // a real-cell
            }
            return editor;
        }

        public Object getCellEditorValue()
        {
            return getEditor().getCellEditorValue();
        }

        public boolean isCellEditable(EventObject anEvent)
        {
            return getEditor().isCellEditable(anEvent);
        }

        public boolean  shouldSelectCell(EventObject anEvent)
        {
            return getEditor().shouldSelectCell(anEvent);
        }

        public boolean stopCellEditing()
        {
            return getEditor().stopCellEditing();
        }

        public void cancelCellEditing()
        {
            getEditor().cancelCellEditing();
        }

        public void addCellEditorListener(CellEditorListener l)
        {
            getEditor().addCellEditorListener(l);
        }

        public void removeCellEditorListener(CellEditorListener l)
        {
            getEditor().removeCellEditorListener(l);
        }

    } // end FirstColumnEditor
    /**
    * Changes how first column of renderer is rendered so that it includes
    * the rendering for all leaves in the tree.
    */
    protected class FirstColumnRenderer extends WhiteOutContainer
        implements TableCellRenderer
    {
        protected  FirstColumnRenderer()
        {
            super();
        }

        // TableCellRenderer Method
        public Component getTableCellRendererComponent(JTable table,
                                            Object value,
                                            boolean isSelected,
                                            boolean hasFocus,
                                            int rowWithFilter,
                                            int column)
        {
            // get the renderer for the 'real' cell
            TableCellRenderer renderer = ((TreeIconRenderTable)table).
                getRealCellRenderer(rowWithFilter,column);
            // The real renderer was looked up with the view row, but the node is found with the
            // model row.
            int actualRow = JCTreeExplorer.this.table.getUnsortedRow(rowWithFilter);

            TreePath parentPath = tableModel.getParentPath();
            // The path is kept so paint can pass it to the icon renderer.
            path     = parentPath.pathByAddingChild
                (treetableModel.getChild(parentPath.getLastPathComponent(),
                                         actualRow));

            // these are used in paint() to support icon rendering
            this.value      = value;
            if (value != null)
            {
                this.valueClass = value.getClass();
            }
            else
            {
                this.valueClass = table.getColumnModel().getColumn(column).
                    getClass();
            }
            this.isLeaf     = tableModel.isLeaf(actualRow);

            removeAll();
            add(renderer.getTableCellRendererComponent(table,value,isSelected,
                                                       hasFocus,
                                                       actualRow,column));

            return this;
        }

    } // end FirstColumnRendrer

    protected class TreeRenderer extends WhiteOutContainer
        implements TreeCellRenderer
    {
        TreeCellRenderer renderer = null;

        protected  TreeRenderer()
        {
            super();
        }

        // TreeCellRenderer method
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean selected,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int        row,
                                                      boolean hasFocus)
        {
            this.value = value;
            if (value != null)
            {
                this.valueClass = value.getClass();
            }
            else
            {
                this.valueClass = table.getColumnModel().getColumn(0).
                    getClass();
            }

            // setup renderer
            if (renderer == null)
            {
                // The renderer is chosen from the class of the first value seen and cached, so
                // later values of other classes share it.
                JCCellRenderer cellRenderer = EditorRendererRegistry.
                    getCentralRegistry().getCellRendererInstance(valueClass,null);
                if (cellRenderer != null)
                {
                    renderer = new JCCellRendererToJTree(cellRenderer);
                }
            }

            Component component = null;

            if (getComponentCount() != 0)
            {
                component = getComponent(0);
            }

            isLeaf   = treeModel.isLeaf(value);
            Component newComponent = renderer.getTreeCellRendererComponent
                (tree,value,selected,expanded,leaf,row,hasFocus);

            // The child is added only when the returned component changes; the previous child is
            // not removed.
            if (component != newComponent)
            {
                add(newComponent);
            }

            return this;
        }

    } // end TreeRenderer
    /**
    * A tree-cell editor that wraps an underlying component and
    * renders an icon in front of the cell.
    */
    protected class TreeEditor extends WhiteOutContainer
        implements TreeCellEditor
    {
        TreeCellEditor editor = null;

        protected  TreeEditor()
        {
            super();
        }

        // TreeCellEditor method
        public Component getTreeCellEditorComponent(JTree tree,
                                                      Object value,
                                                      boolean selected,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row)
        {
            this.value = value;
            if (value != null)
            {
                this.valueClass = value.getClass();
            }
            else
            {
                this.valueClass = table.getColumnModel().getColumn(0).
                    getClass();
            }

            // setup editor
            if (editor == null)
            {
                JCCellEditor cellEditor = EditorRendererRegistry.
                    getCentralRegistry().getCellEditorInstance(valueClass,null);
                if (cellEditor != null)
                {
                    editor = new JCCellEditorToJTree(cellEditor);
                }
            }

            Component component = null;

            if (getComponentCount() != 0)
            {
                component = getComponent(0);
            }

            isLeaf   = treeModel.isLeaf(value);
            Component newComponent = editor.getTreeCellEditorComponent
                (tree,value,selected,expanded,leaf,row);

            if (component != newComponent)
            {
                add(newComponent);
            }

            return this;
        }

        public TreeCellEditor getEditor()
        {
            // without a cached editor, a new one is returned (not cached)
            if (editor == null)
            {
                JCCellEditor cellEditor = EditorRendererRegistry.
                    getCentralRegistry().getCellEditorInstance(table.getColumnModel().getColumn(0).getClass(),null);
                if (cellEditor != null)
                {
                    return new JCCellEditorToJTree(cellEditor);
                }
            }
            return editor;
        }

        public Object getCellEditorValue()
        {
            return getEditor().getCellEditorValue();
        }

        public boolean isCellEditable(EventObject anEvent)
        {
            return getEditor().isCellEditable(anEvent);
        }

        public boolean  shouldSelectCell(EventObject anEvent)
        {
            return getEditor().shouldSelectCell(anEvent);
        }

        public boolean stopCellEditing()
        {
            return getEditor().stopCellEditing();
        }

        public void cancelCellEditing()
        {
            getEditor().cancelCellEditing();
        }

        public void addCellEditorListener(CellEditorListener l)
        {
            getEditor().addCellEditorListener(l);
        }

        public void removeCellEditorListener(CellEditorListener l)
        {
            getEditor().removeCellEditorListener(l);
        }

    } // end TreeEditor

    /**
    * An empty component which renders itself with a pre-selected icon
    */
    protected class WhiteOutContainer extends JComponent
    {
        boolean isLeaf = true;
        Object value = null;
        Class valueClass = null;
        TreePath path;

        public void doLayout()
        {
            // The first child is shifted right by the icon width plus gap; for example a 16 pixel
            // icon and gap 2 start the child at x = 18.
            if (getComponentCount() > 0)
            {
                // only the first component is laid out
                Component component = getComponent(0);
                if (component == null)
                {
                    return;
                }

                Dimension size = getSize();
                component.setBounds (iconWidth + iconGap,0,
                                    size.width - iconWidth - iconGap,size.height);
            }
            else
            {
                super.doLayout();
            }
        }

        public void paint(Graphics g)
        {
            Dimension size = getSize();

            // filling in my-size bounds with tableBackground whites out
            // what is there
            g.setColor(tableBackground);
            g.fillRect(0,0,size.width,size.height);

            // now draw kid
            super.paint(g);

            int height = getSize().height;

            if (iconRenderer == null)
            {
                return;
            }

            Object userObject = null;

            // do the icon
            Icon icon = null;

            // The default icon comes from the leaf state; the icon renderer may replace it or
            // return null to draw none.
            if (isLeaf)
            {
                icon = leafIcon;
            }
            else
            {
                icon = closedIcon;
            }

            icon = iconRenderer.getNodeIcon
                (treeModel,path,value,valueClass,isLeaf,false,icon);
            if (icon != null)
            {
                // The icon is centred by the leaf icon's height, whichever icon is drawn.
                icon.paintIcon(this,g,0,(height - leafIcon.getIconHeight())/2);
            }
        }

        public Dimension getPreferredSize()
        {
            // getComponent(0) throws if there is no child, so the null check only covers a null
            // entry.
            Component component = getComponent(0);
            if (component == null)
            {
                return new Dimension(10,10);
            }

            Dimension size = component.getPreferredSize();
            // The icon column is added to the child's preferred width so the text is not cut off.
            size.setSize (size.width + iconGap + iconWidth,size.height);
            return size;
        }

        public Dimension getMaximumSize()
        {
            Component component = getComponent(0);
            if (component == null)
            {
                return new Dimension(10,10);
            }

            Dimension size = component.getMaximumSize();
            return size;
        }

        public Dimension getMinimumSize()
        {
            Component component = getComponent(0);
            if (component == null)
            {
                return new Dimension(10,10);
            }

            return component.getMinimumSize();
        }
    }

}
