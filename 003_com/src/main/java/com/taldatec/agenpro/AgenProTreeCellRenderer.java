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

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Class AgenProTreeCellRenderer
 * The text colors and fonts displayed for the various OID types in the navigation tree are defined here
 */
public class AgenProTreeCellRenderer extends DefaultTreeCellRenderer {

  private MIBRepository repository;
  private UserConfigFile config;
  private SimAgentPanel simAgentPanel;
  private java.awt.Font plainFont, boldFont, underlinedFont, underlinedBoldFont;
  private final Color defaultForeground;
  private final Color defaultBackground;

  /**
   * Class Constructor
   *
   * @param rep the MIBRepository to put into the cell renderer
   */
  public AgenProTreeCellRenderer(MIBRepository rep, UserConfigFile config) {
    this.repository = rep;
    this.config = config;
    // The initial colors are captured here so that non-MIB nodes can be restored after MIB nodes
    // change the shared renderer state.
    this.defaultBackground = getBackground();
    this.defaultForeground = getForeground();
  }

  public SimAgentPanel getSimAgentPanel() {
    return simAgentPanel;
  }

  public void setSimAgentPanel(SimAgentPanel simAgentPanel) {
    this.simAgentPanel = simAgentPanel;
  }

  /**
   * Returns the renderer (this itself).
   *
   * @param t   the JTree containing the cell
   * @param val the object to render
   * @param s   tells, if the cell has been selected
   * @param x   tells, if the node has been expanded
   * @param l   tells, if the node is a leaf (aka OBJECT-TYPE)
   * @param r   the row in the tree
   * @param b   tells, if the object has focus
   * @return the component to render the cell
   */
  @Override
  public Component getTreeCellRendererComponent(JTree t, Object val, boolean s, boolean x, boolean l, int r, boolean b) {


    // The tree must hold DefaultMutableTreeNode values, otherwise this cast throws.
    Object value = ( (DefaultMutableTreeNode) val).getUserObject();
    if (value instanceof MIBObject) {

      MIBObject obj = (MIBObject) value;
      int status = SMI.statusType(obj.getStatus());

      // Change font color by status
      if ((status == 4) || (status == 3)) {
        setTextNonSelectionColor(Color.pink);
      }
      else if (obj instanceof MIBObjectType) {
        MIBObjectType o = (MIBObjectType) obj;
        if (o.isTable() || o.isStructural() || o.isTableSequence()) {
          setTextNonSelectionColor(defaultForeground);
        }
        else if (o.getAccess().equals("read-only")) {
          // Alpha 0xFF, so this green is fully opaque.
          setTextNonSelectionColor(new Color(0xFF01BE41, true));
        }
        else if (o.getAccess().equals("read-create")) {
          setTextNonSelectionColor(Color.red);
        }
        else if (o.getAccess().equals("read-write")) {
          setTextNonSelectionColor(new Color(150, 150, 240));
        }
        else {
          setTextNonSelectionColor(defaultForeground);
        }
      }
      else if (obj instanceof MIBNotifyType) {
        setTextNonSelectionColor(new Color(200, 100, 45));
      }
      else {
        setTextNonSelectionColor(defaultForeground);
      }
      // special case for TCs
      if (obj instanceof MIBTextualConvention) {
        setToolTipText(null);
      }
      else {
        setToolTipText(obj.getPrintableOid());
      }
    }
    else {
      // non-MIB nodes use the default colors
      setTextNonSelectionColor(defaultForeground);
      setBackgroundNonSelectionColor(defaultBackground);
    }
    // default visualization
    super.getTreeCellRendererComponent(t, val, s, x, l, r, b);

    // Fonts are derived lazily after the first super call, so they build on the tree's actual font
    // rather than the one set at construction.
    if (plainFont == null) {
      plainFont = getFont();
      boldFont = getFont().deriveFont(Font.BOLD);
      HashMap attributes = new HashMap();
      attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
      underlinedFont       = plainFont.deriveFont(attributes);
      underlinedBoldFont   = boldFont.deriveFont(attributes);
    }
    if (value instanceof MIBObject) {
      setTextStyle((MIBObject) value);
      // The MIB name replaces the node text that the superclass set from toString.
      setText(((MIBObject) value).getName());
    }

    return this;
  }

  /**
   * Adjust the Font (plain, bold, underlined) to show that the mib object has attributes and/or is simulated.
   * @param obj The MIB Object
   */
  protected void setTextStyle (MIBObject obj) {
    if (obj == null) return;
    boolean hasAttributes = AttributesPanel.hasAttributes(obj.getPrintableOid(), config);
    // Bold is used only when the simulation panel is set, it knows the OID, and the attributes
    // panel does not mark it as skipped. Underlining marks objects that have attributes in the
    // config.
    if (simAgentPanel != null && (simAgentPanel.getSimMIBObject(obj.getOid()) != null) &&
            !AttributesPanel.isSkipped(obj.getPrintableOid(), config, repository))
    {
      // MIB object with a simulation agent counterpart is shown bold
      setFont(hasAttributes ? underlinedBoldFont : boldFont);
    } else {
      setFont(hasAttributes ? underlinedFont : plainFont);
    }
  }

}
