/*
 * Edits one GenTarget through a Swing form whose root panel is returned by getPanel. setTarget
 * loads a target into the widgets through updateFields and then picks which CardLayout cards to
 * show. When the user leaves a field, the shared UpdateInputVerifier builds a candidate GenTarget
 * from the widgets and asks the UIObjectUpdateListener to accept it. Only after acceptance does it
 * write the widgets into the edited target and report the update. The version combo box chooses
 * both the SNMP version and the SNMPv3 configuration (direct user, USM user or (D)TLS), and two
 * item listeners keep it consistent with the transport combo box; the updating flag stops
 * write-back while updateFields fills the widgets.
 */
package com.taldatec.commons.snmp;

import com.taldatec.commons.ui.OctetStringField;
import com.taldatec.commons.ui.UIObjectUpdateListener;
import com.taldatec.snmp.GenTarget;
import com.taldatec.snmp.UserProfile;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import org.snmp4j.CertifiedTarget;
import org.snmp4j.DirectUserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * This panel class is a complete editor for SNMP targets.
 */
public class TargetEditorPanel {
    /**
     * Indices into the version combo box model built in $$$setupUI$$$, whose items are SNMPv1,
     * SNMPv2c, SNMPv3 /direct, SNMPv3 /USM and SNMPv3 /(D)TLS in that order. Reordering those
     * items breaks every switch and comparison that uses these constants or the literal indices 2,
     * 3 and 4.
     */
    public static final int VERSION_TYPE_TLS = 4;
    public static final int VERSION_TYPE_USM = 3;
    public static final int VERSION_TYPE_DIRECT_USERV3 = 2;

    private JLabel targetNameLabel;
    private JTextField targetNameField;
    private JLabel transportLabel;
    private JComboBox<String> transportComboBox;
    /**
     * Looks like the Address label but is a button that sends ACTION_TEST_CONNECTIVITY to
     * listeners registered with addActionListener.
     */
    private JButton addressLabel;
    private JTextField addressTextField;
    private JLabel versionLabel;
    /**
     * Raw combo box whose selected index, not its text, encodes both the SNMP version and the
     * SNMPv3 configuration type.
     */
    private JComboBox versionComboBox;
    private JLabel timeoutLabel;
    private JLabel retriesLabel;
    private JLabel mibSetLabel;
    private JComboBox<String> mibSetComboBox;
    /**
     * CardLayout holder for the "Community Based" and "SNMPv3" cards, switched by
     * showCommunityBased and showUserBased.
     */
    private JPanel versionSpecificFieldPanel;
    /**
     * CardLayout holder for the "Localized User", "(D)TLS" and "USM User" cards, switched by
     * showLocalizedUser, showTLS and showUSM; it sits in its own row, so some card of it is always
     * visible.
     */
    private JPanel securityModelSpecificPanel;
    private JPanel usmPanel;
    private JPanel communityBasedPanel;
    private JLabel communityLabel;
    private JPanel v3Panel;
    private JPanel localizedUserPanel;
    private JPanel tlsPanel;
    private JLabel userLabel;
    private JLabel securityNameLabel;
    private OctetStringField securityName;
    private JComboBox<String> userComboBox;
    private JLabel contextNameLabel;
    private JLabel contextEngineIdLabel;
    private OctetStringField contextEngineID;
    private OctetStringField contextName;
    /**
     * Button acting as the Engine ID label; it sends ACTION_DISCOVER_ENGINE_ID to the registered
     * action listeners.
     */
    private JButton securityEngineIdLabel;
    private OctetStringField securityEngineID;
    private JSpinner timeout;
    private JSpinner retries;
    private OctetStringField community;
    private JPanel panel;
    private JLabel authProtocolLabel;
    private JLabel privProtocolLabel;
    private JComboBox<String> authProtocol;
    private JComboBox<String> privProtocol;
    /**
     * Buttons acting as key labels; the constructor gives them the ACTION_LOCALISE_AUTH_KEY and
     * ACTION_LOCALISE_PRIV_KEY commands.
     */
    private JButton authKeyLabel;
    private JButton privKeyLabel;
    private OctetStringField authKey;
    private OctetStringField privKey;
    /**
     * Toggles whether the two key fields mask their content.
     */
    private JCheckBox showSecrets;

    private OctetString localizedUserEngineID;

    /**
     * The target being edited. updateFields replaces it only as its last step, and updateTarget()
     * writes into it in place, so callers holding this reference see accepted edits.
     */
    private GenTarget target;
    /**
     * Maps user names to profiles and is rebuilt by setUserList. updateTarget turns the name
     * selected in userComboBox back into a profile through it, so a name missing here gives a null
     * user.
     */
    private Map<String, UserProfile> userList = new HashMap<>();
    /**
     * Asked by the verifier to accept or reject a candidate target and told about accepted
     * updates; while it is null, no edits are written back to the target.
     */
    private UIObjectUpdateListener<GenTarget> updateListener;
    /**
     * One instance is shared by most input widgets and is also called directly from the version
     * and user combo box listeners.
     */
    private UpdateInputVerifier updateInputVerifier = new UpdateInputVerifier();
    /**
     * True while updateFields copies a target into the widgets. This keeps the item events fired
     * by those programmatic changes from running the verifier's write-back against the previous
     * target.
     */
    private volatile boolean updating;
    /**
     * Action commands carried by the label buttons, so one ActionListener registered through
     * addActionListener can tell the four buttons apart.
     */
    public static final String ACTION_DISCOVER_ENGINE_ID = "Discover Engine ID";
    public static final String ACTION_TEST_CONNECTIVITY = "Test Connectivity";
    public static final String ACTION_LOCALISE_AUTH_KEY = "Localize Authentication Key";
    public static final String ACTION_LOCALISE_PRIV_KEY = "Localize Privacy Key";

    // index of the first (D)TLS based transport in the transport list
    private int tlsTransportTypesStartIndex=2;

    public TargetEditorPanel() {
        // Must run first, because it creates every widget the rest of the constructor configures.
        $$$setupUI$$$();
        contextEngineID.setEditMode(OctetStringField.EditMode.HEX);
        securityEngineID.setEditMode(OctetStringField.EditMode.HEX);
        // Timeout starts at 5000, has a minimum of 1 and no maximum, and steps by 1000; retries
        // start at 1 within 0 to 100000. Both models hold Integer values, which updateTarget
        // relies on when it casts getValue() to int.
        timeout.setModel(new SpinnerNumberModel(5000, 1, null, 1000));
        retries.setModel(new SpinnerNumberModel(1, 0, 100000, 1));

        // input verifiers
        targetNameField.setInputVerifier(updateInputVerifier);
        contextEngineID.setInputVerifier(updateInputVerifier);
        securityEngineID.setInputVerifier(updateInputVerifier);
        contextName.setInputVerifier(updateInputVerifier);
        community.setInputVerifier(updateInputVerifier);
        mibSetComboBox.setInputVerifier(updateInputVerifier);
        ((JSpinner.DefaultEditor) timeout.getEditor()).getTextField().setInputVerifier(updateInputVerifier);
        ((JSpinner.DefaultEditor) retries.getEditor()).getTextField().setInputVerifier(updateInputVerifier);
        // Verification runs as focus is about to leave each of these widgets, so edits are written
        // back field by field rather than through an explicit save.
        addressTextField.setInputVerifier(updateInputVerifier);
        versionComboBox.setInputVerifier(updateInputVerifier);
        transportComboBox.setInputVerifier(updateInputVerifier);

        // Engine ID fields are bounded to 5 to 32 octets, the length range SNMP gives engine IDs,
        // and may also stay empty; both are edited in hex.
        contextEngineID.setMinLength(5);
        contextEngineID.setMaxLength(32);
        contextEngineID.setEmptyAllowed(true);
        securityEngineID.setMinLength(5);
        securityEngineID.setMaxLength(32);
        securityEngineID.setEmptyAllowed(true);
        contextEngineID.setEditMode(OctetStringField.EditMode.HEX);
        securityEngineID.setEditMode(OctetStringField.EditMode.HEX);
        // Everything starts disabled until setTarget receives a non-null target. The transport
        // list is still empty here, so isNonTlsTransport sees index -1 and reports a non-TLS
        // transport.
        setEnabled(false);

        // Keeps the visible cards in step with the chosen version entry and, for (D)TLS, moves the
        // transport to its TLS counterpart.
        versionComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    switch (versionComboBox.getSelectedIndex()) {
                        case 0:
                        // SNMPv1 and SNMPv2c show the community card, and the security model card
                        // goes back to the empty (D)TLS card so that no user fields stay visible
                        // below it.
                        case 1: {
                            showCommunityBased();
                            showTLS(); // default back to TLS config for security mode settings
                        }
                        break;
                        // Direct user shows the localized user card with security name, protocols
                        // and keys; USM shows the card with the USM user selection.
                        case VERSION_TYPE_DIRECT_USERV3: {
                            showUserBased();
                            showLocalizedUser();
                        }
                        break;
                        case VERSION_TYPE_USM: {
                            showUserBased();
                            showUSM();
                        }
                        break;
                        case VERSION_TYPE_TLS: {
                            showUserBased();
                            showTLS();
                            // switch to the corresponding TLS based transport
                            if (isNonTlsTransport()) {
                                // Moves the transport forward by tlsTransportTypesStartIndex,
                                // relying on the transport list placing each TLS variant that many
                                // positions after its plain counterpart. With the start index 2,
                                // transport index 0 becomes 2 and index 1 becomes 3; if the new
                                // index is past the end of the list, the selection stays.
                                int newIndex = transportComboBox.getSelectedIndex() + tlsTransportTypesStartIndex;
                                if (newIndex < transportComboBox.getItemCount()) {
                                    transportComboBox.setSelectedIndex(newIndex);
                                }
                            }
                        }
                        break;
                    }
                }
                // Runs for both the deselection and the selection event of each change, so the
                // candidate target is verified and written back whenever the version changes,
                // unless updating is set.
                updateInputVerifier.verify(versionComboBox);
            }
        });
        userComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Only the selection event triggers verification, so choosing another USM user
                    // is written back at once without waiting for focus to leave the combo box.
                    updateInputVerifier.verify(userComboBox);
                }
            }
        });
        showSecrets.addItemListener(new ShowSecretsAdapter(this));
        // Unselecting a box that is already unselected fires no item event, so the keys are masked
        // explicitly as well.
        showSecrets.setSelected(false);
        setShowSecrets(false);

        // The empty first entries stand for no protocol. Each name is passed to
        // UsmUserEditorPanel.getSecurityProtocol when a direct user is built and compared with
        // getSecurityProtocolName results when one is loaded.
        authProtocol.addItem("");
        authProtocol.addItem("MD5");
        authProtocol.addItem("SHA-1");
        authProtocol.addItem("SHA224");
        authProtocol.addItem("SHA256");
        authProtocol.addItem("SHA384");
        authProtocol.addItem("SHA512");

        privProtocol.addItem("");
        privProtocol.addItem("DES");
        privProtocol.addItem("3DES");
        privProtocol.addItem("AES128");
        privProtocol.addItem("AES192");
        privProtocol.addItem("AES256");
        privProtocol.addItem("AES192-KeyExt3DES");
        privProtocol.addItem("AES256-KeyExt3DES");

        authKeyLabel.setActionCommand(ACTION_LOCALISE_AUTH_KEY);
        privKeyLabel.setActionCommand(ACTION_LOCALISE_PRIV_KEY);

        // Forces the version to match the transport. A transport named tls or dtls, in any letter
        // case, selects SNMPv3 /(D)TLS and locks the version box. Any other transport unlocks it
        // and falls back from (D)TLS to SNMPv3 /direct. This listener matches the item text, while
        // isNonTlsTransport goes by item position.
        transportComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    switch (e.getItem().toString().toLowerCase()) {
                        case "dtls":
                        case "tls": {
                            versionComboBox.setEnabled(false);
                            // Selecting index 4 fires the version listener, which shows the SNMPv3
                            // card together with the empty (D)TLS security card.
                            versionComboBox.setSelectedIndex(4);
                            break;
                        }

                        default: {
                            versionComboBox.setEnabled(true);
                            // The (D)TLS entry does not fit a plain transport, so the version
                            // drops to index 2, and the version listener then shows the localized
                            // user card.
                            if (versionComboBox.getSelectedIndex() == 4) {
                                // User based direct
                                versionComboBox.setSelectedIndex(2);
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Enables or disables the editable widgets together. Even when enabling, the version box stays
     * disabled for TLS transports, matching the lock set by the transport listener. The direct
     * user fields and protocol boxes are not in this set.
     */
    public void setEnabled(boolean enabled) {
        targetNameField.setEnabled(enabled);
        contextEngineID.setEnabled(enabled);
        securityEngineID.setEnabled(enabled);
        contextName.setEnabled(enabled);
        community.setEnabled(enabled);
        mibSetComboBox.setEnabled(enabled);
        timeout.setEnabled(enabled);
        retries.setEnabled(enabled);
        addressTextField.setEnabled(enabled);
        versionComboBox.setEnabled(enabled && isNonTlsTransport());
        transportComboBox.setEnabled(enabled);
        userComboBox.setEnabled(enabled);
        addressLabel.setEnabled(enabled);
        securityEngineIdLabel.setEnabled(enabled);
    }

    /**
     * Decides by position only: transports before tlsTransportTypesStartIndex count as non-TLS,
     * and so does no selection at all (index -1).
     */
    private boolean isNonTlsTransport() {
        return transportComboBox.getSelectedIndex() < tlsTransportTypesStartIndex;
    }

    /**
     * Replaces the user choices. A null entry comes first so that "no user" can be selected.
     * Profiles are keyed by name, so when two profiles share a name the later one wins, and the
     * names are listed in ascending sort order.
     */
    public void setUserList(Collection<UserProfile> userList) {
        userComboBox.removeAllItems();
        userComboBox.addItem(null);
        this.userList.clear();
        for (UserProfile userProfile : userList) {
            this.userList.put(userProfile.getName(), userProfile);
        }
        ArrayList<String> sortedUserList = new ArrayList(this.userList.keySet());
        Collections.sort(sortedUserList);
        for (String userName : sortedUserList) {
            userComboBox.addItem(userName);
        }
    }

    /**
     * Registers one listener on all four label buttons; the listener tells them apart by the
     * ACTION_* command strings.
     */
    public void addActionListener(ActionListener l) {
        securityEngineIdLabel.addActionListener(l);
        addressLabel.addActionListener(l);
        authKeyLabel.addActionListener(l);
        privKeyLabel.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        securityEngineIdLabel.removeActionListener(l);
        addressLabel.removeActionListener(l);
        authKeyLabel.removeActionListener(l);
        privKeyLabel.removeActionListener(l);
    }

    /**
     * Replaces the MIB set choices, keeping the collection's iteration order.
     */
    public void setMibSetList(Collection<String> mibSetList) {
        mibSetComboBox.removeAllItems();
        for (String mibSet : mibSetList) {
            mibSetComboBox.addItem(mibSet);
        }
    }

    /**
     * Replaces the transport choices. Their order matters: isNonTlsTransport and the version
     * listener treat the first tlsTransportTypesStartIndex entries as non-TLS and expect TLS
     * variants at that offset.
     */
    public void setTransportList(Collection<String> transportList) {
        transportComboBox.removeAllItems();
        for (String transportID : transportList) {
            transportComboBox.addItem(transportID);
        }
    }

    /**
     * Loads a target, or clears the form for null, and then chooses the cards. A target that is
     * not SNMPv3 gets the community card. An SNMPv3 target, or null, gets the SNMPv3 card, and the
     * security card depends on what getTarget returns: CertifiedTarget shows (D)TLS,
     * DirectUserTarget shows the localized user card, and anything else shows USM. The form is
     * enabled only when a target was given.
     */
    public void setTarget(GenTarget target) {
        updateFields(target);
        if (target != null && target.getVersion() != SnmpConstants.version3) {
            showCommunityBased();
            showTLS(); // default back to TLS config for security mode settings
        } else {
            showUserBased();
            if (target != null && target.getTarget() instanceof CertifiedTarget) {
                showTLS();
            } else if (target != null && target.getTarget() instanceof DirectUserTarget) {
                showLocalizedUser();
            } else {
                showUSM();
            }
        }
        // Clears any pink rejection mark the verifier left on the name field for the previous
        // target.
        targetNameField.setBackground(Color.white);
        setEnabled(target != null);
    }

    /**
     * The card names used by the show methods must equal the names used when the cards were added
     * in $$$setupUI$$$; CardLayout.show does nothing for an unknown name.
     */
    private void showCommunityBased() {
        //noinspection ConstantConditions
        ((CardLayout) versionSpecificFieldPanel.getLayout()).show(versionSpecificFieldPanel, "Community Based");
    }

    private void showUserBased() {
        //noinspection ConstantConditions
        ((CardLayout) versionSpecificFieldPanel.getLayout()).show(versionSpecificFieldPanel, "SNMPv3");
    }

    private void showUSM() {
        //noinspection ConstantConditions
        ((CardLayout) securityModelSpecificPanel.getLayout()).show(securityModelSpecificPanel, "USM User");
    }

    private void showTLS() {
        //noinspection ConstantConditions
        ((CardLayout) securityModelSpecificPanel.getLayout()).show(securityModelSpecificPanel, "(D)TLS");
    }

    private void showLocalizedUser() {
        //noinspection ConstantConditions
        ((CardLayout) securityModelSpecificPanel.getLayout()).show(securityModelSpecificPanel, "Localized User");
    }

    public UIObjectUpdateListener<GenTarget> getUpdateListener() {
        return updateListener;
    }

    public void setUpdateListener(UIObjectUpdateListener<GenTarget> updateListener) {
        this.updateListener = updateListener;
    }

    public GenTarget getTarget() {
        return target;
    }

    /**
     * Writes the widget contents into the edited target in place and returns it; if no target is
     * loaded, nothing is written and null is returned.
     */
    public GenTarget updateTarget() {
        updateTarget(target);
        return target;
    }

    public OctetString getAuthKey() {
        return authKey.getOctetString();
    }

    public OctetString getPrivKey() {
        return privKey.getOctetString();
    }

    /**
     * Throws NullPointerException when no entry is selected, as after resetDirectUserFields
     * selects null. The empty entry counts as a selection and is passed on as an empty name.
     */
    public OID getAuthenticationProtocol() {
        return UsmUserEditorPanel.getSecurityProtocol(Objects.requireNonNull(authProtocol.getSelectedItem()).toString());
    }

    public OID getPrivacyProtocol() {
        return UsmUserEditorPanel.getSecurityProtocol(Objects.requireNonNull(privProtocol.getSelectedItem()).toString());
    }

    /**
     * The security engine ID field also serves as the localization engine ID of the direct user
     * built in updateTarget.
     */
    public OctetString getEngineID() {
        return securityEngineID.getOctetString();
    }

    /**
     * Clears the field before switching it to hex mode, so the mode change acts on an empty value,
     * then shows the given key in hex; setPrivKey follows the same sequence for the privacy key.
     */
    public void setAuthKey(OctetString authKey) {
        this.authKey.setOctetString(null);
        this.authKey.setEditMode(OctetStringField.EditMode.HEX);
        this.authKey.setOctetString(authKey);
    }

    public void setPrivKey(OctetString privKey) {
        this.privKey.setOctetString(null);
        this.privKey.setEditMode(OctetStringField.EditMode.HEX);
        this.privKey.setOctetString(privKey);
    }

    /**
     * Copies every widget into the given target. The type defaults to community and the version
     * entry then overrides it. Entry 2 builds a UsmUser from the direct user fields and attaches
     * it as a nameless direct UserProfile. Entries 3 and 4 attach the profile selected by name,
     * typed as USM or certified, and entries 0 and 1 drop the user.
     */
    private void updateTarget(GenTarget target) {
        if (target == null) {
            return;
        }
        // Built before any field is written, so the comparison at the end checks against the state
        // before this call.
        GenTarget orig = new GenTarget(target);
        target.setName(targetNameField.getText());
        target.setAddressString(addressTextField.getText());
        target.setAddressType((String) transportComboBox.getSelectedItem());
        target.setCommunity(community.getOctetString());
        target.setContext(contextName.getOctetString());
        target.setEngineID(securityEngineID.getOctetString());
        target.setMIBSet((String) mibSetComboBox.getSelectedItem());
        target.setContextEngineID(contextEngineID.getOctetString());
        // The spinner models hold Integer values, so these casts unbox them.
        target.setRetries((int) retries.getValue());
        target.setTimeout((int) timeout.getValue());
        target.setTargetType(GenTarget.TargetType.community);
        if (versionComboBox.getSelectedIndex() == 2) {
            // Protocol names map to OIDs through UsmUserEditorPanel, and the key fields are passed
            // as passphrases. The last argument of this SNMP4J UsmUser constructor is the
            // localization engine ID, taken here from the security engine ID field.
            UsmUser directUsmUser = new UsmUser(
                    securityName.getOctetString(),
                    UsmUserEditorPanel.getSecurityProtocol((String) authProtocol.getSelectedItem()),
                    authKey.getOctetString(),
                    UsmUserEditorPanel.getSecurityProtocol((String) privProtocol.getSelectedItem()),
                    privKey.getOctetString(),
                    getEngineID());

            UserProfile directUser = new UserProfile("", directUsmUser);

            target.setUser(directUser);
            target.setDirectUser(true);
        } else if (versionComboBox.getSelectedIndex() == 3) {
            target.setTargetType(GenTarget.TargetType.usmUser);
            target.setUser(userComboBox.getSelectedItem() == null ? null : userList.get(userComboBox.getSelectedItem()));
        } else if (versionComboBox.getSelectedIndex() == 4) {
            target.setTargetType(GenTarget.TargetType.certified);
            target.setUser(userComboBox.getSelectedItem() == null ? null : userList.get(userComboBox.getSelectedItem()));
        } else {
            target.setUser(null);
        }
        // Entries 2 to 4 all map to SNMPv3. For example, entry 3 gives SnmpConstants.version3,
        // while entry 1 stays 1, which is SNMPv2c.
        target.setVersion(getSnmpVersionFromIndex(versionComboBox.getSelectedIndex()));
        // A real change stamps the update time and clears the address object, leaving only the
        // address string written above.
        if (!target.equals(orig)) {
            target.setLastUpdated(Instant.now());
            target.setAddress(null);
        }
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Maps a stored SNMP version to a version combo index; versions 0 and 1, which are SNMPv1 and
     * SNMPv2c in SNMP4J, map to themselves. For version 3 the index first drops to 2 (direct). A
     * transport name ending in TLS, in any letter case, then makes it 4, and otherwise a target
     * that is not direct makes it 3. Example: version 3 over udp with directUser false goes 3,
     * then 2, then 3. The address type must be non-null for version 3.
     */
    private static int getSnmpVersionIndex(int snmpVersion, String addressType, boolean directUser) {
        int index = snmpVersion;
        if (index >= SnmpConstants.version3) {
            index--;
            if (addressType.toUpperCase().endsWith("TLS")) {
                index = VERSION_TYPE_TLS;
            } else if (!directUser) {
                index = VERSION_TYPE_USM;
            }
        }
        return index;
    }

    /**
     * Recovers the version only: every SNMPv3 entry collapses to SnmpConstants.version3, and 0 and
     * 1 pass through unchanged. The configuration type is handled separately by updateTarget from
     * the index.
     */
    private static int getSnmpVersionFromIndex(int snmpVersionIndex) {
        if (snmpVersionIndex >= 2) {
            return SnmpConstants.version3;
        }
        return snmpVersionIndex;
    }

    /**
     * Copies a target into the widgets, or resets them for null. The updating flag stays true
     * throughout, so item events fired by the programmatic selections do not write back. The
     * target field is replaced only at the end, so during the copy it still refers to the
     * previously edited target.
     */
    private void updateFields(GenTarget target) {
        updating = true;
        if (target != null) {
            // The user combo box holds names, so the profile is selected by its name. A name that
            // is not in the list leaves the previous selection in place, because the combo box is
            // not editable.
            userComboBox.setSelectedItem(target.getUser() == null ? null : target.getUser().getName());
            targetNameField.setText(target.getName());
            transportComboBox.setSelectedItem(target.getAddressType());
            addressTextField.setText(target.getAddressString());
            timeout.setValue(target.getTimeout());
            retries.setValue(target.getRetries());
            // Set after the transport, because selecting a transport can change the version
            // through the transport listener; the index derived from version, address type and
            // direct flag must win.
            versionComboBox.setSelectedIndex(getSnmpVersionIndex(target.getVersion(), target.getAddressType(), target.isDirectUser()));
            mibSetComboBox.setSelectedItem(target.getMIBSet());
            community.setOctetString(target.getCommunity());
            contextName.setOctetString(target.getContext());
            contextEngineID.setOctetString(target.getContextEngineID());
            securityEngineID.setOctetString(target.getEngineID());
            // Only direct-user targets fill the key and protocol fields. The keys come from the
            // user's passphrases, and the protocol OIDs are turned back into combo box names.
            if (target.getTarget() instanceof DirectUserTarget) {
                if (target.getUser() != null) {
                    UsmUser usmUser = target.getUser().getUser();
                    if (usmUser != null) {
                        securityName.setOctetString(usmUser.getSecurityName());
                        authKey.setOctetString(usmUser.getAuthenticationPassphrase());
                        authProtocol.setSelectedItem(UsmUserEditorPanel.getSecurityProtocolName(usmUser.getAuthenticationProtocol()));
                        privKey.setOctetString(usmUser.getPrivacyPassphrase());
                        privProtocol.setSelectedItem(UsmUserEditorPanel.getSecurityProtocolName(usmUser.getPrivacyProtocol()));
                        localizedUserEngineID = usmUser.getLocalizationEngineID();
                    } else {
                        resetDirectUserFields();
                    }
                }
            } else {
                if (target.getUser() != null && target.getUser().getUser() != null) {
                    securityName.setOctetString(target.getUser().getUser().getSecurityName());
                    resetDirectUserFields();
                }
            }
        } else {
            // Without a target, the form shows empty values and the SNMPv3 /USM entry.
            userComboBox.setSelectedItem(null);
            targetNameField.setText("");
            transportComboBox.setSelectedItem(null);
            addressTextField.setText("");
            timeout.setValue(0);
            retries.setValue(0);
            versionComboBox.setSelectedIndex(3);
            mibSetComboBox.setSelectedItem(null);
            community.setOctetString(new OctetString());
            contextName.setOctetString(new OctetString());
            contextEngineID.setOctetString(new OctetString());
            securityEngineID.setOctetString(new OctetString());
            resetDirectUserFields();
        }
        this.target = target;
        updating = false;
        // Puts the cursor into the name field after each load.
        targetNameField.requestFocusInWindow();
    }

    /**
     * Fills the engine ID field without touching the target; the value reaches the target the next
     * time the verifier writes back.
     */
    public void setEngineIdFieldContent(OctetString engineId) {
        securityEngineID.setOctetString(engineId);
    }

    /**
     * Selecting null leaves the protocol boxes without any selection, so getAuthenticationProtocol
     * and getPrivacyProtocol throw until an entry is chosen.
     */
    private void resetDirectUserFields() {
        authKey.setOctetString(new OctetString());
        privKey.setOctetString(new OctetString());
        securityName.setOctetString(new OctetString());
        authProtocol.setSelectedItem(null);
        privProtocol.setSelectedItem(null);
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Builds the whole form on a GridBagLayout. Row 0 holds name and MIB set, row 1 transport
        // and address, and row 2 version, timeout and retries. Rows 3 and 5 are separators, row 4
        // holds the version card panel and row 6 the security model card panel.
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        timeoutLabel = new JLabel();
        timeoutLabel.setText("Timeout:");
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(timeoutLabel, gbc);
        versionSpecificFieldPanel = new JPanel();
        // The card names given when adding to this panel are the ones showCommunityBased and
        // showUserBased pass to CardLayout.show.
        versionSpecificFieldPanel.setLayout(new CardLayout(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.gridwidth = 10;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(versionSpecificFieldPanel, gbc);
        communityBasedPanel = new JPanel();
        communityBasedPanel.setLayout(new GridBagLayout());
        versionSpecificFieldPanel.add(communityBasedPanel, "Community Based");
        community = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        communityBasedPanel.add(community, gbc);
        communityLabel = new JLabel();
        communityLabel.setText("Community:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        communityBasedPanel.add(communityLabel, gbc);
        v3Panel = new JPanel();
        v3Panel.setLayout(new GridBagLayout());
        versionSpecificFieldPanel.add(v3Panel, "SNMPv3");
        contextNameLabel = new JLabel();
        contextNameLabel.setText("Context:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        v3Panel.add(contextNameLabel, gbc);
        contextName = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        v3Panel.add(contextName, gbc);
        securityEngineIdLabel = new JButton();
        securityEngineIdLabel.setActionCommand(ACTION_DISCOVER_ENGINE_ID);
        securityEngineIdLabel.setHorizontalAlignment(SwingConstants.LEADING);
        securityEngineIdLabel.setText("Engine ID:");
        securityEngineIdLabel.setToolTipText("Discover engine ID from target address. Use <Shift> to set own engine ID for traps");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        v3Panel.add(securityEngineIdLabel, gbc);
        securityEngineID = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        v3Panel.add(securityEngineID, gbc);
        contextEngineIdLabel = new JLabel();
        contextEngineIdLabel.setText("Context Engine ID:");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        v3Panel.add(contextEngineIdLabel, gbc);
        contextEngineID = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 1;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        v3Panel.add(contextEngineID, gbc);
        // Empty panels with ipadx 90 and 40 only reserve horizontal space in the first row of the
        // SNMPv3 card.
        final JPanel panel1 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.ipadx = 90;
        v3Panel.add(panel1, gbc);
        final JPanel panel2 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.ipadx = 40;
        v3Panel.add(panel2, gbc);
        timeout = new JSpinner();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.gridwidth = 5;
        gbc.weightx = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(timeout, gbc);
        retries = new JSpinner();
        gbc = new GridBagConstraints();
        gbc.gridx = 10;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(retries, gbc);
        versionLabel = new JLabel();
        versionLabel.setText("Version:");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(versionLabel, gbc);
        versionComboBox = new JComboBox();
        // The item order sets the combo indices used throughout the class, including the
        // VERSION_TYPE_* constants.
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        defaultComboBoxModel1.addElement("SNMPv1");
        defaultComboBoxModel1.addElement("SNMPv2c");
        defaultComboBoxModel1.addElement("SNMPv3 /direct");
        defaultComboBoxModel1.addElement("SNMPv3 /USM");
        defaultComboBoxModel1.addElement("SNMPv3 /(D)TLS");
        versionComboBox.setModel(defaultComboBoxModel1);
        versionComboBox.setToolTipText("Select target SNMP version and configuration type. Editable only for non-TLS based transports!");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.weightx = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(versionComboBox, gbc);
        transportLabel = new JLabel();
        transportLabel.setText("Transport:");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(transportLabel, gbc);
        transportComboBox = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(transportComboBox, gbc);
        addressLabel = new JButton();
        // The Address label is a button so that it can send ACTION_TEST_CONNECTIVITY.
        addressLabel.setActionCommand(ACTION_TEST_CONNECTIVITY);
        addressLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        addressLabel.setText("Address:");
        addressLabel.setToolTipText("Test connectivity");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(addressLabel, gbc);
        addressTextField = new JTextField();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.gridwidth = 7;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(addressTextField, gbc);
        targetNameLabel = new JLabel();
        targetNameLabel.setText("Name:");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(targetNameLabel, gbc);
        targetNameField = new JTextField();
        targetNameField.setEditable(true);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 7;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(targetNameField, gbc);
        mibSetLabel = new JLabel();
        mibSetLabel.setText("MIB Set:");
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(mibSetLabel, gbc);
        mibSetComboBox = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 10;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(mibSetComboBox, gbc);
        retriesLabel = new JLabel();
        retriesLabel.setText("Retries:");
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 5, 5, 5);
        panel.add(retriesLabel, gbc);
        securityModelSpecificPanel = new JPanel();
        // Cards are added to this panel under "Localized User", "(D)TLS" and "USM User", the names
        // used by the security show methods.
        securityModelSpecificPanel.setLayout(new CardLayout(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.gridwidth = 10;
        gbc.weightx = 1.0;
        gbc.weighty = 0.5;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(securityModelSpecificPanel, gbc);
        localizedUserPanel = new JPanel();
        localizedUserPanel.setLayout(new GridBagLayout());
        securityModelSpecificPanel.add(localizedUserPanel, "Localized User");
        securityName = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(securityName, gbc);
        final JPanel panel3 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        localizedUserPanel.add(panel3, gbc);
        final JPanel panel4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        localizedUserPanel.add(panel4, gbc);
        securityNameLabel = new JLabel();
        securityNameLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        securityNameLabel.setText("Security Name:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(securityNameLabel, gbc);
        authProtocolLabel = new JLabel();
        authProtocolLabel.setText("Authentication Protocol:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(authProtocolLabel, gbc);
        privProtocolLabel = new JLabel();
        privProtocolLabel.setText("Privacy Protocol:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(privProtocolLabel, gbc);
        authProtocol = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(authProtocol, gbc);
        authKeyLabel = new JButton();
        authKeyLabel.setHorizontalAlignment(SwingConstants.LEADING);
        authKeyLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        authKeyLabel.setText("Authentication Key:");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(authKeyLabel, gbc);
        privKeyLabel = new JButton();
        privKeyLabel.setHorizontalAlignment(SwingConstants.LEADING);
        privKeyLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
        privKeyLabel.setText("Privacy Key:");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(privKeyLabel, gbc);
        authKey = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(authKey, gbc);
        privKey = new OctetStringField();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 3;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(privKey, gbc);
        privProtocol = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(privProtocol, gbc);
        showSecrets = new JCheckBox();
        showSecrets.setText("Show Keys");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 5, 5, 5);
        localizedUserPanel.add(showSecrets, gbc);
        tlsPanel = new JPanel();
        tlsPanel.setLayout(new GridBagLayout());
        // The (D)TLS card has no children, so showing it hides all user-specific fields.
        securityModelSpecificPanel.add(tlsPanel, "(D)TLS");
        usmPanel = new JPanel();
        usmPanel.setLayout(new GridBagLayout());
        securityModelSpecificPanel.add(usmPanel, "USM User");
        userLabel = new JLabel();
        userLabel.setText("USM User:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(10, 5, 5, 5);
        usmPanel.add(userLabel, gbc);
        userComboBox = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);
        usmPanel.add(userComboBox, gbc);
        final JSeparator separator1 = new JSeparator();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.gridwidth = 10;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 3;
        gbc.insets = new Insets(1, 0, 1, 0);
        panel.add(separator1, gbc);
        final JSeparator separator2 = new JSeparator();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 10;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipady = 3;
        gbc.insets = new Insets(1, 0, 1, 0);
        panel.add(separator2, gbc);
        // Ties each label to its widget for accessibility and mnemonic focus.
        versionLabel.setLabelFor(versionComboBox);
        transportLabel.setLabelFor(transportComboBox);
        targetNameLabel.setLabelFor(targetNameField);
        mibSetLabel.setLabelFor(mibSetComboBox);
        authProtocolLabel.setLabelFor(authProtocol);
        privProtocolLabel.setLabelFor(privProtocol);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel as getPanel.
        return panel;
    }

    private void createUIComponents() {
    }

    /**
     * Focuses the name field and selects its text, so typing replaces the whole name.
     */
    public void beginTargetNameEditing() {
        targetNameField.requestFocusInWindow();
        targetNameField.selectAll();
    }

    /**
     * Runs for the widgets it is attached to when focus is about to leave them, and is also called
     * directly from the combo box listeners. A false result keeps focus in the widget and colors
     * it pink.
     */
    private class UpdateInputVerifier extends InputVerifier {
        public boolean verify(JComponent input) {
            boolean ok = true;
            // Formatted text, such as the spinner editors, is committed first so the spinner
            // models hold the typed value before it is read; text that cannot be parsed fails
            // verification.
            if (input instanceof JFormattedTextField) {
                try {
                    ((JFormattedTextField) input).commitEdit();
                } catch (ParseException pex) {
                    ok = false;
                }
            }
            // Write-back happens only outside updateFields, with a target loaded and a listener
            // set; otherwise only the parse check decides the result.
            if (ok && !updating && target != null && updateListener != null) {
                try {
                    // This local target shadows the field. It is a new GenTarget built from the
                    // edited one and receives the widget values, while
                    // TargetEditorPanel.this.target keeps the current state for the listener to
                    // compare against.
                    GenTarget target = new GenTarget(getTarget());
                    updateTarget(target);
                    if (target != null) {
                        if (updateListener.uiObjectVerification(TargetEditorPanel.this, target, TargetEditorPanel.this.target)) {
                            // Only after the listener accepts the candidate are the widgets
                            // written into the edited target itself, after which the listener is
                            // told about the update.
                            updateTarget();
                            updateListener.uiObjectUpdated(TargetEditorPanel.this, TargetEditorPanel.this.target);
                        } else {
                            ok = false;
                        }
                    } else {
                        ok = false;
                    }
                } catch (IllegalArgumentException iax) {
                    // An IllegalArgumentException raised while writing the candidate counts as a
                    // rejection.
                    ok = false;
                }
            }
            if (ok) {
                // Colors switch only between white and pink, so a widget with any other background
                // keeps it.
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
     * Forwards the check box's item events to the panel's private handler.
     */
    class ShowSecretsAdapter implements ItemListener {
        private TargetEditorPanel adaptee;

        ShowSecretsAdapter(TargetEditorPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void itemStateChanged(ItemEvent e) {
            adaptee.showSecrets_itemStateChanged(e);
        }
    }

    private void showSecrets_itemStateChanged(ItemEvent e) {
        // A selected check box shows the keys in clear text.
        setShowSecrets(e.getStateChange() == ItemEvent.SELECTED);
    }

    /**
     * Masks or reveals both key fields together.
     */
    private void setShowSecrets(boolean showSecrets) {
        authKey.setHidePassword(!showSecrets);
        privKey.setHidePassword(!showSecrets);
    }

}
