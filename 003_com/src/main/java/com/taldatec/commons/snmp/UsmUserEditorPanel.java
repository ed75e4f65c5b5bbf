/*
 * Swing form for editing one SNMPv3 USM user profile: its name, security name, authentication and
 * privacy protocols and passphrases, localization engine ID and principal flag. setUserProfile
 * copies a profile into the fields with the updating flag raised, so the shared input verifier
 * ignores those programmatic changes. When focus leaves any input, the verifier builds a candidate
 * profile from the form, asks the update listener to approve it, and only then writes the form
 * into the held profile and reports the update; on rejection the input turns pink. Two static
 * methods translate between the combo-box protocol names and the snmp4j protocol OIDs.
 */
package com.taldatec.commons.snmp;

import com.taldatec.commons.ui.OctetStringField;
import com.taldatec.commons.ui.UIObjectUpdateListener;
import com.taldatec.snmp.UserProfile;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.snmp4j.security.AuthHMAC128SHA224;
import org.snmp4j.security.AuthHMAC192SHA256;
import org.snmp4j.security.AuthHMAC256SHA384;
import org.snmp4j.security.AuthHMAC384SHA512;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.UsmUser;
import org.snmp4j.security.nonstandard.PrivAES192With3DESKeyExtension;
import org.snmp4j.security.nonstandard.PrivAES256With3DESKeyExtension;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class UsmUserEditorPanel {
    private JLabel userNameLabel;
    private JTextField userProfileName;
    private JLabel securityNameLabel;
    private OctetStringField securityName;
    private JLabel authProtocolLabel;
    private JComboBox authProtocol;
    private JLabel authPassphraseLabel;
    private OctetStringField authPassphrase;
    private JLabel privProtocolLabel;
    private OctetStringField privPassphrase;
    private JLabel privPassphraseLabel;
    private JComboBox privProtocol;
    private JPanel panel;
    private JLabel principalLabel;
    private JCheckBox principal;
    private JLabel localizationEngineIdLabel;
    private OctetStringField localizationEngineId;

    /**
     * Profile being edited, or null when nothing is loaded and the inputs are disabled. It also
     * supplies the fallback protocol OIDs whenever a combo box has no selection.
     */
    private UserProfile userProfile;
    private UIObjectUpdateListener<UserProfile> updateListener;

    /**
     * One verifier instance is shared by all eight inputs, so leaving any of them re-checks and
     * writes back the whole form.
     */
    private UpdateInputVerifier updateInputVerifier = new UpdateInputVerifier();
    /**
     * True only while setUserProfile is filling the fields, so the verifier does not treat that
     * filling as user edits.
     */
    private volatile boolean updating;

    public UsmUserEditorPanel() {
        // Must run first: setupUi creates every field that the following lines configure, and
        // those fields are null before it.
        setupUi();
        userProfileName.setInputVerifier(updateInputVerifier);
        securityName.setInputVerifier(updateInputVerifier);
        authProtocol.setInputVerifier(updateInputVerifier);
        authPassphrase.setInputVerifier(updateInputVerifier);
        privProtocol.setInputVerifier(updateInputVerifier);
        privPassphrase.setInputVerifier(updateInputVerifier);
        localizationEngineId.setInputVerifier(updateInputVerifier);
        principal.setInputVerifier(updateInputVerifier);

        // Limits handed to the engine-ID field are 5 to 32 octets, and an empty value is also
        // accepted. Empty passphrases are allowed too, and nonEmpty later turns them into null.
        localizationEngineId.setMinLength(5);
        localizationEngineId.setMaxLength(32);
        localizationEngineId.setEmptyAllowed(true);
        authPassphrase.setEmptyAllowed(true);
        privPassphrase.setEmptyAllowed(true);

        securityName.setMinLength(1);
        securityName.setMaxLength(32);

        // The engine ID is edited as hex.
        localizationEngineId.setMode(OctetStringField.EditMode.Hex);

        // Starts disabled until a non-null profile is loaded.
        setEnabled(false);
    }

    public JPanel getPanel() {
        return panel;
    }

    public void setUserProfile(UserProfile userProfile) {
        // Raised before any field changes and lowered only at the end, so a verifier call made
        // during filling returns true without touching the profile.
        updating = true;
        if (userProfile != null) {
            this.userProfileName.setText(userProfile.getName());
            this.securityName.setOctetString(userProfile.getUser().getSecurityName());
            // A null OID maps to "", which selects the blank entry. An OID that
            // getSecurityProtocolName does not know maps to null, which clears the selection, and
            // selectedProtocol then keeps the profile's original OID.
            this.authProtocol.setSelectedItem(getSecurityProtocolName(userProfile.getUser().getAuthenticationProtocol()));
            this.authPassphrase.setOctetString(userProfile.getUser().getAuthenticationPassphrase());
            this.privProtocol.setSelectedItem(getSecurityProtocolName(userProfile.getUser().getPrivacyProtocol()));
            this.privPassphrase.setOctetString(userProfile.getUser().getPrivacyPassphrase());
            this.localizationEngineId.setOctetString(userProfile.getUser().getLocalizationEngineID());
            this.principal.setSelected(userProfile.isPrincipal());
            setEnabled(true);
        } else {
            this.userProfileName.setText("");
            this.securityName.setOctetString(new OctetString());
            this.authProtocol.setSelectedItem(null);
            this.authPassphrase.setOctetString(new OctetString());
            this.privProtocol.setSelectedItem(null);
            this.privPassphrase.setOctetString(new OctetString());
            this.localizationEngineId.setOctetString(new OctetString());
            this.principal.setSelected(false);
            setEnabled(false);
        }
        // Assigned after the fields are filled, so the verifier's non-null check and the fallback
        // protocols see the new profile only once the form matches it.
        this.userProfile = userProfile;
        updating = false;
    }

    /**
     * Returns a fresh profile built from the form and leaves the held one untouched. It returns
     * null when nothing is loaded, because updateUserProfile reads the held profile's protocols as
     * fallbacks.
     */
    public UserProfile getUserProfile() {
        if (userProfile == null) return null;
        UserProfile up = new UserProfile("", null);
        updateUserProfile(up);
        return up;
    }

    /**
     * Writes the current form contents into the held profile in place, and does nothing when none
     * is loaded.
     */
    public void updateUserProfile() {
        updateUserProfile(userProfile);
    }

    /**
     * Fills the given profile from the form, but the protocol fallbacks always come from the held
     * profile, so the held profile must be non-null even when another profile is filled.
     */
    private void updateUserProfile(UserProfile userProfile) {
        if (userProfile == null) return;
        userProfile.setName(userProfileName.getText());
        // A new UsmUser is built each time rather than edited. Empty passphrases and an empty
        // engine ID are passed as null, and the verifier treats an IllegalArgumentException or
        // NullPointerException raised here as a rejection.
        userProfile.setUser(new UsmUser(securityName.getOctetString(),
                selectedProtocol(authProtocol, this.userProfile.getUser().getAuthenticationProtocol()),
                nonEmpty(authPassphrase.getOctetString()),
                selectedProtocol(privProtocol, this.userProfile.getUser().getPrivacyProtocol()),
                nonEmpty(privPassphrase.getOctetString()),
                nonEmpty(localizationEngineId.getOctetString())));
        userProfile.setPrincipal(principal.isSelected());
    }

    /**
     * Maps the combo selection to an OID. With nothing selected, as for an OID not in the model,
     * the loaded profile's protocol is kept.
     */
    private OID selectedProtocol(JComboBox box, OID current) {
        Object item = box.getSelectedItem();
        // A selected "SHA-1" gives AuthSHA.ID, while the blank entry "" gives null, meaning no
        // protocol. Only a missing selection falls back to the loaded profile's OID.
        return (item != null) ? getSecurityProtocol(item.toString()) : current;
    }

    public UIObjectUpdateListener<UserProfile> getUpdateListener() {
        return updateListener;
    }

    /**
     * The verifier writes edits back only when a listener is set; without one it returns true and
     * leaves the profile untouched.
     */
    public void setUpdateListener(UIObjectUpdateListener<UserProfile> updateListener) {
        this.updateListener = updateListener;
    }

    private OctetString nonEmpty(OctetString octetString) {
        // Maps both null and a zero-length string to null, so the UsmUser never receives an empty
        // passphrase or engine ID.
        return (octetString == null || octetString.length() == 0) ? null : octetString;
    }

    /**
     * Only the inputs are toggled; the labels stay enabled.
     */
    public void setEnabled(boolean enabled) {
        userProfileName.setEnabled(enabled);
        securityName.setEnabled(enabled);
        authProtocol.setEnabled(enabled);
        authPassphrase.setEnabled(enabled);
        privProtocol.setEnabled(enabled);
        privPassphrase.setEnabled(enabled);
        localizationEngineId.setEnabled(enabled);
        principal.setEnabled(enabled);
    }

    /**
     * The returned names are the exact strings in the combo models, so the result can be passed
     * straight to setSelectedItem. A null OID gives the blank entry "", and an unrecognized OID
     * gives null.
     */
    public static String getSecurityProtocolName(OID secProtocolID) {
        if (secProtocolID == null) {
            return "";
        }
        if (AuthMD5.ID.equals(secProtocolID)) {
            return "MD5";
        }
        if (AuthSHA.ID.equals(secProtocolID)) {
            return "SHA-1";
        }
        if (AuthHMAC128SHA224.ID.equals(secProtocolID)) {
            return "SHA224";
        }
        if (AuthHMAC192SHA256.ID.equals(secProtocolID)) {
            return "SHA256";
        }
        if (AuthHMAC256SHA384.ID.equals(secProtocolID)) {
            return "SHA384";
        }
        if (AuthHMAC384SHA512.ID.equals(secProtocolID)) {
            return "SHA512";
        }
        if (PrivDES.ID.equals(secProtocolID)) {
            return "DES";
        }
        if (Priv3DES.ID.equals(secProtocolID)) {
            return "3DES";
        }
        if (PrivAES128.ID.equals(secProtocolID)) {
            return "AES128";
        }
        if (PrivAES192.ID.equals(secProtocolID)) {
            return "AES192";
        }
        if (PrivAES256.ID.equals(secProtocolID)) {
            return "AES256";
        }
        if (PrivAES192With3DESKeyExtension.ID.equals(secProtocolID)) {
            return "AES192-KeyExt3DES";
        }
        if (PrivAES256With3DESKeyExtension.ID.equals(secProtocolID)) {
            return "AES256-KeyExt3DES";
        }
        return null;
    }

    /**
     * Inverse of getSecurityProtocolName, except that "SHA" is accepted as an alias of "SHA-1". A
     * profile loaded from "SHA" therefore shows as "SHA-1". Both null and "" give null, meaning no
     * protocol.
     */
    public static OID getSecurityProtocol(String secProtocolName) {
        if ((secProtocolName == null) || (secProtocolName.length() == 0)) {
            return null;
        }
        if (secProtocolName.equals("MD5")) {
            return AuthMD5.ID;
        }
        if (secProtocolName.equals("SHA") || secProtocolName.equals("SHA-1")) {
            return AuthSHA.ID;
        }
        if (secProtocolName.equals("SHA224")) {
            return AuthHMAC128SHA224.ID;
        }
        if (secProtocolName.equals("SHA256")) {
            return AuthHMAC192SHA256.ID;
        }
        if (secProtocolName.equals("SHA384")) {
            return AuthHMAC256SHA384.ID;
        }
        if (secProtocolName.equals("SHA512")) {
            return AuthHMAC384SHA512.ID;
        }
        if (secProtocolName.equals("DES")) {
            return PrivDES.ID;
        }
        if (secProtocolName.equals("3DES")) {
            return Priv3DES.ID;
        }
        if (secProtocolName.equals("AES128")) {
            return PrivAES128.ID;
        }
        if (secProtocolName.equals("AES192")) {
            return PrivAES192.ID;
        }
        if (secProtocolName.equals("AES256")) {
            return PrivAES256.ID;
        }
        if (secProtocolName.equals("AES192-KeyExt3DES")) {
            return PrivAES192With3DESKeyExtension.ID;
        }
        if (secProtocolName.equals("AES256-KeyExt3DES")) {
            return PrivAES256With3DESKeyExtension.ID;
        }
        return null;
    }

    /**
     * Grid layout: labels sit in column 0, column 1 holds a horizontal spacer, and inputs start in
     * column 2. Rows 2 and 3 put the passphrase label and field in columns 3 and 4 beside the
     * protocol boxes. The other inputs span three columns, and row 6 is a vertical filler.
     */
    private void setupUi() {
        JPanel root = new JPanel();
        this.panel = root;
        root.setLayout(new GridBagLayout());
        JLabel nameLabel = new JLabel();
        this.userNameLabel = nameLabel;
        nameLabel.setText("User Profile Name:");
        GridBagConstraints nameLabelGbc = new GridBagConstraints();
        nameLabelGbc.gridx = 0;
        nameLabelGbc.gridy = 0;
        nameLabelGbc.anchor = GridBagConstraints.WEST;
        // Every label and input uses the same 10-pixel insets on all sides.
        nameLabelGbc.insets = new Insets(10, 10, 10, 10);
        root.add(nameLabel, nameLabelGbc);
        final JPanel nameSpacer = new JPanel();
        GridBagConstraints nameSpacerGbc = new GridBagConstraints();
        nameSpacerGbc.gridx = 1;
        nameSpacerGbc.gridy = 0;
        nameSpacerGbc.fill = GridBagConstraints.HORIZONTAL;
        root.add(nameSpacer, nameSpacerGbc);
        final JPanel bottomSpacer = new JPanel();
        GridBagConstraints bottomSpacerGbc = new GridBagConstraints();
        bottomSpacerGbc.gridx = 0;
        bottomSpacerGbc.gridy = 6;
        bottomSpacerGbc.fill = GridBagConstraints.VERTICAL;
        root.add(bottomSpacer, bottomSpacerGbc);
        JTextField nameField = new JTextField();
        this.userProfileName = nameField;
        nameField.setToolTipText("The unique name of the user profile");
        GridBagConstraints nameFieldGbc = new GridBagConstraints();
        nameFieldGbc.gridx = 2;
        nameFieldGbc.gridy = 0;
        nameFieldGbc.gridwidth = 3;
        // A weightx of 1.0 lets this field take extra horizontal space when the panel widens.
        nameFieldGbc.weightx = 1.0;
        nameFieldGbc.anchor = GridBagConstraints.WEST;
        nameFieldGbc.fill = GridBagConstraints.HORIZONTAL;
        nameFieldGbc.insets = new Insets(10, 10, 10, 10);
        root.add(nameField, nameFieldGbc);
        JLabel secNameLabel = new JLabel();
        this.securityNameLabel = secNameLabel;
        secNameLabel.setText("Security Name:");
        GridBagConstraints secNameLabelGbc = new GridBagConstraints();
        secNameLabelGbc.gridx = 0;
        secNameLabelGbc.gridy = 1;
        secNameLabelGbc.anchor = GridBagConstraints.WEST;
        secNameLabelGbc.insets = new Insets(10, 10, 10, 10);
        root.add(secNameLabel, secNameLabelGbc);
        OctetStringField secNameField = new OctetStringField();
        this.securityName = secNameField;
        // An OctetStringField is placed through its root component rather than added itself. Its
        // label is still linked to the field object below.
        final JComponent secNameComponent = secNameField.$$$getRootComponent$$$();
        GridBagConstraints secNameGbc = new GridBagConstraints();
        secNameGbc.gridx = 2;
        secNameGbc.gridy = 1;
        secNameGbc.gridwidth = 3;
        secNameGbc.weightx = 1.0;
        secNameGbc.fill = GridBagConstraints.HORIZONTAL;
        secNameGbc.insets = new Insets(10, 10, 10, 10);
        root.add(secNameComponent, secNameGbc);
        JLabel authLabel = new JLabel();
        this.authProtocolLabel = authLabel;
        authLabel.setText("Authentication Protocol:");
        GridBagConstraints authLabelGbc = new GridBagConstraints();
        authLabelGbc.gridx = 0;
        authLabelGbc.gridy = 2;
        authLabelGbc.anchor = GridBagConstraints.WEST;
        authLabelGbc.insets = new Insets(10, 10, 10, 10);
        root.add(authLabel, authLabelGbc);
        JComboBox authBox = new JComboBox();
        this.authProtocol = authBox;
        DefaultComboBoxModel authModel = new DefaultComboBoxModel();
        // The blank first entry stands for no authentication protocol and converts to a null OID.
        authModel.addElement("");
        authModel.addElement("MD5");
        authModel.addElement("SHA-1");
        authModel.addElement("SHA224");
        authModel.addElement("SHA256");
        authModel.addElement("SHA384");
        authModel.addElement("SHA512");
        authBox.setModel(authModel);
        GridBagConstraints authBoxGbc = new GridBagConstraints();
        authBoxGbc.gridx = 2;
        authBoxGbc.gridy = 2;
        authBoxGbc.anchor = GridBagConstraints.WEST;
        authBoxGbc.fill = GridBagConstraints.HORIZONTAL;
        authBoxGbc.insets = new Insets(10, 10, 10, 10);
        root.add(authBox, authBoxGbc);
        JLabel privLabel = new JLabel();
        this.privProtocolLabel = privLabel;
        privLabel.setText("Privacy Protocol:");
        GridBagConstraints privLabelGbc = new GridBagConstraints();
        privLabelGbc.gridx = 0;
        privLabelGbc.gridy = 3;
        privLabelGbc.anchor = GridBagConstraints.WEST;
        privLabelGbc.insets = new Insets(10, 10, 10, 10);
        root.add(privLabel, privLabelGbc);
        JComboBox privBox = new JComboBox();
        this.privProtocol = privBox;
        DefaultComboBoxModel privModel = new DefaultComboBoxModel();
        // The blank first entry stands for no privacy protocol and converts to a null OID.
        privModel.addElement("");
        privModel.addElement("DES");
        privModel.addElement("3DES");
        privModel.addElement("AES128");
        privModel.addElement("AES192");
        privModel.addElement("AES256");
        privModel.addElement("AES192-KeyExt3DES");
        privModel.addElement("AES256-KeyExt3DES");
        privBox.setModel(privModel);
        GridBagConstraints privBoxGbc = new GridBagConstraints();
        privBoxGbc.gridx = 2;
        privBoxGbc.gridy = 3;
        privBoxGbc.anchor = GridBagConstraints.WEST;
        privBoxGbc.fill = GridBagConstraints.HORIZONTAL;
        privBoxGbc.insets = new Insets(10, 10, 10, 10);
        root.add(privBox, privBoxGbc);
        JLabel principalLbl = new JLabel();
        this.principalLabel = principalLbl;
        principalLbl.setText("Principal:");
        GridBagConstraints principalLblGbc = new GridBagConstraints();
        principalLblGbc.gridx = 0;
        principalLblGbc.gridy = 4;
        principalLblGbc.anchor = GridBagConstraints.WEST;
        principalLblGbc.insets = new Insets(10, 10, 10, 10);
        root.add(principalLbl, principalLblGbc);
        JCheckBox principalBox = new JCheckBox();
        this.principal = principalBox;
        // The checkbox text states the flag's use: selected means traps are received with this
        // user profile.
        principalBox.setText("Check to receive traps with this user profile");
        GridBagConstraints principalBoxGbc = new GridBagConstraints();
        principalBoxGbc.gridx = 2;
        principalBoxGbc.gridy = 4;
        principalBoxGbc.gridwidth = 3;
        principalBoxGbc.weightx = 1.0;
        principalBoxGbc.anchor = GridBagConstraints.WEST;
        principalBoxGbc.insets = new Insets(10, 10, 10, 10);
        root.add(principalBox, principalBoxGbc);
        JLabel engineIdLabel = new JLabel();
        this.localizationEngineIdLabel = engineIdLabel;
        engineIdLabel.setText("Localization Engine ID:");
        GridBagConstraints engineIdLabelGbc = new GridBagConstraints();
        engineIdLabelGbc.gridx = 0;
        engineIdLabelGbc.gridy = 5;
        engineIdLabelGbc.anchor = GridBagConstraints.WEST;
        engineIdLabelGbc.insets = new Insets(10, 10, 10, 10);
        root.add(engineIdLabel, engineIdLabelGbc);
        OctetStringField engineIdField = new OctetStringField();
        this.localizationEngineId = engineIdField;
        final JComponent engineIdComponent = engineIdField.$$$getRootComponent$$$();
        GridBagConstraints engineIdGbc = new GridBagConstraints();
        engineIdGbc.gridx = 2;
        engineIdGbc.gridy = 5;
        engineIdGbc.gridwidth = 3;
        engineIdGbc.weightx = 1.0;
        engineIdGbc.fill = GridBagConstraints.HORIZONTAL;
        engineIdGbc.insets = new Insets(10, 10, 10, 10);
        root.add(engineIdComponent, engineIdGbc);
        JLabel privPassLabel = new JLabel();
        this.privPassphraseLabel = privPassLabel;
        privPassLabel.setText("Privacy Passphrase:");
        GridBagConstraints privPassLabelGbc = new GridBagConstraints();
        privPassLabelGbc.gridx = 3;
        privPassLabelGbc.gridy = 3;
        privPassLabelGbc.anchor = GridBagConstraints.WEST;
        privPassLabelGbc.insets = new Insets(10, 10, 10, 10);
        root.add(privPassLabel, privPassLabelGbc);
        OctetStringField privPassField = new OctetStringField();
        this.privPassphrase = privPassField;
        final JComponent privPassComponent = privPassField.$$$getRootComponent$$$();
        GridBagConstraints privPassGbc = new GridBagConstraints();
        privPassGbc.gridx = 4;
        privPassGbc.gridy = 3;
        privPassGbc.weightx = 1.0;
        privPassGbc.fill = GridBagConstraints.HORIZONTAL;
        privPassGbc.insets = new Insets(10, 10, 10, 10);
        root.add(privPassComponent, privPassGbc);
        JLabel authPassLabel = new JLabel();
        this.authPassphraseLabel = authPassLabel;
        authPassLabel.setText("Authentication Passphrase:");
        GridBagConstraints authPassLabelGbc = new GridBagConstraints();
        authPassLabelGbc.gridx = 3;
        authPassLabelGbc.gridy = 2;
        authPassLabelGbc.anchor = GridBagConstraints.WEST;
        authPassLabelGbc.insets = new Insets(10, 10, 10, 10);
        root.add(authPassLabel, authPassLabelGbc);
        OctetStringField authPassField = new OctetStringField();
        this.authPassphrase = authPassField;
        final JComponent authPassComponent = authPassField.$$$getRootComponent$$$();
        GridBagConstraints authPassGbc = new GridBagConstraints();
        authPassGbc.gridx = 4;
        authPassGbc.gridy = 2;
        authPassGbc.weightx = 1.0;
        authPassGbc.fill = GridBagConstraints.HORIZONTAL;
        authPassGbc.insets = new Insets(10, 10, 10, 10);
        root.add(authPassComponent, authPassGbc);
        // Links each label to its input so assistive tools can name the input.
        nameLabel.setLabelFor(nameField);
        secNameLabel.setLabelFor(secNameField);
        authLabel.setLabelFor(authBox);
        privLabel.setLabelFor(privBox);
        privPassLabel.setLabelFor(privPassField);
        authPassLabel.setLabelFor(authPassField);
    }

    /**
     * Returns the same panel as getPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return this.panel;
    }

    /**
     * Runs whenever an input is about to lose focus. Besides judging the input, it is also the
     * only place where user edits are copied into the held profile and reported to the listener.
     */
    private class UpdateInputVerifier extends InputVerifier {
        @Override
        public boolean verify(JComponent input) {
            boolean ok = true;
            // With filling in progress, nothing loaded or no listener, the check is skipped and
            // the input counts as valid.
            if (!updating && userProfile != null && updateListener != null) {
                try {
                    // This local shadows the field. The candidate is built first, so the listener
                    // can compare it with the still-unchanged held profile before anything is
                    // written.
                    UserProfile userProfile = getUserProfile();
                    if (userProfile != null &&
                            updateListener.uiObjectVerification(UsmUserEditorPanel.this, userProfile, UsmUserEditorPanel.this.userProfile)) {
                        // Only after approval is the held profile overwritten in place, and the
                        // listener then receives that same held instance.
                        updateUserProfile();
                        updateListener.uiObjectUpdated(UsmUserEditorPanel.this, UsmUserEditorPanel.this.userProfile);
                    } else {
                        ok = false;
                    }
                } catch (IllegalArgumentException | NullPointerException iax) {
                    ok = false;
                }
            }

            if (ok) {
                // Compares background colors by reference and swaps only between pink and white,
                // so an input with any other background keeps it.
                if (input.getBackground() == Color.pink) {
                    input.setBackground(Color.white);
                }
            } else {
                if (input.getBackground() == Color.white) {
                    input.setBackground(Color.pink);
                }
            }
            // With Swing's default focus handling, returning false keeps focus in this input until
            // its value is accepted.
            return ok;
        }
    }
}
