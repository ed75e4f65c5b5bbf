/*
 * Shows a modal-capable Swing dialog with three tabs (Persistency, View, General) whose controls
 * mirror five "agenpro." entries of a UserConfigFile. The constructor stores the config before
 * laying out the widgets and calls init() last, so every control starts with the stored value or
 * its default. Save copies the controls back into the config, has the look-and-feel panel save its
 * part, sets the result to SAVE and disposes the dialog. Cancel reloads the controls from the
 * config and disposes it. Three small listener classes forward the Save, Cancel and Edit button
 * clicks to package-private methods of the dialog.
 */
package com.taldatec.agenpro;

import com.taldatec.common.lf.LookAndFeelConfigPanel;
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

/**
 * This dialog displays various settings.
 *
 */
public class PreferencesDialog extends JDialog {

  /**
   * Returned if results are saved.
   */
  public static final int SAVE = 0;

  /**
   * Returned if dialog returned without save.
   */
  public static final int CANCEL = 1;

  private JPanel mainPanel = new JPanel();
  private BorderLayout mainLayout = new BorderLayout();
  private JPanel buttonPanel = new JPanel();
  private BorderLayout buttonPanelLayout = new BorderLayout();
  private JPanel separatorPanel = new JPanel();
  private Border separatorBorder;
  private JPanel buttonsPanel = new JPanel();
  private JButton saveButton = new JButton();
  private FlowLayout buttonsLayout = new FlowLayout();
  private JButton cancelButton = new JButton();
  private Border viewBorder;
  private Border generalTabBorder;
  private UserConfigFile config;
  private Frame owner;
  /**
   * Stays CANCEL unless saveSettings() runs, so closing the window another way also reports
   * CANCEL.
   */
  private int result = CANCEL;
  private JTabbedPane tabbedPane = new JTabbedPane();
  private JPanel persistencyPanel = new JPanel();
  private JPanel viewPanel = new JPanel();
  private JPanel repositoryPanel = new JPanel();
  private BorderLayout repositoryLayout = new BorderLayout();
  private JLabel repositoryPathLabel = new JLabel();
  private JTextField repositoryPathField = new JTextField();
  private JButton editButton = new JButton();
  private Border snmpBorder;
  private JPanel generalPanel;
  private JPanel generalContentPanel;
  private BorderLayout generalLayout;
  private JCheckBox askOverwriteCheckBox;
  private GridBagLayout generalGridLayout;
  private JPanel smiPanel;
  private JCheckBox coloredSmiCheckBox;
  private JLabel fontSizeLabel;
  private JSlider fontSizeSlider;
  private GridBagLayout smiGridLayout;
  private TitledBorder mibRepositoryBorder;
  private Border repositoryBorder;
  private VerticalFlowLayout verticalFlowLayout;
  private Border alarmBorder;
  private TitledBorder alarmTitledBorder;
  private GridBagLayout viewGridLayout;
  private JCheckBox splitVerticallyCheckBox;
  private TitledBorder smiBorder;
  private Border generalBorder;
  private LookAndFeelConfigPanel lookAndFeelPanel;

  /**
   * Creates a new PreferencesDialog object.
   *
   * @param config - a configuration file.
   * @param frame  - the parent frame.
   * @param s      - the display title.
   * @param b      - flag to indicate if the dialog is modal.
   */
  public PreferencesDialog(UserConfigFile config, Frame frame, String s, boolean b) {
    // The title and modal flag go straight to JDialog; the no-argument constructor passes a null
    // owner and an empty config.
    super(frame, s, b);
    new DefaultListModel();
    generalPanel = new JPanel();
    generalContentPanel = new JPanel();
    generalLayout = new BorderLayout();
    askOverwriteCheckBox = new JCheckBox();
    generalGridLayout = new GridBagLayout();
    smiPanel = new JPanel();
    coloredSmiCheckBox = new JCheckBox();
    fontSizeLabel = new JLabel();
    fontSizeSlider = new JSlider();
    smiGridLayout = new GridBagLayout();
    verticalFlowLayout = new VerticalFlowLayout();
    viewGridLayout = new GridBagLayout();
    splitVerticallyCheckBox = new JCheckBox();
    this.lookAndFeelPanel = new LookAndFeelConfigPanel();
    owner = frame;
    // The config must be set before init() runs at the end of this constructor, because init()
    // reads every control value from it.
    this.setConfig(config);
    // The look-and-feel panel gets the same config object, so its settings are stored together
    // with this dialog's keys when Save is pressed.
    this.lookAndFeelPanel.setConfig(config);
    // initialize panel
    try {
      separatorBorder =
          new EtchedBorder(EtchedBorder.RAISED, Color.white,
                           new Color(142, 142, 142));
      BorderFactory.createEmptyBorder(10, 10, 10, 10);
      viewBorder = BorderFactory.createEmptyBorder(10, 20, 10, 20);
      generalTabBorder = BorderFactory.createEmptyBorder(20, 20, 10, 20);
      BorderFactory.createEmptyBorder(10, 10, 10, 10);
      BorderFactory.createEmptyBorder(15, 10, 10, 10);
      BorderFactory.createEmptyBorder(10, 10, 10, 10);
      snmpBorder =
          new EtchedBorder(EtchedBorder.RAISED, Color.white,
                           new Color(148, 145, 140));
      new TitledBorder(snmpBorder, "SNMPv3 Security Parameters");
      BorderFactory.createEmptyBorder(10, 10, 10, 10);
      new EtchedBorder(EtchedBorder.RAISED, Color.white,
          new Color(148, 145, 140));
      this.mibRepositoryBorder =
          new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                            new Color(148, 145, 140)), "MIB Repository");
      repositoryBorder =
          BorderFactory.createCompoundBorder(mibRepositoryBorder,
          BorderFactory.createEmptyBorder(10, 10, 10, 10));
      alarmBorder =
          new EtchedBorder(EtchedBorder.RAISED, Color.white,
                           new Color(148, 145, 140));
      alarmTitledBorder = new TitledBorder(alarmBorder, "Alarm History");
      BorderFactory.createCompoundBorder(alarmTitledBorder,
          BorderFactory.createEmptyBorder(10, 10, 10, 10));
      new EtchedBorder(EtchedBorder.RAISED, Color.white,
          new Color(148, 145, 140));
      this.smiBorder =
          new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                            new Color(148, 145, 140)),
                           "Structure of Management Information (SMI) View");
      generalBorder =
          new EtchedBorder(EtchedBorder.RAISED, Color.white,
                           new Color(148, 145, 140));
      new TitledBorder(generalBorder, "General");
      BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.
              RAISED, Color.white, new Color(148, 145, 140)), "Actions On New Trap"),
          BorderFactory.createEmptyBorder(5, 5, 5, 5));
      mainPanel.setLayout(mainLayout);
      buttonPanel.setLayout(buttonPanelLayout);
      separatorPanel.setBorder(separatorBorder);
      // Only the 2-pixel height matters in BorderLayout.NORTH; the width is stretched to the
      // dialog, leaving just the etched border visible as a separator line.
      separatorPanel.setPreferredSize(new Dimension(14, 2));
      saveButton.setText("Save");
      saveButton.addActionListener(new PreferencesDialog_saveButton_actionAdapter(this));
      buttonsPanel.setLayout(buttonsLayout);
      buttonsLayout.setAlignment(FlowLayout.RIGHT);
      buttonsLayout.setHgap(10);
      buttonsLayout.setVgap(10);
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new
                                     PreferencesDialog_cancelButton_actionAdapter(this));
      persistencyPanel.setLayout(verticalFlowLayout);
      persistencyPanel.setBorder(generalTabBorder);
      viewPanel.setLayout(viewGridLayout);
      viewPanel.setBorder(viewBorder);
      repositoryPanel.setLayout(repositoryLayout);
      repositoryPathLabel.setText("MIB Repository Path:");
      repositoryPathField.setEditable(false);
      repositoryPathField.setColumns(20);
      editButton.setText("Edit");
      editButton.addActionListener(new PreferencesDialog_editButton_actionAdapter(this));
      repositoryLayout.setHgap(10);
      repositoryLayout.setVgap(10);
      generalPanel.setLayout(generalLayout);
      askOverwriteCheckBox.setText("Ask before overwriting a file");
      generalContentPanel.setLayout(generalGridLayout);
      coloredSmiCheckBox.setToolTipText("");
      coloredSmiCheckBox.setText("Colored view of SMI text");
      fontSizeLabel.setText("Font size of SMI view:");
      // The value is set while the slider still has JSlider's default 0..100 range; init()
      // replaces it with the stored size afterwards.
      fontSizeSlider.setValue(3);
      fontSizeSlider.setMaximum(8);
      fontSizeSlider.setMinimum(1);
      fontSizeSlider.setMajorTickSpacing(1);
      fontSizeSlider.setPaintLabels(true);
      this.smiPanel.setLayout(smiGridLayout);
      repositoryPanel.setBorder(repositoryBorder);
      splitVerticallyCheckBox.setText("Split view vertically");
      smiPanel.setBorder(smiBorder);
      this.getContentPane().add(mainPanel);
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);
      buttonPanel.add(separatorPanel, BorderLayout.NORTH);
      buttonPanel.add(buttonsPanel, BorderLayout.CENTER);
      buttonsPanel.add(saveButton, null);
      buttonsPanel.add(cancelButton, null);
      mainPanel.add(tabbedPane, BorderLayout.CENTER);
      tabbedPane.add(persistencyPanel, "Persistency");
      persistencyPanel.add(repositoryPanel, null);
      repositoryPanel.add(repositoryPathLabel, BorderLayout.NORTH);
      repositoryPanel.add(repositoryPathField, BorderLayout.CENTER);
      repositoryPanel.add(editButton, BorderLayout.EAST);
      tabbedPane.add(viewPanel, "View");
      // Row 0 is left empty, so the split checkbox (row 1) and this panel (row 2) are the first
      // visible rows. A vertical weight of 1.0 with a NORTHWEST anchor gives all spare height to
      // this cell, which keeps both rows at the top of the tab.
      viewPanel.add(smiPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
          , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          new Insets(0, 0, 0, 0), 0, 0));
      // Only the slider has horizontal weight, so it takes all width left over after the label in
      // column 0.
      smiPanel.add(fontSizeSlider, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
          new Insets(10, 10, 10, 10), 0, 0));
      smiPanel.add(fontSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          , GridBagConstraints.WEST, GridBagConstraints.
          NONE, new Insets(10, 10, 10, 10), 0, 0));
      // Spans both columns so the checkbox lines up under the label and slider row.
      smiPanel.add(coloredSmiCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0,
          0.0
          , GridBagConstraints.WEST, GridBagConstraints.
          HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
      viewPanel.add(splitVerticallyCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
          , GridBagConstraints.CENTER,
          GridBagConstraints.HORIZONTAL,
          new Insets(10, 10, 20, 10), 0, 0));
      tabbedPane.add(generalPanel, "General");
      // In the NORTH slot the content keeps its preferred height instead of stretching over the
      // whole tab.
      generalPanel.add(generalContentPanel, BorderLayout.NORTH);
      generalContentPanel.add(askOverwriteCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
          , GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 10), 0, 0));
      generalContentPanel.add(lookAndFeelPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          , GridBagConstraints.CENTER,
          GridBagConstraints.HORIZONTAL, new Insets(5, 5, 10, 5), 0, 0));
      // Pressing Enter anywhere in the dialog triggers saveSettings() through the Save button's
      // listener.
      this.getRootPane().setDefaultButton(saveButton);
      pack();
    } catch (Exception ex) {
      // A layout failure is only printed; construction continues and init() still runs on whatever
      // was built.
      ex.printStackTrace();
    }
    init();
  }

  /**
   * Initializes the dialog enries based on the configuration file.
   */
  public void init() {
    // Integer.valueOf throws NumberFormatException for a stored value that is not an integer. An
    // integer outside 1..8 is clamped by the slider's model, e.g. "12" shows as 8.
    fontSizeSlider.setValue(Integer.valueOf(config.get("agenpro.NodeViewFontSize", "3")));
    repositoryPathField.setText(config.get("agenpro.RepositoryPath", "mibrepository"));
    // Boolean.valueOf yields true only for "true" in any letter case, so any other stored text
    // unchecks the box; a missing key defaults to checked.
    coloredSmiCheckBox.setSelected(Boolean.valueOf(config.get(
        "agenpro.ColoredSMI", "true")));
    splitVerticallyCheckBox.setSelected(Boolean.valueOf(config.get(
        "agenpro.VerticalSplit", "true")));
    askOverwriteCheckBox.setSelected(
        Boolean.valueOf(config.get("agenpro.AskBeforeOverwritingFile", "true")));
  }

  /**
   * Creates a dialog with an empty configuration, without owner and title.
   */
  public PreferencesDialog() {
    this(new UserConfigFile(), null, "", false);
  }

  /**
   * Lets the user choose the MIB repository directory.
   */
  final void browseRepository() {
    JFileChooser fc = new JFileChooser();
    // The chooser starts from the saved path, not from the text field, so a path picked earlier
    // but not yet saved is not the starting point.
    fc.setSelectedFile(new File(config.get("agenpro.RepositoryPath",
        "mibrepository")));
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // Only the text field changes here; the config receives the new path only when Save is
    // pressed.
    if (fc.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION) {
      repositoryPathField.setText(fc.getSelectedFile().getPath());
    }
  }

  /**
   * Sets the configuration file.
   * @param config UserConfigFile
   */
  public void setConfig(UserConfigFile config) {
    // Used by the constructor; replacing the config later does not reload the controls until
    // init() is called again.
    this.config = config;
  }

  /**
   * Gets the configuration file field.
   * @return - the configuration file field.
   */
  public UserConfigFile getConfig() {
    return config;
  }

  /**
   * Stores the dialog entries in the configuration file and closes the dialog.
   */
  final void saveSettings() {
    // The slider value is stored as a decimal string, e.g. 5 becomes "5", which init() parses back
    // with Integer.valueOf.
    config.put("agenpro.NodeViewFontSize",
               fontSizeSlider.getValue() + "");
    config.put("agenpro.RepositoryPath", repositoryPathField.getText());
    // Booleans are stored as "true" or "false", matching what init() reads with Boolean.valueOf.
    config.put("agenpro.ColoredSMI",
               new Boolean(coloredSmiCheckBox.isSelected()).toString());
    config.put("agenpro.VerticalSplit",
               new Boolean(splitVerticallyCheckBox.isSelected()).toString());
    config.put("agenpro.AskBeforeOverwritingFile",
               new Boolean(askOverwriteCheckBox.isSelected()).toString());
    lookAndFeelPanel.save();
    // Set just before dispose(), so a caller that showed the dialog modally reads SAVE from
    // getResult() once the call returns.
    result = SAVE;
    this.dispose();
  }

  /**
   * Restores the dialog entries from the configuration file and closes the dialog.
   */
  final void cancelSettings() {
    result = CANCEL;
    // Resetting the controls from the config makes a reopened instance show the stored values
    // instead of the discarded edits.
    init();
    this.dispose();
  }

  /**
   * Returns either SAVE or CANCEL.
   * @return int
   */
  public int getResult() {
    // After a Save and a later Cancel on the same instance this returns CANCEL again, because each
    // button overwrites the field.
    return result;
  }

  /**
   * Ignores value changes.
   *
   * @param jcve JCValueEvent
   */
  public void valueChanged(JCValueEvent jcve) {
  }

}


/**
 * Forwards clicks on the Save button to saveSettings() of the dialog it was created with.
 */
class PreferencesDialog_saveButton_actionAdapter implements ActionListener {
  private PreferencesDialog adaptee;

  /**
   * Creates a new PreferencesDialog_saveButton_actionAdapter object.
   *
   * @param adaptee - the adaptee dialog.
   */
  PreferencesDialog_saveButton_actionAdapter(PreferencesDialog adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * actionPerformed
   *
   * @param actionEvent ActionEvent
   */
  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.saveSettings();
  }

}


/**
 * Forwards clicks on the Cancel button to cancelSettings(), which restores the controls before
 * closing.
 */
class PreferencesDialog_cancelButton_actionAdapter implements ActionListener {
  private PreferencesDialog adaptee;

  /**
   * Creates a new PreferencesDialog_cancelButton_actionAdapter object.
   *
   * @param adaptee - the adaptee dialog.
   */
  PreferencesDialog_cancelButton_actionAdapter(PreferencesDialog adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * actionPerformed
   *
   * @param actionEvent ActionEvent
   */
  public void actionPerformed(ActionEvent actionEvent) {
    adaptee.cancelSettings();
  }

}


/**
 * Forwards clicks on the Edit button to browseRepository(), which opens the directory chooser.
 */
class PreferencesDialog_editButton_actionAdapter implements ActionListener {
  PreferencesDialog adaptee;

  PreferencesDialog_editButton_actionAdapter(PreferencesDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.browseRepository();
  }
}
