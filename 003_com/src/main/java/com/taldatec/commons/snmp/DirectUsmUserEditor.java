/*
 * Builds a Swing form for editing an SNMPv3 USM user of a GenTarget: security name, engine ID,
 * authentication and privacy protocols with passphrases, whether to copy the VACM group, and a new
 * target name. The constructor creates the widgets through setupUI and fills them from the
 * target's current user. Only then does it attach listeners. Clicking the security name or engine
 * ID button opens a lookup dialog that reads the agent's USM user table through the given Snmp
 * session. Every edit reruns the field checks, turns failing fields pink and passes the overall
 * result to the overridable statusChanged hook, while callers read the chosen values through the
 * getters.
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
    /**
     * These are buttons rather than labels: clicking one opens a lookup dialog that fills the
     * field beside it.
     */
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
    private JPanel panel = new JPanel();
    private JLabel newTargetNameLabel;
    private JTextField newTargetName;
    private JCheckBox copyVacmGroup;
    private JLabel accessLabel;

    /**
     * Default text-field background, read from newTargetName after setupUI. Every check restores
     * it on success and replaces it with pink on failure.
     */
    private Color textFieldBackground;
    private Snmp snmp;
    private GenTarget target;
    /**
     * Decides whether a changed, non-blank target name is acceptable; it receives the trimmed
     * text.
     */
    private Function<String, Boolean> targetNameValidator;
    /**
     * When true, the authentication list starts with an empty entry meaning no authentication.
     * While that entry is selected, the auth passphrase must be empty.
     */
    private boolean noAuthAllowed;

    public DirectUsmUserEditor(final Snmp snmp, final GenTarget target, Function<String, Boolean> targetNameValidator, boolean noAuthAllowed) {
        this.snmp = snmp;
        this.target = target;
        this.targetNameValidator = targetNameValidator;
        this.noAuthAllowed = noAuthAllowed;
        // Must run first, because it creates every component that the following lines configure.
        setupUI();
        // The engine ID takes 5 to 32 octets edited as hex, or may stay empty; the button tooltip
        // reads empty as the own engine.
        engineID.setMinLength(5);
        engineID.setMaxLength(32);
        engineID.setEmptyAllowed(true);
        engineID.setEditMode(OctetStringField.EditMode.HEX);
        securityName.setMinLength(1);
        securityName.setMaxLength(32);
        DefaultComboBoxModel<String> authProtocolModel = new DefaultComboBoxModel<>();
        // Index 0 holds "" only in this case, and isAuthProtocolSelected relies on that position.
        if (noAuthAllowed) {
            authProtocolModel.addElement("");
        }
        authProtocolModel.addElement("MD5");
        authProtocolModel.addElement("SHA-1");
        authProtocolModel.addElement("SHA224");
        authProtocolModel.addElement("SHA256");
        authProtocolModel.addElement("SHA384");
        authProtocolModel.addElement("SHA512");
        authProtocol.setModel(authProtocolModel);
        DefaultComboBoxModel<String> privProtocolModel = new DefaultComboBoxModel<>();
        // Privacy always offers "" at index 0 for no privacy, which isPrivProtocolSelected treats
        // as not selected.
        privProtocolModel.addElement("");
        privProtocolModel.addElement("DES");
        privProtocolModel.addElement("3DES");
        privProtocolModel.addElement("AES128");
        privProtocolModel.addElement("AES192");
        privProtocolModel.addElement("AES256");
        privProtocolModel.addElement("AES192-KeyExt3DES");
        privProtocolModel.addElement("AES256-KeyExt3DES");
        privProtocol.setModel(privProtocolModel);
        textFieldBackground = newTargetName.getBackground();
        // The form starts from the target's current user and engine ID. Listeners are attached
        // only afterwards, so these selections trigger no validation.
        OID authProtocolOID = target.getUser().getUser().getAuthenticationProtocol();
        setAuthProtocol(authProtocolOID);
        OID privProtocolOID = target.getUser().getUser().getPrivacyProtocol();
        setPrivProtocol(privProtocolOID);
        securityName.setOctetString(target.getUser().getUser().getSecurityName());
        engineID.setOctetString(target.getEngineID());
        newTargetName.setText(target.getName());
        authPassphrase.setToolTipText("Enter here the authentication password/secret text (min. 8 characters)");
        privPassphrase.setToolTipText("Enter here the privacy password/secret text (min. 8 characters)");
        // Both passphrases are checked as if their protocol were active, so a field with fewer
        // than 8 octets starts pink whatever protocol is preselected.
        checkPassphraseStatus(authPassphrase, true);
        checkPassphraseStatus(privPassphrase, true);
        engineIdLabel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The lookup reads the usmUserSecurityName column. Each row's index is the engine
                // ID followed by the user name, so the engine ID is decoded from the row index
                // rather than from the value.
                OctetStringLookup octetStringLookup = new OctetStringLookup(
                        snmp,
                        target,
                        new OID[]{Operations.usmUserSecurityName},
                        new BiFunction<OID, VariableBinding[], OctetString>() {
                            public OctetString apply(OID rowIndex, VariableBinding[] vbs) {
                                try {
                                    // this extracts the first full index component of the OID
                                    return OctetString.fromIndex(rowIndex, 0, false);
                                } catch (RuntimeException ex) {
                                    return null;
                                }
                            }
                        }
                        , 100);
                // Engine IDs are binary, so the lookup shows them in hex, like the engineID field.
                octetStringLookup.setMode(OctetStringField.EditMode.HEX);
                if (JOptionPane.showConfirmDialog(getPanel(), octetStringLookup.getPanel(), "Select Engine ID",
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null) == JOptionPane.OK_OPTION) {
                    OctetString lookupResult = octetStringLookup.getSelectedItem();
                    // When the lookup returns null, the field keeps its current value.
                    if (lookupResult != null) {
                        engineID.setOctetString(lookupResult);
                    }
                }
            }
        });
        securityNameLabel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                OctetStringLookup octetStringLookup = new OctetStringLookup(
                        snmp,
                        target,
                        new OID[]{Operations.usmUserSecurityName},
                        new BiFunction<OID, VariableBinding[], OctetString>() {
                            public OctetString apply(OID rowIndex, VariableBinding[] vbs) {
                                try {
                                    // Uses the column value itself; a value that is not an
                                    // OctetString raises ClassCastException, which is caught and
                                    // turned into null.
                                    return (OctetString) vbs[0].getVariable();
                                } catch (RuntimeException ex) {
                                    return null;
                                }
                            }
                        }
                        , 100);
                if (JOptionPane.showConfirmDialog(getPanel(), octetStringLookup.getPanel(), "Select Security Name",
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null) == JOptionPane.OK_OPTION) {
                    OctetString lookupResult = octetStringLookup.getSelectedItem();
                    if (lookupResult != null) {
                        securityName.setOctetString(lookupResult);
                    }
                }
            }
        });
        // Uses keyReleased rather than keyPressed, so getText already includes the typed
        // character.
        newTargetName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                super.keyReleased(e);
                String newTarget = newTargetName.getText();
                // The result is ignored here; isValid repeats the check and its result feeds
                // statusChanged.
                checkNewTargetName(newTarget, target, targetNameValidator);
                statusChanged(isValid());
            }
        });
        authProtocol.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change fires a DESELECTED event for the old item and a SELECTED
                // event for the new one. Both events rerun isValid, but only SELECTED recolours
                // through the two-argument overload.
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
                // Rechecks against the current protocol choice, because the length rule depends on
                // whether a protocol is active.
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

    /**
     * Returns true when the text is null, blank, equal to target.getName(), or accepted by the
     * validator; only the last case calls the validator, passing the trimmed text. For a target
     * named "r1", "r1" passes directly, while " r2 " asks the validator about "r2" and turns the
     * field pink if it answers false.
     */
    private boolean checkNewTargetName(String newTarget, GenTarget target,
                                       Function<String, Boolean> targetNameValidator) {
        if (newTarget == null || newTarget.trim().length() == 0 || newTarget.equals(target.getName())) {
            newTargetName.setBackground(textFieldBackground);
        } else if (targetNameValidator.apply(newTarget.trim()).booleanValue()) {
            newTargetName.setBackground(textFieldBackground);
        } else {
            newTargetName.setBackground(Color.pink);
            return false;
        }
        return true;
    }

    /**
     * Valid means at least 8 octets while the protocol is active, or empty while it is not. For
     * example, no protocol with passphrase "abc" gives pink and false; SHA256 with "abcdefgh"
     * gives 8 octets and true. Every call also updates the background.
     */
    private boolean checkPassphraseStatus(OctetStringField passphrase, boolean protocolActive) {
        if ((protocolActive && passphrase.getOctetString().length() >= 8) ||
                (!protocolActive && passphrase.getOctetString().length() == 0)) {
            passphrase.getOctetStringTextField().setBackground(textFieldBackground);
        } else {
            passphrase.getOctetStringTextField().setBackground(Color.pink);
            return false;
        }
        return true;
    }

    /**
     * Handles only SELECTED events. A non-empty protocol name with fewer than 8 octets turns the
     * field pink. Anything else clears the colour, including "" with a non-empty passphrase. The
     * isValid call that follows applies the stricter rule wherever its short-circuit reaches this
     * field.
     */
    private void checkPassphraseStatus(ItemEvent e, OctetStringField passphrase) {
        if (e.getStateChange() == ItemEvent.SELECTED) { // a protocol has been selected
            if (e.getItem().toString().length() > 0 && passphrase.getOctetString().length() < 8) {
                passphrase.getOctetStringTextField().setBackground(Color.pink);
            } else {
                passphrase.getOctetStringTextField().setBackground(textFieldBackground);
            }
        }
    }

    /**
     * Empty hook that the listeners call with isValid() after each edit; override it to react to
     * changes in validity.
     */
    public void statusChanged(boolean isValid) {
    }

    private boolean isAuthProtocolSelected() {
        // Without the empty entry every choice is a real protocol, so authentication is always
        // active. With it, index 0 means no authentication.
        return !noAuthAllowed || authProtocol.getSelectedIndex() > 0;
    }

    private boolean isPrivProtocolSelected() {
        return privProtocol.getSelectedIndex() > 0;
    }

    public boolean isValid() {
        // && short-circuits, so once a check fails, the later fields are neither evaluated nor
        // recoloured until the earlier one passes.
        return checkPassphraseStatus(authPassphrase, isAuthProtocolSelected()) &&
                checkPassphraseStatus(privPassphrase, isPrivProtocolSelected()) &&
                checkNewTargetName(newTargetName.getText(), target, targetNameValidator);
    }

    public JPanel getPanel() {
        return panel;
    }

    public OctetString getAuthPassphrase() {
        return authPassphrase.getOctetString();
    }

    public OctetString getPrivPassphrase() {
        return privPassphrase.getOctetString();
    }

    public void setSecurityName(OctetString securityName) {
        this.securityName.setOctetString(securityName);
    }

    /**
     * Returns the Authentication Protocol OID for the selected protocol name.
     *
     * @return the Authentication Protocol OID
     */
    public OID getAuthenticationProtocolOID() {
        return UsmUserEditorPanel.getSecurityProtocol((String) authProtocol.getSelectedItem());
    }

    /**
     * Returns the Privacy Protocol OID for the selected protocol name.
     *
     * @return the Privacy Protocol OID
     */
    public OID getPrivacyProtocolOID() {
        return UsmUserEditorPanel.getSecurityProtocol((String) privProtocol.getSelectedItem());
    }

    public void setAuthProtocol(OID authProtocol) {
        // JComboBox selects only items already in its model, so a protocol whose name is not
        // listed leaves the current selection unchanged. Once the listeners exist, a change fires
        // item events and revalidation.
        this.authProtocol.setSelectedItem(UsmUserEditorPanel.getSecurityProtocolName(authProtocol));
    }

    public void setPrivProtocol(OID privProtocol) {
        this.privProtocol.setSelectedItem(UsmUserEditorPanel.getSecurityProtocolName(privProtocol));
    }

    public String getNewTargetName() {
        String result = newTargetName.getText();
        // Blank text maps to null, and other text is returned untrimmed: "  " gives null and " r2
        // " gives " r2 ".
        return (result != null && result.trim().length() == 0) ? null : result;
    }

    public boolean isCopyVacmGroup() {
        return copyVacmGroup.isSelected();
    }

    public OctetString getEngineID() {
        return engineID.getOctetString();
    }

    /**
     * Empty hook that setupUI runs before any component exists.
     */
    private void createUIComponents() {
    }

    public OctetString getSecurityName() {
        return securityName.getOctetString();
    }

    /**
     * Builds a GridBagLayout with labels in column 0, an empty spacer in column 1 and editors
     * spanning columns 2 and 3. Rows: 0 security name, 1 engine ID, 2 and 3 authentication
     * protocol and passphrase, 4 and 5 privacy protocol and passphrase, 6 access checkbox, 7
     * vertical spacer, 8 new target name. Components are added in a different order from their
     * rows; only gridx and gridy decide where they appear.
     */
    private void setupUI() {
        createUIComponents();
        panel.setLayout(new GridBagLayout());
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
        panel.add(engineID.$$$getRootComponent$$$(), gbc);
        authProtocolLabel = new JLabel();
        authProtocolLabel.setText("Authentication:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(authProtocolLabel, gbc);
        authProtocol = new JComboBox<>();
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
        panel.add(securityName.$$$getRootComponent$$$(), gbc);
        privacyLabel = new JLabel();
        privacyLabel.setText("Privacy:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(privacyLabel, gbc);
        privProtocol = new JComboBox<>();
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
        // Checked by default, so the VACM group is copied unless the user opts out.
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
        panel.add(authPassphrase.$$$getRootComponent$$$(), gbc);
        privPassphrase = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 10, 10);
        panel.add(privPassphrase.$$$getRootComponent$$$(), gbc);
    }

    /**
     * Exposes the same panel as getPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

}
