/*
 * Property editor that lets the user pick a node in a tree built from every registered data
 * source's meta data tree, and turns the selection into a "|"-separated path string. The
 * constructor builds the tree once from DataSourceBeanInstance.getInstances(): under a root
 * labeled "Available Data Sources" each model's root level is added with the model name as a
 * prefix, and its descendants are added recursively unless topLevelOnly is set. getValue walks the
 * selected path back into a string, while setValue splits such a string and selects the matching
 * nodes. Each tree selection change fires a "dataBinding" property change through support.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.beans.PanelEditor;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

//
// Data Binding editor
//

public class DataBindingEditor extends PanelEditor implements TreeSelectionListener {

	protected JTree outliner = null;
	/**
	 * When true, only each model's root level is added to the tree, without descendants.
	 */
	protected boolean topLevelOnly = false;
	/**
	 * When true, selecting a node that is not a leaf yields an empty binding string.
	 */
	protected boolean allowLeafsOnly = false;
	/**
	 * A single static 300 by 300 size is returned as the preferred size of every instance.
	 */
	static Dimension ourSize = new Dimension(300,300);
	

	/**
		Create a full tree in which any node can be selected.
	*/
	public DataBindingEditor(){
		this(false, false);
	}

	public DataBindingEditor(boolean topLevelOnly, boolean allowLeafsOnly){
		super();
		this.topLevelOnly = topLevelOnly;
		this.allowLeafsOnly = allowLeafsOnly;
		// The tree model is built here, before the selection listener is attached.
		outliner = new JTree(getTree());
		outliner.addTreeSelectionListener(this);
		outliner.setVisible(true);
		setLayout(new BorderLayout());
		add(new JScrollPane(outliner), BorderLayout.CENTER);
	}
	
	public Dimension getPreferredSize() {return ourSize;}

	
	protected boolean hasChildren(MetaDataModel model) {
		return (model.getChildCount() > 0) ? true : false;
	}

	/**
		Add child nodes for each child of the data model. Recursive.
	*/
	protected void addChildren(MutableTreeNode parent, MetaDataModel model) {

		// Children are added with a null model name, so only a model's root label carries the
		// "name:" prefix.
		Enumeration e = model.children();
		while (e.hasMoreElements()) {
			addMetaDataLevel(parent, (MetaDataModel) e.nextElement(), null);
		}
	}

	/**
		These are the data sources hierarchies we want to display.
		All are accessed from the data model.
	*/
	private MutableTreeNode getTree() {
	
		// Null models and models without a meta data tree are skipped.
		Vector models = DataSourceBeanInstance.getInstances();
		EditorTreeNode parentNode = new EditorTreeNode(LocaleBundle.string("Available Data Sources"));

		for (int nextModel = 0; nextModel < models.size(); nextModel++) {
			DataModel model = (DataModel)models.elementAt(nextModel);
			if (model == null) continue;
			TreeModel temp = model.getMetaDataTree();
			if (temp == null) continue;
			addMetaDataLevel(parentNode, (MetaDataModel) temp.getRoot(), model.getModelName());
		}

		return parentNode;
	}
	
	/**
	 *	Recursive routine to add a metadata level and its children to the tree.
	 */
	private void addMetaDataLevel(MutableTreeNode parentTreeNode, MetaDataModel parentModel, String modelName) {
		
		if (parentModel == null) {
			return;
		}

		try {
			// Properly format the node.
			String description = parentModel.getDescription();
			// A missing or empty description is shown as "No Description".
			if (description == null || description.length() == 0) {
				description = "No Description";
			}
			if (modelName != null) {
				// A model named "orders" whose root description is "Customers" gives
				// "orders:Customers".
				description = new StringBuffer().append(modelName).append(":").append(description).toString();
			}

			EditorTreeNode node = null;
			if (hasChildren(parentModel) && !topLevelOnly) {
				node = new EditorTreeNode(description);
			} else {
				node = new EditorTreeNode(description);
			}

			// Insert into the paretn node.
			parentTreeNode.insert(node, parentTreeNode.getChildCount());

			// If needed, add all children.
			if (hasChildren(parentModel) && !topLevelOnly) {
				addChildren(node, parentModel);
			}
			
		} catch (Exception e) {
			// An exception is printed and stops only this level's remaining work; siblings are
			// still added by the caller's loop.
			e.printStackTrace();
		}
	}

	/**
	 *	Implementation of the PropertyEditor interface.
	 */
	public void valueChanged(TreeSelectionEvent evt) {
		// With null as the old value the change is fired for every selection event.
		support.firePropertyChange("dataBinding", null, getValue());
	}
	public Object getValue() { return getDataBindingHierarchy(); }
	/**
	 * Expects a String in the format produced by getDataBindingHierarchy.
	 */
	public void setValue(Object data) { 
		refreshTree();
		setDataBindingHierarchy((String) data);
	}
	
	private void refreshTree() {


	}

	public String getAsText() { 
	
		String value = getDataBindingHierarchy();
		// An empty or missing binding is displayed as a prompt instead.
		if (value == null || value.equals("")) {
			value = new String(LocaleBundle.string("Select a Data Source..."));
		}
		return value;
	}
	
	public void paintValue(Graphics graphics, Rectangle box) { 
		String text = getAsText();
		FontMetrics fontMetrics = graphics.getFontMetrics();
		// Centers the text vertically: a 20-pixel box with ascent 12 gives y = 4, so the baseline
		// is drawn at box.y + 16.
		int y = (box.height - fontMetrics.getAscent()) / 2;
		graphics.drawString(text, box.x, box.y + box.height - y);
	}
	
	public String getJavaInitializationString() {
		// Quotes the binding string, so "orders:Customers|Orders" becomes
		// "\"orders:Customers|Orders\"".
		return new StringBuffer().append("\"").append(getDataBindingHierarchy()).append("\"").toString();
	}

	// Returns the user object of the path component at the given index.
	protected String getNextPart(TreePath path, int mathIndex) {
		// Each path component is expected to be an EditorTreeNode whose user object is a String.
		return (String) (((EditorTreeNode) path.getPathComponent(mathIndex)).getUserObject());
	}
	
	protected String getDataBindingHierarchy() {
	
		String hierarchy = "";
		// No selection gives an empty string.
		TreePath path = outliner.getSelectionPath();
		if (path == null) {
			return hierarchy;
		}

		TreeNode endNode = (TreeNode)path.getLastPathComponent();
		if (endNode == null)	return hierarchy;
		if (allowLeafsOnly) {
			if (!endNode.isLeaf())
				return hierarchy;
		}

		// When creating the selection value, we don't want to include the root node.
		// Compensate for a zero based index.
		int maxCount = path.getPathCount() - 1;
		// Walks from the last component down to index 1, prepending each label, so the root is
		// left out. For [Available Data Sources, orders:Customers, Orders] it gives
		// "orders:Customers|Orders".
		for (int i = maxCount; i > 0; i--) {
			String value = getNextPart(path, i);
			if (hierarchy.length() == 0) {
				hierarchy = value;
			} else {
				hierarchy = new StringBuffer().append(value).append("|").append(hierarchy).toString();
			}
		}

		return hierarchy;
	}
	
	protected void setDataBindingHierarchy(String expr) {
		
		// The real work being done here is selecting the specified node in the internal tree.
		EditorTreeNode root = (EditorTreeNode) outliner.getModel().getRoot();

		String text = null;
		TreePath path = null;
		// A null or empty expression leaves the current selection unchanged.
		if (expr == null || expr.length() <= 0) return;
	
		StringTokenizer tokenizer = new StringTokenizer(expr, "|");
		Vector nodes = new Vector(10);
		nodes.addElement(outliner.getModel().getRoot());
		// Each token is matched against the children of the last matched node; a token with no
		// match is skipped and the next one is searched at the same level.
		while (tokenizer.hasMoreTokens()) {
			text = tokenizer.nextToken();
			for (int i = 0; i < root.getChildCount(); i++) {
				EditorTreeNode child = (EditorTreeNode) root.getChildAt(i);
				if (text.equals(child.getUserObject())) {
					root = child;
					nodes.addElement(root);
					break;
				}
			}
		}

		// The path runs from the root through every matched node, and is then expanded and
		// selected.
		Object [] paths = new Object[nodes.size()];
		nodes.copyInto(paths);
		path = new TreePath(paths);
		outliner.expandPath(path);
		outliner.setSelectionPath(path);
	}
}
