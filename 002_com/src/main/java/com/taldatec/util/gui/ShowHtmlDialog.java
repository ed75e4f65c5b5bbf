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
 * This dialog shows text in the HTML format as a modeless or modal dialog box 
 * that contains close button. 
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
   * The pane renders HTML, so setText wraps the text in pre tags to keep whitespace and line
   * breaks.
   */
  JEditorPane jTextArea1 = new JEditorPane("text/html", "");
  FlowLayout flowLayout1 = new FlowLayout();
  JComponentVista vista;
  JButton jButtonSaveHtml = new JButton();
  JFileChooser fileChooser;
  // The frame, from which this dialog is shown.
  protected Frame myFrame;
  protected String title;
  private String path;
  private boolean savingEnabled = false;

  /**
   * Default number of spaces per tab.
   */
  public static final int TABSIZE=8;
  private int tabSize=TABSIZE;

  /**
   * Create a new HTML dialog.
   * @param frame the frame, from this dialog is shown.
   * @param title the title of the dialog.
   * @param modal is <code>true</code>, the dialog is shown as a modal dialog.
   * @param tabsize the number of spaces per tab.
   */
  public ShowHtmlDialog(Frame frame, String title, boolean modal, int tabsize) {
    super(frame, title, modal);
    myFrame = frame;
    this.title = title;
    tabSize = tabsize;
    try {
      // Layout errors are printed, not thrown, so the dialog may still be constructed half-built.
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Constructs a default modeless HTML dialog without a title and without a
   * specified Frame owner.
   */
  public ShowHtmlDialog() {
    this(null, "", false, TABSIZE);
  }
  public void setText(String text) {
    try {
      // The text is inserted as HTML without escaping, so markup in it is rendered; tab widths are
      // computed on the text with tags stripped.
      jTextArea1.setText("<body link=\"#808080\"><pre>"+replaceTabs(text, tabSize)+"</pre></body>");
    }
    catch (Exception ex) {
      // cannot do anything.
    }
    // Removing and re-adding the pane forces the viewport to pick up the new content.
    jScrollPane1.getViewport().remove(this.jTextArea1);
    jScrollPane1.getViewport().add(this.jTextArea1);
  }
  /**
   * Returns the text in this dialog.
   */
  public String getText() {
    return jTextArea1.getText();
  }
  /**
   * Returns the specified text where each <CODE>TAB</CODE> is replaced by
   * spaces up to the next tab stop of the standard tab size (8).
   */
  public static String replaceTabs(String text) {
    return replaceTabs(text, TABSIZE);
  }

  /**
   * Returns the plain string from a html string. That means, all html tags 
   * (character sequences in < > brackets are deleted.
   *
   * @param text the html text.
   * @return text the plain text without any markup.
   */
  public static String deHTML(String text) {
     // Delimiters are returned as tokens so the brackets can switch the inside-tag state. An
     // unclosed "<" drops all text after it.
     StringTokenizer st = new StringTokenizer(text, "<>", true);
     boolean inHTML = false;
     StringBuffer buf = new StringBuffer(text.length());
     while (st.hasMoreTokens()) {
        String tok = st.nextToken();
        if (!inHTML && tok.equals("<")) {
           inHTML = true;
           continue;
        }
        if (inHTML && tok.equals(">")) {
           inHTML = false;
           continue;
        }
        if (!inHTML) {
           buf.append(tok);
        }
     }
     return buf.toString();
  }
  /**
   * Returns the specified text where each <CODE>TAB</CODE> is replaced by
   * spaces up to the next tab stop of the specified tab size.
   */
  public static String replaceTabs(String text, int tabsize) {
    // Builds a string of exactly tabsize spaces; for sizes above 8 the loop pads it further. A
    // tabsize of 0 or less makes the modulo below fail.
    String tabs = "        ";
    if (tabsize < 8) {
      tabs = tabs.substring(8-tabsize);
    }
    while (tabs.length() < tabsize) {
      tabs += " ";
    }
    StringTokenizer st = new StringTokenizer(text, "\n", true);
    StringBuffer result = new StringBuffer();
    while (st.hasMoreTokens()) {
      String line = st.nextToken();
      StringBuffer newLine = new StringBuffer();
      StringTokenizer tabinzer = new StringTokenizer(line, "\t", true);
      while (tabinzer.hasMoreTokens()) {
        String s = tabinzer.nextToken();
        if (s.equals("\t")) {
           String deHTM = deHTML(newLine.toString());
           // Pads to the next tab stop using the visible column, ignoring markup. With tabsize 8
           // and 3 visible characters, 5 spaces are added.
           newLine.append(tabs.substring(deHTM.length() % tabsize));
        }
        else {
          newLine.append(s);
        }
      }
      result.append(newLine);
    }
    return result.toString();
  }
  /**
   * Sets the preferred size of the scroll pane that shows the text.
   *
   * @param d the preferred size to set
   */
  @Override
  public void setPreferredSize(Dimension d) {
    this.jScrollPane1.setPreferredSize(d);
  }
  /**
   * This is the init method of jbuilder.
   * @exception Exception raised by error
   */
  void jbInit() throws Exception {
     jButtonSaveHtml.setEnabled(false);
     border1 = new EtchedBorder(0,Color.white,new Color(142, 142, 142));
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
     this.getContentPane().add(panel1);
     panel1.add(jPanelSouth,  BorderLayout.SOUTH);
     jPanelSouth.add(jPanel1, BorderLayout.NORTH);
     jPanelSouth.add(jPanel2, BorderLayout.CENTER);
     jPanel2.add(jButtonOK, null);
     jPanel2.add(jButtonSaveHtml, null);
     panel1.add(jPanelCenter, BorderLayout.CENTER);
     jPanelCenter.add(jScrollPane1,  BorderLayout.CENTER);
     jScrollPane1.getViewport().add(jTextArea1, null);
    // Set the OK button as default button on OS's which support
    // so.
    this.getRootPane().setDefaultButton(jButtonOK);
  }
  /**
   * Event handler which is called if the user
   * hits the OK button.
   */
  void jButtonOK_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  /**
   * Event handler which is called when the html code shall be stored
   * to some file.
   * @param e the ActionEvent.
   */
  public void jButtonSaveHtml_actionPerformed(ActionEvent e) {
  }

  /**
   * Sets a path if available.
   * @param newPath String
   */
  public void setPath(String newPath) {
    this.path = newPath;
  }
  /**
   * Gets the path, stored in this property.
   */
  public String getPath() {
    return path;
  }
  /**
   * Enables saving text to a HTML file.
   * @param newSavingEnabled boolean
   */
  public void setSavingEnabled(boolean newSavingEnabled) {
    this.savingEnabled = newSavingEnabled;
    this.jButtonSaveHtml.setEnabled(this.savingEnabled);
  }
  /**
   * Returns if saving to a HTML file is enabled or disabled.
   */
  public boolean isSavingEnabled() {
    return savingEnabled;
  }

  /**
   * Calls <CODE>setVisible</CODE> on this dialog
   * @param b <CODE>true</CODE> sets the dialog visible, else the dialog
   * is hidden
   */
  @Override
  public void setVisible(boolean b) {
    // Caret reset scrolls the text to the top each time the dialog is shown or hidden.
    jTextArea1.setCaretPosition(0);
    super.setVisible(b);
  }
}
