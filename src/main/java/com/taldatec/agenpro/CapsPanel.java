/*
 * Wizard step that lists the AGENT-CAPABILITIES objects of a MIB repository in a tree grouped by
 * module, and lets the user choose one behind a checkbox. buildTree fills the tree and enables the
 * checkbox only when some capabilities exist; setCaps rebuilds the tree and selects a given OID.
 * Checkbox changes and tree selections both call updateButtons, which reports the step's state to
 * the registered wizard listeners. getCaps returns a choice only while the checkbox is selected
 * and a capabilities node is selected.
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
import java.awt.event.ItemListener;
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
 * A wizard step for selecting agent-capabilities
 */
public class CapsPanel extends JPanel implements TreeSelectionListener {

    BorderLayout borderLayout1 = new BorderLayout();
    private JPanel topPanel = new JPanel();
    private JCheckBox useCapsCheckBox = new JCheckBox();
    private JPanel centerPanel = new JPanel();
    private JScrollPane treeScrollPane = new JScrollPane();
    private JTree capsTree = new JTree();
    private BorderLayout centerLayout = new BorderLayout();
    private Border etchedBorder;
    private TitledBorder titledBorder;
    private FlowLayout flowLayout = new FlowLayout();
    private static final String DEFAULT_TITLE =
            "Available AGENT-CAPABILITY Statements";
    private MIBRepository repository;
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode rootNode =
            new DefaultMutableTreeNode(DEFAULT_TITLE);
    /**
     * The listener list is copy-on-write: add and remove install a modified clone, so the fire
     * methods can loop over the old reference without locking.
     */
    private transient Vector wizardListeners;
    private Border emptyBorder;

    /**
     * A null repository, as the no-argument constructor passes, gives an empty tree.
     */
    public CapsPanel(MIBRepository r) {
        repository = r;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        capsTree.setEditable(false);
        // Tree selections drive updateButtons through valueChanged.
        capsTree.addTreeSelectionListener(this);
        buildTree();
    }

    public CapsPanel() {
        this(null);
    }

    void jbInit() throws Exception {
        etchedBorder = new EtchedBorder(EtchedBorder.RAISED,
                Color.white, new Color(148, 145, 140));
        titledBorder = new TitledBorder(etchedBorder, DEFAULT_TITLE);
        emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        this.setLayout(borderLayout1);
        useCapsCheckBox.setToolTipText("Select a AGENT-CAPABILITIES statement "
                + "which defines the set of MIB objects to generate code "
                + "for");
        useCapsCheckBox.setText("Use AGENT-CAPABILITIES Statement");
        useCapsCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                useAgentCaps_itemStateChanged(e);
            }
        });
        centerPanel.setLayout(centerLayout);
        centerLayout.setHgap(10);
        centerLayout.setVgap(10);
        topPanel.setLayout(flowLayout);
        flowLayout.setAlignment(FlowLayout.LEFT);
        flowLayout.setHgap(10);
        flowLayout.setVgap(10);
        centerPanel.setBorder(emptyBorder);
        this.add(topPanel, BorderLayout.NORTH);
        topPanel.add(useCapsCheckBox, null);
        this.add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(treeScrollPane, BorderLayout.CENTER);
        treeScrollPane.getViewport().add(capsTree, null);
    }

    /**
     * Rebuilds the whole tree. Each module holding at least one MIBAgentCaps object becomes a
     * child of the root, with its capabilities beneath it in the order the module enumerates them.
     * Modules without capabilities are left out, and a null repository yields no modules.
     */
    protected void buildTree() {

        // The root node is reused across rebuilds, so its old children must be removed before the
        // new model is built on it.
        rootNode.removeAllChildren();
        treeModel = new DefaultTreeModel(rootNode);
        boolean somethingThere = false;

        int i;
        Vector agentCaps = null;

        for (Iterator iterator = (repository == null) ? null : repository.modulesIterator();
             iterator != null && iterator.hasNext();) {
            MIBModule m = (MIBModule) iterator.next();
            // lookup AGENT-CAPABILITIES
            agentCaps = new Vector();
            for (Enumeration e = m.objects(); e.hasMoreElements();) {
                MIBObject c = (MIBObject) e.nextElement();
                if (c instanceof MIBAgentCaps) {
                    agentCaps.add((MIBAgentCaps) c);
                }
            }

            // Add agent capabilities to tree...
            if (agentCaps.size() > 0) {
                somethingThere = true;
                int index = 0;
                DefaultMutableTreeNode mnode =
                        new DefaultMutableTreeNode(m);
                // Modules are appended at the root's current child count, which keeps repository
                // iteration order.
                treeModel.insertNodeInto(mnode, rootNode, rootNode.getChildCount());
                for (i = 0; i < agentCaps.size(); i++) {
                    treeModel.insertNodeInto(new DefaultMutableTreeNode(
                            agentCaps.elementAt(i)), mnode, index++);
                }
            }
        }
        // With nothing to choose, the root shows a notice and the checkbox is cleared and
        // disabled. If the checkbox was selected, clearing it also fires its item listener, which
        // disables the tree.
        if (!somethingThere) {
            rootNode.setUserObject("No AGENT-CAPABILITIES statements "
                    + "available");
            useCapsCheckBox.setSelected(false);
            useCapsCheckBox.setEnabled(false);
        } else {
            // The title must be restored here because an earlier rebuild may have replaced it with
            // the notice.
            rootNode.setUserObject(DEFAULT_TITLE);
            useCapsCheckBox.setEnabled(true);
        }

        capsTree.setModel(treeModel);
        // Expansion runs after setModel so the paths refer to nodes of the tree's current model.
        expandAll();
    }

    /**
     *  Expands all branches of the tree.
     */
    public void expandAll() {
        // Breadth-first order expands each parent before its children.
        Enumeration enumeration = rootNode.breadthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode eachNode =
                    (DefaultMutableTreeNode) enumeration.nextElement();
            TreePath path = new TreePath(eachNode.getPath());
            capsTree.expandPath(path);
        }
    }

    /**
     * Worked cases: with the checkbox cleared the event is built with (true, true); with it
     * selected and no capabilities node selected, (false, false); with a capabilities node
     * selected, (false, true).
     */
    public void updateButtons() {
        fireUpdateWizardState(new WizardEvent(this, !isAgentCapsEnabled(),
                (isAgentCapsEnabled() && getCaps() != null)
                || !isAgentCapsEnabled()));
    }

    void useAgentCaps_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            capsTree.setEnabled(true);
        } else {
            capsTree.setEnabled(false);
        }
        updateButtons();
    }

    /**
     * The selected node's user object may be a module, a capabilities object or the root's title
     * string; null is returned when nothing is selected.
     */
    protected Object getSelectedUserObject() {
        TreePath path = capsTree.getSelectionPath();
        if (path == null) {
            return null;
        }
        DefaultMutableTreeNode selectedNode =
                (DefaultMutableTreeNode) path.getLastPathComponent();
        return selectedNode.getUserObject();
    }

    public boolean isAgentCapsEnabled() {
        return useCapsCheckBox.isSelected();
    }

    /**
     * Sets the checkbox and the tree's enabled state together. A change of the checkbox state also
     * fires its item listener, which sets the tree state again and calls updateButtons.
     */
    public void setAgentCapsEnabled(boolean v) {
        useCapsCheckBox.setSelected(v);
        capsTree.setEnabled(v);
    }

    /**
     * Needs a non-null repository, since the OID lookup is made on it. The tree is rebuilt first
     * so the search below runs over current nodes. When a match is found, the checkbox is left as
     * it is.
     */
    public void setCaps(String oidString) {
        // lookup caps by OID
        buildTree();
        MIBObject mibObject = repository.getObject(new ObjectID(oidString));
        // An OID that resolves to nothing, or to an object that is not a capabilities object,
        // turns the feature off instead of leaving an earlier choice in place.
        if ((mibObject == null) || !(mibObject instanceof MIBAgentCaps)) {
            setAgentCapsEnabled(false);
            return;
        }
        // Every node whose user object equals the capabilities object is selected in turn, so with
        // duplicates the last match in depth-first order stays selected.
        for (Enumeration en = rootNode.depthFirstEnumeration(); en.hasMoreElements();) {
            DefaultMutableTreeNode mmn = (DefaultMutableTreeNode) en.nextElement();
            if (mmn.getUserObject().equals(mibObject)) {
                capsTree.setSelectionPath(new TreePath(mmn.getPath()));
            }
        }
    }

    /**
     * Null when the checkbox is cleared or when the selected node is not a capabilities object,
     * such as a module node.
     */
    public MIBAgentCaps getCaps() {
        if (!useCapsCheckBox.isSelected()) {
            return null;
        }
        Object o = getSelectedUserObject();
        if ((o != null) && (o instanceof MIBAgentCaps)) {
            return (MIBAgentCaps) o;
        }
        return null;
    }

    public synchronized void removeWizardListener(WizardListener wl) {
        if ((wizardListeners != null)
                && wizardListeners.contains(wl)) {
            Vector v = (Vector) wizardListeners.clone();
            v.removeElement(wl);
            wizardListeners = v;
        }
    }

    public synchronized void addWizardListener(WizardListener l) {
        Vector v = wizardListeners == null ? new Vector(2)
                : (Vector) wizardListeners.clone();
        // Adding a listener that is already present changes nothing.
        if (!v.contains(l)) {
            v.addElement(l);
            wizardListeners = v;
        }
    }

    protected void fireUpdateWizardState(WizardEvent e) {
        WizardListener listener;

        if (wizardListeners != null) {
            // Looping over the current reference means listeners added or removed during dispatch
            // take effect from the next event.
            Vector listeners = wizardListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                listener = (WizardListener) listeners.elementAt(i);
                listener.updateWizardState(e);
            }
        }
    }

    /**
     * Asks each listener to pack, in registration order.
     */
    protected void firePack() {
        WizardListener listener;

        if (wizardListeners != null) {
            Vector listeners = wizardListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                listener = (WizardListener) listeners.elementAt(i);
                listener.pack();
            }
        }
    }

    /**
     * Any selection change, including a cleared selection, re-evaluates the wizard state.
     */
    public void valueChanged(TreeSelectionEvent e) {
        updateButtons();
    }
}
