/*
 * Action listener that reads the bundled LICENSE.properties resource into a string and shows it
 * read-only in a scrolled 800x600 text area. The text appears inside a modal option dialog titled
 * License Agreement, with a single Close button. The resource is looked up relative to the
 * AgenProFrame class, and the dialog is parented to the frame passed in at construction.
 */
package com.taldatec.agenpro;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class AgenProFrame$4
    implements ActionListener {

  private AgenProFrame frame;

  AgenProFrame$4(AgenProFrame frame) {
    this.frame = frame;
  }

  public final void actionPerformed(ActionEvent actionevent) {
    AgenProFrame frame = this.frame;
    InputStream inputstream = AgenProFrame.class.getResourceAsStream("LICENSE.properties");
    StringBuilder stringbuffer = new StringBuilder();
    try {
      // Reads in chunks sized by available(), and stops once nothing more is reported available or
      // read returns zero or less.
      while (inputstream.available() > 0) {
        byte[] buffer = new byte[inputstream.available()];
        int i;
        if ( (i = inputstream.read(buffer)) <= 0) {
          break;
        }
        // Each chunk is decoded with the platform default charset.
        stringbuffer.append(new String(buffer, 0, i));
      }
    }
    catch (IOException ex) {
      // On a read error the stack trace is printed, and the dialog still shows whatever text was
      // gathered before the error.
      ex.printStackTrace();
    }
    String s = stringbuffer.toString();
    JTextArea textarea;
    (textarea = new JTextArea(s)).setEditable(false);
    JScrollPane jscrollpane;
    (jscrollpane = new JScrollPane()).setPreferredSize(new Dimension(800, 600));
    jscrollpane.getViewport().add(textarea);
    String[] as = new String[] {
        "Close"};
    // Message type -1 is PLAIN_MESSAGE, so no icon is drawn. The custom options array replaces the
    // default buttons, and the chosen index is discarded.
    JOptionPane.showOptionDialog(frame, jscrollpane, "License Agreement",
                                 0, -1, null, as, as[0]);
  }
}
