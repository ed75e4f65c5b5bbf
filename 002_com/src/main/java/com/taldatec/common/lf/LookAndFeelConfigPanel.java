/*
 * Provides a look-and-feel chooser panel that reads its selection from a UserConfigFile and writes
 * it back on save. setConfig fills the combo with LOOK_AND_FEELS display names from startIndex on
 * and selects the stored class name. save maps the chosen display name back to its class name. A
 * checkbox, shown only when custom tree icons are activated, decides whether save writes or
 * removes the TREE_ICON_DEFAULTS entries. save writes to the config stored by setConfig, so
 * setConfig must be called first.
 */
package com.taldatec.common.lf;

import com.taldatec.util.UserConfigFile;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class LookAndFeelConfigPanel extends JPanel
{
    /**
     * Pairs of config key and icon file name that save writes when tree icons are enabled and
     * removes otherwise.
     */
    private static final String[][] TREE_ICON_DEFAULTS = {
        { "tree.icon.AGENT-CAPABILITIES", "agentcaps16.gif" },
        { "tree.icon.IMPORT.Module", "importmodule16.gif" },
        { "tree.icon.MODULE-COMPLIANCE", "compliance16.gif" },
        { "tree.icon.MODULE-IDENTITY", "module16.gif" },
        { "tree.icon.NOTIFICATION-TYPE", "notification16.gif" },
        { "tree.icon.NOTIFICATION-GROUP", "notifygroup16.gif" },
        { "tree.icon.OBJECT-GROUP", "group16.gif" },
        { "tree.icon.OBJECT-TYPE.Column", "column16.gif" },
        { "tree.icon.OBJECT-TYPE.Scalar", "scalar16.gif" },
        { "tree.icon.OBJECT-TYPE.Table", "table16.gif" },
        { "tree.icon.OBJECT-TYPE.TableEntry", "tablerow16.gif" },
        { "tree.icon.TEXTUAL-CONVENTION", "textualconvention16.gif" },
        { "tree.icon.TRAP-TYPE", "notification16.gif" },
        { "tree.icon.IMPORT.Object", "importobject16.gif" },
        { "tree.icon.OBJECT-IDENTITY", "identity16.gif" },
        { "tree.icon.INSTANCE", "instance16.gif" },
        { "tree.icon.INSTANCE_MUTABLE", "instance_mutable16.gif"}
  };

    public static final String PROP_TREE_ICONS = "tree.icons";
    public static final String CFG_LOOK_AND_FEEL = "LookAndFeel";
    /**
     * Each row is a display name and a class name. Nimbus must stay in row 0 because startIndex
     * can only skip that row, and combo indices are table indices minus startIndex.
     */
    public static final String[][] LOOK_AND_FEELS = {
        {
            "Nimbus - Cross Platform",
            "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel"
        },
        {
            "Metal - Cross Platform",
            UIManager.getCrossPlatformLookAndFeelClassName()
        },
        {
            "Plastic",
            "com.jgoodies.looks.plastic.PlasticLookAndFeel"
        },
        {
            "Plastic 3D",
            "com.jgoodies.looks.plastic.Plastic3DLookAndFeel"
        },
        {
            "Plastic XP",
            "com.jgoodies.looks.plastic.PlasticXPLookAndFeel"
        },
        {
            "Kunststoff",
            "com.incors.plaf.kunststoff.KunststoffLookAndFeel"
        },
        {
            "System (Windows, Motif, etc.) [Default]",
            UIManager.getSystemLookAndFeelClassName()
        }
    };

    // first LOOK_AND_FEELS entry offered; skips Nimbus when it is not available
    private int startIndex;
    private Border etchedBorder;
    private TitledBorder titledBorder;
    private JComboBox lookAndFeelCombo = new JComboBox();
    private GridBagLayout gridBagLayout = new GridBagLayout();
    private UserConfigFile config;
    private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
    private JLabel noteLabel = new JLabel();
    JCheckBox useLookAndFeelTreeIcons = new JCheckBox();
    public boolean activateCustomTreeIcons;

    public LookAndFeelConfigPanel(boolean activateCustomTreeIcons) {
      this.activateCustomTreeIcons = activateCustomTreeIcons;
      startIndex = 1;
      // Class.forName either returns the class or throws, so startIndex becomes 0 exactly when
      // Nimbus can be loaded and stays 1 otherwise.
      Class nimbus = null;
      try {
        nimbus = Class.forName("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
        if (nimbus != null) {
          startIndex = 0;
        }
      }
      catch (ClassNotFoundException ex1) {
      }
      try {
        jbInit();

      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    /**
     * No config is set here, so setConfig must be called before save.
     */
    public LookAndFeelConfigPanel() {
      this(false);
    }

    public LookAndFeelConfigPanel(UserConfigFile config) {
      this(false);
      setConfig(config);
    }


    public LookAndFeelConfigPanel(UserConfigFile config, boolean activateCustomTreeIcons) {
      this(activateCustomTreeIcons);
      setConfig(config);
    }

    void jbInit() throws Exception {
        // An editable combo lets the user type a class name that is not in the table; save stores
        // such text unchanged.
        lookAndFeelCombo.setEditable(true);
        etchedBorder = new EtchedBorder(EtchedBorder.RAISED,
                                        Color.white, new Color(148, 145, 140));
        titledBorder = new TitledBorder(etchedBorder, "Look & Feel");
        this.setBorder(titledBorder);
        this.setLayout(gridBagLayout);
        noteLabel.setText(
            "*Changes will take effect after application restart.");
        useLookAndFeelTreeIcons.setToolTipText(
            "If not checked node icons in the MIB tree reflect the object's type");
        useLookAndFeelTreeIcons.setText(
            "Use SMI object type specific tree icons");
        // This initial state is replaced from the config once setConfig runs.
        useLookAndFeelTreeIcons.setSelected(true);
        this.add(lookAndFeelCombo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 10), 0, 0));
        this.add(noteLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 10, 10, 10), 0, 0));
        // When the checkbox is not added, grid row 1 is empty and takes no space, so the note sits
        // directly below the combo.
        if (activateCustomTreeIcons) {
            this.add(useLookAndFeelTreeIcons,
                     new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(10, 10, 10, 10), 0, 0));
        }

    }

    public void setConfig(UserConfigFile config) {
        this.config = config;
        // Clearing the model first keeps repeated setConfig calls from adding the names twice.
        comboModel.removeAllElements();
        for (int i = startIndex; i < LOOK_AND_FEELS.length; i++) {
            comboModel.addElement(LOOK_AND_FEELS[i][0]);
        }
        lookAndFeelCombo.setModel(comboModel);
        // When the key is absent, the class name from the first table row is used as the default.
        String lf = config.get(CFG_LOOK_AND_FEEL, LOOK_AND_FEELS[0][1]);
        boolean found = false;
        for (int i = startIndex; i < LOOK_AND_FEELS.length; i++) {
            if (lf.equals(LOOK_AND_FEELS[i][1])) {
                // The model starts at table row startIndex, so the combo index is offset: with
                // startIndex 1, Plastic at table row 2 is combo index 1.
                lookAndFeelCombo.setSelectedIndex(i - startIndex);
                found = true;
                break;
            }
        }
        // A stored class name not in the table is shown as the combo's edited text.
        if (!found) {
            lookAndFeelCombo.setSelectedItem(lf);
        }

        // When the property is absent, the checkbox follows the activation flag given to the
        // constructor.
        useLookAndFeelTreeIcons.setSelected(
            config.getBoolean(PROP_TREE_ICONS, activateCustomTreeIcons));
    }

  /**
   * Static so callers can install the icon defaults without building a panel; each put overwrites
   * any existing value for that key.
   */
  public final static void setTreeIconConfig(UserConfigFile config) {
    for (int i = 0; i < TREE_ICON_DEFAULTS.length; i++) {
      config.put(TREE_ICON_DEFAULTS[i][0], TREE_ICON_DEFAULTS[i][1]);
    }
  }

    public void save() {
        config.putBoolean(PROP_TREE_ICONS, useLookAndFeelTreeIcons.isSelected());
        if (useLookAndFeelTreeIcons.isSelected()) {
          setTreeIconConfig(config);
        }
        else {
            for (int i = 0; i < TREE_ICON_DEFAULTS.length; i++) {
                config.remove(TREE_ICON_DEFAULTS[i][0]);
            }
        }
        // The selected item is either a display name from the model or text the user typed. A
        // matching display name stores its class name, so "Plastic 3D" stores
        // com.jgoodies.looks.plastic.Plastic3DLookAndFeel. Matching stops at the first hit.
        String lf = lookAndFeelCombo.getSelectedItem().toString();
        for (int i = startIndex; i < LOOK_AND_FEELS.length; i++) {
            if (lf.equals(LOOK_AND_FEELS[i][0])) {
                config.put(CFG_LOOK_AND_FEEL, LOOK_AND_FEELS[i][1]);
                return;
            }
        }
        // If no display name matches, the typed text itself is stored as the look-and-feel class
        // name.
        config.put(CFG_LOOK_AND_FEEL, lf);
    }

}
