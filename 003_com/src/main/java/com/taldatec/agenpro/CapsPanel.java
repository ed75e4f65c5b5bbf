/*
 * Shows a tree of the AGENT-CAPABILITIES objects found in a MIB repository, grouped under their
 * modules, plus a checkbox that turns their use on or off. buildTree rebuilds the whole tree from
 * the repository, and setCaps calls it before selecting a given capability. Checkbox toggles and
 * tree selection changes both go to updateButtons, which sends a WizardEvent to the registered
 * WizardListeners. The listener list is copy-on-write: add and remove swap in a new Vector, so the
 * fire methods can walk the current one without locking.
 */
package com.taldatec.agenpro;

import com.taldatec.common.WizardEvent;
import com.taldatec.common.WizardListener;
import com.taldatec.mib.MIBAgentCaps;
import com.taldatec.mib.MIBModule;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.ObjectID;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The <code>CapsPanel</code> let a user select a
 * AGENT-CAPABILITY statement in the MIB and set whether
 * this statement should be used to select the objects
 * for generated code.
 */
public class CapsPanel
   extends JPanel
   implements TreeSelectionListener {

  private BorderLayout mainLayout = new BorderLayout();
  private JPanel topPanel = new JPanel();
  private JCheckBox agentCapsCheckBox = new JCheckBox();
  private JPanel centerPanel = new JPanel();
  private JScrollPane treeScrollPane = new JScrollPane();
  private JTree tree = new JTree();
  private BorderLayout centerLayout = new BorderLayout();
  private Border border;
  private FlowLayout topLayout = new FlowLayout();
  private MIBRepository repository;
  private DefaultTreeModel treeModel;
  /**
   * The same root node is reused by every rebuild; only its children and its label text change.
   */
  private DefaultMutableTreeNode rootNode =
      new DefaultMutableTreeNode("Available AGENT-CAPABILITY Statements");
  /**
   * This Vector is never changed in place once published; add and remove replace it with a
   * modified clone. Being transient, it is left out when the panel is serialized.
   */
  private transient Vector wizardListeners;

  /**
   * Creates a <code>CapsPanel</code> using the specified MIB repository
   * to get the capability statements from.
   * @param rep &lt;MIBRepository&gt;
   */
  public CapsPanel(MIBRepository rep) {
    this.repository = rep;
    try {
      // Layout errors are only printed, so construction carries on and the tree is still built.
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    tree.setEditable(false);
    tree.addTreeSelectionListener(this);
    buildTree();
  }

  public CapsPanel() {
    this(null);
  }

  protected void buildTree() {
    // The root keeps its children between calls, so they are cleared before the new model is
    // filled.
    rootNode.removeAllChildren();
    treeModel = new DefaultTreeModel(rootNode);
    // A null repository, as the no-argument constructor passes, gives an empty tree.
    Iterator it = (repository == null) ? null : repository.modulesIterator();
    boolean insertedCaps = false;
    while (it != null && it.hasNext()) {
      MIBModule module = (MIBModule)it.next();
      Vector caps = new Vector();
      Enumeration objects = module.objects();
      MIBObject object;
      while (objects.hasMoreElements()) {
        if ((object = (MIBObject)objects.nextElement()) instanceof
            MIBAgentCaps) {
          caps.add((MIBAgentCaps)object);
        }
      }
      // A module with no capability objects gets no node at all.
      if (caps.size() > 0) {
        insertedCaps = true;
        // insert a new node for this module
        DefaultMutableTreeNode moduleNode = new DefaultMutableTreeNode(module);
        // Each module node is appended at the end, so module order follows the repository
        // iterator.
        treeModel.insertNodeInto(moduleNode, rootNode, rootNode.getChildCount());
        for (int i=0; i<caps.size(); i++) {
          object = (MIBObject)caps.elementAt(i);
          treeModel.insertNodeInto(new DefaultMutableTreeNode(object),
                                   moduleNode, i);
        }
      }
    }
    // With no capabilities the checkbox is cleared and disabled. When capabilities exist it is
    // only enabled, and its checked state is left as it was.
    if (!insertedCaps) {
      rootNode.setUserObject("No AGENT-CAPABILITIES statements available");
      agentCapsCheckBox.setSelected(false);
      agentCapsCheckBox.setEnabled(false);
    }
    else {
      rootNode.setUserObject("Available AGENT-CAPABILITY Statements");
      agentCapsCheckBox.setEnabled(true);
    }
    tree.setModel(treeModel);
    // Expansion has to follow setModel, because the paths must belong to the model the tree is
    // showing.
    expandAll();
  }

  public void expandAll() {
    // Breadth-first order expands each parent before its children. Expanding a leaf path has no
    // effect.
    Enumeration it = rootNode.breadthFirstEnumeration();
    while (it.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)it.nextElement();
      TreePath path = new TreePath(node.getPath());
      tree.expandPath(path);
    }
  }

  public void updateButtons() {
    // Checkbox off gives the event (true, true). Checkbox on with no capability selected gives
    // (false, false). Checkbox on with a capability node selected gives (false, true).
    fireUpdateWizardState( new WizardEvent(
        this,
        !isAgentCapsEnabled(),
        (isAgentCapsEnabled() && getCaps() != null) ||
        (!isAgentCapsEnabled())));
  }

  /**
   * The tree's enabled state follows the checkbox, then the wizard state is recalculated.
   */
  final void handleAgentCapsToggle(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      tree.setEnabled(true);
    }
    else {
      tree.setEnabled(false);
    }
    updateButtons();
  }

  protected Object getSelectedUserObject() {
    TreePath path = tree.getSelectionPath();
    if (path == null) {
      return null;
    }
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    return node.getUserObject();
  }

  public boolean isAgentCapsEnabled() {
    return agentCapsCheckBox.isSelected();
  }

  public void setAgentCapsEnabled(boolean value) {
    agentCapsCheckBox.setSelected(value);
    tree.setEnabled(value);
  }

  /**
   * This relies on a non-null repository. Rebuilding first throws away any earlier selection. If
   * the OID names nothing, or names something other than a capability, the checkbox is cleared and
   * the tree disabled. Otherwise the matching node is selected and the checkbox is left unchanged.
   */
  public void setCaps(String capsOID) {
    buildTree();
    MIBObject caps =
        (MIBObject)repository.getObject(new ObjectID(capsOID));
    if ( (caps == null) ||
        (!(caps instanceof MIBAgentCaps))) {
      setAgentCapsEnabled(false);
      return;
    }
    // select it in the tree
    Enumeration it = rootNode.depthFirstEnumeration();
    // The scan does not stop at the first match, so if several nodes are equal the last one in
    // depth-first order ends up selected. The root's String label never equals a MIB object.
    while (it.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)it.nextElement();
      if (node.getUserObject().equals(caps)) {
        // Changing the selection fires valueChanged, which refreshes the wizard state.
        tree.setSelectionPath(new TreePath(node.getPath()));
      }
    }
  }

  /**
   * Returns null when the checkbox is off, when nothing is selected, or when the selection is the
   * root or a module node.
   */
  public MIBAgentCaps getCaps() {
    if (!agentCapsCheckBox.isSelected()) {
      return null;
    }
    Object o = getSelectedUserObject();
    if ((o == null) || (!(o instanceof MIBAgentCaps))) {
      return null;
    }
    else {
      return (MIBAgentCaps)o;
    }
  }

  public synchronized void removeWizardListener(WizardListener listener) {
    if (wizardListeners == null) {
      return;
    }
    if (!wizardListeners.contains(listener)) {
      return;
    }
    // The old Vector may still be in use by a fire loop, so the change goes into a clone that then
    // replaces it.
    Vector v = (Vector) wizardListeners.clone();
    v.removeElement(listener);
    wizardListeners = v;
  }

  public synchronized void addWizardListener(WizardListener listener) {
    // A listener that is already registered is not added a second time, and the field then keeps
    // its old Vector.
    Vector v = wizardListeners == null ? new Vector(2) : (Vector) wizardListeners.clone();
    if (!v.contains(listener)) {
      v.addElement(listener);
      wizardListeners = v;
    }
  }

  protected void fireUpdateWizardState(WizardEvent event) {
    if (wizardListeners != null) {
      // The local reference is a snapshot, so listeners added or removed during this loop do not
      // affect the current pass.
      Vector listeners = wizardListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        WizardListener listener = (WizardListener) listeners.elementAt(i);
        listener.updateWizardState(event);
      }
    }
  }

  protected void firePack() {
    if (wizardListeners != null) {
      Vector listeners = wizardListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++) {
        WizardListener listener = (WizardListener) listeners.elementAt(i);
        listener.pack();
      }
    }
  }


  @Override
  public void valueChanged(TreeSelectionEvent event) {
    updateButtons();
  }

  private void jbInit() throws Exception {
    this.border = new EtchedBorder(EtchedBorder.LOWERED,Color.white,new Color(148, 145, 140));
    TitledBorder titledBorder1 = new TitledBorder(this.border,"Available AGENT-CAPABILITY Statements");
    // emptyBorder is declared at the end of the class but is assigned here, before centerPanel
    // uses it.
    this.emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    this.setLayout(mainLayout);
    agentCapsCheckBox.setToolTipText("Select a AGENT-CAPABILITIES statement which defines the set of MIB objects to generate code for");
    agentCapsCheckBox.setText("Use AGENT-CAPABILITIES Statement");
    agentCapsCheckBox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        CapsPanel.this.handleAgentCapsToggle(e);
      }
    });
    centerPanel.setLayout(centerLayout);
    centerLayout.setHgap(10);
    centerLayout.setVgap(10);
    topPanel.setLayout(topLayout);
    topLayout.setAlignment(FlowLayout.LEFT);
    topLayout.setHgap(10);
    topLayout.setVgap(10);
    centerPanel.setBorder(emptyBorder);
    this.add(topPanel, BorderLayout.NORTH);
    topPanel.add(agentCapsCheckBox, null);
    this.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(treeScrollPane, BorderLayout.CENTER);
    treeScrollPane.getViewport().add(tree, null);
  }
  private Border emptyBorder;
}
