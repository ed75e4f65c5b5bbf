/*
 * Customizer panel that edits a GridProperties object for the hierarchical grid bean. It shows a
 * tree of data model nodes and keeps a parallel meta data tree, built from each node's own
 * properties (internal) or from a bound data source bean (external). That meta data is used to
 * generate per-level record and header cell formats. Edits come back as JCHiGridEvents from the
 * GridProperties, and JCHiGridValueChanged turns them into a property change plus a refresh of
 * buttons and tabs. The target, the `tree` field and rootDataSourceType are shared state, and
 * showNewBeanComponent builds the meta data before the node tree because checkStartEditing reads
 * it. In external mode synchronize swaps the target for a fresh copy whose node tree mirrors the
 * meta data tree.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.datasource.ColumnModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.DataModelException;
import com.klg.jclass.datasource.DataSourceTreeNode;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.TreeData;
import com.klg.jclass.datasource.TreeIterator;
import com.klg.jclass.datasource.beans.DataSourceBeanInstance;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.JCDataListener;
import com.klg.jclass.datasource.beans.MetaDataCreator;
import com.klg.jclass.datasource.beans.NodeProperties;
import com.klg.jclass.datasource.beans.SerializedProperties;
import com.klg.jclass.datasource.customizer.CustomizerLauncher;
import com.klg.jclass.datasource.customizer.DataBindingDialog;
import com.klg.jclass.datasource.customizer.DataModelTabs;
import com.klg.jclass.datasource.customizer.EditorTreeNode;
import com.klg.jclass.datasource.customizer.TipsDialog;
import com.klg.jclass.datasource.customizer.TreeEditor;
import com.klg.jclass.higrid.AfterDetailsFormat;
import com.klg.jclass.higrid.BeforeDetailsFormat;
import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.CellStyleModel;
import com.klg.jclass.higrid.DefaultHeaderCellStyle;
import com.klg.jclass.higrid.DefaultRecordCellStyle;
import com.klg.jclass.higrid.FooterFormat;
import com.klg.jclass.higrid.HeaderFormat;
import com.klg.jclass.higrid.HiGridData;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.LookupTable;
import com.klg.jclass.higrid.RecordFormat;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.beans.ExternalGridProperties;
import com.klg.jclass.higrid.beans.GridProperties;
import com.klg.jclass.higrid.beans.JCHiGrid;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridListener;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.internal.JClassInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Listens to item changes to reload the view, to grid events fired by the edited GridProperties,
 * and to data events, which it re-fires as grid events.
 */
public class GridPropertiesEditor extends TreeEditor implements ItemListener,
		JCHiGridListener, JCDataListener {

	/**
	 * Read-only display of the external binding; it shows NONE when no binding is set and changes
	 * only through the binding dialog or showNewBeanComponent.
	 */
	JTextField dataBinding;
	// For external
	JButton btnDataBinding;
	// for external

	JPanel card;
	ButtonGroup sourceGroup;
	/**
	 * Shared by all instances: the constructor starts the tips thread only while showTipsThread is
	 * still null and tipsShowed is false.
	 */
	private static Thread showTipsThread = null;
	private static boolean tipsShowed = false;
	private static final boolean TRACE = false;
	/**
	 * Localized placeholder shown in the binding field; it is also stored as the binding when the
	 * dialog returns an empty value.
	 */
	private static final String NONE = LocaleBundle.string("NONE");

	/**
	 * True from the start of showNewBeanComponent until createTree ends; itemStateChanged ignores
	 * events in that window, so refilling the fields does not trigger another rebuild.
	 */
	private boolean initializing = false;
	/**
	 * Data source type stamped onto every node of the tree. setValue and JCHiGridValueChanged take
	 * it from the root node's properties, and it also selects the MetaDataCreator.
	 */
	int rootDataSourceType = 1;

	/**
	 * Meta data tree that matches the node tree; it stays null until createMetaDataTree runs or
	 * when an external binding does not resolve.
	 */
	protected TreeModel tree;
	/**
	 * Cached styles for new cell formats: refreshed from the bean on each getter call while a bean
	 * is set, otherwise created once.
	 */
	CellStyleModel defaultHeaderCellStyle = null;
	CellStyleModel defaultRecordCellStyle = null;

	private boolean externalDS;
	/**
	 * Shared counter used to number generated model names, such as HiGridData0 and then
	 * HiGridData1.
	 */
	private static int modelCounter = 0;
	private static int tempFileCounter = 0;

	/**
	 * Creates an editor for an internal data source.
	 */
	public GridPropertiesEditor() {
		this(false);
	}

	/**
	 * Sets a small dialog font. Unless the stored higrid tips property is false (it defaults to
	 * true), it starts a background thread that waits while isClosed() reports true and then shows
	 * the tips dialog.
	 */
	public GridPropertiesEditor(boolean external) {
		super(LocaleBundle.string("Data Model"), external);

		this.externalDS = external;
		CustomizerLauncher.setDefaultFont(this, new Font("Dialog", Font.PLAIN,
				9));

		if (JCTypeConverter
				.toBoolean(
						JClassInfo.getProperty("higrid",
								"higrid_bean_component.customizer.show_tips_at_start"),
						true)
				&& !tipsShowed && showTipsThread == null) {
			showTipsThread = new Thread(new ThreadTipsDialog());
			showTipsThread.start();
		}
	}

	/**
	 * Builds both panels so that modelName and dataBinding exist before setSourceEnabled touches
	 * them: the internal panel has an editable model name, the external one a read-only binding
	 * plus a "..." button. Only the panel matching externalState is placed inside the titled
	 * border.
	 */
	public Component getNorthComponent(boolean externalState) {
		// display data model name field
		JPanel internal = new JPanel();
		modelName = new JTextField("", 30);
		internal.setLayout(new FlowLayout(FlowLayout.LEFT));
		internal.add(new JLabel(com.klg.jclass.datasource.LocaleBundle.string("Model Name")));
		internal.add(modelName);

		// display data binding field
		JPanel external = new JPanel();
		external.setLayout(new FlowLayout(FlowLayout.LEFT));
		dataBinding = new JTextField(NONE, 30);
		dataBinding.setEnabled(false);
		btnDataBinding = new JButton("...");

		external.add(new JLabel(com.klg.jclass.datasource.LocaleBundle.string("Model Name")));
		external.add(dataBinding);
		external.add(btnDataBinding);

		JPanel general = new JPanel();
		String title = LocaleBundle.string(externalState ? "External"
				: "Internal");
		TitledBorder border = new TitledBorder(title);
		general.setBorder(border);
		general.setLayout(new BorderLayout());
		general.add(externalState ? external : internal, BorderLayout.CENTER);

		// Both source controls start disabled until checkStartEditing finds a resource name.
		setSourceEnabled(false);

		// Register listeners
		btnDataBinding.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showDataBindingEditor();
			}
		});

		return general;
	}

	/**
	 * Other methods here cast tabManager to CustomizeTabs to reach serializationPage and
	 * formatTabs.
	 */
	public JTabbedPane createTabs() {
		return new CustomizeTabs(this);
	}

	/**
	 * When the bean is a grid, its current GridProperties becomes the edited value, which attaches
	 * listeners and redraws through setValue.
	 */
	public void setBean(Object bean) {
		super.setBean(bean);
		if (bean instanceof JCHiGrid)
			setValue(((JCHiGrid) bean).getGridProperties());
	}

	/**
	 * Return the external value
	 * 
	 * @return Return the external value
	 */
	protected boolean isExternalDS() {
		return externalDS;
	}

	/**
	 * Add the NodeProperties to the current node.
	 * 
	 * @param parent
	 *            Node under which the child is added
	 * @param child
	 *            Node to be added
	 * @param modelName
	 *            Name of the data model
	 */
	public void addNodeData(DataSourceTreeNode parent,
			DataSourceTreeNode child, String modelName) {
		// modelName is used as the JCHiGridNode description
		GridProperties gridProps = (GridProperties) target;
		// Only warns: the node is still created and added even when no resource name is set.
		if (gridProps.isResourceNameSpecified() == false) {
			ErrorDialog
					.showError(
							this,
							com.klg.jclass.datasource.LocaleBundle
									.string("Please enter a resource name and save the bean component to a file."));
		} // if any

		JCHiGridNode gn = null;
		// Only a child without a user object gets a fresh JCHiGridNode described by modelName; an
		// existing one is reused, so re-adding a node keeps its properties.
		if (child.getUserObject() == null) {
			gn = createJCHiGridNode(gridProps);
			// Create a default node properties
			gn.getNodeProperties().setDescription(modelName);
			child.setUserObject(gn);
		}

		gn = (JCHiGridNode) child.getUserObject();
		// A child with a parent takes the root data source type, links to the parent's node
		// properties and shares the parent's connection. A null parent makes the child the new
		// root with its own connection.
		if (parent != null) {
			// Set the datasource type
			gn.getNodeProperties().setDataSourceType(rootDataSourceType);
			gn
					.getNodeProperties()
					.setParentNodeProperties(
							((JCHiGridNode) parent.getUserObject())
									.getNodeProperties());
			// Make child use the parent connection
			gn.getNodeProperties().setUseParentConnection(true);
			// add child
			parent.add(child);
		} else {
			// Use it's own connection
			gn.getNodeProperties().setUseParentConnection(false);
			// add root
			gridProps.setRoot(child);
		}

		// Switches to the tab at index 1 after every add.
		tabManager.setSelectedIndex(1);
	}

	/**
	 * Remove the specified node from the model.
	 * 
	 * @param child
	 *            Node to be removed
	 */
	public void removeNodeData(DataSourceTreeNode child) {
		((GridProperties) target).remove(child);
	}

	/**
	 * Remove all data model information
	 */
	public void clearData() {
		((GridProperties) target).removeAll();
	}

	/**
	 * At most one source control is ever enabled: the model name in internal mode, the binding
	 * button in external mode.
	 */
	void setSourceEnabled(boolean enabled) {
		modelName.setEnabled(enabled && !externalDS);
		btnDataBinding.setEnabled(enabled && externalDS);
	}

	/**
	 * Enables the buttons and tabs according to the resource name and the
	 * meta data of the selected node.
	 * 
	 * @param selectedNode
	 *            Node selected on the DataModel tree
	 */
	public void checkStartEditing(JCHiGridNode selectedNode) {
		GridProperties gridProps = (GridProperties) target;
		boolean enabledFields = gridProps.isResourceNameSpecified();
		// When the properties have no resource name yet, the name and its file are copied from the
		// serialization page, so a name entered there unlocks editing.
		if (enabledFields == false) {
			SerializedProperties sp = ((CustomizeTabs) tabManager).serializationPage
					.getSerializedProperties();
			String resource = (sp == null) ? null : sp.getResourceName();
			enabledFields = (resource != null);

			if (resource != null) {
				gridProps.setResourceName(resource);
				gridProps.setSerializationFile(sp.getSerializationFile());
			}
		}

		setSourceEnabled(enabledFields);
		// In external mode the add, delete, description and clear buttons and tab 1 stay disabled
		// whatever the resource state; delete and description also need a selected node.
		btnAdd.setEnabled(enabledFields && !externalDS);
		btnDelete.setEnabled((selectedNode != null) && enabledFields
				&& !externalDS);
		btnDescription.setEnabled((selectedNode != null) && enabledFields
				&& !externalDS);
		btnClear.setEnabled(enabledFields && !externalDS);
		tabManager.setEnabledAt(1, enabledFields
				&& !externalDS);

		// fs becomes true only when the meta data matching the selected node reports at least one
		// column; a failing getColumnCount counts as zero.
		boolean fs = false;

		TreeModel treeData = getMetaDataTree();

		if ((treeData != null) && (selectedNode != null)) {
			MetaDataModel md = getMetaData(selectedNode, gridProps.getRoot(),
					(DataSourceTreeNode) treeData.getRoot());
			if (md != null) {
				int ncol = 0;
				try {
					ncol = md.getColumnCount();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ncol > 0) {
					fs = true;
				}
			} // if any
		} // if any

		// The format tabs are only toggled once they exist; tab 2 follows fs as well.
		if (((CustomizeTabs) tabManager).formatTabs != null) {
			((CustomizeTabs) tabManager).formatTabs.setEnabled(fs);
		}
		tabManager.setEnabledAt(2, fs);
		// Keeps the current tab if it is still enabled, otherwise falls back to tab 0; when
		// columns exist in external mode, tab 2 is forced.
		int tab = 0;

		if (tabManager.isEnabledAt(tabManager.getSelectedIndex()))
			tab = tabManager.getSelectedIndex();

		// always select this page when external data source
		// because the field page is disabled then
		if (fs == true && externalDS == true) {
			tab = 2;
		}
		tabManager.setSelectedIndex(tab);
	}

	/**
	 * call from TreeEditor
	 */
	public void nodeSelected(EditorTreeNode enode) {
		// enabledFields is true only when nothing is selected in internal mode. With no selection,
		// checkStartEditing is not called, so the clear, delete and description buttons keep the
		// states set here.
		boolean enabledFields = (enode == null) && !externalDS;
		// Enable the first page only when no node is selected

		CustomizeTabs page = (CustomizeTabs) tabManager;

		if (page.formatTabs != null) {
			page.setEnabledAt(0, enabledFields);
		}
		btnClear.setEnabled(!enabledFields);
		btnDelete.setEnabled(!enabledFields);
		btnDescription.setEnabled(!enabledFields);

		GridProperties gridProps = (GridProperties) target;
		// The serialization page is refreshed from the properties on every selection change.
		page.serializationPage.setSerializedProperties(gridProps);
		if (enode != null) {
			JCHiGridNode selectedNode = null;
			// The tree node's user object is a DataSourceTreeNode whose own user object is the
			// JCHiGridNode. A node without one leaves selectedNode null, and checkStartEditing
			// then disables the node-dependent controls.
			if (enode.getUserObject() != null) {
				selectedNode = (JCHiGridNode) ((DataSourceTreeNode) enode
						.getUserObject()).getUserObject();
			}

			if (selectedNode != null)
				page.setJCHiGridNode(selectedNode);

			checkStartEditing(selectedNode);
		}
	}

	protected DataModelTabs getDataModelTabs() {
		return new DataModelTabs(true, this);
	}

	/**
	 * Recursively stamps rootDataSourceType onto the given node and every descendant; each visited
	 * node must carry a JCHiGridNode user object.
	 */
	void setTreeDataSourceType(DataSourceTreeNode node) {
		if (node == null)
			return;
		JCHiGridNode gn = (JCHiGridNode) node.getUserObject();
		gn.getNodeProperties().setDataSourceType(rootDataSourceType);

		TreeIterator iter = node.getIterator();
		while (iter.hasMoreElements()) {
			setTreeDataSourceType((DataSourceTreeNode) iter.nextElement());
		}
	}

	/************************************************************************
	 * Implementation of JCDataListener
	 ***********************************************************************/
	public void JCDataValueChanged(JCDataEvent evt) {
		// Re-fires a data change as a grid event (type 2, no node or properties) on the same
		// GridProperties, so both kinds of change end up in JCHiGridValueChanged.
		GridProperties gridProps = (GridProperties) evt.getSource();
		gridProps.fireJCHiGridEvent(new JCHiGridEvent(gridProps,
				2, null, null));
	}

	/************************************************************************
	 * Implementation of JCHiGridListener
	 ***********************************************************************/
	public void JCHiGridValueChanged(JCHiGridEvent evt) {
		GridProperties gridProps = (GridProperties) evt.getSource();

		try {
			// Announces the whole properties object under a property name that depends on its
			// external flag. Only IOExceptions are reported; other exceptions are dropped.
			support.firePropertyChange(gridProps.isExternalDS() ? "ExternalGridProperties"
					: "GridProperties", null, gridProps);
		} catch (Exception e) {
			if (e instanceof IOException)
				ErrorDialog.showError(this, e + System.getProperty("line.separator")
						+ LocaleBundle.string("Failed to serialize"));
		}

		// A missing root or root user object counts as type 1. Example: if the root switches from
		// type 1 to another type, every node is restamped and the view is reloaded. The node
		// refresh below is skipped, because the reload fires its own event, which then finds the
		// types equal.
		int newrootDataSourceType = (gridProps.getRoot() == null || gridProps
				.getRoot().getUserObject() == null) ? 1
				: ((JCHiGridNode) gridProps.getRoot().getUserObject())
						.getNodeProperties().getDataSourceType();

		if (newrootDataSourceType != rootDataSourceType) {
			rootDataSourceType = newrootDataSourceType;
			setTreeDataSourceType(gridProps.getRoot());

			// need to reload
			showNewBeanComponent();
			return;
		}

		// An event that names a node refreshes the controls and that node's tabs. If it also
		// carries node properties, the meta data tree is rebuilt first, since those properties
		// define the node's meta data.
		if (evt.getJCHiGridNode() != null) {
			JCHiGridNode selectedNode = evt.getJCHiGridNode();
			if (evt.getNodeProperties() != null)
				createMetaDataTree();
			checkStartEditing(selectedNode);
			((CustomizeTabs) tabManager).setJCHiGridNode(selectedNode, (evt
					.getNodeProperties() != null));
		} else if (outliner.getModel() == null) {
			checkStartEditing(null);
		}

		((CustomizeTabs) tabManager).serializationPage
				.setSerializedProperties(gridProps);
	}

	/**
	 * Returns the current value of the customizer.
	 * 
	 * @return An instance of the object being customized.
	 */
	public Object getValue() {
		return (GridProperties) super.getValue();
	}

	/**
	 * Sets the object to be customized.
	 * 
	 * @param value
	 *            Either the name of a serialization file to load the
	 *            GridProperties from, or a GridProperties instance.
	 */
	public void setValue(Object value) {
		// A string is treated as a serialization file path. The loaded properties replace the
		// target only when their external flag matches this editor's; otherwise an error is shown
		// and the old target is kept.
		if (value instanceof String) {
			try {
				// Recreate the GridProperties
				GridProperties gridProps = (GridProperties) GridProperties
						.fromFile((String) value);

				// check to see if the settings are correct
				// (external vs internal data sources)
				if (this.externalDS != gridProps.isExternalDS()) {
					ErrorDialog.showError(this, LocaleBundle
							.string("WrongDataSourceType"));
					return;
				}

				// Listeners are attached before the change event, so later edits on the loaded
				// object reach this editor.
				Object oldObj = target;
				target = gridProps;
				addBeanEventListeners(gridProps);

				// update the serialization file
				gridProps.setSerializationFile((String) value);

				support.firePropertyChange("GridProperties", oldObj, target);
			} catch (Exception e) {
				// Every load failure is shown to the user and then rethrown as
				// IllegalArgumentException.
				if (e instanceof FileNotFoundException)
					ErrorDialog.showError(this, e + System.getProperty("line.separator")
							+ LocaleBundle.string("Failed to load because file not found"));
				else
					ErrorDialog.showError(this, e + System.getProperty("line.separator")
							+ LocaleBundle.string("Failed to deserialize"));
				throw new IllegalArgumentException(e.toString());
			}
		} else if (value instanceof GridProperties) {
			// rootDataSourceType is taken from the root node first, when there is one, so
			// getCreator builds meta data of the right type during the redraw.
			GridProperties oldObj = null;
			GridProperties gridProps = (GridProperties) value;

			if (gridProps.getRoot() != null
					&& gridProps.getRoot().getUserObject() != null) {
				rootDataSourceType = ((JCHiGridNode) gridProps.getRoot()
						.getUserObject()).getNodeProperties()
						.getDataSourceType();
			}

			addBeanEventListeners(gridProps);

			try {
				target = gridProps;
				showNewBeanComponent();

			} catch (Exception e) {
				ErrorDialog.showError(this, e + System.getProperty("line.separator")
						+ LocaleBundle.string("Failed to serialize"));
			}
		}
	}

	/**
	 * Returns a new instance of GridProperties based on the passed in
	 * <code>dsType</code> and <code>external</code>. If
	 * <code>external</code> is true, it will create a new instance of
	 * <code>ExternalGridProperties</code>.
	 * 
	 * @param dsType
	 *            The datasource type.
	 * @param external
	 *            A value of true results in the creation of an External
	 *            GridProperties. Otherwise, and Internal GridProperties is
	 *            created.
	 * @return A new instance of GridProperties.
	 */
	protected GridProperties createGridProperties(int dsType, boolean external) {
		// Chooses the ExternalGridProperties subclass when external is true; the overload below
		// does the same without a data source type.
		GridProperties gridProps = null;

		if (external)
			gridProps = new ExternalGridProperties(dsType, external);
		else
			gridProps = new GridProperties(dsType, external);

		return gridProps;
	}

	/**
	 * Returns a new instance of GridProperties based on the passed in
	 * <code>external</code>. If <code>external</code> is true, it will
	 * create a new instance of <code>ExternalGridProperties</code>.
	 * 
	 * @param external
	 *            A value of true results in the creation of an External
	 *            GridProperties. Otherwise, and Internal GridProperties is
	 *            created.
	 * @return A new instance of GridProperties.
	 */
	protected GridProperties createGridProperties(boolean external) {
		GridProperties gridProps = null;

		if (external)
			gridProps = new ExternalGridProperties(external);
		else
			gridProps = new GridProperties(external);

		return gridProps;
	}

	public String getJavaInitializationString() {
		GridProperties gridProps = (GridProperties) target;
		// The constructor argument list starts with the quoted base initialization string followed
		// by getClass().
		String s = new String("\"" + super.getJavaInitializationString()
				+ "\", getClass()");

		// Each IDE data source name is emitted twice: quoted in a String array and bare in an
		// Object array, so the bare name is read as a Java expression. Example: names a and b
		// append , new String[] {"a", "b"}, new Object[] {a, b}.
		Vector v = new Vector();
		getDataSources(v, gridProps.getRoot());
		if (v.size() > 0) {
			StringBuffer sb = new StringBuffer();
			StringBuffer sbo = new StringBuffer();
			sb.append("new String[] {");
			sbo.append("new Object[] {");
			for (int i = 0; i < v.size(); i++) {
				if (i > 0) {
					sb.append(", ");
					sbo.append(", ");
				}
				sb.append("\"" + v.elementAt(i) + "\"");
				sbo.append(v.elementAt(i));
			} // for
			sb.append("}");
			sbo.append("}");
			s += "," + new String(sb) + "," + new String(sbo);
		}
		// External editors emit an ExternalGridProperties constructor call; the others emit a
		// GridProperties one.
		if (externalDS)
			return new String(
					"new com.klg.jclass.higrid.beans.ExternalGridProperties("
							+ s + ")");
		else
			return new String(
					"new com.klg.jclass.higrid.beans.GridProperties(" + s + ")");
	}

	/**
	 * Pre-order walk that collects the data source name of each node whose type is an IDE data
	 * source type. A node without a user object stops the walk for its whole subtree.
	 */
	void getDataSources(Vector v, DataSourceTreeNode node) {
		if (node == null || node.getUserObject() == null)
			return;
		NodeProperties g = ((JCHiGridNode) node.getUserObject())
				.getNodeProperties();

		if (NodeProperties.isIDEDataSourceType(g.getDataSourceType())) {
			v.addElement(g.getDataSourceName());
		}

		TreeIterator iter = node.getIterator();
		while (iter.hasMoreElements()) {
			getDataSources(v, (DataSourceTreeNode) iter.nextElement());
		}
	}

	void removeHiGridReferences(DataSourceTreeNode node) {
	}

	/**
	 * show new bean component
	 */
	public void showNewBeanComponent() {

		// Stays set until createTree finishes, so item events fired while the fields are refilled
		// are ignored.
		initializing = true;
		// In external mode this also calls synchronize, which replaces target, so gridProps is
		// read only afterwards.
		createMetaDataTree();
		GridProperties gridProps = (GridProperties) target;
		if (externalDS) {
			synchronize();

			// A missing or empty binding is shown as NONE.
			if (gridProps.getDataBinding() != null
					&& gridProps.getDataBinding().length() != 0)
				dataBinding.setText(gridProps.getDataBinding());
			else
				dataBinding.setText(NONE);

		} else {
			modelName.setText(gridProps.getModelName());
		} // else
		createTree();

		// Finds the grid node behind the current tree selection, if there is one. The event fired
		// below routes through JCHiGridValueChanged, which refreshes the buttons and tabs for it.
		JCHiGridNode selectedNode = null;
		EditorTreeNode enode = (EditorTreeNode) outliner
				.getLastSelectedPathComponent();
		if (enode != null) {
			selectedNode = (JCHiGridNode) ((DataSourceTreeNode) enode
					.getUserObject()).getUserObject();
		}

		// refresh node editors (datamodel tabs) according to the selected node
		gridProps.fireJCHiGridEvent(new JCHiGridEvent(gridProps, selectedNode));
	}

	/**
	 * Clears the view's model, passes the root to buildTree, and then reloads and expands the tree
	 * if a model was set. It also ends the initializing window.
	 */
	void createTree() {
		GridProperties gridProps = (GridProperties) target;
		outliner.setModel(null);

		buildTree(null, gridProps.getRoot());

		if (outliner.getModel() != null) {
			((DefaultTreeModel) outliner.getModel()).reload();
			expandTree();
		} // if any
		modelName.setText(gridProps.getModelName());

		initializing = false;

	}

	public String getResourceName() {
		return ((CustomizeTabs) tabManager).serializationPage.getResourceName();
	} // getResourceName()

	public TreeModel getMetaDataTree() {
		return tree;
	}

	/**
	 * External mode reads the meta data from the bound data model and rebuilds the node tree to
	 * match it; internal mode derives the meta data from the nodes' own properties.
	 */
	void createMetaDataTree() {
		if (externalDS) {
			createExternalMetaDataTree();
			synchronize();
		} else
			createInternalMetaDataTree();
	}

	/**
	 * Uses the part of the binding before the first colon as the data source bean name. Example:
	 * "src:detail" looks up instance "src". A null binding, a binding without a colon or an
	 * unknown instance leaves tree null.
	 */
	void createExternalMetaDataTree() {
		String DBName = ((GridProperties) target).getDataBinding();

		int pos = -1;
		DataModel dr = null;
		if (DBName != null)
			pos = DBName.indexOf(":");

		if (pos > -1) {
			dr = (DataModel) DataSourceBeanInstance.getInstance(DBName
					.substring(0, pos));
		}

		if (dr == null) {
			tree = null;
		} else
			tree = ((DataModel) dr).getMetaDataTree();
	}

	/**
	 * Fills a fresh HiGridData over empty TreeData from the node tree and takes its meta data
	 * tree.
	 */
	void createInternalMetaDataTree() {

		HiGridData treeData = new HiGridData(new TreeData());
		try {
			loadModelData(treeData, ((GridProperties) target).getRoot(), null);
		} catch (DataModelException e) {
			tree = null;
		}
		tree = treeData.getMetaDataTree();
	}

	/**
	 * Depth-first: creates meta data for each node under its parent's meta data md (null for the
	 * root), then recurses with the new meta data as the parent. Nodes without a user object end
	 * the walk for their subtree.
	 */
	void loadModelData(HiGridData treeData, DataSourceTreeNode node,
			MetaDataModel md) throws DataModelException {
		if (node == null || node.getUserObject() == null)
			return;
		NodeProperties g = ((JCHiGridNode) node.getUserObject())
				.getNodeProperties();

		Object obj = null;
		MetaDataModel tmp = getCreator().createMetaData(treeData, md, g);

		TreeIterator iter = node.getIterator();

		while (iter.hasMoreElements()) {
			loadModelData(treeData, (DataSourceTreeNode) iter.nextElement(),
					tmp);
		}
	}

	/**
	 * The creator depends on rootDataSourceType, so that field must be current before any meta
	 * data is built.
	 */
	protected MetaDataCreator getCreator() {
		return MetaDataCreator.getCreator(rootDataSourceType);
	}

	/**
	 * Get all AVAILABLE fields of the datamodel
	 */
	public void retrieveAllFields() {
		TreeModel treeData = getMetaDataTree();
		if (treeData == null)
			return;
		resetRecordAndHeader(((GridProperties) target).getRoot(),
				(DataSourceTreeNode) treeData.getRoot(), false, false);

	}

	/**
	 * Clear the current fields and formats of all data model levels
	 */
	public void clearAllFormat() {
		// Walks both trees with header and retrieveAll set, so every row format at every level is
		// replaced with new formats built from its columns.
		TreeModel treeData = getMetaDataTree();
		if (treeData == null)
			return;
		resetRecordAndHeader(((GridProperties) target).getRoot(),
				(DataSourceTreeNode) treeData.getRoot(), true, true);
	}

	/**
	 * Single-node version: finds the meta data matching selectedNode by walking both trees in
	 * step, then either rebuilds all its formats (retrieveAll) or merges them.
	 */
	public void resetRecordAndHeader(JCHiGridNode selectedNode,
			boolean resetHeader, boolean retrieveAll) {
		GridProperties gridProps = (GridProperties) target;

		TreeModel treeData = getMetaDataTree();
		if (treeData == null)
			return;

		MetaDataModel md = getMetaData(selectedNode, gridProps.getRoot(),
				(DataSourceTreeNode) treeData.getRoot());
		if (md != null) {
			if (retrieveAll)
				resetRecordAndHeader(selectedNode, md, resetHeader);
			else
				updateRecordAndHeader(selectedNode, md);
		} // if any
	}

	/**
	 * Replaces the record and header row formats with fresh ones that hold one cell format per
	 * column; with header true the other three rows are reset too. Example: meta data with 3
	 * columns yields 3 record and 3 header cell formats, in column order.
	 */
	public void resetRecordAndHeader(JCHiGridNode selectedNode,
			MetaDataModel md, boolean header) {
		// 2: record row, 0: header row
		selectedNode.setRowFormat(2, new RecordFormat());
		selectedNode.setRowFormat(0, new HeaderFormat());

		if (header) {
			// 1: before details, 3: after details, 4: footer
			selectedNode
					.setRowFormat(1,
							new BeforeDetailsFormat());
			selectedNode.setRowFormat(3,
					new AfterDetailsFormat());
			selectedNode.setRowFormat(4, new FooterFormat());
			// Indicator formats are created after each row format is installed, using the bean as
			// the grid; that grid is null when there is no bean.
			createIndicatorFormats(selectedNode
					.getRowFormat(1),
					(JCHiGrid) bean);
			createIndicatorFormats(selectedNode
					.getRowFormat(3), (JCHiGrid) bean);
			createIndicatorFormats(selectedNode.getRowFormat(4),
					(JCHiGrid) bean);
		}
		// A failing column count leaves n at 0, so the rows end up with no data formats.
		int n = 0;
		try {
			n = md.getColumnCount();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Vector records = new Vector(n);
		Vector headers = new Vector(n);
		for (int i = 0; i < n; i++)
			addRecordAndHeader(records, headers, selectedNode, md, i);

		selectedNode.getRowFormat(2).setDataFormats(records);
		selectedNode.getRowFormat(0).setDataFormats(headers);
		createIndicatorFormats(selectedNode.getRowFormat(0),
				(JCHiGrid) bean);
		createIndicatorFormats(selectedNode.getRowFormat(2),
				(JCHiGrid) bean);
	} // resetRecordAndHeader()

	/**
	 * When there is no grid, the indicators also get their selection colors set equal to their
	 * normal colors and are centered both ways, so selecting a row does not change how they look.
	 */
	void createIndicatorFormats(RowFormat rf, JCHiGrid grid) {
		rf.createIndicatorFormats(grid);
		if (grid == null) {
			// without a grid, style the indicators like the default header
			Enumeration e = rf.getIndicatorFormats().elements();
			while (e.hasMoreElements()) {
				CellFormat cf = (CellFormat) e.nextElement();
				cf.copyFromCellStyle(getDefaultHeaderCellStyle());
				cf.setSelectedBackground(cf.getBackground());
				cf.setSelectedForeground(cf.getForeground());
				cf.setHorizontalAlignment(JLabel.CENTER);
				cf.setVerticalAlignment(JLabel.CENTER);
			}
			return;
		} // if grid
	}

	/**
	 * Children are paired by position, and the walk stops at the shorter child list. Every level
	 * is reached only when the node tree and the meta data tree have the same shape.
	 */
	void resetRecordAndHeader(DataSourceTreeNode dataTreeNode,
			DataSourceTreeNode mdTreeNode, boolean header, boolean retrieveAll) {
		if (dataTreeNode == null || mdTreeNode == null)
			return;

		if (retrieveAll)
			resetRecordAndHeader((JCHiGridNode) dataTreeNode.getUserObject(),
					(MetaDataModel) mdTreeNode, header);
		else
			updateRecordAndHeader((JCHiGridNode) dataTreeNode.getUserObject(),
					(MetaDataModel) mdTreeNode);

		TreeIterator diter = dataTreeNode.getIterator();
		TreeIterator miter = mdTreeNode.getIterator();
		while (diter.hasMoreElements() && miter.hasMoreElements()) {
			resetRecordAndHeader((DataSourceTreeNode) diter.nextElement(),
					(DataSourceTreeNode) miter.nextElement(), header,
					retrieveAll);
		}
	}

	public void updateRecordAndHeader(JCHiGridNode selectedNode, MetaDataModel md) {
		Vector formats = selectedNode.getRowFormat(2)
				.getDataFormats();
		// With no record formats yet there is nothing to keep, so this falls back to a full reset
		// that leaves the other rows alone.
		if (formats.size() == 0) {
			resetRecordAndHeader(selectedNode, md, false);
			return;
		} // if any

		int n = 0;
		try {
			n = md.getColumnCount();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Vector headerFormats = selectedNode.getRowFormat(0)
				.getDataFormats();

		Vector records = new Vector(n);
		Vector headers = new Vector(n);
		// idNames holds the current column identifiers; a matched entry is nulled so it is not
		// added a second time.
		String[] idNames = new String[n];
		try {
			for (int j = 0; j < n; j++) {
				idNames[j] = new String(md.getColumnIdentifier(j));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} // try-catch

		// keep the existing formats of columns that are still present
		Enumeration hen = headerFormats.elements();
		Enumeration ren = formats.elements();
		while (ren.hasMoreElements()) {
			CellFormat rf = (CellFormat) ren.nextElement();
			CellFormat hf = (CellFormat) hen.nextElement();
			String name = rf.getName();
			for (int j = 0; j < n; j++) {
				if (name.equals(idNames[j])) {
					idNames[j] = null;
					records.addElement(rf);
					headers.addElement(hf);
					break;
				} // if any
			} // for j
		} // while any

		for (int j = 0; j < n; j++) {
			if (idNames[j] != null)
				addRecordAndHeader(records, headers, selectedNode, md, j);
		} // for j

		selectedNode.getRowFormat(2).setDataFormats(records);
		selectedNode.getRowFormat(0).setDataFormats(headers);

	} // updateRecordAndHeader(

	/**
	 * Builds a matching header and record pair for column j. The header text is the column
	 * identifier; the record's type, renderer and editor come from LookupTable for the column's
	 * Java type. The record is editable unless its column model is read-only, and a missing column
	 * model counts as editable.
	 */
	void addRecordAndHeader(Vector rf, Vector hf, JCHiGridNode selectedNode,
			MetaDataModel md, int j) {

		CellFormat hcf = new CellFormat();
		hcf.copyFromCellStyle(getDefaultHeaderCellStyle());

		CellFormat rcf = new CellFormat();
		rcf.copyFromCellStyle(getDefaultRecordCellStyle());

		hcf.setParent(selectedNode.getRowFormat(0));
		rcf.setParent(selectedNode.getRowFormat(2));
		// Any failure, such as an unknown renderer class, leaves the pair partly set, but both
		// formats are still sized and added.
		try {
			hcf.setName(md.getColumnIdentifier(j));
			hcf.setText(hcf.getName());
			hcf.setCellRenderer(LookupTable.getDefaultHeaderRenderer());

			rcf.setName(hcf.getName());
			rcf.setType(md.getJavaColumnType(rcf.getName()));
			rcf.setCellRenderer(Class.forName(LookupTable
					.getCellRendererName(rcf.getType())));
			rcf.setCellEditor(Class.forName(LookupTable
					.getCellEditorName(rcf.getType())));

			ColumnModel cm = md.getColumnObject(rcf.getName());

			rcf.setEditable(cm == null || !cm.isReadOnly());
		} catch (Exception e) {
			e.printStackTrace();
		} // try- catch
		hcf.setDefaultSize(this, true);
		rcf.setDefaultSize(this, true);

		rf.addElement(rcf);
		hf.addElement(hcf);
	}

	/**
	 * While a bean is set, the style is re-read from it on every call, so changes to the grid's
	 * style apply. Without a bean, one default instance is created and reused.
	 */
	CellStyleModel getDefaultHeaderCellStyle() {
		if (bean != null)
			defaultHeaderCellStyle = ((JCHiGrid) bean).getHeaderCellStyle();
		else if (defaultHeaderCellStyle == null)
			defaultHeaderCellStyle = new DefaultHeaderCellStyle();
		return defaultHeaderCellStyle;
	}

	CellStyleModel getDefaultRecordCellStyle() {
		if (bean != null)
			defaultRecordCellStyle = ((JCHiGrid) bean).getRecordCellStyle();
		else if (defaultRecordCellStyle == null)
			defaultRecordCellStyle = new DefaultRecordCellStyle();
		return defaultRecordCellStyle;
	}

	/**
	 * Walks the node tree and meta data tree in step and returns the meta data node at the same
	 * position as the node matching obj; each meta data node is cast to MetaDataModel. Returns
	 * null when either tree is null or nothing matches.
	 */
	public MetaDataModel getMetaData(Object obj, DataSourceTreeNode treeData,
			DataSourceTreeNode modelTree) {
		if (treeData == null || modelTree == null)
			return null;

		if (foundData(obj, treeData)) {
			return (MetaDataModel) modelTree;
		}

		TreeIterator iterator = treeData.getIterator();
		TreeIterator miterator = modelTree.getIterator();
		while (iterator.hasMoreElements() && miterator.hasMoreElements()) {
			MetaDataModel md = getMetaData(obj, (DataSourceTreeNode) iterator
					.nextElement(), (DataSourceTreeNode) miterator
					.nextElement());
			if (md != null)
				return md;
		}
		return null;
	}

	/**
	 * obj may be a NodeProperties, compared with the node's grid node properties, or a
	 * JCHiGridNode, compared with the user object itself; any other type never matches.
	 */
	public boolean foundData(Object obj, DataSourceTreeNode node) {
		if (obj instanceof NodeProperties) {
			return obj.equals(((JCHiGridNode) node.getUserObject())
					.getNodeProperties());
		} // if any

		if (obj instanceof JCHiGridNode) {
			return obj.equals(node.getUserObject());
		} // if any

		return false;
	}

	public DataSourceTreeNode getModelTreeRoot() {
		return ((GridProperties) target).getRoot();
	}

	/**
	 * Registers the properties object as a listener on the new node, so the node's events reach
	 * it.
	 */
	private JCHiGridNode createJCHiGridNode(GridProperties props) {
		JCHiGridNode gn = new JCHiGridNode(props);
		gn.addJCHiGridListener(props);
		return gn;
	}

	/**
	 * A blank field gets a name from the shared counter, for example HiGridData0 for the first
	 * one; the name is written back to the field before it is stored.
	 */
	public void setModelName() {
		GridProperties gridProps = (GridProperties) target;
		String name = modelName.getText();
		if (name == null || name.trim().length() == 0) {
			name = "HiGridData" + modelCounter++;
			modelName.setText(name);
		}
		gridProps.setModelName(name);
	} // setModelName()

	/**
	 * Polls every 500 ms while the editor is closed, then shows the tips dialog. The loop also
	 * ends once tipsShowed is true.
	 */
	class ThreadTipsDialog implements Runnable {
		public void run() {
			while (tipsShowed == false) {
				if (isClosed()) {
					try {
						Thread.sleep(500L);
					} catch (Exception e) {
					} // try-catch
				} else {
					showTipsDialog();
					break;
				} // else
			} // while
		}

		private void showTipsDialog() {
			// make sure it is showed only once
			if (tipsShowed)
				return;
			// Set before the dialog opens, so the polling loop and later constructors stop early.
			tipsShowed = true;

			TipsDialog dialog = new TipsDialog(null, LocaleBundle
					.string("Tips on Property Editor/Customizer"));

			String msg = LocaleBundle.string("tips_on_customizer")
					+ LocaleBundle.string("tips_on_customizer2");
			dialog.setShowTipsAtStart(true);
			dialog.setMessage(msg);
			dialog.setModal(true);
			dialog.pack();
			dialog.setVisible(true);

			// Stores the user's choice from the dialog, so the constructor check reads it next
			// time.
			boolean showTipsAtStart = dialog.getShowTipsAtStart();
			JClassInfo.setProperty("higrid",
					"higrid_bean_component.customizer.show_tips_at_start",
					new Boolean(showTipsAtStart).toString());

			dialog.dispose();
		}

	} // ThreadTipsDialog

	/**
	 * Reloads only on a selection, not on a deselection, and not while a reload is in progress.
	 */
	public void itemStateChanged(ItemEvent ie) {
		if (initializing == true || ie.getStateChange() == ItemEvent.DESELECTED)
			return;
		showNewBeanComponent();
	}

	/**
	 * Show the Data Binding Editor for the user to select a valid Data Binding
	 * for the resource.
	 */
	private void showDataBindingEditor() {
		// Opens the binding dialog preset with the current text. On confirm, an empty result
		// becomes NONE, which is also stored as the binding and triggers a full reload.
		DataBindingDialog dlg;
		dlg = new DataBindingDialog(null, true, false);

		dlg.getEditor().setValue(dataBinding.getText());
		dlg.pack();
		dlg.setVisible(true);
		if (!dlg.isCancelled()) {
			String binding = (String) dlg.getEditor().getValue();
			if (binding == null || binding.length() == 0)
				binding = NONE;
			dataBinding.setText(binding);

			((GridProperties) target).setDataBinding(binding);

			showNewBeanComponent();
		} // if any
	}

	/**
	 * Replaces the target with a new GridProperties that copies the scalar settings and whose node
	 * tree mirrors the meta data tree. Grid nodes of the old tree are reused position by position
	 * so their formats survive. Listeners are added to the copy, and with no meta data the copy
	 * has no root.
	 */
	private void synchronize() {
		GridProperties gridProps = (GridProperties) target;
		GridProperties dup = createGridProperties(externalDS);

		dup.setSerializationFile(gridProps.getSerializationFile());
		dup.setResourceName(gridProps.getResourceName());
		dup.setDataSourceType(gridProps.getDataSourceType());
		dup.setModelName(gridProps.getModelName());
		dup.setDataBinding(gridProps.getDataBinding());

		if (tree != null && tree.getRoot() != null) {
			DataSourceTreeNode node = new DataSourceTreeNode();
			node.setUserObject(createJCHiGridNode(dup));
			dup.setRoot(node);
			synchronize(dup, (DataSourceTreeNode) tree.getRoot(), node,
					((GridProperties) target).getRoot());
		}

		addBeanEventListeners(dup);
		target = dup;
	}

	private void addBeanEventListeners(GridProperties gp) {
		gp.addJCHiGridListener(this);
		gp.addJCDataListener(this);
	}

	/**
	 * Mirrors one meta data node. It reuses the grid node at the same position in the old tree, or
	 * creates one, and sets the description from the meta data. Children pair by position;
	 * example: meta data children X, Y, Z and an old node with two children reuse two grid nodes
	 * and create one for Z.
	 */
	private void synchronize(GridProperties dup, DataSourceTreeNode metaDataTree,
			DataSourceTreeNode currentTree, DataSourceTreeNode rendererTree) {
		if (metaDataTree == null)
			return;

		if (rendererTree != null)
			currentTree.setUserObject(rendererTree.getUserObject());
		else
			currentTree.setUserObject(createJCHiGridNode(dup));
		((JCHiGridNode) currentTree.getUserObject()).getNodeProperties()
				.setDescription(((MetaDataModel) metaDataTree).getDescription());

		TreeIterator listChildren = metaDataTree.getIterator();
		TreeIterator childrenRenderer = rendererTree == null ? null
				: rendererTree.getIterator();

		while (listChildren.hasMoreElements()) {
			DataSourceTreeNode child = (DataSourceTreeNode) listChildren
					.nextElement();
			DataSourceTreeNode childClone = new DataSourceTreeNode();
			DataSourceTreeNode childRenderer = null;
			if (childrenRenderer != null && childrenRenderer.hasMoreElements())
				childRenderer = (DataSourceTreeNode) childrenRenderer
						.nextElement();

			currentTree.add(childClone);
			synchronize(dup, child, childClone, childRenderer);
		}
	}

	/**************
	 * for testing purposes only
	 *************/
	public static void main(String[] args) {
		// Standalone harness: turns on design-time mode, shows an internal editor holding empty
		// GridProperties, and exits the JVM when the window closes.
		JFrame f = new JFrame("GridPropertiesEditor");
		Beans.setDesignTime(true);
		GridPropertiesEditor dme = new GridPropertiesEditor();
		dme.setValue(new GridProperties(dme.isExternalDS()));
		f.getContentPane().setLayout(new BorderLayout());
		f.getContentPane().add(dme, BorderLayout.CENTER);
		f.pack();
		f.show();
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	} // main
}
