/*
 * Builds a Swing form for an SNMP USM user, prefilled from a GenTarget's user: security name,
 * engine ID, authentication and privacy protocols with their passphrases, a copy-VACM-group choice
 * and a new target name. The constructor lays out the components, sets field limits and protocol
 * lists, copies in the target's values and attaches listeners. Each edit recolors the edited
 * field, then passes isValid() to statusChanged; isValid rechecks the fields and marks failing
 * ones pink. The security name and engine ID buttons open an OctetStringLookup on the
 * usmUserSecurityName column, through snmp and the target, to pick an existing value. Callers read
 * the results through the getters.
 */
package com.taldatec.commons.snmp;

import com.taldatec.commons.ui.OctetStringField;
import com.taldatec.snmp.GenTarget;
import com.taldatec.snmp.Operations;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class DirectUsmUserEditor {
    private JButton securityNameLabel;
    private OctetStringField securityName;
    private JButton engineIdLabel;
    private OctetStringField engineID;
    private JLabel authProtocolLabel;
    private JComboBox authProtocol;
    private OctetStringField authPassphrase;
    private JLabel privacyLabel;
    private JComboBox privProtocol;
    private OctetStringField privPassphrase;
    private JPanel panel;
    private JLabel newTargetNameLabel;
    private JTextField newTargetName;
    private JCheckBox copyVacmGroup;
    private JLabel accessLabel;
    /**
     * The text fields' normal background. Every check restores it once a field passes.
     */
    private Color textFieldBackground;
    private Snmp snmp;
    private GenTarget target;
    private Function<String, Boolean> targetNameValidator;
    /**
     * When true, the authentication list begins with an empty entry meaning no authentication,
     * which changes what index 0 means in isAuthProtocolSelected.
     */
    private boolean noAuthAllowed;

    public DirectUsmUserEditor(Snmp snmp, GenTarget target, Function<String, Boolean> targetNameValidator, boolean noAuthAllowed) {
        panel = new JPanel();
        this.snmp = snmp;
        this.target = target;
        this.targetNameValidator = targetNameValidator;
        this.noAuthAllowed = noAuthAllowed;
        // Creates and places every component. The configuration calls below would hit null fields
        // if they ran first.
        $$$setupUI$$$();
        engineID.setMinLength(5);
        engineID.setMaxLength(32);
        engineID.setEmptyAllowed(true);
        engineID.setEditMode(OctetStringField.EditMode.HEX);
        securityName.setMinLength(1);
        securityName.setMaxLength(32);
        DefaultComboBoxModel<String> authProtocolModel = new DefaultComboBoxModel<>();
        // The empty entry stands for no authentication and exists only when noAuthAllowed.
        // Otherwise index 0 is MD5, so a protocol is always selected.
        if (noAuthAllowed) authProtocolModel.addElement("");
        authProtocolModel.addElement("MD5");
        authProtocolModel.addElement("SHA-1");
        authProtocolModel.addElement("SHA224");
        authProtocolModel.addElement("SHA256");
        authProtocolModel.addElement("SHA384");
        authProtocolModel.addElement("SHA512");
        authProtocol.setModel(authProtocolModel);
        DefaultComboBoxModel<String> privProtocolModel = new DefaultComboBoxModel<>();
        // Privacy always has the empty entry at index 0, which isPrivProtocolSelected treats as no
        // privacy.
        privProtocolModel.addElement("");
        privProtocolModel.addElement("DES");
        privProtocolModel.addElement("3DES");
        privProtocolModel.addElement("AES128");
        privProtocolModel.addElement("AES192");
        privProtocolModel.addElement("AES256");
        privProtocolModel.addElement("AES192-KeyExt3DES");
        privProtocolModel.addElement("AES256-KeyExt3DES");
        privProtocol.setModel(privProtocolModel);
        // Taken before checkPassphraseStatus below can paint anything pink, so this is the
        // unmodified background.
        textFieldBackground = newTargetName.getBackground();

        // The OID is mapped to a list name through UsmUserEditorPanel.getSecurityProtocolName. A
        // non-editable JComboBox keeps its current selection when that name matches none of the
        // entries above.
        OID authProtocolOID = target.getUser().getUser().getAuthenticationProtocol();
        setAuthProtocol(authProtocolOID);
        OID privProtocolOID = target.getUser().getUser().getPrivacyProtocol();
        setPrivProtocol(privProtocolOID);
        securityName.setOctetString(target.getUser().getUser().getSecurityName());
        engineID.setOctetString(target.getEngineID());
        newTargetName.setText(target.getName());
        authPassphrase.setToolTipText("Enter here the authentication password/secret text (min. 8 characters)");
        privPassphrase.setToolTipText("Enter here the privacy password/secret text (min. 8 characters)");
        // Both passphrases are checked as required here, whatever protocol is selected, so one
        // shorter than 8 starts out pink.
        checkPassphraseStatus(authPassphrase, true);
        checkPassphraseStatus(privPassphrase, true);

        engineIdLabel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The engine ID comes from the row index, not the column value: usmUserTable rows
                // are indexed by engine ID and then user name. fromIndex decodes the
                // length-prefixed first part, starting at position 0. A malformed index yields
                // null instead of an exception.
                OctetStringLookup octetStringLookup = new OctetStringLookup(snmp, target, new OID[]{Operations.usmUserSecurityName},
                        new BiFunction<OID, VariableBinding[], OctetString>() {
                            @Override
                            public OctetString apply(OID rowIndex, VariableBinding[] vbs) {
                                try {
                                    return OctetString.fromIndex(rowIndex, 0, false);
                                } catch (RuntimeException ex) {
                                    return null;
                                }
                            }
                        }, 100);
                octetStringLookup.setMode(OctetStringField.EditMode.HEX);
                // The field changes only when the dialog is confirmed and the lookup has a
                // selection. Cancelling or selecting nothing keeps the current value.
                if (JOptionPane.showConfirmDialog(DirectUsmUserEditor.this.getPanel(), octetStringLookup.getPanel(), "Select Engine ID", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null) == JOptionPane.OK_OPTION) {
                    OctetString lookupResult = octetStringLookup.getSelectedItem();
                    if (lookupResult != null) {
                        engineID.setOctetString(lookupResult);
                    }
                }
            }
        });
        securityNameLabel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                OctetStringLookup octetStringLookup = new OctetStringLookup(snmp, target, new OID[]{Operations.usmUserSecurityName},
                        new BiFunction<OID, VariableBinding[], OctetString>() {
                    @Override
                    public OctetString apply(OID rowIndex, VariableBinding[] vbs) {
                        try {
                            // Here the column value itself is the security name. A value that is
                            // not an OctetString fails the cast and yields null.
                            return (OctetString) vbs[0].getVariable();
                        } catch (RuntimeException ex) {
                            return null;
                        }
                    }
                }, 100);
                if (JOptionPane.showConfirmDialog(DirectUsmUserEditor.this.getPanel(), octetStringLookup.getPanel(), "Select Security Name", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null) == JOptionPane.OK_OPTION) {
                    OctetString lookupResult = octetStringLookup.getSelectedItem();
                    if (lookupResult != null) {
                        securityName.setOctetString(lookupResult);
                    }
                }
            }
        });

        // Checked on key release so the typed character is already in the text.
        newTargetName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                super.keyReleased(e);
                String newTarget = newTargetName.getText();
                checkNewTargetName(newTarget, target, targetNameValidator);
                statusChanged(isValid());
            }
        });
        authProtocol.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                checkPassphraseStatus(e, authPassphrase);
                statusChanged(isValid());
            }
        });
        privProtocol.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                checkPassphraseStatus(e, privPassphrase);
                statusChanged(isValid());
            }
        });
        authPassphrase.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                checkPassphraseStatus(authPassphrase, isAuthProtocolSelected());
                statusChanged(isValid());
            }
        });
        privPassphrase.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                checkPassphraseStatus(privPassphrase, isPrivProtocolSelected());
                statusChanged(isValid());
            }
        });
    }

    private boolean checkNewTargetName(String newTarget, GenTarget target, Function<String, Boolean> targetNameValidator) {
        // Accepts null, blank text, the target's current name, or any name the validator approves
        // in trimmed form. The equality test uses the untrimmed text, so "x " for a target named
        // "x" reaches the validator as "x".
        if (newTarget == null || newTarget.trim().length() == 0 || newTarget.equals(target.getName()) || targetNameValidator.apply(newTarget.trim())) {
            newTargetName.setBackground(textFieldBackground);
            return true;
        } else {
            newTargetName.setBackground(Color.pink);
            return false;
        }
    }

    private boolean checkPassphraseStatus(OctetStringField passphrase, boolean protocolActive) {
        // && binds tighter than ||, so a passphrase passes with an active protocol and at least 8
        // characters, or with no protocol and empty text. Example: with AES128 selected, 7
        // characters fail; with no privacy, any text at all fails.
        if (protocolActive && passphrase.getOctetString().length() >= 8 ||
                (!protocolActive && passphrase.getOctetString().length() == 0)) {
            passphrase.getOctetStringTextField().setBackground(textFieldBackground);
            return true;
        } else {
            passphrase.getOctetStringTextField().setBackground(Color.pink);
            return false;
        }
    }

    private void checkPassphraseStatus(ItemEvent e, OctetStringField passphrase) {
        // Item listeners get a DESELECTED event for the old item and a SELECTED event for the new
        // one, so acting only on SELECTED handles each change once. An empty item means no
        // protocol and shows the passphrase as normal whatever it holds.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (e.getItem().toString().length() > 0) {
                if (passphrase.getOctetString().length() < 8) {
                    passphrase.getOctetStringTextField()
                            .setBackground(Color.pink);
                } else {
                    passphrase.getOctetStringTextField()
                            .setBackground(textFieldBackground);
                }
            } else {
                passphrase.getOctetStringTextField()
                        .setBackground(textFieldBackground);
            }
        }
    }

    /**
     * Receives isValid() after each edit the listeners handle, but is not called during
     * construction.
     */
    public void statusChanged(boolean isValid) {
        //usable to listen for changes, i.e. to enable/disable an ok button
    }

    private boolean isAuthProtocolSelected() {
        // Without the empty entry every index is a real protocol, so authentication always counts
        // as selected. With it, index 0 means none.
        return !noAuthAllowed || authProtocol.getSelectedIndex() > 0;
    }

    private boolean isPrivProtocolSelected() {
        return privProtocol.getSelectedIndex() > 0;
    }

    /**
     * Each check also recolors its field. The && chain stops at the first failure, so the later
     * fields are not checked and keep their previous color.
     */
    public boolean isValid() {
        return checkPassphraseStatus(authPassphrase,  isAuthProtocolSelected())
                &&  checkPassphraseStatus(privPassphrase,  isPrivProtocolSelected())
                && checkNewTargetName(newTargetName.getText(), target, targetNameValidator);
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        // Rows: 0 security name, 1 engine ID, 2 and 3 authentication list and passphrase, 4 and 5
        // privacy list and passphrase, 6 copy-VACM check box, 7 vertical spacer, 8 new target
        // name. Labels sit in column 0, a horizontal spacer in column 1, and fields from column 2.
        // Position comes from gridx and gridy, not from the order of adding.
        panel.setLayout(new GridBagLayout());
        // A button rather than a label, so a click opens the security name lookup attached in the
        // constructor.
        securityNameLabel = new JButton();
        securityNameLabel.setText("Security Name:");
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 5, 10, 5);
        panel.add(securityNameLabel, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(spacer1, gbc);
        engineIdLabel = new JButton();
        engineIdLabel.setText("Engine ID:");
        engineIdLabel.setToolTipText("Engine ID (own=empty or remote)");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 5, 10, 5);
        panel.add(engineIdLabel, gbc);
        engineID = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(engineID, gbc);
        authProtocolLabel = new JLabel();
        authProtocolLabel.setText("Authentication:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(authProtocolLabel, gbc);
        authProtocol = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 5, 10);
        panel.add(authProtocol, gbc);
        securityName = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(securityName, gbc);
        privacyLabel = new JLabel();
        privacyLabel.setText("Privacy:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(privacyLabel, gbc);
        privProtocol = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 5, 10);
        panel.add(privProtocol, gbc);
        newTargetNameLabel = new JLabel();
        newTargetNameLabel.setText("New Target Name:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(newTargetNameLabel, gbc);
        newTargetName = new JTextField();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 8;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(newTargetName, gbc);
        final JPanel spacer2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 7;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel.add(spacer2, gbc);
        copyVacmGroup = new JCheckBox();
        // Starts checked. Only isCopyVacmGroup reads its state.
        copyVacmGroup.setSelected(true);
        copyVacmGroup.setText("Copy VACM group from operational user");
        copyVacmGroup.setToolTipText("Set the same acccess rights than current user (uncheck to disable access)");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(copyVacmGroup, gbc);
        accessLabel = new JLabel();
        accessLabel.setText("Access:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(accessLabel, gbc);
        authPassphrase = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 10, 10);
        panel.add(authPassphrase, gbc);
        privPassphrase = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 10, 10);
        panel.add(privPassphrase, gbc);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Returns the entered value without any check; isValid tells whether it meets the length rule.
     */
    public OctetString getAuthPassphrase() {
        return authPassphrase.getOctetString();
    }

    public OctetString getPrivPassphrase() {
        return privPassphrase.getOctetString();
    }

    public void setSecurityName(OctetString securityName) {
        this.securityName.setOctetString(securityName);
    }

    public OID getAuthenticationProtocolOID() {
        // The name-to-OID mapping is done by UsmUserEditorPanel.getSecurityProtocol, including
        // what the empty entry maps to.
        return UsmUserEditorPanel.getSecurityProtocol((String) authProtocol.getSelectedItem());
    }

    public OID getPrivacyProtocolOID() {
        return UsmUserEditorPanel.getSecurityProtocol((String) privProtocol.getSelectedItem());
    }

    public void setAuthProtocol(OID authProtocol) {
        this.authProtocol.setSelectedItem(UsmUserEditorPanel.getSecurityProtocolName(authProtocol));
    }

    public void setPrivProtocol(OID privProtocol) {
        this.privProtocol.setSelectedItem(UsmUserEditorPanel.getSecurityProtocolName(privProtocol));
    }

    public String getNewTargetName() {
        String result = newTargetName.getText();
        // Text that is empty or only spaces gives null. Any other text is returned untrimmed,
        // unlike the trimmed value checkNewTargetName passes to the validator.
        if (result != null && result.trim().length() == 0) return null;
        return result;
    }

    public boolean isCopyVacmGroup() {
        return copyVacmGroup.isSelected();
    }

    public OctetString getEngineID() {
        return engineID.getOctetString();
    }

    private void createUIComponents() {
    }

    public OctetString getSecurityName() {
        return securityName.getOctetString();
    }
}
