/*
 * Draws connector lines between paired diff marks of two side-by-side text areas. Each left mark
 * with a view position is joined to its partner mark, from this panel's left edge to its right
 * edge. Mark positions are coordinates within each editor, so each end is shifted by that editor's
 * current scroll offset.
 */
package com.taldatec.common.smi.editor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Collections;
import java.util.SortedMap;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JViewport;

public class DiffConnectionViewPanel extends JPanel {
    private final JTextArea leftEditor;
    private final JTextArea rightEditor;
    /**
     * Empty by default, so painting works before any marks are set.
     */
    private SortedMap<Integer, RowRangeMark> leftSideMarks = Collections.emptySortedMap();
    private SortedMap<Integer, RowRangeMark> rightSideMarks = Collections.emptySortedMap();
    
    public DiffConnectionViewPanel(JTextArea leftEditor, JTextArea rightEditor) {
        this.leftEditor = leftEditor;
        this.rightEditor = rightEditor;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        for (RowRangeMark leftMark : leftSideMarks.values()) {
            if (leftMark.getViewPosition()==null) continue;
            RowRangeMark rightMark = leftMark.getDiffMark();
            if (rightMark.getViewPosition() == null) continue;
            Graphics2D g2 = (Graphics2D) g;
            RenderingHints rh =
                    new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                                       RenderingHints.VALUE_ANTIALIAS_ON);

            rh.add(new RenderingHints(RenderingHints.KEY_RENDERING,
                                      RenderingHints.VALUE_RENDER_QUALITY));
            g2.setRenderingHints(rh);

            g.setColor(super.getForeground());
            JViewport leftViewPort = (JViewport) leftEditor.getParent();
            JViewport rightViewPort = (JViewport) rightEditor.getParent();
            if (leftViewPort !=null && rightViewPort != null) {
                int leftY = leftViewPort.getViewPosition().y;
                int rightY = rightViewPort.getViewPosition().y;
                // Example: a left mark at y 300 with the left view scrolled to y 120 starts the
                // line at y 180 in this panel.
                g.drawLine(0, leftMark.getViewPosition()-leftY,
                           getWidth(), rightMark.getViewPosition()-rightY);
            }
        }
    }

    public SortedMap<Integer, RowRangeMark> getLeftSideMarks() {
        return leftSideMarks;
    }

    public void setLeftSideMarks(
            SortedMap<Integer, RowRangeMark> leftSideMarks) {
        // Stores the map without repainting, so the lines change on the next paint.
        this.leftSideMarks = leftSideMarks;
    }

    public SortedMap<Integer, RowRangeMark> getRightSideMarks() {
        return rightSideMarks;
    }

    public void setRightSideMarks(
            SortedMap<Integer, RowRangeMark> rightSideMarks) {
        this.rightSideMarks = rightSideMarks;
    }
}
