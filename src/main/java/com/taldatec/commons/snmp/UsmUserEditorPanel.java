/*
 * Swing form for viewing and editing one SNMP USM user profile: name, security name,
 * authentication and privacy protocols with their passphrases, localization engine ID and a
 * principal flag. setUserProfile loads a profile into the fields with the updating flag raised, so
 * the shared input verifier ignores those programmatic changes. When focus leaves a field, the
 * verifier builds a candidate profile from all fields and asks the update listener to approve it
 * against the loaded profile. Only after approval does it write the fields back into the loaded
 * profile and notify the listener. Two static lookup tables convert between protocol OIDs and the
 * combo box strings in both directions.
 */
package com.taldatec.commons.snmp;

import com.taldatec.commons.ui.OctetStringField;
import com.taldatec.commons.ui.UIObjectUpdateListener;
import com.taldatec.snmp.UserProfile;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Set;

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
    private JCheckBox showSecrets;
    private JLabel associatedTargetsLabel;
    private JTextField usingTargets;
    /**
     * The profile last passed to setUserProfile. Approved edits are written into this same object,
     * and its protocols are the fallback when a combo box has no selection.
     */
    private UserProfile userProfile;
    private UIObjectUpdateListener<UserProfile> updateListener;
    /**
     * One verifier instance is shared by every editable field, so leaving any of them re-checks
     * the whole form.
     */
    private UpdateInputVerifier updateInputVerifier = new UpdateInputVerifier();

    /**
     * Raised by setUserProfile while it fills the fields, so that verify accepts without building
     * a candidate or calling the listener.
     */
    private volatile boolean updating;

    public UsmUserEditorPanel() {
        $$$setupUI$$$();
        // Each field checks the whole form when it loses focus; see UpdateInputVerifier.
        userProfileName.setInputVerifier(updateInputVerifier);
        securityName.setInputVerifier(updateInputVerifier);
        authProtocol.setInputVerifier(updateInputVerifier);
        authPassphrase.setInputVerifier(updateInputVerifier);
        privProtocol.setInputVerifier(updateInputVerifier);
        privPassphrase.setInputVerifier(updateInputVerifier);
        localizationEngineId.setInputVerifier(updateInputVerifier);
        principal.setInputVerifier(updateInputVerifier);
        // The engine ID must be 5 to 32 octets unless left empty; the security name must have 1 to
        // 32.
        localizationEngineId.setMinLength(5);
        localizationEngineId.setMaxLength(32);
        localizationEngineId.setEmptyAllowed(true);
        authPassphrase.setEmptyAllowed(true);
        privPassphrase.setEmptyAllowed(true);
        securityName.setMinLength(1);
        securityName.setMaxLength(32);
        localizationEngineId.setEditMode(OctetStringField.EditMode.HEX);
        // Everything starts disabled until setUserProfile supplies a non-null profile.
        setEnabled(false);
        showSecrets.addItemListener(this::showSecrets_itemStateChanged);
        showSecrets.setSelected(false);
        // Called directly because setSelected(false) on a box that is already unselected fires no
        // item event, so the listener alone would not hide the passphrases.
        setShowSecrets(false);
    }


    /**
     * Item listener for the Show Secrets box: SELECTED reveals both passphrases, DESELECTED hides
     * them.
     */
    private void showSecrets_itemStateChanged(ItemEvent e) {
        setShowSecrets(e.getStateChange() == ItemEvent.SELECTED);
    }

    private void setShowSecrets(boolean showSecrets) {
        authPassphrase.setHidePassword(!showSecrets);
        privPassphrase.setHidePassword(!showSecrets);
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Loads a profile into the form, or clears and disables the form for null. The used-by list is
     * shown with Set.toString, so a set holding a and b displays as [a, b], and a null set shows
     * nothing. A null OID maps to the blank combo entry, while an OID with no known name maps to
     * null and leaves the combo with no selection.
     */
    public void setUserProfile(UserProfile userProfile, Set<String> usingTargets) {
        updating = true;
        if (userProfile != null) {
            if (usingTargets != null) {
                this.usingTargets.setText(usingTargets.toString());
            } else {
                this.usingTargets.setText("");
            }
            userProfileName.setText(userProfile.getName());
            securityName.setOctetString(userProfile.getUser().getSecurityName());
            authProtocol.setSelectedItem(getSecurityProtocolName(userProfile.getUser().getAuthenticationProtocol()));
            authPassphrase.setOctetString(userProfile.getUser().getAuthenticationPassphrase());
            privProtocol.setSelectedItem(getSecurityProtocolName(userProfile.getUser().getPrivacyProtocol()));
            privPassphrase.setOctetString(userProfile.getUser().getPrivacyPassphrase());
            localizationEngineId.setOctetString(userProfile.getUser().getLocalizationEngineID());
            principal.setSelected(userProfile.isPrincipal());
            setEnabled(true);
        } else {
            // Clearing sets both combos to no selection rather than to the blank entry.
            userProfileName.setText("");
            securityName.setOctetString(new OctetString());
            authProtocol.setSelectedItem(null);
            authPassphrase.setOctetString(new OctetString());
            privProtocol.setSelectedItem(null);
            privPassphrase.setOctetString(new OctetString());
            localizationEngineId.setOctetString(new OctetString());
            principal.setSelected(false);
            setEnabled(false);
        }
        // The field is assigned after the widgets are filled, so during loading it still refers to
        // the previous profile; the updating flag keeps the verifier from using that mix.
        this.userProfile = userProfile;
        updating = false;
    }

    /**
     * Builds a new profile from the current field values without touching the loaded one, and
     * returns null when no profile is loaded. The verifier hands this candidate to the listener
     * before anything is committed.
     */
    public UserProfile getEditorUserProfile() {
        if (userProfile == null) return null;
        // The name and user given here are overwritten by updateUserProfile.
        UserProfile userProfile = new UserProfile("", null);
        updateUserProfile(userProfile);
        return userProfile;
    }

    /**
     * Writes the field values into the loaded profile itself, in place; nothing happens when none
     * is loaded.
     */
    public void updateUserProfile() {
        updateUserProfile(userProfile);
    }

    /**
     * Replaces the whole UsmUser, because the fields are read as one unit. An empty combo entry
     * maps to a null protocol OID. A combo with no selection at all, as for an OID not in the
     * model, keeps the loaded profile's protocol. Empty passphrases and an empty engine ID become
     * null.
     */
    private void updateUserProfile(UserProfile userProfile) {
        if (userProfile == null) return;
        userProfile.setName(userProfileName.getText());
        // The fallback protocols come from this.userProfile, not from the parameter, so even a
        // candidate being filled relies on a loaded profile.
        userProfile.setUser(new UsmUser(securityName.getOctetString(),
                selectedProtocol(authProtocol, this.userProfile.getUser().getAuthenticationProtocol()),
                nonEmpty(authPassphrase.getOctetString()),
                selectedProtocol(privProtocol, this.userProfile.getUser().getPrivacyProtocol()),
                nonEmpty(privPassphrase.getOctetString()),
                nonEmpty(localizationEngineId.getOctetString())));
        userProfile.setPrincipal(principal.isSelected());
    }

    /**
     * Maps the combo's string back to an OID: the blank entry gives null through
     * getSecurityProtocol, and no selection returns current unchanged. For example, "AES128" gives
     * PrivAES128.ID.
     */
    private OID selectedProtocol(JComboBox box, OID current) {
        Object item = box.getSelectedItem();
        return (item != null) ? getSecurityProtocol(item.toString()) : current;
    }

    public UIObjectUpdateListener<UserProfile> getUpdateListener() {
        return updateListener;
    }

    public void setUpdateListener(UIObjectUpdateListener<UserProfile> updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Both null and zero-length input yield null; any other value is returned as the same object.
     */
    private OctetString nonEmpty(OctetString octetString) {
        return (octetString == null || octetString.length() == 0) ? null : octetString;
    }

    /**
     * Only the editable fields are switched. showSecrets stays usable, and usingTargets is created
     * disabled and read-only in $$$setupUI$$$.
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
     * Returns the combo box label for a protocol OID: null gives the empty string, which selects
     * the blank entry, and an OID not listed gives null. The labels must match the entries added
     * in $$$setupUI$$$ for setSelectedItem to find them.
     */
    public static String getSecurityProtocolName(OID secProtocolID) {
        if (secProtocolID == null) return "";
        if (AuthMD5.ID.equals(secProtocolID)) return "MD5";
        else if (AuthSHA.ID.equals(secProtocolID)) return "SHA-1";
        else if (AuthHMAC128SHA224.ID.equals(secProtocolID)) return "SHA224";
        else if (AuthHMAC192SHA256.ID.equals(secProtocolID)) return "SHA256";
        else if (AuthHMAC256SHA384.ID.equals(secProtocolID)) return "SHA384";
        else if (AuthHMAC384SHA512.ID.equals(secProtocolID)) return "SHA512";
        else if (PrivDES.ID.equals(secProtocolID)) return "DES";
        else if (Priv3DES.ID.equals(secProtocolID)) return "3DES";
        else if (PrivAES128.ID.equals(secProtocolID)) return "AES128";
        else if (PrivAES192.ID.equals(secProtocolID)) return "AES192";
        else if (PrivAES256.ID.equals(secProtocolID)) return "AES256";
        else if (PrivAES192With3DESKeyExtension.ID.equals(secProtocolID)) return "AES192-KeyExt3DES";
        else if (PrivAES256With3DESKeyExtension.ID.equals(secProtocolID)) return "AES256-KeyExt3DES";
        else return null;
    }

    /**
     * Inverse of getSecurityProtocolName: null, empty and unknown names give null. Both "SHA" and
     * "SHA-1" give AuthSHA.ID. Matching is exact and case-sensitive.
     */
    public static OID getSecurityProtocol(String name) {
        if ((name == null) || (name.length() == 0)) {
            return null;
        } else if (name.equals("MD5")) {
            return AuthMD5.ID;
        } else if (name.equals("SHA") || name.equals("SHA-1")) {
            return AuthSHA.ID;
        } else if (name.equals("SHA224")) {
            return AuthHMAC128SHA224.ID;
        } else if (name.equals("SHA256")) {
            return AuthHMAC192SHA256.ID;
        } else if (name.equals("SHA384")) {
            return AuthHMAC256SHA384.ID;
        } else if (name.equals("SHA512")) {
            return AuthHMAC384SHA512.ID;
        } else if (name.equals("DES")) {
            return PrivDES.ID;
        } else if (name.equals("3DES")) {
            return Priv3DES.ID;
        } else if (name.equals("AES128")) {
            return PrivAES128.ID;
        } else if (name.equals("AES192")) {
            return PrivAES192.ID;
        } else if (name.equals("AES256")) {
            return PrivAES256.ID;
        } else if (name.equals("AES192-KeyExt3DES")) {
            return PrivAES192With3DESKeyExtension.ID;
        } else if (name.equals("AES256-KeyExt3DES")) {
            return PrivAES256With3DESKeyExtension.ID;
        } else return null;
    }

    /**
     * Checks the edited values with the listener first and commits them only if the listener
     * accepts them. A rejection, or an IllegalArgumentException or NullPointerException while
     * building the user, keeps focus in the field and marks it pink.
     */
    private class UpdateInputVerifier extends InputVerifier {
        @Override
        public boolean verify(JComponent input) {
            boolean ok = true;
            // With no loaded profile, no listener or a load in progress, verify accepts at once
            // and only the colour handling below runs.
            if (!updating && userProfile != null && updateListener != null) {
                try {
                    UserProfile userProfile = getEditorUserProfile();
                    // The candidate goes to the listener together with the still unchanged loaded
                    // profile, so the listener can compare new against old before anything is
                    // written.
                    if (userProfile != null && updateListener.uiObjectVerification(UsmUserEditorPanel.this,
                            userProfile, UsmUserEditorPanel.this.userProfile)) {
                        // Only after approval are the fields copied into the loaded profile, and
                        // the listener is then told about that same object.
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
                // Colours are compared by identity with the Color constants, so only a background
                // that is exactly Color.pink or Color.white is switched; any other background is
                // left as it is.
                if (input.getBackground() == Color.pink) {
                    input.setBackground(Color.white);
                }
            } else {
                if (input.getBackground() == Color.white) {
                    input.setBackground(Color.pink);
                }
            }
            return ok;
        }
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Builds the grid. Column 0 holds labels, column 1 a horizontal spacer, column 2 the
        // fields and protocol combos, and columns 3 and 4 the passphrase labels and fields beside
        // their protocol. The rows are 0 profile name, 1 used-by list, 2 security name, 3 Show
        // Secrets, 4 authentication, 5 privacy, 6 principal, 7 engine ID and 8 a vertical spacer.
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        userNameLabel = new JLabel();
        userNameLabel.setText("User Profile Name:");
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(userNameLabel, gbc);
        final JPanel spacer1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(spacer1, gbc);
        final JPanel spacer2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel.add(spacer2, gbc);
        userProfileName = new JTextField();
        userProfileName.setToolTipText("The unique name of the user profile");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        // Full-width fields span columns 2 to 4.
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(userProfileName, gbc);
        securityNameLabel = new JLabel();
        securityNameLabel.setText("Security Name:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(securityNameLabel, gbc);
        securityName = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(securityName, gbc);
        authProtocolLabel = new JLabel();
        authProtocolLabel.setText("Authentication Protocol:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(authProtocolLabel, gbc);
        authProtocol = new JComboBox<String>();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel<String>();
        // The blank first entry stands for no authentication protocol; every other entry must be a
        // name that getSecurityProtocol recognises.
        defaultComboBoxModel1.addElement("");
        defaultComboBoxModel1.addElement("MD5");
        defaultComboBoxModel1.addElement("SHA-1");
        defaultComboBoxModel1.addElement("SHA224");
        defaultComboBoxModel1.addElement("SHA256");
        defaultComboBoxModel1.addElement("SHA384");
        defaultComboBoxModel1.addElement("SHA512");
        authProtocol.setModel(defaultComboBoxModel1);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(authProtocol, gbc);
        privProtocolLabel = new JLabel();
        privProtocolLabel.setText("Privacy Protocol:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(privProtocolLabel, gbc);
        privProtocol = new JComboBox<String>();
        final DefaultComboBoxModel defaultComboBoxModel2 = new DefaultComboBoxModel<String>();
        // The blank first entry stands for no privacy protocol; the other names must match
        // getSecurityProtocol exactly.
        defaultComboBoxModel2.addElement("");
        defaultComboBoxModel2.addElement("DES");
        defaultComboBoxModel2.addElement("3DES");
        defaultComboBoxModel2.addElement("AES128");
        defaultComboBoxModel2.addElement("AES192");
        defaultComboBoxModel2.addElement("AES256");
        defaultComboBoxModel2.addElement("AES192-KeyExt3DES");
        defaultComboBoxModel2.addElement("AES256-KeyExt3DES");
        privProtocol.setModel(defaultComboBoxModel2);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(privProtocol, gbc);
        principalLabel = new JLabel();
        principalLabel.setText("Principal:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(principalLabel, gbc);
        principal = new JCheckBox();
        principal.setText("Check to receive traps with this user profile");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 6;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(principal, gbc);
        localizationEngineIdLabel = new JLabel();
        localizationEngineIdLabel.setText("Localization Engine ID:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(localizationEngineIdLabel, gbc);
        localizationEngineId = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 7;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(localizationEngineId, gbc);
        privPassphraseLabel = new JLabel();
        privPassphraseLabel.setText("Privacy Passphrase:");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(privPassphraseLabel, gbc);
        privPassphrase = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 5;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(privPassphrase, gbc);
        authPassphraseLabel = new JLabel();
        authPassphraseLabel.setText("Authentication Passphrase:");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(authPassphraseLabel, gbc);
        authPassphrase = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.add(authPassphrase, gbc);
        showSecrets = new JCheckBox();
        showSecrets.setText("Show Secrets");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 5, 5, 10);
        panel.add(showSecrets, gbc);
        associatedTargetsLabel = new JLabel();
        associatedTargetsLabel.setText("Used by:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 10, 10, 10);
        panel.add(associatedTargetsLabel, gbc);
        usingTargets = new JTextField();
        // Display only: it is filled by setUserProfile and is not switched by setEnabled.
        usingTargets.setEditable(false);
        usingTargets.setEnabled(false);
        usingTargets.setToolTipText("List of targets using this USM user");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 10, 10, 10);
        panel.add(usingTargets, gbc);
        userNameLabel.setLabelFor(userProfileName);
        securityNameLabel.setLabelFor(securityName);
        authProtocolLabel.setLabelFor(authProtocol);
        privProtocolLabel.setLabelFor(privProtocol);
        privPassphraseLabel.setLabelFor(privPassphrase);
        authPassphraseLabel.setLabelFor(authPassphrase);
        associatedTargetsLabel.setLabelFor(usingTargets);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }

    /**
     * Moves focus to the profile name and selects its text, so that typing replaces the whole
     * name.
     */
    public void startUserNameEditing() {
        userProfileName.requestFocusInWindow();
        userProfileName.selectAll();
    }
}
