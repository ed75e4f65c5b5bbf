package com.taldatec.common.smi.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collections;
import java.util.SortedMap;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Row header of a scrolled text component that shows the line numbers and colors the
 * rows of the row range marks. Rows are counted from 0, the numbers shown from 1.
 * While painting, each mark gets the view position (y in the text component) of its
 * first row.
 */
public class LineNumberRowHeaderView extends JComponent implements DocumentListener {

    private static final int MARGIN = 5;

    private final JTextComponent textComponent;
    private SortedMap<Integer, RowRangeMark> rowMarkers = Collections.emptySortedMap();

    public LineNumberRowHeaderView(JTextComponent textComponent) {
        this.textComponent = textComponent;
        setFont(textComponent.getFont());
        setForeground(Color.gray);
        textComponent.getDocument().addDocumentListener(this);
        updateSize();
    }

    /**
     * Sets the marks, keyed by their (inclusive) end row.
     */
    public void setRowMarkers(SortedMap<Integer, RowRangeMark> rowMarkers) {
        // The map is kept as given, and paintComponent writes view positions into its marks. No
        // repaint is requested here.
        this.rowMarkers = rowMarkers;
    }

    public SortedMap<Integer, RowRangeMark> getRowMarkers() {
        return rowMarkers;
    }

    /**
     * Returns the row (from 0) of a text position.
     * @param position a position in the text component's document.
     * @return the row that holds the position.
     */
    public int getBaseRow(int position) {
        return textComponent.getDocument().getDefaultRootElement().getElementIndex(position);
    }

    private int getRowCount() {
        return textComponent.getDocument().getDefaultRootElement().getElementCount();
    }

    private void updateSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // The width is never less than the width of "99" plus both margins. A document of 1500
        // rows uses the width of "1500".
        int width = fm.stringWidth(Integer.toString(Math.max(getRowCount(), 99))) + 2 * MARGIN;
        Dimension size = new Dimension(width, textComponent.getPreferredSize().height);
        // Layout is redone only when the size changes. The repaint always follows, since the text
        // may have changed even when the row count did not.
        if (!size.equals(getPreferredSize())) {
            setPreferredSize(size);
            revalidate();
        }
        repaint();
    }

    private Rectangle getRowBounds(int row) {
        Element root = textComponent.getDocument().getDefaultRootElement();
        // Rows past the last one are clamped to it, and negative rows to row 0.
        if (row >= root.getElementCount()) {
            row = root.getElementCount() - 1;
        }
        try {
            return textComponent.modelToView(root.getElement(Math.max(row, 0)).getStartOffset());
        }
        catch (BadLocationException ex) {
            return null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle clip = g.getClipBounds();
        FontMetrics fm = g.getFontMetrics(getFont());
        // marks first, so the numbers are drawn on top of them
        for (RowRangeMark mark : rowMarkers.values()) {
            Rectangle start = getRowBounds(mark.getStartRow());
            if (start == null) {
                continue;
            }
            mark.setViewPosition(start.y);
            g.setColor(mark.getBackgroundColor());
            if (mark.getEndRow() < mark.getStartRow()) {
                // an empty range: a line where the rows of the other side would be
                g.drawLine(0, start.y, getWidth(), start.y);
            }
            else {
                Rectangle end = getRowBounds(mark.getEndRow());
                // If the end row cannot be mapped, only the start row is filled.
                int bottom = (end != null) ? end.y + end.height : start.y + start.height;
                g.fillRect(0, start.y, getWidth(), bottom - start.y);
            }
        }
        g.setColor(getForeground());
        g.setFont(getFont());
        int rows = getRowCount();
        // Numbering starts at the row under the top of the clip. A y of the header is used as a y
        // of the text component, which holds only while both scroll together.
        int first = Math.max(getBaseRow(textComponent.viewToModel(clip.getLocation())), 0);
        for (int row = first; row < rows; row++) {
            Rectangle r = getRowBounds(row);
            if (r == null) {
                break;
            }
            // Rows come in ascending y, so the first row that starts below the clip ends the loop.
            if (r.y > clip.y + clip.height) {
                break;
            }
            String number = Integer.toString(row + 1);
            int x = getWidth() - MARGIN - fm.stringWidth(number);
            g.drawString(number, x, r.y + fm.getAscent());
        }
    }

    /**
     * Every kind of document change resizes and repaints the header.
     */
    public void insertUpdate(DocumentEvent e) {
        updateSize();
    }

    public void removeUpdate(DocumentEvent e) {
        updateSize();
    }

    public void changedUpdate(DocumentEvent e) {
        updateSize();
    }
}
