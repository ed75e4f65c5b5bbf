/*
 * Lays out an error message as an icon on the left and a column of text lines in the centre.
 * jbInit sets a default stop icon when that image resource is found. The text constructors and
 * methods then add one JLabel per line to the centre column.
 */
package com.taldatec.util.gui;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ErrorTextPanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel1 = new JPanel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

  public ErrorTextPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ErrorTextPanel(String[] text) {
    this();
    setText(text);
  }

  public ErrorTextPanel(String[] text, Icon icon) {
    this();
    setText(text);
    // Replaces the default stop icon that jbInit set.
    setIcon(icon);
  }

  public void setText(String[] text) {
    // Each line's label goes after any labels already present, because neither setText nor addText
    // clears earlier lines. A null array throws NullPointerException.
    for (int i = 0; i < text.length; i++) {
      jPanel1.add(new JLabel(text[i]));
    }
  }

  public void addText(String text) {
    jPanel1.add(new JLabel(text, SwingConstants.LEFT));
  }

  public void setIcon(Icon icon) {
    jLabel1.setIcon(icon);
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    URL url = Thread.currentThread().getContextClassLoader().
        getResource("toolbarButtonGraphics/general/Stop24.gif");
    // The image is looked up through the thread's context class loader. If it is not found, the
    // label stays without an icon.
    if (url != null) {
      jLabel1.setIcon(new ImageIcon(url));
    }
    borderLayout1.setHgap(10);
    borderLayout1.setVgap(10);
    jPanel1.setLayout(verticalFlowLayout1);
    verticalFlowLayout1.setAlignment(VerticalFlowLayout.MIDDLE);
    this.add(jLabel1, BorderLayout.WEST);
    this.add(jPanel1, BorderLayout.CENTER);
  }
}
