/*
 * Preferences dialog that edits a user config across four tabs: the MIB repository path, SMI view
 * options, general options with look and feel, and internet proxy settings. The constructor builds
 * the proxy settings, lays out the widgets in jbInit() and then fills them from the config in
 * init(). Save writes the widget values back, lets the look-and-feel and proxy panels save theirs,
 * and closes with result SAVE. Cancel reloads the widgets from the config and closes with CANCEL,
 * which getResult() then reports.
 */
package com.taldatec.agenpro;

import com.taldatec.common.lf.LookAndFeelConfigPanel;
import com.taldatec.common.net.ProxySettings;
import com.taldatec.util.UserConfigFile;
import com.taldatec.util.gui.VerticalFlowLayout;
import com.klg.jclass.util.value.JCValueEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class PreferencesDialog
	extends JDialog
{
	/**
	 * Values returned by getResult(); result starts as CANCEL, so closing the dialog by any route
	 * other than Save reports CANCEL.
	 */
	public final static int SAVE = 0;
	public final static int CANCEL = 1;

	private JPanel mainPanel = new JPanel();
	private BorderLayout mainLayout = new BorderLayout();
	private JPanel bottomPanel = new JPanel();
	private BorderLayout bottomLayout = new BorderLayout();
	private JPanel separatorPanel = new JPanel();
	private Border separatorBorder =
		new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142));

	private JPanel buttonPanel = new JPanel();
	private JButton saveButton = new JButton();
	private FlowLayout buttonLayout = new FlowLayout();
	private JButton cancelButton = new JButton();
	private Border viewBorder =
		BorderFactory.createEmptyBorder(10, 20, 10, 20);
	private Border persistencyBorder =
		BorderFactory.createEmptyBorder(20, 20, 10, 20);
	private UserConfigFile config;
	private Frame owner;
	private int result = CANCEL;

	private JTabbedPane tabbedPane = new JTabbedPane();
	private JPanel persistencyPanel = new JPanel();
	private JPanel viewPanel = new JPanel();
	private JPanel repositoryPanel = new JPanel();
	private BorderLayout repositoryLayout = new BorderLayout();
	private JLabel repositoryPathLabel = new JLabel();
	private JTextField repositoryPathField = new JTextField();
	private JButton editButton = new JButton();
	private Border securityBorder =
		new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
	private Border iconBorder =
		BorderFactory.createEmptyBorder(10, 10, 10, 10);
	private JPanel generalPanel = new JPanel();
	private JPanel generalInnerPanel = new JPanel();
	private BorderLayout generalLayout = new BorderLayout();
	private JCheckBox askOverwriteCheckBox = new JCheckBox();
	private GridBagLayout generalInnerLayout = new GridBagLayout();
	private JPanel smiPanel = new JPanel();
	private JCheckBox coloredSmiCheckBox = new JCheckBox();
	private JLabel fontSizeLabel = new JLabel();
	private JSlider fontSizeSlider = new JSlider();
	private GridBagLayout smiLayout = new GridBagLayout();
	private TitledBorder mibRepositoryBorder =
		new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "MIB Repository");
	private Border repositoryBorder =
		BorderFactory.createCompoundBorder(mibRepositoryBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10));
	private VerticalFlowLayout viewLayout = new VerticalFlowLayout();
	private Border alarmBorder =
		new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
	private TitledBorder alarmTitledBorder =
		new TitledBorder(alarmBorder, "Alarm History");
	private Border alarmBorderFull =
		BorderFactory.createCompoundBorder(alarmTitledBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10));
	private GridBagLayout viewInnerLayout = new GridBagLayout();
	private JCheckBox verticalSplitCheckBox = new JCheckBox();
	private TitledBorder smiBorder =
		new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)), "Structure of Management Information (SMI) View");
	private Border generalBorder =
		new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
	private TitledBorder generalTitledBorder =
		new TitledBorder(generalBorder, "General");

	private LookAndFeelConfigPanel	lookAndFeelPanel =
			new LookAndFeelConfigPanel();
	private ProxySettings proxySettings;

	/**
	 * Order matters here. The config is set before the look-and-feel panel and the proxy settings
	 * read it, and jbInit() sets the slider range before init() loads the stored font size.
	 */
	public PreferencesDialog(UserConfigFile config, Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		new DefaultListModel();
		owner = frame;
		setConfig(config);
		lookAndFeelPanel.setConfig(config);
		try {
			// The proxy settings get the configured update.url with /echo appended, or the
			// built-in default base when that key is missing.
			proxySettings = new ProxySettings(config, "",
					new URL(config.get("update.url", "https://updates.example") +
							"/echo"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		proxySettings.init();
		try{
			jbInit();
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		init();
	}

	/**
	 * Loads widget state from the config; cancel() also calls it to discard edits. Boolean keys
	 * default to true, and any stored text other than true, ignoring case, reads as false. The
	 * font size passes through the slider's 1 to 8 range, so a stored 12 shows as 8.
	 */
	public void init()
	{
		fontSizeSlider.setValue(Integer.valueOf(config.get("agenpro.NodeViewFontSize", "3")));
		repositoryPathField.setText(config.get("agenpro.RepositoryPath", "mibrepository"));
		coloredSmiCheckBox.setSelected(Boolean.parseBoolean(config.get("agenpro.ColoredSMI", "true")));
		verticalSplitCheckBox.setSelected(Boolean.valueOf(config.get("agenpro.VerticalSplit", "true")));
		askOverwriteCheckBox.setSelected(Boolean.valueOf(config.get("agenpro.AskBeforeOverwritingFile", "true")));
	}

	/**
	 * Convenience constructor with a fresh config, no owner, an empty title and no modality.
	 */
	public PreferencesDialog()
	{
		this(new UserConfigFile(), null, "", false);
	}

	/**
	 * Builds the layout once: a tabbed centre, with a right-aligned Save/Cancel row below a thin
	 * separator.
	 */
	private void jbInit() throws Exception
	{
		mainPanel.setLayout(mainLayout);
		bottomPanel.setLayout(bottomLayout);
		separatorPanel.setBorder(separatorBorder);
		separatorPanel.setPreferredSize(new Dimension(14, 2));
		saveButton.setText("Save");
		saveButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				save();
			}
		});
		buttonPanel.setLayout(buttonLayout);
		buttonLayout.setAlignment(FlowLayout.RIGHT);
		buttonLayout.setHgap(10);
		buttonLayout.setVgap(10);
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		persistencyPanel.setLayout(viewLayout);
		persistencyPanel.setBorder(persistencyBorder);
		viewPanel.setLayout(viewInnerLayout);
		viewPanel.setBorder(viewBorder);
		repositoryPanel.setLayout(repositoryLayout);
		repositoryPathLabel.setText("MIB Repository Path:");
		// The path can't be typed in; it changes only through the Edit button's directory chooser.
		repositoryPathField.setEditable(false);
		repositoryPathField.setColumns(20);
		editButton.setText("Edit");
		editButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				browseRepository();
			}
		});
		repositoryLayout.setHgap(10);
		repositoryLayout.setVgap(10);
		generalPanel.setLayout(generalLayout);
		askOverwriteCheckBox.setText("Ask before overwriting a file");
		generalInnerPanel.setLayout(generalInnerLayout);
		coloredSmiCheckBox.setToolTipText("");
		coloredSmiCheckBox.setText("Colored view of SMI text");
		fontSizeLabel.setText("Font size of SMI view:");
		// Slider from 1 to 8 with a label at each step; the value 3 matches the fallback in
		// init().
		fontSizeSlider.setValue(3);
		fontSizeSlider.setMaximum(8);
		fontSizeSlider.setMinimum(1);
		fontSizeSlider.setMajorTickSpacing(1);
		fontSizeSlider.setPaintLabels(true);
		smiPanel.setLayout(smiLayout);
		repositoryPanel.setBorder(repositoryBorder);
		verticalSplitCheckBox.setText("Split view vertically");
		smiPanel.setBorder(smiBorder);

		this.getContentPane().add(mainPanel);
		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		bottomPanel.add(separatorPanel, BorderLayout.NORTH);
		bottomPanel.add(buttonPanel, BorderLayout.CENTER);
		buttonPanel.add(saveButton, null);
		buttonPanel.add(cancelButton, null);

		mainPanel.add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.add(persistencyPanel, "Persistency");
		persistencyPanel.add(repositoryPanel, null);
		repositoryPanel.add(repositoryPathLabel, BorderLayout.NORTH);
		repositoryPanel.add(repositoryPathField, BorderLayout.CENTER);
		repositoryPanel.add(editButton, BorderLayout.EAST);

		tabbedPane.add(viewPanel, "View");
		// In the View tab the split checkbox sits in row 1 and the SMI group in row 2. Inside the
		// group the label and the slider share row 0, with the slider taking the extra width, and
		// the colour checkbox spans both columns in row 1.
		viewPanel.add(
			smiPanel,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0),
				0,
				0));
		smiPanel.add(
			fontSizeSlider,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10),
				0,
				0));
		smiPanel.add(
			fontSizeLabel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(10, 10, 10, 10),
				0,
				0));
		smiPanel.add(
			coloredSmiCheckBox,
			new GridBagConstraints(
				0,
				1,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10),
				0,
				0));
		viewPanel.add(
			verticalSplitCheckBox,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 20, 10),
				0,
				0));

		tabbedPane.add(generalPanel, "General");
		// The proxy tab shows the panel owned by the proxy settings object, which saves its own
		// values in save().
		tabbedPane.add(proxySettings.getPanel(), "Internet Proxy");
		generalPanel.add(generalInnerPanel, BorderLayout.NORTH);
		generalInnerPanel.add(
			askOverwriteCheckBox,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 20, 0, 10),
				0,
				0));
		generalInnerPanel.add(lookAndFeelPanel,
				new GridBagConstraints(0, 0, 1,1, 1.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL,
						new Insets(5,5,10,5), 0, 0));
		// Pressing Enter in the dialog triggers Save.
		this.getRootPane().setDefaultButton(saveButton);

		pack();
	}

	/**
	 * Opens a directory-only chooser that starts at the saved config path, not the field's unsaved
	 * text. An approved choice goes into the field and reaches the config only on Save.
	 */
	final void browseRepository()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File(config.get("agenpro.RepositoryPath", "mibrepository")));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
			repositoryPathField.setText(chooser.getSelectedFile().getPath());
		}
	}

	public void valueChanged(JCValueEvent e)
	{
	}

	public void setConfig(UserConfigFile newConfig)
	{
		config = newConfig;
	}

	public UserConfigFile getConfig()
	{
		return config;
	}

	/**
	 * Writes each widget back under the same key init() reads, with the font size as decimal text,
	 * then lets the look-and-feel and proxy panels save their own settings before closing.
	 */
	final void save()
	{
		config.put("agenpro.NodeViewFontSize", fontSizeSlider.getValue() + "");
		config.put("agenpro.RepositoryPath", repositoryPathField.getText());
		config.putBoolean("agenpro.ColoredSMI", coloredSmiCheckBox.isSelected());
		config.putBoolean("agenpro.VerticalSplit", verticalSplitCheckBox.isSelected());
		config.putBoolean("agenpro.AskBeforeOverwritingFile", askOverwriteCheckBox.isSelected());
		lookAndFeelPanel.save();
		proxySettings.save();
		result = SAVE;
		dispose();
	}

	/**
	 * Reloads these widgets from the config, so reopening the dialog shows the stored values
	 * rather than the discarded edits.
	 */
	final void cancel()
	{
		result = CANCEL;
		init();
		dispose();
	}

	public int getResult()
	{
		return result;
	}
}
