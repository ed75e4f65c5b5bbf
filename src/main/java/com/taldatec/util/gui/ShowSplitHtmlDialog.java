/*
 * Shows two HTML texts side by side, each in its own read-only editor inside a scroll pane, with
 * OK and Save as HTML buttons below. setLeftText and setRightText prepare the text the same way
 * ShowHtmlDialog.setText does: they call ShowHtmlDialog.replaceTabs with this dialog's tab size
 * and use the same body and pre wrapper. jbInit builds the layout and places the split divider.
 * The print handler gives the left editor to a JComponentVista and runs a PrinterJob, and the save
 * button follows setSavingEnabled.
 */
package com.taldatec.util.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * A dialog that shows two HTML texts in a split pane of a single dialog.
 */
public class ShowSplitHtmlDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelSouth = new JPanel();
    JPanel jPanelCenter = new JPanel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border1;
    JPanel jPanel2 = new JPanel();
    JButton jButtonOK = new JButton();
    BorderLayout borderLayout3 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    JComponentVista vista;
    JButton jButtonSaveHtml = new JButton();
    JFileChooser fileChooser;
    protected Frame myFrame;
    protected String title;
    private String path;
    private boolean savingEnabled = false;

    public static final int TABSIZE = 8;  // default is 8
    /**
     * Tab width that both text setters pass to ShowHtmlDialog.replaceTabs.
     */
    private int tabsize = TABSIZE;
    /**
     * Keeps JSplitPane's default horizontal orientation, so its two components sit side by side.
     */
    JSplitPane jSplitPane1 = new JSplitPane();
    JEditorPane jTextArea1 = new JEditorPane("text/html", "");
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JEditorPane jTextArea2 = new JEditorPane("text/html", "");

    public ShowSplitHtmlDialog(Frame frame, String title, boolean modal, int tabsize) {
        super(frame, title, modal);
        myFrame = frame;
        this.title = title;
        this.tabsize = tabsize;
        try {
            jbInit();
            pack();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ShowSplitHtmlDialog() {
        this(null, "", false, TABSIZE);
    }

    /**
     * Fills the left pane (jScrollPane1 sits at TOP, the left side of the split); errors are swallowed as in
     * ShowHtmlDialog.
     */
    public void setLeftText(String text) {
        // Tab expansion is delegated to ShowHtmlDialog.replaceTabs, so the same tag-aware column
        // counting applies. Afterwards the editor is re-added as the viewport's view.
        try {
            jTextArea1.setText("<body link=\"#808080\"><pre>" +
                    ShowHtmlDialog.replaceTabs(text, tabsize) +
                    "</pre></body>");
        } catch (Exception e) {
        }
        jScrollPane1.getViewport().remove(jTextArea1);
        jScrollPane1.getViewport().add(jTextArea1);
    }

    /**
     * Fills the right pane (jScrollPane2 sits at BOTTOM, the right side of the split).
     */
    public void setRightText(String text) {
        // A parsing exception is swallowed here too, which keeps the right pane's previous
        // content.
        try {
            jTextArea2.setText("<body link=\"#808080\"><pre>" +
                    ShowHtmlDialog.replaceTabs(text, tabsize) + "</pre></body>");
        } catch (Exception e) {
        }
        jScrollPane2.getViewport().remove(jTextArea2);
        jScrollPane2.getViewport().add(jTextArea2);
    }

    public String getLeftText() {
        return jTextArea1.getText();
    }

    public String getRightText() {
        return jTextArea2.getText();
    }


    /**
     * Only the left pane's preferred size changes; the right pane keeps its own.
     */
    public void setPreferredSize(Dimension d) {
        // Without a call to this method, the left pane keeps the 800 by 480 size that jbInit sets.
        jScrollPane1.setPreferredSize(d);
    }

    void jbInit() throws Exception {
        jButtonSaveHtml.setEnabled(false);
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142, 142, 142));
        panel1.setLayout(borderLayout1);
        jPanelSouth.setLayout(borderLayout2);
        jPanel1.setBorder(border1);
        jPanel1.setPreferredSize(new Dimension(14, 2));
        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonOK_actionPerformed(e);
            }
        });
        jPanelCenter.setLayout(borderLayout3);
        jPanel2.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(10);
        flowLayout1.setVgap(10);
        jButtonSaveHtml.setText("Save as HTML...");
        jButtonSaveHtml.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButtonSaveHtml_actionPerformed(e);
            }
        });
        jTextArea1.setEditable(false);
        jTextArea2.setEditable(false);
        // Only the left scroll pane gets an explicit preferred size. pack() in the constructor
        // sizes the dialog from it together with the right pane's own preferred size.
        jScrollPane1.setPreferredSize(new Dimension(800, 480));
        getContentPane().add(panel1);
        panel1.add(jPanelSouth, BorderLayout.SOUTH);
        jPanelSouth.add(jPanel1, BorderLayout.NORTH);
        jPanelSouth.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonSaveHtml, null);
        panel1.add(jPanelCenter, BorderLayout.CENTER);
        jPanelCenter.add(jSplitPane1, BorderLayout.CENTER);
        // BOTTOM and TOP map to the right and left sides of a horizontal split, so the "left" text
        // goes to TOP and the "right" text to BOTTOM.
        jSplitPane1.add(jScrollPane1, JSplitPane.TOP);
        jSplitPane1.add(jScrollPane2, JSplitPane.BOTTOM);
        jScrollPane2.getViewport().add(jTextArea2, null);
        jScrollPane1.getViewport().add(jTextArea1, null);
        this.getRootPane().setDefaultButton(jButtonOK);
        // Places the divider 400 pixels from the left edge; this is done after both panes have
        // been added.
        jSplitPane1.setDividerLocation(400);
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Prints only the left pane, scaled to fit the page width chosen in the page dialog.
     */
    void jButtonPrint_actionPerformed(ActionEvent e) {
        // Each call uses a fresh PrinterJob and a default PageFormat. Printing happens only if the
        // print dialog returns true, and a PrinterException is written to standard output rather
        // than rethrown.
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat pf = new PageFormat();
        pj.pageDialog(pf);

        // The JComponentVista receives the left editor and the page format and becomes the job's
        // Pageable; scaleToFitX is called on it before it is set on the job.
        vista = new JComponentVista(jTextArea1, pf);
        vista.scaleToFitX();
        pj.setPageable(vista);
        try {
            if (pj.printDialog()) {
                pj.print();
            }
        }
        catch (PrinterException ex) {
            System.out.println(ex);
        }
    }

    public void jButtonSaveHtml_actionPerformed(ActionEvent e) {
    }

    public void setPath(String newPath) {
        path = newPath;
    }

    public String getPath() {
        return path;
    }

    public void setSavingEnabled(boolean newSavingEnabled) {
        savingEnabled = newSavingEnabled;
        // The button's enabled state mirrors this flag. jbInit disables the button at
        // construction, so saving stays off until this is called with true.
        jButtonSaveHtml.setEnabled(savingEnabled);
    }

    public boolean isSavingEnabled() {
        return savingEnabled;
    }

}
