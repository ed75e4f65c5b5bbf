/*
 * Wizard page offering a checkbox and a tree of the AGENT-CAPABILITIES objects in a MIB
 * repository, grouped under the module that defines them. buildTree fills the tree and disables
 * the checkbox when nothing is found. Ticking the checkbox enables the tree, and both checkbox
 * changes and tree selection changes run updateButtons, which sends a WizardEvent to the
 * registered WizardListeners. setCaps rebuilds the tree and preselects a statement by OID, and
 * getCaps returns the selection only while the checkbox is ticked.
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
 * Wizard panel for selecting an AGENT-CAPABILITIES statement.
 */
public class CapsPanel extends    JPanel
    implements TreeSelectionListener {

    //*********************************************************************
    // Member variables
    //*********************************************************************

    BorderLayout borderLayout1  = new BorderLayout();
    private JPanel       topPanel           = new JPanel();
    private JCheckBox    useCapsCheckBox    = new JCheckBox();
    private JPanel       centerPanel        = new JPanel();
    private JScrollPane  treeScrollPane     = new JScrollPane();
    private JTree        capsTree           = new JTree();
    private BorderLayout centerLayout       = new BorderLayout();
    private Border       etchedBorder;
    private TitledBorder titledBorder;
    private FlowLayout   topLayout          = new FlowLayout();
    private static final String  ROOT_LABEL = "Available AGENT-CAPABILITY Statements";
    private MIBRepository repository;
    private DefaultTreeModel treeModel;
    /**
     * Reused across rebuilds: buildTree empties it and wraps it in a new model each time.
     */
    private DefaultMutableTreeNode rootNode =
        new DefaultMutableTreeNode(ROOT_LABEL);
    /**
     * Copy-on-write list: add and remove replace the whole Vector, so a fire method iterating an
     * earlier reference is not disturbed. It stays null until the first listener is added.
     */
    private transient Vector wizardListeners;
    private Border centerBorder;

    //*********************************************************************
    // Constructors
    //*********************************************************************

    /**
     * Constructs a new capabilities panel.
     *
     * @param rep the MIB repository to take the AGENT-CAPABILITIES from.
     */
    public CapsPanel(MIBRepository rep) {
        super();
        repository = rep;
        try {
            // A layout failure is only printed; construction continues and the tree is still
            // built.
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        capsTree.setEditable(false);
        capsTree.addTreeSelectionListener(this);
        // With a null repository, the tree shows the empty-state text and the checkbox is
        // disabled.
        buildTree();
    }

    public CapsPanel() {
        // Without a repository the panel can show only the empty state, and setCaps cannot be
        // used.
        this(null);
    }

    //*********************************************************************
    // Layout management
    //*********************************************************************

    /**
     * Layout management.
     *
     * @exception java.lang.Exception
     */
    void jbInit() throws Exception {
        etchedBorder = new EtchedBorder(EtchedBorder.LOWERED,Color.white,new Color(148, 145, 140));
        titledBorder = new TitledBorder(etchedBorder,"Available AGENT-CAPABILITY Statements");
        centerBorder = BorderFactory.createEmptyBorder(10,10,10,10);
        this.setLayout(borderLayout1);
        useCapsCheckBox.setToolTipText("Select a AGENT-CAPABILITIES statement which defines the set of MIB objects to generate code for");
        useCapsCheckBox.setText("Use AGENT-CAPABILITIES Statement");
        useCapsCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                useAgentCaps_itemStateChanged(e);
            }
        });
        centerPanel.setLayout(centerLayout);
        centerLayout.setHgap(10);
        centerLayout.setVgap(10);
        topPanel.setLayout(topLayout);
        topLayout.setAlignment(FlowLayout.LEFT);
        topLayout.setHgap(10);
        topLayout.setVgap(10);
        centerPanel.setBorder(centerBorder);
        this.add(topPanel,  BorderLayout.NORTH);
        topPanel.add(useCapsCheckBox,  null);
        this.add(centerPanel,  BorderLayout.CENTER);
        centerPanel.add(treeScrollPane,  BorderLayout.CENTER);
        treeScrollPane.getViewport().add(capsTree, null);
    }

    /**
     * Rebuilds the whole tree from the repository. A module becomes a node only if it holds at
     * least one MIBAgentCaps, and its statements are added as children in the order m.objects()
     * returns them.
     */
    protected void buildTree() {
        rootNode.removeAllChildren();
        // A fresh model over the same root discards the earlier selection and expansion, which is
        // why expandAll runs at the end.
        treeModel = new DefaultTreeModel(rootNode);
        MIBModule m;
        boolean foundAtLeastOne = false;
        Iterator i = (repository == null) ? null : repository.modulesIterator();
        while (i != null && i.hasNext()) {
            m = (MIBModule)i.next();
            Vector caps = new Vector();
            for (Enumeration objs = m.objects();
                 objs.hasMoreElements(); ) {
                MIBObject o = (MIBObject)objs.nextElement();
                if (o instanceof MIBAgentCaps) {
                    caps.add((MIBAgentCaps)o);
                }
            }

            if (caps.size() > 0) {
                foundAtLeastOne = true;
                DefaultMutableTreeNode node =
                    new DefaultMutableTreeNode(m);
                treeModel.insertNodeInto(node, rootNode, rootNode.getChildCount());
                for (int j=0; j<caps.size(); j++) {
                    DefaultMutableTreeNode tn =
                        new DefaultMutableTreeNode(caps.elementAt(j));
                    treeModel.insertNodeInto(tn, node, j);
                }
            }
        }
        // With no statements, the checkbox is forced off and disabled so getCaps returns null.
        // When statements exist, the checkbox is enabled but its ticked state is left as it was.
        if (!foundAtLeastOne) {
            rootNode.setUserObject("No AGENT-CAPABILITIES statements available");
            useCapsCheckBox.setSelected(false);
            useCapsCheckBox.setEnabled(false);
        } else {
            rootNode.setUserObject(ROOT_LABEL);
            useCapsCheckBox.setEnabled(true);
        }
        capsTree.setModel(treeModel);
        expandAll();
    }

    /**
     * Walks breadth-first, so each parent path is expanded before its children.
     */
    public void expandAll() {
        Enumeration e = rootNode.breadthFirstEnumeration();
        while(e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
            TreePath path = new TreePath(node.getPath());
            capsTree.expandPath(path);
        }
    }

    /**
     * The three steps reduce to this: finish is false only when the checkbox is ticked and no
     * statement is selected. Example: ticked, with a module node selected, getCaps returns null;
     * step one gives false, step two gives false || (true && false) = false, and step three keeps
     * false. The second event argument is true exactly when the checkbox is unticked.
     */
    public void updateButtons() {
        boolean finishEnabled = !this.isAgentCapsEnabled();
        finishEnabled = ((finishEnabled) || (isAgentCapsEnabled() && getCaps() != null));
        finishEnabled = ((finishEnabled) || (!isAgentCapsEnabled()));
        fireUpdateWizardState(new WizardEvent(this, !this.isAgentCapsEnabled(),
                                              finishEnabled));
    }

    /**
     * Keeps the tree's enabled state in step with the checkbox, then re-evaluates the wizard
     * buttons.
     */
    void useAgentCaps_itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == e.SELECTED) {
            capsTree.setEnabled(true);
        } else {
            capsTree.setEnabled(false);
        }
        updateButtons();
    }

    /**
     * The result may be the root label String, a MIBModule or a MIBAgentCaps, so callers must
     * check the type; it is null when nothing is selected.
     */
    protected Object getSelectedUserObject() {
        TreePath p = capsTree.getSelectionPath();
        if (p == null) {
            return null;
        }
        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)p.getLastPathComponent();
        return node.getUserObject();
    }

    public boolean isAgentCapsEnabled() {
        return useCapsCheckBox.isSelected();
    }

    /**
     * If the state actually changes, setSelected also fires the item listener, which sets the tree
     * state again and calls updateButtons.
     */
    public void setAgentCapsEnabled(boolean b) {
        useCapsCheckBox.setSelected(b);
        capsTree.setEnabled(b);
    }

    /**
     * Rebuilds first so the selection refers to nodes of the current model, and it needs a
     * non-null repository. A match is selected, but the checkbox is not ticked here. An OID that
     * resolves to nothing, or to a non-capabilities object, unticks the checkbox and disables the
     * tree.
     */
    public void setCaps(String oid) {
        buildTree();
        MIBObject mo = repository.getObject(new ObjectID(oid));
        if ((mo!=null) && (mo instanceof MIBAgentCaps)) {
            for (Enumeration e = rootNode.depthFirstEnumeration(); e.hasMoreElements(); ) {
                DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode)e.nextElement();
                // The root holds a String and module nodes hold MIBModule objects, so only a
                // capabilities node can match; if several match, the last one visited stays
                // selected.
                if (node.getUserObject().equals(mo)) {
                    capsTree.setSelectionPath(new TreePath(node.getPath()));
                }
            }
        } else {
            setAgentCapsEnabled(false);
        }
    }

    /**
     * Returns null when the checkbox is unticked, when nothing is selected, or when the selection
     * is the root or a module node.
     */
    public MIBAgentCaps getCaps() {
        if (!useCapsCheckBox.isSelected()) return null;
        Object o = getSelectedUserObject();
        if ((o != null) && (o instanceof MIBAgentCaps)) {
            return (MIBAgentCaps)o;
        }
        return null;
    }

    /**
     * Remove a wizard listener from the listener list.
     * The removed WizardListener will no longer receive events from this panel.
     *
     * @param  l the WizardListener to remove from the listener list.
     * @see #addWizardListener
     */
    public synchronized void removeWizardListener(WizardListener l) {
        // Removing a listener that is not registered, or when none are registered, does nothing.
        if (wizardListeners != null && wizardListeners.contains(l)) {
            Vector v = (Vector)wizardListeners.clone();
            v.removeElement(l);
            wizardListeners = v;
        }
    }

    /**
     * Add a listener to receive events from this panel.
     *
     * @param  l the listener to subscribe.
     * @see #removeWizardListener
     */
    public synchronized void addWizardListener(WizardListener l) {
        // A duplicate listener is ignored; cloning leaves any dispatch already in progress with
        // its old copy.
        Vector v = wizardListeners == null ? new Vector(2) : (Vector)wizardListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            wizardListeners = v;
        }
    }

    /**
     * Forward the given WizardEvent to all registered WizardListeners.
     *
     * @param e the WizardEvent to forward.
     * @see java.util.EventListener
     */
    protected void fireUpdateWizardState(WizardEvent e) {
        // Reads the list reference once, so a listener added or removed during dispatch takes
        // effect from the next event.
        if (wizardListeners != null) {
            Vector listeners = wizardListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((WizardListener)listeners.elementAt(i)).updateWizardState(e);
            }
        }
    }

    /**
     * Same dispatch pattern as fireUpdateWizardState, asking each listener to pack.
     */
    protected void firePack() {
        if (wizardListeners != null) {
            Vector listeners = wizardListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((WizardListener)listeners.elementAt(i)).pack();
            }
        }
    }

    /**
     * Any selection change, including clearing it, can flip the finish state, so the buttons are
     * re-evaluated.
     */
    public void valueChanged(TreeSelectionEvent e) {
        updateButtons();
    }

}
