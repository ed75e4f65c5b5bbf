/*
 * Renders MIB objects in a JTree. The text colour reflects an object's status and its kind or
 * access, and the tooltip shows its printable OID. The font is bold when the simulation agent
 * panel holds a simulated object for it that AttributesPanel does not mark as skipped, and
 * underlined when AttributesPanel reports attributes for it. Nodes holding anything else are drawn
 * black on white.
 */
package com.taldatec.agenpro;

import com.taldatec.mib.MIBNotifyType;
import com.taldatec.mib.MIBObject;
import com.taldatec.mib.MIBObjectType;
import com.taldatec.mib.MIBRepository;
import com.taldatec.mib.MIBTextualConvention;
import com.taldatec.smiparser.SMI;
import com.taldatec.util.UserConfigFile;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class is responsible for rendering the tree.
 */
public class AgenProTreeCellRenderer extends DefaultTreeCellRenderer {

    public static final Color bookmarkColor = new Color(190, 230, 195);

    MIBRepository rep;
    UserConfigFile config;
    private SimAgentPanel simAgentPanel;

    private Font plainFont;
    private Font boldFont;

    private Font underlinedPlainFont;
    private Font underlinedBoldFont;


    /**
     * simAgentPanel must be non-null before any MIBObject node is rendered, since setTextStyle
     * calls it.
     */
    public AgenProTreeCellRenderer(MIBRepository rep, UserConfigFile config,
                                   SimAgentPanel simAgentPanel) {
        super();
        this.rep = rep;
        this.config = config;
        this.simAgentPanel = simAgentPanel;
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        String text = "";
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        Object o = node.getUserObject();
        if (o instanceof MIBObject) {
            MIBObject obj = (MIBObject)o;
            // Colours are set before the superclass call because DefaultTreeCellRenderer applies
            // the non-selection colours inside getTreeCellRendererComponent.
            setColorForObject(obj);
            if (obj instanceof MIBTextualConvention) {
                setToolTipText(null);
            } else {
                setToolTipText(obj.getPrintableOid());
            }
        } else if (o instanceof String) {
            setTextNonSelectionColor(Color.black);
            setBackgroundNonSelectionColor(Color.white);
        } else {
            setTextNonSelectionColor(Color.black);
            setBackgroundNonSelectionColor(Color.white);
        }
        // Runs after the colours and before the font and text; the setText below replaces the text
        // the superclass derived from the node.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Fonts are derived once, from the font the renderer has on its first call, and reused for
        // every later cell.
        if (plainFont == null) {
            plainFont = getFont();
            boldFont  = getFont().deriveFont(Font.BOLD);
            Map fontAttributes = new HashMap();
            fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            underlinedPlainFont = plainFont.deriveFont(fontAttributes);
            underlinedBoldFont = boldFont.deriveFont(fontAttributes);
        }
        if (o instanceof MIBObject) {
            setTextStyle((MIBObject)o);
            setText(((MIBObject)o).getName());
        }
        return this;
    }

    /**
     * Bold marks objects that have a simulated counterpart and are not skipped, and underline
     * marks objects with attributes, giving four font combinations.
     */
    protected void setTextStyle(MIBObject obj) {
        boolean attr = AttributesPanel.hasAttributes(obj.getPrintableOid(), config);
        if ((simAgentPanel.getSimMIBObject(obj.getOid()) != null) &&
            (!AttributesPanel.isSkipped(obj.getPrintableOid(), config, rep))) {
            setFont(attr ? underlinedBoldFont : boldFont);
            return;
        }
        setFont(attr ? underlinedPlainFont : plainFont);
    }

    /**
     * The status check comes first, so a matching status greys out an object whatever its access.
     * Otherwise, object types are coloured by their access string, which must be non-null:
     * read-only is dark grey, read-create red, read-write blue and anything else black.
     * Notification types are orange, and all other objects are black.
     */
    private void setColorForObject(MIBObject obj) {
        int status = 0;
        status = SMI.statusType(obj.getStatus());
        // status types 4 and 3 are shown greyed out
        if ((status == 4) || (status == 3)) {
            setTextNonSelectionColor(Color.lightGray);
        } else {
            if (obj instanceof MIBObjectType) {
                MIBObjectType mot = (MIBObjectType)obj;
                if (mot.getAccess().equals("read-only")) {
                    setTextNonSelectionColor(Color.darkGray);
                } else if (mot.getAccess().equals("read-create")) {
                    setTextNonSelectionColor(Color.red);
                } else if (mot.getAccess().equals("read-write")) {
                    setTextNonSelectionColor(Color.blue);
                } else {
                    setTextNonSelectionColor(Color.black);
                }
            } else if (obj instanceof MIBNotifyType) {
                setTextNonSelectionColor(Color.orange);
            } else {
                setTextNonSelectionColor(Color.black);
            }
        }
    }
}
