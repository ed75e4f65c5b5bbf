/*
 * Shows text as preformatted HTML in a read-only editor pane inside a scroll pane, with OK and
 * Save as HTML buttons below. setText expands tabs with replaceTabs, wraps the result in body and
 * pre tags and puts it into the editor. replaceTabs measures columns through deHTML so that markup
 * does not count. setVisible moves the caret to the start on every call, and the save button
 * follows setSavingEnabled.
 */
package com.taldatec.util.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * A little dialog to show preformatted HTML text. Tabs in the
 * text are replaced by spaces according to the tab size.
 */
public class ShowHtmlDialog extends JDialog {
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelSouth = new JPanel();
    JPanel jPanelCenter = new JPanel();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    Border border1;
    JPanel jPanel2 = new JPanel();
    JButton jButtonOK = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout3 = new BorderLayout();
    /**
     * Created with the HTML content type, so setText parses the markup rather than showing it as
     * literal text.
     */
    JEditorPane jTextArea1 = new JEditorPane("text/html", "");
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
     * Tab width used by setText; the constructors take it as a parameter.
     */
    private int tabsize = TABSIZE;

    public ShowHtmlDialog(Frame frame, String title, boolean modal, int tabsize) {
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

    public ShowHtmlDialog() {
        this(null, "", false, TABSIZE);
    }

    public void setText(String text) {
        try {
            // Any exception from parsing the HTML is swallowed, which leaves the previous content
            // in place.
            jTextArea1.setText("<body link=\"#808080\"><pre>" + replaceTabs(text, tabsize) + "</pre></body>");
        }
        catch (Exception e) {
        }
        // The editor is removed from the viewport and added back, which makes it the viewport's
        // view again after its content changed.
        jScrollPane1.getViewport().remove(jTextArea1);
        jScrollPane1.getViewport().add(jTextArea1);
    }


    public String getText() {
        return jTextArea1.getText();
    }

    public static String replaceTabs(String text) {
        return replaceTabs(text, TABSIZE);
    }

    public static String deHTML(String text) {
        // Returning the delimiters lets the loop see each '<' and '>' as its own token. Everything
        // from a '<' to the next '>' is dropped, so "a<b>c</b>" yields "ac". A '>' outside a tag
        // is kept, and a '<' with no closing '>' drops the rest of the text.
        StringTokenizer st = new StringTokenizer(text, "<>", true);
        boolean inHTML = false;
        StringBuffer buf = new StringBuffer(text.length());
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            if (!inHTML && tok.equals("<")) {
                inHTML = true;
            } else if (inHTML && tok.equals(">")) {
                inHTML = false;
            } else if (!inHTML) {
                buf.append(tok);
            }
        }
        return buf.toString();
    }

    /**
     * Replaces tabs by a calculated number of spaces to match tabsize filling
     */
    public static String replaceTabs(String text, int tabsize) {
        // For a tabsize below 8, the padding string is cut to tabsize spaces, so a single tab
        // never adds more than one full tab width.
        String tabs = "        "; // 8 char
        if (tabsize < 8) {
            tabs = tabs.substring(8 - tabsize);
        }

        // Newlines are returned as tokens and copied through unchanged. newLine restarts for each
        // token, so tab columns are counted from the start of each line.
        StringTokenizer st = new StringTokenizer(text, "\n", true);
        StringBuffer result = new StringBuffer();
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            StringBuffer newLine = new StringBuffer();
            StringTokenizer tabinzer = new StringTokenizer(line, "\t", true);
            while (tabinzer.hasMoreTokens()) {
                String s = tabinzer.nextToken();
                if (s.equals("\t")) {
                    // The column is measured on the line built so far with tags removed, and
                    // padding fills up to the next multiple of tabsize. With tabsize 4, "ab" has
                    // length 2, and substring(2) of four spaces adds two, so the next character
                    // lands at column 4. With tabsize 8, "<b>abc</b>" measures 3 and gets five
                    // spaces.
                    String deHTM = deHTML(newLine.toString());
                    newLine.append(tabs.substring(deHTM.length() % tabsize));
                } else {
                    newLine.append(s);
                }
            }
            result.append(newLine);
        }
        return result.toString();
    }

    public void setPreferredSize(Dimension d) {
        // Sizes the scroll pane rather than the dialog, so a later pack() fits the dialog around
        // it; jbInit sets 600 by 480.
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
        jTextArea1.setToolTipText("");
        jTextArea1.setEditable(false);
        jScrollPane1.setPreferredSize(new Dimension(600, 480));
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
        getContentPane().add(panel1);
        panel1.add(jPanelSouth, BorderLayout.SOUTH);
        jPanelSouth.add(jPanel1, BorderLayout.NORTH);
        jPanelSouth.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(jButtonOK, null);
        jPanel2.add(jButtonSaveHtml, null);
        panel1.add(jPanelCenter, BorderLayout.CENTER);
        jPanelCenter.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTextArea1, null);
        this.getRootPane().setDefaultButton(jButtonOK);
    }

    void jButtonOK_actionPerformed(ActionEvent e) {
        dispose();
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
        jButtonSaveHtml.setEnabled(savingEnabled);
    }

    public boolean isSavingEnabled() {
        return savingEnabled;
    }

    public void setVisible(boolean b) {
        // Moving the caret to 0 scrolls the view back to the start of the text whenever the dialog
        // is shown or hidden.
        jTextArea1.setCaretPosition(0);
        super.setVisible(b);
    }
}
