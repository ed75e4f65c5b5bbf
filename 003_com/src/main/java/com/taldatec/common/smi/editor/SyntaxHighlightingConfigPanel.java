/*
 * Edits syntax-highlighting settings. A tree on the left holds one child node per FontStyle under
 * a root, and a card panel on the right shows either the general options (enable checkbox and
 * defaults button) or a FontStylePanel for the selected style. Changing the selection writes the
 * editor's current style back into the node that was left, then loads the newly selected node's
 * style into the editor. Callers push styles in with setFontStyles and read them back with
 * getFontStyles. The tree must already be filled, as initTree does in the constructor, because
 * setFontStyles replaces existing children by index.
 */
package com.taldatec.common.smi.editor;

import com.taldatec.common.font.FontStyle;
import com.taldatec.common.font.FontStylePanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SyntaxHighlightingConfigPanel
    extends JPanel implements TreeSelectionListener {
    private BorderLayout borderLayout1 = new BorderLayout();
    private JTree tree = new JTree();
    /**
     * Only the root's user object is a String. Each child holds a FontStyle as its user object,
     * and a child's index is the index used into the style lists and SmiContext.STYLE_CLASS_NAMES.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("Options");
    private DefaultTreeModel model = new DefaultTreeModel(root);
    private JPanel panel = new JPanel();
    private JPanel cardPanel = new JPanel();
    private JPanel generalPanel = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel jLabelDescr = new JLabel();
    private JLabel currentLabel;
    private FontStylePanel fontStyle = new FontStylePanel();
    private CardLayout cardLayout = new CardLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JCheckBox enabled = new JCheckBox();
    /**
     * The card name for the general options. The other card is the literal "FontStyle", and the
     * names passed to cardLayout.show must match those given to cardPanel.add.
     */
    private final static String GENERAL = "General";
    JLabel jLabelDefaults = new JLabel();
    JButton jButtonDefaults = new JButton();

    /**
     * Order matters here. initTree fills the model before jbInit attaches it to the tree, the
     * general card is shown first, and the selection listener is added last so that nothing done
     * during setup reaches valueChanged.
     */
    public SyntaxHighlightingConfigPanel() {
        initTree();
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        cardLayout.show(cardPanel, GENERAL);
        tree.addTreeSelectionListener(this);
    }

    private void initTree() {
        // get default styles
        List<FontStyle> styles = SmiContext.getDefaultStyles(getBackground());
        // add one tree node per style
        for (int i = 0; i < styles.size(); i++) {
            FontStyle fs = styles.get(i);
            DefaultMutableTreeNode n = new DefaultMutableTreeNode(fs);
            // Insertion at index i keeps child order equal to list order, which setFontStyles and
            // getFontStyles rely on.
            model.insertNodeInto(n, root, i);
        }

    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        tree.setModel(model);
        panel.setLayout(gridBagLayout1);
        currentLabel = new JLabel("General Options");
        currentLabel.setHorizontalAlignment(SwingConstants.LEFT);
        currentLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
            Color.black));
        generalPanel.setLayout(gridBagLayout2);
        enabled.setHorizontalTextPosition(SwingConstants.TRAILING);
        enabled.setText("Enable syntax highlighting in MIB file editor");
        jLabelDefaults.setText("Set default colors and text styles:");
        jButtonDefaults.setText("Set Defaults");
        jButtonDefaults.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonDefaults_actionPerformed(e);
            }
        });
        // The general card grid puts the label and the checkbox in rows 0 and 1, each spanning
        // both columns. Row 2 pairs the defaults label in column 0 with the button in column 1,
        // added at the end of this method, and its weighty of 0.8 takes most of the spare height
        // so the upper rows stay at the top.
        generalPanel.add(currentLabel,
                         new GridBagConstraints(0, 0, 2, 1, 1.0, 0.1,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(10, 10, 0, 10), 0,
                                                0));
        generalPanel.add(enabled,
                         new GridBagConstraints(0, 1, 2, 1, 1.0, 0.1,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(10, 10, 0, 10), 0,
                                                0));
        generalPanel.add(jLabelDefaults,
                         new GridBagConstraints(0, 2, 1, 1, 0.0, 0.8,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(10, 10, 10, 0), 0,
                                                0));
        jLabelDescr.setText("Font Style For Selected Category");
        jLabelDescr.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
            Color.black));
        add(tree, java.awt.BorderLayout.WEST);
        cardPanel.setLayout(cardLayout);
        cardPanel.add(generalPanel, GENERAL);
        cardPanel.add(panel, "FontStyle");
        add(cardPanel, java.awt.BorderLayout.CENTER);
        panel.add(jLabelDescr,
                  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.1,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(10, 10, 10, 10), 0, 0));
        panel.add(fontStyle,
                  new GridBagConstraints(0, 1, 1, 1, 0.8, 1.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(10, 10, 10, 10), 0, 0));
        generalPanel.add(jButtonDefaults,
                         new GridBagConstraints(1, 2, 1, 1, 0.0, 0.8,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(5, 10, 5, 10), 0, 0));
    }

    /**
     * Only min(list size, STYLE_CLASS_NAMES.length) entries are copied. With 5 styles and 3 names,
     * only nodes 0 to 2 change. Each style's name is overwritten with the class name for its
     * index. Node i must already exist, or getChildAt throws.
     */
    public final void setFontStyles(List<FontStyle> fontStyles) {
        for (int i = 0; (i < fontStyles.size()) &&
                 (i < SmiContext.STYLE_CLASS_NAMES.length); i++) {
            FontStyle fs = fontStyles.get(i);
            fs.setName(SmiContext.STYLE_CLASS_NAMES[i]);
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.
                getChildAt(i);
            n.setUserObject(fs);
        }
    }

    public final List<FontStyle> getFontStyles() {
        // Clearing the selection fires valueChanged with an old lead path, so an edit still open
        // in the FontStylePanel is stored into its node before the nodes are read.
        tree.clearSelection();
        // The list is new, but the FontStyle objects in it are the ones stored in the nodes.
        List<FontStyle> fontStyles = new ArrayList<FontStyle> (root.getChildCount());
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.getChildAt(
                i);
            FontStyle fs = (FontStyle)n.getUserObject();
            fontStyles.add(fs);
        }
        return fontStyles;
    }

    /**
     * Called whenever the value of the selection changes.
     * @param e the event that characterizes the change.
     */
    public void valueChanged(TreeSelectionEvent e) {
        // The node being left is saved before the new node is loaded, so edits made in the
        // FontStylePanel are kept.
        TreePath p = e.getOldLeadSelectionPath();
        // first save last selection
        if (p != null) {
            try {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode)
                    p.getLastPathComponent();
                // The editor's style replaces the node's object, but it keeps the node's existing
                // name. If the old node is the root, the cast of its String user object throws and
                // nothing is stored.
                FontStyle fs = fontStyle.getFontStyle();
                fs.setName( ((FontStyle)n.getUserObject()).getName() );
                n.setUserObject(fs);
            }
            catch (ClassCastException cce) {
                // nothing to do here
            }
        }
        try {
            p = e.getNewLeadSelectionPath();
            // A null new path means the selection was cleared, for example by getFontStyles, and
            // the visible card stays as it is.
            if (p == null) {
                return;
            }
            DefaultMutableTreeNode n = (DefaultMutableTreeNode)
                p.getLastPathComponent();
            // For the root this cast fails and the handler below switches to the general card.
            FontStyle fs = (FontStyle) n.getUserObject();
            fontStyle.setFontStyle(fs);
            cardLayout.show(cardPanel, "FontStyle");
        }
        catch (ClassCastException cce) {
            // not a style node: show the general options
            cardLayout.show(cardPanel, GENERAL);
        }
    }

    public void setSyntaxHighlighting(boolean syntaxHighlighting) {
        enabled.setSelected(syntaxHighlighting);
    }

    public boolean isSyntaxHighlighting() {
        return enabled.isSelected();
    }

    void jButtonDefaults_actionPerformed(ActionEvent e) {
        // The defaults are rebuilt against this panel's current background and then renamed by
        // setFontStyles.
        setFontStyles(SmiContext.getDefaultStyles(getBackground()));
    }
}
