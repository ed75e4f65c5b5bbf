package com.klg.jclass.swing;

import com.klg.jclass.cell.EditorRendererRegistry;
import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellRenderer;
import com.klg.jclass.cell.swing.JCCellEditorToJTable;
import com.klg.jclass.cell.swing.JCCellRendererToJTable;
import com.klg.jclass.swing.resources.LocaleBundle;
import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.graphics.UIDComponent;
import com.klg.jclass.util.graphics.UIResourceUtil;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCElasticLayout;
import com.klg.jclass.util.swing.JCSortableTable;
import com.klg.jclass.util.swing.JCTableColumn;
import com.klg.jclass.util.treetable.EmptyTreeTableModel;
import com.klg.jclass.util.treetable.JCTreeIconRenderer;
import com.klg.jclass.util.treetable.JCTreeTableColumnModel;
import com.klg.jclass.util.treetable.JCTreeTableModel;
import com.klg.jclass.util.treetable.TreeTableSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.TableUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
	JCTreeTable extends the JTable class to adds the capability to display hierarchical data, much like JTree.
	For example, the JCTreeTable can be use to display a directory structure.   Using the tree view, the user
	can expand your a particular directory and in the table view, the user can sort by columns, such as size.
*/

public class JCTreeTable extends JCSortableTable {

     /**
         Indicates that the Tree portion of the Tree Table should be viewable.
     */
    public static final int TREE = 1;

     /**
         Indicates that the Table portion of the Tree Table should be viewable.
     */
    public static final int TABLE = 2;

     /**
     Switch policy that indicates that the view cannot be changed by the user.  Can still be changed by the programmer.
     */
    public static final int SWITCH_VIEW_NEVER = 1;

     /**
     Switch policy that indicates that the view can be changed automatically to Table if the user clicks on a sortable column header.
     */
    public static final int SWITCH_VIEW_TO_TABLE_ON_SORT = 2;

     /**
     Switch policy that indicates that the view can be changed when the user clicks on the switch icon.
     */
     public static final int SWITCH_VIEW_ON_ICON_ONLY = 3;

     /**
     SwitchPolicy that is currently set.   Can be one of <br>
     <code>SWITCH_VIEW_NEVER<br>
     SWITCH_VIEW_TO_TABLE_ON_SORT<br>
     SWITCH_VIEW_ON_ICON_ONLY (default)<br>
     SWITCH_BUTTON_DONT_SHOW</code><br>
     */
     protected int switchPolicy = SWITCH_VIEW_ON_ICON_ONLY;

     /**
     Switch policy that indicates that the tree/table switch button should not be shown.
     */
     public static final int SWITCH_BUTTON_DONT_SHOW = 4;

     /**
     Show node lines.
     */
    public static final int NODE_LINES_SHOW = 1;

     /**
     Do not show node lines.
     */
    public static final int NODE_LINES_HIDE = 2;

     /**
     Use the lines from the PLAF.
     */
    public static final int NODE_LINES_USE_PLAF = 3;

     /**
     Preferred size for an icon
     */
    protected static final int ICON_SIZE = 16;

   /**
    Delegates all treeTable model methods to share the functionality
    with TreeTableSupport
   */
   protected TreeTableSupport support;

   private static final Border emptyBorder = new EmptyBorder(0,0,0,0);

    /**
    * The selection model used for the tree.
    */
   protected JCTreeTableSelectionModel treeSelectionModel;

   protected boolean sortable = true;

   /**
   Default constructor.   Specifies an empty <code>JCTreeTable</code>.
   */
   public JCTreeTable() {
        this(null);
   }

   /**
   Constructs a JCTreeTable based on<code>JCTreeModel</code> passed in.  Specifies padding of (0,0).
   @param model The JCTreeTableModel that the JCTreeTable will use.
   */
    public JCTreeTable( JCTreeTableModel model) {
        this(model, new Dimension(0,0));
    }

   /**
   Constructs a JCTreeTable based on<code>JCTreeModel</code> and  padding passed in.
   @param mod The JCTreeModel that the JCTreeTable will use.
   @param padding The intercell spacing of the JCTreeTable.
   */
    public JCTreeTable( JCTreeTableModel mod, Dimension padding) {
        // The TreePath renderer and editor are registered before anything else, because the tree
        // column in TREE view resolves to them through getCellRenderer and getCellEditor.
        setDefaultRenderer(TreePath.class, new Renderer());
        setDefaultEditor(TreePath.class, new Editor());
        // support must exist before setUI runs with it non-null. Until this line, setUI skips
        // inferLookAndFeel and getView reports TREE.
        support = new TreeTableSupport( this );
        setIntercellSpacing(padding);
        setColumnModel(new JCTreeTableColumnModel(this));

        // A null model is replaced by an empty model over a default tree, so support always holds
        // a model from here on.
        if (mod == null)
            mod = new EmptyTreeTableModel(EmptyTreeTableModel.makeDefaultTree());


        support.setTreeTableModel(mod);
        // The selection model is installed after support has its model, because
        // setTreeTableSelectionModel hands support to the selection model as its row mapper.
        setTreeTableSelectionModel(new DefaultTreeTableSelectionModel());

        //this is necessary because JCTreeTable's support variable must be set
        //before UI is set
        setModel( support );
        // updateUI runs only after setModel(support), so the UI is installed against the tree
        // table model rather than a plain table model.
        updateUI();

        // The row height only grows, to the tallest tree icon; a taller current row height is
        // kept.
        if( support.getMaxIconHeight() > getRowHeight() )
            setRowHeight( support.getMaxIconHeight() );
    }

    /**
     * Sets the L&F for this Tree Table.
     * @param ui an <code>TableUI</code>
     */
    public void setUI(TableUI ui) {
	// setUI can run before this class's constructor assigns support, for example from the
	// superclass constructor, so support may still be null here.
	if(support != null) {
	    support.inferLookAndFeel();
	}

	super.setUI(ui);
    }

    public void updateUI() {
        // The Synth look and feel is recognised by its ID only. For any other look and feel,
        // context stays null and colours come from the UIManager keys or the given fallbacks.
        String swingLookAndFeel = "Synth"; //$NON-NLS-1$
        LookAndFeel lf = UIManager.getLookAndFeel();
        boolean useSynth = (lf != null && swingLookAndFeel.equals(lf.getID()));

        //setting table's background color
        SynthContext context = null;
        // The Synth style is installed for the ENABLED state to read the normal table colours. The
        // SELECTED state below supplies the selection colours.
        if (useSynth) {
            UIDComponent tableComponent = new UIDComponent("TableUI"); //$NON-NLS-1$
            Region region = SynthLookAndFeel.getRegion(tableComponent);
            SynthStyle style = SynthLookAndFeel.getStyle(tableComponent, region);
            context = new SynthContext(tableComponent, region, style, SynthConstants.ENABLED);
            style.installDefaults(context);
        }

        Color tableBackground = UIResourceUtil.getUIResourceColor("Table.background", context, ColorType.BACKGROUND, Color.white); //$NON-NLS-1$
        Color tableForeground = UIResourceUtil.getUIResourceColor("Table.foreground", context, ColorType.FOREGROUND, Color.black); //$NON-NLS-1$
        Object tableGrid = UIResourceUtil.getUIResourceObject("Table.gridColor", context, Color.black); //$NON-NLS-1$
        // The grid colour entry may hold a non-Color object, which falls back to black.
        Color tableGridColor = tableGrid instanceof Color?(Color)tableGrid: Color.black;

        // context is non-null here whenever useSynth is true, since the block above set it.
        if (useSynth) {
            UIDComponent tableComponent = (UIDComponent)context.getComponent();
            Region region = SynthLookAndFeel.getRegion(tableComponent);
            SynthStyle style = SynthLookAndFeel.getStyle(tableComponent, region);
            context = new SynthContext(tableComponent, region, style, SynthConstants.SELECTED);
            style.installDefaults(context);
        }
        Color tableSelectBackground = UIResourceUtil.getUIResourceColor("Table.selectionBackground", context, ColorType.BACKGROUND, Color.gray); //$NON-NLS-1$
        Color tableSelectForeground = UIResourceUtil.getUIResourceColor("Table.selectionForeground", context, ColorType.FOREGROUND, Color.white); //$NON-NLS-1$

        //setting UIManager's properties
        UIManager.put("Table.background", tableBackground); //$NON-NLS-1$
        // These puts change UIManager defaults globally, so every table created afterwards under
        // the same look and feel sees these colours too.
        UIManager.put("Table.foreground", tableForeground); //$NON-NLS-1$
        UIManager.put("Table.selectionBackground", tableSelectBackground); //$NON-NLS-1$
        UIManager.put("Table.selectionForeground", tableSelectForeground); //$NON-NLS-1$
        UIManager.put("Table.gridColor", tableGridColor); //$NON-NLS-1$

        setUI(new TreeTableUI());
    }

    public Dimension getPreferredSize() {
     // At design time the first row is expanded and a fixed 200x200 size is reported, whatever the
     // model holds.
     if( JCEnvironment.isDesignTime() ) {
        expandRow(0);
        return new Dimension(200,200);
     }
    else
     return super.getPreferredSize();
    }

    ////////////      Begin of JCTable overriden methods that does not apply     ///////////////////

    /**
     * Overrides the inherited method so that it does nothing.
     */

    public void setAbout(String s) {
        return;
    }

     /**
     * Returns the JClass version string.
     */
    public String getAbout() {
        return JCVersion.getVersionString();
    }

    ////////////      Begin of JCTable overriden methods and support      ///////////////////

    public boolean isSortable() {
        return this.sortable;
    }

    /**
     * Sets whether the tree columns should be sortable if tree view is replaced with table.
     */
    public void setSortable(boolean b ) {
        // support is updated first, then the local flag that isSortable reports.
        support.setSortable(b);
        this.sortable = b;
    }

    /**
     * Sets the view switch policy.
     */
    public void setSwitchPolicy(int policy ){
        // Only 1 through 4 are accepted, that is SWITCH_VIEW_NEVER through
        // SWITCH_BUTTON_DONT_SHOW.
        if( policy < SWITCH_VIEW_NEVER || policy > SWITCH_BUTTON_DONT_SHOW )
            throw new IllegalArgumentException( LocaleBundle.string("Invalid switch policy.  Must be one of: " + //$NON-NLS-1$
            "SWITCH_VIEW_NEVER,  " + //$NON-NLS-1$
            "SWITCH_VIEW_TO_TABLE_ON_SORT, " + //$NON-NLS-1$
            "SWITCH_VIEW_ON_ICON_ONLY, or " + //$NON-NLS-1$
            "SWITCH_BUTTON_DONT_SHOW")); //$NON-NLS-1$

    switchPolicy = policy;
    //update the switch button for every header cell renderer that is a switch renderer
   Enumeration columns = getColumnModel().getColumns();
   while( columns.hasMoreElements() ) {
        TableColumn col = (TableColumn)columns.nextElement();
        TableCellRenderer r = col.getHeaderRenderer();
        // Only header renderers that are SwitchRenderers take the policy. reLayout is needed
        // because SWITCH_BUTTON_DONT_SHOW removes the button and other policies re-create it.
        if ( r instanceof SwitchRenderer ) {
            SwitchRenderer tcr = (SwitchRenderer)r;
            tcr.setSwitchPolicy(switchPolicy);
            tcr.reLayout(getComponentOrientation().isLeftToRight());
            getTableHeader().repaint();
        }
   }
    }


    /**
     * Returns the switch policy.
     */
    public int getSwitchPolicy() {
        return switchPolicy;
    }

     /**
     * Set view to Table or Tree.
     * @param view the view to set. Must be either TABLE or TREE.
     */
    public void setView(int view){

        //update all the column header of the table

       Enumeration columns = getColumnModel().getColumns();
       while( columns.hasMoreElements() ) {
            TableColumn col = (TableColumn)columns.nextElement();
            TableCellRenderer r = col.getHeaderRenderer();
            if ( r instanceof SwitchRenderer ) {
                SwitchRenderer tcr = (SwitchRenderer)r;
                tcr.setView(view);
            }
       }

        // The header icons are switched before support changes the view, so the header and the
        // body end up showing the same mode.
        support.setView(view);
    }

     /**
     * Returns the current view; TREE if the support object is not yet set.
     */
    public int getView() {
       // Guarded because header renderers built during construction ask for the view before
       // support is assigned.
       return support == null ? JCTreeTable.TREE : support.getView();
    }

    /**
     * Returns this JCTreeTable object's associated JCTreeTableSupport.
     */
    public TreeTableSupport getTreeTableSupport() {
        return support;
    }

    /**
     * Define how to shown node lines in the tree column.
     * @param showNodeLines The value of <code>showNodeLines</code> can be:
     * <UL>
     * <LI> NODE_LINES_SHOW (show node lines)</LI>
     * <LI> NODE_LINES_HIDE (do not draw node lines)</LI>
     * <LI> NODE_LINES_USE_PLAF (determine via PLAF)
     * </UL>
     */
    public void setShowNodeLines(int showNodeLines) {
        support.setShowNodeLines(showNodeLines);
    }

    /**
     * Determine if node lines should be drawn.
     * @return int
     * <UL>
     * <LI> NODE_LINES_SHOW (draw node lines)</LI>
     * <LI> NODE_LINES_HIDE (do not draw node lines)</LI>
     * <LI> NODE_LINES_USE_PLAF
     * </UL>
     */
    public int getShowNodeLines() {
        return support.getShowNodeLines();
    }

    protected boolean expandInTreeColumnOnly = false;

    /**
     * Set whether the mouseover/mouseout expand-collapse behavior
     * applies only when the currently hovered-over cell is in
     * the Tree Column (default is <code>false</code>).
     */
    public void setExpandInTreeColumnOnly(boolean expandInTreeColumnOnly) {
        this.expandInTreeColumnOnly = expandInTreeColumnOnly;
    }

    /**
     * Returns <code>true</code> if the expand-collapse behavior
     * applies only when the currently hovered-over cell is in
     * the Tree Column (default is <code>false</code>).
     */
    public boolean isExpandInTreeColumnOnly() {
        return expandInTreeColumnOnly;
    }

    protected boolean treeColumnMoveable = false;

    /**
     * If set to <code>true</code>, the column containing the
     * tree/table toggle switch is also moveable.
     * Default is <code>false</code>.
     */
    public void setTreeColumnMoveable(boolean moveable) {
        treeColumnMoveable = moveable;
    }

    /**
     * Returns <code>false</code> if the column containing the
     * Tree/Table toggle switch must not be moved, or
     * <code>true</code> if it is movable.
     */
    public boolean isTreeColumnMoveable() {
        return treeColumnMoveable;
    }

    /**
     * Returns the column that holds the tree
     */
    public int getTreeColumn() {
        TableColumnModel tcm = getColumnModel();
        int cnt = tcm.getColumnCount();
        for (int i = 0; i < cnt; i++)
        if (tcm.getColumn(i) instanceof SwitchTableColumn)
            return i;
        // When no column is a SwitchTableColumn, column 0 is reported as the tree column.
        return 0;
    }

    /**
     * Overrides JTable's method to get the right CellRenderer for the column.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
    // The tree column gets the TreePath renderer only in TREE view. In TABLE view it renders like
    // any other column.
    if (support.getView() == JCTreeTable.TREE && column == getTreeColumn())
        return getDefaultRenderer(TreePath.class);
    else
        return super.getCellRenderer(row, column);
    }

    /**
     * Overrides JTable's method to get the right CellEditor for the column.
     */
    public TableCellEditor getCellEditor(int row, int column) {
    if (support.getView() == JCTreeTable.TREE && column == getTreeColumn())
        return getDefaultEditor(TreePath.class);
    else
        return super.getCellEditor(row, column);
    }

    ////// TreeTable specific methods //////////
   /**
    * Adds a <code>TreeExpansionListener</code>.
    */
   public void addTreeExpansionListener(TreeExpansionListener l) {
       support.addTreeExpansionListener(l);
   }

   /**
    * Removes a <code>TreeExpansionListener</code>.
    */
   public void removeTreeExpansionListener(TreeExpansionListener l) {
       support.removeTreeExpansionListener(l);
   }

   /**
    * Adds a <code>TreeWillExpandListener</code>.
    */
   public void addTreeWillExpandListener(TreeWillExpandListener l) {
       support.addTreeWillExpandListener(l);
   }

   /**
     * Removes a <code>TreeWillExpandListener</code>.
     */
    public void removeTreeWillExpandListener(TreeWillExpandListener l) {
        support.removeTreeWillExpandListener(l);
   }

   /**
    * Sets the <code>JCTreeIconRenderer</code> that will be used to
    * draw the tree icons.
    */
   public void setTreeIconRenderer(JCTreeIconRenderer edit) {
       support.setTreeIconRenderer(edit);
   }

  /**
   * Gets the <code>JCTreeIconRenderer</code> used to draw the tree icons.
   */
  public JCTreeIconRenderer getTreeIconRenderer() {
       return support.getTreeIconRenderer();
   }

   /**
    * Ensures that the node identified by the specified row is collapsed
    * and viewable.
    */
   public void collapseRow(int row) {
       support.collapseRow(row);
   }

   /**
    * Ensures that the node identified by the specified path is collapsed and
    * viewable.
    */
   public void collapsePath(TreePath path) {
       support.collapsePath(path);
   }

   /**
    * Ensures that the node identified by the specified row is expanded
    * and viewable.
    */
   public void expandRow(int row) {
       support.expandRow(row);
   }

   /**
    * Ensures that the node identified by the specified path is expanded and
    * viewable.
    */
    public void expandPath(TreePath path) {
        support.expandPath(path);
    }

     /**
     * Ensures that the node identified by the specified path is
     * viewable, which means all its parent nodes and the root are expanded,
     * but it does not actually scroll the node to be visible.
     */
    public void makeVisible(TreePath path) {
        // Only the ancestors are expanded. The node itself keeps its expanded state, and a path
        // without a parent needs no work.
        if( path != null ) {
            TreePath parentPath = path.getParentPath( );
            if( parentPath != null )
                expandPath( parentPath );
        }
    }

   /**
    * Returns the TreePath to the corresponding to the specified location
    * in this <code>TreeTable</code>.
    */
   public TreePath getClosestPathForLocation( int x, int y ){
       int row = rowAtPoint( new Point( x,y ) );
       // rowAtPoint returns -1 for a point below the last row, and that -1 is passed on to support
       // unchanged.
       return support.getPathForRow( row );
   }

  /**
   * Returns the row corresponding to the item that the user clicked on.
   */
  public int getClosestRowForLocation( int x, int y ) {
       int row = rowAtPoint( new Point( x,y ) );
       return row;
   }

  /**
   * Returns the path to the node in the editing row, or <code>null</code>
   * if no row is being edited.
   */
  public TreePath getEditingPath()
  {
      int row = getEditingRow();
      // -1 means no cell is being edited.
      if( row == -1 )
      return null;
      else
      return support.getPathForRow( getEditingRow() );
  }

  /**
   * Returns the expanded descendants of the specified path.
   */
  public Enumeration<TreePath> getExpandedDescendants(TreePath path)
  {
      return support.getExpandedDescendants(path);
  }

  /**
   * Returns the model defined tree
   */
  public JCTreeTableModel getTreeTableModel(){
      return support.getTreeTableModel();
  }

  /**
   * Set the tree model - useful in a builder, where the model cannot
   * be specified as a constructor argument.
   */
  public void setTreeTableModel(JCTreeTableModel treeModel) {
      support.setTreeTableModel( treeModel );
      // JTable ignores setModel with the model it already holds. Swapping in a throwaway model
      // first forces the table to drop its cached state and rebuild against support.
      setModel(new DefaultTableModel());  // clear any stored data
      setModel(support);
      // tell table to do a full layout
      revalidate();
  }

  /** Tree methods; the bounds methods always return null */
  public Rectangle getPathBounds(TreePath path) {
      // Bounds are not tracked per path, so both bounds methods return null for every argument.
      return null;
  }
  public TreePath getPathForLocation(int x, int y) {
         return getClosestPathForLocation(x, y);
  }
  public int getRowForLocation(int x, int y) {
        return getClosestRowForLocation(x, y);
  }
  public Rectangle getRowBounds(int row) {
         return null;
  }
  /**
   * Tree method.  ALso for TreeTable.
   */
  public int getRowForPath(TreePath path) {
      return support.getRowForPath(path);
   }

  /**
   * Returns the path for the specified row.
   */
  public TreePath getPathForRow(int row) {
      return support.getPathForRow(row);
   }

  /**
   * Returns the scrollsOnExpand.
   */
  public boolean getScrollsOnExpand() {
      return support.getScrollsOnExpand();
   }

  /**
   * Sets the scrollsOnExpand.
   */
  public void setScrollsOnExpand(boolean newValue) {
      support.setScrollsOnExpand(newValue);
   }

   /**
    * Tree methods.  Also for TreeTable
    */
   public boolean isRootVisible() {
     return support.isRootVisible();
   }
  public void setRootVisible(boolean rootVisible) {
        support.setRootVisible(rootVisible);
  }
 public boolean getShowsRootHandles() {
      return support.getShowsRootHandles();
 }
 public void setShowsRootHandles(boolean newValue) {
      support.setShowsRootHandles(newValue);
 }

 /**
   * Maps the set of specified paths to row indices.
   */
  public int[] getRowsForPaths(TreePath[] paths){
      return support.getRowsForPaths(paths);
  }

   /**
   * Adds the path to the current selection.
   */
   public void addSelectionPath(TreePath path) {
        // The path's parent is expanded first so the row exists before the selection model maps
        // the path to it.
        makeVisible(path);
        treeSelectionModel.addSelectionPath(path);
   }

   /**
    * Adds each path in the array of paths to the current selection.
    */
   public void addSelectionPaths(TreePath[] paths){
      // Each path's ancestors are expanded before selecting. A null array skips this step and is
      // still handed to the selection model.
      if ( paths != null )
        for ( int i = paths.length-1; i >= 0; --i )
            makeVisible(paths[i]);

        treeSelectionModel.addSelectionPaths(paths);
   }

   /**
    * Selects the row identified by the given path.  An event will be
    * generated.
    */
   public void setSelectionPath(TreePath path){
      makeVisible(path);
      treeSelectionModel.setSelectionPath(path);

   }

   /**
    * Selects the nodes identified by the specified array of paths.
    * if any of the TreePaths  are not visible, they
    * will become visible.  This will unselect any currently selected
    * paths. An event will be generated.
    */
   public void setSelectionPaths(TreePath[] paths) {

      if ( paths != null )
         for ( int i = paths.length-1; i >= 0; --i )
             makeVisible(paths[i]);

      treeSelectionModel.setSelectionPaths(paths);
   }

   /**
   Tree method.  Also for TreeTable
   */
   public boolean isPathSelected(TreePath path) {
        boolean selected = false;
        if(treeSelectionModel != null)
        selected = treeSelectionModel.isPathSelected(path);
        return selected;
    }

   /**
   Tree method.  Also for TreeTable
   */
   public TreePath getSelectionPath(){
     int selectedRow = getSelectedRow();
       // Returns null, not a path, when no row is selected.
       if( selectedRow < 0 )
      return null;

      return support.getPathForRow( selectedRow );
   }

   /**
   Tree method.  Also for TreeTable
   */
   public TreePath[] getSelectionPaths(){

      int[] rows = getSelectedRows();
      // An empty selection yields null rather than an empty array.
      if( rows == null || rows.length == 0 )
          return null;

      TreePath[] paths = new TreePath[ rows.length ];
      for(int i = 0; i < rows.length; i++)
            paths[i] = support.getPathForRow(rows[i]);
     return paths;
   }

   /**
   Tree method.  Also for TreeTable
   */
   public void setTreeTableSelectionModel( JCTreeTableSelectionModel treeSelectionModel ) {
      // A null model becomes the shared empty model. It ignores set, add and remove requests, so
      // treeSelectionModel is never null after this call.
      if( treeSelectionModel == null )
          treeSelectionModel = EmptyTreeSelectionModel.getSharedInstance();

       JCTreeTableSelectionModel oldSelectionModel = this.treeSelectionModel;
       this.treeSelectionModel = treeSelectionModel;

       // The row mapper lets the tree selection translate paths to rows. The table then uses the
       // tree model's list selection model, so row and path selection stay in step.
       this.treeSelectionModel.setRowMapper( support );
       setSelectionModel( this.treeSelectionModel.getListSelectionModel() );

      firePropertyChange("treeSelectionModel", oldSelectionModel,
                                    this.getSelectionModel());
   }

   /**
   Tree method.  Also for TreeTable
   */
   public JCTreeTableSelectionModel getTreeSelectionModel() {
       return treeSelectionModel;
   }


    /**
     * Return true if mouse x,y is over the switch.
     */
    protected boolean isPointOverSwitch( Point p ) {
     Enumeration columns = getColumnModel().getColumns();
     boolean left2right = getComponentOrientation().isLeftToRight();
     // Column edges are accumulated from the left edge when left to right, and from the right edge
     // (the table width) otherwise.
     int totalColumnWidth = left2right ? 0 : getWidth();

     // for all the columns
     while( columns.hasMoreElements() ) {

      TableColumn col = (TableColumn)columns.nextElement();
      int w = col.getWidth();

        // For example, left to right with widths 100 and 80 and p.x = 150: the first column fails
        // (0 + 100 > 150 is false), the start moves to 100, and the second matches (100 + 80 >
        // 150).
        boolean colContainsX = 	// see if mouse x,y are over this column
	    left2right ? totalColumnWidth + w > p.x
		       : totalColumnWidth - w < p.x;

      // Columns not under the point only move the running edge on to where the next column starts.
      if ( ! colContainsX ) { // update where next column starts
        totalColumnWidth = left2right ? totalColumnWidth + w
				      : totalColumnWidth - w;
      } else {  // mouse x,y are within this columns...

        // for this header renderer, see if the point is on the switch button
            boolean contains = false;
        TableCellRenderer r = col.getHeaderRenderer();
            if ( r instanceof SwitchRenderer ) {
                SwitchRenderer tcr = (SwitchRenderer)r;
                boolean currentLayoutLeft = tcr.isCurrentLayoutLeft();

                // infer the size of the switch
        Insets ins = tcr.getInsets();
        JButton sBut = tcr.getSwitchButton();
        // The button's current size is used, so an unlaid-out button has width 0 and only the
        // inset counts.
        int iconWd = sBut.getSize().width;

        // infer the beginning and end x of the column
        int begX = left2right ? totalColumnWidth : totalColumnWidth - w;
        int endX = left2right ? totalColumnWidth + w : totalColumnWidth;

        // The hit zone is measured from the column edge where the switch sits. For example, icon
        // width 16 and left inset 2 give a zone of 18 px. A right-side layout adds 1 px to the
        // right inset.
        int button_w = currentLayoutLeft ? iconWd + ins.left : iconWd + ins.right + 1;

                int insetLeft = 0;
                
                if (currentLayoutLeft)
                	insetLeft = p.x - begX;
                else
                	insetLeft = endX - p.x;

                if (insetLeft <= button_w)
                	contains = true;

            }
        // Only the first column containing x is tested. Its answer is final, even if its renderer
        // is not a SwitchRenderer.
        return contains;
      }
     }
     // Reached only when x lies past every column.
     return false;      // not over any columns
    }

   /**
   Set the view to either TABLE or TREE dependent on the current setting.
   This should only be called is isPointOverSwitch() returns true.
   */
    protected void toggleView(){
    // Any view other than TREE flips to TREE.
    if ( getView() == TREE )
            setView( TABLE );
        else
            setView( TREE );
    }

     /**
     * Returns the MouseListener added to the table header to handle view switching and sorting.
     */
    protected MouseAdapter createTableHeaderMouseListener() {
        return new TableHeaderMouseAdapter();
    }

     /**
     * Creates a SwitchTableColumn for the tree column.
     */
    public TableColumn createSortableTableColumn( int modelIndex ) {
        // Only the column at the current tree column index gets the switch header. All others get
        // the standard sortable column.
        if( modelIndex == getTreeColumn() )
            return new SwitchTableColumn( modelIndex );
       return super.createSortableTableColumn( modelIndex );
    }

     /**
     * Reset the layout of the renderers in the header, and relayout existing components if necessary.
     */
    protected void reLayoutColumnRenderers(){
        super.reLayoutColumnRenderers();
        TableCellRenderer dr = getDefaultRenderer(TreePath.class);
        if( dr instanceof JCTreeTable.Renderer ){
            JCTreeTable.Renderer r = (JCTreeTable.Renderer)dr;
            if( r.renderer instanceof JCCellRendererToJTable ){
                // The tree renderer's alignment follows the component orientation, undoing the
                // right alignment set when it was created if the orientation has since changed.
                int align = getComponentOrientation().isLeftToRight() ?
                SwingConstants.LEFT : SwingConstants.RIGHT;

                ((JCCellRendererToJTable)r.renderer).setHorizontalAlignment(align);
            }
        }
    }

    ////////////                           JCTreeTable specific inner classes                        ///////////////////
    protected class TreeTableUI extends BasicTableUI {
        protected MouseInputListener createMouseInputListener() {
            return new TreeTableMouseInputHandler();
        }

        protected class TreeTableMouseInputHandler extends MouseInputHandler {
            protected boolean mousePressedInControlBox = false;
            public void mousePressed(MouseEvent mouseEvent) {
                Point p = mouseEvent.getPoint();
                int row = rowAtPoint(p);
                int column = columnAtPoint(p);
                Point q = new Point(p);
                // processClickInTreeColumn may move q. When it returns true, the press landed on a
                // tree control: the table's selection and editing handling is skipped and any open
                // editor is removed.
                if( !support.processClickInTreeColumn(mouseEvent, row, column, q, getRowHeight()) ) {
                    mousePressedInControlBox = false;
                    super.mousePressed(mouseEvent);
                    return;
                }
                // This flag remembers the swallowed press, so the following drag and release are
                // not passed to the table either.
                mousePressedInControlBox = true;
                removeEditor();
            }
            public void mouseDragged(MouseEvent e) {
                if (!mousePressedInControlBox) {
                    super.mouseDragged(e);
                }
            }
            public void mouseReleased(MouseEvent e) {
                // The release is swallowed only when the environment reports a Java version of 140
                // or higher. Otherwise the table still sees the release.
                if (JCEnvironment.getJavaVersion() >= 140 &&
                        mousePressedInControlBox) {
                    return;
                }
                super.mouseReleased(e);
            }
        }
    }

    /**
     * A 16x16 header icon that draws a table glyph or a tree glyph, mirrored for right-to-left
     * layout.
     */
    protected static class SwitchIcon implements Icon, Serializable {
        protected boolean orientationLeft = true;
        protected int view = JCTreeTable.TREE;
        protected Color background = null;
        protected Color foreground = Color.black;

        public SwitchIcon() {
        }

        public SwitchIcon( boolean orientationLeft, int view ) {
            setOrientationLeft( orientationLeft );
            setView( view );
        }

        public boolean isOrientationLeft(){
            return orientationLeft;
        }

        public void setOrientationLeft( boolean orientationLeft ){
            this.orientationLeft = orientationLeft;
        }


        public void setView( int view ) {
            // Only TREE and TABLE are accepted. Anything else throws.
            if ( view != JCTreeTable.TREE && view != JCTreeTable.TABLE ) {
            String str = LocaleBundle.string("View must be one of JCTreeTable.TREE or JCTreeTable.Table");
            throw new IllegalArgumentException( str );
            }

            this.view = view;
        }

        public int getView() {
            return view;
        }

        public int getIconWidth(){
            return ICON_SIZE;
        }

        public int getIconHeight(){
            return ICON_SIZE;
        }

        public Color getBackground(){
            return background;
        }

        public void setBackground(Color c){
            background =c;
        }

        public Color getForeground(){
            return foreground;
        }

        public void setForeground( Color c ){
            // A null foreground resets to black. A null background means no background fill.
            foreground = c == null ? Color.black : c;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            //paint background
            if( background != null ){
                g.setColor( background );
                g.fillRect( x, y, getIconWidth(), getIconHeight() );
            }

            g.setColor( foreground );

            if ( view == TABLE ) {
                // The TABLE glyph is a grid of 3 px dashes, 2 px thick, placed every 4 px across
                // and every 3 px down. j runs 0, 3, 6, 9, 12, so the dashes cover rows y+1 to
                // y+14.
                int y2 = ICON_SIZE - 1;
                for( int j = 0; j < y2; j += 3 )
                    for( int i = 0; i < ICON_SIZE; i+= 4 ){
                        for(int k = 0; k < 2; k++)
                            g.drawLine( x+i, y+j+k+1, x+i+2, y+j+k+1 );
                    }

                return;
            }
            else {// TREE

                // The TREE glyph has four branch lines, each 2 px thick, at y+1, y+4, y+7 and
                // y+10. The outer two start at the edge, the inner two are indented by 3 px, and
                // all end at XMAX.
                int W = ICON_SIZE - 2;
                int YDELTA = 1;
                int X1, Y1;

                // end x of the tree branch lines
                int XMAX = orientationLeft ? x+4+2 : x+W-6;
                Y1 = y+YDELTA;
                X1 = orientationLeft ? x : x+W;
                for(int k = 0; k < 2; k++)
                    g.drawLine( X1, Y1+k, XMAX, Y1+k );

                Y1 = y+YDELTA+3;
                X1 = orientationLeft ? x+3 : x+W-3;
                for(int k = 0; k < 2; k++)
                    g.drawLine( X1, Y1+k, XMAX, Y1+k );

                Y1 = y+YDELTA+6;
                X1 = orientationLeft ? x+3 : x+W-3;
                for(int k = 0; k < 2; k++)
                    g.drawLine( X1, Y1+k, XMAX, Y1+k );

                Y1 = y+YDELTA+9;
                X1 = orientationLeft ? x : x+W;
                for(int k = 0; k < 2; k++)
                    g.drawLine( X1, Y1+k, XMAX, Y1+k );

                // The right half, from column 8, is filled with the same dashes as the table
                // glyph, mirrored when the orientation is right to left.
                int XSEP = 4;
                for(int j = 0; j < ICON_SIZE-1; j+= 3 )
                    for( int i = ICON_SIZE/2; i < ICON_SIZE; i+= XSEP ) {
                        for( int k = 0; k < 2; k++ ) {
                            int x1 = orientationLeft ? x+i : x+W-i;
                            int x2 = orientationLeft ? x+i+2 : x+W-(i+2);
                            g.drawLine( x1, y+j+1+k, x2, y+j+1+k );
                        }
                    }

                return;
            }
        }
    }

   /**
   * To avoid treeSelectionModel From being null while doing UI
   * switching, use an empty selection model.
   */
   protected static class EmptyTreeSelectionModel extends
            DefaultTreeTableSelectionModel {
       /**
        * A single shared instance serves every table, so its ignored mutators must stay free of
        * per-table state.
        */
       protected static EmptyTreeSelectionModel emptyModel =
                                          new EmptyTreeSelectionModel();

       static public EmptyTreeSelectionModel getSharedInstance() {
           return emptyModel;
       }

       public void setSelectionPaths(TreePath[] paths) {}
       public void addSelectionPaths(TreePath[] paths) {}
       public void removeSelectionPaths(TreePath[] paths) {}
   }

    protected class SwitchRenderer extends SortableHeaderRenderer implements TableCellRenderer, SortableColumnHeader {
    protected int switchPolicy = SWITCH_VIEW_ON_ICON_ONLY;
    protected JButton switchButton = null;
    protected Icon icon = null;
    protected boolean initialized = false;

        public SwitchRenderer() {
            this( SWITCH_VIEW_ON_ICON_ONLY );
        }
        public SwitchRenderer( int switchPolicy ) {
            this( switchPolicy, true );
        }

        public SwitchRenderer( int switchPolicy, boolean orientationLeft ) {
            // The superclass constructor may call reLayout before the fields here are set.
            // initialized keeps those early calls from doing anything.
            super( orientationLeft );
            this.setSwitchPolicy(switchPolicy);

            //set the switch icon...
            int view = JCTreeTable.this != null ? JCTreeTable.this.getView() : JCTreeTable.TREE;
            setSwitchIcon(new SwitchIcon(orientationLeft, view));

        // From here on, reLayout builds the header's children.
        initialized = true;

        reLayout(orientationLeft);
    }

        public void setView( int view ) {
            if ( icon instanceof SwitchIcon )
                ((SwitchIcon)icon).setView( view );
        }

        public void setSwitchPolicy( int switchPolicy ) {
            this.switchPolicy = switchPolicy;
        }

        public void setSwitchIcon( Icon icon ) {
            if( icon == null )
                throw new IllegalArgumentException( LocaleBundle.string("Icon cannot be null.") );
            this.icon = icon;
            // Before the first layout the button does not exist yet, and reLayout creates it with
            // this icon.
            if ( switchButton != null )
                switchButton.setIcon( icon );
        }

    protected JButton getSwitchButton(){
      return switchButton;
    }

        protected void setProperties( JTable table ) {
            if( table == null )
                return;
            super.setProperties( table );
            // set the SwitchIcon look according to the header table
            JTableHeader tableHeader = table.getTableHeader();
            // Colours are copied only onto a SwitchIcon. A custom icon keeps its own colours.
            if ( tableHeader == null || icon instanceof SwitchIcon == false )
                return;
            SwitchIcon  icon = (SwitchIcon)this.icon;
            icon.setBackground( tableHeader.getBackground() );
            icon.setForeground( tableHeader.getForeground() );
        }

    public void reLayout( boolean orientationLeft ) {
        if( !initialized )
            return;

        // All children are rebuilt on every call, in order: switch, separator, label, then sort
        // button for left; label, sort, separator, switch for right.
        this.removeAll();

        if ( icon instanceof SwitchIcon ) {
            SwitchIcon iconIn = (SwitchIcon)icon;
            // A change of side needs a mirrored icon. Dropping the button makes the code below
            // create a new one that carries that icon.
            if( orientationLeft != iconIn.isOrientationLeft() ) {
                //create new Switch icon with a new look...
                int view = JCTreeTable.this != null ? JCTreeTable.this.getView() : JCTreeTable.TREE;
                icon = new SwitchIcon(orientationLeft, view);
                switchButton = null;
            }
        }

        // The label is reoriented only when the side actually changes since the last layout.
        if( orientationLeft != currentLayoutLeft ) {
            ComponentOrientation co = orientationLeft ? ComponentOrientation.LEFT_TO_RIGHT :
             ComponentOrientation.RIGHT_TO_LEFT; //set cell's orientation
            JCTreeTable.setComponentOrientation( label, co, true );
        }

        // With SWITCH_BUTTON_DONT_SHOW no button exists, so isPointOverSwitch's caller never
        // reaches it under that policy.
        if ( switchPolicy == SWITCH_BUTTON_DONT_SHOW )
            switchButton = null;
        else {
            if( switchButton == null ){
                switchButton = new JButton( icon );
                switchButton.setBorder( emptyBorder );
            }
        }

            if ( orientationLeft ) {
                if( switchButton != null ){
                add( switchButton );
                add( new JSeparator(JSeparator.VERTICAL) );
            }
                this.add( label, JCElasticLayout.HORIZONTALLY_ELASTIC_CONSTRAINT );
            }

            if ( sortIcon != null ) {
                add ( sortButton );
                add ( brace );
            }

            if ( !orientationLeft ) {
                add( label, JCElasticLayout.HORIZONTALLY_ELASTIC_CONSTRAINT );
                if( switchButton != null ){
                add( new JSeparator(JSeparator.VERTICAL) );
                add( switchButton );
                add( JCBrace.createHorizontalBrace(1) );
            }
            }

            // Recorded so that isPointOverSwitch measures the hit zone from the same side that was
            // laid out.
            currentLayoutLeft = orientationLeft;
        }
    }

    protected class SwitchTableColumn extends JCTableColumn{
        public SwitchTableColumn( int modelIndex ) {
            super( modelIndex );
            // The switch header is installed from the constructor, taking the table's orientation
            // and policy at that moment.
            setHeaderRenderer(createDefaultHeaderRenderer());
        }

        protected TableCellRenderer createDefaultHeaderRenderer() {
            boolean left2right = ComponentOrientation.UNKNOWN.isLeftToRight();
            int policy = SWITCH_VIEW_ON_ICON_ONLY;
            if( JCTreeTable.this != null ){
                left2right = JCTreeTable.this.getComponentOrientation().isLeftToRight();
                policy = JCTreeTable.this.switchPolicy;
            }

            return new SwitchRenderer( policy, left2right );
        }
    }


    protected class TableHeaderMouseAdapter extends TableHeaderMouseListener {
    public void mouseClicked(MouseEvent e) {
        Point p = e.getPoint();

        // A popup-trigger click neither switches nor sorts.
        if( isPopupTrigger )
            return;

        int col = JCTreeTable.this.columnAtPoint( p );
                boolean on_icon = false;

                // The switch icon is hit-tested only under the two policies that let the user
                // switch. Under SWITCH_VIEW_NEVER a click on it sorts like any header click.
                if ( (switchPolicy == SWITCH_VIEW_ON_ICON_ONLY) ||
                (switchPolicy == SWITCH_VIEW_TO_TABLE_ON_SORT) )
                    on_icon = isPointOverSwitch( p );

            if( on_icon )
            JCTreeTable.this.toggleView();
        else
        if( isSortable() && ( switchPolicy == SWITCH_VIEW_TO_TABLE_ON_SORT)  &&
        (JCTreeTable.this.getView() == JCTreeTable.TREE) ) {
        JCTreeTable.this.setView( JCTreeTable.TABLE );
            JCTreeTable.this.sort( col );
        } else if( isSortable() )
            JCTreeTable.this.sort( col ); //default behavior
     }
    }

    protected class Renderer extends TreeRendererEditor implements TableCellRenderer {
    /**
     * The tree column's real renderer is resolved on first use and cached. It is not looked up
     * again when columns or orientation change.
     */
    protected TableCellRenderer renderer;

        public Renderer() {
            super();
        }

      public Component getTableCellRendererComponent(JTable table,
                                     Object obj,
                                     boolean isSelected,
                                     boolean hasFocus,
                                     int row, int column) {

        if (table == null)
                return this;

            ComponentOrientation co = JCTreeTable.this.getComponentOrientation();
        // Lookup order is the column's own renderer, then a registry renderer for the tree column
        // class, then the table's default renderer for that class.
        if (renderer == null) { //find the cell's renderer
        TableColumn c = table.getColumnModel().getColumn(column);
        if( c != null  ){
          TableCellRenderer rend = c.getCellRenderer();
          if( rend != null ){
            renderer = rend;
          }
        }//try and find JCCellRenderer
        if( renderer == null && c instanceof JCTableColumn ){
          JCTableColumn jcol = (JCTableColumn)c;
          JCCellRenderer rend =
                            EditorRendererRegistry.getCentralRegistry().
            getCellRendererInstance(support.getTreeColumnClass(),
                                    jcol.getRegistryType());

          if( rend != null ){
            JCCellRendererToJTable jctable = new JCCellRendererToJTable(rend);
            // The right alignment for right-to-left is applied only when the registry renderer is
            // created. reLayoutColumnRenderers keeps it current afterwards.
            if( !co.isLeftToRight() ) //set cell's orientation
                jctable.setHorizontalAlignment(SwingConstants.RIGHT);
            renderer = jctable;
          }
        }

        if( renderer == null ) // if not found go straight to table's
          renderer = JCTreeTable.this.getDefaultRenderer(support.getTreeColumnClass());
        }

            // For a TreePath the displayed value is the tree column value of its last node. Any
            // other object is shown as is, with no path, and then doLayout and renderHierarchy
            // receive a null path.
            if (obj instanceof TreePath ) {
                path = (TreePath)obj;
                value = support.getTreeColumnValue( path.getLastPathComponent() );
            } else {
                path = null;
                value = obj;
            }

            if (value != null )
                value_class = value.getClass();
        else
              value_class = null;

            Component component =
                renderer.getTableCellRendererComponent( table,
                 value,
                 isSelected, hasFocus, row, column);


           JCTreeTable.setComponentOrientation(component, co, false);

           // The delegate component is wrapped as this panel's only child, so the hierarchy and
           // indent can be drawn around it. It is re-added only when it has a different parent.
           if ( component.getParent() != this ) {
              removeAll();
                add( component );
        }
            return this;
    }

    public Dimension getPreferredSize(){
        if( getComponentCount() == 0 )
          return super.getPreferredSize();

            Dimension childSize = (getComponent(0)).getPreferredSize();
            // The preferred width adds the tree indent to the child's own width.
            int indent = support.getRendererIndent(path, value, value_class);
            return new Dimension( childSize.width + indent, childSize.height );
        }
    }

    protected class Editor extends TreeRendererEditor implements TableCellEditor {

        protected TableCellEditor editor;

        public Editor() {
            super();
        }

        /**
         * The editor is resolved once and cached, in the same order as the renderer: column
         * editor, registry editor, then the table default for the tree column class.
         */
        protected TableCellEditor getEditor(){
            return getEditor(JCTreeTable.this);
        }

        protected TableCellEditor getEditor( JTable table ){

            if( editor == null ) {
                TableColumn col = JCTreeTable.this.getColumnModel().getColumn(0);
                editor = col.getCellEditor();
                if( editor == null && col instanceof JCTableColumn ){
                    JCTableColumn jlCol = (JCTableColumn)col;
                  JCCellEditor tableEditor =
                EditorRendererRegistry.getCentralRegistry().
                    getCellEditorInstance(
                    JCTreeTable.this.support.getTreeColumnClass(),
                    jlCol.getRegistryType());

                    if( tableEditor != null )
                        editor = new JCCellEditorToJTable(tableEditor);
              }
                if( editor == null )
                    editor =
                       JCTreeTable.this.getDefaultEditor(
                              JCTreeTable.this.support.getTreeColumnClass());
            }
            return editor;
        }

        public Component getTableCellEditorComponent(JTable table,
                                 Object value,
                                 boolean isSelected,
                                 int row, int column ) {
            // The value must be a TreePath. Any other type fails the cast.
            path = (TreePath)value;
            Object edited_value = JCTreeTable.this.support.getTreeColumnValue(path.getLastPathComponent());
          Component component = getEditor(table).getTableCellEditorComponent(table, edited_value,
                              isSelected, row, column);

            JCTreeTable.setComponentOrientation(component, JCTreeTable.this.getComponentOrientation(), false);

           if ( component.getParent() != this ) {
              this.removeAll();
                this.add( component );
          }
            return this;
        }

        /**
         * Every editor call is forwarded to the cached delegate, so listeners and the edited value
         * all live on the delegate.
         */
        public Object getCellEditorValue() {
            return getEditor().getCellEditorValue();
        }

        public boolean isCellEditable(EventObject evt) {
            return getEditor().isCellEditable( evt );
        }

        public boolean shouldSelectCell(EventObject anEvent) {
            return getEditor().shouldSelectCell( anEvent );
        }


        public boolean stopCellEditing() {
            return  getEditor().stopCellEditing();
        }

        public void cancelCellEditing() {
                getEditor().cancelCellEditing();
        }

        public void addCellEditorListener(CellEditorListener l) {
            getEditor().addCellEditorListener(l);
        }

        public void removeCellEditorListener(
                     CellEditorListener l) {
            getEditor().removeCellEditorListener(l);
        }
    }

    /**
     * Shared wrapper for the tree renderer and editor. It indents the delegate component by the
     * node's depth and draws the hierarchy lines in the freed space.
     */
    protected class TreeRendererEditor extends JPanel {

    protected Insets insets = new Insets( 0, 0, 0, 0 );
    protected Class<?> value_class;
    protected TreePath path = null;
    protected Object value;

        public TreeRendererEditor() {
        }

        /**
         * A fixed zero inset, so borders never shift the child away from the indent computed in
         * doLayout.
         */
        public Insets getInsets() {
            return insets;
        }


        public void doLayout(){

            // Without a child or a path there is no indent to apply, and the child keeps its
            // previous bounds.
            if( getComponentCount() == 0 || path == null )
                return;

            Dimension d = this.getSize();
            boolean left2right = JCTreeTable.this.getComponentOrientation().isLeftToRight();

            Component component = getComponent(0);


            int indent = JCTreeTable.this.support.getRendererIndent(path, value, value_class);
            // Left to right, the child starts after the indent. Right to left, it starts at 0 and
            // the indent stays free on the right. Both cases shrink the width by the indent.
            component.setBounds( left2right ? indent : 0, 0, d.width-indent, d.height );

        }

        public void paint(Graphics g) {
          Dimension d = getSize();
            // The cell is prepared first, then the child is painted, and the hierarchy lines are
            // drawn last, on top of it.
            JCTreeTable.this.support.prepareCellForRender(g, d.width, d.height);
            super.paint(g);
            Rectangle r = new Rectangle( new Point(0,0), d);
       JCTreeTable.this.support.renderHierarchy(g, r, path, value, value_class);
        }

        /**
         * Reported as non-opaque so Swing paints whatever is behind the cell before this panel.
         */
        public boolean isOpaque() { return false; }
    }
}
