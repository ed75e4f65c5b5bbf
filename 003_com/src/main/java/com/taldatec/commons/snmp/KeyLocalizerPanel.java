/*
 * Builds a Swing form that turns an SNMPv3 passphrase into a key localized to one SNMP engine ID,
 * using the USM security protocols of an Snmp session. The constructor lays out the grid, fills
 * both protocol combo boxes, and wires the Localize button and the two checkboxes; callers then
 * seed the fields through the setters. Pressing Localize reads the engine ID, both protocols and
 * the passphrase, and passes them to the static localizeKey for checking and derivation. Any key
 * it returns is written into the localized key field. The session must be set, by constructor or
 * setSession, before localizing, because the static method reads its USM.
 */
package com.taldatec.commons.snmp;

import com.taldatec.commons.ui.OctetStringField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.snmp4j.Snmp;
import org.snmp4j.security.AuthenticationProtocol;
import org.snmp4j.security.PrivacyProtocol;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class KeyLocalizerPanel implements ActionListener {
  private JLabel authProtocolLabel;
  private JLabel privProtocolLabel;
  private OctetStringField passphrase;
  private JLabel passphraseLabel;
  private JComboBox<String> privProtocol;
  private JComboBox<String> authProtocol;
  private JButton localiseButton;
  private JLabel localizedKeyLabel;
  private OctetStringField localizedKey;
  private JLabel engineIdLabel;
  private OctetStringField engineID;
  private JPanel panel;
  private JLabel hintLabel;
  private JCheckBox showSecrets;
  private JCheckBox advancedMode;

  /**
   * Action command given to the Localize button and matched in actionPerformed.
   */
  public static final String ACTION_LOCALIZE = "Localize";
  public static final String ACTION_SHOW_SECRETS = "Show Secrets";

  /**
   * Supplies the USM whose registered protocols decide what is supported and which derives the
   * key; it stays null after the no-argument constructor until setSession is called.
   */
  private Snmp session;

  public KeyLocalizerPanel(Snmp snmpSession) {
    // Runs the no-argument constructor first, so every component exists before the session is
    // stored.
    this();
    this.session = snmpSession;
  }

  /**
   * Creates the root panel ahead of everything else, because $$$setupUI$$$ sets its layout and
   * adds every component to it.
   */
  private void createUIComponents() {
    this.panel = new JPanel();
  }

  public KeyLocalizerPanel() {
    DefaultComboBoxModel<String> authProtocolModel = new DefaultComboBoxModel<>();
    // Must run before the combo models and listeners are set up, since it is what creates the
    // combo boxes, fields, button and checkboxes; before this call those fields are null.
    $$$setupUI$$$();
    // The empty first entry in each combo box lets the user choose no protocol; an empty privacy
    // choice means the passphrase is localized as an authentication key, as the hint label says.
    authProtocolModel.addElement("");
    authProtocolModel.addElement("MD5");
    authProtocolModel.addElement("SHA-1");
    authProtocolModel.addElement("SHA224");
    authProtocolModel.addElement("SHA256");
    authProtocolModel.addElement("SHA384");
    authProtocolModel.addElement("SHA512");
    authProtocol.setModel(authProtocolModel);
    DefaultComboBoxModel<String> privProtocolModel = new DefaultComboBoxModel<>();
    privProtocolModel.addElement("");
    privProtocolModel.addElement("DES");
    privProtocolModel.addElement("3DES");
    privProtocolModel.addElement("AES128");
    privProtocolModel.addElement("AES192");
    privProtocolModel.addElement("AES256");
    privProtocolModel.addElement("AES192-KeyExt3DES");
    privProtocolModel.addElement("AES256-KeyExt3DES");
    privProtocol.setModel(privProtocolModel);
    localiseButton.addActionListener(this);
    localiseButton.setActionCommand(ACTION_LOCALIZE);
    showSecrets.addItemListener(new ShowSecretsAdapter(this));
    // The localized key is shown in hex, and both secret fields start hidden until Show Secrets is
    // ticked.
    localizedKey.setEditMode(OctetStringField.EditMode.HEX);
    passphrase.setHidePassword(true);
    localizedKey.setHidePassword(true);
    // Called before the listener is attached, so the form opens with protocols, engine ID and
    // localized key disabled and only the passphrase editable; ticking Advanced Edit Mode unlocks
    // them.
    setAdvancedMode(false);
    advancedMode.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          setAdvancedMode(true);
        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
          setAdvancedMode(false);
        }
      }
    });
  }

  /**
   * Switches the four fields taken over from the target as a group; the passphrase field is not
   * touched, so it stays editable in both modes.
   */
  private void setAdvancedMode(boolean advancedMode) {
    authProtocol.setEnabled(advancedMode);
    privProtocol.setEnabled(advancedMode);
    engineID.setEnabled(advancedMode);
    localizedKey.setEnabled(advancedMode);
  }

  public JPanel getPanel() {
    return panel;
  }

  public void setEngineId(OctetString engineId) {
    // A null or empty engine ID forces advanced mode on, which through the checkbox listener
    // enables the engine ID field for typing, and disables the checkbox so the user cannot switch
    // back; a non-empty ID leaves the checkbox as it is.
    if ((engineId == null) || (engineId.length() == 0)) {
      advancedMode.setSelected(true);
      advancedMode.setEnabled(false);
    }
    // The value is stored even when null or empty, so the field is cleared in that case.
    this.engineID.setOctetString(engineId);
  }

  public void setAuthProtocol(OID authProtocol) {
    // The OID is turned into a display name; a name that matches no model entry leaves the
    // selection of this non-editable combo box unchanged.
    this.authProtocol.setSelectedItem(UsmUserEditorPanel.getSecurityProtocolName(authProtocol));
  }

  public void setPrivProtocol(OID privProtocol) {
    this.privProtocol.setSelectedItem(UsmUserEditorPanel.getSecurityProtocolName(privProtocol));
  }

  public void setPassphrase(OctetString passphrase) {
    this.passphrase.setOctetString(passphrase);
  }

  public OctetString getLocalizedKey() {
    return localizedKey.getOctetString();
  }

  public void setLocalizedKey(OctetString localizedKey) {
    this.localizedKey.setOctetString(localizedKey);
  }

  public Snmp getSession() {
    return session;
  }

  public void setSession(Snmp session) {
    this.session = session;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Only the Localize command is acted on; other commands pass through with no effect.
    if (e.getActionCommand().equals(ACTION_LOCALIZE)) {
      localizeKey();
    }
  }

  /**
   * Protocol names from the combo boxes are mapped back to OIDs and handed with the engine ID and
   * passphrase to the static localizeKey; a null result, from a failed check or a null derivation,
   * keeps the current localized key.
   */
  public void localizeKey() {
    OctetString key = localizeKey(session, panel, engineID.getOctetString(), UsmUserEditorPanel.getSecurityProtocol((String)
        authProtocol.getSelectedItem()), UsmUserEditorPanel.getSecurityProtocol((String) privProtocol.getSelectedItem()),
        passphrase.getOctetString());
    if (key != null) {
      localizedKey.setOctetString(key);
    }
  }

  /**
   * Localizes only when the key field is null or empty, so a key already present, whether derived
   * or typed, is not overwritten here.
   */
  public void checkLocalization() {
    OctetString key = localizedKey.getOctetString();
    if ((key == null) || (key.length() == 0)) {
      localizeKey();
    }
  }

  /**
   * Checks inputs in a fixed order and stops with an error dialog and null at the first failure.
   * The authentication OID must be given and known to the session. Without a privacy OID the
   * passphrase must be non-empty. A given privacy OID must be known. A known privacy protocol
   * needs a passphrase of at least 8 characters. A non-printable passphrase needs confirmation,
   * and the engine ID must be non-empty. For example, SHA256 with no privacy and passphrase "abc"
   * is accepted, while AES128 with "abc" fails the 8-character check.
   */
  public static OctetString localizeKey(Snmp session, JComponent parent, OctetString engineID,
                                        OID authenticationProtocol, OID privacyProtocol, OctetString passphrase) {
    OctetString localizedKey = null;
    // A null lookup here means the session has no implementation for that OID, which the checks
    // below report as unsupported.
    AuthenticationProtocol authProtocol =
        session.getUSM().getSecurityProtocols().getAuthenticationProtocol(authenticationProtocol);
    PrivacyProtocol privProtocol =
        session.getUSM().getSecurityProtocols().getPrivacyProtocol(privacyProtocol);
    // check errors
    if ((authenticationProtocol != null) && (authProtocol != null)) {
      if ((privacyProtocol == null) && ((passphrase == null) || (passphrase.length() == 0))) {
        JOptionPane.showMessageDialog(parent,
            "Please enter a authentication passphrase in the authentication key field before trying to localise the passphrase!",
            "No Authentication Passphrase", JOptionPane.ERROR_MESSAGE);
        return null;
      }
      if ((privProtocol == null) && (privacyProtocol != null)) {
        JOptionPane.showMessageDialog(parent,
            "Please select a supported privacy protocol before localising a privacy passphrase",
            "Privacy Protocol Not Supported", JOptionPane.ERROR_MESSAGE);
        return null;
      }
      if ((privProtocol != null) && ((passphrase == null) || (passphrase.length() < 8))) {
        JOptionPane.showMessageDialog(parent,
            "Please enter a passphrase with at least 8 characters!", "No Passphrase",
            JOptionPane.ERROR_MESSAGE);
        return null;
      }
      if (!passphrase.isPrintable()) {
        // Only an explicit No cancels; Yes or closing the dialog goes on with the localization.
        if (JOptionPane.showConfirmDialog(parent,
            "The passphrase seems to be already a key (i.e. it is not a printable string)!\nDo you " +
                "want to localise it anyway?", "No Passphrase Given?",
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
          return null;
        }
      }
      // do the localization
      if ((engineID != null) && (engineID.length() != 0)) {
        byte[] k = localizeKey(session, engineID.getValue(),
            authenticationProtocol, privacyProtocol, passphrase);
        if (k != null) {
          localizedKey = new OctetString(k);
        }
      }
      else {
        JOptionPane.showMessageDialog(parent,
            "Please enter the engine ID of the target SNMP engine for the localization!",
            "Engine ID Missing", JOptionPane.ERROR_MESSAGE);
        return null;
      }
    }
    else {
      JOptionPane.showMessageDialog(parent,
          "Please select a authentication protocol before localising any keys",
          "No Supported Authentication Protocol", JOptionPane.ERROR_MESSAGE);
      return null;
    }
    return localizedKey;
  }

  /**
   * Without a privacy protocol the passphrase becomes an authentication key for this engine; with
   * one, both OIDs go to the session's security protocols so the privacy key is derived using the
   * authentication protocol.
   */
  private static byte[] localizeKey(Snmp session, byte[] engineID,
                                    OID authProtocol, OID privProtocol, OctetString passphrase) {
    if (privProtocol == null) {
      return session.getUSM().getSecurityProtocols().passwordToKey(authProtocol, passphrase, engineID);
    } else {
      return session.getUSM().getSecurityProtocols().passwordToKey(privProtocol, authProtocol, passphrase, engineID);
    }
  }

  /**
   * Method for creating the GUI form.
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    // Rows from top are: engine ID, authentication protocol, the hint spanning both columns,
    // privacy protocol, passphrase, Localize button, localized key, then the two checkboxes.
    // Labels sit in column 0 and inputs in column 1, and only the three text fields take extra
    // width through weightx 1.0.
    panel.setLayout(new GridBagLayout());
    authProtocolLabel = new JLabel();
    authProtocolLabel.setText("Authentication Protocol:");
    GridBagConstraints gbc;
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(authProtocolLabel, gbc);
    privProtocolLabel = new JLabel();
    privProtocolLabel.setText("Privacy Protocol:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(privProtocolLabel, gbc);
    passphraseLabel = new JLabel();
    passphraseLabel.setText("Passphrase:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(passphraseLabel, gbc);
    passphrase = new OctetStringField();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 10, 10, 10);
    // OctetStringField is not a component itself; its root component is what goes into the grid,
    // and the same applies to the other two fields.
    panel.add(passphrase.$$$getRootComponent$$$(), gbc);
    privProtocol = new JComboBox<>();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(privProtocol, gbc);
    authProtocol = new JComboBox<>();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(authProtocol, gbc);
    localiseButton = new JButton();
    localiseButton.setText("Localize");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(localiseButton, gbc);
    localizedKeyLabel = new JLabel();
    localizedKeyLabel.setText("Localized Key:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 6;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(localizedKeyLabel, gbc);
    localizedKey = new OctetStringField();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 6;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(localizedKey.$$$getRootComponent$$$(), gbc);
    engineIdLabel = new JLabel();
    engineIdLabel.setText("Engine ID:");
    engineIdLabel.setVerticalAlignment(0);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(engineIdLabel, gbc);
    engineID = new OctetStringField();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(engineID.$$$getRootComponent$$$(), gbc);
    hintLabel = new JLabel();
    hintLabel.setText("Provide empty privacy protocol for authentication passphrase localization:");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(hintLabel, gbc);
    showSecrets = new JCheckBox();
    showSecrets.setText("Show Secrets");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 7;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(showSecrets, gbc);
    advancedMode = new JCheckBox();
    advancedMode.setText("Advanced Edit Mode");
    advancedMode.setToolTipText("Enable editing of fields taken over from target");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 7;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 10, 10, 10);
    panel.add(advancedMode, gbc);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same panel as getPanel.
    return panel;
  }

  /**
   * Forwards show-secrets checkbox changes to the outer panel's private handler.
   */
  class ShowSecretsAdapter implements ItemListener {
    private KeyLocalizerPanel adaptee;

    ShowSecretsAdapter(KeyLocalizerPanel adaptee) {
      this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
      adaptee.showSecrets_itemStateChanged(e);
    }
  }

  private void showSecrets_itemStateChanged(ItemEvent e) {
    // Selected reveals both the passphrase and the localized key, deselected hides them again; the
    // engine ID field is never hidden.
    boolean showSecrets = (e.getStateChange() == ItemEvent.SELECTED);
    passphrase.setHidePassword(!showSecrets);
    localizedKey.setHidePassword(!showSecrets);
  }
}
