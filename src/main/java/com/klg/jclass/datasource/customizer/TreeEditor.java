/*
 * An abstract customizer page that edits a tree of DataSourceTreeNode data, with Add, Delete,
 * Clear and Description buttons, a model-name field on top, and tabs built by a subclass on the
 * right. Each JTree node is an EditorTreeNode whose user object is its DataSourceTreeNode, and the
 * tree model stays null while the tree is empty. Button, field and selection events call abstract
 * hooks (addNodeData, removeNodeData, clearData, nodeSelected, setModelName) so that a subclass
 * changes the real data; most of these paths then fire a JCDataEvent on the target, which is cast
 * to SerializedProperties. loadFromFile hands a ".ser" name to setValue. saveToFile writes the
 * target to its serialization file, after which getValue returns a copy read back from that file.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.DataSourceTreeModel;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.SerializedProperties;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
   TreeEditor
   This class provides a generic gui for editing data in a tree structure.

   subclasses need to implement certain "hook" methods that are called at certain points during the component's life cycle to
   do editor specific type things.

*/
public abstract class TreeEditor extends CustomizePage implements FocusListener, ActionListener, ListSelectionListener, TreeSelectionListener, SerializationPageParent, DesignTimeMetaData
{
    /**
     * The four tree buttons; actionPerformed tells them apart by identity with equals.
     */
    protected JButton btnAdd;
    protected JButton btnDelete;
    protected JButton btnDescription;
    protected JButton btnClear;
    
    /**
     * Its model is a DataSourceTreeModel, or null while the tree has no nodes; addNode, buildTree
     * and deleteNode all branch on that null.
     */
    protected JTree outliner;
    
    protected JTabbedPane tabManager;
    
    /**
     * Created by getNorthComponent, not by init; init registers this page as its action and focus
     * listener.
     */
    protected JTextField modelName;

    private Progress progress = null;
    
    /** keeps track of the number added nodes. Increment by 1 for each new node and used as a suffix for the description: "Node#" */
    static private int descriptionCounter = 0;
    /**
     * Set after a successful save and cleared after a successful read-back; while it is true,
     * getValue returns a freshly deserialized object instead of target.
     */
    private boolean returnNewInstance = false;

    private static final boolean TRACE = false;
    
    public TreeEditor( String title )
	{
		this( title, false );
	}
    
    /**
     * init runs inside the superclass constructor, so subclass overrides of createTabs and
     * getNorthComponent run before the subclass's own field initializers.
     */
    public TreeEditor( String title, boolean isDatabase )
    {
        super( title );
	    init( isDatabase );
    }

    public void addNotify()
    {
        if( progress == null ) {}
        super.addNotify();
    }
    
    public void init()
    {
	    init( false );
    }

    public void init( boolean isDatabase )
    {
		// Builds the page: the north component from getNorthComponent, the tabs from createTabs on
		// the east, and the tree plus its buttons in the centre. Listeners are attached last.
		setLayout( new BorderLayout() );
		
		JPanel outlinerPanel = new JPanel();
		outlinerPanel.setLayout( new BorderLayout() );
		outliner = new JTree();
		outliner.setShowsRootHandles( true );
		outliner.setEditable(true);
		outliner.setModel( null );
		
		JPanel outlinerButtons = new JPanel();
		JPanel tmp = new JPanel();
		JPanel tmp2 = new JPanel();
		btnAdd = new JButton( LocaleBundle.string( "Add" ) );
		btnDelete = new JButton( LocaleBundle.string( "Delete" ) );
		btnClear = new JButton( LocaleBundle.string( "Clear" ) );
		btnDescription = new JButton( LocaleBundle.string( "Description..." ) );
		
		//add north
		add( getNorthComponent( isDatabase ), BorderLayout.NORTH );
		// modelName must exist by now, so an override of getNorthComponent has to assign it or
		// this line throws NullPointerException.
		modelName.addActionListener( this );
        modelName.addFocusListener( this );
		
		tmp.setLayout( new GridBagLayout() );
		tmp2.setLayout( new GridBagLayout() );
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weighty = 1;
		constraints.weightx = 1;
		// Add and Delete get a 5-pixel gap on the right; the reset insets below give Clear and
		// Description none.
		constraints.insets = new Insets( 5, 0, 0, 5 );
		tmp.add( btnAdd, constraints);
		tmp.add( btnDelete, constraints);
		constraints.insets = new Insets( 5, 0, 0, 0 );
		tmp.add( btnClear, constraints );
		tmp2.add( btnDescription, constraints );

		
		// Two rows: Add, Delete and Clear on top, Description below.
		outlinerButtons.setLayout( new GridLayout( 2, 1 ) );
		outlinerButtons.add( tmp );
		outlinerButtons.add( tmp2 );
		
		outlinerPanel.add( new JScrollPane( outliner ), BorderLayout.CENTER );
		outlinerPanel.add( outlinerButtons, BorderLayout.SOUTH );
		
		//create tabs
		tabManager = createTabs();
		// A subclass may return null from createTabs, and then nothing is placed on the east side.
		if( tabManager != null )
            add( tabManager, BorderLayout.EAST );
		add( outlinerPanel, BorderLayout.CENTER );
		
		//set up the listeners for the components
		outliner.addTreeSelectionListener( this );
		btnAdd.addActionListener( this );
		btnDescription.addActionListener( this );
		btnDelete.addActionListener( this );
		btnClear.addActionListener( this );
		
    }
    
    /**
     * Builds the label plus a 30-column text field and stores the field in modelName as a side
     * effect, which init depends on.
     */
    public Component getNorthComponent( boolean isDatabase )
    {
        JPanel p = new JPanel();
        modelName = new JTextField( "", 30 );
        p.add( new JLabel( LocaleBundle.string( "Model Name" ) ) );
        p.setLayout( new JCAlignLayout() );
        p.add( modelName );
    
        return p;
    }
    
    public Insets getInsets()
    {
		return new Insets( 5, 5, 5, 0 );
    }
    
    public String getAsText()
    {
		return LocaleBundle.string( "Click to edit..." );
    }
    
    public void paintValue( Graphics g, Rectangle r )
    {
        String str = getAsText();
		
		FontMetrics metrics = g.getFontMetrics();
		// y is the space left above and below the text's ascent; the baseline is then drawn y
		// above the bottom, e.g. r.y 0, height 20, ascent 12 gives y 4 and baseline 16.
		int y = (r.height - metrics.getAscent())/2;
		g.drawString( str, r.x, (r.y + r.height - y) );
    }
    
    public String getJavaInitializationString()
    {
        // A null resource name becomes ""; otherwise the name is trimmed and backslashes become
        // slashes, so " C:\data\m.ser " turns into "C:/data/m.ser".
        String tmp = getResourceName();
		String str = (tmp == null) ? new String("") : tmp.trim();
		str = str.replace( '\\', '/' );
        
		return str;
    }
    
    protected void expandTree()
    {
		// expand every tree node, then select the root
		DataSourceTreeNode root = (DataSourceTreeNode)outliner.getModel().getRoot();
		
		if( root != null )
        {		
            for( Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements(); )
            {
                DataSourceTreeNode node =  (DataSourceTreeNode)e.nextElement();
                TreePath path = new TreePath( node.getPath() );
                outliner.expandPath( path );
            }
            
			outliner.setSelectionPath( new TreePath(root.getPath()) );
        }
    }
    
    /**
     * Recursively mirrors a data subtree into editor nodes, depth first. A null node, or one whose
     * user object is null, is skipped together with all its children.
     */
    protected void buildTree( EditorTreeNode parent, DataSourceTreeNode data )
    {
        
		if( data == (DataSourceTreeNode)null )
		{
			return;
		}

		//If the state of the DataSourceTreeNode is empty, don't continue.
		if (data.getUserObject()==null)
		{
			return;
		}

		EditorTreeNode parentNode = new EditorTreeNode(data);
		// The first node built on an empty tree becomes the root of a new model; each later node
		// is inserted through the model, as the last child of parent, so the JTree is notified.
		if (outliner.getModel() == null)
        {
            outliner.setModel(new DataSourceTreeModel(parentNode));
        }
        else
        {
			((DataSourceTreeModel)outliner.getModel()).insertNodeInto( parentNode, parent, parent.getChildCount() );
        }
        
		Enumeration children = data.children();
		while( children.hasMoreElements() )
        {
			DataSourceTreeNode node = (DataSourceTreeNode)children.nextElement();
			buildTree( parentNode, node );
        }
    }
    
    /**
     * The new node's parent is the selected node, or the root when nothing is selected, or null
     * when the tree is empty, in which case the new node becomes the root.
     */
    EditorTreeNode addNode( String description )
    {
		EditorTreeNode parent = null;
		if( outliner.getModel() != null )
        {
			//assume that the user clicked Add, so the parent node will be the
			//selected node.
			parent = ( (EditorTreeNode) ((outliner.getLastSelectedPathComponent() != null) ? outliner.getLastSelectedPathComponent() : outliner.getModel().getRoot()));
        }
		return addNode( parent, new DataSourceTreeNode(), description );
    }
    
    EditorTreeNode addNode( EditorTreeNode parent, DataSourceTreeNode node, String description )
    {
        DataSourceTreeNode userNode = null;
		if( parent != null )
        {
			userNode = (DataSourceTreeNode)parent.getUserObject();
        }
		
		// The hook gets the parent's data node (null for a new root), the new data node and the
		// description before the editor node exists, so the subclass updates its data first.
		addNodeData( userNode, node, description );
		EditorTreeNode newNode = new EditorTreeNode( node );
		if( parent == null )
		{
			outliner.setModel( new DataSourceTreeModel( newNode ) );
			((DataSourceTreeModel)outliner.getModel()).nodeStructureChanged( parent );
		}
		else
		{
			((DataSourceTreeModel)outliner.getModel()).insertNodeInto( newNode, parent, parent.getChildCount() );
		}
		TreePath path = new TreePath( newNode.getPath() );
		// Selecting the new node fires valueChanged, so nodeSelected runs for it right away.
		outliner.setSelectionPath( path );
		return newNode;
    }
    
    //the name of this method is somewhat misleading. Actually manipulates the description of selected node
    void setNodeDescription()
    {
		EditorTreeNode selectedNode = ( (EditorTreeNode) outliner.getLastSelectedPathComponent() );
		if( selectedNode == null )
			return;
		
		String nodeTag = selectedNode.getDescription();
		if( nodeTag == null || nodeTag.trim().length() == 0 )
        {
            selectedNode.setDescription( LocaleBundle.string( "Node" ) + (descriptionCounter++) );
        }
        
		outliner.startEditingAtPath( outliner.getSelectionPath() );
    }
    
    /**
     * Lets the subclass drop the data before the editor nodes go. Children are removed first, so
     * the replacement selection is found among the remaining nodes: the next node in preorder,
     * otherwise the previous one.
     */
    void deleteNode()
    {
		EditorTreeNode selectedNode = ( (EditorTreeNode) outliner.getLastSelectedPathComponent() );
		if( selectedNode == null )
			return;
		
		removeNodeData( (DataSourceTreeNode) selectedNode.getUserObject() );
		if( selectedNode.getChildCount() > 0 )
        {
			selectedNode.removeAllChildren();
			((DataSourceTreeModel)outliner.getModel()).nodeStructureChanged( selectedNode );
        }
		
		//choose a new node to select in the tree (we only get to this point if selectedNode is a leaf node).
		EditorTreeNode newNode = (EditorTreeNode) selectedNode.getNextNode();
		if( newNode == null )
			newNode = (EditorTreeNode) selectedNode.getPreviousNode();
		
		//if the parent is null, we have just deleted the root of the tree, the tree is now empty
		//and the tab views can now be empty because the model is invalid (user can add new nodes to the now empty tree).
		if( (EditorTreeNode) selectedNode.getParent() == null )
        {
			outliner.setModel( null );
			clearData();
			nodeSelected( null );
        }
		else
        {
			((DataSourceTreeModel)outliner.getModel()).removeNodeFromParent( selectedNode );
        }
		
		//... now select a new node
		if( newNode != null )
        {
			TreePath path = new TreePath( newNode.getPath() );
			outliner.setSelectionPath( path );
        }
		
		//components have modified the underlying model at this point
		((SerializedProperties)target).fireJCDataEvent( new JCDataEvent( target ) );
    }
    
    /**
     * Empties the tree and tells the subclass to drop all data and show no node, then reports the
     * change.
     */
    void clear()
    {
		outliner.setModel( null );
		clearData();
		nodeSelected( null );
		
		//components have modified the underlying model at this point
		((SerializedProperties)target).fireJCDataEvent( new JCDataEvent( target ) );
    }
    
    //EVENT HANDLERS
    //TreeSelectionListener interface implemented
    public void valueChanged( TreeSelectionEvent evt )
    {
		TreePath path = evt.getPath();
		// The last path component is the node that was just selected.
		EditorTreeNode node = (EditorTreeNode)path.getPathComponent( path.getPathCount() - 1 );
        
		//call hook method so that subclass can construct the appropriate tab for the selected node.
		nodeSelected( node );
		outliner.scrollPathToVisible( path );
    }
    
    //ActionListener interface implemented
    public void actionPerformed( ActionEvent evt )
    {
		if( evt.getSource() instanceof JButton )
        {
			JButton btn = (JButton)evt.getSource();
			if( btn.equals( btnAdd ) )
            {
				// The counter advances on every Add, so the default names are "Node0", "Node1" and
				// so on across all editors.
				if( addNode( LocaleBundle.string("Node") + (descriptionCounter++) ) != null )
                {
					((SerializedProperties)target).fireJCDataEvent( new JCDataEvent( target ) );
                }
            }
			else if( btn.equals( btnDescription ) )
            {
				setNodeDescription();
            }
			else if( btn.equals( btnDelete ) )
            {
				deleteNode();
            }
			else if( btn.equals( btnClear ) )
            {
				clear();
            }
        }
		else if (evt.getSource() instanceof JTextField && modelName.equals( evt.getSource() ))
        {
            setModelName();
            ((SerializedProperties)target).fireJCDataEvent( new JCDataEvent( target ) );
        }
    }
  
    //FocusListener Interface
    public void focusGained( FocusEvent evt )
    {
    }
    
    /**
     * The name is always committed when focus leaves the field, but a change is reported only
     * while a tree node is selected.
     */
    public void focusLost( FocusEvent evt )
    {
        setModelName();
        
        if( (EditorTreeNode) outliner.getLastSelectedPathComponent() == null )
            return;
        
        ((SerializedProperties)target).fireJCDataEvent( new JCDataEvent( target ) );
	}
    
    //ListSelectionListener interface implemented
    public void valueChanged( ListSelectionEvent evt )
    {
		//currently we don't do anything here since there are no lists in the interface;
    }
    
    //abstract functions
    public abstract JTabbedPane createTabs();
    /**
     * loadFromFile passes a ".ser" file name here and treats any exception as a failed load.
     */
    public abstract void setValue( Object obj );
    public abstract void setModelName();
    public abstract void addNodeData( DataSourceTreeNode node, DataSourceTreeNode child, String nodeTag );
	public abstract void removeNodeData( DataSourceTreeNode node );
	public abstract void clearData();
	public abstract String getResourceName();
	public abstract void nodeSelected( EditorTreeNode node );
	public abstract void showNewBeanComponent();
    
    public void setBean( Object obj )
    {
		super.setBean( obj );
    }
    
	public boolean loadFromFile( String fileName )
	{
		SerializedProperties prop = (SerializedProperties)target;
		String oldName = prop.getSerializationFile();
		// The check ignores case: "Model" becomes "Model.ser", while "a.SER" is left as is. A null
		// name throws before the try.
		if( !fileName.toLowerCase().endsWith( ".ser" ) ) 
		{
			fileName = new StringBuffer( fileName ).append( ".ser" ).toString();
		}
		try 
        {
			setValue( fileName );
        } 
		catch( Exception e ) 
        {
			// On failure the target's previous serialization file name is put back, and
			// showNewBeanComponent is skipped.
			prop.setSerializationFile( oldName );
			return false;
        }
		
		showNewBeanComponent();
		return true;
	}
  	
	public void saveToFile()
	{
		if( this.target == null )
			return;
		
		try
        {
			SerializedProperties prop = (SerializedProperties)this.target;
			// Writes only when the target says serialization is required.
			if( prop.isSerializationRequired() )
            {
				// The prompt for a missing resource name is shown only while the editor is open,
				// and it does not stop the write that follows.
				if( !isClosed() && !prop.isResourceNameSpecified() )
                {
					ErrorDialog.showError( null, LocaleBundle.string( "Please enter a resource name and save the bean component to a file." ) );
                }
				SerializedProperties.toFile( prop, prop.getSerializationFile() );
				// The next getValue call will now read back a new instance from the file.
				returnNewInstance = true;
            }
        }
		catch( Exception e )
        {
			ErrorDialog.showError( null, e + System.getProperty( "line.separator" )
                                   + LocaleBundle.string( "Failed to serialize" ) );
        }
	}
    
	public boolean isClosed()
	{
		// When there is a parent, its showing state decides; otherwise this page's own does.
		if( getParent() != null && getParent() instanceof Component )
			return !getParent().isShowing();
		else
			return !isShowing();
	}
    
    
	public Object getValue()
	{
		// With no pending save, the live target itself is returned.
		if( !returnNewInstance )
			return this.target;
		
		saveToFile();
		
		Object sp = null;
		try
        {
			sp = SerializedProperties.fromFile( ((SerializedProperties)this.target).getSerializationFile() );
			// The flag is cleared only on success; after a failure the error is shown and null is
			// returned, so the next call saves and reads again.
			returnNewInstance = false;
        }
		catch( Exception e )
        {
			ErrorDialog.showError( null, e + System.getProperty( "line.separator" )
                                   + LocaleBundle.string( "Failed to deserialize" ) );
        }
		return sp;
	}
 
    /**
     * A non-modal "please wait" dialog in its own new JFrame, shown only if the editor is closed
     * when it is constructed. A background thread then polls until the editor is showing, disposes
     * the dialog and clears the outer progress reference.
     */
    protected class Progress implements Runnable
    {
        JDialog dlg = new JDialog( new JFrame() );
        Thread thread = null;
        Progress()
        {
            if( !isClosed() )
            {
                return;
            }
            dlg.setTitle( LocaleBundle.string( "Please wait..." ) );
            dlg.setModal( false );
            JLabel l = new JLabel(  LocaleBundle.string( "Loading Property Editor/Customizer..." ) );
            l.setHorizontalAlignment( l.CENTER );
            dlg.getContentPane().add( l );
            dlg.pack();
            // The fixed 300x100 size, set after pack, is what centring uses: on a 1920x1080 screen
            // the dialog lands at (810, 490).
            dlg.setSize( 300, 100 );
            setVisible( true );
            new Thread( this ).start();
        }
        
        
        public void setVisible( boolean visible )
        {
            if( visible )
                centerDialog();
            
            dlg.setVisible( visible );
        }
        
        
        void centerDialog()
        {
            int w = 0;
            int h = 0;
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            int x, y;
            
            x = (screen.width - dlg.getSize().width ) / 2;
            y = (screen.height - dlg.getSize().height ) / 2;
            
            dlg.setLocation( x, y );
        }
        
        
        public void run()
        {
            // poll once a second until the editor is showing, then drop the dialog
            while( true )
            {
                try
                {
                    // sleep is static, so the call works through this reference; an interrupt is
                    // swallowed and polling goes on.
                    thread.sleep( 1000 );
                }
                catch( Exception e )
                { }
                
                if( !isClosed() )
                {
                    dlg.dispose();
                    progress = null;
                    return;
                }
            }
        }
        
    }
    
}
