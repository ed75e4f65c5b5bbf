/*
 * Provides a Swing form for viewing and editing one SNMP target (GenTarget): name, transport,
 * address, version, timeout, retries and MIB set, plus either a community string or a user with
 * context and engine IDs. setTarget loads a target into the widgets while the updating flag is
 * set, and picks the community or user card from the target's version. A shared input verifier
 * runs when a field gives up focus or a combo selection changes. It builds an edited copy of the
 * target and lets the registered update listener accept or reject it. Only on acceptance does it
 * write the widgets into the held target and report the update; rejected fields turn pink and
 * accepted ones white.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;

/**
 * Holds the widgets and the target being edited; the form itself is reached through getPanel or
 * $$$getRootComponent$$$.
 */
public class TargetEditorPanel {
    private JLabel targetNameLabel;
    private JTextField targetNameField;
    private JLabel transportLabel;
    private JComboBox<String> transportComboBox;
    /**
     * A button that serves as the address caption; its action command "Test Connectivity" lets
     * listeners added through addActionListener tell it apart from the engine ID button.
     */
    private JButton addressLabel;
    private JTextField addressTextField;
    private JLabel versionLabel;
    /**
     * Items are SNMPv1, SNMPv2c and SNMPv3 at indexes 0 to 2; getSnmpVersionFromIndex maps the
     * selected index to an SNMP4J version number.
     */
    private JComboBox versionComboBox;
    private JLabel timeoutLabel;
    private JLabel retriesLabel;
    private JLabel mibSetLabel;
    private JComboBox<String> mibSetComboBox;
    /**
     * Card panel holding the "Community Based" and "User Based" cards, switched by
     * showCommunityBased and showUserBased.
     */
    private JPanel versionSpecificFieldPanel;
    private JPanel communityBasedPanel;
    private JLabel communityLabel;
    private JPanel userBasedPanel;
    private JLabel userLabel;
    private JComboBox<String> userComboBox;
    private JLabel contextNameLabel;
    private JLabel contextEngineIdLabel;
    private OctetStringField contextEngineID;
    private OctetStringField contextName;
    /**
     * Button caption for the security engine ID; it fires action command "Discover Engine ID".
     */
    private JButton securityEngineIdLabel;
    private OctetStringField securityEngineID;
    private JSpinner timeout;
    private JSpinner retries;
    private OctetStringField community;
    private JPanel panel;
    /**
     * The target being edited. updateTarget() writes into this object in place, while getTarget
     * works on a copy; null means nothing is loaded and the form is disabled.
     */
    private GenTarget target;
    /**
     * Profiles keyed by name, the same strings shown in userComboBox, so a selected name is turned
     * back into its UserProfile here.
     */
    private Map<String,UserProfile> userList = new HashMap<>();
    private UIObjectUpdateListener<GenTarget> updateListener;
    /**
     * One verifier shared by every editable widget, so each field edit goes through the same
     * accept-or-reject path.
     */
    private UpdateInputVerifier updateInputVerifier = new UpdateInputVerifier();
    /**
     * True while updateFields pushes a target into the widgets. Each programmatic change can fire
     * listeners while the fields are half filled, so the verifier then only recolors and does not
     * write back.
     */
    private volatile boolean updating;

    /**
     * Checks a widget edit against the whole target. It commits typed text, builds a candidate via
     * getTarget and asks the update listener whether the candidate may replace the held target. If
     * so, it writes the widgets into the held target and notifies the listener.
     */
    private class UpdateInputVerifier extends InputVerifier {

        @Override
        public boolean verify(JComponent input) {
            boolean ok = true;
            // Spinner editors are JFormattedTextFields; committing makes the spinner value match
            // the typed text before it is read, and text that fails to parse fails the field.
            if (input instanceof JFormattedTextField) {
                try {
                    ((JFormattedTextField) input).commitEdit();
                } catch (ParseException pex) {
                    ok = false;
                }
            }
            // With no target loaded, or during updateFields, the listener is not consulted, so
            // only the parse result decides the color.
            if (ok && !updating && (target != null)) {
                // Without a listener the edit counts as accepted, but the verifier does not write
                // it into the target.
                if (updateListener != null) {
                    try {
                        // This local copy shadows the field. The listener receives both the copy
                        // holding the edits and the unchanged held target, so it can compare old
                        // and new.
                        GenTarget target = getTarget();
                        if (target != null &&
                                updateListener.uiObjectVerification(TargetEditorPanel.this,
                                        target, TargetEditorPanel.this.target)) {
                            // The widgets are written into the held target only after acceptance;
                            // a rejected edit leaves the target as it was.
                            updateTarget();
                            updateListener.uiObjectUpdated(TargetEditorPanel.this,
                                    TargetEditorPanel.this.target);
                        } else {
                            ok = false;
                        }
                    } catch (IllegalArgumentException iax) {
                        // rejected
                        ok = false;
                    }
                }
            }
            // Colors are compared by reference and flip only between pink and white, so a field
            // given any other background keeps it.
            if (ok) {
                if (input.getBackground() == Color.pink) {
                    input.setBackground(Color.white);
                }
            } else {
                if (input.getBackground() == Color.white) {
                    input.setBackground(Color.pink);
                }
            }
            // Returning false makes Swing keep focus in the field until its value passes.
            return ok;
       }
    }

    /**
     * Builds the layout, sets up the spinners and octet-string fields and attaches the shared
     * verifier. The form starts disabled until setTarget receives a non-null target.
     */
    public TargetEditorPanel() {
        $$$setupUI$$$();
        contextEngineID.setMode(OctetStringField.EditMode.Hex);
        securityEngineID.setMode(OctetStringField.EditMode.Hex);
        // Timeout starts at 5000, must be at least 1, has no upper bound and steps by 1000; the
        // model yields Integers, which updateTarget's casts rely on.
        timeout.setModel(new SpinnerNumberModel(5000, 1, null, 1000));
        // Retries range from 0 to 100000 in steps of 1.
        retries.setModel(new SpinnerNumberModel(1, 0, 100000, 1));

        // Each edited widget gets the same verifier; the spinners take it on their inner text
        // field, because that is the component holding focus.
        targetNameField.setInputVerifier(updateInputVerifier);
        contextEngineID.setInputVerifier(updateInputVerifier);
        securityEngineID.setInputVerifier(updateInputVerifier);
        contextName.setInputVerifier(updateInputVerifier);
        community.setInputVerifier(updateInputVerifier);
        mibSetComboBox.setInputVerifier(updateInputVerifier);
        ((JSpinner.DefaultEditor) timeout.getEditor()).getTextField().setInputVerifier(updateInputVerifier);
        ((JSpinner.DefaultEditor) retries.getEditor()).getTextField().setInputVerifier(updateInputVerifier);
        addressTextField.setInputVerifier(updateInputVerifier);
        versionComboBox.setInputVerifier(updateInputVerifier);
        transportComboBox.setInputVerifier(updateInputVerifier);

        // Both engine ID fields take lengths from 5 to 32, or an empty value.
        contextEngineID.setMinLength(5);
        contextEngineID.setMaxLength(32);
        contextEngineID.setEmptyAllowed(true);
        securityEngineID.setMinLength(5);
        securityEngineID.setMaxLength(32);
        securityEngineID.setEmptyAllowed(true);
        contextEngineID.setMode(OctetStringField.EditMode.Hex);
        securityEngineID.setMode(OctetStringField.EditMode.Hex);
        setEnabled(false);
        // Switching version swaps the card: SNMPv3 shows the user card, while v1 and v2c show the
        // community card.
        versionComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (getSnmpVersionFromIndex(
                            versionComboBox.getSelectedIndex()) == SnmpConstants.version3) {
                        showUserBased();
                    } else {
                        showCommunityBased();
                    }
                }
                // Runs for both the deselect and the select event of a change; while updateFields
                // is running it only recolors the combo.
                updateInputVerifier.verify(versionComboBox);
            }
        });
        userComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only select events trigger verification, so each pick of a named user is checked
                // once.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    updateInputVerifier.verify(userComboBox);
                }
            }
        });
    }

    /**
     * Enables or disables every input and both caption buttons, so their actions cannot fire while
     * no target is loaded; plain labels stay enabled.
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
        versionComboBox.setEnabled(enabled);
        transportComboBox.setEnabled(enabled);
        userComboBox.setEnabled(enabled);
        addressLabel.setEnabled(enabled);
        securityEngineIdLabel.setEnabled(enabled);
    }

    /**
     * Refills the user choices with a leading null entry for no user, then the distinct profile
     * names in alphabetical order. Profiles sharing a name collapse to the last one iterated; for
     * example bob, alice, bob gives the items null, alice, bob.
     */
    public void setUserList(Collection<UserProfile> userList) {
        userComboBox.removeAllItems();
        // Added before the sorted names so the empty choice comes first; updateTarget turns it
        // into a null user.
        userComboBox.addItem(null);
        this.userList.clear();
        for (UserProfile userProfile: userList) {
            this.userList.put(userProfile.getName(), userProfile);
        }
        ArrayList<String> sortedUserList = new ArrayList<>(this.userList.keySet());
        Collections.sort(sortedUserList);
        for (String userName: sortedUserList) {
            userComboBox.addItem(userName);
        }
    }

    /**
     * Wires one listener to both caption buttons; the listener tells them apart by action command,
     * "Test Connectivity" or "Discover Engine ID".
     */
    public void addActionListener(ActionListener l) {
        securityEngineIdLabel.addActionListener(l);
        addressLabel.addActionListener(l);
    }

    /**
     * Replaces the MIB set choices, keeping the collection's iteration order without sorting.
     */
    public void setMibSetList(Collection<String> mibSetList) {
        mibSetComboBox.removeAllItems();
        for (String mibSet: mibSetList) {
            mibSetComboBox.addItem(mibSet);
        }
    }

    /**
     * Replaces the transport choices in the given order; the selected string becomes the target's
     * address type.
     */
    public void setTransportList(Collection<String> transportList) {
        transportComboBox.removeAllItems();
        for (String transportID: transportList) {
            transportComboBox.addItem(transportID);
        }
    }

    /**
     * Loads a target into the form, or clears and disables the form for null. Fill the lists from
     * setUserList, setMibSetList and setTransportList first: a non-editable JComboBox leaves its
     * selection unchanged when asked to select a value it does not contain.
     */
    public void setTarget(GenTarget target) {
        updateFields(target);
        // Version 3 and a null target both show the user card; any other version, such as 0 or 1,
        // shows the community card.
        if ((target != null) && (target.getVersion() != 3)) {
            showCommunityBased();
        } else {
            showUserBased();
        }
        // Clears any pink left on the name field by a rejected edit of the previous target.
        targetNameField.setBackground(Color.white);
        setEnabled(target != null);
    }

    /**
     * The card name must match the one used when the card was added in $$$setupUI$$$.
     */
    private void showCommunityBased() {
        ((CardLayout) versionSpecificFieldPanel.getLayout()).
                show(versionSpecificFieldPanel, "Community Based");
    }

    private void showUserBased() {
        ((CardLayout) versionSpecificFieldPanel.getLayout()).
                show(versionSpecificFieldPanel, "User Based");
    }

    public UIObjectUpdateListener<GenTarget> getUpdateListener() {
        return updateListener;
    }

    public void setUpdateListener(UIObjectUpdateListener<GenTarget> updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Returns a copy of the held target with the widget values applied, leaving the held target
     * untouched, or null if nothing is loaded. The verifier uses this copy as the candidate it
     * hands to the listener.
     */
    public GenTarget getTarget() {
        if (target == null) {
            return null;
        }
        GenTarget target = new GenTarget(this.target);
        updateTarget(target);
        return target;
    }

    /**
     * Writes the widget values into the held target itself and returns it. A target must already
     * be loaded through setTarget, because the private overload calls methods on it.
     */
    public GenTarget updateTarget() {
        updateTarget(target);
        return target;
    }

    /**
     * Copies every widget into the given target. The user is looked up by the selected name in
     * userList, so the empty entry or a name with no profile yields null.
     */
    private void updateTarget(GenTarget target) {
        target.setName(targetNameField.getText());
        target.setAddressString(addressTextField.getText());
        target.setAddressType((String) transportComboBox.getSelectedItem());
        target.setCommunity(community.getOctetString());
        target.setContext(contextName.getOctetString());
        target.setEngineID(securityEngineID.getOctetString());
        target.setMIBSet((String) mibSetComboBox.getSelectedItem());
        target.setContextEngineID(contextEngineID.getOctetString());
        target.setRetries((Integer) retries.getValue());
        target.setTimeout((Integer) timeout.getValue());
        target.setUser(userComboBox.getSelectedItem() == null ? null :
                userList.get((String) userComboBox.getSelectedItem()));
        // Index 2 is stored as 3, so SNMPv3 becomes SnmpConstants.version3.
        target.setVersion(getSnmpVersionFromIndex(versionComboBox.getSelectedIndex()));
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Maps an SNMP4J version number to a combo index. SNMP4J numbers v1, v2c and v3 as 0, 1 and 3,
     * so the gap at 2 is closed: 0 maps to 0, 1 to 1 and 3 to 2.
     */
    private static int getSnmpVersionIndex(int snmpVersion) {
        if (snmpVersion >= SnmpConstants.version3) {
            return snmpVersion - 1;
        }
        return snmpVersion;
    }

    /**
     * Inverse of getSnmpVersionIndex: indexes 0 and 1 stay as they are, and index 2 becomes 3.
     */
    private static int getSnmpVersionFromIndex(int snmpVersionIndex) {
        if (snmpVersionIndex >= 2) {
            return snmpVersionIndex + 1;
        }
        return snmpVersionIndex;
    }

    /**
     * Pushes a target's values into every widget, or resets them for null. The updating flag stays
     * set meanwhile, so listeners fired by these setters do not verify against a stale target.
     */
    private void updateFields(GenTarget target) {
        updating = true;
        if (target != null) {
            // The user is selected by name; a null user selects the empty entry.
            userComboBox.setSelectedItem(target.getUser() == null ? null : target.getUser().getName());
            targetNameField.setText(target.getName());
            transportComboBox.setSelectedItem(target.getAddressType());
            addressTextField.setText(target.getAddressString());
            timeout.setValue(Integer.valueOf(target.getTimeout()));
            retries.setValue(Integer.valueOf(target.getRetries()));
            // Setting the index fires the version listener, which switches the card; the verifier
            // skips its listener check because updating is true.
            versionComboBox.setSelectedIndex(getSnmpVersionIndex(target.getVersion()));
            mibSetComboBox.setSelectedItem(target.getMIBSet());
            community.setOctetString(target.getCommunity());
            contextName.setOctetString(target.getContext());
            contextEngineID.setOctetString(target.getContextEngineID());
            securityEngineID.setOctetString(target.getEngineID());
        } else {
            userComboBox.setSelectedItem(null);
            targetNameField.setText("");
            transportComboBox.setSelectedItem(null);
            addressTextField.setText("");
            timeout.setValue(0);
            retries.setValue(0);
            // With no target the combo shows SNMPv3 (index 2), matching the user card that
            // setTarget shows for null.
            versionComboBox.setSelectedIndex(getSnmpVersionIndex(SnmpConstants.version3));
            mibSetComboBox.setSelectedItem(null);
            community.setOctetString(new OctetString());
            contextName.setOctetString(new OctetString());
            contextEngineID.setOctetString(new OctetString());
            securityEngineID.setOctetString(new OctetString());
        }
        // Stored only once every widget reflects the new target, so the verifier never pairs it
        // with the old widget values.
        this.target = target;
        updating = false;
    }

    /**
     * Builds the form's component tree and layout.
     */
    private void $$$setupUI$$$() {
        final JPanel rootPanel = new JPanel();
        panel = rootPanel;
        // Root grid: row 0 holds name and MIB set, row 1 transport and address, row 2 version,
        // timeout and retries, row 3 a spacer, and row 4 the version-specific card panel.
        rootPanel.setLayout(new GridBagLayout());
        final JLabel newTimeoutLabel = new JLabel();
        timeoutLabel = newTimeoutLabel;
        newTimeoutLabel.setText("Timeout:");
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newTimeoutLabel, gbc);
        // Empty spacer in row 3, column 4, between the common fields and the card panel.
        final JPanel spacerPanel = new JPanel();
        GridBagConstraints gbc_4;
        gbc_4 = new GridBagConstraints();
        gbc_4.gridx = 4;
        gbc_4.gridy = 3;
        gbc_4.fill = GridBagConstraints.HORIZONTAL;
        rootPanel.add(spacerPanel, gbc_4);
        final JPanel cardPanel = new JPanel();
        versionSpecificFieldPanel = cardPanel;
        // CardLayout shows one card at a time; the names given when the cards are added are the
        // ones passed to show.
        cardPanel.setLayout(new CardLayout(0, 0));
        GridBagConstraints gbc_5;
        gbc_5 = new GridBagConstraints();
        gbc_5.gridx = 0;
        gbc_5.gridy = 4;
        gbc_5.gridwidth = 10;
        gbc_5.weightx = 1.0;
        // Only the card panel has vertical weight, so extra height goes to the version-specific
        // fields.
        gbc_5.weighty = 1.0;
        gbc_5.fill = GridBagConstraints.BOTH;
        rootPanel.add(cardPanel, gbc_5);
        final JPanel newCommunityBasedPanel = new JPanel();
        communityBasedPanel = newCommunityBasedPanel;
        newCommunityBasedPanel.setLayout(new GridBagLayout());
        cardPanel.add(newCommunityBasedPanel, "Community Based");
        final JPanel communitySpacer = new JPanel();
        GridBagConstraints gbc_6;
        gbc_6 = new GridBagConstraints();
        gbc_6.gridx = 0;
        gbc_6.gridy = 1;
        gbc_6.fill = GridBagConstraints.VERTICAL;
        newCommunityBasedPanel.add(communitySpacer, gbc_6);
        final OctetStringField communityField = new OctetStringField();
        community = communityField;
        // The field is placed in the grid through the component returned by its
        // $$$getRootComponent$$$.
        final JComponent communityComponent = communityField.$$$getRootComponent$$$();
        GridBagConstraints gbc_7;
        gbc_7 = new GridBagConstraints();
        gbc_7.gridx = 1;
        gbc_7.gridy = 0;
        gbc_7.weightx = 1.0;
        gbc_7.fill = GridBagConstraints.HORIZONTAL;
        gbc_7.insets = new Insets(10, 10, 10, 10);
        newCommunityBasedPanel.add(communityComponent, gbc_7);
        final JLabel newCommunityLabel = new JLabel();
        communityLabel = newCommunityLabel;
        newCommunityLabel.setText("Community:");
        GridBagConstraints gbc_8;
        gbc_8 = new GridBagConstraints();
        gbc_8.gridx = 0;
        gbc_8.gridy = 0;
        gbc_8.anchor = GridBagConstraints.WEST;
        gbc_8.insets = new Insets(10, 10, 10, 10);
        newCommunityBasedPanel.add(newCommunityLabel, gbc_8);
        final JPanel newUserBasedPanel = new JPanel();
        userBasedPanel = newUserBasedPanel;
        newUserBasedPanel.setLayout(new GridBagLayout());
        cardPanel.add(newUserBasedPanel, "User Based");
        final JLabel newUserLabel = new JLabel();
        userLabel = newUserLabel;
        newUserLabel.setText("User:");
        GridBagConstraints gbc_9;
        gbc_9 = new GridBagConstraints();
        gbc_9.gridx = 0;
        gbc_9.gridy = 0;
        gbc_9.anchor = GridBagConstraints.WEST;
        gbc_9.insets = new Insets(10, 10, 10, 10);
        newUserBasedPanel.add(newUserLabel, gbc_9);
        final JPanel userSpacer = new JPanel();
        GridBagConstraints gbc_10;
        gbc_10 = new GridBagConstraints();
        gbc_10.gridx = 1;
        gbc_10.gridy = 0;
        gbc_10.fill = GridBagConstraints.HORIZONTAL;
        newUserBasedPanel.add(userSpacer, gbc_10);
        final JComboBox newUserComboBox = new JComboBox();
        userComboBox = newUserComboBox;
        GridBagConstraints gbc_11;
        gbc_11 = new GridBagConstraints();
        gbc_11.gridx = 2;
        gbc_11.gridy = 0;
        gbc_11.weightx = 0.5;
        gbc_11.anchor = GridBagConstraints.WEST;
        gbc_11.fill = GridBagConstraints.HORIZONTAL;
        gbc_11.insets = new Insets(10, 10, 10, 10);
        newUserBasedPanel.add(newUserComboBox, gbc_11);
        final JLabel newContextNameLabel = new JLabel();
        contextNameLabel = newContextNameLabel;
        newContextNameLabel.setText("Context:");
        GridBagConstraints gbc_12;
        gbc_12 = new GridBagConstraints();
        gbc_12.gridx = 0;
        gbc_12.gridy = 1;
        gbc_12.anchor = GridBagConstraints.WEST;
        gbc_12.insets = new Insets(10, 10, 10, 10);
        newUserBasedPanel.add(newContextNameLabel, gbc_12);
        final OctetStringField contextNameField = new OctetStringField();
        contextName = contextNameField;
        final JComponent contextNameComponent = contextNameField.$$$getRootComponent$$$();
        GridBagConstraints gbc_13;
        gbc_13 = new GridBagConstraints();
        gbc_13.gridx = 2;
        gbc_13.gridy = 1;
        gbc_13.weightx = 0.5;
        gbc_13.fill = GridBagConstraints.HORIZONTAL;
        gbc_13.insets = new Insets(10, 10, 10, 10);
        newUserBasedPanel.add(contextNameComponent, gbc_13);
        final JButton engineIdButton = new JButton();
        securityEngineIdLabel = engineIdButton;
        // The action command, not the caption text, identifies this button to listeners added by
        // addActionListener.
        engineIdButton.setActionCommand("Discover Engine ID");
        engineIdButton.setText("Engine ID:");
        engineIdButton.setToolTipText("Discover engine ID from target address");
        GridBagConstraints gbc_14;
        gbc_14 = new GridBagConstraints();
        gbc_14.gridx = 3;
        gbc_14.gridy = 0;
        gbc_14.anchor = GridBagConstraints.WEST;
        gbc_14.insets = new Insets(10, 10, 10, 10);
        newUserBasedPanel.add(engineIdButton, gbc_14);
        final OctetStringField engineIdField = new OctetStringField();
        securityEngineID = engineIdField;
        final JComponent engineIdComponent = engineIdField.$$$getRootComponent$$$();
        GridBagConstraints gbc_15;
        gbc_15 = new GridBagConstraints();
        gbc_15.gridx = 4;
        gbc_15.gridy = 0;
        gbc_15.weightx = 0.5;
        gbc_15.fill = GridBagConstraints.HORIZONTAL;
        gbc_15.insets = new Insets(10, 10, 10, 10);
        newUserBasedPanel.add(engineIdComponent, gbc_15);
        final JLabel newContextEngineIdLabel = new JLabel();
        contextEngineIdLabel = newContextEngineIdLabel;
        newContextEngineIdLabel.setText("Context Engine ID:");
        GridBagConstraints gbc_16;
        gbc_16 = new GridBagConstraints();
        gbc_16.gridx = 3;
        gbc_16.gridy = 1;
        gbc_16.anchor = GridBagConstraints.WEST;
        gbc_16.insets = new Insets(10, 10, 10, 10);
        newUserBasedPanel.add(newContextEngineIdLabel, gbc_16);
        final OctetStringField contextEngineIdField = new OctetStringField();
        contextEngineID = contextEngineIdField;
        final JComponent contextEngineIdComponent = contextEngineIdField.$$$getRootComponent$$$();
        final GridBagConstraints gbc_17;
        gbc_17 = new GridBagConstraints();
        gbc_17.gridx = 4;
        gbc_17.gridy = 1;
        gbc_17.weightx = 0.5;
        gbc_17.fill = GridBagConstraints.HORIZONTAL;
        gbc_17.insets = new Insets(10, 10, 10, 10);
        newUserBasedPanel.add(contextEngineIdComponent, gbc_17);
        final JSpinner timeoutSpinner = new JSpinner();
        timeout = timeoutSpinner;
        final GridBagConstraints gbc_18;
        gbc_18 = new GridBagConstraints();
        gbc_18.gridx = 3;
        gbc_18.gridy = 2;
        // Spans columns 3 to 7, up to the retries label in column 8.
        gbc_18.gridwidth = 5;
        gbc_18.weightx = 0.5;
        gbc_18.anchor = GridBagConstraints.WEST;
        gbc_18.fill = GridBagConstraints.HORIZONTAL;
        gbc_18.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(timeoutSpinner, gbc_18);
        final JSpinner retriesSpinner = new JSpinner();
        retries = retriesSpinner;
        final GridBagConstraints gbc_19;
        gbc_19 = new GridBagConstraints();
        gbc_19.gridx = 9;
        gbc_19.gridy = 2;
        gbc_19.anchor = GridBagConstraints.WEST;
        gbc_19.fill = GridBagConstraints.HORIZONTAL;
        gbc_19.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(retriesSpinner, gbc_19);
        final JLabel newVersionLabel = new JLabel();
        versionLabel = newVersionLabel;
        newVersionLabel.setText("Version:");
        final GridBagConstraints gbc_20;
        gbc_20 = new GridBagConstraints();
        gbc_20.gridx = 0;
        gbc_20.gridy = 2;
        gbc_20.anchor = GridBagConstraints.WEST;
        gbc_20.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newVersionLabel, gbc_20);
        final JComboBox newVersionComboBox = new JComboBox();
        versionComboBox = newVersionComboBox;
        // Item order fixes the index mapping in getSnmpVersionIndex and getSnmpVersionFromIndex;
        // reordering or inserting items would change which version each index stores.
        final DefaultComboBoxModel versionModel;
        versionModel = new DefaultComboBoxModel();
        versionModel.addElement("SNMPv1");
        versionModel.addElement("SNMPv2c");
        versionModel.addElement("SNMPv3");
        newVersionComboBox.setModel(versionModel);
        final GridBagConstraints gbc_21;
        gbc_21 = new GridBagConstraints();
        gbc_21.gridx = 1;
        gbc_21.gridy = 2;
        gbc_21.weightx = 0.5;
        gbc_21.anchor = GridBagConstraints.WEST;
        gbc_21.fill = GridBagConstraints.HORIZONTAL;
        gbc_21.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newVersionComboBox, gbc_21);
        final JLabel newTransportLabel = new JLabel();
        transportLabel = newTransportLabel;
        newTransportLabel.setText("Transport:");
        final GridBagConstraints gbc_22;
        gbc_22 = new GridBagConstraints();
        gbc_22.gridx = 0;
        gbc_22.gridy = 1;
        gbc_22.anchor = GridBagConstraints.WEST;
        gbc_22.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newTransportLabel, gbc_22);
        final JComboBox newTransportComboBox = new JComboBox();
        transportComboBox = newTransportComboBox;
        final GridBagConstraints gbc_23;
        gbc_23 = new GridBagConstraints();
        gbc_23.gridx = 1;
        gbc_23.gridy = 1;
        gbc_23.weightx = 0.5;
        gbc_23.fill = GridBagConstraints.HORIZONTAL;
        gbc_23.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newTransportComboBox, gbc_23);
        final JButton addressButton = new JButton();
        addressLabel = addressButton;
        // Listeners identify this button by this command.
        addressButton.setActionCommand("Test Connectivity");
        addressButton.setText("Address:");
        addressButton.setToolTipText("Test connectivity");
        final GridBagConstraints gbc_24;
        gbc_24 = new GridBagConstraints();
        gbc_24.gridx = 2;
        gbc_24.gridy = 1;
        gbc_24.anchor = GridBagConstraints.WEST;
        gbc_24.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(addressButton, gbc_24);
        final JTextField newAddressTextField = new JTextField();
        addressTextField = newAddressTextField;
        final GridBagConstraints gbc_25;
        gbc_25 = new GridBagConstraints();
        gbc_25.gridx = 3;
        gbc_25.gridy = 1;
        // Spans columns 3 to 9 and, with weightx 1, takes most of the extra width in row 1.
        gbc_25.gridwidth = 7;
        gbc_25.weightx = 1.0;
        gbc_25.anchor = GridBagConstraints.WEST;
        gbc_25.fill = GridBagConstraints.HORIZONTAL;
        gbc_25.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newAddressTextField, gbc_25);
        final JLabel newTargetNameLabel = new JLabel();
        targetNameLabel = newTargetNameLabel;
        newTargetNameLabel.setText("Name:");
        final GridBagConstraints gbc_26;
        gbc_26 = new GridBagConstraints();
        gbc_26.gridx = 0;
        gbc_26.gridy = 0;
        gbc_26.anchor = GridBagConstraints.WEST;
        gbc_26.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newTargetNameLabel, gbc_26);
        final JTextField newTargetNameField = new JTextField();
        targetNameField = newTargetNameField;
        newTargetNameField.setEditable(true);
        final GridBagConstraints gbc_27;
        gbc_27 = new GridBagConstraints();
        gbc_27.gridx = 1;
        gbc_27.gridy = 0;
        // Spans columns 1 to 7, leaving columns 8 and 9 for the MIB set label and combo.
        gbc_27.gridwidth = 7;
        gbc_27.weightx = 1.0;
        gbc_27.anchor = GridBagConstraints.WEST;
        gbc_27.fill = GridBagConstraints.HORIZONTAL;
        gbc_27.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newTargetNameField, gbc_27);
        final JLabel newMibSetLabel = new JLabel();
        mibSetLabel = newMibSetLabel;
        newMibSetLabel.setText("MIB Set:");
        final GridBagConstraints gbc_28;
        gbc_28 = new GridBagConstraints();
        gbc_28.gridx = 8;
        gbc_28.gridy = 0;
        gbc_28.anchor = GridBagConstraints.WEST;
        gbc_28.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newMibSetLabel, gbc_28);
        final JComboBox newMibSetComboBox = new JComboBox();
        mibSetComboBox = newMibSetComboBox;
        final GridBagConstraints gbc_29;
        gbc_29 = new GridBagConstraints();
        gbc_29.gridx = 9;
        gbc_29.gridy = 0;
        gbc_29.weightx = 0.5;
        gbc_29.anchor = GridBagConstraints.WEST;
        gbc_29.fill = GridBagConstraints.HORIZONTAL;
        gbc_29.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newMibSetComboBox, gbc_29);
        final JLabel newRetriesLabel = new JLabel();
        retriesLabel = newRetriesLabel;
        newRetriesLabel.setText("Retries:");
        final GridBagConstraints gbc_30;
        gbc_30 = new GridBagConstraints();
        gbc_30.gridx = 8;
        gbc_30.gridy = 2;
        gbc_30.anchor = GridBagConstraints.WEST;
        gbc_30.insets = new Insets(10, 10, 10, 10);
        rootPanel.add(newRetriesLabel, gbc_30);
    }

    /**
     * Returns the same root panel as getPanel, so this editor can be nested in another form the
     * way the OctetStringField roots are nested in $$$setupUI$$$.
     */
    public JComponent $$$getRootComponent$$$() {
        return panel;
    }
}
