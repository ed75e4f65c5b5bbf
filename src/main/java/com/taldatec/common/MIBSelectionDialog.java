/*
 * Lets the user pick one MIB module name from a combo box in a modal dialog. Two constructors fill
 * the box through init, which scans a DefaultRepositoryManager behind a progress watcher and skips
 * names found in exceptionList; the Vector constructor fills it directly from the given MIBModule
 * objects without calling init. OK stores the selected name for getModule, while Cancel leaves it
 * null. isInitialized reports whether init succeeded and stays false for the Vector constructor.
 */
package com.taldatec.common;

import com.taldatec.mib.MIBModule;
import com.taldatec.repository.DefaultRepositoryManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MIBSelectionDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelSouth = new JPanel();
    JPanel jPanelCenter = new JPanel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButtonSave = new JButton();
    JButton jButtonCancel = new JButton();
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    Border border3;
    TitledBorder titledBorder2;
    Border border4;
    DefaultRepositoryManager repMan = null;
    MIBModule[] availModules = new MIBModule[0];
    String result = null;
    Frame myFrame = null;
    JLabel jLabelSelectionText = new JLabel();
    JComboBox jComboBoxModules = new JComboBox();
    Border border5;
    GridLayout gridLayout1 = new GridLayout();

    /**
     * Starts empty, so constructors that do not supply a list exclude nothing.
     */
    private Vector exceptionList = new Vector();
    private Vector selectionList = null;
    private boolean initialized;

    public MIBSelectionDialog(DefaultRepositoryManager repMan,
            Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        myFrame = frame;
        this.repMan = repMan;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initialized = init();
    }

    public MIBSelectionDialog(Vector selectionList,
            Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        myFrame = frame;
        this.selectionList = selectionList;
        this.repMan = null;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Every element of the vector must be a MIBModule, or the cast throws ClassCastException.
        jComboBoxModules.removeAllItems();
        Enumeration en = selectionList.elements();
        while (en.hasMoreElements()) {
            jComboBoxModules.addItem(((MIBModule)en.nextElement()).getModuleName());
        }
    }

    /**
     * exceptionList replaces the empty default; init compares module names against it with
     * contains, so it is expected to hold name strings, and a null list makes init throw
     * NullPointerException, which is not caught.
     */
    public MIBSelectionDialog(DefaultRepositoryManager repMan, Frame frame,
            String title, boolean modal, Vector exceptionList) {
        super(frame, title, modal);
        this.exceptionList = exceptionList;
        myFrame = frame;
        this.repMan = repMan;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initialized = init();
    }

    /**
     * Returns false when the repository yields null or throws IOException; on success the combo
     * box is cleared and refilled with every scanned name not in exceptionList, and true is
     * returned.
     */
    public boolean init() {
        try {
            ProgressWatcher pw = new ProgressWatcher(this, "Scanning available MIB modules...");
            availModules = repMan.getModules(true, pw);
            pw.close();
            if (availModules == null) {
                return false;
            }
            jComboBoxModules.removeAllItems();
            for (int i=0; i < availModules.length; i++) {
                if (!exceptionList.contains(availModules[i].getModuleName())) {
                    jComboBoxModules.addItem(availModules[i].getModuleName());
                }
            }
            return true;
        }
        catch (IOException iox) {
            return false;
        }
    }

    /**
     * Builds a non-modal, untitled dialog without an owner that scans a newly created
     * DefaultRepositoryManager.
     */
    public MIBSelectionDialog() {
        this(new DefaultRepositoryManager(), null, "", false);
    }

    void jbInit() throws Exception {
        border1 = BorderFactory.createEmptyBorder(10,10,10,10);
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)),"Object Definition");
        border2 = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142)),"Imported Modules"),BorderFactory.createEmptyBorder(10,10,10,10));
        border3 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(142, 142, 142));
        titledBorder2 = new TitledBorder(border3,"Imported Objects ");
        border4 = BorderFactory.createCompoundBorder(titledBorder2,BorderFactory.createEmptyBorder(10,10,10,10));
        border5 = BorderFactory.createEmptyBorder(10,10,10,10);
        panel1.setLayout(borderLayout1);
        jPanelSouth.setLayout(borderLayout2);
        jPanel1.setLayout(flowLayout1);
        jButtonSave.setText("OK");
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonSave_actionPerformed(e);
            }
        });
        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonCancel_actionPerformed(e);
            }
        });
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        jPanelCenter.setLayout(gridLayout1);
        panel1.setPreferredSize(new Dimension(400, 140));
        jLabelSelectionText.setToolTipText("");
        jLabelSelectionText.setText("Please select a MIB module:");
        jComboBoxModules.setPreferredSize(new Dimension(250, 26));
        // This makes the dialog modal whatever modal argument the constructors passed.
        this.setModal(true);
        jPanelCenter.setBorder(border5);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        gridLayout1.setVgap(5);
        getContentPane().add(panel1);
        panel1.add(jPanelSouth, BorderLayout.SOUTH);
        jPanelSouth.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jButtonSave, null);
        jPanel1.add(jButtonCancel, null);
        panel1.add(jPanelCenter, BorderLayout.CENTER);
        jPanelCenter.add(jLabelSelectionText, null);
        jPanelCenter.add(jComboBoxModules, null);
        // Making OK the default button lets the Enter key confirm the current selection.
        getRootPane().setDefaultButton(jButtonSave);
    }

    void jButtonSave_actionPerformed(ActionEvent e) {
        // With an empty combo box the selected item is null, so the result matches a Cancel.
        result = (String) jComboBoxModules.getSelectedItem();
        dispose();
    }

    void jButtonCancel_actionPerformed(ActionEvent e) {
        dispose();
    }

    public String getModule() {
        return result;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
