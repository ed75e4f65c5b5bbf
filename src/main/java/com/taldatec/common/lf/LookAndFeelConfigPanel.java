/*
 * Lets the user pick a Swing look and feel from a fixed table and choose whether type-specific
 * tree node icons are used, reading and writing both choices through a UserConfigFile. A
 * constructor builds the widgets in jbInit, then setConfig fills the combo box from LOOK_AND_FEELS
 * starting at row offset and selects the stored class name; save later maps the chosen display
 * name back to its class name. setConfig must run before save, because the no-argument and
 * boolean-only constructors leave config null. The icon flag also decides whether every TREE_ICONS
 * key is written to or removed from the configuration.
 */
package com.taldatec.common.lf;

import com.taldatec.util.UserConfigFile;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The <tt>LookAndFeelConfigPanel</tt> allow to select a look and feel
 * and to activate custom tree view node icons. In order to use the user configuration
 * file in the form of an {@link UserConfigFile} class, the user configuration
 * settings can be set by utilizing the {@link #setConfig} method.
 */
public class LookAndFeelConfigPanel extends JPanel {

  /**
   * Pairs of configuration key and icon image file name; setTreeIconConfig writes each pair into
   * the configuration, and save removes every key when the icon check box is cleared.
   */
  private static final String[][] TREE_ICONS = {
      {"tree.icon.AGENT-CAPABILITIES",      "agentcaps16.gif"},
      {"tree.icon.IMPORT.Module",           "importmodule16.gif"},
      {"tree.icon.MODULE-COMPLIANCE",       "compliance16.gif"},
      {"tree.icon.MODULE-IDENTITY",         "module16.gif"},
      {"tree.icon.NOTIFICATION-TYPE",       "notification16.gif"},
      {"tree.icon.NOTIFICATION-GROUP",      "notifygroup16.gif"},
      {"tree.icon.OBJECT-GROUP",            "group16.gif"},
      {"tree.icon.OBJECT-TYPE.Column",      "column16.gif"},
      {"tree.icon.OBJECT-TYPE.Scalar",      "scalar16.gif"},
      {"tree.icon.OBJECT-TYPE.Table",       "table16.gif"},
      {"tree.icon.OBJECT-TYPE.TableEntry",  "tablerow16.gif"},
      {"tree.icon.TEXTUAL-CONVENTION",      "textualconvention16.gif"},
      {"tree.icon.TRAP-TYPE",               "notification16.gif"},
      {"tree.icon.IMPORT.Object",           "importobject16.gif"},
      {"tree.icon.OBJECT-IDENTITY",         "identity16.gif"},
      {"tree.icon.INSTANCE",                "instance16.gif"},
      {"tree.icon.INSTANCE_MUTABLE",        "instance_mutable16.gif"}
  };

  /**
   * Configuration key for the boolean icon flag; setConfig reads it with activateCustomTreeIcons
   * as the default, and save writes the check box state under it.
   */
  public static final String PROP_TREE_ICONS = "tree.icons";
  JCheckBox useLookAndFeelTreeIcons = new JCheckBox();

  public static final String CFG_LOOK_AND_FEEL = "LookAndFeel";

  /**
   * Rows of display name and class name: combo box entries show column 0 while the configuration
   * stores column 1. The Metal and System rows take their class names from UIManager when the
   * class loads.
   */
  public static final String[][] LOOK_AND_FEELS = {
      {
          "FlatLaf - Flat Look and Feel",
          "com.formdev.flatlaf.FlatIntelliJLaf",
      },
      {
          "FlatLaf Light - Flat Look and Feel Light",
          "com.formdev.flatlaf.FlatLightLaf",
      },
      {
          "FlatLaf Dark - Flat Look and Feel Dark",
          "com.formdev.flatlaf.FlatDarkLaf",
      },
      {
          "Nimbus - Cross Platform",
          "javax.swing.plaf.nimbus.NimbusLookAndFeel",
      },
      {
          "Metal - Cross Platform",
          UIManager.getCrossPlatformLookAndFeelClassName()
      },
      {
          "Plastic",
          "com.jgoodies.looks.plastic.PlasticLookAndFeel",
      },
      {
          "Plastic 3D",
          "com.jgoodies.looks.plastic.Plastic3DLookAndFeel",
      },
      {
          "Plastic XP",
          "com.jgoodies.looks.plastic.PlasticXPLookAndFeel",
      },
      {
          "Kunststoff",
          "com.incors.plaf.kunststoff.KunststoffLookAndFeel",
      },
      {
          "System (Windows, Motif, etc.) [Default]",
          UIManager.getSystemLookAndFeelClassName(),
      },
  };
  private Border border;
  private TitledBorder titledBorder;
  private JComboBox lookAndFeel = new JComboBox();
  private GridBagLayout gridBagLayout = new GridBagLayout();
  private UserConfigFile config;
  private DefaultComboBoxModel model = new DefaultComboBoxModel();
  private JLabel tip = new JLabel();
  /**
   * Decides whether jbInit lays out the icon check box, and serves as the default for
   * PROP_TREE_ICONS when the configuration has no value.
   */
  public boolean activateCustomTreeIcons;
  /**
   * First row of LOOK_AND_FEELS shown in the combo box, so combo index equals row index minus
   * offset. It stays 1, hiding row 0, unless the Nimbus class loads.
   */
  private int offset = 1;

  public LookAndFeelConfigPanel(boolean activateCustomTreeIcons) {
    this.activateCustomTreeIcons = activateCustomTreeIcons;
    Class nimbus = null;
    try {
      // Class.forName either returns a class or throws, so reaching the next line means Nimbus
      // loaded and offset drops to 0.
      nimbus = Class.forName("javax.swing.plaf.nimbus.NimbusLookAndFeel");
      // nimbus LaF is installed
      if (nimbus != null) {
        offset = 0;
      }
    } catch (ClassNotFoundException ignored) {
    }
    try {
      // Exceptions from building the widgets are only printed, leaving a partly built panel rather
      // than failing construction.
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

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
    // Editable so that a class name without a listed row can be shown and saved as typed text.
    lookAndFeel.setEditable(true);
    border = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
    titledBorder = new TitledBorder(border, "Look & Feel");
    this.setBorder(titledBorder);
    this.setLayout(gridBagLayout);

    tip.setText("*Changes will take effect after application restart.");
    useLookAndFeelTreeIcons.setToolTipText("If not checked node icons in the MIB tree reflect the object's type");
    useLookAndFeelTreeIcons.setText("Use SMI object type specific tree icons");
    // An initial state only; setConfig overwrites it from the configuration.
    useLookAndFeelTreeIcons.setSelected(true);

    this.add(lookAndFeel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    this.add(tip, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));

    // The check box takes grid row 1, between the combo box in row 0 and the note in row 2;
    // without it row 1 stays empty.
    if (activateCustomTreeIcons) {
      this.add(useLookAndFeelTreeIcons, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
          , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    }
  }

  /**
   * Sets the config file to be used for reading / storing the values.
   * @param config
   *    the {@link UserConfigFile} for the user configuration.
   */
  public void setConfig(UserConfigFile config) {
    this.config = config;
    // Cleared first so that calling setConfig again does not duplicate entries.
    model.removeAllElements();
    for (int i = offset; i < LOOK_AND_FEELS.length; i++) {
      model.addElement(LOOK_AND_FEELS[i][0]);
    }
    lookAndFeel.setModel(model);
    // The default is row 0's class name; with offset 1 that row is not listed, so the value falls
    // through to the raw-text branch below.
    String lf = config.get(LookAndFeelConfigPanel.CFG_LOOK_AND_FEEL, LOOK_AND_FEELS[0][1]);
    boolean found = false;
    for (int i = offset; i < LOOK_AND_FEELS.length; i++) {
      if (lf.equals(LOOK_AND_FEELS[i][1])) {
        // Example: with offset 1 and a stored Nimbus class name, row 3 matches and combo index 2
        // is selected.
        lookAndFeel.setSelectedIndex(i - offset);
        found = true;
        break;
      }
    }
    if (!found) {
      // A class name with no matching listed row is selected as raw text, so save() keeps it.
      lookAndFeel.setSelectedItem(lf);
    }
    useLookAndFeelTreeIcons.setSelected(config.getBoolean(PROP_TREE_ICONS, activateCustomTreeIcons));
  }

  public static final void setTreeIconConfig(UserConfigFile config) {
    for (String[] treeIcon : TREE_ICONS) {
      config.put(treeIcon[0], treeIcon[1]);
    }
  }

  /**
   * Save the current settings to the {@link UserConfigFile} associated with this panel.
   */
  public void save() {
    // The flag is stored first; then all TREE_ICONS keys are written when it is set, or each one
    // is removed when it is not.
    config.putBoolean(PROP_TREE_ICONS, useLookAndFeelTreeIcons.isSelected());
    if (useLookAndFeelTreeIcons.isSelected()) {
      setTreeIconConfig(config);
    }
    else {
      for (String[] treeIcon : TREE_ICONS) {
        config.remove(treeIcon[0]);
      }
    }
    // requireNonNull throws if the combo box has neither a selection nor typed text.
    String lf = Objects.requireNonNull(lookAndFeel.getSelectedItem()).toString();
    for (int i = offset; i < LOOK_AND_FEELS.length; i++) {
      if (lf.equals(LOOK_AND_FEELS[i][0])) {
        config.put(CFG_LOOK_AND_FEEL, LOOK_AND_FEELS[i][1]);
        return;
      }
    }
    // Reached only when the text matches no listed display name, so typed text, such as a class
    // name kept by setConfig, is stored as the class name.
    config.put(CFG_LOOK_AND_FEEL, lf);
  }


}
