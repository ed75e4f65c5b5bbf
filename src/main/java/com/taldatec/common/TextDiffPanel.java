/*
 * Shows a source and a target text side by side in a split pane, each read-only, with a question
 * label underneath. showDiff bolds the one differing region between the two texts and returns a
 * source offset for the next call.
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

/**
 * Implements the text diff panel to select
 * the differences and changes in a text pair
 */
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
    Border border1 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    JLabel jLabelRight = new JLabel();
    BorderLayout borderLayout3 = new BorderLayout();
    Border border2 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    JLabel jLabelText = new JLabel();
    Border border3 = BorderFactory.createEmptyBorder(10, 10, 10, 10);

    public TextDiffPanel() {
        try {
            jbInit();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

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
        // 315 is half the 630-pixel preferred width, so the two texts start with equal space.
        jSplitPane.setLastDividerLocation(315);
        this.add(jSplitPane, java.awt.BorderLayout.CENTER);
        jSplitPane.add(jPanelLeft, JSplitPane.LEFT);
        jScrollPaneLeft.getViewport().add(jTextAreaLeft, null);
        jSplitPane.add(jPanelRight, JSplitPane.RIGHT);
        jScrollPaneRight.getViewport().add(jTextAreaRight, null);
        jPanelLeft.add(jLabelLeft, java.awt.BorderLayout.NORTH);
        jPanelLeft.add(jScrollPaneLeft, java.awt.BorderLayout.CENTER);
        jPanelRight.add(jScrollPaneRight, java.awt.BorderLayout.CENTER);
        jPanelRight.add(jLabelRight, java.awt.BorderLayout.NORTH);
        this.add(jLabelText, java.awt.BorderLayout.SOUTH);
        jSplitPane.setDividerLocation(315);
        this.setPreferredSize(new Dimension(630, 200));
    }

    public void setSourceText(String text) {
        jTextAreaLeft.setText(text);
    }

    public void setTargetText(String text) {
        jTextAreaRight.setText(text);
    }

    /**
     * Skips the common prefix from start, then counts the common suffix. The suffix count is
     * capped so it never reaches back into that prefix. Example: source "abcXdef", target
     * "abcYZdef", start 0 gives startPos 3 and suffix 3, so slen 1 and tlen 2. "X" and "YZ" are
     * bolded and 4 is returned, the source offset just past the change.
     */
    public int showDiff(int start) {
        SimpleAttributeSet bold = new SimpleAttributeSet();
        StyleConstants.setBold(bold, true);
        int startPos = start;
        String source = jTextAreaLeft.getText();
        String target = jTextAreaRight.getText();
        while (startPos < source.length() && startPos < target.length() &&
               source.charAt(startPos) == target.charAt(startPos)) {
            startPos++;
        }
        int len = 0;
        // The bound min(lengths) - startPos stops the suffix scan from overlapping the prefix. For
        // identical texts, slen and tlen become 0.
        for (int i = 1; i <= Math.min(source.length(), target.length()) - startPos &&
             source.charAt(source.length() - i) ==
             target.charAt(target.length() - i); i++) {
            len++;
        }
        int slen = source.length() - len - startPos;
        int tlen = target.length() - len - startPos;
        jTextAreaLeft.setCaretPosition(0);
        jTextAreaRight.setCaretPosition(0);
        // Earlier highlighting is cleared by replacing all attributes before the new region is
        // bolded.
        jTextAreaLeft.getStyledDocument().setCharacterAttributes(0, 
            jTextAreaLeft.getText().length(), new SimpleAttributeSet(), true);
        jTextAreaRight.getStyledDocument().setCharacterAttributes(0, 
            jTextAreaRight.getText().length(), new SimpleAttributeSet(), true);
        jTextAreaLeft.getStyledDocument().setCharacterAttributes(startPos, slen,
            bold, false);
        jTextAreaRight.getStyledDocument().setCharacterAttributes(startPos,
            tlen, bold, false);
        // Moving the caret to the change scrolls both panes to it.
        jTextAreaLeft.setCaretPosition(startPos);
        jTextAreaRight.setCaretPosition(startPos);
        return startPos + slen;
    }
}
