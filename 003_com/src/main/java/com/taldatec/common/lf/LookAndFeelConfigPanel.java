/*
 * Swing panel that lets the user pick a Swing look and feel and toggle type-specific tree icons,
 * reading and writing both through a UserConfigFile. setConfig fills the combo box from
 * LOOK_AND_FEELS and selects the stored entry, and save writes the choice back, so setConfig must
 * run before save. The constructors that take no config leave it unset. The shared offset decides
 * whether the first table row (Nimbus) is listed, and it shifts every mapping between combo
 * indexes and table rows. The static setTreeIconConfig writes the icon key-to-file pairs without
 * needing a panel.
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

public class LookAndFeelConfigPanel
		extends JPanel
{

	/**
	 * Pairs of config key and icon file name; save writes all of them when the icon checkbox is
	 * ticked and removes all their keys when it is not.
	 */
	private static final String[][] TREE_ICONS = new String[][] {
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
			{ "tree.icon.INSTANCE_MUTABLE", "instance_mutable16.gif" },
	};

	public static final String PROP_TREE_ICONS = "tree.icons";

	public static final String CFG_LOOK_AND_FEEL = "LookAndFeel";

	/**
	 * Rows of display name and look-and-feel class name; the combo box shows column 0 and the
	 * config stores column 1. Row 0 must stay Nimbus, because offset skips exactly that row when
	 * the class cannot be loaded.
	 */
	public static final String[][] LOOK_AND_FEELS = new String[][] {
			{ "Nimbus - Cross Platform", "com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel" },
			{ "Metal - Cross Platform", UIManager.getCrossPlatformLookAndFeelClassName() },
			{ "Plastic", "com.jgoodies.looks.plastic.PlasticLookAndFeel" },
			{ "Plastic 3D", "com.jgoodies.looks.plastic.Plastic3DLookAndFeel" },
			{ "Plastic XP", "com.jgoodies.looks.plastic.PlasticXPLookAndFeel" },
			{ "Kunststoff", "com.incors.plaf.kunststoff.KunststoffLookAndFeel" },
			{ "System (Windows, Motif, etc.) [Default]", UIManager.getSystemLookAndFeelClassName() },
	};

	private Border border5;


	private TitledBorder titledBorder3;


	private JComboBox lookAndFeel = new JComboBox();


	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private UserConfigFile config;

	private DefaultComboBoxModel model = new DefaultComboBoxModel();
	private JLabel tip = new JLabel();
	JCheckBox useLookAndFeelTreeIcons = new JCheckBox();

	public boolean activateCustomTreeIcons;

	/**
	 * Index of the first LOOK_AND_FEELS row shown; combo index = row index - offset. For example,
	 * with offset 1, row 3 "Plastic 3D" sits at combo index 2.
	 */
	private int offset = 1;

	public LookAndFeelConfigPanel(boolean activateCustomTreeIcons)
	{
		this.activateCustomTreeIcons = activateCustomTreeIcons;

		Class nimbus = null;
		// Probes whether the Nimbus class can be loaded; on success offset becomes 0 so the Nimbus
		// row is offered, and on ClassNotFoundException it stays 1.
		try {
			nimbus = Class.forName("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
			if (nimbus != null) {
				offset = 0;
			}
		} catch (ClassNotFoundException e) {
			// Do nothing.
		}

		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor for the LookAndFeelConfigPanel object
	 */
	public LookAndFeelConfigPanel()
	{
		this(false);
	}

	/**
	 * Constructor for the LookAndFeelConfigPanel object
	 */
	public LookAndFeelConfigPanel(UserConfigFile config)
	{
		this(false);
		setConfig(config);
	}

	/**
	 * Constructor for the LookAndFeelConfigPanel object
	 *
	 * @param activateCustomTreeIcons whether the tree icon configuration UI element is shown
	 */
	public LookAndFeelConfigPanel(UserConfigFile config, boolean activateCustomTreeIcons)
	{
		this(activateCustomTreeIcons);
		setConfig(config);
	}

	/**
	 * Grid rows are the combo at 0, the icon checkbox at 1 (added only when
	 * activateCustomTreeIcons is set) and the restart note at 2.
	 */
	void jbInit()
			throws Exception
	{
		// Editable so the user can type a class name that is not in the table; save stores such
		// text verbatim.
		lookAndFeel.setEditable(true);
		border5 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
		titledBorder3 = new TitledBorder(border5, "Look & Feel");
		this.setBorder(titledBorder3);
		this.setLayout(gridBagLayout1);
		tip.setText("*Changes will take effect after application restart.");
		useLookAndFeelTreeIcons.setToolTipText("If not checked node icons in the MIB tree reflect the object's type");
		useLookAndFeelTreeIcons.setText("Use SMI object type specific tree icons");
		useLookAndFeelTreeIcons.setSelected(true);
		this.add(lookAndFeel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
		this.add(tip, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
		if (activateCustomTreeIcons) {
			this.add(useLookAndFeelTreeIcons, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
					, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
		}
	}

	public void setConfig(UserConfigFile config)
	{
		this.config = config;
		model.removeAllElements();
		for (int i = offset; i < LOOK_AND_FEELS.length; i++) {
			model.addElement(LOOK_AND_FEELS[i][0]);
		}
		lookAndFeel.setModel(model);
		// Defaults to row 0's class name; when offset is 1 the scan below starts at row 1, so that
		// default matches nothing and is shown as raw text.
		String lf = config.get(CFG_LOOK_AND_FEEL, LOOK_AND_FEELS[0][1]);
		boolean found = false;
		for (int i = offset; i < LOOK_AND_FEELS.length; i++) {
			if (lf.equals(LOOK_AND_FEELS[i][1])) {
				// Converts the table row back to a combo index by subtracting offset.
				lookAndFeel.setSelectedIndex(i - offset);
				found = true;
				break;
			}
		}
		// A class name not in the table is selected as raw text rather than dropped.
		if (!found) {
			lookAndFeel.setSelectedItem(lf);
		}
		// Without a stored value the checkbox follows activateCustomTreeIcons rather than the
		// checked state set in jbInit.
		useLookAndFeelTreeIcons.setSelected(config.getBoolean(PROP_TREE_ICONS, activateCustomTreeIcons));
	}

	/**
	 * Adds every TREE_ICONS pair to the given config, replacing values already held under those
	 * keys.
	 */
	public static final void setTreeIconConfig(UserConfigFile config)
	{
		for (int i = 0; i < TREE_ICONS.length; i++) {
			config.put(TREE_ICONS[i][0], TREE_ICONS[i][1]);
		}
	}

	public void save()
	{
		config.putBoolean(PROP_TREE_ICONS, useLookAndFeelTreeIcons.isSelected());
		if (useLookAndFeelTreeIcons.isSelected()) {
			setTreeIconConfig(config);
		} else {
			for (int i = 0; i < TREE_ICONS.length; i++) {
				config.remove(TREE_ICONS[i][0]);
			}
		}
		// Compares the selected text with the display names; a match stores that row's class name
		// and returns, otherwise the typed text itself is stored as the class name.
		String lf = lookAndFeel.getSelectedItem().toString();
		for (int i = offset; i < LOOK_AND_FEELS.length; i++) {
			if (lf.equals(LOOK_AND_FEELS[i][0])) {
				config.put(CFG_LOOK_AND_FEEL, LOOK_AND_FEELS[i][1]);
				return;
			}
		}
		config.put(CFG_LOOK_AND_FEEL, lf);
	}

}
