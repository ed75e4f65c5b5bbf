/*
 * Shows JVM heap usage as a bevel-bordered bar with a "used/total" label, refreshed every two
 * seconds while the component is displayable. addNotify starts a Swing timer whose ticks call
 * actionPerformed, which only repaints; paintComponent reads the Runtime memory figures afresh on
 * every paint, and getToolTipText reads them again when a tooltip is requested. removeNotify stops
 * that timer, so the two notify methods must stay paired. Byte counts in both the label and the
 * tooltip are formatted by the static humanReadableByteCount.
 */
package com.taldatec.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A component to display the memory status of the JVM.
 */
public class MemoryStatus extends JComponent implements ActionListener {

    private Timer timer;

    /**
     * The preferred size starts from what the bordered component already reports and widens it by
     * the width of the sample text "999Mb/999Mb" in the label font, so typical readings fit; the
     * height is one text line plus an extra descent.
     */
    public MemoryStatus() {
        setDoubleBuffered(true);
        Border border = BorderFactory.createLoweredBevelBorder();
        setBorder(border);

        Dimension   dim = getPreferredSize();
        FontMetrics fm  = getFontMetrics(UIManager.getFont("Label.font"));
        dim.width  += fm.stringWidth("999Mb/999Mb");
        dim.height = fm.getHeight() + fm.getDescent();
        setPreferredSize(dim);
    }

    public void addNotify() {

	super.addNotify();

	// A new timer is created on each addNotify, so a component removed and added again gets a
	// fresh timer after the old one was stopped in removeNotify. The ToolTipManager registration
	// is needed because the tooltip text comes from the getToolTipText override, not from
	// setToolTipText.
	timer = new Timer(2000, this);
	timer.start();
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void removeNotify() {
	super.removeNotify();

	timer.stop();
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    public String getToolTipText() {
        Runtime runtime = Runtime.getRuntime();
        long    freeMemory = runtime.freeMemory();
        long    totalMemory = runtime.totalMemory();
        long    usedMemory = totalMemory - freeMemory;
        Object[] args = new Object[2];

        args[0] = humanReadableByteCount(usedMemory);
        args[1] = humanReadableByteCount(totalMemory);
        return MessageFormat.format("Java heap memory used {0}/{1}", args);
    }

    public void actionPerformed(ActionEvent evt) {

	repaint();
    }

    public void paintComponent(Graphics g) {

        Insets insets = getBorder().getBorderInsets(this);

	Runtime runtime = Runtime.getRuntime();
        long freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        long usedMemory = totalMemory - freeMemory;

        int width = getWidth() - insets.left - insets.right;

        // Fraction of the current heap in use, scaling the filled bar: with 256 MB used of 512 MB
        // total and an inner width of 200 pixels, the bar is 100 pixels wide.
        float fraction = ((float)usedMemory)/((float)totalMemory);

        Color background = UIManager.getColor("ProgressBar.selectionBackground");
        Color foreground = UIManager.getColor("ProgressBar.selectionForeground");

        // If the look and feel gives the same colour for selection background and foreground, the
        // text would not show on the bar, so the plain progress bar colours are used instead.
        if (background != null && background.equals(foreground)) {
            foreground = UIManager.getColor("ProgressBar.foreground");
            background = UIManager.getColor("ProgressBar.background");
        }

	// Falls back to white with black text when the look and feel supplies no background colour.
	if (background == null) {
	    background = Color.white;
            foreground = Color.black;
	}

        if (background != null)
            g.setColor(background);

        g.fillRect(insets.left, insets.top, (int)(width * fraction),
            getHeight() - insets.top - insets.bottom);

        String str = humanReadableByteCount(usedMemory) + "/" + humanReadableByteCount(totalMemory);
        FontMetrics fm = g.getFontMetrics();

        // The label is drawn twice with complementary clips: this pass covers only the filled bar
        // and uses the bar's foreground colour.
        Graphics g2 = g.create();
        g2.setClip(insets.left, insets.top, (int)(width * fraction),
            getHeight() - insets.top - insets.bottom);

        if(foreground!=null)
            g2.setColor(foreground);

        g2.drawString(str,
            insets.left + (width - fm.stringWidth(str)) / 2,
            insets.top + fm.getAscent());
        g2.dispose();

        // This pass covers the unfilled remainder and uses the component's own foreground, so the
        // label stays readable where it crosses the bar's edge.
        g2 = g.create();
        g2.setClip(insets.left + (int)(width * fraction), insets.top,
            getWidth() - insets.left - (int)(width * fraction),
            getHeight() - insets.top - insets.bottom);
        g2.setColor(getForeground());
        g2.drawString(str,
            insets.left + (width - fm.stringWidth(str)) / 2,
            insets.top + fm.getAscent());
        g2.dispose();
    }

    public static String humanReadableByteCount(long bytes) {
        long unit = 1024L;
        if (bytes < unit) return bytes + " Bytes";
        // exp is the power of 1024 that fits, and charAt(exp-1) maps 1 to K, 2 to M and so on; for
        // 1536 bytes exp is 1 and the truncated quotient gives "1 KB". Values below 1024,
        // negatives included, return early as plain bytes.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = "" + ("KMGTPE").charAt(exp-1);
        return String.format("%d %sB", (long)(bytes / Math.pow(unit, exp)), pre);
    }

}
