/*
 * Lets the user enter a replacement license as one string of the form license/key while showing
 * the current license above it. OK and Cancel only hide the dialog and record the choice in
 * approved, so after a modal show returns the caller checks isApproved and then reads getLicense
 * and getLicenseKey, which both parse the still-filled input field. The input is a StringField
 * that accepts only the listed characters, beeping on others. Setup errors in jbInit are printed,
 * not rethrown.
 */
package com.taldatec.util.license;

import com.taldatec.util.gui.StringField;
import com.taldatec.util.gui.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class LicenseDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelButton = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    Border border1;
    JPanel jPanel2 = new JPanel();
    JButton jButtonOK = new JButton();
    JButton jButtonCancel = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanelNewLic = new JPanel();
    JPanel jPanel4 = new JPanel();
    FlowLayout flowLayout3 = new FlowLayout();
    JLabel jLabelNewLicenseKey = new JLabel();
    /**
     * The allow list includes '/' and space so the separator can be typed; any character outside
     * the list is dropped with a beep. The width of 24 given here is replaced by 36 columns in
     * jbInit.
     */
    JTextField jTextFieldNewLicenseKey =
            new StringField("qwertzuiopasdfghjklyxcvbnmQWERTZUIOPASDFGHJKLYXCVBNM0123456789-?!-_+*;:,.\"$%&/()=/ ",
                            true, 24, false);
    Border border2;
    JPanel jPanelCurLic = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    Border border3;
    TitledBorder titledBorder1;
    Border border4;
    JPanel jPanel5 = new JPanel();
    JLabel jTextFieldLicense = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    private String currentLicense;
    /**
     * Set only by the OK and Cancel handlers; it starts false, so closing the window another way
     * reads as not approved.
     */
    private boolean approved = false;
    JLabel jLabelTip = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * curLicense is shown in the disabled label at the top of the dialog.
     */
    public LicenseDialog(String curLicense, Frame frame, String title,
                         boolean modal) {
        super(frame, title, modal);
        jTextFieldLicense.setText(curLicense);
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public LicenseDialog() {
        this("", null, "", false);
    }

    void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                   new Color(142, 142, 142));
        border2 =
                BorderFactory.createCompoundBorder(new TitledBorder(new
                                 EtchedBorder(EtchedBorder.RAISED, Color.
                                              white,
                                              new Color(142, 142, 142)),
                                 "New License"),
                                                   BorderFactory.
                                                   createEmptyBorder(10, 10, 10,
                                                                     10));
        border3 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                   new Color(142, 142, 142));
        titledBorder1 = new TitledBorder(border3, "Current License");
        border4 =
                BorderFactory.createCompoundBorder(titledBorder1,
                                                   BorderFactory.
                                                   createEmptyBorder(10, 10, 10,
                                                                     10));
        panel1.setLayout(borderLayout1);
        jPanelButton.setLayout(borderLayout2);
        jPanel1.setBorder(border1);
        jPanel1.setPreferredSize(new Dimension(14, 2));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonOK_actionPerformed(e);
            }
        });
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        jPanel2.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        jPanelNewLic.setLayout(gridBagLayout1);
        jPanel4.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.RIGHT);
        flowLayout3.setHgap(10);
        flowLayout3.setVgap(10);
        jLabelNewLicenseKey.setText("License / Key*:");
        jTextFieldNewLicenseKey.setColumns(36);
        jPanelNewLic.setBorder(border2);
        jPanelCurLic.setLayout(verticalFlowLayout2);
        jPanelCurLic.setBorder(border4);
        jTextFieldLicense.setEnabled(false);
        jPanel5.setLayout(borderLayout3);
        // Style 2 is Font.ITALIC, giving a small italic hint under the input.
        jLabelTip.setFont(new Font(jLabelTip.getFont().getName(), 2, 11));
        jLabelTip.setText("* Enter license and key separated by a slash '/'.");
        getContentPane().add(panel1);
        panel1.add(jPanelButton, BorderLayout.SOUTH);
        jPanelButton.add(jPanel1, BorderLayout.NORTH);
        jPanelButton.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonCancel, null);
        panel1.add(jPanelNewLic, BorderLayout.CENTER);
        jPanel4.add(jLabelNewLicenseKey, null);
        jPanel4.add(jTextFieldNewLicenseKey, null);
        panel1.add(jPanelCurLic, BorderLayout.NORTH);
        jPanelCurLic.add(jPanel5, null);
        jPanel5.add(jTextFieldLicense, BorderLayout.CENTER);
        // Row 1 takes all extra space with BOTH fill; the tip in row 2 only stretches horizontally
        // and is anchored to the bottom right.
        jPanelNewLic.add(jPanel4, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 10, 10), 0, 0));
        jPanelNewLic.add(jLabelTip, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
        // Enter activates Cancel rather than OK.
        getRootPane().setDefaultButton(jButtonCancel);
    }

    public boolean isApproved() {
        return approved;
    }

    /**
     * Splits the field at '/' and trims both halves, but only when there are exactly two tokens;
     * otherwise both parts stay empty. StringTokenizer skips empty tokens, so " AB12 / k9 " gives
     * {"AB12", "k9"}, while "AB12/k9/x" or "/k9" give {"", ""}.
     */
    private String[] getLicenseParts() {
        StringTokenizer st = new StringTokenizer(jTextFieldNewLicenseKey.
                getText(), "/");
        String[] lic = { "", "" };
        if (st.countTokens() == 2) {
            lic[0] = st.nextToken().trim();
            lic[1] = st.nextToken().trim();
        }
        return lic;
    }

    /**
     * Passes the license half to Validate.fromHexString; any exception is printed and turns into a
     * null return, so a failed conversion reaches the caller as null.
     */
    public byte[] getLicense() {
        try {
            return Validate.fromHexString(getLicenseParts()[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The key half is returned as its bytes in the platform default charset; input without exactly
     * one usable separator gives an empty array, not null.
     */
    public byte[] getLicenseKey() {
        try {
            return getLicenseParts()[1].getBytes();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        approved = true;
        // Hiding rather than disposing keeps the input field filled for the getters called after
        // the dialog closes.
        setVisible(false);
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        approved = false;
        setVisible(false);
    }

}
