/*
 * Shows Java heap usage as a small progress bar labelled with used and total sizes, plus a
 * matching tooltip. A Swing timer started in addNotify repaints it every two seconds. removeNotify
 * stops that timer and unregisters the tooltip, so updates run only while the component is
 * displayed. paintComponent fills the used fraction and draws the same text twice with different
 * clips, so the text stays readable on both sides of the bar's edge.
 */
package com.taldatec.common;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class MemoryStatus extends JComponent implements ActionListener {
    private Timer timer;

    public MemoryStatus() {
        this.setDoubleBuffered(true);
        Border border = BorderFactory.createLoweredBevelBorder();
        setBorder(border);
        // The width is the border's preferred size widened by the width of "999Mb/999Mb" in
        // Label.font; the height is one line of that font plus its descent.
        Dimension dim = getPreferredSize();
        FontMetrics fm = getFontMetrics(UIManager.getFont("Label.font"));
        dim.width += fm.stringWidth("999Mb/999Mb");
        dim.height = fm.getHeight() + fm.getDescent();
        setPreferredSize(dim);
    }

    public void addNotify() {
        super.addNotify();
        // A new timer is made on each addNotify, with this component as its listener, and each
        // tick only calls repaint.
        timer = new javax.swing.Timer(2000, this);
        timer.start();
        // Registering makes the tooltip show even though setToolTipText is never called;
        // getToolTipText then computes fresh text on each request.
        javax.swing.ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void removeNotify() {
        super.removeNotify();
        timer.stop();
        javax.swing.ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    public String getToolTipText() {
        Runtime runtime = Runtime.getRuntime();
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        long usedMemory = totalMemory - freeMemory;
        String[] args = {humanReadableByteCount(usedMemory), humanReadableByteCount(totalMemory)};
        return java.text.MessageFormat.format(
                "Java heap memory used {0}/{1}", (Object[]) args);
    }

    public void actionPerformed(ActionEvent evt) {
        repaint();
    }

    public void paintComponent(Graphics g1) {
        Insets insets = getBorder().getBorderInsets(this);
        Runtime runtime = Runtime.getRuntime();
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        long usedMemory = totalMemory - freeMemory;

        int width = getWidth() - insets.left - insets.right;

        // Used share of the current heap, from 0 to 1; e.g. 60 MB used of 240 MB gives 0.25, so a
        // 200-pixel inner width fills 50 pixels.
        float fraction = ((float) usedMemory) / ((float) totalMemory);

        java.awt.Color background = javax.swing.UIManager.getColor("ProgressBar.selectionBackground");
        java.awt.Color foreground = javax.swing.UIManager.getColor("ProgressBar.selectionForeground");
        // When the two selection colours are equal, text drawn over the fill would not show, so
        // the plain ProgressBar colours are used instead; if no background is found, a white fill
        // with black text is the fallback.
        if (background != null && background.equals(foreground)) {
            foreground = javax.swing.UIManager.getColor("ProgressBar.foreground");
            background = javax.swing.UIManager.getColor("ProgressBar.background");
        }
        if (background == null) {
            background = java.awt.Color.WHITE;
            foreground = java.awt.Color.BLACK;
        }

        // draw the filled part of the progressbar
        if (background != null)
            g1.setColor(background);
        g1.fillRect(insets.left, insets.top, (int) (width * fraction),
                getHeight() - insets.top - insets.bottom);

        String str = humanReadableByteCount(usedMemory) + "/" + humanReadableByteCount(totalMemory);

        java.awt.FontMetrics fm = g1.getFontMetrics();
        // Copies of g1 carry the clip and colour, so g1 itself stays unchanged; each copy is
        // disposed after drawing.
        Graphics g = g1.create();
        g.setClip(insets.left, insets.top, (int) (width * fraction),
                getHeight() - insets.top - insets.bottom);
        if (foreground != null)
            g.setColor(foreground);
        g.drawString(str, insets.left + (width - fm.stringWidth(str)) / 2,
                insets.top + fm.getAscent());
        g.dispose();

        g = g1.create();
        g.setClip(insets.left + (int) (width * fraction), insets.top,
                getWidth() - insets.left - (int) (width * fraction),
                getHeight() - insets.top - insets.bottom);
        // Text outside the filled part uses the component's own foreground and is drawn at the
        // same spot as the first copy.
        g.setColor(getForeground());
        g.drawString(str, insets.left + (width - fm.stringWidth(str)) / 2,
                insets.top + fm.getAscent());
        g.dispose();
    }

    public static String humanReadableByteCount(long bytes) {
        int unit = 1024;
        if (bytes < unit) return bytes + " Bytes";
        // Example: 1536 gives exponent 1, unit letter K and "1.5 KB"; values under 1024, negatives
        // included, print as a plain byte count. For any long the exponent is at most 6, so the
        // letter index fits "KMGTPE". String.format uses the default locale, so the decimal mark
        // can vary.
        int exponent = (int) (Math.log(bytes) / Math.log(unit));
        String unitChar = ("" + "KMGTPE".charAt(exponent - 1));
        return String.format("%.1f %sB", bytes / Math.pow(unit, exponent), unitChar);
    }
}
