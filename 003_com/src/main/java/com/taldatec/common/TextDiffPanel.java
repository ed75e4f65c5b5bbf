/*
 * Shows two read-only styled text panes side by side in a split pane, labelled "Source:" and
 * "Target:", with a prompt label underneath. Callers fill the panes with setSourceText and
 * setTargetText and then call showDiff. showDiff finds the run where the two texts differ,
 * starting from a given index, and marks it in bold in both panes. It returns an index in the
 * source that can be passed back to showDiff as the next start.
 */
package com.taldatec.common;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class TextDiffPanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane = new JSplitPane();
  JPanel jPanelLeft = new JPanel();
  JPanel jPanelRight = new JPanel();
  JScrollPane jScrollPaneLeft = new JScrollPane();
  JScrollPane jScrollPaneRight = new JScrollPane();
  JTextPane jTextAreaRight = new JTextPane();
  JTextPane jTextAreaLeft = new JTextPane();
  JLabel jLabelLeft = new JLabel();
  BorderLayout borderLayout2 = new BorderLayout();
  Border border1 = BorderFactory.createEmptyBorder(5,5,5,5);
  JLabel jLabelRight = new JLabel();
  BorderLayout borderLayout3 = new BorderLayout();
  Border border2 = BorderFactory.createEmptyBorder(5,5,5,5);
  JLabel jLabelText = new JLabel();
  Border border3 = BorderFactory.createEmptyBorder(10,10,10,10);

  /**
   * Any exception from jbInit is only printed, so the panel can end up partly built instead of
   * failing to construct.
   */
  public TextDiffPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces the prompt shown below the split pane.
   */
  public void setText(String text) {
    jLabelText.setText(text);
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jLabelLeft.setBorder(border1);
    jLabelLeft.setText("Source:");
    jPanelLeft.setLayout(borderLayout2);
    jLabelRight.setBorder(border2);
    jLabelRight.setText("Target:");
    jPanelRight.setLayout(borderLayout3);
    jTextAreaRight.setEditable(false);
    jTextAreaLeft.setEditable(false);
    jLabelText.setBorder(border3);
    jLabelText.setText("Replace source text with target text?");
    jSplitPane.setLastDividerLocation(315);
    this.add(jSplitPane, BorderLayout.CENTER);
    jSplitPane.add(jPanelLeft, JSplitPane.LEFT);
    jScrollPaneLeft.getViewport().add(jTextAreaLeft);
    jSplitPane.add(jPanelRight, JSplitPane.RIGHT);
    jScrollPaneRight.getViewport().add(jTextAreaRight);
    jPanelLeft.add(jLabelLeft, BorderLayout.NORTH);
    jPanelLeft.add(jScrollPaneLeft, BorderLayout.CENTER);
    jPanelRight.add(jScrollPaneRight,  BorderLayout.CENTER);
    jPanelRight.add(jLabelRight, BorderLayout.NORTH);
    this.add(jLabelText, BorderLayout.SOUTH);
    // 315 is half of the preferred width of 630, so the two panes start out equal.
    jSplitPane.setDividerLocation(315);
    setPreferredSize(new Dimension(630, 200));
  }

  public void setSourceText(String text) {
    this.jTextAreaLeft.setText(text);
  }

  public void setTargetText(String text) {
    this.jTextAreaRight.setText(text);
  }

  public int showDiff(int start) {
    SimpleAttributeSet bold = new SimpleAttributeSet();
    StyleConstants.setBold(bold, true);
    int startPos = start;
    int len = 0;
    int i, slen, tlen, nlen=0;
    String source = jTextAreaLeft.getText();
    String target = jTextAreaRight.getText();

    // The scan stops at the end of the shorter text, so with identical texts startPos ends at
    // their length and nothing is marked.
    while ((startPos < source.length()) && (startPos < target.length()) &&
           (source.charAt(startPos) == target.charAt(startPos)))
      startPos++;
    // we found the difference - try to find suffix that match
    for (i=1; i <= Math.min(source.length(), target.length())-startPos; i++)
      if (source.charAt(source.length() - i) == target.charAt(target.length() - i))
        len++;
      else {
        break;
      }
    // len counts matching trailing characters, capped at the shorter length minus startPos so that
    // prefix and suffix never overlap. For example, "abc" vs "abcd" gives startPos 3 and a cap of
    // 0, so slen is 0, tlen is 1 and only "d" is bolded.
    nlen = len;
    // The marked run is the differing middle; with "abXcd" vs "abYcd" slen is 5-2-2 = 1, covering
    // "X".
    slen = source.length() - nlen - startPos;
    tlen = target.length() - nlen - startPos;

    jTextAreaLeft.setCaretPosition(0);
    jTextAreaRight.setCaretPosition(0);
    // Clearing all attributes in both panes with replace=true removes the bold from an earlier
    // call before the new run is marked.
    jTextAreaLeft.getStyledDocument().setCharacterAttributes(0, jTextAreaLeft.getText().length(), new SimpleAttributeSet(),true);
    jTextAreaRight.getStyledDocument().setCharacterAttributes(0, jTextAreaRight.getText().length(), new SimpleAttributeSet(),true);
    jTextAreaLeft.getStyledDocument().setCharacterAttributes(startPos, slen, bold, false);
    jTextAreaRight.getStyledDocument().setCharacterAttributes(startPos, tlen, bold, false);
    // Each caret moves to the start of the marked run, so it scrolls into view.
    jTextAreaLeft.setCaretPosition(startPos);
    jTextAreaRight.setCaretPosition(startPos);

    // This is the index just past the marked run in the source; with "abc" vs "abcd" it returns 3.
    return startPos+slen;
  }
}
