package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCEnvironment;
import com.klg.jclass.util.graphics.Graphics2DBase;
import com.klg.jclass.util.label.JCLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;

/*
 * This class provides a JCLabel subclass that Cell Renderers can use to
 * render text and HTML text.  This class should be used in place of an unlimited
 * number of JLabels to compute sizes for text.
 */
public class TextRenderer extends JCLabel {
    /*
     * Miscellaneous JLabel overrides
     */
    public boolean isShowing() {
        // Always reports showing, so the label can lay out and size itself without being part of a
        // visible hierarchy.
        return true;
    }

    /*
     * Given HTML text, calculate its size.
     * @param text the text
     * @return Dimension the dimension that the text fits within
     */
    public Dimension calcHTMLTextSize(String text) {
        setText(text);
        return getPreferredSize();
    }

    /*
     * Given HTML text, draw it.
     * @param g the graphics context
     * @param pane the CellRendererPane used to draw the text
     * @param text the text
     * @param x x text location
     * @param y y text location
     * @param w the text's calculated width
     * @param h the text's calculated height
     */
    public void drawHTMLText(Graphics g, CellRendererPane pane, Container c, String text, int x, int y, int w, int h) {
        drawHTMLText(g, this, pane, c, text, x, y, w, h);
    }


    /*
     * Given HTML text, draw it.
     * @param g the graphics context
     * @param pane the CellRendererPane used to draw the text
     * @param label the JLabel used to draw the text
     * @param text the text
     * @param x x text location
     * @param y y text location
     * @param w the text's calculated width
     * @param h the text's calculated height
     */
    public void drawHTMLText(Graphics g, JLabel label, CellRendererPane pane, Container c, String text, int x, int y, int w, int h) {
        label.setText(text);

        Component oldClient = null;
        if (g instanceof Graphics2DBase) {
            Graphics2DBase g2d = (Graphics2DBase)g;
            // The component recorded in a Graphics2DBase is swapped to the label while painting
            // and put back afterwards.
            oldClient = g2d.getComponent();
            g2d.setComponent(label);
        }

        pane.paintComponent(g, label, c, x, y, w, h, false);

        if (g instanceof Graphics2DBase)
            ((Graphics2DBase)g).setComponent(oldClient);

        // Detach the label from the renderer pane again
        if (label.getParent() == pane) pane.remove(label);
    }

    /*
     * Check if a string is HTML text minimum 6 characters long, containing
     * the ascii equivalent of '<', 'h' , 't' , 'm' , 'l' in positions 1-5, and a '>'
     * in position 6.
     * @param text the text
     * @return true if the string is HTML text
     */
    public static boolean isHTML(String text) {
        // From Java version 130 on, Swing's own HTML check is used; before that, only a leading
        // "<html>" in any letter case counts.
        if (JCEnvironment.getJavaVersion() >= 130)
            return BasicHTML.isHTMLString(text);
        else {
            if (text != null &&
                text.length() >= 6 &&
                text.charAt(0) == '<' &&
                text.charAt(5) == '>') {
                String htmlString = text.substring(1, 5);
                return htmlString.equalsIgnoreCase("html");
            } else
                return false;
        }
    }


    /*
     * Given HTML text, calculate the width and height of a single line
     * @param text the text
     * @param w the text's calculated width
     * @param h the text's calculated height
     * @return the dimension for a single line
     */
    public Dimension calcHTMLLineSize(String text, int w, int h) {
        // Counts paragraph and line-break tags in lower and upper case only, so a mixed-case tag
        // such as "<Br>" is not counted; three tags give four lines, and h is split evenly between
        // them.
        int numLines = 1 + countInString("<p>", text) + countInString("<br>", text) +
                           countInString("<P>", text) + countInString("<BR>", text);
        return new Dimension(w, h / numLines);
    }

    /**
     * Given a string, find the number of substrings within it.
     * @param substring the substring to search for
     * @param mainString the main string to look in
     * @return the number of substrings found
     */
    public static int countInString(String substring, String mainString) {
        int count = 0;
        int idx   = 0;
        while ((idx = mainString.indexOf(substring, idx)) >= 0) {
            ++count;
            // Moving one character past each match means overlapping matches are counted as well.
            ++idx;
        }
        return count;
    }
}
