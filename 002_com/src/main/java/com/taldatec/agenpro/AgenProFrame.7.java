package com.taldatec.agenpro;

import com.taldatec.common.ChangeManager;
import com.taldatec.common.StatusBar;
import com.taldatec.common.log.LogPanel;
import com.taldatec.common.tree.TreeUtils;
import com.taldatec.commons.snmp.SnmpDataEditor;
import com.taldatec.commons.ui.InstantSearchListener;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;
import com.taldatec.mib.ObjectIDFormatException;
import com.taldatec.mib.event.MIBModuleListener;
import com.taldatec.mib.event.MIBObjectEvent;
import com.taldatec.mib.event.MIBObjectListener;
import com.taldatec.repository.DefaultRepositoryManager;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.UserConfigListener;
import com.klg.jclass.table.JCSelectListener;
import java.awt.HeadlessException;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import org.snmp4j.smi.OID;

public class AgenProFrame 
	extends JFrame
	implements TreeSelectionListener, DragGestureListener, DragSourceListener,
		ClipboardOwner, JCSelectListener, HyperlinkListener, MIBModuleListener,
			StatusBar, ChangeListener, UserConfigListener, ActionListener,
				InstantSearchListener
{
	SimAgentPanel agentPanel;
	
	TreePath	popupPath = null;
	
	UserConfigFile	config;
	DefaultRepositoryManager	repMan = new DefaultRepositoryManager();
	MIBRepository								rep = new MIBRepository(true);
	private HelpBroker helpBroker;
	JTree jTree1 = new JTree();
	JTabbedPane tabbedPane = new JTabbedPane();
	JMenuItem jMenuItemSave = new JMenuItem();
	private UserConfigFile project;

	private Vector visitedNodes = new Vector();
	private int currentNode = -1;
	private boolean navigating = false;
	JButton jButtonBack = new JButton();
	JButton jButtonForward = new JButton();
	
	JToggleButton jButtonAgent = new JToggleButton();
	JToggleButton jButtonAgentSync = new JToggleButton();
	
	JMenuItem jMenuItemAgent = new JCheckBoxMenuItem();
	JMenuItem jMenuItemAgentSync = new JCheckBoxMenuItem();
	JMenuItem jMenuItemBack = new JMenuItem();
	JMenuItem jMenuItemForward = new JMenuItem();
	private JPanel dataPanel = new JPanel();
	private AttributesPanel attributesPanel;
	private LogPanel logPanel;
	private JLabel  messageLabel = new JLabel();
	private transient Vector mibObjectListeners;
	private SnmpDataEditor dataEditor;
	
	public OID getSelectedOID()
	{
		// Returns null unless the selection is a MIB object with an OID that converts to an
		// integer array.
		Object o = getSelectedUserObject();
		if ((o instanceof MIBObject) && 
			(((MIBObject)o).getOid() != null))
		{
			try {
				return new OID(((MIBObject)o).getOid().asIntArray());
			}
			catch (ObjectIDFormatException ex) {
				return null;
			}
		}
		return null;
 	
	}


	
	void jMenuItemExpandSubtree_actionPerformed(ActionEvent e)
	{
		if (popupPath == null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)popupPath.getLastPathComponent();
		TreeUtils.expandAll(jTree1, node);		
	}

	void jMenuItemExpandGeneratedSubtree_actionPerformed(ActionEvent e)
	{
		if (popupPath == null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)popupPath.getLastPathComponent();
		expandGeneratedSubtree(jTree1, node);		
	}
	
	private void expandGeneratedSubtree(JTree tree, DefaultMutableTreeNode node)
	{
		// Walks the whole subtree depth first and expands only nodes for which the agent panel
		// holds a simulated object; requires agentPanel to be set.
		Enumeration pathElements = node.depthFirstEnumeration();
		while (pathElements.hasMoreElements()) {
			DefaultMutableTreeNode nNode = (DefaultMutableTreeNode)
				pathElements.nextElement();
			if (nNode.getUserObject() instanceof MIBObject) {
				MIBObject obj = (MIBObject)nNode.getUserObject();
				if (agentPanel.getSimMIBObject(obj.getOid()) != null) {
					tree.expandPath(new TreePath(nNode.getPath()));
				}
			}
		}		
	}
	
	void jMenuItemCollapseSubtree_actionPerformed(ActionEvent e)
	{
		if (popupPath == null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)popupPath.getLastPathComponent();
		TreeUtils.collapsAll(jTree1, node);		
	}

	void jMenuItemRemovePropertiesInSubtree_actionPerformed(ActionEvent e)
	{
		if (popupPath == null) return;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)popupPath.getLastPathComponent();
		if ((node != null) && (node.getUserObject() != null) && 
				(node.getUserObject() instanceof MIBObject)) {
			// Attributes are removed for the subtree under this node's OID string, then the view
			// is refreshed.
			AttributesPanel.removeAllAttributes(((MIBObject)node.getUserObject()).getOid().toString(),config);
			refresh();
		}
	}
	
	void jMenuItemEdit_actionPerformed(ActionEvent e)
	{
		ProjectWizard pw = new ProjectWizard(this, config, rep, helpBroker);
		pw.init();
		pw.show();
		updateSaveState();
	}
	
	private void updateSaveState()
	{
		boolean c = isProjectModified();
		jMenuItemSave.setEnabled(c);
	}

	private void jButtonAgentSync_actionPerformed(ActionEvent e)
	{
		// The button and the menu item mirror each other; the setting is saved to the
		// configuration on every change.
		jMenuItemAgentSync.setSelected(jButtonAgentSync.isSelected());
		saveSyncSetting();
	}

	void jMenuItemAgentSync_actionPerformed(ActionEvent e)
	{
		jButtonAgentSync.setSelected(jMenuItemAgentSync.isSelected());
		saveSyncSetting();
	}
	
	private void saveSyncSetting()
	{
		config.putBoolean("agenpro.simAgent.data.properties.sync",
						  jButtonAgentSync.isSelected());
	}
	
	void jMenuItemAgent_actionPerformed(ActionEvent e)
	{
		jButtonAgent.setSelected(jMenuItemAgent.isSelected());
		startStopAgent();
	}

	private void startStopAgent() throws HeadlessException
	{
		if (jButtonAgent.isSelected()) {
			agentPanel.startAgent(new Runnable() {
				public void run()
				{
					// After a start attempt, the button reflects whether the agent actually runs,
					// not the user's click.
					jButtonAgent.setSelected(agentPanel.isAgentRunning());
					jTree1.repaint();
				}
			});
		}
		else {
			agentPanel.stopAgent();
		}
	}
	
	void jMenuItemGenerate_actionPerformed(ActionEvent e)
	{
		// Pending attribute edits are written first so that the generator sees them.
		attributesPanel.saveAttributes();
		
		List modules;
		if(config.getBoolean("agenpro.UseRepositoryModules", false)) {
			try {
				modules = Arrays.asList(repMan.getModuleNames());
			}
			catch (IOException iox) {
				// If the repository cannot list its modules, the configured module list is used
				// instead.
				modules = config.getArray("agenpro.Modules");
			}
		}
		else {
			modules = config.getArray("agenpro.Modules");
		}
		String rootDir = null;
             
		// Project property replacement works on a copy, so the live configuration is left
		// unchanged.
		UserConfigFile tmpProps = new UserConfigFile();
		tmpProps.properties.putAll(config.properties);
		AgenProConfig.replaceProjectProperties(config, tmpProps, true);
		
		String templateRoot = tmpProps.get("agenpro.RootDir.Templates", rootDir);
		String ioRoot = tmpProps.get("agenpro.RootDir.IO", rootDir);
		Vector jobs = Job.getJobs(tmpProps, templateRoot, ioRoot);
		
		GeneratorThread gt = 
			new GeneratorThread(jobs, modules, 
								config.get("agenpro.AgentCapabilities", null),
								tmpProps);
		// Generation runs on its own thread and does not block the event thread.
		gt.start();
	}
	
	public void setProject(UserConfigFile project)
	{
		this.project = project;
	}
	
	public UserConfigFile getProject()
	{
		return this.project;
	}
	
	public void setVisitedNodes(Vector visitedNodes)
	{
		this.visitedNodes = visitedNodes;
	}
	public Vector getVisitedNodes()
	{
		return this.visitedNodes;
	}
	public void setCurrentNode(int currentNode)
	{
		this.currentNode = currentNode;
	}
	public int getCurrentNode()
	{
		return this.currentNode;
	}
	
	public void addVisitedNode(Object node)
	{
		// Back and forward select nodes themselves, which would call back into this method; the
		// flag keeps those selections out of the history.
		if (navigating) return;
		// A negative index means the history is empty or was reset; normalise it so the increment
		// below lands on 0.
		if (currentNode < 0) {
			currentNode = -1;
		}
		currentNode++;
		// trim to currentNode
		while (visitedNodes.size() > currentNode) {
			visitedNodes.removeElementAt(currentNode);
		}
		// The history is capped at the change manager's maximum; the oldest entry is dropped
		// first.
		if (visitedNodes.size() >= ChangeManager.getMaximumNumberOfChanges()) 
			visitedNodes.removeElementAt(0);
		// Only weak references are kept, so the history never holds tree nodes that the tree
		// itself has dropped.
		visitedNodes.addElement(new WeakReference(node));
	}
	
	void jButtonBack_actionPerformed(ActionEvent e)
	{
		jMenuItemBack_actionPerformed(e);
	}
	
	void jButtonForward_actionPerformed(ActionEvent e)
	{
		jMenuItemForward_actionPerformed(e);
	}
	
	public void updateNavigationButtons()
	{
		// Back is possible only from index 1 upwards; forward only if an entry exists after the
		// current one.
		if ((currentNode <= 0) || (visitedNodes.size() <= 0)) {
			jMenuItemBack.setEnabled(false);
			jButtonBack.setEnabled(false);
		}
		else {
			jMenuItemBack.setEnabled(true);
			jButtonBack.setEnabled(true);
		}
		if (currentNode+1 < visitedNodes.size()) {
			jMenuItemForward.setEnabled(true);
			jButtonForward.setEnabled(true);
		}
		else {
			jMenuItemForward.setEnabled(false);
			jButtonForward.setEnabled(false);
		}
	}
	
	void jMenuItemForward_actionPerformed(ActionEvent e)
	{
		while (currentNode+1 < visitedNodes.size()) {
			currentNode++;
			if (((WeakReference)visitedNodes.elementAt(currentNode)).get() == null) {
				// A reference cleared by the garbage collector is removed, and the index stepped
				// back so the loop tests the entry that moved into its place.
				visitedNodes.removeElementAt(currentNode--);
			}
			else {
				Object o = ((WeakReference)visitedNodes.elementAt(currentNode)).get();
				navigating = true;
				// An object that can no longer be selected is also dropped from the history before
				// navigation stops.
				if (!selectUserObject(o)) {
					visitedNodes.removeElementAt(currentNode--);
				}
				navigating = false;
				break;
			}
		}
		updateNavigationButtons();
	}
	
	
	void jMenuItemBack_actionPerformed(ActionEvent e)
	{
		while (currentNode > 0) {
			currentNode--;
			// The history may have shrunk below the current index; step back until a valid
			// position is reached.
			if (currentNode >= visitedNodes.size()) continue;
			if (((WeakReference)visitedNodes.elementAt(currentNode)).get() == null) {
				// Cleared references are removed while walking backwards.
				visitedNodes.removeElementAt(currentNode--);
			}
			else {
				Object o = ((WeakReference)visitedNodes.elementAt(currentNode)).get();
				navigating = true;
				if (!selectUserObject(o)) {
					visitedNodes.removeElementAt(currentNode--);
				}
				navigating = false;
				break;
			}
		}
		updateNavigationButtons();
	}
	
	public void resetNavigation()
	{
		visitedNodes.removeAllElements();
		currentNode = -1;
		updateNavigationButtons();
	}
	
	
/**
	 * Removes a MIBObjectListener from this frame.
	 *
	 * @param lst a MIBObjectListener
	 */
	public synchronized void removeMIBObjectListener(MIBObjectListener lst) 
	{
		if (mibObjectListeners == null) return;
		if (mibObjectListeners.contains(lst)) {
			// Copy-on-write: a new vector replaces the old one, so a dispatch already iterating
			// the old vector is unaffected.
			Vector v = (Vector)mibObjectListeners.clone();
			v.removeElement(lst);
			mibObjectListeners = v;
		}
	}
	
	/*
	 * Adds a MIBObjectListener to this frame.
	 *
	 * @param lst a MIBObjectListener
	 */
	public synchronized void addMIBObjectListener(MIBObjectListener lst) 
	{
		// The vector is created lazily with a small capacity; a listener already registered is not
		// added twice.
		Vector v = (mibObjectListeners == null) ? new Vector(2) : (Vector)mibObjectListeners.clone();
		if (!v.contains(lst)) {
			v.addElement(lst);
			mibObjectListeners = v;
		}
	}
	
	protected void fireChangedMIBObject(MIBObjectEvent e)
	{
		if (mibObjectListeners != null) {
			// Reads the field once, so listeners added or removed during dispatch take effect only
			// for the next event.
			Vector listeners = mibObjectListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((MIBObjectListener) listeners.elementAt(i)).changedMIBObject(e);
			}
		}
	}
	
	void jButtonEdit_actionPerformed(ActionEvent e)
	{
		jMenuItemEdit_actionPerformed(e);
	}
	
	void jButtonGen_actionPerformed(ActionEvent e)
	{
		jMenuItemGenerate_actionPerformed(e);
	}
	
	void jButtonAgent_actionPerformed(ActionEvent e)
	{
		jMenuItemAgent.setSelected(jButtonAgent.isSelected());
		startStopAgent();
	}
	
	private void saveProject(boolean saveAs)
	{
		File projectFile = new File(config.get("agenpro.Project", ""));
		// The chooser opens for Save As, and also when the stored project path is not an existing
		// writable file.
		if (saveAs || (!projectFile.isFile() || !projectFile.canWrite())) {
			// open file chooser
			JFileChooser fc = new JFileChooser();
			fc.setSelectedFile(projectFile);
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				projectFile = fc.getSelectedFile();
				if (isAskBeforeOverwrite() && fc.getSelectedFile().exists()) {
					// Ask before overwriting
					Object[] options = {"Yes", "No"};
					int result = JOptionPane.showOptionDialog(this, // the parent that the dialog blocks
						"File already exists. Overwrite it?", // the dialog message
						"Confirm Overwrite", // the title of the dialog window
						JOptionPane.YES_NO_OPTION, // option type
						JOptionPane.QUESTION_MESSAGE, // message type
						null, // optional icon, use null to use the default icon
						options, // options string array, will be made into buttons
						options[1] // option that should be made into a default button
					);
					switch(result) {
						// Index 1 is the "No" button in the options array.
						case 1: // No
							return;
						default:
							// save
					}
				}
			}
			else {
				return;
			}
		}
		UserConfigFile tmpProps = AgenProConfig.getProjectProperties(config);
		try {
			FileOutputStream out = new FileOutputStream(projectFile);
			tmpProps.properties.store(out, "AgenPro 3 Project File");
			out.close();
			// The project path and window title are updated only after the file was written.
			setProjectFile(projectFile);
			setMessage("Project file '"+projectFile+"' saved.");
		}
		catch (IOException iox) {
			JOptionPane.showMessageDialog(this,
										  "Could not write project file: "+iox.getMessage(),
										  "I/O Error",
										  JOptionPane.ERROR_MESSAGE);
		}
		updateSaveState();
	}

	private void setProjectFile(File f)
	{
		config.put("agenpro.Project", f.getPath());
		setTitle(" AgenPro - "+f.getPath());
	}
	
	
	private boolean isProjectModified()
	{
		String projectFilePath = config.get("agenpro.Project", null);
		// A project that was never saved always counts as modified.
		if (projectFilePath == null) return true;
		return AgenProConfig.isProjectChanged(projectFilePath, config);
	}

	private boolean confirmSaveChanges()
	{
		// Returns true only when a modified project was answered Yes (and saved) or No; false when
		// nothing is modified or the dialog is cancelled.
		if (!isProjectModified()) return false;
		int opt = JOptionPane.showConfirmDialog(this,
							  "Do you want to save changes made to this project?",
						  "Unsaved Changes",
					  JOptionPane.YES_NO_CANCEL_OPTION);
		if (opt == JOptionPane.CANCEL_OPTION) return false;
		if (opt == JOptionPane.YES_OPTION) saveProject(false);
		return true;
	  }
	
	void jMenuItemNew_actionPerformed(ActionEvent e)
	{
		if (!confirmSaveChanges()) return;
		AgenProConfig.resetProject(config);
		attributesPanel.update();
		jMenuItemEdit_actionPerformed(e);
	}
	
	void jMenuItemOpenProject_actionPerformed(ActionEvent e)
	{
		File projectFile = new File(config.get("agenpro.Project", ""));
		// open file chooser
		JFileChooser fc = new JFileChooser();
		fc.setSelectedFile(projectFile);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			projectFile = fc.getSelectedFile();
			setProjectFile(projectFile);
			AgenProConfig.loadProject(config, projectFile.getPath());
			updateSaveState();
			jMenuItemEdit_actionPerformed(e);
		}
		// Runs even when the open dialog is cancelled.
		refresh();
	}
	
	void jMenuItemSaveAs_actionPerformed(ActionEvent e)
	{
		saveProject(true);
	}
	
	void jMenuItemSave_actionPerformed(ActionEvent e)
	{
		saveProject(false);
	}
	
	public String getMessage()
	{
		return messageLabel.getText();
	}
	
	public void stateChanged(ChangeEvent e)
	{
		if (tabbedPane.getSelectedComponent() != null) {
			// Deferred to the event thread's queue; the log panel repaints only while its own tab
			// is shown.
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					logPanel.setRepaintEnabled(tabbedPane.getSelectedComponent().equals(logPanel));
				}
			});
		}
		
		// Switching to the data editor pulls current values from the simulation agent, but only
		// while an agent exists.
		if (tabbedPane.getSelectedComponent().equals(dataEditor.getPanel())) {
			if ((agentPanel != null) && (agentPanel.getAgent() != null)) {
				syncAgentData();
			}
		}
		if (tabbedPane.getSelectedComponent() == dataPanel) {
			// commit edited data while the attribute panel is detached
			ObjectID oid = attributesPanel.getCurrentOID();
			// reset panel
			attributesPanel.setCurrentOID(null);
			dataEditor.commitChanges();
			// restore panel
			attributesPanel.setCurrentOID(oid);
		}
		else if (tabbedPane.getSelectedComponent() != dataPanel) {
			// On any other tab, listeners are told about the selected MIB object, or get a null
			// object when the node carries no OID.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)
				jTree1.getLastSelectedPathComponent();
			if (node != null) {
				Object obj = node.getUserObject();
				if ((obj instanceof MIBObject) &&
					(((MIBObject) obj).getOid() != null)) {
					fireChangedMIBObject(new MIBObjectEvent(this,
						(MIBObject) obj, 0));
				}
				else {
					// node has no MIB data selected
					fireChangedMIBObject(new MIBObjectEvent(this, null,
							0));
				}
			}
		}
	}	
}
